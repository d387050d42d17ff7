/*
 * A link zone: its url, target and title, read as given.
 */
package com.brisanor.android.cmn.models.interactivity;

public class HyperLinkVO extends ZoneVO {
    public String url;
    public String target;
    public String title;
}
