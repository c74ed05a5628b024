// Replacement server for the bands app's backend (comm/Config.java): a stand-in written from the
// client's calls. This file: deals (show invitations) and their statuses, cancel requests, appeals,
// comments, paying the advance from the balance, the Alipay order string and activity records.
//
// Statuses: 0 waiting for the performer, 1 accepted (advance unpaid), 2 paid / waiting for the show,
// 3 one side confirmed, 5 done (advance paid out to the performer), 9 appealed, 100 not accepted in
// time, 110 cancelled. History rows also carry 101 refused and 111-116 cancel steps.
package server;

import server.BandServer.Req;
import server.BandServer.Res;
import server.State.Cancel;
import server.State.Deal;
import server.State.Note;
import server.State.Team;
import server.State.User;

import java.text.SimpleDateFormat;
import java.util.*;

import static server.BandServer.fail;
import static server.BandServer.ok;
import static server.State.csv;
import static server.State.m;

final class DealApi {
    private static final long HOUR = 3600_000L;
    private static final Map<String, String> LABELS = new HashMap<>();

    static {
        String[] l = {"0", "创建订单", "1", "确定接单", "2", "待演出", "3", "待评价", "5", "订单完成", "100", "接单超时",
                "101", "接收方拒绝接单", "110", "已取消", "111", "客户取消", "112", "卖家取消", "113", "客户同意",
                "114", "卖家同意", "115", "客户拒绝", "116", "卖家拒绝"};
        for (int i = 0; i < l.length; i += 2) LABELS.put(l[i], l[i + 1]);
    }

    private final BandServer srv;
    private final State st;

    DealApi(BandServer srv) {
        this.srv = srv;
        this.st = srv.state;
    }

    void register() {
        srv.on("Home/Deal/createDeal", true, this::createDeal);
        srv.on("Home/Deal/dealList", true, this::dealList);
        srv.on("Home/Deal/info", true, r -> {
            Deal d = own(r);
            return d == null ? fail("订单不存在") : ok("获取成功", detail(d, side(d, r.me)));
        });
        srv.on("Home/Deal/lookInfo", true, r -> {
            Deal d = st.deals.get(r.i("id"));
            return d == null ? fail("记录不存在") : ok("获取成功", detail(d, side(d, r.me)));
        });
        srv.on("Home/Deal/affirmDeal", true, this::affirm);
        srv.on("Home/Deal/cancelDeal", true, this::cancel);
        srv.on("Home/Deal/cancelFeedback", true, this::cancelFeedback);
        srv.on("Home/Deal/cancelInfo", true, this::cancelInfo);
        srv.on("Home/Deal/appealDeal", true, this::appeal);
        srv.on("Home/Deal/appealInfo", true, this::appealInfo);
        srv.on("Home/Deal/commentDeal", true, this::comment);
        srv.on("Home/Deal/pay", true, this::payPage);
        srv.on("Home/Deal/balancePay", true, this::balancePay);
        srv.on("Home/Pay/alipay", true, this::alipay);
        srv.on("Home/User/activeList", true, this::activeList);
    }

    // ---- helpers ----

    private static String side(Deal d, User me) {
        return me.id == d.buyer ? "buy" : me.id == d.seller ? "sell" : null;
    }

    /** The deal of id when the caller is one of its two sides. */
    private Deal own(Req r) {
        Deal d = st.deals.get(r.i("id"));
        return d == null || side(d, r.me) == null ? null : d;
    }

    private void step(Deal d, String status, String code) {
        d.status = status;
        d.stepAt = System.currentTimeMillis();
        d.history.add(m("id", String.valueOf(st.newId()), "deal_id", String.valueOf(d.id), "status", code,
                "status_show", LABELS.get(code), "date", State.now("yyyy-MM-dd"), "time", State.now("HH:mm"),
                "create_time", State.now("yyyy-MM-dd HH:mm")));
    }

    /** Deadlines: an order not accepted within 24 h times out; an unanswered cancel request is agreed after 48 h. */
    private void tick(Deal d) {
        long now = System.currentTimeMillis();
        if (d.status.equals("0") && now > d.created + 24 * HOUR) step(d, "100", "100");
        if (d.cancel != null && d.cancel.status.equals("0") && now > d.cancel.deadline)
            agreeCancel(d, d.cancel.side.equals("buy") ? "114" : "113", "超时未处理，系统自动同意取消");
    }

