/*
 * Tracks a page number and the last seen item count across onScrolled calls. A subclass implements
 * onLoadMore to fetch and append the requested page, and the resulting growth in the item count is
 * what re-arms the listener.
 */
package com.evrezo.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when the last visible item comes within visibleThreshold of the end, once per
 * growth of the item count.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotal = 0;
    /**
     * True while a requested page has not arrived yet.
     */
    private boolean loading = true;
    private int visibleThreshold = 5;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        int last = layoutManager.findLastVisibleItemPosition();

        // An emptied list starts counting again from its first page.
        if (total < previousTotal) {
            currentPage = 1;
            previousTotal = total;
            loading = true;
        }
        // The first scroll after the count grows clears loading and records the new total. If a
        // fetch adds nothing, loading stays true and no further page is requested.
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        // Worked case: with 20 items, last visible 15 and threshold 5, 15 + 5 >= 20, so
        // onLoadMore(2, 20) fires once; later scrolls do nothing until the count passes 20.
        if (!loading && last + visibleThreshold >= total) {
            currentPage++;
            onLoadMore(currentPage, total);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
