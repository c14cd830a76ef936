/*
 * Static access to the top_pay table, where each call opens the database on first use through dao
 * and forwards to the matching DAO method.
 */
package com.dradatro.topsdk.core.room;

import androidx.room.Room;

import com.dradatro.topsdk.core.TOPInitManager;

/**
 * The stored payments. Pay runs on the main thread, and the table is a few rows, so its queries
 * are allowed there.
 */
public final class TOPPayDBManager {
    private static volatile TOPPayDatabase instance;

    private TOPPayDBManager() {
    }

    private static TOPPayDao dao() {
        if (instance == null) {
            synchronized (TOPPayDBManager.class) {
                if (instance == null) {
                    // Built once, on the first call, from the context TOPInitManager returns at
                    // that moment; every later call reuses it.
                    instance = Room.databaseBuilder(TOPInitManager.getInstance().getContext(), TOPPayDatabase.class, "top_pay.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance.payDao();
    }

    /**
     * A row with the same orderId is overwritten, following the DAO's conflict rule.
     */
    public static void insert(TOPPayEntity entity) {
        dao().insert(entity);
    }

    /**
     * Returns null when no row has this orderId.
     */
    public static TOPPayEntity get(String orderId) {
        return dao().get(orderId);
    }

    public static void delete(TOPPayEntity entity) {
        dao().delete(entity);
    }
}
