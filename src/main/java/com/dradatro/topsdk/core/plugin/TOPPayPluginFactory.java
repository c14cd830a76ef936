/*
 * Holds at most one payment plugin per configured payment type. init walks the types in the static
 * channel config and builds a BillingManager only for the Google Play type. It skips a type
 * already present, so calling init again leaves existing plugins alone. onDestroy releases every
 * plugin and empties the map, after which init can build them again. All three methods lock the
 * same instance, so they never interleave.
 */
package com.dradatro.topsdk.core.plugin;

import android.content.Context;

import com.dradatro.topsdk.billing.manage.BillingManager;
import com.dradatro.topsdk.core.config.TOPStaticChannelConfig;
import com.dradatro.topsdk.core.enums.TOPPluginTypeEnum;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates, at init, the plugin of each configured payment method that has one (Google Play).
 */
public final class TOPPayPluginFactory {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile TOPPayPluginFactory instance;
    private final Map<String, TOPPayPlugin> plugins = new LinkedHashMap<>();

    private TOPPayPluginFactory() {
    }

    public static TOPPayPluginFactory getInstance() {
        if (instance == null) {
            synchronized (TOPPayPluginFactory.class) {
                if (instance == null) {
                    instance = new TOPPayPluginFactory();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        for (String type : TOPStaticChannelConfig.getPayment()) {
            if (TOPPluginTypeEnum.GOOGLE_PLAY.getType().equals(type) && !plugins.containsKey(type)) {
                TOPPayPlugin plugin = new BillingManager();
                plugin.init(context);
                plugins.put(type, plugin);
            }
        }
    }

    public synchronized TOPPayPlugin getPayPlugin(String type) {
        return plugins.get(type);
    }

    public synchronized void onDestroy(Context context) {
        for (TOPPayPlugin plugin : plugins.values()) {
            plugin.onDestroy(context);
        }
        plugins.clear();
    }
}
