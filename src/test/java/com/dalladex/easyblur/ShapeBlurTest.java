/*
 * Exercises the ShapeBlur screen on a 320 px photo from BlurPhoto and judges each result by
 * whether chosen pixels of getScreenShot, or of the picture done hands on, look sharp or blurred.
 * open builds the screen and idles the main looper so its start-up work has run before any pixel
 * is read. The tests reach the screen through its buttons, its slider and toggle, its colour row
 * and touch events sent to shapeView. The positions they check follow from the circle's centre 124
 * and radius 60.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The 320 px photo opens with shape 1, a circle cut out of the blurred layer: at scale 0.6 about
 * the photo's centre it spans 64..184 px (centre 124, radius 60), framed by its white outline.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeBlurTest {

    private ShapeBlur open() throws Exception {
        ShapeBlur screen = Robolectric.buildActivity(ShapeBlur.class, BlurPhoto.intent(ShapeBlur.class, 320)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static View colourButton(int index) {
        // scroll is read statically from ShapeBlur rather than from a screen instance; its first
        // child holds the colour buttons in order.
        return ((ViewGroup) ShapeBlur.scroll.getChildAt(0)).getChildAt(index);
    }

    /** A pixel on the top edge of the outline, outside the circle. */
    private static int outline(ShapeBlur screen) {
        return screen.getScreenShot().getPixel(76, 65);
    }

    @Test
    public void theShapeStripPicksTheShapeCutOut() throws Exception {
        ShapeBlur screen = open();
        // (76, 76) lies 68 px from the centre, outside the circle but inside the 64..184 square,
        // so it turns sharp only with the square cut out; (204, 124) is beyond the square's right
        // edge and stays blurred.
        assertFalse(BlurPhoto.sharp(screen.getScreenShot(), 76, 76));
        screen.shapeButtons[1].performClick();
        Bitmap square = screen.getScreenShot();
        assertTrue(BlurPhoto.sharp(square, 76, 76));
        assertFalse(BlurPhoto.sharp(square, 204, 124));
    }

    @Test
    public void theShapeMovesAndScalesWithTheFingers() throws Exception {
        ShapeBlur screen = open();
        // (76, 124) is 48 px left of the centre, inside the radius of 60, so it starts sharp.
        assertTrue(BlurPhoto.sharp(screen.getScreenShot(), 76, 124));
        long t = SystemClock.uptimeMillis();
        touch(screen, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        touch(screen, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
        touch(screen, MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 100, 0));
        // A 100 px drag at zoom 0.6 moves the circle 60 px right: centre (184, 124).
        Bitmap moved = screen.getScreenShot();
        // After the move (76, 124) is 108 px from the new centre and blurred, (236, 124) is 52 px
        // away and sharp, and (116, 112) is about 69 px away and still blurred.
        assertFalse(BlurPhoto.sharp(moved, 76, 124));
        assertTrue(BlurPhoto.sharp(moved, 236, 124));
        assertFalse(BlurPhoto.sharp(moved, 116, 112));

        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 0;
        ids[1].id = 1;
        // A fresh first finger rests at (20, 112) while the second comes down at x 190 and moves
        // to 310 in 20 px steps, spreading the fingers from 170 to 290 px apart.
        touch(screen, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 112, 0));
        for (int x = 190; x <= 310; x += 20) {
            // The first step is ACTION_POINTER_DOWN for pointer index 1, which sits in the
            // action's index bits shifted by ACTION_POINTER_INDEX_SHIFT; later steps are moves.
            int action = x == 190 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = 20;
            at[1].x = x;
            at[0].y = at[1].y = 112;
            // Two pointers with ids 0 and 1, xPrecision and yPrecision 1, and t += 20 moving each
            // event 20 ms later.
            touch(screen, MotionEvent.obtain(t, t += 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(screen, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 112, 0));
        // Spread to the 0.8 zoom limit the circle has radius 80 about (192, 112).
        assertTrue(BlurPhoto.sharp(screen.getScreenShot(), 116, 112));
    }

    /** A shape view inflated from a layout or built on a bitmap takes a finger too. */
    @Test
    public void aShapeViewFromALayoutOrABitmapTakesATouch() throws Exception {
        ShapeBlur screen = open();
        long t = SystemClock.uptimeMillis();
        for (TutorialView view : new TutorialView[]{new TutorialView(screen, (AttributeSet) null),
                new TutorialView(screen, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888))}) {
            // Both constructors must leave onTouchEvent returning true for a down event, which is
            // what lets the view receive the rest of the gesture.
            assertTrue(view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        }
    }

    private static void touch(ShapeBlur screen, MotionEvent event) {
        // dispatchTouchEvent runs the event through the view's full touch handling, as the
        // framework would.
        screen.shapeView.dispatchTouchEvent(event);
    }

    @Test
    public void blurMaskBlursTheShapeAndBlurImageTheRest() throws Exception {
        ShapeBlur screen = open();
        screen.blurMaskButton.performClick();
        Bitmap mask = screen.getScreenShot();
        // (124, 124) is the circle's centre and (300, 300) lies well outside it, so the two points
        // swap between sharp and blurred when the mode changes.
        assertFalse(BlurPhoto.sharp(mask, 124, 124));
        assertTrue(BlurPhoto.sharp(mask, 300, 300));
        screen.blurImageButton.performClick();
        Bitmap image = screen.getScreenShot();
        assertTrue(BlurPhoto.sharp(image, 124, 124));
        assertFalse(BlurPhoto.sharp(image, 300, 300));
    }

    @Test
    public void theBlurSliderSetsTheStrength() throws Exception {
        ShapeBlur screen = open();
        assertFalse(BlurPhoto.sharp(screen.getScreenShot(), 300, 300));
        screen.blurSeekBar.setProgress(2);
        // setProgress alone does not count as letting go of the slider, so onStopTrackingTouch is
        // called by hand and the UI thread is then run so the re-blur shows.
        shadowOf(screen.blurSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(screen.blurSeekBar);
        BlurPhoto.runUiThread();
        // A radius of 2 softens the stripes' edges only; the first blur's 60 turned them grey.
        assertTrue(BlurPhoto.sharp(screen.getScreenShot(), 300, 300));
    }

    @Test
    public void theToggleHidesTheOutlineAndTheColourRow() throws Exception {
        ShapeBlur screen = open();
        assertEquals(Color.WHITE, outline(screen));
        screen.toggleSwitch.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, ShapeBlur.scroll.getVisibility());
        // With the overlay hidden, the pixel's red falls below 200, so the white stroke is gone
        // from that spot.
        assertTrue(Color.red(outline(screen)) < 200);
        screen.toggleSwitch.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ShapeBlur.scroll.getVisibility());
        assertEquals(Color.WHITE, outline(screen));
    }

    @Test
    public void aClosedScreensShapeViewNoLongerHearsTheToggle() throws Exception {
        ActivityController<ShapeBlur> controller = Robolectric.buildActivity(ShapeBlur.class, BlurPhoto.intent(ShapeBlur.class, 320)).setup();
        TutorialView view = controller.get().shapeView;
        controller.destroy();
        // sendBroadcastSync delivers at once on the calling thread; showOverlay staying true shows
        // the destroyed screen's view no longer receives the toggle message.
        LocalBroadcastManager.getInstance(view.getContext()).sendBroadcastSync(new Intent("custom-message").putExtra("pos", false));
        assertTrue(view.showOverlay);
    }

    @Test
    public void theColourButtonsRecolourTheOutline() throws Exception {
        ShapeBlur screen = open();
        colourButton(13).performClick();
        assertEquals(Color.RED, outline(screen));
    }

    @Test
    public void theColourPickerRecolourTheOutline() throws Exception {
        ShapeBlur screen = open();
        // Index 0 opens a picker dialog instead of setting a colour; the colour chosen in its
        // ColorPickerView takes effect through the positive button.
        colourButton(0).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((ColorPickerView) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0)).setSelectedColor(Color.GREEN);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.GREEN, outline(screen));
    }

    @Test
    public void doneSavesThePictureWithTheShapeSharpAndStartsTheEditor() throws Exception {
        ShapeBlur screen = open();
        screen.doneButton.performClick();
        Bitmap saved = BlurPhoto.handedOn(screen);
        // The saved picture keeps the circle's centre sharp and the far corner blurred, matching
        // what the screen showed.
        assertTrue(BlurPhoto.sharp(saved, 124, 124));
        assertFalse(BlurPhoto.sharp(saved, 300, 300));
    }

    @Test
    public void backShowsTheExitPanelAndYesCloses() throws Exception {
        ShapeBlur screen = open();
        screen.onBackPressed();
        // Back does not close the screen; it shows exitLayout, and the screen finishes only
        // through its yes button.
        assertEquals(View.VISIBLE, screen.exitLayout.getVisibility());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.yes).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPhotoUnderTenPixelsClosesTheScreenUnbuilt() throws Exception {
        // Only create runs; an 8 px photo makes onCreate finish the screen before shapeView is
        // ever assigned.
        ShapeBlur screen = Robolectric.buildActivity(ShapeBlur.class, BlurPhoto.intent(ShapeBlur.class, 8)).create().get();
        assertTrue(screen.isFinishing());
        assertNull(screen.shapeView);
    }
}
