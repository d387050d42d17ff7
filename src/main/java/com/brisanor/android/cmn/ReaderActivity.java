/*
 * Runs a publication reader screen. It loads the publication named by an intent extra into a
 * PublicationStore, binds its pages to a view pager, and wires the topics list, text search panel,
 * search menu item, bottom bar buttons, dimming overlay and zoom helper. Page pickers call
 * setCurrentPage on the store, and the store calls back onChangeCurrentPage, which scrolls the
 * thumbs and category strips and moves the pager. Menus, status bar, overlay, bottom bar and
 * navigation strips are shown and hidden together through switchHorizontalNavigationVisibility and
 * animation listeners. Zone callbacks open other activities or zoom views, log analytics when a
 * manager exists, and clear undoes init.
 */
package com.brisanor.android.cmn;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brisanor.android.cmn.adapters.CategoriesAdapter;
import com.brisanor.android.cmn.adapters.PagesAdapter;
import com.brisanor.android.cmn.adapters.TextSearchAdapter;
import com.brisanor.android.cmn.adapters.ThumbsAdapter;
import com.brisanor.android.cmn.adapters.TopicsAdapter;
import com.brisanor.android.cmn.events.PageSingleTapEvent;
import com.brisanor.android.cmn.events.SoundEvent;
import com.brisanor.android.cmn.managers.AnalyticsManager;
import com.brisanor.android.cmn.managers.ApplicationManager;
import com.brisanor.android.cmn.managers.FileManager;
import com.brisanor.android.cmn.managers.SoundScopeManager;
import com.brisanor.android.cmn.managers.TextSearchManager;
import com.brisanor.android.cmn.models.interactivity.AttachedDocumentVO;
import com.brisanor.android.cmn.models.interactivity.GalleryVO;
import com.brisanor.android.cmn.models.interactivity.HyperLinkVO;
import com.brisanor.android.cmn.models.interactivity.ImageSequenceVO;
import com.brisanor.android.cmn.models.interactivity.PageLinkVO;
import com.brisanor.android.cmn.models.interactivity.ScrollViewVO;
import com.brisanor.android.cmn.models.interactivity.VideoVO;
import com.brisanor.android.cmn.models.publication.CategoryVO;
import com.brisanor.android.cmn.models.publication.PageVO;
import com.brisanor.android.cmn.models.publication.PublicationVO;
import com.brisanor.android.cmn.models.publication.TopicVO;
import com.brisanor.android.cmn.parsers.IEntry;
import com.brisanor.android.cmn.stores.PublicationStore;
import com.brisanor.android.cmn.stores.ZonesStore;
import com.brisanor.android.cmn.ui.CategoriesRecyclerView;
import com.brisanor.android.cmn.ui.HorizontalItemDecoration;
import com.brisanor.android.cmn.ui.HorizontalSnappingRecyclerView;
import com.brisanor.android.cmn.ui.MViewPager;
import com.brisanor.android.cmn.ui.TextSearchView;
import com.brisanor.android.cmn.ui.ThumbsRecyclerView;
import com.brisanor.android.cmn.ui.TopicsListView;
import com.brisanor.android.cmn.ui.ViewPager;
import com.brisanor.android.cmn.ui.ZoomManager;
import com.brisanor.android.cmn.ui.zones.AttachedDocumentZoneView;
import com.brisanor.android.cmn.ui.zones.GalleryZoneView;
import com.brisanor.android.cmn.ui.zones.HyperlinkZoneView;
import com.brisanor.android.cmn.ui.zones.ImageSequenceZoneView;
import com.brisanor.android.cmn.ui.zones.PageLinkZoneView;
import com.brisanor.android.cmn.ui.zones.ScrollZoneView;
import com.brisanor.android.cmn.ui.zones.SoundZoneView;
import com.brisanor.android.cmn.ui.zones.VideoZoneView;
import com.brisanor.android.cmn.utils.DrawableUtil;
import com.brisanor.android.cmn.utils.ThemeUtil;
import com.brisanor.android.cmn.utils.WindowAppearanceUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * Abstract reader base: a subclass must supply the share message body and the analytics manager
 * factory, and may override getContentLayoutID and the product name and identifier getters. The
 * many listener interfaces let the page zone views, the pager, the publication store and the text
 * search panel report to this one activity.
 */
