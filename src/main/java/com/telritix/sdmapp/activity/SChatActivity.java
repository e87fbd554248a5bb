/*
 * Subclass of ChatActivity whose sendGift builds a bundle with the inherited userCode and a
 * GiftConfig type, and passes it to openDialog under "SendGift".
 */
package com.telritix.sdmapp.activity;

import android.os.Bundle;

import com.telritix.hookupapp.config.GiftConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.im.activity.ChatActivity;

public class SChatActivity extends ChatActivity{

    @Override
    public void sendGift(){
        Bundle bundleGift = new Bundle();
        bundleGift.putString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE,userCode);
        bundleGift.putInt(IntentExtraDataKeyConfig.INPUT_TYPE, GiftConfig.Type.Gift4.getType());
        openDialog("SendGift",bundleGift);
    }
}
