/*
 * Lets the user trace a free-form outline over a picked image and turns it into a soft-edged
 * cutout that is handed to the next screen. onCreate decodes the image named by the image_Uri
 * extra, scales it to fit the screen width and the screen height less 120 dp, and hosts a
 * FreeCropView over it; rotate and reset rebuild that view on the current bitmap. The done button
 * reads the traced points kept statically in FreeCropView and masks the bitmap with FinalImage.
 * saveImage then captures the root layout after a delay, writes it as a PNG and opens ReverseBlur
 * with its file Uri. The static sourceBitmap is shared by cropping, rotating and masking, and is
 * recycled in onDestroy.
 */
package com.dalladex.easyblur;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Registers itself as the interstitial's listener in onCreate, so the callbacks below are driven
 * by the ad load started there.
 */
public class CropView extends AppCompatActivity implements MoPubInterstitial.InterstitialAdListener {

    RelativeLayout cropLayout, closeLayout;
    ImageView closeImage, imageView;
    /**
     * Static, so the reference lives at class level and outlives any single instance; onCreate
     * reassigns it each time.
     */
    static ImageButton doneButton;
    /**
     * Working image, already scaled to the crop area; replaced on each rotation, and recycled and
     * set to null in onDestroy.
     */
    static Bitmap sourceBitmap;
    ImageButton resetButton, rotateButton;
    ImageView showView;
    FreeCropView cropView;
    MagnifytheImage magnifyView;
    RelativeLayout rootLayout;
    /**
     * In this class it is assigned only in saveImage, from the second capture of the root layout.
     */
    static Bitmap screenShot;
    Uri imageUri;
    boolean isProcessing = false;
    int screenWidth;
    /**
     * Screen height in pixels less 120 dp, set in onCreate; the height limit used when fitting the
     * image.
     */
    int cropHeight;
    /**
     * File Uri of the last saved PNG, or null after a failed write; saveImage starts the next
     * screen only when it is non-null.
     */
    Uri savedUri;
    String manufacturer;
    RelativeLayout buttonLayout;
    int rotation = 0;
    private MoPubInterstitial mInterstitial;


    ProgressDialog progressDialog;

    /**
     * Temp folder under external storage where saveBitmap writes; mkdirs runs again on each save.
     */
    static File tempDir;

