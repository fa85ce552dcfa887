// Small working replacement for GPUImage (jp.co.cyberagent.android.gpuimage), which is not
// served here: base of the CPU stand-in filters. The base filter leaves the picture as it is;
// subclasses change the ARGB pixels in place. Also holds small colour helpers they share.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    public GPUImageFilter() {
    }

    /** Changes the ARGB pixels (row by row, width*height) in place. */
    protected void filterPixels(int[] pixels, int width, int height) {
    }

    static int clamp(float v) {
        if (v <= 0f) {
            return 0;
        }
        if (v >= 255f) {
            return 255;
        }
        return (int) (v + 0.5f);
    }

    /** Packs alpha from the original pixel with r, g, b given in 0..1 (clamped). */
    static int argb(int original, float r, float g, float b) {
        return (original & 0xff000000) | (clamp(r * 255f) << 16) | (clamp(g * 255f) << 8) | clamp(b * 255f);
    }

    static float red(int c) {
        return ((c >> 16) & 0xff) / 255f;
    }

    static float green(int c) {
        return ((c >> 8) & 0xff) / 255f;
    }

    static float blue(int c) {
        return (c & 0xff) / 255f;
    }
}
