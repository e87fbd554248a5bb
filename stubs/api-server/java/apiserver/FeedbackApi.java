// stubs/api-server: a small working replacement of the app's own HTTP API server (see README).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static apiserver.ApiServer.*;

/** Feedback to the support team, with photos and replies (isread 1 = a reply not yet read). */
class FeedbackApi {
    static void register(ApiServer s) {
        Store st = s.store;

        // multipart: sessionid (or em when signed out), t title, c content, type, vc/vn app version, image0..imageN
        s.route("postfeedback.do", r -> {
            JSONObject me = r.str("sessionid") != null ? r.me() : null;
            if (me == null && r.str("em") == null) throw new Fail(RE_NULL);
            if (r.str("c") == null) throw new Fail(FAILURE);
            List<String> urls = new ArrayList<>();
            for (int i = 0; r.files.containsKey("image" + i); i++) urls.add(r.save("image" + i));
            JSONObject f = new JSONObject().fluentPut("id", st.seq.incrementAndGet()).fluentPut("title", r.str("t")).fluentPut("content", r.str("c"))
                    .fluentPut("url", String.join(",", urls)).fluentPut("type", r.num("type", 0)).fluentPut("vc", r.num("vc", 0)).fluentPut("vn", r.str("vn"))
                    .fluentPut("createtime", System.currentTimeMillis()).fluentPut("isread", 0).fluentPut("RTreplys", new JSONArray());
            f.put(me != null ? "usercode" : "email", me != null ? me.getString("usercode") : r.str("em"));
            st.feedbacks.add(0, f);
            return null;
        });

        s.route("getfeedbacks.do", r -> {
            String me = r.me().getString("usercode");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject f : st.feedbacks) if (me.equals(f.getString("usercode"))) mine.add(f);
            return Store.page(mine, r.page());
        });

        s.route("getfeedbackbyid.do", r -> {
            JSONObject f = feedback(st, r);
            JSONObject out = new JSONObject().fluentPutAll(f);
            f.put("isread", 0);
            return out;
        });

        s.route("postfeedbackreply.do", r -> {
            JSONObject f = feedback(st, r);
            JSONObject me = r.me();
            if (r.str("ct") == null) throw new Fail(FAILURE);
            // newest first, as the details page lists them
            f.getJSONArray("RTreplys").add(0, new JSONObject().fluentPut("content", r.str("ct")).fluentPut("createtime", System.currentTimeMillis())
                    .fluentPut("nickname", me.getString("nickname")).fluentPut("feedbackid", f.getIntValue("id")).fluentPut("userid", me.getIntValue("id")));
            return null;
        });
    }

    private static JSONObject feedback(Store st, ApiServer.Req r) {
        String me = r.me().getString("usercode");
        for (JSONObject f : st.feedbacks) if (f.getIntValue("id") == r.num("seq", -1) && me.equals(f.getString("usercode"))) return f;
        throw new Fail(NOT_EXIST);
    }
}
