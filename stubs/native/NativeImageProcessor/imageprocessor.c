/*
 * Small working replacement for the native part of the Zomato photofilters library, which is
 * not served here. Plain C JNI functions for
 * com.zomato.photofilters.imageprocessors.ImageProcessor, working in place on int[] ARGB
 * pixel arrays (alpha kept). No Android NDK headers, no intrinsics: builds with plain gcc.
 */
#include <jni.h>

static int clamp255(int v)
{
    if (v < 0) return 0;
    if (v > 255) return 255;
    return v;
}

static int clampf255(float v)
{
    /* round to nearest, then clamp */
    if (v <= 0.0f) return 0;
    if (v >= 255.0f) return 255;
    return (int)(v + 0.5f);
}

static int pack(jint a, int r, int g, int b)
{
    return (int)(((unsigned int)a & 0xff000000u) | ((unsigned int)r << 16) | ((unsigned int)g << 8) | (unsigned int)b);
}

/* Gets the elements; *count is min(array length, width*height). Returns NULL on failure. */
static jint *pixels_begin(JNIEnv *env, jintArray pixels, jint width, jint height, jsize *count)
{
    jsize len;
    long want;
    if (pixels == NULL || width <= 0 || height <= 0) return NULL;
    len = (*env)->GetArrayLength(env, pixels);
    want = (long)width * (long)height;
    *count = (want < (long)len) ? (jsize)want : len;
    return (*env)->GetIntArrayElements(env, pixels, NULL);
}

static void pixels_end(JNIEnv *env, jintArray pixels, jint *data)
{
    (*env)->ReleaseIntArrayElements(env, pixels, data, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_ImageProcessor_nativeSaturation(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jfloat level)
{
    jsize n, i;
    jint *px = pixels_begin(env, pixels, width, height, &n);
    (void)cls;
    if (px == NULL) return;
    for (i = 0; i < n; i++) {
        jint c = px[i];
        float r = (float)((c >> 16) & 0xff);
        float g = (float)((c >> 8) & 0xff);
        float b = (float)(c & 0xff);
        float lum = 0.299f * r + 0.587f * g + 0.114f * b;
        px[i] = pack(c,
                     clampf255(lum + (r - lum) * level),
                     clampf255(lum + (g - lum) * level),
                     clampf255(lum + (b - lum) * level));
    }
    pixels_end(env, pixels, px);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_ImageProcessor_nativeBrightness(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jint value)
{
    jsize n, i;
    jint *px = pixels_begin(env, pixels, width, height, &n);
    (void)cls;
    if (px == NULL) return;
    for (i = 0; i < n; i++) {
        jint c = px[i];
        px[i] = pack(c,
                     clamp255(((c >> 16) & 0xff) + value),
                     clamp255(((c >> 8) & 0xff) + value),
                     clamp255((c & 0xff) + value));
    }
    pixels_end(env, pixels, px);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_ImageProcessor_nativeContrast(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jfloat level)
{
    jsize n, i;
    int lut[256];
    int k;
    jint *px;
    (void)cls;
    for (k = 0; k < 256; k++) {
        lut[k] = clampf255(((float)k - 128.0f) * level + 128.0f);
    }
    px = pixels_begin(env, pixels, width, height, &n);
    if (px == NULL) return;
    for (i = 0; i < n; i++) {
        jint c = px[i];
        px[i] = pack(c, lut[(c >> 16) & 0xff], lut[(c >> 8) & 0xff], lut[c & 0xff]);
    }
    pixels_end(env, pixels, px);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_ImageProcessor_nativeColorOverlay(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height, jint depth,
        jfloat red, jfloat green, jfloat blue)
{
    jsize n, i;
    float a = (float)depth / 255.0f;
    float cr, cg, cb;
    jint *px;
    (void)cls;
    if (a < 0.0f) a = 0.0f;
    if (a > 1.0f) a = 1.0f;
    cr = (red < 0.0f ? 0.0f : red > 1.0f ? 1.0f : red) * 255.0f;
    cg = (green < 0.0f ? 0.0f : green > 1.0f ? 1.0f : green) * 255.0f;
    cb = (blue < 0.0f ? 0.0f : blue > 1.0f ? 1.0f : blue) * 255.0f;
    px = pixels_begin(env, pixels, width, height, &n);
    if (px == NULL) return;
    for (i = 0; i < n; i++) {
        jint c = px[i];
        float r = (float)((c >> 16) & 0xff);
        float g = (float)((c >> 8) & 0xff);
        float b = (float)(c & 0xff);
        px[i] = pack(c,
                     clampf255(r + (cr - r) * a),
                     clampf255(g + (cg - g) * a),
                     clampf255(b + (cb - b) * a));
    }
    pixels_end(env, pixels, px);
}

/* Copies a Java lookup table into out[256]; a missing or short table means identity. */
static void read_lut(JNIEnv *env, jintArray table, int *out)
{
    int k;
    jint tmp[256];
    if (table != NULL && (*env)->GetArrayLength(env, table) >= 256) {
        (*env)->GetIntArrayRegion(env, table, 0, 256, tmp);
        for (k = 0; k < 256; k++) out[k] = clamp255(tmp[k]);
    } else {
        for (k = 0; k < 256; k++) out[k] = k;
    }
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_ImageProcessor_nativeApplyLut(
        JNIEnv *env, jclass cls, jintArray pixels, jint width, jint height,
        jintArray redLut, jintArray greenLut, jintArray blueLut)
{
    jsize n, i;
    int lr[256], lg[256], lb[256];
    jint *px;
    (void)cls;
    read_lut(env, redLut, lr);
    read_lut(env, greenLut, lg);
    read_lut(env, blueLut, lb);
    px = pixels_begin(env, pixels, width, height, &n);
    if (px == NULL) return;
    for (i = 0; i < n; i++) {
        jint c = px[i];
        px[i] = pack(c, lr[(c >> 16) & 0xff], lg[(c >> 8) & 0xff], lb[c & 0xff]);
    }
    pixels_end(env, pixels, px);
}
