/*
 * Shows a source bitmap with a shape-cut mask and a tinted icon on top, which the user can drag
 * and pinch to resize. init picks the shape and icon bitmaps from SelectedShapeBlur.shape_no, and
 * it must run before the first draw, because onDraw reads sourceBitmap, shapeBitmap and
 * iconBitmap. onTouchEvent feeds a ScaleGestureDetector, whose listener clamps mScaleFactor, and
 * it tracks one active pointer to add up mPosX/mPosY; onDraw applies both values to the canvas. A
 * local broadcast and changebordercolor change overlayPaint's color filter and showOverlay, which
 * decide how the icon is tinted and whether it is drawn at all. Touches also hide and show
 * ShapeBlur.scroll.
 */
package com.dalladex.easyblur;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class TutorialView extends View {
    private static final String TAG = "TutorialView";
    private static final float TOUCH_TOLERANCE = 4;
    private static final float RADIUS = 150;
    /**
     * Static, so the most recent onDraw of any instance overwrites it; like scaledWidth, it is the
     * source bitmap's height converted to the canvas density.
     */
    public static int scaledHeight;

    public Paint mBitmapPaint;
    public Canvas drawCanvas = new Canvas();
    public Bitmap sourceBitmap;
    private Paint mBackgroundPaint = new Paint();
    private float mCx = 0;
    private float mCy = 0;
    private MoveGestureDetector mMoveDetector;
    private RotateGestureDetector mRotateDetector;
    private int mX, mY;
    private int mActivePointerId = INVALID_POINTER_ID;
    /**
     * Marks that no finger is being tracked; ACTION_UP and ACTION_CANCEL reset mActivePointerId to
     * it.
     */
    private static final int INVALID_POINTER_ID = -1;
    private ScaleGestureDetector mScaleDetector;
    public Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static int scaledWidth;
    public Bitmap shapeBitmap;

    /**
     * startMatrix is a snapshot taken on ACTION_DOWN and on a wide enough ACTION_POINTER_DOWN;
     * currentMatrix is rebuilt from it while dragging, and ScaleListener also resets it. onDraw
     * uses mScaleFactor and mPosX/mPosY instead of these matrices.
     */
    public Matrix currentMatrix = new Matrix();
    public Matrix startMatrix = new Matrix();
    public PointF startPoint = new PointF();
    /**
     * 0 means no gesture, 1 means a one-finger drag set on ACTION_DOWN, and 2 means a zoom set
     * when a second finger lands more than 5 px away.
     */
    public int touchMode = 0;
    /**
     * Drag offset accumulated from finger deltas; onDraw applies it after scaling, so it is
     * measured in scaled canvas units.
     */
    private float mPosX = 0;
    private float mPosY = 0;
    private float mLastTouchX = 0;
    private float mLastTouchY = 0;
    /**
     * Distance between the first two pointers, taken on ACTION_POINTER_DOWN.
     */
    public float pinchDistance = 1f;
    public PointF zoomMidPoint = new PointF();
    public Bitmap iconBitmap;

    /**
     * Averages pointers 0 and 1, so the event must carry at least two pointers; for example,
     * (100,200) and (300,400) give (200,300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Euclidean distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        System.out.println("spacing x :---- " + x + "  spacing y :---- " + y);
        return (float) Math.sqrt(x * x + y * y);
    }


    private Handler mHandler = new Handler();
    /**
     * Receives "custom-message" broadcasts and reads the "pos" extra into showOverlay, defaulting
     * to true when the extra is absent.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            showOverlay = intent.getBooleanExtra("pos", true);
            if (showOverlay) {
                System.out.println("Value " + showOverlay);

                // Same tint rule as init. A SRC_ATOP filter with color 0 has source alpha 0, so
                // each result pixel equals the icon pixel and the icon stays untinted.
                if(borderColor!=0) {
                    PorterDuffColorFilter porterDuffColorFilter =
                            new PorterDuffColorFilter(borderColor, PorterDuff.Mode.SRC_ATOP);
                    overlayPaint.setColorFilter(porterDuffColorFilter);

                }else {
                    PorterDuffColorFilter porterDuffColorFilter =
                            new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                    overlayPaint.setColorFilter(porterDuffColorFilter);
                }


            } else if (!showOverlay) {
                System.out.println("Value " + showOverlay);


                // A CLEAR filter turns every icon pixel transparent, on top of onDraw skipping the
                // icon while showOverlay is false.
                PorterDuffColorFilter porterDuffColorFilter =
                        new PorterDuffColorFilter(0, PorterDuff.Mode.CLEAR);
                overlayPaint.setColorFilter(porterDuffColorFilter);
            }


            invalidate();


        }
    };


    private Matrix mMatrix = new Matrix();
    /**
     * Starts at 0.6; ScaleListener keeps it between 0.3 and 0.8.
     */
    private float mScaleFactor = .6f;

    /**
     * Static helpers take the view explicitly; the inner ScaleListener reaches the private field
     * through them.
     */
    public static float getScaleFactor(TutorialView tutorialView) {
        return tutorialView.mScaleFactor;
    }

    public static float setScaleFactor(TutorialView tutorialView, float f) {
        tutorialView.mScaleFactor = f;
        return f;
    }

    /**
     * Multiplies in place and returns the new value without clamping; for example, 0.6 × 1.5 gives
     * 0.9, and ScaleListener then clamps it.
     */
    public static float multiplyScaleFactor(TutorialView tutorialView, float f) {
        return tutorialView.mScaleFactor *= f;
    }

    private float mRotationDegrees = 0.f;
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    private float mLastGestureX;
    private float mLastGestureY;
    private int mAlpha = 255;


    /**
     * A value of 0 is treated as "no tint" by init and by the receiver.
     */
    public int borderColor;
    public Paint overlayPaint = new Paint();
    public boolean showOverlay = true;
    public int screenHeight;
    private int mTutorialColor = Color.parseColor("#D20E0F02");

    /**
     * Always installs a SRC_ATOP filter, so it also replaces a CLEAR filter the receiver set. The
     * icon still stays hidden while showOverlay is false, because onDraw checks that flag.
     */
    public void changebordercolor(int color) {
        this.borderColor = color;
        PorterDuffColorFilter porterDuffColorFilter =
                new PorterDuffColorFilter(borderColor, PorterDuff.Mode.SRC_ATOP);
        overlayPaint.setColorFilter(porterDuffColorFilter);
        invalidate();

    }


    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Private constructor, so only this view creates the listener, once per constructor.
         */
        private ScaleListener() {
        }

        // Clamp the zoom: maximum in Math.min(), minimum in Math.max()
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Worked example: from 0.6, a detector factor of 1.5 gives 0.9, which clamps to 0.8; a
            // factor of 0.4 gives 0.24, which clamps to 0.3.
            multiplyScaleFactor(TutorialView.this, detector.getScaleFactor());
            setScaleFactor(TutorialView.this, Math.max(0.3f, Math.min(getScaleFactor(TutorialView.this), 0.8f)));

            // setScale replaces the whole matrix, which drops any translation a drag had put into
            // currentMatrix.
            currentMatrix.setScale(getScaleFactor(TutorialView.this), getScaleFactor(TutorialView.this));

            invalidate();
            return true;
        }


    }

    /**
     * Rasterizes a drawable resource into a new ARGB_8888 bitmap at the drawable's intrinsic size.
     * A drawable with no intrinsic size reports -1, and Bitmap.createBitmap throws on a width or
     * height of 0 or less.
     */
    public Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable;
        // Before Lollipop, vector resources are loaded through AppCompat's drawable manager and
        // mutated, so setBounds does not affect other users of the shared drawable state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(AppCompatDrawableManager.get().getDrawable(context, drawableId)).mutate();
        } else {
            drawable = ContextCompat.getDrawable(context, drawableId);
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Must run before the first onDraw, since it fills shapeBitmap and iconBitmap, and it needs a
     * non-null bitmap because it reads that bitmap's width and height.
     */
    public void init(Bitmap bitmap2) {

        this.setWillNotDraw(false);
        // Gives the view its own offscreen software layer, so the CLEAR-mode draw in onDraw erases
        // pixels of that layer.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        sourceBitmap = bitmap2;
        // Used to draw the mask in onDraw; CLEAR makes the drawn area transparent instead of
        // painting it.
        mBackgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mBackgroundPaint.setAntiAlias(false);
        if(borderColor!=0) {
            PorterDuffColorFilter porterDuffColorFilter =
                    new PorterDuffColorFilter(borderColor, PorterDuff.Mode.SRC_ATOP);
            overlayPaint.setColorFilter(porterDuffColorFilter);
        }else {
            PorterDuffColorFilter porterDuffColorFilter =
                    new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP);
            overlayPaint.setColorFilter(porterDuffColorFilter);
        }
        // Default pair, kept when shape_no is outside 1 to 33, for example 0.
        shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_20);
        iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_20);

        // Lookup table from the selected shape number to a mask and an icon. The numbering is not
        // sequential: cases 1 and 2 share shape_1, 27 maps to shape_31 with ic_shape_18, and 32
        // maps to shape_26 with ic_shape_13.
        switch (SelectedShapeBlur.shape_no) {
            case 1:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_1);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_20);
                break;
            case 2:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_1);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_20);
                break;
            case 3:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_2);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_25);
                break;
            case 4:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_3);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_26);
                break;
            case 5:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_4);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_27);
                break;
            case 6:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_5);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_28);
                break;
            case 7:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_6);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_29);
                break;
            case 8:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_7);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_30);
                break;
            case 9:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_8);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_31);
                break;
            case 10:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_9);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_32);
                break;
            case 11:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_10);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_33);
                break;
            case 12:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_11);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_34);
                break;
            case 13:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_12);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_35);
                break;
            case 14:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_13);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_36);
                break;
            case 15:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_14);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_1);
                break;
            case 16:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_15);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_2);
                break;
            case 17:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_16);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_3);
                break;
            case 18:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_17);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_4);
                break;
            case 19:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_18);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_5);
                break;
            case 20:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_19);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_6);
                break;
            case 21:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_20);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_7);
                break;
            case 22:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_21);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_22);
                break;
            case 23:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_22);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_9);
                break;
            case 24:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_23);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_10);
                break;
            case 25:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_24);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_11);
                break;
            case 26:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_25);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_12);
                break;
            case 27:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_31);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_18);
                break;
            case 28:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_27);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_14);
                break;
            case 29:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_28);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_15);
                break;
            case 30:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_29);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_16);
                break;
            case 31:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_30);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_17);
                break;
            case 32:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_26);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_13);
                break;
            case 33:
                shapeBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.shape_32);
                iconBitmap = getBitmapFromVectorDrawable(getContext(), R.drawable.ic_shape_19);
                break;

        }


        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        float density = getResources().getDisplayMetrics().density;


        int screenWidth = displaymetrics.widthPixels;
        // Stores the full display height in pixels, not the view's height, in the public field.
        screenHeight = displaymetrics.heightPixels;
        int initialshapeX =
                (screenWidth - sourceBitmap.getWidth()) / 2;
        int initialshapeY =
                (screenHeight - sourceBitmap.getHeight()) / 2;

    }

    public TutorialView(Context context) {
        super(context);

        // Every constructor creates the detector, because onTouchEvent calls it on every event
        // without a null check.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        // Only this constructor listens for "custom-message" broadcasts; ShapeBlur stops it on
        // destroy.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-message"));
    }


    /**
     * Only sets the source bitmap; init is still needed to load the shape and icon before drawing.
     */
    public TutorialView(Context context, Bitmap bitmap) {
        super(context);
        sourceBitmap = bitmap;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public TutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TutorialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());

    }


    @Override
    public final void onDraw(Canvas canvas) {



        Bitmap bitmapOriginal = sourceBitmap;
        // Fresh buffers are allocated on every draw. The mask buffer is ALPHA_8, so it keeps only
        // alpha, and both buffers match the shape and icon sizes.
        Bitmap mutableBitmap = Bitmap.createBitmap(shapeBitmap.getWidth(), shapeBitmap.getHeight(), Bitmap.Config.ALPHA_8);
        Bitmap bitmapIcon = Bitmap.createBitmap(iconBitmap.getWidth(), iconBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // getScaledWidth converts the bitmap size to the canvas density; onDraw uses half of each
        // value as the pivot of the scale.
        scaledWidth = sourceBitmap.getScaledWidth(canvas);
        scaledHeight = sourceBitmap.getScaledHeight(canvas);

        System.out.println("@@@@@@@@@@@@ width: " + scaledWidth);
        System.out.println("@@@@@@@@@@@@ width: " + scaledWidth);
        System.out.println("@@@@@@@@@@@@ height: " + scaledHeight);
        System.out.println("@@@@@@@@@@@@ height: " + scaledHeight);

        int initialX =
                (canvas.getWidth() - sourceBitmap.getWidth()) / 2;
        int initialY =
                (canvas.getHeight() - sourceBitmap.getHeight()) / 2;


        // The source bitmap is drawn before scale and translate, so it stays fixed at the view's
        // origin at full size.
        canvas.drawBitmap(sourceBitmap, 0, 0, null);


        // A point x maps to pivot + s·(x + mPosX − pivot). With scaledWidth 1080, a pivot of 540,
        // s = 0.6 and mPosX = 0, x = 0 lands at 540 − 324 = 216.
        canvas.scale(mScaleFactor, mScaleFactor, scaledWidth / 2, scaledHeight / 2);
        canvas.translate(mPosX, mPosY);

        Canvas shapeCanvas = new Canvas(mutableBitmap);
        // DST_ATOP gives each output pixel the source's alpha. The shape bitmap covers the whole
        // buffer, so after these two draws the mask holds the shape's alpha.
        shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        shapeCanvas.drawBitmap(bitmapOriginal, 0, 0, null);
        shapeCanvas.drawBitmap(shapeBitmap, 0, 0, shapePaint);
        // shapePaint is a public field reused on every draw, so the transfer mode is cleared again
        // here.
        shapePaint.setXfermode(null);

        // Drawn under the same scale and translate as the icon, so the erased area moves and
        // resizes with the gesture.
        canvas.drawBitmap(mutableBitmap, 0, 0, mBackgroundPaint);

        Canvas iconCanvas = new Canvas(bitmapIcon);
        // Copies the icon through overlayPaint, so its color filter (a SRC_ATOP tint or CLEAR) is
        // baked into bitmapIcon.
        iconCanvas.drawBitmap(iconBitmap, 0, 0, overlayPaint);


        // The icon is drawn at the transformed origin, like the mask, so the two stay aligned.
        if (showOverlay) {
            System.out.println("Value " + showOverlay);
            canvas.drawBitmap(bitmapIcon, 0, 0, null);
        } else if (!showOverlay) {
            System.out.println("Value " + showOverlay);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so onScale has already updated mScaleFactor before
        // the switch checks isInProgress.
        mScaleDetector.onTouchEvent(event);
        mCx = event.getX();
        mCy = event.getY();
        System.out.println("######### mcx" + mCx);
        System.out.println("######### mcy" + mCy);

        // getActionMasked equals getAction() & ACTION_MASK, so this AND yields the masked action,
        // and pointer-index bits no longer stop ACTION_POINTER_DOWN and ACTION_POINTER_UP from
        // matching.
        switch (event.getAction() & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (!mScaleDetector.isInProgress()) {
                    final float x = event.getX();
                    final float y = event.getY();

                    mLastTouchX = x;
                    mLastTouchY = y;
                    mActivePointerId = event.getPointerId(0);

                }
                // Snapshot of the matrix and touch point that the touchMode 1 branch of
                // ACTION_MOVE offsets from.
                startMatrix.set(currentMatrix);
                startPoint.set(event.getX(), event.getY());
                Log.d(TAG, "mode=DRAG");
                touchMode = 1;

                break;

            }
            // When the tracked finger lifts, tracking moves to the other one. For example, if
            // index 0 lifts, index 1 becomes active and its position becomes the last touch, so
            // the next move doesn't jump.
            case MotionEvent.ACTION_POINTER_UP: {

                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);

                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mLastTouchX = event.getX(newPointerIndex);
                    mLastTouchY = event.getY(newPointerIndex);
                    mActivePointerId = event.getPointerId(newPointerIndex);
                } else {
                    // Another finger lifted, so the last touch is refreshed from the still-active
                    // pointer.
                    final int tempPointerIndex = event.findPointerIndex(mActivePointerId);
                    mLastTouchX = event.getX(tempPointerIndex);
                    mLastTouchY = event.getY(tempPointerIndex);
                }
                // Any lifted finger ends drag or zoom mode, even when one finger remains down.
                touchMode = 0;
                break;

            }
            case MotionEvent.ACTION_UP: {
                mActivePointerId = INVALID_POINTER_ID;
                touchMode = 0;
                break;
            }

            // Cancel forgets the pointer but leaves touchMode unchanged.
            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            // Records the detector's focus while a pinch is running.
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (mScaleDetector.isInProgress()) {
                    final float gx = mScaleDetector.getFocusX();
                    final float gy = mScaleDetector.getFocusY();
                    mLastGestureX = gx;
                    mLastGestureY = gy;

                }

                /** Calculate the distance between two points */
                pinchDistance = spacing(event);
                Log.d(TAG, "oldDist=" + pinchDistance);
                // Zoom mode starts only when the fingers are more than 5 px apart, so two nearly
                // coincident pointers don't count as a pinch.
                if (pinchDistance > 5f) {
                    startMatrix.set(currentMatrix);
                    midPoint(zoomMidPoint, event);
                    touchMode = 2;
                    Log.d(TAG, "mode=ZOOM");
                }

                break;

            }
            case MotionEvent.ACTION_MOVE: {
                if (!mScaleDetector.isInProgress()) {
                    // Worked example: the last x was 100 and the finger is now at 130, so mPosX
                    // grows by 30. Because translate follows scale in onDraw, the content moves 30
                    // × 0.6 = 18 px at a scale of 0.6.
                    final int pointerIndex = event.findPointerIndex(mActivePointerId);
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);

                    // Only move if the ScaleGestureDetector isn't processing a gesture.
                    final float dx = x - mLastTouchX;
                    final float dy = y - mLastTouchY;

                    mPosX += dx;
                    mPosY += dy;

                    System.out.println("@@@@@@@@@@@ mposx " + mPosX);
                    System.out.println("@@@@@@@@@@@ mposy " + mPosY);

                    invalidate();

                    // Updating the last position makes each move add only its own delta.
                    mLastTouchX = x;
                    mLastTouchY = y;
                } else if (mScaleDetector.isInProgress()) {
                    final float gx = mScaleDetector.getFocusX();
                    final float gy = mScaleDetector.getFocusY();

                    invalidate();
                    mLastGestureX = gx;
                    mLastGestureY = gy;
                    System.out.println("move1:" + gx + "move2:" + gy);
                }


                // Drag mode rebuilds currentMatrix as the snapshot plus the finger's total offset
                // from startPoint, rather than adding up per-move deltas.
                if (touchMode == 1) {
                    currentMatrix.set(startMatrix);
                    currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);

                } else if (touchMode == 2) {
                    float newDistance = spacing(event);
                    Log.d(TAG, "newDist=" + newDistance);
                    if (newDistance > 5f) {
                        currentMatrix.set(startMatrix);
                        System.out.println("@@@@@@@@@ mid x " + zoomMidPoint.x + "@@@@@@@@@ mid y " + zoomMidPoint.y);
                    }
                }
                if (mCx <= -50) {
                    mCx = -50;
                }
                if (mCy <= -50) {
                    mCy = -50;
                }
                if (drawCanvas.getWidth() >= mCx) {
                    mCx = drawCanvas.getWidth();
                }
                if (drawCanvas.getHeight() >= mCy) {
                    mCy = drawCanvas.getHeight();
                }


            }
        }

        //Hide the scrollview when the user presses any of the finger on their screen
        if (!ShapeBlur.colorScrollHidden) {
            // Uses the unmasked action, so only the primary finger's down and up, plus any move,
            // change visibility; ShapeBlur.scroll must be non-null whenever colorScrollHidden is
            // false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ShapeBlur.scroll.setVisibility(INVISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                    ShapeBlur.scroll.setVisibility(VISIBLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    ShapeBlur.scroll.setVisibility(INVISIBLE);

                    break;
            }
        }
        //Invalidate to cause the view to be redrawn
        invalidate();
        // Returning true keeps this view receiving the rest of the gesture, including later moves
        // and the final ACTION_UP.
        return true;
    }


}
