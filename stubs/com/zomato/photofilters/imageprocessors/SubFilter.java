// Small working replacement for the Zomato photofilters library, which is not served here:
// one step of a Filter. It changes the pixels of the given bitmap and returns the result.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * Unlike the library's SubFilter, this declares no getTag or setTag.
 */
public interface SubFilter {
    /** Works on a mutable bitmap in place and returns it. */
    Bitmap process(Bitmap inputImage);
}
