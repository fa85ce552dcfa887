/*
 * Loads a PNG from a directory path passed in the intent, scales it to the screen, and stacks two
 * layers: bottomImage shows one of the original and blurred bitmaps, and shapeView, inside
 * rootContainer, is given the other. The two mode buttons swap which bitmap sits in which layer,
 * the seek bar blurs again through AsyncBlur and blur(), the shape strip sets
 * SelectedShapeBlur.shape_no, and the color strip passes a color to shapeView. Done captures root1
 * with getScreenShot, writes it on a worker thread through saveToInternalStorage, then starts
 * EffectAct with the resulting directory path. originalBitmap and blurredBitmap are shared by
 * every handler, and onDestroy recycles both.
 */
package com.dalladex.easyblur;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import at.markushi.ui.CircleButton;

import com.commit451.nativestackblur.NativeStackBlur;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ShapeBlur extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static flag set by the toggle switch: true while the color strip is hidden, false while it
     * is shown.
     */
    public static boolean colorScrollHidden;
    /**
     * The color strip, held in a static field; onCreate adds one row of color buttons to it, and
     * onDestroy empties it.
     */
    public static HorizontalScrollView scroll;
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Set by saveBitmap; the exit handlers delete this directory tree only when it is non-null.
     */
    public File tempDir;
    public SwitchCompat toggleSwitch;
    /**
     * Mirrors the switch state and is broadcast as the "pos" extra whenever the switch changes.
     */
    public boolean toggleChecked;
    /**
     * The last color passed to shapeView.changebordercolor, from either the preset buttons or the
     * picker dialog.
     */
    public int borderColor;
    public File tempFile;
    /**
     * Holds the directory returned by saveToInternalStorage, not a file path; the image inside it
     * is always named temp_img.png, the same name onCreate reads from.
     */
    public String savedImagePath;
    /**
     * Read from the incoming intent and passed unchanged to EffectAct under the same key.
     */
    public String removeWatermark;
    /**
     * The color button that currently shows the circlebg ring; its ring is cleared before another
     * button takes it.
     */
    public ImageView selectedColorView;
    public ProgressDialog progressDialog;
    public InterstitialAd interstitialAd;
    public int buttonWidth;
    public int buttonHeight;
    public int buttonMargin;
    public LinearLayout horizontalHolder;
    /**
     * Filled by createShapesLayout; each button's index is also its tag and its view id.
     */
    public ImageButton[] shapeButtons;
    public NativeAd nativeAd;
    public RelativeLayout canvasLayout;
    public ImageView bottomImage;
    public ImageButton blurImageButton;
    public ImageButton blurMaskButton;
    /**
     * Always derived from originalBitmap by NativeStackBlur, never from an earlier blurred copy,
     * so blurring again at a new radius starts from the sharp image.
     */
    public Bitmap blurredBitmap;
    public Bitmap originalBitmap;
    public SeekBar blurSeekBar;
    public Uri imageUri;
    public TutorialView shapeView;
    public RelativeLayout rootContainer;
    public RelativeLayout doneLayout;
    public RelativeLayout exitLayout;
    public ImageButton doneButton;
    public TextView doneText;
    public int screenWidth;
    public int screenHeight;
    /**
     * 0 puts the blurred bitmap into shapeView over the original, 1 puts the original into
     * shapeView over the blurred one; only shapeClickListener reads it.
     */
    public int blurMode = 0;
    public TextView watermarkText;
    public HorizontalScrollView shapeScrollView;
    /**
     * Carry the same choice as blurMode for blur(); the two mode buttons always set all three
     * fields together, and blur() re-adds shapeView only when these two flags differ.
     */
    public boolean isblurimage = true;
    public boolean isoriginalimage = false;
    /**
     * The picker's starting color; nothing in this class changes it.
     */
    private int currentBackgroundColor = Color.WHITE;
    /**
     * Fifteen preset colors; color button i (1 to 15) uses entry i - 1, and button 0 opens the
     * picker instead.
     */
    public ArrayList<String> colorHexList = new ArrayList<>(Arrays.asList(
            "#FFFFFF", "#4863A0", "#000080", "#38ACEC", "#00FFFF",
            "#46C7C7", "#41A317", "#52D017", "#FFFF00", "#CD7F32",
            "#F52887", "#C85A17", "#FF0000", "#DC381F", "#000000"));
    /**
     * Shape drawables are looked up by name as prefix plus 1-based index, so these values give
     * sil1 to sil32.
     */
    public String shapePrefix = "sil";
    public int shapeCount = 32;
    /**
     * Handles every shape button: it highlights the tapped button, stores the shape number, then
     * rebuilds the layers for the current blurMode.
     */
    public OnClickListener shapeClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the button's 0-based index from createShapesLayout, so i is tag + 1 and
            // shape_no becomes tag + 2; for example the first button (tag 0) gives i = 1 and
            // shape_no = 2.
            int i = Integer.parseInt(String.valueOf(view.getTag())) + 1;
            LinearLayout linearLayout = findViewById(R.id.horizontal_holder_shape);
            // Every shape button is reset to white first, so only the tapped one keeps the
            // highlight color.
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                ImageButton imageButton = (ImageButton) linearLayout.getChildAt(j);
                imageButton.setColorFilter(Color.WHITE);
            }
            ((ImageButton) view).setColorFilter(getResources().getColor(R.color.sel_color));
            SelectedShapeBlur.shape_no = i + 1;
            if (blurMode == 0) {
                blurImageButton.setColorFilter(getResources().getColor(R.color.sel_color));
                blurMaskButton.setColorFilter(Color.parseColor("#FFFFFF"));
                // A view can have only one parent, so rootContainer is emptied before shapeView is
                // added again; adding it while still attached would throw IllegalStateException.
                rootContainer.removeAllViews();

                bottomImage.setImageBitmap(originalBitmap);
                shapeView.init(blurredBitmap);
                rootContainer.addView(shapeView);
            } else if (blurMode == 1) {
                blurMaskButton.setColorFilter(getResources().getColor(R.color.sel_color));
                blurImageButton.setColorFilter(Color.parseColor("#FFFFFF"));

                bottomImage.setImageBitmap(blurredBitmap);
                rootContainer.removeAllViews();
                shapeView.init(originalBitmap);
                rootContainer.addView(shapeView);
            }


            // Only asks the runtime to finalize and collect; the runtime may not free anything
            // right away.
            freeMemory();
            Runtime.getRuntime().runFinalization();
            Runtime.getRuntime().gc();


        }
    };

    /**
     * Builds a scan path from the external storage root, the folder text and the part of path
     * after its last '/'. Once the scan completes, it removes the media entry when a Uri came back
     * and then deletes f.
     */
    private void deletImages(final Context context, final String path, final File f)

    {
        String fpath = path.substring(path.lastIndexOf("/") + 1);
        Log.i("fpath", fpath);
        try {
            // scanFile returns at once and reports later, so both deletions happen inside the
            // completion callback, not on this thread.
            MediaScannerConnection.scanFile(context,
                    new String[]{Environment.getExternalStorageDirectory().toString() + "/Face Projector" + fpath.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {
                            if (uri != null) {
                                context.getContentResolver().delete(uri, null, null);
                            }
                            f.delete();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as PNG into the app-private "Blurfoto" directory under the fixed name
     * temp_img.png, replacing the previous file each time. It returns the directory path, so
     * callers must append the file name themselves; the quality value 100 has no effect because
     * PNG is lossless.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // getDir creates the directory when it is missing and keeps it private to the app.
        File directory = cw.getDir("Blurfoto", Context.MODE_PRIVATE);
        File fileF = new File(directory, "temp_img.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileF);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Requests one native ad with the unit id from resources; onCreate calls this only when a
     * network is connected. On success the ad is inflated into ad_app_install and placed in
     * fl_adplaceholder1; a failed load is ignored.
     */
    public void AdmobNativeAddLoad() {
        final AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.backpress_nativead))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAds) {
                        // The previous ad is destroyed before it is replaced, so the field only
                        // ever holds the latest ad, which onDestroy destroys.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = nativeAds;
                        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder1);

                        // Inflated with no parent because it is attached to the placeholder only
                        // after it is filled.
                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_app_install, null);
                        // This method sets the text, images and the native ad, etc into the ad
                        // view.
                        if (nativeAd != null && frameLayout != null) {

                            new PopulateUnifiedNativeAdView(nativeAd, adView);
                            // The placeholder is emptied first so that a later ad replaces the
                            // earlier one instead of stacking below it.
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);

                        }
                    }
                }).withAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Blurs the original again at the seek bar radius and rebuilds the two layers from the flags.
     * It touches views, so it must run on the UI thread; AsyncBlur posts it there.
     */
    public void blur() {

        // The progress value is used as the radius in whole steps; for example, progress 25 gives
        // NativeStackBlur a radius of 25.
        final float radius = (float) blurSeekBar.getProgress();

        blurredBitmap = NativeStackBlur.process(originalBitmap, (int) radius);

        // Clearing before the flag check means that if both flags were equal, the container would
        // be left empty.
        rootContainer.removeAllViews();

        if (isblurimage == true && isoriginalimage == false) {
            bottomImage.setImageBitmap(originalBitmap);
            shapeView.init(blurredBitmap);
            rootContainer.addView(shapeView);
        } else if (isoriginalimage == true && isblurimage == false) {
            bottomImage.setImageBitmap(blurredBitmap);
            shapeView.init(originalBitmap);
            rootContainer.addView(shapeView);
        }


    }

    /**
     * Creates one button per shape drawable, adds each to horizontalHolder, then places the holder
     * in shapeScrollView. onCreate empties shapeScrollView first, because a HorizontalScrollView
     * accepts only one direct child and horizontalHolder is taken from the same layout.
     */
    public void createShapesLayout(String IMAGE_PREFIX, int max_image_num) {

        // Sizes are 40 x 37 dp converted with the density; for example, density 2.0 gives 80 x 74
        // pixels. Margins and padding below are raw pixels, not dp.
        int width = (int) (40 * getResources().getDisplayMetrics().density);
        int height = (int) (37 * getResources().getDisplayMetrics().density);


        shapeButtons = new ImageButton[max_image_num];

        for (int i = 0; i < max_image_num; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.setMargins(5, 0, 5, 0);

            System.out.println("$$$$$$$$ i value " + i);

            shapeButtons[i] = new ImageButton(getApplicationContext().getApplicationContext());
            shapeButtons[i].setLayoutParams(lp);
            shapeButtons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);

            shapeButtons[i].setBackgroundColor(Color.TRANSPARENT);
            shapeButtons[i].setPadding(10, 15, 10, 15);
            // Tag and id both equal the index; shapeClickListener reads the tag to derive the
            // shape number.
            shapeButtons[i].setTag(i);
            shapeButtons[i].setId(i);

            String file_name = IMAGE_PREFIX + (i + 1);
            // Looks the drawable up by name at runtime; getIdentifier returns 0 when no drawable
            // has that name.
            int imgid = getResources().getIdentifier(file_name, "drawable", getPackageName());
            System.out.println("jnrienrienrievgwnri" + IMAGE_PREFIX + (i + 1));

            shapeButtons[i].setImageResource(imgid);

            shapeButtons[i].setOnClickListener(shapeClickListener);
            horizontalHolder.addView(shapeButtons[i]);


        }

        shapeScrollView.addView(horizontalHolder);

        // Both calls leave the strip scrolled to its start, so the first shapes are visible.
        shapeScrollView.fullScroll(HorizontalScrollView.FOCUS_UP);
        shapeScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Deletes the whole cache directory tree, including the directory itself; any exception is
     * swallowed.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first delete that stops at the first child it cannot remove and returns false. It also
     * returns false for null or for a path that is neither a file nor a directory; otherwise it
     * returns the result of deleting dir itself.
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
     * Deletes children before the directory because File.delete fails on a non-empty directory;
     * the results of each delete are ignored.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Asks the runtime to finalize and collect; both calls are requests the runtime may ignore.
     */
    public void freeMemory() {

        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

    }

    /**
     * Captures root1 as it is drawn, without the watermark: the watermark is set GONE and the
     * background removed before drawing, and only startNextActivity makes the watermark visible
     * again.
     */
    public Bitmap getScreenShot() {
        watermarkText.setVisibility(View.GONE);

        View view = findViewById(R.id.root1);

        view.setBackground(null);

        // The drawing-cache copy supplies only the width and height; the pixels come from drawing
        // the view into a fresh ARGB_8888 bitmap.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap screenView = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        Bitmap screenshot = Bitmap.createBitmap(screenView.getWidth(),
                screenView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        // Draw the contents of the view
        view.draw(canvas);

        return screenshot;
    }

    /**
     * Returns true only when the top running task belongs to a different package. An empty task
     * list or any exception gives false, so callers treat the app as in the foreground in those
     * cases.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am
                    .getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * True as soon as any network reports CONNECTED; false when the manager or the network array
     * is null, or when none is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

                }

            }

        }
        return false;
    }

    /**
     * Starts an asynchronous interstitial load with the unit id from resources. When the ad loads
     * it is stored here and in MyApplicationClass, and its callback loads the next ad after this
     * one is dismissed or fails to show, so one ad is kept ready at a time.
     */
    public void loadAdmobFullScreenAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.fullscreen), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitial) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                interstitialAd = interstitial;
                MyApplicationClass.interstitialAd_admob = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        interstitialAd = null;
                        // The field is cleared before the next load, so a stale ad is not kept if
                        // the new load fails.
                        loadAdmobFullScreenAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadAdmobFullScreenAd();


                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                System.out.println("############@@@@@@@@@@@####### loadAdError:" + loadAdError);
                interstitialAd = null;
            }
        });
        // Runs before either callback because load is asynchronous, so it copies whatever the
        // field held at call time, which is null on the first call.
        MyApplicationClass.interstitialAd_admob = interstitialAd;


    }

    /**
     * Back never finishes the activity directly; it only shows or hides the exit overlay, whose
     * yes button finishes.
     */
    @Override
    public void onBackPressed() {


        if (exitLayout.getVisibility() == View.VISIBLE) {
            exitLayout.setVisibility(View.INVISIBLE);
        } else {

            exitLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shape_blur);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Shows the interstitial held by FullscreenAd only when this app is in front; any error
        // while showing is ignored.
        if (!isApplicationSentToBackground(this)) {
            try {
                if (FullscreenAd.interstitialAd_admob != null) {
                    FullscreenAd.interstitialAd_admob.show(this);
                }
            } catch (Exception e) {
            }
        }

        freeMemory();
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();


        View view = findViewById(android.R.id.content).getRootView();

        Typeface Always_heart = Typeface.createFromAsset(getAssets(), "fonts/Always In My Heart.ttf");
        // Reset on every creation so the shape number starts from 1.
        SelectedShapeBlur.shape_no = 1;
        removeWatermark = getIntent().getStringExtra("removeWatermark");

        exitLayout = findViewById(R.id.exit_layout);

        rootContainer = findViewById(R.id.root);
        bottomImage = findViewById(R.id.bottom);
        blurImageButton = findViewById(R.id.blurimage);
        blurMaskButton = findViewById(R.id.blurmask);
        blurSeekBar = findViewById(R.id.seekbar);
        toggleSwitch = findViewById(R.id.togglebtn);
        toggleChecked = true;
        toggleSwitch.setChecked(true);

        scroll = findViewById(R.id.scrollcolor);
        scroll.setVisibility(View.VISIBLE);

        watermarkText = (TextView) findViewById(R.id.watermark);
        doneText = findViewById(R.id.done_text);

        watermarkText.setTypeface(Always_heart);
        watermarkText.setShadowLayer(1.3f, 2.0f, 2.0f, Color.parseColor("#fdab52"));
        canvasLayout = findViewById(R.id.root1);
        doneLayout = findViewById(R.id.donelayout);

        RelativeLayout save_layout = findViewById(R.id.top_layer);

        doneButton = findViewById(R.id.donebutton);
        shapeScrollView = findViewById(R.id.shapeblurscrollview);
        horizontalHolder = findViewById(R.id.horizontal_holder_shape);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;


        // The "image_Uri" extra holds a directory path, not a URI; the image is read from
        // temp_img.png inside it, the layout that saveToInternalStorage writes. The parsed Uri is
        // discarded.
        String urivalue = getIntent().getStringExtra("image_Uri");
        Uri.parse(urivalue);

        try {
            File file = new File(urivalue, "temp_img.png");
            originalBitmap = BitmapFactory.decodeStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // A missing or undecodable file leaves the bitmap null. The return stops the rest of
        // onCreate, which would otherwise use the bitmap; onDestroy still runs after finish.
        if (originalBitmap == null) {
            Toast.makeText(this, "Image is Empty. Please Select another Image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Images under 10 pixels on either side are rejected the same way as a failed decode.
        if (originalBitmap.getWidth() < 10 || originalBitmap.getHeight() < 10) {

            Toast.makeText(this, "Image is Empty. Please Select another Image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Landscape and square images fit the full screen. Portrait images fit a height reduced by
        // 160 dp, which also changes the screenHeight field. For example, on a 1080 x 2340 screen
        // at density 3 the limit is 1860; a 3000 x 4000 photo scales by min(0.36, 0.465) = 0.36 to
        // 1080 x 1440.
        if (originalBitmap.getWidth() > originalBitmap.getHeight()) {

            originalBitmap = resizeImageToNewSize(originalBitmap, screenWidth, screenHeight);
        }
        if (originalBitmap.getWidth() == originalBitmap.getHeight()) {
            originalBitmap = resizeImageToNewSize(originalBitmap, screenWidth, screenHeight);
        }
        if (originalBitmap.getHeight() > originalBitmap.getWidth()) {
            screenHeight = screenHeight - (int) (160 * getResources().getDisplayMetrics().density);
            originalBitmap = resizeImageToNewSize(originalBitmap, screenWidth, screenHeight);
        }


        // The first blur uses a fixed radius of 60 instead of reading the seek bar; later blurs
        // use the bar's progress.
        blurredBitmap = NativeStackBlur.process(originalBitmap, 60);
        shapeView = new TutorialView(this);
        shapeView.init(blurredBitmap);


        System.out.println("canvas width and height " + originalBitmap.getWidth() + " " + originalBitmap.getHeight());
        bottomImage.setImageBitmap(originalBitmap);
        // rootContainer and canvasLayout take the bitmap's pixel size, so the two layers line up;
        // canvasLayout is root1, the view getScreenShot captures.
        rootContainer.getLayoutParams().width = originalBitmap.getWidth();
        rootContainer.getLayoutParams().height = originalBitmap.getHeight();
        rootContainer.addView(shapeView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(originalBitmap.getWidth(), originalBitmap.getHeight());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        canvasLayout.setLayoutParams(params);
        shapeScrollView.removeAllViews();

        createShapesLayout(shapePrefix, shapeCount);
        // Mode 0: the original is underneath and the blurred copy goes into shapeView. blurMode
        // and both flags are set together so that shapeClickListener and blur() agree.
        blurImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                blurMode = 0;
                blurImageButton.setColorFilter(getResources().getColor(R.color.sel_color));
                blurMaskButton.setColorFilter((Color.TRANSPARENT));
                isblurimage = true;
                isoriginalimage = false;

                bottomImage.setImageBitmap(originalBitmap);
                rootContainer.removeAllViews();
                shapeView.init(blurredBitmap);
                rootContainer.addView(shapeView);
            }
        });
        // Mode 1 is the reverse: the blurred copy is underneath and the original goes into
        // shapeView.
        blurMaskButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                blurMode = 1;
                blurMaskButton.setColorFilter(getResources().getColor(R.color.sel_color));
                blurImageButton.setColorFilter((Color.TRANSPARENT));
                isblurimage = false;
                isoriginalimage = true;

                bottomImage.setImageBitmap(blurredBitmap);
                rootContainer.removeAllViews();
                shapeView.init(originalBitmap);
                rootContainer.addView(shapeView);
            }

        });

        blurSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        blurSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        // Blurs again only when the thumb is released, not on every progress step.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // AsyncBlur posts the blur back to the UI thread, so the blur itself still runs on
                // the main thread.
                new AsyncBlur().execute();
            }
        });
        doneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteFolder();
                saveImage();
            }


        });
        // The button disables itself and saveImage disables it again; onResume makes it clickable
        // again after 500 ms.
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doneButton.setClickable(false);
                DeleteFolder();
                saveImage();
            }
        });

        ArrayList<ImageView> shape_color_arr = new ArrayList<ImageView>();

        LinearLayout linearLayout = findViewById(R.id.horizontal_holder_shape);
        // Highlights the first shape button and whitens the rest, the same look shapeClickListener
        // gives after a tap.
        for (int j = 0; j < linearLayout.getChildCount(); j++) {
            ImageButton imageButton = (ImageButton) linearLayout.getChildAt(j);
            if (j == 0) {
                imageButton.setColorFilter(getResources().getColor(R.color.sel_color));
            } else {
                imageButton.setColorFilter(Color.WHITE);
            }
        }
        blurImageButton.setColorFilter(getResources().getColor(R.color.sel_color));

        // Shows or hides the color strip (INVISIBLE keeps its space), updates the static flag, and
        // broadcasts "custom-message" with the boolean "pos" locally. onDestroy unregisters
        // shapeView.mMessageReceiver from the same manager.
        toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    toggleChecked = true;
                    scroll.setVisibility(View.VISIBLE);
                    colorScrollHidden = false;

                } else {
                    toggleChecked = false;
                    colorScrollHidden = true;
                    scroll.setVisibility(View.INVISIBLE);

                }
                Intent intent = new Intent("custom-message");
                intent.putExtra("pos", toggleChecked);
                LocalBroadcastManager.getInstance(ShapeBlur.this).sendBroadcast(intent);
            }
        });


        findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // finish() does not end this method, so the cleanup and the temp-directory delete
                // below still run.
                finish();
                freeMemory();
                Runtime.getRuntime().runFinalization();
                Runtime.getRuntime().gc();
                if (tempDir != null)
                    deleteRecursive(tempDir);
                exitLayout.setVisibility(View.INVISIBLE);

            }
        });

        findViewById(R.id.no).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });

        final ImageButton smarty_btn = findViewById(R.id.smarty);

        smarty_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a store listing only while in front and connected. If no app handles the
                // market scheme, ActivityNotFoundException triggers a second attempt with a web
                // address.
                if (!isApplicationSentToBackground(ShapeBlur.this)) {
                    if (isConnectingToInternet()) {

                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.smarty")));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.smarty")));
                        }
                    } else
                        Toast.makeText(ShapeBlur.this, "Please try to connect internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Connectivity is checked only once, here; the native ad is not retried later.
        if (isConnectingToInternet()) {
            AdmobNativeAddLoad();

        }
        LinearLayout colorlayout = new LinearLayout(this);
        colorlayout.setOrientation(LinearLayout.HORIZONTAL);
        colorlayout.setBackgroundColor(Color.parseColor("#96212121"));
        // Sixteen round buttons: index 0 opens the color picker, and indexes 1 to 15 map to the
        // fifteen preset colors.
        CircleButton[] Cbtn = new CircleButton[16];

        // 40 dp buttons with 5 dp margins; for example, density 2.0 gives 80-pixel buttons with
        // 10-pixel margins.
        buttonWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40f,
                getResources().getDisplayMetrics());
        buttonHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40f,
                getResources().getDisplayMetrics());

        buttonMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5f,
                getResources().getDisplayMetrics());
        int btnLayoutWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 120f,
                getResources().getDisplayMetrics());
        for (int i = 0; i < 16; i++) {
            // A copy of the loop index is needed because the anonymous listener can capture only
            // an effectively final local, and i changes each pass.
            int j = i;

            Cbtn[i] = new CircleButton(getApplicationContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            lp.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
            Cbtn[i].setPadding(3, 3, 3, 3);
            Cbtn[i].setLayoutParams(lp);
            Cbtn[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // Button 0 shows the picker icon over a transparent color; button 1, white, starts
            // with the selection ring.
            if (i == 0) {
                Cbtn[i].setImageDrawable(getResources().getDrawable(R.drawable.colouricon));
                Cbtn[i].setColor(Color.parseColor("#00ffffff"));
            } else if (i == 1) {
                Cbtn[i].setBackgroundResource(R.drawable.circlebg);
                Cbtn[i].setColor(Color.parseColor(colorHexList.get(i - 1)));
            } else {
                Cbtn[i].setColor(Color.parseColor(colorHexList.get(i - 1)));

            }

            Cbtn[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the picker starting at getCurrentBackgroundColor. On ok, the color
                    // goes to shapeView, button 1 and the previous selection lose their rings, and
                    // the ring moves to the picker button. Cancel changes nothing.
                    if (j == 0) {
                        ColorPickerDialogBuilder
                                .with(ShapeBlur.this)
                                .setTitle("Choose color")
                                .initialColor(getCurrentBackgroundColor(ShapeBlur.this))
                                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                                .density(12)
                                .setOnColorSelectedListener(new OnColorSelectedListener() {
                                    @Override
                                    public void onColorSelected(int selectedColor) {
                                    }
                                })
                                .setPositiveButton("ok", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {


                                        borderColor = selectedColor;
                                        shapeView.changebordercolor(selectedColor);

                                        Cbtn[1].setBackgroundResource(0);
                                        if (selectedColorView != null) {
                                            selectedColorView.setBackgroundResource(0);
                                        }
                                        selectedColorView = (ImageView) v;
                                        selectedColorView.setBackgroundResource(R.drawable.circlebg);
                                    }
                                })
                                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .build()
                                .show();


                    } else {

                        // Both of the first two buttons are cleared because either one may hold
                        // the ring at start or after the picker; then the tapped button takes it.
                        Cbtn[1].setBackgroundResource(0);
                        Cbtn[0].setBackgroundResource(0);
                        borderColor = Color.parseColor(colorHexList.get(j - 1));
                        shapeView.changebordercolor(borderColor);
                        if (selectedColorView != null) {
                            selectedColorView.setBackgroundResource(0);
                        }
                        selectedColorView = (ImageView) v;

                        selectedColorView.setBackgroundResource(R.drawable.circlebg);

                    }


                }


            });
            colorlayout.addView(Cbtn[i]);
        }
        // Added once per creation; a HorizontalScrollView takes only one direct child, and
        // onDestroy empties it.
        scroll.addView(colorlayout);


        freeMemory();
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Both bitmaps are recycled and set to null so their pixel memory is released without
        // waiting for collection.
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // shapeView is null when onCreate returned early after a failed decode, hence the check
        // before unregistering.
        if (shapeView != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shapeView.mMessageReceiver);
        shapeView = null;
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }


        // Dismissing a still-showing dialog prevents it from outliving its activity window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }


        colorHexList.clear();
        shapeScrollView.removeAllViews();
        scroll.removeAllViews();

        RelativeLayout rl3 = findViewById(R.id.shapeblur_lay);
        RelativeLayout rl4 = findViewById(R.id.shape_blur_lay);

        rl3.removeAllViews();

        rl4.removeAllViews();
        freeMemory();
        // Clears the whole cache directory on exit, in addition to the views and lists emptied
        // above.
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses a dialog left showing from the save step, for example when returning from
        // EffectAct.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The no-argument Handler binds to this thread's looper, the main one here, so the
        // re-enable runs on the UI thread half a second later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doneButton.setClickable(true);
            }
        }, 500);


    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public final void onPause() {
        super.onPause();
    }


    /**
     * Only posts blur() to the UI thread, so doInBackground returns almost immediately and the
     * work itself runs on the main thread.
     */
    public class AsyncBlur extends AsyncTask<Void, Void, Void> {
        private String resp;

        private AsyncBlur() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The blur updates views, so it runs on the UI thread
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    blur();
                }
            });
            return null;
        }


    }

    // Scales the image to fit inside the given size, keeping its aspect ratio
    public Bitmap resizeImageToNewSize(Bitmap image, int maxWidth, int maxHeight) {
        // The smaller of the two ratios wins, so both sides fit and small images are enlarged. For
        // example, 4000 x 3000 into 1080 x 2340 uses min(0.27, 0.78) = 0.27, giving 1080 x 810;
        // 500 x 500 uses 2.16, giving 1080 x 1080.
        try {
            int imageWidth = image.getWidth();
            int imageHeight = image.getHeight();

            float finalWidth = maxWidth;
            float finalHeight = maxHeight;
            // When the image already matches the maximum size exactly, no ratio is computed and
            // the maximum is used as is.
            if (imageHeight != maxHeight || imageWidth != maxWidth) {
                float ratioWidth = finalWidth / (float) imageWidth;
                float ratioHeight = finalHeight / (float) imageHeight;
                float scale = ratioWidth < ratioHeight ? ratioWidth : ratioHeight;
                finalHeight = (float) imageHeight * scale;
                finalWidth = (float) imageWidth * scale;
            }
            // Casting to int drops the fraction, so a side can come out one pixel short.
            image = Bitmap.createScaledBitmap(image, (int) finalWidth, (int) finalHeight, true);
            return image;
        } catch (NullPointerException e) {
        }
        return image;
    }

    /**
     * Writes the bitmap as PNG to Blurfoto/Temp under external storage with the fixed name
     * Temp_101.png, then registers it with the media store through the title, mime_type and _data
     * columns. It returns a file Uri; for a null or recycled bitmap it returns the previous
     * imageUri unchanged.
     */
    public Uri saveBitmap(Bitmap bitt) {

        if (bitt != null && !bitt.isRecycled()) {

            String tempDirPath = Environment.getExternalStorageDirectory()
                    + "/Blurfoto/Temp";
            tempDir = new File(tempDirPath);
            tempDir.mkdirs();
            int n = 1000;
            n = new Random().nextInt(n);
            String fname = "Temp_" + (101) + ".png";
            tempFile = new File(tempDir, fname);
            fname = tempFile.getPath();

            try {
                FileOutputStream out = new FileOutputStream(tempFile);
                bitt.compress(Bitmap.CompressFormat.PNG, 100, out);

            } catch (Exception e) {
            } finally {

            }

            ContentValues values = new ContentValues(3);
            values.put("title", "Temp");
            values.put("mime_type", "image/jpeg");
            values.put("_data", tempFile.getAbsolutePath());

            imageUri = Uri.fromFile(tempFile.getAbsoluteFile());
            getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        }

        return imageUri;

    }

    /**
     * Runs on the UI thread. It disables done, shows the progress dialog, then takes the
     * screenshot before starting the worker, because getScreenShot reads views. The worker writes
     * the file, and the UI-thread block then opens EffectAct or, when the app has gone to the
     * background, only dismisses the dialog.
     */
    public void saveImage() {

        doneButton.setClickable(false);
        progressDialog = ProgressDialog.show(this, "Please Wait",
                "Image is processing..");

        doneButton.setColorFilter(getResources().getColor(R.color.sel_color));
        doneText.setTextColor(getResources().getColor(R.color.sel_color));
        Booleanclass.textstickercount = 0;
        final Bitmap screenshot = getScreenShot();

        new Thread(new Runnable() {
            @Override
            public void run() {


                freeMemory();
                deleteCache(ShapeBlur.this);
                Runtime.getRuntime().runFinalization();
                Runtime.getRuntime().gc();


                // The write happens off the UI thread; the path is stored in the field that
                // startNextActivity reads afterwards on the UI thread.
                savedImagePath = saveBitmapToInternal(ShapeBlur.this, screenshot);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (isApplicationSentToBackground(ShapeBlur.this)) {
                            progressDialog.dismiss();
                        } else {
                            startNextActivity();
                            progressDialog.dismiss();
                            freeMemory();
                        }
                        freeMemory();
                        // Both branches end by resetting done's icon and text color from the
                        // highlight set at the start.
                        doneButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
                        doneText.setTextColor(getResources().getColor(R.color.text_shadow_white));
                        progressDialog.dismiss();

                    }


                });
            }
        }).start();

    }


    /**
     * Asks for confirmation before leaving. Yes finishes the activity and clears the cache and the
     * temp directory; No only closes the dialog.
     */
    public void showdialogbox() {
        AlertDialog diaBox = new AlertDialog.Builder(this)
                .setMessage("Do you want to go back?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {


                        finish();

                        freeMemory();
                        deleteCache(ShapeBlur.this);
                        Runtime.getRuntime().runFinalization();
                        Runtime.getRuntime().gc();
                        if (tempDir != null)
                            deleteRecursive(tempDir);

                    }
                }).create();
        diaBox.show();
    }


    /**
     * Sends the saved directory path as "imageToShare-uri" with request code 2. REORDER_TO_FRONT
     * brings an existing EffectAct instance forward instead of creating another. The watermark
     * hidden by getScreenShot is made visible again here.
     */
    public void startNextActivity() {
        Intent intent = new Intent(ShapeBlur.this, EffectAct.class);
        intent.putExtra("imageToShare-uri", savedImagePath);
        intent.putExtra("removeWatermark", removeWatermark);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, 2);
        watermarkText.setVisibility(View.VISIBLE);
    }

    /**
     * On API 29 and above it inserts a media entry named Temp101 ("Temp101.png" split at the dot)
     * under DCIM/Blurfoto and writes through the resolver's stream. Below 29 it writes Temp101.png
     * directly into Blurfoto/Temp on external storage. Either way the result is stored in
     * imageUri.
     */
    private Uri saveImage(Bitmap bitmap) throws IOException {
        OutputStream fos = null;
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "Temp" + (101) + ".png";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            ContentResolver resolver = getContentResolver();

            ContentValues contentValues = new ContentValues();

            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fname.split("\\.")[0]);

            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");

            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Blurfoto");

            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            fos = resolver.openOutputStream(imageUri);
            System.out.println("########## fos " + fos);
            System.out.println("########## imageUri " + imageUri);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } else {

            File imagesFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Blurfoto/Temp");
            if (!imagesFolder.exists())
                imagesFolder.mkdirs();
            File image = new File(imagesFolder, fname.split("\\.")[0] + ".png");
            // An existing file is deleted and created again empty before the stream opens on it.
            if (image.exists())
                if (image.delete())
                    try {
                        image.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            try {

                fos = new FileOutputStream(image);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {

            } finally {

            }

            imageUri = Uri.fromFile(image);
        }
        return imageUri;
    }

    public void DeleteFolder() {
    }

    /**
     * Static accessor used as the picker's initial color.
     */
    public static int getCurrentBackgroundColor(ShapeBlur context) {
        return context.currentBackgroundColor;
    }

    /**
     * Static bridge that lets the worker in saveImage call the private writer; it returns the
     * directory path, not the file path.
     */
    public static String saveBitmapToInternal(ShapeBlur shapeBlur, Bitmap bmp) {
        return shapeBlur.saveToInternalStorage(bmp);
    }

}
