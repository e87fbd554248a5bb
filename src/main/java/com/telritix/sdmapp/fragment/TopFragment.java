/*
 * Hosts two TopUserFragment pages, created with false and true, in a NoScrollViewPager with titles
 * from the top_fragment array. A caller can attach a ViewPageInitListtener through
 * addInitViewPager before the view is created, and it receives the ready pager and titles in
 * onViewCreated.
 */
package com.telritix.sdmapp.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telritix.hookupapp.adapter.FragmentAdapter;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.lib.Iinterface.ViewPageInitListtener;
import com.telritix.hookupapp.view.NoScrollViewPager;
import com.telritix.sdmapp.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home_page)
public class TopFragment extends BaseFragment {

    @ViewInject(R.id.vpContent)
    private NoScrollViewPager vpContent;

    private FragmentAdapter mFragmentAdapter;

    private List<BaseFragment> fragments = new ArrayList<>();
    private String[] titles;
    private ViewPageInitListtener viewPageInitListtener = null;


    public static TopFragment getInstance() {
        return new TopFragment();
    }

    /**
     * Returns this so it can be chained after getInstance(); it must be called before
     * onViewCreated, or the listener is never invoked.
     */
    public TopFragment addInitViewPager(ViewPageInitListtener viewPageInitListtener) {
        this.viewPageInitListtener = viewPageInitListtener;
        return this;
    }

    /**
     * Returns 0 until the pager has been injected.
     */
    public int getCurrentItem() {
        if (vpContent != null)
            return vpContent.getCurrentItem();
        else
            return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = mContext.getResources().getStringArray(R.array.top_fragment);
        // The pages are built once per fragment instance, and the adapter uses the child fragment
        // manager so the pages belong to this fragment.
        fragments.add(TopUserFragment.getInstance(false));
        fragments.add(TopUserFragment.getInstance(true));
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), titles, fragments);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is set before the listener runs, so the listener gets a pager that already
        // has its pages.
        vpContent.setAdapter(mFragmentAdapter);
        if (viewPageInitListtener != null)
            viewPageInitListtener.InitViewPage(vpContent, titles);
        vpContent.setCurrentItem(0);
        // A limit of 2 covers both pages, so neither is dropped when the other is shown.
        vpContent.setOffscreenPageLimit(2);
        vpContent.setNoScroll(true);
    }
}
