/*
 * Lets the user take a photo or pick one from the gallery, crop it, and hand the saved crop to one
 * of several blur editors chosen by the getExtVal extra. A capture or pick result arrives in one
 * of the two launchers, or in the legacy onActivityResult. It is decoded and scaled to fit the
 * screen, mostly on a worker thread, and then shown in the crop panel. The Done button crops the
 * image, writes a PNG into the private Blurfoto folder and calls startNextActivity with that
 * folder's path. Alongside this, parseUrl downloads an XML list of other apps into the same
 * folder, ReadUrlTask parses it into three parallel arrays, and ImageAdapter shows them in a grid
 * whose taps open a store listing. The activity also loads a banner ad, and several handlers set
 * or clear the static MyApplicationClass.mIntersterialAd_showing flag around camera and gallery
 * trips.
 */
package com.dalladex.easyblur.blurpackage;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.dalladex.easyblur.AutoBlur;
import com.dalladex.easyblur.CircleBlur;
import com.dalladex.easyblur.Deblur;
import com.dalladex.easyblur.MyApplicationClass;
import com.dalladex.easyblur.AppServer;
import com.dalladex.easyblur.R;
import com.dalladex.easyblur.ReverseBlur;
import com.dalladex.easyblur.ShapeBlur;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ChooseOptions extends AppCompatActivity {
    /**
     * Request code for the legacy startActivityForResult path used by openCamera; onActivityResult
     * matches results against it.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Subfolder name used only when openCamera builds its timestamped file names.
     */
    private static final String FOLDER_NAME = "photoedit/Image/";
    /**
     * Request code that onActivityResult treats as a gallery pick; the gallery button itself goes
     * through galleryLauncher instead.
     */
    private static final int IMAGE_GALLERY_REQUEST = 20;
    /**
     * Crop taken from cropImageView when Done is pressed; the worker thread reads it to save it,
     * and onDestroy recycles it.
     */
    public Bitmap croppedBitmap;
    /**
     * savedImagePath holds the folder path returned by saveToInternalStorage (not the file path),
     * or null after a failed save; adsUrl is the address of the app-list XML that DownloadurlTask
     * fetches.
     */
    public String savedImagePath,  adsUrl = AppServer.url("/ads/startad_version1_new.xml");
    /**
     * Parallel arrays filled by ReadUrlTask, with one entry per application element; index i of
     * each array describes the grid cell at position i. They stay null until a parse succeeds.
     */
    public String[] appIds = null, appNames = null, imageUrls = null;
    public ProgressDialog progressDialog;
    public RelativeLayout cropActivityLayout;
    public CropImageView cropImageView;
    public ImageView logoView;
    public ImageButton cameraButton;
    public ImageButton galleryButton;
    public ImageButton galleryBackButton;
    public TextView loadingText;
    public TextView moreAppsText;
    public RelativeLayout loadingLayout;
    public Button doneButton;
    /**
     * Last file written by saveBitmap.
     */
    public File tempFile;
    /**
     * Captured once at construction; the camera button compares it with KITKAT to choose between
     * the plain capture intent and the FileProvider one.
     */
    public int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Editor chosen by the caller through the getExtVal extra. It selects the saved file name and
     * the target activity in startNextActivity, and the value 3 forces a fixed square crop with
     * the shape toggles removed.
     */
    public int effectMode;
    public AdView adView;

    /**
     * Set to 1 when the ad list could not be fetched at start because no network was connected.
     * While it is 1, onWindowFocusChanged retries parseUrl; ImageAdapter.getView sets it back to 0
     * once grid cells are drawn.
     */
    public int needsAdsRetry;

    public GridView gridView;

    /**
     * Passed only to Deblur, as the category_name extra.
     */
    public String categoryName;
    /**
     * Forwarded unchanged to whichever editor startNextActivity opens.
     */
    public String removeWatermark;
    
    /**
     * Decoded image after scaling to the screen. Worker threads assign it and the posted UI
     * runnables read it, so each new load replaces the previous bitmap.
     */
    public Bitmap originalBitmap;

    public ChooseOptions() {
        this.categoryName = "chooseoption";
        this.needsAdsRetry = 0;
    }

    /**
     * Handles the result of either camera intent. On KITKAT and below, the image comes from the
     * result Intent: a content Uri or, when that is null, the small thumbnail in the data extra.
     * Above KITKAT, it is read back from pictureUri, which dispatchTakePictureIntent passed as
     * EXTRA_OUTPUT. Decoding runs off the UI thread, and only the view updates are posted back
     * with runOnUiThread.
     */
    public ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                final Intent data = result.getData();
                // The loading overlay stays up until a posted runnable hides it, whichever way the
                // decode ends.
                loadingLayout.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    final Uri uri = data.getData();
                    System.out.println("#### uri " + uri);
                    try{
                    new Thread(new Runnable() {
                        public void run() {
                            // Empties the app cache directory and requests finalization and
                            // garbage collection before the decode allocates the full bitmap.
                            deleteCache(ChooseOptions.this);
                            Runtime.getRuntime().runFinalization();
                            Runtime.getRuntime().gc();
                            freeMemory();
                            if (uri == null) {
                                // With no Uri in the result, only the thumbnail bitmap under the
                                // data extra is available.
                                originalBitmap = (Bitmap) data.getExtras().get("data");
                                System.out.println("#### OriginalImage " + originalBitmap);
                            } else {
                                InputStream stream = null;
                                try {
                                    stream = getContentResolver().openInputStream(uri);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // If opening the stream failed, stream is null; decodeStream then
                                // yields null, and the size check below reports an incompatible
                                // image.
                                originalBitmap = BitmapFactory.decodeStream(stream);
                            }
                            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                            // Room kept for the action bar is 50 dp converted to pixels. For
                            // example, density 3.0 gives 150 px, so a 1080×1920 screen yields a
                            // 1080×1770 target box.
                            int actionBarHeight = (int) (getResources().getDisplayMetrics().density * 50.0f);
                            int width = displayMetrics.widthPixels;
                            int height = displayMetrics.heightPixels - actionBarHeight;
                            // Scaled to fit inside that box while keeping the aspect ratio; see
                            // resizeImageToNewSize for the arithmetic.
                            originalBitmap = resizeImageToNewSize(originalBitmap,width,height);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                   // Rejects a missing bitmap, or one 10 px or less on either
                                   // side, by hiding both overlays instead of showing the crop
                                   // panel.
                                   if (originalBitmap==null || originalBitmap.getHeight()<=10 || originalBitmap.getWidth()<=10){
                                        cropActivityLayout.setVisibility(View.INVISIBLE);
                                        loadingLayout.setVisibility(View.INVISIBLE);
                                       Toast.makeText(ChooseOptions.this,"Incompatible image Bitmap", Toast.LENGTH_SHORT).show();
                                    }else{
                                       loadingLayout.setVisibility(View.INVISIBLE);
                                       cropActivityLayout.setVisibility(View.VISIBLE);
                                       // The crop view's layout size is set to the bitmap's pixel
                                       // size, so its bounds match the scaled image.
                                       cropImageView.getLayoutParams().width = originalBitmap.getWidth();
                                       cropImageView.getLayoutParams().height = originalBitmap.getHeight();
                                       System.out.println("###################" + originalBitmap.getWidth() + " ### " + originalBitmap.getHeight());
                                       cropImageView.setImageBitmap(originalBitmap);
                                       // 5:5 is a square ratio. It only constrains the crop window
                                       // when effectMode is 3; otherwise the window is free, and
                                       // the free_size toggle is highlighted as the active choice.
                                       cropImageView.setAspectRatio(5, 5);
                                       cropImageView.setFixedAspectRatio(effectMode == 3);
                                       findViewById(R.id.square).setBackgroundColor(getResources().getColor(R.color.button_default));
                                       findViewById(R.id.free_size).setBackgroundColor(getResources().getColor(R.color.sel_color));
                                   }
                                }
                            });
                        }
                    }).start();}catch (Exception e){
                        // Reached only if starting the thread throws; exceptions inside run()
                        // happen on the worker thread and are not caught by this block.
                        loadingLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChooseOptions.this,"Incompatible image", Toast.LENGTH_SHORT).show();
                    }
                } else {
                   // Above KITKAT, the camera wrote into pictureUri, so the result Intent is not
                   // consulted. pictureUri survives recreation of the activity through
                   // onSaveInstanceState.
                   final Uri selectedImageUri = pictureUri;
                    System.out.println("#### selectedImageUri " + pictureUri);
                    if (selectedImageUri != null) {
                        new Thread(new Runnable() {
                            public void run() {
                                Runtime.getRuntime().runFinalization();
                                Runtime.getRuntime().gc();
                                freeMemory();
                                try {
                                    InputStream stream = null;
                                    try {
                                        stream = getContentResolver().openInputStream(selectedImageUri);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                                    int actionBarHeight = (int) (getResources().getDisplayMetrics().density * 50.0f);
                                    int width = displayMetrics.widthPixels;
                                    int height = displayMetrics.heightPixels - actionBarHeight;
                                     originalBitmap = resizeImageToNewSize(BitmapFactory.decodeStream(stream),width,height);
                                     runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (originalBitmap==null || originalBitmap.getHeight()<=10 || originalBitmap.getWidth()<=10){
                                                    cropActivityLayout.setVisibility(View.INVISIBLE);
                                                    loadingLayout.setVisibility(View.INVISIBLE);
                                                    Toast.makeText(ChooseOptions.this,"Incompatible image Bitmap", Toast.LENGTH_SHORT).show();
                                            }else{
                                                cropActivityLayout.setVisibility(View.VISIBLE);
                                                loadingLayout.setVisibility(View.INVISIBLE);
                                                cropImageView.getLayoutParams().width = originalBitmap.getWidth();
                                                cropImageView.getLayoutParams().height = originalBitmap.getHeight();
                                                System.out.println("###################" + originalBitmap.getWidth() + " ### " + originalBitmap.getHeight());
                                                cropImageView.setImageBitmap(originalBitmap);
                                                // This fixed 8:10 setting is replaced at once by the
                                                // 5:5 pair below; only the last two calls determine
                                                // the crop shape.
                                                cropImageView.setAspectRatio(8, 10);
                                                cropImageView.setFixedAspectRatio(true);
                                                cropImageView.setAspectRatio(5, 5);
                                                cropImageView.setFixedAspectRatio(effectMode == 3);
                                                findViewById(R.id.square).setBackgroundColor(getResources().getColor(R.color.button_default));
                                                findViewById(R.id.free_size).setBackgroundColor(getResources().getColor(R.color.sel_color));
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    // Any exception during decoding or scaling is reported from
                                    // the UI thread, because views are only touched there.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            cropActivityLayout.setVisibility(View.INVISIBLE);
                                            loadingLayout.setVisibility(View.INVISIBLE);
                                            Toast.makeText(ChooseOptions.this, "Incompatible image try and catch", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        // pictureUri was never set, so there is no output file to read and nothing
                        // is decoded.
                        loadingLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChooseOptions.this, "No camera uri", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs right after the worker thread starts, not after decoding finishes. For
                // effectMode 3, the crop is locked square and both shape toggles are removed.
                if (effectMode == 3) {
                    cropImageView.setFixedAspectRatio(true);
                    findViewById(R.id.free_size).setVisibility(View.GONE);
                    findViewById(R.id.square).setVisibility(View.GONE);
                }
            } else {
                // Cancelled or failed capture: the overlay is simply hidden.
                loadingLayout.setVisibility(View.INVISIBLE);
            }
        }
    });

    /**
     * Handles the picker started by openGallery. The chosen content Uri is decoded on a worker
     * thread, scaled to the same screen box as the camera path, and shown in the crop panel.
     */
    public ActivityResultLauncher<Intent> galleryLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            // There are no request codes
                            loadingLayout.setVisibility(View.VISIBLE);
                            // The overlay is shown before the result code is checked; a cancelled
                            // pick hides it again in the else branch.
                            if(result.getResultCode()== RESULT_OK) {
                                Intent data = result.getData();
                                if(null!=data) {
                                    final Uri uri = data.getData();
                                    if (uri != null) {
                                        try {
                                            new Thread(new Runnable() {
                                                public void run() {
                                                    // The cache is cleared and a collection requested
                                                    // before the new bitmap is decoded.
                                                    deleteCache(ChooseOptions.this);
                                                    Runtime.getRuntime().runFinalization();
                                                    Runtime.getRuntime().gc();
                                                    freeMemory();
                                                    InputStream stream = null;
                                                    try {
                                                        stream = getContentResolver().openInputStream(uri);
                                                    } catch (FileNotFoundException e) {
                                                        e.printStackTrace();
                                                    }
                                                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                                                    int actionBarHeight = (int) (getResources().getDisplayMetrics().density * 50.0f);
                                                    int width = displayMetrics.widthPixels;
                                                    int height = displayMetrics.heightPixels - actionBarHeight;
                                                    // Decoding and scaling happen in one step; a null
                                                    // decode passes through resizeImageToNewSize
                                                    // unchanged and is caught by the size check below.
                                                    originalBitmap = resizeImageToNewSize(BitmapFactory.decodeStream(stream),width,height);
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            // This try covers the view updates themselves; on
                                                            // any failure, the crop panel is hidden as well.
                                                            try {
                                                                if (originalBitmap==null || originalBitmap.getHeight()<=10 || originalBitmap.getWidth()<=10){
                                                                    loadingLayout.setVisibility(View.INVISIBLE);
                                                                    Toast.makeText(ChooseOptions.this, "Incompatible image", Toast.LENGTH_SHORT).show();
                                                                }else{
                                                                    loadingLayout.setVisibility(View.INVISIBLE);
                                                                    cropActivityLayout.setVisibility(View.VISIBLE);
                                                                    cropImageView.getLayoutParams().width = originalBitmap.getWidth();
                                                                    cropImageView.getLayoutParams().height = originalBitmap.getHeight();
                                                                    System.out.println("###################" + originalBitmap.getWidth() + " ### " + originalBitmap.getHeight());
                                                                    cropImageView.setImageBitmap(originalBitmap);
                                                                    cropImageView.setAspectRatio(5, 5);
                                                                    cropImageView.setFixedAspectRatio(effectMode == 3);
                                                                    findViewById(R.id.square).setBackgroundColor(getResources().getColor(R.color.button_default));
                                                                    findViewById(R.id.free_size).setBackgroundColor(getResources().getColor(R.color.sel_color));
                                                                }
                                                            } catch (Exception e) {
                                                                loadingLayout.setVisibility(View.INVISIBLE);
                                                                Toast.makeText(ChooseOptions.this, "Incompatible image", Toast.LENGTH_SHORT).show();
                                                                cropActivityLayout.setVisibility(View.INVISIBLE);
                                                            }
                                                        }
                                                    });
                                                }
                                            }).start();
                                        } catch (Exception e) {
                                            loadingLayout.setVisibility(View.INVISIBLE);
                                            Toast.makeText(ChooseOptions.this, "Incompatible image", Toast.LENGTH_SHORT).show();
                                        }
                                        // Runs on the UI thread right after the worker starts:
                                        // effectMode 3 keeps the crop square and removes the two
                                        // shape toggles.
                                        if(effectMode==3) {
                                            cropImageView.setFixedAspectRatio(true);
                                            findViewById(R.id.free_size).setVisibility(View.GONE);
                                            findViewById(R.id.square).setVisibility(View.GONE);
                                        }
                                        new Handler();
                                    }
                                }
                            }else{
                                loadingLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
    /**
     * Output location for the camera on newer releases. It is set in dispatchTakePictureIntent or
     * openCamera, saved and restored under the picUri key, and read back by cameraLauncher and
     * onActivityResult.
     */
    public Uri pictureUri;

    /**
     * Creates an empty, uniquely named JPEG file in the app's external Pictures folder. The
     * timestamp forms the prefix and createTempFile appends its own unique part, so two captures
     * in the same second still get different files.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the capture only if some activity handles ACTION_IMAGE_CAPTURE and the output file
     * could be created; otherwise nothing happens and no result arrives.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
                System.out.println("#### photoFile " + photoFile);

            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared by the app, or
                // getUriForFile throws. The content Uri lets the camera app write into this app's
                // file.
                pictureUri = FileProvider.getUriForFile(this,
                        "com.dalladex.easyblur.fileprovider",
                        photoFile);
                // With EXTRA_OUTPUT set, the full image goes to the file; this is why
                // cameraLauncher reads pictureUri rather than the result data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                cameraLauncher.launch(takePictureIntent);
            }
        }
    }

    /**
     * Writes the bitmap as lossless PNG into the app-private Blurfoto directory and returns that
     * directory's path, not the file's. The name depends on effectMode: 1 uses temp_img_1.png, 5
     * uses temp_img_auto.png, and every other mode uses temp_img.png, so each save overwrites the
     * previous one for that mode. Returns null when compress reports failure or any exception
     * occurs; the stream is closed in every case.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("Blurfoto", MODE_PRIVATE);

            File mypath;
            switch (effectMode) {
                case 1:
                    mypath = new File(directory, "temp_img_1.png");
                    break;
                case 5:
                    mypath = new File(directory, "temp_img_auto.png");
                    break;
                default:
                    mypath = new File(directory, "temp_img.png");
                    break;
            }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos)) return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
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
     * Launches a capture without EXTRA_OUTPUT, so the camera app returns its result in the Intent.
     * The camera button calls this on KITKAT and below, where cameraLauncher reads the data Uri or
     * the thumbnail.
     */
    public void Camera(View view) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        {
           cameraLauncher.launch(intent);
        }
    }
    /**
     * Deletes the app cache directory with all its contents; any exception is swallowed, so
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
     * Deletes a file, or deletes a directory after recursively deleting its children, depth first.
     * It stops and returns false at the first child that cannot be deleted, leaving the rest in
     * place. A null path, or one that is neither a file nor a directory (such as one that no
     * longer exists), also returns false.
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
     * Asks the runtime to run pending finalizers and collect garbage. These calls are only
     * requests, so no amount of freed memory is guaranteed.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Returns true when the top activity of the most recent task belongs to another package. An
     * empty task list or any exception gives false.
     */
    public boolean isApplicationSentToBackground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Walks every network the ConnectivityManager reports and returns true as soon as one is
     * CONNECTED. Returns false when the manager or its list is null, or when no network is
     * connected.
     */
    public Boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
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
     * Requests an interstitial using the ad unit id from the fullscreen string resource. The
     * callback does not keep the loaded ad, and the static interstitialAd_admob is set to null
     * right after the request is issued.
     */
    public void loadAdmobFullScreenAd() {
        AdRequest adRequest;

        adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,getResources().getString(R.string.fullscreen), adRequest,
                new ChooseOptionsAdLoadCallback());
        MyApplicationClass.interstitialAd_admob = null;
    }
    /**
     * Handles results started with startActivityForResult, such as openCamera's CAMERA_REQUEST,
     * directly on the UI thread without a worker. Whatever the request code, it then applies the
     * effectMode 3 square lock and schedules ResetAdFlagRunnable.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only CAMERA_REQUEST with RESULT_OK is handled here; on the KITKAT branch, data must be
        // non-null.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                Uri uri = data.getData();
                System.out.println("#### uri " + uri);
                try {
                    if (uri == null) {
                        // Without a Uri, the thumbnail bitmap from the data extra is used.
                        originalBitmap = (Bitmap) data.getExtras().get("data");
                        System.out.println("#### OriginalImage " + originalBitmap);
                    } else {
                        InputStream stream = null;
                        try {
                            stream = getContentResolver().openInputStream(uri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        originalBitmap = BitmapFactory.decodeStream(stream);
                    }
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int actionBarHeight = (int) (getResources().getDisplayMetrics().density * 50.0f);
                    int width = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels - actionBarHeight;
                    originalBitmap = resizeImageToNewSize(originalBitmap, width, height);
                    if (originalBitmap==null || originalBitmap.getHeight()<=10 || originalBitmap.getWidth()<=10){
                        cropActivityLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChooseOptions.this,"Incompatible image Bitmap", Toast.LENGTH_SHORT).show();
                    }else{
                        cropActivityLayout.setVisibility(View.VISIBLE);
                        cropImageView.getLayoutParams().width = originalBitmap.getWidth();
                        cropImageView.getLayoutParams().height = originalBitmap.getHeight();
                        System.out.println("###################" + originalBitmap.getWidth() + " ### " + originalBitmap.getHeight());
                        cropImageView.setImageBitmap(originalBitmap);
                        cropImageView.setAspectRatio(5, 5);
                        // Unlike the launchers, this path always leaves the crop free here; the
                        // effectMode 3 block at the end of the method fixes it when needed.
                        cropImageView.setFixedAspectRatio(false);
                        findViewById(R.id.square).setBackgroundColor(getResources().getColor(R.color.button_default));
                        findViewById(R.id.free_size).setBackgroundColor(getResources().getColor(R.color.sel_color));
                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
                }
            } else {
                // pictureUri was set by openCamera as a file Uri before the camera started, or it
                // was restored from saved state.
                Uri selectedImageUri = this.pictureUri;
                System.out.println("#### selectedImageUri " + this.pictureUri);
                if (selectedImageUri != null) {
                    try {
                        InputStream stream = null;
                        try {
                            stream = getContentResolver().openInputStream(selectedImageUri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                        int actionBarHeight = (int) (getResources().getDisplayMetrics().density * 50.0f);
                        int width = displayMetrics.widthPixels;
                        int height = displayMetrics.heightPixels - actionBarHeight;
                        originalBitmap = resizeImageToNewSize(BitmapFactory.decodeStream(stream), width, height);
                        if (originalBitmap==null || originalBitmap.getHeight()<=10 || originalBitmap.getWidth()<=10){
                            cropActivityLayout.setVisibility(View.INVISIBLE);
                            Toast.makeText(ChooseOptions.this,"Incompatible image Bitmap", Toast.LENGTH_SHORT).show();
                        }else{
                            cropActivityLayout.setVisibility(View.VISIBLE);
                            cropImageView.getLayoutParams().width = originalBitmap.getWidth();
                            cropImageView.getLayoutParams().height = originalBitmap.getHeight();
                            System.out.println("###################" + originalBitmap.getWidth() + " ### " + originalBitmap.getHeight());
                            cropImageView.setImageBitmap(originalBitmap);
                            // This 8:10 setting is overridden by the 5:5 calls right after it.
                            cropImageView.setAspectRatio(8, 10);
                            cropImageView.setFixedAspectRatio(true);
                            cropImageView.setAspectRatio(5, 5);
                            cropImageView.setFixedAspectRatio(false);
                            findViewById(R.id.square).setBackgroundColor(getResources().getColor(R.color.button_default));
                            findViewById(R.id.free_size).setBackgroundColor(getResources().getColor(R.color.sel_color));
                        }
                    } catch (Exception e) {
                        cropActivityLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(this, "Incompatible image try and catch", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "No camera uri", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Gallery result for IMAGE_GALLERY_REQUEST. It is decoded and scaled synchronously, with
        // the same 10 px minimum as the camera path.
        if (requestCode == IMAGE_GALLERY_REQUEST && resultCode == RESULT_OK) {
            freeMemory();
            Uri uri = data.getData();
            System.out.println("@@@@ uri " + uri);
            if (uri != null) {
                try {
                    InputStream stream = null;
                    try {
                        stream = getContentResolver().openInputStream(uri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int actionBarHeight = (int) (getResources().getDisplayMetrics().density * 50.0f);
                    int width = displayMetrics.widthPixels;
                    int height = displayMetrics.heightPixels - actionBarHeight;
                    try {
                        originalBitmap = resizeImageToNewSize(BitmapFactory.decodeStream(stream),width,height);
                        // Unlike the camera branch, a rejected image here leaves the crop panel's
                        // visibility unchanged.
                        if (originalBitmap==null || originalBitmap.getHeight()<=10 || originalBitmap.getWidth()<=10){
                            Toast.makeText(ChooseOptions.this, "Incompatible image", Toast.LENGTH_SHORT).show();
                        }else {
                            cropActivityLayout.setVisibility(View.VISIBLE);
                            cropImageView.getLayoutParams().width = originalBitmap.getWidth();
                            cropImageView.getLayoutParams().height = originalBitmap.getHeight();
                            System.out.println("###################" + originalBitmap.getWidth() + " ### " + originalBitmap.getHeight());
                            cropImageView.setImageBitmap(originalBitmap);
                            cropImageView.setAspectRatio(5, 5);
                            cropImageView.setFixedAspectRatio(false);
                            findViewById(R.id.square).setBackgroundColor(getResources().getColor(R.color.button_default));
                            findViewById(R.id.free_size).setBackgroundColor(getResources().getColor(R.color.sel_color));
                        }
                    } catch (Exception e) {
                        Toast.makeText(ChooseOptions.this, "Incompatible image", Toast.LENGTH_SHORT).show();
                        cropActivityLayout.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    Toast.makeText(ChooseOptions.this, "Incompatible image", Toast.LENGTH_SHORT).show();
                }

            }
        }
        // Applied after every result, whatever its request code: mode 3 locks the crop to the
        // square ratio and hides both shape toggles.
        if(effectMode==3) {
                    cropImageView.setFixedAspectRatio(true);
                    findViewById(R.id.free_size).setVisibility(View.GONE);
                    findViewById(R.id.square).setVisibility(View.GONE);
                }
                // Three seconds after any result, the static ad-showing flag is cleared again; it
                // was set when the camera or gallery button was pressed.
                Handler handler = new Handler();
                handler.postDelayed(new ResetAdFlagRunnable(), 3000);

    }
    /**
     * Back first closes an open crop panel and keeps the activity. Only a press with the panel
     * hidden clears the cache and leaves. Either way, the ad-showing flag is cleared.
     */
    @Override
    public void onBackPressed() {
        MyApplicationClass.mIntersterialAd_showing = false;
        if (this.cropActivityLayout.getVisibility() == View.VISIBLE) {
            this.cropActivityLayout.setVisibility(View.INVISIBLE);
            deleteCache(this);
            Runtime.getRuntime().runFinalization();
            Runtime.getRuntime().gc();
            freeMemory();
            return;
        }
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        freeMemory();
        super.onBackPressed();
    }
    /**
     * Binds the views and wires every button. parseUrl starts before the grid is looked up; this
     * works because ReadUrlTask.onPostExecute runs on the main thread and so cannot run until this
     * method has returned. If no network is connected at start, the banner is not requested and
     * needsAdsRetry is set, so onWindowFocusChanged retries the app list.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_options);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        parseUrl();
        if (isConnectingToInternet().booleanValue()) {
                // The banner is requested only when a network is connected.
                adView = findViewById(R.id.banner_ad_adapting);
                AdRequest adRequest;
                adRequest = new AdRequest.Builder().build();

                adView.loadAd(adRequest);
        } else {
            this.needsAdsRetry = 1;
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;
        this.galleryButton = findViewById(R.id.gallery);
        this.cameraButton = findViewById(R.id.camera);
        this.loadingText = findViewById(R.id.imageloadingtext);
        this.galleryBackButton = findViewById(R.id.my_gallery_back);
        this.gridView = findViewById(R.id.gridView1);
        this.loadingLayout = findViewById(R.id.loadingLayout);
        // The launching Intent must carry extras; without them, getExtras() returns null and this
        // line throws.
        this.effectMode = getIntent().getExtras().getInt("getExtVal");
        removeWatermark  = getIntent().getStringExtra("removeWatermark");
        this.logoView = findViewById(R.id.logo);
        this.moreAppsText = findViewById(R.id.text_moreapps);
        this.cropActivityLayout = findViewById(R.id.Crop_Activity);
        // The crop panel starts hidden and appears only after an image has been decoded.
        this.cropActivityLayout.setVisibility(View.INVISIBLE);
        this.cropImageView = findViewById(R.id.CropImageView);
        Typeface nameFont = Typeface.createFromAsset(getAssets(), "fonts/BACK_TO_BLACK_DEMO_REGULAR.TTF");
        this.loadingText.setTypeface(nameFont);
        // A grid tap opens the listing for appIds[position] through the market scheme, falling
        // back to the web page when no app handles that scheme.
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View parent, int position, long id) {
                try {
                    ChooseOptions.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ChooseOptions.this.appIds[position])));
                } catch (ActivityNotFoundException e) {
                    ChooseOptions.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ChooseOptions.this.appIds[position])));
                }
            }
        });
        this.galleryBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                // the activity's own back handling is bypassed here
                ChooseOptions.super.onBackPressed();
            }
        });
        // Sets the ad-showing flag before leaving for the camera. KITKAT and below use the plain
        // capture intent; newer releases use the FileProvider path, so the full image is written
        // to pictureUri.
        this.cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyApplicationClass.mIntersterialAd_showing = true;
                if (ChooseOptions.this.sdkVersion <= Build.VERSION_CODES.KITKAT) {
                    ChooseOptions.this.Camera(view);
                } else {
                    ChooseOptions.this.dispatchTakePictureIntent();
                }
            }
        });
        // Like the camera button, this sets the ad-showing flag before the gallery picker opens.
        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyApplicationClass.mIntersterialAd_showing = true;
                ChooseOptions.this.openGallery(view);
            }
        });
        // free_size starts highlighted, matching the free crop that the loaders set up.
        findViewById(R.id.free_size).setBackgroundColor(getResources().getColor(R.color.sel_color));
        // The two shape buttons free or lock the crop window and move the highlight between them;
        // in effectMode 3 they are removed entirely.
        findViewById(R.id.free_size).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyApplicationClass.mIntersterialAd_showing = false;
                ChooseOptions.this.cropImageView.setFixedAspectRatio(false);
                ChooseOptions.this.findViewById(R.id.square).setBackgroundColor(Color.TRANSPARENT);
                ChooseOptions.this.findViewById(R.id.free_size).setBackgroundColor(ChooseOptions.this.getResources().getColor(R.color.sel_color));
            }
        });
        findViewById(R.id.square).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyApplicationClass.mIntersterialAd_showing = false;
                ChooseOptions.this.cropImageView.setFixedAspectRatio(true);
                ChooseOptions.this.findViewById(R.id.free_size).setBackgroundColor(Color.TRANSPARENT);
                ChooseOptions.this.findViewById(R.id.square).setBackgroundColor(ChooseOptions.this.getResources().getColor(R.color.sel_color));
            }
        });
        // Highlights the rotate button for 300 ms, then turns the crop image by 90 degrees and
        // clears the highlight. Each tap posts its own delayed turn, so quick taps each rotate
        // once.
        findViewById(R.id.rotate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyApplicationClass.mIntersterialAd_showing = false;
                ChooseOptions.this.findViewById(R.id.rotate).setBackgroundColor(ChooseOptions.this.getResources().getColor(R.color.sel_color));
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ChooseOptions.this.cropImageView.rotateImage(90);
                        ChooseOptions.this.findViewById(R.id.rotate).setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 300);
            }
        });
        // Crops on the UI thread, saves on a worker thread, then returns to the UI thread to
        // either open the next editor or report failure. The button is made unclickable first, so
        // a second tap cannot start another save; onResume turns it back on.
        this.doneButton = findViewById(R.id.done);
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChooseOptions.this.doneButton.setClickable(false);
                MyApplicationClass.mIntersterialAd_showing = false;
                ChooseOptions.this.progressDialog = ProgressDialog.show(ChooseOptions.this, "Please wait", "Image is processing ");
                ChooseOptions.this.doneButton.setBackgroundColor(ChooseOptions.this.getResources().getColor(R.color.sel_color));
                ChooseOptions.this.findViewById(R.id.free_size).setBackgroundColor(Color.TRANSPARENT);
                ChooseOptions.this.findViewById(R.id.square).setBackgroundColor(Color.TRANSPARENT);
                // getCroppedImage is called before the thread starts, so the worker only encodes
                // an already-cropped bitmap.
                ChooseOptions.this.croppedBitmap = ChooseOptions.this.cropImageView.getCroppedImage();
                new Thread(new Runnable() {
                    public void run() {
                        ChooseOptions.this.freeMemory();
                        deleteCache(ChooseOptions.this);
                        Runtime.getRuntime().runFinalization();
                        Runtime.getRuntime().gc();
                        // Null means the PNG could not be written; otherwise this is the Blurfoto
                        // folder path passed on to the editor.
                        ChooseOptions.this.savedImagePath = ChooseOptions.this.saveToInternalStorage(croppedBitmap);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (ChooseOptions.this.savedImagePath == null) {
                                    Toast.makeText(ChooseOptions.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                                } else if (isApplicationSentToBackground(ChooseOptions.this)) {
                                    final File imageFile = new File(ChooseOptions.this.savedImagePath);
                                    new AsyncTask<Void, Void, Void>() {
                                        public Void doInBackground(Void... params) {
                                            String path = ChooseOptions.this.savedImagePath;
                                            imageFile.delete();
                                            String[] allPath = new String[]{path};
                                            if (imageFile.exists()) {
                                                imageFile.delete();
                                            }
                                            MediaScannerConnection.scanFile(ChooseOptions.this.getApplicationContext(), allPath, null, null);
                                            return null;
                                        }
                                    }.execute();
                                    ChooseOptions.this.doneButton.setBackgroundColor(Color.TRANSPARENT);
                                    ChooseOptions.this.progressDialog.dismiss();
                                } else {
                                    // Normal case: open the editor for effectMode with the saved
                                    // folder path.
                                    ChooseOptions.this.startNextActivity();
                                    ChooseOptions.this.doneButton.setBackgroundColor(Color.TRANSPARENT);
                                    ChooseOptions.this.progressDialog.dismiss();
                                }
                                // Two seconds later, the crop panel is reset to free size and
                                // hidden, so returning to this activity shows the picker again.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        ChooseOptions.this.doneButton.setBackgroundColor(Color.TRANSPARENT);
                                        ChooseOptions.this.findViewById(R.id.free_size).setBackgroundColor(ChooseOptions.this.getResources().getColor(R.color.sel_color));
                                        ChooseOptions.this.findViewById(R.id.square).setBackgroundColor(Color.TRANSPARENT);
                                        ChooseOptions.this.cropImageView.setFixedAspectRatio(false);
                                        ChooseOptions.this.cropActivityLayout.setVisibility(View.INVISIBLE);
                                    }
                                }, 2000);
                                // The dialog is dismissed on every branch, including a failed
                                // save, where no other branch dismisses it.
                                ChooseOptions.this.progressDialog.dismiss();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Releases both bitmaps, the banner and any open dialog, then removes the root layout's
     * children and clears the cache. After recycle(), the bitmaps can no longer be drawn, so
     * nothing may use them after this point.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.originalBitmap != null) {
            this.originalBitmap.recycle();
            this.originalBitmap = null;
        }
        if (this.croppedBitmap != null) {
            this.croppedBitmap.recycle();
            this.croppedBitmap = null;
        }
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        ((RelativeLayout) findViewById(R.id.chooseAct_Lay)).removeAllViews();
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        freeMemory();
    }

    /**
     * Restores pictureUri from the same picUri key written in onSaveInstanceState, so a camera
     * result can still find its output file after the activity was recreated.
     */
    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.pictureUri = savedInstanceState.getParcelable("picUri");
    }

    /**
     * Re-enables Done half a second after the activity comes back, undoing the setClickable(false)
     * in its click handler; onCreate has already bound doneButton by then.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run() {
                ChooseOptions.this.doneButton.setClickable(true);
                ChooseOptions.this.findViewById(R.id.done).setClickable(true);
            }
        }, 500);
    }

    /**
     * Keeps pictureUri across recreation; the key must match the one read in
     * onRestoreInstanceState.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("picUri", this.pictureUri);
    }

    /**
     * While needsAdsRetry is 1, every focus change schedules another parseUrl three seconds later.
     * Scheduling stops once ImageAdapter.getView resets the flag.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (this.needsAdsRetry == 1) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ChooseOptions.this.parseUrl();
                }
            }, 3000);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Starts a capture through the legacy request-code API. It asks the camera to write a file
     * named by the current time in milliseconds at the top of external storage, and pictureUri
     * records that file Uri for onActivityResult.
     */
    public void openCamera(View v) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file;
        File file2;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME + File.separator + timeStamp + ".jpeg");
        } else {
            file2 = new File(getCacheDir(), FOLDER_NAME + File.separator + timeStamp + ".jpeg");
        }
        File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpeg");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        this.pictureUri = Uri.fromFile(f);
        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    /**
     * Opens the system image picker for external media; the result goes to galleryLauncher.
     */
    public void openGallery(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryLauncher.launch(intent);

    }

    /**
     * Fetches and parses the app list only when a network is connected. Calls made offline do
     * nothing, which leaves needsAdsRetry as it was.
     */
    public void parseUrl() {
        if (isConnectingToInternet().booleanValue()) {
            System.out.println("++++++++Entered");
            // The feed is downloaded before the cached copy is read (tasks run one after another).
            DownloadurlTask downloadurlTask = new DownloadurlTask();
            downloadurlTask.execute();
            ReadUrlTask readUrlTask = new ReadUrlTask();
            readUrlTask.execute();
        }
    }

    /**
     * Scales the bitmap to fit inside width × height while keeping its aspect ratio, using the
     * smaller of the two scale factors. Example: 4000×3000 into 1080×1770 gives factors 0.27 and
     * 0.59, so 0.27 is used and the result is 1080×810. When the size already matches, the bitmap
     * is scaled to its own size. A null input throws inside the try, the exception is swallowed,
     * and null is returned.
     */
    public Bitmap resizeImageToNewSize(Bitmap optionBitmap,int width,int height){
        Bitmap resizedBitmap=optionBitmap;
        try {
            int optionBitmapWidth = optionBitmap.getWidth();
            int oldHeight = optionBitmap.getHeight();
            float newWidth = (float) width;
            float newHeight = (float) height;
            if (oldHeight != height || optionBitmapWidth != width) {
                float scaleWidth = newWidth / ((float) optionBitmapWidth);
                float scaleHeight = newHeight / ((float) oldHeight);
                // Keeps the smaller factor, so neither side exceeds its limit.
                if (!(scaleWidth < scaleHeight)) {
                    scaleWidth = scaleHeight;
                }
                newHeight = ((float) oldHeight) * scaleWidth;
                newWidth = ((float) optionBitmapWidth) * scaleWidth;
            }
            // The casts truncate, so a side can end up one pixel short of the exact product.
            resizedBitmap = Bitmap.createScaledBitmap(optionBitmap, (int) newWidth, (int) newHeight, true);
        } catch (Exception e) {
        }
        return resizedBitmap;
    }
    /**
     * Writes a non-null, non-recycled bitmap as PNG to Blurfoto/Temp/Temp_102.png on external
     * storage, creating the folder if needed. It then registers the path with MediaStore and
     * returns a file Uri for it. The name is fixed, so each call replaces the previous file; null
     * is returned for a null or recycled bitmap, and write errors are ignored.
     */
    public Uri saveBitmap(Bitmap bitmap) {
        Uri uri = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Blurfoto/Temp");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            Random generator = new Random();
            int n = 1000;
            generator.nextInt(n);
            this.tempFile = new File(myDir, String.format("%s_%d.png", "Temp", 102));
            this.tempFile.getPath();
            // An existing file is deleted and recreated empty before writing.
            if (this.tempFile.exists() && this.tempFile.delete()) {
                try {
                    this.tempFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                FileOutputStream fos = new FileOutputStream(this.tempFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e2) {
            }
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Temp");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.DATA, this.tempFile.getAbsolutePath());
            uri = Uri.fromFile(this.tempFile.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }
    public void showFullscreenAd_Share() {
    }


    /**
     * Opens the editor for effectMode. It passes the folder returned by saveToInternalStorage
     * under image_Uri, and removeWatermark unchanged. 1 opens HandCropView, 2 ShapeBlur, 3
     * ReverseBlur, 4 Deblur (which also gets category_name), 5 AutoBlur and 7 CircleBlur; any
     * other value opens nothing. REORDER_TO_FRONT brings an existing instance of the target
     * forward instead of stacking a new one.
     */
    public void startNextActivity() {
        switch (effectMode) {
            case 1:
                Intent  intent = new Intent(ChooseOptions.this, HandCropView.class);
                intent.putExtra("image_Uri", savedImagePath);
                intent.putExtra("removeWatermark",removeWatermark);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                return;
            case 2:

                Intent intent2 = new Intent(ChooseOptions.this, ShapeBlur.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent2.putExtra("image_Uri", savedImagePath);
                intent2.putExtra("removeWatermark",removeWatermark);
                startActivity(intent2);
                return;
            case 3:

                // ReverseBlur reads "image_Uri" as a Uri of the image itself, not as the folder.
                Intent intent3 = new Intent(ChooseOptions.this, ReverseBlur.class);
                intent3.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // temp_img.png is the name saveToInternalStorage uses for mode 3, so this Uri
                // points at the crop just written.
                intent3.putExtra("image_Uri", Uri.fromFile(new File(savedImagePath, "temp_img.png")).toString());
                intent3.putExtra("removeWatermark",removeWatermark);
                startActivity(intent3);
                return;
            case 4:

                Intent intent4 = new Intent(ChooseOptions.this, Deblur.class);
                intent4.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent4.putExtra("image_Uri", savedImagePath);
                intent4.putExtra("category_name", this.categoryName);
                intent4.putExtra("removeWatermark",removeWatermark);
                startActivity(intent4);
                return;
            case 5:
                isApplicationSentToBackground(this);
                Intent intent5 = new Intent(ChooseOptions.this, AutoBlur.class);
                intent5.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent5.putExtra("image_Uri", savedImagePath);
                intent5.putExtra("removeWatermark",removeWatermark);
                startActivity(intent5);
                return;
            case 7:

                Intent intent7 = new Intent(ChooseOptions.this, CircleBlur.class);
                intent7.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent7.putExtra("image_Uri", savedImagePath);
                intent7.putExtra("removeWatermark",removeWatermark);
                startActivity(intent7);
                return;
            default:
                return;
        }
    }
    /**
     * Downloads the app-list XML from adsUrl into choose_ads.xml in the private Blurfoto folder,
     * replacing any earlier copy. It always returns null, and errors are only printed.
     */
    public class DownloadurlTask extends AsyncTask<String, Void, URLConnection> {
        @Override
        public final void onPreExecute() {
        }

        @Override
        public final URLConnection doInBackground(String... aurl) {
            try {
                URLConnection conexion = (HttpURLConnection) new URL(adsUrl).openConnection();
                // The connection is made before the file is touched, so a failed connection keeps
                // the previous cached list for ReadUrlTask.
                conexion.connect();
                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                File directory = cw.getDir("Blurfoto", MODE_PRIVATE);
                File xmlFile = new File(directory, "choose_ads.xml");
                if(xmlFile.exists()){
                    if(xmlFile.delete()){
                        System.out.println("******* file Deleted :");
                    } else{
                        System.out.println("******* file not Deleted :");
                    }
                }
                xmlFile.createNewFile();
                FileOutputStream fileOutput = new FileOutputStream(xmlFile);
                InputStream inputStream = conexion.getInputStream();
                conexion.getContentLength();

                byte[] buffer = new byte[1024];

                int bufferLength;
                // read returns -1 at the end of the stream; bytes are copied 1 KB at a time.
                while (( bufferLength = inputStream.read(buffer))> 0)
                {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                fileOutput.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(URLConnection result) {
        }
    }
    /**
     * Backs the grid of listed apps: one cell per entry of appIds, with the name from appNames and
     * the icon from imageUrls at the same position.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context c) {
            this.context = c;
        }

        public int getCount() {
            // appIds must be set before this adapter is attached; ReadUrlTask attaches it only
            // after filling the arrays.
            return ChooseOptions.this.appIds.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, but its child views are looked up again on every call.
            View row = convertView;
            if (row == null) {
                row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gridimagelist, null);
            }
            // Drawing any cell means the list loaded, so retry scheduling stops and the logo and
            // more-apps text are hidden behind the grid.
            ChooseOptions.this.needsAdsRetry = 0;
            ChooseOptions.this.logoView.setVisibility(View.INVISIBLE);
            ChooseOptions.this.moreAppsText.setVisibility(View.INVISIBLE);
            final Holder holder = new Holder();
            RelativeLayout layoutShape = row.findViewById(R.id.layout_shape);
            holder.image = row.findViewById(R.id.imageView1);
            holder.title = row.findViewById(R.id.textView1);
            holder.title.setText(ChooseOptions.this.appNames[position]);
            holder.title.setTextColor(ChooseOptions.this.getResources().getColor(R.color.ui_text_color));
            holder.title.setTypeface(Typeface.createFromAsset(ChooseOptions.this.getAssets(), "fonts/MyriadPro-Cond.otf"));
            // Picasso loads the icon asynchronously, showing ad_logo until it arrives, scaled to
            // fit inside the ImageView.
            Picasso.get().load(ChooseOptions.this.imageUrls[position]).placeholder(R.drawable.ad_logo).fit().centerInside().into(holder.image);

            return row;
        }

        /**
         * Plain holder for a cell's icon and title; getView builds a fresh one each time.
         */
        public class Holder {
            public ImageView image;
            public TextView title;

            public Holder() {
            }
        }
    }
    /**
     * Parses the cached choose_ads.xml. doInBackground reads it and sizes the three arrays to the
     * number of application elements; onPostExecute, on the main thread, fills them and attaches
     * the grid adapter.
     */
    public class ReadUrlTask extends AsyncTask<String, Void, NodeList> {

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final NodeList doInBackground(String... aurl) {
            NodeList nodes = null;

            try {
                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                File directory = cw.getDir("Blurfoto", MODE_PRIVATE);
                File xmlFile = new File(directory, "choose_ads.xml");
                // A missing file throws here; the catch prints it and null is returned, so
                // onPostExecute attaches nothing.
                FileInputStream in = new FileInputStream(xmlFile.getPath());

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // the ad list is downloaded, so external entities are not resolved where the parser allows it
                try {
                    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                }
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();

                Document doc = db.parse(new InputSource(in));
                // normalize merges adjacent text nodes, so each tag's text arrives as its single
                // first child, which onPostExecute reads with item(0).
                doc.getDocumentElement().normalize();
                NodeList nl = doc.getElementsByTagName("application");
                System.out.println("Node" + nl.getLength());
                // The arrays are replaced with empty ones of the new length before filling, so
                // they briefly hold nulls.
                appIds = new String[nl.getLength()];
                appNames= new String[nl.getLength()];
                imageUrls= new String[nl.getLength()];
                nodes = nl;
            } catch (Exception e) {
                System.out.println("XML Pasing Excpetion = " + e);
            }
            return nodes;
        }

        /**
         * Each application element must contain apkid, appname and imageurl, each with a text
         * child; the first text node of each goes to index i. A missing tag or a null nodeList
         * throws, the exception is swallowed, and no new adapter is attached.
         */
        @Override
        public final void onPostExecute(NodeList nodeList) {
            Element element;
            try {


                for (int i = 0; i < nodeList.getLength(); i++) {
                    element = (Element) nodeList.item(i);
                    NodeList values1 = ((Element) element.getElementsByTagName("apkid").item(0)).getChildNodes();
                    appIds[i] = values1.item(0).getNodeValue();
                    System.out.println("+++++value1" + appIds.length);
                    NodeList values2 = ((Element) element.getElementsByTagName("appname").item(0)).getChildNodes();
                    appNames[i] = values2.item(0).getNodeValue();
                    System.out.println("++++++value2" + appNames.length);
                    NodeList values3 = ((Element) element.getElementsByTagName("imageurl").item(0)).getChildNodes();
                    imageUrls[i] = values3.item(0).getNodeValue();
                    System.out.println("+++++++++++value3" + imageUrls.length);
                }

                // The arrays are non-null whenever the parse succeeded, so this attaches the
                // adapter after every complete fill; with zero application elements, the grid is
                // empty.
                if (appIds != null && imageUrls != null && appNames != null) {
                    gridView.setAdapter(new ImageAdapter(ChooseOptions.this));
                }

            } catch (Exception e) {

            }

        }

    }


}
