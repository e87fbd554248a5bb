/*
 * Recycler adapter base whose view type picks between a header layout and an item layout, each
 * turned into a holder by subclass factories. Binding always passes the list element at the same
 * position to onBindItem, and the item count equals the list size, so a header row shares
 * positions with list data.
 */
package com.telritix.hookupapp.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseHeadRecyclerAdapter<T, S extends BaseRecyclerViewHolder> extends RecyclerView.Adapter {
    protected Context context;
    private List<T> mDatas;
    /**
     * View type markers; only TYPE_HEADER is compared below, any other type gets the item layout.
     */
    private int TYPE_NORMAL = 1000, TYPE_HEADER = 1001, TYPE_FOOTER = 1002;

    public BaseHeadRecyclerAdapter(final Context context,
                                   List<T> datas) {
        this.context = context;
        mDatas = datas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, as its size is read without a check.
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        S viewHolder = (S) holder;
        // Header holders are bound through the same onBindItem call with the element at their
        // position.
        onBindItem(viewHolder, mDatas.get(position), position);
    }

    @NonNull
    @Override
    public S onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Header layout is chosen only when the view type is 1001.
        if (TYPE_HEADER == viewType) {
            view = LayoutInflater.from(context)
                    .inflate(getHeaderLayoutId(), parent, false);
            return createHeaderViewHolder(view);
        }
        view = LayoutInflater.from(context)
                .inflate(getItemLayoutId(), parent, false);
        return createItemViewHolder(view);
    }

    protected abstract int getHeaderLayoutId();

    protected abstract S createHeaderViewHolder(View view);

    protected abstract void onBindItem(S itemViewHolder, T t, int position);

    protected abstract int getItemLayoutId();

    protected abstract S createItemViewHolder(View view);
}
