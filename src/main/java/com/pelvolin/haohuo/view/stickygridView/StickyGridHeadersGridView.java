package com.pelvolin.haohuo.view.stickygridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView that starts a new row with a full-width header wherever the header id of a
 * StickyGridHeadersSimpleAdapter changes. The headers scroll with the grid; the app turns
 * stickiness off, so no header is pinned to the top.
 */
public class StickyGridHeadersGridView extends GridView {

    private static final int KIND_ITEM = 0;
    private static final int KIND_HEADER = 1;
    private static final int KIND_FILLER = 2;

    private HeadersAdapter headersAdapter;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAreHeadersSticky(boolean sticky) {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (headersAdapter != null) {
            headersAdapter.delegate.unregisterDataSetObserver(headersAdapter.observer);
        }
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            headersAdapter = new HeadersAdapter((StickyGridHeadersSimpleAdapter) adapter);
            super.setAdapter(headersAdapter);
        } else {
            headersAdapter = null;
            super.setAdapter(adapter);
        }
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only once the grid has measured itself.
        if (headersAdapter != null && headersAdapter.columns != columns()) {
            headersAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lays the wrapped items out as cells: each header takes the first cell of a row plus filler
     * cells for the rest of it, and the last row of a group is padded with fillers.
     */
    private class HeadersAdapter extends BaseAdapter {
        private final StickyGridHeadersSimpleAdapter delegate;
        private final List<int[]> cells = new ArrayList<int[]>();
        private int columns;
        private View rowStart;
        private DataSetObserver observer;

        HeadersAdapter(StickyGridHeadersSimpleAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
            rebuild();
        }

        private void rebuild() {
            columns = columns();
            cells.clear();
            String lastId = null;
            for (int i = 0; i < delegate.getCount(); i++) {
                String id = delegate.getHeaderId(i);
                if (i == 0 || (id == null ? lastId != null : !id.equals(lastId))) {
                    while (cells.size() % columns != 0) {
                        cells.add(new int[]{KIND_FILLER, i});
                    }
                    cells.add(new int[]{KIND_HEADER, i});
                    while (cells.size() % columns != 0) {
                        cells.add(new int[]{KIND_FILLER, i});
                    }
                    lastId = id;
                }
                cells.add(new int[]{KIND_ITEM, i});
            }
        }

        @Override
        public void notifyDataSetChanged() {
            rebuild();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int[] cell = cells.get(position);
            return cell[0] == KIND_ITEM ? delegate.getItem(cell[1]) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int[] cell = cells.get(position);
            return cell[0] == KIND_ITEM && delegate.isEnabled(cell[1]);
        }

        @Override
        public int getViewTypeCount() {
            return delegate.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int[] cell = cells.get(position);
            if (cell[0] == KIND_ITEM) {
                return delegate.getItemViewType(cell[1]);
            }
            return delegate.getViewTypeCount() + cell[0] - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] cell = cells.get(position);
            View view;
            if (cell[0] == KIND_ITEM) {
                view = delegate.getView(cell[1], convertView, parent);
            } else if (cell[0] == KIND_HEADER) {
                HeaderCell header = convertView instanceof HeaderCell ? (HeaderCell) convertView
                        : new HeaderCell(getContext());
                View old = header.getChildCount() > 0 ? header.getChildAt(0) : null;
                View inner = delegate.getHeaderView(cell[1], old, header);
                if (inner != old) {
                    header.removeAllViews();
                    header.addView(inner);
                }
                view = header;
            } else {
                FillerCell filler = convertView instanceof FillerCell ? (FillerCell) convertView
                        : new FillerCell(getContext());
                filler.reference = rowStart;
                view = filler;
            }
            // The grid builds each row from left to right, so a filler finds its row's first cell
            // here and takes its height.
            if (position % columns == 0) {
                rowStart = view;
            }
            return view;
        }
    }

    /**
     * Measures itself as wide as the grid's content area, so from the first column it spans the
     * whole row.
     */
    private class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = StickyGridHeadersGridView.this.getMeasuredWidth()
                    - StickyGridHeadersGridView.this.getListPaddingLeft() - StickyGridHeadersGridView.this.getListPaddingRight();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Empty cell as tall as the first cell of its row, so the next row starts below that row.
     */
    private static class FillerCell extends View {
        View reference;

        FillerCell(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    reference != null ? reference.getMeasuredHeight() : 0);
        }
    }
}
