// stubs/api-server: a small working replacement of the app's own HTTP API server (see README).
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static apiserver.ApiServer.*;

/** Settings: the blocked list, the terms and privacy pages, and the translation stand-in. */
class SettingsApi {
    static void register(ApiServer s) {
        Store st = s.store;

        // the people I blocked, newest first
        s.route("getblockusers.do", r -> {
            JSONObject me = r.me();
            String uc = me.getString("usercode");
            List<JSONObject> users = new ArrayList<>();
            for (JSONObject b : st.blocks)
                if (uc.equals(b.getString("from")) && st.user(b.getString("to")) != null) users.add(0, st.user(b.getString("to")));
            return PeopleApi.profiles(st, Store.page(users, r.page()), me, false);
        });

        s.route("removeblockuser.do", r -> {
            String me = r.me().getString("usercode");
            st.blocks.removeIf(b -> me.equals(b.getString("from")) && String.valueOf(r.str("uc")).equals(b.getString("to")));
            return null;
        });

        // the pages Settings and Payment open in WebBrowseActivity (R.string.url_team_service / url_privacy_policy)
        s.page("terms.html", "<html><body><h1>Terms of Service</h1><p>Use this service kindly and lawfully."
                + " Accounts may be disabled or deleted at any time from Settings.</p></body></html>");
        s.page("privacy.html", "<html><body><h1>Privacy Policy</h1><p>Your profile, photos and messages are"
                + " kept to run the service and are removed when you delete your account.</p></body></html>");

        // Plain stand-in for a translation service (POST form text, to): no translator can be reached
        // from here, so it answers the text unchanged.
        s.route("translate.do", r -> r.str("text") == null ? "" : r.str("text"));
    }
}
