package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.dalladex.easyblur.blurpackage.HandCropView;
import com.dalladex.easyblur.host.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandCropViewTest {

    static HandCropView start(String dir) {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandCropView.class)
                .putExtra("image_Uri", dir).putExtra("removeWatermark", "no");
        return Robolectric.buildActivity(HandCropView.class, intent).setup().get();
    }

    /** Traces a square around (60..200, 60..200) with `steps` points on each side, then lifts. */
    static void trace(View view, int steps) {
        long t = SystemClock.uptimeMillis();
        int[][] corners = {{60, 60}, {200, 60}, {200, 200}, {60, 200}, {60, 60}};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 60, 0));
        for (int c = 0; c < 4; c++) {
            for (int i = 1; i <= steps; i++) {
                float x = corners[c][0] + (corners[c + 1][0] - corners[c][0]) * i / (float) steps;
                float y = corners[c][1] + (corners[c + 1][1] - corners[c][1]) * i / (float) steps;
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 62, 70, 0));
    }

    @Test
    public void doneCutsOutTheTracedSubjectForTheBlurScreen() throws Exception {
        HandCropView activity = start(CanvasActivityTest.photo("temp_img_1.png", Color.RED));
        trace(activity.cropView, 8);
        activity.doneButton.performClick();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CanvasActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("no", next.getStringExtra("removeWatermark"));
        Bitmap cutOut = BitmapFactory.decodeStream(new FileInputStream(new File(next.getStringExtra("image_Uri"), "temp_img1.png")));
        assertEquals(Color.RED, cutOut.getPixel(130, 130));
        assertEquals(0, Color.alpha(cutOut.getPixel(5, 5)));
        assertTrue(new File(next.getStringExtra("imageToShare-uri1"), "temp_img_1.png").exists());
    }

    @Test
    public void shortTraceIsRejected() throws Exception {
        HandCropView activity = start(CanvasActivityTest.photo("temp_img_1.png", Color.RED));
        trace(activity.cropView, 2);
        activity.doneButton.performClick();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals("Please crop it properly", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
