/*
 * Keeps one bitmap sticker over the photo and turns touches into moves, scale-and-rotate gestures
 * and taps, all held in one Matrix that maps bitmap coordinates to view coordinates. place() sets
 * the starting matrix once the view has a size. mapCorners() refreshes the on-screen corners that
 * drawing, hit-testing the two controls and the scaling pivot all read. onTouchEvent changes the
 * matrix and invalidates the view. The owner hears of deletes, selection, raise requests and plain
 * taps through OperationListener.
 */
package wd.watercolor.effect.PhotoView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import wd.watercolor.effect.R;

/**
 * A bitmap laid over the photo that can be moved, scaled and rotated. It fills its parent and
 * draws the bitmap through a matrix, centred at first. In edit mode it draws a border, a delete
 * control at the top-left corner and a scale/rotate control at the bottom-right corner.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick(StickerView stickerView);

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);

        void onClick(StickerView stickerView);
    }

    /**
     * mode records which gesture the current touch sequence began. It is DRAG after a down inside
     * the bitmap, SCALE_ROTATE after a down on the resize control, and NONE otherwise or once the
     * finger lifts.
     */
    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;

    private Bitmap mBitmap;
    private final Bitmap deleteBitmap, resizeBitmap;
    private final Matrix matrix = new Matrix();
    /**
     * isPlaced makes the first centring happen once per bitmap. moved records whether a drag went
     * past the touch slop, which decides between a tap and a move on ACTION_UP.
     */
    private boolean isPlaced, isInEdit, isText, moved;
    private final Paint borderPaint = new Paint();
    private OperationListener operationListener;
    private int mode = NONE;
    /**
     * lastX and lastY hold the previous drag point so each move applies only its own delta. downX
     * and downY keep the first point for the slop test. lastDistance and lastAngle are the
     * finger's previous position relative to the centre during scale/rotate.
     */
    private float lastX, lastY, downX, downY, lastDistance, lastAngle;
    /**
     * Reused buffer for the four mapped corners as x,y pairs, so drawing and touch handling do not
     * allocate a new array each time.
     */
    private final float[] corners = new float[8];
    private final int touchSlop;

    public StickerView(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2);
        // The slop is in pixels, scaled for the screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setIsText(boolean isText) {
        this.isText = isText;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        isPlaced = false;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // It takes the size the photo frame gives it and asks for no room of its own.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    /**
     * Centres the bitmap in the view once, shrunk to fit when it is larger.
     */
    private void place() {
        // Before layout the width is 0 and the scale would come out 0. In that case isPlaced stays
        // false, so the next draw or touch tries again.
        if (isPlaced || getWidth() == 0) {
            return;
        }
        // Example: a 2000x1000 bitmap in a 1000x1000 view gives min(1, 0.5, 1.0) = 0.5. It is
        // drawn 1000x500 and shifted down by 250. A bitmap smaller than the view keeps scale 1 and
        // is never enlarged.
        float scale = Math.min(1f, Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
        isPlaced = true;
    }

    /**
     * Fills corners with the bitmap's corners on screen: top-left, top-right, bottom-right,
     * bottom-left.
     */
    private void mapCorners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        // src lists the corners in drawing order, so corners[0..1] is the top-left and
        // corners[4..5] the bottom-right. Those are the points the delete and resize controls are
        // centred on.
        float[] src = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(corners, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        place();
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            mapCorners();
            // j wraps from 3 back to 0, so the fourth line closes the border from bottom-left to
            // top-left. The border follows the rotated corners rather than an axis-aligned box.
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(corners[2 * i], corners[2 * i + 1], corners[2 * j], corners[2 * j + 1], borderPaint);
            }
            // Each control bitmap is centred on its corner by subtracting half its width and
            // height.
            canvas.drawBitmap(deleteBitmap, corners[0] - deleteBitmap.getWidth() / 2f, corners[1] - deleteBitmap.getHeight() / 2f, null);
            canvas.drawBitmap(resizeBitmap, corners[4] - resizeBitmap.getWidth() / 2f, corners[5] - resizeBitmap.getHeight() / 2f, null);
        }
    }

    /**
     * Tests against the control's axis-aligned box centred at (cx, cy). The box does not rotate
     * with the sticker.
     */
    private boolean onControl(Bitmap control, float cx, float cy, float x, float y) {
        return Math.abs(x - cx) <= control.getWidth() / 2f && Math.abs(y - cy) <= control.getHeight() / 2f;
    }

    private boolean onBitmap(float x, float y) {
        // The touch point is mapped back through the inverse matrix into bitmap coordinates, so
        // the bounds test stays exact for a rotated or scaled sticker.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    /**
     * The midpoint of the top-left and bottom-right corners is the centre for any mix of scale,
     * rotation and translation. It reads corners, so mapCorners must have run first.
     */
    private float centreX() {
        return (corners[0] + corners[4]) / 2;
    }

    private float centreY() {
        return (corners[1] + corners[5]) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Runs place() and mapCorners() first so the hit tests use the current geometry
                // even if the view has not been drawn since the last change.
                place();
                mapCorners();
                // Controls are hit-tested only in edit mode, the only time they are drawn. Delete
                // is checked before resize and both before the bitmap body, so a corner control
                // wins over the sticker beneath it.
                if (isInEdit && onControl(deleteBitmap, corners[0], corners[1], x, y)) {
                    operationListener.onDeleteClick(this);
                    return true;
                }
                if (isInEdit && onControl(resizeBitmap, corners[4], corners[5], x, y)) {
                    mode = SCALE_ROTATE;
                    // Records the finger's distance and angle from the centre. Later moves scale
                    // by the ratio of distances and rotate by the difference of angles.
                    lastDistance = (float) Math.hypot(x - centreX(), y - centreY());
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - centreY(), x - centreX()));
                    return true;
                }
                if (!onBitmap(x, y)) {
                    // Returning false for a touch outside the bitmap lets the parent offer the
                    // event to other views beneath, such as other stickers.
                    return false;
                }
                mode = DRAG;
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                // Selects this sticker, then reports it through onEdit and onTop.
                setInEdit(true);
                operationListener.onEdit(this);
                operationListener.onTop(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // moved latches: once the finger has gone farther than touchSlop from the down
                    // point, it stays true even if the finger comes back.
                    moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == SCALE_ROTATE) {
                    // Corners are mapped again on each move because the previous move changed the
                    // matrix, and the pivot must be the current centre.
                    mapCorners();
                    float distance = (float) Math.hypot(x - centreX(), y - centreY());
                    float angle = (float) Math.toDegrees(Math.atan2(y - centreY(), x - centreX()));
                    // Example: if the finger goes from 100 to 150 px from the centre, the sticker
                    // scales by 1.5 about its centre. Sweeping 90 degrees around the centre
                    // rotates it by 90 degrees.
                    matrix.postScale(distance / lastDistance, distance / lastDistance, centreX(), centreY());
                    matrix.postRotate(angle - lastAngle, centreX(), centreY());
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A drag that never passed the slop counts as a tap and is reported through
                // onClick. A scale/rotate gesture never is.
                if (mode == DRAG && !moved) {
                    operationListener.onClick(this);
                }
                mode = NONE;
                return true;
            default:
                // Other actions are consumed only while a gesture is in progress.
                return mode != NONE;
        }
    }
}
