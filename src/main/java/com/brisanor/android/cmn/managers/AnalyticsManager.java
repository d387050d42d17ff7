/*
 * Sends app events to two analytics back ends, Flurry and Google Analytics, through abstract hooks
 * that a subclass implements; this class holds only the control flow and the parameter building.
 * onStartActivity records the current context and screen, initialises Flurry once and starts a
 * session, and onStopActivity ends that session. Each log method builds a Flurry parameter map
 * under an event name, then a Google Analytics map through makeParams, which goes to
 * sendGoogleAnalyticsEvent. That method lazily creates one tracker and tags it with the current
 * screen name. Every public method does nothing while getFlurryKey yields null, so Google
 * Analytics is skipped as well, and it is also skipped until a context has been stored.
 */
package com.brisanor.android.cmn.managers;

import android.content.Context;

import com.brisanor.android.cmn.AbstractApplicationEntity;
import com.brisanor.android.cmn.ReaderActivity;
import com.brisanor.android.cmn.interfaces.IAbstractApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Common base class for Analytics manager entity.
 * This entity serves as wrapper for Flurry Agent class.
 */
public abstract class AnalyticsManager extends AbstractApplicationEntity {


    /**
     * Typed as Object, so only the subclass hooks know its real type; it is created by
     * getGoogleAnalyticsTracker and reused after that.
     */
    private Object tracker;
    /**
     * A null result from provideFlurryKey is not cached, so each getFlurryKey call asks
     * provideFlurryKey again until it returns a non-null key.
     */
    private String mFlurryKey;
    public AnalyticsManager(IAbstractApplication provider)
    {
        super(provider);
    }
    public static String EVENT_NAME                   = "EventName";

    /**
     * Parameter keys shared by the Flurry maps that the log methods build.
     */
    public static String KEY_ISSUE_TITLE              = "issue-title";
    public static String KEY_ID                       = "id";
    public static String KEY_PAGE_INDEX               = "page_index";
    public static String KEY_FULLSCREEN               = "fullscreen";


    /**
     * Holds the last context passed to onStartActivity or onStopActivity; sendGoogleAnalyticsEvent
     * sends nothing while it is null.
     */
    private Context                                   mContext;
    protected Context getContext()
    {
        return mContext;
    }

    /**
     * Only onStartActivity sets this, unlike mContext, so after onStopActivity the tracker still
     * reports the screen that was last started.
     */
    private Context                                   mCurrentScreen;

    /**
     * Set only after flurryAgentInit has run with a non-null key, so the init happens at most once
     * per manager.
     */
    private boolean                                   mWasFlurryAgentInitialized;

    /**
     * Flurry hooks: the subclass makes the actual calls, and this class decides when to call them.
     */
    protected abstract  void flurryAgentInit(Context context, String flurryKey);

    protected abstract void flurryAgentStartSession(Context context);

    protected abstract boolean isFlurryAgentSessionActive();

    protected abstract void flurryAgentEndSession(Context context);

    protected abstract void flurryAgentLogEvent(String eventName, Map<String, String> params);

    /**
     * Google Analytics hooks. A tracker is built from provideGoogleAnalytics and
     * provideNewGoogleAnalyticsTracker, then configured and sent through the setter and send
     * hooks.
     */
    protected abstract String provideGAKey();
    protected abstract Object makeBuilder(String category, String action, String label);

    protected abstract String provideFlurryKey();

    protected abstract Object provideNewGoogleAnalyticsTracker(Object ga, String gaTrackingId);

    protected abstract Object provideGoogleAnalytics(Context ctx);

    protected abstract  void setGoogleAnalyticsTrackerTimeout(Object tracker, int sessionTimeout);

    protected abstract  void setGoogleAnalyticsScreenName(Object tracker, String screenName);

    protected abstract  void googleAnalyticsTrackerSend(Object tracker, Map<String, String> params);

    /**
     * Builds the map that is sent to Google Analytics. The log methods pass the product id, an
     * action from GoogleAnalyticsContract.Action and a label such as "Title | page 4".
     */
    protected abstract  Map<String,String> makeParams(String productId, String action, String label);

    protected abstract  Map<String,String> makeParams(String productId, String action, String label, long value);

    protected abstract  void setGoogleAnalyticsExceptionReporting(Object tracker, boolean enabled);

