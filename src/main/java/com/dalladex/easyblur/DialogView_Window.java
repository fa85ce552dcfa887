/*
 * Builds its layout in code, a text field above an OK button, and edits one sticker at a time.
 * setUpdateText loads the sticker's text into the field, and OK writes the field back and closes
 * the dialog.
 */
package com.dalladex.easyblur;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The dialog that edits a text sticker's text: OK puts the typed text on the sticker.
 */
public class DialogView_Window extends Dialog {
    final EditText editText;
    StickerTextView updatedTextview;

    public DialogView_Window(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(context);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If setUpdateText was never called there is no sticker, so OK only closes the
                // dialog.
                if (updatedTextview != null) {
                    updatedTextview.setText(editText.getText().toString());
                }
                dismiss();
            }
        });
        layout.addView(editText);
        layout.addView(ok);
        setContentView(layout);
    }

    /** The sticker whose text the dialog edits; its text is put in the field. */
    public void setUpdateText(StickerTextView sticker) {
        this.updatedTextview = sticker;
        // Calling this again switches the dialog to another sticker and replaces any unsaved
        // typing.
        editText.setText(sticker.getText());
    }
}
