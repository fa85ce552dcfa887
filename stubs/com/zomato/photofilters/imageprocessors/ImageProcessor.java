// Small working replacement for the Zomato photofilters library, which is not served here:
// the one class holding the native pixel functions (built from
// stubs/native/NativeImageProcessor/*.c into libNativeImageProcessor). The natives work on
// ARGB int arrays (alpha kept); the Bitmap helpers copy pixels out, call the native, copy back.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public final class ImageProcessor {

    static {
        // The app loads this library itself before using filters; loading it again from the same
        // class loader is harmless. If it fails here the native call reports it on first use.
        try {
            System.loadLibrary("NativeImageProcessor");
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    private ImageProcessor() {
    }

    /** level 1 keeps colours, 0 gives grey, above 1 makes colours stronger. */
    public static native void nativeSaturation(int[] pixels, int width, int height, float level);

    /** Adds value (-255..255) to each of r, g, b. */
    public static native void nativeBrightness(int[] pixels, int width, int height, int value);

    /** Scales each of r, g, b around the middle level 128 by level (1 keeps the image). */
    public static native void nativeContrast(int[] pixels, int width, int height, float level);

    /**
     * Blends each pixel toward the colour (red, green, blue each 0..1) by depth/255
     * (depth 0 keeps the image, 255 gives the plain colour).
     */
    public static native void nativeColorOverlay(int[] pixels, int width, int height, int depth,
                                                 float red, float green, float blue);

    /** Maps r, g, b through 256-entry lookup tables (values 0..255). */
    public static native void nativeApplyLut(int[] pixels, int width, int height,
                                             int[] redLut, int[] greenLut, int[] blueLut);

    static int[] pixelsOf(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    static Bitmap writeBack(Bitmap bitmap, int[] pixels) {
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        out.setPixels(pixels, 0, out.getWidth(), 0, 0, out.getWidth(), out.getHeight());
        return out;
    }

    public static Bitmap doSaturation(Bitmap bitmap, float level) {
        int[] px = pixelsOf(bitmap);
        nativeSaturation(px, bitmap.getWidth(), bitmap.getHeight(), level);
        return writeBack(bitmap, px);
    }

    public static Bitmap doBrightness(Bitmap bitmap, int value) {
        int[] px = pixelsOf(bitmap);
        nativeBrightness(px, bitmap.getWidth(), bitmap.getHeight(), value);
        return writeBack(bitmap, px);
    }

    public static Bitmap doContrast(Bitmap bitmap, float level) {
        int[] px = pixelsOf(bitmap);
        nativeContrast(px, bitmap.getWidth(), bitmap.getHeight(), level);
        return writeBack(bitmap, px);
    }

    public static Bitmap doColorOverlay(Bitmap bitmap, int depth, float red, float green, float blue) {
        int[] px = pixelsOf(bitmap);
        nativeColorOverlay(px, bitmap.getWidth(), bitmap.getHeight(), depth, red, green, blue);
        return writeBack(bitmap, px);
    }

    public static Bitmap doLut(Bitmap bitmap, int[] redLut, int[] greenLut, int[] blueLut) {
        int[] px = pixelsOf(bitmap);
        nativeApplyLut(px, bitmap.getWidth(), bitmap.getHeight(), redLut, greenLut, blueLut);
        return writeBack(bitmap, px);
    }
}
