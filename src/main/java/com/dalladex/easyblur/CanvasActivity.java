/*
 * Runs the full-screen blur editor. onCreate reads two images from the directories named in the
 * launching extras, and draws the first onto DrawingView2. It then picks a base bitmap by
 * effectIndex, optionally tinting the second image with changeBitmapColor, blurs it with
 * NativeStackBlur and hands it to the drawing view. The tool buttons change the shared
 * drawing-view state and the panels: blur re-runs the tint-and-blur path, remove-blur passes the
 * unblurred image, and zoom sets drawingView.flag. Saving takes the composed bitmap on the UI
 * thread, writes it to app-private storage on a worker thread, and opens EffectAct with that
 * directory path. Native and interstitial ads are loaded alongside.
 */
package com.dalladex.easyblur;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.commit451.nativestackblur.NativeStackBlur;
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
import java.util.List;
import java.util.Random;

public class CanvasActivity extends AppCompatActivity {
    public RelativeLayout seekbarLayout, intensityLayout, exitLayout;
    public DrawingView2 drawingView;
    public static boolean panZoomMode;
    public ImageButton blurButton, unblurButton, zoomButton, backButton, saveButton, removeBlurButton, displayButton;
    public TextView blurText, removeBlurText, unblurText, zoomText, saveText, backText, watermarkText;
    public SeekBar brushSizeSeek, distanceSeek, intensitySeek;
    /**
     * resizedBitmap is the second image fitted to the screen area and is the source of every tint.
     * orignalBitmap is the first image and sets the drawing size. effectBitmap is the bitmap each
     * blur is computed from, and it is often the same object as orignalBitmap or processedBitmap.
     * That sharing is why onDestroy checks isRecycled before each recycle.
     */
    public Bitmap resizedBitmap, processedBitmap, effectBitmap, orignalBitmap;
    public Animation slideUpAnimation, slideDownAnimation;
    private static final String
            ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public NativeAd nativeAd;
    public RelativeLayout parentLayout, zoomLayout;
    /**
     * effectIndex selects the blur base. 19 and 0 use orignalBitmap untinted, 1 to 14 tint
     * resizedBitmap with fixed colours, and most other values are used as the colour int itself.
     * onCreate overwrites the initial 19 from the extras.
     */
    public int screenWidth, screenHeight, effectIndex = 19;
    /**
     * removeWatermark must be non-null by the end of onCreate, where it is compared with "yes".
     * sharedUri holds the directory path that saveToInternalStorage returns, not a URI, and is
     * forwarded to EffectAct.
     */
    public String removeWatermark, sharedUri;
    /**
     * Both fields are assigned only in saveBitmap; the exit confirmation deletes blurDir only when
     * it has been set.
     */
    public File blurDir, savedFile;
    /**
     * Created by the save button and dismissed either when the save finishes or in onPause.
     */
    public ProgressDialog progressDialog;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        System.gc();

        // requestWindowFeature has to run before setContentView; the framework throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_canvas);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        freeMemory();

        // The screen size in pixels is the box resizedBitmap is later fitted into.
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        float density = getResources().getDisplayMetrics().density;
        Intent intent = getIntent();
        removeWatermark = intent.getStringExtra("removeWatermark");

        blurText = findViewById(R.id.ct1);
        removeBlurText = findViewById(R.id.ct2);
        unblurText = findViewById(R.id.ct3);
        zoomText = findViewById(R.id.ct4);
        saveText = findViewById(R.id.savetext);
        backText = findViewById(R.id.back_text);


