/*
 * Shows a bitmap, and while a finger is down draws only a circular lens of radius 200 px with the
 * image at twice its size around the touch. onTouch records the touch and sets or clears
 * magnifying; onDraw picks the plain bitmap or the lens from that flag.
 */
package com.dalladex.easyblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class MagnifytheImage extends View implements View.OnTouchListener {

    public Bitmap image;
    public int imageWidth, imageHeight;
    private Paint paint;
    public boolean magnifying = false;
    /**
     * CLAMP repeats the edge pixels wherever the lens reaches past the image.
     */
    public BitmapShader shader = null;
    public Matrix shaderMatrix = null;
    public PointF touchPoint;


    public MagnifytheImage(Context context, Bitmap bitmap) {
        super(context);
        this.image = bitmap;
        imageWidth = this.image.getWidth();
        imageHeight = this.image.getHeight();
        System.out.println("img_width" + imageWidth + "img_height" + imageHeight);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int deviceWidth = displayMetrics.widthPixels;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(this.image.getWidth()/3, this.image.getHeight()/3);

        this.setOnTouchListener(this);
        shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderMatrix = new Matrix();
        new Paint().setShader(shader);
        touchPoint = new PointF( 0, 0 );
    }

    /**
     * image stays null, so it must be assigned before the first draw.
     */
    public MagnifytheImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
        // No bitmap yet: onDraw makes the shader once image is set.
        shaderMatrix = new Matrix();
        new Paint().setShader(shader);
        touchPoint = new PointF( 0, 0 );
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if( !magnifying) {
            canvas.drawBitmap(image, 0, 0, null);
        }
        else
        {
            // create the magnifier glass at the user's touch point
            paint = new Paint();
            if (shader == null) shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            shaderMatrix.reset();
            // Scaling about the touch keeps the pixel under the finger fixed, e.g. with a touch at
            // (100,100), image pixel (110,100) appears at (120,100).
            shaderMatrix.postScale( 2.0f, 2.0f, touchPoint.x, touchPoint.y );
            paint.getShader().setLocalMatrix( shaderMatrix );
            canvas.drawCircle( touchPoint.x, touchPoint.y, 200, paint );
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touchPoint.x = event.getX();
        touchPoint.y = event.getY();
        // getAction is not masked, so multi-touch pointer actions match no case and leave
        // magnifying unchanged.
        switch( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            {
                magnifying = true;
                invalidate();
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
                magnifying = false;
                invalidate();
            }
        }
        return true;
    }
}