    /**
     * Event names passed to flurryAgentLogEvent by the log methods below.
     */
    public static String EVENT_NAME_PAGE_VIEW                       = "PageView";
    public static String EVENT_NAME_ISSUE_VIEW                      = "IssueView";
    public static String EVENT_NAME_IMAGE_GALLERY_VIEW              = "ImageGalleryView";
    public static String EVENT_NAME_IMAGE_SEQUENCE_VIEW             = "ImageSequenceView";
    public static String EVENT_NAME_VIDEO_PLAY                      = "VideoPlay";
    public static String EVENT_NAME_SOUND_PLAY                      = "SoundPlay";
    public static String EVENT_NAME_LINK_INVOKED                    = "LinkInvoked";
    public static String EVENT_NAME_ISSUE_DOWNLOAD                  = "IssueDownload";
    public static String EVENT_NAME_PREVIEW_PAGES_VIEW              = "PreviewPagesView";
    public static String EVENT_NAME_ISSUE_PURCHASE                  = "IssuePurchase";
    public static String EVENT_NAME_SUBSCRIPTION_PURCHASE           = "SubscriptionPurchase";
    public static String EVENT_NAME_SOCIAL_SHARING                  = "SocialSharing";


    /*
     * Google Analytics constants.
     */
    private static class GoogleAnalyticsContract {
        public static class Category {
            private static String PURCHASES = "purchases";
        }

        /**
         * Action values passed to makeParams; each log method uses one of them.
         */
        public static class Action {
            public static String PREVIEW = "preview";
            public static String DOWNLOAD = "download";
            public static String READ = "read";
            public static String GALLERY_VIEW = "gallery_view";
            public static String VIDEO_PLAY = "video_play";
            public static String SOUND_PLAY = "sound_play";
            public static String IMAGE_SEQUENCE_MOVE = "image_sequence_move";
            public static String HYPERLINK_TAP = "hyperlink_tap";
            public static String PAGELINK_TAP = "pagelink_tap";
            public static String SOCIAL_SHARING = "social_sharing";
            public static String SUBSCRIPTIONS = "subsriptions";
            public static String ISSUE_PURCHASE = "issue_purchase";
        }
    }
    /**
     * Every public method checks this before doing any work, and a null key turns off Flurry and
     * Google Analytics reporting alike.
     */
    protected String getFlurryKey(){

        if(mFlurryKey == null) {
            mFlurryKey = provideFlurryKey();
        }
        return mFlurryKey;
    }

    /**
     * A ReaderActivity, or any subclass of it, reports "Reader". Any other context reports its
     * simple class name, so a MainActivity gives "MainActivity", and a null context gives
     * "Unknown".
     */
    private String getScreenName(Context context)
    {
        String screenName = "Unknown";

        if(context != null)
        {
            if (context instanceof ReaderActivity)
            {
                screenName = "Reader";
            }
            else
            {
                screenName = context.getClass().getSimpleName();
            }
        }

        return screenName;
    }

    private void initFluryAgentIfNeeded(Context ctx)
    {
        // A null key leaves the flag false, so init is tried again on the next onStartActivity.
        if (!mWasFlurryAgentInitialized)
        {
            if (getFlurryKey() != null)
            {

                flurryAgentInit(ctx, getFlurryKey());
                mWasFlurryAgentInitialized = true;
            }
        }
    }

    protected Object getGoogleAnalyticsTracker(Context ctx)
    {
        // The tracker is created at most once; later calls skip this block and only refresh the
        // screen name below. With no tracker yet and a null ctx, nothing is created.
        if (tracker == null && ctx != null)
        {
            String gaTrackingId = null;
            // If provideGAKey throws, the method returns null and tracker stays unset, so the next
            // call tries again.
            try
            {
                gaTrackingId = provideGAKey();
            }
            catch (Exception ex)
            {
                return null;
            }
            // A null or empty id also skips creation and leaves tracker null for a later retry.
            if (gaTrackingId != null && gaTrackingId.length() > 0)
            {
                Object ga = provideGoogleAnalytics(ctx);
                tracker = provideNewGoogleAnalyticsTracker(ga, gaTrackingId);
                setGoogleAnalyticsTrackerTimeout(tracker, 300);
                setGoogleAnalyticsExceptionReporting(tracker, true);
            }
            else
            {
                return null;
            }
        }

        // The screen name is set again on every call, so each event is credited to the context
        // last passed to onStartActivity.
        if(mCurrentScreen != null)
        {
            setGoogleAnalyticsScreenName(tracker, getScreenName(mCurrentScreen));
        }

        return tracker;
    }

