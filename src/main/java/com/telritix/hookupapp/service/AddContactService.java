/*
 * Runs queued background work that adds one user to the signed-in XMPP roster. A caller passes an
 * intent with a user code and display name to enqueueAddContact, and onHandleWork builds a bare
 * JID from the code and the configured server name before asking the Smack roster to create the
 * entry.
 */
package com.telritix.hookupapp.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.telritix.hookupapp.config.AppConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.im.manager.IMManager;

import org.jivesoftware.smack.roster.Roster;
import org.jxmpp.jid.impl.JidCreate;
import org.xutils.common.util.LogUtil;

public class AddContactService extends JobIntentService {
    private final static String TAG = AddContactService.class.getName();

    String userCode = null;
    String userName = "";


    static void enqueueAddContact(Context context, Intent work) {
        enqueueWork(context, AddContactService.class, 99994, work);
    }


    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            userCode = intent.getExtras().getString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_USERCODE);
            userName = intent.getExtras().getString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_USERNAMEE);
        }
        // An empty or missing code skips the work. A failing roster call is caught and logged, so
        // the job ends without retrying.
        if (!TextUtils.isEmpty(userCode)) {
            LogUtil.i(TAG + ":开始添加联系人," + userCode);
            try {
                Roster roster = Roster.getInstanceFor(IMManager.getInstance().getConnection());
                // A code abc becomes abc@ followed by AppConfig.OPENFIRE_NAME. Null groups puts
                // the entry in no group.
                roster.createEntry(JidCreate.entityBareFrom(userCode + "@" + AppConfig.OPENFIRE_NAME), userName, null);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.i(TAG + ":添加联系人失败，error," + e.getMessage());
            }
            LogUtil.i(TAG + ":添加联系人结束");
        }


    }
}
