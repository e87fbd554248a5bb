// stubs/api-server: a small working replacement of the app's own HTTP API server (see README).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static apiserver.ApiServer.*;

/**
 * Browsing and meeting people: browse, suggested, hookups, likes and matches, views, connections,
 * profiles, reports, blocks and private album requests. Lists are pages of 15 (page from 0).
 */
class PeopleApi {
    static final int HEADIMAGE_BLOCK = 24;   // ErrorCodeConfig.ERROR_HEADIMAGE_BLOCK

    /** A user whose head image was refused (state 3) sees no one until a new one is uploaded. */
    static JSONObject unblocked(JSONObject me) {
        if (me.getIntValue("headimgstate") == 3) throw new Fail(HEADIMAGE_BLOCK);
        return me;
    }

    static void register(ApiServer s) {
        Store st = s.store;

        // filters: mi/mx age, lf gender bits (1 man, 2 woman, 4 couple), lcp location code path prefix,
        // ov verified only, st sugar type; ob order: 2 distance, 3 last online, otherwise newest
        s.route("getnearuserbybrowse.do", r -> {
            JSONObject me = unblocked(r.me());
            List<JSONObject> list = candidates(st, me, r.num("mi", 0), r.num("mx", 0), r.num("lf", 0), r.str("lcp"));
            list.removeIf(u -> (r.bool("ov") && u.getIntValue("verifystate") != 2) || (r.num("st", 0) > 0 && u.getIntValue("sugartype") != r.num("st", 0)));
            sort(list, me, r.num("ob", 1));
            return profiles(st, Store.page(list, r.page()), me, false);
        });

        // people not yet liked or passed, by the caller's own filter
        s.route("profilesuggested.do", r -> {
            JSONObject me = r.me();
            String uc = me.getString("usercode");
            List<JSONObject> list = mine(st, me);
            list.removeIf(u -> st.find(st.likes, uc, u.getString("usercode")) != null);
            sort(list, me, 1);
            return profiles(st, r.bool("ispage") ? Store.page(list, r.page()) : list, me, true);
        });

        // iso: only my matches, isn: new (joined in the last 7 days), isv: verified only, np: online (last 10 minutes)
        Handler hookups = r -> {
            JSONObject me = r.me();
            String uc = me.getString("usercode");
            List<JSONObject> list = mine(st, me);
            long now = System.currentTimeMillis();
            list.removeIf(u -> (r.bool("iso") && st.find(st.matches, uc, u.getString("usercode")) == null)
                    || (r.bool("isn") && now - u.getLongValue("createtime") > 7 * 86400000L)
                    || (r.bool("isv") && u.getIntValue("verifystate") != 2)
                    || (r.bool("np") && now - u.getLongValue("lastonline") > 600000L));
            sort(list, me, 3);
            return profiles(st, Store.page(list, r.page()), me, false);
        };
        s.route("gethookups.do", hookups);
        s.route("cupidchat.do", hookups);

        // most charming first
        s.route("getrank.do", r -> {
            JSONObject me = r.me();
            List<JSONObject> list = mine(st, me);
            list.sort(Comparator.comparingInt((JSONObject u) -> u.getIntValue("charm")).reversed());
            return profiles(st, Store.page(list, r.page()), me, false);
        });

        // type 1 like, 2 pass; a like answered by a like is a match (status 9999)
        s.route("v1/matchuser.do", r -> {
            String me = r.me().getString("usercode"), uc = r.str("uc");
            JSONObject other = st.user(uc);
            if (!st.active(other) || uc.equals(me)) throw new Fail(NO_USER);
            JSONObject rec = st.find(st.likes, me, uc);
            if (rec == null) st.likes.add(rec = new JSONObject().fluentPut("from", me).fluentPut("to", uc));
            rec.fluentPut("type", r.num("type", 1)).fluentPut("time", System.currentTimeMillis()).put("isread", 1);
            JSONObject back = st.find(st.likes, uc, me);
            if (rec.getIntValue("type") == 1 && back != null && back.getIntValue("type") == 1 && st.find(st.matches, me, uc) == null) {
                long t = System.currentTimeMillis();
                st.matches.add(new JSONObject().fluentPut("from", me).fluentPut("to", uc).fluentPut("time", t).fluentPut("isread", 1));
                st.matches.add(new JSONObject().fluentPut("from", uc).fluentPut("to", me).fluentPut("time", t).fluentPut("isread", 1));
                throw new Fail(MATCH, st.profile(other, me));
            }
            return null;
        });

        s.route("browseuser.do", r -> record(st, st.browses, r.me(), r.str("usercode")));
        s.route("viewuser.do", r -> record(st, st.views, r.me(), r.str("usercode")));

        // type 1 matches, 2 my likes, 3 likes me, 4 viewed me; 3 and 4 answer ERROR_LIKEME_OR_VIEW_GUEST
        // to a non-premium user (the list is shown blurred); issycn marks what was sent as read
        s.route("getconnection.do", r -> {
            JSONObject me = r.me();
            String uc = me.getString("usercode");
            int type = r.num("type", 1);
            List<JSONObject> recs = Store.page(connections(st, uc, type, false), r.page());
            JSONArray out = new JSONArray();
            for (JSONObject x : recs) {
                JSONObject p = st.profile(st.user(other(x, uc)), uc);
                p.put("isread", x.getIntValue("isread"));
                out.add(p);
            }
            boolean guest = (type == 3 || type == 4) && me.getIntValue("isgold") == 0;
            if (guest) throw new Fail(GUEST, out);
            if (r.bool("issycn")) for (JSONObject x : recs) x.put("isread", 0);
            return out;
        });

        s.route("readconnections.do", r -> {
            for (JSONObject x : connections(st, r.me().getString("usercode"), r.num("type", 1), true)) x.put("isread", 0);
            return null;
        });

        s.route("getuserprofile.do", r -> {
            String me = r.me().getString("usercode");
            JSONObject u = st.user(r.str("usercode"));
            if (u == null || u.getIntValue("deleted") == 1) throw new Fail(NO_USER);
            JSONObject b = st.find(st.blocks, u.getString("usercode"), me);
            if (b != null) throw new Fail(BLOCKED_BY);
            return st.fullProfile(u, me);
        });

        s.route("v1/reports.do", r -> {
            String me = r.me().getString("usercode");
            if (st.user(r.str("reportuc")) == null) throw new Fail(NO_USER);
            st.reports.add(new JSONObject().fluentPut("from", me).fluentPut("to", r.str("reportuc")).fluentPut("souretype", r.num("souretype", 0))
                    .fluentPut("reporttype", r.num("reporttype", 0)).fluentPut("reportwhy", r.str("reportwhy")).fluentPut("time", System.currentTimeMillis()));
            // ReportBlockDialog makes no block call of its own: a report also blocks the reported user
            block(st, me, r.str("reportuc"));
            return null;
        });

        s.route("postblockuser.do", r -> {
            String me = r.me().getString("usercode"), uc = r.str("uc");
            if (st.user(uc) == null) throw new Fail(NO_USER);
            block(st, me, uc);
            return null;
        });

        // permissions: 1 asked, 2 accepted, 3 declined
        s.route("requestprialbum.do", r -> {
            String me = r.me().getString("usercode"), uc = r.str("uc");
            if (!st.active(st.user(uc)) || uc.equals(me)) throw new Fail(NO_USER);
            if (st.blocked(me, uc)) throw new Fail(BLOCKED_BY);
            if (st.find(st.albumRequests, me, uc) == null)
                st.albumRequests.add(new JSONObject().fluentPut("from", me).fluentPut("to", uc).fluentPut("permissions", 1)
                        .fluentPut("isread", 1).fluentPut("time", System.currentTimeMillis()));
            return null;
        });

        s.route("getprialbumrequest.do", r -> {
            String me = r.me().getString("usercode");
            List<JSONObject> recs = new ArrayList<>();
            for (JSONObject x : st.albumRequests) if (me.equals(x.getString("to")) && st.active(st.user(x.getString("from")))) recs.add(x);
            recs.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("time")).reversed());
            JSONArray out = new JSONArray();
            for (JSONObject x : Store.page(recs, r.page())) {
                out.add(st.profile(st.user(x.getString("from")), me).fluentPut("permissions", x.getIntValue("permissions")).fluentPut("isread", x.getIntValue("isread")));
                x.put("isread", 0);
            }
            return out;
        });

        s.route("withprialbumrequest.do", r -> {
            String me = r.me().getString("usercode");
            JSONObject x = st.find(st.albumRequests, String.valueOf(r.str("uc")), me);
            int per = r.num("per", 0);
            if (x == null) throw new Fail(NOT_EXIST);
            if (per < 1 || per > 3) throw new Fail(FAILURE);
            x.put("permissions", per);
            return null;
        });
    }

    /** Records a browse or a view of usercode by the caller (latest time, unread for the one viewed). */
    private static Object record(Store st, List<JSONObject> list, JSONObject me, String usercode) {
        if (st.user(usercode) == null) throw new Fail(NO_USER);
        String uc = me.getString("usercode");
        if (uc.equals(usercode)) return null;
        JSONObject x = st.find(list, uc, usercode);
        if (x == null) list.add(x = new JSONObject().fluentPut("from", uc).fluentPut("to", usercode));
        x.fluentPut("time", System.currentTimeMillis()).put("isread", 1);
        return null;
    }

    private static void block(Store st, String me, String uc) {
        if (st.find(st.blocks, me, uc) == null)
            st.blocks.add(new JSONObject().fluentPut("from", me).fluentPut("to", uc).fluentPut("time", System.currentTimeMillis()));
    }

    static String other(JSONObject rec, String me) { return me.equals(rec.getString("from")) ? rec.getString("to") : rec.getString("from"); }

    /** Connection records of a type (see getconnection.do), newest first, optionally unread only. */
    static List<JSONObject> connections(Store st, String me, int type, boolean unreadOnly) {
        List<JSONObject> src = type == 1 ? st.matches : type == 4 ? st.views : st.likes;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : src) {
            boolean mineSide = type == 1 || type == 2 ? me.equals(x.getString("from")) : me.equals(x.getString("to"));
            if (!mineSide || ((type == 2 || type == 3) && x.getIntValue("type") != 1)) continue;
            String o = other(x, me);
            if (!st.active(st.user(o)) || st.blocked(me, o) || (unreadOnly && (type == 2 || x.getIntValue("isread") != 1))) continue;
            out.add(x);
        }
        out.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("time")).reversed());
        return out;
    }

    /** Active users other than me, not blocked either way, within the filter. */
    static List<JSONObject> candidates(Store st, JSONObject me, int minAge, int maxAge, int lookfor, String codepath) {
        String uc = me.getString("usercode");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : st.users.values()) {
            String c = u.getString("usercode");
            if (c.equals(uc) || !st.active(u) || st.blocked(uc, c)) continue;
            int age = u.getIntValue("age");
            if (minAge > 0 && age < minAge) continue;
            if (maxAge > 0 && maxAge <= 65 && age > maxAge) continue;   // the filter shows 65+ above 65
            if (lookfor > 0 && (lookfor & u.getIntValue("gender")) == 0) continue;
            if (codepath != null && !codepath.isEmpty() && !String.valueOf(u.getString("codepath")).startsWith(codepath)) continue;
            out.add(u);
        }
        return out;
    }

    /** Candidates by the caller's own stored filter. */
    static List<JSONObject> mine(Store st, JSONObject me) {
        return candidates(st, me, me.getIntValue("minage"), me.getIntValue("maxage"), me.getIntValue("lookfor"), me.getString("lookcodepath"));
    }

    static void sort(List<JSONObject> list, JSONObject me, int orderBy) {
        if (orderBy == 2)
            list.sort(Comparator.comparingDouble(u -> distance(me, u)));
        else
            list.sort(Comparator.comparingLong((JSONObject u) -> u.getLongValue(orderBy == 3 ? "lastonline" : "createtime")).reversed());
    }

    private static double distance(JSONObject a, JSONObject b) {
        if (a.get("latitude") == null || b.get("latitude") == null) return Double.MAX_VALUE;
        double la1 = Math.toRadians(a.getDoubleValue("latitude")), la2 = Math.toRadians(b.getDoubleValue("latitude"));
        double dLo = Math.toRadians(b.getDoubleValue("longitude") - a.getDoubleValue("longitude"));
        return Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLo)));
    }

    static JSONArray profiles(Store st, List<JSONObject> users, JSONObject me, boolean full) {
        JSONArray out = new JSONArray();
        for (JSONObject u : users) out.add(full ? st.fullProfile(u, me.getString("usercode")) : st.profile(u, me.getString("usercode")));
        return out;
    }
}
