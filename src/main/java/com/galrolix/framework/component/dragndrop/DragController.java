/*
 * Keeps the state of one drag at a time: the pressed point, the finger's offset inside the dragged
 * view, the floating DragView and the last target entered. A press seen by onInterceptTouchEvent
 * records where the finger went down, and startDrag, called after that press, uses it to place the
 * picture and begin. Once dragging, onInterceptTouchEvent returns true, so the rest of the gesture
 * goes to onTouchEvent, where moves update the picture and the target callbacks, and a release or
 * cancel ends the drag. Targets are views implementing DropTarget, added with addDropTarget.
 */
package com.galrolix.framework.component.dragndrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Runs a drag: a picture of the dragged view (DragView) follows the finger over the window, the
 * drop targets under it are told when it enters, moves over and leaves them, and the one under the
 * finger at release gets the drop if it accepts it. The layer holding the dragged views passes its
 * key and touch events here (see DragLayer).
 */
public class DragController {

    public interface DragListener {
        void onDragStart(DragSource source, Object info, int dragAction);
        void onDragEnd();
    }

    /** The dragged object is moved to the target. */
    public static final int DRAG_ACTION_MOVE = 0;

    private final Context context;
    private final ArrayList<DropTarget> dropTargets = new ArrayList<>();
    private DragListener listener;

    private boolean dragging;
    private float motionDownX;
    private float motionDownY;
    /**
     * Where the finger sits inside the dragged view, so the picture keeps that same point under
     * the finger instead of jumping its corner there.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private DragSource dragSource;
    private Object dragInfo;
    private DragView dragView;
    private ViewGroup dragRoot;
    /**
     * Screen position of dragRoot; moveDragView subtracts it because DragView is placed in root
     * coordinates.
     */
    private final int[] rootLocation = new int[2];
    /**
     * Compared on each move, so enter and exit are sent once per crossing rather than on every
     * move.
     */
    private DropTarget lastDropTarget;
    /**
     * Shared output of findDropTarget, which writes the point in the found target's own
     * coordinates here; callers read it right after a search.
     */
    private final int[] coordinates = new int[2];

    public DragController(Context context) {
        this.context = context;
    }

    public void setDragListener(DragListener listener) {
        this.listener = listener;
    }

    public void addDropTarget(DropTarget target) {
        dropTargets.add(target);
    }

    public void removeAllDropTargets() {
        dropTargets.clear();
    }

    /**
     * Starts dragging v from the point last pressed. Nothing happens if the source refuses the
     * drag.
     */
    public void startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
        if (!source.allowDrag())
            return;
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        // A press at screen point (300, 500) on a view whose corner is at (250, 420) gives an
        // offset of (50, 80).
        touchOffsetX = motionDownX - loc[0];
        touchOffsetY = motionDownY - loc[1];

        // The view must already be laid out, since Bitmap.createBitmap throws for a width or
        // height of zero.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));

        dragging = true;
        dragSource = source;
        this.dragInfo = dragInfo;
        // The source learns its controller before the listener hears of the start.
        source.setDragController(this);
        if (listener != null)
            listener.onDragStart(source, dragInfo, dragAction);

        // The picture floats in the window's root view, above everything else.
        dragRoot = (ViewGroup) v.getRootView();
        dragRoot.getLocationOnScreen(rootLocation);
        dragView = new DragView(context, bitmap);
        dragRoot.addView(dragView, new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        // Positions the picture at once, exactly over the original view, because the pressed point
        // minus the offset is the view's own corner.
        moveDragView(motionDownX, motionDownY);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys are swallowed while a drag runs.
        return dragging;
    }

