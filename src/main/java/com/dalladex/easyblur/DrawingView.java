/*
 * A view that shows an editable bitmap and lets the user paint onto it with a pointer that sits a
 * set distance above the finger, or pan and pinch-zoom the image, depending on the static flag
 * CanvasActivity.panZoomMode. setCanvasBitmap has to supply the image before the view is sized,
 * because onSizeChanged scales canvasBitmap and wraps it in drawCanvas. In paint mode, touch
 * events build currentPath in bitmap coordinates, and onDraw previews it with drawPaint1. On
 * release, the path is stroked into the bitmap with drawPaint, whose color or image shader comes
 * from firstsetupdrawing, setColor or setPaintAlpha. In pan mode, drags move mPosX/mPosY and
 * ScaleListener changes mScaleFactor, which onDraw applies. changeScalefactorTranslate renders the
 * view into exportBitmap and saves it as a PNG.
 */
package com.dalladex.easyblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.graphics.Typeface;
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

public class DrawingView extends View {


    boolean pointerMoved = false;
    boolean pointerReleased = false;

    /**
     * The image being edited; onDraw draws it at the origin of the zoomed canvas, and drawCanvas
     * writes committed strokes straight into it.
     */
    public Bitmap canvasBitmap;
    /**
     * drawPaint commits strokes into the bitmap, drawPaint1 paints the live path preview in
     * onDraw, and canvasPaint draws the bitmap itself.
     */
    private Paint drawPaint, canvasPaint, drawPaint1;
    private Canvas tempcanvas;

    /**
     * Minimum movement in pixels, on either axis, before touchMove adds a segment to the preview
     * path.
     */
    private static final float TOUCH_TOLERANCE = 5;
    private float mX, mY;
    private static final String TAG = "PaintView";


    /**
     * drawCanvas is created over canvasBitmap in onSizeChanged and clear. New_Canvas_Circle_draw
     * is a canvas with no bitmap, made in onSizeChanged, that the two resize methods draw their
     * circles on.
     */
    private Canvas drawCanvas, New_Canvas_Circle_draw;
    public int scree_w, screen_h;
    private BlurMaskFilter blurMaskFilter;
    TextPaint textPaint = new TextPaint();
    private int paintColor = 0xFFFFFF;

    //paint color
    private int paintAlpha = 255;
    /**
     * Set to 1 only for the export in changeScalefactorTranslate, which makes onDraw take its
     * export branch; renderToBitmap sets it back to 0.
     */
    int drawTextMode = 0;
    boolean flag = false;


    //drawing path
    Shader shader;

    private ScaleGestureDetector detector;
    //canvas zooming
    private float scaleFactor = 1.f;
    private float startX = 1.0f;
    private float startY = 1.0f;
    private float translateX = 0.0f;
    private float translateY = 0.0f;
    private float previousTranslateX = -1f;
    private float previousTranslateY = -1f;
    private boolean dragged = false;
    Matrix matrix;
    /**
     * Target of the export; changeScalefactorTranslate sizes it to the stored bitmap size right
     * before renderToBitmap draws into it.
     */
    Bitmap exportBitmap;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Zoom used by onDraw and by the touch-to-bitmap mapping; ScaleListener keeps it between 1 and
     * 5.
     */
    private float mScaleFactor = 1.f;

    Paint auxPaint = new Paint();
    public boolean changed = false;

    /**
     * Drawing point in bitmap coordinates, offsetRadius above the finger's mapped position, where
     * paint-mode paths are built.
     */
    float offsetCircleX = -100, offsetCircleY = -100;
    private Paint cirle_offset;
    private boolean isTouched = false;
    Paint tempPaint = new Paint();
    Path currentPath = new Path();
    Path tempPath = new Path();
    /**
     * offsetDistance divided by the zoom, so the gap between finger and drawing point looks the
     * same on screen at any zoom.
     */
    int offsetRadius = 100;
    float pointerRadius = 10;
    float strokeWidth = 40;
    float brushSize = 30;
    int offsetDistance = 100;
    float pointerX = 100;
    float pointerY = 250;
    int canvasOffsetX = 0;
    int canvasOffsetY = 0;

    private Paint cirle;

