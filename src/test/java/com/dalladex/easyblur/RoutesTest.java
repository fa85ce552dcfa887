/*
 * Follows each launcher button of MainActivity1 through ChooseOptions to the screen that button
 * leads to. route grants the storage permissions and taps the button, then waits for the picker
 * intent and checks its getExtVal mode. It then uses ChooseOptionsTest's pick and done with a 320
 * px photo to get the next intent, and builds whatever activity that intent names. Two tests carry
 * on into the editor flow and use assertSavedForEffects to check that EffectAct receives a picture
 * 320 px wide.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.dalladex.easyblur.blurpackage.ChooseOptions;
import com.dalladex.easyblur.blurpackage.HandCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** From the launcher's button through the photo picker to each route's screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoutesTest {

    /** Taps the launcher's button, picks a 320 x 320 photo, presses done; returns the route's screen. */
    static Activity route(int button, int mode, String file) throws Exception {
        Launch.host();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
        home.findViewById(button).performClick();
        Intent choose = null;
        // The button starts the picker from another thread, so the intent is polled every 10 ms
        // for up to about 2 s instead of read once.
        for (int i = 0; i < 200 && choose == null; i++) { // the button starts the picker from a thread
            Thread.sleep(10);
            choose = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(choose);
        // getIntExtra falls back to 0, so a missing extra fails for every mode these tests pass.
        assertEquals(mode, choose.getIntExtra("getExtVal", 0));
        ChooseOptions chooser = Robolectric.buildActivity(ChooseOptions.class, choose).setup().get();
        ChooseOptionsTest.pick(chooser, 320);
        Intent next = ChooseOptionsTest.done(chooser, file, 320);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        // One second of looper time lets the screen finish its start-up work before it is checked
        // to still be open.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        return activity;
    }

    /** The picture a screen hands EffectAct. */
    static void assertSavedForEffects(Intent next) {
        assertEquals(EffectAct.class.getName(), next.getComponent().getClassName());
        // imageToShare-uri here holds a folder path, and temp_img.png is read from inside it.
        assertEquals(320, BitmapFactory.decodeFile(new File(next.getStringExtra("imageToShare-uri"), "temp_img.png").getPath()).getWidth());
    }

    @Test
    public void handCropRouteReachesTheEditor() throws Exception {
        HandCropView crop = (HandCropView) route(R.id.startButton, 1, "temp_img_1.png");
        // The crop outline is traced on cropView before done, and 2.5 s of looper time then passes
        // so the crop screen can start the next one.
        HandCropViewTest.trace(crop.cropView, 8);
        crop.doneButton.performClick();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        Intent blur = shadowOf(crop).getNextStartedActivity();
        // The intent the crop screen started opens CanvasActivity, where a drawn stroke and a save
        // lead on to EffectAct.
        CanvasActivity canvas = Robolectric.buildActivity(CanvasActivity.class, blur).setup().get();
        CanvasActivityTest.draw(canvas.drawingView);
        CanvasActivityTest.stroke(canvas.drawingView);
        canvas.saveButton.performClick();
        assertSavedForEffects(CanvasActivityTest.awaitStarted(canvas));
    }

    @Test
    public void shapeBlurRoute() throws Exception {
        assertEquals(ShapeBlur.class, route(R.id.appButton2, 2, "temp_img.png").getClass());
    }

    @Test
    public void squareBlurRoute() throws Exception {
        assertEquals(ReverseBlur.class, route(R.id.appButton3, 3, "temp_img.png").getClass());
    }

    @Test
    public void brushBlurRoute() throws Exception {
        assertEquals(Deblur.class, route(R.id.appButtonnew, 4, "temp_img.png").getClass());
    }

    @Test
    public void autoBlurRouteReachesTheEditor() throws Exception {
        AutoBlur auto = (AutoBlur) route(R.id.autoblurButton, 5, "temp_img_auto.png");
        // AutoBlur starts an activity for a result; the test answers it itself with the data from
        // AutoBlurTest.eraseBackground, after which AutoBlur starts EffectAct.
        Intent erase = shadowOf(auto).getNextStartedActivityForResult().intent;
        shadowOf(auto).receiveResult(erase, Activity.RESULT_OK, AutoBlurTest.eraseBackground(erase));
        assertSavedForEffects(shadowOf(auto).getNextStartedActivity());
    }

    @Test
    public void focusBlurRoute() throws Exception {
        assertEquals(CircleBlur.class, route(R.id.focusblur, 7, "temp_img.png").getClass());
    }
}
