/*
 * Lets the user erase, auto-erase and restore parts of an image, then hands the edited image back
 * to the calling screen. onCreate reads two directory paths from the intent and decodes a PNG from
 * each. It scales both to fit the screen above a 120 dp strip and gives them to an ImageEraserView
 * added to rootLayout. After that, the bottom-bar buttons and four seek bars only set that view's
 * state flags and call its setters. Pressing done takes the view's bitmap, writes it on a worker
 * thread as temp_img_erase.png in a private app directory, and returns that directory under the
 * extra erase_image. Interstitial, banner and native ads run beside the editor, and the loaded
 * interstitial is shared through the static MyApplicationClass.interstitialAd_admob.
 */
package com.dalladex.easyblur;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * Screen where the user erases or restores parts of an image with an ImageEraserView, then returns
 * the result to the caller as a PNG path.
 */
@SuppressLint("StaticFieldLeak")
public class ImageEraser extends AppCompatActivity {
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Editor view built in onCreate from eraseBitmap and autoBitmap; every tool listener reads or
     * sets its autoeraserState, eraserState, zoomState and repairState flags, so it must exist
     * before any of them fires.
     */
    public ImageEraserView eraserView;
    public RelativeLayout mainLayout,rootLayout;
    public AdView bannerAdView;
    public RelativeLayout smoothness_layout;
    public RelativeLayout threshold_layout,admobNativeShow;
    public LinearLayout brush_offset_layout;
    public ImageButton eraserButton,doneButton;
    public ImageButton undoButton,redoButton;
    public ImageButton bgColorButton,repairButton,autoEraserButton,zoomButton,adButton,closeAdButton;
    public InterstitialAd interstitialAd;
    public NativeAd nativeAd;
    public Button noButton,yesButton;
    public RelativeLayout exitLayout;
    /**
     * eraseBitmap starts as the decoded crop image and is replaced by the view's result when done
     * is pressed; autoBitmap is the second image given to the view. Both are recycled in
     * onDestroy.
     */
    public Bitmap eraseBitmap,autoBitmap;
    /**
     * Set when showFullscreenAd_Share finds a loaded interstitial, even if it then skips showing
     * it because another app is in front; the broadcast receiver only shows an ad while this is
     * false.
     */
    public boolean fullscreenAdShown = false;
    public ProgressDialog progressDialog;
    /**
     * Tracks which of the two checkerboard backgrounds is behind the image: false means
     * transparent_1, true means transparent_2.
     */
    public boolean transparentBgOn=false;
    /**
     * Kept across recreation under the key picUri; set from the crop_image path in onCreate and
     * from the written file in saveBitmap.
     */
    public Uri imageUri = null;
    public Animation slideInAnimation;
    public TextView eraserText,autoEraseText, zoomText, repairText, bgColorText,undoText, redoText, doneEraserText;
    public SeekBar seek_brush,seek_offset,seek_threshold,seek_smooth;
    public int screenWidth,   screenHeight;
    public float density;
    /**
     * Same object as this, usable inside anonymous callbacks where a plain this would mean the
     * callback.
     */
    public final ImageEraser activityRef = this;
    /**
     * Created with the field initialisers on the main thread, so its delayed runnables run on the
     * UI thread and may touch views; undo, redo and the background toggle use it to reset their
     * highlight after 300 ms.
     */
    public Handler handler = new Handler();

    @SuppressLint("ResourceAsColor")
    public void ResetColourUndoRedoBgColor(View v, boolean isOrignal) {
    }

    public void ResetColour(View v, boolean isOrignal) {
    }

