package com.dalladex.easyblur;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.media.a_2;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;

public class EffectAct extends AppCompatActivity {

    public RelativeLayout effectsDialogLayout;
    /**
     * This selects the case in AsyncExpo: 0 means no effect, 1 to 20 are effects, and 15 has no
     * case.
     */
    public int effectIndex=0;
    public SeekBar seekBar;
    /**
     * When true, AsyncExpo shows a plain copy of originalBitmap and skips the filters.
     */
    public boolean filterApplied=false;
    public Bitmap originalBitmap;
    public Bitmap filterSourceBitmap;
    public Bitmap filteredBitmap2;
    public ImageView imageView;
    public RelativeLayout colorLayout;
    public TextView stickersLabel;

    public class AsyncExpo extends AsyncTask<Void, Void, Void> {
        private AsyncExpo() { }

        @Override
        public final Void doInBackground(Void... strings) {

            // This runs before any branch copies originalBitmap, so the copies are taken from
            // whatever state it leaves behind. originalBitmap must not be null here, because every
            // path below calls copy() on it.
            loadBitmapWhiteBalance1();

            // Cleared first so a stale bitmap from an earlier run is never shown. An effectIndex
            // with no case, such as 15, a negative value or anything above 20, leaves this null,
            // and onPostExecute then passes null to setImageBitmap.
            filteredBitmap2 = null;

            if(!filterApplied) {

                // Each filter case copies originalBitmap with mutable set to true and runs the
                // filter on that copy, so originalBitmap stays unchanged for the next effect.
                switch (effectIndex) {
                    case 0:
                        // Index 0 means no effect: a plain copy of the original.
                        filteredBitmap2 = originalBitmap.copy(originalBitmap.getConfig(), true);
                        break;
                    case 1:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter1 = new Filter();
                        colorfulFilter1.addSubFilter(new SaturationSubfilter(2.3f));
                        filteredBitmap2 = colorfulFilter1.processFilter(filterSourceBitmap);

                        break;
                    case 2:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter2 = new Filter();
                        a_2.u(100, 0.7f, 0.0f, 1.0f, colorfulFilter2);
                        filteredBitmap2 = colorfulFilter2.processFilter(filterSourceBitmap);

                        break;
                    case 3:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter3 = new Filter();
                        a_2.u(100, 0.2f, 0.2f, 0.0f, colorfulFilter3);
                        filteredBitmap2 = colorfulFilter3.processFilter(filterSourceBitmap);

                        break;
                    case 4:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter4 = new Filter();
                        colorfulFilter4.addSubFilter(new ContrastSubfilter(1.2f));
                        filteredBitmap2 = colorfulFilter4.processFilter(filterSourceBitmap);

                        break;

                    case 5:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter5 = new Filter();
                        colorfulFilter5.addSubFilter(new BrightnessSubfilter(30));
                        filteredBitmap2 = colorfulFilter5.processFilter(filterSourceBitmap);

                        break;
                    case 6:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter6 = new Filter();
                        a_2.u(100, 0.0f, 0.4f, 1.0f, colorfulFilter6);
                        filteredBitmap2 = colorfulFilter6.processFilter(filterSourceBitmap);

                        break;

                    case 7:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter7 = new Filter();
                        a_2.u(100, 0.5f, 0.5f, 0.5f, colorfulFilter7);
                        filteredBitmap2 = colorfulFilter7.processFilter(filterSourceBitmap);

                        break;


                    case 8:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter8 = new Filter();
                        a_2.u(100, 0.1f, 1.0f, 0.8f, colorfulFilter8);
                        filteredBitmap2 = colorfulFilter8.processFilter(filterSourceBitmap);

                        break;


                    case 9:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter9 = new Filter();
                        a_2.u(100, 0.3f, 0.5f, 0.0f, colorfulFilter9);
                        filteredBitmap2 = colorfulFilter9.processFilter(filterSourceBitmap);

                        break;

                    case 10:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter10 = new Filter();
                        a_2.u(100, 0.8f, 0.0f, 0.5f, colorfulFilter10);
                        filteredBitmap2 = colorfulFilter10.processFilter(filterSourceBitmap);

                        break;

                    case 11:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter11 = new Filter();
                        a_2.u(100, 1.0f, 0.5f, 0.0f, colorfulFilter11);
                        filteredBitmap2 = colorfulFilter11.processFilter(filterSourceBitmap);

                        break;


                    case 12:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter12 = new Filter();
                        a_2.u(100, 0.0f, 0.0f, 1.0f, colorfulFilter12);
                        filteredBitmap2 = colorfulFilter12.processFilter(filterSourceBitmap);

                        break;

                    case 13:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter13 = new Filter();
                        // These are the same arguments as case 11, so indices 11 and 13 give the
                        // same result.
                        a_2.u(100, 1.0f, 0.5f, 0.0f, colorfulFilter13);
                        filteredBitmap2 = colorfulFilter13.processFilter(filterSourceBitmap);

                        break;


                    case 14:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter14 = new Filter();
                        a_2.u(100, 0.3f, 0.0f, 0.8f, colorfulFilter14);
                        filteredBitmap2 = colorfulFilter14.processFilter(filterSourceBitmap);

                        break;

                    case 16:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter16 = new Filter();

                        // The curve pins black (0,0) and white (255,255) and maps input 100 to
                        // 159. Midtones are lifted while the ends stay fixed. For example, 100
                        // becomes 159 and 255 stays 255.
                        Point[] rgbKnots = new Point[3];
                        rgbKnots[0] = new Point(0, 0);
                        rgbKnots[1] = new Point(100, 159);
                        rgbKnots[2] = new Point(255, 255);

                        // Only the shared RGB curve is given; the three per-channel curves are
                        // passed as null.
                        colorfulFilter16.addSubFilter(new ToneCurveSubfilter(rgbKnots, null, null, null));
                        filteredBitmap2 = colorfulFilter16.processFilter(filterSourceBitmap);

                        break;

                    case 17:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter17 = new Filter();
                        a_2.u(100, 0.8f, 0.0f, 0.0f, colorfulFilter17);
                        filteredBitmap2 = colorfulFilter17.processFilter(filterSourceBitmap);

                        break;

                    case 18:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter18 = new Filter();
                        a_2.u(100, 0.0f, 0.6f, 0.0f, colorfulFilter18);
                        filteredBitmap2 = colorfulFilter18.processFilter(filterSourceBitmap);

                        break;

                    case 19:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter19 = new Filter();

                        Point[] rgbKnots19 = new Point[3];
                        rgbKnots19[0] = new Point(0, 0);
                        // This is the same shape as case 16 with a stronger lift: input 100
                        // becomes 200 instead of 159.
                        rgbKnots19[1] = new Point(100, 200);
                        rgbKnots19[2] = new Point(255, 255);

                        colorfulFilter19.addSubFilter(new ToneCurveSubfilter(rgbKnots19, null, null, null));
                        filteredBitmap2 = colorfulFilter19.processFilter(filterSourceBitmap);

                        break;

                    case 20:

                        filterSourceBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

                        Filter colorfulFilter20 = new Filter();
                        // This is the same subfilter as case 1 with a higher factor, 4.3 instead
                        // of 2.3.
                        colorfulFilter20.addSubFilter(new SaturationSubfilter(4.3f));
                        filteredBitmap2 = colorfulFilter20.processFilter(filterSourceBitmap);

                        break;

                }

                // These two calls run only on the filter path, never when filterApplied is true.
                freeMemory();
                deleteCache(EffectAct.this);
            }
            else {
                // When filterApplied is true, effectIndex is ignored and the unfiltered original
                // is shown.
                filteredBitmap2 = originalBitmap.copy(originalBitmap.getConfig(), true);

            }
            return null;
        }



        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

