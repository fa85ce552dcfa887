/*
 * Wraps a lazily built TextView as the sticker's main view and passes each styling call straight
 * to it. It also keeps copies of the font, boldness, shadow, size and alignment code so the
 * editing screen can read them back. The TextView itself is the only source for the text and the
 * underline state.
 */
package com.dalladex.easyblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * The text sticker: a TextView inside the StickerView frame, with the text, font, colour,
 * shadow, size, alignment and underline that the editing screen changes.
 */
public class StickerTextView extends StickerView {
    // No initialiser: getMainView runs from the StickerView constructor, before field initialisers.
    private TextView tv_main;
    /**
     * These copies exist only for the getters; they stay null, false or 0 until the matching
     * setter runs, whatever the TextView itself currently shows.
     */
    private Typeface fontFace;
    private boolean bold;
    private int shadowColor;
    private int shadowWidth;
    private float textSize;
    private int allignment;

    public StickerTextView(Context context) {
        super(context);
    }

    @Override
    public View getMainView() {
        // Created on the first call and reused after that, so every later call returns the same
        // view the frame holds.
        if (tv_main == null) {
            tv_main = new TextView(getContext());
            tv_main.setGravity(Gravity.CENTER);
        }
        return tv_main;
    }

    @Override
    public StickerTextView getCurrentTextView() {
        return this;
    }

    public void setText(String text) {
        tv_main.setText(text);
    }

    public String getText() {
        return tv_main.getText().toString();
    }

    /** The font with Typeface.BOLD or Typeface.NORMAL. */
    public void setFontFace(Typeface typeface, int style) {
        fontFace = typeface;
        // Only Typeface.BOLD counts as bold; BOLD_ITALIC, for instance, leaves the flag false.
        bold = style == Typeface.BOLD;
        tv_main.setTypeface(typeface, style);
    }

    public Typeface getFontType() {
        return fontFace;
    }

    public Typeface getTypefaceFonts() {
        return fontFace;
    }

    /** True while the text is bold. */
    public boolean getFonttype() {
        return bold;
    }

    public void setTextColor(int color) {
        tv_main.setTextColor(color);
    }

    /** The shadow in the colour, reaching as many pixels as the amount (0 for none). */
    public void setShadowColor(int color, int amount) {
        shadowColor = color;
        shadowWidth = amount;
        // The radius equals the amount and the shadow is offset by half of it in both directions:
        // amount 10 gives radius 10 and offset 5, 5, while amount 0 removes the shadow.
        tv_main.setShadowLayer(amount, amount / 2f, amount / 2f, color);
    }

    /** The shadow in the colour, blurred by the width and moved by dx, dy. */
    public void Shadow(int width, float dx, float dy, int color) {
        shadowColor = color;
        shadowWidth = width;
        tv_main.setShadowLayer(width, dx, dy, color);
    }

    /** Fills the letters with the pattern, repeated. */
    public void Shade(Bitmap pattern) {
        // REPEAT on both axes tiles the pattern across the letters; the shader overrides the text
        // colour until RemoveShade clears it.
        tv_main.getPaint().setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        tv_main.invalidate();
    }

    /** Back to the plain text colour. */
    public void RemoveShade() {
        tv_main.getPaint().setShader(null);
        tv_main.invalidate();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getShadowWidth() {
        return shadowWidth;
    }

    /** The size in sp. */
    public void setTextSize(float size) {
        textSize = size;
        tv_main.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public float getTextSize() {
        return textSize;
    }

    /** Gravity.LEFT, CENTER or RIGHT. */
    public void setText_Allignment(int gravity) {
        // Vertical centring is always kept, and only the horizontal part comes from the argument.
        // The stored alignment code is separate and is not updated here.
        tv_main.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    /** The screen's alignment code: 1 right, 2 centre, 3 left, 0 none chosen. */
    public void setAllignmentIntValue(int value) {
        allignment = value;
    }

    public int getAllignmentIntValue() {
        return allignment;
    }

    public void setUnderline(ImageButton underlineButton) {
        // OR keeps the other paint flags intact; removeUnderline clears just this bit with AND
        // NOT.
        tv_main.setPaintFlags(tv_main.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public void setUnderline() {
        setUnderline(null);
    }

    public void removeUnderline() {
        tv_main.setPaintFlags(tv_main.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
    }

    /** 0 while the text is underlined, 1 otherwise. */
    public int getUnderlineFind() {
        // The sense is inverted (0 means underlined), and the value is read live from the paint
        // flags rather than stored.
        return (tv_main.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0 ? 0 : 1;
    }
}
