/*
 * Declines every touch by returning false, leaving the event to the view's own handling.
 */
package com.dalladex.easyblur;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    public NoOpTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
