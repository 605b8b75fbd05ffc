package com.albetor.android.matoid.service.mtunnel;

/**
 * Tunnel priority; codes 0, 1 and 2 give LOW, MEDIUM and HIGH.
 */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH
}
