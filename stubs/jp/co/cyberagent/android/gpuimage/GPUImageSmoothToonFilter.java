// Small working replacement for GPUImage (jp.co.cyberagent.android.gpuimage), which is not
// served here: CPU cartoon look. A small gaussian blur (sigma = 2 * blurSize pixels), then
// colours cut to a few levels, and strong edges (Sobel on brightness) drawn black.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSmoothToonFilter extends GPUImageFilter {
    /**
     * The edge threshold (0.2) and the number of colour levels (10) are fixed in this stub.
     * GPUImage's smooth toon filter starts from these same values but lets callers change them
     * through setThreshold and setQuantizationLevels.
     */
    private static final float EDGE_THRESHOLD = 0.2f;
    private static final float LEVELS = 10f;

    private float blurSize = 0.5f;

    public GPUImageSmoothToonFilter() {
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        int n = width * height;
        float[][] ch = new float[3][n];
        for (int i = 0; i < n; i++) {
            ch[0][i] = red(pixels[i]);
            ch[1][i] = green(pixels[i]);
            ch[2][i] = blue(pixels[i]);
        }
        float sigma = 2f * Math.abs(blurSize);
        if (sigma > 0.05f) {
            float[] kernel = gaussian(sigma);
            for (float[] c : ch) {
                blur(c, width, height, kernel);
            }
        }
        float[] lum = new float[n];
        for (int i = 0; i < n; i++) {
            lum[i] = 0.299f * ch[0][i] + 0.587f * ch[1][i] + 0.114f * ch[2][i];
        }
        for (int y = 0; y < height; y++) {
            int ym = Math.max(0, y - 1) * width;
            int yp = Math.min(height - 1, y + 1) * width;
            int yc = y * width;
            for (int x = 0; x < width; x++) {
                int xm = Math.max(0, x - 1);
                int xp = Math.min(width - 1, x + 1);
                float gx = (lum[ym + xp] + 2 * lum[yc + xp] + lum[yp + xp])
                        - (lum[ym + xm] + 2 * lum[yc + xm] + lum[yp + xm]);
                float gy = (lum[yp + xm] + 2 * lum[yp + x] + lum[yp + xp])
                        - (lum[ym + xm] + 2 * lum[ym + x] + lum[ym + xp]);
                int i = yc + x;
                if (Math.sqrt(gx * gx + gy * gy) > EDGE_THRESHOLD) {
                    pixels[i] = argb(pixels[i], 0f, 0f, 0f);
                } else {
                    pixels[i] = argb(pixels[i], quantize(ch[0][i]), quantize(ch[1][i]), quantize(ch[2][i]));
                }
            }
        }
    }

    private static float quantize(float v) {
        return Math.round(v * LEVELS) / LEVELS;
    }

    private static float[] gaussian(float sigma) {
        int r = (int) Math.ceil(3 * sigma);
        float[] k = new float[2 * r + 1];
        float sum = 0f;
        for (int i = -r; i <= r; i++) {
            k[i + r] = (float) Math.exp(-(i * i) / (2.0 * sigma * sigma));
            sum += k[i + r];
        }
        for (int i = 0; i < k.length; i++) {
            k[i] /= sum;
        }
        return k;
    }

    /** Separable blur of one channel, border pixels repeated. */
    private static void blur(float[] c, int w, int h, float[] k) {
        int r = k.length / 2;
        float[] tmp = new float[c.length];
        for (int y = 0; y < h; y++) {
            int row = y * w;
            for (int x = 0; x < w; x++) {
                float s = 0f;
                for (int j = -r; j <= r; j++) {
                    int xx = Math.min(w - 1, Math.max(0, x + j));
                    s += k[j + r] * c[row + xx];
                }
                tmp[row + x] = s;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float s = 0f;
                for (int j = -r; j <= r; j++) {
                    int yy = Math.min(h - 1, Math.max(0, y + j));
                    s += k[j + r] * tmp[yy * w + x];
                }
                c[y * w + x] = s;
            }
        }
    }
}
