/*
 * Hosts a two-page child pager whose fragments come from OpenPageManager under the keys Suggested
 * and Browse, with tab titles from the discover_fragment array. onCreate builds the fragment list
 * and adapter before any view exists. onViewCreated then attaches the adapter, hands the pager and
 * titles to an optional listener, and sets the pager to its first page.
 */
package com.telritix.hookupapp.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.FragmentAdapter;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.lib.Iinterface.ViewPageInitListtener;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 首页页面
 */
@ContentView(R.layout.fragment_home_page)
public class HomeFragment extends BaseFragment {

    @ViewInject(R.id.vpContent)
    private NoScrollViewPager vpContent;
    public List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private FragmentAdapter mFragmentAdapter;
    private String[] titles;

    /**
     * Optional; set it through addInitViewPager before the view is created, because it is only
     * read in onViewCreated.
     */
    private ViewPageInitListtener viewPageInitListtener = null;

    public static HomeFragment getInstance() {
        HomeFragment f = new HomeFragment();
        return f;
    }


    public HomeFragment addInitViewPager(ViewPageInitListtener viewPageInitListtener) {
        this.viewPageInitListtener = viewPageInitListtener;
        return this;
    }

    /**
     * Returns 0 while the pager has not been injected yet.
     */
    public int getCurrentItem() {
        if (vpContent != null)
            return vpContent.getCurrentItem();
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Titles and fragments are built here, before onViewCreated, so the adapter already exists
        // when the pager needs it. The adapter uses the child fragment manager, so the pages
        // belong to this fragment.
        titles = mContext.getResources().getStringArray(R.array.discover_fragment);
        initFragment();
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), titles, fragments);
    }


    /**
     * Appends each time it is called, adding two more fragments; the order of the list gives page
     * 0 and page 1.
     */
    public void initFragment() {
        fragments.add(OpenPageManager.getInstance().getFragment("Suggested"));
        fragments.add(OpenPageManager.getInstance().getFragment("Browse"));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vpContent.setAdapter(mFragmentAdapter);
        // Called after the adapter is set, so the listener receives a populated pager along with
        // the titles.
        if (viewPageInitListtener != null)
            viewPageInitListtener.InitViewPage(vpContent, titles);
        vpContent.setCurrentItem(0);
        // An offscreen limit of 1 keeps the page next to the current one alive.
        vpContent.setOffscreenPageLimit(1);
        vpContent.setNoScroll(true);
    }
}
