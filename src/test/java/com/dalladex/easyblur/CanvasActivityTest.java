/*
 * Tests the blur brush screen and its DrawingView in native graphics mode, so the pixels read from
 * canvasBitmap are really rendered. Each test writes two 320 px photos into one folder, red-left
 * or green-left with a blue right half, and starts the screen. It draws once so the view sizes its
 * canvas, strokes down x = 160 (the colour boundary), and samples pixels near that line. Several
 * tests also reach into static state and package fields of the screen.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasActivityTest {

    /** Saves a photo, left half `left` and right half blue, into the Blurfoto folder; returns the folder. */
    static String photo(String name, int left) throws Exception {
        Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        photo.eraseColor(left);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // Blue covers x 160 to 320, so x 157 lies 3 px into the left colour.
        new Canvas(photo).drawRect(160, 0, 320, 320, blue);
        File dir = RuntimeEnvironment.getApplication().getDir("Blurfoto", Context.MODE_PRIVATE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return dir.getAbsolutePath();
    }

    static CanvasActivity start() throws Exception {
        String dir = photo("temp_img_1.png", Color.RED);
        // Both photos share one folder under different names; the green-left copy is the only
        // source of the green that the remove-blur test expects.
        photo("temp_img1.png", Color.GREEN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanvasActivity.class)
                .putExtra("image_Uri", dir).putExtra("imageToShare-uri1", dir).putExtra("removeWatermark", "no");
        CanvasActivity activity = Robolectric.buildActivity(CanvasActivity.class, intent).setup().get();
        draw(activity.drawingView);
        return activity;
    }

    @Test
    public void missingPhotoClosesTheScreen() throws Exception {
        String dir = photo("temp_img_1.png", Color.RED);
        String empty = RuntimeEnvironment.getApplication().getDir("empty", Context.MODE_PRIVATE).getAbsolutePath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanvasActivity.class)
                .putExtra("getExtVal", 1).putExtra("image_Uri", empty).putExtra("imageToShare-uri1", dir);
        // create alone is enough, because the screen is expected to finish already when either
        // folder lacks its photo: first image_Uri, then imageToShare-uri1.
        assertTrue(Robolectric.buildActivity(CanvasActivity.class, intent).create().get().isFinishing());
        intent.putExtra("image_Uri", dir).putExtra("imageToShare-uri1", empty);
        assertTrue(Robolectric.buildActivity(CanvasActivity.class, intent).create().get().isFinishing());
    }

    static void draw(View view) {
        // A view that has not been laid out has zero size, and createBitmap rejects a zero side,
        // so each side is at least 1 px.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** A vertical stroke down x = 160; the brush point sits offsetRadius (100) above the finger. */
    static void stroke(View view) {
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp; the y values 150, 250 and 300 move the brush down
        // a single column.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 160, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 160, 300, 0));
        draw(view);
    }

    @Test
    public void blurBrushBlursTheStrokedPart() throws Exception {
        CanvasActivity activity = start();
        // Read before the stroke to prove that the pixel starts pure red.
        int before = activity.drawingView.canvasBitmap.getPixel(157, 120);
        stroke(activity.drawingView);
        int after = activity.drawingView.canvasBitmap.getPixel(157, 120);
        assertEquals(Color.RED, before);
        assertTrue(Color.blue(after) > 0 && Color.red(after) > 0);
        // x 20 is far from the stroke, so it must stay untouched.
        assertEquals(Color.RED, activity.drawingView.canvasBitmap.getPixel(20, 120));
    }

    @Test
    public void intensitySetsTheBlurRadius() throws Exception {
        CanvasActivity activity = start();
        activity.intensitySeek.setProgress(0);
        // setProgress alone does not call onStopTrackingTouch, so the listener is invoked by hand
        // to apply the value.
        shadowOf(activity.intensitySeek).getOnSeekBarChangeListener().onStopTrackingTouch(activity.intensitySeek);
        stroke(activity.drawingView);
        // radius 5: the red 10 px from the edge stays red; the first blur (radius 30) mixes it
        int pixel = activity.drawingView.canvasBitmap.getPixel(150, 120);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 240 && Color.blue(pixel) < 15);
    }

    @Test
    public void removeBlurPaintsTheCutOutBack() throws Exception {
        CanvasActivity activity = start();
        activity.removeBlurButton.performClick();
        stroke(activity.drawingView);
        int pixel = activity.drawingView.canvasBitmap.getPixel(157, 120);
        // Strong green with no blue can only come from the green-left photo, so the stroke must
        // show that picture's pixels.
        assertTrue(Color.green(pixel) > 200 && Color.blue(pixel) == 0);
    }

    @Test
    public void unblurPanelSetsBrushSizeAndOffset() throws Exception {
        CanvasActivity activity = start();
        activity.unblurButton.performClick();
        assertEquals(View.VISIBLE, activity.seekbarLayout.getVisibility());
        activity.brushSizeSeek.setProgress(60);
        activity.distanceSeek.setProgress(10);
        assertEquals(60f, activity.drawingView.brushSize, 0f);
        // The brush size follows its seek bar one to one, while a distance of 10 is expected to
        // give an offset of 60.
        assertEquals(60, activity.drawingView.offsetDistance);
        activity.unblurButton.performClick();
        assertEquals(View.INVISIBLE, activity.seekbarLayout.getVisibility());
    }

    static Bitmap filled(int color) {
        // At 330 px, this bitmap is larger than both the 320 px photos and the 200x300 brush view.
        Bitmap bitmap = Bitmap.createBitmap(330, 330, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void halfOpacityBrushMixesWithThePicture() throws Exception {
        CanvasActivity activity = start();
        activity.drawingView.setPaintAlpha(20, filled(Color.GREEN));
        stroke(activity.drawingView);
        int pixel = activity.drawingView.canvasBitmap.getPixel(157, 120);
        // Red above 100 together with green above 80 means that neither the picture nor the green
        // pattern fully wins.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 100 && Color.green(pixel) > 80);
    }

    @Test
    public void strokesAfterClearShow() throws Exception {
        CanvasActivity activity = start();
        activity.drawingView.clear();
        stroke(activity.drawingView);
        assertEquals(Color.RED, activity.drawingView.canvasBitmap.getPixel(160, 120));
    }

    /** The plain brush view, which no screen shows, on a white 200x300 picture, drawn once, in drawing mode. */
    static DrawingView brushView() {
        DrawingView view = new DrawingView(RuntimeEnvironment.getApplication(), null);
        // The view is then laid out at 200 by 300 and drawn once, so its canvas exists before any
        // stroke.
        view.setCanvasBitmap(filled(Color.WHITE), 300, 200, 200, 300);
        view.layout(0, 0, 200, 300);
        draw(view);
        // panZoomMode is static and shared by every view and test, so it is set false here to make
        // strokes paint rather than pan.
        CanvasActivity.panZoomMode = false;
        return view;
    }

    @Test
    public void brushViewPaintsThePatternOpacityAndAfterClear() {
        DrawingView pattern = brushView();
        pattern.setColor("img_1"); // a blue pattern
        stroke(pattern);
        int pixel = pattern.canvasBitmap.getPixel(160, 120);
        // More blue than red at the stroke shows that the pattern was painted over the white.
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > Color.red(pixel));
        DrawingView half = brushView();
        half.setPaintAlpha(20, filled(Color.GREEN));
        stroke(half);
        pixel = half.canvasBitmap.getPixel(160, 120);
        // Red between 100 and 200 shows a partial mix of green over white.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 100 && Color.red(pixel) < 200);
        DrawingView cleared = brushView();
        cleared.clear();
        stroke(cleared);
        assertEquals(Color.RED, cleared.canvasBitmap.getPixel(160, 120));
    }

    @Test
    public void zoomModePansInsteadOfPainting() throws Exception {
        CanvasActivity activity = start();
        activity.zoomButton.performClick();
        stroke(activity.drawingView);
        // flag being set while the pixel stays unchanged shows that the stroke moved the view
        // instead of painting.
        assertTrue(activity.drawingView.flag);
        assertEquals(Color.RED, activity.drawingView.canvasBitmap.getPixel(157, 120));
    }

    @Test
    public void saveWritesThePictureAndOpensTheEditor() throws Exception {
        CanvasActivity activity = start();
        stroke(activity.drawingView);
        activity.saveButton.performClick();
        Intent next = awaitStarted(activity);
        assertEquals(EffectAct.class.getName(), next.getComponent().getClassName());
        // A non-empty temp_img.png in the handed-on folder shows that the save ran before the
        // editor started.
        assertTrue(new File(next.getStringExtra("imageToShare-uri"), "temp_img.png").length() > 0);
        assertEquals("no", next.getStringExtra("removeWatermark"));
    }

    /** Runs the main looper, and waits for worker threads, until the activity starts another. */
    static Intent awaitStarted(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Idles up to 100 ms of looper time, then sleeps 20 ms for worker threads, for 200
            // rounds before giving up.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError("nothing started");
    }

    @Test
    public void backOpensTheExitPanel() throws Exception {
        CanvasActivity activity = start();
        activity.backButton.performClick();
        assertEquals(View.VISIBLE, activity.exitLayout.getVisibility());
        activity.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, activity.exitLayout.getVisibility());
        // Two back presses in a row, followed by yes, must still end with the screen finishing.
        activity.onBackPressed();
        activity.onBackPressed();
        activity.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
