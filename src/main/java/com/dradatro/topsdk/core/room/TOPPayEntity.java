/*
 * A top_pay row whose fields are all final and set only through the constructor.
 */
package com.dradatro.topsdk.core.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A payment between the server's order and its consumed purchase.
 */
@Entity(tableName = "top_pay")
public class TOPPayEntity {
    /**
     * As the key, orderId allows at most one stored payment per order, and it may not be null.
     */
    @PrimaryKey
    @NonNull
    public final String orderId;
    public final String productId;
    public final String paySecret;

    public TOPPayEntity(@NonNull String orderId, String productId, String paySecret) {
        this.orderId = orderId;
        this.productId = productId;
        this.paySecret = paySecret;
    }
}
