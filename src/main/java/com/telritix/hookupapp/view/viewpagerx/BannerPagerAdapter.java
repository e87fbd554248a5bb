/*
 * Supplies ViewPager pages from a list of PayBannerBean entries. Each page is inflated from
 * item_pay_banner and filled from the bean's image, title and description resource ids. The page
 * view itself is the page key, and this adapter adds it to the container and removes it again.
 * addSkuList appends beans and tells the pager to refresh.
 */
package com.telritix.hookupapp.view.viewpagerx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.bean.PayBannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the payment banner: each shows its bean's image, title and (when set) description.
 */
public class BannerPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Only addSkuList changes this list, and nothing here removes beans.
     */
    private final List<PayBannerBean> items = new ArrayList<>();

    public BannerPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces: passing the same list twice shows each bean twice.
     */
    public void addSkuList(List<PayBannerBean> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view as its key, so an identity check matches them.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PayBannerBean bean = items.get(position);
        // attachToRoot is false because the view is added explicitly below. The container still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_banner, container, false);
        ((ImageView) view.findViewById(R.id.ivBannerImage)).setImageResource(bean.getImageId());
        TextView title = view.findViewById(R.id.tvBannerTitle);
        TextView desc = view.findViewById(R.id.tvBannerDesc);
        // A resource id of 0 means there is no title: the TextView is hidden and setText is
        // skipped, since 0 is not a string resource.
        title.setVisibility(bean.getTitleId() != 0 ? View.VISIBLE : View.GONE);
        if (bean.getTitleId() != 0) title.setText(bean.getTitleId());
        desc.setVisibility(bean.getDescId() != 0 ? View.VISIBLE : View.GONE);
        if (bean.getDescId() != 0) desc.setText(bean.getDescId());
        // PagerAdapter expects instantiateItem to add the page itself, and destroyItem removes
        // that same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
