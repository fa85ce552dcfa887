// Small working replacement for GPUImage (jp.co.cyberagent.android.gpuimage), which is not
// served here and whose GPU renderer no machine here can run: a plain CPU stand-in. It holds an
// image and a filter and hands back a new ARGB_8888 bitmap with the filter applied.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private final Context context;
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    /**
     * The context is only stored here, while the library's constructor also checks for OpenGL ES
     * 2.0 support and throws IllegalStateException when it is missing.
     */
    public GPUImage(Context context) {
        this.context = context;
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter != null ? filter : new GPUImageFilter();
    }

    /** The image set with setImage after the filter, as a new bitmap; null when no image is set. */
    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(image);
    }

    /** The given bitmap after the filter, as a new bitmap; the input is left as it is. */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        filter.filterPixels(pixels, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