    /**
     * Returns a new bitmap turned by angle degrees; createBitmap fits the result to the rotated
     * bounds, so a 90 degree turn of 1080x540 gives 540x1080. Filtering is on, so the result is
     * smoothed.
     */
    public static Bitmap RotateBitmap(Bitmap source, float
            angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Deletes the app cache directory, the directory itself included, and ignores any exception.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, children before their folder; returns false as soon as one child fails,
     * leaving later children in place, and also false for null or a path that is neither a file
     * nor a folder, such as one that does not exist.
     */
    public static boolean deleteDir(File dir) {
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
     * Builds the masked image: a blank bitmap the size of sourceBitmap gets the traced outline
     * filled with a 30 pixel normal blur, then sourceBitmap is drawn over it with SRC_IN, keeping
     * only pixels under the blurred fill, or SRC_OUT, keeping only pixels outside it. The blur
     * gives the cut a fading edge. Needs at least one traced point, which the done handler checks
     * first.
     */
    public void FinalImage(boolean keepInside) {
        System.out.println("ImageCrop=-=-=-=-=-");
        Bitmap blankBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), sourceBitmap.getConfig());
        System.out.println("############ width " + blankBitmap.getWidth() + " height " + blankBitmap.getHeight());
        System.out.println("############ width ORI " + sourceBitmap.getWidth() + " height " + sourceBitmap.getHeight());
        // Both scale factors are 1, so the result keeps the source size; the blank bitmap is
        // recycled inside getResizedBitmap.
        Bitmap resultbitmap = getResizedBitmap(blankBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        System.out.println("############ width " + resultbitmap.getWidth() + " height " + resultbitmap.getHeight());
        Canvas mCanvas = new Canvas(resultbitmap);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();
        // The path starts at the first point and joins every point in order; Paint's default FILL
        // style fills the outline as if it were closed.
        path.moveTo(FreeCropView.points.get(0).x, FreeCropView.points.get(0).y);
        for (int i = 0; i < FreeCropView.points.size(); i++) {
            path.lineTo(FreeCropView.points.get(i).x, FreeCropView.points.get(i).y);
        }
        System.out.println("points" + FreeCropView.points.size());
        mCanvas.drawPath(path, paint);
        // Order matters: the path is drawn before the mode is set, because SRC_IN and SRC_OUT
        // choose source pixels by the alpha already on the canvas.
        if (keepInside == true) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        mCanvas.drawBitmap(sourceBitmap, 0, 0, paint);
        imageView.setImageBitmap(resultbitmap);
    }

    /**
     * Clears the shown result and replaces the crop overlay with a fresh FreeCropView on the
     * current sourceBitmap. The crop layout is sized to the bitmap; the size given to the
     * LayoutParams constructor is overwritten right after.
     */
    public void Reset() {
        imageView.setImageBitmap(null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, cropHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        params.height = sourceBitmap.getHeight();
        params.width = sourceBitmap.getWidth();
        cropLayout.setLayoutParams(params);
        cropLayout.removeAllViews();
        cropView = new FreeCropView(CropView.this, sourceBitmap);
        cropLayout.addView(cropView);
    }

    /**
     * Pulses the done button when called with true.
     */
    public void doanimation(boolean listEmpty) {
        if (listEmpty) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.pulse);
            doneButton.startAnimation(animation);
        } else {
            resetButton.isEnabled();
        }
    }

