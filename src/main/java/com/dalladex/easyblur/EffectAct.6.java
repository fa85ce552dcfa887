package com.dalladex.easyblur;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

// Image-effect seek bar setup, the filter loading helpers and the rewarded ad handling
// of the EffectAct activity. Other members (such as AsyncTaskContr) are declared elsewhere
// in the class.
public class EffectAct extends AppCompatActivity {

    /**
     * Cleared whenever any effect slider is touched.
     */
    public boolean filterApplied = false;

    /**
     * Used as the Context for every GPUImage here, so it must be set before any filter method
     * runs.
     */
    public EffectAct currentActivity;
    public Dialog dialog;

    //=========Effects=============
    public Bitmap originalBitmap, filteredBitmap, previewBitmap;
    /**
     * Each bar's range is set in init1. Bars with no setMax there keep the max they already have.
     */
    public SeekBar brightnessSeekBar, brightnessSeekBar2, saturationSeekBar, sharpnessSeekBar, sharpnessSeekBar2,
            hueSeekBar, whiteBalanceSeekBar, exposureSeekBar, seekBar;
    /**
     * Its visibility is toggled by Back.
     */
    public RelativeLayout controlsLayout;

    /**
     * Holds the last ad that finished loading, or null after a failed load or a dismissal.
     */
    private RewardedAd mRewardedAd;


    /**
     * Applies the brightness step, then chains into AsyncTaskContr once doInBackground returns.
     */
    public class AsyncTaskSat extends AsyncTask<Void, Void, Void> {

        private AsyncTaskSat() {}

