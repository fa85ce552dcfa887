/*
 * Handles a dialog confirm click with an empty body, taking no action.
 */
package com.dalladex.easyblur;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
