// Small working replacement for GPUImage (jp.co.cyberagent.android.gpuimage), which is not
// served here: CPU sharpen. A 3x3 unsharp kernel: centre 1 + 4*s, the four direct neighbours
// -s, where s is the sharpness (0 = no change, negative softens). Edges repeat the border.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness = 0f;

    public GPUImageSharpenFilter() {
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        if (sharpness == 0f) {
            return;
        }
        int[] src = pixels.clone();
        float s = sharpness;
        float centre = 1f + 4f * s;
        for (int y = 0; y < height; y++) {
            int up = Math.max(0, y - 1) * width;
            int down = Math.min(height - 1, y + 1) * width;
            int row = y * width;
            for (int x = 0; x < width; x++) {
                int left = Math.max(0, x - 1);
                int right = Math.min(width - 1, x + 1);
                int c = src[row + x];
                int n = src[up + x];
                int so = src[down + x];
                int w = src[row + left];
                int e = src[row + right];
                pixels[row + x] = argb(c,
                        centre * red(c) - s * (red(n) + red(so) + red(w) + red(e)),
                        centre * green(c) - s * (green(n) + green(so) + green(w) + green(e)),
                        centre * blue(c) - s * (blue(n) + blue(so) + blue(w) + blue(e)));
            }
        }
    }
}
