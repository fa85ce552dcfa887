/*
 * Helpers for screen tests that are started with a photo given as a file Uri string. photo writes
 * a generated two-colour PNG to a temp file, and start registers MediaStoreStandIn and builds the
 * launch intent. stroke sends one finger gesture, draw renders a view off screen, and read decodes
 * a file Uri back into a bitmap.
 */
package com.dalladex.easyblur;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** Shared by the tests of the screens from the other version: a photo to start them with, and finger strokes. */
final class LegacyScreens {

    /** A PNG, red on the left half and blue on the right, handed as a file Uri string. */
    static String photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        // After clipping to the right half, the second drawColor paints only that half. For
        // example, width 400 turns x 200 to 400 blue.
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(Color.BLUE);
        // The file goes to the JVM's temp folder, and these helpers never delete it.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    /**
     * Only registers the provider and returns the intent; the caller builds the activity. The
     * class is addressed inside the app package, and the uri goes under the given key.
     */
    static Intent start(Class<?> screen, String key, String uri) {
        org.robolectric.Robolectric.setupContentProvider(com.dalladex.easyblur.host.MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
        return new Intent(Intent.ACTION_MAIN).setClassName("com.dalladex.easyblur", screen.getName()).putExtra(key, uri);
    }

    /** One finger down at the first point, moved through the others, up at the last. */
    static void stroke(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // With three points, xy has length 6: i = 0 is DOWN, i = 2 is MOVE and i = 4 is UP.
            // With a single point only DOWN is sent, and no UP follows.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The event time t + i moves forward with the index, so each event comes after the
            // previous one.
            MotionEvent event = MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            // The event is recycled back to the MotionEvent pool once it has been dispatched.
            event.recycle();
        }
    }

    /** Draws the view once, as the screen would before the first touch, and returns the picture. */
    static Bitmap draw(View view) {
        // Math.max keeps the size at least 1 × 1, because a view that was never laid out has width
        // 0 and createBitmap rejects a zero size.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    static Bitmap read(String uri) throws Exception {
        // getPath drops the file scheme, so this reads only file Uris, such as those produced by
        // photo.
        try (java.io.InputStream in = new java.io.FileInputStream(Uri.parse(uri).getPath())) {
            return android.graphics.BitmapFactory.decodeStream(in);
        }
    }
}
