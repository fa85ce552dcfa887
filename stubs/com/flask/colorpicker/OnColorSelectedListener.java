// Small working replacement for the Flask colour picker (com.flask.colorpicker), which is not
// served here: told each time the user touches a new colour in the ColorPickerView.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
