// stubs/api-server: a small working replacement of the app's own HTTP API server (see README).
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static apiserver.ApiServer.*;

/** Chat media uploads and the video call records (the call signalling itself goes over XMPP). */
class ChatApi {
    static final int CALL_IN = 200, ACCEPT = 205, STOP = 210, CANCEL = 201;

    static void register(ApiServer s) {
        Store st = s.store;

        // multipart image0..imageN: answers their URLs, comma separated
        s.route("uploadmessageimage.do", r -> {
            r.me();
            List<String> urls = new ArrayList<>();
            for (int i = 0; r.files.containsKey("image" + i); i++) urls.add(r.save("image" + i));
            if (urls.isEmpty()) throw new Fail(SAVE_FILE);
            return String.join(",", urls);
        });

        // multipart iconfile (thumbnail) + sourefile (video): answers {iconurl, soureurl}
        s.route("uploadmessagevideo.do", r -> {
            r.me();
            String icon = r.save("iconfile"), source = r.save("sourefile");
            if (source == null) throw new Fail(SAVE_FILE);
            return new JSONObject().fluentPut("iconurl", icon).fluentPut("soureurl", source);
        });

        // opens a call room to uc: {appid, roomid, usersign}; uc is rung over XMPP (CALL_IN, with its own sign)
        s.route("calluser.do", r -> {
            JSONObject me = r.me();
            String uc = r.str("uc");
            if (!st.active(st.user(uc)) || me.getString("usercode").equals(uc)) throw new Fail(NO_USER);
            if (st.blocked(me.getString("usercode"), uc)) throw new Fail(BLOCKED_BY);
            JSONObject call = new JSONObject().fluentPut("appid", 1).fluentPut("roomid", st.seq.incrementAndGet())
                    .fluentPut("usersign", sign()).fluentPut("tosign", sign()).fluentPut("from", me.getString("usercode")).fluentPut("to", uc)
                    .fluentPut("state", "calling").fluentPut("time", System.currentTimeMillis());
            st.calls.add(call);
            CallSignals.send(uc, CALL_IN, call, me, call.getString("tosign"));
            return new JSONObject().fluentPut("appid", 1).fluentPut("roomid", call.get("roomid")).fluentPut("usersign", call.get("usersign"));
        });

        // ri: room, t: OnlineSignaling value, passed on to the other party; a call already ended answers ERROR_CALL_HANG_UP
        s.route("calluserevent.do", r -> {
            JSONObject call = call(st, r);
            int t = r.num("t", 0);
            if (t == ACCEPT) call.put("state", "talking");
            else if (t == STOP) call.put("state", "ended");
            call.put("event", t);
            signal(r, call, t);
            return null;
        });

        // ri: room; ends it and tells the other party (CANCEL)
        s.route("callcanceluser.do", r -> {
            JSONObject call = call(st, r).fluentPut("state", "ended").fluentPut("event", CANCEL);
            signal(r, call, CANCEL);
            return null;
        });
    }

    private static String sign() { return UUID.randomUUID().toString().replace("-", ""); }

    private static void signal(ApiServer.Req r, JSONObject call, int type) {
        JSONObject me = r.me();
        String other = me.getString("usercode").equals(call.getString("from")) ? call.getString("to") : call.getString("from");
        CallSignals.send(other, type, call, me, null);
    }

    private static JSONObject call(Store st, ApiServer.Req r) {
        String me = r.me().getString("usercode");
        for (JSONObject c : st.calls)
            if (c.getIntValue("roomid") == r.num("ri", -1) && (me.equals(c.getString("from")) || me.equals(c.getString("to")))) {
                if ("ended".equals(c.getString("state"))) throw new Fail(CALL_HANG_UP);
                return c;
            }
        throw new Fail(NOT_EXIST);
    }
}
