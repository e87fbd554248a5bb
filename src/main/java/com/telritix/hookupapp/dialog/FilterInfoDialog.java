package com.telritix.hookupapp.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telritix.hookupapp.adapter.SelectItemAdapter;
import com.telritix.hookupapp.lib.Iinterface.ItemSelectListtener;
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.widget.RecyclerViewNoBugLinearLayoutManager;

/**
 * Single choice over a MustacheData list (e.g. MustacheConstant.sugar_type) for the filter: a tap tells the
 * listener the item's value and name and closes the dialog.
 */
public class FilterInfoDialog extends DialogFragment {
    private final int dataType;
    private final int selectedValue;
    private final ItemSelectListtener listtener;

    public FilterInfoDialog(int dataType, int selectedValue, ItemSelectListtener listtener) {
        this.dataType = dataType;
        this.selectedValue = selectedValue;
        this.listtener = listtener;
    }

    // The system rebuilds the dialog with this constructor after a rotation or a restore.
    public FilterInfoDialog() {
        this(0, 0, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a rebuilt dialog has no listener: the one it had belonged to the screen before, so it closes
        if (listtener == null)
            dismiss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(inflater.getContext()));
        SelectItemAdapter adapter = new SelectItemAdapter(inflater.getContext(), MustacheData.getData(dataType, false), selectedValue, false);
        // single choice: value is the item's code, sum the same code as a number
        adapter.setItemSelectClick((value, item, sum, position) -> {
            listtener.OnSelect(list, sum, item);
            dismiss();
        });
        list.setAdapter(adapter);
        return list;
    }
}
