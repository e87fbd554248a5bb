/*
 * Shows a subscription paywall with a rotating banner of five feature cards, four selectable
 * subscription rows and an agreement line with two tappable links. onCreate builds an anonymous
 * BasePaymentAbstract, typed as PaymentType.gold, that drives the purchase flow. Its showSubsItems
 * callback fills the banner, prices and agreement text, then preselects position 3. Row and buy
 * clicks are forwarded to that object, which calls back into the overridden selectItem to redraw
 * the highlight. onResume and onDestroy pass the lifecycle on to it, and onDestroy also stops the
 * banner timer held in bannerRunnable.
 */
package com.telritix.hookupapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BasePaymentAbstract;
import com.telritix.hookupapp.bean.PayBannerBean;
import com.telritix.hookupapp.bean.SkuShowTextBean;
import com.telritix.hookupapp.config.HttpConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.config.payment.PaymentType;
import com.telritix.hookupapp.view.UILoadingView;
import com.telritix.hookupapp.view.viewpagerx.BannerPagerAdapter;
import com.telritix.hookupapp.view.viewpagerx.PaymentViewPager;
import com.telritix.hookupapp.view.viewpagerx.ViewPageRoundView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.activity_payment)
public class PaymentActivity extends BaseActivity {

    /**
     * Banner pager; bannerRunnable moves it forward one page every five seconds.
     */
    @ViewInject(value = R.id.view_page)
    PaymentViewPager viewPager;

    /**
     * Page indicator dots, bound to the pager and its page count in showSubsItems.
     */
    @ViewInject(value = R.id.redRound)
    ViewPageRoundView roundIndicator;

    /**
     * The four option rows map to selectItem positions and SKU list indexes as rlItem12 to 3,
     * rlItem6 to 2, rlItem3 to 1 and rlItem1 to 0; the position-0 row has no save label.
     */
    @ViewInject(value = R.id.rlItem12)
    View item12Container;
    @ViewInject(value = R.id.tvMonth12SumPrice)
    TextView month12SumPrice;
    @ViewInject(value = R.id.tvMonth12MoPrice)
    TextView month12MoPrice;
    @ViewInject(value = R.id.tvSave12)
    TextView save12Text;
    @ViewInject(value = R.id.ivSelected12)
    ImageView selected12Icon;

    @ViewInject(value = R.id.rlItem6)
    View item6Container;
    @ViewInject(value = R.id.tvMonth6SumPrice)
    TextView month6SumPrice;
    @ViewInject(value = R.id.tvMonth6MoPrice)
    TextView month6MoPrice;
    @ViewInject(value = R.id.tvSave6)
    TextView save6Text;
    @ViewInject(value = R.id.ivSelected6)
    ImageView selected6Icon;

    @ViewInject(value = R.id.rlItem3)
    View item3Container;
    @ViewInject(value = R.id.tvMonth3SumPrice)
    TextView month3SumPrice;
    @ViewInject(value = R.id.tvMonth3MoPrice)
    TextView month3MoPrice;
    @ViewInject(value = R.id.tvSave3)
    TextView save3Text;
    /**
     * Receives the spannable agreement text built by initAgreement.
     */
    @ViewInject(value = R.id.tvAgreement)
    private TextView tvAgreement;
    @ViewInject(value = R.id.ivSelected3)
    ImageView selected3Icon;

    @ViewInject(value = R.id.rlItem1)
    View item1Container;
    @ViewInject(value = R.id.tvMonth1SumPrice)
    TextView month1SumPrice;
    @ViewInject(value = R.id.tvMonth1MoPrice)
    TextView month1MoPrice;
    @ViewInject(value = R.id.ivSelected1)
    ImageView selected1Icon;

    /**
     * Passed to the payment object through getLoadingView.
     */
    @ViewInject(value = R.id.mUILoadingView)
    UILoadingView loadingView;

    /**
     * Cleared and refilled on every showSubsItems call, so a repeated call never stacks duplicate
     * cards.
     */
    List<PayBannerBean> bannerItems = new ArrayList<>();
    /**
     * Null until onCreate assigns it, which is why onResume and onDestroy check it before use.
     */
    private BasePaymentAbstract basePaymentObjcet = null;
    /**
     * Kept so the current auto-scroll task can be removed before it is replaced and again when the
     * activity is destroyed.
     */
    private Runnable bannerRunnable = null;

