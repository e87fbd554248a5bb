/*
 * Lets the user switch four kinds of notification on or off: chat, match, like-me and system.
 * onCreate finishes at once if App.getUser_2() is null. Otherwise it sets each switch from the
 * user's stored flag, where 1 means on, then attaches listeners that write 1 or 2 back to that
 * user object. Nothing is stored while toggling; onDestroy saves the user with App.saveUser and
 * calls TaskManager.SyncUserInfo.
 */
package com.telritix.hookupapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.service.TaskManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_notification)
public class NotificationActivity extends BaseActivity {
  @ViewInject(R.id.att_notic_sb_new_match) SwitchButton matchSwitch;
  @ViewInject(R.id.att_notic_sb_new_sys_msg) SwitchButton systemSwitch;
  @ViewInject(R.id.att_notic_sb_new_likeme) SwitchButton likeMeSwitch;
  @ViewInject(R.id.att_notic_sb_new_msg) SwitchButton chatSwitch;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(getString(R.string.set_notic));
    toolbar_rl_back.setVisibility(View.VISIBLE);
    toolbar_rl_none.setVisibility(View.INVISIBLE);
    if (App.getUser_2() == null) {
      finish();
      return;
    }
    // Any stored value other than 1, such as 2 or 0, shows the switch as off.
    if (App.getUser_2().getNoticechat() == 1) {
      chatSwitch.setChecked(true);
    } else {
      chatSwitch.setChecked(false);
    }
    if (App.getUser_2().getNoticematch() == 1) {
      matchSwitch.setChecked(true);
    } else {
      matchSwitch.setChecked(false);
    }
    if (App.getUser_2().getNoticelikeme() == 1) {
      likeMeSwitch.setChecked(true);
    } else {
      likeMeSwitch.setChecked(false);
    }
    if (App.getUser_2().getNoticesystem() == 1) {
      systemSwitch.setChecked(true);
    } else {
      systemSwitch.setChecked(false);
    }
    // Listeners are attached only after the initial setChecked calls, so setting up the switches
    // writes nothing back to the user.
    chatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked stores 1 and unchecked stores 2; the other three listeners use the same values.
        if (isChecked) {
          App.getUser_2().setNoticechat(1);
        } else {
          App.getUser_2().setNoticechat(2);
        }
      }
    });
    systemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          App.getUser_2().setNoticesystem(1);
        } else {
          App.getUser_2().setNoticesystem(2);
        }
      }
    });
    matchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          App.getUser_2().setNoticematch(1);
        } else {
          App.getUser_2().setNoticematch(2);
        }
      }
    });
    likeMeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          App.getUser_2().setNoticelikeme(1);
        } else {
          App.getUser_2().setNoticelikeme(2);
        }
      }
    });
  }

  /**
   * Only back is handled here; it finishes the activity, which leads to onDestroy storing the
   * changes.
   */
  @Event({ R.id.toolbar_rl_back, R.id.toolbar_rl_done }) private void OnClick(View v) {
    switch (v.getId()) {
      case R.id.toolbar_rl_back:
        finish();
        break;
    }
  }

  @Override protected void onDestroy() {
    // Changes reach storage and are synced only at this point, when the screen is destroyed.
    App.saveUser();
    TaskManager.SyncUserInfo(0);
    super.onDestroy();
  }
}
