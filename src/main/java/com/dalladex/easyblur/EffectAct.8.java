package com.dalladex.easyblur;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

public class EffectAct extends AppCompatActivity {
    public ProgressDialog progressDialog;

    public ImageButton colorButton2;
    public ImageButton brightnessButton;
    public ImageButton colorButton3;
    public ImageButton colorButton4;
    public ImageButton colorButton5;
    public ImageButton colorButton6;
    public ImageButton colorButton7;
    public ImageButton colorButton8;
    public ImageButton applyButton;
    public TextView brightnessLabel;
    public TextView colorLabel2;
    public TextView colorLabel3;
    public TextView colorLabel4;
    public TextView colorLabel5;
    public TextView colorLabel6;
    public TextView colorLabel7;
    public TextView colorLabel8;

    public TextView applyLabel;
    public TextView editTitle;
    public Bitmap resultBitmap;
    public Bitmap originalBitmap;

    public Bitmap filterSourceBitmap;
    public Bitmap filteredBitmap;
    public Bitmap filteredBitmap2;

    public Bitmap previewBitmap;
    public LinearLayout colorEffectLayout;
    public HorizontalScrollView effectScroll;
    public HorizontalScrollView effectScroll2;
    public DialogView_Window dialogView;

    public RelativeLayout bottomBar;
    public TextView hintText;

    public static StickerTextView stickerTextView;

    private ArrayList<View> mViews;

    private ArrayList<View> mViews1;


    public Uri savedImageUri;

    public Dialog dialog;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Each bitmap is null-checked before recycling and then nulled, so later code sees null
        // rather than a recycled bitmap.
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

        mViews.clear();
        mViews1.clear();
        effectScroll.removeAllViews();

        RelativeLayout v = findViewById(R.id.effectact_lay);
        v.removeAllViews();


        freeMemory();
        deleteCache(EffectAct.this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        // super.onDestroy runs last, after the bitmaps, view lists and layout have been released.
        super.onDestroy();

    }

