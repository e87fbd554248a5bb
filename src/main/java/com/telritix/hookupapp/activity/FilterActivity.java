/*
 * Edits a search filter: age range, genders sought, location, sort order, sugar type and a
 * verified-only switch. onCreate copies age, lookfor and location from App.getUser_2() into
 * tempUser, and init draws the controls from that copy. Save writes the fields back, saves and
 * syncs the user, posts a LoadDataEvent carrying the intent's type, and finishes. Sort order,
 * sugar type and verified-only are written to CacheUtils as soon as they change, so leaving with
 * back discards only the tempUser edits. Distance sort, sugar type and verified-only require
 * getIsgold() to be 1; otherwise the payment page opens.
 */
package com.telritix.hookupapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kyleduo.switchbutton.SwitchButton;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.bean.UserBasicBean;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.config.enumtype.ORDER_BY_TYPE;
import com.telritix.hookupapp.dialog.FilterInfoDialog;
import com.telritix.hookupapp.dialog.LocationChooseDataDialog;
import com.telritix.hookupapp.event.LoadDataEvent;
import com.telritix.hookupapp.lib.Iinterface.DialogToolbarClickListtener;
import com.telritix.hookupapp.lib.Iinterface.ItemSelectListtener;
import com.telritix.hookupapp.lib.db.DbDao;
import com.telritix.hookupapp.mustache.MustacheConstant;
import com.telritix.hookupapp.mustache.MustacheData;
import com.telritix.hookupapp.openpage.OpenPageManager;
import com.telritix.hookupapp.service.TaskManager;
import com.telritix.hookupapp.utils.CacheUtils;
import com.telritix.hookupapp.utils.TypeUtils;
import com.telritix.hookupapp.widget.RangeSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用于筛选查看人的要求
 *
 */
@ContentView(R.layout.activity_filter)
public class FilterActivity extends BaseActivity {

    @ViewInject(R.id.tvMaxAge)
    private TextView tvMaxAge;
    @ViewInject(R.id.tvMinAge)
    private TextView tvMinAge;
    @ViewInject(R.id.tvGenderMan)
    private TextView tvGenderMan;
    @ViewInject(R.id.tvGenderWoman)
    private TextView tvGenderWoman;
    @ViewInject(R.id.tvGenderCouple)
    private TextView tvGenderCouple;
    @ViewInject(R.id.tvSugarType)
    private TextView tvSugarType;
    @ViewInject(R.id.llSugarType)
    private View llSugarType;
    @ViewInject(R.id.tv_age_range)
    private TextView tv_age_range;
    @ViewInject(R.id.rsb_age_range)
    private RangeSeekBar rsb_age_range;
    @ViewInject(R.id.sbVerifiedOnly)
    SwitchButton verifiedOnlySwitch;

    private int sumGender = 0b1111111;
    /**
     * Working copy of the filter fields. App.getUser_2() is left untouched until save, so closing
     * without saving drops these changes.
     */
    private UserBasicBean tempUser = new UserBasicBean();
    @ViewInject(R.id.tv_location)
    private TextView tv_location;
    @ViewInject(R.id.iv_newest)
    private ImageView iv_newest;
    @ViewInject(R.id.iv_last_online)
    private ImageView iv_last_online;
    @ViewInject(R.id.iv_distance)
    private ImageView iv_distance;

    /**
     * Comma-joined country, state and city names of the chosen location, handed back to the
     * location dialog. Concatenating a missing part yields the text null, and init strips that
     * text from the path built from the database.
     */
    private String pathString;
    private DbDao dbDao = new DbDao();
    /**
     * Input type read from the launching intent, passed on in the LoadDataEvent on save.
     */
    private int type = 0;

