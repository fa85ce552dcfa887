/*
 * Tests ShareActivity on a 40 x 30 red PNG written to the app's files folder and passed in as
 * imageToShare-uri. The tests cover the shown image and the share chooser, and two app-specific
 * share buttons with and without their target installed. They also cover setting the wallpaper,
 * the message for a missing file, the rate dialog's stored preference and FullscreenAd's retry
 * delay. Started activities are read back from the shadow activity and messages from ShadowToast.
 */
package com.dalladex.easyblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    static String picture() throws Exception {
        // Every call rewrites the same shared.png in the app's files directory.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shared.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Uri.fromFile gives a file URI string, the form the screen receives as its extra.
        return Uri.fromFile(file).toString();
    }

    static ShareActivity start(String uri) {
        return Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("imageToShare-uri", uri)).setup().get();
    }

    @Test
    public void showsTheImageAndSharesIt() throws Exception {
        String uri = picture();
        ShareActivity activity = start(uri);
        Bitmap shown = ((BitmapDrawable) activity.shareImageView.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(5, 5));

        activity.multipleButton.performClick();
        // The started intent is a chooser wrapping the ACTION_SEND intent under EXTRA_INTENT, and
        // the stream extra must be the same URI that was passed in.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(uri), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void facebookAndInstagramGetTheImage() throws Exception {
        String uri = picture();
        ShareActivity activity = start(uri);
        activity.facebookButton.performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        // This button starts its intent with a fixed package even though no such package is
        // installed, unlike the second button below.
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(Uri.parse(uri), facebook.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.instagramButton.performClick();
        // With the second button's package absent, the screen only shows a message and starts
        // nothing.
        assertEquals("Instagram not installed,please try later.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Installing the package and giving it a launcher activity, through launcherFilter, is
        // what lets the second button send.
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(
                new android.content.ComponentName("com.instagram.android", "com.instagram.Main"));
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(
                new android.content.ComponentName("com.instagram.android", "com.instagram.Main"),
                launcherFilter());
        activity.instagramButton.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(Uri.parse(uri), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    static android.content.IntentFilter launcherFilter() {
        // ACTION_MAIN with CATEGORY_LAUNCHER marks the component as the package's launcher entry,
        // which a launch-intent lookup for that package finds.
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }

    @Test
    public void wallpaperButtonSetsTheImageAsWallpaper() throws Exception {
        ShareActivity activity = start(picture());
        activity.wallpaperButton.performClick();
        // The shadow WallpaperManager keeps the bitmap set for FLAG_SYSTEM, so its pixel can be
        // checked against the red source.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        assertEquals(Color.RED, wallpaper.getPixel(1, 1));
        assertEquals("Image set into WallPaper", ShadowToast.getTextOfLatestToast());

        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.png");
        // A file URI that was never written leads to the could-not-be-loaded message instead of a
        // wallpaper.
        start(Uri.fromFile(missing).toString()).wallpaperButton.performClick();
        assertEquals("Image could not be loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedFullscreenAdLoadWaitsBeforeAskingAgain() {
        new FullscreenAd(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the first load fails
        // The next load is made to succeed, yet interstitialAd_admob is still null three seconds
        // later, so the retry after a failure waits longer than that; within a further minute it
        // has loaded.
        InterstitialAd.fillNextLoadForTest();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(FullscreenAd.interstitialAd_admob);
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertNotNull(FullscreenAd.interstitialAd_admob);
        // interstitialAd_admob is static, so it is cleared to keep the loaded ad out of other
        // tests.
        FullscreenAd.interstitialAd_admob = null;
    }

    @Test
    public void rateNowStoresThePreferenceAndOpensTheStore() throws Exception {
        String uri = picture();
        ShareActivity activity = start(uri);
        Dialog rate = ShadowDialog.getLatestDialog();
        // The rate dialog shows on the first start; rate_now stores isFirstTime, read back through
        // GetShareFreFerence, and opens the app's store page.
        rate.findViewById(R.id.rate_now).performClick();
        assertEquals("isFirstTime", activity.GetShareFreFerence());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.dalladex.easyblur"), store.getData());

        // After the reset a second start must show no dialog, because the stored preference is now
        // set.
        ShadowDialog.reset();
        start(uri);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
