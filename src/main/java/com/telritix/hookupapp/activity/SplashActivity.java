package com.telritix.hookupapp.activity;

import android.app.Activity;
import android.os.Bundle;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.openpage.OpenPageConfig;
import com.telritix.hookupapp.openpage.OpenPageManager;

/**
 * Launcher page "Splash": opens Main when a user is stored, Login otherwise, handing on the
 * extras that notifications open it with.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenPageManager.getInstance().openActivity(this, App.getUser_2() != null ? OpenPageConfig.Main : OpenPageConfig.Login, getIntent().getExtras());
        finish();
    }
}
