// Small working replacement for GPUImage (jp.co.cyberagent.android.gpuimage), which is not
// served here: CPU brightness. brightness (-1..1, 0 = no change) is added to r, g, b.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness = 0f;

    public GPUImageBrightnessFilter() {
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = argb(c, red(c) + brightness, green(c) + brightness, blue(c) + brightness);
        }
    }
}
