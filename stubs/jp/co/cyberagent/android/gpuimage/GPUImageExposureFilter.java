// Small working replacement for GPUImage (jp.co.cyberagent.android.gpuimage), which is not
// served here: CPU exposure. r, g, b are multiplied by 2^exposure (0 = no change).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExposureFilter extends GPUImageFilter {
    private float exposure = 0f;

    public GPUImageExposureFilter() {
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        float f = (float) Math.pow(2.0, exposure);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = argb(c, red(c) * f, green(c) * f, blue(c) * f);
        }
    }
}
