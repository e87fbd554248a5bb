/*
 * Adds gift and admirer features to the profile details screen: per-type gift counts, charm and
 * wealth badges, the top admirer, and shortcuts that open a send-gift dialog, chat, reporting or a
 * translation of the about-me text. loadSuccess copies the loaded counts from userProfileBasic
 * into local counters and draws them through reloadGiftNumber. onPostGiftEvent then bumps the
 * matching counter and charm for each gift sent and redraws, so the screen updates without
 * reloading the profile. The counts shown after a gift are the loaded counts plus the gifts sent
 * since, so they depend on loadSuccess having run first. initProfileTabData builds the attribute
 * rows from the same profile object.
 */
package com.telritix.sdmapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.UserDetailBean;
import com.telritix.hookupapp.config.GiftConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.dialog.ReportBlockDialog;
import com.telritix.hookupapp.fragment.UserProfileDetailsFragment;
import com.telritix.hookupapp.mustache.MustacheConstant;
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.utils.FrescoUtils;
import com.telritix.hookupapp.utils.UserUtils;
import com.telritix.hookupapp.utils.translate.TranslateCallback;
import com.telritix.hookupapp.utils.translate.TranslateUtil;
import com.telritix.sdmapp.R;
import com.telritix.sdmapp.activity.GiftUserActivity;
import com.telritix.sdmapp.event.PostGiftEvent;
import com.telritix.sdmapp.utils.GiftUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SUserProfileDetailsFragment extends UserProfileDetailsFragment {
    @ViewInject(R.id.tvAdmirerGiftNumber)
    private TextView tvAdmirerGiftNumber;
    @ViewInject(R.id.tvAdmirerName)
    private TextView tvAdmirerName;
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
    @ViewInject(R.id.tvWealth)
    private TextView tvWealth;
    @ViewInject(R.id.tvCharm)
    private TextView tvCharm;

    @ViewInject(R.id.ivSendGift)
    private ImageView ivSendGift;
    @ViewInject(R.id.sdvAdmirer)
    private SimpleDraweeView sdvAdmirer;

    /**
     * Local gift counters, one per gift type; they stay 0 until loadSuccess copies in the non-null
     * counts, rise by one in onPostGiftEvent for each matching gift, and are only drawn by
     * reloadGiftNumber.
     */
    private int gift1 = 0;
    private int gift2 = 0;
    private int gift3 = 0;
    private int gift4 = 0;
    private int gift5 = 0;
    /**
     * Running charm total: loadSuccess sets it from getCharm, and each gift event adds that gift's
     * value; reloadGiftNumber draws it and picks the badge background from it.
     */
    private int charm = 0;

    /**
     * xUtils binds this handler to every listed view id; most branches cast mContext to
     * BaseActivity, so the host must be a BaseActivity or those taps throw ClassCastException.
     */
    @Event(value = {R.id.tvReport, R.id.ivHelp, R.id.ivMessage, R.id.tvMoreTop, R.id.ivGift1, R.id.ivGift2, R.id.ivGift3, R.id.ivGift4, R.id.ivGift5, R.id.tvAboutme, R.id.sdvAdmirer, R.id.tvAdmirerName, R.id.ivSendGift, R.id.ivMessageToolbar}
    )
    private void OnClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.tvReport:
                // Reporting is offered only after the profile is loaded, since it needs the
                // target's usercode.
                if (userProfileBasic != null)
                    new ReportBlockDialog(mContext, userProfileBasic.getUsercode(), 1).show();
                break;
            case R.id.ivMessage:
            case R.id.ivMessageToolbar:
                // Chat opens only when a usercode is present; nickname and gender come from the
                // same loaded profile.
                if (userProfileBasic != null && !TextUtils.isEmpty(userProfileBasic.getUsercode()))
                    ((BaseActivity) mContext).openChat(mContext, userProfileBasic.getUsercode(), userProfileBasic.getNickname(), userProfileBasic.getGender());
                break;
            case R.id.ivHelp:
                showSuccessMsg(R.string.gift_help_tips, null);
                break;
            // Uses the userCode field rather than userProfileBasic, so the gift-user list can open
            // before the profile has loaded.
            case R.id.tvMoreTop:
                bundle = new Bundle();
                bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE, userCode);
                Intent intent = new Intent(getContext(), GiftUserActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // Each gift icon opens the "SendGift" dialog for this user with its own gift type
            // preselected through INPUT_TYPE.
            case R.id.ivGift1:
                bundle = new Bundle();
                bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE, userCode);
                bundle.putInt(IntentExtraDataKeyConfig.INPUT_TYPE, GiftConfig.Type.Gift1.getType());
                ((BaseActivity) mContext).openDialog("SendGift", bundle);
                break;
            case R.id.ivGift2:
                bundle = new Bundle();
                bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE, userCode);
                bundle.putInt(IntentExtraDataKeyConfig.INPUT_TYPE, GiftConfig.Type.Gift2.getType());
                ((BaseActivity) mContext).openDialog("SendGift", bundle);
                break;
            case R.id.ivGift3:
                bundle = new Bundle();
                bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE, userCode);
                bundle.putInt(IntentExtraDataKeyConfig.INPUT_TYPE, GiftConfig.Type.Gift3.getType());
                ((BaseActivity) mContext).openDialog("SendGift", bundle);
                break;
            case R.id.ivGift4:
            // The standalone send button shares the Gift4 branch, so it preselects the same type
            // as the fourth icon.
            case R.id.ivSendGift:
                bundle = new Bundle();
                bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE, userCode);
                bundle.putInt(IntentExtraDataKeyConfig.INPUT_TYPE, GiftConfig.Type.Gift4.getType());
                ((BaseActivity) mContext).openDialog("SendGift", bundle);
                break;
            case R.id.ivGift5:
                bundle = new Bundle();
                bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE, userCode);
                bundle.putInt(IntentExtraDataKeyConfig.INPUT_TYPE, GiftConfig.Type.Gift5.getType());
                ((BaseActivity) mContext).openDialog("SendGift", bundle);
                break;
            case R.id.tvAboutme:
                // toggle the translation panel; translate when it becomes visible
                if (rlTranslate.getVisibility() == View.GONE) {
                    // The spinner shows while the request runs, and the result text and its icons
                    // stay hidden until the callback swaps them in.
                    rlTranslate.setVisibility(View.VISIBLE);
                    svsTranslate.setVisibility(View.VISIBLE);

                    tvAboutmeTranslate.setVisibility(View.GONE);
                    ivTranslate.setVisibility(View.GONE);
                    tvTranslate.setVisibility(View.GONE);

                    // The current about-me text is translated each time the panel opens; a second
                    // tap only hides the panel and the callback is not cancelled.
                    new TranslateUtil().translate(mContext, tvAboutme.getText().toString(), new TranslateCallback() {
                        @Override
                        public void onTranslateDone(String txt) {
                            tvAboutmeTranslate.setText(txt);
                            tvAboutmeTranslate.setVisibility(View.VISIBLE);

                            svsTranslate.setVisibility(View.GONE);
                            ivTranslate.setVisibility(View.VISIBLE);
                            tvTranslate.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    rlTranslate.setVisibility(View.GONE);
                }
                break;
            case R.id.sdvAdmirer:
            case R.id.tvAdmirerName:
                // With a top admirer, tapping their avatar or name opens their profile. Without
                // one, the tap opens the same Gift4 send dialog as ivSendGift, inviting the viewer
                // to become the admirer.
                if (userProfileBasic != null && userProfileBasic.getRTtoponeuser() != null) {
                    ((BaseActivity) mContext).openUserProfilePage(userProfileBasic.getRTtoponeuser().getUsercode(),
                            userProfileBasic.getRTtoponeuser().getNickname(), userProfileBasic.getRTtoponeuser().getGender(), true,
                            -1, false);
                } else {
                    bundle = new Bundle();
                    bundle.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE, userCode);
                    bundle.putInt(IntentExtraDataKeyConfig.INPUT_TYPE, GiftConfig.Type.Gift4.getType());
                    ((BaseActivity) mContext).openDialog("SendGift", bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws the counters and the charm field into the views. The charm text is formatted through
     * gift_top_charm_num, and the background comes from GiftUtils for that charm value. Called at
     * the end of loadSuccess and of each gift event.
     */
    private void reloadGiftNumber() {
        tvGiftNum1.setText("" + gift1);
        tvGiftNum2.setText("" + gift2);
        tvGiftNum3.setText("" + gift3);
        tvGiftNum4.setText("" + gift4);
        tvGiftNum5.setText("" + gift5);
        tvCharm.setText(String.format(getString(R.string.gift_top_charm_num), "" + charm));
        tvCharm.setBackground(ContextCompat.getDrawable(mContext, GiftUtils.getCharmingBgIcon(charm)));
    }

    /**
     * Rebuilds userDetailBeans from scratch, which is why it clears first: repeated calls would
     * otherwise duplicate rows. userProfileBasic is dereferenced without a check, so it must be
     * loaded. Row order is fixed: want, sugar type, height, body type, eyes, hair, ethnicity,
     * smoking, drinking, marital status and orientation.
     */
    @Override
    public void initProfileTabData() {
        userDetailBeans.clear();
        // Concatenating with "" turns the stored code into the lookup key, for example 3 becomes
        // "3". An empty lookup result skips the row, so unset or unknown values produce no row.
        String title = MustacheData.getDataItem(MustacheConstant.want, "" + userProfileBasic.getWant());
        if (!TextUtils.isEmpty(title)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_want);
            userDetailBean.setText(title);
            userDetailBean.setNeedThemeColor(true);
            userDetailBeans.add(userDetailBean);
        }
        // The sugar-type row is added only when the features_add_sugartype boolean resource is
        // true.
        if (getResources().getBoolean(R.bool.features_add_sugartype)) {
            title = MustacheData.getDataItem(MustacheConstant.sugar_type, "" + userProfileBasic.getSugartype());
            if (!TextUtils.isEmpty(title)) {
                UserDetailBean userDetailBean = new UserDetailBean();
                userDetailBean.setImage(R.drawable.icon_profile_sugar_type);
                userDetailBean.setText(title);
                userDetailBean.setNeedThemeColor(true);
                userDetailBeans.add(userDetailBean);
            }
        }

        title = MustacheData.getDataItem(MustacheConstant.height, "" + userProfileBasic.getHeight());
        if (!TextUtils.isEmpty(title)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_height_s);
            userDetailBean.setText(title);
            userDetailBean.setNeedThemeColor(true);
            userDetailBeans.add(userDetailBean);
        }
        title = MustacheData.getDataItem(MustacheConstant.body_type, "" + userProfileBasic.getBodytype());
        if (!TextUtils.isEmpty(title)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_bodytype_s);
            userDetailBean.setText(title);
            userDetailBean.setNeedThemeColor(true);
            userDetailBeans.add(userDetailBean);
        }
        title = MustacheData.getDataItem(MustacheConstant.eye_color, "" + userProfileBasic.getEyecolor());
        if (!TextUtils.isEmpty(title)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_eyes_s);
            userDetailBean.setText(title);
            userDetailBean.setNeedThemeColor(true);
            userDetailBeans.add(userDetailBean);
        }
        title = MustacheData.getDataItem(MustacheConstant.hair_color, "" + userProfileBasic.getHaircolor());
        if (!TextUtils.isEmpty(title)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_hair_s);
            userDetailBean.setText(title);
            userDetailBean.setNeedThemeColor(true);
            userDetailBeans.add(userDetailBean);
        }
        title = MustacheData.getDataItem(MustacheConstant.ethnicity, "" + userProfileBasic.getEthnicity());
        if (!TextUtils.isEmpty(title)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_ethnicity_s);
            userDetailBean.setText(title);
            userDetailBean.setNeedThemeColor(true);
            userDetailBeans.add(userDetailBean);
        }
        title = MustacheData.getDataItem(MustacheConstant.smoking, "" + userProfileBasic.getSmoker());
        if (!TextUtils.isEmpty(title)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_smoking_s);
            userDetailBean.setText(title);
            userDetailBean.setNeedThemeColor(true);
            userDetailBeans.add(userDetailBean);
        }
        title = MustacheData.getDataItem(MustacheConstant.drinking, "" + userProfileBasic.getDrinking());
        if (!TextUtils.isEmpty(title)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_drinking_s);
            userDetailBean.setText(title);
            userDetailBean.setNeedThemeColor(true);
            userDetailBeans.add(userDetailBean);
        }
        title = MustacheData.getDataItem(MustacheConstant.marital, "" + userProfileBasic.getMarital());
        if (!TextUtils.isEmpty(title)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_marital_s);
            userDetailBean.setText(title);
            userDetailBean.setNeedThemeColor(true);
            userDetailBeans.add(userDetailBean);
        }

        title = MustacheData.getDataItem(MustacheConstant.sexual, "" + userProfileBasic.getSexual());
        if (!TextUtils.isEmpty(title)) {
            UserDetailBean userDetailBean = new UserDetailBean();
            userDetailBean.setImage(R.drawable.icon_profile_sexualorientation_s);
            userDetailBean.setText(title);
            userDetailBean.setNeedThemeColor(true);
            userDetailBeans.add(userDetailBean);
        }
    }

    /**
     * Shows the send button unconditionally, then fills the gift section only when the profile is
     * present.
     */
    @Override
    public void loadSuccess() {
        ivSendGift.setVisibility(View.VISIBLE);
        if (userProfileBasic != null) {
            if (userProfileBasic.getRTgiftnumber() != null) {

                // Each count is copied only when non-null; a null count keeps the counter's
                // previous value, which is 0 on first load.
                if (userProfileBasic.getRTgiftnumber().getGift1() != null)
                    gift1 = userProfileBasic.getRTgiftnumber().getGift1();
                if (userProfileBasic.getRTgiftnumber().getGift2() != null)
                    gift2 = userProfileBasic.getRTgiftnumber().getGift2();
                if (userProfileBasic.getRTgiftnumber().getGift3() != null)
                    gift3 = userProfileBasic.getRTgiftnumber().getGift3();
                if (userProfileBasic.getRTgiftnumber().getGift4() != null)
                    gift4 = userProfileBasic.getRTgiftnumber().getGift4();
                if (userProfileBasic.getRTgiftnumber().getGift5() != null)
                    gift5 = userProfileBasic.getRTgiftnumber().getGift5();
            }
            // Without a top admirer, a placeholder image, a placeholder name and " x 0" are shown
            // instead.
            if (userProfileBasic.getRTtoponeuser() != null) {
                FrescoUtils.showImage(sdvAdmirer, userProfileBasic.getRTtoponeuser().getHeadimage(), userProfileBasic.getRTtoponeuser().getGender());
                tvAdmirerGiftNumber.setText(" x " + userProfileBasic.getRTtoponeuser().getGiftvalue());
                tvAdmirerName.setText(userProfileBasic.getRTtoponeuser().getNickname());
            } else {
                FrescoUtils.showDrawingId(sdvAdmirer, R.drawable.icon_gift_top_user);
                tvAdmirerName.setText(R.string.gift_top_user);
                tvAdmirerGiftNumber.setText(" x 0");
            }
            // Wealth is drawn directly here and not in reloadGiftNumber, so gift events never
            // change the wealth badge; charm is stored and drawn by reloadGiftNumber below.
            charm = userProfileBasic.getCharm();
            tvWealth.setText(String.format(getString(R.string.gift_top_wealth_num), "" + userProfileBasic.getWealth()));
            tvWealth.setBackground(ContextCompat.getDrawable(mContext,
                    GiftUtils.getWealthBgIcon(userProfileBasic.getWealth())));
            reloadGiftNumber();
        }
    }

    /**
     * Delivered on the main thread, so it can update views directly. It returns early when the
     * event, the signed-in user from App.getUser_2 or the loaded profile is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostGiftEvent(PostGiftEvent PostGiftEvent) {
        if (PostGiftEvent == null)
            return;
        if (App.getUser_2() == null)
            return;
        if (userProfileBasic == null)
            return;
        // When nobody has sent a gift yet, the current user is shown as the admirer with this
        // gift's value. The avatar is set only when a head image exists, but the name and value
        // are always set.
        if (userProfileBasic.getRTtoponeuser() == null) {
            String headimage = UserUtils.getMyHeadImage();
            if (!TextUtils.isEmpty(headimage)) {
                FrescoUtils.showImage(sdvAdmirer, headimage, false, App.getUser_2().getGender());
            }
            tvAdmirerGiftNumber.setText(" x " + GiftConfig.getGiftValue(PostGiftEvent.getGiftType()));
            tvAdmirerName.setText(App.getUser_2().getNickname());
        }
        // This text uses the loaded charm plus this one gift, and reloadGiftNumber below
        // overwrites it with the accumulated field. For example, with loaded charm 100 and two
        // gifts of value 10, this line shows 110 on the second gift, then the redraw shows 120.
        tvCharm.setText(String.format(getString(R.string.gift_top_charm_num),
                "" + (userProfileBasic.getCharm() + GiftConfig.getGiftValue(PostGiftEvent.getGiftType()))));
        tvCharm.setBackground(ContextCompat.getDrawable(mContext,
                GiftUtils.getCharmingBgIcon(userProfileBasic.getCharm() + GiftConfig.getGiftValue(PostGiftEvent.getGiftType()))));
        // The counter whose type equals the event's gift type goes up by one; a type matching none
        // of the five changes no count but still adds its value to charm.
        if (GiftConfig.Type.Gift1.getType() == PostGiftEvent.getGiftType())
            gift1++;
        if (GiftConfig.Type.Gift2.getType() == PostGiftEvent.getGiftType())
            gift2++;
        if (GiftConfig.Type.Gift3.getType() == PostGiftEvent.getGiftType())
            gift3++;
        if (GiftConfig.Type.Gift4.getType() == PostGiftEvent.getGiftType())
            gift4++;
        if (GiftConfig.Type.Gift5.getType() == PostGiftEvent.getGiftType())
            gift5++;
        charm += GiftConfig.getGiftValue(PostGiftEvent.getGiftType());

        reloadGiftNumber();
    }

}
