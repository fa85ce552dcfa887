// Small working replacement for the Flask colour picker (com.flask.colorpicker), which is not
// served here: the positive button's listener. selectedColor is the picker's current colour;
// allColors holds just that colour (this picker keeps one colour).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
