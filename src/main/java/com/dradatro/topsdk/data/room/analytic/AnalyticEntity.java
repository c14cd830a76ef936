/*
 * An analytic row; id starts at 0, and Room assigns the next value on insert.
 */
package com.dradatro.topsdk.data.room.analytic;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored analytic event: its name and its JSON data.
 */
@Entity(tableName = "analytic")
public class AnalyticEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public final String eventName;
    public final String eventData;

    public AnalyticEntity(String eventName, String eventData) {
        this.eventName = eventName;
        this.eventData = eventData;
    }
}
