package com.brisanor.android.cmn.models.interactivity;

public class SoundVO extends ZoneVO {
    /**
     * Absolute path of the sound file.
     */
    public String src;
    public String title;
}
