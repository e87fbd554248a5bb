/*
 * Hosts a single ContactFragment list in flContent, titled according to its type. It registers
 * with EventBus in onCreate and unregisters in onDestroy, so that it can close itself when a
 * matching CloseActivityEvent is posted.
 */
package com.telritix.hookupapp.activity;

import android.os.Bundle;
import android.view.View;

import com.telritix.hookupapp.R;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.event.CloseActivityEvent;
import com.telritix.hookupapp.fragment.ContactFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * One connection list on its own page: LIKE_ACTIVITY_MODLE picks the ContactFragment type (3 who
 * likes me, the default from Main's toolbar; 4 who viewed me). Closes on its CloseActivityEvent.
 */
@ContentView(R.layout.activity_contact)
public class ContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A missing extra falls back to 3. Only 4 gets the viewed title; any other value gets the
        // liked title and is still passed to the fragment unchanged.
        int type = getIntent().getIntExtra(IntentExtraDataKeyConfig.LIKE_ACTIVITY_MODLE, 3);
        setToolbarTitleRes(type == 4 ? R.string.contact_title_viewed : R.string.contact_title_liked);
        toolbar_rl_back.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent,
                ContactFragment.getInstance().setType(type).setEmptyLayoutId(R.layout.empty_like_layout)).commit();
    }

    @Event(R.id.toolbar_rl_back)
    private void OnClick(View v) {
        finish();
    }

    @Subscribe
    public void onCloseActivityEvent(CloseActivityEvent event) {
        // "all", which BaseActivity.logout posts, closes this page, as does an event carrying this
        // class's full name; any other name is ignored.
        if ("all".equals(event.getmActivityName()) || ContactActivity.class.getName().equals(event.getmActivityName())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the register call in onCreate; without it, EventBus would keep a
        // reference to the finished page.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
