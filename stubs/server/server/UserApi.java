// Replacement server for the bands app's backend (comm/Config.java): a stand-in written from the
// client's calls. This file: sign-up, login and passwords, the catalogue, home and search,
// profiles, follows, blacklist and reports, settings and static texts, wallets and the dove deposit.
package server;

import server.BandServer.Req;
import server.BandServer.Res;
import server.State.Team;
import server.State.User;
import server.State.Wallet;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static server.BandServer.fail;
import static server.BandServer.ok;
import static server.State.csv;
import static server.State.m;

final class UserApi {
    private final BandServer srv;
    private final State st;

    UserApi(BandServer srv) {
        this.srv = srv;
        this.st = srv.state;
    }

    void register() {
        srv.on("Home/User/sendVerify", false, this::sendVerify);
        srv.on("Home/User/mobileVerify", false, r -> verify(r, "reg"));
        srv.on("Home/User/forgetPwdOne", false, r -> verify(r, "forget_pwd"));
        srv.on("Home/User/forgetPwdTwo", false, this::forgetPwdTwo);
        srv.on("Home/Load/regInfo", false, r -> ok("获取成功", st.abs(st.seed.get("catalogue"))));
        srv.on("Home/User/reg", false, this::reg);
        srv.on("Home/File/upload", false, this::upload);
        srv.on("Home/User/login", false, this::login);
        srv.on("Home/User/isLogin", false, r -> r.me != null ? ok("已登录", null) : fail("未登录"));
        srv.on("Home/User/logout", false, r -> {
            Res res = ok("已退出登录", null);
            res.logout = true;
            return res;
        });
        srv.on("Home/Load/adImg", false, this::adImg);
        srv.on("Home/User/updatePwd", true, this::updatePwd);
        srv.on("Home/Load/addMusicStyle", true, r -> addCat(r, st.styles));
        srv.on("Home/Load/deleteMusicStyle", true, r -> deleteCat(r, st.styles));
        srv.on("Home/Load/addMusicInstrument", true, r -> addCat(r, st.instruments));
        srv.on("Home/Load/deleteMusicInstrument", true, r -> deleteCat(r, st.instruments));
        srv.on("Home/Index/index", true, this::index);
        srv.on("Home/Index/search", true, this::search);
        srv.on("Home/User/info", true, this::info);
        srv.on("Home/User/edit", true, r -> {
            profile(r.me, r);
            return ok("修改成功", null);
        });
        srv.on("Home/User/attention", true, r -> follow(r, true));
        srv.on("Home/User/cancelAttention", true, r -> follow(r, false));
        srv.on("Home/User/attentionList", true, this::attentionList);
        srv.on("Home/Team/attentionList", true, this::teamAttentionList);
        srv.on("Home/Set/addBlacklist", true, r -> block(r, true));
        srv.on("Home/Set/removeBlacklist", true, r -> block(r, false));
        srv.on("Home/Set/blacklist", true, this::blacklist);
        srv.on("Home/Set/report", true, this::report);
        srv.on("Home/User/cutOrder", true, r -> {
            r.me.isOrder = r.me.isOrder.equals("1") ? "2" : "1";
            return ok(r.me.isOrder.equals("1") ? "已开启接单" : "已关闭接单", null);
        });
        srv.on("Home/User/getBandsman", true, this::bandsman);
        srv.on("Home/Set/pushOpen", true, r -> {
            if (r.method.equals("GET")) return ok("获取成功", m("push_open", r.me.pushOpen));
            r.me.pushOpen = r.s("push_open").equals("1") ? "1" : "2";
            return ok("设置成功", null);
        });
        srv.on("Home/Set/getSetText", false, this::setText);
        srv.on("Home/Set/getFaq", false, r -> ok("获取成功", st.abs(st.seed.get("faq"))));
        srv.on("Home/Load/rehearsal", false, r -> ok("获取成功", m("name", "排练房", "list", st.abs(st.seed.get("rehearsal")))));
        srv.on("Home/Load/facility", false, r -> ok("获取成功", m("name", "器材", "list", st.abs(st.seed.get("facility")))));
        srv.on("Home/User/balance", true, this::balance);
        srv.on("Home/User/lookCapitalFlow", true, this::capitalFlow);
        srv.on("Home/User/setPayPwd", true, this::setPayPwd);
        srv.on("Home/User/IsOldPayPwd", true, r -> r.me.payPwd != null && r.me.payPwd.equals(r.s("old_pwd"))
                ? ok("密码正确", null) : fail("支付密码错误"));
        srv.on("Home/User/extractMoney", true, this::extractMoney);
        srv.on("Home/User/alipayAccount", true, this::alipayAccount);
        srv.on("Home/User/upgradeDove", true, this::upgradeDove);
        srv.on("Home/User/cancelDove", true, this::cancelDove);
    }

