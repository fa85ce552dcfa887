/*
 * Shows an image passed by URI string in the launching intent and offers four actions on it:
 * sending it to one social app, posting it with an app link to another, setting it as wallpaper,
 * or opening the system share chooser. onCreate wires the buttons, decodes the image into
 * sharedBitmap, and starts banner, native and interstitial ads, each held in a field that
 * onDestroy releases. A rate dialog appears at launch while online, until a rate button stores a
 * marker string in the "FirstTime" preferences that GetShareFreFerence reads back. Back navigation
 * and destruction both request garbage collection and empty the app's cache directory.
 */
package com.dalladex.easyblur;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

public class ShareActivity extends AppCompatActivity {
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public NativeAd nativeAd;
    public ImageButton facebookButton, instagramButton, wallpaperButton, multipleButton;
    public ImageView shareImageView;
    public Dialog dialog;
    public RelativeLayout cardLayout;
    /**
     * Set in onCreate; the dialogs and the interstitial loader use it as their Context, so those
     * methods must run after onCreate has assigned it.
     */
    public ShareActivity thisActivity;
    public AdView bannerAdView;
    public InterstitialAd interstitialAd;
    /**
     * Decoded from the intent's image URI in onCreate and recycled in onDestroy; it stays null
     * when the stream could not be opened or decoded, which the wallpaper handler checks.
     */
    public Bitmap sharedBitmap;
    /**
     * Written only by the pause-menu rate button, just before it builds the store URIs.
     */
    public String targetPackage = null;
    /**
     * Serves both as the value stored once the user taps a rate button and as the value onCreate
     * compares against; the preference key in ShredPreferenceFirstTime is the same literal.
     */
    public String firstTimeKey = "isFirstTime";
    public static final String MyPREFERENCES = "EasyBlur";
    private void shareAppLinkViaFacebook()
    {
        try {
            // When another app's activity is on top, nothing is launched over it.
            if (isApplicationSentToBackground(this)) {
                //do nothing
            } else {
                try {

                    // Pinned to one package; if that app is missing, startActivity throws and the
                    // catch opens the web sharer instead.
                    Intent facebookIntent = new Intent();
                    facebookIntent.setPackage("com.facebook.katana");
                    facebookIntent.setAction(Intent.ACTION_SEND);

                    facebookIntent.setType("text/plain");
                    facebookIntent.putExtra(Intent.EXTRA_TITLE, "Face Projector");
                    facebookIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalladex.faceprojector");
                    facebookIntent.putExtra(Intent.EXTRA_SUBJECT, "Created by Face Projector");
                    // Replaces the text/plain type set above, so the intent goes out as image/png
                    // carrying both the text and stream extras.
                    facebookIntent.setType("image/png");
                    facebookIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(getIntent().getStringExtra("imageToShare-uri")));

                    startActivity(facebookIntent);
                } catch (Exception e) {
                    // Fallback for any failure of the direct launch: a sharer URL opened by
                    // whatever handles ACTION_VIEW, with the same extras attached.
                    Intent fbIntent;
                    fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://www.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/details?id=com.dalladex.faceprojector"));
                    fbIntent.putExtra(Intent.EXTRA_TITLE, "Face Projector");
                    fbIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalladex.faceprojector");
                    fbIntent.putExtra(Intent.EXTRA_SUBJECT, "Created by Face Projector");
                    fbIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(getIntent().getStringExtra("imageToShare-uri")));

                    startActivity(fbIntent);
                }
            }

        }catch (Exception ed)
        {
            // Failures of the fallback launch end here and are only logged.
            ed.printStackTrace();
        }
    }

    /**
     * Requests one native ad with the unit id from resources; the listener swaps it into the
     * fl_adplaceholder frame and reveals cardLayout, which onCreate must have assigned before this
     * runs.
     */
    public void AdmobNativeAddLoad() {
        AdLoader.Builder builder = new AdLoader.Builder(this,
                getResources().getString(R.string.sharescreen_nativead));
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Release the previously loaded ad before replacing it
                        if (ShareActivity.this.nativeAd != null) {
                            // Destroying the old ad before overwriting the field keeps only one
                            // native ad held at a time; onDestroy releases the last one.
                            ShareActivity.this.nativeAd.destroy();
                        }
                        ShareActivity.this.nativeAd = nativeAd;
                        FrameLayout frameLayout =
                                findViewById(R.id.fl_adplaceholder);
                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_app_install, null);
                        // If the frame lookup returns null, the ad is kept in the field but not
                        // shown and the card stays as it was.
                        if (ShareActivity.this.nativeAd != null && frameLayout != null) {
                            cardLayout.setVisibility(View.VISIBLE);

                            new PopulateUnifiedNativeAdView(ShareActivity.this.nativeAd,
                                    adView);
                            // Clearing first leaves only the newest ad view in the placeholder
                            // when several ads arrive.
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        }
                    }
                });

        NativeAdOptions adOptions = new NativeAdOptions.Builder().build();

        builder.withNativeAdOptions(adOptions);

        // A failed load is ignored, so cardLayout keeps whatever visibility the layout gave it.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds the rate dialog in the dialog field, replacing any earlier reference; close cancels
     * it, suggestions opens a prefilled mail, and rate-now also records the marker so onCreate
     * stops offering the dialog.
     */
    public void DialogBoxClass_RateUs() {
        dialog = new Dialog(thisActivity,
                R.style.Theme_DialogCustom);
        dialog.setContentView(R.layout.dialogbox_rateus);

        Button suggestionsButton = dialog.findViewById(R.id.suggestions);
        Button RateNowButton = dialog.findViewById(R.id.rate_now);
        ImageButton close = dialog.findViewById(R.id.close_view);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        final LottieAnimationView animationView = dialog.findViewById(R.id.animation_view);
        // Drives the animation's progress from 0 to 1 once over 10,000 ms; with the animator's
        // default accelerate-decelerate interpolation, progress moves slowest near the start and
        // end.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(10000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationView.setProgress((Float) animation.getAnimatedValue());
            }
        });

        animator.start();

        suggestionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_SEND restricted to the mail app's package and wrapped in a chooser; the
                // extras prefill recipient, subject and body.
                Intent send = new Intent(Intent.ACTION_SEND);

                String[] recipients = {"support@mail.example"};

                send.putExtra(Intent.EXTRA_EMAIL, recipients);

                send.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Blurfoto app");
                send.putExtra(Intent.EXTRA_TEXT, " Your suggestion here....");
                send.putExtra(Intent.EXTRA_CC, "cc@mail.example");
                send.setType("text/html");
                send.setPackage("com.google.android.gm");
                ShareActivity.this.startActivity(Intent.createChooser(send, "Send mail"));
                dialog.cancel();
            }
        });

        RateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing firstTimeKey here makes onCreate's comparison true on later launches, so
                // this dialog is skipped from then on.
                ShredPreferenceFirstTime(firstTimeKey);
                try {
                    // The market: scheme opens the store app; when no activity handles it,
                    // ActivityNotFoundException switches to the same page over https.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dalladex.easyblur")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.easyblur")));
                }
                dialog.cancel();
            }
        });

        // Showing a dialog on a finishing activity fails with a bad window token, so it is skipped
        // then.
        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shows the rewarded-video prompt in the shared dialog field; the watch-later button cancels
     * it.
     */
    public void DialogBoxClass_RewardedVido() {
        dialog = new Dialog(thisActivity,
                R.style.Theme_DialogCustom);
        dialog.setContentView(R.layout.dialogbox_rewardedvideo);

        Button Watch_Later_Button = dialog.findViewById(R.id.but_watchlater);
        Button Watch_Now_Button = dialog.findViewById(R.id.but_watchnow);

        Watch_Later_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {

        // Requests finalization and collection and empties the cache directory before the activity
        // closes.
        freeMemory();
        deleteCache(this);

        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        finish();

        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        System.gc();
        freeMemory();
        TextView textView = findViewById(R.id.share_title);
        // Assigned before any dialog or ad code below uses it as a Context.
        thisActivity = ShareActivity.this;
        // Shows an interstitial loaded elsewhere, if one is held, as soon as the screen opens.
        showFullscreenAd_Share();
        freeMemory();

        SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);

        facebookButton = findViewById(R.id.facebook);
        instagramButton = findViewById(R.id.instagram_1);
        wallpaperButton = findViewById(R.id.wallpaper);
        multipleButton = findViewById(R.id.multiple);
        cardLayout = findViewById(R.id.cardView);


        // Tints all four action icons with the unselected colour.
        facebookButton.setColorFilter(getResources().getColor(R.color.unsel_col));
        instagramButton.setColorFilter(getResources().getColor(R.color.unsel_col));
        wallpaperButton.setColorFilter(getResources().getColor(R.color.unsel_col));
        multipleButton.setColorFilter(getResources().getColor(R.color.unsel_col));


        // The banner is requested only when some network reports CONNECTED; otherwise bannerAdView
        // stays null and onDestroy skips it.
        if (isConnectingToInternet()) {
            bannerAdView = findViewById(R.id.bannerAd1);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);

        }

        if ((isConnectingToInternet())) {
            // GetShareFreFerence returns null until a rate button has stored firstTimeKey, so on a
            // first run "isFirstTime".equals(null) is false and the dialog shows; once stored, the
            // strings match and it does not.
            if (!firstTimeKey.equals(GetShareFreFerence())) {
                DialogBoxClass_RateUs();
            }
        }
        AdmobNativeAddLoad();

        shareImageView = findViewById(R.id.shareimageview);

        // The URI string comes from the launching intent's "imageToShare-uri" extra, which every
        // share action reads again.
        Uri imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        InputStream inputStream = null;
        try {
            // If the resolver cannot open the URI the stream stays null; decodeStream then returns
            // null, leaving sharedBitmap null.
            inputStream = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sharedBitmap = BitmapFactory.decodeStream(inputStream);
        shareImageView.setImageBitmap(sharedBitmap);

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Instagram(view);
            }

        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchFacebookShare(ShareActivity.this);
            }

        });

        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                // Guards against the null sharedBitmap left when opening or decoding in onCreate
                // failed.
                if (sharedBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Image could not be loaded", Toast.LENGTH_SHORT).show();
                    return;
                }

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screenHeight = metrics.heightPixels;
                int screenWidth = metrics.widthPixels;

                // Stretches the image to exactly the screen's pixel size, e.g. 1080×2400, without
                // keeping the source's aspect ratio.
                Bitmap bitmap = Bitmap.createScaledBitmap(sharedBitmap, screenWidth, screenHeight, true);
                WallpaperManager wall = WallpaperManager.getInstance(getApplicationContext());
                // One step per axis means no horizontal paging offsets, matching a wallpaper no
                // wider than the screen.
                wall.setWallpaperOffsetSteps(1, 1);
                wall.suggestDesiredDimensions(screenWidth, screenHeight);
                try {
                    // The success toast follows only a setBitmap that did not throw; an
                    // IOException is just logged.
                    wall.setBitmap(bitmap);
                    Toast.makeText(getApplicationContext(), "Image set into WallPaper", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        multipleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareImage(view);
            }
        });
        int width = this.getResources().getDisplayMetrics().widthPixels;

        // Installs a VM policy with no checks enabled, replacing any earlier one, so file-URI
        // exposure in later share intents is not reported.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    /**
     * Shows the pause menu in a local dialog, separate from the dialog field; its feedback and
     * rate buttons work like those of the rate dialog, but this rate path builds the store URIs
     * from targetPackage.
     */
    public void dialogbox() {

        final Dialog dialog = new Dialog(this, R.style.Theme_IAPTheme);
        dialog.setContentView(R.layout.pause_menu);
        ImageButton cancel = dialog.findViewById(R.id.cancel);
        Button sendfeedback = dialog.findViewById(R.id.sendfeedback);
        Button rateus = dialog.findViewById(R.id.rateus);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sendfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
                Intent send = new Intent(Intent.ACTION_SEND);

                String[] recipients = {"support@mail.example"};

                send.putExtra(Intent.EXTRA_EMAIL, recipients);

                send.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Blurfoto app...");
                send.putExtra(Intent.EXTRA_TEXT, "Your Suggestion here...");
                send.putExtra(Intent.EXTRA_CC, "cc@mail.example");
                send.setType("text/html");
                send.setPackage("com.google.android.gm");
                startActivity(Intent.createChooser(send, "Send mail"));
                dialog.dismiss();
            }
        });
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view3) {
                ShredPreferenceFirstTime(firstTimeKey);

                targetPackage = "com.dalladex.easyblur";
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + targetPackage)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + targetPackage)));
                }
                dialog.dismiss();
            }
        });


        // Reads thisActivity, so this must not be called before onCreate has assigned it.
        if (!thisActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Releases the banner and native ads, drops the interstitial reference, recycles the bitmap,
     * clears both layouts, then requests collection and empties the cache directory.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        // The interstitial has no destroy call, so dropping the reference is all that is done with
        // it.
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        if(sharedBitmap !=null){
            // Recycling frees the pixel memory at once; the bitmap must not be drawn afterwards.
            sharedBitmap.recycle();
            sharedBitmap = null;
        }
        RelativeLayout relativeLayout = findViewById(R.id.shareact_lay);
        relativeLayout.removeAllViews();

        RelativeLayout shareLayout = findViewById(R.id.share_lay);
        shareLayout.removeAllViews();

        freeMemory();
        deleteCache(this);

        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

    }

    /**
     * Opens the system chooser for an image/png ACTION_SEND carrying the intent's image URI, with
     * read and write grants for the receiving app.
     */
    public void ShareImage(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);

        Uri imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        share.setType("image/png");
        share.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
        share.putExtra(Intent.EXTRA_TEXT, "Blurfoto");
        share.putExtra(Intent.EXTRA_SUBJECT, "Created by  Blurfoto ");
        // Overwrites the EXTRA_TEXT set two lines up, so only the store link is sent as text.
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalladex.easyblur");
        // setFlags replaces all flags, then addFlags adds write permission next to read.
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        this.startActivity(Intent.createChooser(share, "Blurfoto"));

    }

    /**
     * Checks the target app is installed through its launch intent, then sends the image URI
     * straight to that package as image/jpeg.
     */
    public void Instagram(View v) {
        PackageManager pm = getPackageManager();
        Intent i = pm.getLaunchIntentForPackage("com.instagram.android");
        if (i == null) {
            Toast.makeText(getApplicationContext(), "Instagram not installed,please try later.", Toast.LENGTH_SHORT).show();
        } else {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            Uri uri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure",(Class<?>[]) null);
                    m.invoke(null,(Object[])null );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            startActivity(shareIntent);
        }
    }

    /**
     * Starts an image/png ACTION_SEND directly on each resolved activity whose class name contains
     * "facebook"; if none match nothing launches, and if several match each one is started.
     */
    public void Facebook(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TITLE, "Blurfoto");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalladex.easyblur");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Created by  Blurfoto App");
            // Overrides the text/plain set above.
            shareIntent.setType("image/png");

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(getIntent().getStringExtra("imageToShare-uri")));
        List<ResolveInfo> resInfos = getApplicationContext().getPackageManager().queryIntentActivities(shareIntent, 0);
        for (int i = 0; i < resInfos.size(); i++) {
            ResolveInfo ri = resInfos.get(i);
            if (ri.activityInfo.name.contains("facebook")) {
                ComponentName shareInFacebookComponent = new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);
                // Category, task flags and component are set on the same intent inside the loop,
                // so a later match reuses them with its own component.
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                shareIntent.setComponent(shareInFacebookComponent);
                startActivity(shareIntent);
            }
        }
    }

    /**
     * Returns true at the first network whose state is CONNECTED, and false when the service or
     * list is null or none is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager)getSystemService(this.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }

        }
        return false;
    }

    /**
     * Replaces the shown image with the one at the "imageToShare-uri_watermark" extra;
     * shareImageView must already be assigned by onCreate.
     */
    public void setResourses() {
        Uri watermarkUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri_watermark"));

        shareImageView.setImageURI(watermarkUri);
    }
    /**
     * Shows the interstitial stored statically on FullscreenAd, only when one is held and this
     * app's activity is on top.
     */
    public void showFullscreenAd_Share() {
        if ((!isApplicationSentToBackground(this))) {
            if (FullscreenAd.interstitialAd_admob != null) {
                FullscreenAd.interstitialAd_admob.show(this);

            }
        }
    }
    /**
     * Reads the single topmost running task and reports true when its top activity belongs to
     * another package; any exception is logged and the method returns false.
     */
    public boolean isApplicationSentToBackground(final Context context) {

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only asks the runtime to run finalizers and collect; the VM may ignore these hints.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Writes s under "isFirstTime" in the "FirstTime" preferences; apply queues the write and
     * commit then writes synchronously, so the value is stored when this returns.
     */
    public void ShredPreferenceFirstTime(String s) {
        SharedPreferences sharedPreferences = getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("isFirstTime", s);
        editor.apply();
        editor.commit();

    }

    /**
     * Returns the stored marker, or null if nothing has been written yet.
     */
    public String GetShareFreFerence() {
        SharedPreferences prefs = getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
        return prefs.getString("isFirstTime", null);

    }

    /**
     * Deletes the app's cache directory tree; any exception, such as list returning null inside
     * deleteDir, is swallowed here.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first delete: children go before their directory, and the first failing child stops
     * the walk with false, leaving the rest in place. Returns false for null or a path that is
     * neither file nor directory.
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
     * Static entry point used by the share button's listener; runs the private share on the given
     * activity.
     */
    public static void launchFacebookShare(ShareActivity thisActivity)
    {
        thisActivity.shareAppLinkViaFacebook();
    }

    /**
     * Loads an interstitial with the unit id from resources; on success it is stored in this field
     * and MyApplicationClass.interstitialAd_admob, and each dismissal or failure to show runs this
     * method again, so a fresh ad is requested every time one is used. A failed load clears the
     * field without retrying.
     */
    public void loadAdmobFullScreenAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(thisActivity, getResources().getString(R.string.fullscreen), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                System.out.println("############@@@@@@@@@@@#######" + " loadAdError:" + loadAdError);
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                MyApplicationClass.interstitialAd_admob = ad;
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        interstitialAd = null;
                        loadAdmobFullScreenAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadAdmobFullScreenAd();

                    }
                });
            }
        });
        // InterstitialAd.load returns before its callback runs, so this copies whatever
        // interstitialAd held at call time; the new ad reaches the static field in onAdLoaded.
        MyApplicationClass.interstitialAd_admob = interstitialAd;
    }
}
