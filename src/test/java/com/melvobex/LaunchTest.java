/*
 * Starts MainActivity from the launch intent the package manager gives for the app's package, as a
 * launcher would. It checks that the app's own Application subclass is in use, llGame is visible
 * and Game's five permissions are requested.
 */
package com.melvobex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvobex.x5webview.H5Application;
import com.xingyu.cqsf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsTheAppAndAsksForThePermissions() {
        // Resolving through the package manager ties the test to the manifest's launcher entry for
        // this package.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.xingyu.cqsf");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(activity.getApplication() instanceof H5Application);
        assertTrue(activity.findViewById(R.id.llGame).isShown());
        assertArrayEquals(Game.PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
