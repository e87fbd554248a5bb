/*
 * Shows a dialog for buying one of six coin packs, along with the viewer's wealth and coin
 * balance. init builds the window and views, then creates an anonymous BasePaymentAbstract for
 * PaymentType.coins that runs the purchase flow and calls back into the dialog. Through those
 * callbacks, showCoinsItems fills the price labels, selectItem highlights the chosen pack,
 * onCoinsGained refreshes the balances and onUpgradeSuccess closes the dialog. Taps on the packs,
 * the buy button, the close icon and the root go through one shared listener. dismiss releases the
 * payment object, tying it to the dialog's lifetime.
 */
package com.telritix.sdmapp.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.app.BaseDialog;
import com.telritix.hookupapp.app.BasePaymentAbstract;
import com.telritix.hookupapp.bean.SkuShowTextBean;
import com.telritix.hookupapp.config.payment.PaymentType;
import com.telritix.hookupapp.view.UILoadingView;
import com.telritix.sdmapp.R;
import com.telritix.sdmapp.utils.GiftUtils;

import java.util.List;

public class BuyCoinsDialog extends BaseDialog {
    /**
     * Labels and containers are numbered 1 to 6, while list indexes and selection positions run 0
     * to 5: pack N sits at position N-1.
     */
    private TextView tvNCoinsPrice6, tvNCoinsPrice5, tvNCoinsPrice4, tvNCoinsPrice3, tvNCoinsPrice2, tvNCoinsPrice1;
    private TextView tvMyWealth, tvSumNCoins;
    private ConstraintLayout clCoins1, clCoins2, clCoins3, clCoins4, clCoins5, clCoins6;
    private ImageView ivClose;
    private UILoadingView mUILoadingView;
    private RelativeLayout rlRoot;

    public BuyCoinsDialog(Context context, Bundle bundle) {
        super(context, bundle);
    }

    public BuyCoinsDialog(Context context) {
        super(context);
    }

    /**
     * Created in init and released in dismiss; it is null until init has run, which is why dismiss
     * checks it.
     */
    private BasePaymentAbstract basePaymentObjcet;

    @Override
    protected void init() {
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is sized both before and after setContentView. The later call gives full
        // width (-1) and wrap-content height (-2), and the attribute step below sets the width to
        // the full screen width again.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_buy_coins);
        setCancelable(true);
        getWindow().setLayout(-1, -2);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 1);
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(R.drawable.bg_null);

        tvNCoinsPrice6 = findViewById(R.id.tvNCoinsPrice6);
        tvNCoinsPrice5 = findViewById(R.id.tvNCoinsPrice5);
        tvNCoinsPrice4 = findViewById(R.id.tvNCoinsPrice4);
        tvNCoinsPrice3 = findViewById(R.id.tvNCoinsPrice3);
        tvNCoinsPrice2 = findViewById(R.id.tvNCoinsPrice2);
        tvNCoinsPrice1 = findViewById(R.id.tvNCoinsPrice1);
        tvSumNCoins = findViewById(R.id.tvSumNCoins);
        clCoins6 = findViewById(R.id.clCoins6);
        clCoins5 = findViewById(R.id.clCoins5);
        clCoins4 = findViewById(R.id.clCoins4);
        clCoins3 = findViewById(R.id.clCoins3);
        clCoins2 = findViewById(R.id.clCoins2);
        clCoins1 = findViewById(R.id.clCoins1);
        tvMyWealth = findViewById(R.id.tvMyWealth);
        ivClose = findViewById(R.id.ivClose);
        rlRoot = findViewById(R.id.rlRoot);
        mUILoadingView = findViewById(R.id.mUILoadingView);
        // Swaps in the payment-specific error layout for this loading view, which the payment
        // object receives through getLoadingView.
        mUILoadingView.setErrorLayoutId(R.layout.uiloading_error_pay);

        // Balances are filled only when a user is set; otherwise the labels keep their layout
        // text.
        if (App.getUser_2() != null) {
            tvMyWealth.setText(App.getUser_2().getWealth() + "");
            tvMyWealth.setBackground(ContextCompat.getDrawable(context, GiftUtils.getMyWealthBgIcon()));
            tvSumNCoins.setText(App.getUser_2().getNcoins() + "");
        }

