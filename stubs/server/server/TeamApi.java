// Replacement server for the bands app's backend (comm/Config.java): a stand-in written from the
// client's calls. This file: bands (create, edit, members, leader), recruits, private messages with
// band invitations, and system notices.
package server;

import server.BandServer.Req;
import server.BandServer.Res;
import server.State.Conv;
import server.State.Msg;
import server.State.Recruit;
import server.State.Team;
import server.State.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.*;

import static server.BandServer.fail;
import static server.BandServer.ok;
import static server.State.csv;
import static server.State.m;

final class TeamApi {
    private final BandServer srv;
    private final State st;

    TeamApi(BandServer srv) {
        this.srv = srv;
        this.st = srv.state;
    }

    void register() {
        srv.on("Home/Team/createTeam", true, this::createTeam);
        srv.on("Home/Team/info", true, this::info);
        srv.on("Home/Team/editTeam", true, this::editTeam);
        srv.on("Home/Team/teammanage", true, this::manage);
        srv.on("Home/Team/setheader", true, r -> member(r, true));
        srv.on("Home/Team/moveUser", true, r -> member(r, false));
        srv.on("Home/Team/exitTeam", true, this::exitTeam);
        srv.on("Home/Team/cutOrder", true, r -> {
            Team t = led(r);
            if (t == null) return fail("只有队长可以操作");
            t.isOrder = t.isOrder.equals("1") ? "2" : "1";
            return ok(t.isOrder.equals("1") ? "已开启接单" : "已关闭接单", null);
        });
        srv.on("Home/Team/teamList", true, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Team t : st.teamsLed(r.me.id))
                list.add(m("id", String.valueOf(t.id), "nickname", t.nickname, "dove", t.dove, "head_img", st.url(t.headImg),
                        "scale", String.valueOf(t.members.size())));
            return ok("获取成功", list);
        });
        srv.on("Home/Team/joinTeam", true, r -> {
            Team t = st.teams.get(r.i("team_id"));
            if (t == null) return fail("乐队不存在");
            if (t.members.contains(r.me.id)) return fail("你已是乐队成员");
            t.members.add(r.me.id);
            return ok("已加入乐队", null);
        });
        srv.on("Home/Team/isHeader", true, r -> ok("获取成功", m("is_header", led(r) != null ? 1 : 0)));
        srv.on("Home/Team/lookRecruit", true, this::lookRecruit);
        srv.on("Home/Team/addRecruit", true, this::addRecruit);
        srv.on("Home/Team/closeOpenRecruit", true, this::toggleRecruit);
        srv.on("Home/Team/cutRecruit", true, this::toggleRecruit);
        srv.on("Home/Team/deleteRecruit", true, this::deleteRecruit);
        srv.on("Home/Team/editRecruit", true, this::editRecruit);
        srv.on("Home/Message/index", true, this::conversations);
        srv.on("Home/Message/getMsgId", true, r -> {
            User u = st.user(r.i("to_uid"));
            if (u == null || u.id == r.me.id) return fail("用户不存在");
            return ok("获取成功", m("m_id", String.valueOf(st.conv(r.me.id, u.id).id)));
        });
        srv.on("Home/Message/info", true, this::messages);
        srv.on("Home/Message/send", true, this::send);
        srv.on("Home/Team/teamFeedback", true, this::teamFeedback);
        srv.on("Home/Message/deleteMsg", true, r -> {
            Conv c = st.convs.get(r.i("id"));
            if (c == null || (c.a != r.me.id && c.b != r.me.id)) return fail("会话不存在");
            c.hidden.add(r.me.id);
            return ok("删除成功", null);
        });
        srv.on("Home/Message/inform", true, this::inform);
        srv.on("Home/Message/look_inform", true, this::lookInform);
        srv.on("Home/Message/hint", true, r -> {
            int inform = 0, message = 0;
            for (State.Notice n : st.notices.values())
                if ((n.uid == 0 || n.uid == r.me.id) && !n.readBy.contains(r.me.id)) inform = 1;
            for (Conv c : st.convs.values()) if (warn(c, r.me.id) == 1) message = 1;
            return ok("获取成功", m("inform_hint", inform, "message_hint", message));
        });
    }

    // ---- bands ----

    /** The team of team_id when the caller leads it, else null. */
    private Team led(Req r) {
        Team t = st.teams.get(r.i("team_id"));
        return t != null && t.headUser == r.me.id ? t : null;
    }

    private void fields(Team t, Req r) {
        if (r.has("nickname") && !r.s("nickname").isEmpty()) t.nickname = r.s("nickname");
        if (r.has("city")) t.city = r.s("city");
        if (r.has("music_style")) t.musicStyle = r.s("music_style");
        if (r.has("music_price")) t.musicPrice = r.s("music_price");
        if (r.has("desc")) t.desc = r.s("desc");
        if (r.has("head_img") && !r.s("head_img").isEmpty()) t.headImg = r.s("head_img");
        if (r.has("music_img")) t.musicImg = String.join(",", csv(r.s("music_img")));
    }

    private Res createTeam(Req r) {
        if (!r.me.regType.equals("2")) return fail("成为乐手后才能创建乐队");
        if (r.s("nickname").isEmpty()) return fail("请填写乐队名称");
        Team t = new Team();
        t.id = st.newId();
        fields(t, r);
        t.members.add(r.me.id);
        t.headUser = r.me.id;
        st.teams.put(t.id, t);
        return ok("乐队创建成功", m("id", String.valueOf(t.id)));
    }

    private Res info(Req r) {
        Team t = st.teams.get(r.i("team_id"));
        if (t == null) return fail("乐队不存在");
        boolean member = t.members.contains(r.me.id), leader = t.headUser == r.me.id;
        List<Map<String, Object>> users = new ArrayList<>();
        for (int uid : t.members) {
            User u = st.user(uid);
            users.add(m("uid", String.valueOf(uid), "nickname", u.nickname, "head_img", st.url(u.headImg), "myself", uid == r.me.id ? 1 : 0));
        }
        String ins = st.union(t, false);
        return ok("获取成功", m("id", String.valueOf(t.id), "view_type", member ? 2 : 1, "is_edit", leader ? 1 : 0,
                "exit_show", member && !leader ? 1 : 0, "is_attention", r.me.followTeams.contains(t.id) ? 1 : 0,
                "is_black", r.me.blacklist.contains(t.headUser) ? 1 : 0, "blacklist_type", 0,
                "nickname", t.nickname, "head_img", t.headImg, "head_img_show", st.url(t.headImg), "dove", t.dove,
                "good", State.good(t.goodCnt, t.rateCnt), "deal_count", t.dealCount, "to_attention", String.valueOf(st.followers(t)),
                "city", t.city, "scale", String.valueOf(t.members.size()), "music_style", t.musicStyle,
                "music_style_show", st.styleIcons(t.musicStyle), "instrument", ins, "instrument_show", st.instrIcons(ins),
                "music_price", t.musicPrice, "desc", t.desc, "music_img", String.join(",", csv(t.musicImg)),
                "music_img_show", st.imgShow(t.musicImg), "is_order", t.isOrder, "head_user", String.valueOf(t.headUser),
                "user_list", users, "language_show", st.langShow(st.union(t, true))));
    }

    private Res editTeam(Req r) {
        Team t = led(r);
        if (t == null) return fail("只有队长可以编辑乐队");
        fields(t, r);
        return ok("修改成功", null);
    }

    private Res manage(Req r) {
        Team t = st.teams.get(r.i("team_id"));
        if (t == null) return fail("乐队不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int uid : t.members) {
            User u = st.user(uid);
            list.add(m("uid", String.valueOf(uid), "nickname", u.nickname, "head_img", st.url(u.headImg),
                    "is_header", uid == t.headUser ? "1" : "0", "instrument", st.instrIcons(u.instrument), "type", ""));
        }
        return ok("获取成功", m("is_manage", t.headUser == r.me.id ? 1 : 0, "list", list));
    }

    /** SETHEADER (lead) or MOVEUSER (remove) on a member, by the leader. */
    private Res member(Req r, boolean lead) {
        Team t = led(r);
        if (t == null) return fail("只有队长可以操作");
        int uid = r.i("to_uid");
        if (!t.members.contains(uid) || uid == r.me.id) return fail("该用户不是乐队成员");
        if (lead) {
            t.headUser = uid;
            st.notify(uid, "乐队通知", "你已成为乐队「" + t.nickname + "」的队长");
            return ok("已移交队长", null);
        }
        t.members.remove(Integer.valueOf(uid));
        st.notify(uid, "乐队通知", "你已被移出乐队「" + t.nickname + "」");
        return ok("已移除成员", null);
    }

    private Res exitTeam(Req r) {
        Team t = st.teams.get(r.i("team_id"));
        if (t == null || !t.members.contains(r.me.id)) return fail("你不是该乐队成员");
        if (t.headUser != r.me.id) {
            t.members.remove(Integer.valueOf(r.me.id));
            st.notify(t.headUser, "乐队通知", r.me.nickname + "退出了乐队「" + t.nickname + "」");
            return ok("已退出乐队", null);
        }
        if (t.members.size() > 1) return fail("请先移交队长或移除其他成员");
        st.teams.remove(t.id);
        for (User u : st.users.values()) u.followTeams.remove(t.id);
        return ok("乐队已解散", null);
    }

    // ---- recruits ----

    private Map<String, Object> recruit(Recruit c) {
        return m("id", String.valueOf(c.id), "desc", c.desc, "instrument", c.instrument, "instrument_show", st.instrIcons(c.instrument),
                "music_style", c.musicStyle, "music_style_show", st.styleIcons(c.musicStyle), "sex", c.sex, "is_close", c.isClose);
    }

    private Res lookRecruit(Req r) {
        Team t = st.teams.get(r.i("team_id"));
        if (t == null) return fail("乐队不存在");
        boolean leader = t.headUser == r.me.id;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Recruit c : t.recruits) if (leader || c.isClose.equals("1")) list.add(recruit(c));
        return ok("获取成功", m("is_header", leader ? 1 : 0, "list", list));
    }

    private Res addRecruit(Req r) {
        Team t = led(r);
        if (t == null) return fail("只有队长可以发布招募");
        Recruit c = new Recruit();
        c.id = st.newId();
        c.instrument = r.s("instrument");
        c.musicStyle = r.s("music_style");
        c.sex = r.s("sex");
        c.desc = r.s("desc");
        t.recruits.add(c);
        return ok("添加成功", m("id", String.valueOf(c.id)));
    }

    /** The recruit of id in a band the caller leads, with its band. */
    private Object[] ownRecruit(Req r, String id) {
        for (Team t : st.teamsLed(r.me.id))
            for (Recruit c : t.recruits) if (String.valueOf(c.id).equals(id)) return new Object[]{t, c};
        return null;
    }

    private Res toggleRecruit(Req r) {
        Object[] tc = ownRecruit(r, r.s("id"));
        if (tc == null) return fail("招募信息不存在");
        Recruit c = (Recruit) tc[1];
        c.isClose = c.isClose.equals("1") ? "0" : "1";
        return ok(c.isClose.equals("1") ? "招募已开启" : "招募已关闭", null);
    }

    private Res deleteRecruit(Req r) {
        Object[] tc = ownRecruit(r, r.s("id"));
        if (tc == null) return fail("招募信息不存在");
        ((Team) tc[0]).recruits.remove(tc[1]);
        return ok("删除成功", null);
    }

    private Res editRecruit(Req r) {
        JsonElement json;
        try {
            json = new JsonParser().parse(r.s("json"));
        } catch (RuntimeException e) {
            return fail("数据格式错误");
        }
        if (!json.isJsonArray()) return fail("数据格式错误");
        int n = 0;
        for (JsonElement e : json.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Object[] tc = ownRecruit(r, State.s(o, "id"));
            if (tc == null) continue;
            Recruit c = (Recruit) tc[1];
            if (o.has("desc")) c.desc = State.s(o, "desc");
            if (o.has("instrument")) c.instrument = State.s(o, "instrument");
            if (o.has("music_style")) c.musicStyle = State.s(o, "music_style");
            if (o.has("sex")) c.sex = State.s(o, "sex");
            if (o.has("is_close")) c.isClose = State.s(o, "is_close");
            n++;
        }
        return n > 0 ? ok("发布成功", null) : fail("没有可保存的招募信息");
    }

    // ---- messages ----

    /** 1 unread for uid, 2 uid's last message was read by the other side, else 0. */
    private static int warn(Conv c, int uid) {
        int size = c.msgs.size();
        if (size == 0 || c.hidden.contains(uid)) return 0;
        if (c.read.getOrDefault(uid, 0) < size) return 1;
        int other = c.a == uid ? c.b : c.a;
        return c.msgs.get(size - 1).uid == uid && c.read.getOrDefault(other, 0) >= size ? 2 : 0;
    }

    private static String summary(Msg g) {
        return g.type.equals("invite") ? "[演出邀请]" : g.type.equals("from_team") ? "[入队邀请]" : g.content;
    }

    private Res conversations(Req r) {
        List<Conv> list = new ArrayList<>();
        for (Conv c : st.convs.values())
            if ((c.a == r.me.id || c.b == r.me.id) && !c.msgs.isEmpty() && !c.hidden.contains(r.me.id)) list.add(c);
        list.sort(Comparator.comparingInt((Conv c) -> c.msgs.get(c.msgs.size() - 1).id).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Conv c : list) {
            User o = st.user(c.a == r.me.id ? c.b : c.a);
            Msg last = c.msgs.get(c.msgs.size() - 1);
            out.add(m("id", String.valueOf(c.id), "uid", String.valueOf(o.id), "nickname", o.nickname, "head_img", st.url(o.headImg),
                    "create_time", last.time, "last_msg", summary(last), "is_warn", warn(c, r.me.id)));
        }
        return ok("获取成功", out);
    }

    private Res messages(Req r) {
        Conv c = st.convs.get(r.i("id"));
        if (c == null || (c.a != r.me.id && c.b != r.me.id)) return fail("会话不存在");
        c.read.put(r.me.id, c.msgs.size());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Msg g : c.msgs) {
            User a = st.user(g.uid);
            Map<String, Object> row = m("id", String.valueOf(g.id), "uid", String.valueOf(g.uid), "nickname", a.nickname,
                    "head_img", st.url(a.headImg), "create_time", g.time, "content", g.content, "content_type", g.type,
                    "location", g.uid == r.me.id ? "right" : "left", "reg_type", a.regType,
                    "deal_id", g.dealId == 0 ? "" : String.valueOf(g.dealId), "team_id", g.teamId == 0 ? "" : String.valueOf(g.teamId));
            State.Deal d = st.deals.get(g.dealId);
            if (g.type.equals("invite") && d != null)
                row.put("deal_obj", m("id", String.valueOf(d.id), "name", d.name, "show_time", d.showTime, "show_address", d.showAddress,
                        "is_execute", d.status.equals("0") ? 1 : 0, "status", d.status));
            if (g.type.equals("from_team")) {
                Team t = st.teams.get(g.teamId);
                User head = t == null ? a : st.user(t.headUser);
                row.put("team_obj", m("id", String.valueOf(g.teamId), "nickname", t == null ? g.content : t.nickname,
                        "header_nickname", head.nickname, "scale", t == null ? "0" : String.valueOf(t.members.size()),
                        "music_style", t == null ? "" : t.musicStyle, "music_style_show", t == null ? new ArrayList<>() : st.styleIcons(t.musicStyle),
                        "is_execute", g.pending && g.uid != r.me.id && t != null ? 1 : 0));
            }
            list.add(row);
        }
        return ok("获取成功", m("is_warn", "0", "message_list", list));
    }

    private Res send(Req r) {
        User to = st.user(r.i("to_uid"));
        if (to == null || to.id == r.me.id) return fail("用户不存在");
        if (to.blacklist.contains(r.me.id)) return fail("对方已将你加入黑名单");
        Conv c = st.conv(r.me.id, to.id);
        if (r.s("content_type").equals("from_team")) {
            Team t = led(r);
            if (t == null) return fail("只有队长可以邀请入队");
            if (t.members.contains(to.id)) return fail("对方已是乐队成员");
            Msg g = st.post(c, r.me.id, "from_team", t.nickname);
            g.teamId = t.id;
            g.pending = true;
            return ok("邀请已发送", null);
        }
        if (r.s("content").isEmpty()) return fail("请输入内容");
        st.post(c, r.me.id, "text", r.s("content"));
        return ok("发送成功", null);
    }

    private Res teamFeedback(Req r) {
        Msg found = null;
        for (Conv c : st.convs.values())
            if (c.a == r.me.id || c.b == r.me.id)
                for (Msg g : c.msgs) if (String.valueOf(g.id).equals(r.s("id")) && g.type.equals("from_team") && g.uid != r.me.id) found = g;
        if (found == null) return fail("邀请不存在");
        if (!found.pending) return fail("该邀请已处理");
        found.pending = false;
        Team t = st.teams.get(found.teamId);
        if (!r.s("feedback").equals("1")) {
            st.notify(found.uid, "乐队通知", r.me.nickname + "拒绝了加入乐队「" + found.content + "」的邀请");
            return ok("已拒绝邀请", null);
        }
        if (t == null) return fail("乐队已解散");
        if (!t.members.contains(r.me.id)) t.members.add(r.me.id);
        st.notify(found.uid, "乐队通知", r.me.nickname + "已加入乐队「" + t.nickname + "」");
        return ok("已加入乐队", null);
    }

    // ---- notices ----

    private Map<String, Object> notice(State.Notice n, User me) {
        return m("id", String.valueOf(n.id), "name", n.name, "title", n.name, "content", n.content, "create_time", n.time,
                "img_id", "", "img_show", st.url(n.img.isEmpty() ? "img/notice.png" : n.img), "is_look", n.readBy.contains(me.id) ? 2 : 1);
    }

    private Res inform(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Notice n : st.notices.values()) if (n.uid == 0 || n.uid == r.me.id) list.add(0, notice(n, r.me));
        return ok("获取成功", list);
    }

    private Res lookInform(Req r) {
        State.Notice n = st.notices.get(r.i("inform_id"));
        if (n == null || (n.uid != 0 && n.uid != r.me.id)) return fail("通知不存在");
        n.readBy.add(r.me.id);
        return ok("获取成功", notice(n, r.me));
    }
}
