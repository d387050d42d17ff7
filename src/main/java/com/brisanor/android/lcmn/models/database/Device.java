/*
 * Holds one row of the DEVICE table, which DeviceDao reads and writes. It also offers a static
 * lookup of the device's Android ID, which is not stored in the table.
 */
package com.brisanor.android.lcmn.models.database;

import android.content.Context;
import android.provider.Settings;

import com.brisanor.android.cmn.managers.ApplicationManager;

/**
 * Entity mapped to table DEVICE.
 */
public class Device {

    private Long id;

    private long recordId;

    /**
     * Tri-state: null is stored as SQL NULL, while true and false are stored as 1 and 0.
     */
    private Boolean isSandbox;

    public Device() {
    }

    public Device(Long id) {
        this.id = id;
    }

    public Device(Long id, long recordId, Boolean isSandbox) {
        this.id = id;
        this.recordId = recordId;
        this.isSandbox = isSandbox;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public Boolean getIsSandbox() {
        return isSandbox;
    }

    public void setIsSandbox(Boolean isSandbox) {
        this.isSandbox = isSandbox;
    }

    // KEEP METHODS - put your custom methods here

    /**
     * The Android id of this device.
     */
    public static String getDeviceIdentifier() {
        // Needs ApplicationManager to already hold an application context. The value is read from
        // Settings.Secure on each call and is neither cached nor persisted.
        Context context = ApplicationManager.getInstance().getApplicationContext();
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    // KEEP METHODS END
}
