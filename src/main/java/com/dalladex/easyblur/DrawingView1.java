/*
 * Implements a finger-painting view: each stroke is built from a point placed offsetRadius above
 * the touch, previewed with the translucent drawPaint1, and, when the finger lifts, drawn with
 * drawPaint into canvasBitmap, which onDraw shows under the current zoom and pan.
 * firstsetupdrawing, setColor and setPaintAlpha give drawPaint a bitmap shader, so a stroke paints
 * the pixels of a supplied bitmap; firstsetupdrawing also adds a blur. While
 * CanvasActivity.panZoomMode is set, touches instead feed a ScaleGestureDetector and single-finger
 * panning, which update the static zoomLevel and mPosX/mPosY. A red dot at the touch and a blue
 * ring at the paint point show where the brush lands, and their sizes follow brushSize,
 * offsetDistance and zoomLevel. changeScalefactorTranslate renders the view into an image-sized
 * bitmap and writes it as a PNG.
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

public class DrawingView1 extends View {

	private static final String TAG = "PaintView";

	/**
	 * Marks that no pointer is tracked for panning; ACTION_UP and ACTION_CANCEL set it.
	 */
	private static final int INVALID_POINTER_ID = -1;
	
	
	private float scaleFactor =1f;
	private float startX = 1f;
	private float startY = 1f;
	private float translateX = 0f;
	private float translateY = 0f;
	private float previousTranslateX = -1f;
	private float previousTranslateY = -1f;
     
     /**
      * Last point accepted by touchMove; a move shorter than TOUCH_TOLERANCE on both axes is
      * ignored.
      */
     private float mX, mY;
     private float pX, pY;
     private static final float TOUCH_TOLERANCE = 2;
     
     /**
      * Finished strokes are drawn through drawCanvas: the bitmap constructor points it at the
      * scaled background, and onSizeChanged later rebinds it to canvasBitmap.
      */
     private Canvas drawCanvas, New_Canvas_Circle_draw;
     /**
      * Static, so every instance shares it; each setup call replaces it with a new list holding
      * the current path.
      */
     public static ArrayList<Path> drawPathList;
     private Paint drawPaint, drawPaint1, cirle,cirle_offset, canvasPaint;
     Bitmap signBitmap;
	/**
	 * Packed ARGB whose top byte is zero, so its alpha is 0.
	 */
	private int paintColor = 0xFFFFFF;
	/**
	 * Alpha from 0 to 255; setPaintAlpha maps a 0–40 value into this range and getPaintAlpha maps
	 * it back.
	 */
	private int paintAlpha = 255;
	Matrix matrix;
	Shader shader;
	/**
	 * Set to 1 only while changeScalefactorTranslate captures the view; onDraw then clears and
	 * redraws the image, and renderToBitmap sets it back to 0.
	 */
	int captureMode = 0;
	boolean isDirty = false;

	public int scree_w;
	public int screen_h;
	 /**
	  * Visible area of the last onDraw, in image coordinates after zoom and pan; onTouchEvent adds
	  * its left and top to each touch, so a draw must happen before the first touch.
	  */
	 Rect clipBounds;
	public Bitmap canvasBitmap;

	private BlurMaskFilter blurMaskFilter;


	/**
	 * Size of the image given to the bitmap constructor; clear, onSizeChanged and the capture
	 * bitmap all use it.
	 */
	int bitmapWidth, bitmapHeight;

	int canvasWidth, canvasHeight;
	 

		boolean isPanning= false;
		boolean isScaling = false;
		
		private boolean zoomEnabled = false;

	    private float mPosX;
	    private float mPosY;

	    /**
	     * Static and shared by all instances; ScaleListener keeps it between 1 and 5, and the
	     * touch mapping, marker sizes and panning divide by it.
	     */
	    static float zoomLevel= 1f;
	    private static float MIN_ZOOM = 0.1f;
	    private static float MAX_ZOOM = 8f;

	    private float mLastGestureX;
	    private float mLastGestureY;
	    private float mLastTouchX;
	    private float mLastTouchY;
	    private int mActivePointerId = INVALID_POINTER_ID;


		TextPaint textPaint = new TextPaint();

		private ScaleGestureDetector detector;
		private ScaleGestureDetector mScaleDetector;


		/**
		 * Both bitmaps are brought to the image's size. Strokes go over the scaled background
		 * until onSizeChanged rebinds drawCanvas to canvasBitmap.
		 */
		public DrawingView1(Context context, Bitmap canvasBitmap, Bitmap background_bmp) {
		
		super(context);
		mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
		setupDrawing();
		this.canvasBitmap = canvasBitmap;
		bitmapHeight = this.canvasBitmap.getHeight();
		bitmapWidth = this.canvasBitmap.getWidth();
		Bitmap newBitmap = Bitmap.createScaledBitmap(background_bmp,bitmapWidth,bitmapHeight,
				false);
		// The copy makes canvasBitmap a mutable ARGB_8888 bitmap, which a Canvas needs before it
		// can draw into it.
		this.canvasBitmap = Bitmap.createScaledBitmap(this.canvasBitmap,
				bitmapWidth, bitmapHeight, true).copy(
				Bitmap.Config.ARGB_8888, true);
		drawCanvas = new Canvas();
		drawCanvas.setBitmap(newBitmap);
		drawCanvas.drawBitmap(newBitmap, 0, 0, null);
		
		New_Canvas_Circle_draw = new Canvas();
		cirle = new Paint();
		cirle .setAntiAlias(true);
		cirle .setColor(Color.RED);
		cirle .setStyle(Paint.Style.FILL_AND_STROKE);
		
        cirle_offset = new Paint();
        cirle_offset.setColor(Color.BLUE);
        cirle_offset.setAntiAlias(true);
        cirle_offset.setStyle(Paint.Style.STROKE);
        cirle_offset.setStrokeWidth(2);
        cirle_offset.setStrokeJoin(Paint.Join.ROUND);
        cirle_offset.setStrokeCap(Paint.Cap.ROUND);

		
	}

	// Offset distance init

