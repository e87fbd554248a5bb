/*
 * Drives Google Play Billing for a host activity: it loads the subscription and/or coin products
 * that the subclass's PaymentType selects, turns them into display beans, launches purchases, and
 * confirms each purchase with the app server before consuming or acknowledging it. Construction
 * reads the SKU lists from string resources, builds the BillingClient and starts the connection. A
 * successful setup hands off to a background HandlerThread that queries product details and the
 * user's existing purchases. The details callbacks fill subsItems and coinsItems, then message 110
 * on uiHandler passes them to the subclass's show methods. Every purchase, new or already owned,
 * goes through verifyDeveloperPayload, whose server answer decides between consuming,
 * acknowledging or showing an error; outcomes reach the subclass through onUpgradeSuccess and
 * onCoinsGained, and other listeners through EventBus.
 */
package com.telritix.hookupapp.app;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.telritix.hookupapp.R;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.bean.SkuShowTextBean;
import com.telritix.hookupapp.bean.UserBasicBean;
import com.telritix.hookupapp.config.ErrorCodeConfig;
import com.telritix.hookupapp.config.payment.PaymentType;
import com.telritix.hookupapp.dialog.SweetAlertDialog;
import com.telritix.hookupapp.event.BuyCoinsSuccessEvent;
import com.telritix.hookupapp.event.UpgradeSuccessEvent;
import com.telritix.hookupapp.http.HttpHelper;
import com.telritix.hookupapp.http.ICustomCallback;
import com.telritix.hookupapp.utils.CacheUtils;
import com.telritix.hookupapp.utils.GooglePayUtils;
import com.telritix.hookupapp.view.UILoadingView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;

/**
 * Subclasses must return a non-null PaymentType from the very first call, since the constructor
 * and every later branch call toString on it. The three modes are gold, coins and gold_coins:
 * subscriptions only, in-app coins only, or both.
 */
public abstract class BasePaymentAbstract {
    private String TAG = "BasePaymentActivity";
    /**
     * Built in the constructor with purchaseUpdateListener attached. It stays null if the payment
     * type matched no mode, and onDestroy sets it back to null after endConnection.
     */
    private BillingClient mBillingClient = null;

    /**
     * Product details as returned by Play, sorted in place by ascending price. toBuyGooglepay
     * indexes them with buyIndex, so their positions must line up with subsItems and coinsItems,
     * which are built from them in the same order.
     */
    private List<SkuDetails> mSubsSkuDetailsList = null;
    private List<SkuDetails> mInappSkuDetailsList = null;

    boolean billingReady = false;
    /**
     * SKU ids parsed from comma-separated string resources, with empty entries dropped. getSkuType
     * matches purchases against these lists to tell subscriptions from coins.
     */
    private List<String> mSubsSku = new ArrayList<String>();
    private List<String> mInappSku = new ArrayList<String>();
    /**
     * Position of the product chosen by selectItem, used as an index into whichever sorted details
     * list toBuyGooglepay picks.
     */
    private int buyIndex = 0;
    private String buySkuType = "";
    List<SkuShowTextBean> subsItems = new ArrayList<>();
    List<SkuShowTextBean> coinsItems = new ArrayList<>();
    /**
     * Price of the cheapest product, set when onAddSku sees index 0 and used as the per-unit base
     * for the savings of later products. It is shared between both lists: in gold_coins mode the
     * coin list resets it after the subscriptions are built.
     */
    private float minPrice = 0f;
    /**
     * Multipliers by sorted position: subscription position i counts as subsMonths[i] months and
     * coin position i as coinAmounts[i] units, so positions must stay below 4 and 6 respectively.
     */
    int[] subsMonths = new int[]{1, 3, 6, 12};
    int[] coinAmounts = new int[]{10, 110, 360, 1500, 3600, 6666};
    /**
     * Coin balance before the latest credit. After a coin purchase, the new balance minus this
     * value is reported to onCoinsGained, and this value then moves up to the new balance.
     */
    private int oldNCoins = 0;
    private Activity baseActivity;

