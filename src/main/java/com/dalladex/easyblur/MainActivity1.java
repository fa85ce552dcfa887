/*
 * Runs the app's home screen. onCreate wires the feature buttons and the navigation drawer so that
 * each one, once storage permission is granted, starts ChooseOptions or GalleryActivity with a
 * numeric feature code and the current watermark flag. The shared fields activityLaunched,
 * featureType and watermarkRemoved carry state between those handlers, the lifecycle callbacks and
 * the rewarded-ad flow. parseUrl downloads an XML app list into private storage and then parses it
 * into three parallel arrays, which ImageAdapter shows in the grid. The AdMob native, interstitial
 * and rewarded ads are loaded here, and their callbacks swap views, reload themselves or set the
 * watermark flag.
 */
package com.dalladex.easyblur;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.dalladex.easyblur.blurpackage.ChooseOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity1 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Pixel height that the five sticker images are scaled to. onCreate sets it from 225 dp and
     * the display density.
     */
    public int imageHeightPx;
    public float density;
    public int screenWidth, screenHeight;

    /**
     * Reused for each of the five sticker lookups in onCreate, so after onCreate it holds only the
     * last resource id looked up.
     */
    public int drawableResId=0;
    public ImageView bgImageView, blendBgImageView, gridBgImageView, removerBgImageView, boomBgImageView;

    /**
     * Reassigned for each of the five scaled stickers, so it ends up referencing the last one.
     * That is the only bitmap onDestroy recycles.
     */
    public Bitmap resizedBitmap = null;
    public LottieAnimationView animationView;
    public ValueAnimator progressAnimator;

    /**
     * Null whenever no rewarded ad is ready. loadRewardAd1 fills it, and the dismiss callback in
     * showRewardAd1 clears it before loading the next one.
     */
    public RewardedAd rewardedAd;
    /**
     * Each native ad is destroyed before a newly loaded one replaces it, and onDestroy destroys
     * whichever ones are still held.
     */
    public NativeAd nativeAd, backNativeAd;
    public InterstitialAd fullscreenAd, exitInterstitialAd;
    public LinearLayout adLayouts;
    public RelativeLayout exitLayout;
    public Button exitButton, rateUsButton;
    /**
     * Address of the XML app list. DownloadurlTask fetches it into exitadd.xml before ReadUrlTask
     * parses that file.
     */
    public String exitAdUrl = AppServer.url("/adlist/exitad_new.xml");
    public Snackbar snackbar;
    public Dialog rewardDialog;
    /**
     * Request code for the read-storage prompt. onRequestPermissionsResult has no branch for this
     * code, so a grant or denial here triggers nothing extra.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    /**
     * Parallel arrays in which index i describes one listed app: package id, display name and
     * image address. ReadUrlTask sizes them in the background and fills them in onPostExecute.
     * They stay null until the first successful parse, and the grid adapter and grid click handler
     * index into them by position.
     */
    public String[] appPackageIds = null;
    public String[] appNames = null;
    public String[] imageUrls = null;
    public RelativeLayout gifLayout;
    public TextView moreAppsText;
    public ViewFlipper viewFlipper;
    public ImageButton smartyButton, boomButton, gridstyleButton, blendmeButton, blurfotoButton;
    public ImageButton autoblurButton, focusblurButton, myGalleryButton;
    public Button freeAppsButton;
    public TextView appNameText;
    public ImageButton cancelButton;
    public ImageButton startButton;
    public ImageButton appButton2;
    public ImageButton appButton3;
    public ImageButton appButtonNew, navigationButton;
    public ImageView logoImageView;
    public GridView gridView;
    /**
     * Code sent as the "getExtVal" extra. By the handlers below: 1 is blur and start, 2 shape
     * blur, 3 square blur, 4 deblur, 5 auto blur, 7 focus blur and 13 the saved-images gallery.
     */
    public int featureType = 0;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle actionBarDrawerToggle;
    public NavigationView navigationView;
    private View navHeader;
    /**
     * Set to true once a feature screen has been started, and reset in onResume and onStop. The
     * threaded button handlers return early while it is true, so repeated taps before this screen
     * comes back start only one activity.
     */
    public boolean activityLaunched = false;
    /**
     * Holds "no" until a rewarded ad pays out and showRewardAd1 sets it to "yes". It is forwarded
     * as the "removeWatermark" extra, and "yes" also hides the remove-watermarks drawer entry.
     */
    public String watermarkRemoved = "no";
    private static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
    private static final String ADMOB_AD_UNIT_ID1 = "YOUR_ADMOB_AD_UNIT_ID1";
    /**
     * Request code for the write-storage prompt. It is the only code onRequestPermissionsResult
     * acts on.
     */
    private static final int CHECK_PERMISSION_REQUEST_WRITE_STORAGE = 51;

    public MainActivity1() {
        Boolean.parseBoolean(null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below; otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_main2);

        adLayouts = findViewById(R.id.adlayouts1);
        // Resets this static flag to false every time the home screen is created.
        MyApplicationClass.mIntersterialAd_showing = false;

        // Installs a VM policy with no detections enabled, which replaces the default policy, so
        // the VM-level strict-mode checks it carried no longer fire for this process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Both storage prompts may be raised at startup. Each check returns false and requests the
        // permission when it is not yet granted.
        checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE);
        checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // parseUrl starts here, before gridView is looked up further down. This works because
        // ReadUrlTask's onPostExecute is delivered through the main looper and cannot run until
        // onCreate has returned.
        if (isConnectingToInternet()) {
            LoadIMages1();
            parseUrl();
        }
        // The splash interstitial is shown only while this app owns the top task. Any exception
        // from show is swallowed so that it cannot abort onCreate.
        if(isApplicationSentToBackground(this) == false) {
            try
            {
                if(SplashFullscreenAd.interstitialAd_admob!=null)
                {
                    SplashFullscreenAd.interstitialAd_admob.show(MainActivity1.this);
                }
            }
            catch(Exception e)
            {

            }
        }


        ImageView frontScreen = findViewById(R.id.front_screen);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = getResources().getDisplayMetrics().density;

        // Converts 225 dp to pixels, with the +0.5 rounding to the nearest pixel. For example, at
        // density 2.75 this gives 618.75 + 0.5 = 619.25, truncated to 619.
        imageHeightPx = (int) (225 * density + 0.5f);

        bgImageView = findViewById(R.id.bg_imag);     //smarty sticker
        blendBgImageView = findViewById(R.id.bg_imag1);       //blendme sticker
        gridBgImageView = findViewById(R.id.bg_imag2);       //grid style sticker
        removerBgImageView = findViewById(R.id.bg_imag3);        //bgremover sticker
        boomBgImageView = findViewById(R.id.bg_imag4);       //boom sticker

        // Physical screen size in inches from pixel counts and dpi. For example, 1080 x 2340 px at
        // 400 dpi on both axes gives 2.7 x 5.85 in, a diagonal of sqrt(7.29 + 34.22) ≈ 6.44, which
        // takes the smaller-device branch.
        float yInches = metrics.heightPixels / metrics.ydpi;
        float xInches = metrics.widthPixels / metrics.xdpi;
        double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
        // Only screens under 7.1 inches get the five stickers scaled to the screen width. On
        // larger screens the five ImageViews are left as the layout defines them.
        if (!(diagonalInches >= 7.1)) {
            // smaller devices
            drawableResId = getApplicationContext().getResources().getIdentifier("smarty_1", "drawable", getApplicationContext().getPackageName());
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), drawableResId);
            // The target box is the screen width minus 30 dp by imageHeightPx, and
            // resizeImageToNewSize keeps the aspect ratio. For example, at 1080 px and density 3
            // the box is 990 x 675, so a 1200 x 800 source scales by 0.825 to 990 x 660.
            resizedBitmap = resizeImageToNewSize(bmp, (int) (screenWidth - 30 * density), imageHeightPx);
            bgImageView.setImageBitmap(resizedBitmap);

            drawableResId = getApplicationContext().getResources().getIdentifier("blendme_1", "drawable", getApplicationContext().getPackageName());
            Bitmap bmp1 = BitmapFactory.decodeResource(getResources(), drawableResId);
            resizedBitmap = resizeImageToNewSize(bmp1, (int) (screenWidth - 30 * density), imageHeightPx);
            blendBgImageView.setImageBitmap(resizedBitmap);

            drawableResId = getApplicationContext().getResources().getIdentifier("gridstyle_1", "drawable", getApplicationContext().getPackageName());
            Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), drawableResId);
            resizedBitmap = resizeImageToNewSize(bmp2, (int) (screenWidth - 30 * density), imageHeightPx);
            gridBgImageView.setImageBitmap(resizedBitmap);

            drawableResId = getApplicationContext().getResources().getIdentifier("bgremoverpro_1", "drawable", getApplicationContext().getPackageName());
            Bitmap bmp3 = BitmapFactory.decodeResource(getResources(), drawableResId);
            resizedBitmap = resizeImageToNewSize(bmp3, (int) (screenWidth - 30 * density), imageHeightPx);
            removerBgImageView.setImageBitmap(resizedBitmap);

            drawableResId = getApplicationContext().getResources().getIdentifier("boom_1", "drawable", getApplicationContext().getPackageName());
            Bitmap bmp4 = BitmapFactory.decodeResource(getResources(), drawableResId);
            resizedBitmap = resizeImageToNewSize(bmp4, (int) (screenWidth - 30 * density), imageHeightPx);
            boomBgImageView.setImageBitmap(resizedBitmap);
        }

        freeAppsButton = findViewById(R.id.freeapps);
        smartyButton = findViewById(R.id.smarty);
        gridstyleButton = findViewById(R.id.gridstyle);
        boomButton = findViewById(R.id.boom);
        blendmeButton = findViewById(R.id.blendme);
        blurfotoButton = findViewById(R.id.blurfoto);
        moreAppsText = findViewById(R.id.text_moreapps);
        logoImageView = findViewById(R.id.logo);
        animationView = findViewById(R.id.animation_view);
        // Drives the Lottie view by hand, moving its progress from 0 to 1 over 5 seconds. The
        // animation plays once, because no repeat count is set.
        progressAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(5000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationView.setProgress((Float) animation.getAnimatedValue());

            }
        });
        progressAnimator.start();
        // Requests the first native ad. If it loads, its callback hides the view flipper and shows
        // the ad in fl_adplaceholder.
        AdmobNativeAddLoad();
        // The "more apps" text is hidden whenever any network is connected, which leaves the space
        // to the grid that parseUrl fills.
        if (isConnectingToInternet()) {
            moreAppsText.setVisibility(View.INVISIBLE);
        }

        appNameText = findViewById(R.id.appname);
        cancelButton = findViewById(R.id.cancel);
        startButton = findViewById(R.id.startButton);
        appButton2 = findViewById(R.id.appButton2);
        exitLayout = findViewById(R.id.exit_layout);
        appButton3 = findViewById(R.id.appButton3);
        autoblurButton = findViewById(R.id.autoblurButton);
        appButtonNew = findViewById(R.id.appButtonnew);
        focusblurButton = findViewById(R.id.focusblur);
        myGalleryButton = findViewById(R.id.mygallery2);
        gifLayout = findViewById(R.id.gif);
        exitButton = findViewById(R.id.exit);
        rateUsButton = findViewById(R.id.rateus);
        gridView = findViewById(R.id.gridView1);
        // Opens the store page of the tapped grid entry. appPackageIds is filled only after
        // ReadUrlTask finishes, and the grid has no adapter (and so no items to tap) before then.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Launches only when this app owns the top task, so a tap that is delivered while
                // another app is in front does not bring the store forward.
                if(isApplicationSentToBackground(MainActivity1.this) == false) {

                    try {
                        // Tries the store app's market: scheme first. If no app handles it,
                        // startActivity throws ActivityNotFoundException, and the web listing
                        // opens instead.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageIds[position])));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageIds[position])));
                    }
                }
            }
        });


        // Opens the developer page in the store, or shows a toast when no network is connected.
        freeAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isApplicationSentToBackground(MainActivity1.this) == false) {
                    if (isConnectingToInternet()) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/developer?id=Dalladex+Technologies")));
                    } else
                        Toast.makeText(MainActivity1.this, "Please Connect To Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Starts loading a rewarded ad now, so that one is usually ready by the time the
        // remove-watermarks dialog is opened.
        loadRewardAd1();

        drawerLayout = findViewById(R.id.my_drawer_layout);
        // The toggle is registered as a drawer listener and then synced, so that its indicator
        // matches the drawer's current open or closed state.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.nav_open, R.string.nav_close);
        navigationButton = findViewById(R.id.navigation_button);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        navigationView = findViewById(R.id.navigation_view);
        // A null tint list makes the menu icons draw in their own colours instead of the view's
        // default tint.
        navigationView.setItemIconTintList(null);
        // The close button lives in the first header view, not in the activity layout, so it has
        // to be looked up through the header.
        navHeader = navigationView.getHeaderView(0);
        ImageButton backclose = navHeader.findViewById(R.id.back_nav);
        backclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Menu menu = navigationView.getMenu();

                // After a rewarded ad has paid out, the remove-watermarks item is hidden each time
                // the drawer is opened. Nothing turns it visible again here.
                if(watermarkRemoved.equals("yes")) {
                    MenuItem itemToHide = menu.findItem(R.id.nav_removewatermarks);
                    itemToHide.setVisible(false);
                }
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the base back handling, without the drawer and snackbar checks of onBackPressed()
                MainActivity1.super.onBackPressed();
                finish();
            }
        });
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isApplicationSentToBackground(MainActivity1.this) == false) {

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.dalladex.easyblur")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.easyblur")));
                    }
                }
            }
        });

        // This and the next four buttons follow the same pattern. Each one needs this app to be in
        // front and a connected network, then opens one fixed store listing, with the same market:
        // to https fallback as the grid.
        smartyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isApplicationSentToBackground(MainActivity1.this) == false) {

                    if (isConnectingToInternet()) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.dalladex.smarty")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.smarty")));
                        }
                    } else {
                        Toast.makeText(MainActivity1.this, "Please try to connect internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        blendmeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isApplicationSentToBackground(MainActivity1.this) == false) {

                    if (isConnectingToInternet()) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.dalladex.blendme")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.blendme")));
                        }
                    } else {
                        Toast.makeText(MainActivity1.this, "Please try to connect internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        blurfotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isApplicationSentToBackground(MainActivity1.this) == false) {

                    if (isConnectingToInternet()) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.dalladex.backgroundremoverpro")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.backgroundremoverpro")));
                        }
                    } else {
                        Toast.makeText(MainActivity1.this, "Please try to connect internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        gridstyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isApplicationSentToBackground(MainActivity1.this) == false) {

                    if (isConnectingToInternet()) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.dalladex.gridstyle")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.gridstyle")));
                        }
                    } else {
                        Toast.makeText(MainActivity1.this, "Please try to connect internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        boomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isApplicationSentToBackground(MainActivity1.this) == false) {

                    if (isConnectingToInternet()) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.dalladex.photoeditorpro")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.photoeditorpro")));
                        }
                    } else {
                        Toast.makeText(MainActivity1.this, "Please try to connect internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Loads the title font from assets every time the screen is created.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF");
        appNameText.setTypeface(typeface);

        myGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Because of short-circuit evaluation, if write permission is missing only that
                // prompt is raised and the read check is not run. The user then has to tap again
                // after granting.
                if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) &&
                        checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                    {
                        //Get gallery images
                        featureType = 13;

                        if (isApplicationSentToBackground(MainActivity1.this) == false) {
                            Intent lt = new Intent(MainActivity1.this, GalleryActivity.class);
                            lt.putExtra("getExtVal", featureType);
                            lt.putExtra("removeWatermark", watermarkRemoved);
                            // REORDER_TO_FRONT brings an existing instance of the target activity
                            // in this task to the front instead of stacking a new one on top.
                            lt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(lt);
                            activityLaunched = true;
                        }
                    }
                    // After the gallery is launched, the app cache directory is emptied and
                    // garbage collection is requested.
                    freeMemory();
                    deleteCache(MainActivity1.this);
                    Runtime.getRuntime().runFinalization();
                    Runtime.getRuntime().gc();
                }
            }
        });
        // Requests the second native ad, which goes into fl_adplaceholder2 and leaves the view
        // flipper visible.
        AdmobNativeAddLoad1();


        // The saved-location entry's title depends on the SDK level. The nav_savedlocations case
        // below sets it again after a delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_savedlocations);
            menuItem.setTitle("Saved:/Storage/Pictures/Blurfoto/");
        } else {
            MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_savedlocations);
            menuItem.setTitle("Saved: /storage/Blurfoto/");
        }


        // Every case closes the drawer afterwards. The feature cases repeat the permission check,
        // the foreground check and the launch pattern of the home-screen buttons, each with its
        // own featureType code.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                switch (id) {

                    case R.id.nav_blur:
                        if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) &&
                                checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                            featureType = 1;

                            if (isApplicationSentToBackground(MainActivity1.this) == false) {
                                Intent lt = new Intent(MainActivity1.this, ChooseOptions.class);
                                lt.putExtra("getExtVal", featureType);
                                lt.putExtra("removeWatermark", watermarkRemoved);
                                lt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(lt);
                                activityLaunched = true;
                            }
                            // Unlike the threaded buttons, the drawer cases do not consult
                            // activityLaunched, but they still set it after launching.
                            freeMemory();
                        }
                        break;
                    case R.id.nav_shapeblur:
                        if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) &&
                                checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                            featureType = 2;

                            if (isApplicationSentToBackground(MainActivity1.this) == false) {
                                Intent lt = new Intent(MainActivity1.this, ChooseOptions.class);
                                lt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                lt.putExtra("getExtVal", featureType);
                                lt.putExtra("removeWatermark", watermarkRemoved);
                                startActivity(lt);
                                activityLaunched = true;

                            }
                            freeMemory();
                        }
                        break;
                    case R.id.nav_squareblur:
                        if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) &&
                                checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                            featureType = 3;

                            if (isApplicationSentToBackground(MainActivity1.this) == false) {
                                Intent lt = new Intent(MainActivity1.this, ChooseOptions.class);
                                lt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                lt.putExtra("getExtVal", featureType);
                                lt.putExtra("removeWatermark", watermarkRemoved);
                                startActivity(lt);
                                activityLaunched = true;

                            }
                            freeMemory();
                        }
                        break;
                    case R.id.nav_focusblur:
                        if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) &&
                                checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                            featureType = 7;

                            if (isApplicationSentToBackground(MainActivity1.this) == false) {
                                Intent lt = new Intent(MainActivity1.this, ChooseOptions.class);
                                lt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                lt.putExtra("getExtVal", featureType);
                                lt.putExtra("removeWatermark", watermarkRemoved);
                                startActivity(lt);
                                activityLaunched = true;

                            }
                            freeMemory();
                        }
                        break;
                    case R.id.nav_autoblur:
                        if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) &&
                                checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                            featureType = 5;

                            if (isApplicationSentToBackground(MainActivity1.this) == false) {
                                Intent lt = new Intent(MainActivity1.this, ChooseOptions.class);
                                lt.putExtra("getExtVal", featureType);
                                lt.putExtra("removeWatermark", watermarkRemoved);
                                lt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(lt);
                                activityLaunched = true;
                            }
                            freeMemory();
                        }
                        break;

                    case R.id.nav_deblur:
                        if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) &&
                                checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                            featureType = 4;

                            if (isApplicationSentToBackground(MainActivity1.this) == false) {
                                Intent lt = new Intent(MainActivity1.this, ChooseOptions.class);
                                lt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                lt.putExtra("getExtVal", featureType);
                                lt.putExtra("removeWatermark", watermarkRemoved);
                                startActivity(lt);
                                activityLaunched = true;

                            }
                            freeMemory();
                        }
                        break;
                    // Rate-us is also gated on storage permission, so without it the tap only
                    // raises the permission prompt.
                    case R.id.nav_rateus:
                        if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) &&
                                checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.dalladex.easyblur")));
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.easyblur")));
                            }
                        }
                        break;
                    // Opens the rewarded-video dialog. A reward earned from it sets
                    // watermarkRemoved to "yes".
                    case R.id.nav_removewatermarks:
                        if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) &&
                                 checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                            DialogBoxClass_RewardedVido();
                        }
                        break;
                    case R.id.nav_moreapps:
                        if (isApplicationSentToBackground(MainActivity1.this) == false) {
                            if (isConnectingToInternet()) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/developer?id=Dalladex+Technologies")));
                            } else
                                Toast.makeText(MainActivity1.this, "Please Connect To Internet", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    // Same market: then https fallback, but this case catches any Exception rather
                    // than only ActivityNotFoundException.
                    case R.id.nav_checkforupdate:
                        final String appPackageName = "com.dalladex.easyblur";
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id="
                                + appPackageName));
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                                    + appPackageName));
                            startActivity(intent);
                        }

                        break;
                    case R.id.nav_savedimages:
                        if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) &&
                                checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                            //Get gallery images
                            featureType = 13;

                            if (isApplicationSentToBackground(MainActivity1.this) == false) {
                                Intent lt = new Intent(MainActivity1.this, GalleryActivity.class);
                                lt.putExtra("getExtVal", featureType);
                                lt.putExtra("removeWatermark", watermarkRemoved);
                                lt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(lt);
                                activityLaunched = true;
                            }

                            freeMemory();
                            deleteCache(MainActivity1.this);
                            Runtime.getRuntime().runFinalization();
                            Runtime.getRuntime().gc();
                        }
                        break;
                    case R.id.nav_savedlocations:
                        // One second after the tap, the item's title is set again according to the
                        // SDK level. The drawer closes immediately anyway.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_savedlocations);
                                    menuItem.setTitle("Saved: /Phone storage/Pictures/Blurfoto/");
                                } else {
                                    MenuItem menuItem = navigationView.getMenu().findItem(R.id.nav_savedlocations);
                                    menuItem.setTitle("Saved: /storage/Blurfoto/");
                                }

                            }
                        }, 1000);
                        break;
                    // The privacy page opens only when a network is connected. Otherwise the tap
                    // just closes the drawer.
                    case R.id.nav_privacypolicy:

                        if (isConnectingToInternet()) {

                            Uri webpage = Uri.parse(AppServer.url("/privacypolicynew.php"));
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                            startActivity(webIntent);
                        }
                        break;

                    // The app entries open web store links directly, with no market: attempt and
                    // no connectivity or foreground check.
                    case R.id.app9:
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.GirlWeddingDresses&hl=en_IN&gl=US")));
                        break;
                    case R.id.app10:
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.manphotosuits&hl=en_IN&gl=US")));
                        break;
                    case R.id.app1:
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.smarty&hl=en_IN&gl=US")));
                        break;
                    case R.id.app3:
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.calligraphyfontapp&hl=en_IN&gl=US")));
                        break;
                    case R.id.app2:
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.imagetopdfconverter&hl=en_IN&gl=US")));
                        break;
                    case R.id.app4:
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.wildanimalphotoeditor&hl=en_IN&gl=US")));
                        break;
                    case R.id.app5:
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.invitationcardmaker&hl=en_IN&gl=US")));
                        break;
                    case R.id.app6:
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.com.dalladex.namesonpicture&hl=en_IN&gl=US")));
                        break;
                    case R.id.app7:
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.clonefoto&hl=en_IN&gl=US")));
                        break;
                    case R.id.app8:
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.eyecolorchanger&hl=en_IN&gl=US")));
                        break;
                }
                // Returning false tells NavigationView not to mark the tapped item as selected.
                drawerLayout.closeDrawer(GravityCompat.START);
                return false;
            }
        });


        // The flipper cycles its children every 3 seconds with fades. The first native ad's load
        // callback hides it.
        viewFlipper = findViewById(R.id.view_flipper);
        viewFlipper.setInAnimation(this, R.anim.fade_in);
        viewFlipper.setOutAnimation(this, R.anim.fade_out);
        viewFlipper.setAutoStart(true);
        viewFlipper.setFlipInterval(3000);
        viewFlipper.startFlipping();


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Short-circuit applies here too: a missing write permission stops the read check
                // from running.
                if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) &&
                        checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                    // The launch runs on a new worker thread. featureType is written there before
                    // the guard below, so it changes even when the launch is skipped.
                    new Thread(new Runnable() {
                        public void run() {
                            featureType = 1;
                            // This is the guard described at activityLaunched. A second tap that
                            // arrives before onResume or onStop resets the flag does nothing.
                            if (activityLaunched == true) {
                                return;
                            }

                            if (isApplicationSentToBackground(MainActivity1.this) == false) {
                                Intent lt = new Intent(MainActivity1.this, ChooseOptions.class);
                                lt.putExtra("getExtVal", featureType);
                                lt.putExtra("removeWatermark", watermarkRemoved);
                                lt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(lt);
                                activityLaunched = true;

                            }
                            freeMemory();
                        }
                    }).start();
                }
            }
        });
        // Hides the exit layout without finishing the activity.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });

        // The remaining home-screen buttons copy the start button's threaded launch, differing
        // only in the featureType they send: 5, 2, 3, 4 and 7.
        autoblurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) &&
                        checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                    new Thread(new Runnable() {
                        public void run() {
                            featureType = 5;
                            if (activityLaunched == true) {
                                return;
                            }
                            if (isApplicationSentToBackground(MainActivity1.this) == false) {
                                Intent lt = new Intent(MainActivity1.this, ChooseOptions.class);
                                lt.putExtra("getExtVal", featureType);
                                lt.putExtra("removeWatermark", watermarkRemoved);
                                lt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(lt);
                                activityLaunched = true;

                            }
                            freeMemory();
                        }
                    }).start();
                }
            }
        });

        appButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) &&
                        checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                    new Thread(new Runnable() {
                        public void run() {
                            featureType = 2;
                            if (activityLaunched == true) {
                                return;
                            }
                            if (isApplicationSentToBackground(MainActivity1.this) == false) {
                                Intent lt = new Intent(MainActivity1.this, ChooseOptions.class);
                                lt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                lt.putExtra("getExtVal", featureType);
                                lt.putExtra("removeWatermark", watermarkRemoved);
                                startActivity(lt);
                                activityLaunched = true;

                            }
                            freeMemory();
                        }
                    }).start();
                }
            }
        });
        appButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) &&
                        checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                    new Thread(new Runnable() {
                        public void run() {
                            featureType = 3;
                            if (activityLaunched == true) {
                                return;
                            }
                            if (isApplicationSentToBackground(MainActivity1.this) == false) {
                                Intent lt = new Intent(MainActivity1.this, ChooseOptions.class);
                                lt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                lt.putExtra("getExtVal", featureType);
                                lt.putExtra("removeWatermark", watermarkRemoved);
                                startActivity(lt);
                                activityLaunched = true;

                            }
                            freeMemory();
                        }
                    }).start();
                }
            }
        });
        appButtonNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) &&
                        checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                    new Thread(new Runnable() {
                        public void run() {
                            featureType = 4;
                            if (activityLaunched == true) {
                                return;
                            }
                            if (isApplicationSentToBackground(MainActivity1.this) == false) {
                                Intent lt = new Intent(MainActivity1.this, ChooseOptions.class);
                                lt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                lt.putExtra("getExtVal", featureType);
                                lt.putExtra("removeWatermark", watermarkRemoved);
                                startActivity(lt);
                                activityLaunched = true;

                            }
                            freeMemory();
                        }
                    }).start();
                }
            }
        });
        focusblurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE) &&
                        checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                    new Thread(new Runnable() {
                        public void run() {
                            featureType = 7;
                            if (activityLaunched == true) {
                                return;
                            }
                            if (isApplicationSentToBackground(MainActivity1.this) == false) {
                                Intent lt = new Intent(MainActivity1.this, ChooseOptions.class);
                                lt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                lt.putExtra("getExtVal", featureType);
                                lt.putExtra("removeWatermark", watermarkRemoved);
                                startActivity(lt);
                                activityLaunched = true;

                            }
                            freeMemory();
                        }
                    }).start();
                }
            }
        });

        if (this.isConnectingToInternet())
            LoadIMages1();

        if (isConnectingToInternet()) {
            moreAppsText.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public final void onDestroy() {
        // The superclass runs its teardown first. Then the native ads are destroyed, the
        // interstitial references are dropped and the last scaled sticker is recycled.
        super.onDestroy();

        if (backNativeAd != null) {
            backNativeAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if(fullscreenAd!=null) {
            fullscreenAd=null;
        }
        if(exitInterstitialAd != null) {
            exitInterstitialAd = null;
        }
        // Only the last bitmap assigned to resizedBitmap is recycled here. The views it was set on
        // are removed just below.
        if (resizedBitmap!=null) {
            resizedBitmap.recycle();
            resizedBitmap=null;
        }

        // Clears the root layout so that its views no longer reference ads or bitmaps once the
        // activity is gone.
        RelativeLayout layout=findViewById(R.id.mainact_lay);
        layout.removeAllViews();

        // Removes the temporary external folders and the app cache, then requests finalisation and
        // garbage collection.
        Deletefolder();
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
    }

    @Override
    public final void onResume() {
        // Coming back to this screen re-enables the launch buttons that check activityLaunched.
        activityLaunched = false;
       freeMemory();
        super.onResume();
    }

    @Override
    public final void onStop() {
        // Also reset on stop, so the guard is cleared even if this screen is stopped without being
        // resumed again.
        activityLaunched = false;
        super.onStop();
    }

    /**
     * Returns true below API 23, where storage permissions are granted at install, or when the
     * permission is already held. Otherwise it requests the permission with the given code and
     * returns false at once, before the user answers.
     */
    private boolean checkPermissionWriteExtStorage(int CHECK_PERMISSION_REQUEST_CODE) {

        boolean result = true;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                result = false;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        CHECK_PERMISSION_REQUEST_CODE);
            }
        }
        return result;
    }

    private boolean checkPermissionReadExtStorage(int CHECK_PERMISSION_REQUEST_CODE) {

        boolean result = true;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                result = false;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        CHECK_PERMISSION_REQUEST_CODE);
            }
        }
        return result;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CHECK_PERMISSION_REQUEST_WRITE_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // write external storage permission granted
                    File root = Environment.getExternalStorageDirectory();
                    boolean f = root.canWrite();
                    // On a write grant, the app list is downloaded and parsed again, and any
                    // earlier denial snackbar is dismissed.
                    parseUrl();
                    if (isConnectingToInternet())
                        LoadIMages1();
                    if (snackbar != null) {
                        snackbar.dismiss();
                    }
                } else {
                    Handler handler = new Handler();
                    handler.removeMessages(0);
                    // On denial, an indefinite snackbar stays up until it is dismissed by a grant,
                    // by the back key or by a later show. Its action opens this app's system
                    // settings page, where the permission can be enabled.
                    snackbar = Snackbar.make(findViewById(android.R.id.content), "App Requires Storage Permissions Please Enable it", Snackbar.LENGTH_INDEFINITE)
                            .setAction("ENABLE", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    // The settings screen opens in its own task and is kept out of
                                    // history and recents, so returning from it lands back here.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(intent);
                                }
                            });
                    snackbar.setActionTextColor(Color.RED);
                    View sbView1 = snackbar.getView();
                    TextView textView = sbView1.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }
            }
            return;
        }
    }

    /**
     * Any exception while deleting is swallowed, so cache cleanup never interrupts the caller.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, because a directory can only be deleted once it is empty. It stops and
     * returns false at the first child that fails, and it returns false for null or a path that is
     * neither a file nor a directory.
     */
    public boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Only asks the runtime to finalise and collect. None of these calls guarantees that memory is
     * freed.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    // true when the top task belongs to another app
    public boolean isApplicationSentToBackground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the most recent task is requested. An empty list or any exception gives false,
            // so the launch handlers go ahead in those cases.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (!runningTasks.isEmpty()
                    && !runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }


    // navigation drawer


    @Override
    public void onBackPressed() {
        // The storage snackbar is dismissed on every back press. With the drawer open, back only
        // closes the drawer.
        if(snackbar !=null){
            snackbar.dismiss();
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Once the drawer is closed, back runs the base handling, finishes this activity and
            // also finishes every activity below it in the task with the same affinity.
            super.onBackPressed();
            finish();
            finishAffinity();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        System.out.println("##############################$$$$$$$$$$$ entered deeerw");
        int id = menuItem.getItemId();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        System.out.println("##############################$$$$$$$$$$$ entered");
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A null manager or null info array
     * gives false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    /**
     * AsyncTask.execute runs tasks one at a time on a shared background thread, so ReadUrlTask
     * reads exitadd.xml only after DownloadurlTask has finished writing it.
     */
    public void parseUrl() {
        new DownloadurlTask().execute();
        System.out.println("++++++++Entered");
        new ReadUrlTask().execute();
    }

    /**
     * Only the direct children of the two external folders are deleted. Each folder's own delete
     * succeeds only if none of those children was a non-empty subfolder, and failures are ignored.
     */
    public void Deletefolder() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Blurfoto/Temp");
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                new File(file, children[i]).delete();
            }
        }
        file.delete();
        File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CloneCropImages");
        if (file1.isDirectory()) {
            String[] children = file1.list();
            for (int i = 0; i < children.length; i++) {
                new File(file1, children[i]).delete();
            }
        }
        file1.delete();
    }

    /**
     * Downloads the XML app list into the app-private file exitadd.xml on the background thread.
     * Errors are printed and the task returns null, so a failed download leaves the partial or
     * previous file for ReadUrlTask.
     */
    public class DownloadurlTask extends AsyncTask<Object, Object, Object> {
        @Override
        public final void onPreExecute() {
        }

        @Override
        public final Object doInBackground(Object... params) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(exitAdUrl).openConnection();
                c.connect();
                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                // app-private directory app_Blurfoto
                File directory = cw.getDir("Blurfoto", Context.MODE_PRIVATE);
                File f1 = new File(directory, "exitadd.xml");
                // Any existing file is removed and recreated, so the new download never appends to
                // the old content.
                if (f1.exists()) {
                    if (f1.delete()) {
                        System.out.println("******* file Deleted :");
                    } else {
                        System.out.println("******* file not Deleted :");
                    }
                }
                f1.createNewFile();

                FileOutputStream f = new FileOutputStream(f1);
                InputStream in = c.getInputStream();
                int totalSize = c.getContentLength();
                byte[] buffer = new byte[1024];
                int len1 = 0;
                // Copies in 1 KB chunks until read returns -1 at the end of the stream. totalSize
                // is fetched but not used to bound the loop.
                while ((len1 = in.read(buffer)) > 0) {
                    f.write(buffer, 0, len1);
                }
                f.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
        }
    }

    /**
     * Parses exitadd.xml off the main thread and returns the list of application elements.
     * onPostExecute then copies each one's fields into the three shared arrays on the UI thread.
     */
    public class ReadUrlTask extends AsyncTask<Object, Object, Object> {
        @Override
        public final void onPreExecute() {
        }

        @Override
        public final Object doInBackground(Object... params) {
            NodeList nodeList = null;
            Document doc;
            doc = null;
            try {
                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                // app-private directory app_Blurfoto
                File directory = cw.getDir("Blurfoto", Context.MODE_PRIVATE);
                File f1 = new File(directory, "exitadd.xml");
                FileInputStream fis = new FileInputStream(f1.getPath());
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // refuse DOCTYPE declarations where the parser supports it
                try {
                    // Turns on the feature that rejects DOCTYPE declarations. A parser that does
                    // not recognise the feature throws, and that is ignored so that parsing still
                    // goes ahead.
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (Exception ignored) {
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputSource is = new InputSource(fis);
                doc = builder.parse(is);
                // Normalising merges adjacent text nodes, so item(0) of each field element below
                // holds the element's full text.
                doc.getDocumentElement().normalize();
                nodeList = doc.getElementsByTagName("application");
                System.out.println("Node" + nodeList.getLength());
                // All three arrays are sized from the same element count. This keeps them
                // parallel, and the adapter's getCount uses the first one.
                appPackageIds = new String[nodeList.getLength()];
                appNames = new String[nodeList.getLength()];
                imageUrls = new String[nodeList.getLength()];
            } catch (Exception e) {
                System.out.println("XML Pasing Excpetion = " + e);
                nodeList = null;
            }
            return nodeList;
        }

        @Override
        public final void onPostExecute(Object result) {
            // On a failed parse the result is null, and the first getLength throws. The catch at
            // the end absorbs it, leaving the grid without an adapter.
            NodeList nodeList = (NodeList) result;
            String value1, value2, value3;
            try {
                int a = 0;
                while (a < nodeList.getLength()) {
                    Element appElement = (Element) nodeList.item(a);
                    NodeList apkidList = appElement.getElementsByTagName("apkid");
                    Element apkidElement = (Element) apkidList.item(0);
                    NodeList apkidNodes = apkidElement.getChildNodes();
                    // Reads the first child text node of the first apkid element. If an entry is
                    // missing apkid, appname, imageurl or their text, an exception aborts the loop
                    // before the adapter is set.
                    value1 = (apkidNodes.item(0).getNodeValue());
                    appPackageIds[a] = (value1);
                    System.out.println("+++++value1" + appPackageIds.length);
                    NodeList appnameList = appElement.getElementsByTagName("appname");
                    Element appnameElement = (Element) appnameList.item(0);
                    NodeList appnameNodes = appnameElement.getChildNodes();
                    value2 = (appnameNodes.item(0).getNodeValue());
                    appNames[a] = (value2);
                    System.out.println("++++++value2" + appNames.length);
                    NodeList imageurlList = appElement.getElementsByTagName("imageurl");
                    Element imageurlElement = (Element) imageurlList.item(0);
                    NodeList imageurlNodes = imageurlElement.getChildNodes();
                    value3 = (imageurlNodes.item(0).getNodeValue());
                    imageUrls[a] = (value3);
                    System.out.println("+++++++++++value3" + imageUrls.length);
                    a++;
                }
                // The adapter is attached only after every entry has been filled, so getView never
                // reads an unfilled slot.
                if (appPackageIds != null && imageUrls != null && appNames != null) {
                    System.out.println("+++++++++++value4   " + appPackageIds.length);
                    gridView.setAdapter(new ImageAdapter(MainActivity1.this));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Feeds the grid from the three shared arrays. Position i shows appNames[i] and the image at
     * imageUrls[i].
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            // Uses the package-id array length, which ReadUrlTask set equal to the other two
            // arrays.
            return appPackageIds.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is passed in. The Holder is rebuilt on every
         * call rather than stored on the view.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.gridimagelist, null);
            }
            System.out.println("@@@@@@@@@@@@@@@@@!!!!!!!!! " + imageUrls.length);
            // The first row drawn hides the logo, so the logo disappears once the list appears.
            logoImageView.setVisibility(View.INVISIBLE);

            Holder holder = new Holder();
            RelativeLayout layout = convertView.findViewById(R.id.layout_shape);
            holder.imageView = convertView.findViewById(R.id.imageView1);

            holder.textView = convertView.findViewById(R.id.textView1);
            holder.textView.setText(appNames[position]);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Cond.otf");
            holder.textView.setTypeface(typeface);
            // Picasso shows the placeholder until the download completes. fit and centerInside
            // scale the image to the ImageView's measured size without cropping.
            Picasso.get().load(imageUrls[position]).placeholder(R.drawable.ad_logo).fit().centerInside().into(holder.imageView);
            return convertView;
        }

        public class Holder {
            public ImageView imageView;
            public TextView textView;
        }
    }

    /**
     * Its single View parameter matches the android:onClick signature, so a layout button can bind
     * it. It opens the privacy page only when a network is connected.
     */
    public void policy(View view) {
        if (this.isConnectingToInternet()) {

            Uri webpage = Uri.parse(AppServer.url("/privacypolicynew.php"));
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(webIntent);

        }
    }
    /**
     * Downloads one image on a background thread and puts it, scaled, on the given button. Any
     * download or decode failure yields a null bitmap.
     */
    public class GetImageClass extends AsyncTask<Object, Object, Object> {

        private String imageUrl;
        private ImageButton button;

        @Override
        public final Object doInBackground(Object... params) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(imageUrl);
                URLConnection connection = url.openConnection();
                InputStream in = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {

            }
            return bitmap;
        }

        @Override
        public final void onPostExecute(Object result) {
            Bitmap bmap = (Bitmap) result;
            super.onPostExecute(bmap);
            // The height is set to 0 on the layout params of gifLayout before the image is
            // applied.
            ViewGroup.LayoutParams layoutparams = gifLayout.getLayoutParams();
            layoutparams.height = 0;
            try {
                // Fits the image inside a box one third of the screen in each dimension. A null
                // bitmap comes back null from resizeImageToNewSize, and the button is then given
                // null.
                bmap = resizeImageToNewSize(bmap, screenWidth / 3, screenHeight / 3);
                button.setImageBitmap(bmap);

            } catch (Exception e) {
            }
        }

        /**
         * The constructor is private, but the outer class (for example updateAd) can still call
         * it, because it encloses this class.
         */
        private GetImageClass(String imageUrl, ImageButton button) {
            this.imageUrl = imageUrl;
            this.button = button;
        }

    }

    /**
     * Sets the caption, gives the button's parent the card background and starts GetImageClass to
     * load appCardUrl into the button.
     */
    public void updateAd(int adAppId, String link, String appCardUrl, String appName) {

        ImageButton imgBtn = findViewById(0);

        TextView textView = findViewById(0);
        textView.setText(appName);

        RelativeLayout layout = (RelativeLayout) imgBtn.getParent();
        layout.setBackgroundResource(R.drawable.apps_bg_shape);

        GetImageClass imageLoader = new GetImageClass(appCardUrl, imgBtn);
        imageLoader.execute();
    }


    /**
     * Builds and shows the watch-later / watch-now dialog that leads into showRewardAd1.
     */
    public void DialogBoxClass_RewardedVido() {

        rewardDialog = new Dialog(this, R.style.Theme_DialogCustom);
        rewardDialog.setContentView(R.layout.dialogbox_rewardedvideo);

        Button watchlaterBtn = (Button) rewardDialog.findViewById(R.id.but_watchlater);
        Button watchnowBtn = (Button) rewardDialog.findViewById(R.id.but_watchnow);

        System.out.println("j;kgm bhytnm b");

        watchlaterBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rewardDialog.cancel();
            }
        });
        watchnowBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Watch-now needs a connected network and a loaded ad, and is skipped while
                // another app is on top. Without an ad it shows a toast and starts a new load, so
                // a later tap may succeed. The dialog is cancelled in every branch.
                if (MainActivity1.this.isConnectingToInternet()) {
                    if (rewardedAd != null) {
                        if (!isApplicationSentToBackground(MainActivity1.this)) {
                            showRewardAd1();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "There is no Ad Try later ", Toast.LENGTH_SHORT).show();
                        loadRewardAd1();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Connect to internet to unlock this Category ", Toast.LENGTH_SHORT).show();
                }

                rewardDialog.cancel();


            }
        });
        // Skipped while the activity is finishing, when its window may no longer accept a dialog.
        if (!isFinishing()) {
            rewardDialog.show();
        }
    }

    /**
     * Stores the loaded ad, or clears the field on failure, so a non-null rewardedAd always means
     * an ad is ready to show.
     */
    public void loadRewardAd1() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getResources().getString(R.string.rewardad),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        rewardedAd = null;
                    }
                });
    }

    /**
     * Shows the rewarded ad, and on the earned-reward callback sets watermarkRemoved to "yes".
     * From then on, launches pass "yes" and the drawer hides the remove-watermarks item.
     */
    public void showRewardAd1() {
        if (rewardedAd != null) {
            rewardedAd.show(MainActivity1.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                    watermarkRemoved = "yes";
                    setResourses();

                }
            });

            if (rewardedAd != null) {
                // After dismissal, the used ad is cleared and another is loaded. A failure to show
                // gives a toast and a reload, but leaves the field pointing at the same ad.
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {

                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        rewardedAd = null;
                        loadRewardAd1();

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Toast.makeText(getApplicationContext(), "There is no Ad Try later ", Toast.LENGTH_SHORT).show();
                        loadRewardAd1();
                    }
                });
            } else {

                Toast.makeText(getApplicationContext(), "There is no Ad Try later ", Toast.LENGTH_SHORT).show();
                loadRewardAd1();
            }
        } else {
            Toast.makeText(getApplicationContext(), "There is no Ad Try later ", Toast.LENGTH_SHORT).show();
            loadRewardAd1();
        }

    }

    private void setResourses() {

    }


    public void ComapnyAppsLayout() {

    }

    /**
     * Scales bmp to fit inside the desired box while keeping its aspect ratio, by using the
     * smaller of the two scale factors. For example, 1200 x 800 into 990 x 675 gives factors 0.825
     * and 0.844, so the result is 990 x 660.
     */
    public Bitmap resizeImageToNewSize(Bitmap bmp, int desiredWidth, int desiredHeight) {
        int width = 0, height = 0;
        try {
            width = bmp.getWidth();
            height = bmp.getHeight();
            float newHeight = desiredHeight;
            float newWidth = desiredWidth;

            // When the source already matches the box exactly, no factor is computed and the
            // bitmap is scaled to its own size.
            if (height != desiredHeight || width != desiredWidth) {

                // calculate the scale that fits both bounds
                float scaleWidth = newWidth / width;
                float scaleHeight = newHeight / height;
                float scaleFactor;
                if (scaleWidth < scaleHeight) {
                    scaleFactor = scaleWidth;
                } else {
                    scaleFactor = scaleHeight;
                }
                newHeight=height * scaleFactor;
                newWidth=width * scaleFactor;

            }

            // The float sizes are truncated when cast, so 659.9 becomes 659. The true argument
            // asks for bilinear filtering.
            bmp = Bitmap.createScaledBitmap(bmp, (int) newWidth, (int) newHeight, true);

            return bmp;
        } catch (NullPointerException e) {
            return bmp;
        }
    }
    public void LoadIMages1() {

    }



    // admob native add on main screen
    public void AdmobNativeAddLoad() {
        // Builds the first-screen native ad request. On load the previous ad is destroyed, the new
        // one is inflated into an ad_app_install view, the flipper is hidden and the placeholder's
        // contents are replaced. A failed load changes nothing.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.firstscreen_nativead));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAds) {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = nativeAds;
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                if (nativeAd != null && frameLayout != null) {

                    adLayouts.setVisibility(View.VISIBLE);
                    viewFlipper.setVisibility(View.GONE);
                    // The ad and its freshly inflated view are passed to
                    // PopulateUnifiedNativeAdView before the view is attached to the placeholder.
                    new PopulateUnifiedNativeAdView(nativeAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }
        });

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void AdmobNativeAddLoad1() {

        // Same flow as AdmobNativeAddLoad, but with the back-press ad unit, the backNativeAd field
        // and the second placeholder. It does not touch the view flipper.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.backpress_nativead));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAds) {
                if (backNativeAd != null) {
                    backNativeAd.destroy();
                }
                backNativeAd = nativeAds;
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder2);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                if (backNativeAd != null && frameLayout != null) {
                    adLayouts.setVisibility(View.VISIBLE);
                    new PopulateUnifiedNativeAdView(backNativeAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }
        });

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .build();


        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    public void AdlayoutWithExit() {

    }

    /**
     * Loads the main interstitial. On load it is stored both here and in MyApplicationClass, two
     * local broadcasts announce it, and its callbacks start a fresh load after it is dismissed or
     * fails to show.
     */
    public void loadAdmobFullScreenAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.fullscreen),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        fullscreenAd = interstitialAd;
                        MyApplicationClass.interstitialAd_admob=interstitialAd;
                        System.out.println("Admob Ad loaded ___________________________________");
                        // Listeners registered for "AdLoadedNotification" or
                        // "AdLoadedNotification_share" receive adLoaded=true as soon as an
                        // interstitial is ready.
                        Intent intent = new Intent("AdLoadedNotification");
                        intent.putExtra("adLoaded", true);
                        LocalBroadcastManager.getInstance(MainActivity1.this).sendBroadcast(intent);
                        Intent intent1 = new Intent("AdLoadedNotification_share");
                        intent1.putExtra("adLoaded", true);
                        LocalBroadcastManager.getInstance(MainActivity1.this).sendBroadcast(intent1);

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                fullscreenAd = null;
                                loadAdmobFullScreenAd();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                loadAdmobFullScreenAd();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        System.out.println("############@@@@@@@@@@@####### loadAdError:" + loadAdError);
                        fullscreenAd = null;
                    }
                });
        // This runs right after the load request is issued, before onAdLoaded can fire, so it
        // copies whatever fullscreenAd already held. The newly loaded ad reaches
        // MyApplicationClass through onAdLoaded instead.
        MyApplicationClass.interstitialAd_admob=fullscreenAd;
    }

    /**
     * Loads the exit interstitial into exitInterstitialAd. A failed load clears the field, and a
     * failure to show clears it and retries.
     */
    public void loadAdmobExitFullScreenAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.newfullscreenad_exit),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        exitInterstitialAd = interstitialAd;

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                exitInterstitialAd = null;
                                loadAdmobExitFullScreenAd();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // After the exit ad is dismissed, the back-press native ad is
                                // reloaded, the app list is fetched and parsed again, and the next
                                // exit interstitial is requested.
                                System.out.println("##%%%%  entered:4");
                                AdmobNativeAddLoad1();
                                parseUrl();
                                try{
                                    AdlayoutWithExit();
                                }catch (Exception e){}
                                loadAdmobExitFullScreenAd();
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        System.out.println("############@@@@@@@@@@@####### loadAdError:" + loadAdError);
                        exitInterstitialAd = null;
                    }
                });
    }


}
