/*
 * Builds a sticker frame that can be dragged, rotated and resized: init wraps a subclass-supplied
 * main view with a gray border and four corner buttons (scale bottom-right, delete top-right, edit
 * top-left, rotate bottom-left). Each constructor creates one touch listener that serves the frame
 * and the rotate, scale and delete buttons, telling them apart by the view tag. Dragging the frame
 * moves it inside the EffectAct root layout. Dragging the rotate handle sets the rotation from the
 * touch angle around the frame's center, and dragging the scale handle grows or shrinks the layout
 * width and height. Per-instance fields keep the last raw touch position between events, while the
 * pivot and angle are static and shared by every instance, so the scale gesture reads whichever
 * pivot was computed last. Callbacks go to an optional OperationListener.
 */
package com.dalladex.easyblur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class StickerView extends FrameLayout {
    /**
     * Corner button edge in dp, matching the 32.0f literals that init passes to convertDpToPixel.
     */
    private static final int BUTTON_SIZE_DP = 32;
    /**
     * Default sticker edge in dp, matching the 150.0f used for the initial layout size and by
     * getSelfSizePx.
     */
    private static final int SELF_SIZE_DP = 150;
    /**
     * Largest gap in milliseconds between two downs on the frame for the second one to count as a
     * double tap and reach OperationListener.onClick.
     */
    private static final long doubleClickTimeLimit=200;
    /**
     * Log tag for the Log.v and Log.d calls; it is longer than 23 characters, which the LongLogTag
     * lint flags, hence the SuppressLint annotations on the logging methods.
     */
    public static final String TAG = "com.dalladex.petphotoeditor";
    /**
     * Optional receiver of edit, top, click and delete events; every call site checks it for null,
     * so leaving it unset only drops the callbacks.
     */
    public OperationListener operationListener;
    private BorderView iv_border;

    private ImageView iv_scale;
    private ImageView iv_delete;
    private ImageView iv_edit;
    private ImageView iv_rotate;
    /**
     * Time in ms of the last down on the frame that opened a tap window; it starts at 0, so the
     * first down always opens a window.
     */
    private long preClicktime;
    /**
     * Raw screen position of the previous frame-drag event; starts at -1 and is set on each down,
     * so every move is measured from the event just before it.
     */
    private float move_orgX = -1;
    private float move_orgY = -1;

    private float this_orgX = -1;
    private float this_orgY = -1;
    private float this_orgZ = -1;
    /**
     * Raw position of the previous scale-handle event, set on the scale down and after each
     * accepted scale move; rotate moves also overwrite it, but the next scale down resets it
     * before a scale move reads it.
     */
    private float scale_orgX = -1;
    private float scale_orgY = -1;
    private float scale_orgZ = -1;
    /**
     * Layout width and height captured when the scale handle is pressed.
     */
    private double scale_orgWidth = -1;
    private double scale_orgHeight = -1;
    private float rotate_orgX = -1;
    private float rotate_orgY = -1;
    private float rotate_newX = -1;
    private float rotate_newY = -1;

    public int borderInset = 70;
    /**
     * Pivot in raw screen pixels; static, so every StickerView shares it, and it holds whatever
     * the most recent rotate move or scale down computed on any instance.
     */
    public static double rotationCenterX;
    public static double rotationCenterY;
    /**
     * Degrees from atan2 for the last rotate move, between -180 and 180; static and shared like
     * the pivot.
     */
    public static double rotationAngle;
    /**
     * Display height in pixels minus 100 dp, computed once in init; screenWidth is the unreduced
     * display width.
     */
    public int screenHeight;
    public int screenWidth;
    public StickerTextView textView;
    /**
     * Single handler for the frame and the rotate, scale and delete buttons; each constructor
     * assigns it before calling init so it is non-null when init attaches it.
     */
    public View.OnTouchListener mTouchListener;
    /**
     * A declining listener built next to mTouchListener; setting it on a view lets that view's
     * default touch handling run instead of the gestures.
     */
    public View.OnTouchListener noOpTouchListener;

    /**
     * Static accessors over the private gesture fields; each setter returns the value it stored,
     * so a call can sit inside an expression.
     */
    public static float getMoveOrgX(StickerView stickerView) {
        return stickerView.move_orgX;
    }

    public static float setMoveOrgX(StickerView stickerView, float moveOrgX) {
        stickerView.move_orgX = moveOrgX;
        return moveOrgX;
    }

    public static float getMoveOrgY(StickerView stickerView) {
        return stickerView.move_orgY;
    }

    public static float setThisOrgY(StickerView stickerView, float thisOrgY) {
        stickerView.this_orgY = thisOrgY;
        return thisOrgY;
    }

    public static float setMoveOrgY(StickerView stickerView, float moveOrgY) {
        stickerView.move_orgY = moveOrgY;
        return moveOrgY;
    }

    public static double setScaleOrgWidth(StickerView stickerView, double scaleOrgWidth) {
        stickerView.scale_orgWidth = scaleOrgWidth;
        return scaleOrgWidth;
    }

    public static double setScaleOrgHeight(StickerView stickerView, double scaleOrgHeight) {
        stickerView.scale_orgHeight = scaleOrgHeight;
        return scaleOrgHeight;
    }

    /**
     * Euclidean distance between two points, used by the scale handler to tell whether the touch
     * moved toward or away from the pivot. Example: (0,0) to (3,4) gives 5.
     */
    private double getLength(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2.0d) + Math.pow(y2 - y1, 2.0d));
    }

    /**
     * The same Euclidean distance as getLength, with the squared terms added in the other order,
     * so both return equal values for equal arguments; in the scale handler widthSpan always
     * equals length.
     */
    private double getWidth(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(y2 - y1, 2.0d) + Math.pow(x2 - x1, 2.0d));
    }

    /**
     * Exposes the private distance helper to static callers; it needs an instance only because
     * getLength is not static.
     */
    public static double computeLength(StickerView stickerView, double x1, double y1, double x2, double y2) {
        return stickerView.getLength(x1, y1, x2, y2);
    }

    public static double computeWidth(StickerView stickerView, double x1, double y1, double x2, double y2) {
        return stickerView.getWidth(x1, y1, x2, y2);
    }

    /**
     * Default sticker edge in pixels; the scale handler stops shrinking a dimension once it is no
     * more than half of this.
     */
    public static int getSelfSizePx(Context context) {
        return convertDpToPixel(150.0f, context);
    }

    public static long getPreClicktime(StickerView stickerView) {
        return stickerView.preClicktime;
    }

    public static long setPreClicktime(StickerView stickerView, long preClicktime) {
        stickerView.preClicktime = preClicktime;
        return preClicktime;
    }

    public static float getScaleOrgX(StickerView stickerView) {
        return stickerView.scale_orgX;
    }

    public static float setScaleOrgX(StickerView stickerView, float scaleOrgX) {
        stickerView.scale_orgX = scaleOrgX;
        return scaleOrgX;
    }

    public static float getScaleOrgY(StickerView stickerView) {
        return stickerView.scale_orgY;
    }

    public static float setScaleOrgY(StickerView stickerView, float scaleOrgY) {
        stickerView.scale_orgY = scaleOrgY;
        return scaleOrgY;
    }

    public static float setRotateOrgX(StickerView stickerView, float rotateOrgX) {
        stickerView.rotate_orgX = rotateOrgX;
        return rotateOrgX;
    }

    public static float getRotateNewX(StickerView stickerView) {
        return stickerView.rotate_newX;
    }

    public static float setRotateOrgY(StickerView stickerView, float rotateOrgY) {
        stickerView.rotate_orgY = rotateOrgY;
        return rotateOrgY;
    }

    public static float getRotateNewY(StickerView stickerView) {
        return stickerView.rotate_newY;
    }

    public static float setThisOrgX(StickerView stickerView, float thisOrgX) {
        stickerView.this_orgX = thisOrgX;
        return thisOrgX;
    }

    /**
     * Supplies the text view that the edit button stores in EffectAct.stickerTextView before the
     * edit UI is shown.
     */
    public abstract StickerTextView getCurrentTextView();

    /**
     * Content placed under the border and buttons; init calls it from this class's constructor, so
     * a subclass implementation runs before that subclass's field initializers and constructor
     * body.
     */
    public abstract View getMainView();

    @SuppressLint("LongLogTag")
    private float[] getRelativePos(float absX, float absY) {
        Log.v("dana", "getRelativePos getX:" + ((View) getParent()).getX());
        Log.v("dana", "getRelativePos getY:" + ((View) getParent()).getY());
        float[] relativePos = {absX - ((View) getParent()).getX(), absY - ((View) getParent()).getY()};
        Log.v(TAG, "getRelativePos absY:" + absY);
        Log.v(TAG, "getRelativePos relativeY:" + relativePos[1]);
        return relativePos;
    }

    /**
     * Scales dp by densityDpi/180 and truncates to int. Example: densityDpi 360 gives a factor of
     * 2, so 32 dp becomes 64 px and 150 dp becomes 300 px; densityDpi 480 turns 32 dp into 85.33,
     * stored as 85.
     */
    private static int convertDpToPixel(float dp, Context context) {
        return (int) ((((float) context.getResources().getDisplayMetrics().densityDpi) / 180.0f) * dp);
    }

    /**
     * Builds the child views, lays them out and attaches listeners; it reads mTouchListener, so
     * every constructor assigns that field before calling here.
     */
    private void init(Context context) {
        this.iv_border = new BorderView(context);
        this.iv_scale = new ImageView(context);
        this.iv_delete = new ImageView(context);
        this.iv_edit = new ImageView(context);
        this.iv_rotate = new ImageView(context);
        // Display size in physical pixels; the print shows it before the height is reduced.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        System.out.println(new StringBuilder("hei--------------- ").append(this.screenWidth).append("wei--------------------- ").append(this.screenHeight).toString());
        // Takes 100 dp off the height: at density 3.0 that is 300 px, so 2400 becomes 2100.
        this.screenHeight = (int) (((float) this.screenHeight) - (( getResources().getDisplayMetrics().density) * 100.0f));
        this.iv_scale.setImageResource(R.drawable.zoominout);
        this.iv_delete.setImageResource(R.drawable.remove);
        this.iv_edit.setImageResource(R.drawable.edit);
        this.iv_rotate.setImageResource(R.drawable.rotation1);
        // The touch listener compares these tag strings with equals, so renaming a tag here
        // without changing the listener turns off that gesture; every view the listener is set on
        // has a non-null tag.
        setTag("DraggableViewGroup");
        this.iv_border.setTag("iv_border");
        this.iv_scale.setTag("iv_scale");
        this.iv_delete.setTag("iv_delete");
        this.iv_edit.setTag("iv_edit");
        this.iv_rotate.setTag("iv_rotate");
        this.iv_border.setBackgroundResource(R.drawable.gray_back);
        // Half a button edge. At densityDpi 360 a button is 64 px and this is 32, so the 32 px
        // margins put each corner button's center on a corner of the main view and border.
        int halfButtonSize = convertDpToPixel(32.0f, getContext()) / 2;
        // Initial frame size, 300 x 300 px at densityDpi 360; the scale handler later edits this
        // width and height in place.
        int selfSize = convertDpToPixel(150.0f, getContext());
        LayoutParams layoutParams = new LayoutParams(selfSize, selfSize);
        // The main view and border fill the frame minus the half-button margins.
        LayoutParams mainParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainParams.setMargins(halfButtonSize, halfButtonSize, halfButtonSize, halfButtonSize);
        LayoutParams borderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        borderParams.setMargins(halfButtonSize, halfButtonSize, halfButtonSize, halfButtonSize);
        LayoutParams scaleParams = new LayoutParams(convertDpToPixel(32.0f, getContext()), convertDpToPixel(32.0f, getContext()));
        // Each button is pinned to a corner by gravity; the rotate handler's 135-degree offset
        // relies on the rotate button sitting bottom-left.
        scaleParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        LayoutParams deleteParams = new LayoutParams(convertDpToPixel(32.0f, getContext()), convertDpToPixel(32.0f, getContext()));
        deleteParams.gravity = Gravity.TOP | Gravity.RIGHT;
        LayoutParams editParams = new LayoutParams(convertDpToPixel(32.0f, getContext()), convertDpToPixel(32.0f, getContext()));
        editParams.gravity = Gravity.TOP | Gravity.LEFT;
        LayoutParams rotateParams = new LayoutParams(convertDpToPixel(32.0f, getContext()), convertDpToPixel(32.0f, getContext()));
        rotateParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        setLayoutParams(layoutParams);
        // Children are added bottom to top: main view, border, then the four buttons, so the
        // buttons draw over the border and receive touches first where they overlap it.
        addView(getMainView(), mainParams);
        addView(this.iv_border, borderParams);
        addView(this.iv_scale, scaleParams);
        addView(this.iv_delete, deleteParams);
        addView(this.iv_edit, editParams);
        addView(this.iv_rotate, rotateParams);
        // One listener serves the frame and three buttons and tells them apart by tag; the edit
        // button gets only a click listener.
        setOnTouchListener(this.mTouchListener);
        this.iv_rotate.setOnTouchListener(this.mTouchListener);
        this.iv_scale.setOnTouchListener(this.mTouchListener);
        this.iv_delete.setOnTouchListener(this.mTouchListener);
        // On a click event, detaches the sticker from its parent.
        this.iv_delete.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // A sticker that was already removed has no parent, so the click then does
                // nothing.
                if (StickerView.this.getParent() != null) {
                    ((ViewGroup) StickerView.this.getParent()).removeView(StickerView.this);
                }
            }
        });

        // Stores this sticker's text view in a static field of EffectAct, then calls
        // showTextForEdit on My_Application.img_effect.
        this.iv_edit.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                EffectAct.stickerTextView = StickerView.this.getCurrentTextView(); // Get textView from sticker view
                My_Application.img_effect.showTextForEdit();
            }
        });

    }

    /**
     * Hides or shows the border and all four buttons together; INVISIBLE keeps their layout space,
     * so the main view's margins and position do not change.
     */
    public void setControlItemsHidden(boolean hidden) {
        if (hidden) {
            this.iv_border.setVisibility(View.INVISIBLE);
            this.iv_scale.setVisibility(View.INVISIBLE);
            this.iv_delete.setVisibility(View.INVISIBLE);
            this.iv_edit.setVisibility(View.INVISIBLE);
            this.iv_rotate.setVisibility(View.INVISIBLE);
            return;
        }
        this.iv_border.setVisibility(View.VISIBLE);
        this.iv_scale.setVisibility(View.VISIBLE);
        this.iv_delete.setVisibility(View.VISIBLE);
        this.iv_edit.setVisibility(View.VISIBLE);
        this.iv_rotate.setVisibility(View.VISIBLE);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Empty hook called after every width or height step of the scale gesture, before the layout
     * is requested; subclasses can override it to react to the new size.
     */
    public void notifySizeChanged() {
    }

    /**
     * Constructor for code use: creates the gesture listener and the declining listener, then runs
     * init, which attaches the gesture listener.
     */
    public StickerView(Context context) {
        super(context);
        this.mTouchListener = new View.OnTouchListener() {
            @SuppressLint("LongLogTag")
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                float newX;
                float newY;
                // Dispatches on the tags set in init; the frame itself carries DraggableViewGroup.
                if (view.getTag().equals("DraggableViewGroup")) {
                    int action = motionEvent.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        Log.v(StickerView.TAG, "sticker view action down");
                        // Anchor for the drag; each later move adds only the distance from the
                        // previous event.
                        StickerView.this.move_orgX = motionEvent.getRawX();
                        StickerView.this.move_orgY = motionEvent.getRawY();
                        if (StickerView.this.operationListener != null) {
                            // Inside the anonymous class `this` is the touch listener, so onEdit
                            // and onTop receive the listener, not the StickerView.
                            StickerView.this.operationListener.onEdit(this);
                        }
                        if (StickerView.this.operationListener != null) {
                            StickerView.this.operationListener.onTop(this);
                        }
                        // Double-tap check: a down more than 200 ms after preClicktime opens a new
                        // window, and a closer one fires onClick without updating preClicktime.
                        // Example: downs at 1000 and 1150 ms give a gap of 150, so onClick fires;
                        // a third down at 1190 is 190 after 1000 and fires again, while one at
                        // 1250 opens a new window.
                        long currentTimeMillis = System.currentTimeMillis();
                        Log.d(StickerView.TAG, "" + (currentTimeMillis - StickerView.this.preClicktime));
                        if (currentTimeMillis - StickerView.this.preClicktime > doubleClickTimeLimit) {
                            StickerView.this.preClicktime = currentTimeMillis;
                        } else if (StickerView.this.operationListener != null) {
                            StickerView.this.operationListener.onClick(motionEvent);
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        Log.v(StickerView.TAG, "sticker view action up");
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        Log.v(StickerView.TAG, "sticker view action move");
                        // Offset since the last event in raw screen pixels; adding it to getX and
                        // getY keeps the sticker under the finger as long as the parent is not
                        // scaled, since both spaces then shift by the same amount.
                        float rawX = motionEvent.getRawX() - StickerView.this.move_orgX;
                        float rawY = motionEvent.getRawY() - StickerView.this.move_orgY;
                        System.out.println("offsetX  +++++++++++++++++++++++++++++ " + rawX);
                        System.out.println("offsetY  ---------------------------- " + rawY);
                        float x = StickerView.this.getX() + rawX;
                        float y = StickerView.this.getY() + rawY;
                        // Lower bound of -50 on each axis, so the frame can slide up to 50 px past
                        // the left and top edges.
                        if (x > -50.0f) {
                            newX = x;
                        } else {
                            newX = -50.0f;
                        }
                        if (y > -50.0f) {
                            newY = y;
                        } else {
                            newY = -50.0f;
                        }
                        // Upper bounds are the EffectAct root layout size minus 150 px. Example: a
                        // 1080 px wide root gives 930, so a drag to x 1000 is stored as 930. They
                        // are applied after the lower bound, so for a root narrower than 100 px
                        // the upper bound wins over the -50 floor.
                        float width = ((float) (EffectAct.rLayout_root.getWidth() - 150));
                        float height = ((float) (EffectAct.rLayout_root.getHeight() - 150));
                        if (newX > width) {
                            newX = width;
                        }
                        if (newY > height) {
                            newY = height;
                        }
                        StickerView.this.setX(newX);
                        StickerView.this.setY(newY);
                        System.out.println(new StringBuilder("sticX  +++++++++++++++++++++++++++++ ").append(StickerView.this.getX() + rawX).toString());
                        System.out.println(new StringBuilder("sticY  +++++++++++++++++++++++++++++ ").append(StickerView.this.getY() + rawY).toString());
                        // Re-anchors at the current raw position so the next move adds only its
                        // own step; when the position was clamped, the sticker follows the finger
                        // back from the clamped spot.
                        StickerView.this.move_orgX = motionEvent.getRawX();
                        StickerView.this.move_orgY = motionEvent.getRawY();
                        System.out.println(new StringBuilder("move_orgX  +++++++++++++++++++++++++++++ ").append(StickerView.this.move_orgX).toString());
                        System.out.println(new StringBuilder("move_orgY  ---------------------------- ").append(StickerView.this.move_orgY).toString());
                    }
                } else if (view.getTag().equals("iv_rotate")) {
                    // Rotation reacts only to moves; downs and ups on the handle are consumed with
                    // no effect, because the method still returns true.
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        // Pivot is the frame's center in screen pixels: parent x plus sticker x
                        // plus half the width. The y value adds the status bar height so that it
                        // lines up with getRawY, which counts from the top of the screen.
                        float left = ((View) StickerView.this.getParent()).getX() + StickerView.this.getX();
                        StickerView.rotationCenterX = ((float) StickerView.this.getWidth()) / 2.0f + left;
                        double statusBarHeight = 0.0d;
                        // Looks up the platform status_bar_height dimension by name; if the
                        // identifier is 0 the offset stays 0.
                        int identifier = StickerView.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (identifier > 0) {
                            statusBarHeight = (double) StickerView.this.getResources().getDimensionPixelSize(identifier);
                        }
                        double top = (double) (((View) StickerView.this.getParent()).getY() + StickerView.this.getY());
                        double halfHeight = (double) (((float) StickerView.this.getHeight()) / 2.0f);
                        StickerView.rotationCenterY = top + statusBarHeight + halfHeight;
                        double touchY = (double) motionEvent.getRawY();
                        // Angle of the touch around the pivot in degrees, from atan2 with screen y
                        // growing downward. Example: a touch 50 px left of and 50 px below the
                        // pivot gives atan2(50, -50) = 135 degrees.
                        StickerView.rotationAngle = (Math.atan2(touchY - StickerView.rotationCenterY, ((double) motionEvent.getRawX()) - StickerView.rotationCenterX) * 180.0d) / 3.141592653589793d;
                        Log.v(StickerView.TAG, new StringBuilder("log angle: ").append(StickerView.rotationAngle).toString());
                        // Subtracting 135 maps the bottom-left direction, where the rotate button
                        // sits, to rotation 0; a touch straight right of the pivot gives 0 - 135 =
                        // -135 degrees.
                        StickerView.this.setRotation(((float) StickerView.rotationAngle) - 135.0f);
                        Log.v(StickerView.TAG, "getRotation(): " + StickerView.this.getRotation());
                        StickerView.this.scale_orgX = motionEvent.getRawX();
                        StickerView.this.scale_orgY = motionEvent.getRawY();
                        StickerView.this.rotate_orgX = StickerView.this.rotate_newX;
                        StickerView.this.rotate_orgY = StickerView.this.rotate_newY;
                    }
                } else if (view.getTag().equals("iv_scale")) {
                    // Scale handle: the down fixes a pivot and an anchor, moves grow or shrink the
                    // layout size, and the up only logs.
                    int action = motionEvent.getAction();
                    if (action != MotionEvent.ACTION_DOWN) {
                        // An up on the scale handle changes nothing; size and anchors stay as the
                        // last accepted move left them.
                        if (action != MotionEvent.ACTION_UP) {
                            if (action == MotionEvent.ACTION_MOVE) {
                                Log.v(StickerView.TAG, "iv_scale action move");
                                StickerView.this.getX();
                                ((View) StickerView.this.getParent()).getX();
                                StickerView.this.getWidth();
                                int identifier = StickerView.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                                if (identifier > 0) {
                                    StickerView.this.getResources().getDimensionPixelSize(identifier);
                                }
                                StickerView.this.getY();
                                ((View) StickerView.this.getParent()).getY();
                                StickerView.this.getHeight();
                                // Distances from the shared pivot to the previous and the current
                                // touch; comparing them picks grow or shrink. Because the pivot is
                                // static, it is whatever the latest scale down or rotate move on
                                // any sticker left there.
                                double lastLength = StickerView.this.getLength(StickerView.rotationCenterX, StickerView.rotationCenterY, StickerView.this.scale_orgX, StickerView.this.scale_orgY);
                                double length = StickerView.this.getLength(StickerView.rotationCenterX, StickerView.rotationCenterY, (double) motionEvent.getRawX(), (double) motionEvent.getRawY());
                                double lastWidthSpan = StickerView.this.getWidth(StickerView.rotationCenterX, StickerView.rotationCenterY, StickerView.this.scale_orgX, StickerView.this.scale_orgY);
                                double widthSpan = StickerView.this.getWidth(StickerView.rotationCenterX, StickerView.rotationCenterY, (double) motionEvent.getRawX(), (double) motionEvent.getRawY());
                                int selfSizePx = StickerView.getSelfSizePx(StickerView.this.getContext());
                                // Only touches to the right of and below the pivot are handled;
                                // otherwise the method returns false before scale_orgX/Y are
                                // updated, so the next accepted move is measured from the earlier
                                // point.
                                if (motionEvent.getRawX() <= StickerView.rotationCenterX || motionEvent.getRawY() <= StickerView.rotationCenterY) {
                                    return false;
                                }
                                // Moving away from the pivot adds the vertical step to the height;
                                // moving closer subtracts it only while the height is above half
                                // the default size. Example at densityDpi 360 with pivot (400,
                                // 400): a touch going from (500, 600) to (520, 640) moves away
                                // (223.6 to 268.3), so height 300 becomes 340.
                                if (length > lastLength) {
                                    double deltaY = Math.abs(motionEvent.getRawY() - StickerView.this.scale_orgY);
                                    System.out.println("@@@@@@@@@@@");
                                    ViewGroup.LayoutParams layoutParams = StickerView.this.getLayoutParams();
                                    // The params object is edited in place and applied by the
                                    // requestLayout at the end of the move; the int cast drops
                                    // fractional steps.
                                    layoutParams.height = (int) (((double) layoutParams.height) + deltaY);
                                    StickerView.this.notifySizeChanged();
                                } else if (length < lastLength && StickerView.this.getLayoutParams().height > selfSizePx / 2) {
                                    System.out.println("!!!!!!!");
                                    double deltaY = Math.abs(motionEvent.getRawY() - StickerView.this.scale_orgY);
                                    ViewGroup.LayoutParams layoutParams = StickerView.this.getLayoutParams();
                                    layoutParams.height = (int) (((double) layoutParams.height) - deltaY);
                                    StickerView.this.notifySizeChanged();
                                }
                                // Same rule for width using the horizontal step. Since widthSpan
                                // equals length, width and height change in the same direction
                                // unless the floor holds one of them; in the example above the
                                // width goes from 300 to 320.
                                if (widthSpan > lastWidthSpan) {
                                    System.out.println("^^^^^^^");
                                    double deltaX = Math.abs(motionEvent.getRawX() - StickerView.this.scale_orgX);
                                    motionEvent.getRawX();
                                    ViewGroup.LayoutParams layoutParams = StickerView.this.getLayoutParams();
                                    layoutParams.width = (int) (((double) layoutParams.width) + deltaX);
                                    StickerView.this.notifySizeChanged();
                                }
                                if (widthSpan < lastWidthSpan && StickerView.this.getLayoutParams().width > selfSizePx / 2) {
                                    System.out.println("%%%%%%");
                                    double deltaX = Math.abs(motionEvent.getRawX() - StickerView.this.scale_orgX);
                                    motionEvent.getRawX();
                                    ViewGroup.LayoutParams layoutParams = StickerView.this.getLayoutParams();
                                    layoutParams.width = (int) (((double) layoutParams.width) - deltaX);
                                    StickerView.this.notifySizeChanged();
                                }
                                // Advances the anchor so each move is measured from the last
                                // accepted one.
                                StickerView.this.scale_orgX = motionEvent.getRawX();
                                StickerView.this.scale_orgY = motionEvent.getRawY();
                                // Editing LayoutParams does not trigger a layout pass by itself,
                                // so requestLayout is needed for the new size to appear;
                                // postInvalidate queues a redraw.
                                StickerView.this.postInvalidate();
                                StickerView.this.requestLayout();
                            }
                        } else {
                            Log.v(StickerView.TAG, "iv_scale action up");
                            System.out.println("%%%%%%%%%%%%%%%%%%%%%%");
                        }
                    } else {
                        Log.v(StickerView.TAG, "iv_scale action down");
                        // Scale down: records the sticker position, the raw touch and the current
                        // layout size, then computes the pivot.
                        StickerView.this.this_orgX = StickerView.this.getX();
                        StickerView.this.this_orgY = StickerView.this.getY();
                        StickerView.this.scale_orgX = motionEvent.getRawX();
                        StickerView.this.scale_orgY = motionEvent.getRawY();
                        StickerView.this.scale_orgWidth = (double) StickerView.this.getLayoutParams().width;
                        StickerView.this.scale_orgHeight = (double) StickerView.this.getLayoutParams().height;
                        StickerView.this.rotate_orgX = motionEvent.getRawX();
                        StickerView.this.rotate_orgY = motionEvent.getRawY();
                        float left = ((View) StickerView.this.getParent()).getX() + StickerView.this.getX();
                        // This pivot sits a quarter of the width and height in from the top-left,
                        // not at the center as in the rotate branch. Example: a 300 px wide
                        // sticker at x 100 in a parent at x 0 gives pivotX 175.
                        StickerView.rotationCenterX = ((float) StickerView.this.getWidth()) / 4.0f + left;
                        double statusBarHeight = 0.0d;
                        int identifier = StickerView.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (identifier > 0) {
                            statusBarHeight = (double) StickerView.this.getResources().getDimensionPixelSize(identifier);
                        }
                        double top = (double) (((View) StickerView.this.getParent()).getY() + StickerView.this.getY());
                        double quarterHeight = (double) (((float) StickerView.this.getHeight()) / 4.0f);
                        // The status bar height is added here too, so the pivot is in the same
                        // raw-screen space as getRawX and getRawY.
                        StickerView.rotationCenterY = top + statusBarHeight + quarterHeight;
                    }
                } else if (view.getTag().equals("iv_delete") && motionEvent.getAction() == MotionEvent.ACTION_UP && StickerView.this.operationListener != null) {
                    StickerView.this.operationListener.onDelete();
                }
                // Every branch except the scale guard reaches this, so the event is consumed and
                // the rest of the gesture keeps coming to this view.
                return true;
            }
        };
        this.noOpTouchListener = new NoOpTouchListener();
        // Must follow the listener assignment, because init passes mTouchListener to
        // setOnTouchListener.
        init(context);
    }

    /**
     * Constructor used when the sticker is inflated from XML; it installs a handler with the same
     * branches as the code-only constructor before running init.
     */
    public StickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mTouchListener = new View.OnTouchListener() {
            @SuppressLint("LongLogTag")
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                float newX;
                float newY;
                if (view.getTag().equals("DraggableViewGroup")) {
                    int action = motionEvent.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        Log.v(StickerView.TAG, "sticker view action down");
                        StickerView.this.move_orgX = motionEvent.getRawX();
                        StickerView.this.move_orgY = motionEvent.getRawY();
                        if (StickerView.this.operationListener != null) {
                            StickerView.this.operationListener.onEdit(this);
                        }
                        if (StickerView.this.operationListener != null) {
                            StickerView.this.operationListener.onTop(this);
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        Log.d(StickerView.TAG, "" + (currentTimeMillis - StickerView.this.preClicktime));
                        // The comparison is strictly greater, so a second down exactly 200 ms
                        // after the first still counts as a double tap.
                        if (currentTimeMillis - StickerView.this.preClicktime > doubleClickTimeLimit) {
                            StickerView.this.preClicktime = currentTimeMillis;
                        } else if (StickerView.this.operationListener != null) {
                            StickerView.this.operationListener.onClick(motionEvent);
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        Log.v(StickerView.TAG, "sticker view action up");
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        Log.v(StickerView.TAG, "sticker view action move");
                        float rawX = motionEvent.getRawX() - StickerView.this.move_orgX;
                        float rawY = motionEvent.getRawY() - StickerView.this.move_orgY;
                        System.out.println("offsetX  +++++++++++++++++++++++++++++ " + rawX);
                        System.out.println("offsetY  ---------------------------- " + rawY);
                        float x = StickerView.this.getX() + rawX;
                        float y = StickerView.this.getY() + rawY;
                        if (x > -50.0f) {
                            newX = x;
                        } else {
                            newX = -50.0f;
                        }
                        if (y > -50.0f) {
                            newY = y;
                        } else {
                            newY = -50.0f;
                        }
                        // Reads the static EffectAct.rLayout_root on every move, so that layout
                        // must exist while a sticker is dragged.
                        float width = ((float) (EffectAct.rLayout_root.getWidth() - 150));
                        float height = ((float) (EffectAct.rLayout_root.getHeight() - 150));
                        if (newX > width) {
                            newX = width;
                        }
                        if (newY > height) {
                            newY = height;
                        }
                        StickerView.this.setX(newX);
                        StickerView.this.setY(newY);
                        System.out.println(new StringBuilder("sticX  +++++++++++++++++++++++++++++ ").append(StickerView.this.getX() + rawX).toString());
                        System.out.println(new StringBuilder("sticY  +++++++++++++++++++++++++++++ ").append(StickerView.this.getY() + rawY).toString());
                        StickerView.this.move_orgX = motionEvent.getRawX();
                        StickerView.this.move_orgY = motionEvent.getRawY();
                        System.out.println(new StringBuilder("move_orgX  +++++++++++++++++++++++++++++ ").append(StickerView.this.move_orgX).toString());
                        System.out.println(new StringBuilder("move_orgY  ---------------------------- ").append(StickerView.this.move_orgY).toString());
                    }
                } else if (view.getTag().equals("iv_rotate")) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        float left = ((View) StickerView.this.getParent()).getX() + StickerView.this.getX();
                        StickerView.rotationCenterX = ((float) StickerView.this.getWidth()) / 2.0f + left;
                        double statusBarHeight = 0.0d;
                        int identifier = StickerView.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (identifier > 0) {
                            statusBarHeight = (double) StickerView.this.getResources().getDimensionPixelSize(identifier);
                        }
                        double top = (double) (((View) StickerView.this.getParent()).getY() + StickerView.this.getY());
                        double halfHeight = (double) (((float) StickerView.this.getHeight()) / 2.0f);
                        StickerView.rotationCenterY = top + statusBarHeight + halfHeight;
                        double touchY = (double) motionEvent.getRawY();
                        StickerView.rotationAngle = (Math.atan2(touchY - StickerView.rotationCenterY, ((double) motionEvent.getRawX()) - StickerView.rotationCenterX) * 180.0d) / 3.141592653589793d;
                        Log.v(StickerView.TAG, new StringBuilder("log angle: ").append(StickerView.rotationAngle).toString());
                        // setRotation turns the view around its pivot point, which defaults to the
                        // view's center and so matches the center used for the angle.
                        StickerView.this.setRotation(((float) StickerView.rotationAngle) - 135.0f);
                        Log.v(StickerView.TAG, "getRotation(): " + StickerView.this.getRotation());
                        StickerView.this.scale_orgX = motionEvent.getRawX();
                        StickerView.this.scale_orgY = motionEvent.getRawY();
                        StickerView.this.rotate_orgX = StickerView.this.rotate_newX;
                        StickerView.this.rotate_orgY = StickerView.this.rotate_newY;
                    }
                } else if (view.getTag().equals("iv_scale")) {
                    int action = motionEvent.getAction();
                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action != MotionEvent.ACTION_UP) {
                            if (action == MotionEvent.ACTION_MOVE) {
                                Log.v(StickerView.TAG, "iv_scale action move");
                                StickerView.this.getX();
                                ((View) StickerView.this.getParent()).getX();
                                StickerView.this.getWidth();
                                int identifier = StickerView.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                                if (identifier > 0) {
                                    StickerView.this.getResources().getDimensionPixelSize(identifier);
                                }
                                StickerView.this.getY();
                                ((View) StickerView.this.getParent()).getY();
                                StickerView.this.getHeight();
                                double lastLength = StickerView.this.getLength(StickerView.rotationCenterX, StickerView.rotationCenterY, StickerView.this.scale_orgX, StickerView.this.scale_orgY);
                                double length = StickerView.this.getLength(StickerView.rotationCenterX, StickerView.rotationCenterY, (double) motionEvent.getRawX(), (double) motionEvent.getRawY());
                                double lastWidthSpan = StickerView.this.getWidth(StickerView.rotationCenterX, StickerView.rotationCenterY, StickerView.this.scale_orgX, StickerView.this.scale_orgY);
                                double widthSpan = StickerView.this.getWidth(StickerView.rotationCenterX, StickerView.rotationCenterY, (double) motionEvent.getRawX(), (double) motionEvent.getRawY());
                                int selfSizePx = StickerView.getSelfSizePx(StickerView.this.getContext());
                                // Returning false leaves the event unconsumed, so the handle's own
                                // onTouchEvent processes it instead.
                                if (motionEvent.getRawX() <= StickerView.rotationCenterX || motionEvent.getRawY() <= StickerView.rotationCenterY) {
                                    return false;
                                }
                                if (length > lastLength) {
                                    double deltaY = Math.abs(motionEvent.getRawY() - StickerView.this.scale_orgY);
                                    System.out.println("@@@@@@@@@@@");
                                    ViewGroup.LayoutParams layoutParams = StickerView.this.getLayoutParams();
                                    layoutParams.height = (int) (((double) layoutParams.height) + deltaY);
                                    StickerView.this.notifySizeChanged();
                                } else if (length < lastLength && StickerView.this.getLayoutParams().height > selfSizePx / 2) {
                                    System.out.println("!!!!!!!");
                                    double deltaY = Math.abs(motionEvent.getRawY() - StickerView.this.scale_orgY);
                                    ViewGroup.LayoutParams layoutParams = StickerView.this.getLayoutParams();
                                    layoutParams.height = (int) (((double) layoutParams.height) - deltaY);
                                    StickerView.this.notifySizeChanged();
                                }
                                if (widthSpan > lastWidthSpan) {
                                    System.out.println("^^^^^^^");
                                    double deltaX = Math.abs(motionEvent.getRawX() - StickerView.this.scale_orgX);
                                    motionEvent.getRawX();
                                    ViewGroup.LayoutParams layoutParams = StickerView.this.getLayoutParams();
                                    layoutParams.width = (int) (((double) layoutParams.width) + deltaX);
                                    StickerView.this.notifySizeChanged();
                                }
                                if (widthSpan < lastWidthSpan && StickerView.this.getLayoutParams().width > selfSizePx / 2) {
                                    System.out.println("%%%%%%");
                                    double deltaX = Math.abs(motionEvent.getRawX() - StickerView.this.scale_orgX);
                                    motionEvent.getRawX();
                                    ViewGroup.LayoutParams layoutParams = StickerView.this.getLayoutParams();
                                    layoutParams.width = (int) (((double) layoutParams.width) - deltaX);
                                    StickerView.this.notifySizeChanged();
                                }
                                StickerView.this.scale_orgX = motionEvent.getRawX();
                                StickerView.this.scale_orgY = motionEvent.getRawY();
                                StickerView.this.postInvalidate();
                                StickerView.this.requestLayout();
                            }
                        } else {
                            Log.v(StickerView.TAG, "iv_scale action up");
                            System.out.println("%%%%%%%%%%%%%%%%%%%%%%");
                        }
                    } else {
                        Log.v(StickerView.TAG, "iv_scale action down");
                        StickerView.this.this_orgX = StickerView.this.getX();
                        StickerView.this.this_orgY = StickerView.this.getY();
                        StickerView.this.scale_orgX = motionEvent.getRawX();
                        StickerView.this.scale_orgY = motionEvent.getRawY();
                        StickerView.this.scale_orgWidth = (double) StickerView.this.getLayoutParams().width;
                        StickerView.this.scale_orgHeight = (double) StickerView.this.getLayoutParams().height;
                        StickerView.this.rotate_orgX = motionEvent.getRawX();
                        StickerView.this.rotate_orgY = motionEvent.getRawY();
                        float left = ((View) StickerView.this.getParent()).getX() + StickerView.this.getX();
                        // Recomputed on every scale down, so a rotate move before this gesture
                        // does not change its pivot.
                        StickerView.rotationCenterX = ((float) StickerView.this.getWidth()) / 4.0f + left;
                        double statusBarHeight = 0.0d;
                        int identifier = StickerView.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (identifier > 0) {
                            statusBarHeight = (double) StickerView.this.getResources().getDimensionPixelSize(identifier);
                        }
                        double top = (double) (((View) StickerView.this.getParent()).getY() + StickerView.this.getY());
                        double quarterHeight = (double) (((float) StickerView.this.getHeight()) / 4.0f);
                        StickerView.rotationCenterY = top + statusBarHeight + quarterHeight;
                    }
                } else if (view.getTag().equals("iv_delete") && motionEvent.getAction() == MotionEvent.ACTION_UP && StickerView.this.operationListener != null) {
                    StickerView.this.operationListener.onDelete();
                }
                return true;
            }
        };
        this.noOpTouchListener = new NoOpTouchListener();
        init(context);
    }

    /**
     * Constructor with a style attribute: defStyleAttr goes to FrameLayout, and the gesture
     * handler and init are set up as in the other two constructors.
     */
    public StickerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mTouchListener = new View.OnTouchListener() {
            @SuppressLint("LongLogTag")
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                float newX;
                float newY;
                if (view.getTag().equals("DraggableViewGroup")) {
                    int action = motionEvent.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        Log.v(StickerView.TAG, "sticker view action down");
                        StickerView.this.move_orgX = motionEvent.getRawX();
                        StickerView.this.move_orgY = motionEvent.getRawY();
                        if (StickerView.this.operationListener != null) {
                            StickerView.this.operationListener.onEdit(this);
                        }
                        if (StickerView.this.operationListener != null) {
                            StickerView.this.operationListener.onTop(this);
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        Log.d(StickerView.TAG, "" + (currentTimeMillis - StickerView.this.preClicktime));
                        if (currentTimeMillis - StickerView.this.preClicktime > doubleClickTimeLimit) {
                            StickerView.this.preClicktime = currentTimeMillis;
                        } else if (StickerView.this.operationListener != null) {
                            StickerView.this.operationListener.onClick(motionEvent);
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        Log.v(StickerView.TAG, "sticker view action up");
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        Log.v(StickerView.TAG, "sticker view action move");
                        float rawX = motionEvent.getRawX() - StickerView.this.move_orgX;
                        float rawY = motionEvent.getRawY() - StickerView.this.move_orgY;
                        System.out.println("offsetX  +++++++++++++++++++++++++++++ " + rawX);
                        System.out.println("offsetY  ---------------------------- " + rawY);
                        float x = StickerView.this.getX() + rawX;
                        float y = StickerView.this.getY() + rawY;
                        if (x > -50.0f) {
                            newX = x;
                        } else {
                            newX = -50.0f;
                        }
                        if (y > -50.0f) {
                            newY = y;
                        } else {
                            newY = -50.0f;
                        }
                        // The 150 px margin is in raw pixels, not dp, so the allowed area shrinks
                        // by the same pixel count on every density.
                        float width = ((float) (EffectAct.rLayout_root.getWidth() - 150));
                        float height = ((float) (EffectAct.rLayout_root.getHeight() - 150));
                        if (newX > width) {
                            newX = width;
                        }
                        if (newY > height) {
                            newY = height;
                        }
                        StickerView.this.setX(newX);
                        StickerView.this.setY(newY);
                        System.out.println(new StringBuilder("sticX  +++++++++++++++++++++++++++++ ").append(StickerView.this.getX() + rawX).toString());
                        System.out.println(new StringBuilder("sticY  +++++++++++++++++++++++++++++ ").append(StickerView.this.getY() + rawY).toString());
                        StickerView.this.move_orgX = motionEvent.getRawX();
                        StickerView.this.move_orgY = motionEvent.getRawY();
                        System.out.println(new StringBuilder("move_orgX  +++++++++++++++++++++++++++++ ").append(StickerView.this.move_orgX).toString());
                        System.out.println(new StringBuilder("move_orgY  ---------------------------- ").append(StickerView.this.move_orgY).toString());
                    }
                } else if (view.getTag().equals("iv_rotate")) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        float left = ((View) StickerView.this.getParent()).getX() + StickerView.this.getX();
                        StickerView.rotationCenterX = ((float) StickerView.this.getWidth()) / 2.0f + left;
                        double statusBarHeight = 0.0d;
                        int identifier = StickerView.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (identifier > 0) {
                            statusBarHeight = (double) StickerView.this.getResources().getDimensionPixelSize(identifier);
                        }
                        double top = (double) (((View) StickerView.this.getParent()).getY() + StickerView.this.getY());
                        double halfHeight = (double) (((float) StickerView.this.getHeight()) / 2.0f);
                        StickerView.rotationCenterY = top + statusBarHeight + halfHeight;
                        double touchY = (double) motionEvent.getRawY();
                        // atan2 covers all four quadrants and a zero x offset: a touch straight
                        // below the pivot gives 90 degrees, and so rotation -45.
                        StickerView.rotationAngle = (Math.atan2(touchY - StickerView.rotationCenterY, ((double) motionEvent.getRawX()) - StickerView.rotationCenterX) * 180.0d) / 3.141592653589793d;
                        Log.v(StickerView.TAG, new StringBuilder("log angle: ").append(StickerView.rotationAngle).toString());
                        StickerView.this.setRotation(((float) StickerView.rotationAngle) - 135.0f);
                        Log.v(StickerView.TAG, "getRotation(): " + StickerView.this.getRotation());
                        StickerView.this.scale_orgX = motionEvent.getRawX();
                        StickerView.this.scale_orgY = motionEvent.getRawY();
                        StickerView.this.rotate_orgX = StickerView.this.rotate_newX;
                        StickerView.this.rotate_orgY = StickerView.this.rotate_newY;
                    }
                } else if (view.getTag().equals("iv_scale")) {
                    int action = motionEvent.getAction();
                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action != MotionEvent.ACTION_UP) {
                            if (action == MotionEvent.ACTION_MOVE) {
                                Log.v(StickerView.TAG, "iv_scale action move");
                                StickerView.this.getX();
                                ((View) StickerView.this.getParent()).getX();
                                StickerView.this.getWidth();
                                int identifier = StickerView.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                                if (identifier > 0) {
                                    StickerView.this.getResources().getDimensionPixelSize(identifier);
                                }
                                StickerView.this.getY();
                                ((View) StickerView.this.getParent()).getY();
                                StickerView.this.getHeight();
                                double lastLength = StickerView.this.getLength(StickerView.rotationCenterX, StickerView.rotationCenterY, StickerView.this.scale_orgX, StickerView.this.scale_orgY);
                                double length = StickerView.this.getLength(StickerView.rotationCenterX, StickerView.rotationCenterY, (double) motionEvent.getRawX(), (double) motionEvent.getRawY());
                                double lastWidthSpan = StickerView.this.getWidth(StickerView.rotationCenterX, StickerView.rotationCenterY, StickerView.this.scale_orgX, StickerView.this.scale_orgY);
                                double widthSpan = StickerView.this.getWidth(StickerView.rotationCenterX, StickerView.rotationCenterY, (double) motionEvent.getRawX(), (double) motionEvent.getRawY());
                                int selfSizePx = StickerView.getSelfSizePx(StickerView.this.getContext());
                                if (motionEvent.getRawX() <= StickerView.rotationCenterX || motionEvent.getRawY() <= StickerView.rotationCenterY) {
                                    return false;
                                }
                                if (length > lastLength) {
                                    double deltaY = Math.abs(motionEvent.getRawY() - StickerView.this.scale_orgY);
                                    System.out.println("@@@@@@@@@@@");
                                    ViewGroup.LayoutParams layoutParams = StickerView.this.getLayoutParams();
                                    layoutParams.height = (int) (((double) layoutParams.height) + deltaY);
                                    StickerView.this.notifySizeChanged();
                                } else if (length < lastLength && StickerView.this.getLayoutParams().height > selfSizePx / 2) {
                                    System.out.println("!!!!!!!");
                                    double deltaY = Math.abs(motionEvent.getRawY() - StickerView.this.scale_orgY);
                                    ViewGroup.LayoutParams layoutParams = StickerView.this.getLayoutParams();
                                    layoutParams.height = (int) (((double) layoutParams.height) - deltaY);
                                    StickerView.this.notifySizeChanged();
                                }
                                if (widthSpan > lastWidthSpan) {
                                    System.out.println("^^^^^^^");
                                    double deltaX = Math.abs(motionEvent.getRawX() - StickerView.this.scale_orgX);
                                    motionEvent.getRawX();
                                    ViewGroup.LayoutParams layoutParams = StickerView.this.getLayoutParams();
                                    layoutParams.width = (int) (((double) layoutParams.width) + deltaX);
                                    StickerView.this.notifySizeChanged();
                                }
                                if (widthSpan < lastWidthSpan && StickerView.this.getLayoutParams().width > selfSizePx / 2) {
                                    System.out.println("%%%%%%");
                                    double deltaX = Math.abs(motionEvent.getRawX() - StickerView.this.scale_orgX);
                                    motionEvent.getRawX();
                                    ViewGroup.LayoutParams layoutParams = StickerView.this.getLayoutParams();
                                    layoutParams.width = (int) (((double) layoutParams.width) - deltaX);
                                    StickerView.this.notifySizeChanged();
                                }
                                StickerView.this.scale_orgX = motionEvent.getRawX();
                                StickerView.this.scale_orgY = motionEvent.getRawY();
                                StickerView.this.postInvalidate();
                                StickerView.this.requestLayout();
                            }
                        } else {
                            Log.v(StickerView.TAG, "iv_scale action up");
                            System.out.println("%%%%%%%%%%%%%%%%%%%%%%");
                        }
                    } else {
                        Log.v(StickerView.TAG, "iv_scale action down");
                        StickerView.this.this_orgX = StickerView.this.getX();
                        StickerView.this.this_orgY = StickerView.this.getY();
                        StickerView.this.scale_orgX = motionEvent.getRawX();
                        StickerView.this.scale_orgY = motionEvent.getRawY();
                        StickerView.this.scale_orgWidth = (double) StickerView.this.getLayoutParams().width;
                        StickerView.this.scale_orgHeight = (double) StickerView.this.getLayoutParams().height;
                        StickerView.this.rotate_orgX = motionEvent.getRawX();
                        StickerView.this.rotate_orgY = motionEvent.getRawY();
                        float left = ((View) StickerView.this.getParent()).getX() + StickerView.this.getX();
                        StickerView.rotationCenterX = ((float) StickerView.this.getWidth()) / 4.0f + left;
                        double statusBarHeight = 0.0d;
                        int identifier = StickerView.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (identifier > 0) {
                            statusBarHeight = (double) StickerView.this.getResources().getDimensionPixelSize(identifier);
                        }
                        double top = (double) (((View) StickerView.this.getParent()).getY() + StickerView.this.getY());
                        double quarterHeight = (double) (((float) StickerView.this.getHeight()) / 4.0f);
                        StickerView.rotationCenterY = top + statusBarHeight + quarterHeight;
                    }
                } else if (view.getTag().equals("iv_delete") && motionEvent.getAction() == MotionEvent.ACTION_UP && StickerView.this.operationListener != null) {
                    StickerView.this.operationListener.onDelete();
                }
                return true;
            }
        };
        this.noOpTouchListener = new NoOpTouchListener();
        init(context);
    }

    /**
     * Only delegates to FrameLayout; final stops subclasses from overriding the sticker's own
     * drawing.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Inner, non-static view, so onDraw can read the enclosing sticker's borderInset.
     */
    public class BorderView extends View {
        @SuppressLint("LongLogTag")
        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The cast holds because init adds this view with FrameLayout.LayoutParams.
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            Log.v(StickerView.TAG, new StringBuilder("params.leftMargin: ").append(layoutParams.leftMargin).toString());
            Rect rect = new Rect(StickerView.this.borderInset, StickerView.this.borderInset, canvas.getWidth() - StickerView.this.borderInset, canvas.getHeight() - StickerView.this.borderInset);
            // The rect's edges come from this view's bounds in its parent minus its margins,
            // replacing the borderInset values given to the constructor; a left of 32 with a 32 px
            // margin gives edge 0.
            rect.left = getLeft() - layoutParams.leftMargin;
            rect.top = getTop() - layoutParams.topMargin;
            rect.right = getRight() - layoutParams.rightMargin;
            rect.bottom = getBottom() - layoutParams.bottomMargin;
            Paint paint = new Paint();
            paint.setStrokeWidth(7.0f);
            // Color 0 is fully transparent ARGB; the visible outline comes from the gray_back
            // background set in init.
            paint.setColor(0);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);
        }

        public BorderView(Context context) {
            super(context);
        }

        public BorderView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public BorderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
            super(context, attributeSet, defStyleAttr);
        }
    }

    /**
     * Callbacks from the frame's touch handling. onEdit and onTop fire on every down on the frame,
     * onClick on a second down within 200 ms, and onDelete when a touch on the delete button lifts.
     */
    public interface OperationListener {
        /**
         * Receives the down event of the second tap.
         */
        void onClick(MotionEvent motionEvent);

        void onDelete();

        /**
         * Called on every down on the frame, just before onTop; the argument is the sticker's
         * touch listener, not the sticker.
         */
        void onEdit(View.OnTouchListener onTouchListener);

        void onTop(View.OnTouchListener onTouchListener);
    }
}
