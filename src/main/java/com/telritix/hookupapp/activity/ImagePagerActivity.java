/*
 * Shows a swipeable pager of images whose URLs arrive in the launching Intent, opening at a
 * requested index and showing a "current of total" indicator. onCreate reads the extras and builds
 * one ImageDetailFragment per URL into a list, which the inner adapter serves by position while
 * counting pages from the same URL list. A page-change listener rewrites the indicator on each
 * selection. The current page is saved with the instance state and, after recreation, overrides
 * the index passed in the Intent.
 */
package com.telritix.hookupapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.fragment.ImageDetailFragment;
import com.telritix.hookupapp.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends BaseActivity {


    public final static String EXTRA_IMAGE_URLS = "image_urls";
    public final static String EXTRA_IMAGE_INDEX = "image_index";
    public final static String EXTRA_USER_CODE = "user_code";
    private String userCode;
    private static final String STATE_POSITION = "STATE_POSITION";

    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;

    private List<ImageDetailFragment> imageDetailFragmentList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail_pager);
        // Falls back to the first page when the extra is absent; the saved state read further down
        // can replace this value.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        userCode = getIntent().getStringExtra(EXTRA_USER_CODE);

        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);

        mPager = (HackyViewPager) findViewById(R.id.pager);
        final ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(adapter);

        indicator = (TextView) findViewById(R.id.indicator);

        // Starts by assuming the first page; if setCurrentItem below moves to another page, the
        // listener registered before it rewrites the text.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // Fragments are made up front in URL order, so page index i in getItem always maps to URL
        // i.
        for (int i = 0; i < urls.size(); i++) {
            imageDetailFragmentList.add(ImageDetailFragment.newInstance(userCode, urls.get(i)));
        }
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The listener's position is zero-based, so selecting index 2 of 5 pages formats
                // the indicator with 3 and 5.
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, adapter.getCount());
                indicator.setText(text);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
        // A saved position exists only after recreation and takes precedence over the Intent's
        // index.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);
    }


    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records the visible page so that onCreate can return to it after the activity is
        // recreated.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }


    /**
     * Takes its count from fileList and its fragments from the outer list; both come from the same
     * urls list, so their sizes agree.
     */
    private class ImagePagerAdapter extends FragmentPagerAdapter {

        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {

            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null URL list gives a pager with zero pages.
            return fileList == null ? 0 : fileList.size();

        }

        @Override
        public Fragment getItem(int position) {
            return imageDetailFragmentList.get(position);

        }

    }
}
