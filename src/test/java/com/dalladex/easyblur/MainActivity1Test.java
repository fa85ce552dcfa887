/*
 * Runs MainActivity1 under Robolectric with the providers from Launch.host, optionally granting
 * storage permissions first. The tests then click buttons and drawer items and inspect the intents
 * the activity started. Calling pause and resume between checks brings the screen back before the
 * next press. The permission tests answer the request by passing the activity a result intent
 * carrying the names and grant results. The tests of links compare exact data strings, so any
 * change to a URL shows up here.
 */
package com.dalladex.easyblur;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.dalladex.easyblur.blurpackage.ChooseOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {

    /**
     * Permissions are granted before setup() because the activity already requests them at start,
     * as the denial test relies on.
     */
    private static ActivityController<MainActivity1> open(boolean granted) {
        Launch.host();
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(MainActivity1.class).setup();
    }

    /** The next screen the activity started; the blur buttons start it from a thread of their own. */
    static Intent next(Activity activity) throws InterruptedException {
        // Tries up to 40 rounds of 50 ms, about 2 s, draining the main looper each time so that
        // posted starts are recorded. It returns null on timeout, and callers then fail on the
        // null.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void select(MainActivity1 activity, int item) {
        // performIdentifierAction with flags 0 runs the item's selection as tapping it would.
        activity.navigationView.getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void opensWithItsButtonsFlipperAndAnimation() {
        MainActivity1 a = open(false).get();
        for (View button : new View[]{a.navigationButton, a.startButton, a.appButton2, a.appButton3,
                a.appButtonNew, a.autoblurButton, a.focusblurButton, a.myGalleryButton, a.freeAppsButton}) {
            assertTrue(button.isShown());
        }
        // After 3100 ms of looper time the flipper must have moved exactly one card. The modulo
        // covers the wrap from the last child back to the first.
        int card = a.viewFlipper.getDisplayedChild();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals((card + 1) % a.viewFlipper.getChildCount(), a.viewFlipper.getDisplayedChild());
        assertEquals(1f, a.progressAnimator.getAnimatedFraction(), 0f); // the start animation has run through
    }

    @Test
    public void drawerOpensAndClosesAndBackClosesTheApp() {
        MainActivity1 a = open(false).get();
        a.navigationButton.performClick();
        NavigationDrawerTest.settle(a);
        assertTrue(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        a.navigationView.getHeaderView(0).findViewById(R.id.back_nav).performClick();
        NavigationDrawerTest.settle(a);
        assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        a.navigationButton.performClick();
        NavigationDrawerTest.settle(a);
        a.onBackPressed();
        NavigationDrawerTest.settle(a);
        // The first back press must only close the drawer, leaving the drawer neither open nor the
        // activity finishing; the second back press closes the app.
        assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START) || a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void blurButtonsAndDrawerItemsStartThePickerWithTheirMode() throws Exception {
        ActivityController<MainActivity1> controller = open(true);
        MainActivity1 a = controller.get();
        View[] buttons = {a.startButton, a.appButton2, a.appButton3, a.appButtonNew, a.autoblurButton, a.focusblurButton};
        int[] items = {R.id.nav_blur, R.id.nav_shapeblur, R.id.nav_squareblur, R.id.nav_deblur, R.id.nav_autoblur, R.id.nav_focusblur};
        // The three arrays are paired by index. For example, focusblurButton and nav_focusblur
        // must both send getExtVal 7.
        int[] modes = {1, 2, 3, 4, 5, 7};
        for (int i = 0; i < modes.length; i++) {
            buttons[i].performClick();
            Intent fromButton = next(a);
            controller.pause().resume(); // back on the home screen
            select(a, items[i]);
            // Both intents go through the same asserts, so the button and the drawer item must
            // agree on screen, mode and watermark flag.
            for (Intent intent : new Intent[]{fromButton, next(a)}) {
                assertEquals(ChooseOptions.class.getName(), intent.getComponent().getClassName());
                assertEquals(modes[i], intent.getIntExtra("getExtVal", 0));
                assertEquals("no", intent.getStringExtra("removeWatermark"));
            }
            controller.pause().resume();
        }
    }

    /** Answers the system's permission dialog, the next screen the activity started, with result. */
    private static void answer(MainActivity1 a, int result) {
        // The permission request shows up as a started activity. The answer repeats its names with
        // one grant result per name, which is delivered back to the activity.
        Intent dialog = shadowOf(a).getNextStartedActivity();
        String[] names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Only the first requested name is checked.
        assertEquals(WRITE_EXTERNAL_STORAGE, names[0]);
        shadowOf(a).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void withoutStoragePermissionItAsksAndADenialOffersTheSettings() {
        MainActivity1 a = open(false).get();
        // This answers the request made at start, since open(false) granted nothing.
        answer(a, PackageManager.PERMISSION_DENIED); // the request of the start
        a.startButton.performClick();
        answer(a, PackageManager.PERMISSION_DENIED);
        // After a denial no picker is started, a snackbar is shown, and its action must open the
        // app details settings for this package.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.snackbar.isShownOrQueued());
        a.snackbar.getView().findViewById(R.id.snackbar_action).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dalladex.easyblur", settings.getDataString());

        // Request code 51 with empty arrays, like an interrupted request, must still leave the
        // snackbar showing.
        a.onRequestPermissionsResult(51, new String[0], new int[0]); // an interrupted request
        assertTrue(a.snackbar.isShownOrQueued());
    }

    @Test
    public void savedWorksOpensTheGallery() throws Exception {
        MainActivity1 a = open(true).get();
        a.myGalleryButton.performClick();
        assertEquals(GalleryActivity.class.getName(), next(a).getComponent().getClassName());
        select(a, R.id.nav_savedimages);
        assertEquals(GalleryActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void linksOpenTheirPages() {
        MainActivity1 a = open(true).get();
        String store = "https://play.google.com/store/apps/details?id=com.dalladex.", in = "&hl=en_IN&gl=US";
        String developer = "https://play.google.com/store/apps/developer?id=Dalladex+Technologies";
        // Each row pairs a button or a menu item id with the exact data string its VIEW intent
        // must carry. The privacy policy row follows whatever easyblur.server holds when the test
        // runs.
        Object[][] links = {
                {a.rateUsButton, "market://details?id=com.dalladex.easyblur"},
                {R.id.nav_rateus, "market://details?id=com.dalladex.easyblur"},
                {R.id.nav_checkforupdate, "market://details?id=com.dalladex.easyblur"},
                {a.freeAppsButton, developer}, {R.id.nav_moreapps, developer},
                {R.id.nav_privacypolicy, System.getProperty("easyblur.server") + "/privacypolicynew.php"},
                {a.smartyButton, "market://details?id=com.dalladex.smarty"},
                {a.blendmeButton, "market://details?id=com.dalladex.blendme"},
                {a.gridstyleButton, "market://details?id=com.dalladex.gridstyle"},
                {a.blurfotoButton, "market://details?id=com.dalladex.backgroundremoverpro"},
                {a.boomButton, "market://details?id=com.dalladex.photoeditorpro"},
                {R.id.app1, store + "smarty" + in}, {R.id.app2, store + "imagetopdfconverter" + in},
                {R.id.app3, store + "calligraphyfontapp" + in}, {R.id.app4, store + "wildanimalphotoeditor" + in},
                {R.id.app5, store + "invitationcardmaker" + in}, {R.id.app6, store + "com.dalladex.namesonpicture" + in},
                {R.id.app7, store + "clonefoto" + in}, {R.id.app8, store + "eyecolorchanger" + in},
                {R.id.app9, store + "GirlWeddingDresses" + in}, {R.id.app10, store + "manphotosuits" + in},
        };
        for (Object[] link : links) {
            // Views are clicked, and Integer entries are treated as drawer menu ids.
            if (link[0] instanceof View) {
                ((View) link[0]).performClick();
            } else {
                select(a, (Integer) link[0]);
            }
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(link[1], page.getDataString());
        }
    }

    @Test
    public void checkForUpdateOpensTheWebPageWhenNoStoreAppIsThere() {
        MainActivity1 a = open(true).get();
        // With checkActivities on, starting an intent that nothing resolves throws. Only the web
        // intent is given a resolver, so the activity has to fall back to that https page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.easyblur"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Web";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, browser);
        select(a, R.id.nav_checkforupdate);
        assertEquals(web.getData(), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void removeWatermarksOffersAVideoWhoseAdNeverPays() {
        MainActivity1 a = open(true).get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the rewarded ad's load has answered
        select(a, R.id.nav_removewatermarks);
        assertTrue(a.rewardDialog.isShowing());
        // Watch now must close the dialog and show the no-ad toast, and watermarkRemoved must stay
        // "no".
        a.rewardDialog.findViewById(R.id.but_watchnow).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(a.rewardDialog.isShowing());
        assertEquals("There is no Ad Try later ", ShadowToast.getTextOfLatestToast());
        assertEquals("no", a.watermarkRemoved);
    }
}
