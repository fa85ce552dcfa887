package com.dalladex.easyblur;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import at.markushi.ui.CircleButton;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

/**
 * Activity that holds the click handlers for styling the sticker text: shadow colour, text colour,
 * bold, alignment and underline. Each handler picks its action by the clicked view's id, and ids
 * it does not list do nothing.
 */
public class EffectAct extends AppCompatActivity {

    public ImageButton boldButton, underlineButton;
    public boolean bold = false;
    /**
     * The currently highlighted swatch in each palette. Shadow and text colour keep separate
     * highlights, so picking in one palette never clears the other.
     */
    public CircleButton lastShadowChoice, lastFontChoice;
    /**
     * fontStyle mirrors the bold toggle as Typeface.BOLD or Typeface.NORMAL. shadowAlpha is passed
     * with every shadow colour, so changing the colour keeps the current alpha.
     */
    public int fontStyle = Typeface.NORMAL, shadowAlpha = 0;
    public Typeface currentFont;
    /**
     * Static, so handlers act on whichever sticker was last stored here. Every handler returns at
     * once while it is null, so a tap before a sticker exists changes nothing.
     */
    public static StickerTextView stickerTextView;
    public Bitmap bitmap;

    public boolean underlineEnabled = false;
    public Dialog dialog;
    /**
     * Colour the picker dialogs open at. It starts as white and is not updated by a pick in this
     * file.
     */
    private int currentBackgroundColor = Color.WHITE;


