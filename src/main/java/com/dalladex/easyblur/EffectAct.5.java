package com.dalladex.easyblur;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.io.File;

public class EffectAct extends AppCompatActivity {
    public Button fontPreviewButton;
    public Dialog dialog;
    public RelativeLayout bottomBar, firstOverlayLayout, secondOverlayLayout;
    public LinearLayout colorEffectLayout, alignmentLayout;
    public HorizontalScrollView effectScroll, colorScroll, fontScroll,firstScrollView;
    public TextView colorLabel,alignLabel, fontLabel, fourthLabel, fifthLabel, hintText,addTextLabel,stickersLabel,effectLabel,applyLabel,adjustLabel;
    public ImageButton buttonTwo, addTextButton,stickersButton,applyButton,adjustButton;
    public ImageButton changeColorButton, fontButton, alignButton, seventhToolButton, eighthToolButton,firstToolButton,secondToolButton;
    public ImageButton[] shapeButtons;
    public View.OnClickListener shapeClickListener;
    /**
     * Starts empty rather than null so the equals check in getScreenShot cannot throw.
     */
    public String adRemovalState = "";

    /**
     * Must run after the content view is set, since it looks up views by id. createFromAsset
     * throws if a font file is absent from assets.
     */
    public void init() {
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
     * Any exception is swallowed, so the caller cannot tell whether the cache was cleared.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }


