/*
 * Hosts a pager that cannot be swiped, with two child pages, a message list and a like list, and
 * titles from a string array resource. The pages are rebuilt each time the view is created. A
 * listener attached through addInitViewPager gets the pager and titles once the adapter is set.
 */
package com.telritix.hookupapp.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.FragmentAdapter;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.im.fragment.MessageFragment;
import com.telritix.hookupapp.lib.Iinterface.ViewPageInitListtener;
import com.telritix.hookupapp.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_connection)
public class ConnectionFragment extends BaseFragment {
    @ViewInject(R.id.vpContent)
    private NoScrollViewPager vpContent;
    private String[] titles;
    private List<BaseFragment> fragments = new ArrayList<>();
    private FragmentAdapter mFragmentAdapter;
    private ViewPageInitListtener viewPageInitListtener = null;

    public static ConnectionFragment getInstance() {
        return new ConnectionFragment();
    }

    /**
     * Returns this so it can be chained after getInstance; it takes effect only if called before
     * onViewCreated runs.
     */
    public ConnectionFragment addInitViewPager(ViewPageInitListtener listener) {
        this.viewPageInitListtener = listener;
        return this;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        titles = mContext.getResources().getStringArray(R.array.contact_fragment);
        // Cleared first so a recreated view does not append a second pair of pages.
        fragments.clear();
        fragments.add(MessageFragment.getInstance());
        fragments.add(LikeFragment.getInstance(4));
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), titles, fragments);
        vpContent.setAdapter(mFragmentAdapter);
        if (viewPageInitListtener != null)
            viewPageInitListtener.InitViewPage(vpContent, titles);
        // With only two pages, a limit of 2 keeps both pages loaded while switching between them.
        vpContent.setOffscreenPageLimit(2);
        vpContent.setNoScroll(true);

    }
}
