/*
 * Tests of the reader's text search over the sample issue's page text. Before each test the issue
 * is downloaded and a reader is opened, and its SearchView and TextSearchView are cached in
 * fields. After a test rewrites the descriptor, it must call open() again so these fields point at
 * the new reader. openSearch clicks the search button and settles before any query is typed.
 */
package com.brisanor.android.zones;

import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.brisanor.android.AppTestBase;
import com.brisanor.android.cmn.adapters.PagesAdapter;
import com.brisanor.android.cmn.adapters.TextSearchAdapter;
import com.brisanor.android.cmn.models.publication.PageVO;
import com.brisanor.android.cmn.ui.MViewPager;
import com.brisanor.android.cmn.ui.TextSearchView;
import com.brisanor.android.lcmn.PublicationReaderActivity;
import com.brisanor.viewer.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's text search over the page text of the sample issue.
 */
public class SearchTest extends AppTestBase {

    private PublicationReaderActivity reader;
    private SearchView searchView;
    private TextSearchView textSearchView;

    private String folder;

    @Before
    public void openReader() {
        // The storage folder is kept so a test can read and rewrite the descriptor later.
        folder = downloaded("anna", "anna123", "com.brisanor.monthly.issue1").getStorageRootPath();
        open();
    }

    private void open() {
        reader = openReader(PublicationReaderActivity.class, "com.brisanor.monthly.issue1").get();
        // The SearchView sits in the action bar, so it is found by searching the whole decor view
        // instead of by id.
        searchView = find(reader.getWindow().getDecorView(), SearchView.class);
        textSearchView = (TextSearchView) reader.findViewById(R.id.textSearchView);
    }

    @Test
    public void hitsOnTwoPagesGoToTheTappedPageAndReopenOnIt() throws Exception {
        assertEquals(View.VISIBLE, searchView.getVisibility());
        assertEquals(reader.getString(R.string.Reader_Search_InputPlaceholder), searchView.getQueryHint().toString());
        openSearch();
        // The query is submitted, so the search runs. "harbour" gives one hit on page 0 and one on
        // page 2, listed in page order.
        searchView.setQuery("harbour", true);
        ListView list = textSearchView.getListView();
        assertEquals(2, list.getCount());
        assertEquals(0, ((TextSearchAdapter.TextSearchResultVO) list.getItemAtPosition(0)).result.page);
        assertEquals(2, ((TextSearchAdapter.TextSearchResultVO) list.getItemAtPosition(1)).result.page);

        TextSearchAdapter.TextSearchResultVO hit = (TextSearchAdapter.TextSearchResultVO) list.getItemAtPosition(1);
        // Tapping the second hit moves the pager to page 2 and closes the results list.
        list.performItemClick(null, 1, 1);
        MViewPager pager = (MViewPager) reader.findViewById(R.id.viewPager);
        waitFor(() -> pager.getCurrentItem() == 2);
        settle();
        PageVO page = (PageVO) ((PagesAdapter) pager.getAdapter()).getDataFromPosition(2);
        // The hit is stored in a private field of the PageVO, so reflection reads it. assertSame
        // checks that it is the very object from the list.
        Field attached = PageVO.class.getDeclaredField("mTextSearchResultVO");
        attached.setAccessible(true);
        assertSame(hit, attached.get(page));
        assertEquals(View.GONE, textSearchView.getVisibility());

        // Reopening the search restores the query, both hits and the selection of the tapped hit.
        openSearch();
        assertEquals("harbour", searchView.getQuery().toString());
        assertEquals(2, list.getCount());
        assertEquals(1, list.getSelectedItemPosition());
    }

    @Test
    public void queryWithoutHitsListsNothingAndCloseBringsBackTopicsWhereThereAreAny() throws Exception {
        openSearch();
        assertEquals(View.VISIBLE, textSearchView.getVisibility());
        // While search is open, the topics action is not in the view hierarchy.
        assertEquals(null, reader.findViewById(R.id.action_topics));
        searchView.setQuery("zeppelin", true);
        assertEquals(0, textSearchView.getListView().getCount());

        // the close button first clears the query (an empty query lists nothing), then closes
        View close = searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        close.performClick();
        assertEquals(0, textSearchView.getListView().getCount());
        close.performClick();
        settle();
        assertEquals(View.GONE, textSearchView.getVisibility());
        assertNotNull(reader.findViewById(R.id.action_topics));

        // a publication without topics keeps the item hidden
        JSONObject json = new JSONObject(readDescriptor(folder));
        json.remove("topics");
        writeDescriptor(folder, json.toString());
        open();
        MenuItem topics = shadowOf(reader).getOptionsMenu().findItem(R.id.action_topics);
        assertFalse(topics.isVisible());
        openSearch();
        // With the query already empty, a single click on close closes the search.
        searchView.setQuery("", false);
        searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        // The topics item stays hidden both right after closing and after settling.
        assertFalse(topics.isVisible());
        settle();
        assertEquals(View.GONE, textSearchView.getVisibility());
        assertFalse(topics.isVisible());
    }

    private void openSearch() {
        searchView.findViewById(android.support.v7.appcompat.R.id.search_button).performClick();
        settle();
    }
}
