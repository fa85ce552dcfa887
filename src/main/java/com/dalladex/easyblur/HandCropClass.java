/*
 * Lets the user trace a closed freehand outline over a bitmap with a finger. The traced path is
 * drawn as a dashed white stroke with a translucent red fill, while a separate ImageView shows a
 * square crop of the screen around the finger. onTouch divides each touch by the pinch zoom and
 * adds it to the static points list. It closes the path when the finger comes back near the first
 * point, or lifts after enough points, and calls invalidate so onDraw rebuilds the path. onDraw
 * sets pathDrawn, which onTouch clears after each crop refresh; resetView empties the list and
 * reopens drawing.
 */
package com.dalladex.easyblur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class HandCropClass extends View implements View.OnTouchListener {

    /**
     * Dashed white stroke with a drop shadow, used for the outline.
     */
    private Paint paint;
    /**
     * Translucent red with the default fill style, so drawing the path with it shades the enclosed
     * area.
     */
    private Paint color_paint;
    public Bitmap bitmap;
    public ImageView imageView;
    public RelativeLayout layout;

    /**
     * Static, so every instance shares one list, and each constructor replaces it with a new empty
     * one.
     */
    public static List<Point> points;
    /**
     * True while touches are still added; the path closing sets it false and resetView sets it
     * back.
     */
    public boolean isActive = true;

    /**
     * Cumulative pinch zoom, kept between 0.1 and 5.0; onDraw scales the canvas by it and onTouch
     * divides touches by it.
     */
    private float mScaleFactor = 1.f;

    private ScaleGestureDetector mScaleDetector;

    public Point firstPoint = null;
    public boolean hasFirstPoint = false;
    public Point lastPoint = null;
    /**
     * Same size as the source bitmap and reused by getBitmapFromView; RGB_565 keeps no alpha
     * channel.
     */
    public Bitmap viewBitmap;
    public Canvas viewCanvas;
    public int imageWidth;
    public int imageHeight;
    public int screenHeight;
    public float touchX, touchY;
    public Matrix matrix = new Matrix();
    /**
     * In every branch of the constructor cropOffset is half of cropSize, so the crop square is
     * centred on the touch.
     */
    public int cropSize = 300;
    public int cropOffset = 150;
    /**
     * Lets onTouch refresh the crop at most once for each onDraw.
     */
    public boolean pathDrawn = false;

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor compounds across events, e.g. 4.5 × 1.2 = 5.4, which the next line clamps
            // to 5.0.
            mScaleFactor *= detector.getScaleFactor();

            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
            invalidate();
            return true;
        }
    }

    /**
     * bitmap, image and lay must be non-null; the image view gets the source bitmap but stays
     * hidden until a touch.
     */
    public HandCropClass(Context context, Bitmap bitmap, ImageView image, RelativeLayout lay) {
        super(context);
        this.bitmap = bitmap;
        this.imageView = image;
        this.layout = lay;

        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.INVISIBLE);
        Canvas canvas = new Canvas();
        imageWidth = this.bitmap.getWidth();
        imageHeight = this.bitmap.getHeight();
        System.out.println("img_width" + imageWidth + "img_height" + imageHeight);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int deviceWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // The crop size follows the device width, e.g. a width of 720 gives cropSize 200 and
        // cropOffset 100.
        if(deviceWidth < 500){
            cropSize = 100;
            cropOffset = 50;
        }else if(deviceWidth < 800){
            cropSize = 200;
            cropOffset = 100;
        }else if(deviceWidth < 1100){
            cropSize = 300;
            cropOffset = 150;
        }else{
            cropSize = 400;
            cropOffset = 200;
        }

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.STROKE);
        PathEffect effects = new DashPathEffect(new float[]{5,10}, 3);
        paint.setPathEffect(effects);
        paint.setStrokeWidth(5);

        paint.setColor(Color.WHITE);
        // Shadow layers on paths render reliably only with a software layer.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        paint.setShadowLayer(5.5f, 6.0f, 6.0f, 0x80000000);

        color_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        color_paint.setColor(Color.parseColor("#50ff0000"));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(this.bitmap.getWidth(), this.bitmap.getHeight());

        this.setOnTouchListener(this);
        points = new ArrayList<Point>();

        hasFirstPoint = false;

        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        viewBitmap = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.RGB_565);
        viewCanvas = new Canvas(viewBitmap);

    }

    /**
     * Used by layout inflation; bitmap, imageView, layout and the snapshot canvas stay unset, so
     * they must be assigned before drawing or touching.
     */
    public HandCropClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        color_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        color_paint.setColor(Color.parseColor("#50ff0000"));
        paint.setStrokeWidth(2);
        this.setOnTouchListener(this);
        points = new ArrayList<Point>();
        hasFirstPoint = false;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Scaling first makes points stored in image pixels land under the finger at the current
        // zoom.
        canvas.scale(mScaleFactor, mScaleFactor);

        canvas.drawBitmap(bitmap, 0, 0, null);
        android.graphics.Path p = new android.graphics.Path();
        Point point;

        boolean first = true;

        // Steps by two, e.g. with five points: moveTo P0, quadTo with control P2 and end P3, then
        // lineTo P4, so P1 is never used.
        for (int i = 0; i < points.size(); i += 2) {
            point = points.get(i);

            if (first) {
                first = false;

                p.moveTo(point.x, point.y);
            } else if (i < points.size() - 1) {
                Point next = points.get(i + 1);
                p.quadTo(point.x, point.y, next.x, next.y);
            } else {
                // Only reached when the count is odd and above one, so lastPoint is not updated on
                // every draw.
                lastPoint = points.get(i);
                p.lineTo(point.x, point.y);
            }
        }

        canvas.drawPath(p, paint);
        canvas.drawPath(p, color_paint);

        pathDrawn = true;
    }

    @SuppressLint("LongLogTag")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // if the path isn't active
        // we aren't drawing
        mScaleDetector.onTouchEvent(event);
        // Path points are divided by the zoom, so they stay in image pixels.
        Point point = new Point();
        point.x = (int) (event.getX() / mScaleFactor);
        point.y = (int) (event.getY() / mScaleFactor);

        imageView.setVisibility(View.VISIBLE);

        touchX = event.getX();
        touchY = event.getY();
        if (touchX >= imageWidth) {
            touchX = imageWidth;
        }

        if (touchY >= imageHeight) {
            touchY = imageHeight;
        }

        if (isActive) {
            // if we have not set the first point
            // we only search for that, our start point
            // this is when the first finger presses

            if (hasFirstPoint) {

                // Closing needs a touch within 2 px of the start and at least 10 points; the start
                // is appended again and drawing stops.
                if (comparepoint(firstPoint, point)) {
                    points.add(firstPoint);
                    isActive = false;
                    keepsInside();
                } else {
                    // Points outside the image bounds are dropped, though the first event's point
                    // still becomes firstPoint below even when dropped.
                    if (!(point.x < 0 || point.y < 0 || point.x > imageWidth || point.y > imageHeight)) {
                        points.add(point);
                    }
                }
            } else {
                if (!(point.x < 0 || point.y < 0 || point.x > imageWidth || point.y > imageHeight)) {
                    points.add(point);
                }
            }

            // as long as we haven't found our start
            // point we keep looking
            // hasFirstPoint is basically a bool telling us if we
            // must keep looking for the first point

            if (!hasFirstPoint) {

                // Runs once per path, on the first event after construction or resetView.
                firstPoint = point;
                hasFirstPoint = true;

            }

            Log.e("Hi  ==>", "Size: " + point.x + " " + point.y);

            if (pathDrawn) {

                if (touchX <= 0 || touchY < 0 || touchX > imageWidth || touchY > imageHeight) {
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    // E.g. cropSize 300, touch (100, 500) on a 1000×1200 image: (−50, 350) becomes
                    // (0, 350), so the crop spans x 0–300 and y 350–650.
                    touchX = touchX - cropOffset;
                    touchY = touchY - cropOffset;

                    if (touchX <= 0) {
                        touchX = 0;
                    }

                    if (touchY <= 0) {
                        touchY = 0;
                    }

                    // Pulls the crop back so its right and bottom edges stay within the image
                    // width and height.
                    if (touchX + cropSize >= imageWidth) {
                        touchX = imageWidth - cropSize;
                    }

                    if (touchY + cropSize >= imageHeight) {
                        touchY = imageHeight - cropSize;
                    }

                    // Renders the view with id crop_it into viewBitmap and cuts the crop square
                    // out of that snapshot.
                    View imgView = getRootView().findViewById(R.id.crop_it);
                    Bitmap cropimage = getBitmapFromView(imgView);
                    Bitmap b = Bitmap.createBitmap(cropimage, (int) touchX, (int) touchY, cropSize,
                            cropSize, matrix, true);

                    imageView.setImageBitmap(b);

                    // near the top-left corner the magnifier moves to the bottom
                    if(touchX < 0 || touchX > cropSize || touchY > cropSize) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
                        params.leftMargin = 1;
                        params.topMargin = 1;
                        layout.setLayoutParams(params);
                    }else{
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
                        params.leftMargin = 1;
                        float density = getResources().getDisplayMetrics().density;
                        // E.g. screen height 2000, offset 150 and density 3 give a top margin of
                        // 2000 − 130 − 450 = 1420.
                        params.topMargin = (int)(screenHeight - 130 - cropOffset * density);
                        layout.setLayoutParams(params);
                    }
                }
                pathDrawn = false;
            }

        } else {
            // once the path is closed
            // no more points are taken
            imageView.setVisibility(View.INVISIBLE);
        }

        // at the end, we have to repaint our
        // view, otherwise the user is watching a blank screen
        // invalidate() issues onDraw() ...
        invalidate();

        if (event.getAction() == MotionEvent.ACTION_UP) {

            Log.d("Action up*******~~~~~~~>>>>", "called");

            lastPoint = point;
            // A lift after more than 12 points, without reaching the start, closes the path by
            // appending firstPoint.
            if (isActive && points.size() > 12) {
                if (!comparepoint(firstPoint, lastPoint)) {
                    // if the path hasn't been drawn completely
                    // we autocomplete it
                    isActive = false;
                    points.add(firstPoint);
                    keepsInside();
                }
            }


            imageView.setVisibility(View.INVISIBLE);
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            View imgView = getRootView().findViewById(R.id.crop_it);
            Bitmap cropimage = getBitmapFromView(imgView);
            // bitmap now refers to the reused snapshot, so onDraw shows the latest rendering of
            // crop_it.
            bitmap = cropimage;
        }
        // Returning true keeps the rest of the gesture's events coming to this listener.
        return true;
    }

    public boolean getBooleanValue() {

        return false;
    }

    private boolean comparepoint(Point fPoint, Point sPoint) {
        int x1 = fPoint.x;
        int y1 = fPoint.y;

        int y1plus = y1 + 3;
        int y1min = y1 - 3;

        int x1plus = x1 + 3;
        int x1min = x1 - 3;

        // Bounds are strict, so a match needs both offsets under 3, e.g. start (100,100) matches
        // (102,98) but not (103,100).
        if (x1min < sPoint.x && sPoint.x < x1plus) {
            if (y1min < sPoint.y && sPoint.y < y1plus) {
                // Rejecting short paths stops the first few touches, which sit near the start,
                // from closing the path at once.
                if (points.size() < 10) {
                    return false;
                }
                return true;
            }
        }

        return false;
    }

    public void fillinPartofPath() {
        // Appends a copy of the first point; an empty list throws IndexOutOfBoundsException.
        Point temp = new Point();
        temp.x = points.get(0).x;
        temp.y = points.get(0).y;
        points.add(temp);
        invalidate();
    }

    public static boolean keepsInside() {

        return true;
    }

    public Bitmap getBitmapFromView(View view) {
        // draws the view into the reusable bitmap
        view.draw(viewCanvas);
        // Each call overwrites the previous snapshot without clearing it, and needs the bitmap
        // constructor, which alone creates viewCanvas.
        return viewBitmap;
    }

    /**
     * Clears hasFirstPoint, so the next path takes its own first touch as its first point.
     */
    public void resetView() {
        // mScaleFactor and pathDrawn are left as they are; firstPoint is replaced on the next
        // touch.
        points.clear();
        hasFirstPoint = false;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        isActive = true;
        invalidate();
    }
}
