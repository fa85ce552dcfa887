/*
 * Shows a picked image with a blurred copy layered over it through a TutorialView1 built from a
 * pair of shape drawables, then saves the combined result. It loads the image from a directory
 * passed in the intent, scales it to fit the screen above a 120 dp strip, and blurs a copy with
 * NativeStackBlur. The shape buttons rebuild the overlay with another drawable pair, and the seek
 * bar re-blurs at a new radius. Done renders the layout to a bitmap, writes it as PNG on a worker
 * thread and hands the folder to EffectAct. The blurred and original bitmaps are shared fields
 * that every handler reads, and onDestroy recycles them.
 */
package com.dalladex.easyblur;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.commit451.nativestackblur.NativeStackBlur;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CircleBlur extends AppCompatActivity {

    public ImageButton circleButton, portraitButton, landscapeButton, squareButton, doneButton;
    public TextView circleText, portraitText, landscapeText, squareText;
    public RelativeLayout rootFocusBlurLayout, exitActivityLayout;
    public ImageView focusBlurImage;
    public TutorialView1 tutorialView;
    /**
     * Pixel size from the display metrics; together with screenDensity it sets the box the loaded
     * image is scaled into.
     */
    public int screenWidth, screenHeight;
    public float screenDensity;
    /**
     * blurredBitmap is the whole image blurred at the current radius and is what each new
     * TutorialView1 receives; originalBitmap is the scaled sharp image and the source of every
     * re-blur.
     */
    public Bitmap blurredBitmap, originalBitmap;
    public ProgressDialog progressDialog;
    public SeekBar blurSeekBar;
    public TextView doneText;
    /**
     * imageUri holds a directory path, since temp_img.png is opened inside it; removeWatermark is
     * only passed on to EffectAct; sharedImagePath is the directory the result was written to.
     */
    public String sharedImagePath, imageUri, removeWatermark;
    public AdView bannerAdView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_blur);

        //              Display full Screen Ad  before Opening this Activity
        if (!isApplicationSentToBackground(CircleBlur.this)) {
            try {
                if (FullscreenAd.interstitialAd_admob != null) {
                    FullscreenAd.interstitialAd_admob.show(this);
                }
            } catch (Exception e) {
            }
        }


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        bannerAdView = findViewById(R.id.banner_adView1);

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);

        screenDensity = getResources().getDisplayMetrics().density;

        focusBlurImage = findViewById(R.id.focus_blur_image);

        rootFocusBlurLayout = findViewById(R.id.root_focus_blur);

        exitActivityLayout = findViewById(R.id.exit_activity);


        circleButton = findViewById(R.id.circle);
        portraitButton = findViewById(R.id.portrait);
        landscapeButton = findViewById(R.id.landscape);
        squareButton = findViewById(R.id.square);

        circleText = findViewById(R.id.circle_text);
        portraitText = findViewById(R.id.portrait_text);
        landscapeText = findViewById(R.id.landscape_text);
        squareText = findViewById(R.id.square_text);


        doneButton = findViewById(R.id.done);
        doneText = findViewById(R.id.done_text);


        blurSeekBar = findViewById(R.id.blur_seekbar);

        imageUri = getIntent().getStringExtra("image_Uri");
        removeWatermark = getIntent().getStringExtra("removeWatermark");
        // If the file cannot be opened, only the stack trace is printed and originalBitmap stays
        // null.
        try {
            File image = new File(imageUri, "temp_img.png");
            FileInputStream streamIn = new FileInputStream(image);
            originalBitmap = BitmapFactory.decodeStream(streamIn);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        System.out.println("########@@@ getImagepath Bitmap:"+originalBitmap);
        // Fits the image into the full width and the height less 120 dp (120 * density pixels),
        // keeping its aspect ratio; e.g. a 1080x2340 screen at density 3 gives a 1080x1980 box.
        originalBitmap = resizeImageToNewSize(originalBitmap,screenWidth,(int) (screenHeight -(120 * screenDensity)));
        // The first blur uses radius 60, while the seek bar starts at 13; the radius only follows
        // the bar after the user releases the thumb.
        blurredBitmap = NativeStackBlur.process(originalBitmap, 60);

        // getIdentifier looks drawables up by name at runtime and returns 0 when no drawable
        // matches.
        int circlemaskResId = getResources().getIdentifier("circlemask", "drawable", getPackageName());
        int circleblurResId = getResources().getIdentifier("circleblur_1", "drawable", getPackageName());

        // Circle is the default shape, which is why circleButton is tinted as selected below
        // without a call to changeColorIcons.
        tutorialView = new TutorialView1(CircleBlur.this, circlemaskResId, circleblurResId);
        tutorialView.init(blurredBitmap);

        // The image view and the overlay container are both sized to the scaled bitmap, so the
        // overlay covers the same area as the sharp image beneath it.
        focusBlurImage.getLayoutParams().width = originalBitmap.getWidth();
        focusBlurImage.getLayoutParams().height = originalBitmap.getHeight();

        rootFocusBlurLayout.getLayoutParams().width = originalBitmap.getWidth();
        rootFocusBlurLayout.getLayoutParams().height = originalBitmap.getHeight();

        focusBlurImage.setImageBitmap(originalBitmap);
        rootFocusBlurLayout.addView(tutorialView);

        circleButton.setColorFilter(getResources().getColor(R.color.sel_color));
        circleText.setTextColor(getResources().getColor(R.color.sel_color));

        // Confirming exit hides the prompt, finishes, and calls the superclass back handling
        // directly, because this class's onBackPressed only toggles the prompt.
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitActivityLayout.setVisibility(View.INVISIBLE);
                finish();
                CircleBlur.super.onBackPressed();
            }
        });

        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitActivityLayout.setVisibility(View.INVISIBLE);
            }
        });


        // Progress is set before the max, and the default max is 100, so 13 is in range under both
        // limits.
        blurSeekBar.setProgress(13);
        blurSeekBar.setMax(80);


        blurSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color),
                PorterDuff.Mode.SRC_IN);
        blurSeekBar.getThumb()
                .setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);

        // Only the thumb release re-blurs, so the full-bitmap stack blur runs once per drag and
        // not on every progress step.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The new blur replaces the shared field, so a later shape switch starts from the
                // latest radius, and setBlur updates the current overlay in place.
                blurredBitmap = NativeStackBlur.process(originalBitmap,
                        blurSeekBar.getProgress());
                tutorialView.setBlur(blurredBitmap);
            }
        });


        // Each shape handler follows the same order: reset all tints, drop the old overlay so
        // overlays don't stack, build a TutorialView1 from a mask and overlay drawable pair, give
        // it the current blurredBitmap, add it, and tint its own button last so changeColorIcons
        // doesn't clear the new selection.
        circleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeColorIcons();
                rootFocusBlurLayout.removeAllViews();
                int circleresId = getResources().getIdentifier("circlemask", "drawable", getPackageName());
                int circlem_resId = getResources().getIdentifier("circleblur_1", "drawable", getPackageName());
                tutorialView = new TutorialView1(CircleBlur.this, circleresId, circlem_resId);
                tutorialView.init(blurredBitmap);
                rootFocusBlurLayout.addView(tutorialView);
                circleButton.setColorFilter(getResources().getColor(R.color.sel_color));
                circleText.setTextColor(getResources().getColor(R.color.sel_color));

            }
        });

        portraitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeColorIcons();
                rootFocusBlurLayout.removeAllViews();
                int portresId = getResources().getIdentifier("portraitmask", "drawable", getPackageName());
                int portm_resId = getResources().getIdentifier("portraitmask_2", "drawable", getPackageName());
                tutorialView = new TutorialView1(CircleBlur.this, portresId, portm_resId);
                tutorialView.init(blurredBitmap);
                rootFocusBlurLayout.addView(tutorialView);
                portraitButton.setColorFilter(getResources().getColor(R.color.sel_color));
                portraitText.setTextColor(getResources().getColor(R.color.sel_color));
            }
        });

        landscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeColorIcons();
                rootFocusBlurLayout.removeAllViews();
                int lanresId = getResources().getIdentifier("landscapemask", "drawable", getPackageName());
                int landm_resId = getResources().getIdentifier("landscapemask_2", "drawable", getPackageName());
                tutorialView = new TutorialView1(CircleBlur.this, lanresId, landm_resId);
                tutorialView.init(blurredBitmap);
                rootFocusBlurLayout.addView(tutorialView);
                landscapeButton.setColorFilter(getResources().getColor(R.color.sel_color));
                landscapeText.setTextColor(getResources().getColor(R.color.sel_color));
            }
        });

        squareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeColorIcons();
                rootFocusBlurLayout.removeAllViews();
                int sqresId = getResources().getIdentifier("squaremask", "drawable", getPackageName());
                int sqrm_resId = getResources().getIdentifier("squaremask_2", "drawable", getPackageName());
                tutorialView = new TutorialView1(CircleBlur.this, sqresId, sqrm_resId);
                tutorialView.init(blurredBitmap);
                rootFocusBlurLayout.addView(tutorialView);
                squareButton.setColorFilter(getResources().getColor(R.color.sel_color));
                squareText.setTextColor(getResources().getColor(R.color.sel_color));
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays unclickable until onResume re-enables it after 500 ms, so a
                // second tap cannot start another save.
                doneButton.setClickable(false);
                tutorialView.disable(false);
                progressDialog = ProgressDialog.show(CircleBlur.this, "Please Wait", "Image is processing");
                doneText.setTextColor(getResources().getColor(R.color.sel_color));
                doneButton.setColorFilter(getResources().getColor(R.color.sel_color));

                // The screenshot is taken on the UI thread because it draws views; only the PNG
                // encoding, the file write and the cleanup move to the worker thread.
                final Bitmap screenshot = getScreenShot();

                // The worker writes the file, clears the cache directory and asks for collection,
                // then posts back to the UI thread, where navigation and dismissing the dialog
                // must happen.
                new Thread(new Runnable() {
                    public void run() {
                        sharedImagePath = saveToInternalStorage(screenshot);

                        freeMemory();

                        deleteCache(CircleBlur.this);
                        Runtime.getRuntime().runFinalization();
                        Runtime.getRuntime().gc();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the app is no longer in front, EffectAct is not launched but
                                // the Done tint is still reset and the dialog dismissed; the
                                // button stays unclickable until the next onResume.
                                if (!isApplicationSentToBackground(CircleBlur.this)) {
                                    Intent intent = new Intent(CircleBlur.this, EffectAct.class);
                                    // The receiver gets a directory; the file inside it is
                                    // temp_img.png as written by saveToInternalStorage.
                                    intent.putExtra("imageToShare-uri", sharedImagePath);
                                    intent.putExtra("removeWatermark", removeWatermark);
                                    // REORDER_TO_FRONT brings an existing EffectAct in this task
                                    // to the front instead of stacking a new one.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                    doneText.setTextColor(getResources().getColor(R.color.unsel_col));
                                    doneButton.setColorFilter(getResources().getColor(R.color.unsel_col));
                                    freeMemory();

                                    Runtime.getRuntime().runFinalization();
                                    Runtime.getRuntime().gc();

                                    freeMemory();

                                    progressDialog.dismiss();
                                } else {
                                    doneButton.setColorFilter(getResources().getColor(R.color.unsel_col));
                                    doneText.setTextColor(getResources().getColor(R.color.unsel_col));
                                    freeMemory();

                                    Runtime.getRuntime().runFinalization();
                                    Runtime.getRuntime().gc();
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }
                }).start();
            }

        });
    }

    /**
     * Writes the bitmap as PNG to temp_img.png in the app-private Blurfoto directory, overwriting
     * any earlier result, and returns the directory path rather than the file path; PNG is
     * lossless, so the quality 100 has no effect; if the write fails, only the stack trace is
     * printed and the path is still returned.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // app-private "Blurfoto" directory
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
     * Deletes the app cache directory recursively, including the directory itself; any exception
     * is swallowed.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception ignored) {

        }
    }

    /**
     * Works depth-first, removing children before their directory, because a non-empty directory
     * cannot be deleted; it stops at the first failure, so later siblings stay in place; a null or
     * missing path returns false.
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
     * Only requests finalization and garbage collection; the runtime is free to ignore both
     * requests.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Draws the focus_lay view tree into an ARGB_8888 bitmap of its measured size after making its
     * background transparent; the background change stays on the view, and createBitmap throws if
     * either measured dimension is 0.
     */
    public Bitmap getScreenShot() {
        RelativeLayout screenView = findViewById(R.id.focus_lay);
        screenView.setBackgroundColor(Color.TRANSPARENT);
        Bitmap bitmap = Bitmap.createBitmap(screenView.getMeasuredWidth(),
                screenView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screenView.draw(canvas);
        return bitmap;
    }


    /**
     * Reads the top activity of the most recent task and compares its package with this app's; an
     * empty task list or any exception yields false, which means the app is treated as in front.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);

            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;

                return !topActivity.getPackageName().equals(context.getPackageName());
            }

        } catch (Exception ignored) {

        }

        return false;
    }




    /**
     * Back never leaves the screen directly: it toggles the exit prompt, and only the prompt's yes
     * button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (exitActivityLayout.getVisibility() == View.VISIBLE) {
            exitActivityLayout.setVisibility(View.INVISIBLE);
        } else {
            exitActivityLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-enables Done 500 ms after each resume, including the first, when the button is already
     * clickable.
     */
    @Override
    public final void onResume() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doneButton.setClickable(true);
            }
        }, 500);
        super.onResume();
    }

    /**
     * Recycles both bitmaps and destroys the banner before super.onDestroy, nulling the fields so
     * the null checks see them as gone, then clears the cache directory.
     */
    @Override
    public final void onDestroy() {
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }

        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        Runtime.getRuntime().gc();
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        deleteCache(CircleBlur.this);
        freeMemory();
        super.onDestroy();
    }

    /**
     * Sets all four shape buttons and labels to the unselected colour; each shape handler calls it
     * before tinting its own button.
     */
    private void changeColorIcons() {
        circleButton.setColorFilter(getResources().getColor(R.color.unsel_col));
        circleText.setTextColor(getResources().getColor(R.color.unsel_col));
        portraitButton.setColorFilter(getResources().getColor(R.color.unsel_col));
        portraitText.setTextColor(getResources().getColor(R.color.unsel_col));
        landscapeButton.setColorFilter(getResources().getColor(R.color.unsel_col));
        landscapeText.setTextColor(getResources().getColor(R.color.unsel_col));
        squareButton.setColorFilter(getResources().getColor(R.color.unsel_col));
        squareText.setTextColor(getResources().getColor(R.color.unsel_col));
    }

    /**
     * Scales by the smaller of the two axis ratios so the image fits inside newWidth x newHeight
     * with its aspect kept, then truncates to int; e.g. 3000x4000 into 1080x1980 gives xScale 0.36
     * and yScale 0.495, so the result is 1080x1440. Smaller images are scaled up the same way, and
     * any exception returns the source unchanged.
     */
    public Bitmap resizeImageToNewSize(Bitmap source, int newWidth, int newHeight) {

        Bitmap resizedBitmap = source;
        try {
            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();
            float scaledWidth = newWidth;
            float scaledHeight = newHeight;

            if ((sourceHeight != newHeight) || (sourceWidth != newWidth)) {
                // Compute the scaling factors to fit the new height and width,
                // respectively.
                // To fit inside the new size, the final scaling will be the smaller
                // of the 2.
                float xScale = (float) newWidth / sourceWidth;
                float yScale = (float) newHeight / sourceHeight;

                if (xScale < yScale) {
                    yScale = xScale;
                } else {
                    xScale = yScale;
                }
                scaledWidth = xScale * sourceWidth;
                scaledHeight = yScale * sourceHeight;
            }

            resizedBitmap = Bitmap.createScaledBitmap(source, (int) scaledWidth,
                    (int) scaledHeight, true);
        } catch (Exception e) {
        }
        return resizedBitmap;
    }

}
