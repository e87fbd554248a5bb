/*
 * Shows a list of MustacheBean options as tappable text rows and tracks the selection in each
 * bean's "more" field, where "true" means selected and an empty string means not selected. Each
 * constructor presets the flags from a type value matched against comma-wrapped bean values. A
 * click updates the flags across the whole list, redraws every row and reports the result to the
 * listener. In multi-select mode it reports the comma-wrapped selected values, their comma-joined
 * names and the sum of the values. In single mode it reports just the clicked item. The bean with
 * value "0" is exclusive: choosing it clears the others, and choosing any other bean clears it. A
 * showTipsEvent, if set, can block a click before anything changes.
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
import com.telritix.hookupapp.utils.TypeUtils;

import java.util.List;

public class SelectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<MustacheBean> beans;
    private boolean isMultiSelect = false;
    private LayoutInflater mLayoutInflater;
    private ItemSelectClickListtener onItemSelectClickListtener;


    public SelectItemAdapter(Context context, List<MustacheBean> orientationBeans, int type, boolean isMultiSelect) {
        this.context = context;
        this.beans = orientationBeans;
        this.isMultiSelect = isMultiSelect;
        String typesNum;
        // In single mode the int is wrapped as a one-entry list, so type 5 becomes ",5,". In multi
        // mode TypeUtils.getStringType builds the string.
        if (isMultiSelect) {
            typesNum = TypeUtils.getStringType(type);
        } else {
            typesNum = ("," + type + ",");
        }
        for (MustacheBean ges : beans) {
            // An empty string can only come from getStringType, because the single-mode branch
            // always adds commas. In that case only the "0" bean is marked and every other flag is
            // cleared.
            if (TextUtils.isEmpty(typesNum)) {
                if ("0".equals(ges.getValue())) {
                    ges.setMore("true");
                } else {
                    ges.setMore("");
                }
            } else {
                // Wrapping the bean value in commas keeps "1" from matching inside ",11,". Beans
                // that don't match keep whatever flag they already carried.
                if (typesNum.contains(("," + ges.getValue() + ","))) {
                    ges.setMore("true");
                }
            }
        }
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public SelectItemAdapter(Context context, List<MustacheBean> orientationBeans, String type, boolean isMultiSelect) {
        this.context = context;
        this.beans = orientationBeans;
        this.isMultiSelect = isMultiSelect;
        for (MustacheBean ges : beans) {
            // A "0" or empty type selects only the "0" bean. Otherwise, for example, ",2,5," marks
            // the beans whose values are 2 and 5.
            if (!"0".equals(type) && !TextUtils.isEmpty(type)) {
                if (type.contains(("," + ges.getValue() + ","))) {
                    ges.setMore("true");
                }

            } else {
                if ("0".equals(ges.getValue())) {
                    ges.setMore("true");
                } else {
                    ges.setMore("");
                }
            }
        }
        this.mLayoutInflater = LayoutInflater.from(context);

    }


    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return beans == null ? 0 : beans.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SelectAdapterHolder viewholder = (SelectAdapterHolder) holder;
        final MustacheBean item = beans.get(position);
        viewholder.ite_select_list_tv_title.setText(item.getItem());

        // A non-empty flag drives both the selected state and the highlight colour.
        if (!TextUtils.isEmpty(item.getMore())) {
            viewholder.ite_select_list_tv_title.setSelected(true);
            viewholder.ite_select_list_tv_title.setTextColor(ContextCompat.getColor(context, R.color.theme_color_vice));
        } else {
            viewholder.ite_select_list_tv_title.setSelected(false);
            viewholder.ite_select_list_tv_title.setTextColor(ContextCompat.getColor(context, R.color.text_color_vice));
        }

        viewholder.ite_select_list_tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the event reports needShow, the tap is dropped and no flag changes.
                if (event != null) {
                    boolean needShow = event.needShow();
                    if (needShow) {
                        // 需要 弹窗
                        return;
                    }
                }
                if (isMultiSelect) {
                    // An empty flag means the tap selects the item.
                    if (TextUtils.isEmpty(item.getMore())) {
                        // 选择
                        if ("0".equals(item.getValue())) {
                            // 全部
                            for (MustacheBean brd : beans) {
                                brd.setMore("");
                            }
                        } else {
                            // 不是全部
                            for (MustacheBean brd : beans) {
                                if ("0".equals(brd.getValue())) {
                                    brd.setMore("");
                                }
                            }

                        }
                        item.setMore("true");
                        viewholder.ite_select_list_tv_title.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
                    } else {
                        //取消
                        if (!"0".equals(item.getValue())) {
                            item.setMore("");
                            viewholder.ite_select_list_tv_title.setTextColor(ContextCompat.getColor(context, R.color.text_color_vice));
                        }
                    }
                } else {
                    // 单选
                    for (MustacheBean brd : beans) {
                        brd.setMore("");
                    }
                    viewholder.ite_select_list_tv_title.setTextColor(ContextCompat.getColor(context, R.color.text_color_vice));
                    item.setMore("true");
                }
                // This rebinds every row, and the rebind reapplies the colours from the flags,
                // replacing the colour set directly on this holder above.
                notifyDataSetChanged();
                if (isMultiSelect) {
                    int result = 0;
                    String value = ",";
                    String name = "";
                    // For example, selected values 2 and 4 named "A" and "B" give value ",2,4,",
                    // name "A,B" and result 6. Each value must parse as an int, or parseInt throws
                    // NumberFormatException.
                    for (MustacheBean gb : beans) {
                        if (!TextUtils.isEmpty(gb.getMore())) {
                            value += gb.getValue() + ",";
                            name += gb.getItem() + ",";
                            result += Integer.parseInt(gb.getValue());
                        }
                    }
                    if (!TextUtils.isEmpty(name)) {
                        name = name.substring(0, name.length() - 1);
                    }
                    if (onItemSelectClickListtener != null) {
                        // With nothing selected, the listener receives an empty value, an empty
                        // name and result 0.
                        if (",".equals(value)) {
                            value = "";
                        }
                        onItemSelectClickListtener.OnClick(value, name, result, position);
                    }
                } else {
                    if (onItemSelectClickListtener != null) {
                        // Single mode passes the value both as text and parsed to an int, so it
                        // must be numeric.
                        onItemSelectClickListtener.OnClick(item.getValue(), item.getItem(), Integer.parseInt(item.getValue()), position);
                    }
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        return new SelectAdapterHolder(mLayoutInflater.inflate(R.layout.item_select, parent, false));
    }

    public void setItemSelectClick(ItemSelectClickListtener onClickListener) {
        onItemSelectClickListtener = onClickListener;
    }


    public void setShowTipsEvent(showTipsEvent event) {
        this.event = event;
    }

    /**
     * This is null until setShowTipsEvent is called. Clicks check it on every tap, so it can be
     * set after binding.
     */
    private showTipsEvent event;

    public interface showTipsEvent {
        public boolean needShow();
    }
}
