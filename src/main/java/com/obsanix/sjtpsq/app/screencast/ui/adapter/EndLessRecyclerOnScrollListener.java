/*
 * Fires onLoadMore when scrolling comes to rest with the last item fully visible, but only if the
 * latest scroll delta was positive. onScrolled records the direction on every scroll event, and
 * onScrollStateChanged reads it once the list goes idle.
 */
package com.obsanix.sjtpsq.app.screencast.ui.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 滑动监听器模板
 */
public abstract class EndLessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Set by onScrolled from the last vertical delta. It starts false, so a list that was never
     * scrolled never triggers loading.
     */
    private boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(RecyclerView mRecyclerView, int newState) {
        super.onScrollStateChanged(mRecyclerView, newState);
        // The cast assumes the RecyclerView uses a LinearLayoutManager or a subclass of it.
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // 当不滑动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 获取最后一个完全显示的ItemPosition
            int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
            // With 20 items, loading fires only when position 19 is fully visible.
            int totalItemCount = manager.getItemCount();

            // 判断是否滑动到了最后一个item，并且是向上滑动
            if (lastVisibleItem == (totalItemCount - 1)  && isSlidingUpward ) {
                //加载更多
                onLoadMore();
            }
        }
    }

    /**
     * Overwritten on each callback, so only the last delta before idle counts. A final dy of 0 or
     * less suppresses loading.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 大于0说明有向下移动
        isSlidingUpward = dy > 0;
    }

    /**
     * 加载更多回调
     */
    public abstract void onLoadMore();


}
