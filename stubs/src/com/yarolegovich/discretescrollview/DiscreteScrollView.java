// Stand-in for DiscreteScrollView: a horizontal RecyclerView carousel that keeps the current item centred,
// transforms items by their distance from the centre and moves one item per drag or tap.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private static final int NO_POSITION = -1;

    private final List<OnItemChangedListener<?>> listeners = new ArrayList<>();
    private final int touchSlop;
    private DiscreteScrollItemTransformer transformer;
    private boolean slideOnFling;
    private int currentItem;
    private RecyclerView.ViewHolder lastNotifiedHolder;
    private int lastNotifiedPosition = NO_POSITION;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private int downScrollX;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        applyTransforms();
    }

    public void setSlideOnFling(boolean slideOnFling) {
        // The flag is stored but never read. Every drag here moves at most one item, whereas the
        // library lets a fling slide over several items when this is set.
        this.slideOnFling = slideOnFling;
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setAdapter(Adapter<?> adapter) {
        currentItem = 0;
        lastNotifiedHolder = null;
        lastNotifiedPosition = NO_POSITION;
        super.setAdapter(adapter);
    }

    @Override
    public void scrollToPosition(int position) {
        moveTo(position, true);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // The library animates this scroll. This stub jumps straight to the item, exactly as
        // scrollToPosition does.
        moveTo(position, true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = itemCount();
        if (count == 0) {
            currentItem = 0;
            lastNotifiedHolder = null;
            lastNotifiedPosition = NO_POSITION;
            return;
        }
        currentItem = Math.max(0, Math.min(count - 1, currentItem));
        if (!dragging) {
            centreCurrentItem();
        }
        notifyListeners(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        return true;
    }

    // Tracks a touch gesture; returns true while (or when) it is a horizontal drag, so children lose the gesture.
    private boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                dragging = false;
                downX = event.getX();
                downScrollX = getScrollX();
                return false;
            case MotionEvent.ACTION_MOVE: {
                if (!tracking) {
                    return false;
                }
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    scrollTo(downScrollX - Math.round(dx), 0);
                    applyTransforms();
                }
                return dragging;
            }
            case MotionEvent.ACTION_UP: {
                if (!tracking) {
                    return false;
                }
                tracking = false;
                float dx = event.getX() - downX;
                boolean dragged = dragging || Math.abs(dx) > touchSlop;
                dragging = false;
                if (dragged) {
                    finishDrag(dx);
                } else {
                    handleTap(event.getX());
                }
                return dragged;
            }
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    dragging = false;
                    moveTo(currentItem, false);
                }
                return false;
            default:
                return false;
        }
    }

    private void finishDrag(float dx) {
        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
        int width = holder == null ? 0 : holder.itemView.getWidth();
        if (width > 0 && Math.abs(dx) > width / 3f) {
            moveTo(dx < 0 ? currentItem + 1 : currentItem - 1, false);
        } else {
            moveTo(currentItem, false);
        }
    }

    private void handleTap(float x) {
        float contentX = x + getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && contentX >= child.getLeft() && contentX < child.getRight()) {
                int position = positionOf(child);
                if (position != NO_POSITION && position != currentItem) {
                    moveTo(position, false);
                }
                return;
            }
        }
    }

    private void moveTo(int position, boolean alwaysNotify) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        currentItem = Math.max(0, Math.min(count - 1, position));
        if (isLaidOut() && !isLayoutRequested()) {
            centreCurrentItem();
        }
        notifyListeners(alwaysNotify);
    }

    private void centreCurrentItem() {
        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
        if (holder == null || holder.itemView.getParent() != this) {
            return;
        }
        View item = holder.itemView;
        scrollTo(item.getLeft() + item.getWidth() / 2 - getWidth() / 2, 0);
        applyTransforms();
    }

    private void applyTransforms() {
        if (transformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float offset = child.getLeft() + child.getWidth() / 2f - getScrollX() - centre;
            float unit = child.getWidth() + horizontalMargins(child);
            float position = unit > 0 ? offset / unit : Math.signum(offset);
            transformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    private void notifyListeners(boolean always) {
        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
        if (holder == null) {
            return;
        }
        if (!always && holder == lastNotifiedHolder && currentItem == lastNotifiedPosition) {
            return;
        }
        lastNotifiedHolder = holder;
        lastNotifiedPosition = currentItem;
        for (OnItemChangedListener<?> listener : new ArrayList<>(listeners)) {
            deliver(listener, holder, currentItem);
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliver(OnItemChangedListener<?> listener, RecyclerView.ViewHolder holder, int position) {
        ((OnItemChangedListener<RecyclerView.ViewHolder>) listener).onCurrentItemChanged(holder, position);
    }

    private int positionOf(View child) {
        int count = itemCount();
        for (int position = 0; position < count; position++) {
            RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(position);
            if (holder != null && holder.itemView == child) {
                return holder.getAdapterPosition();
            }
        }
        return NO_POSITION;
    }

    private int itemCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    private static int horizontalMargins(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) lp;
            return margins.leftMargin + margins.rightMargin;
        }
        return 0;
    }

    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
