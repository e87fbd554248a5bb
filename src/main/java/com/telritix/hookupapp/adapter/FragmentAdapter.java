/*
 * Supplies a ViewPager with a fixed list of fragments and optional tab titles, depending on which
 * constructor is used. The page count and the pages come straight from the stored fragment list,
 * which every constructor needs.
 */
package com.telritix.hookupapp.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telritix.hookupapp.app.BaseFragment;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Set only by the constructor taking resource ids; the other two leave it null, and
     * getPageTitle reads it only when titles is set.
     */
    Context context;
    	private String [] titlesArr;
    	private List<BaseFragment> fragments;
    	private List<Integer> titles;

    	public FragmentAdapter(FragmentManager fm, String[] titles, List<BaseFragment> fragments) {
    		super(fm);
    		this.titlesArr = titles;
    		this.fragments = fragments;
    	}

    	public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
    		super(fm);
    		this.fragments = fragments;
    	}

    	public FragmentAdapter(Context context, FragmentManager fm, List<Integer> titles, List<BaseFragment> fragments) {
    		super(fm);
    		this.context = context;
    		this.titles = titles;
    		this.fragments = fragments;
    	}

    	@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
	    public CharSequence getPageTitle(int position) {

			// Resource ids take priority over the plain array. If neither is given, or both are
			// empty, the tab has no title.
			if(titles != null && titles.size()>0){
				return context.getString(titles.get(position));
			}

	        if(titlesArr!=null&&titlesArr.length>0){
	        	return titlesArr[position];
	        }

	        return null;
	    }
    }
