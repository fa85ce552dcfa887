/*
 * Lets the user blur or unblur parts of a photo by painting on a DrawingView2, then saves the
 * result and opens EffectAct with it. onCreate reads temp_img.png from the directory passed in the
 * "image_Uri" extra. It scales the photo to fit the screen above a 120dp strip and hands blurred
 * and original copies to the drawing view. The blur, unblur, brush and zoom buttons then switch
 * which copy the view paints with, which panels show and how buttons are tinted. The done button
 * saves the view's output to a private app directory on a worker thread and passes that
 * directory's path to EffectAct.
 */
package com.dalladex.easyblur;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.media.AppHelpers;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.commit451.nativestackblur.NativeStackBlur;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Holds the editing state shared by the listeners set up in onCreate: the source bitmap, the
 * current mode string, the seek bars that drive blur radius, brush size and offset, and the ad
 * objects that onDestroy must release.
 */
public class Deblur extends AppCompatActivity {

    /**
     * Source photo after resizeImageToNewSize. Every blurred copy is made from it, so repeated
     * blur changes never compound. It is recycled in onDestroy.
     */
    public Bitmap originalBitmap;
    public int screenWidth, screenHeight;
    /**
     * Pixels per dp, used to turn the 120dp reserved for the toolbars into pixels.
     */
    public float screenDensity;
    public RelativeLayout parentLayout;
    public RelativeLayout intensityLayout;
    public ImageButton blurButton, unblurButton, brushButton, zoomButton,
            backButton, doneButton;
    public ImageButton nativeAdButton;
    public ImageButton displayButton;
    public TextView blurText, unblurText, brushText, zoomText, backText, doneText;
    public DrawingView2 drawingView;
    /**
     * Set to "blur", "unblur" or "zoom" by the mode buttons, and read by the brush button to
     * decide whether the intensity panel stays visible. It stays empty until the first mode button
     * is pressed.
     */
    public String currentMode = "";
    public RelativeLayout seekbarLayout;
    public SeekBar intensitySeekBar, brushSeekBar, offsetSeekBar;
    public ProgressDialog progressDialog;
    public RelativeLayout adLayout;
    public RelativeLayout exitLayout;
    public RelativeLayout nativeAdLayout;
    /**
     * Written on the save worker thread and read by the UI runnable that thread posts afterwards,
     * so it is always set before it is read.
     */
    public String savedImagePath;
    public NativeAd secondNativeAd, nativeAd;
    /**
     * Taken from the incoming intent and forwarded unchanged to EffectAct.
     */
    public String removeWatermarkValue;
    /**
     * Name of the SharedPreferences file that ShredPreferenceName writes to.
     */
    public static String preferenceName = "OnBackPressed";
    private final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private final String ADMOB_AD_UNIT_ID1 = "ca-app-pub-0000000000000000/1111111111";
    private AdView adView;
    /**
     * Becomes true once a native ad has been placed into its placeholder. The native ad button
     * only toggles the ad panel while this is true.
     */
    public Boolean nativeAdLoaded = false;

    public Deblur() {
        new Handler();
    }

