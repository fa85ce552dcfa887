/*
 * Holds stateless helpers for the editing screens: joining a name with a number, tinting a button
 * image or label from a colour resource, and adding a colour overlay to a photo filter. Each
 * colour resource is resolved through ContextCompat against the given context, so the context must
 * be able to reach the app's resources.
 */
package android.support.v4.media;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;

/**
 * Small helpers the editing screens share.
 */
public class EditorHelpers {

    /** The name followed by the number, e.g. numberedName("st_", 3) gives "st_3". */
    public static String numberedName(String name, int number) {
        return name + number;
    }

    /** Tints the button's image with the colour resource. */
    public static void tintButton(Context context, int colorRes, ImageButton button) {
        // setColorFilter with a single colour uses SRC_ATOP, so the icon's shape is kept and only
        // its colour changes.
        button.setColorFilter(ContextCompat.getColor(context, colorRes));
    }

    /** Sets the label's text colour from the colour resource. */
    public static void tintLabel(Context context, int colorRes, TextView label) {
        label.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /** Adds a colour overlay of the given depth and red, green and blue (0..1) to the filter. */
    public static void addColorOverlay(int depth, float red, float green, float blue, Filter filter) {
        filter.addSubFilter(new ColorOverlaySubfilter(depth, red, green, blue));
    }
}
