// Small working replacement for the Flask colour picker (com.flask.colorpicker), which is not
// served here: builds an android.app.AlertDialog whose view is a ColorPickerView starting at the
// initial colour. The positive button hands the picker's current colour to its listener.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;
    private int initialColor = Color.WHITE;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        pickerView = new ColorPickerView(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    /**
     * This stores the wheel type on the picker but does not change the drawing: both types show
     * the same colour grid. The Flask library draws a flower or a circle wheel depending on the
     * type.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        pickerView.setWheelType(wheelType);
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        pickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        pickerView.addOnColorSelectedListener(listener);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    int color = pickerView.getSelectedColor();
                    listener.onClick(dialog, color, new Integer[]{color});
                }
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /** The picker view the dialog shows (also reachable through the dialog's view tree). */
    public ColorPickerView getColorPickerView() {
        return pickerView;
    }

    public AlertDialog build() {
        pickerView.setSelectedColor(initialColor);
        Context context = builder.getContext();
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        if (pickerView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) pickerView.getParent()).removeView(pickerView);
        }
        FrameLayout frame = new FrameLayout(context);
        frame.setPadding(pad, pad, pad, pad);
        frame.addView(pickerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        builder.setView(frame);
        return builder.create();
    }
}
