// stubs/api-server: a small working replacement of the app's own HTTP API server (see README).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;

import static apiserver.ApiServer.*;

/** Account and session endpoints, own profile data, own photos and photo verification. */
class AccountApi {
    static void register(ApiServer s) {
        Store st = s.store;

        // JSON UserBasicBean: email (or nickname) + password; fcmtoken kept for pushes
        s.route("login.do", r -> {
            String email = r.str("email"), nick = r.str("nickname");
            JSONObject u = null;
            for (JSONObject x : st.users.values())
                if (x.getIntValue("deleted") == 0 && (email != null ? email.equalsIgnoreCase(x.getString("email")) : nick != null && nick.equals(x.getString("nickname"))))
                    u = x;
            if (u == null) {
                for (JSONObject x : st.users.values())
                    if (email != null && email.equalsIgnoreCase(x.getString("email"))) throw new Fail(DELETED);
                throw new Fail(NO_ACCOUNT);
            }
            if (!String.valueOf(r.str("password")).equals(u.getString("password"))) throw new Fail(ACCOUNT_OR_PW);
            return signedIn(s, r, u);
        });

        // only a facebookid + token the server already holds can sign in: a token can't be checked with Facebook from here
        s.route("fblogin.do", r -> {
            String id = r.str("facebookid");
            if (id == null || r.str("facebooktoken") == null) throw new Fail(FB_NULL);
            for (JSONObject u : st.users.values())
                if (id.equals(u.getString("facebookid")) && r.str("facebooktoken").equals(u.getString("facebooktoken"))) {
                    if (u.getIntValue("deleted") == 1) throw new Fail(DELETED);
                    return signedIn(s, r, u);
                }
            throw new Fail(FB_TOKEN);
        });

        // JSON UserBasicBean collected by the Register* pages
        s.route("register.do", r -> {
            String email = r.str("email"), nick = r.str("nickname");
            if (email == null || nick == null || r.str("password") == null) throw new Fail(RE_NULL);
            for (JSONObject x : st.users.values()) {
                if (x.getIntValue("deleted") == 1) continue;
                if (email.equalsIgnoreCase(x.getString("email"))) throw new Fail(RE_EMAIL);
                if (nick.equalsIgnoreCase(x.getString("nickname"))) throw new Fail(RE_NICKNAME);
            }
            JSONObject u = new JSONObject();
            for (Map.Entry<String, Object> e : r.json.entrySet())
                if (!Store.SERVER_FIELDS.contains(e.getKey())) u.put(e.getKey(), e.getValue());
            u.put("email", email);
            u.put("password", r.str("password"));
            if (r.str("app_id") != null) u.put("app_id", r.str("app_id"));
            if (r.str("newheadimg") != null) {   // no photo review here: the uploaded head image is the head image
                u.put("newheadimg", r.str("newheadimg"));
                u.put("headimage", r.str("newheadimg"));
                u.put("headimgstate", 2);
            }
            st.create(u);
            s.newSession(u);
            return st.self(u);
        });

        s.route("checkemail.do", r -> {
            if (r.str("em") == null) throw new Fail(RE_NULL);
            for (JSONObject x : st.users.values())
                if (x.getIntValue("deleted") == 0 && r.str("em").equalsIgnoreCase(x.getString("email"))) throw new Fail(RE_EMAIL);
            return null;
        });

        // "mobile" carries the account's email; the code is kept for resetpw.do (no mail goes out from here)
        s.route("verifycode.do", r -> {
            JSONObject u = st.userByEmail(r.str("mobile"));
            if (u == null || u.getIntValue("deleted") == 1) throw new Fail(NO_ACCOUNT);
            String code = String.format("%06d", new SecureRandom().nextInt(1000000));
            st.resetCodes.put(r.str("mobile").toLowerCase(), code);
            System.out.println("apiserver: reset code for " + r.str("mobile") + ": " + code);
            return null;
        });

        // JSON: email, password (new), verifycode (or code) from verifycode.do
        s.route("resetpw.do", r -> {
            String email = r.str("email"), pw = r.str("password");
            String code = r.str("verifycode") != null ? r.str("verifycode") : r.str("code");
            JSONObject u = st.userByEmail(email);
            if (u == null || u.getIntValue("deleted") == 1) throw new Fail(NO_ACCOUNT);
            if (pw == null) throw new Fail(RE_NULL);
            if (code == null || !code.equals(st.resetCodes.get(email.toLowerCase()))) throw new Fail(FAILURE);
            st.resetCodes.remove(email.toLowerCase());
            u.put("password", pw);
            return null;
        });

        s.route("getuserinfo.do", r -> st.self(r.me()));

        s.route("getunread.do", r -> {
            String me = r.me().getString("usercode");
            JSONObject n = new JSONObject();
            n.put("matchnum", PeopleApi.connections(st, me, 1, true).size());
            n.put("mylikenums", PeopleApi.connections(st, me, 2, false).size());
            n.put("matchnums", PeopleApi.connections(st, me, 1, false).size());
            n.put("likemenum", PeopleApi.connections(st, me, 3, true).size());
            n.put("likemenums", PeopleApi.connections(st, me, 3, false).size());
            n.put("viewmenum", PeopleApi.connections(st, me, 4, true).size());
            n.put("viewmenums", PeopleApi.connections(st, me, 4, false).size());
            n.put("momentnum", st.notices.stream().filter(x -> me.equals(x.getString("to")) && x.getIntValue("isread") == 1).count());
            n.put("prinum", st.albumRequests.stream().filter(x -> me.equals(x.getString("to")) && x.getIntValue("isread") == 1).count());
            n.put("feedbacknum", st.feedbacks.stream().filter(x -> me.equals(x.getString("usercode")) && x.getIntValue("isread") == 1).count());
            for (int t = 1; t <= 5; t++) {
                final int type = t;
                n.put("gift" + t, st.gifts.stream().filter(x -> me.equals(x.getString("to")) && x.getIntValue("type") == type && x.getIntValue("isread") == 1).count());
            }
            return new JSONArray().fluentAdd(n);
        });

        s.route("getmymedia.do", r -> {
            String me = r.me().getString("usercode");
            JSONArray list = new JSONArray();
            for (JSONObject m : st.media) if (me.equals(m.getString("usercode"))) list.add(m);
            return list;
        });

        // the newest version of this platform (type) above the caller's version code, else nothing
        s.route("loadversion.do", r -> {
            int mine = 0;
            try { mine = Integer.parseInt(String.valueOf(r.header("app_version")).trim()); } catch (NumberFormatException ignored) { }
            JSONObject best = null;
            for (JSONObject v : st.versions)
                if (v.getIntValue("type") == r.num("type", 2) && v.getIntValue("code") > mine && (best == null || v.getIntValue("code") > best.getIntValue("code")))
                    best = v;
            return best;
        });

        // JSON UserBasicBean: the client's editable fields replace the stored ones
        s.route("syncuserinfo.do", r -> {
            JSONObject u = r.me();
            for (Map.Entry<String, Object> e : r.json.entrySet())
                if (!Store.SERVER_FIELDS.contains(e.getKey()) && e.getValue() != null) u.put(e.getKey(), e.getValue());
            u.put("lastonline", System.currentTimeMillis());
            return st.self(u);
        });

        // game result report: keeps the best score (hs)
        s.route("gameover.do", r -> {
            JSONObject u = r.me();
            u.put("hs", Math.max(u.getIntValue("hs"), r.num("hs", 0)));
            return st.self(u);
        });

        s.route("activation.do", r -> {
            JSONObject u = r.me();
            u.put("disabled", 0);
            return st.self(u);
        });

        s.route("disable.do", r -> { r.me().put("disabled", 1); return null; });

        // the session stays known, so later calls with it answer DELETE_ACCOUNT
        s.route("delete.do", r -> { r.me().put("deleted", 1); return null; });

        // multipart imagefile (+ iconfile), type: 1 public album, 6 private album, 4 head image; answers the MediaBean
        s.route("uploadimage.do", r -> {
            JSONObject u = r.me();
            String url = r.save("imagefile"), icon = r.save("iconfile");
            if (url == null) throw new Fail(SAVE_FILE);
            int type = r.num("type", 1);
            if (type == 4) {   // no photo review here: accepted at once
                u.put("headimage", url);
                u.put("newheadimg", url);
                u.put("headimgstate", 2);
                return new JSONObject().fluentPut("url", url).fluentPut("iconurl", icon == null ? url : icon).fluentPut("mediatype", 4);
            }
            JSONObject m = st.addPhoto(u.getString("usercode"), type, url);
            if (icon != null) m.put("iconurl", icon);
            return m;
        });

        // before an account exists (register photo): only stores the file; answers it as a MediaBean (url) as BaseActivity reads it
        s.route("uploadimagetemp.do", r -> {
            String url = r.save("imagefile");
            if (url == null) throw new Fail(SAVE_FILE);
            return new JSONObject().fluentPut("url", url).fluentPut("iconurl", url);
        });

        s.route("v1/deleusermedia.do", r -> {
            String me = r.me().getString("usercode");
            if (!st.media.removeIf(m -> me.equals(m.getString("usercode")) && String.valueOf(r.str("mc")).equals(m.getString("mediacode"))))
                throw new Fail(DELETE_FAILURE);
            return null;
        });

        // multipart image + type (pose): kept for review, the user is pending (verifystate 1) until approved
        s.route("uploadverify.do", r -> {
            JSONObject u = r.me();
            String url = r.save("image");
            if (url == null) throw new Fail(SAVE_FILE);
            st.verifications.add(new JSONObject().fluentPut("usercode", u.getString("usercode")).fluentPut("url", url)
                    .fluentPut("type", r.num("type", 0)).fluentPut("createtime", System.currentTimeMillis()));
            u.put("verifystate", 1);
            return null;
        });
    }

    /** Login answer: a new session; a disabled account answers DISABLE_ACCOUNT with its data (for activation.do). */
    private static Object signedIn(ApiServer s, ApiServer.Req r, JSONObject u) {
        if (r.str("fcmtoken") != null) u.put("fcmtoken", r.str("fcmtoken"));
        u.put("lastonline", System.currentTimeMillis());
        s.newSession(u);
        if (u.getIntValue("disabled") == 1) throw new Fail(DISABLED, s.store.self(u));
        return s.store.self(u);
    }
}
