/*
 * Exercises EffectAct, the editor that opens a picture from a directory, applies filter effects
 * and slider adjustments, places image and text stickers, and saves the result with a watermark.
 * start writes a 100 x 80 gradient as temp_img.png in a fresh cache directory and passes that
 * directory as imageToShare-uri. The @Before hook makes AsyncTask work run inline, so one
 * main-looper idle after a click is enough to see its result. shown copies the displayed bitmap's
 * pixels, so states are compared by array equality. rLayout_root and stickerTextView are static
 * fields of EffectAct shared across instances. That is why
 * alignmentWithoutTextStickerAndDeleteOnRelease clears stickerTextView before it starts.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.media.EditorHelpers;
import android.widget.SeekBar;

import com.zomato.photofilters.imageprocessors.Filter;

import com.dalladex.easyblur.host.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectActTest {

    @Before
    public void runTasksInPlace() {
        // overrideExecutor with Runnable::run makes every AsyncTask background job run at once on
        // the calling thread, instead of waiting on an executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the editor on a 100x80 patterned temp_img.png (or on an empty folder). */
    static EffectAct start(boolean withImage, String removeWatermark) throws Exception {
        // The nanoTime suffix gives each call its own directory, so tests that open several
        // editors never share input files.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in" + System.nanoTime());
        dir.mkdirs();
        if (withImage) {
            Bitmap b = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
            // Channels vary with x, with y, and with both together, so every effect and slider
            // changes the shown pixels; every pixel is opaque.
            for (int x = 0; x < 100; x++)
                for (int y = 0; y < 80; y++) b.setPixel(x, y, Color.rgb(x * 2, (x * 7 + y * 13) % 200, y * 3));
            try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_img.png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectAct.class)
                .putExtra("imageToShare-uri", dir.getPath()).putExtra("removeWatermark", removeWatermark);
        EffectAct a = Robolectric.buildActivity(EffectAct.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    static int[] shown(EffectAct a) {
        Bitmap b = ((BitmapDrawable) a.imageView.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // With the stride equal to the width, getPixels fills the array row by row with no gaps.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    static void click(EffectAct a, int id) {
        a.findViewById(id).performClick();
        // Idles after each click so that posted UI work has run before the test looks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensWithTheImageAndClosesWithoutOne() throws Exception {
        EffectAct a = start(true, "no");
        assertFalse(a.isFinishing());
        Bitmap b = ((BitmapDrawable) a.imageView.getDrawable()).getBitmap();
        assertEquals(a.originalBitmap.getWidth(), b.getWidth());
        // The shown width equals originalBitmap's, and the height keeps the 100:80 ratio within
        // one pixel; for example, width 500 gives 400.
        assertEquals(b.getWidth() * 80 / 100, b.getHeight(), 1);
        assertTrue(start(false, "no").isFinishing());
    }

    @Test
    public void effectButtonsShowTheirFilter() throws Exception {
        EffectAct a = start(true, "no");
        int[] plain = shown(a);
        List<int[]> seen = new ArrayList<>();
        // Each of the three effects must differ from the plain image and from every effect seen
        // before it, and each choice hides the effects panel.
        for (int id : new int[]{R.id.effect1, R.id.effect2, R.id.effect16}) {
            click(a, id);
            int[] now = shown(a);
            assertFalse(Arrays.equals(plain, now));
            for (int[] before : seen) assertFalse(Arrays.equals(before, now));
            seen.add(now);
            assertEquals(View.INVISIBLE, a.effectsDialogLayout.getVisibility());
        }
    }

    @Test
    public void slidersChangeTheImageAndResetShowsTheEffectAgain() throws Exception {
        EffectAct a = start(true, "no");
        click(a, R.id.effect3);
        int[] bars = {R.id.seek1, R.id.brightness_seekbar, R.id.all_seekbar, R.id.vignatte_seekbar,
                R.id.Vig_seekbar, R.id.Hue_seekbar, R.id.White_seekbar, R.id.Expo_seekbar};
        for (int id : bars) {
            int[] before = shown(a);
            SeekBar bar = a.findViewById(id);
            // Each bar is set just past its midpoint. setProgress does not fire the start and stop
            // callbacks, so both are called by hand, as a drag would.
            bar.setProgress(bar.getMax() / 2 + 7);
            SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
            l.onStartTrackingTouch(bar);
            l.onStopTrackingTouch(bar);
            ShadowLooper.idleMainLooper();
            // The bar's resource name is the failure message, naming the slider that left the
            // image unchanged.
            assertFalse("bar " + a.getResources().getResourceEntryName(id), Arrays.equals(before, shown(a)));
            ShadowLooper.idleMainLooper();
            // Once the looper has idled again, no progress dialog may still be showing.
            assertFalse(ShadowProgressDialog.getLatestDialog() != null && ShadowProgressDialog.getLatestDialog().isShowing());
        }
        click(a, R.id.reset_img);
        // After reset, saturation is back at 256.
        assertEquals(256, a.saturationSeekBar.getProgress());
        int[] afterReset = shown(a);
        // Builds the expected picture separately: the color overlay that EditorHelpers adds,
        // applied to a mutable copy of the original. It must equal, pixel for pixel, what reset
        // showed.
        Filter f = new Filter();
        EditorHelpers.addColorOverlay(100, .2f, .2f, 0f, f);
        a.imageView.setImageBitmap(f.processFilter(a.originalBitmap.copy(a.originalBitmap.getConfig(), true)));
        assertTrue(Arrays.equals(shown(a), afterReset));
    }

    @Test
    public void brightnessAndContrastLoadsReplaceTheWorkingBitmap() throws Exception {
        EffectAct a = start(true, "no");
        a.brightnessSeekBar.setProgress(40);
        // filteredBitmap gets a fresh copy before each load, so brightness and contrast are each
        // measured against the untouched original.
        a.filteredBitmap = a.originalBitmap.copy(a.originalBitmap.getConfig(), true);
        a.loadBitmapBrightness();
        assertFalse(a.filteredBitmap.sameAs(a.originalBitmap));
        a.filteredBitmap = a.originalBitmap.copy(a.originalBitmap.getConfig(), true);
        a.loadBitmapContrast();
        assertFalse(a.filteredBitmap.sameAs(a.originalBitmap));
    }

    @Test
    public void vignetteDragShowsTheSameAsOneStepOnRelease() throws Exception {
        int[][] after = new int[2][];
        for (int run = 0; run < 2; run++) {
            EffectAct a = start(true, "no");
            SeekBar bar = a.findViewById(R.id.vignatte_seekbar);
            SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
            l.onStartTrackingTouch(bar);
            // Run 0 drags through 20, 30, 40 and 50, while run 1 sets 50 in one step. Matching
            // pictures show that the intermediate positions do not pile up.
            for (int p = run == 0 ? 20 : 50; p <= 50; p += 10) bar.setProgress(p);
            l.onStopTrackingTouch(bar);
            ShadowLooper.idleMainLooper();
            after[run] = shown(a);
        }
        assertTrue(Arrays.equals(after[0], after[1]));
    }

    @Test
    public void pickedImageResultIsShown() throws Exception {
        EffectAct a = start(true, "no");
        File dir = new File(a.getCacheDir(), "picked" + System.nanoTime());
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_img.png"))) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.imageResultLauncher.launch(new Intent(a, ShareActivity.class));
        // -1 is RESULT_OK. The Image extra names a directory holding a 30 x 20 temp_img.png, which
        // the editor must then display.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), -1, new Intent().putExtra("Image", dir.getPath()));
        assertEquals(30, ((BitmapDrawable) a.imageView.getDrawable()).getBitmap().getWidth());
    }

    static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void stickersAreAddedMovedScaledRotatedAndDeleted() throws Exception {
        EffectAct a = start(true, "no");
        click(a, R.id.stickers);
        // All six shape buttons are clicked, yet exactly five StickerView1 children are expected
        // in the root layout.
        for (int i = 0; i < 6; i++) a.shapeButtons[i].performClick();
        List<StickerView1> stickers = new ArrayList<>();
        for (int i = 0; i < EffectAct.rLayout_root.getChildCount(); i++)
            if (EffectAct.rLayout_root.getChildAt(i) instanceof StickerView1)
                stickers.add((StickerView1) EffectAct.rLayout_root.getChildAt(i));
        assertEquals(5, stickers.size());
        StickerView1 s = stickers.get(4);
        // Maps local (0, 0), (32, 32) and (64, 64) through the sticker matrix into the corner,
        // middle and handle in parent coordinates. Dragging the middle by (30, 20) must move the
        // translation by exactly that.
        float[] p = {0, 0, 32, 32, 64, 64};
        s.matrix.mapPoints(p);
        touch(s, MotionEvent.ACTION_DOWN, p[2], p[3]);
        touch(s, MotionEvent.ACTION_MOVE, p[2] + 30, p[3] + 20);
        touch(s, MotionEvent.ACTION_UP, p[2] + 30, p[3] + 20);
        float[] v = new float[9];
        s.matrix.getValues(v);
        assertEquals(p[0] + 30, v[Matrix.MTRANS_X], 0.01);
        assertEquals(p[1] + 20, v[Matrix.MTRANS_Y], 0.01);
        // the bottom-right handle, dragged out and round, scales and turns the sticker
        touch(s, MotionEvent.ACTION_DOWN, p[4] + 30, p[5] + 20);
        touch(s, MotionEvent.ACTION_MOVE, p[4] + 30 - 40, p[5] + 20 + 60);
        s.matrix.getValues(v);
        // MSCALE_X is s cos θ and MSKEW_Y is s sin θ, so their hypot is the scale s, which must
        // exceed 1.2, and a skew above 0.3 shows the sticker turned.
        assertTrue(Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]) > 1.2);
        assertTrue(Math.abs(v[Matrix.MSKEW_Y]) > 0.3);
        touch(s, MotionEvent.ACTION_UP, 0, 0);
        float[] corner = {0, 0};
        s.matrix.mapPoints(corner);
        // A touch on the mapped top-left corner detaches the sticker, and stickerCount drops from
        // 5 to 4.
        touch(s, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        assertEquals(null, s.getParent());
        assertEquals(4, a.stickerCount);
    }

    @Test
    public void textStickerIsAddedEditedAndStyled() throws Exception {
        EffectAct a = start(true, "no");
        click(a, R.id.addText);
        StickerTextView t = EffectAct.stickerTextView;
        assertEquals(EffectAct.rLayout_root, t.getParent());
        // The first tap and release selects the text; the second down opens dialogView for
        // editing.
        touch(t, MotionEvent.ACTION_DOWN, 150, 150);
        touch(t, MotionEvent.ACTION_UP, 150, 150);
        touch(t, MotionEvent.ACTION_DOWN, 150, 150);
        assertTrue(a.dialogView.isShowing());
        // The child at index 1 beside the edit text is clicked after the text is set, and the
        // sticker then shows Hello.
        a.dialogView.editText.setText("Hello");
        ((ViewGroup) a.dialogView.editText.getParent()).getChildAt(1).performClick();
        assertEquals("Hello", t.getText());

        click(a, R.id.btn2);
        assertNotEquals(null, t.getFontType());
        click(a, R.id.color3);
        android.widget.TextView tv = (android.widget.TextView) t.getMainView();
        assertEquals(Color.RED, tv.getCurrentTextColor());
        click(a, R.id.colorpick_colortext);
        // The colour picker's positive button applies its colour, which must be white.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.WHITE, tv.getCurrentTextColor());
        click(a, R.id.shadow_color2);
        // The radius is set between the two colour choices; shadow_color3 must give that parsed
        // colour with radius 9.
        a.shadowColorSeekBar.setProgress(9);
        click(a, R.id.shadow_color3);
        assertEquals(Color.parseColor("#07AEC4"), tv.getShadowColor());
        assertEquals(9, tv.getShadowRadius(), 0.01);
        click(a, R.id.shadow_btnID);
        assertEquals(null, a.lastShadowChoice.getBackground());
        a.sizeSeekBar.setProgress(40);
        // The size slider's progress becomes the text size unchanged: 40 gives 40.
        assertEquals(40, t.getTextSize(), 0.01);
        click(a, R.id.right_align);
        // The mask isolates horizontal gravity from any vertical bits.
        assertEquals(Gravity.RIGHT, tv.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        click(a, R.id.bold);
        assertTrue(t.getFonttype());
        click(a, R.id.underline);
        assertTrue((tv.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
    }

    @Test
    public void alignmentWithoutTextStickerAndDeleteOnRelease() throws Exception {
        EffectAct.stickerTextView = null;
        EffectAct a = start(true, "no");
        // With no text sticker, resetting the alignments and clicking all three alignment buttons
        // must not fail.
        a.AlignmentsSetOriginal();
        for (int id : new int[]{R.id.right_align, R.id.leftAlign, R.id.center_align}) click(a, id);
        click(a, R.id.addText);
        StickerTextView t = EffectAct.stickerTextView;
        View delete = t.findViewWithTag("iv_delete");
        // On the iv_delete view, down and move keep the sticker attached; only the release removes
        // it.
        touch(delete, MotionEvent.ACTION_DOWN, 5, 5);
        touch(delete, MotionEvent.ACTION_MOVE, 6, 6);
        assertEquals(EffectAct.rLayout_root, t.getParent());
        touch(delete, MotionEvent.ACTION_UP, 6, 6);
        assertNull(t.getParent());
    }

    /** Saves, waits for ShareActivity and returns the saved picture read back from the media store. */
    static Bitmap save(EffectAct a) throws Exception {
        // Registers MediaStoreStandIn under MediaStore.AUTHORITY, so the save's inserts and the
        // later read both resolve inside the test.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        click(a, R.id.save_image);
        Intent next = null;
        // Polls up to 200 rounds of 20 ms for the started activity.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            next = shadowOf(a).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // ShareActivity receives a content URI string, and the picture is read back through the
        // content resolver.
        Uri uri = Uri.parse(next.getStringExtra("imageToShare-uri"));
        try (InputStream in = a.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void savedPictureCarriesTheWatermarkUnlessRemoved() throws Exception {
        for (String remove : new String[]{"no", "yes"}) {
            EffectAct a = start(true, remove);
            Bitmap saved = save(a);
            Bitmap image = ((BitmapDrawable) a.imageView.getDrawable()).getBitmap();
            assertEquals(image.getWidth(), saved.getWidth());
            // Samples 4 px in from the bottom-right corner. The green channel differs from the
            // shown image by more than 30 only when removeWatermark is "no".
            int x = saved.getWidth() - 4, y = saved.getHeight() - 4;
            int diff = Math.abs(Color.green(saved.getPixel(x, y)) - Color.green(image.getPixel(x, y)));
            assertEquals(remove, remove.equals("no"), diff > 30);
        }
    }

    @Test
    public void olderAndroidSaveKeepsEarlierPhotosAndReportsAFailedWrite() throws Exception {
        EffectAct a = start(true, "no");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File dir = new File(Environment.getExternalStorageDirectory(), "Blurfoto");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to P through reflection to take the older save path. The finally block
        // restores it, since the field is static and other tests would see the change.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            dir.getParentFile().mkdirs();
            // A plain file named Blurfoto blocks the directory, so saveBitmap returns null.
            assertTrue(dir.createNewFile());
            assertNull(a.saveBitmap(a.originalBitmap));
            assertTrue(dir.delete() && dir.mkdir());
            // With names Blurfoto_0 to Blurfoto_999 taken, the save must still succeed and leave
            // every one of those files empty.
            for (int i = 0; i < 1000; i++) new File(dir, "Blurfoto_" + i + ".png").createNewFile();
            assertNotNull(a.saveBitmap(a.originalBitmap));
            for (int i = 0; i < 1000; i++) assertEquals(0, new File(dir, "Blurfoto_" + i + ".png").length());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void backShowsTheExitPanel() throws Exception {
        EffectAct a = start(true, "no");
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.exitLayout.getVisibility());
        // No hides the exit panel and keeps the editor; a second back followed by yes finishes it.
        click(a, R.id.no);
        assertEquals(View.INVISIBLE, a.exitLayout.getVisibility());
        a.onBackPressed();
        click(a, R.id.yes);
        assertTrue(a.isFinishing());
    }
}