int offsetRadius = 100;
		float circleRadius = 10;
		float strokeWidth = 30;

		// brush size
		float brushSize = 30;

		/**
		 * Set by setOffsetDistanceSize; offsetRadius is this divided by zoomLevel, so the gap
		 * stays the same on screen. For example, 100 at zoom 2 gives 50 image pixels, which show
		 * as 100 screen pixels.
		 */
		int offsetDistance = 100;
		/**
		 * Touch point in image coordinates, where the red dot is drawn; the paint point lies
		 * offsetRadius above it.
		 */
		float circleX = 100, circleY = 250;

		/**
		 * Sets up paints and the detector but not canvasBitmap, bitmapWidth or drawCanvas; the
		 * drawing, sizing and capture methods rely on the bitmap constructor for those.
		 */
		public DrawingView1(Context context, AttributeSet attributeset, int defStyle) {

		super(context, attributeset, defStyle);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		setupDrawing();

	}

	/**
	 * Recomputes the dot radius and the offset for the current zoom, then moves pointY that far
	 * above circleY.
	 */
	public void ResizeDustanceOffset() {
		circleRadius = 10/zoomLevel;
		offsetRadius = (int) (offsetDistance/zoomLevel);
				pointY = circleY - offsetRadius;
		System.out.println("########## x" + pointX + "  Y  " + pointY
				+ " offsetDistance " + offsetDistance);
		New_Canvas_Circle_draw.drawCircle(pointX, pointY, offsetRadius,
				cirle_offset);
		New_Canvas_Circle_draw.drawCircle(circleX, circleY, circleRadius, cirle);
		invalidate();
	}

	/**
	 * Only stores the size; unlike setBrushSize, it does not update the paints or the markers.
	 */
	public void Setstrokesize(int size) {
		brushSize = size;

	}
	int canvasOffsetX = 0;
	int canvasOffsetY = 0;
	float offsetX = 0;
	float offsetY = 0;
	
	Paint overlayPaint = new Paint();
	
	 /**
	  * Sets capture mode, then renders the view into a bitmap of the image's size. renderToBitmap
	  * resets the mode to 0.
	  */
	 public Bitmap changeScalefactorTranslate(){
		 captureMode = 1;
		 // Sets zoomLevel to the inverse of the detector's last scale factor before the capture
		 // draws.
		 rescalecanvas();
		 // Sized to the image, not the view, so the capture keeps the image's pixel dimensions.
		 signBitmap = Bitmap.createBitmap(bitmapWidth,bitmapHeight, Bitmap.Config.ARGB_8888);
		 System.out.println("canvasWidth"+canvasWidth+"canvasHeight"+canvasHeight);

		return renderToBitmap();
	 }

	 public Bitmap renderToBitmap() {
			SystemClock.sleep(1000);
			setDrawingCacheEnabled(true);
			buildDrawingCache();
			setDrawingCacheEnabled(false);
			// draw runs onDraw with captureMode still 1, rendering into signBitmap.
			draw(new Canvas(signBitmap));
			// Written as a full-quality PNG named sign.png at the root of external storage; a
			// write failure is only printed, and the bitmap is still returned.
			File f = new File(Environment.getExternalStorageDirectory() +"/sign.png");
			try {
				signBitmap.compress(Bitmap.CompressFormat.PNG, 100,
						new FileOutputStream(f));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reset here so later onDraw calls draw normally again.
			captureMode = 0;

			return signBitmap;

		}

	

	Path currentPath = new Path();

	/**
	 * Replaces drawPaint with a 50-pixel anti-aliased paint and stores a clamp shader of the
	 * bitmap in the shader field; this method does not attach that shader to drawPaint.
	 */
	public void Magniify(Bitmap bitmap) {
		drawPaint = new Paint();
		currentPath = new Path();
		matrix = new Matrix();
		drawPaint.setAntiAlias(true);
		drawPaint.setStrokeWidth(50);
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
	}

	/**
	 * touchStart, touchMove and touchUp smooth a stroke. Each accepted move adds a quadratic
	 * segment ending at the midpoint, then a line to the new point. For example, a move from (0,0)
	 * to (4,0) curves to (2,0) and then lines to (4,0).
	 */
	private void touchStart(float x, float y) {

		currentPath = new Path();
		currentPath.reset();
		currentPath.moveTo(x, y);
		mX = x;
		mY = y;
		drawCanvas.drawPath(currentPath, drawPaint);
	}
	private void touchMove(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			currentPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
			currentPath.lineTo(mX, mY);
			drawCanvas.drawPath(currentPath, drawPaint);

		}

	}

	/**
	 * Draws the final segment into the bitmap, then adds a new empty path to drawPathList.
	 */
	private void touchUp() {
		currentPath.lineTo(mX, mY);
		drawCanvas.drawPath(currentPath, drawPaint);
		currentPath = new Path();
		drawPathList.add(currentPath);

		currentPath.reset();
	}

	/**
	 * Wipes the drawing: drawCanvas gets a new, fully transparent bitmap of the image's size, and
	 * drawPaint becomes a plain red stroke with no shader or blur. Stroke width 0 draws one-pixel
	 * hairlines at any scale.
	 */
	public void clear() {
		drawPaint = new Paint(Paint.DITHER_FLAG);
		canvasBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		drawCanvas = new Canvas(canvasBitmap);
		
		drawPaint = new Paint();
		drawPaint.setAntiAlias(true);
		drawPaint.setDither(true);
		drawPaint.setColor(Color.RED);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
		drawPaint.setStrokeWidth(0);
		textPaint.setColor(Color.BLUE);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(30);
		textPaint.setTextAlign(Paint.Align.LEFT);
		Typeface font=Typeface.create("Always In My Heart.ttf",Typeface.BOLD);
		textPaint.setTypeface(font);
		textPaint.setLinearText(true);
		invalidate();
	}

	/**
	 * Makes drawPaint the blur brush: a clamp shader of back plus a 20-pixel normal blur mask, so
	 * strokes paint back's pixels with soft edges. drawPaint1 must already exist; setupDrawing
	 * creates it in both constructors.
	 */
	public void firstsetupdrawing(Bitmap back) {
		currentPath = new Path();
		drawPaint = new Paint();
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
		blurMaskFilter = new BlurMaskFilter(20f, BlurMaskFilter.Blur.NORMAL);
        drawPaint.setMaskFilter(blurMaskFilter);
		drawPaint.setColor(paintColor);
		
		BitmapShader shader = new BitmapShader(back, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		
		 // Opaque white overrides the color set above, so the shader's pixels are drawn at full
		 // strength.
		 drawPaint.setColor(0xFFFFFFFF); 
        drawPaint.setAntiAlias(true);
        drawPaint.setShader(shader);
		
	}

	 /**
	  * Maps 0–255 back to 0–40; for example, 255 gives 40 and 128 gives 20.
	  */
	 public int getPaintAlpha() {
	        return Math.round((float) paintAlpha / 255 * 40);
	    }

		
		
	/**
	 * Scales first, around the live pinch focus or else the last saved focus, then translates by
	 * mPosX/mPosY. Because the translate comes after the scale, the pan is in image units.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		canvas.save();
		

	    float scalePointX, scalePointY;
	    if (mScaleDetector.isInProgress()) {
	        scalePointX = mScaleDetector.getFocusX();
	        scalePointY = mScaleDetector.getFocusY();
	    } else {
	         scalePointX = mLastGestureX;
	         scalePointY = mLastGestureY;
	    }

	    canvas.scale(zoomLevel, zoomLevel, scalePointX, scalePointY);
	    canvas.translate(mPosX, mPosY);
	  
		// Offsets that would center the image in the view; the image below is drawn at the origin,
		// not at these offsets.
		canvasOffsetX = (canvas.getWidth() - canvasBitmap.getWidth()) / 2;
		canvasOffsetY = (canvas.getHeight() - canvasBitmap.getHeight()) / 2;

		canvas.drawBitmap(canvasBitmap, 0, 0, null);
		 // After the transforms, the clip bounds give the visible area in image coordinates, which
		 // onTouchEvent uses to map touches.
		 clipBounds = canvas.getClipBounds();
		
		if (captureMode == 1) {

			// text() makes both marker paints transparent, so the dot and ring drawn below stay
			// out of the capture.
			text();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			canvas.translate(clipBounds.left, clipBounds.top);
			canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
			canvasBitmap.getWidth();
			canvasBitmap.getHeight();

			
			
		}
		
		// Red dot at the touch point and a ring at the paint point; the ring's radius is half the
		// zoom-adjusted stroke width, showing the brush footprint.
		canvas.drawCircle(circleX, circleY, circleRadius, cirle);
		canvas.drawCircle(circleX, circleY - offsetRadius, strokeWidth / 2,
				cirle_offset);

		// Live preview of the unfinished stroke; the stroke itself reaches canvasBitmap only when
		// the finger lifts.
		canvas.drawPath(currentPath, drawPaint1);

		canvas.restore();
	}


	/**
	 * Rebinds drawCanvas to canvasBitmap so later strokes land in the bitmap onDraw shows. Scaling
	 * to bitmapWidth × bitmapHeight keeps the image's size, not the view's.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.e("hiyt wid-------------------------", scree_w + "Drawing class loaded" + screen_h);
		canvasBitmap = Bitmap.createScaledBitmap(canvasBitmap, bitmapWidth,
				bitmapHeight, true);
		drawCanvas = new Canvas(canvasBitmap);

	}
	

	/**
	 * Maps the touch into image coordinates by dividing by zoomLevel and adding the clip's
	 * top-left. For example, a touch at (200,300) at zoom 2 with clip left 50 and top 100 gives
	 * circle (150,250), and the paint point is offsetRadius above it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (zoomLevel == 1.0) {
			pointX = (int) event.getX();	// stored actual x cordintae
			pointY = (int) event.getY();	// store actual cordinate of registered view
			System.out.println("Path -------------- " + pointX + "  " + pointY);
		} else {
			pointX = (int) (event.getX() / zoomLevel);	//if zooming higher level
			pointY = (int) (event.getY() / zoomLevel);	// calculate cordinate of actual x co ordinate
		}
		// store circle value
		circleX = (int) (event.getX() / zoomLevel + clipBounds.left);	// circle
		circleY = (int) (event.getY() / zoomLevel + clipBounds.top);
		pointX = (int) circleX;
		pointY = (int) circleY - offsetRadius;

		// Puts the zoom-adjusted width from resizePontCircle_OffsetCircle onto the brush.
		drawPaint.setStrokeWidth(strokeWidth);

	
		isPanning =false;
		isScaling =false;
		// Move-dummy-circle
		cirle.setColor(Color.RED);
		cirle_offset.setColor(Color.BLUE);
		 int pinterindex=0;
		
		// Pan/zoom mode hides the markers and passes the event to the scale detector first, so the
		// checks below see whether a pinch is in progress.
		if(CanvasActivity.panZoomMode){
			cirle.setColor(Color.TRANSPARENT);
			cirle_offset.setColor(Color.TRANSPARENT);
		
			mScaleDetector.onTouchEvent(event);

			final int action1 = event.getAction();
			
			switch (action1 & MotionEvent.ACTION_MASK) {
	        case MotionEvent.ACTION_DOWN: {
	        	
	           if (!mScaleDetector.isInProgress()){
	        	   
	        	   final float x = event.getX();
	 	            final float y = event.getY();
	 	                
	 	              mLastTouchX = x;
	 	             mLastTouchY = y;
	 	           // The first pointer becomes the one whose motion pans.
	 	           mActivePointerId = event.getPointerId(pinterindex);
	        }
	        	
	            break;
	        }

	        case MotionEvent.ACTION_MOVE: {
	            // Only move if the ScaleGestureDetector isn't processing a gesture.

	        	
				if (!mScaleDetector.isInProgress()) {
		
				
	            // Pans by the finger's movement divided by zoom, because onDraw translates after
	            // scaling. For example, a 100-pixel drag at zoom 2 adds 50 to mPosX, which moves
	            // the image 100 screen pixels.
	            final int pointerIndex = event.findPointerIndex(mActivePointerId);
	            final float x = event.getX(pointerIndex);
	            final float y = event.getY(pointerIndex);
	            final float dx = x - mLastTouchX;
	            final float dy = y - mLastTouchY;

	            mPosX += dx / zoomLevel;
	            mPosY += dy / zoomLevel;


	            invalidate();

	            mLastTouchX = x;
	            mLastTouchY = y;
	        }
	        else {
	            // While pinching, saves the focus so onDraw keeps zooming around it after the
	            // pinch ends.
	            final float gfocusX = mScaleDetector.getFocusX();
	            final float gfocusY = mScaleDetector.getFocusY();

	            if (mScaleDetector.isInProgress()) {

	                final float focusX = mLastGestureX;
	                final float focusY = mLastGestureY;

	                invalidate();

	                mLastGestureX = gfocusX;
	               mLastGestureY = gfocusY;
	               System.out.println("move1:"+gfocusX+"move2:"+gfocusY);
	            }
	        }
			
	            break;
	        }

	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL: {
	            mActivePointerId = INVALID_POINTER_ID;
	            break;
	        }

	        // If the lifted pointer was the panning one, the other of the first two pointers takes
	        // over, and the last touch resets to it so the next move does not jump.
	        case MotionEvent.ACTION_POINTER_UP: {
	           final int pointerIndex = (action1 & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	           final int pointerId = event.getPointerId(pointerIndex);
	            if (pointerId == mActivePointerId) {
	                // This was our active pointer going up. Choose a new
	                // active pointer and adjust accordingly.
	               final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	                mLastTouchX = event.getX(newPointerIndex);
	               mLastTouchY = event.getY(newPointerIndex);
	                mActivePointerId = event.getPointerId(newPointerIndex);
	            }
	            else {
	               final int tempPointerIndex = event.findPointerIndex(mActivePointerId);
	                mLastTouchX = event.getX(tempPointerIndex);
	                mLastTouchY = event.getY(tempPointerIndex);
	            }
	            break;
	       }
	        
	        case MotionEvent.ACTION_POINTER_DOWN: {
	         
	         // A second finger that starts a pinch updates the saved focus.
	         if (mScaleDetector.isInProgress()) {
	            final float gx = mScaleDetector.getFocusX();
	          final float gy = mScaleDetector.getFocusY();
	        mLastGestureX = gx;
	           mLastGestureY = gy;
	         }
	            break;
	    }
	    }
			

		}else{
	
		
		// Draw mode: down starts a subpath at the paint point, each move adds a straight line, and
		// up draws the path into the bitmap with drawPaint, then empties it for the next stroke.
		cirle.setColor(Color.RED);
		cirle_offset.setColor(Color.BLUE);

		final int action1 = event.getAction();
		final int actionCode = action1 & MotionEvent.ACTION_MASK;
		switch (actionCode) {

		case MotionEvent.ACTION_DOWN:
			currentPath.moveTo(pointX, pointY);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			currentPath.lineTo(pointX, pointY);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			currentPath.lineTo(pointX, pointY);
			drawCanvas.drawPath(currentPath, drawPaint);
			currentPath.reset();
			invalidate();
			break;
		default:
			break;
		}
	   }
		System.out.println("############## mScaleDetector OnTouch "+ mScaleDetector +" mScaleFactor " +zoomLevel);
		
		// Always consumes the event so the view receives the rest of the gesture.
		return true;
		
		
	}

	

	/**
	 * Sets zoomLevel to the reciprocal of the detector's last scale factor (for example, 2 becomes
	 * 0.5) and redraws.
	 */
	public void rescalecanvas() {
		zoomLevel = mScaleDetector.getScaleFactor();
		System.out.println("##################### mScaleFactor "+ zoomLevel);
		 zoomLevel = 1.0f/zoomLevel ; 
		 System.out.println("##################### 1f/mScaleFactor "+ zoomLevel);
		invalidate();
	}


	// Brush size
		public void resizePontCircle_OffsetCircle() {
			// The dot radius and the preview ring shrink with zoom so they keep their size on
			// screen. For example, brushSize 30 at zoom 2 gives strokeWidth 15. The paints get the
			// unscaled brushSize here, and onTouchEvent later puts the scaled width on drawPaint.
			circleRadius = 10/zoomLevel;
			strokeWidth = brushSize;
			strokeWidth = strokeWidth/zoomLevel; 
			drawPaint.setStrokeWidth(brushSize);
			drawPaint1.setStrokeWidth(brushSize);
			
			System.out.println("########## x" + pointX + "  Y  " + pointY
					       + "  brushsize  "+brushSize);
			New_Canvas_Circle_draw.drawCircle(circleX, circleY, circleRadius, cirle);
			New_Canvas_Circle_draw.drawCircle(pointX, pointY, strokeWidth,
					cirle_offset);
			invalidate();
		}

		/**
		 * Unlike Setstrokesize, this resizes the markers and paints at once.
		 */
		public void setBrushSize(int brush_size) {
			brushSize = brush_size;
			resizePontCircle_OffsetCircle();
		}


		/**
		 * Shared constructor setup: creates drawPaint, the translucent pink preview paint
		 * drawPaint1, the text paint with a font loaded from assets, and a fresh path list.
		 */
		@SuppressWarnings("deprecation")
		private void setupDrawing() {
			setFocusable(true);
			setFocusableInTouchMode(true);
			currentPath = new Path();
			drawPaint = new Paint();
			drawPaint1 = new Paint();
			drawPaint.setColor(paintColor);
			drawPaint.setAntiAlias(true);
			drawPaint.setStrokeWidth(strokeWidth);
			drawPaint.setStyle(Paint.Style.STROKE);
			drawPaint.setStrokeJoin(Paint.Join.ROUND);
			drawPaint.setStrokeCap(Paint.Cap.ROUND);

			
			drawPaint1.setColor(Color.parseColor("#81ffb6c1"));
			drawPaint1.setAntiAlias(true);
			drawPaint1.setStrokeWidth(strokeWidth);
			drawPaint1.setStyle(Paint.Style.STROKE);
			drawPaint1.setStrokeJoin(Paint.Join.ROUND);
			drawPaint1.setStrokeCap(Paint.Cap.ROUND);
			
			
			canvasPaint = new Paint();
			 textPaint.setColor(Color.parseColor("#218c97"));
		      textPaint.setStyle(Paint.Style.FILL);
		      textPaint.setAntiAlias(true);
		      textPaint.setTextSize(40);
		      textPaint.setTextAlign(Paint.Align.LEFT);
		      textPaint.setLinearText(true);
		     
		      Typeface font = Typeface.createFromAsset(getContext().getAssets(),"fonts/Always In My Heart.ttf");
		      textPaint.setTypeface(font);
			drawPathList = new ArrayList<Path>();
			drawPathList.add(currentPath);
			
			
		}
		
		/**
		 * A string starting with # sets a plain color and removes the shader; Color.parseColor
		 * throws IllegalArgumentException if it cannot parse the string. Any other string gives
		 * opaque white with a repeating shader of canvasBitmap, so strokes copy the current image.
		 */
		public void setColor(String color) {
			invalidate();
			if (color.startsWith("#")) {
				paintColor = Color.parseColor(color);
				drawPaint.setColor(paintColor);
				drawPaint.setShader(null);
			} else {
				int resID = getResources().getIdentifier(color, "drawable",
						"com.example.drawingfun");
				Log.e("drawing view pattern+getalpha", BitmapFactory
						.decodeResource(getResources(), R.drawable.img_1)
						+ "dsfsdsd" + getPaintAlpha());
				BitmapShader shader = new BitmapShader( canvasBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				drawPaint.setColor(0xFFFFFFFF); 
		        drawPaint.setShader(shader); 

			}
			
		}

	

		public void setScree_w(int scree_w) {
			this.scree_w = scree_w;
		}

		public void setScreen_h(int screen_h) {
			this.screen_h = screen_h;
		}

		public void setZoomEnabled(boolean zoomEnabled) {
			this.zoomEnabled = zoomEnabled;
		}

		private boolean dragged = false;
		Paint borderPaint = new Paint();

		public boolean changed = false;
		float pointX = -100;
		float pointY = -100;

		private boolean isTouched = false;

		
		/**
		 * Stores the distance and rescales the offset right away for the current zoom.
		 */
		public void setOffsetDistanceSize(int progress) {
			offsetDistance = progress;
			ResizeDustanceOffset();
		}
		
		
		public void setCanvasBitmap(Bitmap bitmap, int width, int height, int offsetX, int offsetY) {
			System.out.println("Canvas canvasBitmap@@@@@@@@@@"+canvasBitmap.getWidth()
					+"Canvas canvasBitmap"+canvasBitmap.getHeight());
			
		}
		
		/**
		 * Maps 0–40 to 0–255; for example, 20 gives 128 (127.5 rounded). That alpha is applied to
		 * white under a clamp shader of the bitmap, so strokes paint the bitmap at that opacity.
		 */
		public void setPaintAlpha(int newAlpha,Bitmap bitmap) {
	        paintAlpha = Math.round((float) newAlpha / 40 * 255);
	        drawPaint.setColor(paintColor);
	        drawPaint.setAlpha(paintAlpha);
	    
	        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
	        
	        drawPaint.setColor(Color.argb(paintAlpha, 255, 255, 255)); 
	        drawPaint.setShader(shader); 
	    }
	
		
		/**
		 * Makes both marker paints transparent; onDraw calls this during a capture so the markers
		 * stay out of it.
		 */
		public void text() {

			cirle.setColor(Color.TRANSPARENT);
			cirle_offset.setColor(Color.TRANSPARENT);
			
			Paint textPaint = new Paint();
			Canvas textCanvas = new Canvas();
			
			textCanvas.drawPaint(textPaint);
			
			textPaint.setColor(Color.RED);
			
			Typeface font=Typeface.create("Always In My Heart.ttf",Typeface.BOLD);
			
			textPaint.setTypeface(font);
			
			textPaint.setTextSize(16f);

			textCanvas.drawText("My Text", 100f, 100f, textPaint);

			}
		
		
		/**
		 * Multiplies the zoom by each pinch step and clamps it to 1–5 (for example, 4 × 1.5 = 6
		 * becomes 5), then resizes the markers and offset for the new zoom.
		 */
		private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomLevel *=detector.getScaleFactor();
				    zoomLevel = Math.max(1.0f, Math.min(zoomLevel, 5.0f));	// restrict the scale factor between 1 to 5
				    
				    System.out.println("############# ScaleListener "+ zoomLevel);

				    resizePontCircle_OffsetCircle();
				    ResizeDustanceOffset();
				    invalidate();
				    return true;
		
			   }
		}



		
}
