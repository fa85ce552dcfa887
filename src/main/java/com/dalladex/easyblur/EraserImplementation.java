/*
 * An Android view for erasing parts of a cropped image drawn over the original, with four kinds of
 * touch handling: brush strokes, brush repair, auto-erase by color, and pinch-zoom with panning.
 * mEditImage is the working bitmap that bitmapCanvas draws into; init rebuilds it from mCropImage,
 * and onDraw paints the original, the edit and the cursor markers under the current scale and pan.
 * onTouch maps each touch into bitmap coordinates through the clip bounds that onDraw saves, so
 * touches are ignored until the first draw. After the constructor and after each finished edit, a
 * SaveEditBitmap task pushes a Base64 PNG snapshot onto UndoArray; undo and redo decode those
 * strings back into mCropImage and rebuild the edit bitmap.
 */
package com.dalladex.easyblur;

import android.annotation.SuppressLint;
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

public class EraserImplementation extends View implements View.OnTouchListener {
    /**
     * Row-major copy of mEditImage's pixels, width times height long, refilled by each getBitmap
     * call.
     */
    public int[] pixels;
    private float cY;
    /**
     * Last point added to erasePath, in bitmap coordinates; it is the control point of the next
     * quadTo segment.
     */
    private int mX;
    private int mY;
    private float cX;
    /**
     * Last zoom-mode pointer position, already divided by the scale factor; set back to 0 on
     * release.
     */
    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Working copy of mCropImage in ARGB_8888, so pixels that are cleared can become transparent.
     */
    public Bitmap mEditImage;
    /**
     * Saved by onDraw and used as pan limits in zoom mode.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Edit bitmap size scaled for the canvas density, saved by onDraw and used for the scale pivot
     * and the pan limits.
     */
    public int scaledWidth;
    public int scaledHeight;
    public Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path erasePath = new Path();
    public Paint editPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int imageWidth;
    public int imageHeight;
    /**
     * 0 clears pixels, 1 paints the original back through a shader, and 2 and 3 only change paint
     * alphas; see setMode.
     */
    public int mode;
    /**
     * Canvas clip after scale and pan, i.e. the visible area in bitmap coordinates; null until
     * onDraw has run.
     */
    public Rect clipBounds;
    private float scalePointX;
    private float scalePointY;
    public Bitmap mImageBitmap;
    /**
     * Brush width in bitmap pixels: resizeBeush divided by the scale factor, so 30 at a scale of
     * 2.0 gives 15.
     */
    private int mStrokeWidth = 30;
    /**
     * Brush width as chosen, in screen pixels, before it is divided by the zoom.
     */
    private int resizeBeush = 30;
    private Paint cirle;
    private Paint cirle_offset;
    /**
     * Radius of the red dot at the finger, set to 10 divided by the scale factor.
     */
    public float circleRadius = 5.0f;
    /**
     * Point the brush acts on, offsetSize above the finger so the finger does not hide it.
     */
    public int cursorX = 100;
    public int cursorY = 100;
    public int touchX = 100;
    public int touchY = 200;
    /**
     * baseOffset divided by the zoom, so the gap stays baseOffset screen pixels: 100 at scale 2
     * gives 50 bitmap pixels.
     */
    public int offsetSize = 100;
    /**
     * Source that init copies into mEditImage; replaced by the auto-erase result and by each undo
     * or redo.
     */
    public Bitmap mCropImage;
    public int baseOffset = 100;
    /**
     * Blur radius of the brush edge in mode 0, divided by the scale factor when applied.
     */
    public int smoothness = 5;
    /**
     * Per-channel tolerance used by auto-erase around the tapped color.
     */
    public int threshold = 20;
    /**
     * Pan offset that onDraw applies after scaling.
     */
    private float mPosX;
    private float mPosY;
    /**
     * Base64 PNG snapshots, oldest first; the last one is the current state and the first is the
     * state saved by the constructor.
     */
    public ArrayList<String> UndoArray = new ArrayList<>();
    /**
     * Snapshots removed by undo, newest last; cleared whenever a new save starts.
     */
    public ArrayList<String> RedoArray = new ArrayList<>();
    private ScaleGestureDetector mScaleDetector;
    /**
     * Most recent save task; undo and redo wait on it so that its snapshot is in UndoArray before
     * they read the list.
     */
    private SaveEditBitmap lastSave;
    /**
     * Kept between 1 and 5 by ScaleListener.
     */
    private float mScaleFactor = 1.0f;
    public Paint pathPaint = new Paint();
    /**
     * Minimum move, in bitmap pixels on either axis, before a new path segment is added.
     */
    private static final float TOUCH_TOLERANCE = 4.0f;
    public Bitmap OriginalImage;
    /**
     * Bound to mEditImage by init, and bound again each time init replaces that bitmap.
     */
    public Canvas bitmapCanvas;
    private Paint auto_erase_circle;
    public boolean eraserState = false;
    public boolean autoeraserState = false;
    public boolean repairState = false;
    public boolean zoomState = false;
    public EraseImage eraseImageActivity;

