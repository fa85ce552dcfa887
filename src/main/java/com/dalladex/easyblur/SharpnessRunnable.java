/*
 * Runs the activity's sharpness step by calling loadBitmapSharpness through the sharpness task's
 * effectAct.
 */
package com.dalladex.easyblur;

class SharpnessRunnable implements Runnable {
    public final EffectAct.AsyncTaskSharp sharpnessTask;

    public SharpnessRunnable(EffectAct.AsyncTaskSharp sharpnessTask) {
        this.sharpnessTask = sharpnessTask;
    }

    @Override
    public void run() {
        sharpnessTask.effectAct.loadBitmapSharpness();
    }
}