        // The cast means the dialog must be constructed with an Activity context.
        basePaymentObjcet = new BasePaymentAbstract((Activity) context) {

            @Override
            protected PaymentType getPaymentType() {
                return PaymentType.coins;
            }

            @Override
            public void selectItem(int selectPos, String type) {
                // The base selection runs first; the rest of this method only redraws the six
                // containers.
                super.selectItem(selectPos, type);

                // All six are reset to normal first, so at most one container looks selected
                // afterwards.
                clCoins6.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_buy_normal));
                clCoins5.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_buy_normal));
                clCoins4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_buy_normal));
                clCoins3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_buy_normal));
                clCoins2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_buy_normal));
                clCoins1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_buy_normal));

                // Example: selectPos 5 highlights clCoins6 and selectPos 0 highlights clCoins1; a
                // position outside 0 to 5 leaves all six normal.
                if (selectPos == 5) {
                    clCoins6.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_buy_selected));
                } else if (selectPos == 4) {
                    clCoins5.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_buy_selected));
                } else if (selectPos == 3) {
                    clCoins4.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_buy_selected));
                } else if (selectPos == 2) {
                    clCoins3.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_buy_selected));
                } else if (selectPos == 1) {
                    clCoins2.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_buy_selected));
                } else if (selectPos == 0) {
                    clCoins1.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_buy_selected));
                }
            }

            @Override
            protected UILoadingView getLoadingView() {
                return mUILoadingView;
            }

            @Override
            protected void showCoinsItems(List<SkuShowTextBean> list) {
                // Each label is filled only if the list reaches its index, so a list of three sets
                // Price1 to Price3 and leaves the rest unchanged, and a null or empty list sets
                // none. Position 5, the sixth pack, is then selected by default.
                if (list != null && list.size() > 5) {
                    tvNCoinsPrice6.setText(list.get(5).getPaySumPrice());
                }
                if (list != null && list.size() > 4) {
                    tvNCoinsPrice5.setText(list.get(4).getPaySumPrice());
                }
                if (list != null && list.size() > 3) {
                    tvNCoinsPrice4.setText(list.get(3).getPaySumPrice());
                }
                if (list != null && list.size() > 2) {
                    tvNCoinsPrice3.setText(list.get(2).getPaySumPrice());
                }
                if (list != null && list.size() > 1) {
                    tvNCoinsPrice2.setText(list.get(1).getPaySumPrice());
                }
                if (list != null && list.size() > 0) {
                    tvNCoinsPrice1.setText(list.get(0).getPaySumPrice());
                }
                selectItem(5, "inapp");
            }

            // Left empty because this dialog offers only coin packs, not subscriptions.
            @Override
            protected void showSubsItems(List<SkuShowTextBean> list) {

            }


            @Override
            protected void onUpgradeSuccess() {
                // Closing here also runs the payment object's onDestroy through the overridden
                // dismiss.
                dismiss();
            }

            // Balances are re-read from App.getUser_2() rather than computed from the coins
            // argument.
            @Override
            protected void onCoinsGained(int coins) {
                //刷新自己的数据，金币数,财富值
                if (App.getUser_2() != null) {
                    tvMyWealth.setText(App.getUser_2().getWealth() + "");
                    tvMyWealth.setBackground(ContextCompat.getDrawable(context, GiftUtils.getMyWealthBgIcon()));
                    tvSumNCoins.setText(App.getUser_2().getNcoins() + "");
                }
            }
        };

        // One listener serves every clickable view and dispatches on its id: the close icon and
        // the root layout both dismiss, and each pack container selects its own position.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnBuy:
                        // Starts a Google Play "inapp" purchase through the payment object.
                        basePaymentObjcet.toBuyGooglepay("inapp");
                        break;
                    case R.id.ivClose:
                    case R.id.rlRoot:
                        dismiss();
                        break;
                    case R.id.clCoins6:
                        basePaymentObjcet.selectItem(5, "inapp");
                        break;
                    case R.id.clCoins5:
                        basePaymentObjcet.selectItem(4, "inapp");
                        break;
                    case R.id.clCoins4:
                        basePaymentObjcet.selectItem(3, "inapp");
                        break;
                    case R.id.clCoins3:
                        basePaymentObjcet.selectItem(2, "inapp");
                        break;
                    case R.id.clCoins2:
                        basePaymentObjcet.selectItem(1, "inapp");
                        break;
                    case R.id.clCoins1:
                        basePaymentObjcet.selectItem(0, "inapp");
                        break;
                }
            }
        };

        // Listeners are attached last, after basePaymentObjcet is assigned, so no tap can reach it
        // while it is still null.
        findViewById(R.id.btnBuy).setOnClickListener(listener);
        findViewById(R.id.ivClose).setOnClickListener(listener);
        findViewById(R.id.rlRoot).setOnClickListener(listener);
        findViewById(R.id.clCoins6).setOnClickListener(listener);
        findViewById(R.id.clCoins5).setOnClickListener(listener);
        findViewById(R.id.clCoins4).setOnClickListener(listener);
        findViewById(R.id.clCoins3).setOnClickListener(listener);
        findViewById(R.id.clCoins2).setOnClickListener(listener);
        findViewById(R.id.clCoins1).setOnClickListener(listener);
    }

    @Override
    public void dismiss() {
        // The window closes first, then the payment object is released; the null check covers a
        // dismiss that happens before init has created it.
        super.dismiss();
        if (basePaymentObjcet != null)
            basePaymentObjcet.onDestroy();
    }


}
