/*
 * Runs the activity's vignette step by calling loadBitmapVignatte through the vignette task's
 * effectAct.
 */
package com.dalladex.easyblur;

class VignetteRunnable implements Runnable {
    public final EffectAct.AsyncVign vignetteTask;

    public VignetteRunnable(EffectAct.AsyncVign vignetteTask) {
        this.vignetteTask = vignetteTask;
    }

    @Override
    public void run() {
        vignetteTask.effectAct.loadBitmapVignatte();
    }
}
