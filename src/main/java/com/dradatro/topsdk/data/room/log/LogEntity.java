/*
 * A log row; id starts at 0, and Room assigns the next value on insert.
 */
package com.dradatro.topsdk.data.room.log;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored log: its name and its JSON data.
 */
@Entity(tableName = "log")
public class LogEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public final String logName;
    public final String logData;

    public LogEntity(String logName, String logData) {
        this.logName = logName;
        this.logData = logData;
    }
}
