/*
 * Displays an image bitmap and lets the user either pan and pinch-zoom it, or paint strokes onto
 * it. The mode depends on flag, which starts true for pan mode. In paint mode each touch is mapped
 * into bitmap coordinates and moved offsetRadius above the finger. currentPath shows the stroke
 * live, and when the finger lifts it is drawn with drawPaint into drawCanvas, writing into
 * canvasBitmap. drawPaint's BitmapShader means committed strokes copy pixels from a second bitmap.
 * setCanvasBitmap must run before the first layout, because onSizeChanged rescales canvasBitmap;
 * export goes through changeScalefactorTranslate, which sets exportMode and then calls
 * renderToBitmap.
 */
package com.dalladex.easyblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;

public class DrawingView2 extends View {
   public boolean changed;
   private Paint canvasPaint;
   /**
    * The displayed image that strokes are written into. It is replaced by setCanvasBitmap,
    * onSizeChanged and clear, and drawCanvas always wraps the latest copy.
    */
   public Bitmap canvasBitmap;
   private Paint drawPaint,cirle,cirle_offset;
   /**
    * The alpha byte of this int is zero, so setColor with it alone gives a fully transparent
    * paint. setPaintAlpha and firstsetupdrawing set the alpha afterwards.
    */
   private int paintColor = 0xFFFFFF;
   /**
    * Stored on the 0–255 scale; getPaintAlpha converts it back to the caller's 0–40 scale.
    */
   private int paintAlpha = 255;
   /**
    * Created in onSizeChanged and clear. The paint-mode ACTION_UP draws finished strokes through
    * it into canvasBitmap.
    */
   private Canvas drawCanvas;
   /**
    * Stroke in progress, in bitmap coordinates. onDraw previews it with drawPaint1, and it is
    * reset once committed.
    */
   public Path currentPath;
   private ScaleGestureDetector detector;
   private boolean zoomEnabled = false;
   /**
    * When 1, onDraw clears and redraws for export and hides the markers. renderToBitmap sets it
    * back to 0.
    */
   public int exportMode = 0;
   /**
    * Export target sized canvasWidth × canvasHeight, created by changeScalefactorTranslate before
    * renderToBitmap draws into it.
    */
   public Bitmap eraseBitmap;
   private Canvas tempcanvas;
   public int canvasWidth;
   public int canvasHeight;
   /**
    * Brush point in bitmap coordinates, offsetRadius above circleX/circleY. Its start at -100
    * keeps it off screen until the first touch.
    */
   public float pointX, pointY;
   public Path tempPath;
   public int scree_w, screen_h;
    private float mX, mY;
    private BlurMaskFilter blurMaskFilter;
    public TextPaint textPaint = new TextPaint();
    /**
     * Canvas clip read in onDraw after scale and translate, so it is the visible region in bitmap
     * coordinates. onTouchEvent ignores events while it is still null.
     */
    public Rect clipBounds;
    /**
     * Finger position in bitmap coordinates, marked by the red dot.
     */
    public float circleX, circleY;
    private Canvas New_Canvas_Circle_draw;
    /**
     * Minimum movement in pixels on either axis before touchMove adds a segment.
     */
    private static final float TOUCH_TOLERANCE = 5;
    /**
     * Stroke width in bitmap units, equal to brushSize / mScaleFactor after a resize. For example,
     * brushSize 30 at zoom 1.5 gives 20, which the scaled canvas shows as 30 screen pixels.
     */
    public float brushWidth;
    private Paint drawPaint1;

    private float scaleFactor = 1.f;
    private float startX = 1.f;
    private float startY = 1.f;
    private float translateX = 0.0f;
    private float translateY = 0.0f;
    private float previousTranslateX = -1.0f;
    private float previousTranslateY = -1.0f;
    private boolean dragged = false;


