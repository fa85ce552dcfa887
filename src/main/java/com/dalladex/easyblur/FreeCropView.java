/*
 * Lets the user trace a closed outline over a bitmap with one finger while pinch gestures zoom the
 * view. Each touch is divided by the current zoom and stored in the static points list. onDraw
 * redraws the bitmap at that zoom with a dashed white path through those points. Collecting stops
 * once the finger comes back within 3 px of the first point with at least 10 points stored, or on
 * a lift with more than 12 points where the lift is not near the start. In both cases the start
 * point is appended so the path ends where it began. resetView clears the list and starts
 * collecting again.
 */
package com.dalladex.easyblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class FreeCropView extends View implements View.OnTouchListener {

    /**
     * Static, so every instance shares one outline, kept in image pixels; the constructors replace
     * it with a new empty list.
     */
    public static List<Point> points;
    static Bitmap originalBitmap;
    static Bitmap scaledBitmap;
    int stepSize = 2;
    /**
     * True while touches are still being added; set false when the outline closes and back to true
     * only by resetView.
     */
    boolean collecting = true;
    boolean hasStartPoint;
    boolean valueFlag = false;
    boolean hovering = false;
    Point lastPoint;
    /**
     * Each margin is the screen size minus the image size when the image fits, and stays 0
     * otherwise; for example a 1080 px wide screen and an 800 px wide image give 280.
     */
    int screenWidth;
    int screenHeight;
    int horizontalMargin;
    int verticalMargin;
    Point currentPoint;
    Matrix matrix;
    Shader bitmapShader;
    Paint shaderPaint;
    Canvas canvas;
    int imageWidth;
    int imageHeight;
    ViewGroup.LayoutParams layoutParams;
    // Zoom Method
    private ScaleGestureDetector mScaleDetector;
    private float mScaleFactor = 1.f;
    android.graphics.Point startPoint = null;
    private Paint paint;
    Context context;

    Paint auxPaint = new Paint();

    public FreeCropView(Context context, Bitmap bitmap) {
        super(context);
        originalBitmap = bitmap;
        imageWidth = originalBitmap.getWidth();
        imageHeight = originalBitmap.getHeight();

        // Integer division halves each side, so an 801 x 601 bitmap becomes 400 x 300; the shader
        // and the canvas use this copy, not the original.
        scaledBitmap = Bitmap.createScaledBitmap(bitmap, imageWidth / 2, imageHeight / 2, true);

        System.out.println("img_width" + imageWidth + "img_height" + imageHeight);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;

        if (imageWidth <= this.screenWidth) {
            this.horizontalMargin = this.screenWidth - imageWidth;
        }
        if (imageHeight <= this.screenHeight) {
            this.verticalMargin = this.screenHeight - imageHeight;
        }

        this.context = context;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        // Dashes are 10 px on and 20 px off, with the pattern starting 5 px in.
        this.paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 5));
        this.paint.setStrokeWidth(5);
        this.paint.setColor(Color.WHITE);

        // The view uses a software layer before the shadow below is added to the stroke paint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, this.paint);
        }

        this.paint.setShadowLayer(5.5f, 6.0f, 6.0f, 0x80000000);

        // Sized to the full-resolution bitmap, not to the screen.
        this.layoutParams = new ViewGroup.LayoutParams(originalBitmap.getWidth(),
                originalBitmap.getHeight());

        this.setOnTouchListener(this);

        points = new ArrayList<Point>();
        this.hasStartPoint = false;

        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        bitmapShader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        matrix = new Matrix();
        shaderPaint = new Paint();
        shaderPaint.setShader(bitmapShader);

        currentPoint = new Point();

        canvas = new Canvas(FreeCropView.scaledBitmap);
    }

    public FreeCropView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(2);

        // This constructor relies on originalBitmap and scaledBitmap being set earlier by the
        // bitmap constructor.
        imageWidth = originalBitmap.getWidth();
        imageHeight = originalBitmap.getHeight();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        bitmapShader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        shaderPaint = new Paint();
        shaderPaint.setShader(bitmapShader);

        currentPoint = new Point();

        matrix = new Matrix();

        this.setOnTouchListener(this);

        points = new ArrayList<Point>();
        this.hasStartPoint = false;

        canvas = new Canvas(FreeCropView.scaledBitmap);
    }

    public static boolean keepsInside() {
        return true;
    }

    // True when startPoint lies within 3 px of endPoint and enough points have been collected
    private boolean comparepoint(Point startPoint, Point endPoint) {

        int startX = endPoint.x - 3;
        int startY = endPoint.y - 3;

        int endX = endPoint.x + 3;
        int endY = endPoint.y + 3;

        if ((startX < startPoint.x && startPoint.x < endX)
                && (startY < startPoint.y && startPoint.y < endY)) {
            if (points.size() >= 10) {
                return true;
            }
        }

        return false;
    }

    /**
     * Appends a copy of the first point so the drawn path returns to its start; an empty list
     * makes get(0) throw IndexOutOfBoundsException.
     */
    public void fillinPartofPath() {
        Point lp = new Point();

        lp.x = points.get(0).x;
        lp.y = points.get(0).y;

        points.add(lp);

        this.invalidate();
    }

    public boolean getBooleanValue() {
        return valueFlag;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Scaling first draws the bitmap and the image-pixel points at the same zoom.
        canvas.scale(mScaleFactor, mScaleFactor);
        canvas.drawBitmap(originalBitmap, 0, 0, null);

        Path path = new Path();
        boolean isFirstPoint = true;

        // Steps by two: the point at i is the quad control point and i+1 its end. With 5 points,
        // p0 is a moveTo, p2 and p3 form a quadTo, and p4 a lineTo, so p1 is never drawn.
        for (int i = 0; i < points.size(); i += 2) {
            Point currentPoint = points.get(i);

            if (isFirstPoint) {
                isFirstPoint = false;
                path.moveTo(currentPoint.x, currentPoint.y);
            } else {
                Point nextPoint = null;

                if (i < points.size() - 1) {
                    nextPoint = points.get(i + 1);
                    path.quadTo(currentPoint.x, currentPoint.y, nextPoint.x,
                            nextPoint.y);
                } else {
                    // Only the lineTo branch records lastPoint, which happens when an odd-length
                    // list leaves one point over.
                    this.lastPoint = points.get(i);
                    path.lineTo(currentPoint.x, currentPoint.y);
                }
            }
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees the event first, so mScaleFactor is up to date before the division
        // below.
        mScaleDetector.onTouchEvent(event);
        // A new Point on every event, because the list keeps the reference. currentPoint is reused
        // and must not be stored. Touches are divided by the zoom, so points stay in image pixels.
        Point touchPoint = new Point();
        // At a zoom of 1.5 a touch at x = 300 is stored as x = 200.
        touchPoint.x = (int) (event.getX() / mScaleFactor);
        touchPoint.y = (int) (event.getY() / mScaleFactor);

        // Raw view coordinates without zoom; this object is reused on every event.
        this.currentPoint.x = (int) event.getX();
        this.currentPoint.y = (int) event.getY();

        if (this.collecting) {
            if (this.hasStartPoint) {
                // The outline closes once the finger comes back to the start; the start point
                // itself is appended to end the path.
                if (comparepoint(this.startPoint, touchPoint)) {
                    this.collecting = false;
                    points.add(this.startPoint);
                    keepsInside();
                } else {
                    // Points past the image's right or bottom edge, in image pixels, are dropped.
                    if (touchPoint.x <= imageWidth
                            && touchPoint.y <= imageHeight) {

                        points.add(touchPoint);

                    }
                }
            } else {
                if (touchPoint.x <= imageWidth
                        && touchPoint.y <= imageHeight) {
                    points.add(touchPoint);
                }
            }

            // The first event while collecting becomes the start point, even when the bounds check
            // above kept it out of the list.
            if (this.hasStartPoint == false) {
                this.startPoint = touchPoint;
                this.hasStartPoint = true;
            }
        }

        this.invalidate();

        Log.e("Hi  ==>", "Size: " + touchPoint.x + " " + touchPoint.y);

        if (event.getAction() == event.ACTION_UP) {

            Log.d("Action up*******~~~~~~~>>>>", "called");
            this.lastPoint = touchPoint;
            if (this.collecting) {

                // On a lift with more than 12 points, collecting ends when the lift point is not
                // near the start. The start point is appended to close the outline, and the pulse
                // animation plays on CropView.doneButton.
                if (points.size() > 12) {
                    if (!comparepoint(this.startPoint, this.lastPoint)) {
                        this.collecting = false;
                        points.add(this.startPoint);
                        Animation ma = AnimationUtils.loadAnimation(getContext(), R.anim.pulse);
                        CropView.doneButton.startAnimation(ma);
                        keepsInside();

                    }
                }
            }

            if (event.getAction() == event.ACTION_HOVER_ENTER) {
                hovering = true;
                invalidate();
            }
            if (event.getAction() == event.ACTION_CANCEL) {

                hovering = false;
                invalidate();
            }
        }

        return true;
    }

    /**
     * Restores the stroke paint and collection state, but leaves mScaleFactor at its current zoom.
     */
    public void resetView() {
        points.clear();
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.STROKE);
        collecting = true;
        hasStartPoint = false;
        this.invalidate();
    }

    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Gesture factors multiply onto the running zoom, and the result is clamped to the
            // range 0.1 to 5. For example, 4.0 times 1.5 gives 6.0, which is stored as 5.0.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

            invalidate();
            return true;

        }


    }

}
