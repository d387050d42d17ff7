/*
 * The screen the library returns to on logout. It binds its layout to a view model and builds an
 * options menu with info and feedback entries. When an authentication event reports a login, it
 * switches to the library activity. While resumed it is registered on the default EventBus, which
 * delivers authentication and feedback-close events to the onEventMainThread methods on the main
 * thread. The action bar is hidden for feedback on small screens and for the fragment form of the
 * info screen, and shown again when those close. Lifecycle calls are reported to the application
 * manager.
 */
package com.brisanor.android.ve.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.brisanor.android.cmn.events.FeedbackScreenCloseEvent;
import com.brisanor.android.cmn.managers.ApplicationManager;
import com.brisanor.android.cmn.utils.WindowAppearanceUtil;
import com.brisanor.android.lcmn.LibraryActivity;
import com.brisanor.android.lcmn.events.AuthenticationStatusChangedEvent;
import com.brisanor.android.lcmn.managers.CoverpageDialogFragmentsManager;
import com.brisanor.android.lcmn.models.database.ApplicationConfiguration;
import com.brisanor.android.lcmn.stores.ApplicationConfigurationStore;
import com.brisanor.android.ve.R;
import com.brisanor.android.ve.databinding.ViewerActivityLayoutBinding;
import com.brisanor.android.ve.interfaces.IInfoScreenDelegate;
import com.brisanor.android.ve.managers.ViewerDexApplication;
import com.brisanor.android.ve.ui.fragments.InfoScreenFragment;
import com.brisanor.android.ve.viewmodels.ViewerActivityViewModel;

import de.greenrobot.event.EventBus;

public class ViewerActivity extends BaseAppCompatActivity implements IInfoScreenDelegate
{
   private ViewerActivityViewModel mViewerActivityViewModel;

   /**
    * Menu item for info screen.
    */
   private MenuItem mInfoMenuItem;

   /**
    * Set in onCreateOptionsMenu and null until the menu exists, which setMenuItemsVisibility
    * checks for.
    */
   private MenuItem mFeedbackItem;

   /**
    * Login logo image view.
    */
   private ImageView mLoginImageView;

   /**
    * Reads a configuration from the store on every call, with no caching. setMenuItemsVisibility
    * ignores a null result.
    */
   private ApplicationConfiguration getAppConfig()
   {
      return ViewerDexApplication.getInstance().getEntity(ApplicationConfigurationStore.class).anyApplicationConfiguration();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      ApplicationManager.getInstance().setCurrentActivity(this);

      // Setup data binding.
      mViewerActivityViewModel = new ViewerActivityViewModel(this);
      ViewerActivityLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.viewer_activity_layout);
      binding.setViewer(mViewerActivityViewModel);

      // Kept so onConfigurationChanged can reset its drawable.
      mLoginImageView = (ImageView)binding.getRoot().findViewById(R.id.loginLogoImageView);

      // Requests the orientation a second time, since BaseAppCompatActivity.onCreate already did
      // so through super.onCreate.
      initScreenOrientation();

      // Runs last, once the view model is attached to the binding.
      mViewerActivityViewModel.initialize();
   }

   @Override
   protected void initScreenOrientation()
   {
      super.initScreenOrientation();
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig)
   {
      super.onConfigurationChanged(newConfig);
      // Reloading the drawable lets the resource qualifiers of the new configuration, such as
      // orientation, pick a different logo variant.
      mLoginImageView.setImageResource(R.drawable.login_logo);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
      getMenuInflater().inflate(R.menu.viewer, menu);
      mInfoMenuItem = menu.findItem(R.id.action_info);
      mFeedbackItem = menu.findItem(R.id.action_feedback);
      LibraryActivity.setMenuItemHighlight(this, mInfoMenuItem, false);
      // mFeedbackItem must be assigned before this call, because visibility is applied to it.
      setMenuItemsVisibility(getAppConfig());
      return super.onCreateOptionsMenu(menu);
   }

   /**
    * Shows the feedback item only when the configuration enables feedback.
    */
   protected void setMenuItemsVisibility(ApplicationConfiguration applicationConfiguration)
   {
      if ( applicationConfiguration != null && mFeedbackItem != null)
      {
         mFeedbackItem.setVisible(applicationConfiguration.getFeedbackEnabled());
      }
   }

   /**
    * Only called between onResume and onPause, while registered, so logins reported while paused
    * are not seen here.
    */
   public void onEventMainThread(AuthenticationStatusChangedEvent event)
   {
      // Open library activity.
      if (event.isUserLoggedIn)
      {
         // Move activity to library.
         startLibraryActivity();
      }
   }

   public void onEventMainThread(FeedbackScreenCloseEvent event)
   {
      // Show action bar.
      WindowAppearanceUtil.showActionBar(this);
   }

   public void startLibraryActivity()
   {
      Intent intent = new Intent(this, ViewerLibraryActivity.class);
      // CLEAR_TOP reuses an existing library activity in the task and finishes the activities
      // above it.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      // true marks the item as handled. Only unknown ids fall back to the superclass result.
      boolean returnValue = true;
      switch (item.getItemId())
      {
         case R.id.action_info:
            showInfoScreen();
            break;
         case R.id.action_feedback:
         {
            // On small screens the feedback screen appears without the action bar, and
            // FeedbackScreenCloseEvent shows it again.
            boolean isLargeScreen = getResources().getBoolean(R.bool.is_large_layout);
            if (!isLargeScreen)
            {
               // Hide action bar on small screens.
               WindowAppearanceUtil.hideActionBar(this);
            }
            CoverpageDialogFragmentsManager.showFeedback();
         }
            break;
         default:
            returnValue = super.onOptionsItemSelected(item);
            break;
      }
      return returnValue;
   }

   /**
    * The info menu item opens the separate activity. showInfoScreenAsFragment is the in-place form
    * and uses the same tag that onCloseInfoScreen looks up.
    */
   public void showInfoScreen()
   {
      Intent infoIntent = new Intent(this, InfoScreenActivity.class);
      startActivity(infoIntent);
   }

   public void showInfoScreenAsFragment()
   {
      // Add the info screen fragment only if it is not shown yet.
      if(getSupportFragmentManager().findFragmentByTag(InfoScreenFragment.class.getSimpleName()) == null)
      {
         WindowAppearanceUtil.hideActionBar(this);
         InfoScreenFragment infoScreenFragment = new InfoScreenFragment();
         getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, infoScreenFragment, InfoScreenFragment.class.getSimpleName()).commit();
      }
   }

   @Override
   public void onCloseInfoScreen()
   {
      // Show action bar.
      WindowAppearanceUtil.showActionBar(this);
      Fragment fragment = getSupportFragmentManager().findFragmentByTag(InfoScreenFragment.class.getSimpleName());
      // Removes the fragment only if the tag still maps to an info screen. Otherwise only the
      // action bar is restored.
      if (fragment != null && fragment instanceof InfoScreenFragment)
      {
         getSupportFragmentManager().beginTransaction().remove(fragment).commit();
      }
   }

   @Override
   protected void onResume()
   {
      super.onResume();

      // Registering in onResume and unregistering in onPause keep the two calls balanced, because
      // greenrobot EventBus throws when a subscriber registers twice.
      EventBus.getDefault().register(this);
      ApplicationManager.getInstance().activityResumed();
   }

   @Override
   protected void onPause()
   {
      super.onPause();

      EventBus.getDefault().unregister(this);
      ApplicationManager.getInstance().activityPaused();
   }

   @Override
   protected void onStart()
   {
      super.onStart();
      ApplicationManager.getInstance().setCurrentActivity(this);
   }
}
