package com.dalladex.easyblur;

/**
 * Holds the sharp task so run() can reach its activity.
 */
class SmoothRunnable implements Runnable {
    public final EffectAct.AsyncSharp sharpTask;

    public SmoothRunnable(EffectAct.AsyncSharp sharpTask) {
        this.sharpTask = sharpTask;
    }

    @Override
    public void run() {
        sharpTask.effectAct.loadBitmapSmooth();
    }
}