    // ---- sign-up, login, passwords ----

    private Res sendVerify(Req r) {
        String mobile = r.s("mobile"), type = r.s("type");
        if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (!type.equals("reg") && !type.equals("forget_pwd")) return fail("验证类型错误");
        User u = st.user(mobile);
        if (type.equals("reg") && u != null) return fail("该手机号已注册");
        if (type.equals("forget_pwd") && u == null) return fail("该手机号未注册");
        srv.sendCode(mobile, type);
        return ok("验证码已发送", null);
    }

    private Res verify(Req r, String type) {
        String key = type + ":" + r.s("mobile");
        String code = st.codes.get(key);
        if (code == null || !code.equals(r.s("code"))) return fail("验证码错误");
        st.verified.add(key);
        return ok("验证成功", null);
    }

    private Res forgetPwdTwo(Req r) {
        String mobile = r.s("mobile");
        User u = st.user(mobile);
        if (u == null || !st.verified.contains("forget_pwd:" + mobile)) return fail("请先验证手机号");
        if (r.s("newPwd").length() < 6) return fail("密码至少6位");
        if (!r.s("newPwd").equals(r.s("reNewPwd"))) return fail("两次输入的密码不一致");
        u.pwd = r.s("newPwd");
        st.verified.remove("forget_pwd:" + mobile);
        st.codes.remove("forget_pwd:" + mobile);
        return ok("密码已重置", null);
    }

    private Res reg(Req r) {
        String mobile = r.s("mobile"), type = r.s("reg_type");
        if (!st.verified.contains("reg:" + mobile)) return fail("请先验证手机号");
        if (st.user(mobile) != null) return fail("该手机号已注册");
        if (r.s("pwd").length() < 6) return fail("密码至少6位");
        if (!type.equals("1") && !type.equals("2")) return fail("请选择身份");
        if (r.s("nickname").isEmpty()) return fail("请填写昵称");
        User u = new User();
        u.id = st.newId();
        u.mobile = mobile;
        u.pwd = r.s("pwd");
        u.regType = type;
        u.qqId = r.s("qq_id");
        u.weChatId = r.s("we_chat_id");
        u.sinaId = r.s("sina_id");
        u.imei = r.s("imei");
        u.regId = r.s("reg_id");
        profile(u, r);
        st.users.put(u.id, u);
        st.verified.remove("reg:" + mobile);
        st.codes.remove("reg:" + mobile);
        Res res = ok("注册成功", null);
        res.login = u.id;
        return res;
    }

    /** Sets the profile fields the request carries (REG, EDIT, GETBANDSMAN). */
    private void profile(User u, Req r) {
        if (r.has("nickname") && !r.s("nickname").isEmpty()) u.nickname = r.s("nickname");
        if (r.has("sex")) u.sex = r.s("sex").equals("男") ? "1" : r.s("sex").equals("女") ? "2" : r.s("sex");
        if (r.has("birthday")) u.birthday = r.s("birthday");
        if (r.has("city")) u.city = r.s("city");
        if (r.has("desc")) u.desc = r.s("desc");
        if (r.has("music_style")) u.musicStyle = r.s("music_style");
        if (r.has("instrument")) u.instrument = r.s("instrument");
        if (r.has("language")) u.language = r.s("language");
        if (r.has("music_age")) u.musicAge = r.i("music_age");
        if (r.has("music_price")) u.musicPrice = r.s("music_price");
        if (r.has("head_img") && !r.s("head_img").isEmpty()) u.headImg = r.s("head_img");
        if (r.has("music_img")) u.musicImg = String.join(",", csv(r.s("music_img")));
        for (String name : csv(r.s("else_music_style")))
            u.musicStyle = join(u.musicStyle, st.addCat(st.styles, String.valueOf(1000 + st.newId()), name, null, null, u.id).id);
        for (String name : csv(r.s("else_instrument")))
            u.instrument = join(u.instrument, st.addCat(st.instruments, String.valueOf(1000 + st.newId()), name, null, "0", u.id).id);
    }

