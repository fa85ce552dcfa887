package com.dalladex.easyblur;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;
import java.util.ArrayList;

public class EffectAct extends AppCompatActivity {

    public DialogView_Window dialogView;
    private ArrayList<View> mViews1;

    /**
     * These are static, so one sticker reference and one root layout are shared by every instance
     * of this activity.
     */
    public static StickerTextView stickerTextView;
    public static RelativeLayout rLayout_root;

    public boolean filterApplied = false;

    public Typeface currentFont;

    public int shadowColor;

    public int shadowAlpha=0;

    public Bitmap originalBitmap;
    public Bitmap resultBitmap;

    public Bitmap filteredBitmap;
    public Bitmap filterSourceBitmap;

    public ImageButton firstToolButton;

    public ImageButton addTextButton;
    public TextView addTextLabel;

    public RelativeLayout effectPanel;

    public ImageButton buttonTwo;

    public ImageButton applyButton;

    public ImageButton noEffectButton;
    public int effectIndex = 0;

    public HorizontalScrollView effectScroll;
    public HorizontalScrollView effectScroll2;

    public HorizontalScrollView adjustScroll;

    public RelativeLayout colorLayout;

    public RelativeLayout effectsDialogLayout;

    public TextView editTitle;
    public LinearLayout textEditLayout;

    public SeekBar shadowColorSeekBar;

    public Animation hideAnimation;

    public SeekBar sizeSeekBar;

    public StickerView1 currentImageSticker;

    public class AsyncTaskSat extends AsyncTask<Void, Void, Void> {

