/*
 * Checks the launcher activity's life from start to back key under Robolectric. At start it asks
 * for permissions with request code 100 and keeps the screen on. It shows the web app view with a
 * splash image on top and removes the splash after about two seconds. It clears the keep-screen-on
 * flag on pause and finishes when the back key is pressed.
 */
package com.QuareTo.integrate;

import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calrino.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.dcloud.common.DHInterface.IWebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewTest {

    @Test
    public void startShowsSplashThenTheWebAppAndKeepsTheScreenOnWhileInFront() {
        ActivityController<MyWebView> controller = Robolectric.buildActivity(MyWebView.class).setup();
        MyWebView activity = controller.get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // 100 is the request code the launcher is expected to use for its permission request.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Runs the queued main-looper tasks, so the web view and the progress dialog exist before
        // they are checked.
        AppHarness.idle();
        View main = root.getChildAt(0);
        assertTrue(main instanceof IWebview);
        assertEquals(View.VISIBLE, main.getVisibility());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        // By now the dialog is hidden and shows the final progress of 100 out of 100.
        assertEquals("100/100", shadowOf(progress).getMessage().toString());
        assertTrue(root.getChildAt(1) instanceof ImageView);
        // 2100 ms of app time lets the splash's delayed removal run, after which only the web view
        // is left.
        AppHarness.run(2100);
        assertEquals(1, root.getChildCount());

        controller.pause();
        // Pausing must clear the flag so the screen can sleep while the activity is not in front.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        controller.resume();
        // the entry proxy leaves the back key to the activity's default, which closes it
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
