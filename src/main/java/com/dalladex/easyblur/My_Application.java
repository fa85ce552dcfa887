package com.dalladex.easyblur;

import android.app.Application;

public class My_Application extends Application {

    /**
     * Process-wide static reference; null until assigned.
     */
    public static TextEditor img_effect = null;

    /** The editing screen showing the stickers: a text sticker's edit button opens its text dialog. */
    public interface TextEditor {
        void showTextForEdit();
    }
}