    private static final String TAG = "PaintView";
    private static final int INVALID_POINTER_ID = -1;
    /**
     * Current zoom. ScaleListener keeps it within 1.0–2.3, but rescalecanvas can set other values.
     */
    private float mScaleFactor = 1.f;
    /**
     * Pan offset in screen pixels. onDraw clamps it and writes the clamped value back, so repeated
     * drags past the edge do not build up.
     */
    private float mPosX;
    private float mPosY;
    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Pivot for scaling once a pinch has ended, so the image stays anchored where the last gesture
     * focused instead of jumping.
     */
    private float mLastGestureX;
    private float mLastGestureY;
    private int mActivePointerId = INVALID_POINTER_ID;
    static private float MIN_ZOOM = 0.1f;
    static private float MAX_ZOOM = 8.0f;

    /**
     * Static, so every instance shares it. setupDrawing and firstsetupdrawing each replace it with
     * a new list holding the current path.
     */
    public static ArrayList<Path> drawPathList;
    private boolean isTouched;
    /**
     * Distance between finger and brush point in bitmap units, derived as offsetDistance /
     * mScaleFactor.
     */
    public int offsetRadius;
    public float circleRadius;
    public float brushSize;
    public int offsetDistance;
    private LinkedList<Path> oldpaths;
    /**
     * true means pan/zoom mode and false means paint mode.
     */
    public boolean flag;
    private ScaleGestureDetector mScaleDetector;

