/*
 * Exercises EraseImage's eraser view with simulated strokes. It checks mEditImage pixels after
 * erase, auto-erase, repair, undo/redo and zoom panning, then checks the result returned by the
 * done button. The photo is drawn at 3.2 times its size, so its red and blue halves meet at x 160
 * on screen. erase() draws one stroke that the other tests undo, redo or repair. Done saves on a
 * background thread, so those tests poll until the activity finishes.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseImageTest {
    private EraseImage activity;
    private EraserImplementation view;

    /** The photo and the image to erase are the same 100x80 picture, shown at 320x256. */
    @Before
    public void open() throws Exception {
        // AsyncTask work runs inline, so a stroke's background work ends before the next line; one
        // test switches back to the real serial executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String photo = LegacyScreens.photo(100, 80);
        // The same picture is passed as both image_Uri and crop_image.
        activity = Robolectric.buildActivity(EraseImage.class, LegacyScreens.start(EraseImage.class, "image_Uri", photo)
                .putExtra("crop_image", photo)).setup().get();
        view = activity.eraserView;
        screen();
    }

    private Bitmap screen() {
        ShadowLooper.idleMainLooper();
        return LegacyScreens.draw(view);
    }

    /** A stroke across the picture; the brush works 100 px above the finger, on row 128. */
    private void erase() {
        activity.eraserButton.performClick();
        LegacyScreens.stroke(view, 40, 228, 100, 228, 160, 228, 220, 228, 280, 228);
    }

    @Test
    public void eraserClearsWhereTheBrushPasses() {
        erase();
        // (100,128) is on the brush row between x 40 and 280, so it is cleared. (100,20) lies far
        // above that row in the red half (x 100 < 160) and keeps its colour.
        assertEquals(0, Color.alpha(view.mEditImage.getPixel(100, 128)));
        assertEquals(Color.RED, view.mEditImage.getPixel(100, 20));
    }

    @Test
    public void autoEraseClearsTheTouchedColour() {
        activity.autoEraserButton.performClick();
        // The tap is in the red half (x 50 < 160), so the red area clears as far as (20,200) while
        // blue at x 300 is left alone.
        LegacyScreens.stroke(view, 50, 150, 50, 150);
        assertEquals(0, Color.alpha(view.mEditImage.getPixel(20, 200)));
        assertEquals(Color.BLUE, view.mEditImage.getPixel(300, 200));
    }

    @Test
    public void repairPaintsThePhotoBack() {
        erase();
        activity.repairButton.performClick();
        // This shorter stroke covers x 40 to 160 on the same row and restores the photo's red
        // there.
        LegacyScreens.stroke(view, 40, 228, 100, 228, 160, 228);
        assertEquals(Color.RED, view.mEditImage.getPixel(100, 128));
    }

    @Test
    public void undoAndRedo() {
        erase();
        activity.undoButton.performClick();
        assertEquals(Color.RED, view.mEditImage.getPixel(100, 128));
        activity.redoButton.performClick();
        assertEquals(0, Color.alpha(view.mEditImage.getPixel(100, 128)));
    }

    @Test
    public void undoRightAfterAStrokeWaitsForItsSnapshot() {
        // With the real serial executor, the stroke's snapshot may still be pending when undo is
        // clicked, and undo must still restore the pixel.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.SERIAL_EXECUTOR);
        erase();
        activity.undoButton.performClick();
        assertEquals(Color.RED, view.mEditImage.getPixel(100, 128));
    }

    /** Redo brings a stroke back after a zoom, and nothing once a new stroke is drawn. */
    @Test
    public void redoFollowsTheHistory() {
        erase();
        activity.undoButton.performClick();
        activity.zoomButton.performClick();
        // This is a drag in zoom mode. If it erased, the brush would land on rows near 0 to 30 and
        // (100,20) would change.
        LegacyScreens.stroke(view, 100, 100, 100, 130);
        activity.redoButton.performClick();
        assertEquals(Color.RED, view.mEditImage.getPixel(100, 20));
        activity.undoButton.performClick();
        activity.eraserButton.performClick();
        // This stroke works on row 50, away from row 128. Because it is new, it drops the undone
        // stroke from the redo history, so redo leaves (100,128) red.
        LegacyScreens.stroke(view, 40, 150, 160, 150, 280, 150);
        activity.redoButton.performClick();
        assertEquals(Color.RED, view.mEditImage.getPixel(100, 128));
    }

    @Test
    public void autoEraseIsUndoneAndRedone() {
        activity.autoEraserButton.performClick();
        LegacyScreens.stroke(view, 50, 150, 50, 150);
        activity.undoButton.performClick();
        assertEquals(Color.RED, view.mEditImage.getPixel(20, 200));
        activity.redoButton.performClick();
        assertEquals(0, Color.alpha(view.mEditImage.getPixel(20, 200)));
    }

    @Test
    public void zoomModePansThePicture() {
        int before = screen().getPixel(5, 5);
        activity.zoomButton.performClick();
        // Dragging by 60 in both directions pans the picture, so the top-left screen pixel no
        // longer shows the red it showed before.
        LegacyScreens.stroke(view, 100, 100, 130, 130, 160, 160);
        assertEquals(Color.RED, before);
        assertNotEquals(before, screen().getPixel(5, 5));
    }

    @Test
    public void backgroundToggles() {
        activity.bgColorButton.performClick();
        // Each click switches the background between the transparent_2 and transparent_1
        // drawables.
        assertEquals(R.drawable.transparent_2, shadowOf(activity.mainLayout.getBackground()).getCreatedFromResId());
        activity.bgColorButton.performClick();
        assertEquals(R.drawable.transparent_1, shadowOf(activity.mainLayout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void slidersSetTheBrush() {
        activity.seek_brush.setProgress(50);
        activity.seek_offset.setProgress(40);
        activity.seek_smooth.setProgress(10);
        activity.seek_threshold.setProgress(35);
        // Worked numbers: brush progress 50 gives stroke width 58 and smooth progress 10 gives 12,
        // while offset and threshold keep the raw progress.
        assertEquals(58f, view.brushPaint.getStrokeWidth(), 0f);
        assertEquals(40, view.offsetSize);
        assertEquals(12, view.smoothness);
        assertEquals(35, view.threshold);
    }

    @Test
    public void doneReturnsTheErasedImage() throws Exception {
        erase();
        activity.doneButton.performClick();
        // Polls up to 100 times, 50 ms apart, so the background save can post back to the main
        // looper and finish the activity.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = LegacyScreens.read(shadowOf(activity).getResultIntent().getStringExtra("erase_image"));
        // The file keeps the erased pixel transparent and the untouched one red, at the same
        // coordinates as in mEditImage.
        assertEquals(0, Color.alpha(saved.getPixel(100, 128)));
        assertTrue(saved.getPixel(100, 20) == Color.RED);
    }

    /** A file where the Blurfoto/Temp folder should be makes the save fail. */
    @Test
    public void doneAfterAFailedSaveGivesNoResult() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "Blurfoto").mkdirs();
        new File(Environment.getExternalStorageDirectory(), "Blurfoto/Temp").createNewFile();
        activity.doneButton.performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        // The activity still closes, but with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
