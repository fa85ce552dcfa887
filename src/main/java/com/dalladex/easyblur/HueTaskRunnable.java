/*
 * Runs the activity's hue step by calling loadBitmapHue through the task's effectAct.
 */
package com.dalladex.easyblur;

class HueTaskRunnable implements Runnable {
    public final EffectAct.AsyncHue hueTask;

    public HueTaskRunnable(EffectAct.AsyncHue hueTask) {
        this.hueTask = hueTask;
    }

    @Override
    public void run() {
        hueTask.effectAct.loadBitmapHue();
    }
}
