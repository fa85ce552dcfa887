/*
 * Tests the ImageEraser activity and its ImageEraserView. start writes two solid photos into one
 * folder and opens the screen with that folder as both crop_image and image_Uri. The tests pick a
 * tool by clicking its button, draw short vertical strokes and read pixels back from the static
 * ImageEraserView.mEditImage. Undo and redo depend on snapshots that may not be stored when the
 * stroke ends. For that reason some tests poll UndoArray, and others make Robolectric run async
 * tasks on the calling thread with ShadowPausedAsyncTask.overrideExecutor.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEraserTest {

    static ImageEraser start() throws Exception {
        // temp_img_erase.png, in red, is the image being edited. The green temp_img_auto.png is
        // written to the same folder, and the repair test expects its colour to come back.
        String dir = CanvasActivityTest.photo("temp_img_erase.png", Color.RED);
        CanvasActivityTest.photo("temp_img_auto.png", Color.GREEN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEraser.class)
                .putExtra("crop_image", dir).putExtra("image_Uri", dir);
        ImageEraser activity = Robolectric.buildActivity(ImageEraser.class, intent).setup().get();
        // The view is drawn once before any touch so it has a laid-out frame to work against.
        CanvasActivityTest.draw(activity.eraserView);
        return activity;
    }

    /** Touches the view from (x, y1) to (x, y2); the tool works 100 px above the finger. */
    static void touch(View view, int x, int y1, int y2) {
        // Sends three events: DOWN at y1, one MOVE at the integer midpoint, and UP at y2. For
        // example, touch(view, 80, 150, 250) goes 150, 200, 250, and with the tool 100 px above
        // the finger it covers y 50 to 150 at x 80. That is why the tests check pixel (80, 100).
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y2, 0));
        CanvasActivityTest.draw(view);
    }

    /**
     * Reads the static bitmap directly, so the pixel reflects the latest edit, whatever is on
     * screen.
     */
    static int pixel(int x, int y) {
        return ImageEraserView.mEditImage.getPixel(x, y);
    }

    @Test
    public void autoEraseClearsTheTouchedColour() throws Exception {
        ImageEraser activity = start();
        activity.autoEraserButton.performClick();
        assertEquals(View.VISIBLE, activity.threshold_layout.getVisibility());
        // The finger at (80, 200) means the tool works at (80, 100). Every pixel of that colour,
        // such as (20, 20), must become 0, while (300, 300) keeps its blue.
        touch(activity.eraserView, 80, 200, 200);
        assertEquals(0, pixel(20, 20));
        assertEquals(Color.BLUE, pixel(300, 300));
    }

    @Test
    public void eraserClearsAlongTheStroke() throws Exception {
        ImageEraser activity = start();
        activity.eraserButton.performClick();
        touch(activity.eraserView, 80, 150, 250);
        // The check allows any alpha below 64, not only 0, so a partly transparent result along
        // the stroke still passes.
        assertTrue(Color.alpha(pixel(80, 100)) < 64);
        // (20, 100) is 60 px left of the stroke, outside the brush, so it must stay red.
        assertEquals(Color.RED, pixel(20, 100));
    }

    @Test
    public void repairPaintsThePhotoBack() throws Exception {
        ImageEraser activity = start();
        activity.eraserButton.performClick();
        touch(activity.eraserView, 80, 150, 250);
        // Repair over the erased strip must bring back green, the colour of temp_img_auto.png, not
        // the red of the edited image.
        activity.repairButton.performClick();
        touch(activity.eraserView, 80, 150, 250);
        assertEquals(Color.GREEN, pixel(80, 100));
    }

    @Test
    public void undoAndRedoStepThroughTheEdits() throws Exception {
        ImageEraser activity = start();
        activity.eraserButton.performClick();
        touch(activity.eraserView, 80, 150, 250);
        // Waits up to 200 × 20 ms, about 4 s, until UndoArray holds two entries before undoing.
        for (int i = 0; i < 200 && activity.eraserView.UndoArray.size() < 2; i++) Thread.sleep(20);
        activity.undoButton.performClick();
        assertEquals(Color.RED, pixel(80, 100));
        activity.redoButton.performClick();
        assertTrue(Color.alpha(pixel(80, 100)) < 64);
    }

    @Test
    public void undoRightAfterAStrokeWaitsForItsSnapshot() throws Exception {
        ImageEraser activity = start();
        activity.eraserButton.performClick();
        touch(activity.eraserView, 80, 150, 250);
        // Here there is no wait, so undo issued straight after the stroke must still restore the
        // red.
        activity.undoButton.performClick();
        assertEquals(Color.RED, pixel(80, 100));
    }

    /** Redo brings a stroke back after a zoom, and nothing once a new stroke is drawn. */
    @Test
    public void redoFollowsTheHistory() throws Exception {
        // Async tasks run inline, so each snapshot is stored before the next click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ImageEraser activity = start();
        activity.eraserButton.performClick();
        touch(activity.eraserView, 80, 150, 250);
        activity.undoButton.performClick();
        // In zoom mode the next stroke pans the image instead of erasing. Redo after it must still
        // bring the undone erase back, leaving (20, 100) red.
        activity.zoomButton.performClick();
        touch(activity.eraserView, 80, 150, 250);
        activity.redoButton.performClick();
        assertEquals(Color.RED, pixel(20, 100));
        activity.undoButton.performClick();
        activity.eraserButton.performClick();
        // A new erase stroke at x = 20 after the undo must discard the redo history, so redo
        // leaves (80, 100) red.
        touch(activity.eraserView, 20, 150, 250);
        activity.redoButton.performClick();
        assertEquals(Color.RED, pixel(80, 100));
    }

    @Test
    public void autoEraseIsUndoneAndRedone() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ImageEraser activity = start();
        activity.autoEraserButton.performClick();
        touch(activity.eraserView, 80, 200, 200);
        activity.undoButton.performClick();
        assertEquals(Color.RED, pixel(20, 20));
        activity.redoButton.performClick();
        assertEquals(0, pixel(20, 20));
    }

    @Test
    public void slidersSetTheBrush() throws Exception {
        ImageEraser activity = start();
        // Expected mapping from slider to view: brush progress 50 gives stroke width 58, offset 40
        // passes through as 40, threshold 5 stays 5, and smoothness 10 becomes 12.
        activity.seek_brush.setProgress(50);
        activity.seek_offset.setProgress(40);
        activity.seek_threshold.setProgress(5);
        activity.seek_smooth.setProgress(10);
        assertEquals(58f, activity.eraserView.erasePaint.getStrokeWidth(), 0f);
        assertEquals(40, activity.eraserView.offsetDistance);
        assertEquals(5, activity.eraserView.threshold);
        assertEquals(12, activity.eraserView.smoothness);
    }

    @Test
    public void zoomModeMovesTheImage() throws Exception {
        ImageEraser activity = start();
        activity.eraserButton.performClick();
        activity.zoomButton.performClick();
        touch(activity.eraserView, 80, 150, 250);
        // A stroke in zoom mode must shift clipBounds.top away from 0 while leaving the image
        // pixels untouched.
        assertNotEquals(0, activity.eraserView.clipBounds.top);
        assertEquals(Color.RED, pixel(80, 100));
    }

    @Test
    public void backgroundButtonTogglesTheBackdrop() throws Exception {
        ImageEraser activity = start();
        activity.bgColorButton.performClick();
        assertTrue(activity.transparentBgOn);
        activity.bgColorButton.performClick();
        assertTrue(!activity.transparentBgOn);
    }

    @Test
    public void doneReturnsTheErasedImage() throws Exception {
        ImageEraser activity = start();
        activity.eraserButton.performClick();
        touch(activity.eraserView, 80, 150, 250);
        activity.doneButton.performClick();
        // Done finishes the activity only after its save completes, so this polls up to 200 times.
        // Each round sleeps 20 ms and then drains the main looper.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String dir = shadowOf(activity).getResultIntent().getStringExtra("erase_image");
        // The extra erase_image names a folder, and the saved result is read from
        // temp_img_erase.png inside it.
        android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeStream(new java.io.FileInputStream(new File(dir, "temp_img_erase.png")));
        assertTrue(Color.alpha(saved.getPixel(80, 100)) < 64);
    }
}
