/*
 * Checks CircleBlur, which shows a 320 px photo blurred except for a sharp shape. Each check
 * renders getScreenShot and samples points with BlurPhoto.sharp. open builds the screen from
 * BlurPhoto.intent and idles the main looper so the first blur is drawn. shot idles again before
 * every capture, because the shape buttons put in a new overlay that needs a layout pass. The
 * probe points are chosen by their distance from the centre (160, 160) against the circle radius
 * and the oval and square sizes given in the Javadoc.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The 320 px photo opens blurred with a sharp circle of radius 80 at its centre; the portrait and
 * landscape ovals measure 120 x 180 and 180 x 120, the square 150.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleBlurTest {

    private CircleBlur open() throws Exception {
        CircleBlur screen = Robolectric.buildActivity(CircleBlur.class, BlurPhoto.intent(CircleBlur.class, 320)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Lays out the overlay a shape button has just put in, then captures the picture. */
    private static Bitmap shot(CircleBlur screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getScreenShot();
    }

    @Test
    public void theShapeButtonsPickTheSharpShape() throws Exception {
        CircleBlur screen = open();
        // (100, 172) is about 61 px from the centre, inside radius 80. (92, 92) is about 96 px
        // away, so it is blurred under the circle but within the 150 px square, whose edge is at
        // 85.
        assertTrue(BlurPhoto.sharp(shot(screen), 100, 172));
        assertFalse(BlurPhoto.sharp(shot(screen), 92, 92));
        screen.squareButton.performClick();
        assertTrue(BlurPhoto.sharp(shot(screen), 92, 92));
        screen.portraitButton.performClick();
        Bitmap portrait = shot(screen);
        // The portrait oval is 120 x 180. (164, 80) is 80 px above centre, within the half-height
        // of 90. (76, 172) is 84 px to the side, beyond the half-width of 60. The landscape oval
        // swaps both results.
        assertTrue(BlurPhoto.sharp(portrait, 164, 80));
        assertFalse(BlurPhoto.sharp(portrait, 76, 172));
        screen.landscapeButton.performClick();
        Bitmap landscape = shot(screen);
        assertFalse(BlurPhoto.sharp(landscape, 164, 80));
        assertTrue(BlurPhoto.sharp(landscape, 76, 172));
        screen.circleButton.performClick();
        // Back on the circle, (92, 92) falls outside again.
        assertFalse(BlurPhoto.sharp(shot(screen), 92, 92));
    }

    @Test
    public void theSharpShapeMovesWithTheFinger() throws Exception {
        CircleBlur screen = open();
        long t = SystemClock.uptimeMillis();
        // Dragging from the centre to (240, 240) moves the shape 80 px each way. (284, 284) is
        // then about 62 px from the new centre and sharp, while (100, 172) is about 156 px away
        // and blurred.
        screen.tutorialView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 160, 0));
        screen.tutorialView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 240, 240, 0));
        Bitmap moved = shot(screen);
        assertFalse(BlurPhoto.sharp(moved, 100, 172));
        assertTrue(BlurPhoto.sharp(moved, 284, 284));
    }

    @Test
    public void theBlurSliderSetsTheStrength() throws Exception {
        CircleBlur screen = open();
        // (300, 300) lies about 198 px from the centre, well outside the circle, so it shows the
        // starting blur.
        assertFalse(BlurPhoto.sharp(shot(screen), 300, 300));
        screen.blurSeekBar.setProgress(2);
        // setProgress does not call onStopTrackingTouch, so the test calls it to mimic releasing
        // the slider. At progress 2 the outside point counts as sharp.
        shadowOf(screen.blurSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(screen.blurSeekBar);
        assertTrue(BlurPhoto.sharp(shot(screen), 300, 300));
    }

    @Test
    public void doneSavesThePictureWithoutTheHandleAndStartsTheEditor() throws Exception {
        CircleBlur screen = open();
        screen.doneButton.performClick();
        // handedOn reads the picture handed to the editor. The centre stays sharp and the corner
        // blurred.
        Bitmap saved = BlurPhoto.handedOn(screen);
        assertTrue(BlurPhoto.sharp(saved, 164, 164));
        assertFalse(BlurPhoto.sharp(saved, 300, 300));
    }

    /** Another app on top when the save ends: the editor is not started, but the progress dialog closes. */
    @Test
    public void doneWhileAwayClosesTheProgressDialog() throws Exception {
        CircleBlur screen = open();
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
        // setTasks reports another package's activity at the top of the running tasks, the
        // situation the Javadoc describes.
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
        screen.doneButton.performClick();
        // Runs the UI thread at most 30 times, stopping once the progress dialog has closed.
        for (int i = 0; i < 30 && screen.progressDialog.isShowing(); i++) {
            BlurPhoto.runUiThread();
        }
        assertFalse(screen.progressDialog.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void backShowsTheExitPanelAndYesCloses() throws Exception {
        CircleBlur screen = open();
        // Back only shows the exit panel; yes then finishes the screen.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, screen.exitActivityLayout.getVisibility());
        screen.findViewById(R.id.yes).performClick();
        assertTrue(screen.isFinishing());
    }
}
