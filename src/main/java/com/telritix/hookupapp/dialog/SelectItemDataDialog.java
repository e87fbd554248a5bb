/*
 * Picker dialog that lists the items of one data type from MustacheData in a SelectItemAdapter and
 * returns the choice through the extras bundle of BaseDataDialog. The constructors differ in
 * whether the current selection comes as one int value or as a string of values, and whether
 * isRemoveDe or isMultiSelect are given. Each sets its fields first and then calls initDialog,
 * which builds the list. An item click writes the name, value and sum into extras at once. When
 * ReturnData finds no click, it rebuilds those three entries from the beans whose more field is
 * not empty.
 */
package com.telritix.hookupapp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.SelectItemAdapter;
import com.telritix.hookupapp.app.BaseDataDialog;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.lib.Iinterface.ItemSelectClickListtener;
import com.telritix.hookupapp.mustache.MustacheBean;
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.utils.TypeUtils;
import com.telritix.hookupapp.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SelectItemDataDialog extends BaseDataDialog {

    /**
     * Replaced in initData by the list from MustacheData.getData; ReturnData scans it when no item
     * was clicked.
     */
    private List<MustacheBean> mSelectBeans = new ArrayList<MustacheBean>();
    private RecyclerView recyclerview;
    private SelectItemAdapter mSelectItemAdapter;

    /**
     * Data type key passed to MustacheData.getData.
     */
    int dataType = 0;
    /**
     * -1 means the selection came as a string; initData then builds the adapter from
     * selectedValues.
     */
    int selectedValue = -1;
    String selectedValues = "";
    /**
     * In multi-select mode returned values begin with a comma and the sub title is shown.
     */
    boolean isMultiSelect = false;

    /**
     * Set by the first item click; after that ReturnData returns what the click wrote, without
     * rebuilding it.
     */
    boolean hasItemClicked = false;
    /**
     * Passed to MustacheData.getData; true unless a constructor that takes it says otherwise.
     */
    private boolean isRemoveDe = true;

    public SelectItemDataDialog(Context mContext, int dataType, int selectedValue, int titleResId) {
        super(mContext, R.layout.dialog_item_select, R.style.Theme_Dialog_Bottom);
        this.dataType = dataType;
        this.selectedValue = selectedValue;
        // initDialog comes last so initData sees dataType, selectedValue and isMultiSelect as set
        // here, not their defaults.
        initDialog(titleResId);
    }

    public SelectItemDataDialog(Context mContext, int dataType, int selectedValue, int titleResId, boolean isMultiSelect) {
        super(mContext, R.layout.dialog_item_select, R.style.Theme_Dialog_Bottom);
        this.dataType = dataType;
        this.selectedValue = selectedValue;
        this.isMultiSelect = isMultiSelect;
        initDialog(titleResId);
    }

    public SelectItemDataDialog(Context mContext, int dataType, String selectedValues, int titleResId) {
        super(mContext, R.layout.dialog_item_select, R.style.Theme_Dialog_Bottom);
        this.dataType = dataType;
        this.selectedValues = selectedValues;
        initDialog(titleResId);
    }

    public SelectItemDataDialog(Context mContext, int dataType, String selectedValues, int titleResId, boolean isMultiSelect) {
        super(mContext, R.layout.dialog_item_select, R.style.Theme_Dialog_Bottom);
        this.dataType = dataType;
        this.selectedValues = selectedValues;
        this.isMultiSelect = isMultiSelect;
        initDialog(titleResId);
    }

    public SelectItemDataDialog(Context mContext, boolean isRemoveDe, int dataType, int selectedValue, int titleResId) {
        super(mContext, R.layout.dialog_item_select, R.style.Theme_Dialog_Bottom);
        this.dataType = dataType;
        this.selectedValue = selectedValue;
        this.isRemoveDe = isRemoveDe;
        initDialog(titleResId);
    }

    public SelectItemDataDialog(Context mContext, boolean isRemoveDe, int dataType, int selectedValue, int titleResId, boolean isMultiSelect) {
        super(mContext, R.layout.dialog_item_select, R.style.Theme_Dialog_Bottom);
        this.dataType = dataType;
        this.selectedValue = selectedValue;
        this.isRemoveDe = isRemoveDe;
        this.isMultiSelect = isMultiSelect;
        initDialog(titleResId);
    }

    public SelectItemDataDialog(Context mContext, boolean isRemoveDe, int dataType, String selectedValues, int titleResId) {
        super(mContext, R.layout.dialog_item_select, R.style.Theme_Dialog_Bottom);
        this.dataType = dataType;
        this.selectedValues = selectedValues;
        this.isRemoveDe = isRemoveDe;
        initDialog(titleResId);
    }

    public SelectItemDataDialog(Context mContext, boolean isRemoveDe, int dataType, String selectedValues, int titleResId, boolean isMultiSelect) {
        super(mContext, R.layout.dialog_item_select, R.style.Theme_Dialog_Bottom);
        this.dataType = dataType;
        this.selectedValues = selectedValues;
        this.isMultiSelect = isMultiSelect;
        this.isRemoveDe = isRemoveDe;
        initDialog(titleResId);
    }

    private String ckeckIsNull(String data) {
        if (TextUtils.isEmpty(data) || "null".equals(data.toLowerCase())) {
            return "";
        }
        return data;
    }

    private void initData() {
        recyclerview = (RecyclerView) this.getView().findViewById(R.id.mDataRV);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this.getContext());
        recyclerview.setLayoutManager(layoutManager);
        mSelectBeans = MustacheData.getData(dataType, isRemoveDe);
        // An int constructor given -1 also falls through to the string path, with selectedValues
        // still empty.
        if (selectedValue != -1) {
            mSelectItemAdapter = new SelectItemAdapter(getContext(), mSelectBeans, selectedValue, isMultiSelect);
        } else {
            mSelectItemAdapter = new SelectItemAdapter(getContext(), mSelectBeans, selectedValues, isMultiSelect);
        }
        recyclerview.setAdapter(mSelectItemAdapter);
        mSelectItemAdapter.setItemSelectClick(new ItemSelectClickListtener() {

            @Override
            public void OnClick(String value, String item, int sum, int position) {
                hasItemClicked = true;
                // Written straight into extras, so once hasItemClicked is set ReturnData returns
                // these entries unchanged.
                extras.putString(IntentExtraDataKeyConfig.MAP_STRING, item);
                extras.putString(IntentExtraDataKeyConfig.MAP_VALUSE, value);
                extras.putInt(IntentExtraDataKeyConfig.MAP_SUM_VALUSE, sum);
            }
        });
    }

    private void initDialog(int titleResId) {
        setBarTitle(titleResId);
        setShowSave(true);
        setShowClose(true);

        initData();
        // Runs after initData; the sub title shows only in multi-select mode.
        if (isMultiSelect) {
            showTitleSub();
        } else {
            hideTitleSub();
        }
    }


    /* (non-Javadoc)
     * @see com.telritix.hookupapp.app.BaseDataDialog#ReturnData()
     */
    @Override
    public Bundle ReturnData() {
        // Multi-select values begin with a comma: beans with values 2 and 5 and items A and B,
        // both with a non-empty more field, give ",2,5,", names "A,B" and sum 7.
        String selectItems = isMultiSelect ? "," : "";
        String selectNames = "";
        int sumValues = 0;
        if (!hasItemClicked) {
            for (MustacheBean mustacheBean : mSelectBeans) {
                if (!TextUtils.isEmpty(mustacheBean.getMore())) {
                    selectItems += mustacheBean.getValue() + ",";
                    selectNames += mustacheBean.getItem() + ",";
                    // Each counted value must parse as an int; a non-numeric value makes
                    // Integer.parseInt throw NumberFormatException.
                    sumValues = sumValues + Integer.parseInt(mustacheBean.getValue());
                }
            }
            if (!TextUtils.isEmpty(selectNames)) {
                // Drops the trailing comma from the names; values keep theirs in multi-select
                // mode.
                selectNames = selectNames.substring(0, selectNames.length() - 1);
            }


            // A lone comma means no bean matched in multi-select mode, so the value becomes empty,
            // with names empty and the sum 0.
            if (",".equals(selectItems)) {
                selectItems = "";
            }
            if (!isMultiSelect) {
                // Single-select values such as "2," go through TypeUtils.romveAllLastSymbol.
                selectItems = TypeUtils.romveAllLastSymbol(selectItems);
            }

            extras.putString(IntentExtraDataKeyConfig.MAP_STRING, selectNames);
            extras.putString(IntentExtraDataKeyConfig.MAP_VALUSE, selectItems);
            extras.putInt(IntentExtraDataKeyConfig.MAP_SUM_VALUSE, sumValues);
        }

        // Returns the shared extras bundle either way, filled by a click or by the scan above.
        return extras;
    }


}
