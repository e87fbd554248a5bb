// stubs/api-server: a small working replacement of the app's own HTTP API server (see README).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The API server's data, in memory. Users are JSON objects holding the fields the app's
 * UserBasicBean / NearUserBean read and write; the public methods are the test-data API.
 */
public class Store {
    /** Fields only the server sets; syncuserinfo.do ignores them from the client. */
    static final Set<String> SERVER_FIELDS = Set.of("id", "usercode", "sessionid", "password", "email", "ncoins",
            "isgold", "endtime", "verifystate", "wealth", "charm", "userstate", "headimage", "headimgstate",
            "newheadimg", "createtime", "facebookid", "facebooktoken", "disabled", "deleted", "lastonline", "hs");
    /** Fields never shown to other users. */
    static final Set<String> PRIVATE_FIELDS = Set.of("password", "sessionid", "email", "facebookid", "facebooktoken",
            "fcmtoken", "app_id", "notes", "disabled", "deleted", "drive", "ncoins", "hs");

    /** Numbering starts from the clock, so runs in parallel JVMs name no prosody account twice. */
    final AtomicInteger seq = new AtomicInteger((int) (System.currentTimeMillis() % 1_000_000_000L));
    final Map<String, JSONObject> users = new ConcurrentHashMap<>();     // usercode -> user
    final Map<String, String> sessions = new ConcurrentHashMap<>();      // sessionid -> usercode
    final Map<String, String> resetCodes = new ConcurrentHashMap<>();    // email -> code
    // each record: {from, to, time, isread} (likes also "type": 1 like / 2 pass)
    final List<JSONObject> likes = new CopyOnWriteArrayList<>(), views = new CopyOnWriteArrayList<>(),
            browses = new CopyOnWriteArrayList<>(), matches = new CopyOnWriteArrayList<>(),
            blocks = new CopyOnWriteArrayList<>(), reports = new CopyOnWriteArrayList<>(),
            gifts = new CopyOnWriteArrayList<>(), albumRequests = new CopyOnWriteArrayList<>(),
            media = new CopyOnWriteArrayList<>(), moments = new CopyOnWriteArrayList<>(),
            notices = new CopyOnWriteArrayList<>(), feedbacks = new CopyOnWriteArrayList<>(),
            calls = new CopyOnWriteArrayList<>(), versions = new CopyOnWriteArrayList<>(),
            verifications = new CopyOnWriteArrayList<>();

    /** Adds an active user (no session yet: it is made at login); returns its JSON (usercode etc.). */
    public JSONObject addUser(String email, String password, String nickname, int gender, int age) {
        JSONObject u = new JSONObject();
        u.put("email", email);
        u.put("password", password);
        u.put("nickname", nickname);
        u.put("gender", gender);
        u.put("age", age);
        return create(u);
    }

    JSONObject create(JSONObject u) {
        int id = seq.incrementAndGet();
        u.put("id", id);
        u.put("usercode", String.valueOf(id));
        u.put("createtime", System.currentTimeMillis());
        u.put("lastonline", System.currentTimeMillis());
        for (String k : new String[]{"ncoins", "isgold", "verifystate", "wealth", "charm", "lookfor"}) u.putIfAbsent(k, 0);
        u.putIfAbsent("minage", 18);
        u.putIfAbsent("maxage", 99);
        u.put("userstate", 2);   // no review here: a new account is active at once
        users.put(u.getString("usercode"), u);
        return u;
    }

    /** The user with this usercode, or null; its JSON is live (tests may set isgold, ncoins, ...). */
    public JSONObject user(String usercode) { return usercode == null ? null : users.get(usercode); }

    public JSONObject userByEmail(String email) {
        for (JSONObject u : users.values()) if (email != null && email.equalsIgnoreCase(u.getString("email"))) return u;
        return null;
    }

    /** The code verifycode.do made for this email (no mail is sent from here). */
    public String resetCode(String email) { return resetCodes.get(email == null ? null : email.toLowerCase()); }