    /**
     * Returns the auto-erase, eraser and zoom icons and their labels, plus the repair label, to
     * the unselected white shade; each tool button calls this first and then colours its own icon
     * or label with the selection colour.
     */
    @SuppressLint("ResourceType")
    private void changeIconColors() {
        autoEraserButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
        autoEraseText.setTextColor(getResources().getColor(R.color.text_shadow_white));
        eraserButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
        eraserText.setTextColor(getResources().getColor(R.color.text_shadow_white));
        repairText.setTextColor(getResources().getColor(R.color.text_shadow_white));
        zoomButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
        zoomText.setTextColor(getResources().getColor(R.color.text_shadow_white));
    }
    /**
     * On a broadcast whose extras carry adLoaded true, shows the shared interstitial unless this
     * screen has already marked one as shown; the intent must carry extras, or getExtras returns
     * null and onReceive throws.
     */
    private BroadcastReceiver mMessageReceiver_share = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isAdLoaded = intent.getExtras().getBoolean("adLoaded");
            System.out.println("Ad loaded ***********************");
            if (isAdLoaded && !fullscreenAdShown) {
                showFullscreenAd_Share();
            }
        }
    };
    /**
     * Reports true only when the top activity of the most recent task belongs to another package.
     * An empty task list, or any exception while asking, gives false, so callers treat uncertainty
     * as being in the foreground.
     */
    public static boolean isApplicationSentToBackground(final Context context) {
        try {
            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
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
     * Writes the bitmap as a PNG named temp_img_erase.png inside the private app directory
     * Blurfoto and returns the directory path, not the file path. onCreate reads that same file
     * name from the directory passed in crop_image, so the caller gets a path in the form it sent.
     * Each call overwrites the same file, and a failed write is only logged, so the path is
     * returned either way.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());

        // getDir creates the directory when it does not exist yet.
        File directory = cw.getDir("Blurfoto", MODE_PRIVATE);

        File mypath = new File(directory, "temp_img_erase" +".png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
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
     * Shows the interstitial held in the shared static slot. If the slot is empty, it starts a new
     * asynchronous load and clears fullscreenAdShown; an ad loaded that way is not shown by this
     * call but can be shown by a later one. If an ad is present, the flag is set first and the ad
     * is shown only while this app is in the foreground.
     */
    public void showFullscreenAd_Share() {
        System.out.println("isadshowvalue................................................" + fullscreenAdShown);
        InterstitialAd admobInterstitialAd = MyApplicationClass.interstitialAd_admob;
        if (admobInterstitialAd == null) {
            loadAdmobFullScreenAd();
        }
        if (admobInterstitialAd != null) {
            fullscreenAdShown = true;
            if (!isApplicationSentToBackground(activityRef)) {
                admobInterstitialAd.show(activityRef);
            }
        } else {
            fullscreenAdShown = false;
            System.out.println("######################################");
        }
    }

    private void showNativeAd_exit() {
        AdmobNativeAddLoad2();
    }

    /**
     * Requests an interstitial for the unit id in the fullscreen string resource.
     * InterstitialAd.load returns at once and reports later through the callback, so the loaded ad
     * reaches the activity field and the shared static only inside onAdLoaded.
     */
    public void loadAdmobFullScreenAd() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activityRef, getResources().getString(R.string.fullscreen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        ImageEraser.this.interstitialAd = interstitialAd;
                        // Publishing the ad in the static lets showFullscreenAd_Share find it,
                        // including from a later instance of this screen.
                        MyApplicationClass.interstitialAd_admob = interstitialAd;
                        System.out.println("Admob Ad loaded ___________________________________");
                        // The notification intents are built but never broadcast.
                        Intent intent = new Intent("AdLoadedNotification");
                        intent.putExtra("adLoaded", true);
                        Intent intent2 = new Intent("AdLoadedNotification_share");
                        intent2.putExtra("adLoaded", true);
                        // After the ad is dismissed or fails to show, a fresh load starts, so the
                        // shared slot gets refilled for the next show.
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError p0) {
                                        // Only the activity field is cleared here; the static slot
                                        // keeps its reference until a later successful load
                                        // replaces it.
                                        ImageEraser.this.interstitialAd = null;
                                        loadAdmobFullScreenAd();
                                    }
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                       loadAdmobFullScreenAd();
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        System.out.println("############@@@@@@@@@@@####### loadAdError:" + loadAdError);
                        // This interstitialAd is the activity field, since the callback object has
                        // none of its own; the static slot is left unchanged.
                        interstitialAd = null;
                    }
                });
        // Runs straight after the load is requested and before its callback, so it copies whatever
        // the activity field holds now, which is null unless an earlier load on this instance
        // succeeded.
        MyApplicationClass.interstitialAd_admob = interstitialAd;
    }

    /**
     * Asks the runtime to run pending finalizers and then collect garbage; these are only requests
     * that the virtual machine may ignore.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
    /**
     * Deletes the app cache directory and everything in it; any exception is swallowed, so a
     * partial delete goes unreported.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception ignored) {
        }
    }
    /**
     * Deletes a file, or a directory depth-first: children are removed before the directory
     * itself, because delete fails on a non-empty directory. It stops at the first child that
     * cannot be deleted and returns false, leaving the rest in place; null or a path that does not
     * exist also gives false.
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
     * True as soon as any network the ConnectivityManager reports is CONNECTED; false when the
     * service or its list is null, or none is connected. Gates the banner, the native ad loads and
     * the ad button.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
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
     * When several state flags are set, auto-erase wins over erase, and erase wins over repair.
     * With show true and no flag set, the panels keep their current visibility.
     */
    public void UpdateeraseUi(boolean show) {
        if (show) {
            if (eraserView.autoeraserState) {
                threshold_layout.setVisibility(View.VISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            } else if (eraserView.eraserState) {
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.VISIBLE);
            } else if(eraserView.repairState){
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
      }
        } else {
            // Hiding ignores the state flags and clears all three panels.
            threshold_layout.setVisibility(View.INVISIBLE);
            brush_offset_layout.setVisibility(View.INVISIBLE);
            smoothness_layout.setVisibility(View.INVISIBLE);
        }
    }
    @SuppressLint("ResourceAsColor")
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_eraser);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Shows the shared interstitial if one is already loaded, otherwise starts loading one for
        // later.
        showFullscreenAd_Share();


        // Screen size in pixels and density feed the bitmap scaling further down.
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.density = this.getResources().getDisplayMetrics().density;

        // The banner is only looked up and loaded while a network is connected, so bannerAdView
        // can stay null; onDestroy checks for that.
        if (isConnectingToInternet()) {
            bannerAdView = findViewById(R.id.banner_adView1);
            final AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
        }

        mainLayout = findViewById(R.id.main_layout);
        rootLayout = findViewById(R.id.rootLayout);

            autoEraserButton =   findViewById(R.id.auto_eraser);

        eraserButton =   findViewById(R.id.eraser);
        repairButton =   findViewById(R.id.repair);

        zoomButton =   findViewById(R.id.zoom);
        bgColorButton =   findViewById(R.id.bg_color);
        adButton  =   findViewById(R.id.ad);
        undoButton =   findViewById(R.id.undo);
        redoButton =   findViewById(R.id.redo);
        doneButton =   findViewById(R.id.done_eraser);
        // Undo, redo and done start in the unselected colour and only show the selection colour
        // while an action runs.
        undoButton.setColorFilter(getResources().getColor(R.color.unsel_col));
        redoButton.setColorFilter(getResources().getColor(R.color.unsel_col));
        doneButton.setColorFilter(getResources().getColor(R.color.unsel_col));
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        autoEraseText = findViewById(R.id.auto_erase_text);
        eraserText = findViewById(R.id.eraser_text);
            zoomText = findViewById(R.id.zoom_text);
        repairText = findViewById(R.id.repair_text);
        bgColorText = findViewById(R.id.bg_color_text);
        undoText = findViewById(R.id.undo_text);
        redoText = findViewById(R.id.redo_text);

        TextView adText = findViewById(R.id.ad_text);

        doneEraserText = findViewById(R.id.done_eraser_text);
        brush_offset_layout = findViewById(R.id.brush_offset_layout);
            threshold_layout = findViewById(R.id.threshold_layout);
            smoothness_layout = findViewById(R.id.smoothness_layout);
        seek_brush = findViewById(R.id.seek_brush);
            seek_offset = findViewById(R.id.seek_offset);
        seek_threshold = findViewById(R.id.seek_threshold);
        seek_smooth = findViewById(R.id.seek_smoothness);

        // Relies on the undo button's direct parent in activity_image_eraser being a
        // RelativeLayout; the cast throws otherwise.
        RelativeLayout undoRedoLayout = (RelativeLayout) findViewById(R.id.undo).getParent();
        undoRedoLayout.setBackgroundResource(R.color.button_default);

        // crop_image holds a directory path, not a file; the image to edit is read from
        // temp_img_erase.png inside it, the same name saveToInternalStorage writes.
        String imagePath = getIntent().getStringExtra("crop_image");
        imageUri = Uri.parse(imagePath);
        try {
            File f= new File(imagePath, "temp_img_erase" +".png");
            eraseBitmap = BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // finish only schedules the close; onCreate keeps running below, so the following steps
        // receive the null bitmap.
        if (eraseBitmap == null)
            finish();

        // Fits the image inside the full screen width and the screen height minus 120 dp for the
        // toolbars; for example, 1080 by 2400 pixels at density 3 leaves a box of 1080 by 2040.
        this.eraseBitmap = resizeImageToNewSize(this.eraseBitmap, this.screenWidth, (int) (((float) this.screenHeight) - (this.density * 120.0f)));
        // image_Uri also names a directory; the second image is taken from temp_img_auto.png
        // there, falling back to temp_img.png in the same directory when that file is missing.
        String imagePathAuto = getIntent().getStringExtra("image_Uri");
        Uri autoUri = Uri.parse(imagePathAuto);
        try {
            File f= new File(imagePathAuto, "temp_img_auto" +".png");
            autoBitmap = BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            try {
                File f= new File(imagePathAuto, "temp_img" +".png");
                autoBitmap = BitmapFactory.decodeStream(new FileInputStream(f));
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        }

        if (autoBitmap == null)
            finish();

        // Scaled into the same box as eraseBitmap, so two inputs of equal size come out equal in
        // size.
        autoBitmap = resizeImageToNewSize(autoBitmap, this.screenWidth, (int) (((float) this.screenHeight) - (this.density * 120.0f)));
        // The view receives both bitmaps; every listener registered below relies on it being
        // created here.
        this.eraserView = new ImageEraserView(this, this.eraseBitmap, autoBitmap);
        this.rootLayout.addView(this.eraserView);
        this.eraserView.UpdateCategoryBrush(false, false);

        // The screen opens in zoom mode with all panels hidden, matching the highlighted zoom
        // icon.
        this.eraserView.autoeraserState = false;
        this.eraserView.eraserState = false;
        this.eraserView.zoomState = true;
        this.eraserView.repairState = false;
        this.zoomButton.setColorFilter(getResources().getColor(R.color.sel_color));
        zoomText.setTextColor(getResources().getColor(R.color.sel_color));
            // Undo and redo only forward to the view; the button and label take the selection
            // colour and are put back 300 ms later through the shared handler.
            this.undoButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceType")
                public void onClick(View v) {
                    ImageEraser.this.undoButton.setColorFilter(ImageEraser.this.getResources().getColor(R.color.sel_color));
                    undoText.setTextColor(getResources().getColor(R.color.sel_color));
                    ImageEraser.this.eraserView.undo();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImageEraser.this.undoButton.setColorFilter(ImageEraser.this.getResources().getColor(R.color.unsel_col));
                            ImageEraser.this.undoText.setTextColor(ImageEraser.this.getResources().getColor(R.color.unsel_col));

                        }
                    },300);

                }
            });
            this.redoButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceType")
                public void onClick(View v) {
                    ImageEraser.this.redoButton.setColorFilter(ImageEraser.this.getResources().getColor(R.color.sel_color));
                    redoText.setTextColor(getResources().getColor(R.color.sel_color));
                    ImageEraser.this.eraserView.redo();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImageEraser.this.redoButton.setColorFilter(ImageEraser.this.getResources().getColor(R.color.unsel_col));
                            ImageEraser.this.redoText.setTextColor(ImageEraser.this.getResources().getColor(R.color.unsel_col));

                        }
                    },300);

                }
            });
            this.doneButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceType")
                public void onClick(View v) {
                    // Disabled straight away so a second tap cannot start a second save; onResume
                    // re-enables it after 500 ms, and nothing else does.
                    ImageEraser.this.doneButton.setClickable(false);
                    progressDialog = ProgressDialog.show(ImageEraser.this, "Please Wait", "Image is processing");
                    ImageEraser.this.doneButton.setColorFilter(ImageEraser.this.getResources().getColor(R.color.sel_color));
                    doneEraserText.setTextColor(getResources().getColor(R.color.sel_color));
                    // The result bitmap is taken on the UI thread before the worker starts, and is
                    // stored in eraseBitmap for the worker to write.
                    eraseBitmap = ImageEraser.this.eraserView.getBitmap();
                    // Cache cleanup and the PNG write run off the UI thread so the progress dialog
                    // keeps drawing; only the result and dialog handling return through
                    // runOnUiThread.
                    new Thread(new Runnable() {
                        public void run() {
                            ImageEraser.this.freeMemory();
                            deleteCache(ImageEraser.this);
                            Runtime.getRuntime().runFinalization();
                            Runtime.getRuntime().gc();
                            // mediaPath is the Blurfoto directory, the same form as the crop_image
                            // extra this screen was started with.
                            final String mediaPath = saveToInternalStorage(eraseBitmap);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    if (!isApplicationSentToBackground(ImageEraser.this)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("erase_image", mediaPath);
                                        // When the app is in the
                                        // background, no result is set and the activity stays
                                        // open, but the dialog is still dismissed.
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                    // Reached in both cases, so the dialog is taken down once the
                                    // save finishes.
                                    progressDialog.dismiss();
                                    ImageEraser.this.doneButton.setColorFilter(ImageEraser.this.getResources().getColor(R.color.unsel_col));
                                    doneEraserText.setTextColor(getResources().getColor(R.color.unsel_col));
                                }
                            });
                        }

                    }).start();
                }
            });
            // Each tool button follows the same order: reset all tool colours, highlight its own,
            // set exactly one of the four view flags, pass the view its mode and brush setting,
            // then arrange the panels. For auto-erase, that means showing the threshold and
            // brush/offset panels, with the threshold panel sliding in.
            this.autoEraserButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceType")
                public void onClick(View v) {
                    changeIconColors();
                    ImageEraser.this.autoEraserButton.setColorFilter(ImageEraser.this.getResources().getColor(R.color.sel_color));
                    autoEraseText.setTextColor(getResources().getColor(R.color.sel_color));
                    eraserView.autoeraserState = true;
                    eraserView.eraserState = false;
                    eraserView.zoomState = false;
                    eraserView.repairState = false;
                    eraserView.setMode(2);
                    eraserView.UpdateCategoryBrush(false, true);
                    threshold_layout.setVisibility(View.VISIBLE);
                            threshold_layout.startAnimation(slideInAnimation);
                    brush_offset_layout.setVisibility(View.VISIBLE);
                    brush_offset_layout.setBackgroundResource(0);
                    brush_offset_layout.setBackgroundColor(Color.parseColor("#96212121"));
                    smoothness_layout.setVisibility(View.INVISIBLE);

                }
            });
            // Manual erase shows the brush/offset and smoothness panels, with smoothness sliding
            // in, and hides the threshold panel.
            this.eraserButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceType")
                public void onClick(View v) {
                    changeIconColors();
                    ImageEraser.this.eraserButton.setColorFilter(ImageEraser.this.getResources().getColor(R.color.sel_color));
                    eraserText.setTextColor(getResources().getColor(R.color.sel_color));
                    eraserView.autoeraserState = false;
                    eraserView.eraserState = true;
                    eraserView.zoomState = false;
                    eraserView.repairState = false;
                    eraserView.setMode(0);
                    eraserView.UpdateCategoryBrush(true, false);
                    threshold_layout.setVisibility(View.INVISIBLE);
                    brush_offset_layout.setVisibility(View.VISIBLE);
                    brush_offset_layout.setBackgroundResource(0);

                    brush_offset_layout.setBackgroundColor(Color.parseColor("#96212121"));
                    smoothness_layout.setVisibility(View.VISIBLE);
                    smoothness_layout.startAnimation(slideInAnimation);
                }
            });
            // Repair tints only its label, not its icon, and gives the brush/offset panel the
            // backgrounlay_scroll drawable instead of the dark tint the other tools set; that
            // panel slides in and the others are hidden.
            this.repairButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceType")
                public void onClick(View v) {
                    changeIconColors();
                    repairText.setTextColor(getResources().getColor(R.color.sel_color));
                    eraserView.autoeraserState = false;
                    eraserView.eraserState = false;
                    eraserView.zoomState = false;
                    eraserView.repairState = true;
                    eraserView.setMode(1);
                    eraserView.UpdateCategoryBrush(true, false);
                    threshold_layout.setVisibility(View.INVISIBLE);
                    brush_offset_layout.setVisibility(View.VISIBLE);

                    brush_offset_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    brush_offset_layout.setBackgroundResource(R.drawable.backgrounlay_scroll);
                    brush_offset_layout.startAnimation(slideInAnimation);
                    smoothness_layout.setVisibility(View.INVISIBLE);
                }
            });
                    // Zoom clears the brush and hides every panel, the same state the screen opens
                    // in.
                    this.zoomButton.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("ResourceType")
                        public void onClick(View v) {
                            changeIconColors();
                            zoomButton.setColorFilter(getResources().getColor(R.color.sel_color));
                            zoomText.setTextColor(getResources().getColor(R.color.sel_color));
                            eraserView.autoeraserState = false;
                            eraserView.eraserState = false;
                            eraserView.zoomState = true;
                            eraserView.repairState = false;
                            eraserView.UpdateCategoryBrush(false, false);
                            threshold_layout.setVisibility(View.INVISIBLE);
                            brush_offset_layout.setVisibility(View.INVISIBLE);
                            smoothness_layout.setVisibility(View.INVISIBLE);
                        }

                });
                // The editing area starts on transparent_1, which matches transparentBgOn being
                // false.
                mainLayout.setBackgroundResource(R.drawable.transparent_1);
                bgColorButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceType")
                public void onClick(View v) {
                    ResetColourUndoRedoBgColor(v,true);
                    bgColorText.setTextColor(getResources().getColor(R.color.sel_color));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bgColorText.setTextColor(getResources().getColor(R.color.text_shadow_white));
                        }
                    },300);
                    // Each tap swaps both the button icon and the checkerboard drawable and flips
                    // the flag, so icon, background and flag stay in step.
                    if(!transparentBgOn){
                        transparentBgOn = true;
                        bgColorButton.setImageResource(R.drawable.trans_icon1);
                        mainLayout.setBackgroundResource(R.drawable.transparent_2);
                    }else {
                        transparentBgOn = false;
                        bgColorButton.setImageResource(R.drawable.trans_icon2);
                        mainLayout.setBackgroundResource(R.drawable.transparent_1);
                    }
                }
            });
            // All panels start hidden because zoom is the starting tool.
            threshold_layout.setVisibility(View.INVISIBLE);
            brush_offset_layout.setVisibility(View.INVISIBLE);
            smoothness_layout.setVisibility(View.INVISIBLE);
            int progress = 20;
            seek_brush.setMax(100);
            // setProgress runs before the listener is attached, so the view is not told this
            // starting value and only hears from the bar once it moves; the same holds for the
            // other three bars.
            seek_brush.setProgress(30);
            seek_brush.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
            seek_brush.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
            seek_brush.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Width is progress plus 8, so the 0 to 100 range gives strokes of 8 to 108; the
                // starting 30 would mean 38.
                ImageEraser.this.eraserView.setPaintStrokeWidth(progress+8);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
            // Offset runs from 0 to 200, starts in the middle at 100 and is passed on unchanged.
            seek_offset.setMax(200);
        seek_offset.setProgress(100);
        seek_offset.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        seek_offset.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        seek_offset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ImageEraser.this.eraserView.OffsetDistance(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Threshold runs from 0 to 50, starts at 20 and is passed to the view as is.
        seek_threshold.setMax(50);
        seek_threshold.setProgress(progress);
        seek_threshold.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        seek_threshold.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        seek_threshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ImageEraser.this.eraserView.sethresoldSize(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seek_smooth.setMax(40);
        seek_smooth.setProgress(15);
        seek_smooth.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        seek_smooth.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        seek_smooth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Smoothness is progress plus 2, so the 0 to 40 range maps to 2 to 42, and the
                // starting 15 would mean 17.
                ImageEraser.this.eraserView.setSmoothness(progress + 2);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);

        // The exit confirmation starts hidden, is shown by onBackPressed, and the no button just
        // hides it again.
        exitLayout=findViewById(R.id.exit_layout);
        exitLayout.setVisibility(View.INVISIBLE);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
        public void onClick(View view) {
            exitLayout.setVisibility(View.INVISIBLE);
        }
    });
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
        public void onClick(View view) {
            exitLayout.setVisibility(View.INVISIBLE);
            // Calls the superclass back handling directly, bypassing this class's override, which
            // would only show the dialog again; the screen then closes without setResult having
            // been called.
            ImageEraser.super.onBackPressed();
        }
    });
        adButton  =   findViewById(R.id.ad);
        admobNativeShow  =   findViewById(R.id.ad_layout);
        admobNativeShow.setVisibility(View.INVISIBLE);
        closeAdButton = findViewById(R.id.close_ad);

            // Without a network, it only shows a toast. With one, it toggles the native ad panel:
            // opening just shows whatever ad is already there, while closing also requests a new
            // ad for next time.
            adButton.setOnClickListener(new View.OnClickListener() {
                @Override
        public void onClick(View view) {
            if (isConnectingToInternet()){
                if(admobNativeShow.getVisibility()==View.INVISIBLE) {
                   admobNativeShow.setVisibility(View.VISIBLE);
                }else {
                   admobNativeShow.setVisibility(View.INVISIBLE);
                    AdmobNativeAddLoad();
                }
            }else
                Toast.makeText(ImageEraser.this,"Please connect to internet",Toast.LENGTH_SHORT).show();
        }
    });
    // Closing from inside the panel does the same as closing through the ad button: hide, then
    // request a fresh native ad.
    closeAdButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            admobNativeShow.setVisibility(View.INVISIBLE);
            AdmobNativeAddLoad();
        }
    });
        // The shake animation is started on the ad button when the screen opens.
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
// Apply the animation to the view
        adButton.startAnimation(shakeAnimation);

        // The first native ad is requested only when online, so the panel can be empty the first
        // time it opens.
        if (isConnectingToInternet()) {
            AdmobNativeAddLoad();
        }
    }

    /**
     * Back never closes the screen directly; it shows the exit confirmation, whose yes button does
     * the real back handling.
     */
    @Override
    public void onBackPressed() {
        exitLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Releases ads and bitmaps before super.onDestroy. The bitmaps are recycled here, so nothing
     * may draw them afterwards; the view's undo and redo lists are cleared, its reference is
     * dropped and the cache directory is wiped.
     */
    @Override
    public final void onDestroy() {
        Runtime.getRuntime().gc();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (eraseBitmap != null) {
            eraseBitmap.recycle();
            eraseBitmap = null;
        }
        if (autoBitmap != null) {
            autoBitmap.recycle();
            autoBitmap = null;
        }
        // rootLayout is looked up again by the id rootRelative12, and that layout is emptied of
        // its child views.
        rootLayout=findViewById(R.id.rootRelative12);
        this.rootLayout.removeAllViews();
        // These calls need eraserView to be non-null, which holds once onCreate has built the
        // view.
        this.eraserView.UndoArray.clear();
        this.eraserView.RedoArray.clear();
        if (eraserView != null)
            eraserView = null;
        freeMemory();
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }
    /**
     * Writes the bitmap to Blurfoto/Temp on external storage as temp_101.png, creating the folders
     * if needed, then registers the file with MediaStore and points imageUri at it. A null or
     * recycled bitmap is ignored. The name always uses 101, so every call overwrites the same
     * file.
     */
    public void saveBitmap(Bitmap bitmapImage) {
        if (bitmapImage != null && !bitmapImage.isRecycled()) {
            FileOutputStream fos = null;
            File root = new File(Environment.getExternalStorageDirectory().toString() + "/Blurfoto/Temp");
            root.mkdirs();
            int rnum = new Random().nextInt(1000);
            String fname = String.format("%s_%d.png", "temp", Integer.valueOf(101));
            File mediaFile = new File(root, fname);
            try {
                fos = new FileOutputStream(mediaFile);
                try {
                    bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } catch (Exception e) {
                } catch (Throwable th) {
                    throw th;
                }
            } catch (Exception e2) {
            } catch (Throwable th2) {
                throw th2;
            }
            // The MediaStore row points at the file through its absolute path in the _data column,
            // with the title temp.
            ContentValues image = new ContentValues(3);
            image.put("title", "temp");
            image.put("mime_type", "image/jpeg");
            image.put("_data", mediaFile.getAbsolutePath());
            this.imageUri = Uri.fromFile(mediaFile.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        }
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle outState) {
        super.onRestoreInstanceState(outState);
        // Reads back the value onSaveInstanceState stored under picUri.
        this.imageUri = outState.getParcelable("picUri");
    }

    @Override
    public final void onResume() {
        // Re-enables done half a second after the screen comes back, which releases the lock taken
        // when done was tapped.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ImageEraser.this.doneButton.setClickable(true);
            }
        }, 500);
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("picUri", this.imageUri);
    }
    /**
     * Scales the bitmap to fit inside the given box while keeping its aspect ratio, using the
     * smaller of the two scale factors. For example, 2000 by 1000 into 1080 by 2040 gives factors
     * 0.54 and 2.04, so 0.54 is used and the result is 1080 by 540. Casting to int drops
     * fractions, so sizes round down. Any exception, such as a null bitmap or a result size of 0,
     * is swallowed and the input bitmap is returned.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int imageToWidth, int imageToHeight) {
        try {
            int bitWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            float newWidth = (float) imageToWidth;
            float newHeight = (float) imageToHeight;
            if (!(bitmapHeight == imageToHeight && bitWidth == imageToWidth)) {
                float scale;
                float scalingFactorWidth = ((float) imageToWidth) / ((float) bitWidth);
                float scalingFactorHeight = ((float) imageToHeight) / ((float) bitmapHeight);
                if (scalingFactorWidth < scalingFactorHeight) {
                    scale = scalingFactorWidth;
                } else {
                    scale = scalingFactorHeight;
                }
                newWidth = ((float) bitWidth) * scale;
                newHeight = ((float) bitmapHeight) * scale;
            }
            // Scaled even when the size already matches
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) newWidth, (int) newHeight, true);
        } catch (Exception e) {
        }
        return bitmap;
    }
    public void AdmobNativeAddLoad2(){

    }
    /**
     * Requests one native ad for the unit in the sharescreen_nativead string resource. On success,
     * the previous ad is destroyed and the new one is kept in nativeAd. A freshly inflated
     * ad_app_install view, together with the ad and adButton, is then passed to
     * PopulateUnifiedNativeAdViewIcon before it replaces whatever fl_adplaceholder held. A failed
     * load is ignored, so the panel keeps its last ad.
     */
    public void AdmobNativeAddLoad() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString( R.string.sharescreen_nativead));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        // You must call destroy on old ads when you are done with them,
                        // otherwise you will have a memory leak.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                        if (nativeAd != null && frameLayout != null) {
                            new PopulateUnifiedNativeAdViewIcon(nativeAd, adView,adButton);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);

                        }
                    }
                }

        ).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build()).build().loadAd(new AdRequest.Builder().build())
        ;

    }
    /**
     * Crops the bitmap to the box around its non-zero pixels, treating only a pixel value of 0 as
     * empty. It scans columns from the left and from the right, and rows from the top and from the
     * bottom, each scan stopping at its first hit. For example, a 100 by 80 bitmap with content
     * only in columns 10 to 59 and rows 5 to 44 gives a crop starting at 10, 5 that is 49 by 39. A
     * bitmap with no non-zero pixel gives a width of 0, which createBitmap rejects with an
     * exception.
     */
    public Bitmap TrimBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = 0;
        int largeX = 0;
        int smallY = 0;
        int largeY = 0;
        int i = 0;
        // A bound of 0 also means not found yet, so each scan keeps going while its bound is still
        // 0.
        while (i < imgWidth && smallX == 0) {
            int j = 0;
            while (j < imgHeight) {
                if (bmp.getPixel(i, j) != 0) {
                    smallX = i;
                    break;
                } else {
                    j++;
                }
            }
            i++;
        }
        for (i = imgWidth - 1; i >= 0 && largeX == 0; i--) {
            int j = 0;
            while (j < imgHeight) {
                if (bmp.getPixel(i, j) != 0) {
                    largeX = i;
                    break;
                } else {
                    j++;
                }
            }
        }
        int j = 0;
        while (j < imgHeight && smallY == 0) {
            int d = 0;
            while (d < imgWidth) {
                if (bmp.getPixel(d, j) != 0) {
                    smallY = j;
                    break;
                } else {
                    d++;
                }
            }
            j++;
        }
        int d2 = imgHeight - 1;
        while (d2 >= 0 && largeY == 0) {
            for (int d3 = 0; d3 < imgWidth; d3++) {
                if (bmp.getPixel(d3, d2) != 0) {
                    largeY = d2;
                    break;
                }
            }
            d2--;
        }
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX, largeY - smallY);
    }


}
