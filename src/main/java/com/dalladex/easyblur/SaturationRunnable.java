/*
 * Replaces the activity's filteredBitmap with the result of the static applySaturation, which is
 * given the activity, the current bitmap and a factor taken from the seek bar.
 */
package com.dalladex.easyblur;

class SaturationRunnable implements Runnable {
    public final EffectAct.AsyncTaskSat saturationTask;

    public SaturationRunnable(EffectAct.AsyncTaskSat saturationTask) {
        this.saturationTask = saturationTask;
    }

    @Override
    public void run() {
        // Progress 256 gives a factor of 1.0f, and 128 gives 0.5f.
        saturationTask.effectAct.filteredBitmap = EffectAct.applySaturation(saturationTask.effectAct, saturationTask.effectAct.filteredBitmap, saturationTask.effectAct.saturationSeekBar.getProgress() / 256f);
    }
}
