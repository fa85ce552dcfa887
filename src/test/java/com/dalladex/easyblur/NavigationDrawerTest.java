/*
 * Checks that tapping the NavigationDrawer screen's menu button opens its drawer from the start
 * edge. The drawer slides open as an animation, so the test cannot assert straight after the
 * click. settle draws the whole window and advances the main looper in turns until the slide has
 * finished, and only then does the second check run.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    @Test
    public void menuButtonOpensTheDrawer() {
        NavigationDrawer activity = Robolectric.setupActivity(NavigationDrawer.class);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        activity.menuButton.performClick();
        // Without settling, the drawer can still be mid-slide and isDrawerOpen would report false.
        settle(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
    }

    /** Draws the window frame by frame, as the screen would, so the drawer's slide runs. */
    static void settle(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        // Math.max(1, ...) keeps the bitmap at least 1 x 1, since createBitmap rejects a zero
        // width or height when the window has no size yet.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        // Forty rounds of one drawn frame and 20 ms of looper time advance the clock 800 ms in
        // all, giving the slide frames to run through.
        for (int i = 0; i < 40; i++) {
            root.draw(new android.graphics.Canvas(frame));
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }
}
