/*
 * Lets the user erase an image's background by hand or by colour, repair it from the intact main
 * bitmap, and zoom and pan. Edits go into the static mEditImage through a canvas bound to it.
 * onDraw shows the main bitmap under it, zoomed and panned, together with the stroke in progress
 * and the markers. onTouch maps the finger to bitmap coordinates, places the working point above
 * the finger and routes the event by the tool flags. Each committed edit queues a snapshot, a
 * Base64 PNG, on the undo stack, which undo and redo move between.
 */
package com.dalladex.easyblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ImageEraserView extends View implements View.OnTouchListener {
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Bound to mEditImage by init(); every committed stroke and restore draws through it.
     */
    public Canvas canvas;
    /**
     * circleX and circleY are the working point where strokes and auto-erase act, in bitmap
     * coordinates, offsetDistance above the finger.
     */
    public int circleX;
    public int circleY;
    /**
     * The finger's position in bitmap coordinates, marked by a small dot in onDraw.
     */
    public int cursorX;
    public int cursorY;
    /**
     * offsetDistance is rawOffsetDistance divided by the zoom; rawOffsetDistance keeps the value
     * as set, in screen pixels.
     */
    public int offsetDistance;
    public int rawOffsetDistance;
    /**
     * The visible region in bitmap coordinates, recorded every frame by onDraw and used by onTouch
     * to map touches.
     */
    public Rect clipBounds;
    /**
     * Draws mEditImage in onDraw; undo, redo and auto-erase set its alpha to 255.
     */
    public Paint editPaint;
    /**
     * The host activity, told through UpdateeraseUi when a stroke or tap starts and ends.
     */
    public ImageEraser eraser;
    /**
     * Paint of the committed stroke; setMode turns it into a clearing eraser or a repair brush,
     * and initPaint replaces it after each stroke.
     */
    public Paint erasePaint;
    /**
     * The stroke in progress, in bitmap coordinates; it is reset on finger-down and after the
     * stroke is committed.
     */
    public Path path;
    /**
     * Blur radius of the erase edge before it is divided by the zoom.
     */
    public int smoothness;
    /**
     * Per-channel colour tolerance of auto-erase, 20 by default.
     */
    public int threshold;
    public int viewHeight;
    public int viewWidth;
    /**
     * The tool flags are set from outside this class; with none of them set, a touch only moves
     * the markers.
     */
    public boolean eraserState;
    public boolean autoeraserState;
    public boolean repairState;
    public boolean zoomState;
    public int bitmapHeight;
    public int bitmapWidth;
    /**
     * mode is the last value given to setMode, reapplied on every touch; drawCount stays 0 only
     * until the first frame.
     */
    public int mode,drawCount;
    /**
     * Draws the live path into mEditImage during moves; setMode gives it alpha 0 in modes 0 and 1,
     * so those draws leave no mark.
     */
    public Paint strokePaint;
    public float cursorRadius;
    public Paint mainPaint;
    public Paint overlayPaint;
    public int scaledHeight;
    public int scaledWidth;
    /**
     * Static, so it is shared by every instance and outlives the view.
     */
    public static Bitmap mEditImage;
    /**
     * OriginalImage is the source init() copies from and is replaced by each undo, redo or
     * auto-erase; mainBitmap is the intact image shown underneath and used as the repair brush's
     * source.
     */
    public static Bitmap mBitmap,OriginalImage,mainBitmap;;
    /**
     * Zoom factor, from 1 to 5, changed only by pinching.
     */
    private float mScaleFactor;
    private Paint cirle,cirle_offset,auto_erase_circle;
    /**
     * Reused by getBitmap, which reallocates it on every call.
     */
    public int[] pixels;
    /**
     * The brush width the user chose, in screen pixels; mStrokeWidth is this value divided by the
     * zoom.
     */
    private int resizeBeush;
    private ScaleGestureDetector mScaleDetector;
    private int mStrokeWidth, mX, mY;
    /**
     * mPosX and mPosY are the pan offset applied after the zoom in onDraw; mLastTouchX and
     * mLastTouchY hold the previous move for pan deltas.
     */
    private float mLastTouchX,focusX,focusY,mLastTouchY,scalePointX,scalePointY, mPosY, mPosX;
    /**
     * Undo stack of Base64 PNG snapshots, oldest first; the top entry is the current image.
     */
    public ArrayList<String> UndoArray;
    /**
     * Snapshots popped by undo; any new edit clears this stack.
     */
    public ArrayList<String> RedoArray;
    /**
     * Set in onPreExecute, which execute() runs at once on the calling thread, so the
     * constructor's task sets it before any undo can run.
     */
    private SaveEditBitmap lastSave;

    /**
     * Takes the pixel copy on the UI thread and runs the slow PNG and Base64 encoding in the
     * background, appending the result to UndoArray.
     */
    public class SaveEditBitmap extends AsyncTask<Void,Void,Void> {
        private Bitmap snapshot;

        @Override
        protected void onPreExecute() {
            // On the UI thread: a new edit ends the redo history, and the pixels are copied now so
            // that a later stroke cannot tear the snapshot. undo and redo wait for the last task.
            RedoArray.clear();
            snapshot = getBitmap();
            lastSave = this;
        }

        @Override
        protected Void doInBackground(Void...voids) {
            // By default execute() runs tasks one at a time, so snapshots join UndoArray in the
            // order the edits were made.
            UndoArray.add(encodeTobase64(snapshot));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            System.out.println("%%%%%% AutoErase_undo.size "+UndoArray.size());
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        /**
         * Multiplies the zoom by each pinch step's ratio; for example, 1 times 1.5 gives 1.5, and
         * a following 0.5 gives 0.75, which the clamp raises to 1.
         */
        public boolean onScale(ScaleGestureDetector detector) {
            ImageEraserView.this.mScaleFactor *= detector.getScaleFactor();
            // Zoom is clamped to the range 1x to 5x.
            ImageEraserView.this.mScaleFactor = Math.max(1.0f, Math.min(ImageEraserView.this.mScaleFactor, 5.0f));
            ImageEraserView.this.invalidate();
            return true;
        }
    }

    /**
     * mBitmap is the image to edit and mainBitmap the intact one; both go into static fields, so a
     * new view replaces them for every instance.
     */
    public ImageEraserView(Context context,Bitmap mBitmap,Bitmap mainBitmap) {
        super(context);
        this.erasePaint = new Paint();
        this.path = new Path();
        this.editPaint = new Paint();
        this.mainPaint = new Paint();
        this.overlayPaint = new Paint();
        this.mStrokeWidth = 30;
        this.resizeBeush = 30;
        this.drawCount = 0;
        this.cursorRadius = 5;
        this.circleX = 100;
        this.circleY = 100;
        this.cursorX = 100;
        this.cursorY = 200;
        this.offsetDistance = 100;
        this.rawOffsetDistance = 100;
        this.smoothness = 15;
        this.threshold = 20;
        this.UndoArray = new ArrayList();
        this.RedoArray = new ArrayList();
        this.mScaleFactor = 1.0f;
        this.strokePaint = new Paint();
        this.eraserState = false;
        this.autoeraserState = false;
        this.repairState = false;
        this.zoomState = false;

        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);

        // OriginalImage starts as the given bitmap itself; init() draws it into a new bitmap, so
        // edits never draw on the argument.
        ImageEraserView.mBitmap =mBitmap;
        ImageEraserView.OriginalImage = mBitmap;
        ImageEraserView.mainBitmap = mainBitmap;
        this.canvas = new Canvas();
        // The hosting context must be an ImageEraser, or this cast throws.
        this.eraser = (ImageEraser) context;
        // BlurMaskFilter and the CLEAR xfermode used by erasePaint only render on a software
        // layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // initPaint must run before init(), because init() draws the source image with erasePaint.
        initPaint();
        init();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setXfermode(null);
        strokePaint.setAntiAlias(true);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // Queues the first undo snapshot, which undo() always keeps.
        new SaveEditBitmap().execute();
        // Markers: cirle is the finger dot, cirle_offset the brush outline at the working point,
        // and auto_erase_circle the auto-erase crosshair.
        cirle = new Paint();
        cirle.setAntiAlias(true);
        cirle.setColor(Color.RED);
        cirle.setStrokeWidth(5);
        cirle.setStyle(Paint.Style.FILL);
        cirle.setStrokeJoin(Paint.Join.ROUND);
        cirle.setStrokeCap(Paint.Cap.ROUND);

        cirle_offset = new Paint();
        cirle_offset.setColor(Color.BLUE);
        cirle_offset.setAntiAlias(true);
        cirle.setStrokeWidth(5);
        cirle_offset.setStyle(Paint.Style.STROKE);
        cirle_offset.setStrokeJoin(Paint.Join.ROUND);
        cirle_offset.setStrokeCap(Paint.Cap.ROUND);


        auto_erase_circle = new Paint();
        auto_erase_circle.setColor(Color.RED);
        auto_erase_circle.setAntiAlias(true);
        auto_erase_circle.setStrokeWidth(2);
        auto_erase_circle.setStyle(Paint.Style.STROKE);
        auto_erase_circle.setStrokeJoin(Paint.Join.ROUND);
        auto_erase_circle.setStrokeCap(Paint.Cap.ROUND);
        invalidate();
    }

    /**
     * The argument is a distance in screen pixels, stored raw and then rescaled to the current
     * zoom.
     */
    public void OffsetDistance(int distance) {
        this.offsetDistance = distance;
        this.rawOffsetDistance = distance;
        // Moves the working point at once, so the new offset shows before the next touch.
        this.circleX = this.cursorX;
        this.circleY = this.cursorY - distance;
        ResizeDustanceOffset();
        invalidate();
    }

    /**
     * Called on every touch, so the offset follows zoom changes made by pinching.
     */
    public void ResizeDustanceOffset( ) {
        // Keeps the offset constant on screen. For example, raw 100 at scale 2 gives 50 bitmap
        // pixels, which is still 100 screen pixels.
        this.offsetDistance =(int)(this.rawOffsetDistance/mScaleFactor);
        this.circleY = this.cursorY - this.offsetDistance;
        invalidate();
    }


    /**
     * brush wins when both flags are true and shows the finger dot and brush outline; autoErase
     * alone shows the dot and crosshair; neither hides every marker. onTouch sets these colours
     * again on each event from its own flags.
     */
    public void UpdateCategoryBrush(boolean brush,boolean autoErase){
        if(brush ==true){
            cirle_offset.setColor(Color.BLUE);
            cirle.setColor(Color.RED);
            // A marker is hidden by making its paint transparent; onDraw still draws it.
            auto_erase_circle.setColor(Color.TRANSPARENT);
        }
        else if( autoErase ==true){
            cirle_offset.setColor(Color.TRANSPARENT);
            cirle.setColor(Color.RED);
            auto_erase_circle.setColor(Color.RED);
        }
        else{
            cirle_offset.setColor(Color.TRANSPARENT);
            cirle.setColor(Color.TRANSPARENT);
            auto_erase_circle.setColor(Color.TRANSPARENT);
        }

        invalidate();
    }

    /**
     * The inverse of encodeTobase64; returns null when the text is not valid Base64 or not an
     * image.
     */
    public Bitmap decodeBase64(String base64)
    {
        try {
            byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    public String encodeTobase64(Bitmap image)
    {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument, so an undo round trip restores
            // exact pixels. Both helpers return null on failure.
            image.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    /**
     * Also records the edit image's size in bitmapWidth and bitmapHeight as a side effect.
     */
    public Bitmap getBitmap() {
        this.bitmapWidth = mEditImage.getWidth();
        this.bitmapHeight = mEditImage.getHeight();
        this.pixels = new int[(this.bitmapWidth * this.bitmapHeight)];
        mEditImage.getPixels(this.pixels, 0, this.bitmapWidth, 0, 0, this.bitmapWidth, this.bitmapHeight);
        // Builds a separate bitmap from a pixel copy, so a stored snapshot does not change when
        // mEditImage is drawn on later.
        return Bitmap.createBitmap(this.pixels, this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
    }

    public void init() {
        // mEditImage is always a fresh mutable ARGB_8888 copy of OriginalImage, and the shared
        // canvas is rebound to it. The bitmaps are static, so all instances share them.
        mEditImage = Bitmap.createBitmap(OriginalImage.getWidth(), OriginalImage.getHeight(), Bitmap.Config.ARGB_8888);
        this.canvas.setBitmap(mEditImage);
        // erasePaint must carry no xfermode here; with CLEAR left over from erase mode, this draw
        // would wipe the copy instead of filling it.
        this.canvas.drawBitmap(OriginalImage, 0.0f, 0.0f, this.erasePaint);
        invalidate();
    }

    public void initPaint() {
        // A new Paint object rather than a reset, so settings from the last mode, such as the
        // repair shader, do not carry over.
        this.erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.erasePaint.setAlpha(0);
        // Opaque white overrides the preceding setAlpha(0), so init() draws the source image fully
        // opaque.
        this.erasePaint.setColor(Color.WHITE);
        this.erasePaint.setStrokeWidth((float) this.mStrokeWidth);
        this.erasePaint.setStyle(Paint.Style.STROKE);
        this.erasePaint.setStrokeJoin(Paint.Join.ROUND);
        this.erasePaint.setStrokeCap(Paint.Cap.ROUND);
        this.erasePaint.setAntiAlias(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // getScaledWidth adjusts for the canvas density; these sizes set the zoom pivot here and
        // the pan limits in onTouch.
        scaledWidth = mEditImage.getScaledWidth(canvas);
        scaledHeight = mEditImage.getScaledHeight(canvas);
        // Zooms about the centre of the scaled image and then applies the pan offset. The clip
        // bounds read after this are in bitmap coordinates.
        canvas.scale(mScaleFactor, mScaleFactor  , scaledWidth/2 , scaledHeight/2);
        canvas.translate(mPosX, mPosY);
        // On the first frame the main bitmap is drawn fully transparent; from then on its alpha
        // comes from setMode.
        if (this.drawCount == 0) {
            this.mainPaint.setAlpha(0);
            canvas.drawBitmap(mainBitmap, 0.0f, 0.0f, this.mainPaint);
            this.drawCount++;
        }else{

            canvas.drawBitmap(mainBitmap, 0.0f, 0.0f, this.mainPaint);
        }
        // Erased areas of mEditImage are transparent, so the main bitmap shows through them at the
        // alpha setMode chose: hidden in modes 0 and 2, and at 100 in mode 1.
        canvas.drawBitmap(mEditImage, 0.0f, 0.0f, this.editPaint);

        clipBounds = canvas.getClipBounds();
        // Previews the stroke in progress. It is only written into mEditImage on finger-up.
        canvas.drawPath(this.path, this.erasePaint);

        // Draw center + at circle position
        if(autoeraserState == true) {
            // Hides the brush outline while auto-erase is on, whatever colour its paint was given.
            cirle_offset.setColor(Color.TRANSPARENT);

            canvas.drawLine(circleX - mStrokeWidth / 2, circleY, (circleX) - 2, circleY, auto_erase_circle);
            canvas.drawLine(circleX + 2, circleY, (circleX) + mStrokeWidth / 2, circleY, auto_erase_circle);

            canvas.drawLine(circleX, circleY - mStrokeWidth / 2, circleX, (circleY) - 2, auto_erase_circle);
            canvas.drawLine(circleX, circleY + 2, circleX, (circleY) + mStrokeWidth / 2, auto_erase_circle);

            canvas.drawCircle(circleX, circleY, mStrokeWidth / 2, auto_erase_circle);
        }


        // Markers are drawn in bitmap coordinates, which is why cursorRadius and the brush width
        // are divided by the zoom to keep a steady size on screen.
        canvas.drawCircle(cursorX, cursorY, cursorRadius, cirle);
        canvas.drawCircle(circleX, circleY, mStrokeWidth / 2, cirle_offset);
        // Cached for the pan limits in onTouch, which can only run after a frame has been drawn.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    public boolean onTouch(View view, MotionEvent event) {
        // clipBounds is only set by onDraw, so touches are ignored until the first frame is drawn.
        if (this.clipBounds == null) {
            return false;
        }
        // Reapplies the paint setup for the current mode, because initPaint() at the end of each
        // stroke clears the xfermode, mask filter and shader.
        setMode(this.mode);

        // Converts touch coordinates into bitmap coordinates using the clip bounds recorded in
        // onDraw. For example, scale 2, touch x 300 and clip left 50 give cursorX 200.
        cursorX = (int) ((event.getX()/ mScaleFactor ) +  clipBounds.left);
        cursorY = (int)((event.getY() / mScaleFactor ) + clipBounds.top);
        circleX = cursorX;
        // The working point sits offsetDistance above the finger so the finger doesn't cover it.
        circleY = cursorY - offsetDistance;
        resizePontCircle_OffsetCircle();
        ResizeDustanceOffset( );

        // Brush strokes take priority over auto-erase, and auto-erase over zoom; the first flag
        // set decides how the event is handled.
        if (!eraserState && !repairState) {
            if (!autoeraserState) {
                if (zoomState) {
                    this.mScaleDetector.onTouchEvent(event);
                    // Masking strips the pointer index, so down, up and move match for any
                    // finger.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            final float x =(event.getX() - (float)scalePointX) / mScaleFactor ;
                            final float y = (event.getY() - (float)scalePointY ) / mScaleFactor  ;
                            focusX = x - mPosX + scalePointX;
                            focusY = y - mPosY + scalePointY;

                            // Records the start point so the first move's delta is measured from
                            // here, not from the previous gesture.
                            mLastTouchX = x;
                            mLastTouchY = y;
                            break;
                        case MotionEvent.ACTION_UP:
                            final float x2 =(event.getX() - (float)scalePointX) / mScaleFactor ;
                            final float y2 = (event.getY() - (float)scalePointY ) / mScaleFactor  ;
                            focusX = x2 - mPosX + scalePointX;
                            focusY = y2 - mPosY + scalePointY;

                            // Cleared on finger-up; the next down sets the point again before any
                            // move uses it.
                            mLastTouchX = 0;
                            mLastTouchY = 0;
                            invalidate();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            final float x3 =(event.getX() - (float)scalePointX) / mScaleFactor ;
                            final float y3 = (event.getY() - (float)scalePointY ) / mScaleFactor  ;
                            focusX = x3 - mPosX + scalePointX;
                            focusY = y3 - mPosY + scalePointY;



                            // Pans only when no pinch is in progress, so a pinch does not also
                            // drag the image.
                            if (!mScaleDetector.isInProgress()) {
                                // The deltas are in zoomed units, so the image follows the finger:
                                // at zoom 2, a drag of 100 screen pixels adds 50 to mPosX, which
                                // the canvas scales back to 100 on screen.
                                final float dx = x3 - mLastTouchX;
                                final float dy = y3 - mLastTouchY;

                                mPosX += dx;
                                mPosY += dy;


                                // Keeps the image partly on screen: x stays within [-0.5
                                // scaledWidth, 0.5 viewWidth]. The lower y bound is -0.5
                                // scaledHeight, and the upper y bound tightens above 2.2x zoom.
                                if(mPosX <= -(0.5) * scaledWidth){
                                    mPosX = -(float)(0.5) * scaledWidth;
                                }
                                if(mPosY <= -(0.5) * scaledHeight ){
                                    mPosY =   -(float)(0.5) * scaledHeight;
                                }

                                if(mPosX >= (0.5) * viewWidth )
                                {
                                    mPosX = (float)(0.5) * viewWidth;
                                }
                                // For example, with viewHeight 1000, mPosY may reach 550 at zoom 2
                                // but only 350 at zoom 3.
                                if (mScaleFactor > 2.2) {
                                    if (mPosY >= (0.35) * viewHeight) {
                                        mPosY = (float) (0.35) * viewHeight;
                                    }
                                } else {
                                    if (mPosY >= (0.55) * viewHeight) {
                                        mPosY = (float) (0.55) * viewHeight;
                                    }
                                }
                                invalidate();
                            }

                            // Updated during a pinch too, so panning resumes without a jump when
                            // the pinch ends.
                            mLastTouchX = x3;
                            mLastTouchY = y3;
                            break;

                    }
                }
            } else {

                // Auto-erase shows the dot and crosshair and hides the brush outline, the same
                // colours UpdateCategoryBrush(false, true) sets.
                cirle_offset.setColor(Color.TRANSPARENT);
                cirle.setColor(Color.RED);
                auto_erase_circle.setColor(Color.RED);

                // Actions are compared unmasked, so only the first finger counts. Down and move
                // only move the markers; the colour erase runs on finger-up at the final working
                // point.
                if (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() ==MotionEvent.ACTION_MOVE) {
                    // The host gets UpdateeraseUi(false) while the finger is down and
                    // UpdateeraseUi(true) once the tap has been handled.
                    eraser.UpdateeraseUi(false);

                    invalidate();
                }
                else if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(circleY>mEditImage.getHeight())
                    {
                        System.out.println(  "     "   );
                    }
                    try {


                        // getPixel throws when circleX or circleY lie outside the bitmap; the
                        // catch below then skips both the replacement and the UI update.
                        int  colorToReplace =  mEditImage.getPixel(circleX, circleY);



                        // Only red, green and blue choose what is cleared, and alpha is dropped. A
                        // touched colour of pure black, which includes pixels already cleared to
                        // 0, erases nothing.
                        int r  =  Color.red( colorToReplace );
                        int g  =  Color.green( colorToReplace);
                        int b  =   Color.blue( colorToReplace);


                        System.out.println( "### r g b " + r+" "+g+" "+b);

                        // Per-channel window around the touched color. For example, r = 120 with
                        // threshold 20 gives 100..140. Bounds below 0 or above 255 just widen the
                        // test, since channels never leave that range.
                        int r1 = (r) - threshold;
                        int r2 = (r) + threshold;
                        int g1 = (g) - threshold ;
                        int g2 = (g) + threshold ;
                        int b1 = (b) - threshold ;
                        int b2 = (b) + threshold;


                        // Clear every pixel whose color lies within the threshold of the touched one
                        if (r != 0 || g != 0 || b != 0)

                        {

                            // The filtered bitmap becomes the new source, and init() copies it
                            // back into a fresh editable mEditImage.
                            OriginalImage = repleceIntervalColor(ImageEraserView.mEditImage , r1,r2, g1,g2, b1,b2,   0);
                            // setMode at the start of this touch may have left CLEAR on
                            // erasePaint; without this reset, init() would draw an empty copy.
                            this.erasePaint.setXfermode(null);
                            init();

                            this.editPaint.setAlpha(255);
                            this.canvas.drawBitmap(mEditImage, 0.0f, 0.0f, this.editPaint);
                            // Queued after init(), so the snapshot holds the filtered image.
                            new SaveEditBitmap().execute();
                            invalidate();

                        }

                        // Runs even when the touched colour was black and nothing was erased.
                        eraser.UpdateeraseUi(true);

                    }catch (Exception e){}



                }
            }
        } else {
            // Erase and repair strokes share this path; setMode has already set erasePaint to
            // CLEAR with a blurred edge, or to the repair shader.
            this.erasePaint.setStrokeWidth((float) this.mStrokeWidth);
            cirle_offset.setColor(Color.BLUE);
            cirle.setColor(Color.RED);
            auto_erase_circle.setColor(Color.TRANSPARENT);
            // Unmasked action here, so a second finger's down or up falls to default and is
            // rejected.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    eraser.UpdateeraseUi(false);
                    this.path.reset();
                    // The stroke starts at the working point above the finger, not at the finger
                    // itself.
                    this.path.moveTo((float) circleX, (float) circleY);
                    this.mX = circleX;
                    this.mY = circleY;
                    this.canvas.drawPath(this.path, this.strokePaint);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    eraser.UpdateeraseUi(true);
                    // Adds the final point, which may lie within TOUCH_TOLERANCE of the last one
                    // and so may not yet be in the path.
                    this.path.lineTo((float) circleX, (float) circleY);
                    // The stroke is committed into mEditImage here. The paint is then reset and a
                    // snapshot is queued for undo.
                    this.canvas.drawPath(this.path, this.erasePaint);
                    initPaint();
                    this.path.reset();
                    new SaveEditBitmap().execute();
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(((float) circleX) - ((float) this.mX));
                    float dy = Math.abs(((float) circleY) - ((float) this.mY));
                    // Ignores moves under 4 bitmap pixels on both axes. Each quadTo ends at the
                    // midpoint of the last two points to smooth the stroke.
                    if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                        // For example, last point (100,100) and new point (110,120) give control
                        // (100,100) and end (105,110), using integer halves.
                        this.path.quadTo((float) this.mX, (float) this.mY, (float) ((circleX + this.mX) / 2), (float) ((circleY + this.mY) / 2));
                        this.mX = circleX;
                        this.mY = circleY;
                        this.canvas.drawPath(this.path, this.strokePaint);
                    }
                    invalidate();
                    break;
                default:
                    return false;
            }
        }
        invalidate();
        return true;
    }

    /**
     * The popped snapshot goes back onto UndoArray and is shown; no new snapshot is queued, since
     * the entry is already on the stack.
     */
    public void redo() {
        try {
            lastSave.get();
        } catch (Exception e) {
        }
        System.out.println("%%%%%% AutoErase_redo.size() " + RedoArray.size());
        // A redone snapshot goes back onto the undo stack, so a later undo returns past it again.
        if (RedoArray.size() > 0) {
            String pic = RedoArray.remove(RedoArray.size() - 1);
            System.out.println("%%%%%% AutoErase_redo.size()-1  ==  " + RedoArray.size());
            UndoArray.add(pic);
            System.out.println("%%%%%% AutoErase_redo.size()-1 show ==  " + (RedoArray.size() - 1));
            // The same restore steps as undo: decode the snapshot, remove CLEAR so that init()
            // copies it, and rebuild mEditImage from it.
            OriginalImage = decodeBase64(pic);
            this.erasePaint.setXfermode(null);
            init();
            this.editPaint.setAlpha(255);
            this.canvas.drawBitmap(mEditImage, 0.0f, 0.0f, this.editPaint);
            invalidate();
        }
    }


    /**
     * Scans every pixel, not only those connected to the tap, so matching colours anywhere in the
     * image are cleared.
     */
    public Bitmap repleceIntervalColor(final Bitmap bitmap, int lowredparameter1, int highredparamater1,int lowgreenparameter2,
                                       int highgreenparameter2,int lowblueparameter3,int highblueparameter3,final int replacementColor) {
        // Works on a copied pixel array and returns a new bitmap, leaving the input bitmap
        // unchanged.
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        final int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                final int index = y * w + x;

                // Both ends are inclusive and alpha is ignored. A replacementColor of 0 makes a
                // matching pixel fully transparent.
                if((Color.red(pixels[index]) >= lowredparameter1 && Color.red(pixels[index])  <= highredparamater1) &&(Color.green(pixels[index]) >= lowgreenparameter2
                        && Color.green(pixels[index])  <= highgreenparameter2)&&(Color.blue(pixels[index]) >= lowblueparameter3
                        && Color.blue(pixels[index])  <= highblueparameter3))
                {

                    pixels[index] = replacementColor;
                }

            }
        }

        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);

    }

    public void resizePontCircle_OffsetCircle() {
        // The finger dot is 10 pixels on screen, for example 5 bitmap pixels at zoom 2.
        this.cursorRadius = 10.0f / mScaleFactor;
        // Keeps the brush the same size on screen. For example, resizeBeush 30 at scale 2 gives a
        // width of 15 in bitmap pixels.
        this.mStrokeWidth = (int)(this.resizeBeush / mScaleFactor);
        this.erasePaint.setStrokeWidth((float) this.mStrokeWidth);

        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Mode 0 erases and mode 1 repairs. Mode 2 only hides the main bitmap and leaves the brush
        // paints as they were; other values change only the stored mode.
        switch (mode) {
            case 0:
                this.mainPaint.setAlpha(0);
                this.overlayPaint.setAlpha(0);
                this.erasePaint.setColor(Color.WHITE);
                this.erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                // Erase mode clears pixels along the stroke with a blurred edge whose radius
                // shrinks with zoom.
                this.erasePaint.setMaskFilter(new BlurMaskFilter( this.smoothness / mScaleFactor, BlurMaskFilter.Blur.NORMAL));
                // strokePaint is made invisible so the live path drawn during moves leaves no
                // mark; the visible preview comes from onDraw.
                this.strokePaint.setAlpha(0);
                this.strokePaint.setColor(Color.TRANSPARENT);
                invalidate();
                return;
            case 1:
                this.mainPaint.setAlpha(100);
                this.overlayPaint.setAlpha(100);
                this.erasePaint.setXfermode(null);
                this.erasePaint.setMaskFilter(null);
                this.strokePaint.setAlpha(0);
                this.erasePaint.setColor(Color.WHITE);
                // Repair mode paints with the main bitmap as a shader, restoring its pixels at the
                // same coordinates. The main bitmap is shown at alpha 100 as a guide.
                this.erasePaint.setShader(new BitmapShader(mainBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                invalidate();
                return;
            case 2:
                this.mainPaint.setAlpha(0);
                this.overlayPaint.setAlpha(0);
                return;
            default:
                return;
        }
    }

    /**
     * Takes the width in screen pixels and stores it as resizeBeush; resizePontCircle_OffsetCircle
     * then divides it by the zoom, replacing the value just set unless the zoom is 1.
     */
    public void setPaintStrokeWidth(int mStrokeWidth) {
        this.mStrokeWidth = mStrokeWidth;
        this.resizeBeush = mStrokeWidth;
        resizePontCircle_OffsetCircle();
        this.erasePaint.setStrokeWidth((float) this.mStrokeWidth);
        invalidate();
    }

    /**
     * Takes effect at once, but setMode rebuilds the filter from smoothness on every touch, and in
     * repair mode that touch removes it.
     */
    public void setSmoothness(int smoothness) {
        this.smoothness = smoothness;
        this.erasePaint.setMaskFilter(new BlurMaskFilter(( this.smoothness / mScaleFactor), BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }




    public void  sethresoldSize(int threshold) {
        // Only affects the next auto-erase tap.
        this.threshold = threshold;
        invalidate();
    }
    public void undo() {
        try {
            lastSave.get();
        } catch (Exception e) {
        }
        System.out.println("%%%%%% AutoErase_undo.size() " + UndoArray.size());
        // The bottom entry is the snapshot queued by the constructor, so undo never removes it and
        // the starting image always stays restorable. The popped top is the current state and goes
        // to the redo stack; the new top is then shown.
        if (UndoArray.size() > 1) {
            String pic = UndoArray.remove(UndoArray.size() - 1);
            System.out.println("%%%%%% AutoErase_undo.size()-1  ==  " + UndoArray.size());
            RedoArray.add(pic);
            if (UndoArray.size() > 0) {
                pic = UndoArray.get(UndoArray.size() - 1);
                System.out.println("%%%%%% AutoErase_undo.size()-1 show  ==  " + (UndoArray.size() - 1));
                // The restored snapshot becomes the source, so later edits build on it; no
                // snapshot is queued, since this one is already on the stack.
                OriginalImage = decodeBase64(pic);
                this.erasePaint.setXfermode(null);
                init();
                this.editPaint.setAlpha(255);
                this.canvas.drawBitmap(mEditImage, 0.0f, 0.0f, this.editPaint);
                invalidate();
            }
        }
    }
}
