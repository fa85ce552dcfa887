// Small working replacement for NativeStackBlur (com.commit451.nativestackblur), which is not
// served here: a plain Java blur. Three passes of a separable box blur (close to a gaussian)
// whose box size follows the radius. Works on all four ARGB channels, border pixels repeated.
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

/**
 * Unlike the library's native stack blur, which it only approximates, this gives close but not
 * equal pixel values. Radius 10 gives a box of round(10 / 2.45 = 4.08) = 4, so each of the three
 * passes averages a 9-pixel window.
 */
public final class NativeStackBlur {

    private NativeStackBlur() {
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size, blurred by radius; the original is not
     * changed. radius <= 0 gives a plain copy.
     */
    public static Bitmap process(Bitmap original, int radius) {
        int w = original.getWidth();
        int h = original.getHeight();
        int[] pixels = new int[w * h];
        original.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            // three box passes of half-size b spread about as far as a stack blur of radius r
            int box = Math.max(1, Math.round(radius / 2.45f));
            int[] tmp = new int[pixels.length];
            for (int pass = 0; pass < 3; pass++) {
                boxPass(pixels, tmp, w, h, box, true);
                boxPass(tmp, pixels, w, h, box, false);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** One box blur of half-size r along rows (horizontal) or columns, from src into dst. */
    private static void boxPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int k = -r; k <= r; k++) {
                int c = src[base + clampIndex(k, len) * step];
                sa += c >>> 24;
                sr += (c >> 16) & 0xff;
                sg += (c >> 8) & 0xff;
                sb += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                int half = window / 2;
                dst[base + i * step] = (((sa + half) / window) << 24) | (((sr + half) / window) << 16)
                        | (((sg + half) / window) << 8) | ((sb + half) / window);
                int out = src[base + clampIndex(i - r, len) * step];
                int in = src[base + clampIndex(i + r + 1, len) * step];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clampIndex(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
