/*
 * Tests the HandCropView activity under Robolectric with native graphics. Each test builds the
 * screen over a generated photo, feeds it synthetic touch sequences, presses done and then
 * advances the main looper. It then checks the CanvasActivity intent that was started, the cut-out
 * PNG on disk, or the latest toast. Every test builds the activity through screen or start, so the
 * media store provider is always registered first. The result of done is only checked after the
 * looper has been idled for a fixed time, so those idle calls must stay ahead of the assertions.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.dalladex.easyblur.blurpackage.HandCropView;
import com.dalladex.easyblur.host.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandCropViewTest {

    /**
     * setup() runs the whole lifecycle, so the returned activity is already resumed and its views
     * exist.
     */
    static HandCropView start(String dir) {
        return screen(dir).get();
    }

    /**
     * The provider is registered before setup() so it exists when the lifecycle callbacks run. dir
     * is the folder passed as image_Uri, and the tests later look for files inside that folder by
     * name.
     */
    static ActivityController<HandCropView> screen(String dir) {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandCropView.class)
                .putExtra("image_Uri", dir).putExtra("removeWatermark", "no");
        return Robolectric.buildActivity(HandCropView.class, intent).setup();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same instant and metaState is 0, so only the action and
        // the coordinates differ between events.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Traces a square around (60..200, 60..200) with `steps` points on each side, then lifts. */
    static void trace(View view, int steps) {
        // With steps 8, each side advances 140 / 8 = 17.5 px per event, giving 32 MOVE events
        // between the DOWN and the UP. With steps 2 there are only 8 moves of 70 px each.
        long t = SystemClock.uptimeMillis();
        int[][] corners = {{60, 60}, {200, 60}, {200, 200}, {60, 200}, {60, 60}};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 60, 0));
        for (int c = 0; c < 4; c++) {
            for (int i = 1; i <= steps; i++) {
                // Linear interpolation from corner c toward corner c + 1. When i equals steps the
                // point lands exactly on the next corner, so the fifth entry of corners exists
                // only as the end of the last side, closing the square back at (60, 60).
                float x = corners[c][0] + (corners[c + 1][0] - corners[c][0]) * i / (float) steps;
                float y = corners[c][1] + (corners[c + 1][1] - corners[c][1]) * i / (float) steps;
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        // The lift happens at (62, 70), close to the start point rather than on the last MOVE
        // position.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 62, 70, 0));
    }

    @Test
    public void doneCutsOutTheTracedSubjectForTheBlurScreen() throws Exception {
        // CanvasActivityTest.photo returns the folder that holds temp_img_1.png filled with the
        // given colour.
        HandCropView activity = start(CanvasActivityTest.photo("temp_img_1.png", Color.RED));
        trace(activity.cropView, 8);
        activity.doneButton.performClick();
        // Idling 2500 ms of looper time lets the delayed work started by done run before the
        // started intent is read.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CanvasActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("no", next.getStringExtra("removeWatermark"));
        // The cut-out is read as temp_img1.png, with no underscore, from the folder named in
        // image_Uri. The untouched original, temp_img_1.png, is expected in the folder given by
        // imageToShare-uri1.
        Bitmap cutOut = BitmapFactory.decodeStream(new FileInputStream(new File(next.getStringExtra("image_Uri"), "temp_img1.png")));
        // (130, 130) is the centre of the traced square, so it keeps the photo's red. (5, 5) lies
        // outside the trace and must be fully transparent.
        assertEquals(Color.RED, cutOut.getPixel(130, 130));
        assertEquals(0, Color.alpha(cutOut.getPixel(5, 5)));
        assertTrue(new File(next.getStringExtra("imageToShare-uri1"), "temp_img_1.png").exists());
    }

    @Test
    public void shortTraceIsRejected() throws Exception {
        HandCropView activity = start(CanvasActivityTest.photo("temp_img_1.png", Color.RED));
        // Two steps per side gives only 8 MOVE events; the screen must refuse this trace with a
        // toast and start no next screen.
        trace(activity.cropView, 2);
        activity.doneButton.performClick();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals("Please crop it properly", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void traceStartingOffThePhotoCutsOnlyTheTrace() throws Exception {
        HandCropView activity = start(CanvasActivityTest.photo("temp_img_1.png", Color.RED));
        // DOWN lands at (60, 290), away from the stroke. The moves then run diagonally from (200,
        // 60) to (80, 180) in 5 px steps, where i = 24 gives the final (80, 180), and the lift is
        // at that same point.
        touch(activity.cropView, MotionEvent.ACTION_DOWN, 60, 290);
        for (int i = 0; i <= 24; i++) {
            touch(activity.cropView, MotionEvent.ACTION_MOVE, 200 - i * 5, 60 + i * 5);
        }
        touch(activity.cropView, MotionEvent.ACTION_UP, 80, 180);
        activity.doneButton.performClick();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        String dir = shadowOf(activity).getNextStartedActivity().getStringExtra("image_Uri");
        Bitmap cutOut = BitmapFactory.decodeStream(new FileInputStream(new File(dir, "temp_img1.png")));
        assertEquals(0, Color.alpha(cutOut.getPixel(10, 10)));
        assertTrue(Color.alpha(cutOut.getPixel(113, 177)) > 0);
    }

    @Test
    public void resetViewTakesTheNextTouchAsFirstPoint() throws Exception {
        HandCropView activity = start(CanvasActivityTest.photo("temp_img_1.png", Color.RED));
        trace(activity.cropView, 2);
        // After resetView the old trace, which began at (60, 60), must be dropped, so the next
        // DOWN becomes firstPoint.
        activity.cropView.resetView();
        touch(activity.cropView, MotionEvent.ACTION_DOWN, 100, 120);
        assertEquals(new Point(100, 120), activity.cropView.firstPoint);
    }

    @Test
    public void missingPhotoClosesTheScreen() throws Exception {
        // The path points to a file named none in the cache directory that was never written, and
        // the activity must already be finishing once setup() returns.
        assertTrue(start(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none").getPath()).isFinishing());
    }

    @Test
    public void orientationTimerRunsOnlyWhileResumed() throws Exception {
        // The controller is kept so the test can pause and resume the activity.
        ActivityController<HandCropView> screen = screen(CanvasActivityTest.photo("temp_img_1.png", Color.RED));
        screen.pause();
        screen.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Thread.sleep waits on the real clock, not looper time, so this checks a timer that fires
        // in real time. While paused, the requested landscape must survive 700 ms; after resume it
        // must be back to unspecified within 700 ms.
        Thread.sleep(700);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.get().getRequestedOrientation());
        screen.resume();
        Thread.sleep(700);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, screen.get().getRequestedOrientation());
    }

    @Test
    public void leavingRightAfterDoneDoesNotCrash() throws Exception {
        ActivityController<HandCropView> screen = screen(CanvasActivityTest.photo("temp_img_1.png", Color.RED));
        trace(screen.get().cropView, 8);
        screen.get().doneButton.performClick();
        // Only 600 ms is idled before the activity is destroyed, so the done work is still
        // pending. The further 2000 ms after destroy must neither throw nor start the next screen.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void failedSaveStaysOnTheCropScreen() throws Exception {
        String dir = CanvasActivityTest.photo("temp_img_1.png", Color.RED);
        // A directory created under the cut-out's file name makes writing temp_img1.png fail. The
        // screen must then show the save-failure toast and stay where it is.
        assertTrue(new File(dir, "temp_img1.png").mkdir());
        HandCropView activity = start(dir);
        trace(activity.cropView, 8);
        activity.doneButton.performClick();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
