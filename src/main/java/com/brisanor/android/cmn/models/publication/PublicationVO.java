package com.brisanor.android.cmn.models.publication;

import com.brisanor.android.cmn.parsers.IEntry;

import java.util.ArrayList;

/**
 * A publication read from its folder: pages, topics and categories.
 */
public class PublicationVO {
    public ArrayList<PageVO> pages = new ArrayList<PageVO>();
    /**
     * Null when the publication has no topics.
     */
    public ArrayList<TopicVO> topics;
    public ArrayList<IEntry> categories = new ArrayList<IEntry>();

    public boolean isCategories() {
        return categories != null && !categories.isEmpty();
    }
}