    private RewardedAd mRewardedAd;
    @Override
    public void onResume() {

        final Handler handler = new Handler();

        // The Handler is created on the main thread, so the apply button is re-enabled there 500
        // ms after resuming.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyButton.setClickable(true);
            }
        }, 500);


        super.onResume();
    }

    /**
     * Fits the bitmap inside sizeX x sizeY while keeping its aspect ratio, by using the smaller of
     * the two scales. For example, 2000x1000 into 1000x1000 gives scales of 0.5 and 1.0, so the
     * result is 1000x500. On any exception the input bitmap is returned unchanged.
     */
    public Bitmap resizeImageToNewSize(Bitmap myBitmap, int sizeX, int sizeY) {

        try {
            int width = myBitmap.getWidth();
            int height = myBitmap.getHeight();

            float scaleWidth = ((float) sizeX) / width;
            float scaleHeight = ((float) sizeY) / height;
            if (height != sizeY || width != sizeX) {
                if (scaleWidth < scaleHeight) {
                    height = (int) (height * scaleWidth);
                    width = (int) (width * scaleWidth);
                } else {
                    height = (int) (height * scaleHeight);
                    width = (int) (width * scaleHeight);
                }
            } else {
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
     * reads. Names use a random number from 0 to 999, so two saves can pick the same one.
     */
    public Uri saveBitmap(final Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "Blurfoto" + new Random().nextInt(1000) + ".png");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Blurfoto");
            // If insert returns null, requireNonNull throws a NullPointerException, which the
            // FileNotFoundException catch does not handle.
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            savedImageUri = imageUri;
            try {
                OutputStream fos = resolver.openOutputStream(Objects.requireNonNull(imageUri));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                Objects.requireNonNull(fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }


            System.out.println("#### savedImageUri >Q "+savedImageUri);

            return savedImageUri;
        } else {

            // Below Android Q the file goes straight to external storage. A repeated random number
            // reopens and truncates the existing Blurfoto_N.png.
            File dir = new File(Environment.getExternalStorageDirectory()+"/Blurfoto");

            if (!dir.exists()) {
                dir.mkdirs();
            }
            int randomint;
            Random rand = new Random();
            randomint =  rand.nextInt(1000);

            File file = new File(dir, String.format("%s_%d.png", "Blurfoto", randomint));
            FileOutputStream fOut;
            try {
                fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            } catch (Exception e) {
            }
            // Set title, mime type and absolute path for the image
            // so other apps will see the image.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "Blurfoto");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            savedImageUri = Uri.fromFile(file.getAbsoluteFile());
            getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            System.out.println("#### savedImageUri <Q "+savedImageUri);
            return savedImageUri;

        }

    }


    private void createThread()  {


    }



    public void saveImage() {

          editTitle.setText("Edit");
        // When the app is in the background, the share screen is not opened. The dialog is
        // dismissed in both branches, and dismissing it again below has no effect.
        if (isApplicationSentToBackground(this)) {


          progressDialog.dismiss();

        } else {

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


    public void showTextForEdit() {
        dialogView.setUpdateText(stickerTextView);
        dialogView.show();
    }


    /**
     * savedImageUri must already be set by saveBitmap, otherwise toString throws. The extra key
     * must match the one ShareActivity reads.
     */
    public void startNextActivity() {

        Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
        // Brings an existing ShareActivity instance forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("imageToShare-uri", savedImageUri.toString());
        startActivity(intent);


        // showing the ad removal views again
        hintText.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);

    }



    public Bitmap getScreenShotMethod() {

        return null;


    }


    /**
     * The empty string means the reward has not been earned in this activity instance.
     */
    public String adRemovalState = "";

    public void setResourses(){
        hintText.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        System.out.println("!!!!!!!!!!!!!!!! text visibility gone");

    }

    public void showRewardAd1() {
        if (mRewardedAd != null) {
            // The reward callback flips adRemovalState, which saveImage checks after every save.
            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.

                    adRemovalState = "removed";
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

                    loadRewardAd1();
                }
            });
        } else {
            // With no ad loaded yet, a load is started so that a later tap can succeed.
            Toast.makeText(getApplicationContext(), "There is no Ad Try later ", Toast.LENGTH_SHORT).show();

            loadRewardAd1();

        }
    }


    // Defult all the colore bottuns
    public void vcolor() {

        // Defult all the button to non colore
        int color = 0;
        // A transparent filter color leaves the icons untinted, which resets any highlight on
        // every tool button.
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
    public void textcolor1() {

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





    public Bitmap vignett(Bitmap src, int vignettetype) {

        // Draws into a new ARGB_8888 bitmap, so src itself is never modified and the caller owns
        // the result.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, new Paint());

        // Radius shrinks as vignettetype grows, so higher types darken more of the edges. The
        // longer side is used. For example, 1000x800 with type 3 gives 1000 - (20 * 3 / 3) = 980.
        // With type 1, integer division gives 20 / 3 = 6, so the radius is 994.
        int radious = src.getWidth() < src.getHeight() ? (src.getHeight())
                - (src.getHeight() * 2 / 100) * vignettetype / 3 : (src
                .getWidth())
                - ((src.getWidth() * 2 / 100) * vignettetype / 3);

        Rect ovalRect = new Rect(0, 0, src.getWidth(), src.getHeight());

        RectF ovalRectF = new RectF(ovalRect);

        // Transparent at the center, still transparent at 10% of the radius, then fading to opaque
        // black at the radius. CLAMP keeps everything beyond the radius fully black.
        int[] color = {0, 0, 0xFF << 24};
        float[] f = {0, 0.1f, 1};

        RadialGradient shader = new RadialGradient(ovalRect.centerX(),
                ovalRect.centerY(), radious, color, f, Shader.TileMode.CLAMP);
        Paint pain = new Paint();
        pain.setShader(shader);
        pain.setAntiAlias(true);
        pain.setDither(true);
        pain.setAlpha(255);
        canvas.drawRect(ovalRectF, pain);

        return result;

    }

    private void loadRewardedVideoAd(){



    }



}
