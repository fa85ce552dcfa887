package com.dalladex.easyblur;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.media.EditorHelpers;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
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
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import at.markushi.ui.CircleButton;
import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The editor's state lives in fields of this activity, many of them public or static. The
 * anonymous listeners, the static accessors and the inner AsyncTask classes all read and write
 * these fields directly, with no setters in between, so a change to the meaning of any field has
 * to be checked against every one of those users.
 */
public class EffectAct extends AppCompatActivity implements My_Application.TextEditor {

    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Root layout that holds the image view and every sticker. onCreate sizes it to the scaled
     * bitmap, addStickerView and addTextSticker add their views to it, and getScreenShot draws it
     * to make the saved picture. Because the field is static, every instance shares one reference,
     * and code outside the class can reach it through EffectAct.rLayout_root.
     */
    public static RelativeLayout rLayout_root;
    /**
     * Text sticker whose controls are showing, or null before the first text is added.
     * addTextSticker and each sticker's onEdit replace it. Every text tool reads it, and most of
     * them return early while it is null.
     */
    public static StickerTextView stickerTextView;
    public RelativeLayout effectPanel;
    public TextView resetLabel;
    public CircleButton lastColorChoice;
    public Button doneButton;
    public NativeAd nativeAd;
    /**
     * Drawable id of the most recent image sticker, looked up by name in addStickerView.
     * getIdentifier returns 0 when no drawable has that name.
     */
    public int stickerResId;
    public ImageView imageView;
    /**
     * One-based sticker number. shapeClickListener reads the zero-based tag that
     * createShapesLayout put on the button and adds one, so the first button (tag 0) asks
     * addStickerView for sticker 1.
     */
    public int tagIndex;
    public float density;
    /**
     * Uri of the last saved picture. saveBitmap sets it on the worker thread, and saveImage and
     * startNextActivity read it on the UI thread after the worker posts back. A null value means
     * the last write failed.
     */
    public Uri savedImageUri;
    public ImageButton colorButton;
    /**
     * Bitmap returned through imageResultLauncher. It is shown in imageView but never enters the
     * filter chain, which always starts from a copy of originalBitmap.
     */
    public Bitmap loadedBitmap;
    /**
     * Mutable copy of the effect result, made at the end of applyFilter before the chain replaces
     * filteredBitmap. onDestroy recycles it.
     */
    public Bitmap resultBitmap;
    public ImageButton resetButton;
    public ProgressDialog progressDialog;
    public String imagePath;
    public SeekBar opacitySeekBar;
    public ImageButton[] shapeButtons;
    public SeekBar blurSeekBar;
    /**
     * Image sticker currently in edit mode. setCurrentEdit, onEdit and onRotate all switch edit
     * mode off on the previous sticker before setting this field, so only one image sticker at a
     * time shows its frame through these paths.
     */
    public StickerView1 currentImageSticker;
    /**
     * Typeface of the selected text. applyFonts sets it, addTextSticker starts it at BELL.TTF, and
     * apply_format passes it again when bold is toggled, so the face is kept while only the style
     * changes.
     */
    public Typeface currentFont;
    public SeekBar warmthSeekBar;
    public DialogView_Window dialogView;
    public SeekBar effectSeekBar;
    public SeekBar textSeekBar;
    /**
     * Set to this in onCreate. Every GPUImage built by the filter methods takes it as its Context.
     */
    public EffectAct currentActivity;
    /**
     * Shadow colour last read from the text sticker. The shadow bar passes it back together with
     * the new alpha, so moving the bar changes only the alpha and never the hue.
     */
    public int shadowColor;
    public Dialog dialog;
    public TextView priceTag;
    public TextView underlineLabel;
    public TextView boldLabel;
    public TextView sizeLabel;
    /**
     * Rewarded ad that is ready to show, or null. The load callback in loadRewardAd1 stores the ad
     * or clears the field on failure, and dismissing a shown ad clears it again so the same ad
     * object is not shown twice.
     */
    private RewardedAd mRewardedAd;
    /**
     * Launcher for an activity that returns a directory path under the "Image" extra. Its callback
     * reloads temp_img.png from that directory.
     */
    public ActivityResultLauncher<Intent> imageResultLauncher;
    /**
     * Image stickers currently on rLayout_root, kept in the order that onTop maintains. Its size
     * caps image stickers at five, alongside stickerCount.
     */
    private ArrayList<View> mViews;
    /**
     * Text stickers added by addTextSticker, reordered by each sticker's onTop callback.
     */
    private ArrayList<View> mViews1;
    public TextView shadowLabel;
    public TextView opacityLabel;
    public TextView blurLabel;
    public TextView textLabel;
    public TextView saveLabel;
    public ImageButton effectTwoButton;
    public ImageButton shadowButton;
    public RelativeLayout changeColorLayout;
    public ImageButton opacityButton;
    public ImageButton blurButton;
    public ImageButton textButton;
    public HorizontalScrollView changeColorScroll;
    public ImageButton effectsButton;
    public ImageButton saveButton;
    public RelativeLayout effectsDialogLayout;
    /**
     * Number of image stickers on screen. addStickerView raises it and onDeleteClick lowers it in
     * the same steps that change mViews, so the two move together. shapeClickListener refuses a
     * new sticker once the count reaches 5.
     */
    public int stickerCount = 0;
    public int shapeCount = 20;
    /**
     * Empty until the watermark is removed, then "removed". getScreenShot and saveImage compare
     * against that exact string to decide whether hintText and bottomBar are shown.
     */
    public String adRemovalState = "";
    public String shapePrefix = "st";
    /**
     * Effect chosen last in applyFilter: 0 for none, and 1 to 14 or 16 to 20 for the effects.
     * applyFilter never stores 15. The reset button and AsyncExpo both rebuild the matching filter
     * from this value.
     */
    public int effectIndex = 0;
    /**
     * True once applyFilter has baked the effect into filteredBitmap. In that case AsyncExpo
     * copies the result rather than applying the effect a second time. Every adjust bar except
     * vignetteSeekBar sets it back to false when touched, because its release starts again from a
     * plain copy of originalBitmap.
     */
    public boolean filterApplied = false;
    public int textSize = 10;
    /**
     * Starting colour shown by both colour picker dialogs.
     */
    private int currentBackgroundColor = -1;
    /**
     * Bold toggle used by apply_format. It belongs to the activity, not to a sticker, so its value
     * carries over when a different text sticker is selected.
     */
    public boolean bold = false;
    /**
     * Style that applyFonts uses with a new typeface: Typeface.BOLD after bold has been switched
     * on and Typeface.NORMAL after it has been switched off.
     */
    public int fontStyle = 0;
    public int animNumber = 0;
    public boolean underlineEnabled = false;

