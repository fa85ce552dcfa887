/*
 * Runs the activity's white balance step by calling loadBitmapWhiteBalance through the white
 * balance task's effectAct.
 */
package com.dalladex.easyblur;

class WhiteBalanceRunnable implements Runnable {
    public final EffectAct.AsyncWhite whiteBalanceTask;

    public WhiteBalanceRunnable(EffectAct.AsyncWhite whiteBalanceTask) {
        this.whiteBalanceTask = whiteBalanceTask;
    }

    @Override
    public void run() {
        whiteBalanceTask.effectAct.loadBitmapWhiteBalance();
    }
}
