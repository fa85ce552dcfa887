/*
 * Receives a second colour picker selection and ignores the chosen colour.
 */
package com.dalladex.easyblur;

import com.flask.colorpicker.OnColorSelectedListener;

class SecondColorSelectListener implements OnColorSelectedListener {
    @Override
    public void onColorSelected(int selectedColor) {
    }
}
