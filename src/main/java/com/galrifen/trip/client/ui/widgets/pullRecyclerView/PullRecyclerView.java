/*
 * Combines a SwipeRefreshLayout and a RecyclerView inflated from one layout into a list with
 * refresh and load-more, reporting both through a single OnRefreshListener. A downward scroll that
 * reveals the last data row triggers startLoadMore, which is guarded by the loadingMore flag until
 * the caller calls stopLoadMore. Every state change funnels into updateFooter, which picks one
 * footer text from loadingMore, the load-more and done-tip flags, the refresh spinner and the data
 * count, and hands it to the adapter. The adapter must be set for any footer to appear, and the
 * layout manager must be a LinearLayoutManager for load-more to fire.
 */
package com.galrifen.trip.client.ui.widgets.pullRecyclerView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galrifen.trip.client.R;

/**
 * A list with pull-to-refresh and load-more: a SwipeRefreshLayout around a RecyclerView.
 * Pulling down (or refresh()) calls OnRefreshListener.onRefresh(); scrolling to the last row while
 * load-more is enabled calls onLoadMore() once, showing a "loading" footer until stopLoadMore().
 * With load-more off and the done tip on, a non-empty list ends with the tip text.
 */
public class PullRecyclerView extends FrameLayout {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<?> adapter;
    private OnRefreshListener refreshListener;

    /**
     * Together with loadingMore, loadDoneTipEnabled and loadDoneTipRes, these flags are the inputs
     * updateFooter turns into the footer text.
     */
    private boolean loadMoreEnabled;
    /**
     * True from startLoadMore until stopLoadMore or a refresh; blocks further load-more calls and
     * shows the loading footer.
     */
    private boolean loadingMore;
    private boolean loadDoneTipEnabled;
    private int loadDoneTipRes;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this FrameLayout, so the findViewById calls below find
        // its children.
        LayoutInflater.from(context).inflate(R.layout.view_pull_recycler, this, true);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.pull_recycler_swipe);
        recyclerView = (RecyclerView) findViewById(R.id.pull_recycler_list);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                notifyRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A positive dy means the list moved toward its end; upward scrolls never start a
                // load.
                if (dy > 0 && isLastRowVisible()) {
                    startLoadMore();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(BaseRecyclerAdapter<?> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        // Brings the new adapter's footer in line with the flags already set.
        updateFooter();
    }

    public void setColorSchemeResources(int... colorResIds) {
        swipeRefreshLayout.setColorSchemeResources(colorResIds);
    }

    public void enablePullRefresh(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        enablePullRefresh(enabled);
    }

    public void enableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
        updateFooter();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        enableLoadMore(enabled);
    }

    /**
     * @param tipRes string shown after the last row once load-more is off
     */
    public void enableLoadDoneTip(boolean enabled, int tipRes) {
        loadDoneTipEnabled = enabled;
        loadDoneTipRes = tipRes;
        updateFooter();
    }

    public void setLoadDoneTip(boolean enabled, int tipRes) {
        enableLoadDoneTip(enabled, tipRes);
    }

    /**
     * Shows the refresh spinner and calls onRefresh(), as a pull would.
     */
    public void refresh() {
        // setRefreshing(true) alone does not call SwipeRefreshLayout's listener, so notifyRefresh
        // is called here explicitly.
        swipeRefreshLayout.setRefreshing(true);
        notifyRefresh();
    }

    public void startRefresh() {
        refresh();
    }

    public void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        // The done tip is held back while refreshing, so ending the refresh may bring it back.
        updateFooter();
    }

    public void stopLoadMore() {
        loadingMore = false;
        updateFooter();
    }

    public void setOnRecyclerRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    private void notifyRefresh() {
        // A refresh cancels any pending load-more, so the loading footer goes and a later scroll
        // can load again.
        loadingMore = false;
        updateFooter();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Nothing loads while disabled, already loading, refreshing, before an adapter is set, or
        // with no data rows.
        if (!loadMoreEnabled || loadingMore || swipeRefreshLayout.isRefreshing()
                || adapter == null || adapter.getDataCount() == 0) {
            return;
        }
        // The flag is set before the listener runs, so scroll events during the call cannot start
        // a second load.
        loadingMore = true;
        updateFooter();
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    private boolean isLastRowVisible() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only LinearLayoutManager and its subclasses can report the last visible position; any
        // other manager disables load-more.
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) {
            return false;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // With 10 data rows the footer sits at 10, so a last visible position of 9 or 10 counts;
        // with no data the bound is −1, which startLoadMore then rejects.
        return last != RecyclerView.NO_POSITION && last >= adapter.getDataCount() - 1;
    }

    private void updateFooter() {
        if (adapter == null) {
            return;
        }
        String text = null;
        // The loading text takes precedence over the done tip.
        if (loadingMore) {
            text = getContext().getString(R.string.pull_recycler_loading_more);
        } else if (!loadMoreEnabled && loadDoneTipEnabled && loadDoneTipRes != 0
                && adapter.getDataCount() > 0 && !swipeRefreshLayout.isRefreshing()) {
            text = getContext().getString(loadDoneTipRes);
        }
        // Null removes the footer; the adapter notifies only when the text actually changes.
        adapter.setFooterText(text);
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnRecyclerRefreshListener extends OnRefreshListener {
    }
}
