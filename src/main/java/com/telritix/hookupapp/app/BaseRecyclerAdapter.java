/*
 * Single-layout recycler adapter base: every view type inflates getItemLayoutId and goes through
 * createViewHolder, and each bind passes the element at that position, or null past the end, to
 * onBindItem.
 */
package com.telritix.hookupapp.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, S extends BaseRecyclerViewHolder> extends RecyclerView.Adapter {
    protected Context context;
    private List<T> mDatas;
    /**
     * Holds only the most recently inflated item view, overwritten on each onCreateViewHolder.
     */
    private View itemView;

    public BaseRecyclerAdapter(final Context context,
                               List<T> datas) {
        this.context = context;
        mDatas = datas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        S viewHolder = (S) holder;
        // Positions past the list's end are bound with a null item, so onBindItem must accept
        // null.
        if(position < mDatas.size()) {
            onBindItem(viewHolder, mDatas.get(position), position);
        } else{
            onBindItem(viewHolder, null, position);
        }
    }

    @NonNull
    @Override
    public S onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context)
                .inflate(getItemLayoutId(), parent, false);
        S viewHolder = createViewHolder(itemView);
        return viewHolder;
    }

    protected abstract void onBindItem(S itemViewHolder, T t, int position);

    protected abstract int getItemLayoutId();

    protected abstract S createViewHolder(View view);
}
