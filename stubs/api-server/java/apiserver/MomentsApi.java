// stubs/api-server: a small working replacement of the app's own HTTP API server (see README).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static apiserver.ApiServer.*;

/** Moments (posts with photos or a video), praises, replies and the notices they make. */
class MomentsApi {
    static void register(ApiServer s) {
        Store st = s.store;

        // the feed: my moments and those of the people my filter (mi, mx, lf, lcp, ov, st) finds
        s.route("getmoments.do", r -> {
            JSONObject me = r.me();
            Set<String> authors = new HashSet<>();
            authors.add(me.getString("usercode"));
            for (JSONObject u : PeopleApi.candidates(st, me, r.num("mi", 0), r.num("mx", 0), r.num("lf", 0), r.str("lcp")))
                if ((!r.bool("ov") || u.getIntValue("verifystate") == 2) && (r.num("st", 0) == 0 || u.getIntValue("sugartype") == r.num("st", 0)))
                    authors.add(u.getString("usercode"));
            return list(st, me, r.page(), m -> authors.contains(m.getString("usercode")));
        });

        s.route("getmymoments.do", r -> {
            JSONObject me = r.me();
            return list(st, me, r.page(), m -> me.getString("usercode").equals(m.getString("usercode")));
        });

        s.route("getusermoments.do", r -> {
            JSONObject me = r.me();
            String uc = String.valueOf(r.str("uc"));
            if (st.blocked(me.getString("usercode"), uc)) throw new Fail(BLOCKED_BY);
            return list(st, me, r.page(), m -> uc.equals(m.getString("usercode")));
        });

        s.route("getmomentbycode.do", r -> view(st, moment(st, r.str("mtc")), r.me().getString("usercode")));

        s.route("getmomentpraises.do", r -> {
            String me = r.me().getString("usercode");
            return Store.page(praisers(st, moment(st, r.str("mtc")), me), r.page());
        });

        s.route("postpraise.do", r -> {
            String me = r.me().getString("usercode");
            JSONObject m = moment(st, r.str("mtc"));
            JSONArray p = m.getJSONArray("praisers");
            if (!p.contains(me)) {
                p.add(0, me);
                notice(st, me, m, 2, null);
            }
            return null;
        });

        // mc: the reply text, byc: the user replied to (optional)
        s.route("postreply.do", r -> {
            String me = r.me().getString("usercode");
            JSONObject m = moment(st, r.str("mtc"));
            if (r.str("mc") == null) throw new Fail(FAILURE);
            JSONObject reply = new JSONObject().fluentPut("usercode", me).fluentPut("replycontent", r.str("mc"))
                    .fluentPut("byusercode", r.str("byc")).fluentPut("time", System.currentTimeMillis());
            m.getJSONArray("replys").add(reply);
            notice(st, me, m, 1, r.str("mc"));
            if (r.str("byc") != null && !r.str("byc").equals(m.getString("usercode")))
                notice(st, me, new JSONObject().fluentPutAll(m).fluentPut("usercode", r.str("byc")), 1, r.str("mc"));
            return null;
        });

        s.route("getmomentreplys.do", r -> {
            String me = r.me().getString("usercode");
            JSONArray out = new JSONArray();
            for (Object o : Store.page(moment(st, r.str("mtc")).getJSONArray("replys"), r.page())) {
                JSONObject x = (JSONObject) o;
                JSONObject u = st.user(x.getString("usercode"));
                if (u != null) out.add(st.profile(u, me).fluentPutAll(x));
            }
            return out;
        });

        s.route("delemymoment.do", r -> {
            String me = r.me().getString("usercode");
            if (!st.moments.removeIf(m -> me.equals(m.getString("usercode")) && String.valueOf(r.str("mtc")).equals(m.getString("mtcode"))))
                throw new Fail(DELETE_FAILURE);
            st.notices.removeIf(n -> String.valueOf(r.str("mtc")).equals(n.getString("mtcode")));
            return null;
        });

        // multipart c (text) and pairs iconfileN (thumbnail) + imagefileN (photo or video)
        s.route("postmoment.do", r -> {
            JSONObject me = r.me();
            List<String> icons = new ArrayList<>(), images = new ArrayList<>();
            for (int i = 0; r.files.containsKey("imagefile" + i); i++) {
                String image = r.save("imagefile" + i), icon = r.save("iconfile" + i);
                images.add(image);
                icons.add(icon == null ? image : icon);
            }
            if (images.isEmpty() && r.str("c") == null) throw new Fail(FAILURE);
            JSONObject m = st.addMoment(me.getString("usercode"), r.str("c") == null ? "" : r.str("c"));
            if (!images.isEmpty()) m.fluentPut("mticons", String.join(",", icons)).put("mtimage", String.join(",", images));
            return view(st, m, me.getString("usercode"));
        });

        // praises (mttype 2) and replies (mttype 1) on my moments, unread first time they are sent
        s.route("getmymomentsnotice.do", r -> {
            String me = r.me().getString("usercode");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject n : st.notices) if (me.equals(n.getString("to")) && st.user(n.getString("from")) != null) mine.add(0, n);
            JSONArray out = new JSONArray();
            for (JSONObject n : Store.page(mine, r.page())) {
                out.add(st.profile(st.user(n.getString("from")), me).fluentPutAll(n).fluentPut("usercode", n.getString("from")));
                n.put("isread", 0);
            }
            return out;
        });
    }

    static JSONObject moment(Store st, String mtc) {
        for (JSONObject m : st.moments) if (m.getString("mtcode").equals(mtc)) return m;
        throw new Fail(NOT_EXIST);
    }

    private static JSONArray list(Store st, JSONObject me, int page, Predicate<JSONObject> which) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject m : st.moments) if (which.test(m) && st.active(st.user(m.getString("usercode")))) all.add(m);
        JSONArray out = new JSONArray();
        for (JSONObject m : Store.page(all, page)) out.add(view(st, m, me.getString("usercode")));
        return out;
    }

    /** A moment with its author's public fields, praise count, praised (by me) and the first page of praisers (RTpraises; the details page loads the rest from page 1). */
    static JSONObject view(Store st, JSONObject m, String me) {
        JSONObject v = st.profile(st.user(m.getString("usercode")), me);
        v.putAll(m);
        v.remove("praisers");
        v.remove("replys");
        JSONArray p = m.getJSONArray("praisers");
        v.put("praise", p.size());
        v.put("praised", p.contains(me) ? 1 : 0);
        v.put("RTpraises", Store.page(praisers(st, m, me), 0));
        return v;
    }

    private static List<JSONObject> praisers(Store st, JSONObject m, String me) {
        List<JSONObject> out = new ArrayList<>();
        for (Object uc : m.getJSONArray("praisers"))
            if (st.user((String) uc) != null) out.add(st.profile(st.user((String) uc), me));
        return out;
    }

    private static void notice(Store st, String from, JSONObject m, int type, String reply) {
        if (from.equals(m.getString("usercode"))) return;
        st.notices.add(new JSONObject().fluentPut("from", from).fluentPut("to", m.getString("usercode")).fluentPut("mtcode", m.getString("mtcode"))
                .fluentPut("mtcontent", m.getString("mtcontent")).fluentPut("mticons", m.getString("mticons")).fluentPut("mttype", type)
                .fluentPut("replycontent", reply).fluentPut("time", System.currentTimeMillis()).fluentPut("isread", 1));
    }
}