    /**
     * Delegates to the three-argument constructor, which already builds a detector and calls
     * setupDrawing. Both are done again here, so the detector and paints are replaced and oldpaths
     * gets a second path.
     */
    public DrawingView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        setupDrawing();
    }

    public DrawingView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new Paint();
        this.changed = false;
        this.pointX = -100.0f;
        this.pointY = -100.0f;
        this.isTouched = false;
        new Paint();
        this.currentPath = new Path();
        this.tempPath = new Path();
        this.offsetRadius = 100;
        this.circleRadius = 10.0f;
        this.brushWidth = 40.0f;
        this.brushSize = 30.0f;
        this.offsetDistance = 100;
        circleX = 100.0f;
        circleY = 250.0f;
        // Must exist before setupDrawing below, which adds currentPath to it.
        this.oldpaths = new LinkedList<Path>();
        this.flag = true;
        this.mScaleDetector =  new ScaleGestureDetector(context, new ScaleListener());
        setupDrawing();
    }

    /**
     * Builds four paints. drawPaint commits strokes into the bitmap, drawPaint1 previews the live
     * path, cirle is the red finger dot and cirle_offset is the blue ring around the brush point.
     * Both stroke paints use round joins and caps so segment ends blend.
     */
    private void setupDrawing() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        currentPath = new Path();
        drawPaint = new Paint();
        tempPath = new Path();
        drawPaint1=new Paint();
        drawPaint.setColor(paintColor);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(brushWidth);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        // The leading byte of the string is alpha, so the preview stroke is partly transparent
        // over the image.
        drawPaint1.setColor(Color.parseColor("#8140FF4A"));
        drawPaint1.setAntiAlias(true);
        drawPaint1.setStrokeWidth(brushWidth);
        drawPaint1.setStyle(Paint.Style.STROKE);
        drawPaint1.setStrokeJoin(Paint.Join.ROUND);
        drawPaint1.setStrokeCap(Paint.Cap.ROUND);
        canvasPaint = new Paint();
        this.oldpaths.add(this.currentPath);
        textPaint.setColor(Color.parseColor("#218c97"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(40);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setLinearText(true);
        cirle = new Paint();
        this.cirle.setAntiAlias(true);
        this.cirle.setColor(Color.RED);
        this.cirle.setStyle(Paint.Style.FILL_AND_STROKE);
        cirle_offset = new Paint();
        this.cirle_offset.setColor(Color.BLUE);
        this.cirle_offset.setAntiAlias(true);
        this.cirle_offset.setStyle(Paint.Style.STROKE);
        this.cirle_offset.setStrokeWidth(2.0f);
        this.cirle_offset.setStrokeJoin(Paint.Join.ROUND);
        this.cirle_offset.setStrokeCap(Paint.Cap.ROUND);

        drawPathList = new ArrayList<>();
        drawPathList.add(currentPath);

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

            // During a pinch the pivot follows the detector's focus; otherwise the last stored
            // focus is used.
            if (mScaleDetector.isInProgress()) {
                canvas.scale(mScaleFactor, mScaleFactor,
                        mScaleDetector.getFocusX(), mScaleDetector.getFocusY());
            } else {
                canvas.scale(mScaleFactor, mScaleFactor, mLastGestureX,
                        mLastGestureY);
            }

        if(mScaleFactor<=2.3f) {
            // Worked example: a 1080-wide bitmap and canvas at zoom 2 gives (540 - 1080) / 2 =
            // -270, so mPosX is held between -320 and 1080 - 270 - 50 = 760.
            int lLeftLimit = (int) (canvasBitmap.getWidth() / mScaleFactor - canvas.getWidth()) / 2;
            int lTopLimit = (int) (canvasBitmap.getHeight() / mScaleFactor - canvas.getHeight()) / 2;

            if (mPosX > canvas.getWidth() + lLeftLimit - 50) {
                mPosX = canvas.getWidth() + lLeftLimit - 50;
            }

            if (mPosX < lLeftLimit - 50) {
                mPosX = lLeftLimit - 50;
            }

            if (mPosY > canvas.getHeight() + lTopLimit - 50) {
                mPosY = canvas.getHeight() + lTopLimit - 50;
            }

            // The lower vertical bound uses the bitmap height. For a 1920-high bitmap and canvas
            // at zoom 2, lTopLimit is -480 and mPosY is held between -1390 and 1390.
            if (mPosY < 50 - canvasBitmap.getHeight() - lTopLimit) {
                mPosY = 50 - canvasBitmap.getHeight() - lTopLimit;
            }


            // Divided by the scale because translate is applied after scale. mPosX 100 at zoom 2
            // moves 50 bitmap units, which is 100 screen pixels.
            canvas.translate(mPosX / mScaleFactor, mPosY / mScaleFactor);

        }


        int canvasWidth = canvas.getWidth();
        int bitmapWidth = canvasBitmap.getWidth();

        int canvasHeight = canvas.getHeight();
        int bitmapHeight = canvasBitmap.getHeight();
        int bitmapLeft = (canvasWidth - bitmapWidth) / 2;
        int bitmapTop = (canvasHeight - bitmapHeight) / 2;
        canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
        // The left and top of this rect are added to scaled touch coordinates in onTouchEvent.
        clipBounds = canvas.getClipBounds();

        // Export pass: markers become transparent, everything drawn so far is cleared, and the
        // bitmap is drawn again shifted by the clip origin.
        if (this.exportMode == 1) {
            this.cirle.setColor(Color.TRANSPARENT);
            this.cirle_offset.setColor(Color.TRANSPARENT);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.translate(clipBounds.left, clipBounds.top);
            canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
            int erase_scree_w = canvasBitmap.getWidth();
            int screen_h = canvasBitmap.getHeight();
        }


        canvas.drawCircle(this.circleX, this.circleY, this.circleRadius, this.cirle);
        // The ring's radius is brushWidth / 2, so its diameter matches the committed stroke width
        // at the brush point.
        canvas.drawCircle(this.circleX, this.circleY - ((float) this.offsetRadius), this.brushWidth / 2.0f, this.cirle_offset);
        // Preview only: pixels change on finger lift, when the path goes through drawCanvas.
        canvas.drawPath(currentPath, drawPaint1);

        canvas.restore();
        }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("hiyt wid-----------", "" + scree_w + "dsgvdfg robin u will be happy" + screen_h);
        this.canvasBitmap = Bitmap.createScaledBitmap(canvasBitmap, canvasWidth + 1, canvasHeight + 1, true);
        Bitmap.createBitmap(this.canvasBitmap.getWidth() + 1, this.canvasBitmap.getHeight() + 1, Bitmap.Config.ARGB_8888);
        this.drawCanvas = new Canvas(this.canvasBitmap);
        this.New_Canvas_Circle_draw = new Canvas();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Until onDraw has run once there is no mapping to bitmap space, so the event is left
        // unconsumed.
        if(clipBounds==null)
            return false;

        if (mScaleFactor == 1.0f) {
            pointX = (int) event.getX();
            pointY = (int) event.getY();
            System.out.println("Path -------------- " + pointX + "  " + pointY);

        } else {
            pointX = (int) (event.getX() / mScaleFactor);
            pointY = (int) (event.getY() / mScaleFactor);
        }

        // Screen to bitmap mapping, truncated to whole pixels. A touch at x 400 with zoom 2 and
        // clip left 100 gives 400 / 2 + 100 = 300.
        circleX = (int) (event.getX() / mScaleFactor + clipBounds.left);
        circleY = (int) (event.getY() / mScaleFactor + clipBounds.top);

        // The brush point sits above the finger by the offset distance
        pointX=circleX;
        pointY=circleY-offsetRadius;

        // Reapplied on every event, so brushWidth changes made by the resize methods reach both
        // paints here.
        this.drawPaint.setStrokeWidth(this.brushWidth);
        this.drawPaint1.setStrokeWidth(this.brushWidth);
        this.cirle.setColor(Color.RED);
        this.cirle_offset.setColor(Color.BLUE);
        event.getAction();


        if (this.flag) { //Pan Mode

            this.cirle.setColor(Color.TRANSPARENT);
            this.cirle_offset.setColor(Color.TRANSPARENT);


            // The detector must see the event before the switch, so isInProgress reflects this
            // event.
            mScaleDetector.onTouchEvent(event);

            final int action1 = event.getAction();
            switch (action1 & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {

                    if (!mScaleDetector.isInProgress()) {
                        final float x1 = event.getX();
                        final float y = event.getY();

                        mLastTouchX = x1;
                        mLastTouchY = y;
                        mActivePointerId = event.getPointerId(0);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    if (!mScaleDetector.isInProgress()) {
                        // Only move if the ScaleGestureDetector isn't processing a gesture.
                        final int pointerIndex = event.findPointerIndex(mActivePointerId);
                        final float x2 = event.getX(pointerIndex);
                        final float y = event.getY(pointerIndex);

                        final float dx = x2 - mLastTouchX;
                        final float dy = y - mLastTouchY;

                        // Deltas are in screen pixels and simply accumulate; onDraw applies the
                        // limits on the next draw.
                        mPosX += dx;
                        mPosY += dy;

                        invalidate();

                        mLastTouchX = x2;
                        mLastTouchY = y;
                    } else if (mScaleDetector.isInProgress()) {
                        float move1 = mScaleDetector.getFocusX();
                        float move2 = mScaleDetector.getFocusY();
                        invalidate();
                        mLastGestureX = move1;
                        mLastGestureY = move2;
                        System.out.println("move1:" + move1 + "move2:" + move2);


                    }
                    break;

                }

                case MotionEvent.ACTION_UP: {
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // The index of the lifted pointer is decoded from the upper action bits.
                    final int pointerIndex = (action1 & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == mActivePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mLastTouchX = event.getX(newPointerIndex);
                        mLastTouchY = event.getY(newPointerIndex);
                        mActivePointerId = event.getPointerId(newPointerIndex);
                    } else {
                        final int tempPointerIndex = event.findPointerIndex(mActivePointerId);
                        mLastTouchX = event.getX(tempPointerIndex);
                        mLastTouchY = event.getY(tempPointerIndex);
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    if (mScaleDetector.isInProgress()) {
                        final float focusX = mScaleDetector.getFocusX();
                        final float focusY = mScaleDetector.getFocusY();

                        mLastGestureX = focusX;
                        mLastGestureY = focusY;
                    }
                    break;
                }

            }
            }
        else {
            this.cirle.setColor(Color.RED);
            this.cirle_offset.setColor(Color.BLUE);
            // getActionMasked already equals getAction() & ACTION_MASK, so this is the masked
            // action. Secondary pointer down and up events match no case.
            int action2 = event.getAction() &  event.getActionMasked();

            switch (action2) {
                case MotionEvent.ACTION_DOWN:
                    // Each touch starts a new subpath at the brush point; moves add straight
                    // segments with no tolerance.
                    this.currentPath.moveTo(this.pointX, this.pointY);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.currentPath.lineTo(this.pointX, this.pointY);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    this.currentPath.lineTo(this.pointX, this.pointY);
                    // Commits the stroke into canvasBitmap with drawPaint, then empties the path
                    // so the preview disappears.
                    this.drawCanvas.drawPath(this.currentPath, this.drawPaint);
                    this.currentPath.reset();
                    invalidate();
                    break;
            }
        }

        System.out.println("############## mScaleDetector OnTouch "+mScaleDetector +" mScaleFactor "+mScaleFactor);
        return true;
    }



    /**
     * Takes the detector's most recent per-event factor and uses its reciprocal as the zoom,
     * bypassing the 1.0–2.3 clamp. For example, a last factor of 1.25 gives 0.8. Called before
     * export.
     */
    public void rescalecanvas() {

        mScaleFactor = mScaleDetector.getScaleFactor();
        System.out.println("##################### mScaleFactor " + mScaleFactor);
        mScaleFactor = (float) 1/mScaleFactor;
        System.out.println("##################### 1f/mScaleFactor " + mScaleFactor);
        invalidate();
    }



    private void touchStart(float x, float y) {
        this.tempPath = new Path();
        this.tempPath.reset();
        this.tempPath.moveTo(x, y);
        this.mX = x;
        this.mY = y;
        this.drawPaint1.setColor(Color.parseColor("#FFB6C1"));
        this.tempcanvas.drawPath(this.tempPath, this.drawPaint1);
    }

    /**
     * Moves under 5 pixels on both axes are ignored. From (0,0), a move to (3,4) adds nothing,
     * while (10,4) adds a quad to the midpoint (5,2) and a line to (10,4).
     */
    private void touchMove(float x, float y) {
        float dx = Math.abs(x - this.mX);
        float dy = Math.abs(y - this.mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            this.tempPath.quadTo(this.mX, this.mY, (x + this.mX) / 2.0f, (y + this.mY) / 2.0f);
            this.mX = x;
            this.mY = y;

            this.tempPath.lineTo(x, y);

            this.tempcanvas.drawPath(this.tempPath, this.drawPaint1);
        }
    }

    /**
     * Adds the last point, draws the path once with a transparent colour, then empties it.
     */
    private void touchUp() {
        this.tempPath.lineTo(this.mX, this.mY);
        this.drawPaint1.setColor(Color.TRANSPARENT);
        this.tempcanvas.drawPath(this.tempPath, this.drawPaint1);
        this.tempPath.reset();
    }

    /**
     * Keeps the red dot at 10 screen pixels and the brush at brushSize screen pixels for the
     * current zoom. The paints get the unscaled brushSize here, but the next touch event sets them
     * to brushWidth.
     */
    public void resizePontCircle_OffsetCircle() {
        this.circleRadius = 10.0f / this.mScaleFactor;
        this.brushWidth = this.brushSize / this.mScaleFactor;
        this.drawPaint.setStrokeWidth(this.brushSize);
        this.drawPaint1.setStrokeWidth(this.brushSize);
        System.out.println("########## x" + this.pointX + "  Y  " + this.pointY + "  brushsize  " + this.brushSize);
        this.New_Canvas_Circle_draw.drawCircle(this.circleX, this.circleY, this.circleRadius, this.cirle);
        this.New_Canvas_Circle_draw.drawCircle(this.pointX, this.pointY, this.brushWidth, this.cirle_offset);
        invalidate();
    }

    public void ResizeDustanceOffset() {
        this.circleRadius = 10.0f / this.mScaleFactor;
        // Truncated to int. offsetDistance 100 at zoom 2.3 gives 43.47, which becomes 43, or about
        // 100 screen pixels.
        this.offsetRadius = (int) (((float) this.offsetDistance) / this.mScaleFactor);
        this.pointY = this.circleY - ((float) this.offsetRadius);
        System.out.println("########## x" + this.pointX + "  Y  " + this.pointY + " offsetDistance " + this.offsetDistance);
        this.New_Canvas_Circle_draw.drawCircle(this.pointX, this.pointY, (float) this.offsetRadius, this.cirle_offset);
        this.New_Canvas_Circle_draw.drawCircle(this.circleX, this.circleY, this.circleRadius, this.cirle);
        invalidate();
    }

    /**
     * Maps a 0–40 slider value to 0–255, so 20 becomes 127.5 and rounds to 128. The stroke copies
     * pixels from bitmap, and this alpha sets how strongly they cover the image.
     */
    public void setPaintAlpha(int newAlpha, Bitmap bitmap) {
        this.paintAlpha = Math.round((((float) newAlpha) / 40.0f) * 255.0f);
        this.drawPaint.setColor(this.paintColor);
        this.drawPaint.setAlpha(this.paintAlpha);
        // With this shader the stroke copies pixels from bitmap at the same coordinates. CLAMP
        // repeats edge pixels beyond its bounds.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.drawPaint.setColor(Color.argb(this.paintAlpha, 255, 255, 255));
        this.drawPaint.setShader(shader);
    }

    public int getPaintAlpha() {
        // Inverse of setPaintAlpha: 128 gives 20.08, which rounds to 20.
        return Math.round((((float) this.paintAlpha) / 255.0f) * 40.0f);
    }

    /**
     * Discards the image for a blank transparent bitmap of the stored size and rebuilds drawPaint
     * as plain red with no shader. The zero stroke width is overridden by brushWidth on the next
     * touch.
     */
    public void clear() {
        this.drawPaint = new Paint(Paint.DITHER_FLAG);
        this.canvasBitmap = Bitmap.createBitmap(this.canvasWidth, this.canvasHeight, Bitmap.Config.ARGB_8888);
        this.drawCanvas = new Canvas(this.canvasBitmap);
        drawPaint = new Paint();
        this.drawPaint.setAntiAlias(true);
        this.drawPaint.setDither(true);
        this.drawPaint.setColor(Color.RED);
        this.drawPaint.setStyle(Paint.Style.STROKE);
        this.drawPaint.setStrokeJoin(Paint.Join.ROUND);
        this.drawPaint.setStrokeCap(Paint.Cap.ROUND);
        this.drawPaint.setStrokeWidth(0.0f);
        this.textPaint.setColor(Color.BLUE);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(30.0f);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setLinearText(true);

        invalidate();
    }

    public void Setstrokesize(int size) {
        // Sets brushSize only; brushWidth keeps its value until a resize method runs, unlike
        // setBrushSize.
        this.brushSize = ((float) size);
    }

    /**
     * Parameters come as height then width. The stored size drives onSizeChanged, clear and
     * export, and the mutable ARGB_8888 copy lets drawCanvas draw into it.
     */
    public void setCanvasBitmap(Bitmap original_image, int height, int width) {
        this.canvasBitmap = original_image;
        this.canvasHeight = height;
        this.canvasWidth = width;
        System.out.println("Canvas canvasBitmap@@@@@@@@@@" + this.canvasBitmap.getWidth() + "Canvas canvasBitmap" + this.canvasBitmap.getHeight());
        this.canvasBitmap = Bitmap.createScaledBitmap(this.canvasBitmap, this.canvasWidth, this.canvasHeight, true).copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Colours set here last until the next touch event, which sets them again for the current
     * mode.
     */
    public void TransparentCircleColors(boolean ShowCircle) {
        if (ShowCircle) {
            this.cirle.setColor(Color.RED);
            this.cirle.setStrokeWidth(12.0f);
            this.cirle_offset.setColor(Color.BLUE);
        } else {
            this.cirle.setColor(Color.TRANSPARENT);
            this.cirle_offset.setColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    /**
     * Replaces drawPaint and currentPath with fresh objects. The new paint only has antialiasing
     * and width 50, and the lists filled during setup keep the old path.
     */
    public void Magniify(Bitmap bitmap) {

        drawPaint = new Paint();
        currentPath = new Path();
        Matrix matrix = new Matrix();

        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(50.0f);

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    /**
     * Blocks the calling thread for one second, then draws the whole view into eraseBitmap,
     * running onDraw with the current exportMode. It writes sign.png to the external storage root;
     * on failure the trace is printed and the bitmap is still returned. eraseBitmap must already
     * exist.
     */
    public Bitmap renderToBitmap() {

        SystemClock.sleep(1000);
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        setDrawingCacheEnabled(false);

        draw(new Canvas(eraseBitmap));
        File file = new File(Environment.getExternalStorageDirectory() + "/sign.png");
        try {
            eraseBitmap.compress(
                    Bitmap.CompressFormat.PNG,
                    100, /*ignored for PNG*/
                    new FileOutputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
        }


        this.exportMode = 0;
        return eraseBitmap;

    }

    public Bitmap changeScalefactorTranslate() {

        // Must be set before renderToBitmap draws the view, so onDraw takes the export path.
        this.exportMode = 1;
        cirle.setColor(Color.TRANSPARENT);
        cirle_offset.setColor(Color.TRANSPARENT);

        // Changes mScaleFactor, which onDraw then uses while drawing the export.
        rescalecanvas();
        this.eraseBitmap = Bitmap.createBitmap(this.canvasWidth, this.canvasHeight, Bitmap.Config.ARGB_8888);
        System.out.println("canvasWidth0canvasHeight0");

        return renderToBitmap();


    }

    /**
     * Hides the markers and draws sample text on a local Canvas that nothing else references.
     */
    public void text() {
        this.cirle.setColor(Color.TRANSPARENT);
        this.cirle_offset.setColor(Color.TRANSPARENT);

        Paint paint = new Paint();
        Canvas canvas = new Canvas();
        canvas.drawPaint(paint);
        paint.setColor(Color.RED);
        paint.setTextSize(16);
        canvas.drawText("My Text", 100, 100, paint);

    }

    /**
     * These values appear only in the onSizeChanged log message.
     */
    public void setScree_w(int scree_w) {
        this.scree_w = scree_w;
    }

    public void setScreen_h(int screen_h) {
        this.screen_h = screen_h;
    }

    public void setOffsetDistanceSize(int size) {
        this.offsetDistance = size;
        // Recomputes offsetRadius at the current zoom so the new distance shows at once.
        ResizeDustanceOffset();
    }

    public void setBrushSize(int progress) {
        this.brushSize = (float) progress;
        resizePontCircle_OffsetCircle();

    }

    /**
     * Rebuilds paths and paints, dropping any stroke in progress, and resets drawPathList;
     * oldpaths is left as is. Should run before painting so drawPaint carries the blur and the
     * shader.
     */
    public void firstsetupdrawing(Bitmap bitmap) {
        currentPath = new Path();
        drawPaint = new Paint();
        tempPath = new Path();
        drawPaint1=new Paint();
        setFocusable(true);
        setFocusableInTouchMode(true);
        //setup paint
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(brushWidth);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint1.setColor(Color.parseColor("#8140FF4A"));
        drawPaint1.setAntiAlias(true);
        drawPaint1.setStrokeWidth(brushWidth);
        drawPaint1.setStyle(Paint.Style.STROKE);
        drawPaint1.setStrokeJoin(Paint.Join.ROUND);
        drawPaint1.setStrokeCap(Paint.Cap.ROUND);
        canvasPaint = new Paint();
        drawPathList = new ArrayList<>();
        drawPathList.add(currentPath);
        // Strokes reveal the matching pixels of bitmap, with edges feathered by a 20 px normal
        // blur.
        blurMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
        drawPaint.setMaskFilter(blurMaskFilter);
        drawPaint.setColor(paintColor);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Opaque white overrides paintColor from two lines above, so the shader's pixels are drawn
        // at full alpha.
        drawPaint.setColor(0xFFFFFFFF);
        drawPaint.setShader(shader);


    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    /**
     * The private constructor means only DrawingView2 creates it.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {}

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The per-event ratio compounds, then the result is clamped. For example, 2.0 × 1.3 =
            // 2.6 becomes 2.3, and 1.1 × 0.8 = 0.88 becomes 1.0.
            DrawingView2.this.mScaleFactor *= detector.getScaleFactor();
            /*Don't let the object get too small or too large.*/
            DrawingView2.this.mScaleFactor = Math.max(1.0f, Math.min(DrawingView2.this.mScaleFactor, 2.3f));

            System.out.println("############# ScaleListener " + mScaleFactor);

            // Brush, dot and offset sizes are recomputed so they keep the same screen size at the
            // new zoom.
            resizePontCircle_OffsetCircle();
            ResizeDustanceOffset();

            invalidate();
            return true;
        }
    }
}
