// Replacement server for the bands app's backend (comm/Config.java): a stand-in written from the
// client's calls. This file holds its in-memory state, the seed loading and the shapes shared by
// several answers (list cards, profiles, catalogue icons).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.*;

public final class State {
    public static final class Wallet {
        public double balance, doveMoney;
        public String aliAccount, aliName;
        public final List<Map<String, Object>> flows = new ArrayList<>();
        public final List<Map<String, Object>> withdrawals = new ArrayList<>();
    }

    public static final class User {
        public int id, musicAge, dealCount, goodCnt, rateCnt;
        public String mobile = "", pwd = "", payPwd, regType = "1", nickname = "", sex = "", birthday = "",
                city = "", headImg = "", desc = "", musicStyle = "", instrument = "", language = "",
                musicPrice = "", musicImg = "", isOrder = "1", dove = "0", pushOpen = "1",
                qqId = "", weChatId = "", sinaId = "", imei = "", regId = "";
        public final Wallet wallet = new Wallet();
        public final Set<Integer> follows = new LinkedHashSet<>(), followTeams = new LinkedHashSet<>(),
                blacklist = new LinkedHashSet<>();
    }

    public static final class Team {
        public int id, headUser, dealCount, goodCnt, rateCnt;
        public String nickname = "", headImg = "", city = "", musicStyle = "", musicPrice = "", desc = "",
                musicImg = "", isOrder = "1", dove = "0";
        public final List<Integer> members = new ArrayList<>();
        public final List<Recruit> recruits = new ArrayList<>();
        public final Wallet wallet = new Wallet();
    }

    public static final class Recruit {
        public int id;
        public String instrument = "", musicStyle = "", sex = "", desc = "", isClose = "0";
    }

    public static final class Deal {
        public int id, buyer, seller, team;
        public String orderId, name, showTime, showEndTime, showCity, showAddress, showMoney, contactName,
                contactMobile, remark, status = "0", createTime;
        public double advance;
        public long created, stepAt;
        public boolean paid;
        public Cancel cancel;
        public final List<Map<String, Object>> history = new ArrayList<>();
        public final List<Note> comments = new ArrayList<>(), appeals = new ArrayList<>();
    }

    /** A cancel request on a deal waiting for its show; status "0" pending, "1" agreed, "2" refused. */
    public static final class Cancel {
        public int by, replyBy;
        public String side, status = "0", type, content, time, reply, replyTime;
        public long deadline;
    }

    /** A comment or an appeal statement: author, side ("buy"/"sell"), text, upload ids. */
    public static final class Note {
        public int uid;
        public String side, content, satisfaction, files = "", time;
    }

    public static final class Conv {
        public int id, a, b;
        public final List<Msg> msgs = new ArrayList<>();
        public final Map<Integer, Integer> read = new HashMap<>();
        public final Set<Integer> hidden = new HashSet<>();
    }

    public static final class Msg {
        public int id, uid, dealId, teamId;
        public String type, content, time;
        public boolean pending;
    }

    public static final class Notice {
        public int id, uid; // uid 0: for everyone
        public String name, content, img = "", time;
        public final Set<Integer> readBy = new HashSet<>();
    }

    public static final class Upload {
        public int id;
        public byte[] bytes;
        public String type;
    }

    public static final class Cat {
        public String id, name, icon, pid;
        public int owner;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Team> teams = new LinkedHashMap<>();
    public final Map<Integer, Deal> deals = new LinkedHashMap<>();
    public final Map<Integer, Conv> convs = new LinkedHashMap<>();
    public final Map<Integer, Notice> notices = new LinkedHashMap<>();
    public final Map<Integer, Upload> uploads = new HashMap<>();
    public final List<Map<String, Object>> reports = new ArrayList<>(), payOrders = new ArrayList<>();
    public final Map<String, Cat> styles = new LinkedHashMap<>(), instruments = new LinkedHashMap<>();
    public final Map<String, String> languages = new LinkedHashMap<>(), cityProvince = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>(), lastCode = new HashMap<>();
    public final Set<String> verified = new HashSet<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public JsonObject seed;
    String base = "http://127.0.0.1/";
    private int nextId = 1;

    public int newId() {
        return nextId++;
    }

