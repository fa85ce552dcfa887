/*
 * Checks that the home screen and the photo picker fill their promotion grids from a local
 * FeedServer serving the files under stubs/feeds. Each tile must show the served name and image,
 * and a tap must open a store link. With the server down, both screens must still open with empty
 * grids. startServer points the easyblur.server system property at the server and calls
 * Launch.host before every test, and restoreSetting stops the server and puts the earlier value
 * back. await polls a grid, sleeping and then idling the main looper, because the feed fetches and
 * image loads finish off the main thread.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalladex.easyblur.blurpackage.ChooseOptions;
import com.dalladex.easyblur.host.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The promotion grids of the home screen and the photo picker, fed by the stand-in of the app's server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromotionFeedTest {
    /**
     * Read when the test instance is made, before startServer overwrites the property, so
     * restoreSetting can put the earlier value back.
     */
    private final String setting = System.getProperty("easyblur.server");
    private FeedServer server;

    @Before
    public void startServer() throws Exception {
        server = new FeedServer(new File("stubs/feeds"));
        System.setProperty("easyblur.server", server.url());
        Launch.host();
    }

    @After
    public void restoreSetting() {
        server.stop();
        System.setProperty("easyblur.server", setting);
    }

    private static MainActivity1 home() {
        return Robolectric.setupActivity(MainActivity1.class);
    }

    private static ChooseOptions picker() {
        // The picker is opened with getExtVal 2, the same value RoutesTest expects from the home
        // screen's second app button.
        return Robolectric.buildActivity(ChooseOptions.class, new Intent().putExtra("getExtVal", 2)).setup().get();
    }

    /** Lets the screen's feed tasks and the image loads run, for up to tries x 50 ms, until all count items show their image. */
    private static void await(GridView grid, int count, int tries) throws InterruptedException {
        // The loop ends as soon as the grid holds exactly count children and every one has a real
        // image; with 100 tries that is at most about 5 s of real sleep plus 5 s of looper time.
        // The sleep gives background work real time, and idling then runs the callbacks it posted.
        for (int i = 0; i < tries && !(grid.getChildCount() == count && loaded(grid)); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    private static boolean loaded(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            Drawable d = ((ImageView) grid.getChildAt(i).findViewById(R.id.imageView1)).getDrawable();
            // A tile counts as loaded only once its drawable is a bitmap wider than 24 px, so a
            // null drawable or any other kind means the image load is still pending.
            if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getWidth() <= 24) {
                return false; // still the 24 px placeholder
            }
        }
        return true;
    }

    /** Checks each item's name and image against the feed's entries, then taps the first one. */
    private static void assertGrid(Activity activity, GridView grid, String[] names, String[] images) throws Exception {
        // await returns quietly on timeout, so the count assertion on the next line is what
        // reports a grid that never filled.
        await(grid, names.length, 100);
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.textView1)).getText().toString());
            Bitmap shown = ((BitmapDrawable) ((ImageView) grid.getChildAt(i).findViewById(R.id.imageView1)).getDrawable()).getBitmap();
            Bitmap served = BitmapFactory.decodeFile("stubs/feeds/images/" + images[i] + ".png");
            // Matching one pixel of the file named images[i] against tile i ties each tile to its
            // own image, so a wrong order fails as well as a wrong picture.
            assertEquals(served.getPixel(1, 1), shown.getPixel(1, 1));
        }
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The expected link ends in a package id made from images[0]; for the home grid that is
        // sketchpad.
        assertEquals("market://details?id=com.example." + images[0], shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void homeScreenGridShowsItsFeed() throws Exception {
        MainActivity1 home = home();
        assertGrid(home, home.gridView, new String[]{"Sketch Pad", "Collage Maker"}, new String[]{"sketchpad", "collage"});
    }

    @Test
    public void pickerGridShowsItsFeed() throws Exception {
        ChooseOptions picker = picker();
        assertGrid(picker, picker.gridView, new String[]{"Sticker Studio", "Collage Maker", "Sketch Pad"},
                new String[]{"stickers", "collage", "sketchpad"});
        assertEquals(0, picker.needsAdsRetry); // the grid shows: no retry on the next focus
    }

    @Test
    public void withTheServerStoppedBothScreensOpenWithEmptyGrids() throws Exception {
        // Stopping the server before either screen is built makes every feed request fail from the
        // start.
        server.stop();
        MainActivity1 home = home();
        ChooseOptions picker = picker();
        // Asking for one item with 20 tries gives the failed requests about a second to settle;
        // the loop always runs its full course, since the grids stay empty.
        await(home.gridView, 1, 20);
        await(picker.gridView, 1, 20);
        for (Activity screen : new Activity[]{home, picker}) {
            assertFalse(screen.isFinishing());
            GridView grid = screen.findViewById(R.id.gridView1);
            // A grid with no adapter and one with an empty adapter both count as empty.
            assertTrue(grid.getAdapter() == null || grid.getAdapter().getCount() == 0);
        }
    }
}