    /**
     * xUtils sends clicks from these six ids here; the positions passed to selectItem must match
     * the ones tested in the overridden selectItem.
     */
    @Event(value = {R.id.btnBuy, R.id.toolbar_rl_back, R.id.rlItem12, R.id.rlItem6, R.id.rlItem3, R.id.rlItem1})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.btnBuy:
                // Starts a purchase of type "subs" for whichever row was last selected.
                basePaymentObjcet.toBuyGooglepay("subs");
                break;
            case R.id.rlItem12:
                basePaymentObjcet.selectItem(3, "subs");
                break;
            case R.id.rlItem6:
                basePaymentObjcet.selectItem(2, "subs");
                break;
            case R.id.rlItem3:
                basePaymentObjcet.selectItem(1, "subs");
                break;
            case R.id.rlItem1:
                basePaymentObjcet.selectItem(0, "subs");
                break;

        }
    }

    /**
     * Both titles must occur verbatim inside the tip text, because indexOf returns -1 otherwise
     * and setSpan rejects a negative range; only the first occurrence of each title is linked. For
     * example, a title starting at index 10 with 7 characters gets a span from 10 to 17.
     */
    private void initAgreement() {
        String text = getString(R.string.lable_pay_tip_context);

        SpannableString fromStyle = new SpannableString(text);
        String serviceTitle = mContext.getResources().getString(R.string.agreement_service);
        String privacyTitle = mContext.getResources().getString(R.string.agreement_privacy);
        fromStyle.setSpan(new PaymentActivity.Clickable(new View.OnClickListener() {//设置点击事件
            @Override
            public void onClick(View widget) {
                CloseThis = false;
                Intent intent = new Intent(mContext, WebBrowseActivity.class);
                intent.putExtra(IntentExtraDataKeyConfig.WEB_TITLE, serviceTitle);
                // The page address is the shared base URL followed by the relative path held in a
                // string resource.
                intent.putExtra(IntentExtraDataKeyConfig.WEB_URL, HttpConfig.BASE_URL + getString(R.string.url_team_service));
                startActivity(intent);
            }
        }), text.indexOf(serviceTitle), text.indexOf(serviceTitle) + serviceTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fromStyle.setSpan(new PaymentActivity.Clickable(new View.OnClickListener() {//设置点击事件
            @Override
            public void onClick(View widget) {
                CloseThis = false;
                Intent intent = new Intent(mContext, WebBrowseActivity.class);
                intent.putExtra(IntentExtraDataKeyConfig.WEB_TITLE, privacyTitle);
                intent.putExtra(IntentExtraDataKeyConfig.WEB_URL, HttpConfig.BASE_URL + getString(R.string.url_privacy_policy));
                startActivity(intent);
            }
        }), text.indexOf(privacyTitle), text.indexOf(privacyTitle) + privacyTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAgreement.setText(fromStyle);
        // Without LinkMovementMethod the spans would be drawn but taps would never reach
        // ClickableSpan.onClick.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped link from showing a colored selection background.
        tvAgreement.setHighlightColor(ContextCompat.getColor(App.getInstance(), R.color.transparent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.lable_subscribe));

        // The anonymous subclass's callbacks run on this activity's injected views, so it is
        // created only after super.onCreate has set up the layout.
        basePaymentObjcet = new BasePaymentAbstract(PaymentActivity.this) {
            @Override
            protected PaymentType getPaymentType() {
                return PaymentType.gold;
            }

            // super runs first, then all four rows are reset to the plain background with hidden
            // check icons, and only the matching row is highlighted. A position outside 0 to 3
            // leaves every row unselected.
            @Override
            public void selectItem(int position, String type) {
                super.selectItem(position, type);
                item12Container.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_pay_item));
                item6Container.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_pay_item));
                item3Container.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_pay_item));
                item1Container.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_pay_item));
                selected12Icon.setVisibility(View.GONE);
                selected6Icon.setVisibility(View.GONE);
                selected3Icon.setVisibility(View.GONE);
                selected1Icon.setVisibility(View.GONE);
                if (position == 3) {
                    selected12Icon.setVisibility(View.VISIBLE);
                    item12Container.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_pay_selected));
                } else if (position == 2) {
                    selected6Icon.setVisibility(View.VISIBLE);
                    item6Container.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_pay_selected));
                } else if (position == 1) {
                    selected3Icon.setVisibility(View.VISIBLE);
                    item3Container.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_pay_selected));
                } else if (position == 0) {
                    selected1Icon.setVisibility(View.VISIBLE);
                    item1Container.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_pay_selected));
                }
            }

            @Override
            protected UILoadingView getLoadingView() {
                return loadingView;
            }

            // Rebuilds the banner, restarts auto-scroll, fills whatever prices the list provides,
            // builds the agreement text and selects the default row.
            @Override
            protected void showSubsItems(List<SkuShowTextBean> skuShowTextBeans) {
                bannerItems.clear();
                PayBannerBean bannerBeanLike = new PayBannerBean();
                bannerBeanLike.setImageId(R.drawable.upgrade_like);
                bannerBeanLike.setTitleId(R.string.label_payment_title_liked);
                bannerBeanLike.setDescId(R.string.label_payment_title_liked_de);
                bannerItems.add(bannerBeanLike);

                PayBannerBean bannerBeanVisited = new PayBannerBean();
                bannerBeanVisited.setImageId(R.drawable.upgrade_look);
                bannerBeanVisited.setTitleId(R.string.label_payment_title_visited);
                bannerBeanVisited.setDescId(R.string.label_payment_title_visited_de);
                bannerItems.add(bannerBeanVisited);

                PayBannerBean bannerBeanSuggested = new PayBannerBean();
                bannerBeanSuggested.setImageId(R.drawable.upgrade_suggest);
                bannerBeanSuggested.setTitleId(R.string.label_payment_title_suggested);
                bannerBeanSuggested.setDescId(R.string.label_payment_title_suggested_de);
                bannerItems.add(bannerBeanSuggested);

                PayBannerBean bannerBeanSearch = new PayBannerBean();
                bannerBeanSearch.setImageId(R.drawable.upgrade_search);
                bannerBeanSearch.setTitleId(R.string.label_payment_title_search);
                bannerBeanSearch.setDescId(R.string.label_payment_title_search_de);
                bannerItems.add(bannerBeanSearch);

                PayBannerBean bannerBeanMessage = new PayBannerBean();
                bannerBeanMessage.setImageId(R.drawable.upgrade_message);
                bannerBeanMessage.setTitleId(R.string.label_payment_title_messages);
                bannerBeanMessage.setDescId(R.string.label_payment_title_messages_de);
                bannerItems.add(bannerBeanMessage);
                // A new adapter is made on each call, and the indicator below is re-attached with
                // its count of five.
                final BannerPagerAdapter adapter = new BannerPagerAdapter(getApplicationContext());
                adapter.addSkuList(bannerItems);
                viewPager.setAdapter(adapter);
                roundIndicator.attach2ViewPage(viewPager, adapter.getCount());
                // Removing the old task first prevents two self-reposting timers from both
                // advancing the pager.
                if (bannerRunnable != null) {
                    x.task().removeCallbacks(bannerRunnable);
                }
                bannerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The index wraps around: with five pages, from page 4 the next index
                        // would be 5, which equals the count, so it returns to 0. Otherwise it
                        // moves to the current page plus one.
                        int item = (viewPager.getCurrentItem() + 1 == adapter.getCount()) ? 0 : viewPager.getCurrentItem() + 1;
                        viewPager.setCurrentItem(item);
                        // The runnable reposts itself, so it repeats until removeCallbacks is
                        // called.
                        x.task().postDelayed(this, 5000);
                    }
                };
                x.task().postDelayed(bannerRunnable, 5000);

                // Each block is guarded by list size, so a shorter list fills only the low
                // positions. A two-item list, for example, fills the 1 and 3 rows and leaves the 6
                // and 12 rows with their layout defaults.
                if (skuShowTextBeans != null && skuShowTextBeans.size() > 3) {
                    month12SumPrice.setText(skuShowTextBeans.get(3).getPaySumPrice());
                    // The monthly price gets a literal " /Mo" suffix; the total and save texts are
                    // shown as they arrive.
                    month12MoPrice.setText(skuShowTextBeans.get(3).getPayMoPrice() + " /Mo");
                    save12Text.setText(skuShowTextBeans.get(3).getPaySave());
                }

                if (skuShowTextBeans != null && skuShowTextBeans.size() > 2) {
                    month6SumPrice.setText(skuShowTextBeans.get(2).getPaySumPrice());
                    month6MoPrice.setText(skuShowTextBeans.get(2).getPayMoPrice() + " /Mo");
                    save6Text.setText(skuShowTextBeans.get(2).getPaySave());
                }
                if (skuShowTextBeans != null && skuShowTextBeans.size() > 1) {
                    month3SumPrice.setText(skuShowTextBeans.get(1).getPaySumPrice());
                    month3MoPrice.setText(skuShowTextBeans.get(1).getPayMoPrice() + " /Mo");
                    save3Text.setText(skuShowTextBeans.get(1).getPaySave());
                }
                if (skuShowTextBeans != null && skuShowTextBeans.size() > 0) {
                    month1SumPrice.setText(skuShowTextBeans.get(0).getPaySumPrice());
                    month1MoPrice.setText(skuShowTextBeans.get(0).getPayMoPrice() + " /Mo");
                }
                // Built here, each time the list is shown, rather than in onCreate.
                initAgreement();
                // Defaults to position 3, the rlItem12 row, and goes through the overridden
                // selectItem so the highlight matches.
                selectItem(3, "subs");
            }

            // Coin lists are ignored on this screen.
            @Override
            protected void showCoinsItems(List<SkuShowTextBean> coinsItemTextBeans) {

            }

            // Coin gains are ignored as well.
            @Override
            protected void onCoinsGained(int purchaseCoins) {

            }

            @Override
            protected void onUpgradeSuccess() {
                // A completed upgrade closes the paywall.
                finish();
            }
        };
    }


    /**
     * The self-reposting banner task must be removed here, or it would keep paging a destroyed
     * view every five seconds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerRunnable != null) {
            x.task().removeCallbacks(bannerRunnable);
        }
        if (basePaymentObjcet != null) {
            basePaymentObjcet.onDestroy();
        }
    }


    /**
     * Shows the back button, hides the other toolbar slot, and lets the payment object react to
     * the return to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);
        if (basePaymentObjcet != null) {
            basePaymentObjcet.onResume();
        }
    }

    /**
     * A ClickableSpan that hands taps to the wrapped listener and draws its text without an
     * underline, in text_color.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        /**
         * 重写父类点击事件
         */
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * 重写父类updateDrawState方法，去掉下划线并设置字体颜色
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link styling first, and the two lines after it override
            // the underline and color.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(ContextCompat.getColor(App.getInstance(), R.color.text_color));
        }
    }
}
