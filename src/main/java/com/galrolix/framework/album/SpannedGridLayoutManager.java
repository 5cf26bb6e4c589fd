/*
 * onLayoutChildren scraps all views, recomputes every item's cell rectangle with computeCells,
 * then measures and places one view per item in pixels, shifted up by scrollY. The cells,
 * contentHeight and scrollY fields are shared: layout fills them, and scrollVerticallyBy reads
 * them to clamp a scroll and move the children already laid out. Every item gets a view on each
 * layout pass, not only the visible ones.
 */
package com.galrolix.framework.album;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical grid where each item may span several columns and rows, as the GridSpanLookup says.
 * Items are packed in adapter order into the first free place that fits, top to bottom, left to
 * right. Cells are (width / columns) wide and (cell width / cellAspectRatio) high.
 */
public class SpannedGridLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Called once per position on every layout pass; the spans it returns are counted in cells.
     */
    public interface GridSpanLookup {
        SpanInfo getSpanInfo(int position);
    }

    public static class SpanInfo {
        public final int columnSpan;
        public final int rowSpan;

        public SpanInfo(int columnSpan, int rowSpan) {
            this.columnSpan = columnSpan;
            this.rowSpan = rowSpan;
        }
    }

    private final GridSpanLookup spanLookup;
    private final int columns;
    private final float cellAspectRatio;
    private final List<Rect> cells = new ArrayList<>(); // per item: left column, top row, right, bottom (exclusive)
    private int contentHeight;
    private int scrollY;

    public SpannedGridLayoutManager(GridSpanLookup spanLookup, int columns, float cellAspectRatio) {
        this.spanLookup = spanLookup;
        this.columns = columns;
        this.cellAspectRatio = cellAspectRatio;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        computeCells(state.getItemCount());
        // Example: a 1080px wide list with no padding and 3 columns gives cellWidth 360; a
        // cellAspectRatio of 1.5 then makes cellHeight 240.
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        int cellHeight = (int) (cellWidth / cellAspectRatio);
        int rows = 0;
        // The lowest bottom edge across all items is the row count; an item starting in row 1 with
        // a row span of 2 has bottom 3, which makes three rows.
        for (Rect cell : cells)
            rows = Math.max(rows, cell.bottom);
        contentHeight = rows * cellHeight;
        // Brings an earlier scroll back within the new content after the items or the size
        // changed; content shorter than the view sets scrollY to 0.
        scrollY = Math.max(0, Math.min(scrollY, contentHeight - getVerticalSpace()));
        for (int i = 0; i < cells.size(); i++) {
            Rect cell = cells.get(i);
            View view = recycler.getViewForPosition(i);
            addView(view);
            // Spans times cell size: a 2 by 1 item with 360 by 240 cells is 720 by 240.
            int width = cell.width() * cellWidth;
            int height = cell.height() * cellHeight;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Margins are taken out of the measured size, so the margins plus the view fill the
            // cells exactly.
            view.measure(View.MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height - lp.topMargin - lp.bottomMargin, View.MeasureSpec.EXACTLY));
            int left = getPaddingLeft() + cell.left * cellWidth + lp.leftMargin;
            // Subtracting scrollY moves the scrolled-off part of the content above the top
            // padding.
            int top = getPaddingTop() + cell.top * cellHeight + lp.topMargin - scrollY;
            layoutDecorated(view, left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }

    /** Packs every item into the first free spot, scanning rows from the top. */
    private void computeCells(int itemCount) {
        // Example with 3 columns: a 2x2 item lands at column 0, row 0; a following 1x1 takes
        // column 2, row 0; the next 1x1 takes column 2, row 1; a 3x1 then starts at row 2.
        cells.clear();
        List<boolean[]> taken = new ArrayList<>();
        for (int position = 0; position < itemCount; position++) {
            SpanInfo span = spanLookup.getSpanInfo(position);
            // A column span wider than the grid is cut to the grid width so it can still be
            // placed; the row span is not clamped.
            int colSpan = Math.min(span.columnSpan, columns);
            // found acts as a flag: rows are tried from 0 downward until one has a fitting column,
            // and rows beyond those already taken are always free, so the search ends.
            for (int row = 0, found = 0; found == 0; row++) {
                for (int col = 0; col + colSpan <= columns; col++) {
                    if (isFree(taken, row, col, colSpan, span.rowSpan)) {
                        for (int r = row; r < row + span.rowSpan; r++) {
                            // taken grows only as far down as placed items reach.
                            while (taken.size() <= r)
                                taken.add(new boolean[columns]);
                            for (int c = col; c < col + colSpan; c++)
                                taken.get(r)[c] = true;
                        }
                        cells.add(new Rect(col, row, col + colSpan, row + span.rowSpan));
                        found = 1;
                        break;
                    }
                }
            }
        }
    }

    private boolean isFree(List<boolean[]> taken, int row, int col, int colSpan, int rowSpan) {
        // Rows past the end of taken have never been filled, so the check stops there and treats
        // them as free.
        for (int r = row; r < row + rowSpan && r < taken.size(); r++)
            for (int c = col; c < col + colSpan; c++)
                if (taken.get(r)[c])
                    return false;
        return true;
    }

    private int getVerticalSpace() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrolls within the content only: no further than its top, nor past its bottom.
        int scrolled = Math.max(-scrollY, Math.min(dy, Math.max(0, contentHeight - getVerticalSpace()) - scrollY));
        // Example: contentHeight 1200, vertical space 800, scrollY 350 and dy 100 give a limit of
        // 400 minus 350, so only 50 is scrolled and returned.
        scrollY += scrolled;
        // Shifts the views already laid out rather than running a new layout; children move
        // opposite to the scroll.
        offsetChildrenVertical(-scrolled);
        return scrolled;
    }
}
