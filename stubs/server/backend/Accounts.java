package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.Store.House;
import backend.Store.Rec;
import backend.Store.User;

import static backend.BackendServer.err;
import static backend.BackendServer.ok;
import static backend.BackendServer.okLegacy;
import static backend.BackendServer.okPage;

/** Start-up, login, pickers, profile, wallet, bank account and complaint calls. */
final class Accounts {

    private static final String[] VERSION_SETTINGS = {"is_key_version", "tip", "house_buy_price",
            "complain_validtime", "house_sold_price", "trip_over_interval_time", "take_photo_distance",
            "agency_improve_demand_time_limit", "agency_arrange_trip_time_limit_hint",
            "default_image_version", "checkin_distance", "buy_share_house_allowance"};

    private final BackendServer server;
    private final Store store;

    Accounts(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    Object getVersion(Req r) {
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("version", server.version);
        for (String key : VERSION_SETTINGS) res.put(key, store.setting(key));
        res.put("citylist", store.cities);
        User u = store.userByUt(r.get("ut"));
        res.put("ut", u == null ? "" : u.s("ut"));
        res.put("url", server.baseUrl() + "apk/agency.apk");
        res.put("default_big_image", "");
        res.put("default_small_image", "");
        return ok(res);
    }

    Object getVerifyCode(Req r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail("0301", "手机号码格式不正确");
        store.codes.put(mobile, String.format("%06d", store.randomInt(1000000)));
        return ok("验证码已发送");
    }

    Object doLogin(Req r) {
        String mobile = r.get("mobile");
        String sent = store.codes.get(mobile);
        if (sent == null) throw new Fail("0302", "请先获取验证码");
        if (!sent.equals(r.get("verify_code"))) throw new Fail("0303", "验证码错误");
        User u = store.userByMobile(mobile);
        if (u == null) u = store.addUser(mobile, "");
        if (!r.get("name").isEmpty()) u.put("name", r.get("name"));
        u.put("ut", store.token());
        // A new user without a name logs in again with the same code and a name.
        if (!u.s("name").isEmpty()) store.codes.remove(mobile);
        // The second app keeps no ut; its client sends this cookie back instead.
        r.setCookie = "ut=" + u.s("ut") + "; Path=/";
        Map<String, Object> res = userJson(u);
        res.put("showRewardTip", "0");
        res.put("rewardContent", "");
        return ok(res);
    }

    /** With level and area_id the children of one area, else the whole three-level tree. */
    Object getAreaList(Req r) {
        if (r.get("level").isEmpty()) return ok(areaTree("0"));
        List<Object> out = new ArrayList<Object>();
        for (Rec a : store.areas) {
            if (a.s("fid").equals(r.get("area_id")) && a.s("level").equals(r.get("level"))) {
                out.add(areaNode(a));
            }
        }
        return ok(out);
    }

    private List<Object> areaTree(String fid) {
        List<Object> out = new ArrayList<Object>();
        for (Rec a : store.areas) {
            if (!a.s("fid").equals(fid)) continue;
            Map<String, Object> node = areaNode(a);
            if (!a.s("level").equals("3")) node.put("sub", areaTree(a.s("id")));
            out.add(node);
        }
        return out;
    }

    private Map<String, Object> areaNode(Rec a) {
        Map<String, Object> node = new LinkedHashMap<String, Object>(a);
        node.put("parentId", a.s("fid"));
        return node;
    }

    Object getSubwayList() {
        List<Object> out = new ArrayList<Object>();
        for (Rec line : store.lines) {
            List<Object> sub = new ArrayList<Object>();
            for (Rec st : store.stations) {
                if (st.s("fid").equals(line.s("id"))) sub.add(idName(st));
            }
            Map<String, Object> node = idName(line);
            node.put("sub", sub);
            out.add(node);
        }
        return ok(out);
    }

    private static Map<String, Object> idName(Rec r) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", Integer.valueOf(r.s("id")));
        m.put("name", r.s("name"));
        return m;
    }

