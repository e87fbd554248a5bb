/*
 * Registration step that collects the user's location. Tapping the location row first asks for
 * fine-location permission. Once it is granted, a location chooser opens, seeded with the previous
 * choice. Saving in the chooser writes the codepath, city, state and country into the shared
 * App.registerUser and shows a summary line. Continue moves to the email page only when a codepath
 * is set. The screen subscribes to the EventBus "Register" close event so the whole registration
 * chain can be finished together.
 */
package com.telritix.hookupapp.register;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.dialog.LocationChooseDataDialog;
import com.telritix.hookupapp.dialog.PermissionRequestDialog;
import com.telritix.hookupapp.event.CloseActivityEvent;
import com.telritix.hookupapp.lib.Iinterface.DialogToolbarClickListtener;
import com.telritix.hookupapp.lib.Iinterface.PermissionsListtener;
import com.telritix.hookupapp.utils.TypeUtils;
import com.telritix.hookupapp.view.toastmsg.ToastMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_address)
public class RegisterAddressActivity extends BaseActivity {
    @ViewInject(R.id.rlLocation)
    private RelativeLayout rlLocation;
    @ViewInject(R.id.btnContinue)
    private Button btnContinue;
    @ViewInject(R.id.tvLocationCountry)
    private TextView tvLocationCountry;
    /**
     * Last saved choice, passed back into the chooser so that reopening it starts from the current
     * selection.
     */
    private String pathCode;
    private String pathString;

    @Event({R.id.toolbar_rl_back,R.id.btnContinue,R.id.rlLocation})
    private void OnClick(View view)
    {
        switch (view.getId())
        {
            case R.id.toolbar_rl_back:
                if(!isFinishing())
                finish();
                break;
            case R.id.btnContinue:
                next();
                break;
            case R.id.rlLocation:

                // The chooser opens only inside the granted branch of the permission callback. A
                // denial returns without any change.
                new PermissionRequestDialog(mContext, new PermissionsListtener() {
                    @Override
                    public void Callback(boolean isGranted) {

                        if(!isGranted){
                            return;
                        }

                        LocationChooseDataDialog dialog = new LocationChooseDataDialog(mContext, pathCode,pathString, false);

                        dialog.setAddAll(false);

                        dialog.setOnClick(new DialogToolbarClickListtener() {
                            @Override
                            public void onSave(Bundle map) {

                                pathCode = map.getString(IntentExtraDataKeyConfig.MAP_PATHCODE);
                                App.registerUser.setCodepath(pathCode);

                                App.registerUser.setCity(map.getString(IntentExtraDataKeyConfig.MAP_CITY));
                                App.registerUser.setState(map.getString(IntentExtraDataKeyConfig.MAP_STATE));
                                App.registerUser.setCountry(map.getString(IntentExtraDataKeyConfig.MAP_COUNTRY));



                                // Builds the summary in country, state, city order, for example
                                // "Canada, Ontario, Toronto". The same string is kept for the next
                                // chooser.
                                pathString=App.registerUser.getCountry()+", "+App.registerUser.getState()+", "+App.registerUser.getCity();

                                tvLocationCountry.setText(TypeUtils.romveAllLastSymbol(pathString));

                            }

                            @Override
                            public void onClose() {

                            }
                        });

                        dialog.show();

                    }
                },Manifest.permission.ACCESS_FINE_LOCATION).show();

                break;
        }

    }


    private void next(){
        // Checks the codepath on the shared App.registerUser rather than this screen's field. A
        // codepath saved on an earlier visit to this screen therefore also lets the user continue.
        if(TextUtils.isEmpty(App.registerUser.getCodepath())){
            ToastMessage.makeText(this,getString(R.string.enter_reg_location_error),ToastMessage.STYLE_ALERT).show();
        }else{
            openEmailPage();
        }
    }

    protected void initToolbar() {
        setToolBgAlpha(0);
        showToolbarPart(2);
    }

    protected void openEmailPage(){
        // Navigates by the page key "RegEmail" through the base activity.
        openPage("RegEmail");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Finishes on back key-down and returns true, so super never handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onCloseActivityEvent(CloseActivityEvent event){

        // The age screen posts this name when the user is under 18, which closes every
        // registration screen subscribed to it.
        if("Register".equals(event.getmActivityName())){
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar_rl_back.setVisibility(View.VISIBLE);
        toolbar_rl_none.setVisibility(View.INVISIBLE);

        // Registered here and unregistered in onDestroy, so the bus never delivers events to a
        // destroyed screen.
        EventBus.getDefault().register(this);

        initToolbar();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