    // Adds the tapped sticker to the image, at most five at a time
    public View.OnClickListener shapeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The tag is the Integer that createShapesLayout stored with setTag. Turning it into a
            // String and parsing it back gives the same index.
            EffectAct.this.tagIndex = Integer.parseInt(String.valueOf(v.getTag()));
            EffectAct.this.tagIndex++;
            // This count check is what shows the toast. addStickerView checks mViews.size()
            // against the same limit of five on its own.
            if (EffectAct.this.stickerCount < 5) {
                // Click listeners already run on the UI thread, and there runOnUiThread runs its
                // Runnable at once. The sticker therefore exists before the button highlight below
                // changes.
                EffectAct.this.runOnUiThread(new Runnable() {
                    public void run() {
                        EffectAct.addStickerViewAt(EffectAct.this, EffectAct.this.tagIndex);
                    }
                });
                freeMemory();
                // Only one sticker button is highlighted at a time: the previous button loses its
                // background before the tapped one gets transparent_bg.
                ImageButton imageButton = selectedStickerButton;
                if (imageButton != null) {
                    imageButton.setBackgroundResource(0);
                }

                selectedStickerButton = (ImageButton) v;
                selectedStickerButton.setBackgroundResource(R.drawable.transparent_bg);
            } else {
                Toast.makeText(getApplicationContext(), "Please remove some stickers in order to add more new stickers. Thank you!!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    static {
        // The photofilters Filter used by every effect processes bitmaps in native code. Its
        // library is loaded once, when the class is initialised, so it is in place before any
        // processFilter call.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * registerForActivityResult must be called before the activity reaches STARTED. Calling it in
     * the constructor meets that for every instance.
     */
    public EffectAct() {
        imageResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback <ActivityResult>() {
            public void onActivityResult(ActivityResult result) {
                // Cancelled or failed results leave the current image untouched.
                if (result.getResultCode() == RESULT_OK) {
                    // The extra holds a directory, not a file. The file read below uses the same
                    // temp_img.png name that saveToInternalStorage writes into its directory.
                    String imagePath = result.getData().getExtras().getString("Image");
                    try {
                        File f = new File(imagePath, "temp_img.png");
                        // The decoded picture only replaces what imageView shows. originalBitmap
                        // is left as it was, so every later effect or adjustment still starts from
                        // the image loaded in onCreate.
                        loadedBitmap = BitmapFactory.decodeStream(new FileInputStream(f));
                        imageView.setImageBitmap(loadedBitmap);
                        // These are the sizes computed in onCreate, not the new bitmap's own
                        // sizes, so the root and the image view keep the first image's box.
                        rLayout_root.getLayoutParams().width = imageWidth;
                        rLayout_root.getLayoutParams().height = imageHeight;
                        imageView.getLayoutParams().width = imageWidth;
                        imageView.getLayoutParams().height = imageHeight;
                    } catch (FileNotFoundException e) {
                        // A missing file only prints a stack trace, and the view keeps its current
                        // picture.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds an image sticker from the drawable numbered tagIndex, wires its callbacks to the
     * editor panels and adds it over the whole of rLayout_root. Once mViews already holds five
     * stickers, it only shows a toast.
     */
    private void addStickerView(int tagIndex) {
        if (this.mViews.size() < 5) {
            final StickerView1 sticker = new StickerView1(getApplicationContext());
            // Resolves the drawable by the name that EditorHelpers.numberedName builds from the
            // prefix and tagIndex. The same id supplies both the decoded bitmap and the image
            // resource.
            this.stickerResId = getResources().getIdentifier(EditorHelpers.numberedName("st_", tagIndex), "drawable", getPackageName());
            sticker.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), this.stickerResId));
            sticker.setImageResource(this.stickerResId);
            sticker.setOperationListener(new StickerView1.OperationListener() {
                public void onNext(StickerView1 sticker) {
                }
                // Removes the sticker from mViews and rLayout_root and lowers stickerCount in the
                // same step. This frees one place below the limit of five.
                public void onDeleteClick() {
                    EffectAct.getViews(EffectAct.this).remove(sticker);
                    EffectAct.rLayout_root.removeView(sticker);
                    EffectAct.this.stickerCount--;
                }
                // Selecting a sticker switches the screen to sticker mode. The sticker scroll is
                // shown, the other panels and the text controls are hidden, the Stickers button
                // and label are tinted, and edit mode moves from the previous sticker to this one.
                public void onEdit(StickerView1 sticker) {
                    EffectAct.this.stickerScroll.setVisibility(View.VISIBLE);
                    StickerView1 stickerView1 = EffectAct.this.currentImageSticker;
                    if (stickerView1 != null) {
                        stickerView1.setInEdit(false);
                    }
                    changeButtonColors();
                    hideTextLayouts();
                    changeTextColor();
                    adjustScroll.setVisibility(View.INVISIBLE);
                    effectPanel.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, EffectAct.this.stickersButton);
                    EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, EffectAct.this.stickersLabel);
                    StickerTextView stickerTextView = EffectAct.stickerTextView;
                    if (stickerTextView != null) {
                        stickerTextView.setControlItemsHidden(true);
                    }
                    // The text panel only plays its hide animation when it was visible, so a panel
                    // that is already hidden does not animate out again.
                    if (EffectAct.this.textEditLayout.getVisibility() == View.VISIBLE) {
                        EffectAct.this.textEditLayout.setVisibility(View.INVISIBLE);
                        EffectAct.this.textEditLayout.startAnimation(EffectAct.this.hideAnimation);
                    }
                    EffectAct.this.effectsScroll.setVisibility(View.INVISIBLE);
                    EffectAct.this.currentImageSticker = sticker;
                    sticker.setInEdit(true);
                }
                // Moves the sticker to the end of mViews. For example, raising a in [a, b, c]
                // gives [b, c, a], and a sticker that is already last stays where it is. Only the
                // list changes here; bringing the view to the front is left to onRotate.
                public void onTop(StickerView1 sticker) {
                    int position = EffectAct.getViews(EffectAct.this).indexOf(sticker);
                    if (position != EffectAct.getViews(EffectAct.this).size() - 1) {
                        StickerView1 sv = (StickerView1) EffectAct.getViews(EffectAct.this).remove(position);
                        EffectAct.getViews(EffectAct.this).add(EffectAct.getViews(EffectAct.this).size(), sv);
                    }
                }
                // currentImageSticker is not null here, because every sticker passes through
                // setCurrentEdit when it is added and the field is never cleared. bringToFront
                // then draws the rotated sticker above its siblings.
                public void onRotate(StickerView1 sticker) {
                    EffectAct.this.currentImageSticker.setInEdit(false);
                    EffectAct.this.currentImageSticker = sticker;
                    sticker.setInEdit(true);
                    EffectAct.this.currentImageSticker.bringToFront();
                }
            });

            // Each sticker fills and centres on the root.
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // With fewer than five stickers, the count, the view and the list entry are all added
            // together, which keeps stickerCount equal to mViews.size().
            if (this.mViews.size() < 5) {
                this.stickerCount++;
                rLayout_root.addView(sticker, lp);
                this.mViews.add(sticker);
            } else {
                Toast.makeText(getApplicationContext(), "Please remove some stickers in order to add more new stickers. Thank you!!", Toast.LENGTH_SHORT).show();
            }
            // The new sticker takes edit mode, and the current text sticker hides its controls.
            setCurrentEdit(sticker);
            return;
        }
        Toast.makeText(getApplicationContext(), "Please remove some stickers in order to add more new stickers. Thank you!!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only plays hideAnimation on a view that is visible. It does not change the view's
     * visibility, so callers have to hide the view themselves.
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
     * Writes the bitmap as temp_img.png in the app-private directory that getDir("Blurfoto")
     * returns, creating the directory if needed. It returns the directory's path rather than the
     * file's path, because readers join that path with temp_img.png themselves. PNG is lossless,
     * so the quality value 100 has no effect.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("Blurfoto", Context.MODE_PRIVATE);
        File mypath = new File(directory, "temp_img.png");
        // fos starts as null so the finally block can tell whether the stream was opened. A failed
        // open or compress only prints a stack trace, and the directory path is returned anyway.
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
        return directory.getAbsolutePath();
    }

    /**
     * Keeps a single selection. The text sticker hides its controls and the previous image sticker
     * leaves edit mode before currentSticker takes over.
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
     * Text counterpart of setCurrentEdit. The old text sticker and the image sticker are
     * deselected, then sticker1 becomes the static stickerTextView with its controls shown.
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
     * Redraws src through a ColorMatrix saturation filter into a new ARGB_8888 bitmap of the same
     * size, leaving src unchanged. A factor of 0 gives greyscale, 1 keeps the colours as they are,
     * and values above 1, such as 2.0, push colours further from grey.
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

    /**
     * Requests one native ad using the unit id in R.string.backpress_nativead and, when it
     * arrives, shows it in fl_adplaceholder1. A failed load is ignored, and the placeholder keeps
     * whatever it already shows.
     */
    public void AdmobNativeAddLoad() {
        new AdLoader.Builder(this, getResources().getString(R.string.backpress_nativead)).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                // Only one native ad is held at a time: the old ad is destroyed before the new one
                // replaces it.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder1);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                // The ad view is attached only when the placeholder exists in this layout.
                // removeAllViews drops any earlier ad view first, so ads never stack up.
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

    /**
     * Brings the text tool buttons in line with the selected text sticker. All three alignment
     * buttons are greyed and the one matching the sticker's stored value is then tinted. The
     * underline button, bold button, size bar and shadow bar are also set from the sticker's
     * state.
     */
    public void AlignmentsSetOriginal() {
        EditorHelpers.tintButton(this, R.color.unsel_col, rightAlignButton);
        EditorHelpers.tintButton(this, R.color.unsel_col, centerAlignButton);
        EditorHelpers.tintButton(this, R.color.unsel_col, leftAlignButton);

        // With no text sticker the value is 0, which is the case that leaves all three buttons
        // grey.
        int allign = stickerTextView != null ? stickerTextView.getAllignmentIntValue() : 0;

        System.out.println("getting align val" + allign);

        // These values match what the alignment buttons store: 1 is right, 2 is centre and 3 is
        // left. Any other value greys all three buttons again.
        switch (allign) {
            case 0:
                break;
            case 1:
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, EffectAct.this.rightAlignButton);
                break;
            case 2:
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, EffectAct.this.centerAlignButton);
                break;
            case 3:
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, EffectAct.this.leftAlignButton);
                break;
            default:
                EditorHelpers.tintButton(this, R.color.unsel_col, rightAlignButton);
                EditorHelpers.tintButton(this, R.color.unsel_col, centerAlignButton);
                EditorHelpers.tintButton(this, R.color.unsel_col, leftAlignButton);
        }

        if (stickerTextView != null) {
            currentFont = stickerTextView.getTypefaceFonts();

            int underlineCode = stickerTextView.getUnderlineFind();
            // A stored underline value of 0 shows the button as selected; any other value shows it
            // as unselected.
            if (underlineCode == 0) {
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, EffectAct.this.underlineButton);
            } else {
                EditorHelpers.tintButton(EffectAct.this, R.color.unsel_col, EffectAct.this.underlineButton);
            }

            if (stickerTextView.getFonttype()) {
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, EffectAct.this.boldButton);
            } else {
                EditorHelpers.tintButton(EffectAct.this, R.color.unsel_col, EffectAct.this.boldButton);
            }

            // The cast drops the fraction, so a size of 24.7 sets progress 24. When the value
            // changes, setProgress also runs the size bar's listener, which writes that whole
            // number back as the text size.
            sizeSeekBar.setProgress((int) stickerTextView.getTextSize());

            // When the value changes, setProgress runs the shadow bar's listener, which reapplies
            // the sticker's own shadow colour with this width as its alpha.
            shadowColorSeekBar.setProgress(stickerTextView.getShadowWidth());
        }
    }

    /**
     * Asks whether to watch a rewarded ad; both buttons close the dialog whatever the outcome.
     */
    // The forms in which the listeners above call into this activity.
    static void addStickerViewAt(EffectAct effectAct, int tagIndex) { effectAct.addStickerView(tagIndex); }
    static ArrayList<View> getViews(EffectAct effectAct) { return effectAct.mViews; }
    static ArrayList<View> getSecondaryViews(EffectAct effectAct) { return effectAct.mViews1; }
    static RewardedAd getRewardedAd(EffectAct effectAct) { return effectAct.mRewardedAd; }
    static void loadRewardedVideo(EffectAct effectAct) { effectAct.loadRewardedVideoAd(); }
    static Bitmap applySaturation(EffectAct effectAct, Bitmap src, float settingSat) { return effectAct.updateSat(src, settingSat); }

    /**
     * Builds a new Dialog on each call and keeps it in dialog, which both button listeners cancel.
     * The dialog is shown only while the activity is not finishing.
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
                // An ad is shown only when a network is connected, an ad has loaded and this app's
                // task is in front. When no ad has loaded, the user gets a toast and a new load is
                // requested for the next tap.
                if (isConnectingToInternet()) {
                    if (EffectAct.getRewardedAd(EffectAct.this) != null) {
                        if (!isApplicationSentToBackground(EffectAct.this)) {
                            showRewardAd1();
                        }
                    } else {
                        // A duration of 0 is Toast.LENGTH_SHORT.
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
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Static copies of the scaled image size, set in onCreate, so other classes can read them
     * without an instance.
     */
    public static int finalWidth, finalHeight;

    /**
     * originalBitmap is the scaled source, and only copies of it are filtered here. workingBitmap
     * is the copy the reset button starts from, previewBitmap the copy the loadtemp methods
     * replace, filterSourceBitmap the copy handed to a photofilters Filter, and filteredBitmap2
     * the result shown in imageView.
     */
    public Bitmap originalBitmap, workingBitmap, filterSourceBitmap, previewBitmap, filteredBitmap2;

    public LinearLayout alignmentLayout, colorEffectLayout, textEditLayout;

    public ImageButton rightAlignButton, leftAlignButton,
            centerAlignButton, boldButton, underlineButton, noEffectButton, fontButton, alignButton, changeColorButton, watermarkRemovalButton;
    public CircleButton selectedColorButton, colorButton1;

    /**
     * Loaded once in onCreate and shared by every panel that slides up or slides down.
     */
    public Animation slideUpAnim, hideAnimation;
    public HorizontalScrollView stickerScroll, effectsScroll, fontScroll, colorScroll;


    public TextView editTitle;

    /**
     * Display size in pixels. It is the bound passed to resizeImageToNewSize, with 160 dp taken
     * off the height.
     */
    public int screenWidth, screenHeight;
    /**
     * Scaled image size. rLayout_root and imageView are fixed to it in onCreate and again in the
     * result launcher.
     */
    public int imageWidth, imageHeight;
    public int shapesCount = 20;
    public String watermarkStatus = "";
    public String shapeType = "st";

    public int shadowProgress = 0;

    /**
     * The underline button's own toggle: false means the next tap adds the underline, and true
     * means the next tap removes it.
     */
    public boolean underlineApplied = false;
    /**
     * Last size set from the size bar. onStopTrackingTouch writes it back to the bar.
     */
    public int textSizeProgress = 10;
    public int selectedEffect = 0;

    public HorizontalScrollView adjustScroll;

    public SeekBar shadowColorSeekBar, sizeSeekBar;

    public ImageButton colorButton2, colorButton3, colorButton4, colorButton5, colorButton6, colorButton7, colorButton8;
    public ImageButton brightnessButton;

    /**
     * Raw "removeWatermark" extra. Only the exact value "yes" sets adRemovalState during start-up.
     */
    public String watermarkFlag;
    public TextView brightnessLabel, colorLabel2, colorLabel3, colorLabel4, colorLabel5, colorLabel6, colorLabel7, colorLabel8;
    public RelativeLayout colorLayout, exitLayout;



    /**
     * Sets up the whole editor in one pass: ads, animations, view lookups, the source image, and
     * then every listener. Lookups have to come before the code that uses them, which is why
     * initAdjustSeekBars runs last. If the image cannot be read, or is smaller than 10 px on a
     * side, the activity finishes and returns before any listener is attached.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // The native ad is requested only when a network is connected. The rewarded ad load on the
        // next line is requested either way.
        if (isConnectingToInternet()) {
            AdmobNativeAddLoad();
        }
        loadRewardAd1();
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        loadRewardedVideoAd();
        // freeMemory only asks the runtime to finalise and collect; it does not free anything
        // itself.
        freeMemory();

        resetButton = findViewById(R.id.reset_img);
        resetLabel = findViewById(R.id.reset_img_text);

        dialogView = new DialogView_Window(this);
        colorEffectLayout = findViewById(R.id.linear_colorEffect);

        adjustScroll = findViewById(R.id.horizontal_root);

        effectPanel = findViewById(R.id.resetLayout);

        exitLayout = findViewById(R.id.exit_layout);
        adjustButton = findViewById(R.id.adjust);
        adjustLabel = findViewById(R.id.adjust_text);
        effectsDialogLayout = findViewById(R.id.rel_effectsDailog);

        // Read here, but acted on near the end of onCreate, after hintText and bottomBar have been
        // found.
        watermarkFlag = getIntent().getStringExtra("removeWatermark");

        stickerScroll = findViewById(R.id.sticker_color);

        editTitle = findViewById(R.id.effects_headertext);
        bottomBar = findViewById(R.id.rLayout_removeWaterMark);
        hintText = findViewById(R.id.water);

        rLayout_root = findViewById(R.id.rLayout_root);
        watermarkRemovalButton = findViewById(R.id.waterMark_removal);

        noEffectButton = findViewById(R.id.noeffect);
        noEffectButton.setBackgroundResource(R.drawable.select_rect);
        textEditLayout = findViewById(R.id.linear_modifytextButton);

        // Both lists must exist before any sticker can be added or counted.
        mViews = new ArrayList<View>();
        mViews1 = new ArrayList<View>();

        // createFromAsset throws when the file is missing, so this asset name has to match the
        // file in assets/fonts exactly.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Always In My Heart.ttf");
        hintText.setTypeface(typeface);
        hintText.setShadowLayer(1.3F, 2f, 2f, Color.parseColor("#fdab52"));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // density turns dp into pixels below. For example, 160 dp at density 3.0 is 480 px.
        density = getResources().getDisplayMetrics().density;
        imageView = findViewById(R.id.gl_Image);

        // The extra is a directory path, and the image is the temp_img.png file inside it.
        String originalFilePath = getIntent().getStringExtra("imageToShare-uri");

        try {
            File f = new File(originalFilePath, "temp_img.png");
            originalBitmap = BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // A missing or undecodable file leaves originalBitmap null. The activity closes before any
        // field below is set, so nothing later runs against a null image.
        if (originalBitmap == null) {
            Toast.makeText(this, "Image is Empty. Please Select another Image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Images under 10 px on either side are rejected too, for example a 1 x 500 strip.
        if (originalBitmap.getWidth() < 10 || originalBitmap.getHeight() < 10) {
            Toast.makeText(this, "Image is Empty. Please Select another Image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Fits the image inside the screen width and the screen height less 160 dp. A 1080 x 2340
        // screen at density 3 leaves 1080 x 1860, and a 4000 x 3000 photo scaled by min(0.27,
        // 0.62) becomes 1080 x 810.
        originalBitmap = resizeImageToNewSize(originalBitmap, screenWidth, screenHeight - (int) (160 * density));
        // Mutable copies, so later changes to previewBitmap and workingBitmap never touch
        // originalBitmap.
        previewBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

        workingBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
        imageWidth = workingBitmap.getWidth();
        imageHeight = workingBitmap.getHeight();
        // The static sizes and the layout params all use the scaled size, so stickers are laid out
        // over the image area and nothing more.
        finalHeight = imageHeight;
        finalWidth = imageWidth;

        rLayout_root.getLayoutParams().width = imageWidth;
        rLayout_root.getLayoutParams().height = imageHeight;

        imageView.getLayoutParams().width = imageWidth;
        imageView.getLayoutParams().height = imageHeight;

        // imageView starts with workingBitmap, an unchanged copy of the scaled original.
        imageView.setImageBitmap(workingBitmap);

        // A HorizontalScrollView takes only one direct child, and createShapesLayout adds
        // colorEffectLayout to it, so the scroll is emptied first.
        stickerScroll.removeAllViews();
        // Builds twenty sticker buttons from drawables named with the "st" prefix.
        createShapesLayout(shapeType, shapesCount);

        ImageButton smarty = findViewById(R.id.smarty);
        smarty.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The store is opened only while this app is in front and a network is connected.
                // It tries a market: URI first and falls back to the store's web page when no app
                // handles that URI.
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
        effectsScroll = findViewById(R.id.effectsscroll);

        stickersButton = findViewById(R.id.stickers);
        applyButton = findViewById(R.id.save_image);
        effectButton = findViewById(R.id.effect);
        addTextButton = findViewById(R.id.addText);

        // Tapping the bare image clears every selection. The text sticker hides its controls and
        // tool panels, the image sticker leaves edit mode, and the matching bottom buttons go back
        // to the text_shadow_white tint.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerTextView != null) {
                    stickerTextView.setControlItemsHidden(true);
                    hideTextLayouts();
                    changeTextColor();
                    textEditLayout.setVisibility(View.INVISIBLE);
                    // revert color change
                    EditorHelpers.tintButton(EffectAct.this, R.color.text_shadow_white, addTextButton);
                    EditorHelpers.tintLabel(EffectAct.this, R.color.text_shadow_white, addTextLabel);
                }
                editTitle.setText("Edit");
                if (currentImageSticker != null) {
                    currentImageSticker.setInEdit(false);
                    stickerScroll.setVisibility(View.INVISIBLE);
                    // revert color change
                    EditorHelpers.tintLabel(EffectAct.this, R.color.text_shadow_white, stickersLabel);
                    EditorHelpers.tintButton(EffectAct.this, R.color.text_shadow_white, stickersButton);
                }
            }
        });

        // Puts the main adjust bars back to their starting values and redraws the image as the
        // original plus the current effect. setProgress only calls onProgressChanged, which does
        // nothing for these bars, so no AsyncTask chain starts. Sharpness and vignette keep their
        // values.
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // These match the defaults that initAdjustSeekBars sets: brightness 25 of 50,
                // contrast 50 of 100 and saturation 256 of 512.
                brightnessSeekBar.setProgress(25);
                contrastSeekBar.setProgress(50);
                saturationSeekBar.setProgress(256);
                smoothnessSeekBar.setProgress(0);
                whiteBalanceSeekBar.setProgress(0);
                hueSeekBar.setProgress(0);
                exposureSeekBar.setProgress(0);
                // Starts from a fresh mutable copy, so no earlier adjustment survives the reset.
                workingBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                System.out.println("####################@@@###" + effectIndex);
                // effectIndex picks which effect is applied again to the fresh copy. Case 0 and
                // any value without a case of its own fall through to an unfiltered copy.
                switch (effectIndex) {
                    case 0:
                        // No effect: the displayed bitmap is simply the copy.
                        filteredBitmap2 = workingBitmap.copy(workingBitmap.getConfig(), true);
                        break;
                    case 1:
                        // Each effect case copies workingBitmap into filterSourceBitmap before
                        // running its Filter, so the Filter works on the copy and workingBitmap
                        // stays plain.
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        Filter myFilter2 = new Filter();
                        myFilter2.addSubFilter(new SaturationSubfilter(2.3f));
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 2:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        EditorHelpers.addColorOverlay(100, .7f, 0f, 1f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 3:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        EditorHelpers.addColorOverlay(100, .2f, .2f, 0f, myFilter2);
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
                        EditorHelpers.addColorOverlay(100, 0f, .4f, 1f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 7:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        EditorHelpers.addColorOverlay(100, .5f, .5f, .5f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 8:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        EditorHelpers.addColorOverlay(100, .1f, 1f, .8f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 9:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        EditorHelpers.addColorOverlay(100, .3f, .5f, 0f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 10:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        EditorHelpers.addColorOverlay(100, .8f, 0f, .5f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 11:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        EditorHelpers.addColorOverlay(100, 1f, .5f, 0f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 12:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        EditorHelpers.addColorOverlay(100, .0f, .0f, 1f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 13:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        // Effect 13 uses the same overlay values as effect 11.
                        EditorHelpers.addColorOverlay(100, 1f, .5f, 0f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 14:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        EditorHelpers.addColorOverlay(100, .3f, 0f, .8f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 16:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();

                        // A tone curve through (0,0), (100,159) and (255,255), applied to all RGB
                        // channels with no curve for a single channel. Input level 100 becomes
                        // 159, which lifts the mid-tones while black and white stay fixed.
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
                        EditorHelpers.addColorOverlay(100, .8f, 0f, 0f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 18:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();
                        EditorHelpers.addColorOverlay(100, 0f, .6f, 0f, myFilter2);
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    case 19:
                        filterSourceBitmap = workingBitmap.copy(workingBitmap.getConfig(), true);
                        myFilter2 = new Filter();

                        // Same curve shape as effect 16, but level 100 maps to 200, which gives a
                        // stronger lift.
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
                        // Saturation factor 4.3, close to twice the 2.3 of effect 1.
                        myFilter2.addSubFilter(new SaturationSubfilter(4.3f));
                        filteredBitmap2 = myFilter2.processFilter(filterSourceBitmap);
                        break;
                    default:
                        filteredBitmap2 = workingBitmap.copy(workingBitmap.getConfig(), true);
                        break;
                }


                // The result goes straight to imageView. filteredBitmap and the AsyncTask chain
                // are not used.
                imageView.setImageBitmap(filteredBitmap2);
                // The reset button and its label flash in sel_color and return to white 400 ms
                // later, on the UI thread.
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, resetButton);
                resetLabel.setTextColor(getResources().getColor(R.color.sel_color));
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
                // Every bottom-bar handler begins the same way: all bottom buttons turn white and
                // the text tool highlights and panels are cleared, so only the panel chosen below
                // can end up shown.
                changeButtonColors();
                changeTextColor();
                hideTextLayouts();
                resetAdjustLabels();
                resetAdjustButtons();
                if (stickerTextView != null) {
                    stickerTextView.setControlItemsHidden(true);
                }
                effectsScroll.setVisibility(View.INVISIBLE);
                adjustScroll.setVisibility(View.INVISIBLE);
                effectPanel.setVisibility(View.INVISIBLE);
                colorLayout.setVisibility(View.INVISIBLE);
                textEditLayout.setVisibility(View.INVISIBLE);
                // Toggles on the scroll's own visibility. From INVISIBLE it slides up and the
                // title reads "Stickers"; otherwise it slides down and the title goes back to
                // "Edit".
                if (stickerScroll.getVisibility() == View.INVISIBLE) {
                    EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, stickersButton);
                    EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, stickersLabel);
                    stickerScroll.setVisibility(View.VISIBLE);
                    stickerScroll.startAnimation(slideUpAnim);
                    editTitle.setText("Stickers");
                } else {
                    editTitle.setText("Edit");
                    stickersButton.setColorFilter(Color.WHITE);
                    stickersLabel.setTextColor(Color.WHITE);
                    stickerScroll.setVisibility(View.INVISIBLE);
                    stickerScroll.startAnimation(hideAnimation);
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
                effectsScroll.setVisibility(View.INVISIBLE);
                textEditLayout.setVisibility(View.INVISIBLE);
                stickerScroll.setVisibility(View.INVISIBLE);
                // Closing also hides the colour bar and clears the adjust tints. Opening shows the
                // adjust scroll together with the reset panel.
                if (adjustScroll.getVisibility() == View.VISIBLE) {
                    adjustScroll.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    effectPanel.setVisibility(View.INVISIBLE);
                    adjustScroll.startAnimation(hideAnimation);
                    editTitle.setText("Edit");
                    resetAdjustLabels();
                    resetAdjustButtons();
                } else {
                    editTitle.setText("Adjust");
                    adjustScroll.setVisibility(View.VISIBLE);
                    effectPanel.setVisibility(View.VISIBLE);
                    adjustScroll.startAnimation(slideUpAnim);
                    EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, adjustButton);
                    EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, adjustLabel);
                }
            }
        });


        applyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button stays disabled until onResume turns it back on, so a second tap
                // during a save cannot start another one.
                applyButton.setClickable(false);
                // The progress dialog stays up until saveImage dismisses it on the UI thread.
                progressDialog = ProgressDialog.show(EffectAct.this, "Please Wait", "Image is saving");

                resetAdjustLabels();
                resetAdjustButtons();

                stickerScroll.setVisibility(View.INVISIBLE);
                effectsScroll.setVisibility(View.INVISIBLE);
                adjustScroll.setVisibility(View.INVISIBLE);
                effectPanel.setVisibility(View.INVISIBLE);
                colorLayout.setVisibility(View.INVISIBLE);
                textEditLayout.setVisibility(View.INVISIBLE);

                changeButtonColors();
                changeTextColor();
                hideTextLayouts();
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, applyButton);
                EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, applyLabel);

                // Sticker frames and text controls are hidden before the capture so they do not
                // appear in the saved picture.
                if (currentImageSticker != null) {
                    currentImageSticker.setInEdit(false);
                }
                if (stickerTextView != null) {
                    stickerTextView.setControlItemsHidden(true);
                }

                // The capture draws views, so it is taken here on the UI thread. Only the file
                // write moves to the worker thread.
                final Bitmap screenShot = getScreenShot();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Writes the capture and sets savedImageUri on the worker thread.
                        // saveImage reads the Uri only after runOnUiThread hands control back.
                        saveBitmap(screenShot);
                        freeMemory();
                        deleteCache(EffectAct.this);
                        Runtime.getRuntime().runFinalization();
                        Runtime.getRuntime().gc();
                        // Posting back to the UI thread lets saveImage change views and dismiss
                        // the progress dialog.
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
                stickerScroll.setVisibility(View.INVISIBLE);
                adjustScroll.setVisibility(View.INVISIBLE);
                effectPanel.setVisibility(View.INVISIBLE);
                colorLayout.setVisibility(View.INVISIBLE);
                effectsScroll.setVisibility(View.INVISIBLE);

                changeButtonColors();
                changeTextColor();
                hideTextLayouts();
                resetAdjustLabels();
                resetAdjustButtons();
                if (currentImageSticker != null) {
                    currentImageSticker.setInEdit(false);
                }

                // Opening the text panel always adds a new text sticker, so each open adds one
                // more. Closing the panel only hides it.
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
                    EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, addTextLabel);
                    editTitle.setText("Text");
                    EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, addTextButton);
                }
            }
        });


        /**
         * Effects Section
         */
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeButtonColors();
                changeTextColor();
                hideTextLayouts();
                resetAdjustLabels();
                resetAdjustButtons();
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
                stickerScroll.setVisibility(View.INVISIBLE);
                // Same toggle as the sticker panel, applied to the effects scroll and the
                // "Effects" title.
                if (effectsScroll.getVisibility() == View.INVISIBLE) {
                    EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, effectLabel);
                    EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, effectButton);
                    effectsScroll.setVisibility(View.VISIBLE);
                    effectsScroll.startAnimation(slideUpAnim);
                    editTitle.setText("Effects");
                } else {
                    effectLabel.setTextColor(Color.WHITE);
                    editTitle.setText("Edit");
                    effectButton.setColorFilter(Color.WHITE);
                    effectsScroll.setVisibility(View.INVISIBLE);
                    effectsScroll.startAnimation(hideAnimation);
                }
            }
        });


        // The watermark button only offers the rewarded ad. The watermark itself is removed in the
        // reward callback of showRewardAd1.
        watermarkRemovalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogBoxClass_RewardedVido();
            }
        });

        // Stores this instance in the static My_Application.img_effect field.
        My_Application.img_effect = this;

        textEditLayout = findViewById(R.id.linear_modifytextButton);
        alignButton = findViewById(R.id.font_alligment);
        changeColorButton = findViewById(R.id.changeColor);
        fontButton = findViewById(R.id.font_changing);
        sizeToolButton = findViewById(R.id.seek_opacityId);
        shadowToolButton = findViewById(R.id.shadow_btnID);
        alignLabel = findViewById(R.id.text1);
        colorLabel = findViewById(R.id.text2);
        fontLabel = findViewById(R.id.text3);
        sizeToolLabel = findViewById(R.id.text4);
        shadowToolLabel = findViewById(R.id.text5);

        shadowColorScroll = findViewById(R.id.shadow_color_test);
        fontScroll = findViewById(R.id.font_test);
        alignmentLayout = findViewById(R.id.format_allignment);
        colorScroll = findViewById(R.id.color_test);

        sizeBarLayout = findViewById(R.id.relative_seekbar);
        shadowBarLayout = findViewById(R.id.relative_seekbar1);

        sizeSeekBar = findViewById(R.id.textOpacoty_seek);
        shadowColorSeekBar = findViewById(R.id.seek_shadowColor);

        // Shows the shadow colour scroll together with the shadow width bar. A tap while the
        // scroll is showing closes all text panels instead.
        shadowToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // lastShadowChoice and lastFontChoice stay null until a colour has been picked.
                // Their highlight backgrounds are cleared whenever the shadow panel is toggled.
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }
                // Both branches hide every text panel and clear the tool tints first; only the
                // opening branch then tints this tool and slides its panels up.
                if (shadowColorScroll.getVisibility() == View.VISIBLE) {

                    hideTextLayouts();
                    changeTextColor();
                } else {
                    hideTextLayouts();
                    changeTextColor();
                    EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, shadowToolButton);
                    EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, shadowToolLabel);
                    shadowBarLayout.setVisibility(View.VISIBLE);
                    shadowBarLayout.startAnimation(slideUpAnim);

                    shadowColorScroll.setVisibility(View.VISIBLE);
                    shadowColorScroll.startAnimation(slideUpAnim);
                }
            }
        });


        // Same toggle pattern for the font scroll: clear all text panels, then, if the scroll was
        // hidden, tint this tool and slide the scroll up.
        fontButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (fontScroll.getVisibility() == View.VISIBLE) {

                    hideTextLayouts();
                    changeTextColor();
                } else {
                    hideTextLayouts();
                    changeTextColor();
                    EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, fontButton);
                    EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, fontLabel);
                    fontScroll.setVisibility(View.VISIBLE);
                    fontScroll.startAnimation(slideUpAnim);
                }
            }
        });


        // Same toggle pattern for the alignment row.
        alignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alignmentLayout.getVisibility() == View.VISIBLE) {
                    hideTextLayouts();
                    changeTextColor();
                } else {
                    hideTextLayouts();
                    changeTextColor();
                    EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, alignButton);
                    EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, alignLabel);
                    alignmentLayout.setVisibility(View.VISIBLE);
                    alignmentLayout.startAnimation(slideUpAnim);
                }
            }
        });

        // Same toggle pattern for the text colour scroll.
        changeColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (colorScroll.getVisibility() == View.VISIBLE) {
                    hideTextLayouts();
                    changeTextColor();
                } else {
                    hideTextLayouts();
                    changeTextColor();
                    EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, changeColorButton);
                    EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, colorLabel);
                    colorScroll.setVisibility(View.VISIBLE);
                    colorScroll.startAnimation(slideUpAnim);
                }
            }
        });


        // Same toggle pattern for the size bar, with one extra check below.
        sizeToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sizeBarLayout.getVisibility() == View.VISIBLE) {
                    hideTextLayouts();
                    changeTextColor();
                } else {
                    hideTextLayouts();
                    changeTextColor();
                    EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, sizeToolButton);
                    EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, sizeToolLabel);
                    // The size bar is shown only when there is text to resize. The button is
                    // tinted before the toast either way.
                    if (stickerTextView == null) {
                        Toast.makeText(getApplicationContext(), "Please add Text", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        sizeBarLayout.setVisibility(View.VISIBLE);
                        sizeBarLayout.startAnimation(slideUpAnim);
                    }
                }
            }
        });


        // The track and thumb are tinted sel_color, matching the adjust bars.
        shadowColorSeekBar.getProgressDrawable()
                .setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);

        shadowColorSeekBar.getThumb()
                .setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);

        // Progress becomes the shadow alpha. The sticker's current shadow colour is read back, so
        // only the alpha changes. A colour picked later in applyShadowColor reuses this alpha.
        shadowColorSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar shadowSeekbar, int progress, boolean fromUser) {
                        if (stickerTextView == null) {
                            return;
                        }
                        shadowAlpha = progress;
                        System.out.println(progress);
                        shadowColor = stickerTextView.getShadowColor();
                        stickerTextView.setShadowColor(shadowColor, shadowAlpha);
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

        // Each progress step sets the text size directly, so progress 40 calls setTextSize(40).
        sizeSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar textOpacitySeekbar,
                                                  int progress, boolean fromUser) {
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
                        // Writes the last size back to the bar when the thumb is released. With no
                        // text sticker the bar is left where it was dropped.
                        seek.setProgress(textSizeProgress);
                    }
                });

        rightAlignButton = findViewById(R.id.right_align);
        leftAlignButton = findViewById(R.id.leftAlign);
        centerAlignButton = findViewById(R.id.center_align);
        boldButton = findViewById(R.id.bold);
        underlineButton = findViewById(R.id.underline);

        // Each alignment button needs a text sticker. It sets the gravity through apply_format,
        // highlights itself, clears the other two and stores the number that AlignmentsSetOriginal
        // reads back: 1 for right, 3 for left and 2 for centre.
        rightAlignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stickerTextView == null) return;
                apply_format(view);
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, rightAlignButton);
                leftAlignButton.setColorFilter(Color.TRANSPARENT);
                centerAlignButton.setColorFilter(Color.TRANSPARENT);
                stickerTextView.setAllignmentIntValue(1);

            }
        });

        leftAlignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stickerTextView == null) return;
                apply_format(view);

                rightAlignButton.setColorFilter(Color.TRANSPARENT);
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, leftAlignButton);
                centerAlignButton.setColorFilter(Color.TRANSPARENT);
                stickerTextView.setAllignmentIntValue(3);

            }
        });

        centerAlignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stickerTextView == null) return;
                apply_format(view);
                rightAlignButton.setColorFilter(Color.TRANSPARENT);
                leftAlignButton.setColorFilter(Color.TRANSPARENT);
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, centerAlignButton);
                stickerTextView.setAllignmentIntValue(2);
            }
        });


        // Bold has no toggle of its own here; apply_format flips it and checks for a text sticker
        // itself.
        boldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apply_format(view);
            }
        });

        underlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stickerTextView == null) {
                    return;
                }
                // The first tap adds the underline through apply_format and tints the button. The
                // next tap removes it and clears the tint. The flag belongs to this activity, not
                // to the sticker.
                if (!underlineApplied) {
                    apply_format(view);
                    EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, underlineButton);
                    underlineApplied = true;
                } else if (underlineApplied) {
                    stickerTextView.removeUnderline();
                    underlineButton.setColorFilter(Color.parseColor("#00ffffff"));
                    underlineApplied = false;
                }
            }
        });

        // Gives each font button its own typeface so the list previews each face.
        initFontButtons();


        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets Booleanclass.textstickercount to 0 before the screen closes.
                Booleanclass.textstickercount = 0;
                deleteCache(EffectAct.this);
                Runtime.getRuntime().runFinalization();
                Runtime.getRuntime().gc();
                freeMemory();
                // finish only schedules the close, so the exit panel can still be hidden after it.
                finish();
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });


        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Checked only after hintText and bottomBar have been found, because setResourses hides
        // them.
        if (watermarkFlag.equals("yes")) {
            adRemovalState = "removed";
            setResourses();
        }

        // The filter methods build each GPUImage from currentActivity.
        currentActivity = this;
        GPUImage gpuImage = new GPUImage(this);
        colorLayout = findViewById(R.id.set_layout);

        // The view ids do not follow the field names: contrastSeekBar is R.id.brightness_seekbar,
        // saturationSeekBar is all_seekbar and smoothnessSeekBar is Vig_seekbar.
        brightnessSeekBar = findViewById(R.id.seek1);
        contrastSeekBar = findViewById(R.id.brightness_seekbar);

        saturationSeekBar = findViewById(R.id.all_seekbar);
        smoothnessSeekBar = findViewById(R.id.Vig_seekbar);
        sharpnessSeekBar = findViewById(R.id.sharp_seekbar);
        hueSeekBar = findViewById(R.id.Hue_seekbar);
        whiteBalanceSeekBar = findViewById(R.id.White_seekbar);
        exposureSeekBar = findViewById(R.id.Expo_seekbar);
        vignetteSeekBar = findViewById(R.id.vignatte_seekbar);

        // Button to title: colorButton2 is Contrast, 3 Saturation, 4 Sharpness, 5 Toon, 6 Hue, 7
        // White Balance and 8 Exposure. colorLabel2 to colorLabel8 follow the same numbers.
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

        // These three bars start hidden. The other bars take their starting visibility from the
        // layout.
        whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
        exposureSeekBar.setVisibility(View.INVISIBLE);
        vignetteSeekBar.setVisibility(View.INVISIBLE);

        // Shows the brightness bar and colorLayout, or hides both when the bar was already
        // showing. The other adjust buttons lose their tint and the other bars are hidden, and the
        // other buttons below follow the same pattern.
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAdjustLabels();
                EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, brightnessLabel);
                editTitle.setText("Brightness");
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, brightnessButton);
                colorButton2.setColorFilter(Color.TRANSPARENT);
                colorButton6.setColorFilter(Color.TRANSPARENT);
                colorButton3.setColorFilter(Color.TRANSPARENT);
                colorButton4.setColorFilter(Color.TRANSPARENT);
                colorButton5.setColorFilter(Color.TRANSPARENT);
                colorButton7.setColorFilter(Color.TRANSPARENT);
                colorButton8.setColorFilter(Color.TRANSPARENT);

                // Toggles on the bar's own visibility, so a second tap on the same button closes
                // the bar.
                if (brightnessSeekBar.getVisibility() == View.INVISIBLE) {
                    brightnessSeekBar.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    brightnessSeekBar.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    brightnessButton.setColorFilter(Color.TRANSPARENT);
                    EditorHelpers.tintLabel(EffectAct.this, R.color.unsel_col, brightnessLabel);
                }
                contrastSeekBar.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar.setVisibility(View.INVISIBLE);
                smoothnessSeekBar.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
                exposureSeekBar.setVisibility(View.INVISIBLE);
                vignetteSeekBar.setVisibility(View.INVISIBLE);
            }
        });

        // Contrast toggles contrastSeekBar, following the same pattern as brightness.
        colorButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAdjustLabels();
                EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, colorLabel2);
                editTitle.setText("Contrast");
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, colorButton2);
                brightnessButton.setColorFilter(Color.TRANSPARENT);
                colorButton3.setColorFilter(Color.TRANSPARENT);
                colorButton4.setColorFilter(Color.TRANSPARENT);
                colorButton6.setColorFilter(Color.TRANSPARENT);
                colorButton5.setColorFilter(Color.TRANSPARENT);
                colorButton7.setColorFilter(Color.TRANSPARENT);
                colorButton8.setColorFilter(Color.TRANSPARENT);

                if (contrastSeekBar.getVisibility() == View.INVISIBLE) {
                    contrastSeekBar.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    contrastSeekBar.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    EditorHelpers.tintLabel(EffectAct.this, R.color.unsel_col, colorLabel2);
                    colorButton2.setColorFilter(Color.TRANSPARENT);
                }

                brightnessSeekBar.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar.setVisibility(View.INVISIBLE);
                smoothnessSeekBar.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
                exposureSeekBar.setVisibility(View.INVISIBLE);
                vignetteSeekBar.setVisibility(View.INVISIBLE);
            }
        });

        // Same pattern for saturationSeekBar under the "Saturation" title.
        colorButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAdjustLabels();
                EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, colorLabel3);
                editTitle.setText("Saturation");
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, colorButton3);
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
                    EditorHelpers.tintLabel(EffectAct.this, R.color.unsel_col, colorLabel3);
                    colorButton3.setColorFilter(Color.TRANSPARENT);
                }
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                contrastSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar.setVisibility(View.INVISIBLE);
                smoothnessSeekBar.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
                exposureSeekBar.setVisibility(View.INVISIBLE);
                vignetteSeekBar.setVisibility(View.INVISIBLE);
            }
        });

        // Sharpness toggles smoothnessSeekBar, not sharpnessSeekBar.
        colorButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAdjustLabels();
                EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, colorLabel4);
                editTitle.setText("Sharpness");
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, colorButton4);
                colorButton2.setColorFilter(Color.TRANSPARENT);
                colorButton3.setColorFilter(Color.TRANSPARENT);
                brightnessButton.setColorFilter(Color.TRANSPARENT);
                colorButton6.setColorFilter(Color.TRANSPARENT);
                colorButton5.setColorFilter(Color.TRANSPARENT);
                colorButton7.setColorFilter(Color.TRANSPARENT);
                colorButton8.setColorFilter(Color.TRANSPARENT);

                if (smoothnessSeekBar.getVisibility() == View.INVISIBLE) {
                    smoothnessSeekBar.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    smoothnessSeekBar.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    EditorHelpers.tintLabel(EffectAct.this, R.color.unsel_col, colorLabel4);
                    colorButton4.setColorFilter(Color.TRANSPARENT);
                }

                brightnessSeekBar.setVisibility(View.INVISIBLE);
                contrastSeekBar.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
                exposureSeekBar.setVisibility(View.INVISIBLE);
                vignetteSeekBar.setVisibility(View.INVISIBLE);
            }
        });

        // Toon toggles vignetteSeekBar.
        colorButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAdjustLabels();
                EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, colorLabel5);
                editTitle.setText("Toon");
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, colorButton5);
                colorButton2.setColorFilter(Color.TRANSPARENT);
                colorButton3.setColorFilter(Color.TRANSPARENT);
                colorButton6.setColorFilter(Color.TRANSPARENT);
                brightnessButton.setColorFilter(Color.TRANSPARENT);
                colorButton4.setColorFilter(Color.TRANSPARENT);
                colorButton7.setColorFilter(Color.TRANSPARENT);
                colorButton8.setColorFilter(Color.TRANSPARENT);

                if (vignetteSeekBar.getVisibility() == View.INVISIBLE) {
                    vignetteSeekBar.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    vignetteSeekBar.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    EditorHelpers.tintLabel(EffectAct.this, R.color.unsel_col, colorLabel5);
                    colorButton5.setColorFilter(Color.TRANSPARENT);
                }

                brightnessSeekBar.setVisibility(View.INVISIBLE);
                contrastSeekBar.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                smoothnessSeekBar.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
                exposureSeekBar.setVisibility(View.INVISIBLE);
            }
        });

        // Same pattern for hueSeekBar under the "Hue" title.
        colorButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAdjustLabels();
                EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, colorLabel6);
                editTitle.setText("Hue");
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, colorButton6);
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
                    EditorHelpers.tintLabel(EffectAct.this, R.color.unsel_col, colorLabel6);
                    colorButton6.setColorFilter(Color.TRANSPARENT);
                }

                contrastSeekBar.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar.setVisibility(View.INVISIBLE);
                smoothnessSeekBar.setVisibility(View.INVISIBLE);
                whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
                exposureSeekBar.setVisibility(View.INVISIBLE);
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                vignetteSeekBar.setVisibility(View.INVISIBLE);
            }
        });

        // white balance
        colorButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAdjustLabels();
                EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, colorLabel7);
                editTitle.setText("White Balance");
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, colorButton7);
                colorButton2.setColorFilter(Color.TRANSPARENT);
                brightnessButton.setColorFilter(Color.TRANSPARENT);
                colorButton3.setColorFilter(Color.TRANSPARENT);
                colorButton4.setColorFilter(Color.TRANSPARENT);
                colorButton5.setColorFilter(Color.TRANSPARENT);
                colorButton6.setColorFilter(Color.TRANSPARENT);
                colorButton8.setColorFilter(Color.TRANSPARENT);

                // whiteBalanceSeekBar starts hidden, so the first tap always opens it.
                if (whiteBalanceSeekBar.getVisibility() == View.INVISIBLE) {
                    whiteBalanceSeekBar.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                } else {
                    whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    EditorHelpers.tintLabel(EffectAct.this, R.color.unsel_col, colorLabel7);
                    colorButton7.setColorFilter(Color.TRANSPARENT);
                }

                contrastSeekBar.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar.setVisibility(View.INVISIBLE);
                smoothnessSeekBar.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                exposureSeekBar.setVisibility(View.INVISIBLE);
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                vignetteSeekBar.setVisibility(View.INVISIBLE);
            }
        });

        // Same pattern for exposureSeekBar, which also starts hidden.
        colorButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAdjustLabels();
                EditorHelpers.tintLabel(EffectAct.this, R.color.sel_color, colorLabel8);
                editTitle.setText("Exposure");
                EditorHelpers.tintButton(EffectAct.this, R.color.sel_color, colorButton8);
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
                    EditorHelpers.tintLabel(EffectAct.this, R.color.unsel_col, colorLabel8);
                    colorButton8.setColorFilter(Color.TRANSPARENT);
                }

                contrastSeekBar.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                sharpnessSeekBar.setVisibility(View.INVISIBLE);
                smoothnessSeekBar.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                whiteBalanceSeekBar.setVisibility(View.INVISIBLE);
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                vignetteSeekBar.setVisibility(View.INVISIBLE);
            }
        });
        // initAdjustSeekBars runs last, after every adjust seek bar, button and label has been looked
        // up above.
        initAdjustSeekBars();
    }







    /**
     * Shadow alpha taken from the shadow width bar. addTextSticker sets it from the new sticker's
     * shadow width, and applyShadowColor passes it with every colour.
     */
    public int shadowAlpha=0;




















    /**
     * Adds a text sticker reading "Double tap to Edit", centred on rLayout_root in a 300 x 300
     * box. It becomes the selected text, the text bars are reset for it, and its callbacks are
     * wired to the text panels.
     */
    public void addTextSticker() {

        // The previous text sticker hides its controls so that only the new one shows them.
        if(stickerTextView!=null) {
            stickerTextView.setControlItemsHidden(true);
        }

        final StickerTextView sticker = new StickerTextView(getApplicationContext());
        sticker.setText("Double tap to Edit");
        // BELL.TTF is the starting face. The text starts black, with a black shadow at alpha 0.
        currentFont = Typeface.createFromAsset(this.getAssets(),
                "fonts/BELL.TTF");
        sticker.setFontFace(currentFont, 0);
        sticker.setTextColor(Color.BLACK);
        sticker.setShadowColor(Color.BLACK,0);
        sticker.setTextSize(24);
        sticker.setFontFace(currentFont, 0);
        sticker.setTextColor(Color.BLACK);
        stickerTextView =sticker;
        sizeSeekBar.setProgress(0);

        // shadowColor and shadowAlpha copy the new sticker's starting shadow, so the shadow bar
        // and colour buttons begin from its values.
        shadowColor=sticker.getShadowColor();

        shadowAlpha=sticker.getShadowWidth();
        shadowColorSeekBar.setProgress(0);
        AlignmentsSetOriginal();

        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {

                hideTextLayouts();
                changeButtonColors();
                rLayout_root.removeView(sticker);
                addTextButton.setColorFilter(ContextCompat.getColor(EffectAct.this, R.color.text_shadow_white));
                addTextLabel.setTextColor(ContextCompat.getColor(EffectAct.this, R.color.text_shadow_white));
                textEditLayout.setVisibility(View.INVISIBLE);
                textEditLayout.startAnimation(hideAnimation);
                AlignmentsSetOriginal();
            }

            // Makes this sticker the selected text. The image sticker and the previous text leave
            // edit mode, the other panels are hidden, the text panel opens, and the font, tools
            // and size bar are read back from this sticker.
            @Override
            public void onEdit(View.OnTouchListener swtb) {
                if(currentImageSticker !=null) {
                    currentImageSticker.setInEdit(false);
                }
                if(stickerTextView!=null){
                    stickerTextView.setControlItemsHidden(true);
                }
                effectsScroll.setVisibility(View.INVISIBLE);
                adjustScroll.setVisibility(View.INVISIBLE);
                effectPanel.setVisibility(View.INVISIBLE);
                colorLayout.setVisibility(View.INVISIBLE);
                textEditLayout.setVisibility(View.VISIBLE);
                stickerScroll.setVisibility(View.INVISIBLE);

                changeButtonColors();
                stickerTextView =sticker;
                editTitle.setText("Text");
                currentFont=stickerTextView.getFontType();
                dialogView.setUpdateText(sticker);
                addTextButton.setColorFilter(ContextCompat.getColor(EffectAct.this, R.color.sel_color));
                addTextLabel.setTextColor(ContextCompat.getColor(EffectAct.this, R.color.sel_color));
                textEditLayout.setVisibility(View.VISIBLE);
                stickerTextView.setControlItemsHidden(false);
                AlignmentsSetOriginal();
                // Runs after AlignmentsSetOriginal, so the size bar ends up on this sticker's
                // size.
                sizeSeekBar.setProgress((int)stickerTextView.getTextSize());

            }

            // A click opens dialogView on this sticker so its text can be edited.
            @Override
            public void onClick(MotionEvent event) {

                dialogView.setUpdateText(sticker);

                dialogView.show();

            }

            // Same reordering as the image stickers' onTop, applied to mViews1; a sticker already
            // last is left alone.
            @Override
            public void onTop(View.OnTouchListener stickerIMG) {
                int position = getSecondaryViews(EffectAct.this).indexOf(sticker);
                if (position == getSecondaryViews(EffectAct.this).size() - 1) {

                    return;
                }
                StickerTextView text =(StickerTextView) getSecondaryViews(EffectAct.this).remove(position);
                getSecondaryViews(EffectAct.this).add(getSecondaryViews(EffectAct.this).size(), text);
            }
        });

        // The box is 300 x 300 pixels, not dp, so it covers less of the screen on denser displays.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300, 300);
        // The new sticker starts in the centre of the root layout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // mViews1 gets the sticker in the same step it joins the layout.
        rLayout_root.addView(sticker, params);
        mViews1.add(sticker);

    }

    /**
     * Puts the tapped effect, applied to a fresh copy of originalBitmap, into filteredBitmap and
     * records it in effectIndex. It then starts the AsyncTaskSat chain so the current slider
     * settings are laid over the effect. effectsDialogLayout stays visible until AsyncExpo's
     * onPostExecute hides it.
     */
    public void applyFilter(View v){
        freeMemory();
        // Set before the chain starts, so AsyncExpo copies the result instead of applying the
        // effect again.
        filterApplied = true;
        effectsDialogLayout.setVisibility(View.VISIBLE);
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

        // The tapped button bounces using MyBounceInterpolator.
        MyBounceInterpolator interpolator = new MyBounceInterpolator();
        myAnim.setInterpolator(interpolator);

// Start animating the image
        v.startAnimation(myAnim);

        // Each case copies originalBitmap into filterSourceBitmap and runs one Filter on that
        // copy, so originalBitmap stays unchanged.
        switch (v.getId()){
            case R.id.noeffect:
                effectIndex =0;
                filteredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                // Any effect tap removes the highlight that onCreate put on noEffectButton;
                // selectedEffectButton carries the highlight from then on.
                noEffectButton.setBackgroundResource(0);
                break;
            case R.id.effect1:
                effectIndex =1;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter1 = new Filter();
                filter1.addSubFilter(new SaturationSubfilter(2.3f));
                filteredBitmap = filter1.processFilter(filterSourceBitmap);
                break;
            case R.id.effect2:
                effectIndex =2;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter2 = new Filter();
                filter2.addSubFilter(new ColorOverlaySubfilter(100, .7f, 0f, 1f));
                filteredBitmap = filter2.processFilter(filterSourceBitmap);
                break;
            case R.id.effect3:
                effectIndex =3;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter3 = new Filter();
                filter3.addSubFilter(new ColorOverlaySubfilter(100, .2f, .2f, 0f));
                filteredBitmap = filter3.processFilter(filterSourceBitmap);
                break;
            case R.id.effect4:
                effectIndex =4;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter4 = new Filter();
                filter4.addSubFilter(new ContrastSubfilter(1.2f));
                filteredBitmap = filter4.processFilter(filterSourceBitmap);
                break;
            case R.id.effect5:
                effectIndex =5;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter5 = new Filter();
                filter5.addSubFilter(new BrightnessSubfilter(30));
                filteredBitmap = filter5.processFilter(filterSourceBitmap);
                break;
            case R.id.effect6:
                effectIndex =6;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter6 = new Filter();
                filter6.addSubFilter(new ColorOverlaySubfilter(100, 0f, .4f, 1f));
                filteredBitmap = filter6.processFilter(filterSourceBitmap);
                break;
            case R.id.effect7:
                effectIndex =7;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter7 = new Filter();
                filter7.addSubFilter(new ColorOverlaySubfilter(100, .5f, .5f, .5f));
                filteredBitmap = filter7.processFilter(filterSourceBitmap);
                break;
            case R.id.effect8:
                effectIndex =8;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter8 = new Filter();
                filter8.addSubFilter(new ColorOverlaySubfilter(100, .1f, 1f, .8f));
                filteredBitmap = filter8.processFilter(filterSourceBitmap);
                break;
            case R.id.effect9:
                effectIndex =9;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter9 = new Filter();
                filter9.addSubFilter(new ColorOverlaySubfilter(100, .3f, .5f, 0f));
                filteredBitmap = filter9.processFilter(filterSourceBitmap);
                break;
            case R.id.effect10:
                effectIndex =10;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter10 = new Filter();
                filter10.addSubFilter(new ColorOverlaySubfilter(100, .8f, 0f, .5f));
                filteredBitmap = filter10.processFilter(filterSourceBitmap);
                break;

            case R.id.effect11:
                effectIndex =11;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter11 = new Filter();
                filter11.addSubFilter(new ColorOverlaySubfilter(100, 1f, .5f, 0f));
                filteredBitmap = filter11.processFilter(filterSourceBitmap);
                break;
            case R.id.effect12:
                effectIndex =12;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter12 = new Filter();
                filter12.addSubFilter(new ColorOverlaySubfilter(100, .0f, .0f, 1f));
                filteredBitmap = filter12.processFilter(filterSourceBitmap);
                break;
            case R.id.effect13:
                effectIndex =13;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter13 = new Filter();
                filter13.addSubFilter(new ColorOverlaySubfilter(100, 1f, .5f, 0f));
                filteredBitmap = filter13.processFilter(filterSourceBitmap);
                break;
            case R.id.effect14:
                effectIndex =14;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter14 = new Filter();
                filter14.addSubFilter(new ColorOverlaySubfilter(100, .3f, .0f, .8f));
                filteredBitmap = filter14.processFilter(filterSourceBitmap);
                break;
            case R.id.effect16:
                effectIndex =16;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter16 = new Filter();

                Point[] rgbKnots;
                rgbKnots = new Point[3];
                rgbKnots[0] = new Point(0, 0);
                rgbKnots[1] = new Point(100, 159);
                rgbKnots[2] = new Point(255, 255);

                filter16.addSubFilter(new ToneCurveSubfilter(rgbKnots, null, null, null));
                filteredBitmap = filter16.processFilter(filterSourceBitmap);
                break;
            case R.id.effect17:
                effectIndex =17;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter17 = new Filter();
                filter17.addSubFilter(new ColorOverlaySubfilter(100, .8f, .0f, .0f));
                filteredBitmap = filter17.processFilter(filterSourceBitmap);
                break;

            case R.id.effect18:
                effectIndex =18;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter18 = new Filter();
                filter18.addSubFilter(new ColorOverlaySubfilter(100, .0f, .6f, .0f));
                filteredBitmap = filter18.processFilter(filterSourceBitmap);
                break;

            case R.id.effect19:
                effectIndex =19;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter19 = new Filter();

                Point[] rgbKnots2;
                rgbKnots2 = new Point[3];
                rgbKnots2[0] = new Point(0, 0);
                rgbKnots2[1] = new Point(100, 200);
                rgbKnots2[2] = new Point(255, 255);

                filter19.addSubFilter(new ToneCurveSubfilter(rgbKnots2, null, null, null));
                filteredBitmap = filter19.processFilter(filterSourceBitmap);
                break;

            case R.id.effect20:
                effectIndex =20;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter20 = new Filter();
                filter20.addSubFilter(new SaturationSubfilter(4.3f));
                filteredBitmap = filter20.processFilter(filterSourceBitmap);
                break;

        }
        // resultBitmap keeps a copy of the effect before the chain replaces filteredBitmap.
        resultBitmap = filteredBitmap.copy(filteredBitmap.getConfig(), true);
        // Starts the chain Sat, Contr, Bright, Sharp, Hue, White, Expo; each task starts the next
        // one from its onPostExecute.
        new AsyncTaskSat ().execute(new Void[0]);
        // Moves the highlight from the previously chosen effect button to the tapped one.
        if (selectedEffectButton != null){
            selectedEffectButton.setBackgroundResource(0);
        }
        selectedEffectButton = (ImageButton) v;
        selectedEffectButton.setBackgroundResource(R.drawable.select_rect);

    }

    /**
     * Font button that currently carries the highlight.
     */
    public Button fontPreviewButton;



    /**
     * Loads the typeface for the tapped button from assets, applies it to the selected text,
     * keeping bold when fontStyle says so, and moves the highlight to the tapped button.
     * stickerTextView must be set. The ids here are the same set that initFontButtons styles.
     */
    public void applyFonts(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "ALGER.TTF");
                System.out.println("RTERYYHTJ" + fontStyle);
                // fontStyle follows the bold toggle in apply_format, so a new face keeps the
                // current style.
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn2:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "arialbd.ttf");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn3:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "arizonia_regular_0.ttf");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn4:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "BACK_TO_BLACK_DEMO_REGULAR.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn5:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "BELL.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
            case R.id.btn6:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "BELLB.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn7:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "BELLI.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn8:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "bernhc.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn9:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "broadw.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn10:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "brushsci.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn12:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "castelar.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn13:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "dancingScript-Regular.otf");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn14:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "forte.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
            case R.id.btn15:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "Hugs & Kisses xoxo Demo.ttf");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
            case R.id.btn17:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "magnet.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn18:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "misteral.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn19:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "rage.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
            case R.id.btn21:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "SCRIPTBL.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn22:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "showg.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn23:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "Sofia-Regular.otf");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn24:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "ufonts.com_matura-mt-script-capitals.ttf");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn25:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "VINERITC.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn26:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "VIVALDII.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn27:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "VLADIMIR.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
            case R.id.btn28:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "harangton.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn29:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "GIGI.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn30:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "Mathlete-Bulky.otf");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
            case R.id.btn31:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "MTCORSVA.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn32:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "NIAGENG.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn33:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "BOD_BLAR.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
            case R.id.btn34:

                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "mtscriptcapitals.ttf");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;


        }
    }

    /**
     * Highlighted shadow swatch and text colour swatch; each is null until its first pick.
     */
    public CircleButton lastShadowChoice, lastFontChoice;
    public Bitmap bitmap;



    /**
     * Sets the selected text's shadow to the tapped swatch's colour with the current shadowAlpha
     * and moves the highlight to that swatch. Without a text sticker it does nothing.
     */
    public void applyShadowColor(final View view) {

        if (EffectAct.stickerTextView == null) return;
        switch (view.getId()) {

            case R.id.shadow_color1:
                EffectAct.stickerTextView.setShadowColor(Color.WHITE, shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color2:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#045392"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color3:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#07AEC4"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color4:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#000000"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color6:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#043B66"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color7:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#424242"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;

            case R.id.shadow_color5:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#CEB903"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color8:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#9E9E9E"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color9:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#E91E63"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color10:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#d50000"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;

            case R.id.shadow_color13:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#BA68C8"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color14:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#FF5722"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color11:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#18FFFF"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color12:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#1E32F7"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color15:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#055008"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            // The picker opens on currentBackgroundColor. Only "ok" changes the shadow, and the
            // picker button itself then takes the highlight.
            case com.dalladex.easyblur.R.id.colorpicker_shadow:

                ColorPickerDialogBuilder
                        .with(EffectAct.this)
                        .setTitle("Choose color")
                        .initialColor(currentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)
                        .setOnColorSelectedListener(new ColorSelectListener())
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                                // Uses the same alpha as the swatches, so picking a colour never
                                // changes the shadow width.
                                EffectAct.stickerTextView.setShadowColor(selectedColor, shadowAlpha);
                                if (lastShadowChoice != null) {
                                    lastShadowChoice.setBackgroundResource(0);
                                }

                                lastShadowChoice = (CircleButton) view;
                                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                            }
                        })
                        .setNegativeButton("cancel", new CancelClickListener())
                        .build()
                        .show();
                break;

            default:
                break;
        }


    }

    /**
     * Applies one format button to the selected text, chosen by view id: bold toggles, the
     * alignment buttons set gravity, and underline adds the underline. Any other id does nothing.
     */
    public void apply_format(View view) {
        if (EffectAct.stickerTextView == null) return;
        switch (view.getId()) {
            case R.id.bold:

                // Bold flips on each call, and fontStyle changes with it, so a later font pick
                // keeps the same style.
                if (!bold) {
                    EffectAct.stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                    fontStyle = Typeface.BOLD;
                    boldButton.setBackgroundColor(ContextCompat.getColor(this, R.color.sel_color));
                    bold = true;
                    System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& CASE 1");
                } else {
                    bold = false;
                    EffectAct.stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                    fontStyle = Typeface.NORMAL;
                    boldButton.setBackgroundColor(ContextCompat.getColor(this, R.color.unsel_col));
                    System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& CASE 2");
                }
                break;

            case R.id.leftAlign:
                EffectAct.stickerTextView.setText_Allignment(Gravity.LEFT);
                break;

            case R.id.center_align:
                EffectAct.stickerTextView.setText_Allignment(Gravity.CENTER);
                break;

            case R.id.right_align:
                EffectAct.stickerTextView.setText_Allignment(Gravity.RIGHT);
                break;

            // This path only adds the underline; the underline button's listener removes it with
            // removeUnderline.
            case R.id.underline:
                if (!underlineEnabled) {
                    EffectAct.stickerTextView.setUnderline(underlineButton);
                }
                break;

            default:
                break;

        }
    }

    /**
     * Same as applyShadowColor, but for the text colour, with lastFontChoice carrying the
     * highlight.
     */
    public void applycolor(final View view) {
        if (EffectAct.stickerTextView == null) return;
        switch (view.getId()) {

            case R.id.color1_indian_red:
                EffectAct.stickerTextView.setTextColor(Color.parseColor("#000000"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color6:
                stickerTextView.setTextColor(Color.argb(255, 255, 0, 255));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color8:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 113, 113, 198));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color10:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 198, 113, 113));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color12:
                stickerTextView.setTextColor(Color.parseColor("#2e9f83"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;

            case R.id.color3:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 255, 0, 0));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color5:
                EffectAct.stickerTextView.setTextColor(Color.parseColor("#1A37DF"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color7:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 142, 56, 142));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color9:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 142, 142, 56));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color11:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 255, 165, 0));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;

            case R.id.color20:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 176, 23, 31));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color2:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 255, 255, 0));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color4:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 0, 255, 255));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color15:
                EffectAct.stickerTextView.setTextColor(Color.parseColor("#006699"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color17:
                EffectAct.stickerTextView.setTextColor(Color.parseColor("#f58996"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color14:
                EffectAct.stickerTextView.setTextColor(Color.parseColor("#ffcc66"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color19:
                EffectAct.stickerTextView.setTextColor(Color.parseColor("#FFFFFF"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color13:
                EffectAct.stickerTextView.setTextColor(Color.parseColor("#666633"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color18:
                EffectAct.stickerTextView.setTextColor(Color.parseColor("#900c3e"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            // The picker opens on currentBackgroundColor. Only "ok" recolours the text and moves
            // the highlight to the picker button.
            case R.id.colorpick_colortext:

                ColorPickerDialogBuilder
                        .with(EffectAct.this)
                        .setTitle("Choose color")
                        .initialColor(currentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)
                        .setOnColorSelectedListener(new SecondColorSelectListener())
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                                EffectAct.stickerTextView.setTextColor(selectedColor);
                                if (lastFontChoice != null) {
                                    lastFontChoice.setBackgroundResource(0);
                                }

                                lastFontChoice = (CircleButton) view;
                                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                            }
                        })
                        .setNegativeButton("cancel", new ConfirmClickListener())
                        .build()
                        .show();
                break;
            default:
                break;
        }


    }

    /**
     * hintText and bottomBar are the watermark views that getScreenShot, saveImage and
     * setResourses show or hide.
     */
    public RelativeLayout bottomBar, sizeBarLayout, shadowBarLayout;
    public HorizontalScrollView shadowColorScroll;
    public TextView colorLabel,alignLabel, fontLabel, sizeToolLabel, shadowToolLabel, hintText,addTextLabel,stickersLabel,effectLabel,applyLabel,adjustLabel;
    public ImageButton effectButton, addTextButton,stickersButton,applyButton,adjustButton;
    /**
     * selectedEffectButton and selectedStickerButton hold the highlighted effect and sticker
     * buttons; changeTextColor clears all three highlights.
     */
    public ImageButton shadowToolButton, sizeToolButton, selectedEffectButton, selectedStickerButton;

    /**
     * Gives each font button its own face. The asset names match the ones applyFonts loads for the
     * same ids.
     */
    public void initFontButtons() {
        Button fontButton1 = findViewById(R.id.btn1);
        Button fontButton2 = findViewById(R.id.btn2);
        Button fontButton3 = findViewById(R.id.btn3);
        Button fontButton4 = findViewById(R.id.btn4);
        Button fontButton5 = findViewById(R.id.btn5);
        Button fontButton6 = findViewById(R.id.btn6);
        Button fontButton7 = findViewById(R.id.btn7);
        Button fontButton8 = findViewById(R.id.btn8);
        Button fontButton9 = findViewById(R.id.btn9);
        Button fontButton10 = findViewById(R.id.btn10);
        Button fontButton12 = findViewById(R.id.btn12);
        Button fontButton13 = findViewById(R.id.btn13);
        Button fontButton14 = findViewById(R.id.btn14);
        Button fontButton15 = findViewById(R.id.btn15);
        Button fontButton17 = findViewById(R.id.btn17);
        Button fontButton18 = findViewById(R.id.btn18);
        Button fontButton19 = findViewById(R.id.btn19);
        Button fontButton21 = findViewById(R.id.btn21);
        Button fontButton22 = findViewById(R.id.btn22);
        Button fontButton23 = findViewById(R.id.btn23);
        Button fontButton24 = findViewById(R.id.btn24);
        Button fontButton25 = findViewById(R.id.btn25);
        Button fontButton26 = findViewById(R.id.btn26);
        Button fontButton27 = findViewById(R.id.btn27);
        Button fontButton28 = findViewById(R.id.btn28);
        Button fontButton29 = findViewById(R.id.btn29);
        Button fontButton30 = findViewById(R.id.btn30);
        Button fontButton31 = findViewById(R.id.btn31);
        Button fontButton32 = findViewById(R.id.btn32);
        Button fontButton33 = findViewById(R.id.btn33);
        Button fontButton34 = findViewById(R.id.btn34);
        fontButton1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ALGER.TTF"));
        fontButton2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arialbd.ttf"));
        fontButton3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arizonia_regular_0.ttf"));
        fontButton4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF"));
        fontButton5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BELL.TTF"));
        fontButton6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BELLB.TTF"));
        fontButton7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BELLI.TTF"));
        fontButton8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/bernhc.TTF"));
        fontButton9.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/broadw.TTF"));
        fontButton10.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/brushsci.TTF"));
        fontButton12.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/castelar.TTF"));
        fontButton13.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/dancingScript-Regular.otf"));
        fontButton14.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/forte.TTF"));
        fontButton15.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Hugs & Kisses xoxo Demo.ttf"));
        fontButton17.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/magnet.TTF"));
        fontButton18.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/misteral.TTF"));
        fontButton19.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/rage.TTF"));
        fontButton21.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SCRIPTBL.TTF"));
        fontButton22.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/showg.TTF"));
        fontButton23.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Sofia-Regular.otf"));
        fontButton24.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ufonts.com_matura-mt-script-capitals.ttf"));
        fontButton25.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/VINERITC.TTF"));
        fontButton26.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/VIVALDII.TTF"));
        fontButton27.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/VLADIMIR.TTF"));
        fontButton28.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/harangton.TTF"));
        fontButton29.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/GIGI.TTF"));
        fontButton30.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Mathlete-Bulky.otf"));
        fontButton31.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MTCORSVA.TTF"));
        fontButton32.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NIAGENG.TTF"));
        fontButton33.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BOD_BLAR.TTF"));
        fontButton34.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/mtscriptcapitals.ttf"));
    }


    /**
     * Deletes the app's cache directory and everything in it. Any exception is swallowed, so
     * callers never see a failure.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }


    /**
     * Deletes depth first, children before the parent, because File.delete only removes empty
     * directories. It stops at the first entry that cannot be deleted and returns false, leaving
     * the rest. A null path, or a path that is neither a file nor a directory, gives false.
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
     * Builds a colour matrix that scales R, G and B by contrast and adds brightness, leaving alpha
     * as it is, then draws bmp through it into a new bitmap of the same size and config. For
     * example, contrast 1.2 with brightness 10 turns a red value of 100 into 130; results are
     * clamped to 0..255.
     */
    public Bitmap changeBitmapContrastBrightness(Bitmap bmp, float contrast,
                                                 float brightness) {
        ColorMatrix cm = new ColorMatrix(new float[]{contrast, 0, 0, 0,
                brightness, 0, contrast, 0, 0, brightness, 0, 0, contrast, 0,
                brightness, 0, 0, 0, 1, 0});

        Bitmap ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                bmp.getConfig());
        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bmp, 0, 0, paint);
        return ret;
    }
    /**
     * Returns every text tool button and label to text_shadow_white and clears the font, effect
     * and sticker highlights. Handlers call it before tinting the tool they open.
     */
    public void changeTextColor(){
        if (fontPreviewButton != null){
            fontPreviewButton.setBackgroundResource(0);
        }
        if (selectedEffectButton != null){
            selectedEffectButton.setBackgroundResource(0);
        }
        if (selectedStickerButton != null){
            selectedStickerButton.setBackgroundResource(0);
        }
        alignLabel.setTextColor(ContextCompat.getColor(this, R.color.text_shadow_white));
        colorLabel.setTextColor(ContextCompat.getColor(this, R.color.text_shadow_white));
        fontLabel.setTextColor(ContextCompat.getColor(this, R.color.text_shadow_white));
        sizeToolLabel.setTextColor(ContextCompat.getColor(this, R.color.text_shadow_white));
        shadowToolLabel.setTextColor(ContextCompat.getColor(this, R.color.text_shadow_white));

        shadowToolButton.setColorFilter(ContextCompat.getColor(this, R.color.text_shadow_white), PorterDuff.Mode.SRC_IN);
        fontButton.setColorFilter(ContextCompat.getColor(this, R.color.text_shadow_white), PorterDuff.Mode.SRC_IN);
        alignButton.setColorFilter(ContextCompat.getColor(this, R.color.text_shadow_white), PorterDuff.Mode.SRC_IN);
        changeColorButton.setColorFilter(ContextCompat.getColor(this, R.color.text_shadow_white), PorterDuff.Mode.SRC_IN);
        sizeToolButton.setColorFilter(ContextCompat.getColor(this, R.color.text_shadow_white), PorterDuff.Mode.SRC_IN);

    }
    /**
     * Hides all six text sub-panels at once, without animation.
     */
    public void hideTextLayouts() {
        shadowColorScroll.setVisibility(View.INVISIBLE);
        fontScroll.setVisibility(View.INVISIBLE);
        alignmentLayout.setVisibility(View.INVISIBLE);
        colorScroll.setVisibility(View.INVISIBLE);
        sizeBarLayout.setVisibility(View.INVISIBLE);
        shadowBarLayout.setVisibility(View.INVISIBLE);
    }
    /**
     * Turns every bottom-bar button and label white; the caller then tints the one it opens.
     */
    public void changeButtonColors(){
        effectButton.setColorFilter(Color.WHITE);
        effectLabel.setTextColor(Color.WHITE);
        addTextButton.setColorFilter(Color.WHITE);
        addTextLabel.setTextColor(Color.WHITE);
        stickersButton.setColorFilter(Color.WHITE);
        stickersLabel.setTextColor(Color.WHITE);
        applyButton.setColorFilter(Color.WHITE);
        applyLabel.setTextColor(Color.WHITE);
        adjustButton.setColorFilter(Color.WHITE);
        adjustLabel.setTextColor(Color.WHITE);
    }

    /**
     * Only asks the runtime to finalise and collect. The collector may ignore the request, so this
     * cannot be relied on to free bitmaps at a given moment.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Captures rLayout_root, stickers included, into an opaque RGB_565 bitmap. If anything throws,
     * the failure is logged and null is returned.
     */
    public Bitmap getScreenShot() {
        View savedPosterView;
        Bitmap finalPhoto = null;
        try {
            // The watermark views are set from adRemovalState right before the capture.
            if (adRemovalState.equals("removed")) {
                hintText.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            } else {
                hintText.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            }
            savedPosterView = findViewById(R.id.rLayout_root);
            // The background is cleared so the capture holds only the image and the stickers.
            savedPosterView.setBackground(null);
            savedPosterView.setDrawingCacheEnabled(true);
            // The drawing cache is used only for its size; the final picture is drawn separately
            // with draw.
            Bitmap cachedPhoto = Bitmap.createBitmap(savedPosterView.getDrawingCache());
            savedPosterView.setDrawingCacheEnabled(false);
            // RGB_565 has no alpha channel and uses two bytes per pixel rather than four, so the
            // saved picture is opaque.
            finalPhoto = Bitmap.createBitmap(cachedPhoto.getWidth(), cachedPhoto.getHeight(), Bitmap.Config.RGB_565);
            Canvas finalPhotoCanvas = new Canvas(finalPhoto);
            savedPosterView.draw(finalPhotoCanvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return finalPhoto;
    }
    /**
     * Fills colorEffectLayout with shapeCount buttons, each 50 x 50 dp, showing drawable
     * shapeName_(i+1) through Glide and tagged with i. It then puts the layout into stickerScroll,
     * scrolled back to the start.
     */
    public void createShapesLayout(String shapeName, int shapeCount) {
        /* computing layout_width, layout_height value */
        Resources r = this.getResources();
        // For example, density 2.75 gives (int) 137.5, which is 137 px.
        int width = (int) (50 * r.getDisplayMetrics().density);
        int height = (int) (50 * r.getDisplayMetrics().density);
        shapeButtons = new ImageButton[shapeCount];
        for (int i = 0; i < shapeCount; i++) {

            /* adding layout params */
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width,
                    height);
            // Margins are in pixels, not dp.
            linearLayoutParams.setMargins(2, 2, 2, 2);
            System.out.println(" i value " + i);
            shapeButtons[i] = new ImageButton(getApplicationContext().getApplicationContext());
            shapeButtons[i].setLayoutParams(linearLayoutParams);

            shapeButtons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);


            shapeButtons[i].setBackgroundColor(Color.TRANSPARENT);
            shapeButtons[i].setPadding(10, 20, 10, 20);
            // Tag and id are both i. shapeClickListener reads the tag and adds one to reach the
            // drawable number.
            shapeButtons[i].setTag(Integer.valueOf(i));
            shapeButtons[i].setId(i);
            // For example, shapeName "st" with i = 0 looks up "st_1".
            final int imageID = this.getResources().getIdentifier(shapeName + "_" + (i + 1), "drawable", getPackageName());
            // Glide loads each drawable into its button in the background, so building twenty
            // buttons does not decode them all here on the UI thread.
            Glide.with(this).load(Integer.valueOf(imageID)).into(shapeButtons[i]);
            shapeButtons[i].setOnClickListener(shapeClickListener);
            colorEffectLayout.addView(shapeButtons[i]);
        }
        stickerScroll.addView(colorEffectLayout);
        stickerScroll.fullScroll(HorizontalScrollView.FOCUS_UP);
        stickerScroll.smoothScrollTo(0, 0);
    }



    //=========Effects=============
    public Bitmap filteredBitmap;
    /**
     * Each bar's range is set in initAdjustSeekBars. Bars with no setMax there keep the max they
     * already have.
     */
    public SeekBar brightnessSeekBar, contrastSeekBar, saturationSeekBar, sharpnessSeekBar, smoothnessSeekBar,
            hueSeekBar, whiteBalanceSeekBar, exposureSeekBar, vignetteSeekBar;






    /**
     * Sets the range, starting value, tint and listener of each adjust bar. Every bar except
     * vignette follows one rule: touching it clears filterApplied, and releasing it copies
     * originalBitmap into filteredBitmap and starts the AsyncTaskSat chain, so each release
     * rebuilds the picture from the original instead of filtering an already filtered bitmap.
     */
    public void initAdjustSeekBars() {

        // ===========Seek bars for default effects============

        // ===========Saturation Seek Bar============
        saturationSeekBar.setMax(512);
        // 256 is the midpoint of 0..512.
        saturationSeekBar.setProgress(256);
        saturationSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        saturationSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                filteredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                // A new task is created on every release, because one AsyncTask instance can be
                // executed only once.
                new AsyncTaskSat().execute();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The effect has to be applied again on the plain copy that the release will make.
                filterApplied = false;
            }

            @Override
            public void onProgressChanged(SeekBar vignetteSeekBar, int i, boolean b) {


            }
        });

        // The vignette bar starts AsyncVign, whose chain goes on to AsyncTaskToon and AsyncExpo
        // rather than through the AsyncTaskSat steps.
        vignetteSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Runs once on release, like the other bars, so a drag starts a single AsyncVign
                // chain on a fresh copy of the original.
                filteredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                new AsyncVign().execute();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onProgressChanged(SeekBar vignetteSeekBar, int i, boolean b) {

            }
        });

        //=============Brightness--> Light  test =========

        brightnessSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        brightnessSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);

        // 25 of 50 is the default, which loadBitmapBrightness turns into 25 / 156 ≈ 0.16.
        brightnessSeekBar.setMax(50);
        brightnessSeekBar.setProgress(25);


        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                filteredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                new AsyncTaskSat().execute();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                filterApplied = false;
            }

            @Override
            public void onProgressChanged(SeekBar vignetteSeekBar, int i, boolean b) {

            }
        });


        //=============Contrast test =========

        contrastSeekBar.setMax(100);
        // 50 of 100 gives a contrast of (50 + 20) / 60 ≈ 1.17 in loadBitmapContrast.
        contrastSeekBar.setProgress(50);
        contrastSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color),
                PorterDuff.Mode.SRC_IN);
        contrastSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.sel_color),
                PorterDuff.Mode.SRC_IN);
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                filteredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                new AsyncTaskSat().execute();


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                filterApplied = false;
            }

            @Override
            public void onProgressChanged(SeekBar vignetteSeekBar, int i, boolean b) {


            }
        });


        //=============sharpness test =========

        sharpnessSeekBar.setProgress(0);
        // Starts at 0, which loadBitmapSharpness turns into a sharpness of 0.
        sharpnessSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        sharpnessSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        sharpnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                filteredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                new AsyncTaskSat().execute();


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                filterApplied = false;

            }

            @Override
            public void onProgressChanged(SeekBar vignetteSeekBar, int i, boolean b) {

                System.out.println("!@#@##%%#%%##");


            }
        });


        //=============smooth test =========

        smoothnessSeekBar.setProgress(0);
        // loadBitmapSmooth divides by 100, so 0..100 gives a blur size of 0 to 1.0.
        smoothnessSeekBar.setMax(100);

        smoothnessSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        smoothnessSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);

        smoothnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                filteredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                // This slider starts AsyncSmooth, which runs loadBitmapSmooth. That method reads
                // this slider.
                new AsyncSmooth().execute();


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                filterApplied = false;

            }

            @Override
            public void onProgressChanged(SeekBar vignetteSeekBar, int i, boolean b) {

                System.out.println("###################@@@@@@@@@@#####13234545");


            }
        });


        //=============Hue test =========

        hueSeekBar.setMax(300);
        // With a max of 300, loadBitmapHue receives 2 to 302.
        hueSeekBar.setProgress(0);


        hueSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        hueSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);

        hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                filteredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                new AsyncTaskSat().execute();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                filterApplied = false;

            }

            @Override
            public void onProgressChanged(SeekBar vignetteSeekBar, int i, boolean b) {

            }
        });

        //=============white test =========

        whiteBalanceSeekBar.setProgress(0);
        // No setMax here, so loadBitmapWhiteBalance's tint range follows the layout's max plus 2.
        whiteBalanceSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        whiteBalanceSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        whiteBalanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                filteredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                new AsyncTaskSat().execute();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                filterApplied = false;

            }

            @Override
            public void onProgressChanged(SeekBar vignetteSeekBar, int i, boolean b) {

            }
        });


        //=============exposure test =========

        exposureSeekBar.setProgress(0);

        exposureSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        exposureSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);


        // With a max of 30, loadBitmapExposure passes 0 to 0.6.
        exposureSeekBar.setMax(30);

        exposureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                filteredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                new AsyncTaskSat().execute();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                filterApplied = false;

            }

            @Override
            public void onProgressChanged(SeekBar vignetteSeekBar, int i, boolean b) {

            }
        });


        // ======== Seek Bar for effects --> end


    }

    //==============================================Filters================================================================

    public void loadBitmapBrightness() {

        // Brightens filteredBitmap with a GPU shader and replaces filteredBitmap with the result.
        // While filteredBitmap is null it does nothing.
        if (filteredBitmap != null) {
            float val = brightnessSeekBar.getProgress();
            // Progress 0 gives 0, 25 gives 0.16 and 50 gives about 0.32.
            final float brightness = val / 156;


            Bitmap tmp = filteredBitmap;
            // A new GPUImage is created on every call, and its result replaces filteredBitmap.
            GPUImage gpuImage = new GPUImage(currentActivity);
            gpuImage.setImage(tmp);
            GPUImageBrightnessFilter shaderFilter = new GPUImageBrightnessFilter();

            shaderFilter.setBrightness(brightness);

            gpuImage.setFilter(shaderFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied();
        }


    }


    /**
     * Applies GPU contrast to filteredBitmap and replaces it with the result; a null bitmap is
     * skipped.
     */
    public void loadBitmapContrast() {


        if (filteredBitmap != null) {


            // Progress is never negative, so val is at least 20: 0 gives 20 / 60 ≈ 0.33, 50 gives
            // 70 / 60 ≈ 1.17 and 100 gives 2.0.
            int val = contrastSeekBar.getProgress() + 20;
            float contrast = val <= 0 ? 10 : val;
            contrast = contrast / 60;


            Bitmap tmp = filteredBitmap;
            GPUImage gpuImage = new GPUImage(currentActivity);
            gpuImage.setImage(tmp);
            GPUImageContrastFilter shaderFilter = new GPUImageContrastFilter();

            shaderFilter.setContrast(contrast);

            gpuImage.setFilter(shaderFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied();


        }


    }

    /**
     * Same sharpness mapping as loadBitmapSharpness, applied to previewBitmap, which it replaces.
     * It has no null check.
     */
    public void loadtempSharp() {


        float sharpness = sharpnessSeekBar.getProgress();

        sharpness = sharpness / 50;

        Bitmap tmp = previewBitmap;

        GPUImage gpuImage = new GPUImage(currentActivity);
        gpuImage.setImage(tmp);
        GPUImageSharpenFilter sharpFilter = new GPUImageSharpenFilter();
        sharpFilter.setSharpness(sharpness);
        gpuImage.setFilter(sharpFilter);

        previewBitmap = gpuImage.getBitmapWithFilterApplied();

    }


    /**
     * Sharpens filteredBitmap and replaces it with the result; a null bitmap is skipped.
     */
    public void loadBitmapSharpness() {

        if (filteredBitmap != null) {

            float sharpness = sharpnessSeekBar.getProgress();

            // Progress 25 gives 0.5 and 50 gives 1.0.
            sharpness = sharpness / 50;

            Bitmap tmp = filteredBitmap;

            GPUImage gpuImage = new GPUImage(currentActivity);
            gpuImage.setImage(tmp);
            GPUImageSharpenFilter sharpFilter = new GPUImageSharpenFilter();
            sharpFilter.setSharpness(sharpness);
            gpuImage.setFilter(sharpFilter);

            filteredBitmap = gpuImage.getBitmapWithFilterApplied();
        }


    }

    /**
     * Runs the smooth toon filter on filteredBitmap and replaces it with the result; a null bitmap
     * is skipped.
     */
    public void loadBitmapSmooth() {


        if (filteredBitmap != null) {
            float smoothness = smoothnessSeekBar.getProgress();

            // Progress 30 gives a blur size of 0.3.
            smoothness = smoothness / 100;


            Bitmap tmp = filteredBitmap;

            GPUImage gpuImage = new GPUImage(currentActivity);
            gpuImage.setImage(tmp);
            GPUImageSmoothToonFilter smoothToonFilter = new GPUImageSmoothToonFilter();
            smoothToonFilter.setBlurSize(smoothness);
            gpuImage.setFilter(smoothToonFilter);

            filteredBitmap = gpuImage.getBitmapWithFilterApplied();
        }


    }

    /**
     * Applies a GPU vignette to filteredBitmap. The end value comes from hueSeekBar, at progress +
     * 2, so 0 gives 2.0 and 300 gives 302.0.
     */
    public void loadBitmapVignatte() {

        if (filteredBitmap != null) {
            float hue = hueSeekBar.getProgress() + 2f;

            Bitmap tmp = filteredBitmap;
            GPUImage gpuImage = new GPUImage(currentActivity);
            gpuImage.setImage(tmp);
            GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter();
            vignetteFilter.setVignetteEnd(hue);
            gpuImage.setFilter(vignetteFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied();
        }

    }

    /**
     * Shifts the hue of filteredBitmap by progress + 2, so even a bar at 0 gives 2.
     */
    public void loadBitmapHue() {

        if (filteredBitmap != null) {
            float hue = hueSeekBar.getProgress() + 2f;

            Bitmap tmp = filteredBitmap;
            GPUImage gpuImage = new GPUImage(currentActivity);
            gpuImage.setImage(tmp);
            GPUImageHueFilter hueFilter = new GPUImageHueFilter();
            hueFilter.setHue(hue);
            gpuImage.setFilter(hueFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied();
        }

    }

    public void loadtempHue() {

        float hue = hueSeekBar.getProgress() + 2f;

        Bitmap tmp = previewBitmap;
        GPUImage gpuImage = new GPUImage(currentActivity);
        gpuImage.setImage(tmp);
        GPUImageHueFilter hueFilter = new GPUImageHueFilter();
        hueFilter.setHue(hue);
        gpuImage.setFilter(hueFilter);
        previewBitmap = gpuImage.getBitmapWithFilterApplied();


    }

    /**
     * Applies a white-balance tint of progress + 2 to filteredBitmap; a null bitmap is skipped.
     */
    public void loadBitmapWhiteBalance() {

        if (filteredBitmap != null) {
            float val = whiteBalanceSeekBar.getProgress() + 2f;

            Bitmap tmp = filteredBitmap;
            GPUImage gpuImage = new GPUImage(currentActivity);
            gpuImage.setImage(tmp);
            GPUImageWhiteBalanceFilter shaderFilter = new GPUImageWhiteBalanceFilter();
            shaderFilter.setTint(val);
            gpuImage.setFilter(shaderFilter);

            filteredBitmap = gpuImage.getBitmapWithFilterApplied();
        }
    }

    /**
     * Same tint mapping, applied to previewBitmap, which it replaces.
     */
    public void loadtempWhiteBalance() {

        float val = whiteBalanceSeekBar.getProgress() + 2f;

        Bitmap tmp = previewBitmap;
        GPUImage gpuImage = new GPUImage(currentActivity);
        gpuImage.setImage(tmp);
        GPUImageWhiteBalanceFilter shaderFilter = new GPUImageWhiteBalanceFilter();
        shaderFilter.setTint(val);
        gpuImage.setFilter(shaderFilter);

        previewBitmap = gpuImage.getBitmapWithFilterApplied();

    }

    /**
     * Applies the exposure filter.
     */
    public void loadBitmapExposure() {

        if (filteredBitmap != null) {

            // Progress is limited to 0..30 by the max set in initAdjustSeekBars.
            int val = exposureSeekBar.getProgress();

            System.out.println("@#@@@@@@@@@@@@@@@@@@@@@@@@@####" + exposureSeekBar.getProgress());


            Bitmap tmp = filteredBitmap;
            GPUImage gpuImage = new GPUImage(currentActivity);
            gpuImage.setImage(tmp);
            GPUImageExposureFilter shaderFilter = new GPUImageExposureFilter();
            // Progress 15 gives 0.3, and the full scale of 30 gives 0.6.
            shaderFilter.setExposure(val / 50f);
            gpuImage.setFilter(shaderFilter);

            filteredBitmap = gpuImage.getBitmapWithFilterApplied();
        }

    }

    /**
     * Same exposure mapping as loadBitmapExposure, but applied to previewBitmap.
     */
    public void loadtempExposure() {

        // Same exposure mapping, applied to previewBitmap without a null check.
        int val = exposureSeekBar.getProgress();

        System.out.println("@#@@@@@@@@@@@@@@@@@@@@@@@@@####" + exposureSeekBar.getProgress());


        Bitmap tmp = previewBitmap;
        GPUImage gpuImage = new GPUImage(currentActivity);
        gpuImage.setImage(tmp);
        GPUImageExposureFilter shaderFilter = new GPUImageExposureFilter();
        shaderFilter.setExposure(val / 50f);
        gpuImage.setFilter(shaderFilter);

        previewBitmap = gpuImage.getBitmapWithFilterApplied();

    }


    /**
     * Requests a rewarded ad. The callback stores it in mRewardedAd, or clears the field when
     * loading fails.
     */
    public void loadRewardAd1() {

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getResources().getString(R.string.rewardad),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                    }
                });


        // This check runs right after the load is requested and before its callback, so it sees
        // the ad from an earlier load, if there is one. A failure to show, or a dismissal,
        // requests a fresh ad.
        if (mRewardedAd != null) {
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Toast.makeText(getApplicationContext(), "There is no Ad Try later ", Toast.LENGTH_SHORT).show();
                    loadRewardAd1();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    mRewardedAd = null;
                    loadRewardAd1();
                }
            });
        }

    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when there is no service or
     * no connected network.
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
     * Reports whether the top running task belongs to another package. Callers use it to skip ads,
     * store pages and the share screen while this app is not in front.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                // Only a top task from a different package counts as background; an empty list
                // falls through to false.
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception also gives false, so callers go on as if the app were in front.
            return false;
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // Back only toggles the exit panel. super.onBackPressed is never called, so Back never
        // closes this activity.
        if (exitLayout.getVisibility() == View.VISIBLE) {
            exitLayout.setVisibility(View.INVISIBLE);
        } else {
            exitLayout.setVisibility(View.VISIBLE);
        }

    }













    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Recycles the bitmaps this screen created and nulls each field, so later code sees null
     * rather than a recycled bitmap. super.onDestroy runs last.
     */
    @Override
    public final void onDestroy() {
        if (resultBitmap != null) {
            resultBitmap.recycle();
            resultBitmap = null;
        }

        if (filterSourceBitmap != null) {
            filterSourceBitmap.recycle();
            filterSourceBitmap = null;
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (filteredBitmap2 != null) {
            filteredBitmap2.recycle();
            filteredBitmap2 = null;
        }
        if (filteredBitmap != null) {
            filteredBitmap.recycle();
            filteredBitmap = null;
        }
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }

        // Drops the sticker lists and the sticker buttons, then detaches everything under
        // effectact_lay.
        mViews.clear();
        mViews1.clear();
        stickerScroll.removeAllViews();

        RelativeLayout v = findViewById(R.id.effectact_lay);
        v.removeAllViews();


        freeMemory();
        deleteCache(EffectAct.this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        super.onDestroy();

    }

    /**
     * Re-enables the save button 500 ms after resume. This undoes setClickable(false) in the save
     * handler, so coming back to this screen, for example from ShareActivity, allows saving again.
     */
    @Override
    public void onResume() {

        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyButton.setClickable(true);
            }
        }, 500);


        super.onResume();
    }

    /**
     * Scales the bitmap by the smaller of the two ratios, so it fits inside sizeX x sizeY with its
     * aspect kept; smaller images are enlarged. Any exception returns the input unchanged.
     */
    public Bitmap resizeImageToNewSize(Bitmap myBitmap, int sizeX, int sizeY) {

        try {
            int width = myBitmap.getWidth();
            int height = myBitmap.getHeight();

            float scaleWidth = ((float) sizeX) / width;
            float scaleHeight = ((float) sizeY) / height;
            if (height != sizeY || width != sizeX) {
                // For example, 2000 x 1000 into 1000 x 1000 gives scaleWidth 0.5 and scaleHeight
                // 1.0, so 0.5 is used and the result is 1000 x 500.
                if (scaleWidth < scaleHeight) {
                    height = (int) (height * scaleWidth);
                    width = (int) (width * scaleWidth);
                } else {
                    height = (int) (height * scaleHeight);
                    width = (int) (width * scaleHeight);
                }
            } else {
                // An image that already has the target size keeps it exactly.
                height = sizeY;
                width = sizeX;
            }

            myBitmap = Bitmap.createScaledBitmap(myBitmap, width, height, true);

        } catch (Exception e) {

        }

        return myBitmap;

    }


    /**
     * Writes the bitmap as a PNG and stores its Uri in savedImageUri, which startNextActivity
     * reads; a failed write leaves it null. Names use a random number from 0 to 999.
     */
    public Uri saveBitmap(final Bitmap bitmap) {
        // Android Q and later: the file goes through MediaStore into Pictures/Blurfoto.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            // Produces names such as Blurfoto417.png.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "Blurfoto" + new Random().nextInt(1000) + ".png");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Blurfoto");
            // insert creates the media row and returns its Uri. savedImageUri is set before the
            // write, so the catch below can clear it again.
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            savedImageUri = imageUri;
            try {
                OutputStream fos = resolver.openOutputStream(Objects.requireNonNull(imageUri));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                Objects.requireNonNull(fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                savedImageUri = null;
            }


            System.out.println("#### savedImageUri >Q "+savedImageUri);

            return savedImageUri;
        } else {

            // Below Android Q the file goes straight to external storage. A number already taken
            // is stepped up until the name is free, so no earlier Blurfoto_N.png is overwritten.
            File dir = new File(Environment.getExternalStorageDirectory()+"/Blurfoto");

            // mkdirs creates every missing directory on the path.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            int randomint;
            Random rand = new Random();
            // nextInt(1000) gives 0 to 999. The loop below can step past 999 when those names are
            // taken.
            randomint =  rand.nextInt(1000);

            File file = new File(dir, String.format("%s_%d.png", "Blurfoto", randomint));
            while (file.exists()) file = new File(dir, String.format("%s_%d.png", "Blurfoto", ++randomint));
            FileOutputStream fOut;
            try {
                fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            } catch (Exception e) {
                // Nothing is registered or shared for a file that could not be written.
                return savedImageUri = null;
            }
            // Set title, mime type and absolute path for the image
            // so other apps will see the image.
            ContentValues values = new ContentValues(3);
            // The row stores the file path in MediaColumns.DATA; the Uri returned by insert is not
            // kept.
            values.put(MediaStore.Images.Media.TITLE, "Blurfoto");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            // Below Q, the Uri handed to ShareActivity is a file Uri for the written file.
            savedImageUri = Uri.fromFile(file.getAbsoluteFile());
            getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            System.out.println("#### savedImageUri <Q "+savedImageUri);
            return savedImageUri;

        }

    }


    private void createThread()  {


    }



    /**
     * Runs on the UI thread after the worker has saved. It dismisses the progress dialog, opens
     * ShareActivity when a Uri exists and the app is in front, resets the save button tint, and
     * sets the watermark views from adRemovalState.
     */
    public void saveImage() {

          editTitle.setText("Edit");
        // When the app has gone to the background, nothing is opened, but the saved file stays.
        if (isApplicationSentToBackground(this)) {


          progressDialog.dismiss();

        } else if (savedImageUri == null) {
          Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
          progressDialog.dismiss();
        } else {

          // startNextActivity shows the watermark views, so the block below must run after it to
          // hide them again once they have been removed.
          startNextActivity();
          progressDialog.dismiss();

        }


        freeMemory();

        int c= getResources().getColor(R.color.text_shadow_white);
        applyButton.setColorFilter(c);
        applyLabel.setTextColor(c);

        progressDialog.dismiss();

        //  for showing different layout when ad removal is on
        if (adRemovalState.equals("removed")) {

            hintText.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);

        }else{

            hintText.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);

        }


    }


    /**
     * Opens dialogView on the selected text sticker.
     */
    public void showTextForEdit() {
        dialogView.setUpdateText(stickerTextView);
        dialogView.show();
    }


    /**
     * Opens ShareActivity with the saved Uri, as a string, under "imageToShare-uri". savedImageUri
     * must not be null; saveImage checks this before calling.
     */
    public void startNextActivity() {

        Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
        // REORDER_TO_FRONT brings an existing ShareActivity forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("imageToShare-uri", savedImageUri.toString());
        startActivity(intent);


        // showing the ad removal views again
        hintText.setVisibility(View.VISIBLE);
        // saveImage hides both views again afterwards when adRemovalState is "removed".
        bottomBar.setVisibility(View.VISIBLE);

    }



    public Bitmap getScreenShotMethod() {

        return null;


    }



    /**
     * Hides the watermark views. onCreate calls it when removeWatermark is "yes", and the reward
     * callback calls it after an ad is watched.
     */
    public void setResourses(){
        hintText.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        System.out.println("!!!!!!!!!!!!!!!! text visibility gone");

    }

    /**
     * Shows the loaded rewarded ad; earning the reward removes the watermark for the rest of this
     * screen. With no ad loaded, it shows a toast and requests one.
     */
    public void showRewardAd1() {
        if (mRewardedAd != null) {
            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.

                    adRemovalState = "removed";
                    // From here on getScreenShot leaves the watermark out of saved pictures.
                    setResourses();

                }
            });
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Toast.makeText(getApplicationContext(), "There is no Ad Try later ", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Set the ad reference to null so the ad is not shown a second time.
                    mRewardedAd = null;

                    // A rewarded ad shows once, so a new one is requested as soon as this one is
                    // dismissed.
                    loadRewardAd1();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "There is no Ad Try later ", Toast.LENGTH_SHORT).show();

            loadRewardAd1();

        }
    }


    // Defult all the colore bottuns
    public void resetAdjustButtons() {

        // Defult all the button to non colore
        int color = 0;
        // A colour of 0 is fully transparent, so the SRC_ATOP tint that setColorFilter(int)
        // applies leaves each icon as it is drawn.
        colorButton8.setColorFilter(color);
        colorButton2.setColorFilter(color);
        brightnessButton.setColorFilter(color);
        colorButton3.setColorFilter(color);
        colorButton4.setColorFilter(color);
        colorButton5.setColorFilter(color);
        colorButton6.setColorFilter(color);
        colorButton7.setColorFilter(color);

    }

    // set all the text tools labels to the ui text color
    public void resetAdjustLabels() {

        // All adjust labels go to ui_text_color, and the calling button handler then tints its own
        // label.
        int c= getResources().getColor(R.color.ui_text_color);

        brightnessLabel.setTextColor(c);
        colorLabel2.setTextColor(c);
        colorLabel3.setTextColor(c);
        colorLabel4.setTextColor(c);
        colorLabel5.setTextColor(c);
        colorLabel6.setTextColor(c);
        colorLabel7.setTextColor(c);
        colorLabel8.setTextColor(c);
    }





    /**
     * Draws src onto a new ARGB_8888 bitmap, then covers it with a radial gradient that is clear
     * around the centre and darkens to opaque black at the radius. CLAMP keeps it black beyond the
     * radius, so the corners go dark.
     */
    public Bitmap vignett(Bitmap src, int vignettetype) {

        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, new Paint());

        // The radius is the longer side minus (2% of that side, in integer steps) × vignettetype /
        // 3. For 1080 x 1440 with type 30: 1440 × 2 / 100 = 28, then 28 × 30 / 3 = 280, giving a
        // radius of 1160. Higher types shrink the radius and widen the dark border.
        int radious = src.getWidth() < src.getHeight() ? (src.getHeight())
                - (src.getHeight() * 2 / 100) * vignettetype / 3 : (src
                .getWidth())
                - ((src.getWidth() * 2 / 100) * vignettetype / 3);

        Rect ovalRect = new Rect(0, 0, src.getWidth(), src.getHeight());

        RectF ovalRectF = new RectF(ovalRect);

        // Two fully transparent stops, then 0xFF << 24, which is alpha 255 with zero RGB.
        int[] color = {0, 0, 0xFF << 24};
        // Stop positions 0, 0.1 and 1: clear for the first tenth of the radius, then fading to
        // black.
        float[] f = {0, 0.1f, 1};

        RadialGradient shader = new RadialGradient(ovalRect.centerX(),
                ovalRect.centerY(), radious, color, f, Shader.TileMode.CLAMP);
        Paint pain = new Paint();
        pain.setShader(shader);
        pain.setAntiAlias(true);
        pain.setDither(true);
        pain.setAlpha(255);
        // The gradient rectangle covers the whole bitmap.
        canvas.drawRect(ovalRectF, pain);

        return result;

    }

    private void loadRewardedVideoAd(){



    }





    /**
     * Final step of every adjustment chain. It applies exposure to filteredBitmap, then builds
     * filteredBitmap2 from the result, adding the effect from effectIndex unless filterApplied
     * says it is already there, and shows it.
     */
    public class AsyncExpo extends AsyncTask<Void, Void, Void> {
        /**
         * The private constructor leaves only EffectAct able to start this task.
         */
        private AsyncExpo() { }

        @Override
        public final Void doInBackground(Void... strings) {

            // This runs before any branch copies adjustedBitmap, so the copies are taken from
            // whatever state it leaves behind. adjustedBitmap must not be null here, because every
            // path below calls copy() on it.
            loadBitmapExposure();
            // The effect goes on the adjusted picture, which the chain left in filteredBitmap.
            Bitmap adjustedBitmap = filteredBitmap;

            // Cleared first, so a result from an earlier run is never shown.
            filteredBitmap2 = null;

            if(!filterApplied) {

                // Each filter case copies adjustedBitmap with mutable set to true and runs the
                // filter on that copy, so adjustedBitmap stays unchanged for the next effect.
                switch (effectIndex) {
                    // The cases cover the same indexes applyFilter can store, so every effectIndex
                    // it records produces a bitmap here.
                    case 0:
                        filteredBitmap2 = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);
                        break;
                    case 1:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter1 = new Filter();
                        colorfulFilter1.addSubFilter(new SaturationSubfilter(2.3f));
                        filteredBitmap2 = colorfulFilter1.processFilter(filterSourceBitmap);

                        break;
                    case 2:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter2 = new Filter();
                        EditorHelpers.addColorOverlay(100, 0.7f, 0.0f, 1.0f, colorfulFilter2);
                        filteredBitmap2 = colorfulFilter2.processFilter(filterSourceBitmap);

                        break;
                    case 3:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter3 = new Filter();
                        EditorHelpers.addColorOverlay(100, 0.2f, 0.2f, 0.0f, colorfulFilter3);
                        filteredBitmap2 = colorfulFilter3.processFilter(filterSourceBitmap);

                        break;
                    case 4:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter4 = new Filter();
                        colorfulFilter4.addSubFilter(new ContrastSubfilter(1.2f));
                        filteredBitmap2 = colorfulFilter4.processFilter(filterSourceBitmap);

                        break;

                    case 5:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter5 = new Filter();
                        colorfulFilter5.addSubFilter(new BrightnessSubfilter(30));
                        filteredBitmap2 = colorfulFilter5.processFilter(filterSourceBitmap);

                        break;
                    case 6:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter6 = new Filter();
                        EditorHelpers.addColorOverlay(100, 0.0f, 0.4f, 1.0f, colorfulFilter6);
                        filteredBitmap2 = colorfulFilter6.processFilter(filterSourceBitmap);

                        break;

                    case 7:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter7 = new Filter();
                        EditorHelpers.addColorOverlay(100, 0.5f, 0.5f, 0.5f, colorfulFilter7);
                        filteredBitmap2 = colorfulFilter7.processFilter(filterSourceBitmap);

                        break;


                    case 8:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter8 = new Filter();
                        EditorHelpers.addColorOverlay(100, 0.1f, 1.0f, 0.8f, colorfulFilter8);
                        filteredBitmap2 = colorfulFilter8.processFilter(filterSourceBitmap);

                        break;


                    case 9:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter9 = new Filter();
                        EditorHelpers.addColorOverlay(100, 0.3f, 0.5f, 0.0f, colorfulFilter9);
                        filteredBitmap2 = colorfulFilter9.processFilter(filterSourceBitmap);

                        break;

                    case 10:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter10 = new Filter();
                        EditorHelpers.addColorOverlay(100, 0.8f, 0.0f, 0.5f, colorfulFilter10);
                        filteredBitmap2 = colorfulFilter10.processFilter(filterSourceBitmap);

                        break;

                    case 11:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter11 = new Filter();
                        EditorHelpers.addColorOverlay(100, 1.0f, 0.5f, 0.0f, colorfulFilter11);
                        filteredBitmap2 = colorfulFilter11.processFilter(filterSourceBitmap);

                        break;


                    case 12:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter12 = new Filter();
                        EditorHelpers.addColorOverlay(100, 0.0f, 0.0f, 1.0f, colorfulFilter12);
                        filteredBitmap2 = colorfulFilter12.processFilter(filterSourceBitmap);

                        break;

                    case 13:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter13 = new Filter();
                        EditorHelpers.addColorOverlay(100, 1.0f, 0.5f, 0.0f, colorfulFilter13);
                        filteredBitmap2 = colorfulFilter13.processFilter(filterSourceBitmap);

                        break;


                    case 14:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter14 = new Filter();
                        EditorHelpers.addColorOverlay(100, 0.3f, 0.0f, 0.8f, colorfulFilter14);
                        filteredBitmap2 = colorfulFilter14.processFilter(filterSourceBitmap);

                        break;

                    case 16:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter16 = new Filter();

                        Point[] rgbKnots = new Point[3];
                        rgbKnots[0] = new Point(0, 0);
                        rgbKnots[1] = new Point(100, 159);
                        rgbKnots[2] = new Point(255, 255);

                        colorfulFilter16.addSubFilter(new ToneCurveSubfilter(rgbKnots, null, null, null));
                        filteredBitmap2 = colorfulFilter16.processFilter(filterSourceBitmap);

                        break;

                    case 17:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter17 = new Filter();
                        EditorHelpers.addColorOverlay(100, 0.8f, 0.0f, 0.0f, colorfulFilter17);
                        filteredBitmap2 = colorfulFilter17.processFilter(filterSourceBitmap);

                        break;

                    case 18:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter18 = new Filter();
                        EditorHelpers.addColorOverlay(100, 0.0f, 0.6f, 0.0f, colorfulFilter18);
                        filteredBitmap2 = colorfulFilter18.processFilter(filterSourceBitmap);

                        break;

                    case 19:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter19 = new Filter();

                        Point[] rgbKnots19 = new Point[3];
                        rgbKnots19[0] = new Point(0, 0);
                        rgbKnots19[1] = new Point(100, 200);
                        rgbKnots19[2] = new Point(255, 255);

                        colorfulFilter19.addSubFilter(new ToneCurveSubfilter(rgbKnots19, null, null, null));
                        filteredBitmap2 = colorfulFilter19.processFilter(filterSourceBitmap);

                        break;

                    case 20:

                        filterSourceBitmap = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

                        Filter colorfulFilter20 = new Filter();
                        colorfulFilter20.addSubFilter(new SaturationSubfilter(4.3f));
                        filteredBitmap2 = colorfulFilter20.processFilter(filterSourceBitmap);

                        break;

                }

                // The cache is cleared on this background thread once the effect is done.
                freeMemory();
                deleteCache(EffectAct.this);
            }
            else {
                // The effect is already in filteredBitmap, so the bitmap is only copied.
                filteredBitmap2 = adjustedBitmap.copy(adjustedBitmap.getConfig(), true);

            }
            return null;
        }



        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

            // onPostExecute runs on the UI thread, where imageView may be updated.
            imageView.setImageBitmap(filteredBitmap2);
            freeMemory();

            // Hides the busy layout that applyFilter showed.
            effectsDialogLayout.setVisibility(View.INVISIBLE);

        }


    }

    /**
     * Fourth step of the chain. It posts SharpnessRunnable, built with this task, to the UI
     * thread, then starts AsyncHue.
     */
    public class AsyncTaskSharp extends AsyncTask<Void, Void, Void> {


        private AsyncTaskSharp() {}
        // The Runnables below reach this activity through effectAct.
        public final EffectAct effectAct = EffectAct.this;

        @Override
        public final Void doInBackground(Void... strings) {
            // doInBackground only posts work to the UI thread and returns straight after posting;
            // the next task starts from onPostExecute.
            runOnUiThread(new SharpnessRunnable(this));
            // Shows vignetteSeekBar again, at its own progress, whenever that progress is not 0.
            // The same Runnable appears in most of the chain tasks.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = vignetteSeekBar.getProgress();

                    if (progress != 0) {

                        vignetteSeekBar.setVisibility(View.VISIBLE);
                        vignetteSeekBar.setProgress(progress);


                    }

                }
            });


            return null;
        }


        /**
         * execute() queues the next task on AsyncTask's serial executor.
         */
        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            new AsyncHue().execute();
        }
    }

    /**
     * Fifth step. It posts HueTaskRunnable to the UI thread, then starts AsyncWhite.
     */
    public class AsyncHue extends AsyncTask<Void, Void, Void> {




        private AsyncHue() {}
        // The Runnables below reach this activity through effectAct.
        public final EffectAct effectAct = EffectAct.this;

        @Override
        public final Void doInBackground(Void... strings) {
            runOnUiThread(new HueTaskRunnable(this));



            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = vignetteSeekBar.getProgress();

                    if (progress != 0) {
                        vignetteSeekBar.setVisibility(View.VISIBLE);

                        vignetteSeekBar.setProgress(progress);



                    }

                }
            });


            return null;
        }



        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            new AsyncWhite().execute();
        }
    }

    /**
     * Sixth step. It posts WhiteBalanceRunnable to the UI thread, then starts AsyncExpo, which
     * ends the chain.
     */
    public class AsyncWhite extends AsyncTask<Void, Void, Void> {




        private AsyncWhite() {}
        // The Runnables below reach this activity through effectAct.
        public final EffectAct effectAct = EffectAct.this;

        @Override
        public final Void doInBackground(Void... strings) {
            runOnUiThread(new WhiteBalanceRunnable(this));





            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = vignetteSeekBar.getProgress();

                    if (progress != 0) {
                        vignetteSeekBar.setVisibility(View.VISIBLE);

                        vignetteSeekBar.setProgress(progress);



                    }

                }
            });


            return null;
        }



        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            new AsyncExpo().execute();
        }
    }

    /**
     * Third step. It posts BrightnessRunnable to the UI thread, then starts AsyncTaskSharp.
     */
    public class AsyncTaskBright extends AsyncTask<Void, Void, Void> {

        private AsyncTaskBright() {}
        // The Runnables below reach this activity through effectAct.
        public final EffectAct effectAct = EffectAct.this;

        @Override
        public final Void doInBackground(Void... strings) {
            runOnUiThread(new BrightnessRunnable(this));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int progress = vignetteSeekBar.getProgress();

                        if (progress != 0) {
                            vignetteSeekBar.setVisibility(View.VISIBLE);

                            vignetteSeekBar.setProgress(progress);




                        }

                    }
                });

                return null;
            }

            @Override
            public final void onPostExecute (Void result){
                super.onPostExecute(result);
                new AsyncTaskSharp().execute();
            }
        }


    /**
     * Second step. It posts ContrastRunnable to the UI thread, then starts AsyncTaskBright.
     */
    public class AsyncTaskContr extends AsyncTask<Void, Void, Void> {

        private AsyncTaskContr() {}
        // The Runnables below reach this activity through effectAct.
        public final EffectAct effectAct = EffectAct.this;

        @Override
        public final Void doInBackground(Void... strings) {
            runOnUiThread(new ContrastRunnable(this));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = vignetteSeekBar.getProgress();

                    if (progress != 0) {
                        vignetteSeekBar.setVisibility(View.VISIBLE);

                        vignetteSeekBar.setProgress(progress);




                    }

                }
            });
            return null;
        }



        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            new AsyncTaskBright().execute();
        }
    }

    /**
     * First step of the main chain. applyFilter and every adjust bar except vignette start here,
     * after putting a fresh bitmap in filteredBitmap. It posts SaturationRunnable to the UI
     * thread, then starts AsyncTaskContr.
     */
    public class AsyncTaskSat extends AsyncTask<Void, Void, Void> {




        private AsyncTaskSat() {}
        // The Runnables below reach this activity through effectAct.
        public final EffectAct effectAct = EffectAct.this;

        @Override
        public final Void doInBackground(Void... strings) {
            runOnUiThread(new SaturationRunnable(this));


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = vignetteSeekBar.getProgress();

                    if (progress != 0) {
                        vignetteSeekBar.setVisibility(View.VISIBLE);

                        vignetteSeekBar.setProgress(progress);


                    }

                }
            });
            return null;
        }



        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);



            new AsyncTaskContr().execute();


        }
    }


    /**
     * Middle step of the vignette chain. It posts ToonRunnable, always shows vignetteSeekBar, even
     * at 0, and then starts AsyncExpo.
     */
    public class AsyncTaskToon extends AsyncTask<Void, Void, Void> {

        private AsyncTaskToon() {}
        // The Runnables below reach this activity through effectAct.
        public final EffectAct effectAct = EffectAct.this;

        @Override
        public final Void doInBackground(Void... strings) {
            runOnUiThread(new ToonRunnable(this));


            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    int progress =    vignetteSeekBar.getProgress();


                    vignetteSeekBar.setVisibility(View.VISIBLE);

                    vignetteSeekBar.setProgress(progress);




                }
            });
            return null;
        }



        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

            new AsyncExpo().execute();


        }
    }

    /**
     * Start of the vignette chain, begun when vignetteSeekBar is released. It posts
     * VignetteRunnable and a Runnable that may show a progress dialog.
     */
    public class AsyncVign extends AsyncTask<Void, Void, Void> {

        private String resp;

        private AsyncVign() {}
        // The Runnables below reach this activity through effectAct.
        public final EffectAct effectAct = EffectAct.this;
        /**
         * Set by the posted Runnable only when a dialog is actually shown.
         */
        private ProgressDialog shownDialog;

        @Override
        public final Void doInBackground(Void... strings) {
            runOnUiThread(new VignetteRunnable(this));


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressDialog progress = null;
                    stickersLabel.setVisibility(View.VISIBLE);

                    stickersLabel.setText("Loading...");

                    int progress1 = vignetteSeekBar.getProgress();

                    // Progress 50 shows the dialog, while 0, or 100 and above, shows none and
                    // leaves shownDialog null.
                    if(progress1 < 100 && progress1 > 0){

                        vignetteSeekBar.setVisibility(View.VISIBLE);

                        vignetteSeekBar.setProgress(progress1);
                        progress = ProgressDialog.show(EffectAct.this, "",
                                "", true);
                        progress.setContentView(R.layout.progress_dialog);
                        shownDialog = progress;

                    }

                }
            });


            return null;
        }

        // The toon chain goes on through AsyncTaskToon to AsyncExpo, which shows the image.
        @Override
        public final void onPostExecute(Void result) {
            // The null check means a run that showed no dialog has nothing to dismiss.
            super.onPostExecute(result);
            if (shownDialog != null) shownDialog.dismiss();
            new AsyncTaskToon().execute();
        }
    }

    /**
     * Start of the smooth chain, begun when smoothnessSeekBar is released. It posts
     * SmoothRunnable, shows a progress dialog, and goes straight on to AsyncExpo.
     */
    public class AsyncSmooth extends AsyncTask<Void, Void, Void> {


        private String resp;

        private AsyncSmooth() {}
        // The Runnables below reach this activity through effectAct.
        public final EffectAct effectAct = EffectAct.this;
        private ProgressDialog shownDialog;

        @Override
        public final Void doInBackground(Void... strings) {
            runOnUiThread(new SmoothRunnable(this));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressDialog progress;
                    stickersLabel.setVisibility(View.VISIBLE);

                    stickersLabel.setText("Loading...");

                    // The dialog is always shown here, and onPostExecute dismisses it.
                    progress = ProgressDialog.show(EffectAct.this, "",
                              "Please wait for a moment....", true);
                    progress.setContentView(R.layout.progress_dialog);
                    shownDialog = progress;

                    int progress1 = vignetteSeekBar.getProgress();

                    if (progress1 != 0) {
                        vignetteSeekBar.setVisibility(View.VISIBLE);

                        vignetteSeekBar.setProgress(progress1);



                    }

                }
            });


            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            shownDialog.dismiss();
            new AsyncExpo().execute();
        }
    }

    /**
     * Eases towards 1 with a decaying cosine wobble, giving a small overshoot.
     */
    public class MyBounceInterpolator implements Interpolator {

        /**
         * Decay time constant, in units of animation input.
         */
        private double mAmplitude = 0.1;

        /**
         * Angular frequency of the wobble, in radians per unit of input.
         */
        private double mFrequency = 2;

        @Override
        public float getInterpolation(float input) {

            // f(t) = 1 − e^(−t/0.1) · cos(2t). f(0) = 0, f(0.1) ≈ 0.64, and f(1) ≈ 1.00002, just
            // past the end value.
            return (float) (-1* Math.pow(Math.E , -input/mAmplitude) *
                    Math.cos(mFrequency * input) + 1);
        }

    }

    /**
     * Thread whose run loops until it is interrupted. Its private constructor leaves only this
     * class able to create one.
     */
    public static class LeakyThread extends Thread {

        private LeakyThread() {}

        @Override
        public void run() {

            // An empty busy loop. The thread ends only after interrupt() is called on it.
            while (!isInterrupted()){

            }
        }
    }
}
