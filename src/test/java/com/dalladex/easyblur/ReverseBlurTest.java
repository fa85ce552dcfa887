/*
 * Drives the ReverseBlur screen on a photo that is red on the left and blue on the right, reading
 * the drawing view's canvas bitmap to see what each tool puts down. open runs async tasks inline,
 * fixes the zoom at 1, starts the screen, presses display to build the drawing and draws it once,
 * so every test begins with the blurred photo on the canvas. The blue channel at a red-side pixel
 * then measures how much blur from the blue half is present, and the tests compare it before and
 * after a fixed stroke from paint. The save tests work in external storage's Blurfoto folder.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReverseBlurTest {
    private ReverseBlur activity;

    /** A 120x320 photo, red left of x 60 and blue right of it, shown at its own size. */
    @Before
    public void open() throws Exception {
        // Running AsyncTask work on the calling thread makes each blur finish inside the click, so
        // pixels can be read straight after.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // zoomLevel is static on DrawingView1 and would carry over between tests; resetting it to
        // 1 keeps view and bitmap coordinates equal.
        DrawingView1.zoomLevel = 1f;
        activity = Robolectric.buildActivity(ReverseBlur.class,
                LegacyScreens.start(ReverseBlur.class, "image_Uri", LegacyScreens.photo(120, 320))).setup().get();
        ShadowLooper.idleMainLooper();
        // The drawing view exists only after display is pressed; toolsBeforeDisplayDoNothing
        // covers the state before that.
        activity.displayButton.performClick();
        ShadowLooper.idleMainLooper();
        LegacyScreens.draw(activity.drawingView);
    }

    private int blueAt(int x, int y) {
        // Blue at a red-side pixel can only come from blur spreading across the boundary at x 60,
        // so a lower value means a sharper picture there.
        return Color.blue(activity.drawingView.canvasBitmap.getPixel(x, y));
    }

    /** A full-width brush stroke; with the offset at its least the brush works 50 px above the finger, on row 200. */
    private void paint() {
        // Brush size and offset are set before the stroke so it uses them; the finger's row 250
        // less the 50 px offset puts the paint on row 200, while row 120 stays out of reach.
        activity.brushSeek.setProgress(100);
        activity.distanceSeek.setProgress(0);
        LegacyScreens.stroke(activity.drawingView, 0, 250, 20, 250, 40, 250, 60, 250, 80, 250, 100, 250, 120, 250);
    }

    @Test
    public void displayStartsTheDrawingOnTheBlurredPhoto() {
        assertEquals(activity.parentLayout, activity.drawingView.getParent());
        assertEquals(Color.RED, activity.sourceImage.getPixel(50, 150));
        // (50, 150) lies 10 px left of the boundary, so any blue there shows the canvas holds the
        // blurred photo, not the red source.
        assertTrue(blueAt(50, 150) > 0);
    }

    @Test
    public void unblurBrushPaintsTheSharperPhotoWithItsSizeAndOffset() {
        int before = blueAt(50, 200);
        activity.unblurButton.performClick();
        paint();
        // Falling below a quarter of the earlier blue shows the sharper photo was painted, and row
        // 120 keeping its value shows the offset moved the stroke down to row 200.
        assertTrue(before + " -> " + blueAt(50, 200), blueAt(50, 200) < before / 4);
        assertEquals(before, blueAt(50, 120));
    }

    @Test
    public void tintButtonPaintsATintedBlur() {
        activity.findViewById(R.id.b1).performClick();
        paint();
        // Button b1 sets effectMode 1; at x 110 the photo is pure blue, so a blue value under 160
        // there means the painted blur carries a tint.
        assertEquals(1, activity.effectMode);
        assertTrue(blueAt(110, 200) < 160);
    }

    @Test
    public void intensityReblurs() {
        int before = blueAt(50, 200);
        // Raising intensity to 90 re-blurs the layer, so the same stroke paints a blurrier photo
        // and more blue reaches x 50.
        activity.intensitySeek.setProgress(90);
        paint();
        assertTrue(before + " -> " + blueAt(50, 200), blueAt(50, 200) > before);
    }

    @Test
    public void removeBlurPaintsTheLightBlurAgain() {
        activity.intensitySeek.setProgress(90);
        // Pressed after the intensity change, yet the stroke still drops the blue below a quarter,
        // so the lighter blur is what gets painted.
        activity.removeBlurButton.performClick();
        int before = blueAt(50, 200);
        paint();
        assertTrue(blueAt(50, 200) < before / 4);
    }

    @Test
    public void zoomModePansInsteadOfPainting() {
        activity.zoomButton.performClick();
        // A copy is taken because canvasBitmap is the live bitmap any painting would change.
        Bitmap before = Bitmap.createBitmap(activity.drawingView.canvasBitmap);
        LegacyScreens.stroke(activity.drawingView, 20, 100, 40, 100, 60, 100);
        Bitmap shot = LegacyScreens.draw(activity.drawingView);
        assertTrue(before.sameAs(activity.drawingView.canvasBitmap));
        // With the canvas unchanged and (10, 10) transparent in the drawn view, the stroke panned
        // the picture right instead of painting it.
        assertEquals(0, Color.alpha(shot.getPixel(10, 10)));
    }

    @Test
    public void panAtZoomTwoFollowsTheFinger() {
        activity.zoomButton.performClick();
        DrawingView1.zoomLevel = 2f;
        Bitmap before = LegacyScreens.draw(activity.drawingView);
        LegacyScreens.stroke(activity.drawingView, 40, 100, 30, 100, 20, 100, 20, 100);
        // At zoom 2 a 20 px leftward drag moves the shown picture 20 screen px left, so what sat
        // at x 116 now appears at x 96.
        assertEquals(before.getPixel(116, 100), LegacyScreens.draw(activity.drawingView).getPixel(96, 100));
    }

    @Test
    public void halfOpacityPaintsHalfTheSharperPhoto() {
        int before = blueAt(50, 200);
        activity.drawingView.setPaintAlpha(20, activity.sourceImage);
        paint();
        // Alpha 20 from sourceImage must leave the blue between a quarter and three quarters of
        // its start, a partial mix of the two photos.
        assertTrue(before + " -> " + blueAt(50, 200), blueAt(50, 200) > before / 4 && blueAt(50, 200) < before * 3 / 4);
    }

    @Test
    public void strokesAfterClearShow() {
        activity.drawingView.clear();
        paint();
        // After clear the stroke still reaches the canvas and lays down the source's pure red at
        // (50, 200).
        assertEquals(Color.RED, activity.drawingView.canvasBitmap.getPixel(50, 200));
    }

    @Test
    public void saveWritesUnderBlurfotoAndOpensTheEffects() throws Exception {
        activity.saveButton.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), next.getComponent().getClassName());
        String uri = next.getStringExtra("imageToShare-uri");
        // The saved file's path must lie in the Blurfoto folder with a Blurfoto_ name, and its
        // pixel must match the canvas.
        assertTrue(uri, uri.contains("/Blurfoto/Blurfoto_"));
        Bitmap saved = LegacyScreens.read(uri);
        assertEquals(activity.drawingView.canvasBitmap.getPixel(50, 150), saved.getPixel(50, 150));
    }

    /** Every name the save draws from is taken already; the earlier pictures stay, and so does this one after back. */
    @Test
    public void saveKeepsEarlierPicturesAndBackKeepsTheSavedOne() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Blurfoto");
        folder.mkdirs();
        // Blurfoto_0 to Blurfoto_999 each hold one byte; afterwards every one must still hold one
        // byte, so none was overwritten, while the new picture is larger.
        for (int i = 0; i < 1000; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, "Blurfoto_" + i + ".png"))) {
                out.write(1);
            }
        }
        activity.saveButton.performClick();
        ShadowLooper.idleMainLooper();
        File saved = new File(Uri.parse(shadowOf(activity).getNextStartedActivity().getStringExtra("imageToShare-uri")).getPath());
        for (int i = 0; i < 1000; i++) {
            assertEquals(1, new File(folder, "Blurfoto_" + i + ".png").length());
        }
        assertTrue(saved.length() > 1);
        // Runs the back test on this same activity, so the saved file must outlive the screen
        // closing.
        backAsksAndYesCloses();
        assertTrue(saved.exists());
    }

    /** A file stands where the Blurfoto folder goes, so nothing can be written: the save says so and stays. */
    @Test
    public void saveThatCannotWriteSaysSo() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Blurfoto");
        folder.getParentFile().mkdirs();
        // createNewFile returns true only if nothing stood there, so the Blurfoto path is now a
        // plain file and no folder can be made at it.
        assertTrue(folder.createNewFile());
        activity.saveButton.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image is not Saved", ShadowToast.getTextOfLatestToast());
    }

    /** Before the display button has made the drawing, the tools, seek bars and save do nothing. */
    @Test
    public void toolsBeforeDisplayDoNothing() throws Exception {
        // A fresh screen on which display is never pressed: every tool and the save are tried
        // first, then display must still build the drawing.
        ReverseBlur fresh = Robolectric.buildActivity(ReverseBlur.class,
                LegacyScreens.start(ReverseBlur.class, "image_Uri", LegacyScreens.photo(120, 320))).setup().get();
        fresh.findViewById(R.id.b1).performClick();
        fresh.brushSeek.setProgress(60);
        fresh.distanceSeek.setProgress(60);
        fresh.intensitySeek.setProgress(60);
        fresh.removeBlurButton.performClick();
        fresh.actBlurButton.performClick();
        fresh.saveButton.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(fresh).getNextStartedActivity());
        fresh.displayButton.performClick();
        assertEquals(fresh.parentLayout, fresh.drawingView.getParent());
    }

    @Test
    public void backAsksAndYesCloses() {
        // Back only shows a dialog; the activity finishes after its positive button is clicked and
        // the looper has run.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