    Object selectCity(Req r) {
        List<Object> out = new ArrayList<Object>();
        for (Rec c : store.bankCities) {
            if (c.s("parent_code").equals(r.get("parent_code"))) out.add(c);
        }
        return ok(out);
    }

    Object checkBankBranch(Req r) {
        List<Object> out = new ArrayList<Object>();
        for (Rec b : store.branches) {
            if (!r.get("bank_id").isEmpty() && !b.s("bank_id").equals(r.get("bank_id"))) continue;
            if (!b.s("city_name").contains(r.get("city_name"))) continue;
            if (!b.s("bank_name").contains(r.get("branch_name").trim())) continue;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("bank_name", b.s("bank_name"));
            m.put("bank_line_no", b.s("bank_line_no"));
            out.add(m);
        }
        return ok(out);
    }

    // ---- profile

    Object getUserInfo(Req r) {
        return ok(new LinkedHashMap<String, Object>(server.user(r)));
    }

    Object updateInformation(Req r) {
        User u = server.user(r);
        String[][] fields = {{"name", "name"}, {"idcard", "idcard"}, {"agency_shop_name", "agency_shop_name"},
                {"agency_company", "agency_company"},
                {"agency_company_id", "agency_company_id"}, {"ud_name", "name"}, {"ud_idcard", "idcard"},
                {"idcard_front_url", "idcard_front"}, {"idcard_back_url", "idcard_back"}};
        for (String[] f : fields) {
            if (!r.get(f[0]).isEmpty()) u.put(f[1], r.get(f[0]));
        }
        Rec company = Store.find(store.companies, "id", r.get("agency_company_id"));
        if (company != null) u.put("agency_company", company.s("name"));
        String[] pictures = {"head_portrait", "idcard_front", "idcard_back", "business_card_front",
                "business_card_back"};
        for (String key : pictures) {
            Store.Upload file = r.files.get(key);
            if (file != null) u.put(key, server.fileUrl(r, file));
        }
        return ok("保存成功");
    }

    /** The oldest screens' register (Volley): a new agent, answered {"result":"true","msg":"{Mobile, UserName}"}. */
    Object register(Req r) {
        String mobile = r.get("Mobile");
        if (!mobile.matches("1\\d{10}")) throw new Fail("1", "请输入有效的手机号");
        if (store.userByMobile(mobile) != null) throw new Fail("1", "该手机号已注册");
        User u = store.addUser(mobile, r.get("UserName"));
        u.with("idcard", r.get("CardNo"), "password", r.get("Password"), "agency_company", r.get("CompanyName"),
                "agency_shop_name", r.get("Store"));
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("Mobile", mobile);
        res.put("UserName", u.s("name"));
        return okLegacy(Json.write(res));
    }

    /** The second app's updateInformation: also keeps business_card_list0..n as cards, answers the user. */
    Object updateProfile(Req r) {
        updateInformation(r);
        User u = server.user(r);
        for (Map.Entry<String, Store.Upload> e : r.files.entrySet()) {
            if (!e.getKey().startsWith("business_card_list")) continue;
            String url = server.fileUrl(r, e.getValue());
            u.cards.add(new Rec().with("business_card_id", store.newId(), "business_card", url));
        }
        return ok(userJson(u));
    }

    Object deleteCard(Req r) {
        User u = server.user(r);
        Rec card = Store.find(u.cards, "business_card_id", r.get("business_card_id"));
        if (card == null) throw new Fail("1", "名片不存在");
        u.cards.remove(card);
        return ok("删除成功");
    }

