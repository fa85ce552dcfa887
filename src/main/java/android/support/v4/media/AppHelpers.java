/*
 * Forwards its ad request and button tint to AdRequestHelper and EditorHelpers, so both screens
 * get identical results, and joins the external storage root with a relative path.
 */
package android.support.v4.media;

import android.content.Context;
import android.os.Environment;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;

/**
 * Small helpers of the brush-blur screen (Deblur): its ad request, the tint of its tool buttons and
 * the path of its temporary folder on external storage.
 */
public class AppHelpers {

    public static AdRequest buildAdRequest() {
        return AdRequestHelper.createAdRequest();
    }

    /** Tints the button's icon with the colour resource, as the editor's EditorHelpers.tintButton does. */
    public static void tintButton(Context context, int colorRes, ImageButton button) {
        EditorHelpers.tintButton(context, colorRes, button);
    }

    /** Appends the external storage folder and then the relative path to builder, and returns it. */
    public static String buildPath(StringBuilder builder, String relativePath) {
        // No separator is inserted between root and relative path, so relativePath needs its own
        // leading slash, and any text already in builder stays in front.
        return builder.append(Environment.getExternalStorageDirectory()).append(relativePath).toString();
    }
}