    /**
     * Writes the bitmap as lossless PNG to temp_img.png in the private "Blurfoto" app directory,
     * overwriting any earlier file. It returns the directory's path, not the file's. Callers
     * rebuild the file path from the directory plus the fixed name, as onCreate does with its own
     * input. A failed write is only printed, and the path is returned either way.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("Blurfoto", Context.MODE_PRIVATE);
        File mypath = new File(directory, "temp_img.png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream even when compress throws.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return directory.getAbsolutePath();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_deblur);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        freeMemory();
        // The interstitial ad held by FullscreenAd is shown only while this app is the foreground
        // task. Any exception from showing it is ignored so the editor still opens.
        if (!isApplicationSentToBackground(Deblur.this)) {

            try {

                if (FullscreenAd.interstitialAd_admob != null) {
                    FullscreenAd.interstitialAd_admob.show(Deblur.this);
                }


            } catch (Exception e) {

            }
        }
        AdmobNativeAddLoad();
        exitLayout = findViewById(R.id.exit_activity);
        intensityLayout = findViewById(R.id.intensity_lay);
        // Both the intensity panel and the exit prompt start hidden and are shown only by the
        // buttons below.
        intensityLayout.setVisibility(View.INVISIBLE);
        exitLayout.setVisibility(View.INVISIBLE);
        adLayout = findViewById(R.id.ad_layout);

        displayButton = findViewById(R.id.displaybtn);
        displayButton.setVisibility(View.VISIBLE);

        removeWatermarkValue = getIntent().getStringExtra("removeWatermark");

        displayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayButton.setVisibility(View.INVISIBLE);
            }
        });
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
                finish();
            }
        });

        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });
        // With no connected network the banner is never looked up, so adView stays null. onPause,
        // onResume and onDestroy check for that.
        if (isConnectingToInternet()) {
            adView = findViewById(R.id.banner_adView1);
            AdRequest adRequest = AppHelpers.buildAdRequest();
            adView.loadAd(adRequest);
        }
        nativeAdLayout = findViewById(R.id.native_ad_layout);

        nativeAdLayout.setVisibility(View.INVISIBLE);

        nativeAdButton = findViewById(R.id.native_ad_new);
        Animation shakeAnimation = AnimationUtils.loadAnimation(Deblur.this, R.anim.shake_animation);
        nativeAdButton.startAnimation(shakeAnimation);
        nativeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When online and an ad is loaded, each press toggles the ad panel, and hiding it
                // also requests a fresh ad. When no ad is loaded yet, the panel stays hidden and a
                // load is requested. When offline, only a toast is shown.
                if (isConnectingToInternet()) {
                    if (nativeAdLoaded) {
                        if (adLayout.getVisibility() == View.INVISIBLE) {
                            adLayout.setVisibility(View.VISIBLE);
                        } else {
                            adLayout.setVisibility(View.INVISIBLE);
                            AdmobNativeAddLoad();
                        }
                    } else {
                        adLayout.setVisibility(View.INVISIBLE);
                        AdmobNativeAddLoad();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }

            }
        });

        findViewById(R.id.close_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAdLayout.setVisibility(View.INVISIBLE);
            }
        });
        findViewById(R.id.close_ad_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAdLayout.setVisibility(View.INVISIBLE);
            }
        });
        findViewById(R.id.close_ad1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adLayout.setVisibility(View.INVISIBLE);
            }
        });

        AdmobNativeAddLoadExit();

        // Screen size in pixels bounds the scaled photo.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = getResources().getDisplayMetrics().density;

        blurButton = findViewById(R.id.blur);
        unblurButton = findViewById(R.id.un_blur);
        brushButton = findViewById(R.id.brush);
        zoomButton = findViewById(R.id.zoom_blur);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);

        blurText = findViewById(R.id.blur_text);
        unblurText = findViewById(R.id.un_blur_text);
        brushText = findViewById(R.id.brush_text);
        zoomText = findViewById(R.id.zoom_text);
        backText = findViewById(R.id.back_text);
        doneText = findViewById(R.id.done_text);

        drawingView = findViewById(R.id.drawing);
        final TextView seekBarText = findViewById(R.id.intensity_seek_text);
        parentLayout = findViewById(R.id.parenrlayout);
        seekbarLayout = findViewById(R.id.seekbar_layout);
        seekbarLayout.setVisibility(View.INVISIBLE);
        intensitySeekBar = findViewById(R.id.intensity_seekbar);
        brushSeekBar = findViewById(R.id.seek_brush);
        offsetSeekBar = findViewById(R.id.seek_offset);

        final String nameOfCategory = getIntent().getStringExtra("category_name");

        // Directory holding the image to edit
        final String imageUriString = getIntent().getStringExtra("image_Uri");
        final Uri imageUri = Uri.parse(imageUriString);

        try {
            // The extra is treated as a directory path, and the file read is temp_img.png inside
            // it, the same name saveToInternalStorage writes. If the file is missing the activity
            // finishes, and onCreate returns before any editing listeners are set.
            File destinatioPhoto = new File(imageUriString, "temp_img.png");

            originalBitmap = BitmapFactory.decodeStream(new FileInputStream(destinatioPhoto));

            // Reserves 120dp for the toolbars. On a 1920px-high screen with density 3 this leaves
            // 1920 - 360 = 1560px of height for the photo.
            int newHeight = (int) (screenHeight - 120 * screenDensity);
            originalBitmap = resizeImageToNewSize(originalBitmap, screenWidth, newHeight);
        } catch (FileNotFoundException exception) {
            super.finish();
            exception.printStackTrace();
            return;
        }

        // Size the drawing layout to the bitmap's width and height.
        final RelativeLayout.LayoutParams newLayoutParam = new RelativeLayout.LayoutParams(originalBitmap.getWidth(), originalBitmap.getHeight());
        // The resized parent is centred, and it takes the bitmap's exact pixel size.
        newLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        parentLayout.setLayoutParams(newLayoutParam);

        // This first blur uses the seek bar's progress as the radius, while later blurs add 5 to
        // it. Both copies go to firstsetupdrawing, blurred first and original last, matching the
        // unblur mode that is highlighted on entry.
        Bitmap blurredBitmap = NativeStackBlur.process(originalBitmap, intensitySeekBar.getProgress());
        drawingView.setCanvasBitmap(blurredBitmap, originalBitmap.getHeight(), originalBitmap.getWidth());
        drawingView.firstsetupdrawing(blurredBitmap);
        drawingView.TransparentCircleColors(true);
        drawingView.flag = false;
        drawingView.firstsetupdrawing(originalBitmap);

        // Unblur is highlighted at start, but currentMode stays empty until a mode button is
        // pressed.
        AppHelpers.tintButton(Deblur.this, R.color.sel_color, unblurButton);
        unblurText.setTextColor(getResources().getColor(R.color.sel_color));

        blurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // changecolorsLayout resets every mode button to the unselected tint and hides the
                // intensity panel. This handler then shows the panel and tints the blur button.
                changecolorsLayout();
                currentMode = "blur";
                intensityLayout.setVisibility(View.VISIBLE);
                seekbarLayout.setVisibility(View.INVISIBLE);
                drawingView.TransparentCircleColors(true);
                drawingView.flag = false;

                // The radius is progress + 5, so even at progress 0 it is 5. A fresh copy is
                // blurred from originalBitmap on each press.
                Bitmap blurredBitmap = NativeStackBlur.process(originalBitmap, intensitySeekBar.getProgress() + 5);
                drawingView.firstsetupdrawing(blurredBitmap);

                AppHelpers.tintButton(Deblur.this, R.color.sel_color, blurButton);
                blurText.setTextColor(getResources().getColor(R.color.sel_color));
            }
        });
        unblurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changecolorsLayout();
                currentMode = "unblur";
                seekbarLayout.setVisibility(View.INVISIBLE);
                drawingView.TransparentCircleColors(true);
                drawingView.flag = false;
                // Unblur paints with the untouched original.
                drawingView.firstsetupdrawing(originalBitmap);
                AppHelpers.tintButton(Deblur.this, R.color.sel_color, unblurButton);
                unblurText.setTextColor(getResources().getColor(R.color.sel_color));
            }
        });

        brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the brush panel without changing currentMode. It first clears only the
                // brush and zoom tints and keeps the intensity panel when the mode is "blur". It
                // then shows or hides the brush panel, turning the transparent circle on when
                // showing and off when hiding.
                intensityLayout.setVisibility(View.INVISIBLE);
                AppHelpers.tintButton(Deblur.this, R.color.text_shadow_white, brushButton);
                brushText.setTextColor(getResources().getColor(R.color.text_shadow_white));
                AppHelpers.tintButton(Deblur.this, R.color.text_shadow_white, zoomButton);
                zoomText.setTextColor(getResources().getColor(R.color.text_shadow_white));
                drawingView.flag = false;
                if (currentMode.equals("blur")) {
                    intensityLayout.setVisibility(View.VISIBLE);
                }
                if (seekbarLayout.getVisibility() == View.INVISIBLE) {

                    seekbarLayout.setVisibility(View.VISIBLE);
                    drawingView.TransparentCircleColors(true);
                    AppHelpers.tintButton(Deblur.this, R.color.sel_color, brushButton);
                    brushText.setTextColor(getResources().getColor(R.color.sel_color));
                } else {
                    seekbarLayout.setVisibility(View.INVISIBLE);
                    AppHelpers.tintButton(Deblur.this, R.color.text_shadow_white, brushButton);
                    brushText.setTextColor(getResources().getColor(R.color.text_shadow_white));
                    drawingView.TransparentCircleColors(false);
                }

            }
        });

        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zoom hides the brush panel, turns the circle off and sets drawingView.flag,
                // which every other mode button clears.
                changecolorsLayout();
                drawingView.TransparentCircleColors(false);
                seekbarLayout.setVisibility(View.INVISIBLE);
                currentMode = "zoom";
                AppHelpers.tintButton(Deblur.this, R.color.sel_color, zoomButton);
                zoomText.setTextColor(getResources().getColor(R.color.sel_color));
                if (drawingView.flag != true) {
                    drawingView.flag = true;
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the exit prompt. The back button and its label stay tinted as selected
                // while the prompt is open.
                if (exitLayout.getVisibility() == View.VISIBLE) {
                    AppHelpers.tintButton(Deblur.this, R.color.unsel_col, backButton);
                    backText.setTextColor(getResources().getColor(R.color.unsel_col));
                    exitLayout.setVisibility(View.INVISIBLE);
                } else {
                    AppHelpers.tintButton(Deblur.this, R.color.sel_color, backButton);
                    backText.setTextColor(getResources().getColor(R.color.sel_color));
                    exitLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // These yes and no handlers also reset the back button tint. Yes then finishes the
        // activity.
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
                AppHelpers.tintButton(Deblur.this, R.color.unsel_col, backButton);
                backText.setTextColor(getResources().getColor(R.color.unsel_col));
                finish();
            }
        });


        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
                AppHelpers.tintButton(Deblur.this, R.color.unsel_col, backButton);
                backText.setTextColor(getResources().getColor(R.color.unsel_col));
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button stays unclickable until onResume re-enables it 500 ms after the
                // activity comes back, so a second save cannot start during this one.
                doneButton.setClickable(false);
                progressDialog=progressDialog.show(Deblur.this,"Please Wait", "Image is processing");
                AppHelpers.tintButton(Deblur.this, R.color.sel_color, doneButton);
                doneText.setTextColor(getResources().getColor(R.color.sel_color));

                Handler handler = new Handler();
                // After 700 ms on the main thread the drawing view's output bitmap is taken. The
                // file work then runs on a new thread, and the result comes back through
                // runOnUiThread.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // save bitmap
                        Bitmap resultBitmap = drawingView.changeScalefactorTranslate();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                freeMemory();
                                // The cache directory is emptied first. The image is written to
                                // the private app directory, not the cache, so the deletion does
                                // not touch it.
                                deleteCache(Deblur.this);
                                Runtime.getRuntime().runFinalization();
                                Runtime.getRuntime().gc();

                                savedImagePath = getSavedImagePath(Deblur.this, resultBitmap);


                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // If another app is in front when saving ends, EffectAct
                                        // is not started and only the button and dialog are reset.
                                        // Otherwise EffectAct receives the directory path and the
                                        // watermark value. REORDER_TO_FRONT brings an existing
                                        // EffectAct forward instead of stacking a new one.
                                        if (isApplicationSentToBackground(getApplicationContext())) {
                                            freeMemory();
                                            AppHelpers.tintButton(Deblur.this, R.color.unsel_col, doneButton);
                                            doneText.setTextColor(getResources().getColor(R.color.unsel_col));
                                            progressDialog.dismiss();
                                        } else {
                                            Intent theIntent = new Intent(Deblur.this, EffectAct.class);
                                            theIntent.putExtra("imageToShare-uri", savedImagePath);
                                            theIntent.putExtra("removeWatermark",removeWatermarkValue);
                                            theIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            startActivity(theIntent);
                                            AppHelpers.tintButton(Deblur.this, R.color.unsel_col, doneButton);
                                            doneText.setTextColor(getResources().getColor(R.color.unsel_col));
                                            progressDialog.dismiss();
                                        }
                                    }
                                });


                            }

                        }).start();

                    }
                }, 700);

            }
        });

        brushSeekBar.getProgressDrawable()
                .setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        brushSeekBar.getThumb()
                .setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        brushSeekBar.setVisibility(View.VISIBLE);

        brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Brush size follows the progress directly.
                drawingView.setBrushSize(progress);
                System.out.println(".....333......." + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        offsetSeekBar.getProgressDrawable()
                .setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        offsetSeekBar.getThumb()
                .setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The offset is progress + 50, so progress 0 gives 50 and progress 100 gives 150.
                drawingView.setOffsetDistanceSize(progress + 50);
                System.out.println(".....333......." + progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        intensitySeekBar.getProgressDrawable()
                .setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        intensitySeekBar.getThumb()
                .setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Re-blurs originalBitmap on every progress change with radius progress + 5, the
                // same radius the blur button uses.
                Bitmap blurredBitmap = NativeStackBlur.process(originalBitmap, intensitySeekBar.getProgress() + 5);
                drawingView.firstsetupdrawing(blurredBitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public final void onDestroy() {
        // Releases the ad objects and the source bitmap, empties the root layout and deletes the
        // cache directory. originalBitmap is nulled after recycle so nothing later reaches a
        // recycled bitmap.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (secondNativeAd != null) {
            secondNativeAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        RelativeLayout main_rl = findViewById(R.id.deblur_lay);
        main_rl.removeAllViewsInLayout();
        deleteCache(Deblur.this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
    }


    /**
     * Shared reset for the blur, unblur and zoom buttons. All four mode buttons and their labels
     * get the unselected tint and the intensity panel is hidden, leaving the caller to highlight
     * its own button.
     */
    public void changecolorsLayout() {
        intensityLayout.setVisibility(View.INVISIBLE);
        AppHelpers.tintButton(Deblur.this, R.color.text_shadow_white, blurButton);
        blurText.setTextColor(getResources().getColor(R.color.text_shadow_white));
        AppHelpers.tintButton(Deblur.this, R.color.text_shadow_white, unblurButton);
        unblurText.setTextColor(getResources().getColor(R.color.text_shadow_white));
        AppHelpers.tintButton(Deblur.this, R.color.text_shadow_white, brushButton);
        brushText.setTextColor(getResources().getColor(R.color.text_shadow_white));
        AppHelpers.tintButton(Deblur.this, R.color.text_shadow_white, zoomButton);
        zoomText.setTextColor(getResources().getColor(R.color.text_shadow_white));
    }