        protected Void doInBackground(Void... voids) {


            // Only queues the filter work onto the UI thread and returns at once, so the GPUImage
            // calls never run on the background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadBitmapBrightness();
                }
            });
            return null;

        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Starts the second step of the chain that begins with a slider release.
            new AsyncTaskContr().execute();

        }


    }

    /**
     * Runs loadBitmapSharpness on the UI thread and starts no follow-up task.
     */
    public class AsyncSharp extends AsyncTask<Void, Void, Void> {


        private String resp;

        private AsyncSharp() {}

        @Override
        protected Void doInBackground(Void... voids) {
            runOnUiThread(new Runnable() {
                public void run() {
                    loadBitmapSharpness();
                }
            });


            return null;
        }

    }

    /**
     * Runs loadBitmapSmooth on the UI thread. The name does not match the filter it applies.
     */
    public class AsyncVign extends AsyncTask<Void, Void, Void> {

        private String resp;

        private AsyncVign() {}

        @Override
        protected Void doInBackground(Void... voids) {
            runOnUiThread(new Runnable() {
                public void run() {
                    loadBitmapSmooth();
                }
            });

            return null;
        }
    }

    /**
     * Sets ranges, defaults and tint for the effect sliders. Every bar and originalBitmap must
     * exist before a slider is released.
     */
    public void init1() {

        // ===========Seek bars for default effects============

        // ===========Saturation Seek Bar============
        saturationSeekBar.setMax(512);
        // Set after setMax(512), because setProgress clamps to the current max. Under the default
        // max of 100, a progress of 256 would become 100.
        saturationSeekBar.setProgress(256);
        saturationSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        saturationSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                // Each release starts again from a fresh mutable copy of originalBitmap, so
                // repeated drags do not stack this effect on an earlier result. This throws if
                // originalBitmap is still null.
                filteredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                new AsyncTaskSat().execute();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Any new drag marks the current result as not applied.
                filterApplied = false;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {


            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Runs on every progress change, programmatic ones included, because the fromUser
                // flag is ignored. Each change starts a new AsyncVign, which applies
                // loadBitmapSmooth.
                new AsyncVign().execute();

            }
        });

        //=============Brightness--> Light  test =========

        brightnessSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        brightnessSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);

        // The max is set before the default of 25, its midpoint.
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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }
        });


        //=============Contrast test =========

        brightnessSeekBar2.setMax(100);
        brightnessSeekBar2.setProgress(50);
        brightnessSeekBar2.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color),
                PorterDuff.Mode.SRC_IN);
        brightnessSeekBar2.getThumb().setColorFilter(getResources().getColor(R.color.sel_color),
                PorterDuff.Mode.SRC_IN);
        brightnessSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {


            }
        });


        //=============sharpness test =========

        sharpnessSeekBar.setProgress(0);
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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                System.out.println("!@#@##%%#%%##");


            }
        });


        //=============smooth test =========

        sharpnessSeekBar2.setProgress(0);
        // The progress of 0 is set first. It stays within range under any max, so this order is
        // harmless here.
        sharpnessSeekBar2.setMax(100);

        sharpnessSeekBar2.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        sharpnessSeekBar2.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);

        sharpnessSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                filteredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                // This slider starts AsyncSharp, which runs loadBitmapSharpness. That method reads
                // sharpnessSeekBar, not this slider.
                new AsyncSharp().execute();


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                filterApplied = false;

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                System.out.println("###################@@@@@@@@@@#####13234545");


            }
        });


        //=============Hue test =========

        hueSeekBar.setMax(300);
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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }
        });

        //=============white test =========

        whiteBalanceSeekBar.setProgress(0);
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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }
        });


        //=============exposure test =========

        exposureSeekBar.setProgress(0);

        exposureSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);
        exposureSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.sel_color), PorterDuff.Mode.SRC_IN);


        // Sets the 0..30 range that the exposure divisor of 50 relies on.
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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }
        });


        // ======== Seek Bar for effects --> end


    }

    //==============================================Filters================================================================

    public void loadBitmapBrightness() {

        // When no copy has been made yet, nothing happens.
        if (filteredBitmap != null) {
            float val = brightnessSeekBar.getProgress();
            // Progress runs 0..50, so brightness runs 0..about 0.32. The default of 25 gives about
            // 0.16.
            final float brightness = val / 156;


            Bitmap tmp = filteredBitmap;
            // A new GPUImage is created on every call. This method sets the filter but does not
            // reassign filteredBitmap.
            GPUImage gpuImage = new GPUImage(currentActivity);
            gpuImage.setImage(tmp);
            GPUImageBrightnessFilter shaderFilter = new GPUImageBrightnessFilter();

            shaderFilter.setBrightness(brightness);

            gpuImage.setFilter(shaderFilter);
        }


    }


    public void loadBitmapContrast() {


        if (filteredBitmap != null) {


            // The offset keeps contrast above zero. Progress 0..100 gives val 20..120, and
            // dividing by 60 gives 0.33..2.0. The default of 50 gives about 1.17.
            int val = brightnessSeekBar2.getProgress() + 20;
            // The fallback of 10 is used only when val is zero or negative.
            float contrast = val <= 0 ? 10 : val;
            contrast = contrast / 60;


            Bitmap tmp = filteredBitmap;
            GPUImage gpuImage = new GPUImage(currentActivity);
            gpuImage.setImage(tmp);
            GPUImageContrastFilter shaderFilter = new GPUImageContrastFilter();

            shaderFilter.setContrast(contrast);

            gpuImage.setFilter(shaderFilter);


        }


    }

    public void loadtempSharp() {


        float sharpness = sharpnessSeekBar.getProgress();

        // Example: progress 25 gives a sharpness of 0.5.
        sharpness = sharpness / 50;

        // Works on previewBitmap with no null check and replaces it with the result, so each call
        // adds to the previous preview.
        Bitmap tmp = previewBitmap;

        GPUImage gpuImage = new GPUImage(currentActivity);
        gpuImage.setImage(tmp);
        GPUImageSharpenFilter sharpFilter = new GPUImageSharpenFilter();
        sharpFilter.setSharpness(sharpness);
        gpuImage.setFilter(sharpFilter);

        previewBitmap = gpuImage.getBitmapWithFilterApplied();

    }


    public void loadBitmapSharpness() {

        if (filteredBitmap != null) {

            float sharpness = sharpnessSeekBar.getProgress();

            sharpness = sharpness / 50;

            Bitmap tmp = filteredBitmap;

            GPUImage gpuImage = new GPUImage(currentActivity);
            gpuImage.setImage(tmp);
            GPUImageSharpenFilter sharpFilter = new GPUImageSharpenFilter();
            sharpFilter.setSharpness(sharpness);
            gpuImage.setFilter(sharpFilter);

            // Replacing filteredBitmap makes each load method build on whatever filter ran before
            // it, so the order of calls matters.
            filteredBitmap = gpuImage.getBitmapWithFilterApplied();
        }


    }

    public void loadBitmapSmooth() {


        if (filteredBitmap != null) {
            float smoothness = sharpnessSeekBar2.getProgress();

            // The max of 100 gives a blur size from 0 to 1.0.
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

    public void loadBitmapVignatte() {

        if (filteredBitmap != null) {
            // Reads the hue slider as the vignette end. Progress 0..300 gives 2..302.
            float hue = hueSeekBar.getProgress() + 2f;

            Bitmap tmp = filteredBitmap;
            GPUImage gpuImage = new GPUImage(currentActivity);
            gpuImage.setImage(tmp);
            GPUImageVignetteFilter hueFilter = new GPUImageVignetteFilter();
            hueFilter.setVignetteEnd(hue);
            gpuImage.setFilter(hueFilter);
            filteredBitmap = gpuImage.getBitmapWithFilterApplied();
        }

    }

    public void loadBitmapHue() {

        if (filteredBitmap != null) {
            // The offset of 2 keeps hue above zero. Progress 0..300 gives 2..302.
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

    /**
     * Same hue mapping as loadBitmapHue, but applied to previewBitmap with no null check.
     */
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

    public void loadBitmapWhiteBalance() {

        if (filteredBitmap != null) {
            // The tint is progress plus 2, so progress 0 gives a tint of 2.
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
     * Same tint mapping as loadBitmapWhiteBalance, but applied to previewBitmap.
     */
    public void loadtenmpwhite() {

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
     * Despite its name, this applies the exposure filter.
     */
    public void loadBitmapWhiteBalance1() {

        if (filteredBitmap != null) {

            // Progress is limited to 0..30 by the max set in init1.
            int val = exposureSeekBar.getProgress();

            System.out.println("@#@@@@@@@@@@@@@@@@@@@@@@@@@####" + exposureSeekBar.getProgress());


            Bitmap tmp = filteredBitmap;
            GPUImage gpuImage = new GPUImage(currentActivity);
            gpuImage.setImage(tmp);
            GPUImageExposureFilter shaderFilter = new GPUImageExposureFilter();
            // 50f forces float division. With an int divisor, any progress under 50 would give an
            // exposure of 0. Example: progress 15 gives 0.3, and the max of 30 gives 0.6.
            shaderFilter.setExposure(val / 50f);
            gpuImage.setFilter(shaderFilter);

            filteredBitmap = gpuImage.getBitmapWithFilterApplied();
        }

    }

    /**
     * Same exposure mapping as loadBitmapWhiteBalance1, but applied to previewBitmap.
     */
    public void loadtenmpwhite1() {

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


    public void loadRewardAd1() {

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getResources().getString(R.string.rewardad),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load clears mRewardedAd, so the check below skips attaching a
                        // callback.
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                    }
                });


        // RewardedAd.load returns before its callback runs, so this check sees the ad left by an
        // earlier load, not the one just requested. The callback is attached only to that earlier
        // ad; on a first call mRewardedAd is normally still null and no callback is set.
        if (mRewardedAd != null) {
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Toast.makeText(getApplicationContext(), "There is no Ad Try later ", Toast.LENGTH_SHORT).show();
                    // After a failed show, a new ad is requested.
                    loadRewardAd1();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // A shown ad cannot be reused. It is cleared and a new one is requested.
                    mRewardedAd = null;
                    loadRewardAd1();
                }
            });
        }

    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the service is unavailable.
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

    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Looks only at the top task. It returns true only when that task's top activity
            // belongs to another package.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure is reported as not in background, the same answer as the foreground
            // case.
            return false;
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // Back only toggles the controls panel. super.onBackPressed is never called, so Back never
        // closes this activity.
        if (controlsLayout.getVisibility() == View.VISIBLE) {
            controlsLayout.setVisibility(View.INVISIBLE);
        } else {
            controlsLayout.setVisibility(View.VISIBLE);
        }

    }

}