    private static long showEnd(Deal d) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd", Locale.US).parse(d.showEndTime.replace('-', '/')).getTime() + 24 * HOUR;
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    private static boolean ended(Deal d) {
        return System.currentTimeMillis() >= showEnd(d);
    }

    private static boolean commented(Deal d, String side) {
        for (Note n : d.comments) if (n.side.equals(side)) return true;
        return false;
    }

    private String statusShow(Deal d, String side) {
        switch (d.status) {
            case "0": return "sell".equals(side) ? "未接单" : "对方未接单";
            case "1": return "buy".equals(side) ? "未支付" : "对方未支付";
            case "2": return d.cancel != null && d.cancel.status.equals("0") ? "取消中" : ended(d) ? "待确认" : "待演出";
            case "3": return side != null && commented(d, side) ? "演出完成" : "待确认";
            case "5": return "订单完成";
            case "9": return "申诉中";
            default: return "订单已取消";
        }
    }

    private int residue(Deal d) {
        long now = System.currentTimeMillis(), until;
        switch (d.status) {
            case "0": until = d.created + 24 * HOUR; break;
            case "1": until = d.stepAt + 24 * HOUR; break;
            case "2": until = ended(d) ? showEnd(d) + 72 * HOUR : showEnd(d) - 24 * HOUR; break;
            case "3": until = d.stepAt + 72 * HOUR; break;
            default: until = now;
        }
        return (int) Math.max(0, Math.min(Integer.MAX_VALUE, (until - now) / 1000));
    }