            // This runs on the main thread, so views may be touched here. The image is set before
            // the effects layout is hidden.
            imageView.setImageBitmap(filteredBitmap2);
            freeMemory();

            effectsDialogLayout.setVisibility(View.INVISIBLE);

        }


    }

    public class AsyncTaskSharp extends AsyncTask<Void, Void, Void> {


        private AsyncTaskSharp() {}

        @Override
        public final Void doInBackground(Void... strings) {
            // The background thread may not touch views, so all the work here is handed to the
            // main thread. A progress of 0 leaves the seek bar's visibility as it was.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = seekBar.getProgress();

                    if (progress != 0) {

                        seekBar.setVisibility(View.VISIBLE);
                        seekBar.setProgress(progress);


                    }

                }
            });


            return null;
        }


        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The tasks run one after another: each onPostExecute starts the next one. The order
            // is Sat, Contr, Bright, Sharp, Hue, White, Expo, so AsyncExpo always renders last.
            // Reordering these calls changes which step finishes last.
            new AsyncHue().execute();
        }
    }

    public class AsyncHue extends AsyncTask<Void, Void, Void> {




        private AsyncHue() {}

        @Override
        public final Void doInBackground(Void... strings) {



            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = seekBar.getProgress();

                    if (progress != 0) {
                        seekBar.setVisibility(View.VISIBLE);

                        seekBar.setProgress(progress);



                    }

                }
            });


            return null;
        }



        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            new AsyncWhite().execute();
        }
    }

    public class AsyncWhite extends AsyncTask<Void, Void, Void> {




        private AsyncWhite() {}

        @Override
        public final Void doInBackground(Void... strings) {





            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = seekBar.getProgress();

                    if (progress != 0) {
                        seekBar.setVisibility(View.VISIBLE);

                        seekBar.setProgress(progress);



                    }

                }
            });


            return null;
        }



        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            new AsyncExpo().execute();
        }
    }

    public class AsyncTaskBright extends AsyncTask<Void, Void, Void> {

        private AsyncTaskBright() {}

        @Override
        public final Void doInBackground(Void... strings) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int progress = seekBar.getProgress();

                        if (progress != 0) {
                            seekBar.setVisibility(View.VISIBLE);

                            seekBar.setProgress(progress);




                        }

                    }
                });

                return null;
            }

            @Override
            public final void onPostExecute (Void result){
                super.onPostExecute(result);
                new AsyncTaskSharp().execute();
            }
        }


    public class AsyncTaskContr extends AsyncTask<Void, Void, Void> {

        private AsyncTaskContr() {}

        @Override
        public final Void doInBackground(Void... strings) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = seekBar.getProgress();

                    if (progress != 0) {
                        seekBar.setVisibility(View.VISIBLE);

                        seekBar.setProgress(progress);




                    }

                }
            });
            return null;
        }



        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            new AsyncTaskBright().execute();
        }
    }

    public class AsyncTaskSat extends AsyncTask<Void, Void, Void> {




        private AsyncTaskSat() {}

        @Override
        public final Void doInBackground(Void... strings) {


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = seekBar.getProgress();

                    if (progress != 0) {
                        seekBar.setVisibility(View.VISIBLE);

                        seekBar.setProgress(progress);


                    }

                }
            });
            return null;
        }



        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);



            new AsyncTaskContr().execute();


        }
    }


    public class AsyncTaskToon extends AsyncTask<Void, Void, Void> {

        private AsyncTaskToon() {}

        @Override
        public final Void doInBackground(Void... strings) {


            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    int progress =    seekBar.getProgress();


                    // Unlike the other steps, this one shows the seek bar even when progress is 0.
                    seekBar.setVisibility(View.VISIBLE);

                    seekBar.setProgress(progress);




                }
            });
            return null;
        }



        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

            // This chain is short: Toon goes straight to AsyncExpo and skips the other steps.
            new AsyncExpo().execute();


        }
    }

    public class AsyncVign extends AsyncTask<Void, Void, Void> {

        private String resp;

        private AsyncVign() {}

        @Override
        public final Void doInBackground(Void... strings) {


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressDialog progress = null;
                    stickersLabel.setVisibility(View.VISIBLE);

                    stickersLabel.setText("Loading...");

                    int progress1 = seekBar.getProgress();

                    // Both bounds are exclusive, so at 0 or 100 the seek bar is left alone and no
                    // dialog is shown.
                    if(progress1 < 100 && progress1 > 0){

                        seekBar.setVisibility(View.VISIBLE);

                        seekBar.setProgress(progress1);
                        progress = ProgressDialog.show(EffectAct.this, "",
                                "", true);
                        // Replacing the content view puts the custom layout in place of the
                        // default one, which is why the title and message passed to show() are
                        // empty.
                        progress.setContentView(R.layout.progress_dialog);

                    }

                }
            });


            return null;
        }
    }

    public class AsyncSharp extends AsyncTask<Void, Void, Void> {


        private String resp;

        private AsyncSharp() {}

        @Override
        public final Void doInBackground(Void... strings) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressDialog progress;
                    stickersLabel.setVisibility(View.VISIBLE);

                    stickersLabel.setText("Loading...");

                    // Unlike AsyncVign, this shows the dialog whatever the seek bar's progress.
                    progress = ProgressDialog.show(EffectAct.this, "",
                              "Please wait for a moment....", true);
                    progress.setContentView(R.layout.progress_dialog);

                    int progress1 = seekBar.getProgress();

                    if (progress1 != 0) {
                        seekBar.setVisibility(View.VISIBLE);

                        seekBar.setProgress(progress1);



                    }

                }
            });


            return null;
        }
    }

    /**
     * The output is 1 - e^(-t/0.1) * cos(2t). Here mAmplitude acts as the decay time and
     * mFrequency as the angular speed in radians per unit of input.
     */
    public class MyBounceInterpolator implements Interpolator {

        private double mAmplitude = 0.1;

        private double mFrequency = 2;

        @Override
        public float getInterpolation(float input) {

            // Worked values: t=0 gives 1 - 1*1 = 0. t=0.1 gives 1 - 0.368*0.980 ≈ 0.64. Past
            // t≈0.785, where cos(2t) turns negative, the result goes slightly above 1. At t=1 it
            // is about 1 + 4.5e-5*0.416 ≈ 1.00002, so the overshoot is tiny.
            return (float) (-1* Math.pow(Math.E , -input/mAmplitude) *
                    Math.cos(mFrequency * input) + 1);
        }

    }

    /**
     * The private constructor means only code inside EffectAct can create it.
     */
    public static class LeakyThread extends Thread {

        private LeakyThread() {}

        @Override
        public void run() {

            // The empty loop has no sleep, so the thread keeps a CPU busy until interrupt() is
            // called on it. Without that call it never ends.
            while (!isInterrupted()){

            }
        }
    }
}