    public EraserImplementation(Context context, Bitmap bitmap, Bitmap cropBitmap) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        OriginalImage = bitmap;
        mImageBitmap = bitmap;
        mCropImage = cropBitmap;
        bitmapCanvas = new Canvas();
        // The context is cast, so this view must be built with an EraseImage context or a
        // ClassCastException is thrown.
        eraseImageActivity = (EraseImage) context;
        // A software layer: the brush uses a BlurMaskFilter, which hardware-accelerated
        // drawing does not render on older platform levels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // initPaint must run before init, which draws the crop through brushPaint; setColor in
        // initPaint also sets alpha, overriding the earlier setAlpha(0), so that draw is opaque.
        initPaint();
        init();
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setXfermode(null);
        pathPaint.setAntiAlias(true);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // Records the unedited crop as the first UndoArray entry; it needs the mEditImage that
        // init just created.
        new SaveEditBitmap().execute();
        cirle = new Paint();
        cirle.setAntiAlias(true);
        cirle.setColor(Color.RED);
        cirle.setStrokeWidth(5.0f);
        cirle.setStyle(Paint.Style.FILL);
        cirle.setStrokeJoin(Paint.Join.ROUND);
        cirle.setStrokeCap(Paint.Cap.ROUND);
        cirle_offset = new Paint();
        cirle_offset.setColor(Color.BLUE);
        cirle_offset.setAntiAlias(true);
        cirle.setStrokeWidth(5.0f);
        cirle_offset.setStyle(Paint.Style.STROKE);
        cirle_offset.setStrokeJoin(Paint.Join.ROUND);
        cirle_offset.setStrokeCap(Paint.Cap.ROUND);
        auto_erase_circle = new Paint();
        auto_erase_circle.setColor(Color.RED);
        auto_erase_circle.setAntiAlias(true);
        auto_erase_circle.setStrokeWidth(2.0f);
        auto_erase_circle.setStyle(Paint.Style.STROKE);
        auto_erase_circle.setStrokeJoin(Paint.Join.ROUND);
        auto_erase_circle.setStrokeCap(Paint.Cap.ROUND);
        // Hides the original beneath the edit until setMode(1) shows it at alpha 120.
        imagePaint.setAlpha(0);
        invalidate();
    }

    /**
     * Stores a new base offset; the cursorY set below is then replaced by ResizeDustanceOffset's
     * value, which is scaled for the zoom.
     */
    public void OffsetDistance(int offset) {
        offsetSize = offset;
        baseOffset = offsetSize;
        cursorX = touchX;
        cursorY = touchY - offsetSize;
        ResizeDustanceOffset();
        invalidate();
    }

    /**
     * Converts baseOffset from screen to bitmap pixels with truncation: 100 at scale 3 gives 33.
     */
    public void ResizeDustanceOffset() {
        int i = (int) (((float) baseOffset) / mScaleFactor);
        offsetSize = i;
        cursorY = touchY - i;
        invalidate();
    }

    /**
     * INVISIBLE hides a layout while it keeps its space.
     */
    public void SeekBarVisibility(boolean value) {
        // On true, what is shown depends on the state; if neither eraserState nor repairState is
        // set, the layouts keep their current visibility.
        if (value) {
            if (eraserState) {
                eraseImageActivity.brush_offset_layout.setVisibility(View.VISIBLE);
                eraseImageActivity.smoothness_layout.setVisibility(View.VISIBLE);
            } else if (repairState) {
                eraseImageActivity.brush_offset_layout.setVisibility(View.VISIBLE);
                eraseImageActivity.smoothness_layout.setVisibility(View.INVISIBLE);
            }
        } else {
            eraseImageActivity.brush_offset_layout.setVisibility(View.INVISIBLE);
            eraseImageActivity.smoothness_layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A transparent color hides an indicator without a separate flag.
     */
    public void UpdateCategoryBrush(boolean brush, boolean autoErase) {
        if (brush) {
            cirle_offset.setColor(Color.BLUE);
            cirle.setColor(Color.RED);
            auto_erase_circle.setColor(Color.TRANSPARENT);
        } else if (autoErase) {
            cirle_offset.setColor(Color.TRANSPARENT);
            cirle.setColor(Color.RED);
            auto_erase_circle.setColor(Color.RED);
        } else {
            cirle_offset.setColor(Color.TRANSPARENT);
            cirle.setColor(Color.TRANSPARENT);
            auto_erase_circle.setColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    public Bitmap decodeBase64(String input) {
        try {
            // BitmapFactory returns null for bytes it cannot decode, and other failures are
            // caught, so callers may receive null.
            byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    @SuppressLint({"WrongThread"})
    public String encodeTobase64(Bitmap image) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Copies mEditImage through the pixels array into a new bitmap, so later strokes on mEditImage
     * do not change the copy; it also updates imageWidth and imageHeight.
     */
    public Bitmap getBitmap() {
        int width = mEditImage.getWidth();
        this.imageWidth = width;
        int height = mEditImage.getHeight();
        this.imageHeight = height;
        this.pixels = new int[(width * height)];
        mEditImage.getPixels(this.pixels, 0, this.imageWidth, 0, 0, this.imageWidth, this.imageHeight);
        return Bitmap.createBitmap(this.pixels, this.imageWidth, this.imageHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * Discards the previous mEditImage and replaces it with a fresh transparent bitmap the size of
     * mCropImage, with the crop drawn in at the origin.
     */
    public void init() {
        mEditImage = Bitmap.createBitmap(mCropImage.getWidth(), mCropImage.getHeight(), Bitmap.Config.ARGB_8888);
        bitmapCanvas.setBitmap(mEditImage);
        bitmapCanvas.drawBitmap(mCropImage, 0.0f, 0.0f, brushPaint);
        invalidate();
    }

    /**
     * Creates a new Paint, which drops any shader, xfermode or mask filter set by setMode; onTouch
     * calls setMode on every event, so they are set again before the next stroke.
     */
    public void initPaint() {
        brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        brushPaint.setAlpha(0);
        brushPaint.setColor(Color.WHITE);
        brushPaint.setStrokeWidth((float) mStrokeWidth);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setAntiAlias(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width = mEditImage.getScaledWidth(canvas);
        this.scaledWidth = width;
        int height = mEditImage.getScaledHeight(canvas);
        this.scaledHeight = height;
        float f = this.mScaleFactor;
        canvas.scale(f, f, (float) (width / 2), (float) (height / 2));
        canvas.translate(this.mPosX, this.mPosY);
        canvas.drawBitmap(mImageBitmap, 0.0f, 0.0f, this.imagePaint);
        // Drawn over the original, so wherever the edit is transparent the original shows through
        // at imagePaint's alpha.
        canvas.drawBitmap(mEditImage, 0.0f, 0.0f, this.editPaint);
        // Captured after the transforms so that onTouch can add its left and top edges to convert
        // screen points.
        this.clipBounds = canvas.getClipBounds();
        canvas.drawPath(this.erasePath, this.brushPaint);
        if (this.autoeraserState) {
            System.out.println("cxhjlyy6t44444;uhkjm 5");
            cirle_offset.setColor(Color.TRANSPARENT);
            // Crosshair with a small gap at the center, plus the surrounding circle
            canvas.drawLine((float) (this.cursorX - (this.mStrokeWidth / 2)), (float) this.cursorY, (float) (this.cursorX - 2), (float) this.cursorY, this.auto_erase_circle);
            // Each crosshair arm runs from 2 pixels off the center out to half the stroke width.
            canvas.drawLine((float) (this.cursorX + 2), (float) this.cursorY, (float) (this.cursorX + (this.mStrokeWidth / 2)), (float) this.cursorY, this.auto_erase_circle);
            canvas.drawLine((float) this.cursorX, (float) (this.cursorY - (this.mStrokeWidth / 2)), (float) this.cursorX, (float) (this.cursorY - 2), this.auto_erase_circle);
            canvas.drawLine((float) this.cursorX, (float) (this.cursorY + 2), (float) this.cursorX, (float) (this.cursorY + (this.mStrokeWidth / 2)), this.auto_erase_circle);
            canvas.drawCircle((float) this.cursorX, (float) this.cursorY, (float) (this.mStrokeWidth / 2), this.auto_erase_circle);
        }
        // Red dot at the finger; the circle drawn next marks the brush, offset above it.
        canvas.drawCircle((float) this.touchX, (float) this.touchY, this.circleRadius, this.cirle);
        // Drawn transparent in auto-erase mode, so only the crosshair shows there.
        canvas.drawCircle((float) this.cursorX, (float) this.cursorY, (float) (this.mStrokeWidth / 2), this.cirle_offset);
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Until onDraw has stored the clip bounds, touches cannot be mapped, so they are not
        // consumed.
        if (this.clipBounds == null) {
            return false;
        }
        // Reapplies the mode's paint setup on each event, since initPaint clears it after every
        // stroke.
        setMode(this.mode);
        // Screen point to bitmap point: at scale 2 with clip left 50, a touch at x 200 maps to
        // 200/2+50 = 150.
        this.touchX = (int) ((event.getX() / this.mScaleFactor) + ((float) this.clipBounds.left));
        this.touchY = (int) ((event.getY() / this.mScaleFactor) + ((float) this.clipBounds.top));
        this.cursorX = this.touchX;
        this.cursorY = this.touchY - this.offsetSize;
        // Both calls rescale sizes for the current zoom; the second also recomputes cursorY,
        // replacing the value set just above.
        resizePontCircle_OffsetCircle();
        ResizeDustanceOffset();
        if (this.eraserState || this.repairState) {
            this.brushPaint.setStrokeWidth((float) this.mStrokeWidth);
            cirle_offset.setColor(Color.BLUE);
            cirle.setColor(Color.RED);
            auto_erase_circle.setColor(Color.TRANSPARENT);
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // The sliders hide while a stroke is drawn and return on release.
                SeekBarVisibility(false);
                // Each stroke starts a new path at the brush point.
                this.erasePath.reset();
                this.erasePath.moveTo((float) this.cursorX, (float) this.cursorY);
                this.mX = this.cursorX;
                this.mY = this.cursorY;
                this.bitmapCanvas.drawPath(this.erasePath, this.pathPaint);
                invalidate();
            } else if (action != MotionEvent.ACTION_UP) {
                // The action is unmasked, so second-finger events match none of down, up or move
                // and return false.
                if (action != MotionEvent.ACTION_MOVE) {
                    return false;
                }
                float dx = Math.abs((float) (this.cursorX - this.mX));
                float dy = Math.abs((float) (this.cursorY - this.mY));
                // A segment ends at the midpoint of the old and new points, using the old point as
                // control: from mX 100 to cursorX 110 the curve ends at x 105.
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    this.erasePath.quadTo((float) this.mX, (float) this.mY, (float) ((this.cursorX + this.mX) / 2), (float) ((this.cursorY + this.mY) / 2));
                    this.mX = this.cursorX;
                    this.mY = this.cursorY;
                    this.bitmapCanvas.drawPath(this.erasePath, this.pathPaint);
                }
                invalidate();
            } else {
                SeekBarVisibility(true);
                // The path ends at the last brush point and is drawn into the bitmap with
                // brushPaint once, so the edit is committed only on release.
                this.erasePath.lineTo((float) this.cursorX, (float) this.cursorY);
                this.bitmapCanvas.drawPath(this.erasePath, this.brushPaint);
                initPaint();
                this.erasePath.reset();
                // Saves the result as a new undo step; starting the save also clears the redo
                // list.
                new SaveEditBitmap().execute();
                invalidate();
            }
        } else if (this.autoeraserState) {
            System.out.println("bisrngggggt;leyh");
            cirle_offset.setColor(Color.TRANSPARENT);
            cirle.setColor(Color.RED);
            auto_erase_circle.setColor(Color.RED);
            // Pressing and moving only update the cursor and the host UI; the color erase runs on
            // release.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                this.eraseImageActivity.UpdateeraseUi(false);
                invalidate();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (this.cursorY > this.mEditImage.getHeight()) {
                    System.out.println("     ");
                }
                try {
                    // Clear every pixel whose color lies within the threshold of the touched color
                    int pixel = this.mEditImage.getPixel(this.cursorX, this.cursorY);
                    int redValue = Color.red(pixel);
                    int greenValue = Color.green(pixel);
                    int blueValue = Color.blue(pixel);
                    System.out.println("### r g b " + redValue + " " + greenValue + " " + blueValue);
                    // The bounds may fall outside 0 to 255, which still works with the channel
                    // comparisons: red 10 with threshold 20 gives -10 to 30.
                    int maxRed = redValue + this.threshold;
                    int minRed = redValue - this.threshold;
                    int maxgreen = greenValue + this.threshold;
                    int mingreen = greenValue - this.threshold;
                    int maxBlue = blueValue + this.threshold;
                    int minBlue = blueValue - this.threshold;
                    // A sample with all three channels at 0, such as a pixel already cleared to 0,
                    // skips the erase.
                    if (!(redValue == 0 && greenValue == 0 && blueValue == 0)) {
                        // The result replaces mCropImage, and init rebuilds mEditImage from it.
                        this.mCropImage = repleceIntervalColor(this.mEditImage, minRed, maxRed, mingreen, maxgreen, minBlue, maxBlue, 0);
                        brushPaint.setXfermode(null);
                        init();
                        this.editPaint.setAlpha(255);
                        this.bitmapCanvas.drawBitmap(this.mEditImage, 0.0f, 0.0f, this.editPaint);
                        new SaveEditBitmap().execute();
                        invalidate();
                    }
                    this.eraseImageActivity.UpdateeraseUi(true);
                } catch (Exception e) {
                }
            }
        } else if (this.zoomState) {
            // The detector sees every event so that pinches update mScaleFactor; ACTION_MASK below
            // strips the pointer index.
            this.mScaleDetector.onTouchEvent(event);
            int action2 = event.getAction() & MotionEvent.ACTION_MASK;
            if (action2 == MotionEvent.ACTION_DOWN) {
                float x = (event.getX() - this.scalePointX) / this.mScaleFactor;
                float y = (event.getY() - this.scalePointY) / this.mScaleFactor;
                this.cX = (x - this.mPosX) + this.scalePointX;
                this.cY = (y - this.mPosY) + this.scalePointY;
                this.mLastTouchX = x;
                this.mLastTouchY = y;
            } else {
                if (action2 != MotionEvent.ACTION_UP) {
                    if (action2 == MotionEvent.ACTION_MOVE) {
                        float x2 = (event.getX() - this.scalePointX) / this.mScaleFactor;
                        float y2 = (event.getY() - this.scalePointY) / this.mScaleFactor;
                        this.cX = (x2 - this.mPosX) + this.scalePointX;
                        this.cY = (y2 - this.mPosY) + this.scalePointY;
                        // Panning is paused while a pinch is in progress, so a pinch does not also
                        // drag the image.
                        if (!this.mScaleDetector.isInProgress()) {
                            float dx2 = x2 - this.mLastTouchX;
                            float dy2 = y2 - this.mLastTouchY;
                            this.mPosX += dx2;
                            this.mPosY += dy2;
                            // Keep the panned image within bounds
                            if (((double) this.mPosX) <= ((double) (-this.scaledWidth)) * 0.5d) {
                                this.mPosX = -((float) (((double) this.scaledWidth) * 0.5d));
                            }
                            if (((double) this.mPosY) <= ((double) (-this.scaledHeight)) * 0.5d) {
                                this.mPosY = -((float) (((double) this.scaledHeight) * 0.5d));
                            }
                            if (((double) this.mPosX) >= ((double) this.viewWidth) * 0.5d) {
                                this.mPosX = (float) (((double) this.viewWidth) * 0.5d);
                            }
                            if (this.mScaleFactor > 2.2d) {
                                if (((double) this.mPosY) >= ((double) this.viewHeight) * 0.35d) {
                                    this.mPosY = (float) (((double) this.viewHeight) * 0.35d);
                                }
                            } else if (((double) this.mPosY) >= ((double) this.viewHeight) * 0.55d) {
                                this.mPosY = (float) (((double) this.viewHeight) * 0.55d);
                            }
                            invalidate();
                        }
                        // Updated even during a pinch, so that panning resumes from the current
                        // finger without a jump.
                        this.mLastTouchX = x2;
                        this.mLastTouchY = y2;
                    }
                } else {
                    this.cX = (((event.getX() - this.scalePointX) / this.mScaleFactor) - this.mPosX) + this.scalePointX;
                    this.cY = (((event.getY() - this.scalePointY) / this.mScaleFactor) - this.mPosY) + this.scalePointY;
                    this.mLastTouchX = 0.0f;
                    this.mLastTouchY = 0.0f;
                    invalidate();
                }
            }
        }
        invalidate();
        return true;
    }

    /**
     * Waits for the last save, ignoring any exception, then moves the newest redo snapshot onto
     * UndoArray and displays it; nothing happens if RedoArray is empty.
     */
    public void redo() {
        try {
            this.lastSave.get();
        } catch (Exception e) {
        }
        System.out.println("%%%%%% AutoErase_redo.size() " + this.RedoArray.size());
        if (this.RedoArray.size() > 0) {
            String tmp = this.RedoArray.remove(this.RedoArray.size() - 1);
            System.out.println("%%%%%% AutoErase_redo.size()-1  ==  " + this.RedoArray.size());
            this.UndoArray.add(tmp);
            System.out.println("%%%%%% AutoErase_redo.size()-1 show ==  " + (this.RedoArray.size() - 1));
            this.mCropImage = decodeBase64(tmp);
            brushPaint.setXfermode(null);
            init();
            this.editPaint.setAlpha(255);
            this.bitmapCanvas.drawBitmap(this.mEditImage, 0.0f, 0.0f, this.editPaint);
            invalidate();
        }
    }

    /**
     * Returns a new bitmap in which each pixel whose red, green and blue all lie in the inclusive
     * ranges becomes rColor; alpha is not tested. With red ranging from 0 to 40, a pixel with red
     * 41 is kept.
     */
    public Bitmap repleceIntervalColor(Bitmap bitmap, int minRed, int maxRed, int minGreen, int maxGreen, int minBlue, int maxBlue, int rColor) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixelColors = new int[(width * height)];
        bitmap.getPixels(pixelColors, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int position = (y * width) + x;
                if (Color.red(pixelColors[position]) >= minRed && Color.red(pixelColors[position]) <= maxRed) {
                    if (Color.green(pixelColors[position]) >= minGreen && Color.green(pixelColors[position]) <= maxGreen) {
                        if (Color.blue(pixelColors[position]) >= minBlue && Color.blue(pixelColors[position]) <= maxBlue) {
                            pixelColors[position] = rColor;
                        }
                    }
                }
            }
        }
        return Bitmap.createBitmap(pixelColors, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Divides the on-screen sizes by the zoom so they look the same at any scale: resizeBeush 30
     * at scale 1.5 gives a stroke of 20.
     */
    public void resizePontCircle_OffsetCircle() {
        float f = this.mScaleFactor;
        this.circleRadius = 10.0f / f;
        this.mStrokeWidth = (int) (((float) this.resizeBeush) / f);
        this.brushPaint.setStrokeWidth((float) this.mStrokeWidth);
        invalidate();
    }

    /**
     * Mode 0 clears with a blurred CLEAR brush; mode 1 shows the original at alpha 120 and paints
     * it back with a bitmap shader; modes 2 and 3 only change alphas and leave brushPaint as it
     * is.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode != 0) {
            if (mode == 1) {
                this.imagePaint.setAlpha(120);
                this.overlayPaint.setAlpha(255);
                this.brushPaint.setXfermode(null);
                this.brushPaint.setMaskFilter(null);
                this.pathPaint.setAlpha(0);
                brushPaint.setColor(Color.WHITE);
                // The shader is aligned with the bitmap origin, so a stroke copies the original's
                // pixels at the same positions.
                brushPaint.setShader(new BitmapShader(this.mImageBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                invalidate();
            } else if (mode == 2) {
                this.imagePaint.setAlpha(0);
                this.overlayPaint.setAlpha(255);
            } else if (mode == 3) {
                this.imagePaint.setAlpha(0);
            }
        } else {
            this.imagePaint.setAlpha(0);
            this.overlayPaint.setAlpha(255);
            brushPaint.setColor(Color.WHITE);
            this.brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // Blur radius in bitmap pixels: smoothness 5 at scale 2 gives 2.5.
            this.brushPaint.setMaskFilter(new BlurMaskFilter(((float) this.smoothness) / this.mScaleFactor, BlurMaskFilter.Blur.NORMAL));
            this.pathPaint.setAlpha(0);
            this.pathPaint.setColor(Color.TRANSPARENT);
            invalidate();
        }
    }

    /**
     * Both widths are set so that resizePontCircle_OffsetCircle can then rescale the width for the
     * current zoom.
     */
    public void setPaintStrokeWidth(int width) {
        this.mStrokeWidth = width;
        this.resizeBeush = width;
        resizePontCircle_OffsetCircle();
        this.brushPaint.setStrokeWidth((float) this.mStrokeWidth);
        invalidate();
    }

    public void setSmoothness(int s) {
        this.smoothness = s;
        // The radius uses the zoom at call time; setMode(0) recomputes it on each touch.
        this.brushPaint.setMaskFilter(new BlurMaskFilter(((float) this.smoothness) / this.mScaleFactor, BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }

    public void sethresoldSize(int thresold) {
        this.threshold = thresold;
        invalidate();
    }

    /**
     * Keeps at least one snapshot: it moves the newest entry to RedoArray and displays the one
     * below it; with one entry or fewer, nothing changes.
     */
    public void undo() {
        try {
            this.lastSave.get();
        } catch (Exception e) {
        }
        System.out.println("%%%%%% AutoErase_undo.size() " + this.UndoArray.size());
        if (this.UndoArray.size() > 1) {
            String tmp = this.UndoArray.remove(this.UndoArray.size() - 1);
            System.out.println("%%%%%% AutoErase_undo.size()-1  ==  " + this.UndoArray.size());
            this.RedoArray.add(tmp);
            if (this.UndoArray.size() > 0) {
                tmp = this.UndoArray.get(this.UndoArray.size() - 1);
                System.out.println("%%%%%% AutoErase_undo.size()-1 show  ==  " + (this.UndoArray.size() - 1));
                this.mCropImage = decodeBase64(tmp);
                brushPaint.setXfermode(null);
                init();
                this.editPaint.setAlpha(255);
                this.bitmapCanvas.drawBitmap(this.mEditImage, 0.0f, 0.0f, this.editPaint);
                invalidate();
            }
        }
    }

    /**
     * Multiplies the zoom by each pinch step and clamps it: 4 times 1.5 gives 6, which becomes 5.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            EraserImplementation.this.mScaleFactor *= detector.getScaleFactor();
            EraserImplementation.this.mScaleFactor = Math.max(1.0f, Math.min(EraserImplementation.this.mScaleFactor, 5.0f));
            EraserImplementation.this.invalidate();
            return true;
        }
    }

    /**
     * Captures a bitmap copy on the UI thread, encodes it to Base64 PNG in the background and
     * appends it to UndoArray; onPostExecute only logs the size.
     */
    public class SaveEditBitmap extends AsyncTask<Void, Void, Void> {
        private Bitmap snapshot;

        public SaveEditBitmap() {
        }

        @Override
        public final void onPreExecute() {
            // On the UI thread: a new edit ends the redo history, and the pixels are copied now so
            // that a later stroke cannot tear the snapshot. undo and redo wait for the last task.
            EraserImplementation.this.RedoArray.clear();
            this.snapshot = EraserImplementation.this.getBitmap();
            EraserImplementation.this.lastSave = this;
        }

        @Override
        @SuppressLint({"WrongThread"})
        public final Void doInBackground(Void... voids) {
            // Runs off the UI thread; undo and redo call get on lastSave before they read
            // UndoArray.
            EraserImplementation.this.UndoArray.add(EraserImplementation.this.encodeTobase64(this.snapshot));
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            System.out.println("%%%%%% AutoErase_undo.size " + EraserImplementation.this.UndoArray.size());
        }
    }
}
