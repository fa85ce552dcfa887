/*
 * Calls the activity's loadBitmapSmooth through the toon task's effectAct, the same method
 * SmoothRunnable calls.
 */
package com.dalladex.easyblur;

class ToonRunnable implements Runnable {
    public final EffectAct.AsyncTaskToon toonTask;

    public ToonRunnable(EffectAct.AsyncTaskToon toonTask) {
        this.toonTask = toonTask;
    }

    @Override
    public void run() {
        toonTask.effectAct.loadBitmapSmooth();
    }
}
