package com.dalladex.easyblur;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.media.a_2;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import at.markushi.ui.CircleButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Editing screen: applies colour filters to the loaded bitmap and lays image and text stickers
 * over it inside rLayout_root.
 */
public class EffectAct extends AppCompatActivity {

    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static int finalHeight;
    public static int finalWidth;
    public static RelativeLayout rLayout_root;
    public static StickerTextView stickerTextView;
    public ImageButton adjustButton;
    public RelativeLayout effectPanel;
    public ImageButton secondToolButton;
    public TextView resetLabel;
    public ImageButton addTextButton;
    public TextView editTitle;
    public ImageButton alignButton;
    public TextView addTextLabel;
    public int screenWidth;
    public TextView applyLabel;
    public int screenHeight;
    public TextView adjustLabel;
    public int imageWidth;
    public CircleButton lastShadowChoice;
    public int imageHeight;
    public CircleButton lastColorChoice;
    public Button doneButton;
    public NativeAd nativeAd;
    public int stickerResId;
    public Animation slideUpAnim;
    public ImageView imageView;
    public Animation hideAnimation;
    public int tagIndex;
    public float density;
    public ImageButton brightnessButton;
    public Uri savedImageUri;
    public Bitmap originalBitmap;
    public ImageButton changeColorButton;
    public Bitmap filterSourceBitmap;
    public ImageButton colorButton;
    public Bitmap loadedBitmap;
    public ImageButton fontButton;
    public Bitmap filteredBitmap;
    public ImageButton fontPreviewButton;
    public Bitmap previewBitmap;
    public ImageButton noEffectButton;
    public Bitmap resultBitmap;
    public ImageButton resetButton;
    public ProgressDialog progressDialog;
    public SeekBar brightnessSeekBar;
    public SeekBar contrastSeekBar;
    public SeekBar saturationSeekBar;
    public String imagePath;
    public SeekBar opacitySeekBar;
    public ImageButton[] shapeButtons;
    public SeekBar blurSeekBar;
    public StickerView1 currentImageSticker;
    public SeekBar hueSeekBar;
    public Typeface currentFont;
    public SeekBar warmthSeekBar;
    public DialogView_Window dialogView;
    public SeekBar effectSeekBar;
    public LinearLayout textEditLayout;
    public SeekBar textSeekBar;
    public LinearLayout alignmentLayout;
    public EffectAct currentActivity;
    public int shadowColor;
    public TextView effectLabel;
    public TextView colorLabel;
    public LinearLayout colorEffectLayout;
    public ImageButton boldButton;
    public TextView brightnessLabel;
    public Dialog dialog;
    public ImageButton underlineButton;
    public TextView hintText;
    public HorizontalScrollView effectScroll;
    public ImageButton rightAlignButton;
    public TextView priceTag;
    public HorizontalScrollView effectScroll2;
    public ImageButton leftAlignButton;
    public TextView alignLabel;
    public TextView fontLabel;
    public ImageButton centerAlignButton;
    public TextView underlineLabel;
    public TextView boldLabel;
    public TextView sizeLabel;
    private RewardedAd mRewardedAd;
    private ArrayList<View> mViews;
    private ArrayList<View> mViews1;
    public TextView shadowLabel;
    public HorizontalScrollView adjustScroll;
    public TextView stickersLabel;
    public SeekBar sizeSeekBar;
    public TextView opacityLabel;
    public SeekBar shadowColorSeekBar;
    public TextView blurLabel;
    public ImageButton applyButton;
    public ImageButton watermarkRemovalButton;
    public TextView textLabel;
    public ImageButton firstToolButton;
    public TextView saveLabel;
    public RelativeLayout controlsLayout;
    public ImageButton effectTwoButton;
    public RelativeLayout firstOverlayLayout;
    public ImageButton shadowButton;
    public RelativeLayout secondOverlayLayout;
    public RelativeLayout changeColorLayout;
    public ImageButton opacityButton;
    public ImageButton blurButton;
    public HorizontalScrollView fontScroll;
    public ImageButton stickersButton;
    public HorizontalScrollView colorScroll;
    public ImageButton textButton;
    public HorizontalScrollView changeColorScroll;
    public ImageButton effectsButton;
    public RelativeLayout bottomBar;
    public ImageButton saveButton;
    public RelativeLayout effectsDialogLayout;
    public int stickerCount = 0;
    public int shapeCount = 20;
    public String adRemovalState = "";
    public String shapePrefix = "st";
    public int effectIndex = 0;
    public boolean filterApplied = false;
    public int textSize = 10;
    private int currentBackgroundColor = -1;
    public boolean bold = false;
    public int fontStyle = 0;
    public int animNumber = 0;
    public boolean underlineEnabled = false;

