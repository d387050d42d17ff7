package com.brisanor.android.lcmn.models.database;

/**
 * Download state of a publication, stored in Publication.downloadState. DOWNLOADING is the only
 * in-progress state and has code 2.
 */
public enum PublicationDownloadState {
    NONE(0),
    FINISHED(1),
    DOWNLOADING(2),
    CANCELED(3),
    ERROR(4),
    DELETING(5);

    private final int value;

    PublicationDownloadState(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * Returns null for a code that no constant has.
     */
    public static PublicationDownloadState fromInt(int value) {
        for (PublicationDownloadState constant : values()) {
            if (constant.value == value) {
                return constant;
            }
        }
        return null;
    }
}