    private static Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<String, Object>(u);
        m.put("id", u.s("agency_user_id"));
        m.put("business_card_list", u.cards);
        return m;
    }

    Object applyVerify(Req r) {
        server.user(r).put("idcard_status", "1");
        return ok("认证资料已提交，请等待审核");
    }

    Object agreeProtocol(Req r) {
        server.user(r).put("agree_protocol", "1");
        return ok("已同意");
    }

    Object partnerOrder(Req r) {
        server.user(r);
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("partner_order_id", "PO" + store.newId());
        res.put("pub_key", store.token());
        res.put("urlNotify", server.baseUrl() + "Operator/Contract/notify.html");
        return ok(res);
    }

    // ---- points and withdrawals

    Object getCountInfo(Req r) {
        User u = server.user(r);
        int appeals = 0;
        for (Rec c : store.complaints) {
            if (c.s("complainant_id").equals(u.s("agency_user_id"))) appeals++;
        }
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("balance", u.s("balance"));
        res.put("appeal_count", String.valueOf(appeals));
        res.put("bank_verify_status", u.s("bank_verify_status"));
        res.put("idcard_status", u.s("idcard_status"));
        res.put("agree_protocol", u.s("agree_protocol"));
        res.put("cash_permit_balance", u.s("balance"));
        return ok(res);
    }

    Object getPointsFlow(Req r) {
        User u = server.user(r);
        List<Rec> list = new ArrayList<Rec>();
        for (Rec f : u.flows) {
            if (!r.get("IO_type").isEmpty() && !f.s("io").equals(r.get("IO_type"))) continue;
            Rec shown = new Rec();
            shown.putAll(f);
            // the second app labels a flow by its code (MyWalletAdapter), the first shows the text
            if (r.secondApp() && !f.s("trade_code").isEmpty()) shown.put("trade_type", f.s("trade_code"));
            list.add(shown);
        }
        Collections.reverse(list);
        return okPage("payments_list", list, r);
    }

    Object applyCash(Req r) {
        User u = server.user(r);
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.get("points").trim());
        } catch (NumberFormatException e) {
            throw new Fail("1", "请输入正确的提现金额");
        }
        BigDecimal balance = new BigDecimal(u.s("balance").isEmpty() ? "0" : u.s("balance"));
        if (amount.signum() <= 0) throw new Fail("1", "请输入正确的提现金额");
        if (amount.compareTo(balance) > 0) throw new Fail("1", "提现金额不能超过可提现余额" + plain(balance));
        String time = Store.now("yyyy-MM-dd HH:mm");
        u.withdrawals.add(new Rec().with("id", store.newId(), "points", plain(amount), "create_time", time,
                "status", "0"));
        u.flows.add(new Rec().with("trade_type", "提现", "create_time", time, "points", "-" + plain(amount),
                "trade_house", "", "io", "-1"));
        u.put("balance", plain(balance.subtract(amount)));
        return ok("提现申请已提交");
    }

    Object cashRecords(Req r) {
        List<Rec> list = new ArrayList<Rec>(server.user(r).withdrawals);
        Collections.reverse(list);
        return okPage(null, list, r);
    }

    static String plain(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    // ---- bank account

    Object getUserAccount(Req r) {
        User u = server.user(r);
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        for (String key : new String[]{"bank_verify_status", "bank_name", "bank_id", "bank_line_no",
                "kaihu_province", "kaihu_city", "bank_account", "bank_branch", "account_name"}) {
            res.put(key, u.s(key));
        }
        return ok(res);
    }

    /** Keeps the account and remits a small random amount the agent then types in to verify. */
    Object saveAccount(Req r) {
        User u = server.user(r);
        if (r.get("bank_account").isEmpty()) throw new Fail("1", "请填写银行卡号");
        for (String key : new String[]{"bank_account", "card_type", "bank_id", "account_name", "bank_branch",
                "bank_line_no", "kaihu_city", "kaihu_province"}) {
            u.put(key, r.get(key));
        }
        Rec bank = Store.find(store.banks, "id", r.get("bank_id"));
        u.put("bank_name", bank == null ? "" : bank.s("name"));
        u.remitMoney = String.format("0.%02d", 1 + store.randomInt(99));
        u.verifyTries = 0;
        u.put("bank_verify_status", "2");
        return ok("申请已提交，请留意银行卡收到的小额汇款");
    }

    Object verifyAccount(Req r) {
        User u = server.user(r);
        if (u.remitMoney.isEmpty()) throw new Fail("1", "请先提交银行卡信息");
        boolean right;
        try {
            right = new BigDecimal(r.get("remit_money").trim()).compareTo(new BigDecimal(u.remitMoney)) == 0;
        } catch (NumberFormatException e) {
            right = false;
        }
        if (right) {
            u.remitMoney = "";
            u.put("bank_verify_status", "6");
            return ok("验证成功");
        }
        u.verifyTries++;
        if (u.verifyTries >= 3) {
            u.remitMoney = "";
            u.put("bank_verify_status", "4");
            return err("202042", "验证金额错误次数过多，请联系客服");
        }
        return err("202041", "验证金额错误，您还有" + (3 - u.verifyTries) + "次机会");
    }

    // ---- complaints

    Object complain(Req r) {
        User u = server.user(r);
        House house = null;
        for (House h : store.houses.values()) {
            if (h.s("house_publish_id").equals(r.get("house_publish_id"))) house = h;
        }
        if (house == null) throw new Fail("1", "房源不存在");
        for (Rec c : store.complaints) {
            if (c.s("complainant_id").equals(u.s("agency_user_id"))
                    && c.s("house_publish_id").equals(house.s("house_publish_id"))) {
                throw new Fail("1205", "您已投诉过当前房源");
            }
        }
        String since = house.s("trade_time").isEmpty() ? house.s("create_time") : house.s("trade_time");
        long hours = BackendServer.toInt(store.setting("complain_validtime"), 24);
        if (System.currentTimeMillis() / 1000 - BackendServer.toInt(since, 0) > hours * 3600) {
            throw new Fail("1204", "购买房源已超过" + hours + "小时");
        }
        String defendant = r.get("defendant_id").isEmpty() ? house.s("publisher_id") : r.get("defendant_id");
        User owner = store.users.get(defendant);
        String id = store.newId();
        store.complaints.add(new Rec().with("trade_complain_id", id, "house_publish_id", house.s("house_publish_id"),
                "complainant_id", u.s("agency_user_id"), "defendant_id", defendant,
                "defendant_mobile", owner == null ? house.s("agency_mobile") : owner.s("mobile"),
                "appeal_house_name", house.s("subdistrict_name"), "appeal_house_detail", house.s("room_detail"),
                "create_time", Store.now("yyyy-MM-dd HH:mm"), "reason_type", r.get("reason_type"), "memo", r.get("memo"),
                "complain_type", "1", "status", "10", "appeal_result", ""));
        return ok(id);
    }

    /** The defendant's one reply to a complaint about its house. */
    Object replyComplaint(Req r) {
        User u = server.user(r);
        Rec c = Store.find(store.complaints, "trade_complain_id", r.get("trade_complain_id"));
        if (c == null || !c.s("defendant_id").equals(u.s("agency_user_id"))) throw new Fail("1", "投诉不存在");
        if (!c.s("reply_content").isEmpty()) throw new Fail("1206", "不能重复回应");
        if (r.get("reply_content").trim().isEmpty()) throw new Fail("1", "请填写回应内容");
        c.put("reply_content", r.get("reply_content").trim());
        c.put("reply_time", Store.now("yyyy-MM-dd HH:mm"));
        return ok("回应成功");
    }

    Object complaints(Req r) {
        User u = server.user(r);
        List<Rec> list = new ArrayList<Rec>();
        for (Rec c : store.complaints) {
            if (!c.s("complainant_id").equals(u.s("agency_user_id"))) continue;
            // status 10 waits for customer service (complain_status 0); 50 refunded and 60 refused are ended (1)
            boolean ended = c.s("status").equals("50") || c.s("status").equals("60");
            if (!r.get("complain_status").isEmpty() && ended != r.get("complain_status").equals("1")) continue;
            list.add(c);
        }
        Collections.reverse(list);
        return okPage(null, list, r);
    }
}