    // Adds the tapped sticker to the image, at most five at a time
    public View.OnClickListener shapeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The view tag must parse as an integer or parseInt throws; the index used is one
            // above the tag, so tag "0" gives tagIndex 1.
            EffectAct.this.tagIndex = Integer.parseInt(String.valueOf(v.getTag()));
            EffectAct.this.tagIndex++;
            // stickerCount rises only when a sticker is actually added and falls in onDeleteClick,
            // so it tracks the stickers on screen, capped at five.
            if (EffectAct.this.stickerCount < 5) {
                // Click handlers already run on the main thread, so runOnUiThread executes this
                // immediately rather than queueing it.
                EffectAct.this.runOnUiThread(new Runnable() {
                    public void run() {
                        EffectAct.addStickerViewAt(EffectAct.this, EffectAct.this.tagIndex);
                    }
                });
                freeMemory();
                // Only one shape button keeps the highlight background: the previous one is
                // cleared before the tapped one is marked.
                ImageButton imageButton = secondToolButton;
                if (imageButton != null) {
                    imageButton.setBackgroundResource(0);
                }

                secondToolButton = (ImageButton) v;
                secondToolButton.setBackgroundResource(R.drawable.transparent_bg);
            } else {
                Toast.makeText(getApplicationContext(), "Please remove some stickers in order to add more new stickers. Thank you!!", 0).show();
            }
        }
    };

    static {
        // Loaded once when the class initialises; if the library is missing, class initialisation
        // fails with UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Registration happens in the constructor because AndroidX requires result callbacks to be
     * registered before the activity is started; registering later throws.
     */
    public EffectAct() {
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback <ActivityResult>() {
            public void onActivityResult(ActivityResult result) {
                // -1 is Activity.RESULT_OK; cancelled or failed results leave the current image
                // untouched.
                if (result.getResultCode() == -1) {
                    // The "Image" extra holds a directory path, not a file path; the bitmap is
                    // read from temp_img.png inside it, the same name saveToInternalStorage
                    // writes.
                    String imagePath = result.getData().getExtras().getString("Image");
                    try {
                        File f = new File(imagePath, "temp_img.png");
                        loadedBitmap = BitmapFactory.decodeStream(new FileInputStream(f));
                        imageView.setImageBitmap(loadedBitmap);
                        // Root and image view are both resized to imageWidth x imageHeight so
                        // stickers placed on the root line up with the picture.
                        rLayout_root.getLayoutParams().width = imageWidth;
                        rLayout_root.getLayoutParams().height = imageHeight;
                        imageView.getLayoutParams().width = imageWidth;
                        imageView.getLayoutParams().height = imageHeight;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void addStickerView(int tagIndex) {
        if (this.mViews.size() < 5) {
            final StickerView1 sticker = new StickerView1(getApplicationContext());
            // getIdentifier returns 0 when no drawable has that name, and decodeResource then
            // yields null.
            this.stickerResId = getResources().getIdentifier(a_2.j("st_", tagIndex), "drawable", getPackageName());
            sticker.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), this.stickerResId));
            sticker.setImageResource(this.stickerResId);
            sticker.setOperationListener(new StickerView1.OperationListener() {
                public void onNext(StickerView1 sticker) {
                }
                // List, layout and counter are updated together so the five-sticker limit stays
                // accurate after deletes.
                public void onDeleteClick() {
                    EffectAct.getViews(EffectAct.this).remove(sticker);
                    EffectAct.rLayout_root.removeView(sticker);
                    EffectAct.this.stickerCount--;
                }
                // Editing an image sticker closes the other tool panels and hides text-sticker
                // controls, so only this sticker shows edit handles.
                public void onEdit(StickerView1 sticker) {
                    EffectAct.this.effectScroll.setVisibility(View.VISIBLE);
                    StickerView1 stickerView1 = EffectAct.this.currentImageSticker;
                    if (stickerView1 != null) {
                        stickerView1.setInEdit(false);
                    }
                    changeButtonColors();
                    hideTextLayouts();
                    changeTextColor();
                    adjustScroll.setVisibility(View.INVISIBLE);
                    effectPanel.setVisibility(View.INVISIBLE);
                    changeColorLayout.setVisibility(View.INVISIBLE);
                    a_2.x(EffectAct.this, R.color.sel_color, EffectAct.this.stickersButton);
                    a_2.y(EffectAct.this, R.color.sel_color, EffectAct.this.stickersLabel);
                    StickerTextView stickerTextView = EffectAct.stickerTextView;
                    if (stickerTextView != null) {
                        stickerTextView.setControlItemsHidden(true);
                    }
                    if (EffectAct.this.textEditLayout.getVisibility() == View.VISIBLE) {
                        EffectAct.this.textEditLayout.setVisibility(View.INVISIBLE);
                        EffectAct.this.textEditLayout.startAnimation(EffectAct.this.hideAnimation);
                    }
                    EffectAct.this.effectScroll2.setVisibility(View.INVISIBLE);
                    EffectAct.this.currentImageSticker = sticker;
                    sticker.setInEdit(true);
                }
                // Moves the sticker to the end of the list unless it is already last; view
                // stacking order is not changed here.
                public void onTop(StickerView1 sticker) {
                    int position = EffectAct.getViews(EffectAct.this).indexOf(sticker);
                    if (position != EffectAct.getViews(EffectAct.this).size() - 1) {
                        StickerImageView sv = (StickerImageView) EffectAct.getViews(EffectAct.this).remove(position);
                        EffectAct.getViews(EffectAct.this).add(EffectAct.getViews(EffectAct.this).size(), sv);
                    }
                }
                public void onRotate(StickerView1 sticker) {
                    // currentImageSticker is non-null here because addStickerView always calls
                    // setCurrentEdit after adding a sticker.
                    EffectAct.this.currentImageSticker.setInEdit(false);
                    EffectAct.this.currentImageSticker = sticker;
                    sticker.setInEdit(true);
                    EffectAct.this.currentImageSticker.bringToFront();
                }
            });

            // -1 is MATCH_PARENT, 13 is CENTER_IN_PARENT and -1 as the rule subject is TRUE, so
            // each sticker fills and centres on the root.
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            lp.addRule(13, -1);
            if (this.mViews.size() < 5) {
                this.stickerCount++;
                rLayout_root.addView(sticker, lp);
                this.mViews.add(sticker);
            } else {
                Toast.makeText(getApplicationContext(), "Please remove some stickers in order to add more new stickers. Thank you!!", 0).show();
            }
            setCurrentEdit(sticker);
            return;
        }
        Toast.makeText(getApplicationContext(), "Please remove some stickers in order to add more new stickers. Thank you!!", 0).show();
    }

    /**
     * Plays the hide animation only on a visible layout and does not change visibility itself.
     */
    private void hideAnimationLayouts(View layoutToHide) {
        if (layoutToHide.getVisibility() == View.VISIBLE) {
            layoutToHide.startAnimation(hideAnimation);
        }
    }

    private void loadBitmapSat() {
        Bitmap bitmap = this.loadedBitmap;
        if (bitmap != null) {
            this.saturationSeekBar.getProgress();
        }
    }

    /**
     * getDir creates or reuses the private "app_Blurfoto" directory; each call overwrites the same
     * temp_img.png. PNG is lossless, so the quality value 100 has no effect.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("Blurfoto",0);
        File mypath = new File(directory, "temp_img.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The directory path is returned even when writing the file failed.
        return directory.getAbsolutePath();
    }

    /**
     * At most one item is in edit mode: text-sticker controls and the previous image sticker are
     * switched off before the new one is selected.
     */
    private void setCurrentEdit(StickerView1 currentSticker) {
        StickerTextView stickerTextView2 = stickerTextView;
        if (stickerTextView2 != null) {
            stickerTextView2.setControlItemsHidden(true);
        }
        StickerView1 stickerView1 = this.currentImageSticker;
        if (stickerView1 != null) {
            stickerView1.setInEdit(false);
        }
        this.currentImageSticker = currentSticker;
        currentSticker.setInEdit(true);
    }

    /**
     * Mirror of setCurrentEdit for text stickers; the static stickerTextView becomes the selected
     * text item.
     */
    private void setCurrentEdit1(StickerTextView sticker1) {
        StickerTextView stickerTextView2 = stickerTextView;
        if (stickerTextView2 != null) {
            stickerTextView2.setControlItemsHidden(true);
        }
        StickerView1 stickerView1 = this.currentImageSticker;
        if (stickerView1 != null) {
            stickerView1.setInEdit(false);
        }
        stickerTextView = sticker1;
        sticker1.setControlItemsHidden(false);
    }

    /**
     * Returns a new ARGB_8888 copy and leaves src unchanged; saturation 0 gives greyscale and 1
     * keeps the colours. A 1000x800 source costs 1000*800*4 = 3.2 MB more.
     */
    private Bitmap updateSat(Bitmap src, float settingSat) {
        System.out.println("@@@@@@ settingSat " + settingSat);
        Bitmap bitmapResult = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitmapResult);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(settingSat);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvasResult.drawBitmap(src, 0.0f, 0.0f, paint);
        return bitmapResult;
    }

    public void AdmobNativeAddLoad() {
        new AdLoader.Builder(this, getResources().getString(R.string.backpress_nativead)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                // The previous native ad is destroyed before the new one is kept, so only one is
                // held at a time.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder1);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                // The placeholder is replaced only when both the ad and the frame exist; load
                // failures are ignored.
                if (nativeAd != null && frameLayout != null) {
                    new PopulateUnifiedNativeAdView(nativeAd, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }
        })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public void AlignmentsSetOriginal() {
        a_2.x(this, R.color.unsel_col, rightAlignButton);
        a_2.x(this, R.color.unsel_col, centerAlignButton);
        a_2.x(this, R.color.unsel_col, leftAlignButton);

        int allign = stickerTextView.getAllignmentIntValue();

        System.out.println("getting align val" + allign);

        // Alignment codes: 1 marks right, 2 centre, 3 left; 0 or any other value leaves all three
        // unselected.
        switch (allign) {
            case 0:
                break;
            case 1:
                a_2.x(EffectAct.this, R.color.sel_color, EffectAct.this.rightAlignButton);
                break;
            case 2:
                a_2.x(EffectAct.this, R.color.sel_color, EffectAct.this.centerAlignButton);
                break;
            case 3:
                a_2.x(EffectAct.this, R.color.sel_color, EffectAct.this.leftAlignButton);
                break;
            default:
                a_2.x(this, R.color.unsel_col, rightAlignButton);
                a_2.x(this, R.color.unsel_col, centerAlignButton);
                a_2.x(this, R.color.unsel_col, leftAlignButton);
        }

        if (stickerTextView != null) {
            currentFont = stickerTextView.getTypefaceFonts();

            int u = stickerTextView.getUnderlineFind();
            // An underline code of 0 marks the underline button as selected.
            if (u == 0) {
                a_2.x(EffectAct.this, R.color.sel_color, EffectAct.this.underlineButton);
            } else {
                a_2.x(EffectAct.this, R.color.unsel_col, EffectAct.this.underlineButton);
            }

            if (stickerTextView.getFonttype()) {
                a_2.x(EffectAct.this, R.color.sel_color, EffectAct.this.boldButton);
            } else {
                a_2.x(EffectAct.this, R.color.unsel_col, EffectAct.this.boldButton);
            }

            // The seek bar receives the text size truncated to an int.
            sizeSeekBar.setProgress((int) stickerTextView.getTextSize());

            shadowColorSeekBar.setProgress(stickerTextView.getShadowWidth());
        }
    }

    /**
     * Asks whether to watch a rewarded ad; both buttons close the dialog whatever the outcome.
     */
    public void DialogBoxClass_RewardedVido() {
        dialog = new Dialog(this, R.style.Theme_DialogCustom);
        dialog.setContentView(R.layout.dialogbox_rewardedvideo);
        Button watchLaterButton = (Button) dialog.findViewById(R.id.but_watchlater);
        Button watchNowButton = (Button) dialog.findViewById(R.id.but_watchnow);
        System.out.println("j;kgm bhytnm b");
        watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        watchNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnectingToInternet()) {
                    // The ad is shown only when one is loaded and the app is in the foreground;
                    // otherwise a new load is requested.
                    if (EffectAct.getRewardedAd(EffectAct.this) != null) {
                        if (!isApplicationSentToBackground(EffectAct.this)) {
                            showRewardAd1();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "There is no Ad Try later ", 0).show();
                        EffectAct.loadRewardedVideo(EffectAct.this);
                        loadRewardAd1();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Connect to internet to unlock this Category ", 0).show();
                }
                dialog.cancel();
            }
        });
        // A finishing activity can no longer host a dialog, so it is not shown then.
        if (!isFinishing()) {
            dialog.show();
        }
    }
}
