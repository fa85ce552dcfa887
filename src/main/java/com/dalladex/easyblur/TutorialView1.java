/*
 * Keeps the blurred photo, a hole centre in view pixels and a scale; onDraw composes them and
 * onTouchEvent changes the centre or the scale. A ScaleGestureDetector sees every event first, and
 * whether its gesture is in progress decides if a one-finger move shifts the hole. init must run
 * before the first draw, because onDraw reads the blurred bitmap.
 */
package com.dalladex.easyblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The focus-blur overlay of CircleBlur: draws the blurred photo with a hole in the form of the
 * mask drawable, so the sharp photo beneath shows through. One finger moves the hole, two fingers
 * scale it. The second drawable is the handle drawn at the hole's centre while enabled.
 */
public class TutorialView1 extends View {
    private final Bitmap mask;
    private final Bitmap handle;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private Bitmap blurred;
    private float centerX, centerY, lastX, lastY;
    private float scale = 1f;
    private boolean showHandle = true;

    public TutorialView1(Context context, int maskRes, int secondRes) {
        super(context);
        mask = BitmapFactory.decodeResource(getResources(), maskRes);
        handle = BitmapFactory.decodeResource(getResources(), secondRes);
        // DST_OUT clears destination pixels wherever the mask is opaque, so the mask's shape turns
        // transparent in the blurred layer.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale is multiplied by each step's factor and clamped to the range 0.3 to 4;
                // for example, 3.5 times 1.5 gives 5.25, which is kept at 4.
                scale = Math.max(0.3f, Math.min(scale * detector.getScaleFactor(), 4f));
                invalidate();
                return true;
            }
        });
    }

    /** Shows the blurred photo with the hole at its centre. */
    public void init(Bitmap bitmap) {
        blurred = bitmap;
        // The photo is drawn unscaled at the view's origin, so bitmap coordinates equal view
        // coordinates here.
        centerX = bitmap.getWidth() / 2f;
        centerY = bitmap.getHeight() / 2f;
        invalidate();
    }

    /** Replaces the blurred photo, keeping the hole where it is. */
    public void setBlur(Bitmap bitmap) {
        blurred = bitmap;
        invalidate();
    }

    /** false hides the handle, so a capture shows only the photo. */
    public void disable(boolean enabled) {
        showHandle = enabled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The hole is cut in a layer of its own, so only the blurred photo loses its pixels.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawBitmap(blurred, 0, 0, null);
        // Translating and then scaling puts the mask's centre on the hole and scales the mask
        // about that point.
        canvas.translate(centerX, centerY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(mask, -mask.getWidth() / 2f, -mask.getHeight() / 2f, holePaint);
        // Restoring composites the layer and also drops the translate and scale, so the handle is
        // drawn at full size.
        canvas.restoreToCount(layer);
        if (showHandle) {
            canvas.drawBitmap(handle, centerX - handle.getWidth() / 2f, centerY - handle.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The hole moves only under one finger while no scale gesture is running.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    centerX += event.getX() - lastX;
                    centerY += event.getY() - lastY;
                    invalidate();
                }
                // The last position is updated even while scaling, so the move that resumes after
                // the gesture does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen carries the move on from where it is.
                int staying = event.getActionIndex() == 0 ? 1 : 0;
                // For example, if pointer 0 lifts, index 1 stays; if any other index lifts, index
                // 0 stays.
                lastX = event.getX(staying);
                lastY = event.getY(staying);
                break;
            default:
                break;
        }
        return true;
    }
}
