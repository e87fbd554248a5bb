/*
 * Shows a list of age options where one row at a time is highlighted as selected, and reports a
 * tapped age to a listener. The constructor pre-selects the item whose value matches the given
 * age. Selection is kept in each bean's "more" field: non-empty means selected, and that field
 * drives the highlight when rows are bound. A tap clears the flag on every item, sets it on the
 * tapped item, redraws all rows and then notifies the listener.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.holder.SelectAdapterHolder;
import com.telritix.hookupapp.lib.Iinterface.ItemSelectClickListtener;
import com.telritix.hookupapp.mustache.MustacheBean;

import java.util.List;

public class AgeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<MustacheBean> items;

    private ItemSelectClickListtener onItemSelectClickListtener;
    Context context;

    /**
     * Writes into the beans of the passed list itself. For age 25, ageStr is "25", so any item
     * whose value is "25" gets more = "true". Flags already set on other items are left in place.
     */
    public AgeItemAdapter(Context context, List<MustacheBean> items,int age){
        this.context = context;
        this.items = items;
        String ageStr = ""+age;
        for (int i = 0; i <items.size(); i++) {
            MustacheBean mustacheBean = items.get(i);
            if(!TextUtils.isEmpty(ageStr) && ageStr.equals(mustacheBean.getValue())){
                mustacheBean.setMore("true");
            }
        }


    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty here.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final SelectAdapterHolder holder = (SelectAdapterHolder)viewHolder;
        final MustacheBean bean = items.get(position);
        holder.ite_select_list_tv_title.setText(bean.getItem());
        // Any non-empty "more" counts as selected, not only "true".
        if(!TextUtils.isEmpty(bean.getMore())){
            holder.ite_select_list_tv_title.setSelected(true);
            holder.ite_select_list_tv_title.setTextColor(ContextCompat.getColor(context, R.color.theme_color_vice));
        }else{
            holder.ite_select_list_tv_title.setSelected(false);
            holder.ite_select_list_tv_title.setTextColor(ContextCompat.getColor(context, R.color.text_color_vice));
        }
        // The click handler keeps the bean and position from this bind.
        holder.ite_select_list_tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps a single item selected at once.
                for (MustacheBean item: items){
                    item.setMore("");
                }
                holder.ite_select_list_tv_title.setSelected(true);
                holder.ite_select_list_tv_title.setTextColor(ContextCompat.getColor(context, R.color.theme_color_vice));
                bean.setMore("true");
                // Rebinding all rows is what takes the highlight off the row that was selected
                // before.
                notifyDataSetChanged();
                if (onItemSelectClickListtener != null) {
                    // The value is passed twice: once as text and once parsed as an int. It must
                    // be a decimal integer string, or Integer.parseInt throws
                    // NumberFormatException.
                    onItemSelectClickListtener.OnClick(bean.getValue(),bean.getItem(), Integer.parseInt(bean.getValue()),position);
                }

            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SelectAdapterHolder(LayoutInflater.from(context).inflate(R.layout.item_select, viewGroup, false));
    }

    /**
     * 设置item的点击监听
     *
     * @param onItemSelectClickListtener
     */
    public void setItemSelectClick(ItemSelectClickListtener onItemSelectClickListtener) {
        this.onItemSelectClickListtener = onItemSelectClickListtener;
    }
}
