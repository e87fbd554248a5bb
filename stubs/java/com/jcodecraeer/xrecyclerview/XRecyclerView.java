// Working replacement for com.jcodecraeer.xrecyclerview.XRecyclerView, written from the app's calls:
// a RecyclerView with pull-to-refresh (a pull-down header at the top), header views and load-more
// (a footer that loads the next page when the list is scrolled to its end).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH = -10001, TYPE_FOOTER = -10002, TYPE_HEADER_BASE = -20000;

    private final List<View> headerViews = new ArrayList<>();
    private final FrameLayout refreshHeader;
    private final TextView footer;
    private final int refreshHeight;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true;
    private boolean refreshing, loadingData, noMore;
    private float lastY = -1, pulled;

    public XRecyclerView(Context context) { this(context, null); }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        refreshHeight = (int) (56 * density);
        refreshHeader = new FrameLayout(context);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // The refresh header is only a centred spinner whose height follows the pull; the
        // library's header also shows an arrow and status text.
        refreshHeader.addView(new AVLoadingIndicatorView(context),
                new FrameLayout.LayoutParams((int) (32 * density), (int) (32 * density), Gravity.CENTER));
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateFooter();
    }

    public void setLoadingListener(LoadingListener listener) { loadingListener = listener; }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (!enabled) setPulled(0);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) loadingData = false;
        updateFooter();
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view) && wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    /** Shows the refresh header and asks the listener for fresh data. */
    public void refresh() {
        if (!pullRefreshEnabled || loadingListener == null || refreshing) return;
        refreshing = true;
        setPulled(refreshHeight);
        scrollToPosition(0);
        loadingListener.onRefresh();
    }

    /** Ends a refresh or a page load: hides the refresh header and the loading footer. */
    public void refreshComplete() {
        refreshing = false;
        loadingData = false;
        setPulled(0);
        updateFooter();
    }

    public void loadMoreComplete() {
        loadingData = false;
        updateFooter();
    }

    /** true: the last page is loaded, so load-more stops and the footer says so. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingData = false;
        updateFooter();
    }

    private void updateFooter() {
        boolean show = loadingMoreEnabled && (loadingData || noMore);
        ViewGroup.LayoutParams lp = footer.getLayoutParams();
        lp.height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        footer.setLayoutParams(lp);
        // A plain text line, without the spinner that the library's loading footer shows.
        footer.setText(loadingData ? "Loading…" : "No more");
    }

    private void setPulled(float height) {
        pulled = Math.max(0, height);
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = (int) pulled;
        refreshHeader.setLayoutParams(lp);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) wrapAdapter.release();
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) lastY = ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pullRefreshEnabled && loadingListener != null && !refreshing) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float dy = e.getRawY() - lastY;
                    lastY = e.getRawY();
                    if (!canScrollVertically(-1) && (dy > 0 || pulled > 0)) {
                        setPulled(pulled + dy / 2);
                        if (pulled > 0) return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pulled >= refreshHeight) {
                        setPulled(0);
                        refresh();
                    } else {
                        setPulled(0);
                    }
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || loadingListener == null || lm == null || !loadingMoreEnabled
                || loadingData || noMore || refreshing) return;
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) last = Math.max(last, p);
        }
        if (lm.getChildCount() > 0 && last >= lm.getItemCount() - 2) {
            loadingData = true;
            updateFooter();
            loadingListener.onLoadMore();
        }
    }

    /** Puts the refresh header and the header views before the app's items and the footer after them. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;
        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override public void onChanged() { notifyDataSetChanged(); }
            @Override public void onItemRangeChanged(int start, int count) { notifyItemRangeChanged(start + offset(), count); }
            @Override public void onItemRangeChanged(int start, int count, Object payload) { notifyItemRangeChanged(start + offset(), count, payload); }
            @Override public void onItemRangeInserted(int start, int count) { notifyItemRangeInserted(start + offset(), count); }
            @Override public void onItemRangeRemoved(int start, int count) { notifyItemRangeRemoved(start + offset(), count); }
            @Override public void onItemRangeMoved(int from, int to, int count) { notifyDataSetChanged(); }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() { inner.unregisterAdapterDataObserver(observer); }

        int offset() { return 1 + headerViews.size(); }

        @Override
        public int getItemCount() { return offset() + inner.getItemCount() + 1; }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH;
            if (position < offset()) return TYPE_HEADER_BASE - (position - 1);
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return inner.getItemViewType(position - offset());
        }

        boolean isOwn(int type) { return type == TYPE_REFRESH || type == TYPE_FOOTER || type <= TYPE_HEADER_BASE; }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            if (!isOwn(type)) return inner.onCreateViewHolder(parent, type);
            View v = type == TYPE_REFRESH ? refreshHeader : type == TYPE_FOOTER ? footer : headerViews.get(TYPE_HEADER_BASE - type);
            if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
            if (getLayoutManager() instanceof StaggeredGridLayoutManager && !(v.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
                StaggeredGridLayoutManager.LayoutParams lp = v.getLayoutParams() == null
                        ? new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        : new StaggeredGridLayoutManager.LayoutParams(v.getLayoutParams());
                lp.setFullSpan(true);
                v.setLayoutParams(lp);
            }
            return new ViewHolder(v) { };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!isOwn(getItemViewType(position))) inner.onBindViewHolder(holder, position - offset());
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
            LayoutManager lm = rv.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager glm = (GridLayoutManager) lm;
                final GridLayoutManager.SpanSizeLookup old = glm.getSpanSizeLookup();
                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isOwn(getItemViewType(position)) ? glm.getSpanCount() : old.getSpanSize(position - offset());
                    }
                });
            }
        }
    }
}