    private static String join(String list, String id) {
        return list.isEmpty() ? id : list + "," + id;
    }

    private Res upload(Req r) {
        List<String> ids = new ArrayList<>();
        for (State.Upload up : r.files) {
            up.id = st.newId();
            st.uploads.put(up.id, up);
            ids.add(String.valueOf(up.id));
        }
        return ok("上传成功", m("id", String.join(",", ids)));
    }

    private Res login(Req r) {
        String type = r.s("login_type"), account = r.s("account");
        User u = null;
        if (type.equals("1") || type.isEmpty()) {
            u = st.user(account);
            if (u == null) return fail("该手机号未注册", m("jump_reg", true));
            if (!u.pwd.equals(r.s("pwd"))) return fail("密码错误", m("jump_reg", false));
        } else {
            for (User x : st.users.values())
                if (!account.isEmpty() && account.equals(type.equals("2") ? x.qqId : type.equals("3") ? x.weChatId : x.sinaId)) u = x;
            if (u == null) return fail("请先绑定手机号", m("jump_reg", true));
        }
        u.regId = r.s("reg_id");
        Res res = ok("登录成功", m("jump_reg", false));
        res.login = u.id;
        return res;
    }

    private Res adImg(Req r) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray("ads"))
            if (State.s(e.getAsJsonObject(), "type").equals(r.s("type"))) list.add(st.abs(e));
        return list.isEmpty() ? fail("暂无广告", null) : ok("获取成功", list);
    }

    private Res updatePwd(Req r) {
        if (!r.me.pwd.equals(r.s("old_pwd"))) return fail("原密码错误");
        if (r.s("new_pwd").length() < 6) return fail("密码至少6位");
        r.me.pwd = r.s("new_pwd");
        return ok("密码修改成功", null);
    }

    private Res addCat(Req r, Map<String, State.Cat> map) {
        if (r.s("name").isEmpty()) return fail("请输入名称");
        State.Cat c = st.addCat(map, String.valueOf(1000 + st.newId()), r.s("name"), null, "0", r.me.id);
        return ok("添加成功", m("id", c.id));
    }

    private Res deleteCat(Req r, Map<String, State.Cat> map) {
        State.Cat c = map.get(r.s("id"));
        if (c == null || c.owner != r.me.id) return fail("只能删除自己添加的项");
        map.remove(c.id);
        return ok("删除成功", null);
    }

    // ---- home, search, profiles ----

    private boolean blocked(User me, int uid) {
        User u = st.user(uid);
        return me.blacklist.contains(uid) || (u != null && u.blacklist.contains(me.id));
    }

    private List<Map<String, Object>> cards(User me, boolean users, boolean teams) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (users)
            for (User u : st.users.values()) if (u.regType.equals("2") && u.id != me.id && !blocked(me, u.id)) list.add(st.card(u, me));
        if (teams)
            for (Team t : st.teams.values()) if (!t.members.contains(me.id) && !blocked(me, t.headUser)) list.add(st.card(t, me));
        list.sort(Comparator.comparing((Map<String, Object> c) -> (String) c.get("dove")).reversed());
        return list;
    }

    private Res index(Req r) {
        return ok("获取成功", m("reg_type", r.me.regType, "list", cards(r.me, true, true)));
    }

    private Res search(Req r) {
        boolean team = r.s("type").equals("team");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : cards(r.me, !team, team)) {
            int size = (Integer) c.get("music_age");
            String nick = (String) c.get("nickname"), city = (String) c.get("city");
            Team t = team ? st.teams.get(Integer.valueOf((String) c.get("id"))) : null;
            User u = team ? null : st.user(Integer.parseInt((String) c.get("id")));
            if (!any((String) c.get("instrument"), r.s("instrument")) || !any((String) c.get("music_style"), r.s("music_style"))
                    || !any(team ? st.union(t, true) : u.language, r.s("language"))) continue;
            if (!range(size, r.s(team ? "scale" : "music_age"), team ? new int[]{1, 3, 4, 7, 8} : new int[]{1, 5, 6, 10, 11})) continue;
            if (!r.s("music_price").isEmpty() && !r.s("music_price").equals(c.get("music_price"))) continue;
            String dove = r.s("dove").equals("11") ? "2" : r.s("dove").equals("12") ? "1" : r.s("dove").equals("21") ? "0" : "";
            if (!dove.isEmpty() && !dove.equals(c.get("dove"))) continue;
            String want = r.s("city");
            if (!want.isEmpty() && !city.contains(want) && !want.equals(st.cityProvince.get(city))) continue;
            if (!r.s("key").isEmpty() && !nick.contains(r.s("key"))) continue;
            out.add(c);
        }
        String order = r.s("order");
        if (!order.isEmpty()) {
            String key = order.equals("scale") ? "music_age" : order;
            Comparator<Map<String, Object>> cmp = Comparator.comparingInt(c -> Integer.parseInt(String.valueOf(c.get(key))));
            out.sort(r.s("order_type").equals("asc") ? cmp : cmp.reversed());
        }
        return ok(out.isEmpty() ? "暂无结果" : "获取成功", out);
    }

    /** True when no filter is given or the two comma lists share an id. */
    private static boolean any(String have, String want) {
        if (want.isEmpty()) return true;
        List<String> h = csv(have);
        for (String w : csv(want)) if (h.contains(w)) return true;
        return false;
    }

    /** Range codes "11", "12", "21" over bounds {lo1, hi1, lo2, hi2, lo3}. */
    private static boolean range(int v, String code, int[] b) {
        switch (code) {
            case "11": return v >= b[0] && v <= b[1];
            case "12": return v >= b[2] && v <= b[3];
            case "21": return v >= b[4];
            default: return true;
        }
    }

    private Res info(Req r) {
        User u = r.s("uid").isEmpty() ? r.me : st.user(r.i("uid"));
        if (u == null) return fail("用户不存在");
        return ok("获取成功", st.profile(u, r.me));
    }

    private Res bandsman(Req r) {
        if (r.method.equals("GET")) return ok("获取成功", st.profile(r.me, r.me));
        String type = r.s("type");
        if (!type.equals("1") && !type.equals("2")) return fail("类型错误");
        profile(r.me, r);
        r.me.regType = type;
        return ok(type.equals("2") ? "已成为乐手" : "已注销乐手", null);
    }

    private Res follow(Req r, boolean on) {
        if (!r.s("team_id").isEmpty()) {
            Team t = st.teams.get(r.i("team_id"));
            if (t == null) return fail("乐队不存在");
            if (on ? !r.me.followTeams.add(t.id) : !r.me.followTeams.remove(t.id)) return fail(on ? "已关注" : "尚未关注");
        } else {
            User u = st.user(r.i("to_uid"));
            if (u == null || u.id == r.me.id) return fail("用户不存在");
            if (on ? !r.me.follows.add(u.id) : !r.me.follows.remove(u.id)) return fail(on ? "已关注" : "尚未关注");
        }
        return ok(on ? "关注成功" : "已取消关注", null);
    }

    private Res attentionList(Req r) {
        User u = r.s("uid").isEmpty() ? r.me : st.user(r.i("uid"));
        if (u == null) return fail("用户不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        if (r.s("atn_type").equals("to_attention")) {
            for (User x : st.users.values()) if (x.follows.contains(u.id)) list.add(st.card(x, r.me));
        } else {
            for (int id : u.follows) list.add(st.card(st.user(id), r.me));
            for (int id : u.followTeams) if (st.teams.containsKey(id)) list.add(st.card(st.teams.get(id), r.me));
        }
        return ok("获取成功", list);
    }

    private Res teamAttentionList(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User x : st.users.values()) if (x.followTeams.contains(r.i("team_id"))) list.add(st.card(x, r.me));
        return ok("获取成功", list);
    }

    private Res block(Req r, boolean on) {
        User u = st.user(r.i("to_uid"));
        if (u == null || u.id == r.me.id) return fail("用户不存在");
        if (on) {
            r.me.blacklist.add(u.id);
            r.me.follows.remove(u.id);
            return ok("已加入黑名单", null);
        }
        return r.me.blacklist.remove(u.id) ? ok("已移出黑名单", null) : fail("该用户不在黑名单中");
    }

    private Res blacklist(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : r.me.blacklist) {
            User u = st.user(id);
            list.add(m("id", String.valueOf(u.id), "head_img", st.url(u.headImg), "nickname", u.nickname, "dove", u.dove));
        }
        return ok("获取成功", list);
    }

    private Res report(Req r) {
        if (r.s("to_uid").isEmpty() && r.s("to_team_id").isEmpty()) return fail("举报对象不存在");
        if (r.s("reason").isEmpty()) return fail("请选择举报原因");
        st.reports.add(m("uid", r.me.id, "to_uid", r.s("to_uid"), "to_team_id", r.s("to_team_id"), "reason", r.s("reason"),
                "content", r.s("content"), "img_id", r.s("img_id"), "create_time", State.now("yyyy-MM-dd HH:mm")));
        return ok("举报成功，我们会尽快处理", null);
    }

    private Res setText(Req r) {
        JsonObject texts = st.seed.getAsJsonObject("texts");
        if (!texts.has(r.s("content_type"))) return fail("内容不存在");
        JsonObject t = texts.getAsJsonObject(r.s("content_type"));
        return ok("获取成功", m("id", r.s("content_type"), "content_type", r.s("content_type"),
                "title", State.s(t, "title"), "content", State.s(t, "content")));
    }

    // ---- wallets ----

    /** The wallet a request names: the team's (team_id, for its leader) or the caller's own. */
    private Wallet wallet(Req r) {
        if (r.s("team_id").isEmpty()) return r.me.wallet;
        Team t = st.teams.get(r.i("team_id"));
        return t != null && t.headUser == r.me.id ? t.wallet : null;
    }

    /** Advances paid by this user and held for deals still running. */
    private double frost(int uid) {
        double f = 0;
        for (State.Deal d : st.deals.values())
            if (d.buyer == uid && d.paid && (d.status.equals("2") || d.status.equals("3") || d.status.equals("9"))) f += d.advance;
        return f;
    }

    private Res balance(Req r) {
        User me = r.me;
        List<Map<String, Object>> teams = new ArrayList<>();
        for (Team t : st.teamsLed(me.id))
            teams.add(m("id", String.valueOf(t.id), "nickname", t.nickname, "balance", State.money(t.wallet.balance),
                    "frost_money", "0.00", "total_money", State.money(t.wallet.balance), "dove", t.dove, "capital_flow_list", t.wallet.flows));
        return ok("获取成功", m("user_obj", m("nickname", me.nickname, "balance", State.money(me.wallet.balance),
                "frost_money", State.money(frost(me.id)), "total_money", State.money(me.wallet.balance + frost(me.id)), "dove", me.dove),
                "capital_flow_list", me.wallet.flows, "team_list", teams));
    }

    private Res capitalFlow(Req r) {
        Wallet w = wallet(r);
        if (w == null) return fail("无权查看该账户");
        return ok("获取成功", m("page", m("total_page", 1, "current_page", "1"), "capital_flow_list", w.flows));
    }

    private Res setPayPwd(Req r) {
        User me = r.me;
        if (r.method.equals("GET")) return ok("获取成功", m("type", me.payPwd != null ? "edit" : "set"));
        String pwd = r.s("new_pwd");
        if (!pwd.matches("\\d{6}")) return fail("支付密码为6位数字");
        if (r.s("type").equals("edit")) {
            if (me.payPwd == null || !me.payPwd.equals(r.s("old_pwd"))) return fail("原支付密码错误");
            if (!pwd.equals(r.s("re_new_pwd"))) return fail("两次输入的密码不一致");
        } else if (me.payPwd != null) {
            return fail("已设置支付密码");
        }
        me.payPwd = pwd;
        return ok("支付密码设置成功", null);
    }

    private Res extractMoney(Req r) {
        Wallet w = wallet(r);
        if (w == null) return fail("无权操作该账户");
        if (r.method.equals("GET"))
            return ok("获取成功", m("balance", State.money(w.balance), "is_pay_pwd", r.me.payPwd == null ? 0 : 1,
                    "alipay_account_obj", w.aliAccount == null ? null : m("account", w.aliAccount, "name", w.aliName, "uid", String.valueOf(r.me.id))));
        double money;
        try {
            money = Double.parseDouble(r.s("money"));
        } catch (NumberFormatException e) {
            return fail("请输入提现金额");
        }
        if (r.me.payPwd == null) return fail("请先设置支付密码");
        if (r.s("account").isEmpty()) return fail("请先绑定支付宝账号");
        if (money <= 0) return fail("请输入提现金额");
        if (money > w.balance) return fail("余额不足");
        st.flow(w, -money, "提现到支付宝 " + r.s("account"), 0);
        w.withdrawals.add(m("money", State.money(money), "account", r.s("account"), "name", r.s("name"),
                "create_time", State.now("yyyy-MM-dd HH:mm")));
        return ok("提现申请已提交", null);
    }

    private Res alipayAccount(Req r) {
        Wallet w = wallet(r);
        if (w == null) return fail("无权操作该账户");
        if (r.method.equals("GET"))
            return w.aliAccount == null ? ok("尚未绑定", null) : ok("获取成功", m("account", w.aliAccount, "name", w.aliName));
        if (r.s("account").isEmpty() || r.s("name").isEmpty()) return fail("请填写支付宝账号和姓名");
        w.aliAccount = r.s("account");
        w.aliName = r.s("name");
        return ok("保存成功", null);
    }

    private Res upgradeDove(Req r) {
        Wallet w = wallet(r);
        if (w == null) return fail("无权操作该账户");
        Team t = r.s("team_id").isEmpty() ? null : st.teams.get(r.i("team_id"));
        int want = r.s("dove").equals("31") ? 1 : r.s("dove").equals("32") ? 2 : 0;
        int have = Integer.parseInt(t != null ? t.dove : r.me.dove);
        if (want == 0) return fail("请选择鸽子金等级");
        if (have >= want) return fail("已缴纳该等级鸽子金");
        int[] price = t != null ? new int[]{0, 500, 1000} : new int[]{0, 300, 500};
        int cost = price[want] - price[have];
        if (w.balance < cost) return fail("余额不足");
        st.flow(w, -cost, want == 1 ? "缴纳银鸽子金" : "缴纳金鸽子金", 0);
        w.doveMoney += cost;
        if (t != null) t.dove = String.valueOf(want);
        else r.me.dove = String.valueOf(want);
        return ok("鸽子金缴纳成功", null);
    }

    private Res cancelDove(Req r) {
        Wallet w = wallet(r);
        if (w == null) return fail("无权操作该账户");
        Team t = r.s("team_id").isEmpty() ? null : st.teams.get(r.i("team_id"));
        if ((t != null ? t.dove : r.me.dove).equals("0")) return fail("尚未缴纳鸽子金");
        st.flow(w, w.doveMoney, "退还鸽子金", 0);
        w.doveMoney = 0;
        if (t != null) t.dove = "0";
        else r.me.dove = "0";
        return ok("鸽子金已退还到账户余额", null);
    }
}
