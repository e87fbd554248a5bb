/*
 * Displays one image of a gallery inside a pager and takes part in a shared-element enter
 * transition. newFragment stores the URL array and index as arguments, and onCreate reads them
 * back. onCreateView inflates the image view and releases the host activity's postponed transition
 * at first draw, and onResume loads the thumbnail for urls[position]. Tapping the image opens
 * SystemUtils.ImageBrower at the same index.
 */
package com.telritix.hookupapp.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseFragment;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.SystemUtils;

public class DetailPicPageFragment extends BaseFragment {


    private BaseActivity activity;

    private SimpleDraweeView view;

    private int position = 0;

    private String[] urls;

    /**
     * The supported way to create this fragment: onCreate reads the arguments without a null
     * check, and position must be a valid index into urls.
     */
    public static Fragment newFragment(String[] urls, int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putStringArray("urls", urls);
        Fragment fragment = new DetailPicPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the image view for the shared-element transition; it is null until onCreateView has
     * run.
     */
    public View getSharedElement() {
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws.
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        urls = bundle.getStringArray("urls");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = (SimpleDraweeView) inflater.inflate(R.layout.fragment_detail_pager_pic, container, false);
        view.setClickable(false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.ImageBrower(mContext, position, urls);
            }
        });
        // Removing the listener first makes it fire only once. The first pre-draw is when the view
        // is ready, so the activity's postponed enter transition starts then.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                getActivity().supportStartPostponedEnterTransition();
                return true;
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so urls[position] is loaded again each time the page comes back.
        FrescoUtils.showThumb(view, urls[position], 0);
    }
}
