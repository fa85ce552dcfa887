/*
 * Receives a colour picker selection and ignores the chosen colour value.
 */
package com.dalladex.easyblur;

import com.flask.colorpicker.OnColorSelectedListener;

class ColorSelectListener implements OnColorSelectedListener {
    @Override
    public void onColorSelected(int selectedColor) {
    }
}
