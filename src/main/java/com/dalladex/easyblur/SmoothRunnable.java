package com.dalladex.easyblur;

/**
 * Holds the smooth task so run() can reach its activity.
 */
class SmoothRunnable implements Runnable {
    public final EffectAct.AsyncSmooth smoothTask;

    public SmoothRunnable(EffectAct.AsyncSmooth smoothTask) {
        this.smoothTask = smoothTask;
    }

    @Override
    public void run() {
        smoothTask.effectAct.loadBitmapSmooth();
    }
}
