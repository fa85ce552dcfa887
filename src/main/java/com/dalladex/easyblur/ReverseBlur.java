/*
 * Loads the picture named by the "image_Uri" intent extra, shows it, and lets the user paint blur
 * or tinted blur over it with a DrawingView1, then saves the result as a PNG. Nothing can be
 * painted until the display button captures a screenshot of the shown image and creates
 * drawingView. After that, the tint buttons build tinted copies of that screenshot, and the
 * intensity bar and blur tool re-blur the copy that effectMode selects. The brush and distance
 * bars feed size and offset to drawingView, and the static CanvasActivity.panZoomMode flag
 * switches between drawing and zooming. Saving runs through an AsyncTask that waits, then saves on
 * the UI thread, registers the file with MediaStore and opens EffectsActivity.
 */
package com.dalladex.easyblur;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.commit451.nativestackblur.NativeStackBlur;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ReverseBlur extends AppCompatActivity {

    /**
     * effectMode is 0 until a tint button is pressed, then holds that button's number from 1 to
     * 15. offsetDistance is the distance bar's progress plus 50, so it ranges from 50 to 250.
     */
    int effectMode, offsetDistance;
    /**
     * Each colorBlurN holds the unblurred tinted copy made by tint button N, so it can be blurred
     * again at a new radius. The bitmapSlot fields and every colorBlurN are recycled in onDestroy.
     */
    Bitmap bitmapSlot1, bitmapSlot2, bitmapSlot3, bitmapSlot4, bitmapSlot5, bitmapSlot7, bitmapSlot8,
            bitmapSlot9, bitmapSlot10, colorBlur1, colorBlur2, colorBlur3, colorBlur4, colorBlur5, colorBlur6,
            colorBlur7, colorBlur8, colorBlur9, colorBlur10, colorBlur11, colorBlur12, colorBlur13, colorBlur14,
            colorBlur15, bitmapSlot6, blurredBitmap;
    TextView textView1, textView2, textView3, textView4;
    ImageButton actBlurButton, zoomButton, removeBlurButton, unblurButton, backButton, saveButton, displayButton;
    Dialog pauseDialog;
    /**
     * Static, so it outlives this activity instance. It is set by the display button and by the
     * dialog buttons, and is null when capture fails.
     */
    static Bitmap screenshot;
    RelativeLayout mainLayout, seekbarLayout, subMainLayout, zoomLayout,intensityLayout;
    HorizontalScrollView colorScroll;
    boolean effectApplied;
    /**
     * All are in pixels. screenWidth and screenWidthPx are read from the same display width.
     */
    int screenWidth, screenHeight, screenWidthPx, canvasHeightPx;
    RelativeLayout parentLayout;
    SeekBar brushSeek, intensitySeek, distanceSeek;
    int brushSize;
    /**
     * sourceImage is the decoded and possibly resized input. activeBitmap is the base most
     * recently handed to a blur.
     */
    Bitmap sourceImage, activeBitmap;
    /**
     * Read once, when the activity object is constructed, from the static CropView.sourceBitmap.
     */
    Bitmap sourceCrop = CropView.sourceBitmap;
    /**
     * Set by saveBitmap to the file Uri of the written PNG, or to null when writing fails;
     * saveImage reads it.
     */
    Uri savedUri;
    ImageView backImage;
    float screenDensity;
    /**
     * Stays null until the display button is tapped. Every tool that touches it checks for null
     * first, except saveImage, which is reached only through the save button's own null check.
     */
    DrawingView1 drawingView;
    /**
     * Static, and assigned on each save to the Blurfoto folder under external storage.
     */
    static File saveFolder;

    /**
     * Returns a tinted copy and leaves the source unchanged. Through the lighting filter each RGB
     * channel is multiplied by the matching channel of color divided by 255, then 1 is added; a
     * multiplier of 128 turns a channel value of 200 into about 100, then 101.
     */
    public static Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
        // The copy is requested as mutable because a Canvas can only draw into a mutable bitmap.
        Bitmap resultBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        Paint paint = new Paint();
        // LightingColorFilter uses only the RGB parts of its colors, so the leading alpha byte of
        // each tint string has no effect here.
        ColorFilter filter = new LightingColorFilter(color, 1);
        paint.setColorFilter(filter);

        Canvas canvas = new Canvas(resultBitmap);
        // The copy is drawn over itself through the filtered paint, so the filtered pixels replace
        // the copied ones.
        canvas.drawBitmap(resultBitmap, 0, 0, paint);
        return resultBitmap;
    }

    /**
     * Click handler for the tint buttons b1 to b15. Each case keeps its tinted copy of screenshot
     * in its own colorBlurN field and records the case number in effectMode. The intensity seek
     * bar and the blur tool can then re-blur that same base without tinting again. Taps before the
     * display button has made drawingView and captured screenshot do nothing.
     */
    public void CanvasReverseclick(View v) {
        if (drawingView == null) return;
        // b11 to b15 use this fixed radius instead of the intensity seek bar
        int newRadius = 40;
        // Every case follows the same pattern: store the tint copy, point activeBitmap at it, blur
        // it and pass the blurred result to drawingView.firstsetupdrawing.
        switch (v.getId()) {

            case R.id.b1:
                effectApplied = true;
                effectMode = 1;
                colorBlur1 = changeBitmapColor(screenshot, Color.parseColor("#23FFA07A"));
                activeBitmap = colorBlur1;
                // radius and blurredColor are declared in this case, but the whole switch body is
                // one scope, so the later cases assign them without declaring them again.
                int radius = intensitySeek.getProgress();
                // The blurred result is a separate bitmap; colorBlur1 keeps the unblurred tint, so
                // later radius changes start from the tinted image and do not blur it again on top
                // of an earlier blur.
                Bitmap blurredColor = NativeStackBlur.process(activeBitmap, radius);
                drawingView.firstsetupdrawing(blurredColor);
                break;

            case R.id.b2:
                effectApplied = true;
                effectMode = 2;
                colorBlur2 = changeBitmapColor(screenshot, Color.parseColor("#23F5B041"));
                activeBitmap = colorBlur2;
                radius = intensitySeek.getProgress();
                blurredColor = NativeStackBlur.process(activeBitmap, radius);
                drawingView.firstsetupdrawing(blurredColor);
                break;

            case R.id.b3:
                effectApplied = true;
                effectMode = 3;
                colorBlur3 = changeBitmapColor(screenshot, Color.parseColor("#2398FB98"));
                activeBitmap = colorBlur3;
                radius = intensitySeek.getProgress();
                blurredColor = NativeStackBlur.process(activeBitmap, radius);
                drawingView.firstsetupdrawing(blurredColor);
                break;

            case R.id.b4:
                effectApplied = true;
                effectMode = 4;
                colorBlur4 = changeBitmapColor(screenshot, Color.parseColor("#2387CEFA"));
                activeBitmap = colorBlur4;
                radius = intensitySeek.getProgress();
                blurredColor = NativeStackBlur.process(activeBitmap, radius);
                drawingView.firstsetupdrawing(blurredColor);

                break;

            case R.id.b5:
                effectApplied = true;
                effectMode = 5;
                colorBlur5 = changeBitmapColor(screenshot, Color.parseColor("#23EE82EE"));
                activeBitmap = colorBlur5;
                radius = intensitySeek.getProgress();
                blurredColor = NativeStackBlur.process(activeBitmap, radius);
                drawingView.firstsetupdrawing(blurredColor);
                break;

            case R.id.b6:
                effectApplied = true;
                effectMode = 6;
                colorBlur6 = changeBitmapColor(screenshot, Color.parseColor("#23FFC0CB"));
                activeBitmap = colorBlur6;
                radius = intensitySeek.getProgress();
                blurredColor = NativeStackBlur.process(activeBitmap, radius);
                drawingView.firstsetupdrawing(blurredColor);
                break;

            case R.id.b7:
                effectApplied = true;
                effectMode = 7;
                colorBlur7 = changeBitmapColor(screenshot, Color.parseColor("#23DB7093"));
                activeBitmap = colorBlur7;
                radius = intensitySeek.getProgress();
                blurredColor = NativeStackBlur.process(activeBitmap, radius);
                drawingView.firstsetupdrawing(blurredColor);
                break;

            case R.id.b8:
                effectMode = 8;
                colorBlur8 = changeBitmapColor(screenshot, Color.parseColor("#23FFFF33"));
                activeBitmap = colorBlur8;
                radius = intensitySeek.getProgress();
                blurredColor = NativeStackBlur.process(activeBitmap, radius);
                drawingView.firstsetupdrawing(blurredColor);
                effectApplied = true;
                break;

            case R.id.b9:
                effectMode = 9;
                colorBlur9 = changeBitmapColor(screenshot, Color.parseColor("#23AEF4F4"));
                activeBitmap = colorBlur9;
                radius = intensitySeek.getProgress();
                blurredColor = NativeStackBlur.process(activeBitmap, radius);
                drawingView.firstsetupdrawing(blurredColor);
                effectApplied = true;
                break;

            case R.id.b10:
                effectMode = 10;
                // No tinted copy is made here: colorBlur10 is the static screenshot object itself.
                colorBlur10 = screenshot;
                activeBitmap = colorBlur10;
                radius = intensitySeek.getProgress();
                blurredColor = NativeStackBlur.process(activeBitmap, radius);
                drawingView.firstsetupdrawing(blurredColor);
                effectApplied = true;
                break;

            case R.id.b11:
                // The fixed radius applies only to this tap; moving the intensity bar afterwards
                // re-blurs colorBlur11 with the bar's progress, as it does for every mode.
                effectApplied = true;
                effectMode = 11;
                colorBlur11 = changeBitmapColor(screenshot, Color.parseColor("#23B041FF"));
                activeBitmap = colorBlur11;
                blurredColor = NativeStackBlur.process(activeBitmap, newRadius);
                drawingView.firstsetupdrawing(blurredColor);
                break;

            case R.id.b12:
                effectApplied = true;
                effectMode = 12;
                colorBlur12 = changeBitmapColor(screenshot, Color.parseColor("#23B38481"));
                activeBitmap = colorBlur12;
                blurredColor = NativeStackBlur.process(activeBitmap, newRadius);
                drawingView.firstsetupdrawing(blurredColor);
                break;

            case R.id.b13:
                effectApplied = true;
                effectMode = 13;
                colorBlur13 = changeBitmapColor(screenshot, Color.parseColor("#23F75D59"));
                activeBitmap = colorBlur13;
                blurredColor = NativeStackBlur.process(activeBitmap, newRadius);
                drawingView.firstsetupdrawing(blurredColor);
                break;

            case R.id.b14:
                effectApplied = true;
                effectMode = 14;
                colorBlur14 = changeBitmapColor(screenshot, Color.parseColor("#23C68E17"));
                activeBitmap = colorBlur14;
                blurredColor = NativeStackBlur.process(activeBitmap, newRadius);
                drawingView.firstsetupdrawing(blurredColor);
                break;

            case R.id.b15:
                effectApplied = true;
                effectMode = 15;
                colorBlur15 = changeBitmapColor(screenshot, Color.parseColor("#233EA99F"));
                activeBitmap = colorBlur15;
                blurredColor = NativeStackBlur.process(activeBitmap, newRadius);
                drawingView.firstsetupdrawing(blurredColor);
                break;

            default:
                // An unknown view id leaves every field unchanged and skips the memory request
                // below.
                return;
        }
        // Asks for finalization and collection after each tap, since each tap leaves a new tinted
        // bitmap and a new blurred bitmap.
        freeMemory();
    }

    /**
     * Removes the temporary folders recorded in CropView.tempDir and StartActivity.tempDir; a null
     * folder is skipped. Both saveImage and the back confirmation call this.
     */
    public void DeleteFolder() {
        if (CropView.tempDir != null) {
            deleteRecursive(CropView.tempDir);
        }
        if (StartActivity.tempDir != null) {
            deleteRecursive(StartActivity.tempDir);
        }
    }

    /**
     * Shows a full-screen dialog that cannot be cancelled with back; only its yes button closes
     * it. The yes button adds drawingView to parentLayout, so drawingView must already exist and
     * must not have a parent, because addView throws for a view that is already attached.
     */
    public void Dialogbox() {
        pauseDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        pauseDialog.setContentView(R.layout.giftlayout);
        pauseDialog.setCancelable(false);
        // Before Jelly Bean the full-screen flag is set with setFlags; the addFlags call below
        // sets it again on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        System.gc();
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Button yes = pauseDialog.findViewById(R.id.dialogButtonyes1);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screenshot is taken before backImage is cleared, so it still contains the
                // shown picture.
                ReverseBlur.screenshot = getScreenShot();
                blurredBitmap = NativeStackBlur.process(sourceImage, 30);
                parentLayout.addView(drawingView);
                backImage.setImageBitmap(null);
                if (ReverseBlur.screenshot != null) {
                    NativeStackBlur.process(ReverseBlur.screenshot, 4);
                    // Runs only when capture succeeded, and starts the drawing from the unblurred
                    // sourceImage.
                    drawingView.firstsetupdrawing(sourceImage);
                }
                pauseDialog.dismiss();
            }
        });
        pauseDialog.show();
    }

    public void PauseDialogBox() {
        // Nothing is shown while the activity is finishing, because its window is being torn down.
        if (!this.isFinishing()) {

            // This local dialog hides the pauseDialog field; the yes button cancels this one and
            // the field is not touched.
            final Dialog pauseDialog = new Dialog(this, R.style.Theme_IAPTheme);
            pauseDialog.setContentView(R.layout.pause_menu);
            Button yes = pauseDialog.findViewById(R.id.dialogButtonyes);
            TextView msg = pauseDialog.findViewById(R.id.message);
            TextView msg1 = pauseDialog.findViewById(R.id.pause_head);
            // Loads the typeface from the app's assets on every call and applies it only to the
            // yes button.
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Always In My Heart.ttf");
            yes.setTypeface(typeFace);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReverseBlur.screenshot = getScreenShot();
                    // Unlike Dialogbox, this blurs the fresh screenshot rather than sourceImage,
                    // and it does not check screenshot for null first.
                    blurredBitmap = NativeStackBlur.process(screenshot, 30);
                    parentLayout.addView(drawingView);
                    backImage.setImageBitmap(null);
                    pauseDialog.cancel();
                }
            });

            pauseDialog.show();
        }
    }

    /**
     * Deletes depth first: children go before their directory, because File.delete removes only
     * empty directories. The boolean result of delete is ignored, so failures are not reported.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Both calls only ask the runtime to run finalizers and collect garbage; neither guarantees
     * that memory is freed.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Captures the submainlayout view as an ARGB_8888 bitmap and returns null if any step throws.
     */
    public Bitmap getScreenShot() {
        Bitmap bitmap = null;
        try {
            View rootView = findViewById(R.id.submainlayout);
            // Removes the view's background before drawing so it does not appear in the capture;
            // it is not restored afterwards.
            rootView.setBackground(null);
            rootView.setDrawingCacheEnabled(true);
            // This cache copy is used only for its width and height; the pixels returned come from
            // the fresh draw below.
            Bitmap cached = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            bitmap = Bitmap.createBitmap( cached.getWidth(), cached.getHeight(), Bitmap.Config.ARGB_8888);
            // Drawing the view into a new canvas renders its current children, such as backImage
            // or drawingView, at full view size.
            rootView.draw(new Canvas(bitmap));
        } catch (Exception e) {

            // Any failure, for example a null drawing cache before layout, ends here and the
            // method returns null.
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first; "no" just closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("Do you want to go back?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    // Confirming finishes the activity and removes the temporary folders; the
                    // saved pictures in Blurfoto stay.
                    public void onClick(DialogInterface arg0, int arg1) {
                        // finish only schedules closing, so DeleteFolder and freeMemory still run
                        // right after it in this click.
                        ReverseBlur.this.finish();
                        DeleteFolder();
                        freeMemory();
                    }
                }).create();

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set only after the window flags and the hidden action bar, so it is laid
        // out full screen.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        System.gc();
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_reverese);

        DisplayMetrics display = getResources().getDisplayMetrics();
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;

        screenDensity = getResources().getDisplayMetrics().density;
        screenWidthPx = display.widthPixels;
        // Leaves 100 dp for controls. For example, with density 2.0 and a screen height of 1920
        // pixels this gives 1920 - 200 = 1720.
        canvasHeightPx = (int) (screenHeight - screenDensity * 100);

        textView1 = findViewById(R.id.rt1);
        textView2 = findViewById(R.id.rt2);
        textView3 = findViewById(R.id.rt3);
        textView4 = findViewById(R.id.rt4);

        parentLayout = findViewById(R.id.parenrlayout1);
        mainLayout = findViewById(R.id.mainlayout);
        subMainLayout = findViewById(R.id.submainlayout);
        zoomLayout = findViewById(R.id.zoomlayout);

        backImage = findViewById(R.id.backImage);
        actBlurButton = findViewById(R.id.actblur1);
        zoomButton = findViewById(R.id.zoom1);
        displayButton = findViewById(R.id.displaybtn);
        colorScroll = findViewById(R.id.colorblur1);

        brushSeek = findViewById(R.id.seek);
        intensitySeek = findViewById(R.id.intensity_seek);
        distanceSeek = findViewById(R.id.seek_distance);
        seekbarLayout = findViewById(R.id.seekbar_layout);
        intensityLayout = findViewById(R.id.intensity_lay);
        seekbarLayout.setVisibility(View.INVISIBLE);
        intensityLayout.setVisibility(View.INVISIBLE);
        unblurButton = findViewById(R.id.unblur1);
        removeBlurButton = findViewById(R.id.removeblur1);

        backButton = findViewById(R.id.back1);
        saveButton = findViewById(R.id.save1);
        Typeface.createFromAsset(getAssets(), "fonts/Always In My Heart.ttf");
        backButton.setColorFilter(Color.parseColor("#218c97"));
        saveButton.setColorFilter(Color.parseColor("#218c97"));
        Intent intent = getIntent();
        // The extra has to be present, because Uri.parse throws on null.
        Uri sourceimageUri = Uri.parse(intent.getStringExtra("image_Uri"));//ImageUri is sent from previous activity

        //create bitmap of the Uri
        InputStream inputStream_source1 = null;
        // If the Uri cannot be opened, the stream stays null. The size reads below need a decoded
        // bitmap.
        try {
            inputStream_source1 = getContentResolver().openInputStream(sourceimageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sourceImage = BitmapFactory.decodeStream(inputStream_source1);
        System.out.println("width---------------- "+sourceImage.getWidth()+" "+sourceImage.getHeight());
        // Landscape images and images shorter than 300 px are fitted to the screen width and their
        // height plus 100. For example, 2000x1000 on a 1080-wide screen scales by the smaller of
        // 0.54 and 1.1 to 1080x540, and 200x250 scales by the smaller of 5.4 and 1.4 to 280x350.
        if(sourceImage.getWidth() > sourceImage.getHeight() || sourceImage.getHeight() < 300){
            sourceImage = resizeImageToNewSize(sourceImage, screenWidthPx, sourceImage.getHeight() + 100);

        }
        System.out.println("width---------------- "+sourceImage.getWidth()+" "+sourceImage.getHeight());

        BitmapFactory.decodeResource(getResources(), R.drawable.transparent2);
        RelativeLayout.LayoutParams pr = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        pr.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        backImage.setImageBitmap(sourceImage);
        removeBlurButton.setColorFilter(Color.parseColor("#6DE2D4"));
        textView2.setTextColor((Color.parseColor("#6DE2D4")));
        intensityLayout.setVisibility(View.INVISIBLE);

        // Sizes parentLayout exactly to the image, so drawingView, when it is added, covers only
        // the picture. Zoom later replaces these params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sourceImage.getWidth(), sourceImage.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        parentLayout.setLayoutParams(params);
        displayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken while backImage still shows sourceImage, so the tint buttons later tint a
                // capture of the displayed picture.
                screenshot = getScreenShot();
                // This radius-15 blur goes to the DrawingView1 constructor along with the
                // transparent drawable.
                blurredBitmap = NativeStackBlur.process(sourceImage, 15);
                Bitmap transparent = BitmapFactory.decodeResource(getResources(), R.drawable.transparent2);
                // drawingView is created only here. Until then the tools, seek bars and save
                // leave it alone.
                drawingView = new DrawingView1(ReverseBlur.this, blurredBitmap, transparent);
                parentLayout.addView(drawingView);
                // Clearing backImage leaves drawingView as the only thing that shows the picture.
                backImage.setImageBitmap(null);
                if (screenshot != null) {
                    // This local hides the blurredBitmap field, which keeps the radius-15 version;
                    // the drawing starts from this lighter radius-4 blur.
                    Bitmap blurredBitmap = NativeStackBlur.process(sourceImage, 4);
                    drawingView.firstsetupdrawing(blurredBitmap);
                }
                // Hiding the button means drawingView is created and added only once, so addView
                // never receives an already attached view.
                displayButton.setVisibility(View.INVISIBLE);
            }
        });

        System.out.println("Bitmap ------------ " + screenshot);

        System.out.println("imagebitmap width" + sourceImage.getWidth() + "imagebitmap height" + sourceImage.getHeight());
        // Resets the shared static flag so this screen opens in draw mode even if another screen
        // left it on.
        CanvasActivity.panZoomMode=false;

        brushSeek.setMax(100);
        // The progress is set before the listener is attached, so this initial 30 is not passed
        // on; brushSize and drawingView change only when the bar moves.
        brushSeek.setProgress(30);
        brushSeek.setVisibility(View.VISIBLE);
        brushSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brushSize = progress;
                if (drawingView != null) drawingView.setBrushSize(brushSize);
                System.out.println(".....333......." + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        distanceSeek.setMax(200);
        distanceSeek.setProgress(100);
        distanceSeek.setVisibility(View.VISIBLE);

        distanceSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Shifts the 0 to 200 range to 50 to 250; for example, progress 100 gives an
                // offset of 150.
                offsetDistance = progress + 50;
                if (drawingView != null) drawingView.setOffsetDistanceSize(offsetDistance);
                System.out.println(".....333......." + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // No maximum is set, so the bar keeps the SeekBar default of 100, and this 40 is also the
        // radius the tint buttons b1 to b10 use until the bar moves.
        intensitySeek.setProgress(40);
        intensitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (drawingView == null) return;
                // Selects the tint copy that matches the last tint button, so each move re-blurs
                // from that unblurred copy.
                switch (effectMode) {
                    case 1:
                        activeBitmap = colorBlur1;
                        break;
                    case 2:
                        activeBitmap = colorBlur2;
                        break;
                    case 3:
                        activeBitmap = colorBlur3;
                        break;
                    case 4:
                        activeBitmap = colorBlur4;
                        break;
                    case 5:
                        activeBitmap = colorBlur5;
                        break;
                    case 6:
                        activeBitmap = colorBlur6;
                        break;
                    case 7:
                        activeBitmap = colorBlur7;
                        break;
                    case 8:
                        activeBitmap = colorBlur8;
                        break;
                    case 9:
                        activeBitmap = colorBlur9;
                        break;
                    case 10:
                        activeBitmap = colorBlur10;
                        break;
                    case 11:
                        activeBitmap = colorBlur11;
                        break;
                    case 12:
                        activeBitmap = colorBlur12;
                        break;
                    case 13:
                        activeBitmap = colorBlur13;
                        break;
                    case 14:
                        activeBitmap = colorBlur14;
                        break;
                    case 15:
                        activeBitmap = colorBlur15;
                        break;
                    default:
                        // Before any tint is chosen, effectMode is 0 and the untinted source is
                        // blurred.
                        activeBitmap = sourceImage;
                        break;
                }

                // Progress 0 passes a radius of 0 to the blur.
                int radius = intensitySeek.getProgress();
                Bitmap blurredColor = NativeStackBlur.process(activeBitmap, radius);
                drawingView.firstsetupdrawing(blurredColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Returns the drawing to the radius-4 blur of sourceImage, the same base the display
        // button uses, and forgets no tint state: effectMode keeps its value.
        removeBlurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CanvasActivity.panZoomMode=false;
                colorScroll.setVisibility(View.INVISIBLE);
                removeBlurButton.setColorFilter(Color.parseColor("#6DE2D4"));
                textcolor();
                textView2.setTextColor((Color.parseColor("#6DE2D4")));
                unblurButton.setColorFilter(Color.TRANSPARENT);
                actBlurButton.setColorFilter(Color.TRANSPARENT);
                zoomButton.setColorFilter(Color.TRANSPARENT);
                intensityLayout.setVisibility(View.INVISIBLE);

                // The highlight and panel changes above still happen before drawingView exists;
                // only the redraw is skipped.
                if (drawingView == null) return;
                Bitmap blurredBitmap = NativeStackBlur.process(sourceImage, 4);
                drawingView.firstsetupdrawing(blurredBitmap);
            }
        });

        // Switches to draw mode and toggles the panel that holds the brush and distance bars.
        unblurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CanvasActivity.panZoomMode=false;
                colorScroll.setVisibility(View.INVISIBLE);
                unblurButton.setColorFilter(Color.parseColor("#6DE2D4"));
                textcolor();
                textView3.setTextColor((Color.parseColor("#6DE2D4")));
                removeBlurButton.setColorFilter(Color.TRANSPARENT);
                actBlurButton.setColorFilter(Color.TRANSPARENT);
                zoomButton.setColorFilter(Color.TRANSPARENT);
                intensityLayout.setVisibility(View.INVISIBLE);
                // Each tap flips the panel, so a second tap on this tool hides it.
                if (seekbarLayout.getVisibility() == View.INVISIBLE) {
                    seekbarLayout.setVisibility(View.VISIBLE);
                } else {
                    seekbarLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Re-applies the current tint at the intensity radius and toggles the intensity panel,
        // hiding the brush panel.
        actBlurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CanvasActivity.panZoomMode = false;
                colorScroll.setVisibility(View.INVISIBLE);
                actBlurButton.setColorFilter(Color.parseColor("#6DE2D4"));
                textcolor();
                textView1.setTextColor((Color.parseColor("#6DE2D4")));

                switch (effectMode) {
                    case 1:
                        activeBitmap = colorBlur1;
                        break;
                    case 2:
                        activeBitmap = colorBlur2;

                        break;
                    case 3:
                        activeBitmap = colorBlur3;
                        break;
                    case 4:
                        activeBitmap = colorBlur4;
                        break;
                    case 5:
                        activeBitmap = colorBlur5;
                        break;
                    case 6:
                        activeBitmap = colorBlur6;
                        break;
                    case 7:
                        activeBitmap = colorBlur7;
                        break;
                    case 8:
                        activeBitmap = colorBlur8;
                        break;
                    case 9:
                        activeBitmap = colorBlur9;
                        break;
                    case 10:
                        activeBitmap = colorBlur10;
                        break;
                    case 11:
                        activeBitmap = colorBlur11;
                        break;
                    case 12:
                        activeBitmap = colorBlur12;
                        break;
                    case 13:
                        activeBitmap = colorBlur13;
                        break;
                    case 14:
                        activeBitmap = colorBlur14;
                        break;
                    case 15:
                        activeBitmap = colorBlur15;
                        break;
                    default:
                        activeBitmap = sourceImage;
                        break;
                }

                // The blur runs even before drawingView exists; only its hand-off is guarded.
                int radius = intensitySeek.getProgress();
                Bitmap blurredColor = NativeStackBlur.process(activeBitmap, radius);
                if (drawingView != null) drawingView.firstsetupdrawing(blurredColor);

                removeBlurButton.setColorFilter(Color.TRANSPARENT);
                unblurButton.setColorFilter(Color.TRANSPARENT);
                zoomButton.setColorFilter(Color.TRANSPARENT);
                seekbarLayout.setVisibility(View.INVISIBLE);
                seekbarLayout.setVisibility(View.INVISIBLE);
                // Each tap flips the intensity panel, so a second tap hides it.
                if (intensityLayout.getVisibility() == View.INVISIBLE) {
                    intensityLayout.setVisibility(View.VISIBLE);
                } else {
                    intensityLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CanvasActivity.panZoomMode is shared static state. Zoom sets it to true, and the
                // other three tools set it back to false.
                if (!CanvasActivity.panZoomMode) {
                    CanvasActivity.panZoomMode = true;
                }
                // WRAP_CONTENT replaces the image-sized params set in onCreate, so parentLayout is
                // sized by its content while zooming.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                parentLayout.setLayoutParams(params);
                colorScroll.setVisibility(View.INVISIBLE);
                zoomButton.setColorFilter(Color.parseColor("#6DE2D4"));
                textcolor();
                textView4.setTextColor((Color.parseColor("#6DE2D4")));
                removeBlurButton.setColorFilter(Color.TRANSPARENT);
                actBlurButton.setColorFilter(Color.TRANSPARENT);
                unblurButton.setColorFilter(Color.TRANSPARENT);
                seekbarLayout.setVisibility(View.INVISIBLE);
                intensityLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Tapping the zoom area does exactly what the zoom button does.
        zoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CanvasActivity.panZoomMode) {
                    CanvasActivity.panZoomMode = true;
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                parentLayout.setLayoutParams(params);
                colorScroll.setVisibility(View.INVISIBLE);
                zoomButton.setColorFilter(Color.parseColor("#6DE2D4"));
                textcolor();
                textView4.setTextColor((Color.parseColor("#6DE2D4")));
                removeBlurButton.setColorFilter(Color.TRANSPARENT);
                actBlurButton.setColorFilter(Color.TRANSPARENT);
                unblurButton.setColorFilter(Color.TRANSPARENT);
                seekbarLayout.setVisibility(View.INVISIBLE);
                intensityLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Unlike the system back key, this closes at once, with no confirmation and without
        // deleting the temporary folders.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved before the display button has created drawingView.
                if (drawingView == null) return;
                AsyncTaskRunnerSave saveRunner = new AsyncTaskRunnerSave();
                // Passed as a string because the task parses its parameter as a number of seconds.
                String sleepTime = Integer.toString(5);
                saveRunner.execute(sleepTime);
            }
        });
    }

    /**
     * Runs a save with a progress dialog: onPreExecute shows it, the background thread waits,
     * saveImage is posted to the UI thread, and onPostExecute dismisses it.
     */
    private class AsyncTaskRunnerSave extends AsyncTask<String, String, String> {

        /**
         * Holds either the sleep message or the message of the exception that ended the wait.
         */
        private String response;
        ProgressDialog progressDialog;

        protected String runSaveInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            try {
                // The parameter counts seconds; "5" gives 5000 ms.
                int time = Integer.parseInt(params[0]) * 1000;

                Thread.sleep(time);
                response = "Slept for " + params[0] + " seconds";

            } catch (InterruptedException e) {
                e.printStackTrace();
                response = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                response = e.getMessage();
            }
            // saveImage reads drawingView and shows a Toast or starts an activity, so it is posted
            // to the UI thread rather than run on this background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveImage();
                }
            });
            return response;
        }

        @Override
        protected String doInBackground(String... params) {
            return runSaveInBackground(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // Called on the UI thread with the value doInBackground returned; result is not used
            // for the dismissal.
            dismissProgress(result);
        }

        protected void dismissProgress(String result) {
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the background work starts, so progressDialog is set
            // by the time onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(ReverseBlur.this,
                    "Please wait",
                    "Image is getting processed");
        }

        @Override
        protected void onProgressUpdate(String... param) {
            updateProgress(param);
        }

        protected void updateProgress(String... param) {
            // Nothing to do
        }
    }

    /**
     * Fits the bitmap inside newWidth by newHeight and keeps its aspect ratio. When the size
     * already matches exactly, it is scaled to that same size.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float targetWidth = newWidth;
        float targetHeight = newHeight;
        // Scale to fit within the new size, keeping the aspect ratio
        if (height != newHeight || width != newWidth) {
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;

            // The smaller factor makes both sides fit. For example, 800x600 into 1080x700 gives
            // factors 1.35 and about 1.167; 1.167 wins, giving about 933x700.
            float scaleFactor = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
            targetWidth = ((width * scaleFactor));
            targetHeight = (height * scaleFactor);
        }
        // The casts truncate, so a computed 933.33 becomes 933.
        return Bitmap.createScaledBitmap(bitmap, (int) targetWidth, (int) targetHeight, true);
    }

    @Override
    protected void onDestroy() {
        // recycle frees each bitmap's pixel memory; any later draw of a recycled bitmap throws.
        if (bitmapSlot1 != null) {
            bitmapSlot1.recycle();
        }
        if (bitmapSlot2 != null) {
            bitmapSlot2.recycle();
        }
        if (bitmapSlot3 != null) {
            bitmapSlot3.recycle();
        }
        if (bitmapSlot4 != null) {
            bitmapSlot4.recycle();
        }
        if (bitmapSlot5 != null) {
            bitmapSlot5.recycle();
        }
        if (bitmapSlot6 != null) {
            bitmapSlot6.recycle();
        }
        if (bitmapSlot7 != null) {
            bitmapSlot7.recycle();
        }
        if (bitmapSlot8 != null) {
            bitmapSlot8.recycle();
        }
        if (bitmapSlot9 != null) {
            bitmapSlot9.recycle();
        }
        if (bitmapSlot10 != null) {
            bitmapSlot10.recycle();
        }

        if (colorBlur1 != null) {
            colorBlur1.recycle();
        }
        if (colorBlur2 != null) {
            colorBlur2.recycle();
        }
        if (colorBlur3 != null) {
            colorBlur3.recycle();
        }
        if (colorBlur4 != null) {
            colorBlur4.recycle();
        }
        if (colorBlur5 != null) {
            colorBlur5.recycle();
        }
        if (colorBlur6 != null) {
            colorBlur6.recycle();
        }
        if (colorBlur7 != null) {
            colorBlur7.recycle();
        }
        if (colorBlur8 != null) {
            colorBlur8.recycle();
        }
        if (colorBlur9 != null) {
            colorBlur9.recycle();
        }
        // When b10 was used, colorBlur10 is the static screenshot object, so this also recycles
        // screenshot.
        if (colorBlur10 != null) {
            colorBlur10.recycle();
        }
        if (colorBlur11 != null) {
            colorBlur11.recycle();
        }
        if (colorBlur12 != null) {
            colorBlur12.recycle();
        }
        if (colorBlur13 != null) {
            colorBlur13.recycle();
        }
        if (colorBlur14 != null) {
            colorBlur14.recycle();
        }
        if (colorBlur15 != null) {
            colorBlur15.recycle();
        }
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Null or already recycled bitmaps are skipped without saving. The file name is Blurfoto_ and a
     * random number from 0 to 999, counted up past the names already taken.
     */
    public void saveBitmap(Bitmap drawingCache) {
        // Null or already recycled bitmaps are skipped, and savedUri keeps whatever value it had
        // before.
        if (drawingCache != null && !drawingCache.isRecycled()) {
            // Creates the folder and any missing parents on first use; the result of mkdirs is not
            // checked.
            saveFolder=new File(Environment.getExternalStorageDirectory() + "/Blurfoto");
            if (!saveFolder.exists()) {
                saveFolder.mkdirs();
            }
            Random random = new Random();
            // Starts at a random number and counts up until a free name is found. For example, if
            // the draw is 417 and Blurfoto_417.png and Blurfoto_418.png exist, the file is
            // Blurfoto_419.png.
            int cropint = random.nextInt(1000);
            File file = new File(saveFolder, String.format("%s_%d.png", "Blurfoto", cropint));
            while (file.exists())
                file = new File(saveFolder, String.format("%s_%d.png", "Blurfoto", ++cropint));

            if (file.exists()) {
                if (file.delete()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            FileOutputStream fos = null;
            boolean written = false;
            try {
                fos = new FileOutputStream(file);
                // compress returns false if writing fails; PNG is lossless, so the quality value
                // 100 has no effect.
                written = drawingCache.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception ignored) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A failed write registers nothing and leaves savedUri null.
            if (!written) {
                savedUri = null;
                return;
            }
            ContentValues values = new ContentValues(3);
            // The DATA column records the absolute file path so the media store can find the file.
            values.put(MediaStore.Images.Media.TITLE, "Blurfoto");
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            // savedUri is the file: Uri of the PNG; the content Uri returned by insert below is
            // not kept.
            savedUri = Uri.fromFile(file.getAbsoluteFile());
            ContentResolver contentResolver = getContentResolver();
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    public void saveImage() {
        // The temporary folders are removed before saving, so they are gone even when the save
        // fails.
        DeleteFolder();
        // Saves the bitmap that drawingView.changeScalefactorTranslate returns.
        saveBitmap(drawingView.changeScalefactorTranslate());
        // Resets the shared static Booleanclass.textstickercount before the next screen opens.
        Booleanclass.textstickercount=0;
        // If saveBitmap skipped a null or recycled bitmap, savedUri still holds the value from any
        // earlier save, and that value is what this check reads.
        if (savedUri == null) {
            Toast.makeText(getApplicationContext(), "Image is not Saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // Passes the saved file's Uri as a string under "imageToShare-uri" and starts
        // EffectsActivity with request code 2.
        Intent i = new Intent(this, EffectsActivity.class);
        i.putExtra("imageToShare-uri", savedUri.toString());
        startActivityForResult(i, 2);
    }

    public void textcolor()
    {
        // Resets all four labels to white before the caller highlights the selected one.
        textView1.setTextColor(Color.WHITE);
        textView2.setTextColor(Color.WHITE);
        textView3.setTextColor(Color.WHITE);
        textView4.setTextColor(Color.WHITE);
    }

}