    /** No view takes over moves the focused view could not make. */
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return false;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, matching getLocationOnScreen, which the
                // offsets and hit tests use.
                motionDownX = ev.getRawX();
                motionDownY = ev.getRawY();
                // A new press forgets the target of any earlier drag.
                lastDropTarget = null;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging)
                    drop(ev.getRawX(), ev.getRawY());
                // endDrag runs on every release and returns at once when no drag is running.
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        // Returning true once a drag runs takes the rest of the gesture from the children, so it
        // arrives at onTouchEvent.
        return dragging;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging)
            return false;
        float x = ev.getRawX();
        float y = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                motionDownX = x;
                motionDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                moveDragView(x, y);
                DropTarget target = findDropTarget((int) x, (int) y);
                // Each move sends exit to a target that was left, enter to a new one, then over to
                // the current one: moving from A onto B sends A exit, B enter, B over.
                if (target != lastDropTarget && lastDropTarget != null)
                    lastDropTarget.onDragExit(dragSource, coordinates[0], coordinates[1], (int) touchOffsetX, (int) touchOffsetY, dragView, dragInfo);
                if (target != null) {
                    if (target != lastDropTarget)
                        target.onDragEnter(dragSource, coordinates[0], coordinates[1], (int) touchOffsetX, (int) touchOffsetY, dragView, dragInfo);
                    target.onDragOver(dragSource, coordinates[0], coordinates[1], (int) touchOffsetX, (int) touchOffsetY, dragView, dragInfo);
                }
                // Null is stored too, so coming back onto a target after leaving it sends enter
                // again.
                lastDropTarget = target;
                break;
            case MotionEvent.ACTION_UP:
                drop(x, y);
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return true;
    }

    private void moveDragView(float x, float y) {
        // The screen point minus the finger offset is the picture's screen corner; subtracting the
        // root's screen position turns it into root coordinates.
        dragView.move(x - touchOffsetX - rootLocation[0], y - touchOffsetY - rootLocation[1]);
    }

    private void drop(float x, float y) {
        DropTarget target = findDropTarget((int) x, (int) y);
        if (target == null) {
            // A release over no target still ends the source's drag, with a null target and false.
            dragSource.onDropCompleted(null, false);
            return;
        }
        // Exit is sent first on every drop over a target, whether or not the target then accepts
        // it.
        target.onDragExit(dragSource, coordinates[0], coordinates[1], (int) touchOffsetX, (int) touchOffsetY, dragView, dragInfo);
        if (target.acceptDrop(dragSource, coordinates[0], coordinates[1], (int) touchOffsetX, (int) touchOffsetY, dragView, dragInfo)) {
            target.onDrop(dragSource, coordinates[0], coordinates[1], (int) touchOffsetX, (int) touchOffsetY, dragView, dragInfo);
            // The cast requires every target to be a View, as findDropTarget also does.
            dragSource.onDropCompleted((View) target, true);
        } else {
            dragSource.onDropCompleted((View) target, false);
        }
    }

    /**
     * The visible target under the screen point (x, y), or null. The point in the target's own
     * coordinates is left in coordinates.
     */
    private DropTarget findDropTarget(int x, int y) {
        int[] loc = new int[2];
        // Searched from the last target added to the first, so where two targets overlap, the one
        // added later wins.
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            View view = (View) target;
            // Targets that are not visible are skipped even when the point lies inside their
            // bounds.
            if (view.getVisibility() != View.VISIBLE)
                continue;
            view.getLocationOnScreen(loc);
            // Right and bottom edges are exclusive: a view at x 100 with width 50 covers 100
            // through 149.
            if (x >= loc[0] && x < loc[0] + view.getWidth() && y >= loc[1] && y < loc[1] + view.getHeight()) {
                coordinates[0] = x - loc[0];
                coordinates[1] = y - loc[1];
                return target;
            }
        }
        return null;
    }

    private void endDrag() {
        // Once the drag has ended, further calls do nothing, so the release and cancel paths can
        // both call it.
        if (!dragging)
            return;
        dragging = false;
        if (dragView != null) {
            // The picture is removed from the same root it was added to, and the listener hears of
            // the end after that.
            dragRoot.removeView(dragView);
            dragView = null;
        }
        if (listener != null)
            listener.onDragEnd();
    }
}
