/*
 * Registration step that collects a birthday. On creation it defaults the shared App.registerUser
 * to age 25, with a birthday 25 years before today. A date wheel then lets the user pick any
 * birthday between 100 and 18 years ago. Each pick recomputes the age and stores the birthday.
 * Continue with an age under 18 posts the "Register" close event and finishes, which ends every
 * subscribed registration screen. Otherwise it opens the address screen.
 */
package com.telritix.hookupapp.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.dialog.SweetAlertDialog;
import com.telritix.hookupapp.event.CloseActivityEvent;
import com.telritix.hookupapp.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_age)
public class RegisterAgeActivity extends BaseActivity {
    @ViewInject(R.id.btnContinue)
    private Button btnContinue;
    @ViewInject(R.id.tvAge)
    private TextView tvAge;

    @Event({R.id.toolbar_rl_back,R.id.btnContinue,R.id.llAge})
    private void OnClick(View view)
    {
        switch (view.getId())
        {
            case R.id.llAge:
                showDatePickDlg();
                break;
            case R.id.btnContinue:
                // Because initData sets the age to 25, the user can continue without ever opening
                // the picker.
                if(App.registerUser.getAge()<18){
                    showErrorMsg(R.string.age_too_small, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            // Posting reaches each registered registration screen, this one
                            // included, so the whole flow closes, not just this page.
                            EventBus.getDefault().post(new CloseActivityEvent("Register"));
                            finish();
                        }
                    });
                }else{
                    openAddressPage();
                }
                break;
            case R.id.toolbar_rl_back:
                if(!isFinishing())
                finish();
                break;
        }

    }


    private void initData(){
        // The default birthday below has the same month and day as today, 25 years earlier. For
        // example, today in year Y gives year Y-25. That keeps the stored age and birthday
        // consistent.
        App.registerUser.setAge(25);

        Calendar selectedDate = Calendar.getInstance();
        final Calendar startTime = Calendar.getInstance();

        selectedDate.setTime(new Date());
        // Calendar.set changes only the year, month and day. The time of day stays at the current
        // moment.
        startTime.set(selectedDate.get(Calendar.YEAR) - 25, selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));

        App.registerUser.setBirthday(DateUtils.FormatyyyyMMddStr(startTime.getTime()));

        tvAge.setText(App.registerUser.getBirthday());
    }

    protected void openAddressPage(){
        startActivity(new Intent(this,RegisterAddressActivity.class));
    }


    /**
     * Supplies the white used for both the picker's title bar and its body.
     */
    public int getTimePickerViewBg() {
        return ContextCompat.getColor(mContext, R.color.white);
    }

    protected void initToolbar() {
        setToolBgAlpha(0);
        showToolbarPart(2);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onCloseActivityEvent(CloseActivityEvent event){

        if("Register".equals(event.getmActivityName())){
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);

        initToolbar();
        EventBus.getDefault().register(this);

        // Runs after initToolbar and the bus registration, once the injected tvAge view is
        // available.
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void showDatePickDlg(){

        final Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();

        startTime.setTime(new Date());
        // The range runs from 100 years ago to 18 years ago, with today's month and day. Someone
        // who turns 18 today can pick exactly the end date.
        startTime.set(startTime.get(Calendar.YEAR)-100,startTime.get(Calendar.MONTH),startTime.get(Calendar.DAY_OF_MONTH));

        endTime.setTime(new Date());
        endTime.set(endTime.get(Calendar.YEAR)-18,endTime.get(Calendar.MONTH),endTime.get(Calendar.DAY_OF_MONTH));

        Calendar selectedDate = Calendar.getInstance();
        // When the stored birthday doesn't parse, so date is null, the wheel opens on the latest
        // allowed date.
        Date date = DateUtils.FormatyyyyMMddX(App.registerUser.getBirthday());

        if(date != null){
            selectedDate.setTime(date);
        }else{
            selectedDate.setTime(endTime.getTime());
        }


        final TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // The age and birthday are stored even when the age is under 18. In that case the
                // label is cleared, and the Continue check later blocks the user.
                App.registerUser.setAge(DateUtils.calculateAge(date));

                App.registerUser.setBirthday(DateUtils.FormatyyyyMMddStr(date));

                if(App.registerUser.getAge()>=18){
                    tvAge.setText(App.registerUser.getBirthday());
                }else{
                    tvAge.setText("");
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setSubmitText(getString(R.string.confirm))//确认按钮文字
                .setContentTextSize(20)//滚轮文字大小
                .setSubCalSize(20)//确定和取消文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.text_color))
                .setTitleColor(ContextCompat.getColor(mContext, R.color.text_color))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.theme_color_vice))
                .setCancelColor(ContextCompat.getColor(mContext, R.color.text_color))
                .setTitleBgColor(getTimePickerViewBg())
                .setBgColor(getTimePickerViewBg())
                .isDialog(false)//是否显示为对话框样式
                .setDate(selectedDate)
                .setRangDate(startTime, endTime)
                .build();

        pvTime.show();
    }
}
