package com.brisanor.android.lcmn.models.database;

/**
 * Where a publication row comes from, stored in Publication.origin.
 */
public enum PublicationOrigin {
    CONTENT_SERVER(0);

    private final int value;

    PublicationOrigin(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * Returns null for a code that no constant has.
     */
    public static PublicationOrigin fromInt(int value) {
        for (PublicationOrigin constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return null;
    }
}
