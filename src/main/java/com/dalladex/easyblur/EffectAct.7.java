package com.dalladex.easyblur;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.a_2;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import at.markushi.ui.CircleButton;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Editing screen for a single image. It supports effects, adjust bars, image stickers and text
 * stickers, and saves the result as a screenshot of the composed view.
 */
public class EffectAct extends AppCompatActivity {

    public static int finalWidth, finalHeight;
    public static RelativeLayout rLayout_root;
    /**
     * Static, so other classes can reach the current text sticker. It stays null until one is
     * added, which is why the handlers check for null before using it.
     */
    public static StickerTextView stickerTextView;

    public Bitmap originalBitmap, workingBitmap, filterSourceBitmap, previewBitmap, filteredBitmap2;
    public EffectAct currentActivity;

    public ImageView imageView;
    public ProgressDialog progressDialog;
    public LinearLayout alignmentLayout, colorEffectLayout, textEditLayout;

    public ImageButton rightAlignButton, leftAlignButton,
            centerAlignButton, boldButton, underlineButton, noEffectButton, fontButton, alignButton, changeColorButton, watermarkRemovalButton;
    public ImageButton stickersButton, applyButton, buttonTwo, addTextButton;
    public CircleButton selectedColorButton, colorButton1;

    public Animation slideUpAnim, hideAnimation;
    public RelativeLayout effectsDialogLayout;
    public HorizontalScrollView effectScroll, effectScroll2, fontScroll, colorScroll;

    public RelativeLayout bottomBar;
    public RelativeLayout effectPanel; // resetLayout
    public TextView resetLabel;
    public ImageButton resetButton;

    public TextView addTextLabel, stickersLabel, effectLabel, applyLabel, editTitle, hintText;

    public int screenWidth, screenHeight;
    public float density;
    public int imageWidth, imageHeight;
    public int shapesCount = 20;
    public String watermarkStatus = "";
    public String shapeType = "st";

    public int shadowProgress = 0;
    public int shadowColor;

    /**
     * The image sticker currently being edited, if any. Handlers switch it out of edit mode
     * whenever another tool opens.
     */
    public StickerView1 currentImageSticker;
    public boolean underlineApplied = false;
    public int textSizeProgress = 10;
    /**
     * Index of the chosen effect. The reset handler uses it to apply the same effect again to a
     * fresh copy of the original.
     */
    public int selectedEffect = 0;

    public HorizontalScrollView firstScrollView, adjustScroll;
    public SeekBar sharpnessSeekBar, hueSeekBar;

    public RelativeLayout firstOverlayLayout, secondOverlayLayout;
    public SeekBar shadowColorSeekBar, sizeSeekBar, seekBar;

    public ImageButton colorButton2, colorButton3, colorButton4, colorButton5, colorButton6, colorButton7, colorButton8;
    public ImageButton brightnessButton, seventhToolButton, eighthToolButton;

    public TextView alignLabel, colorLabel, fontLabel, fourthLabel, fifthLabel;
    public String watermarkFlag;
    public TextView brightnessLabel, colorLabel2, colorLabel3, colorLabel4, colorLabel5, colorLabel6, colorLabel7, colorLabel8;
    public DialogView_Window dialogView;
    public RelativeLayout colorLayout, controlsLayout;

    public ImageButton adjustButton;
    public TextView adjustLabel;
    public SeekBar brightnessSeekBar, brightnessSeekBar2, saturationSeekBar, sharpnessSeekBar2,
            whiteBalanceSeekBar, exposureSeekBar;

    private ArrayList<View> mViews;
    private ArrayList<View> mViews1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // Native ads are requested only when a connection is available. Rewarded ads are requested
        // either way.
        if (isConnectingToInternet()) {
            AdmobNativeAddLoad();
        }
        loadRewardAd1();
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        loadRewardedVideoAd();
        freeMemory();

        resetButton = findViewById(R.id.reset_img);
        resetLabel = findViewById(R.id.reset_img_text);

        dialogView = new DialogView_Window(this);
        colorEffectLayout = findViewById(R.id.linear_colorEffect);

        adjustScroll = findViewById(R.id.horizontal_root);

        effectPanel = findViewById(R.id.resetLayout);

        controlsLayout = findViewById(R.id.exit_layout);
        adjustButton = findViewById(R.id.adjust);
        adjustLabel = findViewById(R.id.adjust_text);
        effectsDialogLayout = findViewById(R.id.rel_effectsDailog);

        watermarkFlag = getIntent().getStringExtra("removeWatermark");

        effectScroll = findViewById(R.id.sticker_color);

        editTitle = findViewById(R.id.effects_headertext);
        bottomBar = findViewById(R.id.rLayout_removeWaterMark);
        hintText = findViewById(R.id.water);

        rLayout_root = findViewById(R.id.rLayout_root);
        watermarkRemovalButton = findViewById(R.id.waterMark_removal);

        noEffectButton = findViewById(R.id.noeffect);
        noEffectButton.setBackgroundResource(R.drawable.select_rect);
        textEditLayout = findViewById(R.id.linear_modifytextButton);

        mViews = new ArrayList<View>();
        mViews1 = new ArrayList<View>();

        // The asset name must match the file under assets/fonts exactly, spaces included.
        // Typeface.createFromAsset throws at runtime if the asset is not found.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Always In My Heart.ttf");
        hintText.setTypeface(typeface);
        hintText.setShadowLayer(1.3F, 2f, 2f, Color.parseColor("#fdab52"));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = getResources().getDisplayMetrics().density;
        imageView = findViewById(R.id.gl_Image);

