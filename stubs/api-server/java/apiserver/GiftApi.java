// stubs/api-server: a small working replacement of the app's own HTTP API server (see README).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.*;

/** Gifts (paid with coins), gift rankings, and the Google Play order endpoints (never paid here). */
class GiftApi {
    /** Coin price of gift types 1..5, as GiftConfig's values. */
    static final int[] PRICE = {0, 1888, 888, 99, 30, 10};

    static void register(ApiServer s) {
        Store st = s.store;

        // uc receives gift type gt: the sender pays its coins (wealth grows), the receiver's charm grows
        s.route("postgift.do", r -> {
            JSONObject me = r.me();
            JSONObject to = st.user(r.str("uc"));
            int type = r.num("gt", 0);
            if (!st.active(to) || to == me) throw new Fail(NO_USER);
            if (type < 1 || type > 5) throw new Fail(FAILURE);
            synchronized (st) {
                if (me.getIntValue("ncoins") < PRICE[type]) throw new Fail(NO_COINS);
                me.put("ncoins", me.getIntValue("ncoins") - PRICE[type]);
                me.put("wealth", me.getIntValue("wealth") + PRICE[type]);
                to.put("charm", to.getIntValue("charm") + PRICE[type]);
            }
            st.gifts.add(new JSONObject().fluentPut("from", me.getString("usercode")).fluentPut("to", to.getString("usercode"))
                    .fluentPut("type", type).fluentPut("value", PRICE[type]).fluentPut("iso", r.bool("iso") ? 1 : 0)
                    .fluentPut("time", System.currentTimeMillis()).fluentPut("isread", 1));
            return null;
        });

        // gifts I received, newest first, with the sender's profile and gifttype
        s.route("getmygift.do", r -> {
            String me = r.me().getString("usercode");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject g : st.gifts) if (me.equals(g.getString("to")) && st.user(g.getString("from")) != null) mine.add(0, g);
            JSONArray out = new JSONArray();
            for (JSONObject g : Store.page(mine, r.page())) {
                out.add(st.profile(st.user(g.getString("from")), me).fluentPut("gifttype", g.getIntValue("type")).fluentPut("isread", g.getIntValue("isread")));
                g.put("isread", 0);
            }
            return out;
        });

        // who gave uc gifts, by total value (giftvalue)
        s.route("getusergift.do", r -> ranking(st, r.me(), r.page(), g -> String.valueOf(r.str("uc")).equals(g.getString("to")), "from", 0));

        // tt 1: richest givers (wealth), 2: most charming; lf: gender bits
        s.route("getgifttop.do", r -> {
            JSONObject me = PeopleApi.unblocked(r.me());
            String key = r.num("tt", 1) == 1 ? "wealth" : "charm";
            List<JSONObject> list = PeopleApi.candidates(st, me, 0, 0, r.num("lf", 0), null);
            if (st.active(me) && (r.num("lf", 0) == 0 || (r.num("lf", 0) & me.getIntValue("gender")) != 0)) list.add(me);
            list.removeIf(u -> u.getIntValue(key) <= 0);
            list.sort(Comparator.comparingInt((JSONObject u) -> u.getIntValue(key)).reversed());
            return PeopleApi.profiles(st, Store.page(list, r.page()), me, false);
        });

        // receivers of the last 7 days by value received (giftvalue)
        s.route("getgifttoplastweeklist.do", r -> {
            long since = System.currentTimeMillis() - 7 * 86400000L;
            return ranking(st, r.me(), r.page(), g -> g.getLongValue("time") >= since, "to", r.num("lf", 0));
        });

        // a purchase can only be checked against Google Play, which this server cannot reach: never paid
        s.route("v1/googleorderverify.do", r -> {
            r.me();
            throw new Fail(PAYMENT_VERIFY);
        });

        // the caller's verified orders: none can exist here (see googleorderverify)
        s.route("getPurchasesInfo.do", r -> {
            r.me();
            return new JSONArray();
        });
    }

    private static JSONArray ranking(Store st, JSONObject me, int page, java.util.function.Predicate<JSONObject> which, String side, int lookfor) {
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (JSONObject g : st.gifts) if (which.test(g)) sums.merge(g.getString(side), g.getIntValue("value"), Integer::sum);
        List<Map.Entry<String, Integer>> list = new ArrayList<>(sums.entrySet());
        list.removeIf(e -> !st.active(st.user(e.getKey())) || (lookfor > 0 && (lookfor & st.user(e.getKey()).getIntValue("gender")) == 0));
        list.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Integer> e : Store.page(list, page))
            out.add(st.profile(st.user(e.getKey()), me.getString("usercode")).fluentPut("giftvalue", e.getValue()));
        return out;
    }
}
