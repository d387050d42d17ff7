package com.brisanor.android.cmn.managers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Searches the pages' "text" of the open publication (publication.json), case-insensitively, and
 * remembers the last query and the list position of the last tapped hit.
 */
public class TextSearchManager {
    private static final int SNIPPET_CONTEXT = 30;
    private static TextSearchManager instance;

    private final List<String> pageTexts = new ArrayList<String>();
    private String lastSearchString = "";
    private int lastSearchItemPosition;

    public static synchronized TextSearchManager getInstance() {
        if (instance == null) {
            instance = new TextSearchManager();
        }
        return instance;
    }

    public void setPublicationPath(String path) {
        pageTexts.clear();
        JSONObject descriptor = FileManager.readDescriptor(path);
        JSONArray pages = descriptor == null ? null : descriptor.optJSONArray("pages");
        for (int i = 0; pages != null && i < pages.length(); i++) {
            JSONObject page = pages.optJSONObject(i);
            pageTexts.add(page == null ? "" : page.optString("text"));
        }
    }

    /**
     * True when some page has text.
     */
    public boolean isTextSearchSupported() {
        for (String text : pageTexts) {
            if (text.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * One hit per occurrence, in page order. An empty query gives none. A query other than the last
     * one resets the last item position.
     */
    public List<TextSearchResult> search(String query) {
        if (!query.equals(lastSearchString)) {
            lastSearchString = query;
            lastSearchItemPosition = 0;
        }
        List<TextSearchResult> results = new ArrayList<TextSearchResult>();
        if (query.trim().length() == 0) {
            return results;
        }
        Pattern pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        for (int page = 0; page < pageTexts.size(); page++) {
            String text = pageTexts.get(page);
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                int start = Math.max(0, matcher.start() - SNIPPET_CONTEXT);
                int end = Math.min(text.length(), matcher.end() + SNIPPET_CONTEXT);
                results.add(new TextSearchResult(page, (start > 0 ? "…" : "") + text.substring(start, end)
                        + (end < text.length() ? "…" : "")));
            }
        }
        return results;
    }

    public String getLastSearchString() {
        return lastSearchString;
    }

    public int getLastSearchItemPosition() {
        return lastSearchItemPosition;
    }

    public void setLastSearchItemPosition(int position) {
        lastSearchItemPosition = position;
    }

    public void onDestroy() {
        pageTexts.clear();
        lastSearchString = "";
        lastSearchItemPosition = 0;
    }

    /**
     * A hit: its zero-based page index and the text around it.
     */
    public static class TextSearchResult {
        public int page;
        public String text;

        public TextSearchResult(int page, String text) {
            this.page = page;
            this.text = text;
        }
    }
}