    /**
     * Deletes depth-first because File.delete() only removes empty directories. It stops at the
     * first child that fails, so part of the tree may already be gone when it returns false. A
     * null or nonexistent path also yields false.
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
     * Applies a 4x5 color matrix so each of R, G and B becomes contrast * value + brightness while
     * alpha passes through unchanged. For example, contrast 1.5 and brightness -20 turn a channel
     * of 100 into 130, and results outside 0..255 are clamped.
     */
    public Bitmap changeBitmapContrastBrightness(Bitmap bmp, float contrast,
                                                 float brightness) {
        ColorMatrix cm = new ColorMatrix(new float[]{contrast, 0, 0, 0,
                brightness, 0, contrast, 0, 0, brightness, 0, 0, contrast, 0,
                brightness, 0, 0, 0, 1, 0});

        // The result has the same size and config as the source, and the source bitmap is left
        // untouched.
        Bitmap ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                bmp.getConfig());
        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bmp, 0, 0, paint);
        return ret;
    }
    /**
     * Only the first three buttons are null-checked; every label and tool button below must
     * already be assigned.
     */
    public void changeTextColor(){
        if (fontPreviewButton != null){
            fontPreviewButton.setBackgroundResource(0);
        }
        if (firstToolButton != null){
            firstToolButton.setBackgroundResource(0);
        }
        if (secondToolButton != null){
            secondToolButton.setBackgroundResource(0);
        }
        alignLabel.setTextColor(ContextCompat.getColor(this, R.color.text_shadow_white));
        colorLabel.setTextColor(ContextCompat.getColor(this, R.color.text_shadow_white));
        fontLabel.setTextColor(ContextCompat.getColor(this, R.color.text_shadow_white));
        fourthLabel.setTextColor(ContextCompat.getColor(this, R.color.text_shadow_white));
        fifthLabel.setTextColor(ContextCompat.getColor(this, R.color.text_shadow_white));

        seventhToolButton.setColorFilter(ContextCompat.getColor(this, R.color.text_shadow_white), PorterDuff.Mode.SRC_IN);
        fontButton.setColorFilter(ContextCompat.getColor(this, R.color.text_shadow_white), PorterDuff.Mode.SRC_IN);
        alignButton.setColorFilter(ContextCompat.getColor(this, R.color.text_shadow_white), PorterDuff.Mode.SRC_IN);
        changeColorButton.setColorFilter(ContextCompat.getColor(this, R.color.text_shadow_white), PorterDuff.Mode.SRC_IN);
        eighthToolButton.setColorFilter(ContextCompat.getColor(this, R.color.text_shadow_white), PorterDuff.Mode.SRC_IN);

    }
    /**
     * INVISIBLE keeps the panels' layout space, unlike GONE.
     */
    public void hideTextLayouts() {
        firstScrollView.setVisibility(View.INVISIBLE);
        fontScroll.setVisibility(View.INVISIBLE);
        alignmentLayout.setVisibility(View.INVISIBLE);
        colorScroll.setVisibility(View.INVISIBLE);
        firstOverlayLayout.setVisibility(View.INVISIBLE);
        secondOverlayLayout.setVisibility(View.INVISIBLE);
    }
    public void changeButtonColors(){
        buttonTwo.setColorFilter(Color.WHITE);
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
     * These calls only request finalization and collection; the runtime may ignore them.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Returns null if any step throws, so callers must check the result.
     */
    public Bitmap getScreenShot() {
        View savedPosterView;
        Bitmap finalPhoto = null;
        try {
            // Visibility is set before the root view is drawn, so the capture reflects it. The
            // bars are hidden only when the state is exactly "removed".
            if (adRemovalState.equals("removed")) {
                hintText.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            } else {
                hintText.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            }
            savedPosterView = findViewById(R.id.rLayout_root);
            // The background is cleared and not restored, so the view stays without it after
            // capture.
            savedPosterView.setBackground(null);
            savedPosterView.setDrawingCacheEnabled(true);
            // This copy of the drawing cache is used only for its width and height; the pixels
            // come from drawing the view again below.
            Bitmap cachedPhoto = Bitmap.createBitmap(savedPosterView.getDrawingCache());
            savedPosterView.setDrawingCacheEnabled(false);
            // RGB_565 has no alpha channel and uses 16 bits per pixel, so transparent areas come
            // out opaque.
            finalPhoto = Bitmap.createBitmap(cachedPhoto.getWidth(), cachedPhoto.getHeight(), Bitmap.Config.RGB_565);
            Canvas finalPhotoCanvas = new Canvas(finalPhoto);
            savedPosterView.draw(finalPhotoCanvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return finalPhoto;
    }
    /**
     * Builds one button per drawable named shapeName_1 to shapeName_N. Each call replaces
     * shapeButtons.
     */
    public void createShapesLayout(String shapeName, int shapeCount) {
        /* computing layout_width, layout_height value */
        Resources r = this.getResources();
        // Converts 50dp to pixels, so a density of 2.0 gives 100px per side.
        int width = (int) (50 * r.getDisplayMetrics().density);
        int height = (int) (50 * r.getDisplayMetrics().density);
        shapeButtons = new ImageButton[shapeCount];
        for (int i = 0; i < shapeCount; i++) {

            /* adding layout params */
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width,
                    height);
            // Margins and padding are raw pixels, not dp, so they look smaller on dense screens.
            linearLayoutParams.setMargins(2, 2, 2, 2);
            System.out.println(" i value " + i);
            shapeButtons[i] = new ImageButton(getApplicationContext().getApplicationContext());
            shapeButtons[i].setLayoutParams(linearLayoutParams);

            shapeButtons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);


            shapeButtons[i].setBackgroundColor(Color.TRANSPARENT);
            shapeButtons[i].setPadding(10, 20, 10, 20);
            // Tag and id both hold the 0-based index, which lets the shared click listener tell
            // the buttons apart, while the drawable suffix is index + 1.
            shapeButtons[i].setTag(Integer.valueOf(i));
            shapeButtons[i].setId(i);
            // getIdentifier returns 0 when no such drawable exists.
            final int imageID = this.getResources().getIdentifier(shapeName + "_" + (i + 1), "drawable", getPackageName());
            Glide.with(this).load(Integer.valueOf(imageID)).into(shapeButtons[i]);
            shapeButtons[i].setOnClickListener(shapeClickListener);
            colorEffectLayout.addView(shapeButtons[i]);
        }
        // A HorizontalScrollView accepts only one direct child, so colorEffectLayout must not
        // already be attached when this runs.
        effectScroll.addView(colorEffectLayout);
        effectScroll.fullScroll(HorizontalScrollView.FOCUS_UP);
        effectScroll.smoothScrollTo(0, 0);
    }
}
