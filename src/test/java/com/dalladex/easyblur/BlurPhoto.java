/*
 * Shared helpers for the blur-screen tests. intent writes the striped photo and builds the
 * starting intent, the screen runs, and handedOn polls until EffectAct is started and decodes the
 * saved result. sharp then compares that result against original, column by column.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;

/**
 * The photo the blur-screen tests start with: black and white stripes 8 px wide, which a blur
 * turns grey. Also reads what a screen hands on to EffectAct.
 */
final class BlurPhoto {
    /** Gives the main thread's queue and the screens' worker threads time to finish. */
    static void runUiThread() throws InterruptedException {
        // 30 rounds of 10 ms each, about 0.3 s in all.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Writes the photo as temp_img.png into a folder of the app's files dir, as ChooseOptions does. */
    static Intent intent(Class<? extends Activity> screen, int size) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "picked");
        dir.mkdirs();
        Bitmap photo = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // The colour depends only on x, so the stripes are vertical and any row can be
                // sampled.
                photo.setPixel(x, y, original(x));
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "temp_img.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent(context, screen).putExtra("image_Uri", dir.getPath()).putExtra("removeWatermark", "no");
    }

    static int original(int x) {
        // x 4 falls in stripe 0, which is black; x 12 falls in stripe 1, which is white.
        return (x / 8) % 2 == 0 ? Color.BLACK : Color.WHITE;
    }

    /** True where the picture still shows the stripes; x should lie mid-stripe (x % 8 == 4). */
    static boolean sharp(Bitmap picture, int x, int y) {
        // Compares only the red channel, with a tolerance of 40: black is 0 and white is 255, so a
        // grey near 128 fails in either case.
        return Math.abs(Color.red(picture.getPixel(x, y)) - Color.red(original(x))) < 40;
    }

    /** Runs the UI thread until the screen starts EffectAct; returns the temp_img.png it hands on. */
    static Bitmap handedOn(Activity screen) throws Exception {
        Intent next = null;
        // Up to 500 polls of 10 ms each, about 5 s in all, each one idling the main looper before
        // checking for a started activity.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals("com.dalladex.easyblur.EffectAct", next.getComponent().getClassName());
        // The folder comes from the imageToShare-uri extra, and the file name is fixed.
        try (FileInputStream in = new FileInputStream(new File(next.getStringExtra("imageToShare-uri"), "temp_img.png"))) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