    public BasePaymentAbstract(Activity baseActivity) {


        this.baseActivity = baseActivity;
        String[] mSubsSkuTemp = null;

        String[] mInappSkuTemp = null;
        if (getPaymentType() == null) {
            new Throwable("没有初始化请求付费模式，PaymentType   true  fasle");
        }
        if (getPaymentType().toString().equals(PaymentType.gold.toString())) {
            // Gold mode uses the google_play_sku_man list when the app_is_sdm flag is true and the
            // user's gender is 1; otherwise it uses google_play_sku.
            if (baseActivity.getResources().getBoolean(R.bool.app_is_sdm) && App.getUser_2().getGender() == 1) {
                mSubsSkuTemp = this.baseActivity.getString(R.string.google_play_sku_man).split(",");
            } else {
                mSubsSkuTemp = this.baseActivity.getString(R.string.google_play_sku).split(",");
            }
        } else if (getPaymentType().toString().equals(PaymentType.coins.toString())) {
            mInappSkuTemp = this.baseActivity.getString(R.string.google_play_coins_sku).split(",");
        } else if (getPaymentType().toString().equals(PaymentType.gold_coins.toString())) {
            mSubsSkuTemp = this.baseActivity.getString(R.string.google_play_sku).split(",");
            mInappSkuTemp = this.baseActivity.getString(R.string.google_play_coins_sku).split(",");
        }
        // With no matching mode nothing further is set up: no billing client, no loading view and
        // no connection.
        if (mSubsSkuTemp == null && mInappSkuTemp == null) {
            return;
        }
        if (mSubsSkuTemp != null) {
            for (int i = 0; i < mSubsSkuTemp.length; i++) {
                // Splitting a value like "a,,b" yields an empty entry; it is skipped so it never
                // reaches a details query.
                if (!TextUtils.isEmpty(mSubsSkuTemp[i])) {
                    mSubsSku.add(mSubsSkuTemp[i]);
                }
            }
        }

        if (mInappSkuTemp != null) {
            for (int i = 0; i < mInappSkuTemp.length; i++) {
                if (!TextUtils.isEmpty(mInappSkuTemp[i])) {
                    mInappSku.add(mInappSkuTemp[i]);
                }
            }
        }
        // Records the current balance as the baseline for the first coin credit.
        if (App.getUser_2() != null)
            oldNCoins = App.getUser_2().getNcoins();
        // The billing library requires enablePendingPurchases before build, and purchase results
        // arrive in purchaseUpdateListener. The loading view stays up until uiHandler shows either
        // the content or a network error.
        mBillingClient = BillingClient.newBuilder(baseActivity).setListener(purchaseUpdateListener).enablePendingPurchases().build();
        getLoadingView().showLoading();
        initBasePlay();
    }