    @Event(value = {R.id.ll_location, R.id.toolbar_rl_back, R.id.toolbar_rl_save, R.id.tvGenderMan, R.id.tvGenderWoman, R.id.tvGenderCouple,
            R.id.ll_newest, R.id.ll_distance, R.id.ll_last_online, R.id.llSugarType})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_location:
                // The dialog opens on the code path already in tempUser and the names currently
                // held in pathString.
                LocationChooseDataDialog dialog = new LocationChooseDataDialog(mContext, tempUser.getLookcodepath(), pathString,true);
                dialog.setAddAll(true);
                dialog.setOnClick(new DialogToolbarClickListtener() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onSave(Bundle bundle) {
                        // Only the code path goes into tempUser; the names are kept for display
                        // and for reopening the dialog.
                        tempUser.setLookcodepath(bundle.getString(IntentExtraDataKeyConfig.MAP_PATHCODE));
                        String countryText = bundle.getString(IntentExtraDataKeyConfig.MAP_COUNTRY)
                                , stateText = bundle.getString(IntentExtraDataKeyConfig.MAP_STATE)
                                , cityText = bundle.getString(IntentExtraDataKeyConfig.MAP_CITY);
                        pathString = countryText + "," + stateText + "," + cityText;
                        countryText = ckeckIsNull(countryText);
                        stateText = ckeckIsNull(stateText);
                        cityText = ckeckIsNull(cityText);
                        tv_location.setText(TypeUtils.romveLastSymbol(countryText + stateText + cityText));
                    }
                });
                dialog.show();
                break;
            case R.id.toolbar_rl_back:
                finish();
                break;
            case R.id.toolbar_rl_save:
                // Only these four fields are copied back, then saved and synced before the event
                // asks listeners to reload. Order, sugar type and verified-only were already
                // stored when they were tapped.
                App.getUser_2().setMinage(tempUser.getMinage());
                App.getUser_2().setMaxage(tempUser.getMaxage());
                App.getUser_2().setLookfor(tempUser.getLookfor());
                App.getUser_2().setLookcodepath(tempUser.getLookcodepath());
                App.saveUser();
                TaskManager.SyncUserInfo(0);

                EventBus.getDefault().post(new LoadDataEvent(type));
                finish();
                break;
            case R.id.tvGenderMan:
                // lookfor holds one bit per chip: 1 for tvGenderMan, 2 for tvGenderWoman, 4 for
                // tvGenderCouple. Subtracting or adding the bit follows the selected state, so
                // lookfor 3 with man selected becomes 2. A selected chip is cleared only when
                // another chip is also selected, which keeps at least one chosen; otherwise return
                // skips the toggle.
                if(tvGenderMan.isSelected()){
                    if(tvGenderWoman.isSelected() || tvGenderCouple.isSelected()){
                        tvGenderMan.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
                        tempUser.setLookfor(tempUser.getLookfor() - 1);

                    }else{
                        return;
                    }
                }else{
                    tvGenderMan.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
                    tempUser.setLookfor(tempUser.getLookfor() + 1);
                }
                // The flip comes after the arithmetic above, so the selected state and the bit
                // stay in step.
                tvGenderMan.setSelected(!tvGenderMan.isSelected());
                break;
            case R.id.tvGenderWoman:
                // Same rule as the first chip with bit 2, so lookfor 7 becomes 5 on deselect.
                if(tvGenderWoman.isSelected()){
                    if(tvGenderMan.isSelected() || tvGenderCouple.isSelected()){
                        tvGenderWoman.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
                        tempUser.setLookfor(tempUser.getLookfor() - 2);
                    }else{
                        return;
                    }
                }else{
                    tvGenderWoman.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
                    tempUser.setLookfor(tempUser.getLookfor() + 2);
                }
                tvGenderWoman.setSelected(!tvGenderWoman.isSelected());
                break;
            case R.id.tvGenderCouple:
                // Bit 4, under the same keep-one-selected rule.
                if(tvGenderCouple.isSelected()){
                    if(tvGenderMan.isSelected() || tvGenderWoman.isSelected()){
                        tvGenderCouple.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
                        tempUser.setLookfor(tempUser.getLookfor() - 4);
                    }else{
                        return;
                    }
                }else{
                    tvGenderCouple.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
                    tempUser.setLookfor(tempUser.getLookfor() + 4);
                }
                tvGenderCouple.setSelected(!tvGenderCouple.isSelected());
                break;

            // Each sort choice shows exactly one check mark and is stored at once, not on save.
            case R.id.ll_newest:
                iv_newest.setVisibility(View.VISIBLE);
                iv_last_online.setVisibility(View.GONE);
                iv_distance.setVisibility(View.GONE);
                CacheUtils.setFilterOrderBy(ORDER_BY_TYPE.NEWEST);
                break;
            case R.id.ll_distance:
                // Distance sorting needs getIsgold() to equal 1. Otherwise the indicator and the
                // stored order stay as they were and the payment page opens.
                if (App.getUser_2().getIsgold() == 1) {
                    iv_newest.setVisibility(View.GONE);
                    iv_last_online.setVisibility(View.GONE);
                    iv_distance.setVisibility(View.VISIBLE);
                    CacheUtils.setFilterOrderBy(ORDER_BY_TYPE.DISTANCE);
                } else {
                    OpenPageManager.getInstance().openPayment(mContext);
                }
                break;
            case R.id.ll_last_online:
                iv_newest.setVisibility(View.GONE);
                iv_last_online.setVisibility(View.VISIBLE);
                iv_distance.setVisibility(View.GONE);
                CacheUtils.setFilterOrderBy(ORDER_BY_TYPE.LAST_ONLINE);
                break;

            case R.id.llSugarType:
                 // The sugar-type filter is gated the same way. sugar_type is the same key init uses to
                 // look up the saved label.
                 if (App.getUser_2().getIsgold() == 1) {
                     FilterInfoDialog dialog1 = new FilterInfoDialog(MustacheConstant.sugar_type, CacheUtils.getFilterSugarType(), new ItemSelectListtener() {
                        @Override
                        public void OnSelect(View view, int position, String weenName) {
                            // The selected position is stored as the sugar-type value, and init
                            // later turns it back into a label.
                            CacheUtils.setFilterSugarType(position);
                            tvSugarType.setText(weenName);
                        }
                    });
                    dialog1.show(getSupportFragmentManager(), "");
                } else {
                    OpenPageManager.getInstance().openPayment(mContext);
                }
                break;
        }
    }

    /**
     * 初始化选中的值
     */
    private void init(){
        verifiedOnlySwitch.setChecked(CacheUtils.getFilterVerifiedOnly());
        // Ages above 65 are capped at 65 in the label and shown with a plus, so a stored max of 66
        // with min 18 reads 18 - 65+.
        int maxAgeTemp = tempUser.getMaxage() > 65 ? 65 : tempUser.getMaxage();
        if(tv_age_range != null){
            tv_age_range.setText(tempUser.getMinage() + " - " + maxAgeTemp + (tempUser.getMaxage() > 65 ? "+" : ""));
        }
        if(tvMaxAge != null && tvMinAge != null){
            tvMaxAge.setText(tempUser.getMaxage() + "");
            tvMinAge.setText(tempUser.getMinage()+"");
        }
        // The slider starts at the copied range before the listener is attached.
        rsb_age_range.setValue(tempUser.getMinage(), tempUser.getMaxage());
        rsb_age_range.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar rangeBar, float minValue, float maxValue, boolean isFromUser){
                // A reported minimum below 18 is raised to 18 for both the label and tempUser.
                if(minValue < 18){
                    minValue = 18;
                }

                // Only user drags update tempUser; callbacks that are not from the user leave it
                // alone.
                if(isFromUser){
                    if(tv_age_range != null){
                        tv_age_range.setText((int)minValue+" - "+(maxValue > 65 ? "65+" : (int)maxValue));
                    }
                    tempUser.setMinage((int)minValue);
                    // Any max above 65 is stored as 66 and displayed as 65+, so dragging to 70
                    // stores 66.
                    tempUser.setMaxage((int)(maxValue > 65 ? 66 : maxValue));

                    if(tvMaxAge != null && tvMinAge != null){
                        tvMaxAge.setText(tempUser.getMaxage() > 65 ? "65+" : (int)maxValue + "");
                        tvMinAge.setText(tempUser.getMinage()+"");
                    }
                }
            }

            @Override
            public boolean onStartTrackingTouch(RangeSeekBar rangeBar, boolean isLeft){
                return true;
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar rangeBar, boolean isLeft){

            }
        });

        // Each chip is drawn from its own bit in lookfor, so lookfor 5 selects man and couple.
        if(MustacheData.isContains(tempUser.getLookfor(), 1)){
            tvGenderMan.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
            tvGenderMan.setSelected(true);
        }else{
            tvGenderMan.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
            tvGenderMan.setSelected(false);
        }
        if(MustacheData.isContains(tempUser.getLookfor(), 2)){
            tvGenderWoman.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
            tvGenderWoman.setSelected(true);
        }else{
            tvGenderWoman.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
            tvGenderWoman.setSelected(false);
        }
        if(MustacheData.isContains(tempUser.getLookfor(), 4)){
            tvGenderCouple.setTextColor(ContextCompat.getColor(mContext, R.color.text_color));
            tvGenderCouple.setSelected(true);
        }else{
            tvGenderCouple.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_vice));
            tvGenderCouple.setSelected(false);
        }

        // The saved code path is turned into names for display. Literal null text is removed and
        // the result is passed through TypeUtils.romveAllLastSymbol; an empty result shows the
        // all-country string.
        pathString = dbDao.getNamePathByCodePath(tempUser.getLookcodepath());
        String locationStr = pathString.replaceAll("null", "");
        locationStr = TypeUtils.romveAllLastSymbol(locationStr);
        tv_location.setText(TextUtils.isEmpty(locationStr) ? getText(R.string.all_country) : locationStr);

        // The sugar-type row appears only when the features_add_sugartype resource flag is true.
        // Its label is looked up from the cached position, and an empty lookup leaves the layout's
        // text in place.
        if (getResources().getBoolean(R.bool.features_add_sugartype)) {
            String sugarType = MustacheData.getDataItem(MustacheConstant.sugar_type, "" + CacheUtils.getFilterSugarType());
            if (!TextUtils.isEmpty(sugarType)) {
                tvSugarType.setText(sugarType);
            }
            llSugarType.setVisibility(View.VISIBLE);
        } else {
            llSugarType.setVisibility(View.GONE);
        }

        // The listener is attached after the setChecked at the top of init, so restoring the
        // cached value does not trigger the gold check. Turning the switch on without gold opens
        // payment and switches it back off.
        verifiedOnlySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (App.getUser_2().getIsgold()==1) {
                    CacheUtils.setFilterVerifiedOnly(isChecked);
                } else {
                    OpenPageManager.getInstance().openPayment(mContext);
                    verifiedOnlySwitch.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type defaults to 0 when the intent carries none.
        type = getIntent().getIntExtra(IntentExtraDataKeyConfig.INPUT_TYPE, 0);
        setToolbarTitle(getString(R.string.act_name_filter));
        // These copies must be in place before init, which reads tempUser to set up the age,
        // gender and location controls.
        tempUser.setMinage(App.getUser_2().getMinage());
        tempUser.setMaxage(App.getUser_2().getMaxage());
        tempUser.setLookfor(App.getUser_2().getLookfor());
        tempUser.setLookcodepath(App.getUser_2().getLookcodepath());
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_save.setVisibility(View.VISIBLE);
        // The order indicator is redrawn from CacheUtils on every resume. A stored value that
        // matches none of the three leaves the indicators as they are.
        if (CacheUtils.getFilterOrderBy() == ORDER_BY_TYPE.DISTANCE.getValue()) {
            iv_newest.setVisibility(View.GONE);
            iv_last_online.setVisibility(View.GONE);
            iv_distance.setVisibility(View.VISIBLE);
        } else if (CacheUtils.getFilterOrderBy() == ORDER_BY_TYPE.NEWEST.getValue()) {
            iv_newest.setVisibility(View.VISIBLE);
            iv_last_online.setVisibility(View.GONE);
            iv_distance.setVisibility(View.GONE);
        } else if (CacheUtils.getFilterOrderBy() == ORDER_BY_TYPE.LAST_ONLINE.getValue()) {
            iv_newest.setVisibility(View.GONE);
            iv_last_online.setVisibility(View.VISIBLE);
            iv_distance.setVisibility(View.GONE);
        }
    }
}
