/*
 * Lets the user pick one of five gifts for another user, checks the cached coin balance against
 * the gift's price, and posts the gift to the server. On success it lowers the local balance,
 * sends a gift chat message, broadcasts PostGiftEvent, shows a GiftDialog and closes. init reads
 * the recipient, the preselected gift and the online flag from the bundle, registers with EventBus
 * and builds the views. dismiss unregisters and cancels any pending request. A short balance, or a
 * tap on the balance or buy label, opens BuyCoinsDialog, and a BuyCoinsSuccessEvent refreshes the
 * shown balance.
 */
package com.telritix.sdmapp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseActivity;
import com.telritix.hookupapp.app.BaseDialog;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.GiftConfig;
import com.telritix.hookupapp.config.IntentExtraDataKeyConfig;
import com.telritix.hookupapp.dialog.GiftDialog;
import com.telritix.hookupapp.event.BuyCoinsSuccessEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.im.factory.ConversationFactory;
import com.telritix.hookupapp.im.uimessage.GiftUIMessage;
import com.telritix.hookupapp.im.uimessage.UIMessage;
import com.telritix.sdmapp.R;
import com.telritix.sdmapp.event.PostGiftEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

public class SendGiftDialog extends BaseDialog implements View.OnClickListener{
    private TextView tvCandyBalance,tvBuy,tvSendGift;
    private View clSendGift1,clSendGift2,clSendGift3,clSendGift4,clSendGift5;

    /**
     * Type code of the chosen gift. The same code is checked against GiftConfig.Type, used for the
     * price lookup, sent to the server, and passed to the chat message and GiftDialog.
     */
    private int mSelectGift;

    /**
     * Handle to the in-flight gift request, kept so dismiss can cancel it.
     */
    Callback.Cancelable giftPostCall;
    /**
     * Code of the recipient, used both for the request and to find the conversation for the gift
     * message.
     */
    private String usercode;

    /**
     * Passed unchanged to the gift request.
     */
    private boolean isOnline;
    private View vRoot;


    public SendGiftDialog(Context context) {
        super(context);
    }

    public SendGiftDialog(Context context, Bundle bundle) {
        super(context, bundle);
    }
    @Override
    protected void init() {
        setContentView(R.layout.dialog_send_gift);
        // Without a bundle, usercode stays null and mSelectGift stays 0, which matches no gift
        // type.
        if (bundle != null){
            usercode = bundle.getString(IntentExtraDataKeyConfig.USER_PROFILE_BASIC_CODE,"");
            mSelectGift = bundle.getInt(IntentExtraDataKeyConfig.INPUT_TYPE,-1);
            isOnline = bundle.getBoolean(IntentExtraDataKeyConfig.INPUT_ONLINE,false);
        }
        // Paired with unregister in dismiss, so onCloseDialogEvent only receives events while the
        // dialog is open.
        EventBus.getDefault().register(this);
        initView(mSelectGift);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
        if (giftPostCall != null){
            // Cancels a still-pending gift request and clears the handle.
            giftPostCall.cancel();
            giftPostCall = null;
        }
    }



