package com.brisanor.android.ve;

import com.brisanor.android.AppTestBase;
import com.brisanor.android.ve.ui.ViewerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SmokeTest extends AppTestBase {
    @Test
    public void starts() {
        ViewerActivity a = Robolectric.buildActivity(ViewerActivity.class).setup().get();
        System.out.println("STARTED " + a);
    }
}
