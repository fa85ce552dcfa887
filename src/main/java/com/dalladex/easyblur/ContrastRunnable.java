/*
 * Replaces the activity's filteredBitmap with a contrast-adjusted result, reading the contrast
 * seek bar and fixing the brightness argument at 1.
 */
package com.dalladex.easyblur;

class ContrastRunnable implements Runnable {
    public final EffectAct.AsyncTaskContr contrastTask;

    public ContrastRunnable(EffectAct.AsyncTaskContr contrastTask) {
        this.contrastTask = contrastTask;
    }

    @Override
    public void run() {
        // maps the seek bar progress to a contrast percentage starting at 75
        int p = contrastTask.effectAct.contrastSeekBar.getProgress() / 2 + 75;
        // For example, progress 50 gives 50/2+75 = 100, a factor of 1.0f. Integer division drops
        // halves, so progress 51 gives the same factor.
        contrastTask.effectAct.filteredBitmap = contrastTask.effectAct.changeBitmapContrastBrightness(contrastTask.effectAct.filteredBitmap, p / 100.0f, 1);
    }
}
