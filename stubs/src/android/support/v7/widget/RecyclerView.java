// Stand-in for the support library's RecyclerView (no view recycling): the adapter makes one holder per item;
// items are laid out as the layout manager asks (vertical list, horizontal row or vertical grid), and as a
// vertical list when no layout manager is set.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no touch or fling handling, so users cannot drag the list; only scrollToPosition and
 * scrollTo calls move content, unlike the library class.
 */
public class RecyclerView extends ViewGroup {

    private static final int NO_POSITION = -1;

    private final List<ViewHolder> holders = new ArrayList<>();
    private LayoutManager layoutManager;
    private Adapter<?> adapter;
    private boolean hasFixedSize;
    private int pendingScrollPosition = NO_POSITION;
    private int contentWidth;
    private int contentHeight;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null) {
            adapter.recyclerViews.remove(this);
            adapter.onDetachedFromRecyclerView(this);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
            adapter.onAttachedToRecyclerView(this);
        }
        rebuildItems();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // Stored but never read; in the library a fixed size lets adapter changes skip a full
        // relayout.
        this.hasFixedSize = hasFixedSize;
    }

    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        if (isLaidOut() && !isLayoutRequested()) {
            pendingScrollPosition = NO_POSITION;
            scrollToLaidOutPosition(position);
        }
    }

    public void smoothScrollToPosition(int position) {
        // Jumps at once with no animation, where the library scrolls smoothly.
        scrollToPosition(position);
    }

    /**
     * Returns the holder of any item in range, on screen or not, where the library gives null for
     * positions it has not laid out.
     */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        if (position < 0 || position >= holders.size()) {
            return null;
        }
        return holders.get(position);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        List<View> items = layoutOrder();
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int usedWidth = 0;
        int usedHeight = 0;
        if (isHorizontal()) {
            for (View child : items) {
                MarginLayoutParams lp = marginsOf(child);
                int marginH = lp.leftMargin + lp.rightMargin;
                int marginV = lp.topMargin + lp.bottomMargin;
                child.measure(scrollAxisSpec(widthSpec, padH + marginH, lp.width),
                        getChildMeasureSpec(heightSpec, padV + marginV, lp.height));
                usedWidth += child.getMeasuredWidth() + marginH;
                usedHeight = Math.max(usedHeight, child.getMeasuredHeight() + marginV);
            }
        } else {
            int span = spanCount();
            int widthMode = MeasureSpec.getMode(widthSpec);
            int available = Math.max(0, MeasureSpec.getSize(widthSpec) - padH);
            boolean fixedColumns = span > 1 && widthMode != MeasureSpec.UNSPECIFIED;
            int columnSpec = fixedColumns
                    ? MeasureSpec.makeMeasureSpec(available / span, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(available, widthMode);
            int widest = 0;
            int rowHeight = 0;
            for (int i = 0; i < items.size(); i++) {
                View child = items.get(i);
                MarginLayoutParams lp = marginsOf(child);
                int marginH = lp.leftMargin + lp.rightMargin;
                int marginV = lp.topMargin + lp.bottomMargin;
                child.measure(getChildMeasureSpec(columnSpec, marginH, lp.width),
                        scrollAxisSpec(heightSpec, padV + marginV, lp.height));
                widest = Math.max(widest, child.getMeasuredWidth() + marginH);
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + marginV);
                if (i % span == span - 1 || i == items.size() - 1) {
                    usedHeight += rowHeight;
                    rowHeight = 0;
                }
            }
            usedWidth = fixedColumns ? (available / span) * span : widest * span;
        }
        setMeasuredDimension(resolveSize(usedWidth + padH, widthSpec), resolveSize(usedHeight + padV, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        List<View> items = layoutOrder();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (isHorizontal()) {
            int x = left;
            for (View child : items) {
                MarginLayoutParams lp = marginsOf(child);
                int childLeft = x + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop,
                        childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                x = childLeft + child.getMeasuredWidth() + lp.rightMargin;
            }
            contentWidth = x + getPaddingRight();
            contentHeight = b - t;
        } else {
            int span = spanCount();
            int columnWidth = span > 1 ? Math.max(0, (r - l - left - getPaddingRight()) / span) : 0;
            int y = top;
            for (int start = 0; start < items.size(); start += span) {
                int end = Math.min(items.size(), start + span);
                int rowHeight = 0;
                for (int i = start; i < end; i++) {
                    View child = items.get(i);
                    MarginLayoutParams lp = marginsOf(child);
                    int childLeft = left + (i - start) * columnWidth + lp.leftMargin;
                    int childTop = y + lp.topMargin;
                    child.layout(childLeft, childTop,
                            childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                    rowHeight = Math.max(rowHeight, lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
                }
                y += rowHeight;
            }
            contentWidth = r - l;
            contentHeight = y + getPaddingBottom();
        }
        if (pendingScrollPosition != NO_POSITION) {
            int position = pendingScrollPosition;
            pendingScrollPosition = NO_POSITION;
            scrollToLaidOutPosition(position);
        } else {
            clampScroll();
        }
    }

    private void rebuildItems() {
        for (ViewHolder holder : holders) {
            if (holder != null) {
                holder.position = NO_POSITION;
            }
        }
        holders.clear();
        removeAllViews();
        if (adapter != null) {
            int count = adapter.getItemCount();
            // Every item is created and bound up front, not only those on screen as in the
            // library.
            for (int position = 0; position < count; position++) {
                int viewType = adapter.getItemViewType(position);
                ViewHolder holder = adapter.onCreateViewHolder(this, viewType);
                holders.add(holder);
                // A null holder stays in the list as a gap and is skipped, where the library fails
                // on it.
                if (holder == null) {
                    continue;
                }
                holder.itemViewType = viewType;
                holder.position = position;
                bind(holder, position);
                addView(holder.itemView);
            }
        }
        requestLayout();
        invalidate();
    }

    private void rebindItem(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder == null || adapter == null) {
            return;
        }
        bind(holder, position);
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private void bind(ViewHolder holder, int position) {
        ((Adapter<ViewHolder>) adapter).onBindViewHolder(holder, position);
    }

    private void scrollToLaidOutPosition(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder == null || holder.itemView.getParent() != this) {
            return;
        }
        View item = holder.itemView;
        MarginLayoutParams lp = marginsOf(item);
        if (isHorizontal()) {
            int target = item.getLeft() - lp.leftMargin - getPaddingLeft();
            scrollTo(clamp(target, 0, Math.max(0, contentWidth - getWidth())), 0);
        } else {
            int target = item.getTop() - lp.topMargin - getPaddingTop();
            scrollTo(0, clamp(target, 0, Math.max(0, contentHeight - getHeight())));
        }
    }

    private void clampScroll() {
        if (isHorizontal()) {
            scrollTo(clamp(getScrollX(), 0, Math.max(0, contentWidth - getWidth())), 0);
        } else {
            scrollTo(0, clamp(getScrollY(), 0, Math.max(0, contentHeight - getHeight())));
        }
    }

    private List<View> layoutOrder() {
        boolean reversed = layoutManager != null && layoutManager.isReversed();
        List<View> items = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(reversed ? getChildCount() - 1 - i : i);
            if (child.getVisibility() != GONE) {
                items.add(child);
            }
        }
        return items;
    }

    private boolean isHorizontal() {
        // With no layout manager, items here form a vertical list; the library skips layout and
        // shows no items.
        return layoutManager != null && layoutManager.isHorizontal();
    }

    private int spanCount() {
        return layoutManager == null ? 1 : Math.max(1, layoutManager.spanCount());
    }

    private static MarginLayoutParams marginsOf(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            return (MarginLayoutParams) lp;
        }
        return new MarginLayoutParams(lp);
    }

    // Spec for the scrolling axis: exact sizes are kept, MATCH_PARENT fills the view, WRAP_CONTENT is unbounded.
    private static int scrollAxisSpec(int parentSpec, int used, int childDimension) {
        if (childDimension >= 0) {
            return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
        }
        int mode = MeasureSpec.getMode(parentSpec);
        if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - used), mode);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(recyclerViews)) {
                // Every call makes fresh holders and views for all items, where the library
                // rebinds and reuses the holders it has.
                recyclerView.rebuildItems();
            }
        }

        public void notifyItemChanged(int position) {
            for (RecyclerView recyclerView : new ArrayList<>(recyclerViews)) {
                recyclerView.rebindItem(position);
            }
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        private int position = NO_POSITION;
        private int itemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    public abstract static class LayoutManager {

        boolean isHorizontal() {
            return false;
        }

        boolean isReversed() {
            return false;
        }

        int spanCount() {
            return 1;
        }
    }
}
