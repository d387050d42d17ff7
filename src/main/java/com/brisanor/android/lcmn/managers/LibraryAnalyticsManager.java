/*
 * Supplies the concrete SDK calls behind AnalyticsManager's protected hooks, using the Flurry
 * agent for sessions and events and Google Analytics for trackers and event hits. The hook
 * signatures type the Google Analytics objects as plain Object, so each hook here casts them back
 * to GoogleAnalytics, Tracker or HitBuilders.EventBuilder, and any other object fails with
 * ClassCastException. Both keys are read on every call from the stored application configuration,
 * through the provider given to the constructor. A key comes back null when the store returns no
 * configuration.
 */
package com.brisanor.android.lcmn.managers;

import android.content.Context;

import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.cmn.managers.AnalyticsManager;
import com.brisanor.android.lcmn.models.database.ApplicationConfiguration;
import com.brisanor.android.lcmn.stores.ApplicationConfigurationStore;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

/**
 * Analytics manager of the library: the hooks of AnalyticsManager over the Flurry agent and Google
 * Analytics. The keys come from the stored application configuration.
 */
public class LibraryAnalyticsManager extends AnalyticsManager {

    public LibraryAnalyticsManager(IAbstractApplication provider) {
        super(provider);
    }

    /**
     * Looks the store up through the provider on each call, so a configuration stored after
     * construction is seen by the next key request.
     */
    private ApplicationConfiguration getApplicationConfiguration() {
        return getProvider().getEntity(ApplicationConfigurationStore.class).anyApplicationConfiguration();
    }

    @Override
    protected String provideFlurryKey() {
        // A missing configuration gives a null key rather than an exception, and that null goes to
        // the caller unchanged.
        ApplicationConfiguration conf = getApplicationConfiguration();
        return conf != null ? conf.getFlurryKey() : null;
    }

    @Override
    protected String provideGAKey() {
        ApplicationConfiguration conf = getApplicationConfiguration();
        return conf != null ? conf.getGaKey() : null;
    }

    @Override
    protected void flurryAgentInit(Context context, String flurryKey) {
        FlurryAgent.init(context, flurryKey);
    }

    @Override
    protected void flurryAgentStartSession(Context context) {
        FlurryAgent.onStartSession(context);
    }

    @Override
    protected boolean isFlurryAgentSessionActive() {
        // Asks the Flurry agent itself, so the answer reflects the agent's own session state and
        // not any flag kept here.
        return FlurryAgent.isSessionActive();
    }

    @Override
    protected void flurryAgentEndSession(Context context) {
        FlurryAgent.onEndSession(context);
    }

    @Override
    protected void flurryAgentLogEvent(String eventName, Map<String, String> params) {
        FlurryAgent.logEvent(eventName, params);
    }

    /**
     * The instance is returned as Object; provideNewGoogleAnalyticsTracker casts it back to
     * GoogleAnalytics, so it must receive the object returned here.
     */
    @Override
    protected Object provideGoogleAnalytics(Context ctx) {
        return GoogleAnalytics.getInstance(ctx);
    }

    @Override
    protected Object provideNewGoogleAnalyticsTracker(Object ga, String gaTrackingId) {
        // The returned Tracker is what the timeout, screen-name, exception-reporting and send
        // hooks expect as their Object argument.
        return ((GoogleAnalytics) ga).newTracker(gaTrackingId);
    }

    @Override
    protected void setGoogleAnalyticsTrackerTimeout(Object tracker, int sessionTimeout) {
        ((Tracker) tracker).setSessionTimeout(sessionTimeout);
    }

    @Override
    protected void setGoogleAnalyticsScreenName(Object tracker, String screenName) {
        ((Tracker) tracker).setScreenName(screenName);
    }

    @Override
    protected void setGoogleAnalyticsExceptionReporting(Object tracker, boolean enabled) {
        ((Tracker) tracker).enableExceptionReporting(enabled);
    }

    @Override
    protected void googleAnalyticsTrackerSend(Object tracker, Map<String, String> params) {
        ((Tracker) tracker).send(params);
    }

    /**
     * Both makeParams overloads build on this, and they pass the product identifier as the
     * category, so a call with product "X" produces a hit whose category is "X".
     */
    @Override
    protected Object makeBuilder(String category, String action, String label) {
        return new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label);
    }

    @Override
    protected Map<String, String> makeParams(String productId, String action, String label) {
        return ((HitBuilders.EventBuilder) makeBuilder(productId, action, label)).build();
    }

    @Override
    protected Map<String, String> makeParams(String productId, String action, String label, long value) {
        // Like the three-argument form, but it sets the event value before build(), so the map
        // carries category, action, label and value.
        return ((HitBuilders.EventBuilder) makeBuilder(productId, action, label)).setValue(value).build();
    }
}
