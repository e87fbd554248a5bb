/*
 * Builds the full address of each server endpoint by appending a fixed path to the shared
 * BASE_URL. It also holds a few timing and payment-state constants. Every URL method is static and
 * rebuilds its string on each call, so callers always get the current base. No method here sends a
 * request; each only returns a String.
 */
package com.telritix.hookupapp.config;

public class HttpConfig {
    /**
     * BASE_URL is not final, so assigning a new base at runtime changes every URL built
     * afterwards. It must keep its trailing slash, because the paths below are appended without a
     * leading one.
     */
    public static String BASE_URL               = "https://www.chatservice.example/";
    /**
     * Plain int timings, 3000 and 10000, with no unit fixed in this class.
     */
    public static final int    SyncUserDataTime     = 3000;
    public static final int    NotificationTime     = 10000;
    /**
     * Five consecutive codes from 1 to 5, one per name. Code that compares a payment state against
     * them depends on these exact integers staying distinct.
     */
    public static final int    PAYMENT_NOT_PAY    = 1;
    public static final int    PAYMENT_NOT_CONSUMPTION    = 2;
    public static final int    PAYMENT_AND_CONSUMPTION    = 3;
    public static final int    PAYMENT_AND_NONE    = 4;
    public static final int    PAYMENT_ORDER_CLAOSED    = 5;

    public static String getVerifycodeUrl() {
        return BASE_URL + "verifycode.do";
    }

    public static String getLoadVersionUrl() {
        return BASE_URL + "loadversion.do";
    }

    public static String getSyncUserInfoUrl() {
        return BASE_URL + "syncuserinfo.do";
    }

    public static String getUserInfoUrl() {
        return BASE_URL + "getuserinfo.do";
    }

    public static String getLogin() {
        return BASE_URL + "login.do";
    }

    public static String getFbLogin() {
        return BASE_URL + "fblogin.do";
    }

    public static String getRegister() {
        return BASE_URL + "register.do";
    }

    public static String getResetPw() {
        return BASE_URL + "resetpw.do";
    }


    /**
     * The returned URL carries no query parameters, and none of these builders takes arguments.
     */
    public static String checkEmail() {
        return BASE_URL + "checkemail.do";
    }

    public static String getHookups() {
        return BASE_URL + "gethookups.do";
    }


    public static String getUnread() {
        return BASE_URL + "getunread.do";
    }

    public static String getuploadimageUrl() {
        return BASE_URL + "uploadimage.do";
    }

    public static String getuploadimagetempUrl() {
        return BASE_URL + "uploadimagetemp.do";
    }

    public static String getMyMediaUrl() {
        return BASE_URL + "getmymedia.do";
    }

    public static String deleUserMedia() {
        return BASE_URL + "v1/deleusermedia.do";
    }

    /**
     * The path is singular, getconnection.do, although the method name is plural.
     */
    public static String getConnections() {
        return BASE_URL + "getconnection.do";
    }

    public static String getGiftTop() {
        return BASE_URL + "getgifttop.do";
    }

    public static String getGiftTopLastWeekList() {
        return BASE_URL + "getgifttoplastweeklist.do";
    }


    public static String browseUser() {
        return BASE_URL + "browseuser.do";
    }

    public static String getViewUser() {
        return BASE_URL + "viewuser.do";
    }

    public static String postReport() {
        return BASE_URL + "v1/reports.do";
    }

    public static String postBlockUser() {
        return BASE_URL + "postblockuser.do";
    }

    public static String getBlockUsers() {
        return BASE_URL + "getblockusers.do";
    }

    public static String removeBlockUser() {
        return BASE_URL + "removeblockuser.do";
    }

    public static String postFeedback() {
        return BASE_URL + "postfeedback.do";
    }

    public static String postFeedbackReply() {
        return BASE_URL + "postfeedbackreply.do";
    }

    public static String getFeedbacks() {
        return BASE_URL + "getfeedbacks.do";
    }

    public static String getFeedbackById() {
        return BASE_URL + "getfeedbackbyid.do";
    }

    public static String getMyMoments() {
        return BASE_URL + "getmymoments.do";
    }

    public static String getMomentByCode() {
        return BASE_URL + "getmomentbycode.do";
    }

    public static String getUserMoments() {
        return BASE_URL + "getusermoments.do";
    }

    public static String deleMyMoment() {
        return BASE_URL + "delemymoment.do";
    }

    public static String postMoment() {
        return BASE_URL + "postmoment.do";
    }

    public static String postPraise() {
        return BASE_URL + "postpraise.do";
    }

    public static String postGift() {
        return BASE_URL + "postgift.do";
    }

    public static String postVerifyImage() {
        return BASE_URL + "uploadverify.do";
    }

    public static String delete() {
        return BASE_URL + "delete.do";
    }

    public static String disable() {
        return BASE_URL + "disable.do";
    }

    public static String activation() {
        return BASE_URL + "activation.do";
    }


    public static String postReply() {
        return BASE_URL + "postreply.do";
    }


    public static String getUserGift() {
        return BASE_URL + "getusergift.do";
    }

    public static String getMoments() {
        return BASE_URL + "getmoments.do";
    }

    public static String getMomentReplys() {
        return BASE_URL + "getmomentreplys.do";
    }

    public static String getMomentPraises() {
        return BASE_URL + "getmomentpraises.do";
    }

    public static String getMyGift() {
        return BASE_URL + "getmygift.do";
    }

    /**
     * callUser, callUserEvent and callCancelUser each build a separate endpoint string.
     */
    public static String callUser() {
        return BASE_URL + "calluser.do";
    }

    public static String getUserProfile() {
        return BASE_URL + "getuserprofile.do";
    }

    public static String callUserEvent() {
        return BASE_URL + "calluserevent.do";
    }

    public static String callCancelUser() {
        return BASE_URL + "callcanceluser.do";
    }

    public static String profileSuggested() {
        return BASE_URL + "profilesuggested.do";
    }

    public static String getNearUserByBrowse() {
        return BASE_URL + "getnearuserbybrowse.do";
    }

    public static String gameOver() {
        return BASE_URL + "gameover.do";
    }

    public static String matchUser() {
        return BASE_URL + "v1/matchuser.do";
    }

    public static String readConnections() {
        return BASE_URL+"readconnections.do";
    }

    public static String getRank() {
        return BASE_URL +"getrank.do";
    }

    public static String uploadMessageImage() {
        return BASE_URL +"uploadmessageimage.do";
    }

    public static String uploadMessageVideo() {
        return BASE_URL +"uploadmessagevideo.do";
    }

    public static String cupidChat() {
        return BASE_URL +"cupidchat.do";
    }

    public static String googleOrderVerify() {
        return BASE_URL +"v1/googleorderverify.do";
    }

    /**
     * The capital Q in the method name does not carry into the path, which is all lower-case:
     * withprialbumrequest.do.
     */
    public static String withPriAlbumreQuest() {
        return BASE_URL +"withprialbumrequest.do";
    }

    public static String getPriAlbumRequest() {
        return BASE_URL +"getprialbumrequest.do";
    }

    public static String requestPriAlbum() {
        return BASE_URL +"requestprialbum.do";
    }

    public static String getMyMomentsNotice() {
        return BASE_URL +"getmymomentsnotice.do";
    }

    /**
     * The path keeps its mixed case, getPurchasesInfo.do, unlike the lower-case paths elsewhere.
     * URL paths can be case-sensitive, so lower-casing it could change which resource the server
     * matches.
     */
    public static String getPurchasesInfo() {
        return BASE_URL +"getPurchasesInfo.do";
    }

}
