package com.alnedex.networking.common;

/**
 * Ascending: a higher ordinal runs first.
 */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
