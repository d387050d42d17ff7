package com.brisanor.android.cmn.models.interactivity;

public class AttachedDocumentVO extends ZoneVO {
    /**
     * Absolute path of the document file.
     */
    public String src;
}
