/*
 * Extends the base profile screen with a gift, coin and ranking section. xUtils injects the views
 * and routes clicks on the listed ids into one handler. That handler opens the payment,
 * verification, moments, premium, album-access, gift, coin-purchase, top-gifter and profile-edit
 * screens. initData reads the user from App.getUser_2(), caches it in currentUser for the admirer
 * click, and fills in gift counts, the top admirer, coin balance, charm and wealth. It then sets
 * the new-gift badges from App's giftNew counters. An EventBus subscriber refreshes the balance
 * and wealth after a coin purchase succeeds.
 */
package com.telritix.sdmapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.activity.MomentsActivity;
import com.telritix.hookupapp.activity.MyProfileEditActivity;
import com.telritix.hookupapp.activity.PremiumActivity;
import com.telritix.hookupapp.activity.PriAlbumRequestActivity;
import com.telritix.hookupapp.activity.VerifyActivity;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.UserBasicBean;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.event.BuyCoinsSuccessEvent;
import com.telritix.hookupapp.fragment.MyProfileFragment;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.sdmapp.R;
import com.telritix.sdmapp.activity.GiftUserActivity;
import com.telritix.sdmapp.activity.MyGiftActivity;
import com.telritix.sdmapp.dialog.BuyCoinsDialog;
import com.telritix.sdmapp.utils.GiftUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SMyProfileFragment extends MyProfileFragment {


    /**
     * Shows the coin balance from getNcoins; it is set in initData and again after each successful
     * purchase.
     */
    @ViewInject(R.id.tvCandyBalance)
    private TextView tvCandyBalance;

    @ViewInject(R.id.tvCharm)
    private TextView tvCharm;
    @ViewInject(R.id.tvWealth)
    private TextView tvWealth;


    /**
     * Received count for each of the five gift slots; a null count leaves the layout's text as it
     * is.
     */
    @ViewInject(R.id.tvGiftNum1)
    private TextView tvGiftNum1;
    @ViewInject(R.id.tvGiftNum2)
    private TextView tvGiftNum2;
    @ViewInject(R.id.tvGiftNum3)
    private TextView tvGiftNum3;
    @ViewInject(R.id.tvGiftNum4)
    private TextView tvGiftNum4;
    @ViewInject(R.id.tvGiftNum5)
    private TextView tvGiftNum5;

    /**
     * Per-slot badges for new gifts, hidden at zero or below and capped at "99+".
     */
    @ViewInject(R.id.tvGiftNewNum1)
    private TextView tvGiftNewNum1;
    @ViewInject(R.id.tvGiftNewNum2)
    private TextView tvGiftNewNum2;
    @ViewInject(R.id.tvGiftNewNum3)
    private TextView tvGiftNewNum3;
    @ViewInject(R.id.tvGiftNewNum4)
    private TextView tvGiftNewNum4;
    @ViewInject(R.id.tvGiftNewNum5)
    private TextView tvGiftNewNum5;


    /**
     * Top admirer's avatar, name and gift value; tapping the avatar opens that user's profile.
     */
    @ViewInject(R.id.sdvAdmirer)
    private SimpleDraweeView sdvAdmirer;
    @ViewInject(R.id.tvAdmirerName)
    private TextView tvAdmirerName;
    @ViewInject(R.id.tvAdmirerGiftNumber)
    private TextView tvAdmirerGiftNumber;
    /**
     * Set by initData and read by the click handler, so the admirer tap does nothing before
     * initData runs or when App.getUser_2() returned null.
     */
    UserBasicBean currentUser = null;


    /**
     * xUtils binds clicks on each listed id to this method; the switch dispatches on the view id,
     * and ids that share a destination fall through to one case.
     */
    @Event(value = {R.id.ivGift1, R.id.ivGift2, R.id.ivGift3, R.id.ivGift4, R.id.ivGift5, R.id.ivHelp, R.id.rlUpgrade, R.id.pvpUpgrade, R.id.tvBuy,
            R.id.tvMoreTop, R.id.sdvAdmirer, R.id.llEditProfile, R.id.llVerify, R.id.llFeed, R.id.rlMyPremium, R.id.llManageAccess})
    private void OnClick(View view) {
        // Declared outside the switch because all case labels share one scope, so per-case
        // declarations of the same name would clash.
        Bundle bundle;
        Intent intent;
        switch (view.getId()) {
            case R.id.rlUpgrade:
            case R.id.pvpUpgrade:
                OpenPageManager.getInstance().openPayment(mContext);
                break;
            case R.id.llVerify:
                // Opens verification only when the verify state is 3 or 0; with any other state
                // the tap does nothing.
                if(App.getUser_2().getVerifystate()==3 || App.getUser_2().getVerifystate()==0) {
                    getActivity().startActivity(new Intent(getActivity(), VerifyActivity.class));
                }
                break;
            case R.id.llFeed:
                MomentsActivity.openMomentsActivity(mContext);
                break;
            case R.id.rlMyPremium:
                getActivity().startActivity(new Intent(mContext, PremiumActivity.class));
                break;
            case R.id.llManageAccess:
                getActivity().startActivity(new Intent(getActivity(), PriAlbumRequestActivity.class));
                break;
            // Any of the five gift icons opens the same gift screen.
            case R.id.ivGift1:
            case R.id.ivGift2:
            case R.id.ivGift3:
            case R.id.ivGift4:
            case R.id.ivGift5:
                startActivity(new Intent(mContext, MyGiftActivity.class));
                break;

            case R.id.ivHelp:
                // Shows the gift help text through the inherited message helper rather than
                // opening a screen.
                showSuccessMsg(R.string.gift_help_tips, null);
                break;

            case R.id.tvBuy:
                new BuyCoinsDialog(mContext).show();
                break;

            case R.id.tvMoreTop:
                // Passes the logged-in user's code under USER_PROFILE_BASIC_CODE so that
                // GiftUserActivity opens for this user.
                bundle = new Bundle();
                bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE, App.getUser_2().getUsercode());
                intent = new Intent(getContext(), GiftUserActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                break;

            case R.id.sdvAdmirer:
                // Both checks are needed because currentUser stays null until initData runs, and a
                // user may have no top admirer.
                if (currentUser != null && currentUser.getRTtoponeuser() != null) {
                    ((BaseActivity) mContext).openUserProfilePage(currentUser.getRTtoponeuser().getUsercode(), currentUser.getRTtoponeuser().getNickname(), currentUser.getRTtoponeuser().getGender(),true, -1, false);
                }
                break;

            case R.id.llEditProfile:
                startActivity(new Intent(getActivity(), MyProfileEditActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * Factory that returns a new fragment on each call, with no arguments bundle attached.
     */
    public static SMyProfileFragment getInstance() {
        return new SMyProfileFragment();
    }


    /**
     * Maps a count to a badge: zero or a negative count hides it with GONE so it takes no space,
     * 42 shows "42", and 150 shows "99+".
     */
    private void setGiftNewNumber(int number, TextView tvGiftNewNum) {
        if (number > 0) {
            tvGiftNewNum.setVisibility(View.VISIBLE);
            if (number > 99) {
                tvGiftNewNum.setText("99+");
            } else {
                tvGiftNewNum.setText(number + "");
            }
        } else {
            tvGiftNewNum.setVisibility(View.GONE);
        }
    }


    @Override
    public void initData() {
        // Runs the base class's data setup first, then fills in the gift section.
        super.initData();

        currentUser = App.getUser_2();
        if (currentUser != null) {
            // Each gift count is checked on its own, so one null count does not stop the others
            // from showing.
            if (currentUser.getRTgiftnumber() != null) {
                if (currentUser.getRTgiftnumber().getGift1() != null) {
                    tvGiftNum1.setText(currentUser.getRTgiftnumber().getGift1() + "");
                }
                if (currentUser.getRTgiftnumber().getGift2() != null) {
                    tvGiftNum2.setText(currentUser.getRTgiftnumber().getGift2() + "");
                }
                if (currentUser.getRTgiftnumber().getGift3() != null) {
                    tvGiftNum3.setText(currentUser.getRTgiftnumber().getGift3() + "");
                }
                if (currentUser.getRTgiftnumber().getGift4() != null) {
                    tvGiftNum4.setText(currentUser.getRTgiftnumber().getGift4() + "");
                }
                if (currentUser.getRTgiftnumber().getGift5() != null) {
                    tvGiftNum5.setText(currentUser.getRTgiftnumber().getGift5() + "");
                }
            }


            if (currentUser.getRTtoponeuser() != null) {
                // Shows the admirer's head image and gift value; for example, a value of 12 is
                // shown as " x 12".
                FrescoUtils.showImage(sdvAdmirer, currentUser.getRTtoponeuser().getHeadimage(), currentUser.getRTtoponeuser().getGender());
                tvAdmirerGiftNumber.setText(" x " + currentUser.getRTtoponeuser().getGiftvalue());
                tvAdmirerName.setText(currentUser.getRTtoponeuser().getNickname());
            } else {
                // With no top admirer, shows a default drawable, a blank name and " x 0" so that
                // no stale values remain.
                FrescoUtils.showDrawingId(sdvAdmirer, R.drawable.icon_gift_top_user);
                tvAdmirerName.setText("");
                tvAdmirerGiftNumber.setText(" x " + "0");
            }


            // Each value is put into a localized format string; charm and wealth also get a
            // background drawable that GiftUtils picks from the value.
            tvCandyBalance.setText(String.format(mContext.getString(R.string.gift_balance), "" + App.getUser_2().getNcoins()));
            tvCharm.setText(String.format(getString(R.string.gift_top_charm_num), "" + currentUser.getCharm()));
            tvCharm.setBackground(ContextCompat.getDrawable(mContext, GiftUtils.getCharmingBgIcon(currentUser.getCharm())));
            tvWealth.setText(String.format(getString(R.string.gift_top_wealth_num), "" + currentUser.getWealth()));
            tvWealth.setBackground(ContextCompat.getDrawable(mContext, GiftUtils.getWealthBgIcon(currentUser.getWealth())));
        }


        // The badges are set even when no user is loaded, from counters held on App.
        setGiftNewNumber(App.giftNew1, tvGiftNewNum1);
        setGiftNewNumber(App.giftNew2, tvGiftNewNum2);
        setGiftNewNumber(App.giftNew3, tvGiftNewNum3);
        setGiftNewNumber(App.giftNew4, tvGiftNewNum4);
        setGiftNewNumber(App.giftNew5, tvGiftNewNum5);


    }

    /**
     * EventBus calls this on the main thread because it touches views. It refreshes only balance
     * and wealth, not charm, and re-reads App.getUser_2() instead of using the cached currentUser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDialogEvent(BuyCoinsSuccessEvent event) {
        if (App.getUser_2() != null) {
            tvCandyBalance.setText(String.format(mContext.getString(R.string.gift_balance), "" + App.getUser_2().getNcoins()));
            tvWealth.setText(String.format(getString(R.string.gift_top_wealth_num), "" + App.getUser_2().getWealth()));
            tvWealth.setBackground(ContextCompat.getDrawable(mContext, GiftUtils.getWealthBgIcon(App.getUser_2().getWealth())));
        }
    }


}
