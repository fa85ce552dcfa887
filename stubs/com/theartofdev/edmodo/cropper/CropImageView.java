// Small working replacement for Android Image Cropper (com.theartofdev.edmodo.cropper), which
// is not served here: a plain crop view. It shows the bitmap fitted and centred in the view and a
// crop window over it. Touching inside the window moves it; touching near a corner or an edge
// resizes it, keeping the aspect ratio when it is fixed. The window is kept in bitmap pixels, so
// getCroppedImage works even before the view is laid out.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * This extends View, while the library's CropImageView is a FrameLayout holding an image view and
 * an overlay view; here one view draws both the bitmap and the crop window.
 */
public class CropImageView extends View {
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int LEFT = 2;
    private static final int TOP = 4;
    private static final int RIGHT = 8;
    private static final int BOTTOM = 16;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint cornerPaint = new Paint();

    private Bitmap bitmap;
    /** Crop window in bitmap pixels. */
    private final RectF window = new RectF();
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean fixedAspectRatio;
    /** True once the user has moved or resized the window since the last reset. */
    private boolean userAdjusted;
    private int dragMode = NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        // Crop attributes in layout XML, such as the aspect ratio or guidelines, are not read from
        // attrs here, unlike the library's view, so only the setters configure this one.
        super(context, attrs);
        init();
    }

    private void init() {
        shadePaint.setColor(Color.argb(120, 0, 0, 0));
        shadePaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1.5f));
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.FILL);
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetWindow();
        requestLayout();
        invalidate();
    }

    /** Width and height parts of the ratio used when the ratio is fixed. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Aspect ratio parts must be > 0");
        }
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
        if (fixedAspectRatio) {
            resetWindow();
        }
        invalidate();
    }

    /**
     * Fixing the ratio resets the window to the largest centred window of that ratio. Unfixing
     * keeps a window the user has moved, else goes back to the whole image.
     */
    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        if (fixed || !userAdjusted) {
            resetWindow();
        }
        invalidate();
    }

    /** Turns the bitmap by degrees (clockwise) and resets the crop window. */
    public void rotateImage(int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        resetWindow();
        requestLayout();
        invalidate();
    }

    /** The part of the (rotated) bitmap under the crop window, as a new bitmap; null if none. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int x = clamp(Math.round(window.left), 0, bw - 1);
        int y = clamp(Math.round(window.top), 0, bh - 1);
        int r = clamp(Math.round(window.right), x + 1, bw);
        int b = clamp(Math.round(window.bottom), y + 1, bh);
        int w = r - x;
        int h = b - y;
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, x, y, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private void resetWindow() {
        userAdjusted = false;
        if (bitmap == null) {
            window.setEmpty();
            return;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        if (!fixedAspectRatio) {
            window.set(0, 0, bw, bh);
            return;
        }
        float ratio = aspectX / (float) aspectY;
        float w = bw;
        float h = bw / ratio;
        if (h > bh) {
            h = bh;
            w = bh * ratio;
        }
        float left = (bw - w) / 2f;
        float top = (bh - h) / 2f;
        window.set(left, top, left + w, top + h);
    }

    // ---- view <-> bitmap mapping ----

    private float scale() {
        if (bitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return 0f;
        }
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    private float offsetX(float s) {
        return (getWidth() - bitmap.getWidth() * s) / 2f;
    }

    private float offsetY(float s) {
        return (getHeight() - bitmap.getHeight() * s) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(bitmap.getWidth(), widthMeasureSpec),
                resolveSize(bitmap.getHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float s = scale();
        if (s <= 0f) {
            return;
        }
        float ox = offsetX(s);
        float oy = offsetY(s);
        RectF img = new RectF(ox, oy, ox + bitmap.getWidth() * s, oy + bitmap.getHeight() * s);
        canvas.drawBitmap(bitmap, null, img, bitmapPaint);
        RectF win = new RectF(ox + window.left * s, oy + window.top * s,
                ox + window.right * s, oy + window.bottom * s);
        canvas.drawRect(img.left, img.top, img.right, win.top, shadePaint);
        canvas.drawRect(img.left, win.bottom, img.right, img.bottom, shadePaint);
        canvas.drawRect(img.left, win.top, win.left, win.bottom, shadePaint);
        canvas.drawRect(win.right, win.top, img.right, win.bottom, shadePaint);
        // No guidelines are drawn inside the window, unlike the library's view, which can show
        // them.
        canvas.drawRect(win, borderPaint);
        float c = dp(5);
        float[] xs = {win.left, win.right};
        float[] ys = {win.top, win.bottom};
        for (float x : xs) {
            for (float y : ys) {
                canvas.drawRect(x - c, y - c, x + c, y + c, cornerPaint);
            }
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float s = scale();
        if (s <= 0f || !isEnabled()) {
            return false;
        }
        float bx = (event.getX() - offsetX(s)) / s;
        float by = (event.getY() - offsetY(s)) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTest(event.getX(), event.getY(), s);
                if (dragMode == NONE) {
                    return false;
                }
                lastX = bx;
                lastY = by;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == NONE) {
                    return false;
                }
                if (dragMode == MOVE) {
                    moveWindow(bx - lastX, by - lastY);
                } else {
                    resizeWindow(bx, by, s);
                }
                lastX = bx;
                lastY = by;
                userAdjusted = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = dragMode != NONE;
                dragMode = NONE;
                return handled;
            default:
                return dragMode != NONE;
        }
    }

    /** Which part of the window a touch at view point (x, y) grabs. */
    private int hitTest(float x, float y, float s) {
        float ox = offsetX(s);
        float oy = offsetY(s);
        float l = ox + window.left * s;
        float t = oy + window.top * s;
        float r = ox + window.right * s;
        float b = oy + window.bottom * s;
        float reach = dp(24);
        int mode = NONE;
        boolean inY = y >= t - reach && y <= b + reach;
        boolean inX = x >= l - reach && x <= r + reach;
        if (inY && Math.abs(x - l) <= reach && Math.abs(x - l) <= Math.abs(x - r)) {
            mode |= LEFT;
        } else if (inY && Math.abs(x - r) <= reach) {
            mode |= RIGHT;
        }
        if (inX && Math.abs(y - t) <= reach && Math.abs(y - t) <= Math.abs(y - b)) {
            mode |= TOP;
        } else if (inX && Math.abs(y - b) <= reach) {
            mode |= BOTTOM;
        }
        if (mode != NONE) {
            return mode;
        }
        return (x > l && x < r && y > t && y < b) ? MOVE : NONE;
    }

    private void moveWindow(float dx, float dy) {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        dx = Math.max(-window.left, Math.min(bw - window.right, dx));
        dy = Math.max(-window.top, Math.min(bh - window.bottom, dy));
        window.offset(dx, dy);
    }

    /** Smallest window side in bitmap pixels (about 32dp on screen, at most the image). */
    private float minSide(float s) {
        float min = dp(32) / s;
        return Math.min(min, Math.min(bitmap.getWidth(), bitmap.getHeight()));
    }

    private void resizeWindow(float bx, float by, float s) {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float min = minSide(s);
        boolean left = (dragMode & LEFT) != 0;
        boolean right = (dragMode & RIGHT) != 0;
        boolean top = (dragMode & TOP) != 0;
        boolean bottom = (dragMode & BOTTOM) != 0;
        bx = Math.max(0, Math.min(bw, bx));
        by = Math.max(0, Math.min(bh, by));

        if (!fixedAspectRatio) {
            if (left) {
                window.left = Math.min(bx, window.right - min);
            }
            if (right) {
                window.right = Math.max(bx, window.left + min);
            }
            if (top) {
                window.top = Math.min(by, window.bottom - min);
            }
            if (bottom) {
                window.bottom = Math.max(by, window.top + min);
            }
            return;
        }

        float ratio = aspectX / (float) aspectY;
        boolean horiz = left || right;
        boolean vert = top || bottom;
        // the anchor is the side (or corner) opposite the one dragged
        float ax = left ? window.right : window.left;
        float ay = top ? window.bottom : window.top;
        float maxW = left ? ax : bw - ax;
        float maxH = top ? ay : bh - ay;
        if (!horiz) {
            maxW = bw;
        }
        if (!vert) {
            maxH = bh;
        }
        float w;
        if (horiz && vert) {
            float dw = left ? ax - bx : bx - ax;
            float dh = top ? ay - by : by - ay;
            w = Math.max(dw, dh * ratio);
        } else if (horiz) {
            w = left ? ax - bx : bx - ax;
        } else {
            w = (top ? ay - by : by - ay) * ratio;
        }
        float minW = Math.max(min, min * ratio);
        w = Math.max(w, minW);
        w = Math.min(w, Math.min(maxW, maxH * ratio));
        float h = w / ratio;

        float newLeft;
        float newTop;
        if (horiz) {
            newLeft = left ? ax - w : ax;
        } else {
            newLeft = window.centerX() - w / 2f;
        }
        if (vert) {
            newTop = top ? ay - h : ay;
        } else {
            newTop = window.centerY() - h / 2f;
        }
        // a centred side may stick out: slide it back inside the image
        newLeft = Math.max(0, Math.min(bw - w, newLeft));
        newTop = Math.max(0, Math.min(bh - h, newTop));
        window.set(newLeft, newTop, newLeft + w, newTop + h);
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
