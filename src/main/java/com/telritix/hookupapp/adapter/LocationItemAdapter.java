/*
 * Shows areas as selectable rows and highlights each row whose path lies within the current
 * selected path. Tapping a row stores its path as the new selection, rebinds every row so the
 * highlight moves, then reports the row to the click listener. In filter mode, rows four or more
 * levels deep can be selected only by gold users; other users are sent to the payment page. Both
 * listeners are optional and are read when their events happen.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.bean.AreaInfoDB;
import com.telritix.hookupapp.holder.SelectAdapterHolder;
import com.telritix.hookupapp.lib.Iinterface.ItemClickListtener;
import com.telritix.hookupapp.lib.Iinterface.ItemInitSelectListtener;
import com.telritix.hookupapp.openpage.OpenPageManager;

import java.util.List;

public class LocationItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<AreaInfoDB> areaList;
    /**
     * A comma-separated area path that clicks update and every bind reads.
     */
    String selectedPath;
    private ItemClickListtener onItemClickListtener;
    private ItemInitSelectListtener onItemInitSelectListtener;

    /**
     * When true, deep rows are limited to gold membership.
     */
    private boolean isFlter = false;

    public LocationItemAdapter(Context context, List<AreaInfoDB> areaList, String selectedPath,boolean isFlter) {
        this.context = context;
        this.areaList = areaList;
        this.selectedPath = selectedPath;
        this.isFlter=isFlter;
    }

    @Override
    public int getItemCount() {
        return areaList == null ? 0 : areaList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final SelectAdapterHolder mHolder = (SelectAdapterHolder)holder;

        final AreaInfoDB areaInfo = areaList.get(position);

        mHolder.ite_select_list_tv_title.setText(areaInfo.getNameEN());

        // This is a plain substring test, so with selectedPath "1,5,12" both the row with path
        // "1,5" and the row with path "1,5,12" are highlighted.
        if (!TextUtils.isEmpty(selectedPath) && !TextUtils.isEmpty(areaInfo.getPath()) && selectedPath.contains(areaInfo.getPath())){
            mHolder.ite_select_list_tv_title.setSelected(true);

            // Runs on every bind of a highlighted row, not just the first, so the listener gets
            // repeat calls after each notifyDataSetChanged.
            if (onItemInitSelectListtener != null) {
                onItemInitSelectListtener.OnClick(areaInfo, position);
            }

        } else {
            mHolder.ite_select_list_tv_title.setSelected(false);
        }

        mHolder.ite_select_list_tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A path such as "1,5,12,30" splits into four segments, which counts as deep
                // enough to need gold in filter mode.
                String[] strs = areaInfo.getPath().split(",");

                if(isFlter){
                    if(strs.length>=4){
                        // A missing user is treated like a non-gold user and goes to payment.
                        if (App.getUser_2() != null && App.getUser_2().getIsgold() == 1) {
                            selectedPath = areaInfo.getPath();
                            // Rebinding every row clears the old highlight and applies the new one
                            // before the listener runs.
                            LocationItemAdapter.this.notifyDataSetChanged();
                            if (onItemClickListtener != null) {
                                onItemClickListtener.OnClick(view, areaInfo, position);
                            }
                        } else {
                            OpenPageManager.getInstance().openPayment(context);
                        }
                    }else{
                        selectedPath = areaInfo.getPath();
                        LocationItemAdapter.this.notifyDataSetChanged();
                        if (onItemClickListtener != null) {
                            onItemClickListtener.OnClick(view, areaInfo, position);
                        }
                    }
                }else{
                    selectedPath = areaInfo.getPath();
                    LocationItemAdapter.this.notifyDataSetChanged();
                    if (onItemClickListtener != null) {
                        onItemClickListtener.OnClick(view, areaInfo, position);
                    }
                }


            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without being attached, because RecyclerView adds it itself.
        return new SelectAdapterHolder(LayoutInflater.from(context).inflate(R.layout.item_select, parent, false));
    }

    public void setItemClick(ItemClickListtener click) {
        this.onItemClickListtener = click;
    }

    public void setItemInitSelect(ItemInitSelectListtener initSelect) {
        this.onItemInitSelectListtener = initSelect;
    }


}
