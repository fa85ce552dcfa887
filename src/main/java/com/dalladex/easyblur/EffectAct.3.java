package com.dalladex.easyblur;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user pick a font for the shared sticker text and marks the button they tapped; the text
 * keeps the current bold or normal style.
 */
public class EffectAct extends AppCompatActivity {

    /**
     * Static, so every EffectAct instance shares one sticker view. It must be assigned before
     * applyFonts receives a listed id, or the setFontFace call throws NullPointerException.
     */
    public static StickerTextView stickerTextView;
    /**
     * The button currently marked as selected. It is null until the first listed id arrives, and
     * holds at most one button at a time.
     */
    public Button fontPreviewButton;

    /**
     * The typeface most recently loaded by applyFonts. It is null until the first listed id
     * arrives and is replaced, not reused, on every tap.
     */
    public Typeface currentFont;

    /**
     * Only Typeface.BOLD changes anything in applyFonts. Every other value, including ITALIC and
     * BOLD_ITALIC, renders as NORMAL.
     */
    public int fontStyle = Typeface.NORMAL;

    /**
     * Loads the asset font tied to the tapped view's id, applies it to stickerTextView, and moves
     * the selection mark to that view. Any id not listed here does nothing: no font change and the
     * mark stays put. There is no case for btn11, btn16 or btn20, so those ids behave the same
     * way. Each tap reads the font file from assets again; nothing is cached.
     */
    public void applyFonts(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                // Asset lookup matches the path exactly, so the "fonts/" prefix, the letter case
                // and the extension must match the packaged file. createFromAsset throws
                // RuntimeException when the file is absent. The exception stops the method before
                // the mark moves.
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "ALGER.TTF");
                // Only this case writes fontStyle to standard output; nothing reads it back.
                System.out.println("RTERYYHTJ" + fontStyle);
                // fontStyle is read at tap time. Changing it later leaves the current text
                // unchanged until the next tap.
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                // The null check covers the first selection, when no button is marked yet.
                if (fontPreviewButton != null) {
                    // Resource 0 removes the background entirely. The old button ends up with no
                    // background, not whatever background it had before it was marked.
                    fontPreviewButton.setBackgroundResource(0);
                }
                // The old mark is cleared before the field is reassigned. Reversing the two steps
                // would clear the newly tapped button instead. When the same button is tapped
                // twice, it is cleared and then marked again, so it stays marked. The cast runs
                // after setFontFace: a view that is not a Button gets the font applied and then
                // throws ClassCastException, leaving the old mark cleared and the field unchanged.
                fontPreviewButton = (Button) v;
                // Setting the mark last means it always ends on the button whose font is applied.
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            // Same steps as btn1; only the asset name differs. The same holds for every case
            // below.
            case R.id.btn2:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "arialbd.ttf");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn3:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "arizonia_regular_0.ttf");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn4:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "BACK_TO_BLACK_DEMO_REGULAR.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn5:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "BELL.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
            case R.id.btn6:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "BELLB.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn7:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "BELLI.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn8:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "bernhc.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn9:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "broadw.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn10:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "brushsci.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn12:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "castelar.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn13:
                // An .otf file loads through the same call as the .ttf files.
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "dancingScript-Regular.otf");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn14:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "forte.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
            case R.id.btn15:
                // This asset name contains spaces and an ampersand; the file name in assets must
                // match it character for character.
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "Hugs & Kisses xoxo Demo.ttf");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
            case R.id.btn17:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "magnet.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn18:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "misteral.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn19:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "rage.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
            case R.id.btn21:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "SCRIPTBL.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn22:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "showg.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn23:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "Sofia-Regular.otf");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn24:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "ufonts.com_matura-mt-script-capitals.ttf");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn25:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "VINERITC.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn26:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "VIVALDII.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn27:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "VLADIMIR.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
            case R.id.btn28:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "harangton.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn29:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "GIGI.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn30:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "Mathlete-Bulky.otf");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
            case R.id.btn31:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "MTCORSVA.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn32:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "NIAGENG.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;
            case R.id.btn33:
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "BOD_BLAR.TTF");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);

                break;
            case R.id.btn34:

                // Lower-case name with a lower-case extension; the lookup will not find a file
                // whose case differs.
                currentFont = Typeface.createFromAsset(getAssets(), "fonts/" + "mtscriptcapitals.ttf");
                if (fontStyle == Typeface.BOLD) {
                    stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                } else {
                    stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                }
                if (fontPreviewButton != null) {
                    fontPreviewButton.setBackgroundResource(0);
                }
                fontPreviewButton = (Button) v;
                fontPreviewButton.setBackgroundResource(R.drawable.transparent_bg);
                break;


        }
    }
}
