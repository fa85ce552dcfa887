// Small working replacement for GPUImage (jp.co.cyberagent.android.gpuimage), which is not
// served here: CPU white balance tint. tint is in hundredths (0 = no change, about -200..200
// in normal use): positive moves toward magenta (green down 10% and red/blue up 5% per 100),
// negative toward green. The colour temperature stays neutral (no setter is used).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float tint = 0f;

    public GPUImageWhiteBalanceFilter() {
    }

    public void setTint(float tint) {
        this.tint = tint;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // The library instead shifts the Q part of YIQ by the tint, so colours differ somewhat.
        float t = tint / 100f;
        float gScale = Math.max(0f, 1f - 0.1f * t);
        float rbScale = Math.max(0f, 1f + 0.05f * t);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = argb(c, red(c) * rbScale, green(c) * gScale, blue(c) * rbScale);
        }
    }
}
