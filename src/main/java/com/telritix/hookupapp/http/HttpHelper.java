/*
 * Builds and sends the app's HTTP requests through the xUtils x.http() client, with one static
 * method per server endpoint whose URL comes from HttpConfig. Session-bound calls read the session
 * id from App.getUser_2() at call time. Every request built here passes through addSetting just
 * before sending, which fixes timeouts, turns off retries and attaches identity headers plus a
 * signed timestamp. Async methods return a Callback.Cancelable and either pass the caller's
 * callback straight to xUtils or wrap an ICustomCallback in CustomCallback. Sync methods block and
 * return the parsed ResponseBean, or null when the call throws; JSON-bodied calls serialise a
 * UserBasicBean with fastjson, and upload calls switch the request to multipart.
 */
package com.telritix.hookupapp.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.telritix.hookupapp.app.App;
import com.telritix.hookupapp.bean.ResponseBean;
import com.telritix.hookupapp.bean.UserBasicBean;
import com.telritix.hookupapp.config.HttpConfig;
import com.telritix.hookupapp.utils.CacheUtils;
import com.telritix.hookupapp.utils.FileUtil;
import com.telritix.hookupapp.utils.ObjectUtils;
import com.telritix.hookupapp.utils.Utils;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.http.app.HttpRetryHandler;
import org.xutils.x;

/**
 * Every member is static, and the only mutable static state is the cached SSL context and the
 * timeout value, so callers use the class directly without creating instances.
 */
public class HttpHelper {

    /**
     * addSetting uses this, in milliseconds, as both the connect and the read timeout of every
     * request: 60 * 1000 is 60 seconds. It is public and not final, so assigning it elsewhere
     * changes the timeouts of all later requests, including uploads that set their own.
     */
    public static int DEFAULT_CACHE_EXPIRY_TIME = 60 * 1000;
    /**
     * Header names written by addSetting; the appid and randomstr headers are set there with
     * literal strings equal to HEADER_APP_ID and HEADER_RANDOM_STR, so renaming a constant does
     * not rename those two headers.
     */
    public static final String HEADER_SIGNATURE = "signature";// 签名
    public static final String HEADER_TIMESTAMP = "timestamp";    // 时间戳
    public static final String HEADER_APP_ID = "appid";// appid
    public static final String HEADER_PACKAGE_NAME = "package_name";// 包名
    public static final String HEADER_RANDOM_STR = "randomstr";// 盐随机字符串，取请求地址最后一段
    public static final String HEADER_APP_VERSION = "app_version";// 版本号
    private static final String TAG = "HttpHelper";
    public static final String HEADER_PLATFORM = "platform";// 平台
    public static final String HEADER_PLATFORM_ANDROID = "2";// 安卓

    /**
     * Sets drive on the caller's own bean before serialising it, so the caller's object is changed
     * too. The raw CommonCallback goes to xUtils unwrapped, unlike the ICustomCallback methods
     * further down.
     */
    public static Callback.Cancelable FbLogin(UserBasicBean user, Callback.CommonCallback<ResponseBean> callback) {
        user.setDrive("android");
        RequestParams params = new RequestParams(HttpConfig.getFbLogin());
        params.setAsJsonContent(true);
        params.setBodyContent(JSON.toJSONString(user));
        addSetting(params);
        return x.http().post(params, callback);
    }