        String originalFilePath = getIntent().getStringExtra("imageToShare-uri");

        // The extra is a directory path, and the image is read from temp_img.png inside it. If the
        // file is missing, the exception is caught and originalBitmap stays null. decodeStream
        // also returns null for data it cannot decode. Both cases end in the check below.
        try {
            File f = new File(originalFilePath, "temp_img.png");
            originalBitmap = BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // With no bitmap the activity is closed. The return is needed so that nothing below runs
        // against a null bitmap.
        if (originalBitmap == null) {
            Toast.makeText(this, "Image is Empty. Please Select another Image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Images under 10 px in either dimension are rejected the same way as a missing image.
        if (originalBitmap.getWidth() < 10 || originalBitmap.getHeight() < 10) {
            Toast.makeText(this, "Image is Empty. Please Select another Image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The image is fitted into the screen width and the screen height minus 160 dp, which
        // leaves room for the header and the tool bars. For example, 1080×1920 px at density 3
        // gives a box of 1080×(1920 − 480) = 1080×1440.
        Bitmap resizedBitmap = resizeImageToNewSize(originalBitmap, screenWidth, screenHeight - (int) (160 * density));
        originalBitmap = resizedBitmap;
        // previewBitmap and workingBitmap are separate mutable copies of the resized original.
        // Effects and reset always start again from originalBitmap, so originalBitmap must never
        // be drawn on.
        previewBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

        workingBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
        imageWidth = workingBitmap.getWidth();
        imageHeight = workingBitmap.getHeight();
        // These static fields hold the size of the image as shown, for code outside this activity.
        // They are only set here, after the resize.
        finalHeight = imageHeight;
        finalWidth = imageWidth;

        // The root layout and the image view are both sized to the bitmap. The sticker layer then
        // covers exactly the image area and nothing else.
        rLayout_root.getLayoutParams().width = imageWidth;
        rLayout_root.getLayoutParams().height = imageHeight;

        imageView.getLayoutParams().width = imageWidth;
        imageView.getLayoutParams().height = imageHeight;

        imageView.setImageBitmap(workingBitmap);

        effectScroll.removeAllViews();
        createShapesLayout(shapeType, shapesCount);

        ImageButton smarty = findViewById(R.id.smarty);
        smarty.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The store link opens only while this activity is in the foreground and the
                // device is online.
                if (!isApplicationSentToBackground(EffectAct.this)) {
                    if (isConnectingToInternet()) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        try {
                            i.setData(Uri.parse("market://details?id=com.dalladex.smarty"));
                            startActivity(i);
                        } catch (ActivityNotFoundException exc) {
                            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.smarty"));
                            startActivity(i);
                        }

                    } else
                        Toast.makeText(EffectAct.this, "Please try to connect internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        addTextLabel = findViewById(R.id.addTextpart);
        stickersLabel = findViewById(R.id.stickers_text);
        effectLabel = findViewById(R.id.effect_text);
        applyLabel = findViewById(R.id.saveScreenshot);
        effectScroll2 = findViewById(R.id.effectsscroll);

        stickersButton = findViewById(R.id.stickers);
        applyButton = findViewById(R.id.save_image);
        buttonTwo = findViewById(R.id.effect);
        addTextButton = findViewById(R.id.addText);

        // Tapping the image itself deselects everything. The text sticker hides its controls and
        // the image sticker leaves edit mode. Their panels close and their tool buttons go back to
        // white.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sticker is checked for null separately, because either kind may not have
                // been added yet.
                if (stickerTextView != null) {
                    stickerTextView.setControlItemsHidden(true);
                    hideTextLayouts();
                    changeTextColor();
                    textEditLayout.setVisibility(View.INVISIBLE);
                    // revert color change
                    a_2.x(EffectAct.this, R.color.text_shadow_white, addTextButton);
                    a_2.y(EffectAct.this, R.color.text_shadow_white, addTextLabel);
                }
                editTitle.setText("Edit");
                if (currentImageSticker != null) {
                    currentImageSticker.setInEdit(false);
                    effectScroll.setVisibility(View.INVISIBLE);
                    // revert color change
                    a_2.y(EffectAct.this, R.color.text_shadow_white, stickersLabel);
                    a_2.x(EffectAct.this, R.color.text_shadow_white, stickersButton);
                }
            }
        });

        // Reset first moves every adjust seek bar back to a fixed position. It then rebuilds the
        // image from originalBitmap and applies the selected effect again. setProgress notifies
        // any change listener attached to a bar whose value changes. The image set at the end of
        // this handler replaces whatever those listeners displayed, so this order matters.
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                brightnessSeekBar.setProgress(25);
                brightnessSeekBar2.setProgress(50);
                saturationSeekBar.setProgress(256);
                sharpnessSeekBar2.setProgress(0);
                whiteBalanceSeekBar.setProgress(0);
                hueSeekBar.setProgress(0);
                exposureSeekBar.setProgress(0);
                // workingBitmap is rebuilt from originalBitmap, not from the bitmap on screen.
                // Every adjust-bar change is dropped this way, and only the chosen effect is
                // applied again.
                workingBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                System.out.println("####################@@@###" + selectedEffect);
                // selectedEffect picks which effect is applied again to the fresh copy. Case 0 and
                // any value without a case of its own fall through to an unfiltered copy.
                switch (selectedEffect) {
                    case 0:
                        filteredBitmap2 = workingBitmap.copy(workingBitmap.getConfig(), true);
                        break;
                    case 1:
                        // Each filter gets its own copy, filterSourceBitmap, rather than
                        // workingBitmap itself. Whatever processFilter does to its input therefore
                        // never reaches workingBitmap.
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        Filter myFilter2 = new Filter();
                        myFilter2.addSubFilter(new SaturationSubfilter(2.3f));
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 2:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        // myFilter2 is declared in case 1 and only assigned in the later cases.
                        // The whole switch body is one scope, so removing or reordering case 1
                        // means moving this declaration out of it.
                        myFilter2 = new Filter();
                        a_2.u(100, .7f, 0f, 1f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 3:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        a_2.u(100, .2f, .2f, 0f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 4:
                        //adjust contrast
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        myFilter2.addSubFilter(new ContrastSubfilter(1.2f));
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 5:
                        //adjust brightness
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        myFilter2.addSubFilter(new BrightnessSubfilter(30));
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 6:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        a_2.u(100, 0f, .4f, 1f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 7:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        a_2.u(100, .5f, .5f, .5f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 8:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        a_2.u(100, .1f, 1f, .8f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 9:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        a_2.u(100, .3f, .5f, 0f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 10:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        a_2.u(100, .8f, 0f, .5f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 11:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        a_2.u(100, 1f, .5f, 0f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 12:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        a_2.u(100, .0f, .0f, 1f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 13:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        a_2.u(100, 1f, .5f, 0f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 14:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        a_2.u(100, .3f, 0f, .8f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 16:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();

                        // This is a single RGB tone curve through three knots: 0→0, 100→159 and
                        // 255→255. Black and white stay fixed and input 100 comes out at 159, so
                        // the midtones are lifted. The three null arguments leave the red, green
                        // and blue channel curves unset.
                        Point[] rgbKnots = new Point[3];
                        rgbKnots[0] = new Point(0, 0);
                        rgbKnots[1] = new Point(100, 159);
                        rgbKnots[2] = new Point(255, 255);
                        myFilter2.addSubFilter(new ToneCurveSubfilter(rgbKnots, null, null, null));

                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 17:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        a_2.u(100, .8f, 0f, 0f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 18:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        a_2.u(100, 0f, .6f, 0f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 19:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();

                        // rgbKnots is declared in case 16 and reused here. That shares the same
                        // switch scope as myFilter2, so case 16 has to keep the declaration. The
                        // curve maps input 100 to 200 while the ends stay at 0 and 255, so the
                        // midtones rise more than in case 16.
                        rgbKnots = new Point[3];
                        rgbKnots[0] = new Point(0, 0);
                        rgbKnots[1] = new Point(100, 200);
                        rgbKnots[2] = new Point(255, 255);
                        myFilter2.addSubFilter(new ToneCurveSubfilter(rgbKnots, null, null, null));

                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 20:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        myFilter2.addSubFilter(new SaturationSubfilter(4.3f));
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    default:
                        filteredBitmap2 = workingBitmap.copy(workingBitmap.getConfig(), true);
                        break;
                }


                imageView.setImageBitmap(filteredBitmap2);
                a_2.x(EffectAct.this, R.color.sel_color, resetButton);
                resetLabel.setTextColor(getResources().getColor(R.color.sel_color));
                // The reset button and its label show the selected colour briefly and turn white
                // again after 400 ms. The Handler is created on the UI thread, so the Runnable
                // runs there too.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        resetButton.setColorFilter(Color.WHITE);
                        resetLabel.setTextColor(Color.WHITE);
                    }
                }, 400L);
            }
        });


        /**
         * Stickers
         */
        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeButtonColors();
                changeTextColor();
                hideTextLayouts();
                textcolor1();
                vcolor();
                if (stickerTextView != null) {
                    stickerTextView.setControlItemsHidden(true);
                }
                effectScroll2.setVisibility(View.INVISIBLE);
                adjustScroll.setVisibility(View.INVISIBLE);
                effectPanel.setVisibility(View.INVISIBLE);
                colorLayout.setVisibility(View.INVISIBLE);
                textEditLayout.setVisibility(View.INVISIBLE);
                // The sticker panel counts as closed when it is INVISIBLE. Opening it slides it up
                // and highlights the sticker tool; closing it slides it down.
                if (effectScroll.getVisibility() == View.INVISIBLE) {
                    a_2.x(EffectAct.this, R.color.sel_color, stickersButton);
                    a_2.y(EffectAct.this, R.color.sel_color, stickersLabel);
                    effectScroll.setVisibility(View.VISIBLE);
                    effectScroll.startAnimation(slideUpAnim);
                    editTitle.setText("Stickers");
                } else {
                    editTitle.setText("Edit");
                    stickersButton.setColorFilter(Color.WHITE);
                    stickersLabel.setTextColor(Color.WHITE);
                    effectScroll.setVisibility(View.INVISIBLE);
                    effectScroll.startAnimation(hideAnimation);
                }
            }
        });

        adjustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeButtonColors();
                changeTextColor();
                hideTextLayouts();
                if (stickerTextView != null) {
                    stickerTextView.setControlItemsHidden(true);
                }
                if (currentImageSticker != null) {
                    currentImageSticker.setInEdit(false);
                }
                effectScroll2.setVisibility(View.INVISIBLE);
                textEditLayout.setVisibility(View.INVISIBLE);
                effectScroll.setVisibility(View.INVISIBLE);
                // When the adjust panel is closed, the colour layout and the reset panel close
                // with it. The reset panel is shown only while adjusting.
                if (adjustScroll.getVisibility() == View.VISIBLE) {
                    adjustScroll.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    effectPanel.setVisibility(View.INVISIBLE);
                    adjustScroll.startAnimation(hideAnimation);
                    editTitle.setText("Edit");
                    textcolor1();
                    vcolor();
                } else {
                    editTitle.setText("Adjust");
                    adjustScroll.setVisibility(View.VISIBLE);
                    effectPanel.setVisibility(View.VISIBLE);
                    adjustScroll.startAnimation(slideUpAnim);
                    a_2.x(EffectAct.this, R.color.sel_color, adjustButton);
                    a_2.y(EffectAct.this, R.color.sel_color, adjustLabel);
                }
            }
        });


        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The save button stays unclickable from here on, so a second tap cannot start a
                // second save while one is running.
                applyButton.setClickable(false);
                progressDialog = ProgressDialog.show(EffectAct.this, "Please Wait", "Image is saving");

                // Every panel is closed and every sticker control is turned off before
                // getScreenShot runs. All of this happens in this handler on the UI thread.
                textcolor1();
                vcolor();

                effectScroll.setVisibility(View.INVISIBLE);
                effectScroll2.setVisibility(View.INVISIBLE);
                adjustScroll.setVisibility(View.INVISIBLE);
                effectPanel.setVisibility(View.INVISIBLE);
                colorLayout.setVisibility(View.INVISIBLE);
                textEditLayout.setVisibility(View.INVISIBLE);

                changeButtonColors();
                changeTextColor();
                hideTextLayouts();
                a_2.x(EffectAct.this, R.color.sel_color, applyButton);
                a_2.y(EffectAct.this, R.color.sel_color, applyLabel);

                if (currentImageSticker != null) {
                    currentImageSticker.setInEdit(false);
                }
                if (stickerTextView != null) {
                    stickerTextView.setControlItemsHidden(true);
                }

                // The screenshot is taken here on the UI thread. Only the finished bitmap is
                // handed to the worker thread.
                final Bitmap screenShot = getScreenShot();
                // Saving, cache removal and the garbage-collection requests run off the UI thread,
                // so the progress dialog keeps drawing while the file is written.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveBitmap(screenShot);
                        freeMemory();
                        deleteCache(EffectAct.this);
                        Runtime.getRuntime().runFinalization();
                        Runtime.getRuntime().gc();
                        // saveImage is posted back to the UI thread and runs only after saveBitmap
                        // has returned.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saveImage();

                            }
                        });

                    }
                });
                thread.start();
                freeMemory();
            }
        });

        /**
         * Insert Text section
         */
        addTextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                effectScroll.setVisibility(View.INVISIBLE);
                adjustScroll.setVisibility(View.INVISIBLE);
                effectPanel.setVisibility(View.INVISIBLE);
                colorLayout.setVisibility(View.INVISIBLE);
                effectScroll2.setVisibility(View.INVISIBLE);

                changeButtonColors();
                changeTextColor();
                hideTextLayouts();
                textcolor1();
                vcolor();
                if (currentImageSticker != null) {
                    currentImageSticker.setInEdit(false);
                }

                // Opening the text panel also creates a new text sticker through addTextSticker.
                // Closing the panel does not remove the sticker.
                if (textEditLayout.getVisibility() == View.VISIBLE) {
                    textEditLayout.setVisibility(View.INVISIBLE);
                    textEditLayout.startAnimation(hideAnimation);
                    addTextLabel.setTextColor(Color.WHITE);
                    editTitle.setText("Edit");
                    addTextButton.setColorFilter(Color.WHITE);
                } else {
                    textEditLayout.setVisibility(View.VISIBLE);
                    textEditLayout.startAnimation(slideUpAnim);
                    addTextSticker();
                    a_2.y(EffectAct.this, R.color.sel_color, addTextLabel);
                    editTitle.setText("Text");
                    a_2.x(EffectAct.this, R.color.sel_color, addTextButton);
                }
            }
        });


        /**
         * Effects Section
         */
        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeButtonColors();
                changeTextColor();
                hideTextLayouts();
                textcolor1();
                vcolor();
                adjustScroll.setVisibility(View.INVISIBLE);
                effectPanel.setVisibility(View.INVISIBLE);
                colorLayout.setVisibility(View.INVISIBLE);

                if (stickerTextView != null) {
                    stickerTextView.setControlItemsHidden(true);
                }
                if (currentImageSticker != null) {
                    currentImageSticker.setInEdit(false);
                }
                textEditLayout.setVisibility(View.INVISIBLE);
                effectScroll.setVisibility(View.INVISIBLE);
                // Effects panel, using the same INVISIBLE-means-closed toggle as the sticker
                // panel.
                if (effectScroll2.getVisibility() == View.INVISIBLE) {
                    a_2.y(EffectAct.this, R.color.sel_color, effectLabel);
                    a_2.x(EffectAct.this, R.color.sel_color, buttonTwo);
                    effectScroll2.setVisibility(View.VISIBLE);
                    effectScroll2.startAnimation(slideUpAnim);
                    editTitle.setText("Effects");
                } else {
                    effectLabel.setTextColor(Color.WHITE);
                    editTitle.setText("Edit");
                    buttonTwo.setColorFilter(Color.WHITE);
                    effectScroll2.setVisibility(View.INVISIBLE);
                    effectScroll2.startAnimation(hideAnimation);
                }
            }
        });


        watermarkRemovalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogBoxClass_RewardedVido();
            }
        });

        // A static reference to this activity, so other classes can reach the open editor.
        My_Application.img_effect = this;

        textEditLayout = findViewById(R.id.linear_modifytextButton);
        alignButton = findViewById(R.id.font_alligment);
        changeColorButton = findViewById(R.id.changeColor);
        fontButton = findViewById(R.id.font_changing);
        eighthToolButton = findViewById(R.id.seek_opacityId);
        seventhToolButton = findViewById(R.id.shadow_btnID);
        alignLabel = findViewById(R.id.text1);
        colorLabel = findViewById(R.id.text2);
        fontLabel = findViewById(R.id.text3);
        fourthLabel = findViewById(R.id.text4);
        fifthLabel = findViewById(R.id.text5);

        firstScrollView = findViewById(R.id.shadow_color_test);
        fontScroll = findViewById(R.id.font_test);
        alignmentLayout = findViewById(R.id.format_allignment);
        colorScroll = findViewById(R.id.color_test);

        firstOverlayLayout = findViewById(R.id.relative_seekbar);
        secondOverlayLayout = findViewById(R.id.relative_seekbar1);

        sizeSeekBar = findViewById(R.id.textOpacoty_seek);
        shadowColorSeekBar = findViewById(R.id.seek_shadowColor);

        seventhToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // colorButton1 and selectedColorButton stay null until a colour has been picked.
                // Their highlight backgrounds are cleared whenever the shadow panel is toggled.
                if (colorButton1 != null) {
                    colorButton1.setBackgroundResource(0);
                }

                if (selectedColorButton != null) {
                    selectedColorButton.setBackgroundResource(0);
                }
                // Every text tool below follows the same toggle pattern. If its panel is open, all
                // text panels are closed. If it is closed, all text panels are closed, then this
                // tool is tinted and its own panel slides in.
                if (firstScrollView.getVisibility() == View.VISIBLE) {

                    hideTextLayouts();
                    changeTextColor();
                } else {
                    hideTextLayouts();
                    changeTextColor();
                    a_2.x(EffectAct.this, R.color.sel_color, seventhToolButton);
                    a_2.y(EffectAct.this, R.color.sel_color, fifthLabel);
                    secondOverlayLayout.setVisibility(View.VISIBLE);
                    secondOverlayLayout.startAnimation(slideUpAnim);

                    firstScrollView.setVisibility(View.VISIBLE);
                    firstScrollView.startAnimation(slideUpAnim);
                }
            }
        });


        fontButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Font panel, using the same toggle pattern as the shadow panel.
                if (fontScroll.getVisibility() == View.VISIBLE) {

                    hideTextLayouts();
                    changeTextColor();
                } else {
                    hideTextLayouts();
                    changeTextColor();
                    a_2.x(EffectAct.this, R.color.sel_color, fontButton);
                    a_2.y(EffectAct.this, R.color.sel_color, fontLabel);
                    fontScroll.setVisibility(View.VISIBLE);
                    fontScroll.startAnimation(slideUpAnim);
                }
            }
        });


        alignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Alignment panel, using the same toggle pattern.
                if (alignmentLayout.getVisibility() == View.VISIBLE) {
                    hideTextLayouts();
                    changeTextColor();
                } else {
                    hideTextLayouts();
                    changeTextColor();
                    a_2.x(EffectAct.this, R.color.sel_color, alignButton);
                    a_2.y(EffectAct.this, R.color.sel_color, alignLabel);
                    alignmentLayout.setVisibility(View.VISIBLE);
                    alignmentLayout.startAnimation(slideUpAnim);
                }
            }
        });

        changeColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Colour panel, using the same toggle pattern.
                if (colorScroll.getVisibility() == View.VISIBLE) {
                    hideTextLayouts();
                    changeTextColor();
                } else {
                    hideTextLayouts();
                    changeTextColor();
                    a_2.x(EffectAct.this, R.color.sel_color, changeColorButton);
                    a_2.y(EffectAct.this, R.color.sel_color, colorLabel);
                    colorScroll.setVisibility(View.VISIBLE);
                    colorScroll.startAnimation(slideUpAnim);
                }
            }
        });


        eighthToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (firstOverlayLayout.getVisibility() == View.VISIBLE) {
                    hideTextLayouts();
                    changeTextColor();
                } else {
                    hideTextLayouts();
                    changeTextColor();
                    a_2.x(EffectAct.this, R.color.sel_color, eighthToolButton);
                    a_2.y(EffectAct.this, R.color.sel_color, fourthLabel);
                    // The opacity panel opens only when a text sticker exists. Otherwise the user
                    // is asked to add text first.
                    if (stickerTextView == null) {
                        Toast.makeText(getApplicationContext(), "Please add Text", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        firstOverlayLayout.setVisibility(View.VISIBLE);
                        firstOverlayLayout.startAnimation(slideUpAnim);
                    }
                }
            }
        });


        shadowColorSeekBar.getProgressDrawable()
                .setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);

        shadowColorSeekBar.getThumb()
                .setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);

        shadowColorSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar shadowSeekbar, int progress, boolean fromUser) {
                        // The shadow bar can move before any text is added, so it does nothing
                        // until stickerTextView exists.
                        if (stickerTextView == null) {
                            return;
                        }
                        shadowProgress = progress;
                        System.out.println(progress);
                        // The sticker's current shadow colour is read back and passed in again.
                        // Only the shadow amount changes; the colour stays the same.
                        shadowColor = stickerTextView.getShadowColor();
                        stickerTextView.setShadowColor(shadowColor, shadowProgress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seek) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seek) {
                    }
                });

        sizeSeekBar.getProgressDrawable()
                .setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);

        sizeSeekBar.getThumb()
                .setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);

        sizeSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar textOpacitySeekbar,
                                                  int progress, boolean fromUser) {
                        // Text size follows the bar only while a text sticker exists.
                        // textSizeProgress keeps the last value that was applied.
                        if (stickerTextView == null) {
                            return;
                        }
                        textSizeProgress = progress;
                        System.out.println(progress);
                        stickerTextView.setTextSize(textSizeProgress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seek) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seek) {
                        if (stickerTextView == null) {
                            return;
                        }
                        seek.setProgress(textSizeProgress);
                    }
                });

        rightAlignButton = findViewById(R.id.right_align);
        leftAlignButton = findViewById(R.id.leftAlign);
        centerAlignButton = findViewById(R.id.center_align);
        boldButton = findViewById(R.id.bold);
        underlineButton = findViewById(R.id.underline);

        rightAlignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apply_format(view);
                a_2.x(EffectAct.this, R.color.sel_color, rightAlignButton);
                leftAlignButton.setColorFilter(Color.TRANSPARENT);
                centerAlignButton.setColorFilter(Color.TRANSPARENT);
                // Alignment codes passed to the text sticker: 1 is right, 2 is center and 3 is
                // left. Each align button tints itself and clears the other two, so only one looks
                // selected.
                stickerTextView.setAllignmentIntValue(1);

            }
        });

        leftAlignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apply_format(view);

                rightAlignButton.setColorFilter(Color.TRANSPARENT);
                a_2.x(EffectAct.this, R.color.sel_color, leftAlignButton);
                centerAlignButton.setColorFilter(Color.TRANSPARENT);
                stickerTextView.setAllignmentIntValue(3);

            }
        });

        centerAlignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apply_format(view);
                rightAlignButton.setColorFilter(Color.TRANSPARENT);
                leftAlignButton.setColorFilter(Color.TRANSPARENT);
                a_2.x(EffectAct.this, R.color.sel_color, centerAlignButton);
                stickerTextView.setAllignmentIntValue(2);
            }
        });


        boldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apply_format(view);
            }
        });

        underlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a text sticker the tap does nothing, and the toggle state is left as it
                // was.
                if (stickerTextView == null) {
                    return;
                }
                // underlineApplied tracks the toggle. The first tap applies the underline through
                // apply_format, and the next tap removes it.
                if (!underlineApplied) {
                    apply_format(view);
                    a_2.x(EffectAct.this, R.color.sel_color, underlineButton);
                    underlineApplied = true;
                } else if (underlineApplied) {
                    stickerTextView.removeUnderline();
                    // #00ffffff has alpha 00, so this tint is fully transparent and the button
                    // looks untinted again.
                    underlineButton.setColorFilter(Color.parseColor("#00ffffff"));
                    underlineApplied = false;
                }
            }
        });

        init();


        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // textstickercount is static and would otherwise carry over into the next
                // EffectAct in this process. It is cleared before the activity finishes.
                Booleanclass.textstickercount = 0;
                deleteCache(EffectAct.this);
                Runtime.getRuntime().runFinalization();
                Runtime.getRuntime().gc();
                freeMemory();
                finish();
                controlsLayout.setVisibility(View.INVISIBLE);
            }
        });


        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the exit prompt and keeps the user in the editor.
                controlsLayout.setVisibility(View.INVISIBLE);
            }
        });

        // When the launching screen passes "yes" for removeWatermark, the watermark is treated as
        // already removed for this session.
        if (watermarkFlag.equals("yes")) {
            watermarkStatus = "removed";
            setResourses();
        }

        currentActivity = this;
        GPUImage gpuImage = new GPUImage(this);
        colorLayout = findViewById(R.id.set_layout);

        brightnessSeekBar = findViewById(R.id.seek1);
        brightnessSeekBar2 = findViewById(R.id.brightness_seekbar);

        saturationSeekBar = findViewById(R.id.all_seekbar);
        sharpnessSeekBar2 = findViewById(R.id.Vig_seekbar);
        sharpnessSeekBar = findViewById(R.id.sharp_seekbar);
        hueSeekBar = findViewById(R.id.Hue_seekbar);
        whiteBalanceSeekBar = findViewById(R.id.White_seekbar);
        exposureSeekBar = findViewById(R.id.Expo_seekbar);
        seekBar = findViewById(R.id.vignatte_seekbar);

        brightnessButton = findViewById(R.id.brightness_btn);
        colorButton2 = findViewById(R.id.contrast_btn);
        colorButton3 = findViewById(R.id.smoothness_btn);
        colorButton4 = findViewById(R.id.Vig_btn);
        colorButton5 = findViewById(R.id.shp_btn);
        colorButton6 = findViewById(R.id.hue_btn);
        colorButton7 = findViewById(R.id.white_btn);
        colorButton8 = findViewById(R.id.Expo_btn);

        brightnessLabel = findViewById(R.id.t1);
        colorLabel2 = findViewById(R.id.t21);
        colorLabel3 = findViewById(R.id.t3);
        colorLabel4 = findViewById(R.id.t4);
        colorLabel5 = findViewById(R.id.t5);
        colorLabel6 = findViewById(R.id.t6);
        colorLabel7 = findViewById(R.id.t7);
        colorLabel8 = findViewById(R.id.t8);

        // These three bars start hidden here. The adjust buttons below treat INVISIBLE as closed,
        // so a bar shown by default would need two taps to close.
        whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
        exposureSeekBar.setVisibility(View.INVISIBLE);
        seekBar.setVisibility(View.INVISIBLE);

        // Each adjust button tints itself and its label and clears the tint on the other buttons.
        // It then toggles its own seek bar together with the shared colorLayout and hides every
        // other adjust bar. At most one adjust bar is visible at a time.
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textcolor1();
                a_2.y(EffectAct.this, R.color.sel_color, brightnessLabel);
                editTitle.setText("Brightness");
                a_2.x(EffectAct.this, R.color.sel_color, brightnessButton);
                colorButton2.setColorFilter(Color.TRANSPARENT);
                colorButton6.setColorFilter(Color.TRANSPARENT);
                colorButton3.setColorFilter(Color.TRANSPARENT);
                colorButton4.setColorFilter(Color.TRANSPARENT);
                colorButton5.setColorFilter(Color.TRANSPARENT);
                colorButton7.setColorFilter(Color.TRANSPARENT);
                colorButton8.setColorFilter(Color.TRANSPARENT);

                if (brightnessSeekBar.getVisibility() == View.INVISIBLE) {
                    brightnessSeekBar.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    brightnessSeekBar.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    brightnessButton.setColorFilter(Color.TRANSPARENT);
                    a_2.y(EffectAct.this, R.color.unsel_col, brightnessLabel);
                }
                brightnessSeekBar2.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar2.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
                exposureSeekBar.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
            }
        });

        // Contrast toggles brightnessSeekBar2, following the same pattern as brightness.
        colorButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textcolor1();
                a_2.y(EffectAct.this, R.color.sel_color, colorLabel2);
                editTitle.setText("Contrast");
                a_2.x(EffectAct.this, R.color.sel_color, colorButton2);
                brightnessButton.setColorFilter(Color.TRANSPARENT);
                colorButton3.setColorFilter(Color.TRANSPARENT);
                colorButton4.setColorFilter(Color.TRANSPARENT);
                colorButton6.setColorFilter(Color.TRANSPARENT);
                colorButton5.setColorFilter(Color.TRANSPARENT);
                colorButton7.setColorFilter(Color.TRANSPARENT);
                colorButton8.setColorFilter(Color.TRANSPARENT);

                if (brightnessSeekBar2.getVisibility() == View.INVISIBLE) {
                    brightnessSeekBar2.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    brightnessSeekBar2.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    a_2.y(EffectAct.this, R.color.unsel_col, colorLabel2);
                    colorButton2.setColorFilter(Color.TRANSPARENT);
                }

                brightnessSeekBar.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar2.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
                exposureSeekBar.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
            }
        });

        // Saturation toggles saturationSeekBar, following the same pattern.
        colorButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textcolor1();
                a_2.y(EffectAct.this, R.color.sel_color, colorLabel3);
                editTitle.setText("Saturation");
                a_2.x(EffectAct.this, R.color.sel_color, colorButton3);
                colorButton2.setColorFilter(Color.TRANSPARENT);
                brightnessButton.setColorFilter(Color.TRANSPARENT);
                colorButton4.setColorFilter(Color.TRANSPARENT);
                colorButton6.setColorFilter(Color.TRANSPARENT);
                colorButton5.setColorFilter(Color.TRANSPARENT);
                colorButton7.setColorFilter(Color.TRANSPARENT);
                colorButton8.setColorFilter(Color.TRANSPARENT);

                if (saturationSeekBar.getVisibility() == View.INVISIBLE) {
                    saturationSeekBar.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    saturationSeekBar.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    a_2.y(EffectAct.this, R.color.unsel_col, colorLabel3);
                    colorButton3.setColorFilter(Color.TRANSPARENT);
                }
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                brightnessSeekBar2.setVisibility(View.INVISIBLE);
                sharpnessSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar2.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
                exposureSeekBar.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
            }
        });

        // Sharpness toggles sharpnessSeekBar2, not sharpnessSeekBar.
        colorButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textcolor1();
                a_2.y(EffectAct.this, R.color.sel_color, colorLabel4);
                editTitle.setText("Sharpness");
                a_2.x(EffectAct.this, R.color.sel_color, colorButton4);
                colorButton2.setColorFilter(Color.TRANSPARENT);
                colorButton3.setColorFilter(Color.TRANSPARENT);
                brightnessButton.setColorFilter(Color.TRANSPARENT);
                colorButton6.setColorFilter(Color.TRANSPARENT);
                colorButton5.setColorFilter(Color.TRANSPARENT);
                colorButton7.setColorFilter(Color.TRANSPARENT);
                colorButton8.setColorFilter(Color.TRANSPARENT);

                if (sharpnessSeekBar2.getVisibility() == View.INVISIBLE) {
                    sharpnessSeekBar2.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    sharpnessSeekBar2.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    a_2.y(EffectAct.this, R.color.unsel_col, colorLabel4);
                    colorButton4.setColorFilter(Color.TRANSPARENT);
                }

                brightnessSeekBar.setVisibility(View.INVISIBLE);
                brightnessSeekBar2.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
                exposureSeekBar.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
            }
        });

        // Toon toggles the general seekBar field.
        colorButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textcolor1();
                a_2.y(EffectAct.this, R.color.sel_color, colorLabel5);
                editTitle.setText("Toon");
                a_2.x(EffectAct.this, R.color.sel_color, colorButton5);
                colorButton2.setColorFilter(Color.TRANSPARENT);
                colorButton3.setColorFilter(Color.TRANSPARENT);
                colorButton6.setColorFilter(Color.TRANSPARENT);
                brightnessButton.setColorFilter(Color.TRANSPARENT);
                colorButton4.setColorFilter(Color.TRANSPARENT);
                colorButton7.setColorFilter(Color.TRANSPARENT);
                colorButton8.setColorFilter(Color.TRANSPARENT);

                if (seekBar.getVisibility() == View.INVISIBLE) {
                    seekBar.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    seekBar.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    a_2.y(EffectAct.this, R.color.unsel_col, colorLabel5);
                    colorButton5.setColorFilter(Color.TRANSPARENT);
                }

                brightnessSeekBar.setVisibility(View.INVISIBLE);
                brightnessSeekBar2.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar2.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
                exposureSeekBar.setVisibility(View.INVISIBLE);
            }
        });

        // Hue toggles hueSeekBar, following the same pattern.
        colorButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textcolor1();
                a_2.y(EffectAct.this, R.color.sel_color, colorLabel6);
                editTitle.setText("Hue");
                a_2.x(EffectAct.this, R.color.sel_color, colorButton6);
                colorButton2.setColorFilter(Color.TRANSPARENT);
                brightnessButton.setColorFilter(Color.TRANSPARENT);
                colorButton3.setColorFilter(Color.TRANSPARENT);
                colorButton4.setColorFilter(Color.TRANSPARENT);
                colorButton5.setColorFilter(Color.TRANSPARENT);
                colorButton7.setColorFilter(Color.TRANSPARENT);
                colorButton8.setColorFilter(Color.TRANSPARENT);

                if (hueSeekBar.getVisibility() == View.INVISIBLE) {
                    hueSeekBar.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    hueSeekBar.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    a_2.y(EffectAct.this, R.color.unsel_col, colorLabel6);
                    colorButton6.setColorFilter(Color.TRANSPARENT);
                }

                brightnessSeekBar2.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar2.setVisibility(View.INVISIBLE);
                whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
                exposureSeekBar.setVisibility(View.INVISIBLE);
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
            }
        });

        // white balance
        colorButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textcolor1();
                a_2.y(EffectAct.this, R.color.sel_color, colorLabel7);
                editTitle.setText("White Balance");
                a_2.x(EffectAct.this, R.color.sel_color, colorButton7);
                colorButton2.setColorFilter(Color.TRANSPARENT);
                brightnessButton.setColorFilter(Color.TRANSPARENT);
                colorButton3.setColorFilter(Color.TRANSPARENT);
                colorButton4.setColorFilter(Color.TRANSPARENT);
                colorButton5.setColorFilter(Color.TRANSPARENT);
                colorButton6.setColorFilter(Color.TRANSPARENT);
                colorButton8.setColorFilter(Color.TRANSPARENT);

                if (whiteBalanceSeekBar.getVisibility() == View.INVISIBLE) {
                    whiteBalanceSeekBar.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    a_2.y(EffectAct.this, R.color.unsel_col, colorLabel7);
                    colorButton7.setColorFilter(Color.TRANSPARENT);
                }

                brightnessSeekBar2.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar2.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                exposureSeekBar.setVisibility(View.INVISIBLE);
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
            }
        });

        // Exposure toggles exposureSeekBar, following the same pattern.
        colorButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textcolor1();
                a_2.y(EffectAct.this, R.color.sel_color, colorLabel8);
                editTitle.setText("Exposure");
                a_2.x(EffectAct.this, R.color.sel_color, colorButton8);
                colorButton2.setColorFilter(Color.TRANSPARENT);
                brightnessButton.setColorFilter(Color.TRANSPARENT);
                colorButton3.setColorFilter(Color.TRANSPARENT);
                colorButton4.setColorFilter(Color.TRANSPARENT);
                colorButton5.setColorFilter(Color.TRANSPARENT);
                colorButton6.setColorFilter(Color.TRANSPARENT);
                colorButton7.setColorFilter(Color.TRANSPARENT);

                if (exposureSeekBar.getVisibility() == View.INVISIBLE) {
                    exposureSeekBar.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    exposureSeekBar.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    a_2.y(EffectAct.this, R.color.unsel_col, colorLabel8);
                    colorButton8.setColorFilter(Color.TRANSPARENT);
                }

                brightnessSeekBar2.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar2.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
            }
        });
        // init1 runs last, after every adjust seek bar, button and label has been looked up above.
        init1();
    }

}
