/*
 * Accepts a dialog button click and does nothing with it.
 */
package com.dalladex.easyblur;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