    /**
     * This method will start Flurry session for specific context.
     * @param context
     */
    public void onStartActivity(Context context)
    {
        // Both fields must be set before any logging, so that later Google Analytics events find a
        // context and a screen name.
        mContext = context;
        /*
         * Keeps track of context that is currently visible.
         * We obtain screen name from it for Google Analytics
         * so this must be remembered and passed to tracker.
         */
        mCurrentScreen = context;
        // Init has to come before the session start, and both are skipped while the key is null.
        initFluryAgentIfNeeded(context);
        if(getFlurryKey() != null)
        {
            flurryAgentStartSession(context);
        }

    }

    /**
     * Place this method in respective Activity's onStop.
     * @param context valid <code>Context</code> instance.
     */
    public void onStopActivity(Context context)
    {
        mContext = context;
        // The end hook is called only when the subclass reports an active session, so a stop
        // without a session makes no end call.
        if(getFlurryKey() != null && isFlurryAgentSessionActive()) {
            flurryAgentEndSession(context);
        }
    }

    /**
     * Logs event as issue view.
     * @param productIdentifier Product store id.
     * @param issueTitle Issue to which this page belongs to.
     * @param pageIndex Page index.
     * @param deviceOrientation Device orientation.
     */
    public void logPageView(String productIdentifier, String issueTitle, int pageIndex, String deviceOrientation)
    {
        if(getFlurryKey() != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(KEY_ID, productIdentifier);
            params.put(KEY_ISSUE_TITLE, issueTitle);
            params.put(KEY_PAGE_INDEX, String.valueOf(pageIndex));
            params.put("device-orientation", deviceOrientation);
            // Page views are logged under EVENT_NAME_ISSUE_VIEW, with the page index converted to
            // text.
            flurryAgentLogEvent(EVENT_NAME_ISSUE_VIEW, params);
            // Label example: issueTitle "Spring" with pageIndex 4 gives "Spring | page 4". This
            // runs after the Flurry call and sends only if a context and a tracker exist.
            sendGoogleAnalyticsEvent(makeParams(productIdentifier, GoogleAnalyticsContract.Action.READ, issueTitle + " | " + "page " + pageIndex));


        }
    }