    /**
     * Static bridge used from the save worker thread. It returns the directory path, not the image
     * file path.
     */
    public static String getSavedImagePath(final Deblur activity, Bitmap resultBitmap) {
        return activity.saveToInternalStorage(resultBitmap);
    }

    public void AdmobNativeAddLoadExit() {
    }

    /**
     * Requests one native ad using the back-press ad unit string. When the ad arrives, any earlier
     * ad is destroyed first so only one is held. The ad view is then inflated and filled through
     * PopulateUnifiedNativeAdViewIcon, which also gets the native ad button, and it replaces the
     * placeholder's old content. A failed load does nothing, so nativeAdLoaded keeps its previous
     * value.
     */
    public void AdmobNativeAddLoad() {
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.backpress_nativead))

                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;

                        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);

                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);

                        // nativeAdLoaded is set only when the placeholder exists in the current
                        // layout.
                        if (nativeAd != null && frameLayout != null) {
                            nativeAdLoaded = true;
                            PopulateUnifiedNativeAdViewIcon populateUnifiedNativeAdViewIcon = new PopulateUnifiedNativeAdViewIcon(nativeAd, adView, nativeAdButton);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);

                        }

                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same flow as AdmobNativeAddLoad, but for secondNativeAd, the fl_adplaceholder3 container and
     * PopulateUnifiedNativeAdView. It does not change nativeAdLoaded.
     */
    public void AdmobNativeAddLoad1() {
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.backpress_nativead))

                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

                        if (secondNativeAd != null) {
                            secondNativeAd.destroy();
                        }
                        secondNativeAd = unifiedNativeAd;

                        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder3);

                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);

                        if (secondNativeAd != null && frameLayout != null) {

                            PopulateUnifiedNativeAdView populateUnifiedNativeAdView = new PopulateUnifiedNativeAdView(secondNativeAd, adView);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        }

                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {

                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns true as soon as any network reported by the connectivity service is in the CONNECTED
     * state. Returns false when none is, or when the service or its network list is null.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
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
     * Writes the bitmap as PNG to Temp_101.png under the "/Blurfoto/Temp" path built by
     * AppHelpers, creating the directory if needed, and registers the file with the media store.
     * The fixed name means each call replaces the previous file. Returns a file URI, or null when
     * the bitmap is null or recycled.
     */
    public Uri saveBitmap(Bitmap bmp) {
        Uri bmpUri = null;
        FileOutputStream out = null;
        if (bmp != null && !bmp.isRecycled()) {
            File storageDir = new File(AppHelpers.buildPath(new StringBuilder(), "/Blurfoto/Temp"));

            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }

            File file = new File(storageDir, String.format("%s_%d.png", "Temp", 101));
            // creating the file on given path
            if (file.exists()) {
                // An existing file is deleted and recreated empty before the new image is written
                // into it.
                if (file.delete()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                out = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
            }
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Temp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            bmpUri = Uri.fromFile(file.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return bmpUri;
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly. It hides the display button and closes the
        // native ad panel if that is open; otherwise it opens the exit prompt, whose yes button
        // calls finish.
        if (displayButton.getVisibility() == View.VISIBLE) {
            displayButton.setVisibility(View.INVISIBLE);
        }
        if (nativeAdLayout.getVisibility() == View.VISIBLE) {
            nativeAdLayout.setVisibility(View.INVISIBLE);
        } else {

            exitLayout.setVisibility(View.VISIBLE);
            AppHelpers.tintButton(Deblur.this, R.color.sel_color, backButton);
            backText.setTextColor(getResources().getColor(R.color.sel_color));
        }

    }

    /**
     * Scales the bitmap to fit inside newWidth by newHeight, keeping its aspect ratio by using the
     * smaller scale factor. For a 2000x1500 photo and a 1080x1560 target, widthMult is 0.54 and
     * heightMult is 1.04, so 0.54 wins and the result is 1080x810. Small photos are scaled up the
     * same way. On any exception the source bitmap is returned unchanged.
     */
    public Bitmap resizeImageToNewSize(Bitmap sourceBitmap, final int newWidth, final int newHeight) {
        Bitmap resultBitmap = sourceBitmap;
        try {
            int xSize, ySize;
            xSize = sourceBitmap.getWidth();
            ySize = sourceBitmap.getHeight();

            float newWidthForTheBitmap = newWidth;
            float newHeightForTheBitmap = newHeight;
            float aspectMult = 0, widthMult = 0, heightMult = 0;

            // When the source already matches the target exactly, the factors are not computed and
            // the target size is used as is.
            if (ySize != newHeight || xSize != newWidth) {
                widthMult = (float) newWidth / (float) xSize;
                heightMult = (float) newHeight / (float) ySize;

                if (widthMult < heightMult) {
                    aspectMult = widthMult;
                } else {
                    aspectMult = heightMult;
                }

                newWidthForTheBitmap = (float) xSize * aspectMult;
                newHeightForTheBitmap = (float) ySize * aspectMult;
            }
            // The int casts truncate, so a computed height of 810.7 becomes 810.
            resultBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) newWidthForTheBitmap, (int) newHeightForTheBitmap, true);
        } catch (Exception e) {
        }
        return resultBitmap;
    }

    /**
     * Asks the runtime to run pending finalizers and collect garbage. These are requests, and the
     * runtime may defer them.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Stores the given value under "isCommingfromPreviousActivity" in the preferenceName
     * preferences file.
     */
    public void ShredPreferenceName(String Value) {
        SharedPreferences settings = getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("isCommingfromPreviousActivity", Value);
        editor.apply();
        editor.commit();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity itself pauses.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-enables the done button 500 ms after resuming, since a save leaves it disabled.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                doneButton.setClickable(true);
            }
        }, 500);

        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        freeMemory();

    }

    /**
     * Looks only at the top running task. Returns true when its top activity belongs to another
     * package, and false when it belongs to this app or no task is reported.
     */
    public  boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes a file, or a directory after recursively deleting its children. It returns false at
     * the first child that cannot be deleted, leaving the remaining children in place. It also
     * returns false for null or a path that is neither a file nor a directory.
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
     * Deletes the app's cache directory and its contents. Any exception is swallowed so callers
     * carry on.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

}
