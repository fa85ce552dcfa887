// Small working replacement for the Zomato photofilters library, which is not served here:
// a list of sub filters run one after the other over a bitmap.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public Filter() {
    }

    public void addSubFilter(SubFilter subFilter) {
        if (subFilter != null) {
            subFilters.add(subFilter);
        }
    }

    /**
     * Runs every sub filter in the order added. A mutable bitmap is changed in place and
     * returned; an immutable one is first copied to a mutable ARGB_8888 bitmap. Null gives null.
     */
    public Bitmap processFilter(Bitmap inputImage) {
        if (inputImage == null) {
            return null;
        }
        Bitmap out = inputImage;
        if (!out.isMutable()) {
            out = out.copy(Bitmap.Config.ARGB_8888, true);
        }
        for (SubFilter subFilter : subFilters) {
            out = subFilter.process(out);
        }
        return out;
    }
}