    /**
     * Static, so every instance shares one list; setupDrawing and firstsetupdrawing each replace
     * it with a new list holding the current path.
     */
    public static ArrayList<Path> drawPathList;
    private static float MIN_ZOOM = 0.1f;
    private static float MAX_ZOOM = 8;
    private boolean zoomEnabled = false;

    /**
     * Id of the finger that drives panning; INVALID_POINTER_ID while no finger is down.
     */
    private int mActivePointerId = INVALID_POINTER_ID;
    private float mPosX;
    private float mPosY;
    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Focus of the most recent pinch, kept so onDraw can still scale around it after the gesture
     * ends.
     */
    private float mLastGestureX;
    private float mLastGestureY;
    private static final int INVALID_POINTER_ID = -1;

    public DrawingView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener()); // for canvas scaling
        setupDrawing();
    }

    /**
     * Builds the scale detector that feeds ScaleListener and prepares the paints. The two-argument
     * constructor passes through here.
     */
    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setupDrawing();
    }

    //setup drawing
    private void setupDrawing(){
        // Lets the view take focus in touch mode as well as with keys.
        setFocusable(true);
        setFocusableInTouchMode(true);
        currentPath = new Path();
        drawPaint = new Paint();
        tempPath = new Path();
        drawPaint1 = new Paint();
        // drawPaint starts as a round-capped, anti-aliased stroke at strokeWidth, so stroke ends
        // and corners are rounded.
        drawPaint.setColor(paintColor);

        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(strokeWidth);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);

        // drawPaint1 is the translucent preview paint, used only for the path drawn while the
        // finger is down.
        drawPaint1.setColor(Color.parseColor("#8140FF4A"));
        drawPaint1.setAntiAlias(true);

        drawPaint1.setStrokeWidth(strokeWidth);

        drawPaint1.setStyle(Paint.Style.STROKE);

        drawPaint1.setStrokeJoin(Paint.Join.ROUND);

        drawPaint1.setStrokeCap(Paint.Cap.ROUND);

        canvasPaint = new Paint();
        // paths is declared further down, but field initializers run before any constructor body,
        // so it already exists here.
        paths.add(currentPath);

        textPaint.setColor(Color.parseColor("#218c97")); //paint color
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(40);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setLinearText(true);

        // cirle fills the dot under the finger. cirle_offset outlines the ring at the drawing
        // point.
        cirle = new Paint();
        cirle.setAntiAlias(true);
        cirle.setColor(Color.RED);
        cirle.setStyle(Paint.Style.FILL_AND_STROKE);

        cirle_offset = new Paint();
        cirle_offset.setColor(Color.BLUE);
        cirle_offset.setAntiAlias(true);
        cirle_offset.setStyle(Paint.Style.STROKE);
        cirle_offset.setStrokeWidth(2.0f);
        cirle_offset.setStrokeJoin(Paint.Join.ROUND);
        cirle_offset.setStrokeCap(Paint.Cap.ROUND);

        // The font has to exist in the app's assets, because createFromAsset fails when the file
        // can't be found.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Always In My Heart.ttf");
        textPaint.setTypeface(font);

        drawPathList = new ArrayList<Path>();
        drawPathList.add(currentPath);


    }

    /**
     * Adds a smoothed segment only when the finger moved at least TOUCH_TOLERANCE on either axis.
     * From last point (0,0) to (10,4), dx is 10, so it adds quadTo(0,0,5,2) and then lineTo(10,4).
     * Smaller steps are dropped without updating mX/mY, so they add up until one crosses the
     * threshold.
     */
    private void touchMove(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            tempPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            tempPath.lineTo(mX, mY);

            tempcanvas.drawPath(tempPath, drawPaint1);


        }

    }

    /**
     * Starts a fresh preview path at the touch point and remembers it as the last point for
     * touchMove.
     */
    private void touchStart(float x, float y) {
        tempPath = new Path();
        tempPath.reset();
        tempPath.moveTo(x, y);
        mX = x;
        mY = y;
        drawPaint1.setColor(Color.parseColor("#FFB6C1"));
        tempcanvas.drawPath(tempPath, drawPaint1);
    }

    /**
     * Ends the path at the last accepted point and draws it once more with a transparent color
     * before emptying it.
     */
    private void touchUp() {

        tempPath.lineTo(mX, mY);

        drawPaint1.setColor(Color.TRANSPARENT);
        tempcanvas.drawPath(tempPath, drawPaint1);

        tempPath.reset();


    }


    /**
     * Runs the view's full draw, including onDraw, into exportBitmap and writes it as a PNG at
     * quality 100 to sign.png in the external storage root. exportBitmap must already exist, as
     * changeScalefactorTranslate makes sure. A failed write only prints a stack trace, and the
     * bitmap is still returned.
     */
    public Bitmap renderToBitmap() {
        SystemClock.sleep(1000);
        setDrawingCacheEnabled(true);
        buildDrawingCache();

        setDrawingCacheEnabled(false);


        draw(new Canvas(exportBitmap));
        File f = new File(Environment.getExternalStorageDirectory() + "/sign.png");

        try {
            exportBitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));

        } catch (Exception e) {
            e.printStackTrace();

        }


        // Returns later onDraw calls to normal drawing once the export is done.
        drawTextMode = 0;

        return exportBitmap;

    }

    /**
     * Swaps in a new anti-aliased paint with width 50, starts a new path, and keeps a clamp-edged
     * shader of bm in the shader field.
     */
    public void Magniify(Bitmap bm) {

        drawPaint = new Paint();
        currentPath = new Path();
        matrix = new Matrix();

        drawPaint.setAntiAlias(true);

        drawPaint.setStrokeWidth(50);
        shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    /**
     * Rescales the pointer dot and finger offset for the current zoom. With offsetDistance 100 and
     * zoom 2, offsetRadius becomes 50 bitmap units, which onDraw's scale turns back into 100
     * screen pixels, and pointerRadius becomes 5. It uses New_Canvas_Circle_draw, so it needs
     * onSizeChanged to have run first.
     */
    public void ResizeDustanceOffset() {


        pointerRadius = 10 / mScaleFactor;
        offsetRadius = (int) (offsetDistance / mScaleFactor);
        offsetCircleY = pointerY - offsetRadius;

        System.out.println("########## x" + offsetCircleX + "  Y  " + offsetCircleY + " offsetDistance " + offsetDistance);
        New_Canvas_Circle_draw.drawCircle(offsetCircleX, offsetCircleY, offsetRadius, cirle_offset);
        New_Canvas_Circle_draw.drawCircle(pointerX, pointerY, pointerRadius, cirle);
        invalidate();

    }

    /**
     * Only stores the size. The paints and the ring pick it up at the next
     * resizePontCircle_OffsetCircle, unlike setBrushSize, which applies it right away.
     */
    public void Setstrokesize(int size) {
        brushSize = size;
    }

    /**
     * Export entry point. It turns on onDraw's export branch, resets the zoom through
     * rescalecanvas, and allocates exportBitmap at the stored bitmap size. It then hands off to
     * renderToBitmap, whose synchronous draw runs onDraw while drawTextMode is still 1.
     */
    public Bitmap changeScalefactorTranslate() {

        drawTextMode = 1;

        rescalecanvas();


        exportBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        System.out.println("canvasWidth" + canvasWidth + "canvasHeight" + canvasHeight);

        return renderToBitmap();


    }

    //clear canvas
    public void clear() {

        drawPaint = new Paint(Paint.DITHER_FLAG);

        // A new ARGB_8888 bitmap starts fully transparent, so this drops every stroke. drawCanvas
        // is re-pointed so later strokes land on the new bitmap.
        canvasBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        drawCanvas = new Canvas(canvasBitmap);
        drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        drawPaint.setDither(true);

        drawPaint.setColor(Color.RED);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        // Width 0 is a hairline stroke, but onTouchEvent sets the width back to strokeWidth on the
        // next touch.
        drawPaint.setStrokeWidth(0);

        textPaint.setColor(Color.BLUE); //paint color
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(30);
        textPaint.setTextAlign(Paint.Align.LEFT);
        Typeface font = Typeface.create("Always In My Heart.ttf", Typeface.BOLD);
        textPaint.setTypeface(font);
        textPaint.setLinearText(true);
        invalidate();


    }

    /**
     * Feeds pinch gestures into mScaleFactor and resizes the pointer visuals to match.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplies in this event's change before clamping: at 4.0 with a step of 1.5 the
            // product is 6.0, which the clamp cuts to 5.0.
            mScaleFactor *= detector.getScaleFactor();

            // keep the zoom between 1x and 5x
            mScaleFactor = Math.max(1.00f, Math.min(mScaleFactor, 5.0f));
            System.out.println("############# ScaleListener " + mScaleFactor);
            // Both resize methods read mScaleFactor, so they must run after the clamp.
            resizePontCircle_OffsetCircle();
            ResizeDustanceOffset();
            invalidate();
            return true;
        }
    }

    /**
     * Rebuilds the paints as setupDrawing does, then turns drawPaint into the blur brush. It uses
     * a NORMAL blur mask of radius 20 and a clamp-edged shader of bm, so each committed stroke
     * copies bm's pixels at the same spot with soft edges.
     */
    public void firstsetupdrawing(Bitmap bm) {
        currentPath = new Path();
        drawPaint = new Paint();
        tempPath = new Path();
        drawPaint1 = new Paint();
        setFocusable(true);
        setFocusableInTouchMode(true);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(strokeWidth);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);

        drawPaint1.setColor(Color.parseColor("#8140FF4A"));
        drawPaint1.setAntiAlias(true);

        drawPaint1.setStrokeWidth(strokeWidth);

        drawPaint1.setStyle(Paint.Style.STROKE);

        drawPaint1.setStrokeJoin(Paint.Join.ROUND);

        drawPaint1.setStrokeCap(Paint.Cap.ROUND);

        canvasPaint = new Paint();

        drawPathList = new ArrayList<Path>();
        drawPathList.add(currentPath);
        blurMaskFilter = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
        drawPaint.setMaskFilter(blurMaskFilter);
        drawPaint.setColor(paintColor);
        BitmapShader shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // With a shader set, the paint color only contributes its alpha, so white keeps the copied
        // image fully opaque. This overrides the color set just above.
        drawPaint.setColor(Color.WHITE);
        drawPaint.setShader(shader);
    }

    /**
     * Maps the 0–255 alpha to the 0–40 slider scale: 255 gives 40, and 128 gives round(20.08) =
     * 20. setPaintAlpha does the reverse.
     */
    public int getPaintAlpha() {
        return Math.round((float) paintAlpha / 255 * 40);
    }

    Rect clipBounds;
    int canvasWidth;
    int canvasHeight;
    int bitmapHeight;
    int bitmapWidth;
    //draw view
    @Override
    protected void onDraw(Canvas canvas) {
        // Paired with the restore at the end, so the zoom and pan transforms don't build up across
        // frames.
        super.onDraw(canvas);

        canvas.save();

        // Scale around the current gesture focus, or the last one when no gesture is running.
        final float focusX;
        final float focusY;
        final float scalefactorX;
        final float scalefactorY;
        // Both branches use the same factor; only the pivot differs.
        if (mScaleDetector.isInProgress()) {
            focusX = mScaleDetector.getFocusX();
            focusY = mScaleDetector.getFocusY();
            scalefactorX = mScaleFactor;
            scalefactorY = mScaleFactor;
        } else {
            focusX = mLastGestureX;
            focusY = mLastGestureY;
            scalefactorX = mScaleFactor;
            scalefactorY = mScaleFactor;
        }

        //
        //  The same as:
        //      canvas.translate(focusX, focusY);
        //      canvas.scale(scalefactorX, scalefactorY);
        //      canvas.translate(-focusX, -focusY);
        //
        canvas.scale(scalefactorX, scalefactorY, focusX, focusY);

        // Translating after scaling puts mPosX in scaled units. A 10 px drag at zoom 2 adds 5 to
        // mPosX, which moves the image the same 10 screen pixels.
        canvas.translate(mPosX, mPosY);


        canvasOffsetX = (canvas.getWidth() - canvasBitmap.getWidth()) / 2;
        canvasOffsetY = (canvas.getHeight() - canvasBitmap.getHeight()) / 2;

        // Drawn at the transformed origin, so bitmap pixel (x, y) follows the zoom and pan set up
        // above.
        canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
        // After the transforms, the clip's top-left is the bitmap coordinate shown at the view's
        // top-left corner. With zoom 2, pivot (0,0) and mPosX −100, the left edge is 100.
        // onTouchEvent reads this field, so a touch before the first onDraw finds it null.
        clipBounds = canvas.getClipBounds();
        // Export branch. It hides the pointer circles, clears everything drawn so far, and redraws
        // the bitmap shifted by the visible region's top-left.
        if (drawTextMode == 1) {
            text();
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.translate(clipBounds.left, clipBounds.top);
            canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);

            canvasBitmap.getWidth();
            canvasBitmap.getHeight();

        }


        // The red dot marks the finger. The ring sits at the drawing point with half the stroke
        // width as its radius, so it outlines the brush footprint.
        canvas.drawCircle(pointerX, pointerY, pointerRadius, cirle);
        canvas.drawCircle(pointerX, pointerY - offsetRadius, strokeWidth / 2, cirle_offset);
        // The in-progress path is only previewed here; it reaches the bitmap when the finger
        // lifts.
        canvas.drawPath(currentPath, drawPaint1);

        canvas.restore();


    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) { //view given size
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("hiyt wid-----------", scree_w + "dsgvdfg dana u will be happy" + screen_h);
        // Rescales the stored image to the size from setCanvasBitmap plus one pixel each way. This
        // needs canvasBitmap to be set already.
        canvasBitmap = Bitmap.createScaledBitmap(canvasBitmap, bitmapWidth + 1, bitmapHeight + 1, true);
        Bitmap newImage = Bitmap.createBitmap(canvasBitmap.getWidth() + 1, canvasBitmap.getHeight() + 1, Bitmap.Config.ARGB_8888);

        // The canvas wraps the new bitmap, so strokes drawn through it change canvasBitmap itself.
        // It is rebuilt on each resize because the scaled bitmap is a new object.
        drawCanvas = new Canvas(canvasBitmap);
        // A canvas with no bitmap attached, used by the circle-resize methods.
        New_Canvas_Circle_draw = new Canvas();

    }

    //respond to touch interaction
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mScaleFactor == 1) {
            offsetCircleX = (int) event.getX();
            offsetCircleY = (int) event.getY();
            System.out.println("Path -------------- " + offsetCircleX + "  " + offsetCircleY);
        } else {
            offsetCircleX = (int) (event.getX() / mScaleFactor);
            offsetCircleY = (int) (event.getY() / mScaleFactor);
        }


        // Maps the touch into bitmap coordinates by dividing by the zoom and adding the visible
        // origin. At zoom 2 with left edge 100, a touch at x 40 maps to 120, which onDraw places
        // back at screen x 2·(120−100) = 40.
        pointerX = (int) ((event.getX() / mScaleFactor) + clipBounds.left);
        pointerY = (int) ((event.getY() / mScaleFactor) + clipBounds.top);

        // The drawing point sits offsetRadius above the finger so the finger doesn't hide where
        // paint lands.
        offsetCircleX = pointerX;
        offsetCircleY = pointerY - offsetRadius;

        // strokeWidth is brushSize divided by the zoom, so a 40 brush at zoom 2 draws 20 bitmap
        // pixels, which still look 40 wide on screen.
        drawPaint.setStrokeWidth(strokeWidth);
        drawPaint1.setStrokeWidth(strokeWidth);

        int pointerIndex = 0;
        pointerMoved = false;
        pointerReleased = false;

        cirle.setColor(Color.RED);
        cirle_offset.setColor(Color.BLUE);
        int action = event.getAction();
        //respond to users touch 
        if (CanvasActivity.panZoomMode) {
            // pan and zoom mode: the pointer circles are hidden
            cirle.setColor(Color.TRANSPARENT);
            cirle_offset.setColor(Color.TRANSPARENT);
            // The detector sees each event first, so isInProgress below already reflects this
            // event.
            mScaleDetector.onTouchEvent(event);
            switch (action & event.getActionMasked()) {
                // Starts a one-finger drag from this position unless a pinch is running.
                case MotionEvent.ACTION_DOWN:
                    if (!mScaleDetector.isInProgress()) {
                        final float x = event.getX();
                        final float y = event.getY();
                        mLastTouchX = x;
                        mLastTouchY = y;
                        mActivePointerId = event.getPointerId(pointerIndex);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mActivePointerId = INVALID_POINTER_ID;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (!mScaleDetector.isInProgress()) {
                        final int activeIndex = event.findPointerIndex(mActivePointerId);
                        final float x = event.getX(activeIndex);
                        final float y = event.getY(activeIndex);
                        final float dx = x - mLastTouchX;
                        final float dy = y - mLastTouchY;
                        // Dividing by the zoom keeps the image moving under the finger, as
                        // explained in onDraw.
                        mPosX += dx / mScaleFactor;
                        mPosY += dy / mScaleFactor;
                        invalidate();
                        mLastTouchX = x;
                        mLastTouchY = y;
                        // Ends the case after panning, so the gesture branch below runs only
                        // during a pinch.
                        break;
                    }
                    // During a pinch, the focus is recorded so onDraw can keep scaling around it.
                    if (mScaleDetector.isInProgress()) {
                        final float gestureX = mScaleDetector.getFocusX();
                        final float gestureY = mScaleDetector.getFocusY();
                        final float lastGestureX = mLastGestureX;
                        final float lastGestureY = mLastGestureY;
                        invalidate();
                        mLastGestureX = gestureX;
                        mLastGestureY = gestureY;
                        System.out.println("move1:" + gestureX + "move2:" + gestureY);
                    }
                    break;

                // A second finger going down starts a pinch, so its focus becomes the pivot right
                // away.
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (mScaleDetector.isInProgress()) {
                        final float gestureX = mScaleDetector.getFocusX();
                        final float gestureY = mScaleDetector.getFocusY();
                        mLastGestureX = gestureX;
                        mLastGestureY = gestureY;
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP: {
                    // Pulls the index of the lifted finger out of the packed action value.
                    final int actionPointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (event.getPointerId(actionPointerIndex) == mActivePointerId) {
                        // the active pointer went up, continue with another one
                        if (actionPointerIndex == 0) {
                            // The replacement is index 1 when finger 0 lifted, otherwise index 0.
                            // Reloading the last position from it stops the next move from
                            // jumping.
                            pointerIndex = 1;
                        }
                        mLastTouchX = event.getX(pointerIndex);
                        mLastTouchY = event.getY(pointerIndex);
                        mActivePointerId = event.getPointerId(pointerIndex);
                        break;
                    }
                    // Another finger lifted, so the active pointer's index may have shifted; the
                    // last position is read again from it.
                    final int activeIndex = event.findPointerIndex(mActivePointerId);
                    mLastTouchX = event.getX(activeIndex);
                    mLastTouchY = event.getY(activeIndex);
                    break;
                }

                default:
                    break;
            }
        } else {
            cirle.setColor(Color.RED);
            cirle_offset.setColor(Color.BLUE);
            int action1 = event.getAction();
            switch (event.getActionMasked() & action1) {
                case MotionEvent.ACTION_DOWN:
                    // Starts a new subpath at the drawing point, not under the finger.
                    currentPath.moveTo(offsetCircleX, offsetCircleY);
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    currentPath.lineTo(offsetCircleX, offsetCircleY);
                    // Commits the whole stroke into canvasBitmap with drawPaint, then empties the
                    // path so the next stroke starts fresh.
                    drawCanvas.drawPath(currentPath, drawPaint);

                    currentPath.reset();
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Adds straight segments with no tolerance filter, so every move event adds a
                    // point.
                    currentPath.lineTo(offsetCircleX, offsetCircleY);
                    invalidate();
                    break;
                default:
                    break;
            }
        }
        System.out.println("############## mScaleDetector OnTouch " + mScaleDetector + " mScaleFactor " + mScaleFactor);
        // Returning true keeps the move and up events for this gesture coming to this view.
        return true;
    }

    /**
     * Sets the zoom to the reciprocal of the detector's last per-event factor: a factor of 1.25
     * gives 0.8.
     */
    public void rescalecanvas() {

        mScaleFactor = mScaleDetector.getScaleFactor();
        System.out.println("##################### mScaleFactor " + mScaleFactor);
        mScaleFactor = 1 / mScaleFactor;
        System.out.println("##################### 1f/mScaleFactor " + mScaleFactor);

        invalidate();
    }

    /**
     * Sets strokeWidth to brushSize divided by the zoom; brush 30 at zoom 1.5 gives 20. The paints
     * get brushSize here, but onTouchEvent replaces it with strokeWidth at the next touch. It
     * needs onSizeChanged to have run, because it draws on New_Canvas_Circle_draw.
     */
    public void resizePontCircle_OffsetCircle() {


        pointerRadius = 10 / mScaleFactor;

        strokeWidth = brushSize;
        strokeWidth = strokeWidth / mScaleFactor;

        drawPaint.setStrokeWidth(brushSize);
        drawPaint1.setStrokeWidth(brushSize);
        System.out.println("########## x" + offsetCircleX + "  Y  " + offsetCircleY + "  brushsize  " + brushSize);
        New_Canvas_Circle_draw.drawCircle(pointerX, pointerY, pointerRadius, cirle);
        New_Canvas_Circle_draw.drawCircle(offsetCircleX, offsetCircleY, strokeWidth, cirle_offset);
        invalidate();


    }

    /**
     * Stores the size and resizes right away, so the ring reflects it before the next touch.
     */
    public void setBrushSize(int size) {
        brushSize = size;
        resizePontCircle_OffsetCircle();
    }

    /**
     * Holds the path added in setupDrawing.
     */
    private LinkedList<Path> paths = new LinkedList<Path>();
    float lastOffsetX = 0;
    float lastOffsetY = 0;

    public void setColor(String newColor) {
        invalidate();
        // check whether color chosen or pattern
        if (newColor.startsWith("#")) {
            paintColor = Color.parseColor(newColor);
            drawPaint.setColor(paintColor);
            drawPaint.setShader(null);
        } else {
            // Any other string is read as a drawable name in this package. getIdentifier returns 0
            // when none matches, which falls back to R.drawable.romance.
            int resID = getResources().getIdentifier(newColor, "drawable", getContext().getPackageName());
            Bitmap bm = BitmapFactory.decodeResource(this.getResources(), resID != 0 ? resID : R.drawable.romance);
            Log.e("drawing view pattern+getalpha", bm + "dsfsdsd" + getPaintAlpha());
            BitmapShader patternShader = new BitmapShader(bm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            // White keeps the tiled pattern fully opaque, since only the color's alpha applies
            // under a shader.
            drawPaint.setColor(Color.WHITE);
            drawPaint.setShader(patternShader);
        }
    }

    /**
     * Takes the slider value as a screen distance and converts it to bitmap units for the current
     * zoom.
     */
    public void setOffsetDistanceSize(int sliderValue) {
        offsetDistance = sliderValue;
        ResizeDustanceOffset();

    }

    public void text() {

        // Hides both pointer circles for the export frame; onTouchEvent sets them back to red and
        // blue on the next touch.
        cirle.setColor(Color.TRANSPARENT);
        cirle_offset.setColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        Canvas tempcanvas = new Canvas();

        tempcanvas.drawPaint(paint);
        paint.setColor(Color.RED);


        Typeface font = Typeface.create("Always In My Heart.ttf", Typeface.BOLD);
        paint.setTypeface(font);
        paint.setTextSize(16);
        tempcanvas.drawText(
                "My Text",
                100,
                100,
                paint);
    }

    /**
     * Maps the 0–40 slider to 0–255 alpha, so 20 gives round(127.5) = 128. The brush ends up as
     * that alpha over a clamp-edged shader of bm, so lower values make the copied image fainter.
     */
    public void setPaintAlpha(int newAlpha, Bitmap bm) {
        paintAlpha = Math.round((float) newAlpha / 40 * 255);
        drawPaint.setColor(paintColor);
        drawPaint.setAlpha(paintAlpha);
        BitmapShader shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);


        drawPaint.setColor(Color.argb(paintAlpha, 255, 255, 255));
        drawPaint.setShader(shader);
    }

    public void setScree_w(int scree_w) {
        this.scree_w = scree_w;
    }

    public void setScreen_h(int screen_h) {
        this.screen_h = screen_h;
    }

    public void setCanvasBitmap(Bitmap canvasBitmap, int height, int width, int bitmapWidth, int bitmapHeight) {
        this.canvasBitmap = canvasBitmap;
        // The stored size is taken from height and width.
        this.bitmapHeight = height;
        this.bitmapWidth = width;
        System.out.println("Canvas canvasBitmap@@@@@@@@@@" + this.canvasBitmap.getWidth() + "Canvas canvasBitmap" + this.canvasBitmap.getHeight());
        // Scales to the stored size and copies into a mutable ARGB_8888 bitmap, because a Canvas
        // can only draw into a mutable bitmap.
        this.canvasBitmap = (Bitmap.createScaledBitmap(this.canvasBitmap, this.bitmapWidth, this.bitmapHeight, true)).copy(Bitmap.Config.ARGB_8888, true);
    }

    public void setZoomEnabled(boolean newZoomBool) {
        zoomEnabled = newZoomBool;
    }


}
