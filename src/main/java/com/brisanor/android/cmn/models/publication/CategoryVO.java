package com.brisanor.android.cmn.models.publication;

import com.brisanor.android.cmn.parsers.IEntry;

import java.util.List;

/**
 * A category of a publication: a title and the pages it holds.
 */
public class CategoryVO implements IEntry {
    public String title;
    public List<PageVO> pages;

    public CategoryVO(String title, List<PageVO> pages) {
        this.title = title;
        this.pages = pages;
    }
}
