package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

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
        LegacyScreens.stroke(activity.cropView, 20, 20, 80, 20, 140, 20, 200, 20, 240, 20, 240, 80, 240, 150, 240, 230,
                160, 230, 80, 230, 20, 230, 20, 150, 20, 80, 21, 21);
        activity.doneButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReverseBlur.class.getName(), next.getComponent().getClassName());
        String uri = next.getStringExtra("image_Uri");
        assertTrue(uri, uri.startsWith("file:") && uri.contains("/Temp/Temp_"));
        Bitmap cut = LegacyScreens.read(uri);
        assertEquals(Color.RED, cut.getPixel(100, 125));
        assertEquals(Color.BLUE, cut.getPixel(180, 125));
        assertEquals(0, Color.alpha(cut.getPixel(300, 250)));
    }

    @Test
    public void rotateTurnsThePhoto() throws Exception {
        CropView activity = open();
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
        assertEquals(3, FreeCropView.points.size());
        activity.resetButton.performClick();
        assertEquals(0, FreeCropView.points.size());
        assertEquals(CropView.sourceBitmap.getWidth(), activity.cropLayout.getLayoutParams().width);
    }
}
