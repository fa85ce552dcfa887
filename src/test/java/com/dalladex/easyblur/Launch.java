/*
 * Builds the chosen activity and saves a picture of its first screen. The order matters: the
 * activity class is resolved first, then easyblur.server is set when feeds are requested, then the
 * providers are registered, and only then is the activity built. This way the property and the
 * providers are both in place when the activity's setup code runs. After that, two seconds of real
 * time and looper time pass before the decor view is drawn into a bitmap and written out.
 */
package com.dalladex.easyblur;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app in its host, Robolectric. It starts the activity the
 * manifest names as launcher (or the class given as -Dactivity=...), renders its first screen with
 * native graphics and writes it to a PNG whose path it prints. With -Dfeeds=true it first starts
 * the stand-in of the app's server (stubs/feeds) and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /** What the device gives the app at its start: the media store, and the providers its manifest declares. */
    static void host() {
        // The media store provider is registered under MediaStore.AUTHORITY.
        Robolectric.setupContentProvider(com.dalladex.easyblur.host.MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
        // The Picasso provider's authority is the application package followed by the library's
        // package name.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.dalladex.easyblur.com.squareup.picasso");
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The empty default means no activity was named, so the launcher intent is used.
        String name = System.getProperty("activity", "");
        // A name without a dot is taken as relative to the app package, so MainActivity1 becomes
        // com.dalladex.easyblur.MainActivity1. A dotted name is used as it is.
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setComponent(new ComponentName(context,
                        name.contains(".") ? name : context.getPackageName() + "." + name));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (Boolean.getBoolean("feeds")) {
            com.dalladex.easyblur.host.FeedServer feeds = new com.dalladex.easyblur.host.FeedServer(new File("stubs/feeds"));
            System.setProperty("easyblur.server", feeds.url());
            System.out.println("Stand-in of the app's server at " + feeds.url());
        }
        host();
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Each round sleeps 100 ms of real time for other threads and then runs 100 ms of queued
        // looper tasks.
        for (int i = 0; i < 20; i++) { // two seconds for the screen's background work to come back
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup. A zero width or height would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The target folder is resolved against the working directory and must already exist for
        // the write to succeed.
        File out = new File("target", cls.getSimpleName() + ".png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen of " + cls.getName() + " written to " + out);
    }
}