    /** A like (type 1) or pass (2) of one user by another as v1/matchuser.do stores it; null when none. */
    public JSONObject like(String from, String to) { return find(likes, from, to); }

    /** Stores a like (type 1) or pass (2), e.g. someone who liked the tester first. */
    public void addLike(String from, String to, int type) {
        likes.add(new JSONObject().fluentPut("from", from).fluentPut("to", to).fluentPut("type", type)
                .fluentPut("time", System.currentTimeMillis()).fluentPut("isread", 1));
    }

    /** Stores a view of one user's profile by another (as viewuser.do does), unread. */
    public void addView(String from, String to) {
        views.add(new JSONObject().fluentPut("from", from).fluentPut("to", to).fluentPut("time", System.currentTimeMillis()).fluentPut("isread", 1));
    }

    /** Adds a photo to the user's album as uploadimage.do stores it (type 1 public, 6 private). */
    public JSONObject addPhoto(String usercode, int type, String url) {
        JSONObject m = new JSONObject().fluentPut("mediacode", "md" + seq.incrementAndGet()).fluentPut("usercode", usercode)
                .fluentPut("mediatype", type).fluentPut("url", url).fluentPut("iconurl", url).fluentPut("ispass", 2)
                .fluentPut("createtime", System.currentTimeMillis());
        media.add(m);
        return m;
    }

