/*
 * Exercises CropView, the free-hand cut-out screen, on a generated 100 x 80 photo passed as
 * image_Uri. Outlines are traced by feeding strokes to its FreeCropView through
 * LegacyScreens.stroke. The traced points live in the static FreeCropView.points, and the photo in
 * the static CropView.sourceBitmap, so tests read both through the classes rather than the
 * instances. Done saves the cut-out under the external Temp directory and starts ReverseBlur with
 * its file URI. Rotation, reset, a failed save, pinch zoom and the layout constructors are each
 * checked on a freshly opened screen.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViewTest {

    private CropView open() throws Exception {
        return Robolectric.buildActivity(CropView.class,
                LegacyScreens.start(CropView.class, "image_Uri", LegacyScreens.photo(100, 80))).setup().get();
    }

    @Test
    public void doneSavesTheTracedCutOutUnderTempAndStartsReverseBlur() throws Exception {
        CropView activity = open();
        activity.closeImage.performClick();
        // The stroke runs clockwise round the rectangle from (20, 20) to (240, 230) and ends at
        // (21, 21), one pixel from where it began, closing the outline.
        LegacyScreens.stroke(activity.cropView, 20, 20, 80, 20, 140, 20, 200, 20, 240, 20, 240, 80, 240, 150, 240, 230,
                160, 230, 80, 230, 20, 230, 20, 150, 20, 80, 21, 21);
        activity.doneButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReverseBlur.class.getName(), next.getComponent().getClassName());
        String uri = next.getStringExtra("image_Uri");
        // The URI must be a file: URI inside a Temp folder, named with a Temp_ prefix; the URI is
        // also the failure message.
        assertTrue(uri, uri.startsWith("file:") && uri.contains("/Temp/Temp_"));
        Bitmap cut = LegacyScreens.read(uri);
        // Inside the outline, the left sample stays red and the right one blue. (300, 250) lies
        // outside it and is fully transparent, so the saved cut-out is at least 301 x 251.
        assertEquals(Color.RED, cut.getPixel(100, 125));
        assertEquals(Color.BLUE, cut.getPixel(180, 125));
        assertEquals(0, Color.alpha(cut.getPixel(300, 250)));
    }

    @Test
    public void rotateTurnsThePhoto() throws Exception {
        CropView activity = open();
        // Rotating replaces the static sourceBitmap, so the old reference is kept to compare sizes
        // after a quarter turn. The red half then runs along the top edge, which makes (width / 2,
        // 5) red.
        Bitmap before = CropView.sourceBitmap;
        activity.rotateButton.performClick();
        assertEquals(before.getHeight(), CropView.sourceBitmap.getWidth());
        assertEquals(before.getWidth(), CropView.sourceBitmap.getHeight());
        assertEquals(Color.RED, CropView.sourceBitmap.getPixel(CropView.sourceBitmap.getWidth() / 2, 5));
    }

    @Test
    public void resetStartsANewOutline() throws Exception {
        CropView activity = open();
        LegacyScreens.stroke(activity.cropView, 20, 20, 80, 20, 80, 80);
        // A three-point stroke records exactly three points in the shared list.
        assertEquals(3, FreeCropView.points.size());
        activity.cropView.resetView();
        LegacyScreens.stroke(activity.cropView, 100, 120, 150, 120);
        // After resetView, the first touch of the next stroke becomes the new startPoint.
        assertEquals(new android.graphics.Point(100, 120), activity.cropView.startPoint);
        activity.resetButton.performClick();
        // The reset button empties the shared point list and sizes the crop layout to the photo's
        // width.
        assertEquals(0, FreeCropView.points.size());
        assertEquals(CropView.sourceBitmap.getWidth(), activity.cropLayout.getLayoutParams().width);
    }

    @Test
    public void shortOpenOutlineMasksOnlyItsOwnShape() throws Exception {
        CropView activity = open();
        // This outline, right along y = 60 and then down x = 300, is never closed. The save is
        // still transparent at (100, 40), away from the stroke, and opaque at (280, 80), inside
        // the triangle the three points span.
        LegacyScreens.stroke(activity.cropView, 200, 60, 300, 60, 300, 160);
        activity.doneButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Bitmap cut = LegacyScreens.read(shadowOf(activity).getNextStartedActivity().getStringExtra("image_Uri"));
        assertEquals(0, Color.alpha(cut.getPixel(100, 40)));
        assertTrue(Color.alpha(cut.getPixel(280, 80)) > 0);
    }

    @Test
    public void failedSaveStaysOnTheCropScreen() throws Exception {
        CropView activity = open();
        File temp = new File(Environment.getExternalStorageDirectory(), "Temp");
        // deleteDir clears any earlier Temp directory, so createNewFile can put a plain file named
        // Temp in its place. That file blocks the output directory.
        CropView.deleteDir(temp);
        assertTrue(temp.createNewFile());
        LegacyScreens.stroke(activity.cropView, 200, 60, 300, 60, 300, 160);
        activity.doneButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // No next screen is started, and the failure toast is shown instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetAndRotateKeepOneCropViewSizedToThePhoto() throws Exception {
        CropView activity = open();
        // Still one child after reset and rotate means the FreeCropView is replaced rather than
        // stacked. The root width and image height follow the rotated photo.
        assertEquals(1, activity.cropLayout.getChildCount());
        activity.resetButton.performClick();
        activity.rotateButton.performClick();
        assertEquals(1, activity.cropLayout.getChildCount());
        assertEquals(CropView.sourceBitmap.getWidth(), activity.rootLayout.getLayoutParams().width);
        assertEquals(CropView.sourceBitmap.getHeight(), activity.imageView.getLayoutParams().height);
    }

    @Test
    public void pinchZoomsThePhotoAndTheTouchesWithIt() throws Exception {
        FreeCropView view = open().cropView;
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // The first finger lands at (110, 200). Over 11 events the two fingers spread 10 px a
        // step, from 110 and 210 to 10 and 310, so their gap grows from 100 to 300 px, a threefold
        // pinch.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 110, 200, 0));
        for (int step = 0; step <= 10; step++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = 110 - step * 10;
            b.x = 210 + step * 10;
            a.y = b.y = 200;
            // Step 0 is ACTION_POINTER_DOWN with pointer index 1 shifted into the index bits,
            // announcing the second finger; later steps are plain moves.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 2, ids,
                    new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertEquals(Color.RED, LegacyScreens.draw(view).getPixel(200, 20));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_DOWN, 200, 20, 0));
        // After the zoom, a touch at x = 200 is stored below x = 160, so the recorded points
        // follow the photo rather than the screen.
        assertTrue(FreeCropView.points.get(FreeCropView.points.size() - 1).x < 160);
    }

    @Test
    public void viewsBuiltFromALayoutWork() throws Exception {
        CropView activity = open();
        // An empty attribute set exercises the two-argument constructors used when the views are
        // inflated from a layout.
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        LegacyScreens.stroke(new FreeCropView(activity, attrs), 20, 20, 80, 20, 80, 80);
        assertEquals(3, FreeCropView.points.size());
        MagnifytheImage lens = new MagnifytheImage(activity, attrs);
        // The lens is given its image and a 320 x 256 layout by hand before the touch. The
        // magnified spot at (50, 50) shows the red left half.
        lens.image = CropView.sourceBitmap;
        lens.layout(0, 0, 320, 256);
        long t = SystemClock.uptimeMillis();
        lens.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertEquals(Color.RED, LegacyScreens.draw(lens).getPixel(50, 50));
    }
}