    /**
     * Sets the sticker's shadow colour from the tapped swatch and moves the highlight to it. Every
     * swatch case and the picker case cast the view to CircleButton, so each view wired to this
     * handler must be one, or a ClassCastException follows.
     */
    public void applyShadowColor(final View view) {

        if (EffectAct.stickerTextView == null) return;
        switch (view.getId()) {

            // Each swatch case follows the same order: apply the colour, clear the old highlight,
            // then highlight this view. Tapping the highlighted swatch again clears it and then
            // restores it, so it stays highlighted.
            case R.id.shadow_color1:
                EffectAct.stickerTextView.setShadowColor(Color.WHITE, shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                // Reassign only after the old button is cleared; reversing the two steps would
                // clear the new highlight instead.
                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color2:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#045392"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color3:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#07AEC4"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color4:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#000000"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color6:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#043B66"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color7:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#424242"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;

            case R.id.shadow_color5:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#CEB903"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color8:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#9E9E9E"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color9:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#E91E63"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color10:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#d50000"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;

            case R.id.shadow_color13:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#BA68C8"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color14:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#FF5722"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color11:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#18FFFF"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color12:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#1E32F7"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.shadow_color15:
                EffectAct.stickerTextView.setShadowColor(Color.parseColor("#055008"), shadowAlpha);
                if (lastShadowChoice != null) {
                    lastShadowChoice.setBackgroundResource(0);
                }

                lastShadowChoice = (CircleButton) view;
                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            // The picker button joins the swatch group. After OK it gets the highlight like any
            // swatch.
            case com.dalladex.easyblur.R.id.colorpicker_shadow:

                ColorPickerDialogBuilder
                        .with(EffectAct.this)
                        .setTitle("Choose color")
                        .initialColor(currentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            // Colour changes while dragging are ignored; only the OK button
                            // applies a colour.
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            // The colour, the alpha and the highlight change only here, so closing
                            // the dialog any other way leaves the sticker and the highlight as
                            // they were.
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                                EffectAct.stickerTextView.setShadowColor(selectedColor, shadowAlpha);
                                if (lastShadowChoice != null) {
                                    lastShadowChoice.setBackgroundResource(0);
                                }

                                // view is the picker button captured from the outer call, so it
                                // too must be a CircleButton.
                                lastShadowChoice = (CircleButton) view;
                                lastShadowChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            // Cancel does nothing, keeping the previous shadow colour and
                            // highlight.
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
                break;

            default:
                break;
        }


    }

    /**
     * Handles the bold toggle, the three alignment buttons and underline for the current sticker.
     */
    public void apply_format(View view) {
        if (EffectAct.stickerTextView == null) return;
        switch (view.getId()) {
            case R.id.bold:

                // bold, fontStyle and the button colour must change together, or the button would
                // show a state that differs from the text. The current font is reapplied with the
                // new style rather than replaced.
                if (!bold) {
                    EffectAct.stickerTextView.setFontFace(currentFont, Typeface.BOLD);
                    fontStyle = Typeface.BOLD;
                    boldButton.setBackgroundColor(ContextCompat.getColor(this, R.color.sel_color));
                    bold = true;
                    System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& CASE 1");
                } else {
                    // Turning bold off goes back to Typeface.NORMAL, not to whatever style the
                    // font had before.
                    bold = false;
                    EffectAct.stickerTextView.setFontFace(currentFont, Typeface.NORMAL);
                    fontStyle = Typeface.NORMAL;
                    boldButton.setBackgroundColor(ContextCompat.getColor(this, R.color.unsel_col));
                    System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& CASE 2");
                }
                break;

            case R.id.leftAlign:
                EffectAct.stickerTextView.setText_Allignment(Gravity.LEFT);
                break;

            case R.id.center_align:
                EffectAct.stickerTextView.setText_Allignment(Gravity.CENTER);
                break;

            case R.id.right_align:
                EffectAct.stickerTextView.setText_Allignment(Gravity.RIGHT);
                break;

            case R.id.underline:
                // setUnderline runs only while underlineEnabled is false, and this method reads
                // the flag without changing it.
                if (!underlineEnabled) {
                    EffectAct.stickerTextView.setUnderline(underlineButton);
                }
                break;

            default:
                break;

        }
    }

    /**
     * Sets the sticker's text colour from the tapped swatch and moves the text-colour highlight to
     * it. As with shadows, every view wired here must be a CircleButton, and the same
     * clear-then-highlight order applies.
     */
    public void applycolor(final View view) {
        if (EffectAct.stickerTextView == null) return;
        switch (view.getId()) {

            // Colours come either from Color.parseColor with "#RRGGBB", which yields full opacity,
            // or from Color.argb with alpha 255. Both forms give opaque text.
            case R.id.color1_indian_red:
                EffectAct.stickerTextView.setTextColor(Color.parseColor("#000000"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color6:
                stickerTextView.setTextColor(Color.argb(255, 255, 0, 255));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color8:
                // Color.argb packs the channels into one int: alpha 255, red 113, green 113 and
                // blue 198 give 0xFF7171C6.
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 113, 113, 198));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color10:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 198, 113, 113));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color12:
                stickerTextView.setTextColor(Color.parseColor("#2e9f83"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;

            case R.id.color3:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 255, 0, 0));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color5:
                EffectAct.stickerTextView.setTextColor(Color.parseColor("#1A37DF"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color7:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 142, 56, 142));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color9:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 142, 142, 56));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color11:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 255, 165, 0));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;

            case R.id.color20:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 176, 23, 31));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color2:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 255, 255, 0));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color4:
                EffectAct.stickerTextView.setTextColor(Color.argb(255, 0, 255, 255));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color15:
                EffectAct.stickerTextView.setTextColor(Color.parseColor("#006699"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color17:
                EffectAct.stickerTextView.setTextColor(Color.parseColor("#f58996"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color14:
                EffectAct.stickerTextView.setTextColor(Color.parseColor("#ffcc66"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color19:
                EffectAct.stickerTextView.setTextColor(Color.parseColor("#FFFFFF"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color13:
                EffectAct.stickerTextView.setTextColor(Color.parseColor("#666633"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            case R.id.color18:
                EffectAct.stickerTextView.setTextColor(Color.parseColor("#900c3e"));
                if (lastFontChoice != null) {
                    lastFontChoice.setBackgroundResource(0);
                }

                lastFontChoice = (CircleButton) view;
                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                break;
            // The picker opens at currentBackgroundColor, not at the text's present colour.
            case R.id.colorpick_colortext:

                ColorPickerDialogBuilder
                        .with(EffectAct.this)
                        .setTitle("Choose color")
                        .initialColor(currentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                                // Applied only on OK; the empty selection listener and cancel
                                // leave the text colour and highlight unchanged.
                                EffectAct.stickerTextView.setTextColor(selectedColor);
                                if (lastFontChoice != null) {
                                    lastFontChoice.setBackgroundResource(0);
                                }

                                lastFontChoice = (CircleButton) view;
                                lastFontChoice.setBackgroundResource(R.drawable.shape_effect_btn);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
                break;
            default:
                break;
        }


    }

}
