package com.brisanor.android.lcmn.events;

/**
 * Posted after each sync: whether it succeeded and how many rows it inserted or updated.
 */
public class SyncEvent {

    public boolean success;
    public int changesCount;

    public SyncEvent(boolean success, int changesCount) {
        this.success = success;
        this.changesCount = changesCount;
    }
}