        displayButton = findViewById(R.id.displaybtn);
        // displayButton starts visible and is hidden by a tap here or by the first back press.
        displayButton.setVisibility(View.VISIBLE);
        displayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayButton.setVisibility(View.INVISIBLE);
            }
        });

        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);

        parentLayout = findViewById(R.id.parenrlayout);
        zoomLayout = findViewById(R.id.zoomlayout);
        drawingView = findViewById(R.id.drawing);

        blurButton = findViewById(R.id.actblur);
        zoomButton = findViewById(R.id.zoom);
        exitLayout = findViewById(R.id.exit_layout);

        brushSizeSeek = findViewById(R.id.seek);
        intensitySeek = findViewById(R.id.intensity_seek);
        distanceSeek = findViewById(R.id.seek_distance);
        seekbarLayout = findViewById(R.id.seekbar_layout);
        intensityLayout = findViewById(R.id.intensity_lay);

        // Only the intensity panel is open at start, which matches the blur tool that is
        // highlighted further down.
        seekbarLayout.setVisibility(View.INVISIBLE);
        intensityLayout.setVisibility(View.VISIBLE);

        unblurButton = findViewById(R.id.unblur);
        backButton = findViewById(R.id.back);
        saveButton = findViewById(R.id.save);
        removeBlurButton = findViewById(R.id.removeblur);
        watermarkText = (TextView) findViewById(R.id.watermark);

        // createFromAsset throws when the font asset is missing, so this file must ship in the
        // assets folder.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Always In My Heart.ttf");
        watermarkText.setTypeface(typeface);
        watermarkText.setShadowLayer(1.3f, 2f, 2f, Color.parseColor("#fdab52"));

        backButton.setColorFilter(getResources().getColor(R.color.unsel_col));
        backText.setTextColor(getResources().getColor(R.color.unsel_col));


        ImageButton more = findViewById(R.id.smarty);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while another app's activity is on top. Otherwise the store app
                // is tried through a market: link, and the https listing is opened when no
                // activity handles that scheme.
                if (isApplicationSentToBackground(CanvasActivity.this)) {
                } else {
                    if (isConnectingToInternet()) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dalladex.smarty")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.smarty")));
                        }
                    } else {
                        Toast.makeText(CanvasActivity.this, "Please try to connect internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        Bundle extras = getIntent().getExtras();
        // getExtras() must not be null. HandCropView starts this activity with "image_Uri",
        // "imageToShare-uri1" and "removeWatermark"; "getExtVal" is not passed, and its default 0
        // means no tint.
        effectIndex = extras.getInt("getExtVal");
        // Uri.parse throws on a null string, so image_Uri must be present even though only the raw
        // string below is used to find the file.
        Uri imageuri1 = Uri.parse(getIntent().getStringExtra("image_Uri"));

        String imageInSD = getIntent().getStringExtra("image_Uri");

        try {
            // Both extras carry a directory path, not an image URI. The image is always read from
            // a fixed file name inside that directory, the one ChooseOptions saves mode 1 under.
            File f = new File(imageInSD, "temp_img_1.png");

            // orignalBitmap must be decoded here. When the file is missing or cannot be decoded,
            // the screen closes, since the lines below use its width and height.
            orignalBitmap = BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (orignalBitmap == null) {
            Toast.makeText(CanvasActivity.this,
                    "Image is Empty. Please Select another Image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // parentLayout is sized to the exact pixel size of orignalBitmap and centred; the zoom
        // handlers later replace these params with WRAP_CONTENT.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(orignalBitmap.getWidth(), orignalBitmap.getHeight());

        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        parentLayout.setLayoutParams(params);
        // setCanvasBitmap takes height before width, the reverse order of the layout params above.
        drawingView.setCanvasBitmap(orignalBitmap, orignalBitmap.getHeight(), orignalBitmap.getWidth());
        System.out.println("imagebitmap width" + orignalBitmap.getWidth() + "imagebitmap height" + orignalBitmap.getHeight());

        System.out.println("jntghifodcguijr" + effectIndex);


        // The second directory must also be present, and it must hold temp_img1.png, which becomes
        // resizedBitmap, the source for every tinted effect.
        Uri imageuri = Uri.parse(getIntent().getStringExtra("imageToShare-uri1"));
        String imageInSD1 = getIntent().getStringExtra("imageToShare-uri1");
        try {
            File f = new File(imageInSD1, "temp_img1.png");

            Bitmap mutablebitmap = BitmapFactory.decodeStream(new FileInputStream(f));
            // decodeStream returns null for unreadable data; rethrowing it as
            // FileNotFoundException sends that case through the same toast, cleanup and finish
            // path as a missing file.
            if (mutablebitmap == null) throw new FileNotFoundException(f.getPath());

            // The target box is the full screen width by the screen height minus 150 dp. For
            // example, a 1080x2400 screen at density 3 gives a 1080x1950 box, and
            // resizeImageToNewSize fits the image inside it with its aspect ratio kept.
            resizedBitmap = resizeImageToNewSize(mutablebitmap, screenWidth, (int) (screenHeight - (density * 150)));
        } catch (FileNotFoundException e) {
            Toast.makeText(CanvasActivity.this,
                    "Image is Empty. Please Select another Image", Toast.LENGTH_SHORT).show();
            // Clears the app cache directory before closing, as the other exit paths in this class
            // also do.
            deleteCache(CanvasActivity.this);
            Runtime.getRuntime().runFinalization();
            Runtime.getRuntime().gc();
            finish();
            e.printStackTrace();
            return;
        }


        System.out.println("hsjbfglrtgv" + resizedBitmap);
        // Picks the bitmap the first blur is computed from. The same mapping is repeated in the
        // intensity slider and blur button handlers, so a new effect index has to be added to all
        // three switches.
        if (effectIndex != 19) {
            switch (effectIndex) {
                case 0:
                    // Index 0 skips tinting and uses the first image, unlike indexes 1 to 14,
                    // which tint resizedBitmap.
                    processedBitmap = effectBitmap = orignalBitmap;

                    freeMemory();
                    break;

                case 1:
                    processedBitmap = null;
                    // Each tinted case works on a fresh copy made by changeBitmapColor, so
                    // resizedBitmap itself stays untinted and can be tinted again on later slider
                    // releases or blur taps.
                    processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23FFA07A"));
                    effectBitmap = processedBitmap;

                    freeMemory();
                    break;

                case 2:
                    processedBitmap = null;
                    processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23F5B041"));
                    effectBitmap = processedBitmap;
                    freeMemory();
                    break;

                case 3:
                    processedBitmap = null;
                    processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#2398FB98"));
                    effectBitmap = processedBitmap;
                    freeMemory();
                    break;
                case 4:
                    processedBitmap = null;
                    processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#2387CEFA"));
                    effectBitmap = processedBitmap;
                    freeMemory();
                    break;

                case 5:
                    processedBitmap = null;
                    processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23EE82EE"));
                    effectBitmap = processedBitmap;

                    freeMemory();
                    break;

                case 6:
                    processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23FFC0CB"));
                    effectBitmap = processedBitmap;
                    freeMemory();
                    break;



                case 7:
                    processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23DB7093"));
                    effectBitmap = processedBitmap;
                    freeMemory();
                    break;
                case 8:
                    processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23FFFF33"));
                    effectBitmap = processedBitmap;
                    freeMemory();
                    break;

                case 9:
                    processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23AEF4F4"));
                    effectBitmap = processedBitmap;

                    freeMemory();
                    break;

                case 10:
                    processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23B041FF"));
                    effectBitmap = processedBitmap;
                    freeMemory();
                    break;
                case 11:
                    processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23B38481"));
                    effectBitmap = processedBitmap;

                    freeMemory();
                    break;
                case 12:
                    processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23F75D59"));
                    effectBitmap = processedBitmap;

                    freeMemory();
                    break;

                case 13:
                    processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23C68E17"));
                    effectBitmap = processedBitmap;

                    freeMemory();
                    break;
                case 14:
                    processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#233EA99F"));
                    effectBitmap = processedBitmap;

                    freeMemory();
                    break;


                default:
                    // Any index outside 0 to 14 and other than 19 is passed on as the colour int
                    // itself. For example, index 20 is the int 0x00000014, which scales red and
                    // green to 0 and blue by 20/255.
                    processedBitmap = changeBitmapColor(resizedBitmap, effectIndex);
                    effectBitmap = processedBitmap;
                    freeMemory();
                    break;
            }
        } else {
            // Index 19 blurs the first image as it is.
            effectBitmap = orignalBitmap;
            freeMemory();

        }

        // The first blur uses a fixed radius of 30, while later re-blurs use the intensity
        // progress plus 5. At the initial progress of 40 that gives 45, so the first slider
        // release changes the blur even if the thumb was not moved.
        Bitmap blurBitmap = NativeStackBlur.process(
                effectBitmap, 30);
        // flag is set false here and in the blur, unblur and remove-blur handlers; only the two
        // zoom handlers set it true.
        drawingView.flag = false;
        drawingView.firstsetupdrawing(
                blurBitmap);
        blurButton.setColorFilter(getResources().getColor(R.color.sel_color));
        blurText.setTextColor(getResources().getColor(R.color.sel_color));
        // setProgress runs before the listener is attached, so setBrushSize is not called at start
        // and the drawing view keeps its own brush size until the slider is moved.
        brushSizeSeek.setMax(100);
        brushSizeSeek.setProgress(30);
        brushSizeSeek.setVisibility(View.VISIBLE);
        brushSizeSeek.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        brushSizeSeek.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        brushSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // The progress value, 0 to 100, is passed straight through, so a brush size of 0
                // is possible.
                drawingView.setBrushSize(i);
                freeMemory();
                System.out.println(".....333......." + i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });

        distanceSeek.setMax(200);
        // As with the brush slider, this progress is set before the listener exists, so
        // setOffsetDistanceSize is not called until the user moves it.
        distanceSeek.setProgress(100);
        distanceSeek.setVisibility(View.VISIBLE);
        distanceSeek.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        distanceSeek.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        distanceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The offset is progress plus 50, so the 0 to 200 slider maps to 50 to 250; the
                // initial progress of 100 corresponds to 150.
                drawingView.setOffsetDistanceSize(i + 50);
                System.out.println(".....333......." + i);
                freeMemory();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });

        intensitySeek.setProgress(40);
        intensitySeek.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        intensitySeek.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        // The blur is recomputed only in onStopTrackingTouch, when the thumb is released, so a
        // drag costs one tint-and-blur pass rather than one per progress step.
        intensitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                System.out.println("ERTTGRETTRETRET" + effectIndex);
                // Same mapping as in onCreate, with two exceptions: index 15 has its own case, and
                // indexes 3 and 10 add extra memory cleanup.
                if (effectIndex != 19) {
                    switch (effectIndex) {
                        case 0:
                            processedBitmap = effectBitmap = orignalBitmap;
                            break;

                        case 1:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23FFA07A"));
                            effectBitmap = processedBitmap;
                            break;

                        case 2:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23F5B041"));
                            effectBitmap = processedBitmap;
                            break;

                        case 3:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#2398FB98"));
                            effectBitmap = processedBitmap;
                            freeMemory();
                            // Only index 3 also clears the cache directory at this point.
                            deleteCache(CanvasActivity.this);
                            Runtime.getRuntime().runFinalization();
                            Runtime.getRuntime().gc();

                            break;
                        case 4:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#2387CEFA"));
                            effectBitmap = processedBitmap;
                            break;

                        case 5:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23EE82EE"));
                            effectBitmap = processedBitmap;
                            break;

                        case 6:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23FFC0CB"));
                            effectBitmap = processedBitmap;
                            break;

                        case 7:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23DB7093"));
                            effectBitmap = processedBitmap;
                            break;
                        case 8:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23FFFF33"));
                            effectBitmap = processedBitmap;
                            break;

                        case 9:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23AEF4F4"));
                            effectBitmap = processedBitmap;
                            break;

                        case 10:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23B041FF"));
                            effectBitmap = processedBitmap;
                            freeMemory();

                            break;
                        case 11:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23B38481"));
                            effectBitmap = processedBitmap;
                            break;
                        case 12:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23F75D59"));
                            effectBitmap = processedBitmap;
                            break;

                        case 13:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23C68E17"));
                            effectBitmap = processedBitmap;


                            break;
                        case 14:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#233EA99F"));
                            effectBitmap = processedBitmap;

                            break;
                        case 15:
                            // Index 15 appears only in this switch, where it blurs the first image
                            // untinted. In the onCreate and blur button switches, 15 falls to
                            // default and is applied as a colour.
                            processedBitmap = orignalBitmap;
                            effectBitmap = processedBitmap;

                            break;

                        default:
                            processedBitmap = changeBitmapColor(resizedBitmap, effectIndex);
                            effectBitmap = processedBitmap;

                            break;
                    }
                } else {
                    effectBitmap = orignalBitmap;
                }
                // The radius is progress plus 5, so it is never below 5. For example, progress 0
                // gives 5 and progress 40 gives 45.
                Bitmap blurBitmap = NativeStackBlur.process(
                        effectBitmap, intensitySeek.getProgress() + 5);
                // The new blur replaces the one set up in onCreate or on an earlier release.
                drawingView.firstsetupdrawing(
                        blurBitmap);


                Runtime.getRuntime().runFinalization();
                Runtime.getRuntime().gc();
                freeMemory();
            }
        });


        removeBlurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaves zoom mode, highlights only the remove-blur tool and closes the intensity
                // panel without animation.
                drawingView.flag = false;

                removeBlurButton.setColorFilter(getResources().getColor(R.color.sel_color));
                textcolor();
                removeBlurText.setTextColor(getResources().getColor(R.color.sel_color));
                unblurButton.setColorFilter(0);
                blurButton.setColorFilter(0);
                zoomButton.setColorFilter(0);
                intensityLayout.setVisibility(View.INVISIBLE);

                // Hands the unblurred resizedBitmap to the same setup call that the blur tool uses
                // with a blurred bitmap.
                drawingView.firstsetupdrawing(resizedBitmap);


            }
        });


        unblurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Unblur does not call firstsetupdrawing, so whichever bitmap was last set up
                // stays in the drawing view.
                drawingView.flag = false;
                unblurText.setTextColor(Color.WHITE);
                zoomText.setTextColor(Color.WHITE);
                zoomButton.setColorFilter(0);

                intensityLayout.setVisibility(View.INVISIBLE);


                // Toggles the seekbar panel. Opening it slides it up and highlights the tool, and
                // closing it slides it down and returns the tool to white.
                if (seekbarLayout.getVisibility() == View.INVISIBLE) {
                    seekbarLayout.setVisibility(View.VISIBLE);
                    seekbarLayout.startAnimation(slideUpAnimation);
                    unblurButton.setColorFilter(getResources().getColor(R.color.sel_color));
                    unblurText.setTextColor(getResources().getColor(R.color.sel_color));
                } else {
                    seekbarLayout.setVisibility(View.INVISIBLE);
                    seekbarLayout.startAnimation(slideDownAnimation);
                    unblurButton.setColorFilter(Color.WHITE);
                    unblurText.setTextColor(Color.WHITE);
                }
            }
        });

        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawingView.flag = false;
                textcolor();

                // The tint and blur are recomputed on every tap, including a tap that only closes
                // the intensity panel.
                if (effectIndex != 19) {

                    switch (effectIndex) {
                        case 0:
                            processedBitmap = effectBitmap = orignalBitmap;
                            break;

                        case 1:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23FFA07A"));
                            effectBitmap = processedBitmap;
                            break;

                        case 2:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23F5B041"));
                            effectBitmap = processedBitmap;
                            break;

                        case 3:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#2398FB98"));
                            effectBitmap = processedBitmap;
                            break;
                        case 4:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#2387CEFA"));
                            effectBitmap = processedBitmap;
                            break;

                        case 5:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23EE82EE"));
                            effectBitmap = processedBitmap;
                            break;

                        case 6:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23FFC0CB"));
                            effectBitmap = processedBitmap;
                            break;

                        case 7:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23DB7093"));
                            effectBitmap = processedBitmap;
                            break;
                        case 8:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23FFFF33"));
                            effectBitmap = processedBitmap;
                            break;

                        case 9:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23AEF4F4"));
                            effectBitmap = processedBitmap;
                            break;

                        case 10:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23B041FF"));
                            effectBitmap = processedBitmap;
                            break;

                        case 11:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23B38481"));
                            effectBitmap = processedBitmap;
                            break;

                        case 12:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23F75D59"));
                            effectBitmap = processedBitmap;
                            break;

                        case 13:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#23C68E17"));
                            effectBitmap = processedBitmap;
                            break;
                        case 14:

                            processedBitmap = changeBitmapColor(resizedBitmap, Color.parseColor("#233EA99F"));
                            effectBitmap = processedBitmap;
                            break;


                        default:
                            processedBitmap = changeBitmapColor(resizedBitmap, effectIndex);
                            effectBitmap = processedBitmap;
                            break;
                    }
                } else {
                    effectBitmap = orignalBitmap;
                }
                // The same progress-plus-5 radius as the slider handler, so the tap and the slider
                // release give the same blur.
                Bitmap blurBitmap = NativeStackBlur.process(
                        effectBitmap, intensitySeek.getProgress() + 5);
                drawingView.firstsetupdrawing(blurBitmap);
                removeBlurButton.setColorFilter(0);
                unblurButton.setColorFilter(0);
                zoomButton.setColorFilter(0);
                seekbarLayout.setVisibility(View.INVISIBLE);
                seekbarLayout.setVisibility(View.INVISIBLE);

                // Toggles the intensity panel the same way the unblur tool toggles the seekbar
                // panel, and the seekbar panel is closed first so at most one of the two is open.
                if (intensityLayout.getVisibility() == View.INVISIBLE) {
                    intensityLayout.setVisibility(View.VISIBLE);
                    intensityLayout.startAnimation(slideUpAnimation);

                    blurButton.setColorFilter(getResources().getColor(R.color.sel_color));
                    blurText.setTextColor(getResources().getColor(R.color.sel_color));

                } else {
                    intensityLayout.setVisibility(View.INVISIBLE);
                    intensityLayout.startAnimation(slideDownAnimation);
                    blurButton.setColorFilter(Color.parseColor("#ffffff"));
                    blurText.setTextColor(Color.parseColor("#ffffff"));

                }
                freeMemory();

            }
        });

        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Zoom switches parentLayout from the bitmap's fixed pixel size to WRAP_CONTENT,
                // still centred, and puts the drawing view into the mode flag marks.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                parentLayout.setLayoutParams(layoutParams);
                // The check only avoids a redundant write; after this line flag is true either
                // way.
                if (!drawingView.flag) {
                    drawingView.flag = true;
                }
                zoomButton.setColorFilter(getResources().getColor(R.color.sel_color));
                textcolor();
                zoomText.setTextColor(getResources().getColor(R.color.sel_color));
                removeBlurButton.setColorFilter(0);
                blurButton.setColorFilter(0);
                unblurButton.setColorFilter(0);
                seekbarLayout.setVisibility(View.INVISIBLE);
                intensityLayout.setVisibility(View.INVISIBLE);
                Runtime.getRuntime().runFinalization();
                Runtime.getRuntime().gc();
                freeMemory();


            }
        });
        // Tapping the zoom area does the same as the zoom button, minus the extra runFinalization
        // and gc calls.
        zoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                parentLayout.setLayoutParams(layoutParams);
                if (!drawingView.flag) {
                    drawingView.flag = true;
                }
                zoomButton.setColorFilter(getResources().getColor(R.color.sel_color));
                textcolor();
                zoomText.setTextColor(getResources().getColor(R.color.sel_color));
                removeBlurButton.setColorFilter(0);
                blurButton.setColorFilter(0);
                unblurButton.setColorFilter(0);
                seekbarLayout.setVisibility(View.INVISIBLE);
                intensityLayout.setVisibility(View.INVISIBLE);
                freeMemory();


            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back only opens the exit confirmation; closing happens in the yes handler.
                exitLayout.setVisibility(View.VISIBLE);
                backButton.setColorFilter(getResources().getColor(R.color.sel_color));
                backText.setTextColor(getResources().getColor(R.color.sel_color));
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                saveButton.setClickable(false);
                progressDialog = ProgressDialog.show(CanvasActivity.this, "Please wait", "Image is processing");
                saveImage();
                freeMemory();
            }
        });

        freeMemory();

        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the cleanup and view updates below still
                // run in this call.
                CanvasActivity.this.finish();
                // blurDir is non-null only after saveBitmap has run, and then the whole folder and
                // everything in it is deleted.
                if (blurDir != null) {
                    deleteRecursive(blurDir);

                }
                Runtime.getRuntime().runFinalization();
                Runtime.getRuntime().gc();
                freeMemory();
                exitLayout.setVisibility(View.INVISIBLE);
                backButton.setColorFilter(getResources().getColor(R.color.unsel_col));
                backText.setTextColor(getResources().getColor(R.color.unsel_col));

            }
        });

        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                exitLayout.setVisibility(View.INVISIBLE);
                backButton.setColorFilter(getResources().getColor(R.color.unsel_col));
                backText.setTextColor(getResources().getColor(R.color.unsel_col));

            }
        });

        // Throws if the removeWatermark extra was missing, because the string is dereferenced
        // directly.
        if (removeWatermark.equals("yes")) {
            watermarkText.setVisibility(View.GONE);
        }

        // The native ad load waits 2 seconds and is skipped without a network. The Handler is
        // created on the main thread, so the load starts there.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isConnectingToInternet()) {

                    AdmobNativeAddLoad();
                }
            }
        }, 2000L);


    }


    /**
     * Loads one native ad from the unit id in string resources and shows it in the
     * fl_adplaceholder1 frame; load failures are ignored.
     */
    public void AdmobNativeAddLoad() {
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.backpress_nativead))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // A previous ad is destroyed before being replaced, so at most one native
                        // ad is held, and onDestroy releases the last one.
                        if (CanvasActivity.this.nativeAd != null) {
                            CanvasActivity.this.nativeAd.destroy();
                        }
                        CanvasActivity.this.nativeAd = nativeAd;
                        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder1);
                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_app_install, null);

                        // When the placeholder frame is not in the layout, the method returns
                        // without showing the ad, but the ad is still kept in nativeAd.
                        if (CanvasActivity.this.nativeAd == null || frameLayout == null) {
                            return;
                        }
                        new PopulateUnifiedNativeAdView
                                (CanvasActivity.this.nativeAd, adView);
                        // Clearing the frame first keeps a single ad view in it when this runs
                        // more than once.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);


                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or the
     * network list is null or none is connected.
     */
    public boolean isConnectingToInternet() {

        ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * Releases the native ad and recycles the four bitmaps, then clears the root layout and the
     * cache directory.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (drawingView != null) {
            drawingView = null;
        }

        // Several of these fields can point to the same bitmap, for example effectBitmap and
        // orignalBitmap for index 19. The isRecycled checks keep that shared object from being
        // recycled twice.
        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            processedBitmap.recycle();
            processedBitmap = null;
        }


        if (effectBitmap != null && !effectBitmap.isRecycled()) {
            effectBitmap.recycle();
            effectBitmap = null;
        }


        if (orignalBitmap != null && !orignalBitmap.isRecycled()) {
            orignalBitmap.recycle();
            orignalBitmap = null;
        }


        if (resizedBitmap != null && !resizedBitmap.isRecycled()) {
            resizedBitmap.recycle();
            resizedBitmap = null;
        }


        // The root layout must be present here; removing its children drops references to the
        // views that drew the recycled bitmaps.
        RelativeLayout main = findViewById(R.id.canvasAct_laymain);
        main.removeAllViews();


        Runtime.getRuntime().gc();
        freeMemory();
        deleteCache(CanvasActivity.this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

    }


    @Override
    public final void onPause() {
        // Dismissing here keeps the dialog from outliving the window when the save flow moves to
        // EffectAct or the app is left.
        if (progressDialog != null) {
            progressDialog.dismiss();

        }
        super.onPause();
    }

    /**
     * Deletes the app's cache directory and everything under it. Any exception, including one from
     * an unlistable directory, is swallowed, so callers never see a failure.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, because a directory can only be removed once it is empty. The first
     * child that fails stops the walk and returns false, leaving the remaining entries and the
     * directory in place; a path that is neither a file nor a directory also gives false.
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
     * Scans a path built from the external storage root, "/Blurfoto" and the last segment of
     * filePath. When the scan yields a media store entry, that row is deleted, and the given file
     * is then deleted whether or not an entry was found.
     */
    private void deletImages(Context context, String filePath, final File file) {
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        Log.i("fpath", fileName);
        try {
            MediaScannerConnection.scanFile(context,
                    new String[]{Environment.getExternalStorageDirectory().toString() + "/Blurfoto" + fileName.toString()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // remove the media store entry, then the file itself
                            if (uri != null) {
                                context.getContentResolver().delete(uri, null, null);
                            }
                            file.delete();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the single top running task and reports true only when its top activity belongs to
     * another package. An empty list or any exception gives false, which callers treat as being in
     * the foreground.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Back presses work through three states in order: hide displayButton, close an open exit
     * confirmation, or else open it.
     */
    @Override
    public void onBackPressed() {
        if (displayButton.getVisibility() == View.VISIBLE) {
            displayButton.setVisibility(View.GONE);
        } else if (exitLayout.getVisibility() == View.VISIBLE) {
            exitLayout.setVisibility(View.INVISIBLE);
            saveButton.setColorFilter(getResources().getColor(R.color.unsel_col));
            saveText.setTextColor(getResources().getColor(R.color.unsel_col));

        } else {
            exitLayout.setVisibility(View.VISIBLE);
            backButton.setColorFilter(getResources().getColor(R.color.sel_color));
            backText.setTextColor(getResources().getColor(R.color.sel_color));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the save button 500 ms after the screen returns, undoing the
        // setClickable(false) done on a save tap.
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                saveButton.setClickable(true);
            }
        }, 500);
        freeMemory();
    }

    /**
     * Resets the four tool labels to white; each tool handler calls this and then re-highlights
     * its own label. saveText and backText are not touched.
     */
    public void textcolor() {
        blurText.setTextColor(Color.WHITE);
        removeBlurText.setTextColor(Color.WHITE);
        unblurText.setTextColor(Color.WHITE);
        zoomText.setTextColor(Color.WHITE);
    }


    /**
     * Writes the bitmap as a lossless PNG named temp_img.png into the app-private directory from
     * getDir, which Android names with an app_ prefix. It returns the directory path, not the file
     * path, so readers must append the file name themselves.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("Blurfoto", Context.MODE_PRIVATE);
        File mypath = new File(directory, "temp_img.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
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
     * Passes the watermark choice and the saved directory path to EffectAct. REORDER_TO_FRONT
     * reuses an existing EffectAct instance in the task rather than stacking a new one.
     */
    public void startNextActivity() {

        Intent intent = new Intent(CanvasActivity.this, EffectAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("removeWatermark", removeWatermark);
        intent.putExtra("imageToShare-uri", sharedUri);
        startActivityForResult(intent, 2);
    }

    /**
     * Requests an interstitial and attaches a callback that starts a new load whenever the ad is
     * dismissed or fails to show. Load failures are only printed.
     */
    public void loadAdmobFullScreenAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.fullscreen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                loadAdmobFullScreenAd();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.

                                loadAdmobFullScreenAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                            }
                        });


                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        System.out.println("############@@@@@@@@@@@####### loadAdError:" + loadAdError);

                    }
                });
    }

    /**
     * Reads the shared interstitial into a local first, so a load started here does not affect
     * this call. The ad is shown only when one is already loaded and no other app is on top.
     */
    public void showFullscreenAd_Share() {

        InterstitialAd mInterstitialAd = MyApplicationClass.interstitialAd_admob;
        if (mInterstitialAd == null) {
            loadAdmobFullScreenAd();
        }
        if (mInterstitialAd != null) {
            if (CanvasActivity.this.isApplicationSentToBackground(CanvasActivity.this)) {
            } else {
                mInterstitialAd.show(CanvasActivity.this);
            }
        } else {
            System.out.println("######################################");
        }
    }

    /**
     * Copies the source into a mutable bitmap and redraws it through a LightingColorFilter. Each
     * RGB channel is multiplied by the colour's channel divided by 255, the colour's alpha is
     * ignored, and the add value 1 raises blue by 1. For example, a red channel of 200 with a mul
     * red of 128 becomes about 100. The source bitmap is left unchanged.
     */
    public Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
        Bitmap resultBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        Paint paint = new Paint();

        ColorFilter filter = new LightingColorFilter(color, 1);
        paint.setColorFilter(filter);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, paint);

        return resultBitmap;
    }

    /**
     * Only requests finalization and garbage collection; the VM may treat these as hints, so
     * memory is not guaranteed to be freed when this returns.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();


    }


    /**
     * Empties the Blurfoto/Temp folder, even when bmp is null or recycled. It then writes the
     * bitmap as Temp_101.png, registers that path in the media store and returns a file URI for
     * it. A null or recycled bitmap returns null after the folder is emptied.
     */
    public Uri effects_saveBitmap(Bitmap bmp) {


        Uri savedImageURI = null;
        File dirComman = new File(Environment.getExternalStorageDirectory() + "/Blurfoto" + "/Temp");

        if (dirComman.isDirectory()) {
            String[] children = dirComman.list();
            for (int i = 0; i < children.length; i++) {
                new File(dirComman, children[i]).delete();
            }
        }

        if (bmp == null || bmp.isRecycled()) {
            return null;
        } else {
            FileOutputStream outStream = null;
            File dir = new File(Environment.getExternalStorageDirectory()
                    + "/Blurfoto" + "/Temp");

            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name is fixed, so each call replaces the previous temp image rather than adding
            // a new one.
            File file = new File(dir, String.format("%s_%d.png", "Temp", 101));

            if (file.exists()) {
                boolean ok = file.delete();
                if (ok) {
                    try {
                        file.createNewFile();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            }
            try {
                outStream = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);

            } catch (Exception e) {

            }

            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Temp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put("_data", file.getAbsolutePath());
            savedImageURI = Uri.fromFile(file.getAbsoluteFile());
            CanvasActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        }

        return savedImageURI;
    }

    /**
     * Removes children before the directory itself, because a non-empty directory cannot be
     * deleted.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();

    }

    /**
     * Saves the bitmap as a PNG in the Blurfoto folder at the external storage root and registers
     * it in the media store. It also sets blurDir and savedFile for the exit handler.
     */
    public void saveBitmap(Bitmap bmp) {


        if (bmp == null || bmp.isRecycled()) {
            return;
        } else {
            FileOutputStream outStream = null;
            blurDir = new File(Environment.getExternalStorageDirectory()
                    + "/Blurfoto");


            if (!blurDir.exists()) {
                blurDir.mkdirs();
            }
            Random generator = new Random();
            // The name takes a random number from 0 to 999, for example Blurfoto_42.png. A
            // collision with an existing file replaces it instead of picking another name.
            int n = 1000;
            n = generator.nextInt(n);
            savedFile = new File(blurDir, String.format("%s_%d.png", "Blurfoto", n));
            savedFile.getPath();
            if (savedFile.exists()) {
                boolean ok = savedFile.delete();
                if (ok) {
                    try {
                        savedFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            try {
                outStream = new FileOutputStream(savedFile);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);

            } catch (Exception e) {

            }


            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Blurfoto");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put("_data", savedFile.getAbsolutePath());

            Uri savedImageURI = Uri.fromFile(savedFile.getAbsoluteFile());
            CanvasActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


        }
    }

    /**
     * After a 700 ms delay, the composed bitmap is taken on the UI thread, because it comes from
     * the view. The PNG is then written on a worker thread, and the UI thread starts EffectAct,
     * restores the save button colours and dismisses the progress dialog. progressDialog must
     * already be set, as the save click does before calling this.
     */
    public void saveImage() {

        saveButton.setColorFilter(getResources().getColor(R.color.sel_color));
        saveText.setTextColor(getResources().getColor(R.color.sel_color));
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {

                final Bitmap bitmapsaveimage = drawingView.changeScalefactorTranslate();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        freeMemory();
                        deleteCache(CanvasActivity.this);
                        Runtime.getRuntime().runFinalization();
                        Runtime.getRuntime().gc();
                        // sharedUri is assigned before runOnUiThread posts the runnable below, so
                        // startNextActivity sees the new path.
                        CanvasActivity.this.sharedUri = saveToInternalStorage(bitmapsaveimage);

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // When another app is on top, EffectAct is not started, but the
                                // button colours and dialog are still reset.
                                if (isApplicationSentToBackground(CanvasActivity.this)) {
                                } else {
                                    Booleanclass.textstickercount = 0;
                                    startNextActivity();
                                }


                                saveButton.setColorFilter(getResources().getColor(R.color.unsel_col));
                                saveText.setTextColor(getResources().getColor(R.color.unsel_col));
                                progressDialog.dismiss();
                            }
                        });
                    }
                }).start();


            }
        }, 700);
    }

    /**
     * Scales the bitmap uniformly by the smaller of the two axis ratios so it fits inside the box,
     * and it may enlarge it. For example, 1000x2000 into 1080x1920 gives ratios 1.08 and 0.96, so
     * 0.96 is used and the result is 960x1920. An exact size match is returned at the same size,
     * and the float sizes are truncated when cast to int.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int newLWidth, int newLHeight) {
        int bitmap_w = bitmap.getWidth();
        int bitmap_h = bitmap.getHeight();

        float newWidth = newLWidth;
        float newHeight = newLHeight;

        if (bitmap_h != newLHeight || bitmap_w != newLWidth) {
            float scaleW = newWidth / bitmap_w;
            float scaleH = newHeight / bitmap_h;
            float finalScale = 0.0f;
            if (scaleW < scaleH) {
                finalScale = scaleW;
            } else {
                finalScale = scaleH;
            }
            newHeight = bitmap_h * finalScale;
            newWidth = bitmap_w * finalScale;
        }
        return Bitmap.createScaledBitmap(bitmap, (int) newWidth,
                (int) newHeight, true);
    }


}
