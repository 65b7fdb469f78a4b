// Stand-in for the DiscreteScrollView picker library (not served here): a horizontal RecyclerView
// with one current item; moving it tells its scroll state listeners and its item changed listeners.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends RecyclerView.ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);

        void onScrollEnd(T currentItemHolder, int adapterPosition);
    }

    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    public List<ScrollStateChangeListener<RecyclerView.ViewHolder>> scrollStateChangeListeners = new ArrayList<>();
    public List<OnItemChangedListener<RecyclerView.ViewHolder>> onItemChangedListeners = new ArrayList<>();
    public int currentPosition = 0;
    // The position and holder the listeners were last told about (the highlighted card).
    public int notifiedPosition = NO_POSITION;
    public RecyclerView.ViewHolder notifiedHolder;
    public int transitionMillis = 150;
    // Set while a drag, and the fling after it, moves the list.
    public boolean dragged;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    // Flings slide freely over several items here; the card nearest the centre when the list comes to
    // rest becomes the current item.
    public void setSlideOnFling(boolean slideOnFling) {
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionMillis = millis;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Keep every item's holder, so a highlighted view is never rebound to another position.
        if (adapter != null) setItemViewCacheSize(adapter.getItemCount());
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<RecyclerView.ViewHolder> listener) {
        scrollStateChangeListeners.add(listener);
    }

    public void addOnItemChangedListener(OnItemChangedListener<RecyclerView.ViewHolder> listener) {
        onItemChangedListeners.add(listener);
    }

    @Override
    public void scrollToPosition(int position) {
        moveTo(position, false);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        moveTo(position, true);
    }

    public void moveTo(int position, boolean smooth) {
        if (position == currentPosition || getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        int oldPosition = currentPosition;
        currentPosition = position;
        if (notifiedHolder != null) {
            for (ScrollStateChangeListener<RecyclerView.ViewHolder> listener : scrollStateChangeListeners) listener.onScrollStart(notifiedHolder, oldPosition);
        }
        if (smooth) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    // Centre the item.
                    return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
                }

                @Override
                protected int calculateTimeForScrolling(int dx) {
                    return dx == 0 ? 0 : transitionMillis;
                }
            };
            scroller.setTargetPosition(position);
            getLayoutManager().startSmoothScroll(scroller);
        } else {
            super.scrollToPosition(position);
        }
        notifyCurrent();
    }

    // Tells the listeners about the current item once its view is laid out.
    public void notifyCurrent() {
        if (notifiedPosition == currentPosition) return;
        RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
        if (holder == null) return;
        if (notifiedHolder != null) {
            for (ScrollStateChangeListener<RecyclerView.ViewHolder> listener : scrollStateChangeListeners) {
                listener.onScroll(1f, notifiedPosition, currentPosition, notifiedHolder, holder);
                listener.onScrollEnd(notifiedHolder, currentPosition);
            }
        }
        notifiedPosition = currentPosition;
        notifiedHolder = holder;
        for (OnItemChangedListener<RecyclerView.ViewHolder> listener : onItemChangedListeners) listener.onCurrentItemChanged(holder, currentPosition);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        notifyCurrent();
        // A new layout centres the current item as far as the list can scroll.
        if (changed && notifiedHolder != null) {
            View view = notifiedHolder.itemView;
            scrollBy((view.getLeft() + view.getRight() - getWidth()) / 2, 0);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) dragged = true;
        if (state != SCROLL_STATE_IDLE || !dragged) return;
        dragged = false;
        // After a drag or fling, the child nearest the centre becomes current, as if it were tapped.
        View nearest = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (nearest == null || Math.abs(child.getLeft() + child.getRight() - getWidth())
                    < Math.abs(nearest.getLeft() + nearest.getRight() - getWidth())) nearest = child;
        }
        if (nearest != null) moveTo(getChildAdapterPosition(nearest), true);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (!isComputingLayout()) notifyCurrent();
    }
}
