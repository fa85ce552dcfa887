/*
 * Clears the shared MyApplicationClass.mIntersterialAd_showing flag; ChooseOptions posts it three
 * seconds after results.
 */
package com.dalladex.easyblur.blurpackage;

import com.dalladex.easyblur.MyApplicationClass;

class ResetAdFlagRunnable implements Runnable {
    public ResetAdFlagRunnable() {
    }

    public void run() {
        MyApplicationClass.mIntersterialAd_showing = false;
    }
}
