/*
 * Small stand-in written for this project, replacing the third-party library
 * "CanRefresh" (com.canyinghao:canrefresh), which the package registries don't serve.
 * It implements only what the app calls: pull down to refresh, pull up to load more.
 */
package com.canyinghao.canrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Container with exactly three children, in this order: header, content (e.g. a RecyclerView), footer.
 * <p>
 * A vertical drag down, released after at least {@link #TRIGGER_DISTANCE_DP} dp while the content
 * can't scroll up, shows the header and calls {@link OnRefreshListener#onRefresh()}; the header stays
 * until {@link #refreshComplete()}. A drag up of the same length while the content can't scroll down
 * shows the footer and calls {@link OnLoadMoreListener#onLoadMore()}; the footer stays until
 * {@link #loadMoreComplete()}. Header and footer are laid over the top and bottom edge of the content
 * and are gone otherwise.
 */
public class CanRefreshLayout extends FrameLayout {
    /** How far (in dp) a drag must go before its release starts a refresh or a load. */
    public static final int TRIGGER_DISTANCE_DP = 40;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private View headerView;
    private View contentView;
    private View footerView;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    private boolean refreshing;
    private boolean loadingMore;

    private final int touchSlop;
    private final int triggerDistance;
    private float downX;
    private float downY;
    private float lastDy;
    private int dragDirection = DRAG_NONE;

    public CanRefreshLayout(Context context) {
        this(context, null);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.max(touchSlop + 1,
                (int) (TRIGGER_DISTANCE_DP * context.getResources().getDisplayMetrics().density + 0.5f));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 3) {
            throw new IllegalStateException("CanRefreshLayout needs exactly 3 children: header, content, footer");
        }
        headerView = getChildAt(0);
        contentView = getChildAt(1);
        footerView = getChildAt(2);

        ((LayoutParams) headerView.getLayoutParams()).gravity = Gravity.TOP;
        ((LayoutParams) footerView.getLayoutParams()).gravity = Gravity.BOTTOM;
        // Header and footer are drawn (and get touches) above the content.
        headerView.bringToFront();
        footerView.bringToFront();
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * The stand-in has a single look (header and footer shown over the content edges), so the
     * header and footer style numbers are accepted and not used.
     */
    public void setStyle(int headerStyle, int footerStyle) {
    }

    public void refreshComplete() {
        refreshing = false;
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
    }

    public void loadMoreComplete() {
        loadingMore = false;
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    /**
     * This layout takes a drag over only where the content can't scroll in that direction, so it
     * keeps watching moves even when the content asks not to be intercepted (e.g. a RecyclerView
     * touched while still flinging). The request still goes on to the layouts above.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                // Takes the gesture over from the content once it is a drag this layout handles.
                return updateDrag(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = DRAG_NONE;
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when no child took the ACTION_DOWN, or after onInterceptTouchEvent returned true.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateDrag(ev);
                return true;
            case MotionEvent.ACTION_UP:
                updateDrag(ev);
                finishDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragDirection = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }

    private void startDrag(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastDy = 0;
        dragDirection = DRAG_NONE;
    }

    /**
     * Records the drag distance and decides its direction once it passes the touch slop.
     *
     * @return true while the gesture is a drag this layout handles
     */
    private boolean updateDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        lastDy = dy;
        if (dragDirection == DRAG_NONE && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)
                && !refreshing && !loadingMore) {
            if (dy > 0 && onRefreshListener != null && !canContentScroll(-1)) {
                dragDirection = DRAG_DOWN;
            } else if (dy < 0 && onLoadMoreListener != null && !canContentScroll(1)) {
                dragDirection = DRAG_UP;
            }
        }
        return dragDirection != DRAG_NONE;
    }

    private void finishDrag() {
        int direction = dragDirection;
        dragDirection = DRAG_NONE;
        if (direction == DRAG_DOWN && lastDy >= triggerDistance) {
            refreshing = true;
            headerView.setVisibility(VISIBLE);
            onRefreshListener.onRefresh();
        } else if (direction == DRAG_UP && -lastDy >= triggerDistance) {
            loadingMore = true;
            footerView.setVisibility(VISIBLE);
            onLoadMoreListener.onLoadMore();
        }
    }

    /**
     * @param direction negative: can the content scroll up (towards its start); positive: down
     */
    private boolean canContentScroll(int direction) {
        return contentView != null && contentView.canScrollVertically(direction);
    }
}