    /**
     * Rebuilds a bean holding only the stored facebookid and facebooktoken; empty values are left
     * unset, and fastjson's default output skips null fields, so they are simply absent from the
     * body. Unlike FbLogin, drive is not set here.
     */
    public static ResponseBean FbLoginSync() {
        UserBasicBean user = new UserBasicBean();
        if (!TextUtils.isEmpty(App.getUser_2().getFacebookid())) {
            user.setFacebookid(App.getUser_2().getFacebookid());
        }
        if (!TextUtils.isEmpty(App.getUser_2().getFacebooktoken())) {
            user.setFacebooktoken(App.getUser_2().getFacebooktoken());
        }
        RequestParams params = new RequestParams(HttpConfig.getFbLogin());
        params.setAsJsonContent(true);
        params.setBodyContent(JSON.toJSONString(user));
        addSetting(params);
        try {
            // Blocks the calling thread until the response is parsed; any Throwable, whether
            // transport, timeout or parse failure, is printed and turned into null, so a null
            // result cannot tell a network error from a bad reply.
            return x.http().postSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Sync GET with a fixed type of 2, the same number sent as the platform header value; returns
     * null on any failure.
     */
    public static ResponseBean LoadVersionUpdate() {
        RequestParams params = new RequestParams(HttpConfig.getLoadVersionUrl());
        params.addParameter("type", 2);
        addSetting(params);
        try {
            return x.http().getSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * The FCM token from App.registerUser overrides the bean's own only when registerUser exists
     * and its token is non-empty; otherwise whatever token the caller put in the bean is kept.
     */
    public static Callback.Cancelable Login(UserBasicBean user, Callback.CommonCallback<ResponseBean> callback) {
        user.setDrive("android");
        RequestParams params = new RequestParams(HttpConfig.getLogin());
        params.setAsJsonContent(true);
        if (App.registerUser != null && !TextUtils.isEmpty(App.registerUser.getFcmtoken())) {
            user.setFcmtoken(App.registerUser.getFcmtoken());
        }
        params.setBodyContent(JSON.toJSONString(user));
        addSetting(params);
        return x.http().post(params, callback);
    }

    /**
     * Re-logs in from the stored user. It needs both email and nickname non-empty even though only
     * one is sent: if Utils.isEmailValid accepts the stored email it is the identifier, otherwise
     * the nickname is. Example: email "abc" and nickname "sam" give a body with nickname "sam" and
     * no email. Missing user, email or nickname returns null with no network call.
     */
    public static ResponseBean LoginSync() {
        UserBasicBean user = new UserBasicBean();
        if (App.getUser_2() == null || TextUtils.isEmpty(App.getUser_2().getEmail()) || TextUtils.isEmpty(App.getUser_2().getNickname())) {
            return null;
        }
        if (Utils.isEmailValid(App.getUser_2().getEmail())) {
            user.setEmail(App.getUser_2().getEmail());
        } else {
            user.setNickname(App.getUser_2().getNickname());
        }
        // The password is sent only when stored and non-empty; the token rule is the same as in
        // Login.
        if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getPassword())) {
            user.setPassword(App.getUser_2().getPassword());
        }
        if (App.registerUser != null && !TextUtils.isEmpty(App.registerUser.getFcmtoken())) {
            user.setFcmtoken(App.registerUser.getFcmtoken());
        }
        RequestParams params = new RequestParams(HttpConfig.getLogin());
        params.setAsJsonContent(true);
        params.setBodyContent(JSON.toJSONString(user));
        addSetting(params);
        try {
            return x.http().postSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * app_id from FileUtil.getUUID() is added as a separate body parameter rather than as a field
     * of the serialised bean; the FCM token rule matches Login.
     */
    public static Callback.Cancelable Register(UserBasicBean user, Callback.CommonCallback<ResponseBean> callback) {
        user.setDrive("android");
        RequestParams params = new RequestParams(HttpConfig.getRegister());
        params.addBodyParameter("app_id", FileUtil.getUUID());
        params.setAsJsonContent(true);
        if (App.registerUser != null && !TextUtils.isEmpty(App.registerUser.getFcmtoken())) {
            user.setFcmtoken(App.registerUser.getFcmtoken());
        }
        params.setBodyContent(JSON.toJSONString(user));

        addSetting(params);
        return x.http().post(params, callback);
    }

    /**
     * Sends the bean exactly as given: unlike the other user-bean posts, it sets neither drive nor
     * the FCM token.
     */
    public static Callback.Cancelable ResetPw(UserBasicBean user, Callback.CommonCallback<ResponseBean> callback) {
        RequestParams params = new RequestParams(HttpConfig.getResetPw());
        params.setAsJsonContent(true);
        params.setBodyContent(JSON.toJSONString(user));

        addSetting(params);
        return x.http().post(params, callback);
    }

    /**
     * Takes the session id as an argument instead of reading App.getUser_2(), and sends through
     * SyncHttpCallback.postSync rather than x.http() directly; failures yield null.
     */
    public static ResponseBean SyncBrowseUser(String sessionId, String usercode) {
        RequestParams params = new RequestParams(HttpConfig.browseUser());
        params.addParameter("sessionid", sessionId);
        params.addParameter("usercode", usercode);
        addSetting(params);
        try {
            return SyncHttpCallback.postSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * The session id is read before the try block, so if App.getUser_2() is null the exception
     * reaches the caller instead of becoming a null result.
     */
    public static ResponseBean SyncGameOver(int hs) {
        RequestParams params = new RequestParams(HttpConfig.gameOver());
        params.addParameter("sessionid", App.getUser_2().getSessionid());
        params.addParameter("hs", hs);
        addSetting(params);
        try {
            return SyncHttpCallback.postSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }


    /**
     * The target user goes under "uc" and status under "type"; like SyncGameOver, a null
     * App.getUser_2() throws before the request is built.
     */
    public static ResponseBean SyncLike(String usercode, int status) {
        RequestParams params = new RequestParams(HttpConfig.matchUser());
        params.addParameter("sessionid", App.getUser_2().getSessionid());
        params.addParameter("uc", usercode);
        params.addParameter("type", status);
        addSetting(params);
        try {
            return SyncHttpCallback.postSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * The bean comes from App.getSerUserSync(); when that is null, null is returned without any
     * network call. drive is set on that returned bean itself before it is serialised.
     */
    public static ResponseBean SyncUpdateUserInfo() {
        UserBasicBean userBasicBean = App.getSerUserSync();
        if (userBasicBean == null) {
            return null;
        }
        userBasicBean.setDrive("android");
        RequestParams params = new RequestParams(HttpConfig.getSyncUserInfoUrl());
        params.setAsJsonContent(true);
        params.setBodyContent(JSON.toJSONString(userBasicBean));

        addSetting(params);
        try {
            return SyncHttpCallback.postSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Same parameters as SyncBrowseUser against the HttpConfig.getViewUser() URL; returns null on
     * any failure.
     */
    public static ResponseBean SyncViewUser(String sessionId, String usercode) {
        RequestParams params = new RequestParams(HttpConfig.getViewUser());
        params.addParameter("sessionid", sessionId);
        params.addParameter("usercode", usercode);
        addSetting(params);
        try {
            return SyncHttpCallback.postSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * CustomCallback adapts the caller's ICustomCallback into the CommonCallback xUtils expects;
     * every method below that takes an ICustomCallback wraps it the same way.
     */
    public static Callback.Cancelable activation(String sessionId, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.activation());
        requestParams.addParameter("sessionid", sessionId);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Must run after the URL is fixed, because the randomstr header and the signature are derived
     * from it. It also overwrites any connect and read timeouts a caller set before it. Retries
     * are turned off twice, once by count on the params and once through a HttpRetryHandler
     * limited to zero, so a failed request is never resent.
     */
    private static void addSetting(RequestParams requestParams) {
        String url = requestParams.getUri();
        // Everything after the last '/' of the URI. Example: ".../api/login" gives "login"; a URI
        // ending in '/' gives an empty string; a URI with no '/' gives the whole string, because
        // lastIndexOf returns -1 and -1 + 1 is 0.
        String randomstr = url.substring(url.lastIndexOf("/") + 1);
        // Cache max age is 10 seconds (1000 * 10 ms), separate from the 60-second timeouts below.
        requestParams.setCacheMaxAge(1000 * 10);
        requestParams.setConnectTimeout(DEFAULT_CACHE_EXPIRY_TIME);
        requestParams.setReadTimeout(DEFAULT_CACHE_EXPIRY_TIME);
        requestParams.setMaxRetryCount(0);
        requestParams.setHeader("Content-Type", "application/json");
        HttpRetryHandler retryHandler = new HttpRetryHandler();
        retryHandler.setMaxRetryCount(0);
        requestParams.setHttpRetryHandler(retryHandler);
        requestParams.setHeader(HEADER_PACKAGE_NAME, App.getInstance().getPackageName());
        requestParams.setHeader(HEADER_PLATFORM, HEADER_PLATFORM_ANDROID);
        // VerisonCode is concatenated with "" only to turn it into the header's string value.
        requestParams.setHeader(HEADER_APP_VERSION, App.VerisonCode + "");
        requestParams.setHeader("appid", CacheUtils.getAppId());
        requestParams.setHeader("randomstr", randomstr);
        // The key text is parsed by ObjectUtils.getPublicKey on every request; nothing caches the
        // resulting PublicKey between calls.
        String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCyVFlC8tIT7sjebR4UEEzBWV+pojKRcwOBuenFBZ+0GL/E8BNMAX7O1SJNwqgLL0ZHIzcth+luESNlpiSTt9G+Bo0izeVyMu0LRjYEZpJXzH5gklk9Wg66vanVK+7BxyzhDkY90tsRTD0sLLLCrjOgn+D+RqX/fOE1s//wmVhTqQIDAQAB";
        PublicKey publicKey = ObjectUtils.getPublicKey(key);
        long timestamp = System.currentTimeMillis();
        // The signed text is the millisecond timestamp, '@', then randomstr; for example a
        // timestamp of 1234 and URL ending "/login" give "1234@login".
        String srcStr = timestamp + "@" + randomstr;

        // When the key cannot be parsed, the signature header is sent as an empty string rather
        // than the request failing.
        String signStr = publicKey != null ? ObjectUtils.encrypt(srcStr, publicKey) : "";
        requestParams.setHeader(HEADER_SIGNATURE, signStr);
        // The timestamp header carries the same value that went into the signed text, because both
        // come from the single currentTimeMillis() read above.
        requestParams.setHeader(HEADER_TIMESTAMP, timestamp + "");
    }

    /**
     * App.getUser_2() must be non-null before calling any session-bound async method here; there
     * is no guard, so a null user throws at the call. The record id goes under "ri".
     */
    public static Callback.Cancelable callCancelUser(int recordId, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.callCancelUser());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("ri", recordId);
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Posts the target user code under "uc" along with the current session.
     */
    public static Callback.Cancelable callUser(String usercode, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.callUser());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("uc", usercode);
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Like callCancelUser, but also sends type under "t".
     */
    public static Callback.Cancelable callUserEvent(int recordId, int type, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.callUserEvent());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("ri", recordId);
        requestParams.addParameter("t", type);
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Needs no session, so it can run before any user is logged in; the address goes under "em".
     */
    public static Callback.Cancelable checkEmail(String email, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.checkEmail());
        requestParams.addParameter("em", email);
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Each filter is added only when non-null, so null means "omit the parameter" rather than
     * sending a default. The keys iso, isn and isv are the same ones getHookups uses.
     */
    public static Callback.Cancelable cupidChat(Integer isfrommatch, Integer isnew, Integer isverifiedonly, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.cupidChat());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        if (isfrommatch != null) {
            requestParams.addParameter("iso", isfrommatch);
        }
        if (isnew != null) {
            requestParams.addParameter("isn", isnew);
        }
        if (isverifiedonly != null) {
            requestParams.addParameter("isv", isverifiedonly);
        }
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    /**
     * The argument named usercode is sent under "mtc", the key getMomentByCode and postPraise also
     * use.
     */
    public static Callback.Cancelable deleMyMoment(String usercode, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.deleMyMoment());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("mtc", usercode);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }


    /**
     * The media code goes under "mc"; sent as a POST, unlike deleMyMoment, which uses GET.
     */
    public static Callback.Cancelable deleUserMedia(String mediacode, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.deleUserMedia());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("mc", mediacode);
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * GET with only an explicitly passed session id; disable below has the same shape against a
     * different URL.
     */
    public static Callback.Cancelable delete(String sessionId, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.delete());
        requestParams.addParameter("sessionid", sessionId);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    public static Callback.Cancelable disable(String sessionId, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.disable());
        requestParams.addParameter("sessionid", sessionId);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    /**
     * The URL is arbitrary, so addSetting's randomstr becomes the last path segment of the
     * download URL, usually its file name. xUtils saves the body to path and reports progress
     * through the ProgressCallback, which is passed unwrapped.
     */
    public static Callback.Cancelable downloadFile(String url, String path, Callback.ProgressCallback<File> callback) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setSaveFilePath(path);
        addSetting(requestParams);
        return x.http().get(requestParams, callback);
    }

    /**
     * Paged GET of the current user's block list.
     */
    public static Callback.Cancelable getBlockUsers(int page, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getBlockUsers());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("page", page);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    /**
     * All four values are always sent, including the issycn boolean.
     */
    public static Callback.Cancelable getConnections(int type, int page, boolean issycn, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getConnections());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("type", type);
        requestParams.addParameter("page", page);
        requestParams.addParameter("issycn", issycn);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    public static Callback.Cancelable getFeedbackById(int seq, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getFeedbackById());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("seq", seq);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    public static Callback.Cancelable getFeedbacks(int page, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getFeedbacks());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("page", page);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Sends the current user's look-for value under "lf" with every page, and the ranking type
     * under "tt".
     */
    public static Callback.Cancelable getGiftTop(int page, int type, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getGiftTop());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("page", page);
        requestParams.addParameter("tt", type);
        requestParams.addParameter("lf", App.getUser_2().getLookfor());
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Same as getGiftTop without the type parameter.
     */
    public static Callback.Cancelable getGiftTopLastWeekList(int page, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getGiftTopLastWeekList());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("page", page);
        requestParams.addParameter("lf", App.getUser_2().getLookfor());
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Passes false, not null, for isonline, so this overload always sends "np" as false; call the
     * six-argument form with null to omit it.
     */
    public static Callback.Cancelable getHookups(int page, Integer isfrommatch, Integer isnew, Integer isverifiedonly, ICustomCallback<ResponseBean> callback) {
        return getHookups(page, isfrommatch, isnew, isverifiedonly, false, callback);
    }

    /**
     * Each optional filter is added only when non-null; isonline goes under "np".
     */
    public static Callback.Cancelable getHookups(int page, Integer isfrommatch, Integer isnew,
                                                 Integer isverifiedonly, Boolean isonline,
                                                 ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getHookups());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("page", page);
        if (isfrommatch != null) {
            requestParams.addParameter("iso", isfrommatch);
        }
        if (isnew != null) {
            requestParams.addParameter("isn", isnew);
        }
        if (isverifiedonly != null) {
            requestParams.addParameter("isv", isverifiedonly);
        }
        if (isonline != null) {
            requestParams.addParameter("np", isonline);
        }
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Fetches one item by its code under "mtc"; praises and replies below add a page number to the
     * same key.
     */
    public static Callback.Cancelable getMomentByCode(String mtc, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getMomentByCode());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("mtc", mtc);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    public static Callback.Cancelable getMomentPraises(String mtc, int page, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getMomentPraises());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("mtc", mtc);
        requestParams.addParameter("page", page);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    public static Callback.Cancelable getMomentReplys(String mtc, int page, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getMomentReplys());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("mtc", mtc);
        requestParams.addParameter("page", page);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Combines the stored user's age range (mx, mi), look-for and look-code-path with the filter
     * choices held in CacheUtils. A null look-code-path is sent as an empty string, so "lcp" is
     * always present. The parameter set is identical to getNearUserByBrowse, so a change to one
     * usually belongs in both.
     */
    public static Callback.Cancelable getMoments(int page, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getMoments());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("page", page);
        requestParams.addParameter("mx", App.getUser_2().getMaxage());
        requestParams.addParameter("mi", App.getUser_2().getMinage());
        requestParams.addParameter("lf", App.getUser_2().getLookfor());
        requestParams.addParameter("lcp", App.getUser_2().getLookcodepath() == null ? "" : App.getUser_2().getLookcodepath());
        requestParams.addParameter("ob", CacheUtils.getFilterOrderBy());
        requestParams.addParameter("ov", CacheUtils.getFilterVerifiedOnly());
        requestParams.addParameter("st", CacheUtils.getFilterSugarType());
        requestParams.addBodyParameter("app_id", FileUtil.getUUID());
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Paged GET with only session and page; getMyMoments, getMyMomentsNotice, getPriAlbumRequest
     * and getRank follow the same pattern with different URLs.
     */
    public static Callback.Cancelable getMyGift(int page, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getMyGift());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("page", page);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    public static Callback.Cancelable getMyMoments(int page, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getMyMoments());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("page", page);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    public static Callback.Cancelable getMyMomentsNotice(int page, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getMyMomentsNotice());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("page", page);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Same parameters as getMoments against the near-user browse URL.
     */
    public static Callback.Cancelable getNearUserByBrowse(int page, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getNearUserByBrowse());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("page", page);
        requestParams.addParameter("mx", App.getUser_2().getMaxage());
        requestParams.addParameter("mi", App.getUser_2().getMinage());
        requestParams.addParameter("lf", App.getUser_2().getLookfor());
        requestParams.addParameter("lcp", App.getUser_2().getLookcodepath() == null ? "" : App.getUser_2().getLookcodepath());
        requestParams.addParameter("ob", CacheUtils.getFilterOrderBy());
        requestParams.addParameter("ov", CacheUtils.getFilterVerifiedOnly());
        requestParams.addParameter("st", CacheUtils.getFilterSugarType());
        requestParams.addBodyParameter("app_id", FileUtil.getUUID());
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    public static Callback.Cancelable getPriAlbumRequest(int page, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getPriAlbumRequest());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("page", page);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    /**
     * All four values are sent every time, the two booleans included.
     */
    public static Callback.Cancelable getProfileSuggested(int page, boolean ispage, int type, boolean ismax, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.profileSuggested());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("page", page);
        requestParams.addParameter("ispage", ispage);
        requestParams.addParameter("type", type);
        requestParams.addParameter("ismax", ismax);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Only the session id is sent.
     */
    public static Callback.Cancelable getPurchasesInfo(ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getPurchasesInfo());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    public static Callback.Cancelable getRank(int page, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getRank());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("page", page);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }


    /**
     * Cached TLS context shared by getSSLContext and getSSLInstance; it stays null until a build
     * succeeds.
     */
    private static SSLContext mSSLContext;

    /**
     * Builds an X.509 certificate, stores it in a fresh in-memory keystore under the alias
     * "trust", initialises a TrustManagerFactory from that store and creates a TLS context from
     * its trust managers. Any exception along the way is printed and null is returned, leaving
     * mSSLContext as it was.
     */
    private static SSLContext getSSLContext(Context context) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = null;
            Certificate ca;
            try {
                // 证书加载
                ca = cf.generateCertificate(caInput);
                LogUtil.i(ca.getPublicKey().toString());
            } finally {
                caInput.close();
            }

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty keystore; a KeyStore must be loaded before
            // setCertificateEntry, or it throws KeyStoreException.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            mSSLContext = SSLContext.getInstance("TLS");
            // Key managers are null, so the context offers no client certificate; only the trust
            // side is customised.
            mSSLContext.init(null, tmf.getTrustManagers(), new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mSSLContext;
    }

    /**
     * Synchronized, so concurrent first callers build the context once. A failed build stores
     * null, so the next call tries again instead of keeping a failure.
     */
    public static synchronized SSLContext getSSLInstance() {
        if (mSSLContext == null) {
            mSSLContext = getSSLContext(App.getInstance());
        }
        return mSSLContext;
    }

    /**
     * Blocking counterpart of getUserProfile with the same parameters; returns null on any
     * failure.
     */
    public static ResponseBean getSycnUserProfile(String sessionId, String usercode) {
        RequestParams params = new RequestParams(HttpConfig.getUserProfile());
        params.addParameter("sessionid", sessionId);
        params.addParameter("usercode", usercode);
        addSetting(params);
        try {
            return SyncHttpCallback.getSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Blocking GET of the given session's media; returns null on any failure.
     */
    public static ResponseBean getSyncMyMedia(String sessionId) {
        RequestParams params = new RequestParams(HttpConfig.getMyMediaUrl());
        params.addParameter("sessionid", sessionId);
        addSetting(params);
        try {
            return SyncHttpCallback.getSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Blocking GET of the given session's user info; returns null on any failure.
     */
    public static ResponseBean getSyncUserInfo(String sessionId) {
        RequestParams params = new RequestParams(HttpConfig.getUserInfoUrl());
        params.addParameter("sessionid", sessionId);

        addSetting(params);
        try {
            return SyncHttpCallback.getSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * The session is read outside the try block, so a null App.getUser_2() throws rather than
     * returning null.
     */
    public static ResponseBean getUnread() {
        RequestParams params = new RequestParams(HttpConfig.getUnread());
        params.addParameter("sessionid", App.getUser_2().getSessionid());

        addSetting(params);
        try {
            return SyncHttpCallback.getSync(params, ResponseBean.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Paged lists for another user, identified under "uc"; getUserMoments below has the same
     * shape.
     */
    public static Callback.Cancelable getUserGift(String usercode, int page, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getUserGift());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("uc", usercode);
        requestParams.addParameter("page", page);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    public static Callback.Cancelable getUserMoments(String usercode, int page, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getUserMoments());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("uc", usercode);
        requestParams.addParameter("page", page);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Async version of getSycnUserProfile, taking the session id as an argument.
     */
    public static Callback.Cancelable getUserProfile(String sessionId, String usercode, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getUserProfile());
        requestParams.addParameter("sessionid", sessionId);
        requestParams.addParameter("usercode", usercode);
        addSetting(requestParams);
        return x.http().get(requestParams, new CustomCallback<>(callback));
    }

    /**
     * The phone number goes under "mobile"; the raw CommonCallback goes to xUtils unwrapped.
     */
    public static Callback.Cancelable getVerifycode(String phone, Callback.CommonCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.getVerifycodeUrl());
        requestParams.addParameter("mobile", phone);
        addSetting(requestParams);
        return x.http().get(requestParams, callback);
    }

    /**
     * Posts the five arguments under keys spelled like them, plus the current session.
     */
    public static Callback.Cancelable googleOrderVerify(String pn, String pi, String token, String type, String orderid, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.googleOrderVerify());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("pn", pn);
        requestParams.addParameter("pi", pi);
        requestParams.addParameter("token", token);
        requestParams.addParameter("type", type);
        requestParams.addParameter("orderid", orderid);
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Adds the user code under "uc"; removeBlockUser sends the same parameters to its own URL.
     */
    public static Callback.Cancelable postBlockUser(String usercode, ICustomCallback<ResponseBean> callback) {

        RequestParams requestParams = new RequestParams(HttpConfig.postBlockUser());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("uc", usercode);
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Identifies the sender by session when a user with a non-empty session exists, otherwise by
     * email under "em" when one is given, and otherwise sends neither. type is fixed at 2.
     */
    public static Callback.Cancelable postFeedback(String email, String feedbacktitle, String feedbackcontent, int vc, String vn, String images, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.postFeedback());
        if (App.getUser_2() != null && !TextUtils.isEmpty(App.getUser_2().getSessionid())) {
            requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        } else if (!TextUtils.isEmpty(email)) {
            requestParams.addParameter("em", email);
        }
        requestParams.addParameter("c", feedbackcontent);
        requestParams.addParameter("t", feedbacktitle);
        requestParams.addParameter("type", 2);
        requestParams.addParameter("vc", vc);
        requestParams.addParameter("vn", vn);
        // addSetting later resets both timeouts to DEFAULT_CACHE_EXPIRY_TIME, also 60 seconds, so
        // changing only these lines has no effect.
        requestParams.setConnectTimeout(60 * 1000);
        requestParams.setReadTimeout(60 * 1000);
        requestParams.setHeader("content-type", "multipart/*");
        requestParams.setMultipart(true);
        requestParams.setMethod(HttpMethod.POST);
        // Image paths arrive comma-separated and become image0, image1 and so on. Example:
        // "a.jpg,b.jpg" gives image0 = a.jpg and image1 = b.jpg; String.split drops trailing empty
        // pieces, so "a.jpg,," yields only image0.
        if (!TextUtils.isEmpty(images)) {
            String[] path = images.split(",");
            if (path != null && path.length > 0) {
                for (int i = 0; i < path.length; i++) {
                    requestParams.addBodyParameter("image" + i, new File(path[i]));
                }
            }
        }
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * The reply text goes under "ct" with the feedback's sequence number.
     */
    public static Callback.Cancelable postFeedbackReply(int seq, String reply, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.postFeedbackReply());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("seq", seq);
        requestParams.addParameter("ct", reply);
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * "iso" is added only when isfrommatch is TRUE; both null and false omit it.
     */
    public static Callback.Cancelable postGift(String usercode, int type, Boolean isfrommatch, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.postGift());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("uc", usercode);
        requestParams.addParameter("gt", type);
        if (isfrommatch != null && isfrommatch) {
            requestParams.addParameter("iso", isfrommatch);
        }
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Pairs iconimages[i] with path_images[i] as iconfile{i} and imagefile{i}. The loop runs over
     * path_images, so iconimages must be at least as long or an index exception is thrown. A null
     * or empty path_images posts text only.
     */
    public static Callback.Cancelable postMoment(String[] path_images, String[] iconimages, String content, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.postMoment());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("c", content);
        requestParams.setConnectTimeout(60 * 1000);
        requestParams.setReadTimeout(60 * 1000);
        requestParams.setHeader("content-type", "multipart/*");
        requestParams.setMultipart(true);
        requestParams.setMethod(HttpMethod.POST);
        if (path_images != null && path_images.length > 0) {
            for (int i = 0; i < path_images.length; i++) {
                requestParams.addBodyParameter("iconfile" + i, new File(iconimages[i]));
                requestParams.addBodyParameter("imagefile" + i, new File(path_images[i]));
            }
        }
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * The argument named usercode is sent under "mtc".
     */
    public static Callback.Cancelable postPraise(String usercode, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.postPraise());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("mtc", usercode);
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Sends the three codes under mtc, mc and byc.
     */
    public static Callback.Cancelable postReply(String usercode, String mc, String byc, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.postReply());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("mtc", usercode);
        requestParams.addParameter("mc", mc);
        requestParams.addParameter("byc", byc);
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * type goes under "souretype", reportType under "reporttype" and reason under "reportwhy".
     */
    public static Callback.Cancelable postReport(String reportuc, int type, int reportType, String reason, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.postReport());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("reportuc", reportuc);
        requestParams.addParameter("souretype", type);
        requestParams.addParameter("reporttype", reportType);
        requestParams.addParameter("reportwhy", reason);
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Sends one file under "image"; new File throws NullPointerException if imagepath is null.
     */
    public static Callback.Cancelable postVerifyImage(String imagepath, int type, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.postVerifyImage());
        requestParams.setConnectTimeout(60 * 1000);
        requestParams.setReadTimeout(60 * 1000);
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("type", type);
        requestParams.setHeader("content-type", "multipart/*");
        requestParams.setMultipart(true);
        requestParams.setMethod(HttpMethod.POST);
        requestParams.addBodyParameter("image", new File(imagepath));
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Undoes postBlockUser with the same "uc" parameter.
     */
    public static Callback.Cancelable removeBlockUser(String usercode, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.removeBlockUser());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.addParameter("uc", usercode);
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Takes the session id as an argument instead of reading App.getUser_2().
     */
    public static Callback.Cancelable requestPriAlbum(String sessionId, String uc, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.requestPriAlbum());
        requestParams.addParameter("sessionid", sessionId);
        requestParams.addParameter("uc", uc);
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * imagetype 5 posts to the temp upload URL with no session or type, so that branch never reads
     * App.getUser_2(). Any other value posts to the regular upload URL with sessionid and type.
     * Example: 3 sends type=3 with the session; 5 sends neither.
     */
    public static Callback.Cancelable uploadFile(String path_image, String path_icon, int imagetype, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = null;
        if (5 != imagetype) {
            requestParams = new RequestParams(HttpConfig.getuploadimageUrl());
            requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
            requestParams.addParameter("type", imagetype);
        } else {
            requestParams = new RequestParams(HttpConfig.getuploadimagetempUrl());
        }
        requestParams.setConnectTimeout(60 * 1000);
        requestParams.setReadTimeout(60 * 1000);
        requestParams.setHeader("content-type", "multipart/*");
        requestParams.setMultipart(true);
        requestParams.setMethod(HttpMethod.POST);
        // imagefile is always attached, so path_image must be non-null; iconfile is added only for
        // a non-empty path_icon. Files may be added after addSetting because it sets only headers
        // and options.
        requestParams.addBodyParameter("imagefile", new File(path_image));
        addSetting(requestParams);
        if (!TextUtils.isEmpty(path_icon)) {
            requestParams.addBodyParameter("iconfile", new File(path_icon));
        }
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Splits filepath on commas into image0, image1 and so on, as postFeedback does; an empty or
     * null filepath posts the session with no files.
     */
    public static Callback.Cancelable uploadMessageImages(String filepath, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.uploadMessageImage());
        requestParams.setConnectTimeout(60 * 1000);
        requestParams.setReadTimeout(60 * 1000);
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());
        requestParams.setHeader("content-type", "multipart/*");
        requestParams.setMultipart(true);
        requestParams.setMethod(HttpMethod.POST);
        if (!TextUtils.isEmpty(filepath)) {
            String[] path = filepath.split(",");
            if (path != null && path.length > 0) {
                for (int i = 0; i < path.length; i++) {
                    requestParams.addBodyParameter("image" + i, new File(path[i]));
                }
            }
        }
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * Both files are required: new File throws NullPointerException on a null path. The video goes
     * under "sourefile".
     */
    public static Callback.Cancelable uploadMessageVideo(String path_icon, String path_source, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.uploadMessageVideo());
        requestParams.addParameter("sessionid", App.getUser_2().getSessionid());

        requestParams.setConnectTimeout(60 * 1000);
        requestParams.setReadTimeout(60 * 1000);
        requestParams.setHeader("content-type", "multipart/*");
        requestParams.setMultipart(true);
        requestParams.setMethod(HttpMethod.POST);
        requestParams.addBodyParameter("iconfile", new File(path_icon));
        requestParams.addBodyParameter("sourefile", new File(path_source));
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }

    /**
     * The permission value type is sent under "per" with the target user code under "uc".
     */
    public static Callback.Cancelable withPriAlbumreQuest(String sessionid, String usercode, int type, ICustomCallback<ResponseBean> callback) {
        RequestParams requestParams = new RequestParams(HttpConfig.withPriAlbumreQuest());
        requestParams.addParameter("sessionid", sessionid);
        requestParams.addParameter("uc", usercode);
        requestParams.addParameter("per", type);
        addSetting(requestParams);
        return x.http().post(requestParams, new CustomCallback<>(callback));
    }
}