    /**
     * Resets all five tiles to the empty background so that at most one is highlighted afterwards.
     */
    private void clearItemBg(){
        clSendGift1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_null));
        clSendGift2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_null));
        clSendGift3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_null));
        clSendGift4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_null));
        clSendGift5.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_null));
    }

    /**
     * Stores type as the selection even when it matches no tile. For example, selectItem with the
     * Gift2 type clears every tile and then outlines only clSendGift2.
     */
    private void selectItem(int type){
        clearItemBg();
        mSelectGift = type;
        if (mSelectGift == GiftConfig.Type.Gift1.getType()){
            clSendGift1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_line_theme_one));

        }else if (mSelectGift == GiftConfig.Type.Gift2.getType()){
            clSendGift2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_line_theme_one));
        }else if (mSelectGift == GiftConfig.Type.Gift3.getType()){
            clSendGift3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_line_theme_one));
        }else if (mSelectGift == GiftConfig.Type.Gift4.getType()){
            clSendGift4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_line_theme_one));
        }else if (mSelectGift == GiftConfig.Type.Gift5.getType()){
            clSendGift5.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_line_theme_one));
        }
    }

    private void initView(int type) {


        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the width is then set explicitly to the
        // screen width in pixels.
        getWindow().setLayout(-1, -2);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.width = 1 * width;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.bg_null);
        setCancelable(true);
        vRoot = findViewById(R.id.vRoot);
        tvCandyBalance = findViewById(R.id.tvCandyBalance);
        tvBuy = findViewById(R.id.tvBuy);
        tvSendGift = findViewById(R.id.tvSendGift);
        clSendGift1 = findViewById(R.id.clSendGift1);
        clSendGift2 = findViewById(R.id.clSendGift2);
        clSendGift3 = findViewById(R.id.clSendGift3);
        clSendGift4 = findViewById(R.id.clSendGift4);
        clSendGift5 = findViewById(R.id.clSendGift5);


        // A tap on the root view dismisses the dialog; the tiles and labels have their own
        // listeners, so taps on them are handled separately.
        vRoot.setOnClickListener(this);
        clSendGift1.setOnClickListener(this);
        clSendGift2.setOnClickListener(this);
        clSendGift3.setOnClickListener(this);
        clSendGift4.setOnClickListener(this);
        clSendGift5.setOnClickListener(this);

        tvCandyBalance.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        tvSendGift.setOnClickListener(this);
        clSendGift4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_line_theme_one));

        // Shown as "x" followed by the coin count; left unchanged when no user is cached.
        if (App.getUser_2() != null)
            tvCandyBalance.setText("x" + App.getUser_2().getNcoins());
        // selectItem clears all tiles first, so it replaces the Gift4 outline set above. If type
        // matches no gift, no tile stays outlined and pressing send shows the gift_error toast.
        selectItem(type);
    }


    private void goBuyCoins(){
        BuyCoinsDialog buyCoinsDialog = new BuyCoinsDialog(context);
        buyCoinsDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vRoot) {
            dismiss();
        } else if (id == R.id.tvBuy || id == R.id.tvCandyBalance) {
            goBuyCoins();
        } else if (id == R.id.tvSendGift) {
            // With no cached user, pressing send does nothing.
            if (App.getUser_2() == null){
                return;
            }
            // Only whether file is empty is checked below. It stays empty when the selection
            // matches no gift type, which leads to the error toast instead of a request.
            String file = "";
            if (mSelectGift == GiftConfig.Type.Gift1.getType()){
                //Castle
                if (App.getUser_2().getNcoins()< GiftConfig.getGiftValue(GiftConfig.Type.Gift1.getType())){
                    goBuyCoins();
                    return;
                }
                file ="Castle.svga";
            }else if (mSelectGift == GiftConfig.Type.Gift2.getType()){
                //Aircraft
                if (App.getUser_2().getNcoins()< GiftConfig.getGiftValue(GiftConfig.Type.Gift2.getType())){
                    goBuyCoins();
                    return;
                }
                file ="Aircraft.svga";

            }else if (mSelectGift == GiftConfig.Type.Gift3.getType()){
                //Lamborghini
                if (App.getUser_2().getNcoins()< GiftConfig.getGiftValue(GiftConfig.Type.Gift3.getType())){
                    goBuyCoins();
                    return;
                }
                file ="Lamborghini.svga";
            }else if (mSelectGift == GiftConfig.Type.Gift4.getType()){
                //Chocolate
                if (App.getUser_2().getNcoins()< GiftConfig.getGiftValue(GiftConfig.Type.Gift4.getType())){
                    goBuyCoins();
                    return;
                }
                file ="Chocolate.svga";
            }else if (mSelectGift == GiftConfig.Type.Gift5.getType()){
                //Lollipop
                if (App.getUser_2().getNcoins()< GiftConfig.getGiftValue(GiftConfig.Type.Gift5.getType())){
                    goBuyCoins();
                    return;
                }
                file ="Lollipop.svga";
            }
            if (!TextUtils.isEmpty(file)) {
                postGift();
            }else {
                Toast.makeText(context, R.string.gift_error, Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.clSendGift1) {
            selectItem(GiftConfig.Type.Gift1.getType());
        } else if (id == R.id.clSendGift2) {
            selectItem(GiftConfig.Type.Gift2.getType());
        } else if (id == R.id.clSendGift3) {
            selectItem(GiftConfig.Type.Gift3.getType());
        } else if (id == R.id.clSendGift4) {
            selectItem(GiftConfig.Type.Gift4.getType());
        } else if (id == R.id.clSendGift5) {
            selectItem(GiftConfig.Type.Gift5.getType());
        }
    }

    private void postGift(){
        ((BaseActivity)context).ShowLoading(context.getString(R.string.loading));
        giftPostCall = HttpHelper.postGift(usercode, mSelectGift,isOnline,new ICustomCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // Only a Success status changes the balance. Any other status is passed to
                // showSerErrorMsg, and the dialog stays open.
                if (responseBean.getStatus() == ErrorCodeConfig.Success){
                    ((BaseActivity)context).DismissLoading();
                    // The price is subtracted locally and saved instead of being fetched again;
                    // for example, 100 coins minus a price of 30 leaves 70.
                    App.getUser_2().setNcoins(App.getUser_2().getNcoins() - GiftConfig.getGiftValue(mSelectGift));
                    App.saveUser();
                    // The gift type is sent as text in the chat message to the same recipient.
                    UIMessage message = new GiftUIMessage(usercode, mSelectGift+"");
                    ConversationFactory.getUser(usercode).sendMessage(message.getMessage());
                    EventBus.getDefault().post(new PostGiftEvent(mSelectGift));
                    GiftDialog giftDialog = new GiftDialog(context,mSelectGift,"","","");
                    giftDialog.show();
                    dismiss();
                }else {
                    ((BaseActivity)context).showSerErrorMsg(responseBean.getStatus());
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                ((BaseActivity)context).DismissLoading();
                ((BaseActivity)context).ShowTopErrMsg(com.telritix.sdmapp.R.string.sys_request_failed);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Runs on the main thread because it writes to a TextView. It refreshes the balance after a
     * purchase made through BuyCoinsDialog, while the current selection stays as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDialogEvent(BuyCoinsSuccessEvent event) {
        if (App.getUser_2() != null)
               tvCandyBalance.setText("x" + App.getUser_2().getNcoins());
    }
}