    private List<Map<String, Object>> images(String files) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (String id : csv(files)) r.add(m("vo", st.url(id), "type", "image"));
        return r;
    }

    /** The deal as DEALINFO and LOOKINFO read it; an outsider sees no money or phone numbers. */
    private Map<String, Object> detail(Deal d, String side) {
        tick(d);
        User buyer = st.user(d.buyer), seller = st.user(d.seller);
        Team team = st.teams.get(d.team);
        boolean party = side != null;
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Note n : d.comments) {
            User a = st.user(n.uid);
            boolean asTeam = n.side.equals("sell") && team != null;
            comments.add(m("id", String.valueOf(comments.size() + 1), "deal_id", String.valueOf(d.id),
                    "head_img", st.url(asTeam ? team.headImg : a.headImg), "nickname", asTeam ? team.nickname : a.nickname,
                    "satisfaction", n.satisfaction, "date", n.time, "create_time", n.time, "content", n.content,
                    "cancel_people", n.side, "img_show", images(n.files), "file_id", n.files, "is_team", asTeam ? 1 : 0,
                    "team_id", asTeam ? String.valueOf(team.id) : "", "reg_type", a.regType, "buy_uid", String.valueOf(d.buyer),
                    "sell_uid", String.valueOf(d.seller), "myself", n.side.equals(side) ? 1 : 0));
        }
        Cancel c = d.cancel;
        return m("id", String.valueOf(d.id), "order_id", d.orderId, "status", d.status, "status_show", statusShow(d, side),
                "type", party ? side : "look", "look_type", party ? "info" : "look", "uid", String.valueOf(d.buyer),
                "to_uid", String.valueOf(d.seller), "to_team_id", team == null ? "" : String.valueOf(team.id),
                "deal_residue_time", residue(d), "is_show_end", ended(d) ? 1 : 0, "is_comment", party && commented(d, side) ? 1 : 0,
                "deal_status_list", d.history, "deal_comment_list", comments,
                "deal_cancel_obj", c == null ? null : m("id", String.valueOf(d.id), "deal_id", String.valueOf(d.id), "status", c.status,
                        "cancel_people", c.side, "cancel_type", c.type, "content", c.content, "affirm_cancel", c.status.equals("2") ? -1 : 0),
                "name", d.name, "show_time", d.showTime, "show_end_time", d.showEndTime, "show_city", d.showCity,
                "show_address", d.showAddress, "contact_name", d.contactName, "contact_mobile", party ? d.contactMobile : "",
                "show_money", party ? d.showMoney : "", "advance_money", party ? State.money(d.advance) : "", "remark", d.remark,
                "sell_info", m("nickname", team != null ? team.nickname : seller.nickname, "mobile", party ? seller.mobile : ""),
                "create_time", d.createTime, "buy_nickname", buyer.nickname);
    }

    // ---- create and list ----

    private Res createDeal(Req r) {
        User me = r.me;
        if (r.method.equals("GET"))
            return ok("获取成功", m("user_obj", m("nickname", me.nickname, "head_img", st.url(me.headImg), "mobile", me.mobile)));
        Team team = r.s("to_team_id").isEmpty() ? null : st.teams.get(r.i("to_team_id"));
        if (!r.s("to_team_id").isEmpty() && team == null) return fail("乐队不存在");
        User seller = team != null ? st.user(team.headUser) : st.user(r.i("to_uid"));
        if (seller == null) return fail("邀请对象不存在");
        if (seller.id == me.id || (team != null && team.members.contains(me.id))) return fail("不能邀请自己");
        if (seller.blacklist.contains(me.id)) return fail("对方已将你加入黑名单");
        if ((team != null ? team.isOrder : seller.isOrder).equals("2")) return fail("对方暂不接单");
        for (String k : new String[]{"name", "show_time", "show_address", "show_money", "contact_name", "contact_mobile"})
            if (r.s(k).isEmpty()) return fail("请填写完整的演出信息");
        int money;
        try {
            money = Integer.parseInt(r.s("show_money"));
        } catch (NumberFormatException e) {
            return fail("演出费用须为整数");
        }
        if (money <= 0) return fail("演出费用须大于0");
        Deal d = new Deal();
        d.id = st.newId();
        d.buyer = me.id;
        d.seller = seller.id;
        d.team = team == null ? 0 : team.id;
        d.name = r.s("name");
        d.showTime = r.s("show_time");
        d.showEndTime = r.s("show_end_time").isEmpty() ? d.showTime : r.s("show_end_time");
        if (showEnd(d) == Long.MAX_VALUE) return fail("日期格式错误");
        if (d.showEndTime.compareTo(d.showTime) < 0) return fail("结束日期不能早于开始日期");
        d.showCity = r.s("show_city");
        d.showAddress = r.s("show_address");
        d.showMoney = String.valueOf(money);
        d.advance = Math.max(100, money * 0.3);
        d.contactName = r.s("contact_name");
        d.contactMobile = r.s("contact_mobile");
        d.remark = r.s("remark");
        d.created = System.currentTimeMillis();
        d.createTime = State.now("yyyy-MM-dd HH:mm");
        d.orderId = State.now("yyyyMMdd") + String.format("%05d", d.id);
        step(d, "0", "0");
        st.deals.put(d.id, d);
        State.Msg g = st.post(st.conv(me.id, seller.id), me.id, "invite", "邀请您参加演出「" + d.name + "」");
        g.dealId = d.id;
        st.notify(seller.id, "新的演出邀请", me.nickname + "邀请您参加演出「" + d.name + "」，请及时处理");
        return ok("邀请已发送", m("id", String.valueOf(d.id)));
    }

    private Res dealList(Req r) {
        boolean sell = r.s("type").equals("sell");
        String status = r.s("status");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Deal d : st.deals.values()) {
            if ((sell ? d.seller : d.buyer) != r.me.id) continue;
            tick(d);
            if (!status.isEmpty() && !status.equals(d.status)) continue;
            User other = st.user(sell ? d.buyer : d.seller);
            Team team = st.teams.get(d.team);
            String side = sell ? "sell" : "buy";
            list.add(0, m("id", String.valueOf(d.id), "uid", String.valueOf(d.buyer), "to_uid", String.valueOf(d.seller),
                    "to_team_id", team == null ? "" : String.valueOf(team.id), "name", d.name, "status", d.status,
                    "status_show", statusShow(d, side), "show_time", d.showTime, "show_end_time", d.showEndTime,
                    "show_address", d.showAddress, "create_time", d.createTime, "head_img", st.url(other.headImg),
                    "current_nickname", other.nickname, "team_user_nickname", team != null && !sell ? team.nickname : other.nickname,
                    "deal_user_type", team == null ? "user" : "team", "is_show_end", ended(d) ? 1 : 0, "appeal_time", ""));
        }
        return ok("获取成功", m("page", m("current_page", "1", "total_page", 1), "list", list));
    }

    // ---- status changes ----

    private Res affirm(Req r) {
        Deal d = own(r);
        if (d == null) return fail("订单不存在");
        tick(d);
        if (!"sell".equals(side(d, r.me)) || !d.status.equals("0")) return fail("当前订单不能执行该操作");
        if (r.s("status").equals("1")) {
            step(d, "1", "1");
            st.notify(d.buyer, "订单通知", "演出「" + d.name + "」已被接受，请尽快支付预付款");
            return ok("已接受邀请", null);
        }
        if (!r.s("status").equals("110")) return fail("操作类型错误");
        step(d, "110", "101");
        st.notify(d.buyer, "订单通知", "演出「" + d.name + "」的邀请被拒绝");
        return ok("已拒绝邀请", null);
    }

    private Res cancel(Req r) {
        Deal d = own(r);
        if (d == null) return fail("订单不存在");
        tick(d);
        String side = side(d, r.me);
        int other = side.equals("buy") ? d.seller : d.buyer;
        if (d.status.equals("0") || d.status.equals("1")) {
            step(d, "110", side.equals("buy") ? "111" : "112");
            st.notify(other, "订单通知", "演出「" + d.name + "」已被对方取消");
            return ok("订单已取消", null);
        }
        if (!d.status.equals("2")) return fail("当前订单不能取消");
        if (ended(d)) return fail("演出已结束，不能取消");
        if (d.cancel != null) return fail(d.cancel.status.equals("0") ? "已有取消申请等待处理" : "取消申请已被拒绝，如有异议请申诉");
        if (r.s("cancel_type").isEmpty()) return fail("请选择取消原因");
        Cancel c = new Cancel();
        c.by = r.me.id;
        c.side = side;
        c.type = r.s("cancel_type");
        c.content = r.s("content");
        c.time = State.now("yyyy-MM-dd HH:mm");
        c.deadline = System.currentTimeMillis() + 48 * HOUR;
        d.cancel = c;
        step(d, "2", side.equals("buy") ? "111" : "112");
        st.notify(other, "订单通知", "对方申请取消演出「" + d.name + "」，请在48小时内处理");
        return ok("取消申请已提交，等待对方处理", null);
    }

    /** The other side agreed (or the deadline passed): refund the advance and close the deal. */
    private void agreeCancel(Deal d, String code, String reply) {
        if (d.paid) st.flow(st.user(d.buyer).wallet, d.advance, "订单取消，退还预付款", d.id);
        d.paid = false;
        d.cancel.status = "1";
        d.cancel.reply = reply;
        d.cancel.replyTime = State.now("yyyy-MM-dd HH:mm");
        step(d, "110", code);
    }

    private Res cancelFeedback(Req r) {
        Deal d = own(r);
        if (d == null) return fail("订单不存在");
        tick(d);
        String side = side(d, r.me);
        Cancel c = d.cancel;
        if (c == null || !c.status.equals("0") || c.side.equals(side)) return fail("没有待处理的取消申请");
        c.replyBy = r.me.id;
        if (r.s("feedback").equals("1")) {
            agreeCancel(d, side.equals("buy") ? "113" : "114", "同意取消订单");
            st.notify(c.by, "订单通知", "对方已同意取消演出「" + d.name + "」");
            return ok("已同意取消，订单已关闭", null);
        }
        c.status = "2";
        c.reply = "拒绝取消订单";
        c.replyTime = State.now("yyyy-MM-dd HH:mm");
        step(d, "2", side.equals("buy") ? "115" : "116");
        st.notify(c.by, "订单通知", "对方拒绝取消演出「" + d.name + "」，如有异议可申诉");
        return ok("已拒绝取消申请", null);
    }

    private Res cancelInfo(Req r) {
        Deal d = own(r);
        if (d == null) return fail("订单不存在");
        tick(d);
        Cancel c = d.cancel;
        if (c == null) return fail("暂无取消记录");
        User by = st.user(c.by);
        boolean pending = c.status.equals("0");
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(m("info_type", "cancel", "create_time", c.time, "head_img", st.url(by.headImg), "title", by.nickname + "申请取消订单",
                "deal_obj", m("deal_id", d.orderId, "show_name", d.name, "show_address", d.showAddress, "show_time", d.showTime),
                "cancel_type", c.type, "content", c.content));
        list.add(m("info_type", "system", "title", "系统通知",
                "residue_time", pending ? (int) Math.max(0, (c.deadline - System.currentTimeMillis()) / 1000) : 0,
                "text", pending ? "请在倒计时结束前处理取消申请，超时系统将自动同意取消" : c.status.equals("1")
                        ? "订单已取消，预付款已退回" : "对方拒绝取消，如有异议可发起申诉"));
        if (!pending) {
            User rep = st.user(c.replyBy == 0 ? (c.by == d.buyer ? d.seller : d.buyer) : c.replyBy);
            list.add(m("info_type", "reply", "create_time", c.replyTime, "head_img", st.url(rep.headImg),
                    "title", rep.nickname + (c.status.equals("1") ? "同意取消订单" : "拒绝取消订单"), "text", c.reply));
        }
        return ok("获取成功", m("execute", pending && !c.side.equals(side(d, r.me)) ? "reply" : "look", "list", list));
    }

    private Res appeal(Req r) {
        Deal d = own(r);
        if (d == null) return fail("订单不存在");
        tick(d);
        boolean canAppeal = d.status.equals("3") || d.status.equals("9")
                || (d.status.equals("2") && (ended(d) || (d.cancel != null && d.cancel.status.equals("2"))));
        if (!canAppeal) return fail("当前订单不能申诉");
        if (r.s("content").isEmpty()) return fail("请填写申诉内容");
        Note n = new Note();
        n.uid = r.me.id;
        n.side = side(d, r.me);
        n.content = r.s("content");
        n.files = String.join(",", csv(r.s("file_id")));
        n.time = State.now("yyyy-MM-dd HH:mm");
        d.appeals.add(n);
        d.status = "9";
        st.notify(n.side.equals("buy") ? d.seller : d.buyer, "订单通知", "对方就演出「" + d.name + "」发起了申诉");
        return ok("申诉已提交，平台将尽快处理", null);
    }

    private Res appealInfo(Req r) {
        Deal d = own(r);
        if (d == null) return fail("订单不存在");
        if (d.appeals.isEmpty()) return fail("暂无申诉记录");
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> dealObj = m("deal_id", d.orderId, "show_name", d.name, "show_time", d.showTime, "show_address", d.showAddress);
        for (Note n : d.appeals) {
            User a = st.user(n.uid);
            List<String> imgs = new ArrayList<>();
            for (String id : csv(n.files)) imgs.add(st.url(id));
            list.add(m("uid", String.valueOf(a.id), "head_img", st.url(a.headImg), "nickname", a.nickname, "create_time", n.time,
                    "title", a.nickname + "发起申诉", "content", n.content, "img_show", imgs, "file_id", n.files,
                    "cancel_people", n.side, "deal_obj", dealObj, "appeal_residue_time", 0));
        }
        long first = 0;
        try {
            first = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(d.appeals.get(0).time).getTime();
        } catch (Exception ignored) {
        }
        list.add(m("cancel_people", "system", "create_time", d.appeals.get(0).time, "title", "平台处理中",
                "content", "平台将在3个工作日内核实双方材料并处理申诉，处理期间预付款暂不结算", "deal_obj", dealObj,
                "appeal_residue_time", (int) Math.max(0, (first + 72 * HOUR - System.currentTimeMillis()) / 1000)));
        return ok("获取成功", m("current_user_type", side(d, r.me), "appeal_list", list));
    }

    private Res comment(Req r) {
        Deal d = own(r);
        if (d == null) return fail("订单不存在");
        tick(d);
        String side = side(d, r.me);
        boolean can = (d.status.equals("2") && ended(d) && d.cancel == null) || (d.status.equals("3") && !commented(d, side));
        if (!can) return fail("当前订单不能评价");
        Note n = new Note();
        n.uid = r.me.id;
        n.side = side;
        n.content = r.s("content");
        n.satisfaction = r.s("satisfaction").equals("1") ? "1" : "2";
        n.files = String.join(",", csv(r.s("file_id")));
        n.time = State.now("yyyy-MM-dd HH:mm");
        d.comments.add(n);
        Team team = st.teams.get(d.team);
        int good = n.satisfaction.equals("1") ? 1 : 0;
        if (side.equals("sell")) {
            st.user(d.buyer).goodCnt += good;
            st.user(d.buyer).rateCnt++;
        } else if (team != null) {
            team.goodCnt += good;
            team.rateCnt++;
        } else {
            st.user(d.seller).goodCnt += good;
            st.user(d.seller).rateCnt++;
        }
        if (d.status.equals("2")) {
            step(d, "3", "3");
            st.notify(side.equals("buy") ? d.seller : d.buyer, "订单通知", "对方已确认演出「" + d.name + "」，请确认并评价");
            return ok("评价成功", null);
        }
        step(d, "5", "5");
        if (d.paid) st.flow(team != null ? team.wallet : st.user(d.seller).wallet, d.advance, "演出收入「" + d.name + "」", d.id);
        d.paid = false;
        st.user(d.buyer).dealCount++;
        st.user(d.seller).dealCount++;
        if (team != null) team.dealCount++;
        return ok("评价成功，订单已完成", null);
    }

    // ---- payment ----

    private Res payPage(Req r) {
        Deal d = own(r);
        if (d == null || !"buy".equals(side(d, r.me))) return fail("订单不存在");
        if (!d.status.equals("1")) return fail("当前订单无需支付");
        Team team = st.teams.get(d.team);
        return ok("获取成功", m("id", String.valueOf(d.id), "order_id", d.orderId,
                "sell_name", team != null ? team.nickname : st.user(d.seller).nickname, "name", d.name, "show_time", d.showTime,
                "show_address", d.showAddress, "advance_money", State.money(d.advance), "balance", State.money(r.me.wallet.balance),
                "is_balance_pay", r.me.wallet.balance >= d.advance ? 1 : 0));
    }

    private Res balancePay(Req r) {
        Deal d = own(r);
        if (d == null || !"buy".equals(side(d, r.me))) return fail("订单不存在");
        tick(d);
        if (!d.status.equals("1")) return fail("当前订单无需支付");
        if (r.me.wallet.balance < d.advance) return fail("余额不足");
        st.flow(r.me.wallet, -d.advance, "支付演出「" + d.name + "」预付款", d.id);
        d.paid = true;
        step(d, "2", "2");
        st.notify(d.seller, "订单通知", "演出「" + d.name + "」的预付款已支付，请按时演出");
        return ok("支付成功", null);
    }

    /** Records a pay order and answers the order string the client hands to the Alipay SDK. */
    private Res alipay(Req r) {
        double money;
        try {
            money = Double.parseDouble(r.s("money"));
        } catch (NumberFormatException e) {
            return fail("金额错误");
        }
        if (money <= 0) return fail("金额错误");
        String use = r.s("use_type");
        if (!Arrays.asList("1", "2", "31", "32").contains(use)) return fail("支付类型错误");
        String tradeNo = State.now("yyyyMMddHHmmss") + st.newId();
        st.payOrders.add(m("out_trade_no", tradeNo, "uid", r.me.id, "use_type", use, "money", State.money(money),
                "deal_id", r.s("deal_id"), "team_id", r.s("team_id"), "paid", false));
        String subject = use.equals("1") ? "账户充值" : use.equals("2") ? "演出预付款" : "鸽子金";
        return ok("下单成功", m("order_string", "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&out_trade_no="
                + tradeNo + "&total_amount=" + State.money(money) + "&subject=" + subject));
    }

    // ---- activity records ----

    private Res activeList(Req r) {
        boolean team = r.s("user_type").equals("team");
        int id = r.i("id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Deal d : st.deals.values()) {
            if (!d.status.equals("3") && !d.status.equals("5")) continue;
            if (team ? d.team != id : d.buyer != id && d.seller != id) continue;
            list.add(0, m("id", String.valueOf(d.id), "date", d.showTime, "look_type", side(d, r.me) != null ? "info" : "look",
                    "img_show", new ArrayList<>()));
        }
        return list.isEmpty() ? fail("暂无活动记录") : ok("获取成功", list);
    }
}
