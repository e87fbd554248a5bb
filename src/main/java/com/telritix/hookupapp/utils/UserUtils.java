package com.telritix.hookupapp.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telritix.hookupapp.app.App;

public class UserUtils {

    /** The signed-in user's head image, "" when there is none. */
    public static String getMyHeadImage() {
        return App.getUser_2() == null || App.getUser_2().getHeadimage() == null ? "" : App.getUser_2().getHeadimage();
    }

    /**
     * "age, city, country" of any user bean (NearUserBean, MomentsBean, SuggestedProfileBean...),
     * read through its getters; missing parts are left out.
     */
    public static String getDetailInfo(Object bean) {
        JSONObject o = (JSONObject) JSON.toJSON(bean);
        StringBuilder sb = new StringBuilder();
        if (o.getIntValue("age") > 0) {
            sb.append(o.getIntValue("age"));
        }
        for (String key : new String[]{"city", "country"}) {
            String part = o.getString(key);
            if (!TextUtils.isEmpty(part) && !"null".equalsIgnoreCase(part)) {
                sb.append(sb.length() > 0 ? ", " : "").append(part);
            }
        }
        return sb.toString();
    }
}
