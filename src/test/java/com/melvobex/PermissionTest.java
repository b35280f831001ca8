/*
 * Follows MainActivity's permission flow. When the overlay permission can't be confirmed, a prompt
 * comes first and the runtime request waits for it. After a permission result, the current grant
 * state decides between starting the SDK and asking again for what is still missing.
 */
package com.melvobex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    /** Starts where the overlay permission can't be confirmed: the prompt shows, nothing is asked yet. */
    private MainActivity startWithoutOverlay() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        ShadowContextImpl context = Shadow.extract(controller.get().getBaseContext());
        // Removed before setup, so the activity finds no app-ops service while it is created.
        context.removeSystemService(Context.APP_OPS_SERVICE);
        MainActivity activity = controller.setup().get();
        assertEquals("悬浮权限提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        return activity;
    }

    private static String[] requested(Activity activity) {
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    }

    @Test
    public void overlayPromptContinueRequestsThePermissions() {
        MainActivity activity = startWithoutOverlay();
        // The neutral button skips the settings page and goes straight to the request.
        Game.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertArrayEquals(Game.PERMISSIONS, requested(activity));
    }

    @Test
    public void overlayPromptOpensTheSettingsAndRequestsOnReturn() {
        MainActivity activity = startWithoutOverlay();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button shows a toast and opens the overlay settings for a result, while the
        // prompt stays up.
        Game.click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("请打开显示悬浮窗开关!", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        // The result must come back under this request code.
        assertEquals(11111, settings.requestCode);
        assertTrue(dialog.isShowing());
        // Any result code will do: coming back dismisses the prompt and, after idle, requests the
        // permissions.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Game.idle();
        assertFalse(dialog.isShowing());
        assertArrayEquals(Game.PERMISSIONS, requested(activity));
    }

    /** The grant state decides, not grantResults: here they always say granted. */
    @Test
    public void grantedPermissionsStartTheSdkAndDeniedOnesAreAskedForAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the first two are granted, so three remain missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Arrays.copyOf(Game.PERMISSIONS, 2));
        // Request code 1, with grantResults all 0, which equals PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1, Game.PERMISSIONS, new int[5]);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Missing grants bring up the permission prompt, and the SDK is not started.
        assertEquals("权限提示", shadowOf(dialog).getTitle());
        assertFalse(Game.logged("yx", "sdk init success"));
        Game.click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button asks again only for the three missing ones, in their original order.
        assertArrayEquals(Arrays.copyOfRange(Game.PERMISSIONS, 2, 5), requested(activity));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Game.PERMISSIONS);
        // With all five granted, the same result starts the SDK.
        activity.onRequestPermissionsResult(1, Game.PERMISSIONS, new int[5]);
        assertTrue(Game.logged("yx", "sdk init success"));
    }
}
