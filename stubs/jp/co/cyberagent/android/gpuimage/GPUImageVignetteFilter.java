// Small working replacement for GPUImage (jp.co.cyberagent.android.gpuimage), which is not
// served here: CPU vignette. With d the distance of a pixel from the centre (0.5, 0.5) in
// image-relative coordinates (0..1 on each axis), the pixel is darkened toward black by
// smoothstep(vignetteStart, vignetteEnd, d). Start is fixed at 0.3; end defaults to 0.75, and a
// larger end gives a weaker, wider vignette.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private static final float CENTER_X = 0.5f;
    private static final float CENTER_Y = 0.5f;
    private static final float START = 0.3f;

    private float vignetteEnd = 0.75f;

    public GPUImageVignetteFilter() {
    }

    public void setVignetteEnd(float vignetteEnd) {
        this.vignetteEnd = vignetteEnd;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        for (int y = 0; y < height; y++) {
            float dy = (y + 0.5f) / height - CENTER_Y;
            for (int x = 0; x < width; x++) {
                float dx = (x + 0.5f) / width - CENTER_X;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                float dark = smoothstep(START, vignetteEnd, d);
                float keep = 1f - dark;
                int i = y * width + x;
                int c = pixels[i];
                pixels[i] = argb(c, red(c) * keep, green(c) * keep, blue(c) * keep);
            }
        }
    }

    private static float smoothstep(float edge0, float edge1, float v) {
        if (edge1 <= edge0) {
            return v < edge0 ? 0f : 1f;
        }
        float t = (v - edge0) / (edge1 - edge0);
        t = Math.max(0f, Math.min(1f, t));
        return t * t * (3f - 2f * t);
    }
}
