/*
 * Drives the ChooseOptions picker screen under Robolectric from a chosen photo, through the
 * cropper, to the screen that done starts for each mode. Every test begins with start, which
 * launches the activity with a mode. Most tests then call pick, which clicks the gallery button,
 * answers the ACTION_PICK request with a generated picture and waits for the crop layout to become
 * visible. Crop shapes are checked through the cropped bitmap's size. done checks the file saved
 * in the private Blurfoto directory against the extras passed on. Loading and saving only finish
 * after real time passes, so the helpers sleep and idle the main looper in loops rather than
 * idling once.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dalladex.easyblur.blurpackage.ChooseOptions;
import com.dalladex.easyblur.blurpackage.HandCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseOptionsTest {

    /**
     * Launch.host runs before the activity is built. The mode goes in the getExtVal extra and
     * removeWatermark is always "no"; done later compares that value with what the next screen
     * receives.
     */
    static ChooseOptions start(int mode) {
        Launch.host();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseOptions.class)
                .putExtra("getExtVal", mode).putExtra("removeWatermark", "no");
        // setup takes the activity through create, start and resume, so its buttons are wired
        // before any test clicks them.
        return Robolectric.buildActivity(ChooseOptions.class, intent).setup().get();
    }

    /** Picks a 320 x `height` photo (red left, blue right) from the gallery and waits for the cropper. */
    static void pick(ChooseOptions activity, int height) throws Exception {
        activity.galleryButton.performClick();
        // The recorded pick request is checked here and then reused as the request that
        // receiveResult answers.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).clearNextStartedActivities(); // so that only the screens started later are seen
        // Per the Javadoc, the generated photo is 320 px wide, red on the left half and blue on
        // the right.
        Uri photo = Uri.parse(LegacyScreens.photo(320, height));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        awaitCropper(activity);
    }

    static void awaitCropper(ChooseOptions activity) throws InterruptedException {
        // Polls at most 300 times with a 10 ms sleep, about three seconds, idling the main looper
        // each round so posted work can run; the loop stops as soon as the crop layout is visible.
        for (int i = 0; i < 300 && activity.cropActivityLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Fails here if the cropper never appeared within the polling budget.
        assertEquals(View.VISIBLE, activity.cropActivityLayout.getVisibility());
    }

    static void assertCrop(ChooseOptions activity, int width, int height) {
        Bitmap crop = activity.cropImageView.getCroppedImage();
        // Comparing one "WxH" string reports both sides in a single failure, e.g. expected 160x160
        // but was 320x160.
        assertEquals(width + "x" + height, crop.getWidth() + "x" + crop.getHeight());
    }

    @Test
    public void galleryPhotoOpensInTheCropper() throws Exception {
        ChooseOptions activity = start(2);
        pick(activity, 160);
        assertCrop(activity, 320, 160);
        // The free crop covers the whole 320 x 160 photo, and (10, 10) lies in its red left half.
        assertEquals(Color.RED, activity.cropImageView.getCroppedImage().getPixel(10, 10));
    }

    @Test
    public void cameraPhotoOpensInTheCropper() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers an activity that handles ACTION_IMAGE_CAPTURE in the DEFAULT category, so the
        // capture intent resolves in the shadow package manager.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Take");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(camera, capture);
        ChooseOptions activity = start(2);
        activity.cameraButton.performClick();
        Intent take = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The capture request carries its output location in EXTRA_OUTPUT as a file provider URI.
        // The test writes a 320 x 200 PNG there itself, in place of the camera.
        Uri output = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.dalladex.easyblur.fileprovider", output.getAuthority());
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            LegacyScreens.read(LegacyScreens.photo(320, 200)).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera result has no data intent, so the cropper must take the image from the output
        // URI alone.
        shadowOf(activity).receiveResult(take, Activity.RESULT_OK, null);
        awaitCropper(activity);
        assertCrop(activity, 320, 200);
    }

    @Test
    public void squareFreeSizeAndRotateShapeTheCrop() throws Exception {
        ChooseOptions activity = start(2);
        pick(activity, 160);
        activity.findViewById(R.id.square).performClick();
        // Square cuts the 320 x 160 photo down to its shorter side, 160 x 160, and free size then
        // restores the full frame.
        assertCrop(activity, 160, 160);
        activity.findViewById(R.id.free_size).performClick();
        assertCrop(activity, 320, 160);
        activity.findViewById(R.id.rotate).performClick();
        // The rotated crop is read only after the looper has advanced 300 ms. A quarter turn makes
        // the 320 x 160 image 160 x 320, with the red half on top and the blue half below, at y =
        // 300.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertCrop(activity, 160, 320);
        assertEquals(Color.RED, activity.cropImageView.getCroppedImage().getPixel(10, 10));
        assertEquals(Color.BLUE, activity.cropImageView.getCroppedImage().getPixel(10, 300));
    }

    @Test
    public void backClosesTheCropperAndTheBackButtonTheScreen() throws Exception {
        ChooseOptions activity = start(2);
        pick(activity, 160);
        // Back while the cropper is open only hides it and keeps the screen alive; the gallery
        // back button is what finishes the screen.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.cropActivityLayout.getVisibility());
        assertFalse(activity.isFinishing());
        activity.galleryBackButton.performClick();
        assertTrue(activity.isFinishing());
    }

    /** Presses done; returns what it starts, after checking the photo saved in Blurfoto as `file`, `width` px wide. */
    static Intent done(ChooseOptions activity, String file, int width) throws Exception {
        activity.doneButton.performClick();
        // CanvasActivityTest.awaitStarted waits for the next screen, since it is started only
        // after the save completes.
        Intent next = CanvasActivityTest.awaitStarted(activity);
        File saved = new File(RuntimeEnvironment.getApplication().getDir("Blurfoto", Context.MODE_PRIVATE), file);
        // Decoding the saved file confirms its width: 320 for the full photo, 160 for the square
        // crop that mode 3 keeps.
        assertEquals(width, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertEquals(activity.removeWatermark, next.getStringExtra("removeWatermark"));
        // Mode 3 receives a file URI of the saved image; every other mode receives the path of the
        // directory that holds it.
        assertEquals(activity.effectMode == 3 ? Uri.fromFile(saved).toString() : saved.getParent(), next.getStringExtra("image_Uri"));
        return next;
    }

    @Test
    public void doneSavesThePhotoAndStartsTheModesScreen() throws Exception {
        // Each row lists a mode extra, the screen that done must start for it, and the file name
        // it saves under in Blurfoto.
        Object[][] routes = {{1, HandCropView.class, "temp_img_1.png"}, {2, ShapeBlur.class, "temp_img.png"},
                {3, ReverseBlur.class, "temp_img.png"}, {4, Deblur.class, "temp_img.png"},
                {5, AutoBlur.class, "temp_img_auto.png"}, {7, CircleBlur.class, "temp_img.png"}};
        for (Object[] route : routes) {
            int mode = (Integer) route[0];
            ChooseOptions activity = start(mode);
            pick(activity, 160);
            // mode 3 keeps the square crop
            Intent next = done(activity, (String) route[2], mode == 3 ? 160 : 320);
            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void failedSaveStaysOnThePicker() throws Exception {
        ChooseOptions activity = start(2);
        pick(activity, 160);
        // A directory named like the target file makes writing temp_img.png fail, which drives the
        // error path.
        assertTrue(new File(RuntimeEnvironment.getApplication().getDir("Blurfoto", Context.MODE_PRIVATE), "temp_img.png").mkdir());
        activity.doneButton.performClick();
        // Polls up to 100 rounds, each a 20 ms sleep plus 100 ms of looper time, until the failure
        // toast appears.
        for (int i = 0; i < 100 && !"Image could not be saved".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // When the save fails, no next screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