    /**
     * Receives the result of launchBillingFlow. Only the first purchase in the list is examined:
     * its SKU decides whether it is verified as a subscription or as coins, and a SKU found in
     * neither list is not verified. A user cancel is silent; any other failure shows the generic
     * error dialog.
     */
    private PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                LogUtil.i("Purchase finished: " + billingResult.getResponseCode() + ", purchase: " + purchases.get(0).toString());
                String skuType = getSkuType(purchases.get(0));
                if (!TextUtils.isEmpty(skuType)) {
                    verifyDeveloperPayload(purchases.get(0), skuType);
                }
                LogUtil.i("购买完成.");
                LogUtil.i("购买的是" + purchases.get(0).getSkus().get(0));
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
            } else {
                showErrorMsg(R.string.sys_request_failed);
            }
        }
    };

    /**
     * Handles the connection outcome for initBasePlay. Success moves on to loading products on a
     * background thread. A setup failure or a later disconnect swaps in a network error view whose
     * retry shows loading again and reconnects.
     */
    private BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            LogUtil.i("初始化完成");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                billingReady = true;
                LogUtil.i("Google初始化成功.");
                if (billingReady) {
                    initPlayBackThread();
                } else {
                    getLoadingView().showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getLoadingView().showLoading();
                            initBasePlay();
                        }
                    });
                    LogUtil.i("Google Play初始化失败,当前无法进行支付，请确定您所在地区支持Google Play支付！");
                }
            } else {
                getLoadingView().showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLoadingView().showLoading();
                        initBasePlay();
                    }
                });
                LogUtil.i("Problem setting up in-app billing:初始化失败 " + billingResult.getDebugMessage());
            }

        }

        @Override
        public void onBillingServiceDisconnected() {
            getLoadingView().showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getLoadingView().showLoading();
                    initBasePlay();
                }
            });
        }
    };

    /**
     * Classifies a purchase by its first SKU, case-insensitively, checking subscriptions first. It
     * returns "" when neither list contains the SKU, and callers treat that as unknown.
     */
    private String getSkuType(Purchase purchase) {
        if (purchase == null)
            return "";
        if (mSubsSku != null) {
            for (String sku : mSubsSku) {
                if (sku.equalsIgnoreCase(purchase.getSkus().get(0))) return BillingClient.SkuType.SUBS;
            }
        }
        if (mInappSku != null) {
            for (String sku : mInappSku) {
                if (sku.equalsIgnoreCase(purchase.getSkus().get(0))) return BillingClient.SkuType.INAPP;
            }
        }
        return "";
    }


    /**
     * Called after the server has accepted a coin purchase; consuming the token lets Play sell the
     * same coin product again. On an OK result it closes the dialog, posts BuyCoinsSuccessEvent
     * and reports the balance saved by verifyDeveloperPayload minus oldNCoins, e.g. 210 - 100 =
     * 110. A non-OK result posts and reports nothing.
     */
    private void handleINAPPPurchase(Purchase purchase) {
        // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Handle the success of the consume operation.
                    LogUtil.i("确认成功。handleINAPPPurchase.");
                    DismissLoading();
                    EventBus.getDefault().post(new BuyCoinsSuccessEvent());
                    onCoinsGained(App.getUser_2().getNcoins() - oldNCoins);
                    if (App.getUser_2() != null) {
                        oldNCoins = App.getUser_2().getNcoins();
                    }
                }
            }
        };

        mBillingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Called after the server has accepted a subscription, and only the PURCHASED state counts. An
     * unacknowledged purchase is acknowledged first and reports success only on an OK result; an
     * already acknowledged one reports success at once. Every branch closes the loading dialog.
     */
    private void handleSUBSPurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        LogUtil.i("确认成功。handleSUBSPurchase.");
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            EventBus.getDefault().post(new UpgradeSuccessEvent());
                            DismissLoading();
                            onUpgradeSuccess();
                        } else {
                            DismissLoading();
                        }
                    }
                });
            } else {
                EventBus.getDefault().post(new UpgradeSuccessEvent());
                DismissLoading();
                onUpgradeSuccess();
                DismissLoading();
            }
        } else {
            DismissLoading();
        }
    }

    /**
     * Also serves as the retry action for every connection error; the result arrives in
     * billingClientStateListener.
     */
    private void initBasePlay() {
        mBillingClient.startConnection(billingClientStateListener);
    }

    /**
     * Runs on the background thread. It issues the coin details query, then synchronously asks
     * Play for coin purchases still owned and verifies those made under the current user code. Any
     * exception here is caught and ignored.
     */
    private void initInappPlay() {
        try {
            // Stops if the host is gone, so no query starts for a closing screen.
            if (baseActivity == null || baseActivity.isFinishing())
                return;
            LogUtil.i("开始获取商品详情");

            SkuDetailsParams.Builder skuInappPayParamsBuilder = SkuDetailsParams.newBuilder();
            skuInappPayParamsBuilder.setType(BillingClient.SkuType.INAPP);
            skuInappPayParamsBuilder.setSkusList(mInappSku);
            mBillingClient.querySkuDetailsAsync(skuInappPayParamsBuilder.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        getLoadingView().showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getLoadingView().showLoading();
                                initPlayBackThread();
                            }
                        });

                        return;
                    }
                    // Sorts before building beans, because onAddSku treats position 0 as the
                    // cheapest product and derives savings from it, and buyIndex later indexes
                    // this same list.
                    mInappSkuDetailsList = skuDetailsList;
                    orderByPriceASC(mInappSkuDetailsList);
                    for (int i = 0; i < skuDetailsList.size(); i++) {
                        onAddSku(skuDetailsList.get(i), i, false);
                    }
                    LogUtil.i("获取商品详情结束");
                    // Code 110 asks uiHandler to check the lists and show them on the thread that
                    // created this object.
                    message = new Message();
                    message.what = 110;
                    // uiHandler is null after onDestroy, so a late response shows nothing.
                    if (uiHandler != null)
                        uiHandler.sendMessage(message);
                }
            });


            Purchase.PurchasesResult queryPurchases = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (queryPurchases != null) {
                if (queryPurchases.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    List<Purchase> purchases = queryPurchases.getPurchasesList();
                    if (purchases != null && purchases.size() > 0) {
                        for (int i = 0; i < purchases.size(); i++) {
                            Purchase inappPurchase = purchases.get(i);
                            if (inappPurchase != null) {

                                if (inappPurchase.getAccountIdentifiers().getObfuscatedAccountId().equals(App.getUser_2().getUsercode())) {
                                    verifyDeveloperPayload(inappPurchase, "inapp");
                                } else {
                                    LogUtil.i("初始库存查询完成；启用主用户界面.");
                                }
                            } else {
                                LogUtil.i("初始库存查询完成；启用主用户界面.");
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Each call starts a new HandlerThread and posts the mode's first query to it, which keeps the
     * synchronous queryPurchases calls off the caller's thread. gold and gold_coins start with
     * subscriptions; gold_coins moves on to coins from the subscription details callback.
     */
    private void initPlayBackThread() {
        HandlerThread handlerThread = new HandlerThread(BasePaymentAbstract.class.getName());
        handlerThread.start();
        new Handler(handlerThread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getPaymentType().toString().equals(PaymentType.gold_coins.toString()) || getPaymentType().toString().equals(PaymentType.gold.toString())) {
                    initSubsPlay();
                } else if (getPaymentType().toString().equals(PaymentType.coins.toString())) {
                    initInappPlay();
                }
            }
        });
    }

    /**
     * Same flow as initInappPlay, but for subscriptions. It also owns the gold_coins ordering: the
     * coin load starts only after the subscription details arrive, so message 110 is sent once,
     * after both lists are built.
     */
    private void initSubsPlay() {
        try {
            if (baseActivity == null || baseActivity.isFinishing())
                return;
            LogUtil.i("开始获取商品详情");

            SkuDetailsParams.Builder skuSubsPayParamsBuilder = SkuDetailsParams.newBuilder();
            skuSubsPayParamsBuilder.setType(BillingClient.SkuType.SUBS);
            skuSubsPayParamsBuilder.setSkusList(mSubsSku);
            mBillingClient.querySkuDetailsAsync(skuSubsPayParamsBuilder.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        getLoadingView().showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getLoadingView().showLoading();
                                initPlayBackThread();
                            }
                        });
                        return;
                    }


                    mSubsSkuDetailsList = skuDetailsList;
                    orderByPriceASC(mSubsSkuDetailsList);
                    for (int i = 0; i < mSubsSkuDetailsList.size(); i++) {
                        onAddSku(mSubsSkuDetailsList.get(i), i, true);
                    }
                    LogUtil.i("获取商品详情结束");
                    // gold_coins chains into the coin load, which sends 110 itself; gold mode
                    // sends it here.
                    if (getPaymentType().toString().equals(PaymentType.gold_coins.toString())) {
                        initInappPlay();
                    } else {
                        message = new Message();
                        message.what = 110;
                        if (uiHandler != null)
                            uiHandler.sendMessage(message);
                    }

                }
            });


            Purchase.PurchasesResult queryPurchases = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (queryPurchases != null) {
                if (queryPurchases.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    List<Purchase> purchases = queryPurchases.getPurchasesList();
                    if (purchases != null && purchases.size() > 0) {
                        for (int i = 0; i < purchases.size(); i++) {
                            Purchase inappPurchase = purchases.get(i);
                            if (inappPurchase != null) {

                                // Existing subscriptions of the current user go to
                                // verifyDeveloperPayload again on each load; the server's
                                // ORDER_HAVE_USED branch handles orders it has already recorded.
                                if (inappPurchase.getAccountIdentifiers().getObfuscatedAccountId().equals(App.getUser_2().getUsercode())) {
                                    verifyDeveloperPayload(inappPurchase, BillingClient.SkuType.SUBS);
                                } else {
                                    LogUtil.i("初始库存查询完成；启用主用户界面.");
                                }
                            } else {
                                LogUtil.i("初始库存查询完成；启用主用户界面.");
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
        }
    }


    /**
     * The last message sent; onDestroy uses its what code to clear pending messages.
     */
    private Message message;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * this object. On 110 it shows a network error with retry if any list the mode needs is empty;
     * otherwise it passes the lists to the subclass and reveals the content.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // && binds tighter than ||, so this reads: gold_coins missing either list, gold
            // missing subscriptions, or coins missing coin products.
            if (getPaymentType().toString().equals(PaymentType.gold_coins.toString())
                    && (subsItems.isEmpty() || coinsItems.isEmpty())
                    || (getPaymentType().toString().equals(PaymentType.gold.toString()) && subsItems.isEmpty())
                    || (getPaymentType().toString().equals(PaymentType.coins.toString()) && coinsItems.isEmpty())) {
                getLoadingView().showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLoadingView().showLoading();
                        initPlayBackThread();
                    }
                });
                return;
            }
            if (getPaymentType().toString().equals(PaymentType.gold_coins.toString())) {
                showSubsItems(subsItems);
                showCoinsItems(coinsItems);
            } else if (getPaymentType().toString().equals(PaymentType.gold.toString())) {
                showSubsItems(subsItems);
            } else if (getPaymentType().toString().equals(PaymentType.coins.toString())) {
                showCoinsItems(coinsItems);
            }
            getLoadingView().showContent();
        }
    };


    /**
     * Builds one display bean from a sorted product and adds it to subsItems or coinsItems. index
     * must equal the product's position in its sorted list, because index 0 sets minPrice and
     * later indexes look up subsMonths or coinAmounts.
     */
    private void onAddSku(SkuDetails skuDetails, int index, boolean isSubs) {
        if (skuDetails == null)
            return;

        SkuShowTextBean skuShowText = new SkuShowTextBean();
        String fullPrice = skuDetails.getPrice();
        // Converts micros to currency units, e.g. 9990000 / 1e6 = 9.99, then rounds half-up to two
        // decimals for display.
        float pricefloat = (float) skuDetails.getPriceAmountMicros() / (float) 1e6;
        BigDecimal b = new BigDecimal(pricefloat);
        float finalprice = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        // Price text comes from the payment_item_time_mo_price format, with the currency code plus
        // whatever GooglePayUtils.findUnit takes from the formatted price. It becomes the total
        // price and, at index 0, the per-month price as well.
        String moprice = String.format(baseActivity.getString(R.string.payment_item_time_mo_price), skuDetails.getPriceCurrencyCode() + GooglePayUtils.findUnit(fullPrice), finalprice + "");
        if (index == 0) {
            minPrice = finalprice;
            skuShowText.setPayMoPrice(moprice);
        }
        skuShowText.setSku(skuDetails.getSku());
        skuShowText.setPaySumPrice(moprice);
        skuShowText.setSub(skuDetails.getType().equalsIgnoreCase(BillingClient.SkuType.SUBS));
        // Savings compare against buying the cheapest unit repeatedly. Example: a cheapest price
        // of 9.99 and 23.99 at position 1 (3 months) give mulPrice 29.97, save (29.97 - 23.99) /
        // 29.97 * 100 ≈ 19.95, and a monthly price of 23.99 / 3 ≈ 8.00.
        if (index != 0 && isSubs) {
            float mulPrice = minPrice * (subsMonths[index]);
            float save = ((mulPrice - finalprice) / mulPrice) * 100f;
            String saveStr = String.format(baseActivity.getString(R.string.paymenm_item_save), save, "%");
            skuShowText.setPaySave(saveStr);
            skuShowText.setPayTime(String.format(baseActivity.getString(R.string.payment_item_time), subsMonths[index]));

            float zhekouMo = finalprice / (subsMonths[index]);
            BigDecimal moB = new BigDecimal(zhekouMo);
            float moFloat = moB.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            skuShowText.setPayMoPrice(String.format(baseActivity.getString(R.string.payment_item_time_mo_price), skuDetails.getPriceCurrencyCode() + GooglePayUtils.findUnit(fullPrice), moFloat + ""));
        } else if (index != 0 && !isSubs) {
            float mulPrice = minPrice * (coinAmounts[index]);
            float save = ((mulPrice - finalprice) / mulPrice) * 100f;
            String saveStr = String.format(baseActivity.getString(R.string.paymenm_item_save), save, "%");
            skuShowText.setPaySave(saveStr);
        }
        if (isSubs) {
            subsItems.add(skuShowText);
        } else {
            coinsItems.add(skuShowText);
        }


    }

    /**
     * In-place bubble sort by ascending price micros. Equal prices keep their order because only a
     * strictly greater left neighbour is swapped, and lists of size 0 or 1 are left untouched.
     */
    private void orderByPriceASC(List<SkuDetails> mSubsSkuDetailsList) {
        for (int i = 0; i < mSubsSkuDetailsList.size() - 1; i++) {
            for (int j = 1; j < mSubsSkuDetailsList.size() - i; j++) {

                if (mSubsSkuDetailsList.get(j - 1).getPriceAmountMicros() - mSubsSkuDetailsList.get(j).getPriceAmountMicros() > 0) {
                    SkuDetails skuDetails = mSubsSkuDetailsList.get(j - 1);
                    mSubsSkuDetailsList.set(j - 1, mSubsSkuDetailsList.get(j));
                    mSubsSkuDetailsList.set(j, skuDetails);
                }
            }
        }
    }


    /**
     * Asks the app server to confirm a purchase before Play is told it was handled, with a loading
     * dialog shown meanwhile. Each outcome ends in a handler call, a success callback or an error
     * dialog.
     */
    private void verifyDeveloperPayload(Purchase purchases, String skutype) {
        ShowLoading(R.string.please_later);
        HttpHelper.googleOrderVerify(purchases.getPackageName(), purchases.getSkus().get(0), purchases.getPurchaseToken(), skutype, purchases.getOrderId(), new ICustomCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean result) {
                if (result.getStatus() == ErrorCodeConfig.Success) {
                    // The returned user replaces the cached one. The cached password is copied
                    // over first when present, so saving does not drop it.
                    UserBasicBean user = JSON.parseObject(result.getResult(), UserBasicBean.class);
                    if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getPassword())) {
                        user.setPassword(App.getUser_2().getPassword());
                    }
                    App.saveUser(user);
                    // After saveUser, the cached balance is the server's, which
                    // handleINAPPPurchase then compares with oldNCoins.
                    if (skutype.equals("inapp")) {
                        handleINAPPPurchase(purchases);
                    } else {
                        // CacheUtils.setGoldSignPicCount runs only for accepted subscriptions,
                        // before the acknowledge step.
                        CacheUtils.setGoldSignPicCount();
                        handleSUBSPurchase(purchases);
                    }
                } else if (result.getStatus() == ErrorCodeConfig.ORDER_HAVE_USED) {//订单已经被该用户使用
                    // An order already recorded for this user still gets its coins consumed.
                    if (skutype.equals("inapp")) {
                        handleINAPPPurchase(purchases);
                    } else {
                        if (getPaymentType().toString().equals(PaymentType.gold.toString())) {
                            if (TextUtils.isEmpty(result.getResult())) {
                                showSerErrorMsg(result.getStatus());
                            } else {
                                UserBasicBean user = JSON.parseObject(result.getResult(), UserBasicBean.class);
                                // The user is saved only if it parsed, carries a session id, and a
                                // cached password exists; otherwise the generic error is shown.
                                if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getPassword()) && user != null && !TextUtils.isEmpty(user.getSessionid())) {
                                    user.setPassword(App.getUser_2().getPassword());
                                    App.saveUser(user);
                                    EventBus.getDefault().post(new UpgradeSuccessEvent());
                                    onUpgradeSuccess();
                                } else {
                                    showErrorMsg(R.string.sys_request_failed);
                                }
                            }

                        } else {
                            // Outside gold mode, a used subscription order reports the balance
                            // change against oldNCoins, which can be zero.
                            onCoinsGained(App.getUser_2().getNcoins() - oldNCoins);
                            if (App.getUser_2() != null) {
                                oldNCoins = App.getUser_2().getNcoins();
                            }
                        }
                    }
                } else if (result.getStatus() == ErrorCodeConfig.PAY_USER_NOT_MATCH) {//订单的用户不是当前用户
                    // The server's result text fills the format slots of the code's error string.
                    showSerErrorMsg(result.getStatus(), result.getResult());
                } else if (result.getStatus() == ErrorCodeConfig.ORDER_PENDING) {
                    showSerErrorMsg(result.getStatus(), result.getResult());
                } else if (result.getStatus() == ErrorCodeConfig.ORDER_HAVE_ACCOUNT) {
                    showSerErrorMsg(result.getStatus(), result.getResult());
                } else {
                    showErrorMsg(R.string.sys_request_failed);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showErrorMsg(R.string.sys_request_failed);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * One shared progress dialog: ShowLoading reuses it and only changes the title when it is
     * already showing. DismissLoading closes it and drops it, so the next ShowLoading builds a
     * fresh one.
     */
    private SweetAlertDialog lDialog = null;

    public void DismissLoading() {
        // Skips dialog work once the host is finishing, so no window that is going away gets
        // touched.
        if (baseActivity == null || baseActivity.isFinishing())
            return;
        if (lDialog != null && lDialog.isShowing()) {
            lDialog.dismiss();
            lDialog = null;
        }
    }

    public void ShowLoading(int textid) {
        if (baseActivity == null || baseActivity.isFinishing())
            return;
        if (lDialog == null) {
            lDialog = new SweetAlertDialog(baseActivity, SweetAlertDialog.PROGRESS_TYPE);
        }
        lDialog.setTitleText(baseActivity.getString(textid));
        if (!lDialog.isShowing())
            lDialog.show();

    }


    /**
     * The host must call this when it is destroyed. Pending 110 messages are removed and the
     * handler nulled, so late details callbacks skip display. The billing connection is ended only
     * when the client reports ready.
     */
    public void onDestroy() {
        if (uiHandler != null && message != null) {
            uiHandler.removeMessages(message.what);
            uiHandler = null;
        }
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * The host calls this on resume. If Play services are unavailable and the error is one the
     * user can resolve, the platform's resolution dialog is shown.
     */
    public void onResume() {

        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(baseActivity);

        if (ConnectionResult.SUCCESS != availability) {

            if (GoogleApiAvailability.getInstance().isUserResolvableError(availability)) {
                GoogleApiAvailability.getInstance().getErrorDialog(baseActivity, availability, 1002).show();
            }

        }

    }


    /**
     * Stores only the index; the type argument is not used here and must be passed again to
     * toBuyGooglepay, which picks the list.
     */
    public void selectItem(int i, String buySkuType) {


        buyIndex = i;
    }

    public void showErrorMsg(int msgid) {
        if (baseActivity == null || baseActivity.isFinishing())
            return;
        // Closes the loading dialog first so the error dialog is the one left visible.
        DismissLoading();
        new SweetAlertDialog(baseActivity, SweetAlertDialog.ERROR_TYPE).setTitleText(baseActivity.getString(msgid)).show();
    }

    public void showSerErrorMsg(int errorcode) {
        if (baseActivity == null || baseActivity.isFinishing())
            return;
        DismissLoading();
        new SweetAlertDialog(baseActivity, SweetAlertDialog.ERROR_TYPE).setTitleText(ErrorCodeConfig.getErrorString(errorcode)).show();
    }

    public void toBuyGooglepay(String buySkuType) {

        LogUtil.i("开始购买");
        BillingFlowParams.Builder params = BillingFlowParams.
                newBuilder().
                setObfuscatedProfileId(App.getUser_2()
                        .getUsercode()).
                setObfuscatedAccountId(App.getUser_2()
                        .getUsercode());
        if (BillingClient.SkuType.SUBS.equals(buySkuType)) {
            params.setSkuDetails(mSubsSkuDetailsList.get(buyIndex));
        } else {
            params.setSkuDetails(mInappSkuDetailsList.get(buyIndex));
        }
        this.buySkuType = buySkuType;
        BillingFlowParams billingFlowParams = params.build();
        BillingResult responseCode = mBillingClient.launchBillingFlow(baseActivity, billingFlowParams);
        if (responseCode != null) {
            if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Toast.makeText(baseActivity, responseCode.getDebugMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Formats the server message for the code with the given arguments, such as the result text
     * passed from verifyDeveloperPayload.
     */
    public void showSerErrorMsg(int errorcode, Object... shows) {
        if (baseActivity == null || baseActivity.isFinishing())
            return;
        DismissLoading();
        new SweetAlertDialog(baseActivity, SweetAlertDialog.ERROR_TYPE).setTitleText(String.format((ErrorCodeConfig.getErrorString(errorcode)), shows)).show();
    }


    /**
     * Read many times during loading and display, so it must return the same value for the whole
     * life of the object, or the branches would disagree.
     */
    protected abstract PaymentType getPaymentType();

    /**
     * Switched between loading, network error with retry, and content states.
     */
    protected abstract UILoadingView getLoadingView();

    /**
     * Receives the coin beans in ascending price order, called on uiHandler's thread once the
     * mode's lists are all non-empty.
     */
    protected abstract void showCoinsItems(List<SkuShowTextBean> list);

    /**
     * Receives the subscription beans in ascending price order, under the same conditions as
     * showCoinsItems.
     */
    protected abstract void showSubsItems(List<SkuShowTextBean> list);

    /**
     * Called after a subscription is acknowledged, is found already acknowledged, or is accepted
     * as a used order in gold mode.
     */
    protected abstract void onUpgradeSuccess();

    /**
     * Receives the balance increase computed against oldNCoins.
     */
    protected abstract void onCoinsGained(int getcoins);

}
