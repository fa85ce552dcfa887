// Small working replacement for GPUImage (jp.co.cyberagent.android.gpuimage), which is not
// served here: CPU hue turn. The colour is turned by hue degrees around the grey axis (in YIQ
// space), keeping brightness; 0 or 360 = no change.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {
    private float hue = 0f;

    public GPUImageHueFilter() {
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        double a = Math.toRadians(hue);
        float cos = (float) Math.cos(a);
        float sin = (float) Math.sin(a);
        for (int k = 0; k < pixels.length; k++) {
            int c = pixels[k];
            float r = red(c);
            float g = green(c);
            float b = blue(c);
            float y = 0.299f * r + 0.587f * g + 0.114f * b;
            float i = 0.596f * r - 0.274f * g - 0.322f * b;
            float q = 0.211f * r - 0.523f * g + 0.312f * b;
            float i2 = i * cos - q * sin;
            float q2 = i * sin + q * cos;
            pixels[k] = argb(c,
                    y + 0.956f * i2 + 0.621f * q2,
                    y - 0.272f * i2 - 0.647f * q2,
                    y - 1.106f * i2 + 1.703f * q2);
        }
    }
}
