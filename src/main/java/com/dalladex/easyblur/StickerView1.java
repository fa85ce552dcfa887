/*
 * A View holding one bitmap and a Matrix that maps bitmap coordinates to view coordinates;
 * drawing, the frame and every hit test go through that matrix. The first draw after a bitmap is
 * set centres it, and touches then edit the matrix in place while telling the listener about
 * delete, edit, top and rotate. The matrix is package-visible, so other code can read or change
 * the placement directly.
 */
package com.dalladex.easyblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The image sticker: draws its bitmap through a matrix over the whole view. Dragging the picture
 * moves it, dragging the bottom-right handle scales and rotates it about its centre, and the
 * top-left handle deletes it. The frame and handles show while it is in edit.
 */
public class StickerView1 extends View {
    /**
     * The touch state is chosen on ACTION_DOWN and cleared by any event other than down or move.
     */
    private static final int NONE = 0, MOVE = 1, TURN = 2;
    final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The handle radius is 12 dp in pixels; at density 2 that is 24 px, used both to draw the
     * handles and to hit-test them.
     */
    private final float handle;
    private Bitmap bitmap;
    /**
     * False until onDraw has centred the current bitmap; it is reset whenever a bitmap is set.
     */
    private boolean placed;
    private boolean inEdit = true;
    private int mode = NONE;
    private float lastX, lastY;
    private OperationListener operationListener;

    public StickerView1(Context context) {
        super(context);
        handle = 12 * getResources().getDisplayMetrics().density;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    /** The bitmap, scaled down to fit a frame of the given size when it is larger. */
    public void setBitmap(Bitmap bitmap, int frameWidth, int frameHeight) {
        // The scale is capped at 1, so small bitmaps are never enlarged. An 800x400 bitmap in a
        // 400x400 frame gives min(0.5, 1) = 0.5 and a 400x200 copy; Math.max keeps each side at
        // least 1 px.
        float scale = Math.min(1f, Math.min((float) frameWidth / bitmap.getWidth(), (float) frameHeight / bitmap.getHeight()));
        setBitmap(scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true) : bitmap);
    }

    /** Shows the drawable when no bitmap has been given. */
    public void setImageResource(int resId) {
        if (bitmap == null) {
            setBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Corners top-left, top-right, bottom-right, bottom-left, then the centre, on screen. */
    private float[] points() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Waits for a laid-out width, because centring needs the view size; setTranslate also
        // wipes any earlier scale or turn.
        if (!placed && getWidth() > 0) {
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] p = points();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2);
            for (int i = 0; i < 8; i += 2) {
                // Draws the four edges; the modulo wraps the last edge from bottom-left back to
                // top-left.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], handle, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p[4], p[5], handle, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] p = points();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is checked first and consumes the touch without entering a
                // mode.
                if (inEdit && Math.hypot(x - p[0], y - p[1]) <= handle) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && Math.hypot(x - p[4], y - p[5]) <= handle) {
                    mode = TURN;
                    if (operationListener != null) {
                        operationListener.onRotate(this);
                    }
                } else {
                    // Maps the touch back into bitmap coordinates, so the hit test stays correct
                    // for a rotated or scaled bitmap. A touch outside the bitmap returns false and
                    // leaves the gesture to the views beneath.
                    Matrix inverse = new Matrix();
                    matrix.invert(inverse);
                    float[] local = {x, y};
                    inverse.mapPoints(local);
                    if (local[0] < 0 || local[1] < 0 || local[0] > bitmap.getWidth() || local[1] > bitmap.getHeight()) {
                        return false;
                    }
                    mode = MOVE;
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    float cx = p[8], cy = p[9];
                    // The scale is the ratio of the finger's distances from the centre, and the
                    // turn is the change in its angle. For example, centre (100,100), last
                    // (150,100) and now (100,200) give scale 100/50 = 2 and a 90 degree turn.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                    // Both transforms are applied about the centre computed before this move, so
                    // the bitmap grows and turns in place.
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                }
                invalidate();
                break;
            default:
                mode = NONE;
                break;
        }
        // The last position is updated on every handled event, so each move applies only the
        // change since the previous event.
        lastX = x;
        lastY = y;
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);

        void onRotate(StickerView1 stickerView);

        void onNext(StickerView1 stickerView);
    }
}