    /**
     * Log image gallery view.
     * @param productIdentifier Product store id.
     * @param issueTitle Issue to which this gallery belongs to.
     * @param pageIndex Page index.
     * @param imageGalleryTitle Image gallery title.
     * @param isFullscreen Fullscreen flag.
     */
    public void logImageGalleryView(String productIdentifier, String issueTitle, int pageIndex, String imageGalleryTitle, boolean isFullscreen)
    {
        if(getFlurryKey() != null) {
            // Flurry receives the fullscreen flag as the text "yes" or "no" rather than as a
            // boolean.
            String mode = "no";
            if(isFullscreen)
            {
                mode = "yes";
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put(KEY_ID, productIdentifier);
            params.put(KEY_ISSUE_TITLE, issueTitle);
            params.put(KEY_PAGE_INDEX, String.valueOf(pageIndex));
            params.put("image-gallery-title", imageGalleryTitle);
            params.put(KEY_FULLSCREEN, mode);
            flurryAgentLogEvent(EVENT_NAME_IMAGE_GALLERY_VIEW, params);

            // The gallery label uses the gallery title rather than the issue title, so gallery
            // "Maps" on page 2 gives "Maps | page 2".
            sendGoogleAnalyticsEvent(makeParams(productIdentifier, GoogleAnalyticsContract.Action.GALLERY_VIEW, imageGalleryTitle + " | " + "page " + pageIndex));
        }
    }

    /**
     * Log image sequence view.
     * @param productIdentifier Product store id.
     * @param issueTitle Issue to which this image sequence belongs to.
     * @param pageIndex Page index.
     * @param imageSequenceTitle Image sequence title.
     * @param isFullscreen Fullscreen flag.
     */
    public void logImageSequenceView(String productIdentifier, String issueTitle, int pageIndex, String imageSequenceTitle, boolean isFullscreen)
    {
        if(getFlurryKey() != null) {
            String mode = "no";
            if(isFullscreen)
            {
                mode = "yes";
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put(KEY_ID, productIdentifier);
            params.put(KEY_ISSUE_TITLE, issueTitle);
            params.put(KEY_PAGE_INDEX, String.valueOf(pageIndex));
            params.put("image-sequence-title", imageSequenceTitle);
            params.put(KEY_FULLSCREEN, mode);
            flurryAgentLogEvent(EVENT_NAME_IMAGE_SEQUENCE_VIEW, params);

            // Image sequence views go to Google Analytics under the IMAGE_SEQUENCE_MOVE action,
            // labelled with the sequence title and the page.
            sendGoogleAnalyticsEvent(makeParams(productIdentifier,GoogleAnalyticsContract.Action.IMAGE_SEQUENCE_MOVE, imageSequenceTitle + " | " + "page " + pageIndex));
        }

    }

    /**
     * Log link invocation activity.
     * @param productIdentifier Product store id.
     * @param issueTitle Issue to which this link belongs to.
     * @param pageIndex Page index.
     * @param linkTitle Link title.
     */
    public void logLinkInvocation(String productIdentifier, String issueTitle, int pageIndex, String linkTitle)
    {
        if(getFlurryKey() != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(KEY_ID, productIdentifier);
            params.put(KEY_ISSUE_TITLE, issueTitle);
            params.put(KEY_PAGE_INDEX, String.valueOf(pageIndex));
            params.put("link-title", linkTitle);
            flurryAgentLogEvent(EVENT_NAME_LINK_INVOKED, params);

            // Link invocations go to Google Analytics as HYPERLINK_TAP, labelled "linkTitle | page
            // N".
            sendGoogleAnalyticsEvent(makeParams(productIdentifier, GoogleAnalyticsContract.Action.HYPERLINK_TAP, linkTitle + " | " + "page " + pageIndex));
        }
    }

    /**
     * Log video play activity.
     * @param productIdentifier Product store id.
     * @param issueTitle Issue to which this video belongs to.
     * @param pageIndex Page index.
     * @param videoTitle Video title.
     */
    public void logVideoPlay(String productIdentifier, String issueTitle, int pageIndex, String videoTitle)
    {
        if(getFlurryKey() != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(KEY_ID, productIdentifier);
            params.put(KEY_ISSUE_TITLE, issueTitle);
            params.put(KEY_PAGE_INDEX, String.valueOf(pageIndex));
            params.put("video-title", videoTitle);
            flurryAgentLogEvent(EVENT_NAME_VIDEO_PLAY, params);

            // Video plays use the VIDEO_PLAY action, labelled with the video title and the page.
            sendGoogleAnalyticsEvent(makeParams(productIdentifier, GoogleAnalyticsContract.Action.VIDEO_PLAY, videoTitle + " | " + "page " + pageIndex));
        }
    }

    /**
     * Log sound play activity.
     * @param productIdentifier Product store id.
     * @param issueTitle Issue to which this sound belongs to.
     * @param pageIndex Page index.
     * @param soundTitle Sound title.
     */
    public void logSoundPlay(String productIdentifier, String issueTitle, int pageIndex, String soundTitle)
    {
        if(getFlurryKey() != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(KEY_ID, productIdentifier);
            params.put(KEY_ISSUE_TITLE, issueTitle);
            params.put(KEY_PAGE_INDEX, String.valueOf(pageIndex));
            params.put("sound-title", soundTitle);
            flurryAgentLogEvent(EVENT_NAME_SOUND_PLAY, params);

            // Sound plays use the SOUND_PLAY action, labelled with the sound title and the page.
            sendGoogleAnalyticsEvent(makeParams(productIdentifier, GoogleAnalyticsContract.Action.SOUND_PLAY, soundTitle + " | " + "page " + pageIndex));
        }
    }

    /**
     * Log social sharing activity.
     * @param productId Product store id.
     * @param issueTitle Issue that user decided to share.
     * @param serviceType Service type used to share.
     */
    public void logSocialSharing(String productId, String issueTitle, String serviceType)
    {
        if(getFlurryKey() != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(AnalyticsManager.KEY_ID, productId);
            params.put(AnalyticsManager.KEY_ISSUE_TITLE, issueTitle);
            // Sharing events carry no page index, and the service type on its own is the Google
            // Analytics label.
            params.put("service-type", serviceType);

            flurryAgentLogEvent(AnalyticsManager.EVENT_NAME_SOCIAL_SHARING, params);

            sendGoogleAnalyticsEvent(makeParams(productId, GoogleAnalyticsContract.Action.SOCIAL_SHARING, serviceType));

        }
    }

    /**
     * The tracker is fetched twice, once to test it and once to send. After the first call creates
     * or finds it, the second returns the same cached tracker and sets the same screen name again.
     */
    private void sendGoogleAnalyticsEvent(Map<String,String> map)
    {
        if (mContext != null && getGoogleAnalyticsTracker(mContext) != null)
        {
            googleAnalyticsTrackerSend(getGoogleAnalyticsTracker(mContext), map);
        }
    }
}
