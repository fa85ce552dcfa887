/*
 * Runs a screen where the user erases parts of an image. Two images come in as URI strings in the
 * launching intent. Both are scaled to fit the screen and passed to an EraserImplementation view
 * placed in the root layout. The eraser, auto eraser, repair and zoom buttons each set one of that
 * view's four state flags and clear the other three. The first three also pick a mode and show the
 * slider rows that feed brush size, offset, smoothness and threshold into the view. Done saves the
 * view's bitmap as a PNG on a worker thread and finishes with the file URI as the result. Two
 * native ad placeholders are filled through the Google Mobile Ads SDK.
 */
package com.dalladex.easyblur;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

/**
 * Activity holding the editing screen; its public fields are shared by the anonymous listeners
 * created in onCreate and by the ad callbacks, all of which run on the main thread except the save
 * worker in the done handler.
 */
public class EraseImage extends AppCompatActivity {
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String ADMOB_AD_UNIT_ID1 = "ca-app-pub-0000000000000000/0000000000";
    public ImageButton eraserButton;
    public ImageButton repairButton;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public ImageButton doneButton;
    public ImageButton zoomButton;
    public ImageButton bgColorButton;
    public ImageButton autoEraserButton;
    public ImageButton adButton;
    public TextView eraserText;
    public TextView zoomText;
    public TextView repairText;
    public TextView bgColorText;
    public TextView autoEraserText;
    public TextView undoText;
    public TextView redoText;
    public TextView doneText;
    public RelativeLayout mainLayout;
    public RelativeLayout rootLayout;
    public int screenWidth;
    public int screenHeight;
    public EraserImplementation eraserView;
    public String imageUriString, cropImageString;
    /**
     * Toggled only by bgColorButton; false selects the transparent_1 background and trans_icon2
     * icon, true selects transparent_2 and trans_icon1.
     */
    public boolean transparentBackground = false;
    public ProgressDialog progressDialog;
    public Bitmap sourceBitmap;      //image on which background is masked
    public Bitmap cropBitmap;         //cropped masking image
    /**
     * savedUri is written by saveBitmap on the worker thread and read afterwards on the UI thread
     * through runOnUiThread, so it holds the result of the most recent save attempt.
     */
    public Uri imageUri, cropUri, savedUri;
    public Button noButton, yesButton;
    public RelativeLayout exitLayout;
    public NativeAd primaryNativeAd, secondaryNativeAd;
    public LinearLayout brush_offset_layout;
    public RelativeLayout smoothness_layout, threshold_layout;
    public RelativeLayout admobNativeShow;
    public SeekBar seek_brush, seek_offset, seek_smooth, seek_threshold;
    public ImageButton closeAdButton;
    /**
     * Created while the activity object is constructed on the main thread, so the no-argument
     * Handler binds to the main looper and its delayed runnables may touch views.
     */
    public Handler handler = new Handler();

    /**
     * Paints the eraser, auto eraser and zoom icons and the eraser, auto eraser, repair and zoom
     * labels in text_shadow_white. Each tool handler calls it through refreshColors first and then
     * tints its own button, so only the chosen tool ends up in a different colour.
     */
    private void changeColors() {
        eraserButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
        eraserText.setTextColor(getResources().getColor(R.color.text_shadow_white));
        autoEraserButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
        autoEraserText.setTextColor(getResources().getColor(R.color.text_shadow_white));
        repairText.setTextColor(getResources().getColor(R.color.text_shadow_white));
        zoomButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
        zoomText.setTextColor(getResources().getColor(R.color.text_shadow_white));
    }

