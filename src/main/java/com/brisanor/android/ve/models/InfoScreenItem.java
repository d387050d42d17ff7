package com.brisanor.android.ve.models;

/**
 * One slide of the info screen: its image and whether it shows the action button and the footer.
 */
public class InfoScreenItem extends AbstractItem {

    public int imageResID;

    public boolean isActionButton;

    public boolean isFooter;

    public InfoScreenItem(int imageResID) {
        this(imageResID, false, false);
    }

    public InfoScreenItem(int imageResID, boolean isActionButton, boolean isFooter) {
        this.imageResID = imageResID;
        this.isActionButton = isActionButton;
        this.isFooter = isFooter;
    }
}
