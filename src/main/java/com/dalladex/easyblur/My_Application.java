package com.dalladex.easyblur;

import android.app.Application;

public class My_Application extends Application {

    /**
     * Process-wide static reference; null until assigned.
     */
    public static EffectAct img_effect = null;
}
