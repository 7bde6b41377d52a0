/*
 * A GridView whose header and footer views each fill a whole row and scroll with the cells.
 * setAdapter wraps the caller's adapter in FixedViewsAdapter, which gives each header and footer a
 * full row of positions. The view itself goes in the first column and invisible Placeholders fill
 * the rest; the last row of cells is padded the same way. The click wrapper subtracts the header
 * positions, so callers see cell indexes. Headers and footers must be added before setAdapter,
 * because the choice to wrap is made only there.
 */
package com.valvatra.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部和底部视图的 GridView。头部和底部占满整行并随表格滚动；点击回调得到的是被包装
 * adapter 中的位置。
 */
public class HeaderGridView extends GridView {

    /**
     * One header or footer: its view wrapped in a FullWidthLayout, the object getItem returns for
     * its row, and whether its row can be clicked.
     */
    private static class FixedView {
        FrameLayout layout;
        Object data;
        boolean selectable;
    }

    /**
     * Kept in the order added; index i is the i-th header row.
     */
    private final List<FixedView> headers = new ArrayList<FixedView>();
    private final List<FixedView> footers = new ArrayList<FixedView>();
    /**
     * The caller's adapter, kept even when not wrapped, because the click wrapper reads its count.
     */
    private ListAdapter cells;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        // Headers are always selectable and carry null data.
        headers.add(fixedView(v, null, true));
    }

    public void addFooterView(View v, Object data, boolean isSelectable) {
        footers.add(fixedView(v, data, isSelectable));
    }

    private FixedView fixedView(View v, Object data, boolean selectable) {
        FixedView fixed = new FixedView();
        fixed.layout = new FullWidthLayout(getContext());
        fixed.layout.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        fixed.data = data;
        fixed.selectable = selectable;
        return fixed;
    }

    private int columns() {
        // A non-positive column count is treated as 1, so the row arithmetic never divides by zero
        // or takes a modulo by zero.
        return Math.max(1, getNumColumns());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        cells = adapter;
        // With no headers or footers the caller's adapter is used directly, and positions need no
        // translation.
        super.setAdapter(headers.isEmpty() && footers.isEmpty() ? adapter : new FixedViewsAdapter());
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example with 3 columns and one header: position 3 becomes cell 0, while
                // positions 0 to 2 become negative and are dropped. Padding and footer positions
                // land at or past the cell count and are dropped too. The id is passed on
                // unchanged.
                int cell = getAdapter() instanceof FixedViewsAdapter ? position - headers.size() * columns() : position;
                if (cell >= 0 && cell < cells.getCount()) {
                    listener.onItemClick(parent, view, cell, id);
                }
            }
        });
    }

    /** Measures its child across the whole grid, not one column. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spans all columns plus the gaps between them: 3 columns of 200 px with 10
            // px spacing give 620 px.
            int width = getColumnWidth() * columns() + getHorizontalSpacing() * (columns() - 1);
            // Before the column width is known it is 0, and the incoming one-column spec is kept.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * An empty cell beside a header or footer, or after the last cell, as tall as the row's first
     * view: GridView places the next row below the last view of a row.
     */
    private class Placeholder extends View {
        private final View rowStart;

        Placeholder(Context context, View rowStart) {
            super(context);
            this.rowStart = rowStart;
            // An invisible view still takes its measured space but draws nothing, and isEnabled
            // keeps it disabled.
            setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Copies the height of the row's first view, so the row is as tall as its header,
            // footer or first cell. With no row view the placeholder is 0 high.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    rowStart == null ? 0 : rowStart.getMeasuredHeight());
        }
    }

    /** Header rows, then the cells padded to whole rows, then footer rows. */
    private class FixedViewsAdapter implements WrapperListAdapter {

        /** The view of the first cell in the row being laid out. */
        private View rowStart;

        private int cellRows() {
            // The rows needed for the cells, rounded up: 7 cells in 3 columns need 3 rows, and 0
            // cells need none.
            return (cells.getCount() + columns() - 1) / columns();
        }

        /** The header or footer whose row holds this position, or null for a cell. */
        private FixedView fixedAt(int position) {
            // Example with 3 columns, 1 header, 7 cells and 1 footer. Position 2 is row 0, the
            // header. Position 5 is row 1, which becomes 1 - 1 - 3 = -3, a cell row. Position 12
            // is row 4, which becomes 0, the footer.
            int row = position / columns();
            if (row < headers.size()) {
                return headers.get(row);
            }
            row -= headers.size() + cellRows();
            return row >= 0 ? footers.get(row) : null;
        }

        private int cellAt(int position) {
            // In that example, position 5 maps to cell 2 and position 11 to cell 8, which is past
            // the 7 cells and so is padding.
            return position - headers.size() * columns();
        }

        @Override
        public int getCount() {
            // Every row, whether header, cells or footer, uses a full set of columns: (1 + 3 + 1)
            // × 3 = 15 positions in the example.
            return (headers.size() + cellRows() + footers.size()) * columns();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            FixedView fixed = fixedAt(position);
            if (fixed != null) {
                // Only the first column of a selectable header or footer row is enabled; the
                // placeholders in that row never are.
                return fixed.selectable && position % columns() == 0;
            }
            // Padding past the last cell is disabled, and real cells keep the wrapped adapter's
            // answer.
            return cellAt(position) < cells.getCount() && cells.isEnabled(cellAt(position));
        }

        @Override
        public Object getItem(int position) {
            FixedView fixed = fixedAt(position);
            if (fixed != null) {
                // Header rows always give null here, because addHeaderView stores no data.
                return fixed.data;
            }
            return cellAt(position) < cells.getCount() ? cells.getItem(cellAt(position)) : null;
        }

        @Override
        public long getItemId(int position) {
            FixedView fixed = fixedAt(position);
            // Headers, footers and padding all get -1.
            return fixed == null && cellAt(position) < cells.getCount() ? cells.getItemId(cellAt(position)) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return cells.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FixedView fixed = fixedAt(position);
            if (fixed != null && position % columns() == 0) {
                // The same layout instance is returned every time and convertView is ignored, so a
                // header keeps its state while it is scrolled away and back.
                return fixed.layout;
            }
            if (fixed == null && cellAt(position) < cells.getCount()) {
                View cell = cells.getView(cellAt(position), convertView, parent);
                if (position % columns() == 0) {
                    rowStart = cell;
                }
                return cell;
            }
            // 占位：整行视图旁边的空格子，以及最后一行补齐的空格子
            return new Placeholder(getContext(), fixed != null ? fixed.layout : rowStart);
        }

        @Override
        public int getItemViewType(int position) {
            if (fixedAt(position) == null && cellAt(position) < cells.getCount()) {
                return cells.getItemViewType(cellAt(position));
            }
            // This negative type keeps header, footer and padding views out of the recycler, so
            // they are never handed to the wrapped adapter as convertView.
            return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public int getViewTypeCount() {
            // The wrapped adapter's count is enough, because the negative type above is not
            // counted as a view type.
            return cells.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            // With any header or footer this is never empty, so the grid's empty view does not
            // show.
            return getCount() == 0;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Only the wrapped adapter is observed. Changes to its data refresh the grid, but
            // headers or footers added after setAdapter do not appear until the adapter is set
            // again.
            cells.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            cells.unregisterDataSetObserver(observer);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return cells;
        }
    }
}