    public User user(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public User user(int id) {
        return users.get(id);
    }

    // ---- seed ----

    void load(String json) {
        seed = new JsonParser().parse(json).getAsJsonObject();
        JsonObject cat = seed.getAsJsonObject("catalogue");
        for (JsonElement e : cat.getAsJsonArray("reg_music_style")) {
            JsonObject o = e.getAsJsonObject();
            addCat(styles, s(o, "id"), s(o, "name"), s(o, "icon_1"), null, 0);
        }
        for (JsonElement g : cat.getAsJsonArray("reg_music"))
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("child")) {
                JsonObject o = e.getAsJsonObject();
                addCat(instruments, s(o, "id"), s(o, "name"), s(o, "icon_1"), s(o, "pid"), 0);
            }
        for (JsonElement e : cat.getAsJsonArray("language"))
            languages.put(s(e.getAsJsonObject(), "id"), s(e.getAsJsonObject(), "name"));
        for (Map.Entry<String, JsonElement> p : cat.getAsJsonObject("province_city").getAsJsonObject("province").entrySet()) {
            JsonObject o = p.getValue().getAsJsonObject();
            if (o.has("city"))
                for (JsonElement c : o.getAsJsonArray("city")) cityProvince.put(s(c.getAsJsonObject(), "name"), s(o, "name"));
        }
        Map<String, Integer> byMobile = new HashMap<>();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = newId();
            u.mobile = s(o, "mobile");
            u.pwd = s(o, "pwd");
            u.payPwd = o.has("pay_pwd") ? s(o, "pay_pwd") : null;
            u.regType = s(o, "reg_type");
            u.nickname = s(o, "nickname");
            u.sex = s(o, "sex");
            u.birthday = s(o, "birthday");
            u.city = s(o, "city");
            u.desc = s(o, "desc");
            u.musicStyle = s(o, "music_style");
            u.instrument = s(o, "instrument");
            u.language = s(o, "language");
            u.musicPrice = s(o, "music_price");
            u.musicAge = o.has("music_age") ? o.get("music_age").getAsInt() : 0;
            u.dove = o.has("dove") ? s(o, "dove") : "0";
            u.wallet.balance = o.has("balance") ? o.get("balance").getAsDouble() : 0;
            u.wallet.doveMoney = new int[]{0, 300, 500}[Integer.parseInt(u.dove)];
            u.headImg = String.valueOf(placeholderUpload(u.mobile));
            u.musicImg = photos(o, u.mobile);
            users.put(u.id, u);
            byMobile.put(u.mobile, u.id);
        }
        for (JsonElement e : seed.getAsJsonArray("teams")) {
            JsonObject o = e.getAsJsonObject();
            Team t = new Team();
            t.id = newId();
            t.nickname = s(o, "nickname");
            t.city = s(o, "city");
            t.musicStyle = s(o, "music_style");
            t.musicPrice = s(o, "music_price");
            t.desc = s(o, "desc");
            t.dove = o.has("dove") ? s(o, "dove") : "0";
            t.wallet.balance = o.has("balance") ? o.get("balance").getAsDouble() : 0;
            t.wallet.doveMoney = new int[]{0, 500, 1000}[Integer.parseInt(t.dove)];
            t.headImg = String.valueOf(placeholderUpload(t.nickname));
            t.musicImg = photos(o, t.nickname);
            for (JsonElement m : o.getAsJsonArray("members")) t.members.add(byMobile.get(m.getAsString()));
            t.headUser = t.members.get(0);
            teams.put(t.id, t);
        }
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            Notice n = new Notice();
            n.id = newId();
            n.name = s(e.getAsJsonObject(), "name");
            n.content = s(e.getAsJsonObject(), "content");
            n.time = now("yyyy-MM-dd HH:mm");
            notices.put(n.id, n);
        }
    }

    private String photos(JsonObject o, String name) {
        int n = o.has("photos") ? o.get("photos").getAsInt() : 0;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(i > 0 ? "," : "").append(placeholderUpload(name + i));
        return b.toString();
    }

    private int placeholderUpload(String name) {
        Upload up = new Upload();
        up.id = newId();
        up.bytes = BandServer.png(name);
        up.type = "image/png";
        uploads.put(up.id, up);
        return up.id;
    }

    Cat addCat(Map<String, Cat> map, String id, String name, String icon, String pid, int owner) {
        Cat c = new Cat();
        c.id = id;
        c.name = name;
        c.icon = icon;
        c.pid = pid;
        c.owner = owner;
        map.put(id, c);
        return c;
    }

    // ---- shapes ----

    static String s(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** A JSON object as an ordered map, from alternating keys and values. */
    public static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    public static List<String> csv(String s) {
        List<String> r = new ArrayList<>();
        if (s != null) for (String p : s.split(",")) if (!p.trim().isEmpty() && !p.trim().equals("null")) r.add(p.trim());
        return r;
    }

    static String now(String fmt) {
        return new SimpleDateFormat(fmt, Locale.US).format(new Date());
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    /** Seed paths such as "img/guitar.png" made absolute on this server. */
    JsonElement abs(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("img/"))
            return new JsonPrimitive(base + e.getAsString());
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(abs(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), abs(x.getValue()));
            return o;
        }
        return e;
    }

    String url(String imgId) {
        if (imgId == null || imgId.isEmpty()) return base + "img/head.png";
        if (imgId.startsWith("http")) return imgId;
        return base + (imgId.startsWith("img/") ? imgId : "uploads/" + imgId);
    }

    private List<String> icons(Map<String, Cat> map, String ids) {
        List<String> r = new ArrayList<>();
        for (String id : csv(ids)) {
            Cat c = map.get(id);
            if (c != null) r.add(url(c.icon == null || c.icon.isEmpty() ? "img/other.png" : c.icon));
        }
        return r;
    }

    List<String> styleIcons(String ids) {
        return icons(styles, ids);
    }

    List<String> instrIcons(String ids) {
        return icons(instruments, ids);
    }

    List<Map<String, Object>> langShow(String ids) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (String id : csv(ids)) if (languages.containsKey(id)) r.add(m("name", languages.get(id)));
        return r;
    }

    /** music_img_show for a comma list of upload ids and video URLs; null when there is none. */
    List<Map<String, Object>> imgShow(String musicImg) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (String id : csv(musicImg))
            r.add(m("type", id.startsWith("http") ? "video" : "image", "vo", id.startsWith("http") ? id : url(id)));
        return r.isEmpty() ? null : r;
    }

    static String good(int goodCnt, int rateCnt) {
        return rateCnt == 0 ? "100" : String.valueOf(goodCnt * 100 / rateCnt);
    }

    public List<Team> teamsOf(int uid) {
        List<Team> r = new ArrayList<>();
        for (Team t : teams.values()) if (t.members.contains(uid)) r.add(t);
        return r;
    }

    public List<Team> teamsLed(int uid) {
        List<Team> r = new ArrayList<>();
        for (Team t : teams.values()) if (t.headUser == uid) r.add(t);
        return r;
    }

    /** Union of a team's members' instruments or languages, as a comma list. */
    String union(Team t, boolean lang) {
        Set<String> r = new LinkedHashSet<>();
        for (int uid : t.members) r.addAll(csv(lang ? users.get(uid).language : users.get(uid).instrument));
        return String.join(",", r);
    }

    int followers(User u) {
        int n = 0;
        for (User x : users.values()) if (x.follows.contains(u.id)) n++;
        return n;
    }

    int followers(Team t) {
        int n = 0;
        for (User x : users.values()) if (x.followTeams.contains(t.id)) n++;
        return n;
    }

    /** List-item shape shared by INDEX, SEARCH and the follow lists, for a user. */
    Map<String, Object> card(User u, User me) {
        String g = good(u.goodCnt, u.rateCnt);
        return m("id", String.valueOf(u.id), "user_type", 1, "type", "user", "reg_type", u.regType,
                "head_img", url(u.headImg), "head_img_show", url(u.headImg), "nickname", u.nickname, "city", u.city,
                "sex", u.sex, "dove", u.dove, "music_age", u.musicAge, "music_price", u.musicPrice,
                "instrument", u.instrument, "instrument_arr", instrIcons(u.instrument), "instrument_show", instrIcons(u.instrument),
                "music_style", u.musicStyle, "music_style_arr", styleIcons(u.musicStyle), "music_style_show", styleIcons(u.musicStyle),
                "language", u.language, "language_show", langShow(u.language), "good", g, "sell_good", g, "buy_good", g,
                "deal_count", u.dealCount, "myself", me != null && me.id == u.id ? 1 : 0,
                "is_header", teamsLed(u.id).isEmpty() ? "0" : "1", "scale", "1");
    }

    /** The same list-item shape for a team; music_age carries the member count. */
    Map<String, Object> card(Team t, User me) {
        String g = good(t.goodCnt, t.rateCnt), ins = union(t, false);
        return m("id", String.valueOf(t.id), "user_type", 2, "type", "team", "head_img", url(t.headImg),
                "head_img_show", url(t.headImg), "nickname", t.nickname, "city", t.city, "sex", "", "dove", t.dove,
                "music_age", t.members.size(), "scale", String.valueOf(t.members.size()), "music_price", t.musicPrice,
                "instrument", ins, "instrument_arr", instrIcons(ins), "instrument_show", instrIcons(ins),
                "music_style", t.musicStyle, "music_style_arr", styleIcons(t.musicStyle), "music_style_show", styleIcons(t.musicStyle),
                "language_show", langShow(union(t, true)), "good", g, "sell_good", g, "buy_good", g,
                "deal_count", t.dealCount, "myself", me != null && t.members.contains(me.id) ? 1 : 0, "is_header", "0");
    }

    /** The profile read by INFO and GETBANDSMAN, as seen by me. */
    Map<String, Object> profile(User u, User me) {
        List<Map<String, Object>> tl = new ArrayList<>();
        for (Team t : teamsOf(u.id)) tl.add(m("id", String.valueOf(t.id), "nickname", t.nickname, "head_img", url(t.headImg)));
        boolean own = u.id == me.id;
        return m("id", String.valueOf(u.id), "view_type", own ? 2 : 1, "user_type", 1, "reg_type", u.regType,
                "is_attention", me.follows.contains(u.id) ? 1 : 0, "is_black", me.blacklist.contains(u.id) ? 1 : 0,
                "blacklist_type", u.blacklist.contains(me.id) ? 1 : 0,
                "nickname", u.nickname, "sex", u.sex, "birthday", u.birthday, "age_show", age(u.birthday), "city", u.city,
                "dove", u.dove, "good", good(u.goodCnt, u.rateCnt), "deal_count", u.dealCount,
                "attention", String.valueOf(u.follows.size() + u.followTeams.size()), "to_attention", String.valueOf(followers(u)),
                "head_img", u.headImg, "head_img_show", url(u.headImg),
                "instrument", u.instrument, "instrument_show", instrIcons(u.instrument),
                "music_style", u.musicStyle, "music_style_show", styleIcons(u.musicStyle),
                "music_age", u.musicAge, "music_price", u.musicPrice, "desc", u.desc,
                "music_img", String.join(",", csv(u.musicImg)), "music_img_show", imgShow(u.musicImg),
                "language", u.language, "language_show", langShow(u.language), "is_order", u.isOrder,
                "is_header", !own && !teamsLed(me.id).isEmpty() ? "1" : "0", "team_list", tl.isEmpty() ? null : tl,
                "mobile", own ? u.mobile : "");
    }

    static int age(String birthday) {
        try {
            Calendar b = Calendar.getInstance(), n = Calendar.getInstance();
            b.setTime(new SimpleDateFormat("yyyy/MM/dd", Locale.US).parse(birthday.replace('-', '/')));
            int a = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            return n.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR) ? a - 1 : a;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Appends a capital-flow row and moves the balance. */
    void flow(Wallet w, double amount, String remark, int dealId) {
        w.balance += amount;
        w.flows.add(0, m("id", String.valueOf(newId()), "date_format", now("yyyy-MM-dd"), "time_format", now("HH:mm"),
                "create_time", now("yyyy-MM-dd HH:mm"), "remark", remark,
                "money", (amount >= 0 ? "+" : "") + money(amount), "deal_id", dealId == 0 ? "" : String.valueOf(dealId)));
    }

    /** A system notice for one user (INFORM). */
    void notify(int uid, String name, String content) {
        Notice n = new Notice();
        n.id = newId();
        n.uid = uid;
        n.name = name;
        n.content = content;
        n.time = now("yyyy-MM-dd HH:mm");
        notices.put(n.id, n);
    }

    /** The conversation between two users, created when missing. */
    Conv conv(int a, int b) {
        for (Conv c : convs.values()) if ((c.a == a && c.b == b) || (c.a == b && c.b == a)) return c;
        Conv c = new Conv();
        c.id = newId();
        c.a = a;
        c.b = b;
        convs.put(c.id, c);
        return c;
    }

    Msg post(Conv c, int uid, String type, String content) {
        Msg g = new Msg();
        g.id = newId();
        g.uid = uid;
        g.type = type;
        g.content = content;
        g.time = now("yyyy-MM-dd HH:mm");
        c.msgs.add(g);
        c.read.put(uid, c.msgs.size());
        c.hidden.clear();
        return g;
    }
}
