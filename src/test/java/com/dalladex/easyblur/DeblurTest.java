/*
 * Tests Deblur, a brush screen that opens on the 320 px photo blurred and lets the finger paint
 * the photo back sharp, or paint blur again. Results are checked by drawing drawingView into a
 * bitmap and sampling points with BlurPhoto.sharp. open idles the looper and draws once before any
 * touch. Every test then uses the same stroke, whose paint row depends on the offset described in
 * the Javadoc, and varies one control: the brush, offset or intensity slider, the blur or zoom
 * button, done, or back.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The brush lands 100 px above the finger (the offset), so a stroke along y = 250 paints the row
 * y = 150 of the 320 px photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeblurTest {

    private Deblur open() throws Exception {
        Deblur screen = Robolectric.buildActivity(Deblur.class, BlurPhoto.intent(Deblur.class, 320)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        picture(screen); // the view takes touches once it has been drawn
        return screen;
    }

    private static Bitmap picture(Deblur screen) {
        // Renders the view at its laid-out size into a new ARGB bitmap, so the checks see exactly
        // what the view draws.
        Bitmap picture = Bitmap.createBitmap(screen.drawingView.getWidth(), screen.drawingView.getHeight(), Bitmap.Config.ARGB_8888);
        screen.drawingView.draw(new Canvas(picture));
        return picture;
    }

    /** Drags one finger along y = 250 from x = 40 to x = 280. */
    private static void stroke(Deblur screen) {
        long t = SystemClock.uptimeMillis();
        // Down, two moves and up share one down time with increasing event times. The drag spans x
        // = 40 to 280, so x = 164 is always covered.
        screen.drawingView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 250, 0));
        screen.drawingView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 250, 0));
        screen.drawingView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 280, 250, 0));
        screen.drawingView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 280, 250, 0));
    }

    @Test
    public void theScreenOpensBlurredAndTheUnblurBrushPaintsThePhotoBack() throws Exception {
        Deblur screen = open();
        // Before any stroke, row 150 is still blurred.
        assertFalse(BlurPhoto.sharp(picture(screen), 164, 150));
        stroke(screen);
        Bitmap painted = picture(screen);
        assertTrue(BlurPhoto.sharp(painted, 164, 150));
        // Row 300 lies away from the painted band and stays blurred.
        assertFalse(BlurPhoto.sharp(painted, 164, 300));
    }

    @Test
    public void theBlurBrushPaintsBlur() throws Exception {
        Deblur screen = open();
        stroke(screen);
        screen.blurButton.performClick();
        // A second pass over the same row with the blur brush covers the sharp band again.
        stroke(screen);
        assertFalse(BlurPhoto.sharp(picture(screen), 164, 150));
    }

    @Test
    public void theBrushSizeSliderWidensTheStroke() throws Exception {
        Deblur screen = open();
        // At progress 100 the brush is wide enough that the band reaches y = 185, 35 px below the
        // stroke's row.
        screen.brushSeekBar.setProgress(100);
        stroke(screen);
        assertTrue(BlurPhoto.sharp(picture(screen), 164, 185));
    }

    @Test
    public void theOffsetSliderMovesTheBrushNearerTheFinger() throws Exception {
        Deblur screen = open();
        // With the offset at 0, the paint moves down toward the finger: row 200 becomes sharp and
        // row 150 stays blurred.
        screen.offsetSeekBar.setProgress(0);
        stroke(screen);
        Bitmap painted = picture(screen);
        assertTrue(BlurPhoto.sharp(painted, 164, 200));
        assertFalse(BlurPhoto.sharp(painted, 164, 150));
    }

    @Test
    public void theIntensitySliderSetsTheBlurBrushStrength() throws Exception {
        Deblur screen = open();
        screen.blurButton.performClick();
        screen.brushSeekBar.setProgress(100);
        // Blur mode with the widest brush and the lowest intensity.
        screen.intensitySeekBar.setProgress(0);
        stroke(screen);
        // Radius 5 leaves the stripes standing where the opening blur of 25 had greyed them.
        assertTrue(BlurPhoto.sharp(picture(screen), 164, 150));
    }

    @Test
    public void zoomModePansInsteadOfPainting() throws Exception {
        Deblur screen = open();
        screen.zoomButton.performClick();
        stroke(screen);
        Bitmap panned = picture(screen);
        // The photo followed the finger 240 px to the right, leaving its left part empty.
        assertEquals(Color.TRANSPARENT, panned.getPixel(200, 150));
        // (284, 150) now shows a part of the photo that was moved there; nothing was painted, so
        // it is still blurred.
        assertFalse(BlurPhoto.sharp(panned, 284, 150));
    }

    @Test
    public void doneSavesThePaintedPictureAndStartsTheEditor() throws Exception {
        Deblur screen = open();
        stroke(screen);
        screen.doneButton.performClick();
        // The looper is advanced 700 ms before the handed-on picture is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Bitmap saved = BlurPhoto.handedOn(screen);
        assertTrue(BlurPhoto.sharp(saved, 164, 150));
        assertFalse(BlurPhoto.sharp(saved, 164, 300));
    }

    @Test
    public void backShowsTheExitPanelAndYesCloses() throws Exception {
        Deblur screen = open();
        // Back shows the exit panel, and yes finishes the screen.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, screen.exitLayout.getVisibility());
        screen.findViewById(R.id.yes).performClick();
        assertTrue(screen.isFinishing());
    }
}