    /** The user's album photos (mediacode, mediatype 1 public / 6 private, url) and verification photos (url, type). */
    public List<JSONObject> mediaOf(String usercode) { return of(media, usercode); }
    public List<JSONObject> verificationsOf(String usercode) { return of(verifications, usercode); }
    /** The user's moments (mtcode, mtcontent, mticons, mtimage, praisers: usercodes). */
    public List<JSONObject> momentsOf(String usercode) { return of(moments, usercode); }
    private static List<JSONObject> of(List<JSONObject> list, String usercode) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : list) if (usercode.equals(x.getString("usercode"))) out.add(x);
        return out;
    }

    /** The reports a user sent (to, souretype, reporttype, reportwhy). */
    public List<JSONObject> reportsBy(String from) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject x : reports) if (from.equals(x.getString("from"))) list.add(x);
        return list;
    }

    /** The block of one user by another, or null; the private album request likewise (permissions 1 asked). */
    public JSONObject block(String from, String to) { return find(blocks, from, to); }

    public void addBlock(String from, String to) {
        blocks.add(new JSONObject().fluentPut("from", from).fluentPut("to", to).fluentPut("time", System.currentTimeMillis()));
    }

    public JSONObject albumRequest(String from, String to) { return find(albumRequests, from, to); }

    /** A request to see to's private album, as requestprialbum.do stores it (asked, unread). */
    public void addAlbumRequest(String from, String to) {
        albumRequests.add(new JSONObject().fluentPut("from", from).fluentPut("to", to).fluentPut("permissions", 1)
                .fluentPut("isread", 1).fluentPut("time", System.currentTimeMillis()));
    }

    /** Adds a moment as the user posted it; returns it (its mtcode). */
    public JSONObject addMoment(String usercode, String content) {
        JSONObject m = new JSONObject();
        m.put("mtcode", "m" + seq.incrementAndGet());
        m.put("usercode", usercode);
        m.put("mtcontent", content);
        m.put("createtime", System.currentTimeMillis());
        m.put("ispass", 2);
        m.put("praisers", new JSONArray());
        m.put("replys", new JSONArray());
        moments.add(0, m);
        return m;
    }

    /** Adds a version record loadversion.do offers (type 2 = Android): code, name, content, downurl, filemd5, forcedupdate, storeurl. */
    public void addVersion(JSONObject version) { versions.add(version); }

    /** A reply from the support team to a feedback (shown as unread to its author). */
    public void replyFeedback(int id, String content) {
        for (JSONObject f : feedbacks)
            if (f.getIntValue("id") == id) {
                f.getJSONArray("RTreplys").add(0, new JSONObject().fluentPut("content", content).fluentPut("nickname", "Support")
                        .fluentPut("feedbackid", id).fluentPut("createtime", System.currentTimeMillis()));
                f.put("isread", 1);
            }
    }

    /** The feedback sent by this usercode (signed in) or email (signed out), newest first. */
    public List<JSONObject> feedbacksOf(String who) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : feedbacks) if (who.equals(f.getString("usercode")) || who.equalsIgnoreCase(f.getString("email"))) list.add(f);
        return list;
    }

    // ---- helpers used by the endpoints

    boolean active(JSONObject u) { return u != null && u.getIntValue("deleted") == 0 && u.getIntValue("disabled") == 0; }

    boolean blocked(String a, String b) {
        for (JSONObject x : blocks)
            if ((a.equals(x.getString("from")) && b.equals(x.getString("to"))) || (b.equals(x.getString("from")) && a.equals(x.getString("to"))))
                return true;
        return false;
    }

    JSONObject find(List<JSONObject> list, String from, String to) {
        for (JSONObject x : list) if (from.equals(x.getString("from")) && to.equals(x.getString("to"))) return x;
        return null;
    }

    /** A user as others see it, with viewer-dependent flags (mylike, isrequest, canmedia). */
    JSONObject profile(JSONObject u, String viewer) {
        JSONObject p = new JSONObject();
        for (Map.Entry<String, Object> e : u.entrySet()) if (!PRIVATE_FIELDS.contains(e.getKey())) p.put(e.getKey(), e.getValue());
        String uc = u.getString("usercode");
        if (viewer != null) {
            JSONObject like = find(likes, viewer, uc);
            p.put("mylike", like != null && like.getIntValue("type") == 1 ? 1 : 0);
            JSONObject req = find(albumRequests, viewer, uc);
            p.put("isrequest", req != null ? 1 : 0);
        }
        return p;
    }

    /** The profile with photos (RTimages), gift counts (RTgiftnumber) and top giver (RTtoponeuser). */
    JSONObject fullProfile(JSONObject u, String viewer) {
        JSONObject p = profile(u, viewer);
        String uc = u.getString("usercode");
        JSONObject req = viewer == null ? null : find(albumRequests, viewer, uc);
        int can = uc.equals(viewer) ? 2 : req == null ? 0 : req.getIntValue("permissions");
        JSONArray images = new JSONArray();
        for (JSONObject m : media)
            if (uc.equals(m.getString("usercode")) && m.getIntValue("mediatype") != 4)
                images.add(new JSONObject().fluentPutAll(m).fluentPut("canmedia", m.getIntValue("mediatype") == 6 ? can : 2));
        p.put("RTimages", images);
        JSONObject counts = new JSONObject();
        Map<String, Integer> givers = new ConcurrentHashMap<>();
        for (JSONObject g : gifts)
            if (uc.equals(g.getString("to"))) {
                counts.merge("gift" + g.getIntValue("type"), 1, (a, b) -> (Integer) a + (Integer) b);
                givers.merge(g.getString("from"), g.getIntValue("value"), Integer::sum);
            }
        p.put("RTgiftnumber", counts);
        givers.entrySet().stream().max(Map.Entry.comparingByValue())
                .ifPresent(e -> { if (user(e.getKey()) != null) p.put("RTtoponeuser", profile(user(e.getKey()), viewer)); });
        return p;
    }

    /** The caller's own data: everything but the password. */
    JSONObject self(JSONObject u) {
        JSONObject s = new JSONObject().fluentPutAll(u);
        s.remove("password");
        return fullProfileInto(s, u);
    }

    private JSONObject fullProfileInto(JSONObject s, JSONObject u) {
        JSONObject full = fullProfile(u, null);
        s.put("RTgiftnumber", full.get("RTgiftnumber"));
        if (full.containsKey("RTtoponeuser")) s.put("RTtoponeuser", full.get("RTtoponeuser"));
        return s;
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), page * ApiServer.PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + ApiServer.PAGE)));
    }
}