        private AsyncTaskSat () {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This worker thread does no work of its own. It only posts the background change to
            // the UI thread, because views may be touched only there.
            runOnUiThread(new Runnable() {
                public void run() {
                    rLayout_root.setBackgroundColor(Color.TRANSPARENT);

                    rLayout_root.invalidate();
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // This runs on the UI thread after doInBackground returns, so the next task in the
            // chain starts only after this one.
            new AsyncTaskContr().execute(new Void[0]);
        }
    }

    // Damped oscillation used for the bounce animation of the effect buttons.
    public class MyBounceInterpolator implements android.view.animation.Interpolator {
        private double mAmplitude = 0.1;
        private double mFrequency = 2;

        @Override
        public float getInterpolation(float time) {
            // This computes 1 - e^(-t/0.1)·cos(2t). At t=0 it gives 0. At t=0.3 it gives about
            // 0.959. At t=1 it gives about 1.00002. The small amplitude makes the swing die out
            // early, so the bounce settles close to 1.
            return (float)(-1 * Math.pow(Math.E, -time/ mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }

    }

    public void addTextSticker() {

        // The previous sticker loses its handles before the static reference is pointed at the new
        // one. After that point it can no longer be reached through stickerTextView.
        if(stickerTextView!=null) {
            stickerTextView.setControlItemsHidden(true);
        }

        final StickerTextView sticker = new StickerTextView(getApplicationContext());
        sticker.setText("Double tap to Edit");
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

        // The shadow fields and the seek bars are reset from the new sticker, so the controls
        // never show values from the last sticker.
        shadowColor=sticker.getShadowColor();

        shadowAlpha=sticker.getShadowWidth();
        shadowColorSeekBar.setProgress(0);
        AlignmentsSetOriginal();

        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {

                hideTextLayouts();
                changeButtonColors();
                // The sticker is taken off the screen only. mViews1 still holds it.
                rLayout_root.removeView(sticker);
                addTextButton.setColorFilter(ContextCompat.getColor(EffectAct.this, R.color.text_shadow_white));
                addTextLabel.setTextColor(ContextCompat.getColor(EffectAct.this, R.color.text_shadow_white));
                textEditLayout.setVisibility(View.INVISIBLE);
                textEditLayout.startAnimation(hideAnimation);
                AlignmentsSetOriginal();
            }

            @Override
            public void onEdit(View.OnTouchListener swtb) {
                // Only one sticker at a time shows edit controls. The image sticker is taken out
                // of edit mode first, then this text sticker's handles are shown.
                if(currentImageSticker !=null) {
                    currentImageSticker.setInEdit(false);
                }
                if(stickerTextView!=null){
                    stickerTextView.setControlItemsHidden(true);
                }
                effectScroll2.setVisibility(View.INVISIBLE);
                adjustScroll.setVisibility(View.INVISIBLE);
                effectPanel.setVisibility(View.INVISIBLE);
                colorLayout.setVisibility(View.INVISIBLE);
                textEditLayout.setVisibility(View.VISIBLE);
                effectScroll.setVisibility(View.INVISIBLE);

                changeButtonColors();
                // Editing any text sticker makes it the current one again, even if another sticker
                // was added after it.
                stickerTextView =sticker;
                editTitle.setText("Text");
                currentFont=stickerTextView.getFontType();
                dialogView.setUpdateText(sticker);
                addTextButton.setColorFilter(ContextCompat.getColor(EffectAct.this, R.color.sel_color));
                addTextLabel.setTextColor(ContextCompat.getColor(EffectAct.this, R.color.sel_color));
                textEditLayout.setVisibility(View.VISIBLE);
                stickerTextView.setControlItemsHidden(false);
                AlignmentsSetOriginal();
                // The float text size is truncated to an int for the seek bar. For example, 24.7
                // becomes 24.
                sizeSeekBar.setProgress((int)stickerTextView.getTextSize());

            }

            @Override
            public void onClick(MotionEvent event) {

                dialogView.setUpdateText(sticker);

                dialogView.show();

            }

            @Override
            public void onTop(View.OnTouchListener stickerIMG) {
                int position = getSecondaryViews(EffectAct.this).indexOf(sticker);
                // A sticker that is already last stays where it is, so remove/add never runs for
                // it.
                if (position == getSecondaryViews(EffectAct.this).size() - 1) {

                    return;
                }
                // The sticker is moved to the end of the secondary view list only. The child order
                // of rLayout_root is left as it is.
                StickerTextView text =(StickerTextView) getSecondaryViews(EffectAct.this).remove(position);
                getSecondaryViews(EffectAct.this).add(getSecondaryViews(EffectAct.this).size(), text);
            }
        });

        // The size is 300 by 300 raw pixels, not dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300, 300);
        // -1 is RelativeLayout.TRUE. The new sticker starts in the centre of the root layout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        rLayout_root.addView(sticker, params);
        mViews1.add(sticker);

    }

    public void applyFilter(View v){
        // Memory is released before any new full-size copy of originalBitmap is made below.
        freeMemory();
        // This is set for "no effect" too. It records that a button was tapped, not that the image
        // differs from the original.
        filterApplied = true;
        effectsDialogLayout.setVisibility(View.VISIBLE);
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

        MyBounceInterpolator interpolator = new MyBounceInterpolator();
        myAnim.setInterpolator(interpolator);

// Start animating the image
        v.startAnimation(myAnim);

        // v must carry one of the ids below. For any other id, filteredBitmap keeps the result of
        // the previous tap.
        switch (v.getId()){
            case R.id.noeffect:
                effectIndex =0;
                // Every case works on a fresh mutable copy, so originalBitmap is never changed and
                // filters never stack across taps.
                filteredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                // The "no effect" button's background is cleared on every tap, including its own.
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
                // The first argument is the overlay depth. The three floats are red, green and
                // blue in the 0–1 range.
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
                // These are the same values as effect11, so both buttons give the same image.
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
                // effectIndex follows the button number, so the value 15 is never set.
                effectIndex =16;
                filterSourceBitmap= originalBitmap.copy(originalBitmap.getConfig(), true);
                noEffectButton.setBackgroundResource(0);
                Filter filter16 = new Filter();

                // Both ends stay fixed at 0→0 and 255→255, so black and white are kept. Input 100
                // is raised to 159, which lightens the midtones. The per-channel curves are passed
                // as null.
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
                // This is the same curve shape as effect16 but steeper: 100 maps to 200, giving a
                // stronger lift.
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
                // This is the same subfilter as effect1 with a much higher factor, 4.3 instead of
                // 2.3.
                filter20.addSubFilter(new SaturationSubfilter(4.3f));
                filteredBitmap = filter20.processFilter(filterSourceBitmap);
                break;

        }
        // resultBitmap gets its own mutable copy, so later edits to it leave filteredBitmap
        // untouched.
        resultBitmap = filteredBitmap.copy(filteredBitmap.getConfig(), true);
        new AsyncTaskSat ().execute(new Void[0]);
        // The highlight moves from the previously tapped button to this one. Only one effect
        // button shows the selection frame at a time.
        if (firstToolButton != null){
            firstToolButton.setBackgroundResource(0);
        }
        // v is assumed to be an ImageButton, since every effect button goes through this cast.
        firstToolButton = (ImageButton) v;
        firstToolButton.setBackgroundResource(R.drawable.select_rect);

    }
}
