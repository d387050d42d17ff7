/*
 * A base activity that asks for a screen orientation right after the platform's own creation step,
 * chosen by the is_large_layout boolean resource. Subclasses inherit the call and may override it.
 */
package com.brisanor.android.ve.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.brisanor.android.ve.R;

public class BaseAppCompatActivity extends AppCompatActivity
{
   /**
    * Subclasses that call super.onCreate get the orientation request with no extra code.
    */
   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      initScreenOrientation();
   }

   protected void initScreenOrientation()
   {
      // Large screens follow the sensor in every orientation, small screens stay in portrait.
      if (getResources().getBoolean(R.bool.is_large_layout))
      {
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
      }
      else
      {
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
   }

}
