/*
 * Drives AutoBlur end to end. AutoBlur starts the eraser for a result; the test runs the eraser on
 * that intent, feeds its result back, and checks the picture AutoBlur hands to EffectAct. The
 * photo is red on the left and blue on the right, so sharpness shows as pure red beside the
 * boundary and blur shows as a red and blue mix.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoBlurTest {

    static AutoBlur start() throws Exception {
        String dir = CanvasActivityTest.photo("temp_img_auto.png", Color.RED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoBlur.class)
                .putExtra("image_Uri", dir).putExtra("removeWatermark", "yes");
        // setup runs the lifecycle through resume, so the eraser request has already been made
        // when this returns.
        return Robolectric.buildActivity(AutoBlur.class, intent).setup().get();
    }

    /** In the eraser, auto-erases the blue half (the background) and presses done. */
    static Intent eraseBackground(Intent erase) throws Exception {
        ImageEraser eraser = Robolectric.buildActivity(ImageEraser.class, erase).setup().get();
        CanvasActivityTest.draw(eraser.eraserView);
        eraser.autoEraserButton.performClick();
        // The touch at x 240 lies in the blue half, which spans x 160 to 320.
        ImageEraserTest.touch(eraser.eraserView, 240, 200, 200);
        eraser.doneButton.performClick();
        // Polls up to 200 times at 20 ms each, about 4 s in all, letting the eraser's background
        // work post back to the main looper until the eraser finishes.
        for (int i = 0; i < 200 && !eraser.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(eraser).getResultIntent();
    }

    @Test
    public void subjectStaysSharpOverTheBlurredPhoto() throws Exception {
        AutoBlur activity = start();
        Intent erase = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageEraser.class.getName(), erase.getComponent().getClassName());
        Intent erased = eraseBackground(erase);
        shadowOf(activity).receiveResult(erase, Activity.RESULT_OK, erased);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectAct.class.getName(), next.getComponent().getClassName());
        assertEquals("yes", next.getStringExtra("removeWatermark"));
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(new File(next.getStringExtra("imageToShare-uri"), "temp_img.png")));
        // x 155 is 5 px inside the red half and must stay exactly red; x 165 is 5 px into the blue
        // half and must show red bled into it.
        assertEquals(Color.RED, saved.getPixel(155, 160));
        int background = saved.getPixel(165, 160);
        assertTrue(Color.red(background) > 0 && Color.blue(background) > 0);
    }

    @Test
    public void cancelledEraserClosesTheScreen() throws Exception {
        AutoBlur activity = start();
        Intent erase = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result with no data is expected to finish AutoBlur.
        shadowOf(activity).receiveResult(erase, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
