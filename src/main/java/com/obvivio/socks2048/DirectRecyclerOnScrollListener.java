/*
 * Reports on each horizontal scroll whether a RecyclerView has reached its right end, its left end
 * or neither, through three abstract callbacks, and passes scroll-state changes on to
 * onMScrollStateChanged.
 */
package com.obvivio.socks2048;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DirectRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public final static String TAG = "drsl";
    public boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        onMScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Despite the name, this tracks horizontal direction: positive dx means content moving
        // toward the right end, and a zero dx counts as leftward.
        isSlidingUpward = dx > 0;
        // Assumes a LinearLayoutManager; any other layout manager throws ClassCastException here.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int fi = manager.findFirstVisibleItemPosition();
        int li = manager.findLastVisibleItemPosition();
        int lastItemPos = manager.getItemCount() - 1;
        //屏幕停留在最右边
        if (li == lastItemPos && isSlidingUpward) {
            onRight();
            //屏幕停留在最左边
        } else if (fi == 0 && !isSlidingUpward) {
            onLeft();
        } else if (fi != 0 && li != lastItemPos) {
            //屏幕停留在中间位置
            onMiddle();
        }
    }

    public abstract void onLeft();

    public abstract void onRight();

    public abstract void onMiddle();

    public abstract void onMScrollStateChanged(RecyclerView recyclerView, int newState);

}
