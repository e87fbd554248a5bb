/*
 * Shows a user's profile as a two-page swipeable view. initUI gives both pages the same intent
 * extras and binds them to the ViewPager, with tab titles read from a string array. The profile
 * page is looked up by name through OpenPageManager and the moments page comes from
 * MomentsFragment. The toolbar shows only a close button, which finishes the activity.
 */
package com.telritix.hookupapp.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.adapter.FragmentAdapter;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.fragment.MomentsFragment;
import com.telritix.hookupapp.openpage.OpenPageManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_userprofile_details)
public class UserProfileDetailActivity extends BaseActivity {
    private String[] titles;
    @ViewInject(R.id.vpContent)
    public ViewPager vpContent;
    public FragmentAdapter mFragmentAdapter;
    public List<BaseFragment> fragments = new ArrayList<>();

    public void initUI(){
        // The titles are matched to the fragment list by position, so page 0 takes the first entry
        // and page 1 the second.
        titles = mContext.getResources().getStringArray(R.array.userprofile_activity);

        Fragment userProfileFragment = OpenPageManager.getInstance().getFragment("UserProfileFragment");
        userProfileFragment.setArguments(getIntent().getExtras());
        ((List) fragments).add(userProfileFragment);
        fragments.add(MomentsFragment.getInstance(getIntent().getExtras()));
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), titles, fragments);
        vpContent.setAdapter(mFragmentAdapter);
        // With two pages, a limit of 2 keeps both fragments alive while the user swipes.
        vpContent.setOffscreenPageLimit(2);
        setTabTitle(vpContent, titles, null);
        showTabTitle();

        toolbar_rl_back.setVisibility(View.INVISIBLE);
        toolbar_rl_close.setVisibility(View.VISIBLE);
    }

    @Event(value = R.id.toolbar_rl_close)
    private void OnClick(View v) {
        switch ((v.getId())) {
            case R.id.toolbar_rl_close:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI uses vpContent and the toolbar views, so it runs only after super.onCreate.
        initUI();
    }
}
