/*
 * Lets the user trace a freehand outline over an image and cut the image along it, then hands the
 * cut-out on to CanvasActivity. onCreate reads a PNG from the directory named by the "image_Uri"
 * extra, scales it to fit the screen less fixed margins, sizes the crop container to the bitmap
 * and places a HandCropClass view in it. The done button runs CropAction, which checks the trace
 * held in the static HandCropClass.points list, masks the image with FinalImage and writes the
 * result privately through saveImage. After delays on a shared Handler, saveImage starts
 * CanvasActivity with the output directory. onActivityResult accepts two request and result code
 * pairs, decodes the returned image into originalImage, writes it to external storage with
 * saveBitmap and either passes its URI back to the caller or deletes it. The originalImage field,
 * the static point list and progressDialog are shared across these steps, and onDestroy recycles
 * the bitmap after dropping pending Handler work.
 */
package com.dalladex.easyblur.blurpackage;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.dalladex.easyblur.HandCropClass;
import com.dalladex.easyblur.CanvasActivity;
import com.dalladex.easyblur.PopulateUnifiedNativeAdView;
import com.dalladex.easyblur.R;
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
import java.io.InputStream;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class HandCropView extends AppCompatActivity {


    /**
     * Read from the launching intent and passed on unchanged to CanvasActivity under the same key.
     */
    public String removeWatermarkExtra;
    /**
     * Holds a directory path, not a file: onCreate reads "temp_img_1.png" inside it, and saveImage
     * forwards it as "imageToShare-uri1".
     */
    public  String imageUriPath;
    /**
     * Directory returned by saveToInternalStorage for the latest crop, or null when that write
     * failed; saveImage checks it before opening the next screen.
     */
    public String savedImagePath;
    public String manufacturer;
    public TextView resetText;
    public ProgressDialog progressDialog;
    public ImageView ourImageView;
    public RelativeLayout exitShareLayout;
    public RelativeLayout exitShareOverlay;
    private Animation mShakeAnimation;
    public RelativeLayout closeViewLayout;
    public ImageButton closeButton;
    /**
     * Screen width minus 40 dp, set in onCreate; the loaded image and each crop result are scaled
     * to fit within targetWidth by targetHeight.
     */
    public int targetWidth;
    /**
     * Screen height minus 100 dp, paired with targetWidth as the fitting box.
     */
    public int targetHeight;
    public ImageButton doneButton;
    public RelativeLayout cropItLayout;
    public HandCropClass cropView;
    /**
     * Working bitmap, already scaled to the fitting box; touch points, the crop container and
     * FinalImage all use its pixel size. onActivityResult replaces it and onDestroy recycles it.
     */
    public Bitmap originalImage;
    public ImageButton resetButton;
    public Button noButton;
    public Button yesButton;
    /**
     * Every delayed step in this activity is posted here, so onDestroy can drop them all with one
     * call.
     */
    public Handler handler = new Handler();
    private static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
    private AdView adView;
    public RelativeLayout rootLayout;
    public RelativeLayout screenShotLayout;
    public TextView doneText;
    /**
     * Request code that onActivityResult accepts only together with result code 2222.
     */
    public static final int COLOR_ECHO_RESULT_IMAGE = 1111;
    /**
     * Request code that onActivityResult accepts only together with result code 3333.
     */
    public static final int STREAK_RESULT_IMAGE = 1112;
    public NativeAd nativeAd;
    public int screenWidth;
    public int screenHeight;
    public RelativeLayout magnifierLayout;
    public ImageView magnifierImage;
    /**
     * Set by both saveBitmap methods, so it holds whichever file URI was written last; they return
     * it even when they skip writing.
     */
    public Uri savedUri;
    /**
     * Created anew in each onResume and cancelled in onPause, since a cancelled Timer cannot be
     * scheduled again.
     */
    public Timer autoUpdate_portrait;
    /**
     * Removes the app cache directory and everything under it; any exception is swallowed, so a
     * partial delete is silent.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }

    /**
     * Deletes depth first: children are removed before their directory, because a directory must
     * be empty to be deleted. It returns false at the first child that fails, leaving the rest in
     * place, and false for null or a path that is neither a file nor a directory.
     */
    public static boolean deleteDir(File dir)
    {
        if(dir!=null && dir.isDirectory())
        {
            String[] children = dir.list();
            for(int i=0;i<children.length;i++){
                boolean success = deleteDir(new File(dir,children[i]));
                if(!success)
                    return false;
            }
            return dir.delete();
        }
        else
        if(dir!= null && dir.isFile()){
            return dir.delete();
        }
        else
            return false;
    }
    /**
     * Writes the bitmap as a PNG named temp_img1.png into the app-private "Blurfoto" directory,
     * overwriting it each time. It returns the directory path, not the file path, so readers must
     * append the file name themselves, or null when the file could not be written.
     */
    private String saveToInternalStorage(Bitmap bitmapImage)
    {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());

        // getDir creates the directory when it does not exist yet, so the first save needs no
        // mkdirs.
        File directory = cw.getDir("Blurfoto", Context.MODE_PRIVATE);

        File mypath=new File(directory,"temp_img1.png");

        FileOutputStream fos = null;
        try {
            try {
                fos = new FileOutputStream(mypath);
                // Use the compress method on the BitMap object to write image to the OutputStream
                if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)) return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }


    /**
     * Requests one native ad for the unit named by the backpress_nativead string resource and
     * shows it inside the fl_adplaceholder2 frame. A failed load is ignored, so the frame keeps
     * whatever it held.
     */
    public void AdmobNativeAddLoad() {
        AdLoader adLoader = new AdLoader.Builder(this,getResources().getString(R.string.backpress_nativead))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // You must call destroy on old native ads when you are done with them,
                        // otherwise you will have a memory leak.
                        if (HandCropView.this.nativeAd != null) {
                            HandCropView.this.nativeAd.destroy();
                        }
                       HandCropView.this.nativeAd = nativeAd;
                        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder2);
                        NativeAdView adView1 = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);

                        // Reads the field back rather than using the parameter, so the shown ad is
                        // always the one this activity holds.
                        NativeAd nativeAd1 = HandCropView.this.nativeAd;
                        // When the layout has no fl_adplaceholder2 frame, the ad is still held and
                        // later destroyed, but nothing is shown.
                        if (nativeAd1 != null && frameLayout != null) {
                            new PopulateUnifiedNativeAdView(nativeAd1, adView1);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView1);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Validates the trace and, if it passes, produces the crop; done stays disabled until one of
     * the paths re-enables it.
     */
    public void CropAction(){
        // rootLayout starts invisible in onCreate and becomes visible from the first done tap on.
        rootLayout.setVisibility(View.VISIBLE);
        // The count comes from the static list that HandCropClass fills while the user drags, so
        // it reflects the current crop view's trace.
        int pointsSize = HandCropClass.points.size();
        // With no points, or with 1 to 20 points such as a 15-point tap, the crop view is rebuilt
        // and the user is asked to trace again; only 21 or more points go on to cropping.
        if (pointsSize == 0) {
            Toast.makeText(this, "Please crop it", Toast.LENGTH_SHORT).show();
            Reset();
            doneButton.setClickable(true);
            doneButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
            doneText.setTextColor(getResources().getColor(R.color.text_shadow_white));
            return;
        }else if (pointsSize <= 20)
        {
            Toast.makeText(this, "Please crop it properly", Toast.LENGTH_SHORT).show();
            Reset();
            doneButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
            doneText.setTextColor(getResources().getColor(R.color.text_shadow_white));
            doneButton.setClickable(true);
            return;
        }
        // The crop and save run on the main thread, so the dialog is shown first and the work is
        // posted 500 ms later, after the dialog has had time to draw.
        progressDialog = ProgressDialog.show(HandCropView.this, "Please Wait", "Image is processing");
       handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Chooses between keeping the traced area and keeping everything outside it;
                // FinalImage turns this into SRC_IN or SRC_OUT.
                boolean keepInside = HandCropClass.keepsInside();
                System.out.println("boolean_value"+keepInside);
                Bitmap image_bitmap = FinalImage(keepInside);

                // The mask output has originalImage's size, which already fits the box, so this
                // mostly returns a bitmap of the same size; one side can shrink by a pixel from
                // float truncation.
                Bitmap imageBitmap = resizeImageToNewSize(image_bitmap, targetWidth, targetHeight);

                saveImage(imageBitmap);
                doneButton.setClickable(true);

            }
        }, 500);
    }
    /**
     * Builds a new ARGB bitmap the size of originalImage, cut by the shape traced in
     * HandCropClass.points. It reads the static point list, so that list must hold the current
     * trace when this runs.
     */
    public Bitmap FinalImage(boolean keepInside) {
        // ARGB_8888 gives the result an alpha channel, so cut-away pixels stay transparent instead
        // of black.
        Bitmap finalImage = Bitmap.createBitmap(originalImage.getWidth(),
                originalImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalImage);
        Paint paint = new Paint();
        // A 40-pixel normal blur on the mask feathers the cut edge, so the image fades out along
        // the outline instead of ending in a hard line.
        BlurMaskFilter blurFilter = new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(blurFilter);
        paint.setAntiAlias(true);
        // Only the mask's alpha matters for the Porter-Duff draw that follows; the colour never
        // reaches the result.
        paint.setColor(Color.BLUE);
        Path path = new Path();
        // points.get(0) needs a non-empty list; CropAction guarantees more than 20 points before
        // this runs.
        path.moveTo(HandCropClass.points.get(0).x, HandCropClass.points.get(0).y);
        // Each traced point becomes one line segment. With the paint's default fill style, the
        // path is filled as if closed back to its first point.
        for (int i = 0; i < HandCropClass.points.size(); i++) {
            path.lineTo(HandCropClass.points.get(i).x, HandCropClass.points.get(i).y);
        }
        System.out.println("points"+HandCropClass.points.size());

        // The blurred path is the only content of the new bitmap, so its alpha becomes the mask
        // for the next draw.
        canvas.drawPath(path, paint);
        // SRC_IN keeps image pixels only where the mask has alpha; SRC_OUT keeps them only where
        // it has none, cutting a hole in the shape of the trace.
        if (keepInside) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        // Drawn at 0,0 without scaling, so the trace must be in the bitmap's pixel coordinates for
        // the mask and image to line up.
        canvas.drawBitmap(originalImage, 0, 0, paint);
        return finalImage;
    }

    /**
     * Discards the current crop view and builds a fresh one over originalImage. The container is
     * sized to the bitmap first, so touch coordinates match pixel coordinates.
     */
    public void Reset() {
        cropItLayout.removeAllViews();
        // Clears whatever ourImageView showed, so only the new crop view is seen over the
        // container.
        ourImageView.setImageBitmap(null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropItLayout
                .getLayoutParams();

        params.height = originalImage.getHeight();
        params.width = originalImage.getWidth();

        cropItLayout.setLayoutParams(params);

        // The new view takes the same bitmap and magnifier views as the one built in onCreate.
        cropView = new HandCropClass(this, originalImage,magnifierImage,magnifierLayout);
        cropItLayout.addView(cropView);
    }

    /**
     * Crops the bitmap to the bounding box of its non-zero pixels, found by four scans from each
     * edge inward. A pixel counts as empty only when its whole ARGB value is 0. For a 10x10 bitmap
     * whose only non-zero pixels are at (2,3) and (6,7), the scans give smallX 2, largeX 6, smallY
     * 3 and largeY 7, and the result is the 4x4 area starting at (2,3).
     */
    public Bitmap TrimBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();

        int smallX = 0;
        int largeX = 0;
        int smallY = 0;
        int largeY = 0;

        int i = 0;
        int j = 0;
        // X-Small
        exit: while (i < imgWidth) {
            j = 0;
            while (j < imgHeight)
                if (bmp.getPixel(i, j++) != 0) {
                    smallX = i;
                    break exit;
                }
            i++;
        }

        i = imgWidth - 1;
        // X-Large
        exit: while (i >= 0) {
            j = 0;
            while (j < imgHeight)
                if (bmp.getPixel(i, j++) != 0) {
                    largeX = i;
                    break exit;
                }
            i--;
        }

        i = 0;
        // Y-Small
        exit: while (i < imgHeight) {
            j = 0;
            while (j < imgWidth)
                if (bmp.getPixel(j++, i) != 0) {
                    smallY = i;
                    break exit;
                }
            i++;
        }

        i = imgHeight - 1;
        // Y-Large
        exit: while (i >= 0) {
            j = 0;
            while (j < imgWidth)
                if (bmp.getPixel(j++, i) != 0) {
                    largeY = i;
                    break exit;
                }
            i--;
        }

        // The width and height are the differences between the found bounds, taken from the same
        // bitmap that was scanned.
        bmp = Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX, largeY
                - smallY);
        return bmp;
    }


    //Get Screenshot without status bar
    public Bitmap getScreenShot() {
        View v = null;
        Bitmap bitmap = null;
        try {
            // The background is cleared before drawing so it does not appear in the capture; the
            // change stays on the view afterwards.
            screenShotLayout.setBackgroundColor(Color.TRANSPARENT);
            v = screenShotLayout;
            // Uses the size from the last layout pass; before any layout the measured size is
            // zero, createBitmap throws, the catch logs it and null is returned.
            bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return bitmap;
    }
    /**
     * Returns true only when the top activity of the first running task belongs to another
     * package. An empty task list or any exception gives false, which callers treat as still in
     * front.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            final android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                android.content.ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Both branches handle an edited image coming back: decode it into originalImage, save it to
     * external storage and either return its URI to the caller or remove the file. They differ
     * only in the extra keys read and written and in the button colour set while working.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and result code 2222 must match; any other pair falls through and
        // is ignored.
        if (requestCode == HandCropView.COLOR_ECHO_RESULT_IMAGE && resultCode == 2222) {
            progressDialog = ProgressDialog.show(HandCropView.this, "Please Wait", "Image is processing");
            doneButton.setColorFilter(getResources().getColor(R.color.sel_color));
            doneText.setTextColor(getResources().getColor(R.color.sel_color));
            // The intent is captured by the runnable and read 500 ms later, once the dialog is up.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    final Uri uri1 = Uri.parse(data.getStringExtra("erase_image_color"));
                    System.out.println("###### uri " + uri1);
                    InputStream img_stream = null;
                    try {
                        // If the stream cannot be opened it stays null, decodeStream then returns
                        // null, originalImage is cleared and saveBitmap writes nothing and returns
                        // the earlier savedUri.
                        img_stream = getContentResolver().openInputStream(uri1);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    originalImage = BitmapFactory.decodeStream(img_stream);
                    // Writes to the fixed name temp_101.png, so each result replaces the previous
                    // one.
                    final Uri resultUri = saveBitmap(originalImage);

                    // When another app is in front, the file just written is deleted off the main
                    // thread and the media scanner is asked to rescan its path; no result is set
                    // and this activity stays open.
                    if (isApplicationSentToBackground(HandCropView.this)) {

                        final File file1 = new File(resultUri.getPath());

                        AsyncTask<Void, Void, Void> task1 = new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(final Void... params) {
                                final String[] path = new String[]{resultUri.getPath()};
                                file1.delete();
                                if (file1.exists()) {
                                    file1.delete();

                                }
                                MediaScannerConnection.scanFile(getApplicationContext(), path, null, null);


                                return null;


                            }
                        };
                        task1.execute();
                        progressDialog.dismiss();
                    } else {

                        Intent intent = new Intent();
                        // The caller reads the saved file's URI under this key; the activity then
                        // closes.
                        intent.putExtra("erase_image_crop_color_echo", resultUri.toString());
                        setResult(RESULT_OK, intent);
                        progressDialog.dismiss();
                        finish();
                    }
                    // The done button colours are restored on both branches, after the dialog is
                    // dismissed.
                    doneButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
                    doneText.setTextColor(getResources().getColor(R.color.text_shadow_white));

                }
            }, 500);
        }
        else if (requestCode == HandCropView.STREAK_RESULT_IMAGE && resultCode == 3333) {
            progressDialog = ProgressDialog.show(HandCropView.this, "Please Wait", "Image is processing");
            doneButton.setColorFilter(getResources().getColor(R.color.unselectedColor));
            doneText.setTextColor(getResources().getColor(R.color.unselectedColor));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Reads the returned image's URI string from the streak extra key.
                    final Uri uri1 = Uri.parse(data.getStringExtra("erase_image_color_streak"));
                    System.out.println("###### uri " + uri1);
                    InputStream img_stream = null;
                    try {
                        img_stream = getContentResolver().openInputStream(uri1);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    originalImage = BitmapFactory.decodeStream(img_stream);

                    // Writes over the same temp_101.png file as the other branch.
                    final Uri resultUri = saveBitmap(originalImage);
                    if (isApplicationSentToBackground(HandCropView.this)) {

                        final File file1 = new File(resultUri.getPath());

                        AsyncTask<Void, Void, Void> task1 = new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(final Void... params) {
                                final String[] path = new String[]{resultUri.getPath()};
                                file1.delete();
                                if (file1.exists()) {
                                    file1.delete();

                                }
                                MediaScannerConnection.scanFile(getApplicationContext(), path, null, null);


                                return null;


                            }
                        };
                        task1.execute();
                        progressDialog.dismiss();
                    } else {

                        Intent intent = new Intent();
                        // The caller reads the saved file's URI under this key; the activity then
                        // closes.
                        intent.putExtra("erase_image_crop_streak", resultUri.toString());
                        setResult(RESULT_OK, intent);
                        progressDialog.dismiss();
                        finish();
                    }
                    doneButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
                    doneText.setTextColor(getResources().getColor(R.color.text_shadow_white));

                }
            }, 500);
        }

    }


    /** Called when the activity is first created.  */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request must come before setContentView, which is why the window is set up
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_hand_crop_view);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final Intent intent = getIntent();
        removeWatermarkExtra = intent.getStringExtra("removeWatermark");
        exitShareLayout = findViewById(R.id.exit_activity_share);
        exitShareLayout.setVisibility(View.INVISIBLE);

        // These listeners on yes and no are replaced further down by setOnClickListener calls on
        // the same views, which do the same thing.
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                exitShareLayout.setVisibility(View.INVISIBLE);
                finish();
            }
        });

        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                exitShareLayout.setVisibility(View.INVISIBLE);
            }

        });

        // A banner request is made on every create, before the image is loaded.
        adView = findViewById(R.id.banner_ad_adapting);

        final AdRequest adRequest = new AdRequest.Builder()


                .build();

        adView.loadAd(adRequest);
            manufacturer = Build.MANUFACTURER;
            System.out.println("manufacturer"+manufacturer);
            cropItLayout = findViewById(R.id.crop_it);
            resetButton = findViewById(R.id.reset);
            doneButton = findViewById(R.id.done);
            closeViewLayout = findViewById(R.id.closeView);
            closeButton = findViewById(R.id.CloseView);
            ImageView show = findViewById(R.id.show);
            ourImageView = findViewById(R.id.our_image);
            resetText= findViewById(R.id.reset_text);
            doneText= findViewById(R.id.done_text);
            rootLayout=findViewById(R.id.rootRelative_hand_crop);
            rootLayout.setVisibility(View.INVISIBLE);
            magnifierImage = findViewById(R.id.imageview_magnifire);
            magnifierLayout=findViewById(R.id.magnifire_layout);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;

            float density = getResources().getDisplayMetrics().density;
            System.out.println("************"+density);

            // For example, at density 2.75 on a 1080x2280 screen the margins are 110 and 275
            // pixels, so the fitting box is 970x2005.
            int takenWidth=(int)(40*density);
            int takenHeight=(int)(100*density);

            targetWidth = screenWidth-takenWidth;
            targetHeight = screenHeight-takenHeight;

            imageUriPath = getIntent().getStringExtra("image_Uri");
            Uri imageUri = Uri.parse(imageUriPath);

            try {
                // The file name is appended here, since the extra carries only the directory.
                File mypath = new File(imageUriPath, "temp_img_1.png");
                originalImage = BitmapFactory.decodeStream(new FileInputStream(mypath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // If the file is missing or cannot be decoded, the activity closes before any views
            // are wired or ads are shown.
            if (originalImage == null) {

                super.finish();
                return;
            }


        // A 4000x3000 photo in a 970x2005 box scales by the smaller ratio, 970/4000 = 0.2425,
        // giving 970x727.
        originalImage=resizeImageToNewSize(originalImage,targetWidth,targetHeight);
            System.out.println("&&&&&& OriginalImages "+originalImage.getWidth()+" height "+originalImage.getHeight());

            mShakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_animation);

            // The container matches the bitmap's pixel size so touch coordinates in HandCropClass
            // equal image coordinates, the same setup Reset repeats.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropItLayout
                    .getLayoutParams();

            params.height = originalImage.getHeight();
            params.width = originalImage.getWidth();

            cropItLayout.setLayoutParams(params);

            cropView = new HandCropClass(this, originalImage,magnifierImage,magnifierLayout);
            cropItLayout.addView(cropView);

            // Reset runs at once; only the dialog and button colours wait the 300 ms.
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View clickView) {

                    progressDialog = ProgressDialog.show(HandCropView.this, "Please Wait", "Image is reseting");

                    resetButton.setColorFilter(getResources().getColor(R.color.sel_color));
                    resetText.setTextColor(getResources().getColor(R.color.sel_color));

                    Reset();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            resetButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
                            resetText.setTextColor(getResources().getColor(R.color.text_shadow_white));

                        }
                    }, 300);


                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    closeViewLayout.setVisibility(View.INVISIBLE);

                }
            });
            // The button is made unclickable right away, so further taps are ignored until
            // CropAction or saveImage makes it clickable again.
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    doneButton.setClickable(false);
                    doneButton.setColorFilter(getResources().getColor(R.color.sel_color));
                    doneText.setTextColor(getResources().getColor(R.color.sel_color));
                    CropAction();
                }
            });
            ImageButton drawOnImage = findViewById(R.id.draw_on_image);
        // This button only shows a message; it starts no drawing mode.
        drawOnImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    Toast.makeText(HandCropView.this, "Draw on Image ", Toast.LENGTH_SHORT).show();


                }
            });

            noButton =findViewById(R.id.no);
            yesButton =findViewById(R.id.yes);
            exitShareOverlay =findViewById(R.id.exit_activity_share);
            exitShareOverlay.setVisibility(View.INVISIBLE);
            // Replaces the earlier no listener; it hides the overlay and keeps the activity open.
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    exitShareOverlay.setVisibility(View.INVISIBLE);



                }
            });

            // Replaces the earlier yes listener; confirming the back prompt finishes the activity.
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    exitShareOverlay.setVisibility(View.INVISIBLE);

                    finish();


                }
            });

        // Writes the scaled starting image to temp_102.png and sets savedUri, so savedUri is
        // non-null before any result arrives.
        saveBitmap_original(originalImage);


        // The same view as rootLayout; it is sized to the fitting box, and getScreenShot captures
        // it.
        screenShotLayout=findViewById(R.id.rootRelative_hand_crop);

        screenShotLayout.getLayoutParams().width = targetWidth;
        screenShotLayout.getLayoutParams().height = targetHeight;

    }




    @Override
    public final void onDestroy() {
        // Pending crop and save steps read originalImage, so they are dropped first.
        handler.removeCallbacksAndMessages(null);
        // The bitmap is recycled and the field cleared, so any later use of originalImage on this
        // instance would fail.
        if ((originalImage != null)) {
            originalImage.recycle();
            originalImage = null;
        }
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Detaches all children of the handcropview_lay layout before the cache is cleared.
        RelativeLayout relativeLayout=findViewById(R.id.handcropview_lay);
        relativeLayout.removeAllViews();
        deleteCache(this);
        // Asks the runtime to run finalizers and collect right away; both calls are requests the
        // runtime may defer.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();

    }

    @Override
    public final void onResume() {
        // From a timer thread, the orientation request is set back to unspecified every 300 ms,
        // starting at once, until onPause cancels it.
        autoUpdate_portrait = new Timer();
        autoUpdate_portrait.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            }
        }, 0, 300);
        // Re-enables done on return, because CropAction leaves it disabled while CanvasActivity
        // is open.
        doneButton.setClickable(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops the timer started in onResume; the next onResume creates a new one.
        autoUpdate_portrait.cancel();
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // Back does not close the activity; it shows the confirm overlay, whose yes button calls
        // finish.
        exitShareLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Fits the bitmap inside the given box while keeping its aspect ratio, scaling up as well as
     * down. A 500x400 bitmap in a 970x2005 box uses ratio 1.94 and becomes 970x776. Any exception,
     * such as a null bitmap, returns the input unchanged.
     */
    public Bitmap resizeImageToNewSize(Bitmap bmpImage, int givenWidth, int givenHeight) {
        try {
            int width = bmpImage.getWidth();
            int height = bmpImage.getHeight();
            float scaleWidth = givenWidth;
            float scaleHeight = givenHeight;
            // When the size already equals the box, the ratios are skipped and the scale call
            // keeps the same size.
            if (height != givenHeight || width != givenWidth) {
                float ratioWidth = ((float) givenWidth) / width;
                float ratioHeight = ((float) givenHeight) / height;
                // Keeps the smaller of the two ratios, so neither side exceeds the box; on a tie
                // both are equal anyway.
                if (!(ratioWidth < ratioHeight)) {
                    ratioWidth = ratioHeight;
                }
                // The float results are truncated to int by the scale call, so a side can come out
                // one pixel short.
                scaleHeight = height * ratioWidth;
                scaleWidth = width * ratioWidth;
            }
            bmpImage = Bitmap.createScaledBitmap(bmpImage, (int) scaleWidth, (int) scaleHeight, true);
        } catch (Exception e) {
        }
        return bmpImage;
    }
    /**
     * Writes the bitmap as PNG to the fixed file temp_101.png under Blurfoto/Temp on external
     * storage, registers a MediaStore row for that path and returns its file URI. A null or
     * recycled bitmap writes nothing, and the last savedUri, possibly null, is returned.
     */
    public  Uri saveBitmap(Bitmap bm) {


        if (bm != null && !bm.isRecycled()) {

            File folder = new File(Environment.getExternalStorageDirectory() + "/Blurfoto/Temp");
            // mkdirs creates Blurfoto and Temp as needed; when they already exist it does nothing.
            folder.mkdirs();
            Random generator = new Random();
            int n = 1000;
            n = generator.nextInt(n);

            String fname = String.format("%s_%d.png", "temp", 101);
            File file = new File(folder, fname);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // A failed open or compress is swallowed, but the MediaStore row and the URI are
                // still produced.
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
            }




            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "temp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
            savedUri = Uri.fromFile(file.getAbsoluteFile());

            // A MediaStore row is inserted on every call, so repeated saves to the same file add
            // more rows pointing at one path.
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        }
        return savedUri;
    }
    /**
     * Same as saveBitmap, but writes temp_102.png; onCreate uses it for the scaled starting image,
     * so it does not overwrite results in temp_101.png.
     */
    public  Uri saveBitmap_original(Bitmap bm) {


        if (bm != null && !bm.isRecycled()) {

            File folder = new File(Environment.getExternalStorageDirectory() + "/Blurfoto/Temp");
            folder.mkdirs();
            Random generator = new Random();
            int n = 1000;
            n = generator.nextInt(n);

            String fname = String.format("%s_%d.png", "temp", 102);
            File file = new File(folder, fname);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
            }




            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "temp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());

            savedUri = Uri.fromFile(file.getAbsoluteFile());

            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        }
        return savedUri;
    }
    /**
     * Runs on the main thread from CropAction's runnable, after the crop bitmap has been scaled.
     */
    public void saveImage(final Bitmap image_bitmap){
        // This is the directory path, and CanvasActivity receives it as "image_Uri". The original
        // image's directory is passed alongside it as "imageToShare-uri1".
        savedImagePath=saveToInternalStorage(image_bitmap);
        if (savedImagePath == null) Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                // After 1500 ms, the next screen is opened only if the image was saved and this app
                // is still in front. The dialog, the button state and the crop view are reset either
                // way, so the user can crop again on return.
                handler.postDelayed(new Runnable() {
                    @Override
                    @RequiresApi(api = android.os.Build.VERSION_CODES.Q)
                    public void run() {
                        // Reads originalImage when the delay ends; onDestroy clears pending posts
                        // before it recycles that bitmap.
                        System.out.println("**** image_bitmap.getWidth "+image_bitmap.getWidth()+" image_bitmap.getHeight "+image_bitmap.getHeight()+" OriginalImages.getWidth "+originalImage.getWidth()+" OriginalImages.getHeight "+originalImage.getHeight());


                    // The next screen gets the directory of the crop, the source image's directory
                    // and the watermark flag from the launching intent.
                    if (savedImagePath != null && !isApplicationSentToBackground(getApplicationContext())) {
                        Intent i = new Intent(HandCropView.this, CanvasActivity.class);
                        i.putExtra("image_Uri", savedImagePath);
                        i.putExtra("imageToShare-uri1", imageUriPath);
                        i.putExtra("removeWatermark", removeWatermarkExtra);
                        System.out.println("bhtrwgjnvlhkrew5tg:" + savedImagePath);
                        System.out.println("bhtrwgjnvlhkrew5tg1:" + imageUriPath);
                        startActivity(i);
                         doneButton.setClickable(true);
                    }
                        progressDialog.dismiss();
                        doneButton.setColorFilter(getResources().getColor(R.color.text_shadow_white));
                        doneText.setTextColor(getResources().getColor(R.color.text_shadow_white));

                        // A fresh crop view is built whether or not CanvasActivity was started, so
                        // on return the user starts with a new trace.
                        Reset();
                        doneButton.setClickable(true);




                    }
                }, 1500);


    }






}