    /**
     * Scales bm by newWidth/width and newHeight/height, e.g. 540x1080 to 1080x1080 gives factors 2
     * and 1. bm is recycled, so callers must not use it afterwards.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        bm.recycle();
        return resizedBitmap;
    }

    // Draws the root layout on a transparent background into a new bitmap
    public Bitmap getScreenShot() {
        Bitmap target = null;
        try {
            RelativeLayout root = findViewById(R.id.rootRelative);
            // The background stays transparent after this call, so the later getScreenShot1
            // capture in saveImage is also taken on a transparent background.
            root.setBackgroundColor(Color.TRANSPARENT);
            // Uses the measured size, so the root must already be laid out; a zero size makes
            // createBitmap throw, which is caught and leaves the result null.
            target = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            root.draw(canvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return target;
    }

    /**
     * Same capture as getScreenShot, but it leaves the background colour as it is.
     */
    public Bitmap getScreenShot1() {
        Bitmap target = null;
        try {
            RelativeLayout root = findViewById(R.id.rootRelative);
            target = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            root.draw(canvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return target;
    }

    /**
     * Loads the animated drawable into the close image with Glide, bound to the application
     * context rather than the activity.
     */
    public void gif() {
        Glide.with(getApplicationContext())
                .load(R.drawable.gif_7)
                .into(closeImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        setContentView(R.layout.activity_crop_view);

        this.manufacturer = Build.MANUFACTURER;
        System.out.println("manufacturer" + manufacturer);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        cropLayout = findViewById(R.id.crop_it);

        resetButton = findViewById(R.id.reset);
        doneButton = findViewById(R.id.done);
        closeLayout = findViewById(R.id.closeView);
        closeImage = findViewById(R.id.CloseView);
        showView = findViewById(R.id.show);
        imageView = findViewById(R.id.our_image);
        rotateButton = findViewById(R.id.rotate);
        buttonLayout = findViewById(R.id.buttonlayout1);

        View adView = findViewById(R.id.drawn_image);
        adView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Toast.makeText(getApplicationContext(), "Draw On Image",
                        Toast.LENGTH_SHORT).show();
            }
        });
        rootLayout = findViewById(R.id.rootRelative);
        // Kept invisible until the done button is pressed.
        rootLayout.setVisibility(View.INVISIBLE);

        // The caller must pass image_Uri as a string extra; Uri.parse throws on null.
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));

        mInterstitial = new MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID");
        mInterstitial.setInterstitialAdListener(this);
        mInterstitial.load();
        // If the ad is not ready at once, forceRefresh is called and onInterstitialLoaded shows it
        // when the load completes.
        if (mInterstitial.isReady()) {
            mInterstitial.show();
        } else {
            mInterstitial.forceRefresh();
        }
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        cropHeight = displaymetrics.heightPixels;
        System.out.println("hei--------------- " + screenWidth + "wei--------------------- " + cropHeight);
        final float scale = getResources().getDisplayMetrics().density;
        // Reserves 120 dp for the controls: at density 3 on a 1920 pixel tall screen, 1920 - 360 =
        // 1560.
        cropHeight = (int) (cropHeight - scale * 120.0F);
         int displayWidth = screenWidth;
        int displayHeight = cropHeight;

        InputStream imageStream = null;
        try {
            imageStream = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sourceBitmap = BitmapFactory.decodeStream(imageStream);
        // Fits the decoded image inside screenWidth by cropHeight, keeping its aspect ratio.
        sourceBitmap = resizeImageToNewSize(sourceBitmap, displayWidth, displayHeight);
        System.out.println("############ width ORI " + sourceBitmap.getWidth() + " height " + sourceBitmap.getHeight());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, cropHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        params.height = sourceBitmap.getHeight();
        params.width = sourceBitmap.getWidth();
        // Root layout, image view and crop layout all take the scaled bitmap's size, so view
        // coordinates line up with bitmap pixels.
        rootLayout.getLayoutParams().width = sourceBitmap.getWidth();
        rootLayout.getLayoutParams().height = sourceBitmap.getHeight();
        imageView.getLayoutParams().width = sourceBitmap.getWidth();
        imageView.getLayoutParams().height = sourceBitmap.getHeight();
        cropLayout.setLayoutParams(params);
        cropView = new FreeCropView(CropView.this, sourceBitmap);
        magnifyView = new MagnifytheImage(CropView.this, sourceBitmap);
        cropLayout.addView(cropView);

        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rotates the current sourceBitmap by rotation + 90 degrees from its
                // present orientation and rebuilds the overlay, so any earlier tracing is dropped.
                int angle = rotation + 90;
                sourceBitmap = RotateBitmap(sourceBitmap, angle);
                imageView.setImageBitmap(null);
                // The layouts are resized to the rotated bitmap, whose width and height are swapped
                // after a 90 degree turn.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
                params.height = sourceBitmap.getHeight();
                params.width = sourceBitmap.getWidth();
                cropLayout.setLayoutParams(params);
                rootLayout.getLayoutParams().width = imageView.getLayoutParams().width = params.width;
                rootLayout.getLayoutParams().height = imageView.getLayoutParams().height = params.height;
                // The old overlay is removed before the new one is added, leaving one FreeCropView
                // in the crop layout.
                cropLayout.removeAllViews();
                cropView = new FreeCropView(CropView.this, sourceBitmap);
                cropLayout.addView(cropView);
                if (rotation == 360) {
                    rotation = 0;
                }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Reset();
            }
        });


        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the close overlay and shows the button row.
                closeLayout.setVisibility(View.INVISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
            }
        });
        gif();

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The root is made visible before the mask is built and before saveImage captures
                // it.
                rootLayout.setVisibility(View.VISIBLE);
                if (FreeCropView.points.size() == 0) {
                    Toast.makeText(CropView.this, "Please crop it", Toast.LENGTH_SHORT).show();
                } else {
                    boolean keepInside = FreeCropView.keepsInside();
                    System.out.println("boolean_value" + keepInside);
                    FinalImage(keepInside);
                    saveImage();
                }
            }
        });
        // Runs once at the end of setup, replacing the FreeCropView added above with a fresh one.
        Reset();
    }

    @Override
    protected void onDestroy() {
        mInterstitial.destroy();

        // sourceBitmap is static, so it is recycled and cleared here rather than left to the next
        // instance.
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        deleteCache(CropView.this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // Shows the interstitial as soon as a load completes and it reports ready.
        if (interstitial.isReady()) {
            System.out.println("MoPubInterstitial Ads Ready");
            mInterstitial.show();
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        System.out.println("MoPubInterstitial Ads Error : " + errorCode);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
    }

    /**
     * Scales image to fit within displayWidth by displayHeight using the smaller of the two
     * ratios, which keeps the aspect ratio and can enlarge as well as shrink. E.g. 2000x1000 into
     * 1080x1560: ratios 0.54 and 1.56, so 0.54 gives 1080x540. When the size already matches, it
     * is kept.
     */
    public Bitmap resizeImageToNewSize(Bitmap image, int displayWidth, int displayHeight) {
        int width = image.getWidth();
        int height = image.getHeight();
        float widthRatio = 0, heightRatio = 0, ratio = 0;
        float displayWidthF = (float) displayWidth;
        float displayHeightF = (float) displayHeight;
        if (height != displayHeight || width != displayWidth) {
            widthRatio = displayWidthF / width;
            heightRatio = displayHeightF / height;
            if (widthRatio < heightRatio) {
                ratio = widthRatio;
            } else {
                ratio = heightRatio;
            }
            // The cast truncates, so a side can end a pixel short of its limit.
            width = (int) (width * ratio);
            height = (int) (height * ratio);
        }

        return Bitmap.createScaledBitmap(image, width, height, true);
    }


    /**
     * Writes finalBitmap as a full-quality PNG named Temp_n.png with n from 0 to 999, so a later
     * save can overwrite an earlier file of the same name. It then records the file Uri in
     * savedUri and adds a row for the file to the MediaStore images table. Null or recycled
     * bitmaps are ignored and leave savedUri as it was.
     */
    public void saveBitmap(Bitmap finalBitmap) {
        if (finalBitmap != null) {
            if (!finalBitmap.isRecycled()) {

                tempDir = new File(Environment.getExternalStorageDirectory() + "/Temp/");
                tempDir.mkdirs();
                Random generator = new Random();
                int n = 1000;
                n = generator.nextInt(n);
                String tempName = "Temp";
                String fname = String.format("%s_%d.png", tempName, n);
                File file = new File(tempDir, fname);
                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    boolean written = finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    // compress returns false without throwing when it cannot encode, so that case
                    // is turned into an exception to share the failure path that clears savedUri.
                    if (!written) throw new IOException("PNG not written");
                } catch (Exception e) {
                    savedUri = null;
                    Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.Media.TITLE, "Temp");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                savedUri = Uri.fromFile(file.getAbsoluteFile());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    /**
     * Shows a progress dialog and, 1000 ms later on the main thread, captures the root layout and
     * saves it. It then keeps a second capture in the static screenShot, resets the crop overlay
     * and opens ReverseBlur with the saved file's Uri. The dialog is dismissed at the end whether
     * or not the save worked.
     */
    public void saveImage() {
        progressDialog = new ProgressDialog(this,R.style.MyAlertDialogStyle);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Image is getting processed");
        progressDialog.show();
        new Handler().postDelayed(new Runnable() {

            // Use the Handler to delay the execution of certain action
            @Override
            public void run() {
                Bitmap bitmap = getScreenShot();
                System.out.println("size -------------- "+bitmap.getWidth()+"ht "+bitmap.getHeight());
                saveBitmap(bitmap);
                screenShot = getScreenShot1();
                // Reset clears the shown result, so it runs only after both captures have been
                // taken.
                Reset();
                if (savedUri != null) {
                    Intent i = new Intent(CropView.this, ReverseBlur.class);
                    i.putExtra("image_Uri", savedUri.toString());
                    startActivity(i);
                }
                progressDialog.dismiss();
            }
        }, 1000);
    }

    public class MyAyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }
}
