/*
 * Replaces the activity's filteredBitmap, reached through the brightness task's effectAct, with
 * the result of changeBitmapContrastBrightness. The contrast argument is fixed at 1, so only the
 * brightness seek bar changes the call.
 */
package com.dalladex.easyblur;

class BrightnessRunnable implements Runnable {
    public final EffectAct.AsyncTaskBright brightTask;

    public BrightnessRunnable(EffectAct.AsyncTaskBright brightTask) {
        this.brightTask = brightTask;
    }

    /**
     * Halves progress into a brightness offset (100 gives 50) and replaces filteredBitmap.
     */
    @Override
    public void run() {
        brightTask.effectAct.filteredBitmap = brightTask.effectAct.changeBitmapContrastBrightness(brightTask.effectAct.filteredBitmap, 1, brightTask.effectAct.brightnessSeekBar.getProgress() / 2.0f);
    }
}
