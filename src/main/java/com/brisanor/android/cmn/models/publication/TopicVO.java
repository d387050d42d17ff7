package com.brisanor.android.cmn.models.publication;

/**
 * A table-of-contents entry: a title and the zero-based index of its page.
 */
public class TopicVO {
    public String title;
    public int page;

    public TopicVO(String title, int page) {
        this.title = title;
        this.page = page;
    }
}
