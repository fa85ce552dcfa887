// Small working replacement for the Flask colour picker (com.flask.colorpicker), which is not
// served here: a plain colour grid. Columns are hues (density of them) plus one grey column;
// rows go from pale (top) through full colour to dark (bottom). A strip at the bottom shows the
// selected colour. Touching a cell selects its colour and tells the listeners. The wheel type is
// kept but does not change the drawing.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final Paint paint = new Paint();
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int density = 10;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType != null ? wheelType : WHEEL_TYPE.FLOWER;
        invalidate();
    }

    public WHEEL_TYPE getWheelType() {
        return wheelType;
    }

    /** Number of hue columns and of shade rows (at least 2). */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public int getDensity() {
        return density;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** Sets the colour without telling the listeners. */
    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private int columns() {
        return density + 1;
    }

    private float previewHeight() {
        return Math.max(1f, getHeight() / 6f);
    }

    /** Colour of the cell at column col and row row. The last column is greys. */
    public int colorAt(int col, int row) {
        float t = (row + 0.5f) / density;
        if (col >= density) {
            int v = Math.round(255f * (1f - t));
            return Color.rgb(v, v, v);
        }
        float hue = 360f * col / density;
        float sat;
        float val;
        if (t < 0.5f) {
            sat = t * 2f;
            val = 1f;
        } else {
            sat = 1f;
            val = 1f - (t - 0.5f) * 1.8f;
        }
        return hsv(hue, sat, val);
    }

    private static int hsv(float h, float s, float v) {
        float c = v * s;
        float hp = (h % 360f) / 60f;
        float x = c * (1f - Math.abs(hp % 2f - 1f));
        float r = 0, g = 0, b = 0;
        switch ((int) hp) {
            case 0: r = c; g = x; break;
            case 1: r = x; g = c; break;
            case 2: g = c; b = x; break;
            case 3: g = x; b = c; break;
            case 4: r = x; b = c; break;
            default: r = c; b = x; break;
        }
        float m = v - c;
        return Color.rgb(Math.round((r + m) * 255f), Math.round((g + m) * 255f), Math.round((b + m) * 255f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = Math.round(280 * getResources().getDisplayMetrics().density);
        int w = resolveSize(wanted, widthMeasureSpec);
        int h = resolveSize(w * 3 / 4, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float gridH = getHeight() - previewHeight();
        float cw = w / columns();
        float ch = gridH / density;
        paint.setStyle(Paint.Style.FILL);
        for (int col = 0; col < columns(); col++) {
            for (int row = 0; row < density; row++) {
                paint.setColor(colorAt(col, row));
                canvas.drawRect(col * cw, row * ch, (col + 1) * cw, (row + 1) * ch, paint);
            }
        }
        paint.setColor(selectedColor);
        canvas.drawRect(0, gridH, w, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || super.onTouchEvent(event);
        }
        float gridH = getHeight() - previewHeight();
        if (getWidth() <= 0 || gridH <= 0 || event.getY() < 0 || event.getY() >= gridH) {
            return true;
        }
        int col = (int) (event.getX() / (getWidth() / (float) columns()));
        int row = (int) (event.getY() / (gridH / density));
        col = Math.max(0, Math.min(columns() - 1, col));
        row = Math.max(0, Math.min(density - 1, row));
        int color = colorAt(col, row);
        if (color != selectedColor) {
            selectedColor = color;
            invalidate();
            for (OnColorSelectedListener l : listeners) {
                l.onColorSelected(color);
            }
        }
        return true;
    }
}
