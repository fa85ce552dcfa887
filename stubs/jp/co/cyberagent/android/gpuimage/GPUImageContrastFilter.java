// Small working replacement for GPUImage (jp.co.cyberagent.android.gpuimage), which is not
// served here: CPU contrast. r, g, b are scaled around 0.5 by contrast (1 = no change).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    /**
     * Defaults to 1 (no change), whereas the library's no-argument constructor uses 1.2.
     */
    private float contrast = 1f;

    public GPUImageContrastFilter() {
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = argb(c,
                    (red(c) - 0.5f) * contrast + 0.5f,
                    (green(c) - 0.5f) * contrast + 0.5f,
                    (blue(c) - 0.5f) * contrast + 0.5f);
        }
    }
}