    /**
     * With show true, shows the sliders for the current tool, checking autoeraserState first, then
     * eraserState, then repairState. If none of these is set (zoom), the visibilities are left as
     * they were. With show false, all three slider rows are hidden.
     */
    public void UpdateeraseUi(boolean show)
    {
        // Each branch sets all three rows explicitly, so switching between tools never leaves a
        // row from the previous tool showing.
        if(show)
        {
            if(eraserView.autoeraserState)
            {
                threshold_layout.setVisibility(View.VISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }
            else if(eraserView.eraserState)
            {
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.VISIBLE);

            }
            else if(eraserView.repairState)
            {
                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }

        }
        else
        {
            threshold_layout.setVisibility(View.INVISIBLE);
            brush_offset_layout.setVisibility(View.INVISIBLE);
            smoothness_layout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Empties the app's cache directory and removes the directory itself through deleteDir; any
     * exception thrown on the way is swallowed, so callers get no signal of failure.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }
    /**
     * Deletes depth first because File.delete fails on a non-empty directory. Children go before
     * their parent. The first child that cannot be deleted stops the walk and returns false,
     * leaving the remaining entries and the parent in place. A null argument, or a path that is
     * neither a file nor a directory, returns false.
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
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
    /**
     * Finalization and collection requests are only hints to the runtime, which may ignore them;
     * the method has no effect on correctness.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
    /**
     * Returns true only when the top activity of the first running task belongs to another
     * package. An empty task list, or any exception while asking the ActivityManager, counts as
     * still in the foreground and returns false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    /**
     * True as soon as any network reported by the ConnectivityManager is in the CONNECTED state; a
     * missing manager or a null network list gives false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm!=null) {
            NetworkInfo info[] = cm.getAllNetworkInfo();
            if(info!=null) {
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
     * super.onBackPressed is not called, so back does not close the screen; it shows the exit
     * confirmation panel and loads the second native ad into its placeholder.
     */
    @Override
    public void onBackPressed() {
        exitLayout.setVisibility(View.VISIBLE);
        AdmobNativeAddLoad2();
    }
    /**
     * Order matters here: views are looked up first, then both bitmaps are decoded and scaled,
     * then the eraser view is built, and only then are the listeners attached, since every tool
     * and slider handler dereferences eraserView.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase_image);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        float density = this.getResources().getDisplayMetrics().density;

        mainLayout = findViewById(R.id.main_layout);
        rootLayout = findViewById(R.id.rootLayout_eraser);

        eraserButton = findViewById(R.id.eraser);
        repairButton = findViewById(R.id.repair);
        zoomButton = findViewById(R.id.zoom);
        bgColorButton = findViewById(R.id.bg_color);
        autoEraserButton = findViewById(R.id.auto_eraser);
        ImageButton adIcon = findViewById(R.id.ad);
        undoButton = findViewById(R.id.undo);
        redoButton = findViewById(R.id.redo);
        doneButton = findViewById(R.id.done_eraser);
        eraserText = findViewById(R.id.eraser_text);
        zoomText = findViewById(R.id.zoom_text);
        repairText = findViewById(R.id.repair_text);
        bgColorText = findViewById(R.id.bg_color_text);
        autoEraserText = findViewById(R.id.auto_eraser_text);
        undoText = findViewById(R.id.undo_text);
        redoText = findViewById(R.id.redo_text);
        TextView adText = findViewById(R.id.ad_text);
        doneText = findViewById(R.id.done_eraser_text);

        brush_offset_layout = findViewById(R.id.brush_offset_layout);
        smoothness_layout = findViewById(R.id.smoothness_layout);
        threshold_layout = findViewById(R.id.threshold_layout);

        seek_brush = findViewById(R.id.seek_brush);
        seek_offset = findViewById(R.id.seek_offset);
        seek_smooth = findViewById(R.id.seek_smoothness);
        seek_threshold = findViewById(R.id.seek_threshold);

        // Both extras carry URI strings that are parsed right away, so the launching code has to
        // supply "image_Uri" and "crop_image".
        imageUriString = getIntent().getStringExtra("image_Uri");
        cropImageString = getIntent().getStringExtra("crop_image");

        System.out.println("defjkckkc part1" + imageUriString);
        System.out.println("defjkckkc part2" + cropImageString);

        imageUri = Uri.parse(imageUriString);
        cropUri = Uri.parse(cropImageString);

        // If the URI cannot be opened, the stream stays null and BitmapFactory.decodeStream
        // returns null; resizeImageToNewSize then catches the failure and hands the null back
        // unchanged.
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sourceBitmap = BitmapFactory.decodeStream(inputStream);         //image on which background is masked
        // Fits the image inside the screen while keeping its aspect ratio. For a 4000x3000 photo
        // on a 1080x1920 screen the width ratio 0.27 is the smaller, giving 1080x810.
        sourceBitmap = resizeImageToNewSize(sourceBitmap, screenWidth, screenHeight);


        inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(cropUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        cropBitmap = BitmapFactory.decodeStream(inputStream);          //cropped masking image
        // The crop image goes through the same fit-to-screen scaling as the source. When both
        // start with the same dimensions, the two come out the same size.
        cropBitmap = resizeImageToNewSize(cropBitmap, screenWidth, screenHeight);

        // The view receives both bitmaps and is added to rootLayout, which hosts the drawing
        // surface.
        eraserView = new EraserImplementation(this, sourceBitmap, cropBitmap);

        rootLayout.addView(eraserView);

        // The screen opens in zoom mode: the brush is turned off through
        // UpdateCategoryBrush(false, false) and only zoomState is set, matching the zoom button's
        // highlight set further down.
        eraserView.UpdateCategoryBrush(false, false);

        eraserView.autoeraserState = false;
        eraserView.eraserState = false;
        eraserView.zoomState = true;
        eraserView.repairState = false;

        undoButton.setColorFilter(getResources().getColor(R.color.top_selectedColor));
        redoButton.setColorFilter(getResources().getColor(R.color.top_selectedColor));

        // Undo gives press feedback by tinting the icon and label with unselectedColor, then
        // restoring top_selectedColor after 300 ms through the main-thread handler.
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undoButton.setColorFilter(getResources().getColor(R.color.unselectedColor));
                undoText.setTextColor(getResources().getColor(R.color.unselectedColor));

                eraserView.undo();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        undoButton.setColorFilter(getResources().getColor(R.color.top_selectedColor));
                        undoText.setTextColor(getResources().getColor(R.color.top_selectedColor));
                    }
                }, 300);
            }
        });
        ImageButton smartyButton = findViewById(R.id.smarty);
        // Opens a store listing through the market scheme. If no app handles that scheme,
        // ActivityNotFoundException falls back to the web URL. Nothing happens when the app is not
        // in the foreground, and a toast is shown when there is no connection.
        smartyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isApplicationSentToBackground(EraseImage.this)) {
                    if(isConnectingToInternet()) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.partnerapp")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.partnerapp")));
                        }
                    } else {
                        Toast.makeText(EraseImage.this,"Please try to connect internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Same 300 ms press flash as undo, wrapped around eraserView.redo().
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                redoButton.setColorFilter(getResources().getColor(R.color.unselectedColor));
                redoText.setTextColor(getResources().getColor(R.color.unselectedColor));

                eraserView.redo();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        redoButton.setColorFilter(getResources().getColor(R.color.top_selectedColor));
                        redoText.setTextColor(getResources().getColor(R.color.top_selectedColor));
                    }
                }, 300);
            }
        });
        doneButton.setColorFilter(getResources().getColor(R.color.top_selectedColor));

        // The button is made unclickable before anything else so repeated taps cannot start
        // several saves. Only onResume makes it clickable again, after a 500 ms delay.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneButton.setClickable(false);
                progressDialog = ProgressDialog.show(EraseImage.this, "Please Wait", "Image is processing");

                doneButton.setColorFilter(getResources().getColor(R.color.unselectedColor));
                doneText.setTextColor(getResources().getColor(R.color.unselectedColor));

                // The finished bitmap is read from the view on the UI thread before the worker
                // starts, and the worker touches only that bitmap and the file system.
                sourceBitmap = eraserView.getBitmap();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Memory hints and clearing the cache run before the PNG is compressed, so
                        // that work happens off the main thread too.
                        freeMemory();
                        deleteCache(EraseImage.this);
                        Runtime.getRuntime().runFinalization();
                        Runtime.getRuntime().gc();

                        saveBitmap(sourceBitmap);

                        // The result and finish() must run on the UI thread. When the app has gone
                        // to the background, only the progress dialog is dismissed and the
                        // activity stays open with no result set.
                        EraseImage.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!isApplicationSentToBackground(getApplicationContext())) {
                                    Intent intent = new Intent();

                                    // The caller reads the saved file's URI from the "erase_image"
                                    // extra.
                                    // A failed save gives no result, so the caller sees
                                    // RESULT_CANCELED.
                                    if (savedUri != null) {
                                        intent.putExtra("erase_image", savedUri.toString());
                                        setResult(RESULT_OK, intent);
                                    }
                                    progressDialog.dismiss();
                                    finish();
                                }else {
                                    progressDialog.dismiss();
                                }

                                // The done tint is restored in both branches. This matters when
                                // the activity stays open, so the button looks ready again once
                                // onResume re-enables it.
                                doneButton.setColorFilter(getResources().getColor(R.color.top_selectedColor));
                                doneText.setTextColor(getResources().getColor(R.color.top_selectedColor));
                            }
                        });
                    }
                });
                thread.start();
            }
        });

        eraserButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
        // Eraser tool: mode 0 with UpdateCategoryBrush(true, false), showing the brush/offset and
        // smoothness rows. These are the same rows UpdateeraseUi(true) shows when eraserState is
        // set.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshColors(EraseImage.this);

                eraserButton.setColorFilter(getResources().getColor(R.color.unselectedColor));
                eraserText.setTextColor(getResources().getColor(R.color.unselectedColor));

                eraserView.autoeraserState = false;
                eraserView.eraserState = true;
                eraserView.zoomState = false;
                eraserView.repairState = false;

                eraserView.setMode(0);
                eraserView.UpdateCategoryBrush(true, false);

                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.VISIBLE);
            }
        });

        // Auto eraser tool: mode 2 with UpdateCategoryBrush(false, true), showing the threshold
        // and brush/offset rows and hiding smoothness.
        autoEraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshColors(EraseImage.this);

                autoEraserButton.setColorFilter(getResources().getColor(R.color.unselectedColor));
                autoEraserText.setTextColor(getResources().getColor(R.color.unselectedColor));

                eraserView.autoeraserState = true;
                eraserView.eraserState = false;
                eraserView.zoomState = false;
                eraserView.repairState = false;


                eraserView.setMode(2);
                eraserView.UpdateCategoryBrush(false, true);

                threshold_layout.setVisibility(View.VISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }
        });
        // The threshold row starts hidden because the screen opens in zoom mode; the other two
        // rows are hidden further down.
        threshold_layout.setVisibility(View.INVISIBLE);
        // Repair tool: mode 1 with the same brush arguments as the eraser but only the
        // brush/offset row shown. Only the label is tinted; the repair icon keeps its colour.
        repairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshColors(EraseImage.this);

                repairText.setTextColor(getResources().getColor(R.color.unselectedColor));

                eraserView.autoeraserState = false;
                eraserView.eraserState = false;
                eraserView.zoomState = false;
                eraserView.repairState = true;
                System.out.println("sddfadae");

                eraserView.setMode(1);
                eraserView.UpdateCategoryBrush(true, false);

                threshold_layout.setVisibility(View.INVISIBLE);
                brush_offset_layout.setVisibility(View.VISIBLE);
                smoothness_layout.setVisibility(View.INVISIBLE);
            }
        });
        // Zoom is tinted unselectedColor at start because it is the tool in effect when the screen
        // opens.
        zoomButton.setColorFilter(getResources().getColor(R.color.unselectedColor));
        zoomText.setTextColor(getResources().getColor(R.color.unselectedColor));

        // Zoom does not call setMode; it only sets zoomState, turns the brush off and hides all
        // three slider rows.
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshColors(EraseImage.this);

                zoomButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
                zoomText.setTextColor(getResources().getColor(R.color.text_shadow_white));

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
        // The label flashes unselectedColor for 300 ms. Each tap then flips transparentBackground
        // and swaps both the button icon and the main layout background to the other pair.
        bgColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bgColorText.setTextColor(getResources().getColor(R.color.unselectedColor));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bgColorText.setTextColor(getResources().getColor(R.color.text_shadow_white));
                    }
                }, 300);

                if (!transparentBackground) {
                    transparentBackground = true;
                    bgColorButton.setImageResource(R.drawable.trans_icon1);
                    mainLayout.setBackgroundResource(R.drawable.transparent_2);
                } else {
                    transparentBackground = false;
                    bgColorButton.setImageResource(R.drawable.trans_icon2);
                    mainLayout.setBackgroundResource(R.drawable.transparent_1);
                }
            }
        });


        brush_offset_layout.setVisibility(View.INVISIBLE);
        smoothness_layout.setVisibility(View.INVISIBLE);

        //BRUSH SIZE

        seek_brush.setMax(100);
        // setProgress runs before the listener is attached, so the starting value of 30 is never
        // sent to the view. The view keeps its own default width until the slider first moves.
        seek_brush.setProgress(30);
        seek_brush.getProgressDrawable().setColorFilter(getResources().getColor(R.color.top_selectedColor), PorterDuff.Mode.SRC_IN);
        seek_brush.getThumb().setColorFilter(getResources().getColor(R.color.top_selectedColor), PorterDuff.Mode.SRC_IN);

        seek_brush.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 0..100 maps to stroke widths 8..108, so the brush never drops below 8;
                // progress 30 gives a width of 38.
                eraserView.setPaintStrokeWidth(i + 8);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //OFFSET

        seek_offset.setMax(200);
        // Offset runs 0..200 and starts in the middle at 100. The raw progress is passed to
        // OffsetDistance, and like the other sliders this start value is set before the listener
        // exists.
        seek_offset.setProgress(100);
        seek_offset.getProgressDrawable().setColorFilter(getResources().getColor(R.color.top_selectedColor), PorterDuff.Mode.SRC_IN);
        seek_offset.getThumb().setColorFilter(getResources().getColor(R.color.top_selectedColor), PorterDuff.Mode.SRC_IN);

        seek_offset.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                eraserView.OffsetDistance(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_smooth.setMax(40);
        seek_smooth.setProgress(5);
        seek_smooth.getProgressDrawable().setColorFilter(getResources().getColor(R.color.top_selectedColor), PorterDuff.Mode.SRC_IN);
        seek_smooth.getThumb().setColorFilter(getResources().getColor(R.color.top_selectedColor), PorterDuff.Mode.SRC_IN);

        // Smoothness

        seek_smooth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 0..40 maps to smoothness 2..42; the starting progress of 5 becomes 7
                // only once the user moves the slider.
                eraserView.setSmoothness(i + 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //THRESOLD
        seek_threshold.setMax(50);
        // Threshold runs 0..50, starting at 20, and is passed through unchanged. It is tinted
        // sel_color, unlike the other three sliders, which use top_selectedColor.
        seek_threshold.setProgress(20);
        seek_threshold.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        seek_threshold.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);

        seek_threshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                eraserView.sethresoldSize(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The exit panel starts hidden and is shown only by onBackPressed; no simply hides it
        // again.
        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);

        exitLayout = findViewById(R.id.exit_layout);
        exitLayout.setVisibility(View.INVISIBLE);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });
        // Yes hides the panel and finishes the activity, then calls onBackPressed.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
                finish();
                onBackPressed();
            }
        });

        // adButton is looked up by the same id as adIcon, so both names refer to one view. The ad
        // layout it relates to starts hidden.
        adButton = findViewById(R.id.ad);
        admobNativeShow = findViewById(R.id.ad_layout);      //initially hidden
        admobNativeShow.setVisibility(View.INVISIBLE);

        closeAdButton = findViewById(R.id.close_ad);

        // With a connection, the ad layout is hidden and a fresh primary ad is requested; without
        // one, a toast is shown and nothing is loaded.
        adButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("uedkzjushdh");
                if(isConnectingToInternet()) {
                    admobNativeShow.setVisibility(View.INVISIBLE);
                    AdmobNativeAddLoad();
                }else{
                    Toast.makeText(EraseImage.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Closing hides the ad layout and immediately requests a new primary ad, so the
        // placeholder is refilled for next time.
        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                admobNativeShow.setVisibility(View.INVISIBLE);
                AdmobNativeAddLoad();
            }
        });


        Animation animation = AnimationUtils.loadAnimation(EraseImage.this, R.anim.shake_animation);
        adButton.startAnimation(animation);

        // Both placeholders are filled at start only when online and in the foreground; otherwise
        // the first load waits for the ad button or the back press.
        if(isConnectingToInternet() && !isApplicationSentToBackground(this)) {
            AdmobNativeAddLoad();
            AdmobNativeAddLoad2();
        }
    }
    /**
     * Requests one native ad using the unit id from the sharescreen_nativead string resource. The
     * SDK calls back on the main thread. The previous ad is destroyed before the new one replaces
     * it, so only one primary ad is held at a time. A fresh ad view is populated, with adButton
     * passed along, and swapped into fl_adplaceholder. Load failures are ignored, so the
     * placeholder keeps whatever it last showed.
     */
    public void AdmobNativeAddLoad() {
        AdLoader.Builder builder = new AdLoader.Builder(EraseImage.this, getResources().getString(R.string.sharescreen_nativead));
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        if (primaryNativeAd != null) {
                            primaryNativeAd.destroy();
                        }
                        primaryNativeAd = nativeAd;
                        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                        NativeAdView adView = (NativeAdView) EraseImage.this.getLayoutInflater().inflate(R.layout.ad_app_install, null);
                        if (primaryNativeAd != null && frameLayout != null) {
                            new PopulateUnifiedNativeAdViewIcon(primaryNativeAd, adView, adButton);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        }
                    }
                });
        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Load failures are ignored.
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build()).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Same flow as AdmobNativeAddLoad, but with the erase_nativead unit, the secondaryNativeAd
     * field and the fl_adplaceholder2 frame, and no button is handed to the populating class.
     */
    public void AdmobNativeAddLoad2() {
        AdLoader.Builder builder = new AdLoader.Builder(EraseImage.this, getResources().getString(R.string.erase_nativead));
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        if (secondaryNativeAd != null) {
                            secondaryNativeAd.destroy();
                        }
                        secondaryNativeAd = nativeAd;
                        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder2);
                        NativeAdView adView = (NativeAdView) EraseImage.this.getLayoutInflater().inflate(R.layout.ad_app_install, null);
                        if (secondaryNativeAd != null && frameLayout != null) {
                            new PopulateUnifiedNativeAdView(secondaryNativeAd, adView);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        }
                    }
                });
        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Load failures are ignored.
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build()).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Returns a new bitmap with the size and config of bmp1: bmp1 is drawn first, then bmp2,
     * stretched to the same size, is drawn over it at the origin with alpha blending. An 800x600
     * bmp1 with a 400x300 bmp2 stretches bmp2 to 800x600 before drawing.
     */
    public Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        bmp2 = Bitmap.createScaledBitmap(bmp2, bmp1.getWidth(), bmp1.getHeight(), true);
        System.out.println("#### bmp1.w " + bmp1.getWidth() + " bmp1.h " + bmp1.getHeight() + " bmp2.w " + bmp2.getWidth() + " bmp2.h " + bmp2.getHeight());
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint();
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, paint);
        return bmOverlay;
    }
    /**
     * Picks the smaller of the two scale ratios so the whole image fits inside the box with its
     * aspect ratio kept. Images smaller than the box are scaled up. A 500x500 image in 1080x1920
     * uses the width ratio 2.16 and becomes 1080x1080. Sizes are truncated to int. Any exception,
     * such as a null input, returns the input unchanged.
     */
    public Bitmap resizeImageToNewSize(Bitmap insertImage, int newWidth, int newHeight) {
        try {
            int width = insertImage.getWidth();
            int height = insertImage.getHeight();

            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;

            if (height != newHeight || width != newWidth) {
                if (scaleWidth < scaleHeight) {
                    newHeight = (int) (height * scaleWidth);
                    newWidth = (int) (width * scaleWidth);
                } else {
                    newHeight = (int) (height * scaleHeight);
                    newWidth = (int) (width  * scaleHeight);
                }
            }

            insertImage = Bitmap.createScaledBitmap(insertImage, newWidth, newHeight, true);
        } catch (Exception e) { }

        return insertImage;
    }

    /**
     * Writes the bitmap as a PNG into the Blurfoto/Temp folder on external storage, then registers
     * the path with MediaStore. A null or recycled bitmap returns at once and leaves savedUri as
     * it was; a failed write sets it to null.
     */
    public void saveBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled())
            return;

        // mkdirs creates any missing parent folders; its result is not checked, and an existing
        // folder is left as it is.
        File directoryFile = new File(Environment.getExternalStorageDirectory() + "/Blurfoto" + "/Temp");
        directoryFile.mkdirs();

        String title = "temp";
        new Random().nextInt(1000);
        // The file name is built from fixed values, so every save writes temp_101.png in the same
        // folder and replaces the previous file.
        File file = new File(directoryFile, String.format("%s_%d.png", title, 101));

        boolean written = false;
        // Try-with-resources closes the stream even when compress throws. For PNG the quality
        // value is ignored because the format is lossless.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Exception e) {
        }
        // A failed write leaves savedUri null, so the caller does not report success.
        if (!written) {
            savedUri = null;
            return;
        }
        // The row is registered through the "_data" path column. The URI returned to the caller is
        // the plain file URI, not the content URI that insert returns.
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.ImageColumns.TITLE, title);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put("_data", file.getAbsolutePath());

        savedUri = Uri.fromFile(file.getAbsoluteFile());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Releases what the screen holds: the saved or source bitmap, both native ads, and the eraser
     * view's undo and redo lists and image bitmaps. super.onDestroy runs last.
     */
    @Override
    public final void onDestroy() {


        Runtime.getRuntime().gc();
        if(sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if(primaryNativeAd != null) {
            primaryNativeAd.destroy();
        }
        if(secondaryNativeAd != null) {
            secondaryNativeAd.destroy();
        }

        // All child views are removed from the layout with id rootRelative12 before the eraser
        // view's bitmaps are recycled.
        rootLayout = findViewById(R.id.rootRelative12);
        rootLayout.removeAllViews();


        // Clearing the undo and redo lists drops the view's references to past states so they can
        // be collected.
        eraserView.UndoArray.clear();
        eraserView.RedoArray.clear();

        if(eraserView.OriginalImage != null){
            eraserView.OriginalImage.recycle();
            eraserView.OriginalImage = null;
        }
        // Each bitmap is nulled after recycle, so the second mEditImage check finds null and does
        // nothing.
        if(eraserView.mEditImage != null){
            eraserView.mEditImage.recycle();
            eraserView.mEditImage = null;
        }
        if(eraserView.mCropImage != null){
            eraserView.mCropImage.recycle();
            eraserView.mCropImage = null;
        }
        if(eraserView.mEditImage != null){
            eraserView.mEditImage.recycle();
            eraserView.mEditImage = null;
        }

        // The cache directory is emptied again on exit, in addition to the clear done before each
        // save.
        deleteCache(EraseImage.this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        freeMemory();

        super.onDestroy();
    }


    /**
     * The delayed runnable is queued before super.onResume. After 500 ms it makes doneButton
     * clickable again, undoing the lock set by the done handler, together with the view whose id
     * is done.
     */
    @Override
    public final void onResume() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doneButton.setClickable(true);
                findViewById(R.id.done).setClickable(true);
            }
        }, 500);


        super.onResume();
    }

    /**
     * Static wrapper that lets listeners reset the tool colours on a given activity; it just calls
     * changeColors.
     */
    public static void refreshColors(EraseImage eraseImage) {
        eraseImage.changeColors();
    }

    /**
     * Does nothing; both parameters are ignored.
     */
    public void ResetColour(View view, boolean select) {
    }

    /**
     * Does nothing; both parameters are ignored.
     */
    public void ResetColourUndoRedoBgColor(View view, boolean select) {
    }
}
