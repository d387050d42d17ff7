/*
 * Hosts the info screen as a fragment in its own activity. Creation registers the activity as
 * current with the application manager, binds the layout to a view model, hides the action bar and
 * adds the fragment. When the delegate callback reports that the info screen was closed, the
 * viewer activity is brought back to the front. Resume, pause and start are reported to the
 * application manager.
 */
package com.brisanor.android.ve.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brisanor.android.cmn.managers.ApplicationManager;
import com.brisanor.android.cmn.utils.WindowAppearanceUtil;
import com.brisanor.android.ve.R;
import com.brisanor.android.ve.databinding.InfoScreenActivityLayoutBinding;
import com.brisanor.android.ve.interfaces.IInfoScreenDelegate;
import com.brisanor.android.ve.ui.fragments.InfoScreenFragment;
import com.brisanor.android.ve.viewmodels.InfoScreenActivityViewModel;

public class InfoScreenActivity extends BaseAppCompatActivity implements IInfoScreenDelegate
{
   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // Set again in onStart, so the manager also points here after the activity returns from the
      // background.
      ApplicationManager.getInstance().setCurrentActivity(this);

      // Setup data binding.
      InfoScreenActivityLayoutBinding binding = DataBindingUtil.setContentView(this,
                                                                               R.layout.info_screen_activity_layout);
      binding.setViewModel(new InfoScreenActivityViewModel(this));

      // Hide action bar.
      WindowAppearanceUtil.hideActionBar(this);

      showInfoScreen();
   }

   @Override
   public void onCloseInfoScreen()
   {
      // Return back to viewer activity.
      Intent intent = new Intent(this, ViewerActivity.class);
      // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing ViewerActivity in the
      // task, this one included, instead of stacking a new viewer on top.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
   }

   public void showInfoScreen()
   {
      // Add the info screen fragment only if it is not shown yet.
      if(getSupportFragmentManager().findFragmentByTag(InfoScreenFragment.class.getSimpleName()) == null)
      {
         InfoScreenFragment infoScreenFragment = new InfoScreenFragment();
         getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, infoScreenFragment, InfoScreenFragment.class.getSimpleName()).commit();
      }
   }

   @Override
   protected void onResume()
   {
      super.onResume();
      ApplicationManager.getInstance().activityResumed();
   }

   @Override
   protected void onPause()
   {
      super.onPause();
      ApplicationManager.getInstance().activityPaused();
   }

   @Override
   protected void onStart()
   {
      super.onStart();
      ApplicationManager.getInstance().setCurrentActivity(this);
   }
}
