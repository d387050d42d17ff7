package com.brisanor.android.lcmn.models.database;

/**
 * How a publication was bought, stored in Publication.purchaseType (and copied into
 * DownloadedPublication.purchaseType, so the codes stay fixed).
 */
public enum PurchaseType {
    NONE(0),
    EXTERNAL_NON_CONSUMABLE(1),
    EXTERNAL_SUBSCRIPTION(2),
    EXTERNAL_WEB(3);

    private final int value;

    PurchaseType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * Returns null for a code that no constant has.
     */
    public static PurchaseType fromInt(int value) {
        for (PurchaseType constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return null;
    }
}
