/*
 * Specializes the shared library activity for the viewer. For a guest, the login item shows a
 * close icon and logs out, and the back-as-home action does the same. A logout event returns the
 * user to ViewerActivity. Only the login menu item stays visible. Sync is delegated to the viewer
 * sync manager, and read publications are recorded in the downloaded-publication store. Automatic
 * deletion of publications runs at most once per activity instance, after the first successful
 * sync that reported changes.
 */
package com.brisanor.android.ve.ui;

import android.content.Intent;
import android.os.Bundle;

import com.brisanor.android.lcmn.LibraryActivity;
import com.brisanor.android.lcmn.events.AuthenticationStatusChangedEvent;
import com.brisanor.android.lcmn.events.PublicationReadEvent;
import com.brisanor.android.lcmn.events.SyncEvent;
import com.brisanor.android.lcmn.models.database.ApplicationConfiguration;
import com.brisanor.android.lcmn.stores.ApplicationConfigurationStore;
import com.brisanor.android.ve.R;
import com.brisanor.android.ve.managers.ViewerDexApplication;
import com.brisanor.android.ve.managers.ViewerSyncManager;
import com.brisanor.android.ve.managers.authentication.ViewerAuthenticationManager;
import com.brisanor.android.ve.stores.DownloadedPublicationStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewerLibraryActivity extends LibraryActivity
{
   /**
    * Static, but assigned in onCreate before super.onCreate runs, so it is already set if
    * base-class creation reaches performSync.
    */
   private static Logger logger;

   private ViewerAuthenticationManager mAuthManager;

   /**
    * Gate read by performAutomaticDeletePublications. It is set only just before the call in the
    * sync handler and cleared after every call, so calls from anywhere else do nothing.
    */
   private boolean mRunAutomaticDeletePublications = false;

   /**
    * Latched after the first successful sync with changes and never reset, so later syncs skip
    * deletion for this instance.
    */
   private boolean mAutomaticDeletePublicationsWasPerformed = false;

   private ViewerAuthenticationManager getAuthManager()
   {
      // Looked up lazily and cached. The configuration, by contrast, is fetched fresh on every
      // getAppConfig call.
      if (mAuthManager == null)
         mAuthManager = ViewerDexApplication.getInstance().getEntity(ViewerAuthenticationManager.class);

      return mAuthManager;
   }

   private ApplicationConfiguration getAppConfig()
   {
      ApplicationConfigurationStore appConfigStore = ViewerDexApplication.getInstance().getEntity(ApplicationConfigurationStore.class);
      return appConfigStore.anyApplicationConfiguration();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      logger = LoggerFactory.getLogger(this.getClass());
      super.onCreate(savedInstanceState);
   }

   @Override
   protected void onLoginMenuSelected()
   {
      // For a guest, selecting the item logs out instead of running the base login action.
      if (getAuthManager().isGuestLogged(getAppConfig()))
      {
         getAuthManager().logout();
      }
      else
      {
         super.onLoginMenuSelected();
      }
   }

   @Override
   protected void onBackPressedAsHome()
   {
      onLoginMenuSelected(); // for viewer this is same as login.
   }

   @Override
   protected void startFlow(Bundle savedInstanceState)
   {
      // Ignores savedInstanceState and always calls hotStart.
      hotStart();
   }

   @Override
   protected void performSync()
   {
      logger.info("Calling sync on Sync manager.");
      // Launch sync.
      ViewerDexApplication.getInstance().getEntity(ViewerSyncManager.class).performSync();
   }

   /**
    * Only the login item is visible in the viewer library.
    */
   @Override
   protected void setMenuItemsVisibility(ApplicationConfiguration conf)
   {
      if (mLoginButtonMenuItem != null)
      {
         mLoginButtonMenuItem.setVisible(true);
      }
      if (mSubscriptionItem != null)
      {
         mSubscriptionItem.setVisible(false);
      }
      if (mInfoScreenItem != null)
      {
         mInfoScreenItem.setVisible(false);
      }
      if (mRestorePurchasesItem != null)
      {
         mRestorePurchasesItem.setVisible(false);
      }
      if (mFeedbackItem != null)
      {
         mFeedbackItem.setVisible(false);
      }
      if (mSettingsItem != null)
      {
         mSettingsItem.setVisible(false);
      }
   }

   @Override
   protected int getLoginButtonIconResId(boolean isLoggedIn)
   {
      // Override login/close image.
      return getAuthManager().isGuestLogged(getAppConfig()) ? R.drawable.ic_close : super.getLoginButtonIconResId(isLoggedIn);
   }

   @Override
   public void onEventMainThread(SyncEvent event)
   {
      // Example: a first sync with success and changesCount 3 runs deletion and latches the flag.
      // A later sync with 5 changes then skips it, and a sync with 0 changes never triggers it.
      // The base handler runs in every case.
      if (event.success && event.changesCount > 0 && !mAutomaticDeletePublicationsWasPerformed)
      {
         mRunAutomaticDeletePublications = true;
         performAutomaticDeletePublications();
         mAutomaticDeletePublicationsWasPerformed = true;
      }
      super.onEventMainThread(event);
   }

   @Override
   public void onEventMainThread(PublicationReadEvent event)
   {
      super.onEventMainThread(event);

      // Add downloaded publication to store.
      DownloadedPublicationStore downloadedPublicationStore =
         ViewerDexApplication.getInstance().getEntity(DownloadedPublicationStore.class);
      // Runs after super, so the base handling of the read comes first.
      downloadedPublicationStore.insertOrReplaceDownloadedPublication(event.publication);
   }

   @Override
   protected void updateLoginItemHighlightByAuthStatusChanged(boolean isUserLoggedIn)
   {
      // Only highlight on login, not on logout.
      if (isUserLoggedIn)
         super.updateLoginItemHighlightByAuthStatusChanged(isUserLoggedIn);
   }

   @Override
   protected void performAutomaticDeletePublications()
   {
      // Override existing behavior.
      if (mRunAutomaticDeletePublications)
         super.performAutomaticDeletePublications();
      // Cleared even when not set, so each time the flag is set it allows exactly one deletion
      // run.
      mRunAutomaticDeletePublications = false;

   }

   @Override
   protected void onAuthenticationStatusChangedEvent(AuthenticationStatusChangedEvent event)
   {
      super.onAuthenticationStatusChangedEvent(event);
      if (!event.isUserLoggedIn)
      {
         // Move to viewer activity.
         Intent intent = new Intent(this, ViewerActivity.class);
         // CLEAR_TOP reuses an existing ViewerActivity and finishes this library activity above
         // it.
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(intent);

      }

   }

   @Override
   protected void updateActionBar()
   {
      super.updateActionBar();

      // Update title for guest viewer as default.
      if (getAuthManager().isGuestLogged(getAppConfig()))
      {
         getSupportActionBar().setTitle(ApplicationConfigurationStore.getApplicationName(this));
      }
      else
      {
         // Users who are not guests see their user name as the title.
         getSupportActionBar().setTitle(getAuthManager().getUsername());
      }
   }
}