public abstract class ReaderActivity extends BaseAppCompatActivity
        implements ImageSequenceZoneView.OnImageSequenceListener,
        PublicationStore.OnPublicationListener,
        AttachedDocumentZoneView.OnAttachedDocumentListener,
        PageLinkZoneView.OnPageLinkListener,
        VideoZoneView.OnVideoZoneViewListener,
        MViewPager.OnViewPagerListener,
        HyperlinkZoneView.OnHyperLinkListener,
        ScrollZoneView.OnScrollViewElementListener,
        GalleryZoneView.OnInteractiveGalleryViewListener,
        TextSearchView.OnTextSearchListViewListener {
    /**
     * Intent extra key read by obtainPublicationPath; the launching intent must put the
     * publication path under this key, or a null path is passed on to FileManager,
     * TextSearchManager and ZonesStore.
     */
    public static final String EXTRA_PUBLICATION_PATH = "extra_publication_path";
    protected FrameLayout rootLayout = null;
    protected MViewPager mViewPagerView;
    /**
     * Only switchHorizontalNavigationVisibility flips this flag, and init resets it to false;
     * other show and hide calls change the views but leave this value as it was, so the next
     * toggle acts on the stored value.
     */
    protected boolean isHorizontalNavigationVisible;
    /**
     * While true, the next onChangeCurrentPage jumps the pager at once, skips the delayed move and
     * skips the page view log, then clears the flag; init sets it back to true.
     */
    protected boolean isFirstRun = true;
    /**
     * Created in init and set to null in clear; code that can run after clear, such as the delayed
     * pager move and the thumbs selection listener, checks it for null first.
     */
    protected PublicationStore mPublicationStore;
    protected LinearLayout mHorizontalNavigationGroup;
    protected ThumbsRecyclerView mThumbs;
    protected CategoriesRecyclerView mCategories;
    protected TopicsListView mTopicsListView;
    protected ImageButton mCoverButton;
    protected ImageButton mContentButton;
    protected ImageButton mShareAppButton;
    /**
     * Found in the layout as a view, not created here; readerFinish zooms out through it rather
     * than finishing while a zone is zoomed.
     */
    protected ZoomManager mZoomManager;
    protected MenuItem mTopicsMenuItem;
    protected View mEmptyCategoryView;
    /**
     * Set only in onCreateOptionsMenu; hideMenuItems and showMenuItems walk every item of this
     * menu.
     */
    protected Menu menu;
    protected View mBottomBarFromHorizontalNavigationGroup;
    protected RelativeLayout mOverlay;
    private TextSearchView mTextSearchView;

    /**
     * Set to true when the search icon is clicked and to false by hideSearch; while true, query
     * changes are passed on to the text search panel and the search view takes its wide width on
     * large layouts.
     */
    private boolean isSearchViewCollapsed;
    private SearchView mSearchView;
    private MenuItem mSearchViewMenuItem;

    /**
     * Worker that runs viewPagerRunnable; onChangeCurrentPage interrupts and drops it before
     * deciding on a new move, and clear does the same, so at most one delayed move is pending.
     */
    private Thread viewPagerThread;
    // waits briefly, then moves the view pager to the current page
    private Runnable viewPagerRunnable = new Runnable() {
        @Override
        public void run() {
            // An interrupt before or during the 500 ms sleep cancels the move: nothing is posted.
            if (!Thread.interrupted()) {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    return;
                }

                // Pager changes must run on the UI thread; the page index is read from the store
                // at run time, not captured, so if the page changed during the sleep the newest
                // page is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The store can be null here if clear ran while the worker was sleeping;
                        // the check keeps the posted move from touching a torn-down reader.
                        if (mPublicationStore != null) {
                            int pageIndex = mPublicationStore.getCurrentPagePosition();
                            setViewPagerCurrentItem(pageIndex);
                        }
                    }
                });
            }
        }
    };
    private AnalyticsManager mAnalyticsManager;

    /**
     * Does not create the manager; onStart creates it, and the log methods use it from then on.
     */
    protected boolean hasAnalyticsManager() {
        // Used by the log methods so a log call never triggers creation of the manager.
        return mAnalyticsManager != null;
    }

    /**
     * Lazily builds the manager through the subclass factory on first call; if the factory returns
     * null, every later call tries again and still returns null.
     */
    protected AnalyticsManager getAnalyticsManager() {
        if (mAnalyticsManager == null) {
            mAnalyticsManager = instantiateAnalyticsManager();
        }
        return mAnalyticsManager;
    }

    /**
     * Returns false while the store is null, before init or after clear.
     */
    protected boolean isPublication() {
        return mPublicationStore == null ? false : mPublicationStore.isPublication();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.reader_activity_menu, menu);
        // Kept so hideMenuItems and showMenuItems can reach every item later.
        this.menu = menu;
        mTopicsMenuItem = menu.findItem(R.id.action_topics);
        // Both items start with the normal icon tint; the topics item is tinted selected only
        // while the topics list is showing.
        setMenuItemHighlight(mTopicsMenuItem, false);
        mSearchViewMenuItem = menu.findItem(R.id.action_search);
        setMenuItemHighlight(mSearchViewMenuItem, false);
        // The menu is created after init, so this is the first time refreshActionBar can find the
        // topics and search items.
        refreshActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Does nothing unless a publication is loaded. The topics item is shown only when the
     * publication has a topics list; activateTopics also makes every menu item visible, so the
     * search item is handled after it and hidden again when text search is unsupported.
     */
    protected void refreshActionBar() {
        if (mPublicationStore != null && mPublicationStore.isPublication()) {
            if (mPublicationStore.getPublicationVO().topics == null) {
                deactivateTopics();
            } else {
                activateTopics();
            }
            if (mSearchViewMenuItem != null) {
                if (TextSearchManager.getInstance().isTextSearchSupported()) {
                    // The search view comes from the menu item's action view and is set up on each
                    // refresh while text search is supported.
                    mSearchView = (SearchView) mSearchViewMenuItem.getActionView();
                    setupSearchView(mSearchView);
                } else {
                    mSearchViewMenuItem.setVisible(false);
                }

                // Runs on every refresh, so the listeners are attached again each time; the same
                // listener objects are reused, so nothing is stacked.
                if (mSearchView != null) {
                    updateLayoutParamsOnSearchView();

                    // The placeholder string is looked up by name at run time; the app must define
                    // Reader_Search_InputPlaceholder, since getString with an id of 0 throws
                    // Resources.NotFoundException.
                    int id = getResources().getIdentifier("Reader_Search_InputPlaceholder", "string", getPackageName());
                    mSearchView.setQueryHint(getResources().getString(id));
                    mSearchView.setOnSearchClickListener(searchView_onSearchClickListener);
                    mSearchView.setOnCloseListener(searchView_onCloseListener);
                    mSearchView.setOnQueryTextListener(searchView_onQueryTextListener);

                    mSearchViewMenuItem.setVisible(true);
                }
            }
        }
    }

    /**
     * Opens search: the flag is raised first so the query restored below is forwarded to the text
     * search panel, then the panel is shown and the topics item is hidden while searching.
     */
    private View.OnClickListener searchView_onSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSearchView != null) {
                isSearchViewCollapsed = true;

                updateLayoutParamsOnSearchView();

                // Restores the list scroll position saved by onTextSearchItemResult, so reopening
                // search lands on the last result the user picked.
                mTextSearchView.getListView().setSelection(TextSearchManager.getInstance().getLastSearchItemPosition());
                // Passing true submits the restored query; the text change also reaches
                // onQueryTextChange, which reruns the search because the flag was already set.
                mSearchView.setQuery(TextSearchManager.getInstance().getLastSearchString(), true);

                mTextSearchView.show();
                deactivateTopics();
            }
        }
    };

    /**
     * Closing search collapses the view and hides the panel with animation and dispatch. If the
     * panel has no animation attached after hiding, the hide callback is invoked here directly,
     * which toggles the navigation state. Returning true tells SearchView the close was handled,
     * so its own default close behaviour is skipped.
     */
    private SearchView.OnCloseListener searchView_onCloseListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            hideSearch(false, true);

            if (mTextSearchView.getAnimation() == null) {
                onTextSearchViewHide();
            }
            // activateTopics makes every menu item visible again after search had hidden the
            // topics item.
            activateTopics();
            // A publication without topics keeps the topics item hidden, as in refreshActionBar.
            if (mPublicationStore.getPublicationVO().topics == null) {
                deactivateTopics();
            }
            return true;
        }
    };

    private SearchView.OnQueryTextListener searchView_onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String queryText) {
            // Submitting only hides the keyboard, and only on layouts flagged as landscape;
            // results already follow each text change.
            if (isLandscapeLayout()) {
                hideKeyboard();
            }
            // Returning true marks the submit as handled, so SearchView does not launch its own
            // search intent.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String queryText) {
            // Changes arriving while search is closed, such as the empty query set when the view
            // collapses, are ignored.
            if (isSearchViewCollapsed) {
                updateLayoutParamsOnTextSearchView();
                // delegate text search to the text search view
                mTextSearchView.search(queryText);
            }
            return true;
        }
    };

    /**
     * Restyles SearchView internals by walking its child views at fixed indices: child 0 of the
     * view holds the search icon at index 1, its child 2 then child 1 holds the close icon at
     * index 1 and the text field at index 0. This relies on the support library's internal layout
     * order; a different order would make these casts fail.
     */
    private void setupSearchView(SearchView searchView) {
        LinearLayout group;
        // update search view
        group = (LinearLayout) mSearchView.getChildAt(0);
        if (group != null) {
            ImageView icon = (ImageView) group.getChildAt(1);
            if (icon != null) {
                // set search icon
                int id = getResources().getIdentifier("ic_search", "drawable", getPackageName());
                // getIdentifier returns 0 when no drawable has this name; the default icon is then
                // kept but still tinted with the normal colour.
                if (id > 0) {
                    icon.setImageResource(id);
                }
                setDrawableHighlight(icon.getDrawable(), false);
            }
        }

        group = (LinearLayout) group.getChildAt(2);
        if (group != null) {
            group = (LinearLayout) group.getChildAt(1);
            if (group != null) {
                final ImageView icon = (ImageView) group.getChildAt(1);
                if (icon != null) {
                    // set close icon
                    icon.setImageResource(R.drawable.ic_search_close);
                    setDrawableHighlight(icon.getDrawable(), false);
                }
            }
        }

        group = (LinearLayout) searchView.getChildAt(0);
        if (group != null) {
            group = (LinearLayout) group.getChildAt(2);
            if (group != null) {
                group = (LinearLayout) group.getChildAt(1);
                if (group != null) {
                    SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) group.getChildAt(0);
                    if (autoComplete != null) {
                        // The hint colour comes from a theme attribute found by name in the app
                        // package; when that attribute is not defined the id is 0 and the default
                        // hint colour stays.
                        int id = getResources().getIdentifier("actionBarIconSelectedColor", "attr", getPackageName());
                        if (id > 0) {
                            int hintColor = ThemeUtil.getAttribute(this, id).data;
                            autoComplete.setHintTextColor(hintColor);
                        }
                    }
                }
            }
        }
    }

    /**
     * Tints with the theme's selected or normal action bar icon colour; a null drawable is
     * ignored.
     */
    protected void setDrawableHighlight(Drawable drawable, boolean highlight) {
        if (drawable != null) {
            if (highlight) {
                DrawableUtil.tintDrawable(drawable, ThemeUtil.getAttribute(this, R.attr.actionBarIconSelectedColor).data);
            } else {
                DrawableUtil.tintDrawable(drawable, ThemeUtil.getAttribute(this, R.attr.actionBarIconNormalColor).data);
            }
        }
    }

    /**
     * Hides the topics item and drops its click listener; safe to call before the menu exists
     * because the item is then null.
     */
    protected void deactivateTopics() {
        if (mTopicsMenuItem != null) {
            mTopicsMenuItem.setVisible(false);
            mTopicsMenuItem.setOnMenuItemClickListener(null);
        }
    }

    /**
     * Shows every menu item first, so any item that must stay hidden, such as search when
     * unsupported or topics when there are none, has to be hidden again by the caller afterwards.
     */
    protected void activateTopics() {
        showMenuItems();

        if (mTopicsMenuItem != null) {
            mTopicsMenuItem.setVisible(true);
            mTopicsMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    showTopics();
                    return true;
                }
            });
        }
    }

    /**
     * Back does not call super; decideOnTheReaderExit either closes open panels or goes through
     * readerFinish.
     */
    @Override
    public void onBackPressed() {
        decideOnTheReaderExit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                readerFinish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * While a zone is zoomed, back and home zoom it out and hide the status bar instead of
     * leaving; if a zoom is still animating, the press does nothing at all. Only when nothing is
     * zoomed does the activity finish.
     */
    protected void readerFinish() {
        if (mZoomManager != null && mZoomManager.isZoomed()) {
            ZoomManager.IZoom zoomView = mZoomManager.getZoomView();
            if (zoomView != null && !mZoomManager.isZoomInProgress()) {
                mZoomManager.zoomOut(zoomView);

                WindowAppearanceUtil.hideStatusBar(ReaderActivity.this);
            }
        } else {
            finish();
        }
    }

    /**
     * Called before zooming a zone in; the items come back when activateTopics calls
     * showMenuItems.
     */
    protected void hideMenuItems() {
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            if (item != null) {
                item.setVisible(false);
            }
        }
    }

    protected void showMenuItems() {
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            if (item != null) {
                item.setVisible(true);
            }
        }
    }

    /**
     * Tints the item's icon with the selected or normal action bar colour; a null item, as before
     * the menu exists, is ignored.
     */
    protected void setMenuItemHighlight(MenuItem item, boolean highlight) {
        if (item != null) {
            if (highlight) {
                DrawableUtil.tintDrawable(item.getIcon(), ThemeUtil.getAttribute(this, R.attr.actionBarIconSelectedColor).data);
            } else {
                DrawableUtil.tintDrawable(item.getIcon(), ThemeUtil.getAttribute(this, R.attr.actionBarIconNormalColor).data);
            }
        }
    }

    /**
     * The image is swapped before tinting so the tint is applied to the newly set drawable rather
     * than the old one.
     */
    protected void setContentButtonHighlight(boolean highlight) {
        if (mContentButton != null) {
            if (highlight) {
                mContentButton.setImageResource(R.drawable.bottom_bar_contents_selected);
            } else {
                mContentButton.setImageResource(R.drawable.bottom_bar_contents);
            }
            setImageButtonHighlight(mContentButton, highlight);
        }
    }

    /**
     * Uses the bottom bar highlight colour when highlighted and the bottom bar text colour
     * otherwise.
     */
    protected void setImageButtonHighlight(ImageButton imageButton, boolean highlight) {
        if (imageButton != null) {
            int color;
            if (highlight) {
                color = ThemeUtil.getAttribute(this, R.attr.bottomActionBarHighlightColor).data;
            } else {
                color = ThemeUtil.getAttribute(this, R.attr.bottomActionBarTextColor).data;
            }
            DrawableUtil.tintDrawable(imageButton.getDrawable(), color);
        }
    }

    /**
     * Tears the reader down in an order that stops late work first: the pending pager move is
     * cancelled before the pager and store are dropped, and the shared singletons are cleared, so
     * nothing keeps this publication alive after destroy.
     */
    protected void clear() {
        if (viewPagerThread != null) {
            viewPagerThread.interrupt();
            viewPagerThread = null;
        }

        if (mZoomManager != null) {
            mZoomManager.clear();
            mZoomManager = null;
        }

        // The zones store is a singleton initialised with this publication's path in init, so it
        // is cleared here.
        ZonesStore.getInstance().clear();

        if (mViewPagerView != null) {
            mViewPagerView.removeAllViews();
            PagesAdapter adapter = (PagesAdapter) mViewPagerView.getAdapter();
            if (adapter != null) {
                adapter.clear();
            }
            mViewPagerView = null;
        }

        if (mPublicationStore != null) {
            mPublicationStore.clear();
            mPublicationStore = null;
        }

        if (mThumbs != null) {
            removeThumbs();
        }

        if (mCategories != null) {
            removeCategories();
        }

        if (mTopicsListView != null) {
            mTopicsListView.setOnItemSelectedListener(null);

            topicsListUncofigureData();

            mTopicsListView = null;
        }

        if (rootLayout != null) {
            rootLayout = null;
        }

        TextSearchManager.getInstance().onDestroy();

        // Balances the register in init; the default bus keeps registered subscribers, so without
        // this the destroyed activity would still receive events.
        EventBus.getDefault().unregister(this);

        SoundScopeManager.getInstance().clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout comes from getContentLayoutID and must be set before init, because init finds
        // all its views in it.
        setContentView(getContentLayoutID());

        init();
    }

    @Override
    protected void onDestroy() {
        // clear runs before super so the views and listeners are released while the activity is
        // still intact.
        clear();

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Marks this as the current activity and keeps the screen on while reading.
        ApplicationManager.getInstance().setCurrentActivity(this);

        ApplicationManager.getInstance().keepScreenOn(true);

        // getAnalyticsManager creates the manager here on first start; from then on
        // hasAnalyticsManager is true and the log methods report.
        if (getAnalyticsManager() != null) {
            getAnalyticsManager().onStartActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The status bar is hidden unless a panel is open. The search view is checked last, so its
        // state wins: for example, with the navigation group visible but the search view gone, the
        // flag ends true and the bar is hidden.
        boolean hideStatusBar = true;
        if (mHorizontalNavigationGroup != null) {
            if (mHorizontalNavigationGroup.getVisibility() == View.GONE) {
                hideStatusBar = true;
            } else {
                hideStatusBar = false;
            }
        }
        if (mSearchView != null) {
            if (mSearchView.getVisibility() == View.GONE) {
                hideStatusBar = true;
            } else {
                hideStatusBar = false;
            }
        }

        if (hideStatusBar) {
            WindowAppearanceUtil.hideStatusBar(this);
        }

        if (mViewPagerView != null) {
            mViewPagerView.onResume();
        }

        if (mZoomManager != null) {
            mZoomManager.onResume();
        }

        // The topics icon is reset to its normal tint on every resume.
        setMenuItemHighlight(mTopicsMenuItem, false);

        ApplicationManager.getInstance().activityResumed();

        SoundScopeManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Mirrors onResume for the pager, zoom helper, application and sound managers.
        if (mViewPagerView != null) {
            mViewPagerView.onPause();
        }

        if (mZoomManager != null) {
            mZoomManager.onPause();
        }

        ApplicationManager.getInstance().activityPaused();

        SoundScopeManager.getInstance().onPause();
    }

    /**
     * Builds the reader in dependency order: the bus is registered, the store is created and this
     * activity set as its listener before the publication is given to it, then the same path feeds
     * text search and zones, and only then are views found and wired. It ends by hiding search,
     * topics and the action bar without animation so the reader opens on a bare page.
     */
    protected void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ApplicationManager.getInstance().setCurrentActivity(this);

        mPublicationStore = new PublicationStore();
        mPublicationStore.setOnPublicationListener(this);

        String publicationPath = obtainPublicationPath();
        PublicationVO publicationVO = FileManager.obtainPublicationVO(publicationPath);
        mPublicationStore.setPublicationVO(publicationVO);

        TextSearchManager.getInstance().setPublicationPath(publicationPath);
        ZonesStore.getInstance().init(publicationPath);

        // The platform's content frame that holds the inflated layout.
        rootLayout = (FrameLayout) findViewById(android.R.id.content);
        mViewPagerView = (MViewPager) findViewById(R.id.viewPager);
        mViewPagerView.setOnPageChangeListener(viewPager_pageChangeListener);
        mViewPagerView.setOnViewPagerListener(this);
        // Without a publication the pager gets no adapter and stays empty.
        if (mPublicationStore.isPublication()) {
            mViewPagerView.setAdapter(new PagesAdapter(this, mPublicationStore.getPages()));
        }

        mTopicsListView = (TopicsListView) findViewById(R.id.topicsListView);
        // The topics list is filled only when the publication has topics; the click listener is
        // attached in every case.
        if (mPublicationStore.isPublication() && mPublicationStore.getPublicationVO().topics != null) {
            addTopicsList();
        }
        mTopicsListView.setOnItemClickListener(topicsListView_itemClickListener);

        // The text search view id is looked up by name at run time, so the layout must contain a
        // view with that id.
        int id = getResources().getIdentifier("textSearchView", "id", getPackageName());
        mTextSearchView = (TextSearchView) findViewById(id);
        mTextSearchView.setPublicationStore(mPublicationStore);
        mTextSearchView.setTextSearchView(this);

        // Places the search panel just below the status bar and action bar.
        updateLayoutParamsOnTextSearchView();

        mHorizontalNavigationGroup = (LinearLayout) findViewById(R.id.horizontalNavigationGroup);
        isHorizontalNavigationVisible = false;

        mCoverButton = (ImageButton) findViewById(R.id.coverImageButton);
        setImageButtonHighlight(mCoverButton, false);
        mCoverButton.setOnClickListener(coverImageButton_onClickListener);

        mContentButton = (ImageButton) findViewById(R.id.contentImageButton);
        setContentButtonHighlight(false);
        mContentButton.setOnClickListener(contentsButton_onClickListener);

        mShareAppButton = (ImageButton) findViewById(R.id.shareAppImageButton);
        setImageButtonHighlight(mShareAppButton, false);
        mShareAppButton.setOnClickListener(shareAppButton_onClickListener);

        mBottomBarFromHorizontalNavigationGroup = findViewById(R.id.bottomBarFromHorizontalNavigationGroup);
        View content = mBottomBarFromHorizontalNavigationGroup.findViewById(R.id.bottomBarFromHorizontalNavigationGroupContent);
        // From Lollipop on, a drawable resource is used. Older releases build the same look in
        // code: a filled rectangle in the category background colour under a stroked rectangle in
        // the thumbs stroke colour and stroke width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            content.setBackgroundResource(R.drawable.bottom_bar_background);
        } else {
            ShapeDrawable fillDrawable = new ShapeDrawable(new RectShape());
            fillDrawable.getPaint().setColor(ThemeUtil.getAttribute(this, R.attr.categoriesBackgroundColor).data);
            fillDrawable.getPaint().setStyle(Paint.Style.FILL);

            ShapeDrawable strokeDrawable = new ShapeDrawable(new RectShape());
            strokeDrawable.getPaint().setColor(ThemeUtil.getAttribute(this, R.attr.thumbsListStrokeColor).data);
            strokeDrawable.getPaint().setStyle(Paint.Style.STROKE);
            strokeDrawable.getPaint().setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke_width));

            Drawable drawableArray[] = new Drawable[]{
                    fillDrawable,
                    strokeDrawable,
            };

            LayerDrawable layerDrawable = new LayerDrawable(drawableArray);
            // setBackground exists only from Jelly Bean on, so older releases use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                content.setBackgroundDrawable(layerDrawable);
            } else {
                content.setBackground(layerDrawable);
            }
        }
        updateLayoutParamsBottomBarHorizontalNavigationGroup();

        mOverlay = (RelativeLayout) findViewById(R.id.overlay);
        // With base and parent base both 1, getFraction returns the stored fraction as is, so a
        // value of 60% gives an alpha of 0.6 for either form.
        float alpha = getResources().getFraction(R.fraction.overlays_alpha, 1, 1);
        mOverlay.setAlpha(alpha);
        mOverlay.setOnClickListener(overlay_clickListener);
        // The overlay starts invisible; tapping it later toggles the navigation state.
        mOverlay.setVisibility(View.INVISIBLE);

        mZoomManager = (ZoomManager) findViewById(R.id.zoomHelperView);

        isFirstRun = true;

        // hideActionBar also hides the horizontal navigation, so the reader starts with every
        // panel closed.
        hideSearch(true, false);
        hideTopics(true);
        hideActionBar(true);
    }

    protected int getContentLayoutID() {
        return R.layout.reader_activity_layout;
    }

    /**
     * Builds the thumbs strip once, only for a publication with pages, and returns if it already
     * exists. The thumb aspect ratio comes from the first page that has a frame, else 1.0; for
     * example a 768 by 1024 frame gives 0.75, the casts keeping the division from truncating to 0.
     */
    protected void addThumbs() {
        if (mPublicationStore == null ||
                !mPublicationStore.isPublication() ||
                mPublicationStore.getPages() == null) {
            return;
        }

        if (mThumbs != null) {
            return;
        }

        mThumbs = new ThumbsRecyclerView(this);
        double pageAspectRatio = 1.0;
        for (PageVO pageVO : mPublicationStore.getPages()) {
            if (pageVO.getFrameVO() != null) {
                pageAspectRatio = (double) pageVO.getFrameVO().width / (double) pageVO.getFrameVO().height;
                break;
            }
        }
        mThumbs.setAdapter(new ThumbsAdapter(mPublicationStore.getPages(), pageAspectRatio));
        mThumbs.addItemDecoration(new HorizontalItemDecoration(this, R.drawable.thumbs_divider));
        mThumbs.setOnItemSelectedListener(thumbsListView_itemSelectedListener);
        // The scroll is posted so it runs after the strip is attached and laid out.
        mThumbs.post(new Runnable() {
            @Override
            public void run() {
                mThumbs.scrollToPosition(mPublicationStore.getCurrentPagePosition());
            }
        });

        // Appended after any categories view, so it sits below the categories in the group.
        mHorizontalNavigationGroup.addView(mThumbs);
    }

    /**
     * Detaches the adapter and listener before removing the strip, then drops it so addThumbs can
     * build a fresh one; does nothing when no strip exists.
     */
    protected void removeThumbs() {
        if (mThumbs != null) {
            mThumbs.removeAllViewsInLayout();
            mThumbs.setAdapter(null);
            mThumbs.setOnItemSelectedListener(null);
            mHorizontalNavigationGroup.removeView(mThumbs);
            mThumbs = null;
        }
    }

    /**
     * Fills and shows the topics list only for a publication with topics. An adapter already set
     * on the list is kept and reused, so the topics given to it the first time stay in use.
     */
    protected void addTopicsList() {
        if (mPublicationStore == null ||
                !mPublicationStore.isPublication() ||
                mPublicationStore.getPublicationVO().topics == null) {
            return;
        }

        // The margins are refreshed first so the list opens below the status and action bars.
        updateLayoutParamsOnTopicsList();

        TopicsAdapter ta = (TopicsAdapter) mTopicsListView.getAdapter();
        if (ta == null) {
            ta = new TopicsAdapter(this, mPublicationStore.getPublicationVO().topics);
        }
        mTopicsListView.setAdapter(ta);
        ta.notifyDataSetChanged();

        mTopicsListView.setVisibility(View.VISIBLE);
    }

    /**
     * Recomputes the margins and search width that depend on bar heights and layout size, then
     * hides the keyboard. The platform calls this only for changes the manifest declares as
     * handled; otherwise the activity is recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateLayoutParamsOnTextSearchView();

        updateLayoutParamsBottomBarHorizontalNavigationGroup();

        updateLayoutParamsOnTopicsList();

        updateLayoutParamsOnSearchView();

        // hide keyboard on configuration change
        hideKeyboard();

        super.onConfigurationChanged(newConfig);
    }

    /**
     * The bottom margin is always set back to 0; the params are written only when the value
     * differs.
     */
    protected void updateLayoutParamsBottomBarHorizontalNavigationGroup() {
        if (mBottomBarFromHorizontalNavigationGroup != null) {
            RelativeLayout.LayoutParams lp;
            int newBottomMargin = 0;
            lp = (RelativeLayout.LayoutParams) mBottomBarFromHorizontalNavigationGroup.getLayoutParams();
            if (lp != null) {
                if (lp.bottomMargin != newBottomMargin) {
                    lp.setMargins(0, 0, 0, newBottomMargin);
                }
            }
        }
    }

    /**
     * The top margin equals status bar height plus action bar height; for example 24 plus 56 gives
     * 80 pixels.
     */
    protected void updateLayoutParamsOnTopicsList() {
        if (mTopicsListView != null) {
            RelativeLayout.LayoutParams lp;
            int newTopMargin = getStatusBarHeight() + getActionBarHeight();
            lp = (RelativeLayout.LayoutParams) mTopicsListView.getLayoutParams();
            if (lp != null) {
                if (lp.topMargin != newTopMargin) {
                    lp.setMargins(0, newTopMargin, 0, 0);
                }
            }
        }
    }

    /**
     * Same top margin as the topics list, with a zero bottom margin; written only when the top
     * margin differs.
     */
    protected void updateLayoutParamsOnTextSearchView() {
        if (mTextSearchView != null) {
            RelativeLayout.LayoutParams lp;
            int newTopMargin = getStatusBarHeight() + getActionBarHeight();
            int newBottomMargin = 0;
            lp = (RelativeLayout.LayoutParams) mTextSearchView.getLayoutParams();
            if (lp != null) {
                if (lp.topMargin != newTopMargin) {
                    lp.setMargins(0, newTopMargin, 0, newBottomMargin);
                }
            }
        }
    }

    /**
     * While search is open on a large layout, the search view takes the fixed width from
     * text_search_view_width; on other layouts its width is left as it is. While search is closed
     * it fills the parent. The panel's margins are refreshed in the open case.
     */
    protected void updateLayoutParamsOnSearchView() {
        if (mSearchView != null) {
            ViewGroup.LayoutParams lp = mSearchView.getLayoutParams();
            if (lp != null) {
                if (isSearchViewCollapsed) {
                    int id;
                    if (isLargeLayout()) {
                        id = getResources().getIdentifier("text_search_view_width", "dimen", getPackageName());
                        int newWidth = getResources().getDimensionPixelSize(id);
                        if (lp != null) {
                            if (lp.width != newWidth) {
                                lp.width = newWidth;
                            }
                        }
                    } else {
                        if (mTextSearchView != null) {
                            id = getResources().getIdentifier("text_search_view_left_offset", "dimen", getPackageName());
                            int leftOffset = getResources().getDimensionPixelSize(id);
                        }
                    }

                    updateLayoutParamsOnTextSearchView();

                } else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }
    }

    /**
     * Adds the categories view once, only for a publication with pages. A publication without
     * categories gets a blank spacer one sixth of category_height tall, for example 120 pixels
     * gives 20 by integer division; otherwise a categories strip is built and scrolled to the
     * category holding the current page.
     */
    protected void addCategories() {
        if (mPublicationStore == null ||
                !mPublicationStore.isPublication() ||
                mPublicationStore.getPages() == null) {
            return;
        }

        if (mCategories != null) {
            return;
        }

        if (!mPublicationStore.getPublicationVO().isCategories()) {
            if (mEmptyCategoryView == null) {
                mEmptyCategoryView = new View(this);
                int resId = getResources().getIdentifier("category_height", "dimen", getPackageName());
                int height = getResources().getDimensionPixelSize(resId);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 6);
                mHorizontalNavigationGroup.addView(mEmptyCategoryView, params);
            }
        } else {
            mCategories = new CategoriesRecyclerView(this, null);
            mCategories.setAdapter(new CategoriesAdapter(mPublicationStore.getPublicationVO().categories));
            mCategories.setOnItemSelectedListener(categoriesListView_itemSelectedListener);
            mCategories.post(new Runnable() {
                @Override
                public void run() {
                    int position = getCategoryVOIndexViaPageVO(mPublicationStore.getCurrentPage());
                    mCategories.scrollToPosition(position);
                }
            });

            mHorizontalNavigationGroup.addView(mCategories);
        }
    }

    /**
     * Removes whichever of the categories strip or the blank spacer was added; the spacer is
     * removed only when no strip exists.
     */
    protected void removeCategories() {
        if (mCategories != null) {
            mCategories.removeAllViewsInLayout();
            mCategories.setAdapter(null);
            mCategories.setOnItemSelectedListener(null);
            mHorizontalNavigationGroup.removeView(mCategories);
            mCategories = null;
        } else {
            if (mEmptyCategoryView != null) {
                mHorizontalNavigationGroup.removeView(mEmptyCategoryView);
                mEmptyCategoryView = null;
            }
        }
    }

    /**
     * Clears and hides the list only when it has an adapter; the adapter itself stays, so
     * addTopicsList can reuse it.
     */
    protected void topicsListUncofigureData() {
        if (mTopicsListView != null) {
            TopicsAdapter adapter = (TopicsAdapter) mTopicsListView.getAdapter();
            if (adapter != null) {
                mTopicsListView.removeAllViewsInLayout();
                mTopicsListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null when the intent has no extras or no value under EXTRA_PUBLICATION_PATH.
     */
    protected String obtainPublicationPath() {
        String path = null;
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            path = extras.getString(EXTRA_PUBLICATION_PATH);
        }

        return path;
    }

    /**
     * Closes topics, highlights the contents button and starts the show animation unless the group
     * is already visible or animating; the strips are added when that animation starts.
     */
    protected void showHorizontalNavigation() {
        hideTopics(false);

        setContentButtonHighlight(true);

        if (mHorizontalNavigationGroup.getVisibility() != View.VISIBLE &&
                !isAnimationRunning(mHorizontalNavigationGroup)) {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.horizontal_navigation_group_show_animation);
            anim.setAnimationListener(horizontalNavigationGroupShow_animationListener);
            mHorizontalNavigationGroup.startAnimation(anim);
        }
    }

    /**
     * Does nothing when the group is gone or animating. Without animation the group is hidden and
     * its strips removed at once; with animation the same happens when the animation ends.
     */
    protected void hideHorizontalNavigation(boolean withoutAnimation) {
        if (mHorizontalNavigationGroup.getVisibility() != View.GONE &&
                !isAnimationRunning(mHorizontalNavigationGroup)) {
            if (withoutAnimation) {
                mHorizontalNavigationGroup.setVisibility(View.GONE);
                removeThumbs();
                removeCategories();
                setContentButtonHighlight(false);
            } else {
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.horizontal_navigation_group_hide_animation);
                anim.setAnimationListener(horizontalNavigationGroupHide_animationListener);
                mHorizontalNavigationGroup.startAnimation(anim);
            }
        }
    }

    /**
     * Toggles between showing navigation with the action bar and hiding both. Because
     * showActionBar also shows the navigation, the second request finds the show animation already
     * running and is skipped. Topics and search are closed in both directions.
     */
    protected void switchHorizontalNavigationVisibility() {
        boolean newValue = !isHorizontalNavigationVisible;
        if (newValue) {
            showHorizontalNavigation();
            showActionBar();
        } else {
            hideHorizontalNavigation(false);
            hideActionBar(false);
        }

        hideTopics(false);
        hideSearch(false, false);
        isHorizontalNavigationVisible = newValue;
    }

    /**
     * Jumps straight to the page with no smooth scroll.
     */
    protected void setViewPagerCurrentItem(int index) {
        mViewPagerView.setCurrentItem(index, false);
    }

    /**
     * Returns the index of the first entry whose category pages contain the page, or -1 when none
     * matches or no publication is loaded. The index counts every entry in the list, not only
     * category entries: with a non-category entry at 0 and a matching category at 2, the result is
     * 2.
     */
    protected int getCategoryVOIndexViaPageVO(PageVO pageVO) {
        int result = -1;

        if (!mPublicationStore.isPublication()) {
            return -1;
        }

        ArrayList<IEntry> categoriesArray = mPublicationStore.getPublicationVO().categories;
        for (int resultIndex = 0; resultIndex < categoriesArray.size(); ++resultIndex) {
            IEntry data = categoriesArray.get(resultIndex);
            if (data instanceof CategoryVO) {
                CategoryVO categoryVO = (CategoryVO) data;
                if (categoryVO.pages != null && categoryVO.pages.indexOf(pageVO) != -1) {
                    result = resultIndex;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Hides the status bar, the overlay, the navigation and the bottom bar. Without animation the
     * bottom bar is already gone before the final check, so its hide animation is skipped.
     */
    protected void hideActionBar(boolean withoutAnimation) {
        WindowAppearanceUtil.hideStatusBar(this);

        if (withoutAnimation) {
            mBottomBarFromHorizontalNavigationGroup.setVisibility(View.GONE);
            mOverlay.setVisibility(View.INVISIBLE);
        } else {
            Animation overlayHide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            overlayHide.setAnimationListener(overlayFadeOut_animationListener);
            mOverlay.startAnimation(overlayHide);
        }

        hideHorizontalNavigation(withoutAnimation);

        // check if are already hiding bottom bar from horizontal navigation group
        if (mBottomBarFromHorizontalNavigationGroup.getVisibility() != View.GONE &&
                !isAnimationRunning(mBottomBarFromHorizontalNavigationGroup)) {
            // Runs only when the bottom bar is shown and not already animating.
            hideBottomBarFromHorizontalNavigationGroup();
        }

    }

    /**
     * Starts the hide animation without checking visibility; the bottom bar becomes gone when the
     * animation ends.
     */
    protected void hideBottomBarFromHorizontalNavigationGroup() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.horizontal_navigation_group_hide_animation);
        anim.setAnimationListener(botomBarFromHorizontalNavigationGroupHide_animationListener);
        mBottomBarFromHorizontalNavigationGroup.startAnimation(anim);
    }

    /**
     * Refreshes the menu first so its items match the publication, then shows the status bar, the
     * navigation and the overlay. The overlay becomes visible when its fade starts.
     */
    @Override
    public void showActionBar() {
        refreshActionBar();

        WindowAppearanceUtil.showStatusBar(this);

        showHorizontalNavigation();

        Animation overlayShow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        overlayShow.setAnimationListener(overlayFadeIn_animationListener);
        mOverlay.startAnimation(overlayShow);

        // check if are already showing bottom bar from horizontal navigation group
        if (mBottomBarFromHorizontalNavigationGroup.getVisibility() != View.VISIBLE) {
            // Runs only when the bottom bar is not already visible; the bar becomes visible when
            // this animation starts.
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.horizontal_navigation_group_show_animation);
            anim.setAnimationListener(botomBarFromHorizontalNavigationGroupShow_animationListener);
            mBottomBarFromHorizontalNavigationGroup.startAnimation(anim);
        }
    }

    /**
     * Hides the navigation first, then starts the topics animation unless the list is already
     * visible or animating; the list is filled when the animation starts.
     */
    protected void showTopics() {
        hideHorizontalNavigation(false);

        if (mTopicsListView.getVisibility() != View.VISIBLE &&
                !isAnimationRunning(mTopicsListView)) {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.topics_show_animation);
            anim.setAnimationListener(topicsShow_animationListener);
            mTopicsListView.startAnimation(anim);
        }
    }

    protected void hideSearch(boolean withoutAnimation, boolean dispatch) {
        // The flag is cleared before collapsing so the empty query set by the collapse is not
        // searched, and so updateLayoutParamsOnSearchView restores the fill-parent width.
        isSearchViewCollapsed = false;
        if (mSearchView != null) {
            mSearchView.onActionViewCollapsed();
        }
        mTextSearchView.hide(withoutAnimation, dispatch);

        updateLayoutParamsOnSearchView();
    }

    /**
     * Does nothing without a list, when the list is already gone, or while it animates. Without
     * animation the list is cleared at once; otherwise it is cleared when the animation ends.
     */
    protected void hideTopics(boolean withoutAnimation) {
        if (mTopicsListView != null) {
            // check if are already hiding topics
            if (mTopicsListView.getVisibility() == View.GONE) {
                return;
            }

            if (!isAnimationRunning(mTopicsListView)) {
                if (withoutAnimation) {
                    topicsListUncofigureData();
                    mTopicsListView.setVisibility(View.GONE);
                } else {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.topics_hide_animation);
                    anim.setAnimationListener(topicsHide_animationListener);
                    mTopicsListView.startAnimation(anim);
                }
            }
        }
    }

    /**
     * Handles a pager page change. When a topics, thumbs or categories pick set the store first,
     * the pager move that follows is an echo: the flag is cleared and null returned so the store
     * is not set twice. For example, picking thumb 7 sets the store to 7, the pager then reports
     * 7, and this call only resets the flags.
     */
    protected PageVO pageSelected(int position) {
        PageVO result = null;

        if (invokedSelectingViaTopicsListView) {
            invokedSelectingViaTopicsListView = false;

            return result;
        }
        if (invokedSelectingViaThumbsListView || invokedSelectingViaCategoriesListView) {
            invokedSelectingViaThumbsListView = false;
            invokedSelectingViaCategoriesListView = false;

            return result;
        }

        // get page VO from position
        result = getPageVOFromPosition(position);
        // Otherwise the store is updated, which calls back onChangeCurrentPage.
        if (result != null) {
            mPublicationStore.setCurrentPage(result, position);
        }

        return result;
    }

    /**
     * The result is attached to the page model before the store is updated, so the page can use it
     * once it is shown.
     */
    protected PageVO pageSelected(TextSearchAdapter.TextSearchResultVO resultVO) {
        PageVO result = null;

        result = getPageVOFromPosition(resultVO.result.page);
        if (result != null) {
            result.setTextSearchResultVO(resultVO);
            mPublicationStore.setCurrentPage(result, resultVO.result.page);
        }

        return result;
    }

    /**
     * Returns null when the pager's data at that position is not a page.
     */
    protected PageVO getPageVOFromPosition(int position) {
        PageVO result = null;

        PagesAdapter adapter = (PagesAdapter) mViewPagerView.getAdapter();
        Object data = adapter.getDataFromPosition(position);
        if (data instanceof PageVO) {
            result = (PageVO) data;
        }

        return result;
    }

    /**
     * Shares only when both the message and the app name exist. Builds HTML holding the message,
     * two line breaks, then a link to the app's store page built from the package name; an empty
     * message leaves only the link. The HTML is turned into styled text, and the app name is the
     * subject.
     */
    protected void shareApp() {
        String message = getShareEmailBody();
        String appName = getAppName();

        if (message != null && appName != null) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);

            String appLink = "https://play.google.com/store/apps/details?id=" + getPackageName();

            StringBuilder buffer = new StringBuilder();
            buffer.append("<html>");
            if (message != null && message.length() > 0) {
                buffer.append(message);
                buffer.append("<br/>");
                buffer.append("<br/>");
            }
            buffer.append("<a href=\"" + appLink + "\">" + appLink + "</a>");
            buffer.append("</html>");

            sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(buffer.toString()));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
            sendIntent.setType("text/html");
            startActivity(sendIntent);
        }
    }

    @Override
    public void onPageLinkSelected(PageLinkVO pageLinkVO) {
        // The link value is used as a zero-based index into the store's pages; the store's
        // callback then moves the pager.
        PageVO selectedPageVO = mPublicationStore.getPages().get(pageLinkVO.value);
        mPublicationStore.setCurrentPage(selectedPageVO, pageLinkVO.value);
    }

    /**
     * Called by the store whenever the current page changes. Any pending delayed move is cancelled
     * first. On the first call the pager jumps at once. Later, if a strip is open, each open strip
     * scrolls to the page and a worker moves the pager 500 ms later; with no strip open the pager
     * moves at once. For example, picking thumb 12 scrolls both strips and jumps the pager to 12
     * half a second later.
     */
    @Override
    public void onChangeCurrentPage(PageVO pageVO, final int position) {
        boolean runViewPager = false;

        if (viewPagerThread != null) {
            if (!viewPagerThread.isInterrupted()) {
                viewPagerThread.interrupt();
                viewPagerThread = null;
            }
        }

        // Computed once and captured by both posted scrolls.
        final int categoryIndex = getCategoryVOIndexViaPageVO(pageVO);

        if (isFirstRun) {
            setViewPagerCurrentItem(position);
            if (mThumbs != null) {
                mThumbs.post(new Runnable() {
                    @Override
                    public void run() {
                        mThumbs.scrollToPosition(position);
                    }
                });
            }
            if (mCategories != null) {
                mCategories.post(new Runnable() {
                    @Override
                    public void run() {
                        mCategories.scrollToPosition(categoryIndex);
                    }
                });
            }

            isFirstRun = false;
        } else {
            if (mThumbs != null) {
                mThumbs.post(new Runnable() {
                    @Override
                    public void run() {
                        mThumbs.scrollToPosition(position);
                    }
                });
                runViewPager = true;
            }
            if (mCategories != null) {
                mCategories.post(new Runnable() {
                    @Override
                    public void run() {
                        mCategories.scrollToPosition(categoryIndex);
                    }
                });
                runViewPager = true;
            }

            // A thread still referenced here was already interrupted, so the pager is moved
            // directly instead of starting another worker.
            if (viewPagerThread == null && runViewPager) {
                viewPagerThread = new Thread(viewPagerRunnable);
                viewPagerThread.start();
            } else {
                setViewPagerCurrentItem(position);
            }

            // Page views are logged only after the first call.
            logPageViewStatistic(getProductIdentifier(), getProductName(), position);
        }
    }

    protected void logPageViewStatistic(String productIdentifier, String publicationName,
                                        int currentReadingPage) {
        // Logs only when both names are present and a manager already exists; the screen
        // orientation string is sent with the page.
        if (productIdentifier != null && publicationName != null && hasAnalyticsManager()) {
            getAnalyticsManager()
                    .logPageView(productIdentifier, publicationName, currentReadingPage, getScreenOrientation());
        }
    }

    protected void logImageGalleryStatistic(String productIdentifier, String publicationName,
                                            int currentReadingPage, GalleryVO galleryVO, boolean isFullScreen) {
        // isFullScreen is true when opened from the gallery activity and false when zoomed in
        // place.
        if (productIdentifier != null && publicationName != null && galleryVO != null &&
                hasAnalyticsManager()) {
            getAnalyticsManager().logImageGalleryView(productIdentifier,
                    publicationName, currentReadingPage, galleryVO.title, isFullScreen);
        }
    }

    protected void logImageSequenceStatistic(String productIdentifier, String publicationName,
                                             int currentReadingPage, ImageSequenceVO imageSequenceVO, boolean isFullScreen) {
        if (productIdentifier != null && publicationName != null && imageSequenceVO != null &&
                hasAnalyticsManager()) {
            getAnalyticsManager().logImageSequenceView(productIdentifier,
                    publicationName, currentReadingPage, imageSequenceVO.title, isFullScreen);
        }
    }

    protected void logHyperlinkStatistic(String productIdentifier, String publicationName,
                                         int currentReadingPage, HyperLinkVO hyperLinkVO) {
        if (productIdentifier != null && publicationName != null && hyperLinkVO != null &&
                hasAnalyticsManager()) {
            getAnalyticsManager().logLinkInvocation(productIdentifier,
                    publicationName, currentReadingPage, hyperLinkVO.title);
        }
    }

    protected void logVideoStatistic(String productIdentifier, String publicationName,
                                     int currentReadingPage, VideoVO videoVO) {
        if (productIdentifier != null && publicationName != null && videoVO != null &&
                hasAnalyticsManager()) {
            getAnalyticsManager().logVideoPlay(productIdentifier,
                    publicationName, currentReadingPage, videoVO.title);
        }
    }

    protected void logSoundEventStatistic(String productIdentifier, String publicationName,
                                          int currentReadingPage, SoundEvent soundEvent) {
        // Only events reporting the playing state are logged.
        if (productIdentifier != null && publicationName != null && soundEvent != null &&
                soundEvent.state == SoundZoneView.SoundZoneState.PLAYING && hasAnalyticsManager()) {
            getAnalyticsManager().logSoundPlay(productIdentifier,
                    publicationName, currentReadingPage, soundEvent.data.title);
        }
    }

    /**
     * Delivered by the event bus on the main thread; a single tap on a page toggles the
     * navigation.
     */
    public void onEventMainThread(PageSingleTapEvent e) {
        switchHorizontalNavigationVisibility();
    }

    public void onEventMainThread(SoundEvent e) {
        // log sound statistics
        logSoundEventStatistic(getProductIdentifier(), getProductName(), getCurrentReadingPage(), e);
    }

    @Override
    public void onViewPagerSwitchNavigationVisibility() {
        switchHorizontalNavigationVisibility();
    }

    @Override
    public void onSelected(HyperLinkVO data) {
        Intent internetIntent;
        // A target of "external", in any letter case, opens the link in another app; any other
        // target opens it in WebViewActivity under the "url" extra.
        if (!data.target.equalsIgnoreCase("external")) {
            internetIntent = new Intent(this, WebViewActivity.class);
            internetIntent.putExtra("url", data.url);
            startActivity(internetIntent);
        } else {
            internetIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(data.url));
            startActivity(internetIntent);
        }
        logHyperlinkStatistic(getProductIdentifier(), getProductName(), getCurrentReadingPage(), data);
    }

    @Override
    public void onSelected(ScrollViewVO scrollViewVO) {
        // A scroll zone selection only toggles the navigation.
        switchHorizontalNavigationVisibility();
    }

    @Override
    public void onSelected(GalleryVO data) {
        Intent intent = new Intent(this, GalleryActivity.class);
        // The gallery is handed over as a parcelable under the "GalleryParcelable" key.
        intent.putExtra("GalleryParcelable", new GalleryVO.GalleryParcelable(data));
        startActivity(intent);

        logImageGalleryStatistic(getProductIdentifier(), getProductName(), getCurrentReadingPage(), data, true);
    }

    @Override
    public void onZoom(GalleryVO data, ZoomManager.IZoom zoomView) {
        // A zone that already has a zoomer is zoomed out; otherwise the menu items are hidden and
        // the zone is zoomed in and logged as not full screen.
        if (zoomView.getZoomer() != null) {
            mZoomManager.zoomOut(zoomView);
        } else {
            hideMenuItems();
            mZoomManager.zoomIn(zoomView);
            logImageGalleryStatistic(getProductIdentifier(), getProductName(), getCurrentReadingPage(), data, false);
        }
    }

    @Override
    public void onSelected(VideoVO data) {
        Uri vuri = Uri.parse(data.src);
        String vhost = vuri.getHost();
        Intent intent = null;
        // Only external videos whose host contains one of the two listed domains open in another
        // app, so hosts such as www or mobile subdomains also match; all other videos play in
        // VideoActivity.
        if (data.external && vhost != null &&
                (vhost.indexOf("youtube.com") > -1 || vhost.indexOf("vimeo.com") > -1)) {
            intent = new Intent(Intent.ACTION_VIEW, vuri);
        } else {
            intent = new Intent(this, VideoActivity.class);
            intent.putExtra("VideoParcelable", new VideoVO.VideoVOParcelable(data));
        }

        // Logged before the activity starts.
        logVideoStatistic(getProductIdentifier(), getProductName(), getCurrentReadingPage(), data);

        startActivity(intent);
    }

    @Override
    public void onZoom(VideoVO data, ZoomManager.IZoom zoomView) {
        if (zoomView.getZoomer() != null) {
            mZoomManager.zoomOut(zoomView);
        } else {
            hideMenuItems();
            mZoomManager.zoomIn(zoomView);
        }

        // Unlike the gallery and image sequence zooms, the video is logged on both zoom in and
        // zoom out.
        logVideoStatistic(getProductIdentifier(), getProductName(), getCurrentReadingPage(), data);
    }

    @Override
    public void onSelected(AttachedDocumentVO attachedDocumentVO) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File attachedDocumentFile = new File(attachedDocumentVO.src);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The extension is everything after the last dot in the file name. Example:
        // "report.2024.pdf" gives "pdf". A name with no dot gives the whole name.
        String ext = attachedDocumentFile.getName().substring(attachedDocumentFile.getName().lastIndexOf(".") + 1);
        // An unknown extension yields a null MIME type, which is passed on as is.
        String type = mime.getMimeTypeFromExtension(ext);

        // The document is opened from a file URI in whichever app handles that type.
        intent.setDataAndType(Uri.fromFile(attachedDocumentFile), type);
        startActivity(intent);
    }

    @Override
    public void onSelected(ImageSequenceVO data) {
        Intent intent = new Intent(this, ImageSequenceActivity.class);
        // The sequence is handed over as a parcelable under the "imageSequenceParcelable" key.
        intent.putExtra("imageSequenceParcelable", new ImageSequenceVO.ImageSequenceVOParcelable(data));
        startActivity(intent);

        logImageSequenceStatistic(getProductIdentifier(), getProductName(), getCurrentReadingPage(), data, true);
    }

    @Override
    public void onZoom(ImageSequenceVO data, ZoomManager.IZoom zoomView) {
        if (zoomView.getZoomer() != null) {
            mZoomManager.zoomOut(zoomView);
        } else {
            hideMenuItems();
            mZoomManager.zoomIn(zoomView);

            logImageSequenceStatistic(getProductIdentifier(), getProductName(), getCurrentReadingPage(), data, false);
        }
    }

    @Override
    public void onTextSearchViewHide() {
        switchHorizontalNavigationVisibility();
    }

    @Override
    public void onTextSearchViewShow() {
        // The bottom bar hide runs even when the bar is already gone.
        hideHorizontalNavigation(false);
        hideBottomBarFromHorizontalNavigationGroup();
    }

    @Override
    public void onTextSearchItemResult(TextSearchAdapter.TextSearchResultVO textSearchResultVO) {
        // Saved so that reopening search scrolls the results back to this item.
        TextSearchManager.getInstance().setLastSearchItemPosition(textSearchResultVO.getItemPosition());
        pageSelected(textSearchResultVO);
        switchHorizontalNavigationVisibility();
    }

    /**
     * Back with any panel or the search view open toggles the navigation state; only with
     * everything closed does it go on to readerFinish.
     */
    private void decideOnTheReaderExit() {
        if (mTopicsListView.getVisibility() == View.VISIBLE ||
                mHorizontalNavigationGroup.getVisibility() == View.VISIBLE ||
                mTextSearchView.getVisibility() == View.VISIBLE ||
                (mSearchView != null && mSearchView.isShown())) {
            switchHorizontalNavigationVisibility();
        } else {
            readerFinish();
        }
    }

    /**
     * Maps the configuration orientation to the string sent with page views; anything else gives
     * "unknown".
     */
    protected String getScreenOrientation() {
        String orientation;
        int orientation_id = getResources().getConfiguration().orientation;
        if (orientation_id == Configuration.ORIENTATION_PORTRAIT) {
            orientation = "portrait";
        } else if (orientation_id == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "landscape";
        } else {
            orientation = "unknown";
        }

        return orientation;
    }

    /**
     * Works only when a view has focus. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown
     * with SHOW_FORCED.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A view counts as animating while it has an animation attached that has not ended; show and
     * hide calls use this to avoid restarting a running animation.
     */
    private boolean isAnimationRunning(View view) {
        return view != null && view.getAnimation() != null && !view.getAnimation().hasEnded();
    }

    /**
     * Uses the top of the window's visible display frame as the status bar height.
     */
    private int getStatusBarHeight() {
        return getWindowRectangle().top;
    }

    private int getActionBarHeight() {
        int result = 0;

        TypedValue tv = new TypedValue();
        // The action bar size attribute is found by name in the app package; when the theme does
        // not resolve it the height is 0. For example 56dp at density 2.0 gives 112 pixels.
        int id = getResources().getIdentifier("actionBarSize", "attr", getPackageName());
        if (getTheme().resolveAttribute(id, tv, true)) {
            result = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        return result;
    }

    private boolean isLargeLayout() {
        // Read by name so the value can differ by resource qualifier; the app must define this
        // boolean.
        int id = getResources().getIdentifier("is_large_layout", "bool", getPackageName());
        return getResources().getBoolean(id);
    }

    private boolean isLandscapeLayout() {
        int id = getResources().getIdentifier("is_landscape_layout", "bool", getPackageName());
        return getResources().getBoolean(id);
    }

    private Rect getWindowRectangle() {
        Rect rectgle = new Rect();
        Window window = getWindow();
        // Fills the rectangle with the part of the window not covered by system decorations.
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        return rectgle;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //    PROTECTED METHODS
    //////////////////////////////////////////////////////////////////////////////////////////////
    protected String getProductIdentifier() {
        // The package name serves as the product identifier in analytics.
        return getPackageName();
    }

    protected String getProductName() {
        return getAppName();
    }

    /**
     * Looks up app_name by name; returns null when it is missing, which also stops sharing and
     * analytics logging.
     */
    protected String getAppName() {
        int res;
        String appName = null;
        res = getResources().getIdentifier("app_name", "string", getPackageName());
        if (res > 0) {
            appName = getResources().getString(res);
        }

        return appName;
    }

    /**
     * Returns page 0 when the store is gone.
     */
    protected int getCurrentReadingPage() {
        return mPublicationStore == null ? 0 : mPublicationStore.getCurrentPagePosition();
    }

    /**
     * The body text used by shareApp; returning null turns sharing off.
     */
    protected abstract String getShareEmailBody();

    /**
     * Called lazily by getAnalyticsManager; returning null turns analytics off.
     */
    protected abstract AnalyticsManager instantiateAnalyticsManager();

    //////////////////////////////////////////////////////////////////////////////////////////////
    //    PRIVATE & PROTECTED FIELDS
    //////////////////////////////////////////////////////////////////////////////////////////////
    protected boolean invokedSelectingViaTopicsListView;
    /**
     * Each flag is raised by a list pick just before it sets the store, and cleared by
     * pageSelected when the pager echoes that move.
     */
    protected boolean invokedSelectingViaCategoriesListView = false;
    protected boolean invokedSelectingViaThumbsListView = false;

    //////////////////////////////////////////////////////////////////////////////////////////////
    //    EVENT LISTENERS
    //////////////////////////////////////////////////////////////////////////////////////////////
    private View.OnClickListener overlay_clickListener = new View.OnClickListener() {
        // Tapping the dimming overlay toggles the navigation state, which closes the open panels.
        @Override
        public void onClick(View v) {
            switchHorizontalNavigationVisibility();
        }
    };

    private AdapterView.OnItemClickListener topicsListView_itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The topic's page value is used as a zero-based index into the store's pages.
            Object item = parent.getItemAtPosition(position);
            TopicVO topicVO = null;
            if (item instanceof TopicVO) {
                topicVO = (TopicVO) item;
            }

            if (topicVO != null) {
                int pageIndex = topicVO.page;

                PageVO pageVO = null;
                if (mPublicationStore.isPublication()) {
                    pageVO = mPublicationStore.getPages().get(pageIndex);
                }

                // Raised before the store is set so the pager's echo of this move is ignored.
                invokedSelectingViaTopicsListView = true;

                if (pageVO != null) {
                    mPublicationStore.setCurrentPage(pageVO, pageIndex);
                }
            }
        }
    };

    /**
     * Only page selection is used; scroll progress and state changes are ignored.
     */
    private ViewPager.OnPageChangeListener viewPager_pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            pageSelected(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private HorizontalSnappingRecyclerView.OnItemSelectedListener categoriesListView_itemSelectedListener = new HorizontalSnappingRecyclerView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(RecyclerView.Adapter listView, View itemView, int position) {
            // Picking a category jumps to the first page listed in that category; its index is
            // found by searching the store's pages.
            CategoriesAdapter adapter = (CategoriesAdapter) listView;
            IEntry item = adapter.getItemAtPosition(position);

            if (item instanceof CategoryVO) {
                CategoryVO categoryVO = (CategoryVO) item;
                if (categoryVO.pages != null) {
                    PageVO pageVO = categoryVO.pages.get(0);
                    // Raised before the store is set so the pager's echo of this move is ignored.
                    invokedSelectingViaCategoriesListView = true;

                    // get the page index
                    int pageIndex = mPublicationStore.getPages().indexOf(pageVO);
                    mPublicationStore.setCurrentPage(pageVO, pageIndex);
                }
            }
        }
    };

    private HorizontalSnappingRecyclerView.OnItemSelectedListener thumbsListView_itemSelectedListener = new HorizontalSnappingRecyclerView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(RecyclerView.Adapter listView, View itemView, int position) {
            // The strip's position is passed to the store as the page index, since the thumbs
            // adapter lists the pages in order.
            ThumbsAdapter adapter = (ThumbsAdapter) listView;
            PageVO item = adapter.getItemAtPosition(position);
            if (item instanceof PageVO) {
                PageVO pageVO = (PageVO) item;

                // Raised before the store is set so the pager's echo of this move is ignored.
                invokedSelectingViaThumbsListView = true;
                if (mPublicationStore != null) {
                    mPublicationStore.setCurrentPage(pageVO, position);
                }
            }
        }
    };

    // show publication home
    private View.OnClickListener coverImageButton_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPublicationStore != null) {
                // Goes back to the first page, index 0.
                PageVO firstPage = mPublicationStore.getPages().get(0);
                mPublicationStore.setCurrentPage(firstPage, 0);
            }
        }
    };

    private View.OnClickListener contentsButton_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The contents button only opens the navigation; it does not close it.
            showHorizontalNavigation();
        }
    };

    private View.OnClickListener shareAppButton_onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            shareApp();
        }
    };

    private Animation.AnimationListener botomBarFromHorizontalNavigationGroupHide_animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The bottom bar stays visible while it slides out and becomes gone only at the end.
            mBottomBarFromHorizontalNavigationGroup.setVisibility(View.GONE);
        }
    };

    private Animation.AnimationListener overlayFadeOut_animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The overlay stays visible during the fade and becomes invisible only at the end.
            mOverlay.setVisibility(View.INVISIBLE);
        }
    };

    private Animation.AnimationListener overlayFadeIn_animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // Made visible at the start so the fade in can be seen.
            mOverlay.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    };

    private Animation.AnimationListener botomBarFromHorizontalNavigationGroupShow_animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // Made visible at the start so the slide in can be seen.
            mBottomBarFromHorizontalNavigationGroup.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    };

    private Animation.AnimationListener horizontalNavigationGroupHide_animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The strips are removed only after the slide out ends, so they stay visible while the
            // group moves.
            removeThumbs();
            removeCategories();
            mHorizontalNavigationGroup.setVisibility(View.GONE);
            setContentButtonHighlight(false);
        }
    };

    private Animation.AnimationListener horizontalNavigationGroupShow_animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // Categories are added before thumbs so that, since addView appends, the categories
            // row sits above the thumbs row.
            addCategories();
            addThumbs();

            mHorizontalNavigationGroup.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    };

    private Animation.AnimationListener topicsShow_animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // Highlights the topics icon and fills the list as the animation begins, so the
            // content is there while it slides in.
            setMenuItemHighlight(mTopicsMenuItem, true);

            addTopicsList();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    };

    private Animation.AnimationListener topicsHide_animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // The icon loses its highlight at the start; the list is cleared and hidden only when
            // the animation ends.
            setMenuItemHighlight(mTopicsMenuItem, false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            topicsListUncofigureData();
        }
    };

}
