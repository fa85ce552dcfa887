/*
 * Drives EffectsActivity through its own buttons and checks drawn pixels, the text sticker's
 * formatting, the edit dialog and the saved file handed to ShareActivity. Every test starts from
 * the screen built in open(). addText() gives the text tests a sticker that has been laid out.
 * Saving is checked three ways: a good save opens sharing with the written picture, a save leaves
 * 1000 earlier files as they were, and a blocked folder or a zero-size layout shows the "Image is
 * not Saved" toast with no activity started. rootLayout and currentTextSticker are read through
 * the class, not the instance.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsActivityTest {
    private EffectsActivity activity;

    /** A 100x80 photo, red left of x 50 and blue right of it, shown at its own size. */
    @Before
    public void open() throws Exception {
        // AsyncTask background work runs inline on the calling thread, so any task started by a
        // click has finished before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(EffectsActivity.class,
                LegacyScreens.start(EffectsActivity.class, "imageToShare-uri", LegacyScreens.photo(100, 80))).setup().get();
        // Runs what setup posted to the main looper, so the screen is settled before a test
        // touches it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Drawing the root layout after the click gives the new sticker a real size, which
     * doubleTapEditsTheText needs to find its centre.
     */
    private StickerTextView addText() {
        activity.addTextButton.performClick();
        ShadowLooper.idleMainLooper();
        LegacyScreens.draw(EffectsActivity.rootLayout);
        return EffectsActivity.currentTextSticker;
    }

    @Test
    public void effectAppliesItsFilter() {
        activity.findViewById(R.id.effect5).performClick();
        // Pixel (10,40) lies in the red half of the photo (x below 50), so this reads what the
        // filter makes of pure red: rgb(255, 30, 30).
        assertEquals(Color.rgb(255, 30, 30), activity.filteredBitmap.getPixel(10, 40));
        // The image view must show the very bitmap held in filteredBitmap, not a different one
        // with the same pixels.
        assertSame(activity.filteredBitmap, ((android.graphics.drawable.BitmapDrawable) activity.imageView.getDrawable()).getBitmap());
    }

    @Test
    public void stickerButtonAddsAStickerOfThatColour() {
        activity.stickersButton.performClick();
        activity.findViewById(R.id.col5).performClick();
        ShadowLooper.idleMainLooper();
        int children = EffectsActivity.rootLayout.getChildCount();
        // The new sticker is added last, so it is the top child of rootLayout.
        assertTrue(EffectsActivity.rootLayout.getChildAt(children - 1) instanceof StickerView1);
        Bitmap shot = LegacyScreens.draw(EffectsActivity.rootLayout);
        // The sticker drawable's centre pixel (32,32) is the reference colour, and it must appear
        // at the photo's centre (50,40) in the drawn layout.
        int colour = BitmapFactory.decodeResource(activity.getResources(), R.drawable.st5).getPixel(32, 32);
        assertEquals(colour, shot.getPixel(50, 40));
    }

    @Test
    public void addTextThenFormatIt() {
        StickerTextView sticker = addText();
        TextView text = (TextView) sticker.getMainView();
        assertEquals("Double tap to Edit", text.getText().toString());
        activity.findViewById(R.id.btn5).performClick();
        assertSame(activity.currentTypeface, text.getTypeface());
        activity.findViewById(R.id.color3).performClick();
        assertEquals(Color.RED, text.getCurrentTextColor());
        activity.shadowButton.performClick();
        activity.findViewById(R.id.shadow_color2).performClick();
        // The shadow colour is chosen first, and the radius then follows the slider: progress 10
        // gives radius 10.
        activity.shadowColorSeek.setProgress(10);
        assertEquals(Color.BLUE, text.getShadowColor());
        assertEquals(10f, text.getShadowRadius(), 0f);
        activity.textSizeSeek.setProgress(30);
        assertEquals(30f, text.getTextSize(), 0f);
        activity.rightAlignButton.performClick();
        // Only the horizontal bits are compared, because gravity also carries vertical bits.
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        activity.boldButton.performClick();
        assertTrue(text.getTypeface().isBold());
        activity.underlineButton.performClick();
        assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
    }

    @Test
    public void doubleTapEditsTheText() {
        StickerTextView sticker = addText();
        // Both taps land on the sticker's centre, and two taps in a row open the text dialog.
        float x = sticker.getWidth() / 2f, y = sticker.getHeight() / 2f;
        LegacyScreens.stroke(sticker, x, y, x, y);
        LegacyScreens.stroke(sticker, x, y, x, y);
        DialogView_Window dialog = (DialogView_Window) ShadowDialog.getLatestDialog();
        // The view at index 1 beside the edit field is clicked to confirm, and that writes "Hello"
        // back into the sticker.
        dialog.editText.setText("Hello");
        ((android.view.ViewGroup) dialog.editText.getParent()).getChildAt(1).performClick();
        assertEquals("Hello", sticker.getText());
    }

    @Test
    public void editButtonOpensTheTextDialogOfThisScreen() {
        StickerTextView sticker = addText();
        sticker.findViewWithTag("iv_edit").performClick();
        DialogView_Window dialog = (DialogView_Window) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must be bound to the sticker whose edit control was clicked.
        assertSame(sticker, dialog.updatedTextview);
    }

    @Test
    public void saveWritesThePictureAndOpensShare() throws Exception {
        activity.findViewById(R.id.effect5).performClick();
        activity.saveButton.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = LegacyScreens.read(next.getStringExtra("imageToShare-uri"));
        // The saved picture keeps the filtered red at (10,40), and (90,40) on the blue side
        // differs from it, so the file holds the whole filtered photo and not one flat colour.
        assertEquals(Color.rgb(255, 30, 30), saved.getPixel(10, 40));
        assertNotEquals(saved.getPixel(10, 40), saved.getPixel(90, 40));
    }

    @Test
    public void unreadablePhotoClosesTheScreen() throws Exception {
        // A file URI to a picture that does not exist makes the activity finish during setup
        // instead of showing anything.
        String missing = android.net.Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "gone.png")).toString();
        assertTrue(Robolectric.buildActivity(EffectsActivity.class,
                LegacyScreens.start(EffectsActivity.class, "imageToShare-uri", missing)).setup().get().isFinishing());
    }

    @Test
    public void saveKeepsEarlierPictures() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Blurfoto1");
        dir.mkdirs();
        // 1000 one-byte files take the names Blurfoto_0 to Blurfoto_999. After the save each still
        // has length 1 and exactly one new entry appears, so the save picks a free name.
        for (int i = 0; i < 1000; i++) Files.write(new File(dir, "Blurfoto_" + i + ".png").toPath(), new byte[1]);
        activity.saveImage();
        for (int i = 0; i < 1000; i++) assertEquals(1, new File(dir, "Blurfoto_" + i + ".png").length());
        assertEquals(1001, dir.list().length);
    }

    /** The folder's place is taken by a file, so nothing can be written there. */
    @Test
    public void saveThatCannotWriteSaysSo() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Blurfoto1");
        dir.getParentFile().mkdirs();
        // A plain file sits at the folder's path, so nothing can be created inside it.
        assertTrue(dir.createNewFile());
        activity.saveImage();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image is not Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCaptureSavesNothing() {
        // A zero-size root layout leaves nothing to capture.
        EffectsActivity.rootLayout.layout(0, 0, 0, 0);
        activity.saveImage();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image is not Saved", ShadowToast.getTextOfLatestToast());
    }
}
