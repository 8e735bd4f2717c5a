package backend;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.Store.Demand;
import backend.Store.House;
import backend.Store.Rec;
import backend.Store.Trip;
import backend.Store.User;

import static backend.BackendServer.ok;
import static backend.BackendServer.okLegacy;
import static backend.BackendServer.okOldPage;
import static backend.BackendServer.okPage;
import static backend.Json.str;

/** Houses, publishing, clients (demands) and viewing trips. */
final class Houses {

    /** deal_status texts by the filter's audit index (不限, 审核中, 通过, 失败, 未拍). */
    private static final String[] DEAL = {"", "审核中", "通过", "失败", "未拍"};
    private static final String[] HOUSE_FORM = {"lan_name", "lan_gender", "lan_mobile", "publish_type",
            "template_id", "hire_way", "floor_area", "rent_area", "month_rent", "bedroom", "livingroom",
            "bathroom", "floor", "is_elevator", "facilities", "room_name", "room_type", "room_direction",
            "commission", "lease_inception", "house_desc"};
    /** The second app's house form (AgencyHouse/doSave, doUpdate); house_type goes to publish_type. */
    private static final String[] ZAL_HOUSE_FORM = {"bedroom", "livingroom", "bathroom", "floor_area",
            "month_rent", "floor", "house_title", "house_desc", "house_key", "hire_way", "way_rent",
            "house_status", "lan_name", "lan_mobile", "template_id"};
    private static final String[] DEMAND_FORM = {"name", "mobile", "start_price", "end_price",
            "checkhouse_time", "requirement", "house_type", "gender", "person_number", "checkin_date"};
    /** Photo parts: house_photo_list[i] (with entry i of pic_info), or the second app's house_photo_list<i><n>. */
    private static final Pattern PHOTO_PART = Pattern.compile("house_photo_list\\[?(\\d+)\\]?");

    private final BackendServer server;
    private final Store store;

    Houses(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    // ---- views

    private Map<String, Object> houseJson(House h, User viewer) {
        Map<String, Object> m = new LinkedHashMap<String, Object>(h);
        String photo = h.photos.isEmpty() ? h.s("photo_name") : h.photos.get(0).s("photo_url");
        m.put("photo_name", photo);
        m.put("m_photo_url", photo);
        m.put("house_photo_list", h.photos);
        m.put("house_lables_list", h.labels);
        m.put("validate_house_info_list", h.checks);
        m.put("lonlat", lonlat(h.s("latNew"), h.s("lonNew")));
        m.put("authority", viewer != null && owns(viewer, h) ? "1" : "2");
        House copy = viewer == null || owns(viewer, h) ? null : bought(viewer, h);
        if (copy != null) m.put("trade_time", copy.s("trade_time"));
        m.put("checked2", Boolean.TRUE);
        return m;
    }

    /** A house of a demand, with the agent's mark on it (memo_tag "4" = not suitable). */
    private Map<String, Object> matchedJson(House h, Demand d, User viewer) {
        Map<String, Object> m = houseJson(h, viewer);
        Rec mark = d.marks.get(h.s("agency_house_id"));
        String tag = mark == null || mark.s("memo_tag").isEmpty() ? "1" : mark.s("memo_tag");
        String memo = mark == null ? "" : mark.s("memo");
        Map<String, Object> match = new LinkedHashMap<String, Object>();
        match.put("memo_tag", tag);
        match.put("memo", memo);
        match.put("yesMemo", tag.equals("1") ? memo : "");
        match.put("noMemo", tag.equals("4") ? memo : "");
        m.put("matchData", match);
        m.put("checked2", !tag.equals("4"));
        return m;
    }

    private static String lonlat(String lat, String lon) {
        List<Object> points = new ArrayList<Object>();
        if (!lat.isEmpty() || !lon.isEmpty()) {
            Map<String, Object> p = new LinkedHashMap<String, Object>();
            p.put("lat", lat);
            p.put("lon", lon);
            points.add(p);
        }
        return Json.write(points);
    }

    private static boolean owns(User u, Rec r) {
        return r.s("agency_user_id").equals(u.s("agency_user_id"));
    }

    // ---- house lists

    Object myHouses(Req r) {
        User u = server.user(r);
        Demand d = store.demands.get(r.get("demand_id"));
        List<Object> out = new ArrayList<Object>();
        if (r.get("switch").equals("3")) return historyHouses(r);
        // switch 2, or (older NeedHouse) a demand_id without switch: the client's matched houses
        if (r.get("switch").equals("2") || r.get("switch").isEmpty() && r.has("demand_id")) {
            if (d == null) throw new Fail("1", "租客需求不存在");
            for (String id : d.houseIds) {
                House h = store.houses.get(id);
                if (h != null) out.add(matchedJson(h, d, u));
            }
            return okPage(null, out, r);
        }
        Trip trip = store.trips.get(r.get("trip_id"));
        Map<String, Object> filter = Json.object(r.get("filter"));
        List<House> own = store.housesOf(u);
        Collections.reverse(own);
        for (House h : own) {
            String id = h.s("agency_house_id");
            if (r.get("switch").equals("1") && d != null && d.houseIds.contains(id)) continue;
            if (trip != null && tripHouse(trip, id) != null) continue;
            if (!r.get("city_id").isEmpty() && !h.s("city_id").equals(r.get("city_id"))) continue;
            if (matches(h, filter, r.get("searchStr"), false)) out.add(houseJson(h, u));
        }
        return r.has("list_rows") ? okOldPage(out, r) : okPage(null, out, r);
    }

    /** The alliance list: houses other agents share. */
    Object unionHouses(Req r) {
        User u = server.user(r);
        Map<String, Object> filter = Json.object(r.get("filter"));
        List<Object> out = new ArrayList<Object>();
        List<House> all = new ArrayList<House>(store.houses.values());
        Collections.reverse(all);
        for (House h : all) {
            if (owns(u, h) || !(h.s("publish_type").equals("2") || h.s("publish_type").equals("3"))) continue;
            if (matches(h, filter, r.get("searchStr"), true)) out.add(houseJson(h, u));
        }
        return okPage(null, out, r);
    }

    /** Applies each key of the app's Filter JSON ("" or "0" = any) and the search text. */
    private static boolean matches(House h, Map<String, Object> f, String search, boolean union) {
        String v = str(f, "house_type");
        if (isSet(v)) {
            int bedrooms = BackendServer.toInt(h.s("bedroom"), 0);
            int want = BackendServer.toInt(v, 0);
            if (want >= 4 ? bedrooms < 4 : bedrooms != want) return false;
        }
        v = str(f, "hire_way");
        if (isSet(v) && !h.s("hire_way").equals(v)) return false;
        v = str(f, "source_type");
        if (isSet(v) && !h.s(union ? "publish_type" : "source_type").equals(plusOne(v))) return false;
        v = str(f, "house_status");
        if (isSet(v) && !h.s("house_status").equals(v.equals("1") ? "0" : "1")) return false;
        v = str(f, "deal_status");
        if (isSet(v) && !h.s("deal_status").equals(DEAL[Math.min(DEAL.length - 1, BackendServer.toInt(v, 0))])) {
            return false;
        }
        v = str(f, "validate_status");
        if (isSet(v) && !h.s("is_validate").equals(String.valueOf(BackendServer.toInt(v, 1) - 1))) return false;
        v = str(f, "outofdate"); // the second app's 不限 / 未过期 / 已过期; is_valid "1" = out of date
        if (isSet(v) && !h.s("is_valid").equals(v.equals("1") ? "0" : "1")) return false;
        int rent = BackendServer.toInt(h.s("month_rent"), 0);
        v = str(f, "start_price");
        if (!v.isEmpty() && rent < BackendServer.toInt(v, 0)) return false;
        v = str(f, "end_price");
        if (!v.isEmpty() && rent > BackendServer.toInt(v, Integer.MAX_VALUE)) return false;
        v = str(f, "district_id");
        if (isSet(v) && !h.s(str(f, "level").equals("3") ? "area_id" : "district_id").equals(v)) return false;
        if (search != null && !search.trim().isEmpty()) {
            String s = search.trim();
            for (String key : new String[]{"subdistrict_name", "subdistrict_address", "room_detail", "house_title",
                    "area_name", "lan_name", "lan_mobile"}) {
                if (h.s(key).contains(s)) return true;
            }
            return false;
        }
        return true;
    }

    private static boolean isSet(String v) {
        return !v.isEmpty() && !v.equals("0");
    }

    private static String plusOne(String v) {
        return String.valueOf(BackendServer.toInt(v, 0) + 1);
    }

    // ---- one house

    private House house(String agencyHouseId, String houseId) {
        House h = store.houses.get(agencyHouseId);
        if (h == null) {
            for (House x : store.houses.values()) {
                if (!houseId.isEmpty() && x.s("house_id").equals(houseId)) h = x;
            }
        }
        if (h == null) throw new Fail("1", "房源不存在");
        return h;
    }

    private House ownHouse(User u, String id) {
        House h = store.houses.get(id);
        if (h == null || !owns(u, h)) throw new Fail("1", "房源不存在");
        return h;
    }

    Object detail(Req r) {
        User u = server.user(r);
        return ok(houseJson(house(r.get("agency_house_id"), r.get("house_id")), u));
    }

    Object remove(Req r) {
        House h = ownHouse(server.user(r), r.get("agency_house_id"));
        store.houses.remove(h.s("agency_house_id"));
        for (Demand d : store.demands.values()) d.houseIds.remove(h.s("agency_house_id"));
        return ok("删除成功");
    }

    Object updatePublishStatus(Req r) {
        House h = ownHouse(server.user(r), r.get("agency_house_id"));
        String status = r.get("house_status");
        if (!status.equals("0") && !status.equals("1")) throw new Fail("1", "房源状态错误");
        h.put("house_status", status);
        return ok("更新成功");
    }

    Object shareText(Req r) {
        House h = house(r.get("agency_house_id"), r.get("house_id"));
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("title", h.s("subdistrict_name") + " " + h.s("bedroom") + "室" + h.s("livingroom") + "厅");
        res.put("content", h.s("area_name") + " " + h.s("rent_area") + "平 " + h.s("month_rent") + "元/月");
        res.put("url", server.baseUrl() + "App304/WebShare/houseDetail?agency_house_id=" + h.s("agency_house_id"));
        res.put("img", houseJson(h, null).get("photo_name"));
        return ok(res);
    }

    Object shareDetail(Req r) {
        return ok(houseJson(house(r.get("agency_house_id"), r.get("house_id")), null));
    }

    // ---- publishing

    Object templates() {
        List<Object> out = new ArrayList<Object>();
        for (Rec t : store.templates) out.add(templateJson(t));
        return ok(out);
    }

    private static Map<String, Object> templateJson(Rec t) {
        List<Object> attrs = new ArrayList<Object>();
        String[] names = t.s("attrs").split(",");
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> a = new LinkedHashMap<String, Object>();
            a.put("template_attr_id", t.s("template_id") + "0" + (i + 1));
            a.put("attr_name", names[i]);
            a.put("attr_val", "");
            attrs.add(a);
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("template_id", t.s("template_id"));
        m.put("template_attr", attrs);
        return m;
    }

    Object defaultTemplate(Req r) {
        Rec c = store.community(r.get("subdistrict_id"));
        if (c == null || c.s("template_id").isEmpty()) throw new Fail("1", "该小区暂无默认模板");
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("template_id", c.s("template_id"));
        return ok(res);
    }

    Object checkLandlord(Req r) {
        User u = server.user(r);
        if (!r.get("lan_mobile").matches("1\\d{10}")) throw new Fail("1", "房东手机号码格式不正确");
        int others = 0;
        for (House h : store.houses.values()) {
            if (!owns(u, h) && h.s("lan_mobile").equals(r.get("lan_mobile"))) others++;
        }
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("tip", others == 0 ? "" : "该房东已有" + others + "套房源由其他经纪人发布，确定继续吗？");
        res.put("is_continue", "1");
        res.put("tip_type", others == 0 ? "" : "confirm");
        return ok(res);
    }

    /** room_detail JSON [TemplateAttr] as text: "3号楼2单元501室". */
    private static String roomText(String json) {
        List<Map<String, Object>> attrs = Json.objects(json);
        if (attrs.isEmpty()) return json;
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> a : attrs) sb.append(str(a, "attr_val")).append(str(a, "attr_name"));
        return sb.toString();
    }

    /** The house at the same door (community, room detail and, when given, room name). */
    private House sameHouse(String communityId, String room, String roomName, User owner) {
        for (House h : store.houses.values()) {
            if (owner != null && !owns(owner, h)) continue;
            if (h.s("subdistrict_id").equals(communityId) && h.s("room_detail").equals(room)
                    && (roomName.isEmpty() || h.s("room_name").equals(roomName))) {
                return h;
            }
        }
        return null;
    }

    Object checkHouse(Req r) {
        User u = server.user(r);
        Rec c = store.community(r.get("subdistrict_id"));
        if (c == null) throw new Fail("1", "请选择小区");
        House same = sameHouse(c.s("id"), roomText(r.get("room_detail")), r.get("room_name"), null);
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        Object house = new ArrayList<Object>();
        if (same == null) {
            res.put("tip", "");
            res.put("is_continue", "1");
            res.put("tip_type", "");
        } else if (owns(u, same)) {
            res.put("tip", "您已发布过该房源，请在房源列表中编辑");
            res.put("is_continue", "0");
            res.put("tip_type", "alert");
        } else {
            res.put("tip", "该房源已由其他经纪人发布，确定继续发布吗？");
            res.put("is_continue", "1");
            res.put("tip_type", "confirm");
            Map<String, Object> prefill = new LinkedHashMap<String, Object>();
            for (String key : new String[]{"floor", "bedroom", "livingroom", "bathroom", "floor_area", "facilities",
                    "month_rent", "room_direction", "room_type", "is_elevator", "lease_inception", "commission",
                    "rent_area"}) {
                prefill.put(key, same.s(key));
            }
            house = prefill;
        }
        res.put("house", house);
        res.put("lonlat", lonlat(c.s("lat"), c.s("lon")));
        return ok(res);
    }

    Object validateHouse(Req r) {
        Rec c = store.community(r.get("subdistrict_id"));
        House same = c == null ? null : sameHouse(c.s("id"), roomText(r.get("room_detail")), "", null);
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("only", same == null ? "0" : "1");
        if (same != null) {
            for (String key : new String[]{"bedroom", "livingroom", "bathroom", "floor_area", "floor", "hire_way"}) {
                res.put(key, same.s(key));
            }
        }
        return ok(res);
    }

    /** Publishes a house, or updates the agent's own house at the same door (the edit form). */
    Object saveHouse(Req r) {
        User u = server.user(r);
        Rec c = store.community(r.get("subdistrict_id"));
        if (c == null) throw new Fail("1", "请选择小区");
        String room = roomText(r.get("room_detail"));
        House h = sameHouse(c.s("id"), room, r.get("room_name"), u);
        if (h == null) {
            h = store.addHouse(u, c.s("id"));
            for (String key : new String[]{"bedroom", "livingroom", "bathroom", "floor_area", "rent_area",
                    "month_rent", "floor", "max_floor"}) {
                h.put(key, "0");
            }
        }
        for (String key : HOUSE_FORM) {
            if (r.has(key)) h.put(key, r.get(key));
        }
        h.put("json_detail", r.get("room_detail"));
        h.put("room_detail", room);
        landlordAndFloor(h);
        if (!r.has("floor_area")) h.put("floor_area", h.s("rent_area"));
        if (!r.has("rent_area")) h.put("rent_area", h.s("floor_area"));
        if (h.s("hire_way").equals("4") && h.s("bedroom").equals("0")) h.put("bedroom", "1");
        h.put("house_title", c.s("name") + " " + h.s("bedroom") + "室" + h.s("livingroom") + "厅");
        addPhotos(h, r);
        return ok(h.s("agency_house_id"));
    }

    /** Copies the landlord to name/mobile and splits floor "3/6" into is_floor and max_floor. */
    private static void landlordAndFloor(House h) {
        h.put("name", h.s("lan_name"));
        h.put("mobile", h.s("lan_mobile"));
        if (h.s("floor").contains("/")) {
            h.put("is_floor", h.s("floor").substring(0, h.s("floor").indexOf('/')));
            h.put("max_floor", h.s("floor").substring(h.s("floor").indexOf('/') + 1));
        }
    }

    /** Keeps the photo parts in index order; returns their URLs. */
    private List<String> addPhotos(House h, Req r) {
        List<Map<String, Object>> infos = Json.objects(r.get("pic_info"));
        TreeMap<Integer, Store.Upload> parts = new TreeMap<Integer, Store.Upload>();
        for (Map.Entry<String, Store.Upload> e : r.files.entrySet()) {
            Matcher m = PHOTO_PART.matcher(e.getKey());
            if (m.matches()) parts.put(Integer.valueOf(m.group(1)), e.getValue());
        }
        List<String> urls = new ArrayList<String>();
        for (Map.Entry<Integer, Store.Upload> e : parts.entrySet()) {
            Map<String, Object> info = e.getKey() < infos.size() ? infos.get(e.getKey())
                    : new LinkedHashMap<String, Object>();
            String url = server.fileUrl(r, e.getValue());
            h.photos.add(new Rec().with("photo_id", store.newId(), "photo_url", url, "type", str(info, "type"),
                    "from", str(info, "from"), "gps_error", str(info, "gps_error"), "lat", str(info, "lat"),
                    "lon", str(info, "lon")));
            urls.add(url);
        }
        if (!urls.isEmpty() && h.s("deal_status").equals("未拍")) h.put("deal_status", "审核中");
        return urls;
    }

    /** Communities of the city, by name when one is typed, else the nearest to lon_and_lat. */
    Object communities(Req r) {
        List<Rec> list = new ArrayList<Rec>();
        for (Rec c : store.communities) {
            Rec block = store.area(c.s("area_id"));
            Rec district = block == null ? null : store.area(block.s("fid"));
            if (!r.get("city_id").isEmpty() && (district == null || !district.s("fid").equals(r.get("city_id")))) {
                continue;
            }
            if (c.s("name").contains(r.get("name").trim())) list.add(c);
        }
        String[] at = r.get("lon_and_lat").split(",");
        if (r.get("name").trim().isEmpty() && at.length == 2 && at[0].matches("[-0-9.]+")
                && at[1].matches("[-0-9.]+")) {
            final double lon = Double.parseDouble(at[0]);
            final double lat = Double.parseDouble(at[1]);
            Collections.sort(list, new Comparator<Rec>() {
                @Override
                public int compare(Rec a, Rec b) {
                    return Double.compare(distance(a, lon, lat), distance(b, lon, lat));
                }
            });
        }
        List<Object> out = new ArrayList<Object>();
        for (Rec c : list.subList(0, Math.min(20, list.size()))) {
            Map<String, Object> m = new LinkedHashMap<String, Object>(c);
            Rec block = store.area(c.s("area_id"));
            m.put("area", block == null ? "" : block.s("name"));
            m.put("lonlat", lonlat(c.s("lat"), c.s("lon")));
            out.add(m);
        }
        return ok(out);
    }

    private static double distance(Rec c, double lon, double lat) {
        double dx = Double.parseDouble(c.s("lon")) - lon;
        double dy = Double.parseDouble(c.s("lat")) - lat;
        return dx * dx + dy * dy;
    }

    /** The legacy call: a new house from the HouseInfo JSON, answered {"result":"true","msg":"{id}"}. */
    Object addHouseInRoute(Req r) {
        User u = server.user(r);
        Map<String, Object> info = Json.object(r.get("houseInfo"));
        House h = store.addHouse(u, str(info, "subdistrict_id"));
        h.with("house_title", str(info, "houseName"), "floor", str(info, "houseFloor"),
                "month_rent", str(info, "houseRent"), "floor_area", str(info, "houseArea"),
                "rent_area", str(info, "houseArea"), "hire_way", plusOne(str(info, "rentWay")),
                "house_key", plusOne(str(info, "hasKey")), "bedroom", str(info, "bedroom"),
                "livingroom", str(info, "saloon"), "bathroom", str(info, "washroom"), "house_desc", str(info, "memo"));
        Trip t = store.trips.get(r.get("routeId"));
        if (t != null && owns(u, t)) addTripHouse(t, h);
        Map<String, Object> id = new LinkedHashMap<String, Object>();
        id.put("id", h.s("agency_house_id"));
        return okLegacy(Json.write(id));
    }

    // ---- clients (demands)

    private Demand demand(User u, String id) {
        Demand d = store.demands.get(id);
        if (d == null || !owns(u, d)) throw new Fail("1", "租客需求不存在");
        return d;
    }

    Object demands(Req r) {
        User u = server.user(r);
        String status = r.get("demand_status");
        List<Demand> list = new ArrayList<Demand>();
        // the second app has no 已放弃 filter: its 全部 (4) leaves abandoned clients out
        boolean hideAbandoned = status.equals("4") && r.secondApp();
        for (Demand d : store.demandsOf(u)) {
            if (hideAbandoned && d.s("demand_status").equals("3")) continue;
            if (status.isEmpty() || status.equals("4") || d.s("demand_status").equals(status)) list.add(d);
        }
        Collections.reverse(list);
        return okPage(null, list, r);
    }

    Object demandDetail(Req r) {
        return ok(demand(server.user(r), r.get("demand_id")));
    }

    /** result "1" for an update, else the new demand's id (ids start at 1001, never 1). */
    Object saveDemand(Req r) {
        User u = server.user(r);
        boolean update = !r.get("demand_id").isEmpty();
        Demand d;
        if (update) {
            d = demand(u, r.get("demand_id"));
        } else {
            if (r.get("name").isEmpty()) throw new Fail("1", "请填写租客姓名");
            d = store.addDemand(u, r.get("name"), r.get("mobile"));
        }
        for (String key : DEMAND_FORM) {
            if (r.has(key)) d.put(key, r.get(key));
        }
        if (r.has("house_area")) {
            d.put("house_area_id", r.get("house_area"));
            d.put("house_area", areaText(r.get("house_area")));
        }
        if (r.has("subway")) {
            d.put("subway_id", r.get("subway"));
            d.put("subway", subwayText(r.get("subway")));
        }
        d.put("modify_time", Store.now("yyyy-MM-dd HH:mm"));
        return ok(update ? "1" : d.s("demand_id"));
    }

    /** "1011" gives "浦东新区 陆家嘴", "101,0" gives "浦东新区 不限". */
    private String areaText(String id) {
        String[] parts = id.split(",");
        Rec a = store.area(parts[0]);
        if (a == null) return id.isEmpty() ? "" : "不限";
        if (parts.length > 1) return a.s("name") + " 不限";
        Rec parent = store.area(a.s("fid"));
        return (parent == null || parent.s("level").equals("1") ? "" : parent.s("name") + " ") + a.s("name");
    }

    private String subwayText(String id) {
        String[] parts = id.split(",");
        if (parts.length > 1) {
            Rec line = Store.find(store.lines, "id", parts[0]);
            return line == null ? "不限" : line.s("name") + " 不限";
        }
        Rec station = Store.find(store.stations, "id", id);
        if (station == null) return id.isEmpty() ? "" : "不限";
        Rec line = Store.find(store.lines, "id", station.s("fid"));
        return (line == null ? "" : line.s("name") + " ") + station.s("name");
    }

    Object demandStatus(Req r) {
        Demand d = demand(server.user(r), r.get("demand_agency_id"));
        d.put("demand_status", r.get("demand_status"));
        d.put("modify_time", Store.now("yyyy-MM-dd HH:mm"));
        return ok("操作成功");
    }

    Object deleteDemand(Req r) {
        Demand d = demand(server.user(r), r.get("demand_id"));
        store.demands.remove(d.s("demand_id"));
        return ok("删除成功");
    }

    Object addMemo(Req r) {
        demand(server.user(r), r.get("demand_agency_id")).put("memo", r.get("memo"));
        return ok("保存成功");
    }

    Object markHouses(Req r) {
        Demand d = demand(server.user(r), r.get("demand_id"));
        keepMarks(d, r.get("demand_agency"));
        d.put("match_status", "1");
        d.put("modify_time", Store.now("yyyy-MM-dd HH:mm"));
        return ok("反馈成功");
    }

    private static void keepMarks(Demand d, String json) {
        for (Map<String, Object> m : Json.objects(json)) {
            d.marks.put(str(m, "agency_house_id"), new Rec().with("memo_tag", str(m, "memo_tag"), "memo", str(m, "memo")));
        }
    }

    Object saveHouseToDemand(Req r) {
        Demand d = demand(server.user(r), r.get("demand_id"));
        for (String id : r.get("demand_agency_house_ids").split(",")) {
            if (store.houses.containsKey(id) && !d.houseIds.contains(id)) d.houseIds.add(id);
        }
        d.put("house_num", String.valueOf(d.houseIds.size()));
        return ok("保存成功");
    }

    // ---- trips

    private Trip trip(User u, String id) {
        Trip t = store.trips.get(id);
        if (t == null || !owns(u, t)) throw new Fail("1", "行程不存在");
        return t;
    }

    private static Rec tripHouse(Trip t, String agencyHouseId) {
        for (Rec th : t.houses) {
            if (th.s("agency_house_id").equals(agencyHouseId) && !th.s("deleted").equals("1")) return th;
        }
        return null;
    }

    private Rec addTripHouse(Trip t, House h) {
        Rec th = tripHouse(t, h.s("agency_house_id"));
        if (th == null) {
            th = new Rec().with("trip_house_id", store.newId(), "trip_id", t.s("id"),
                    "agency_house_id", h.s("agency_house_id"), "status", "0", "deleted", "0", "del_reason", "",
                    "trip_agency_note_status", "", "trip_agency_note_imgs", "");
            t.houses.add(th);
            h.put("trip_arranged", "1");
        }
        return th;
    }

    private List<House> housesOf(String ids) {
        List<House> out = new ArrayList<House>();
        for (String id : ids.split(",")) {
            House h = store.houses.get(id.trim());
            if (h != null) out.add(h);
        }
        return out;
    }

    /** Arranges a viewing: the trip gets its houses and the client turns 已约. */
    Object addTrip(Req r) {
        User u = server.user(r);
        Demand d = demand(u, r.get("demand_id"));
        List<House> chosen = housesOf(r.get("agency_house_ids"));
        if (chosen.isEmpty()) throw new Fail("1", "请选择要带看的房源");
        Trip t = new Trip();
        String id = store.newId();
        t.with("id", id, "trip_id", id, "demand_id", d.s("demand_id"), "agency_user_id", u.s("agency_user_id"),
                "ten_user_id", "", "remark", r.get("remark"), "status", "0", "status_agency", "0", "trip_code_status", "",
                "start_trip_time", "", "end_trip_time", "", "meet_time", meetSeconds(r.get("meet_time")),
                "meet_place", r.get("meet_place"), "route_track", "", "create_time", Store.seconds());
        for (House h : chosen) addTripHouse(t, h);
        store.trips.put(id, t);
        keepMarks(d, r.get("demand_agency"));
        d.with("demand_status", "1", "trip_id", id, "meet_time", r.get("meet_time"),
                "modify_time", Store.now("yyyy-MM-dd HH:mm"));
        return ok(id);
    }

    /** "2024/3/5 14:30" (the app's picker text) as unix seconds, "" when it holds no date. */
    private static String meetSeconds(String text) {
        List<Integer> n = new ArrayList<Integer>();
        Matcher m = Pattern.compile("\\d+").matcher(text);
        while (m.find()) n.add(Integer.valueOf(m.group()));
        if (n.size() < 3) return "";
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(n.get(0), n.get(1) - 1, n.get(2), n.size() > 3 ? n.get(3) : 0, n.size() > 4 ? n.get(4) : 0);
        return String.valueOf(cal.getTimeInMillis() / 1000);
    }

    Object tripDetail(Req r) {
        User u = server.user(r);
        Trip t = trip(u, r.get("trip_id"));
        Map<String, Object> m = new LinkedHashMap<String, Object>(t);
        Demand d = store.demands.get(t.s("demand_id"));
        for (String key : new String[]{"name", "mobile", "start_price", "end_price", "house_type"}) {
            m.put(key, d == null ? "" : d.s(key));
        }
        m.put("bedroom", d == null ? "" : d.s("house_type"));
        List<Object> list = new ArrayList<Object>();
        for (Rec th : t.houses) {
            House h = store.houses.get(th.s("agency_house_id"));
            if (h == null || th.s("deleted").equals("1")) continue;
            Map<String, Object> item = new LinkedHashMap<String, Object>(th);
            item.put("mobile", h.s("lan_mobile"));
            for (String key : new String[]{"month_rent", "bathroom", "bedroom", "livingroom", "room_detail",
                    "subdistrict_name", "subdistrict_id", "rent_area", "floor_area", "latNew", "lonNew"}) {
                item.put(key, h.s(key));
            }
            item.put("photo_name", houseJson(h, null).get("photo_name"));
            item.put("lonlat", lonlat(h.s("latNew"), h.s("lonNew")));
            list.add(item);
        }
        m.put("TripHouse", list);
        // the older Trip shape (RouteDetailActivity of the second app)
        List<Rec> ths = new ArrayList<Rec>();
        List<House> houses = liveHouses(t, ths);
        List<Object> older = new ArrayList<Object>();
        for (int i = 0; i < houses.size(); i++) older.add(tripHouseJson(houses.get(i), ths.get(i), u));
        m.put("ten_name", d == null ? "" : d.s("name"));
        m.put("renter_Mobile", d == null ? "" : d.s("mobile"));
        m.put("house_num", String.valueOf(houses.size()));
        m.put("demand_agency_id", t.s("demand_id"));
        m.put("trip_house_list", older);
        // the second app shows meet_time as it comes; the first converts the seconds
        if (r.secondApp()) m.put("meet_time", timeText(t.s("meet_time")));
        return ok(m);
    }

    Object addTripHouses(Req r) {
        Trip t = trip(server.user(r), r.get("trip_id"));
        List<Object> out = new ArrayList<Object>();
        for (House h : housesOf(r.get("agency_house_ids"))) {
            Rec th = addTripHouse(t, h);
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("agency_house_id", h.s("agency_house_id"));
            m.put("trip_house_id", th.s("trip_house_id"));
            out.add(m);
        }
        return ok(out);
    }

    /** The trip house with this id among the user's trips, and its trip. */
    private Object[] findTripHouse(User u, String tripHouseId) {
        for (Trip t : store.tripsOf(u)) {
            for (Rec th : t.houses) {
                if (th.s("trip_house_id").equals(tripHouseId)) return new Object[]{t, th};
            }
        }
        throw new Fail("1", "带看房源不存在");
    }

    Object deleteTripHouse(Req r) {
        Rec th = (Rec) findTripHouse(server.user(r), r.get("trip_house_id"))[1];
        th.put("deleted", "1");
        th.put("del_reason", r.get("del_reason"));
        return ok("删除成功");
    }

    Object startTrip(Req r) {
        Trip t = trip(server.user(r), r.get("trip_id"));
        t.put("start_trip_time", Store.seconds());
        t.put("status", "1");
        return ok("开始带看");
    }

    /** Ends a viewing: keeps the route and each house's status, the client turns 跟进. */
    Object closeTrip(Req r) {
        User u = server.user(r);
        Trip t = trip(u, r.get("trip_id"));
        t.put("route_track", r.get("route_track").trim());
        for (Map<String, Object> m : Json.objects(r.get("trip_house_list"))) {
            for (Rec th : t.houses) {
                if (th.s("trip_house_id").equals(str(m, "trip_house_id"))) th.put("status", str(m, "status"));
            }
        }
        endTrip(t);
        // the second app stops its location tracking on this text
        if (r.secondApp()) return ok("操作成功");
        int open = 0;
        for (Trip other : store.tripsOf(u)) {
            if (other.s("status").equals("1")) open++;
        }
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("unclosed_trip_num", String.valueOf(open));
        return ok(res);
    }

    private void endTrip(Trip t) {
        t.with("status", "2", "status_agency", "1", "end_trip_time", Store.seconds());
        Demand d = store.demands.get(t.s("demand_id"));
        if (d != null) d.with("demand_status", "2", "modify_time", Store.now("yyyy-MM-dd HH:mm"));
    }

    /**
     * Status "1" (code checked) needs the code last sent to the tenant; "2" (tries used up) and "3"
     * (given up) do not. CheckRenterCodeDialog sends the code without a status: it is checked as "1".
     */
    Object validateTripCode(Req r) {
        Trip t = trip(server.user(r), r.get("trip_id"));
        String status = r.has("trip_code_status") ? r.get("trip_code_status") : "1";
        if (status.equals("1")
                && (t.s("trip_code").isEmpty() || !t.s("trip_code").equals(r.get("trip_code")))) {
            throw new Fail("1", "服务码错误");
        }
        t.put("trip_code_status", status);
        return ok("");
    }

    Object uploadPhotos(Req r) {
        User u = server.user(r);
        Rec th = null;
        House h;
        if (!r.get("agency_house_id").isEmpty()) {
            h = store.houses.get(r.get("agency_house_id"));
        } else {
            th = (Rec) findTripHouse(u, r.get("trip_house_id"))[1];
            h = store.houses.get(th.s("agency_house_id"));
        }
        if (h == null) throw new Fail("1", "房源不存在");
        List<String> urls = addPhotos(h, r);
        if (urls.isEmpty()) throw new Fail("1", "请上传图片");
        if (th != null) addNotePhotos(th, urls);
        return ok("上传成功");
    }

    private static void addNotePhotos(Rec th, List<String> urls) {
        StringBuilder imgs = new StringBuilder(th.s("trip_agency_note_imgs"));
        for (String url : urls) imgs.append(imgs.length() == 0 ? "" : ",").append(url);
        th.put("trip_agency_note_imgs", imgs.toString());
    }

    /** Houses shown to the client on its closed trips. */
    Object historyHouses(Req r) {
        User u = server.user(r);
        Demand d = demand(u, r.get("demand_id"));
        List<Object> out = new ArrayList<Object>();
        List<String> seen = new ArrayList<String>();
        for (Trip t : store.tripsOf(u)) {
            if (!t.s("demand_id").equals(d.s("demand_id")) || !t.s("status").equals("2")) continue;
            for (Rec th : t.houses) {
                House h = store.houses.get(th.s("agency_house_id"));
                if (h == null || th.s("deleted").equals("1") || seen.contains(h.s("agency_house_id"))) continue;
                seen.add(h.s("agency_house_id"));
                out.add(houseJson(h, u));
            }
        }
        return okPage(null, out, r);
    }

    // ---- the second app: publishing, labels, buying alliance houses

    Object labels(Req r) {
        List<Object> out = new ArrayList<Object>();
        for (Rec l : store.labels) {
            if (r.get("label_type").isEmpty() || l.s("label_type").equals(r.get("label_type"))) out.add(l);
        }
        return ok(out);
    }

    /** Publishes a house from the second app's form, or publishes the agent's house agency_house_id again. */
    Object doSave(Req r) {
        User u = server.user(r);
        Rec c = store.community(r.get("subdistrict_id"));
        if (c == null) throw new Fail("1", "请选择小区");
        String room = roomText(r.get("room_detail"));
        House h;
        if (!r.get("agency_house_id").isEmpty()) {
            h = ownHouse(u, r.get("agency_house_id"));
            store.placeHouse(h, c.s("id"));
        } else {
            if (sameHouse(c.s("id"), room, "", u) != null) {
                throw new Fail("1", "您已发布过该房源，请在房源列表中编辑");
            }
            h = store.addHouse(u, c.s("id"));
        }
        h.put("json_detail", r.get("room_detail"));
        h.put("room_detail", room);
        h.put("publish_date", Store.now("yyyy-MM-dd"));
        fillHouse(h, r);
        return ok(h.s("agency_house_id"));
    }

    Object doUpdate(Req r) {
        fillHouse(ownHouse(server.user(r), r.get("agency_house_id")), r);
        return ok("修改成功");
    }

    /** The sent fields of the second app's form, its labels (house_lables_ids "3,7") and photos. */
    private void fillHouse(House h, Req r) {
        for (String key : ZAL_HOUSE_FORM) {
            if (r.has(key)) h.put(key, r.get(key));
        }
        if (r.has("house_type")) h.put("publish_type", r.get("house_type"));
        if (r.has("floor_area")) h.put("rent_area", r.get("floor_area"));
        landlordAndFloor(h);
        if (h.s("house_title").isEmpty()) {
            h.put("house_title", h.s("subdistrict_name") + " " + h.s("bedroom") + "室" + h.s("livingroom") + "厅");
        }
        if (r.has("house_lables_ids")) {
            h.labels.clear();
            for (String id : r.get("house_lables_ids").split(",")) {
                Rec label = Store.find(store.labels, "id", id.trim());
                if (label != null) h.labels.add(label);
            }
        }
        addPhotos(h, r);
    }

    Object deletePhoto(Req r) {
        House h = ownHouse(server.user(r), r.get("agency_house_id"));
        Rec photo = Store.find(h.photos, "photo_id", r.get("photo_id"));
        if (photo == null) throw new Fail("1", "照片不存在");
        h.photos.remove(photo);
        return ok("删除成功");
    }

    /** The viewer's bought copy of an alliance house, or null. */
    private House bought(User viewer, House h) {
        for (House x : store.houses.values()) {
            if (x != h && owns(viewer, x) && x.s("house_publish_id").equals(h.s("house_publish_id"))) return x;
        }
        return null;
    }

    /**
     * Buys an alliance house: 共享 (publish_type 2) for its price in coins, the publisher earning
     * its allowance; 合作 (3) for free. The buyer gets a copy in its own list (source_type = the
     * publish type), which the complaint of a bought house finds by house_publish_id.
     */
    Object purchase(Req r) {
        User u = server.user(r);
        House h = house(r.get("agency_house_id"), "");
        String type = h.s("publish_type");
        if (owns(u, h) || !(type.equals("2") || type.equals("3"))) throw new Fail("1", "该房源不能购买");
        if (bought(u, h) != null) throw new Fail("1", "您已购买过该房源");
        BigDecimal price = coins(type.equals("3") ? "0" : h.s("buy_share_house_points"));
        if (coins(u.s("balance")).compareTo(price) < 0) throw new Fail("1301", "兔币余额不足");
        String where = h.s("subdistrict_name") + h.s("room_detail");
        if (price.signum() > 0) {
            credit(u, price.negate(), "购买房源", "40", where);
            User seller = store.users.get(h.s("publisher_id"));
            if (seller != null) credit(seller, coins(h.s("allowance_points")), "房源被购买", "30", where);
        }
        House copy = store.addHouse(u, h.s("subdistrict_id"));
        String id = copy.s("agency_house_id");
        copy.putAll(h);
        copy.with("agency_house_id", id, "agency_user_id", u.s("agency_user_id"), "source_type", type,
                "publish_type", "1", "trade_time", Store.seconds(), "if_can_complain", "1", "trip_arranged", "0");
        copy.photos.addAll(h.photos);
        copy.labels.addAll(h.labels);
        return ok(id);
    }

    private static BigDecimal coins(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** A points flow: type is the first app's text, code the second app's trade_type (MyWalletAdapter). */
    private static void credit(User u, BigDecimal points, String type, String code, String house) {
        u.put("balance", Accounts.plain(coins(u.s("balance")).add(points)));
        u.flows.add(new Rec().with("trade_type", type, "trade_code", code, "create_time", Store.now("yyyy-MM-dd HH:mm"),
                "points", Accounts.plain(points), "trade_house", house, "io", points.signum() < 0 ? "-1" : "1"));
    }

    /** A community the agent adds (its block area_id, name, address, lon, lat); an existing one keeps its id. */
    Object saveCommunity(Req r) {
        server.user(r);
        String name = r.get("name").trim();
        if (name.isEmpty()) throw new Fail("1", "请填写小区名称");
        if (store.area(r.get("area_id")) == null) throw new Fail("1", "请选择小区区域");
        if (!r.get("lon").matches("-?[0-9.]+") || !r.get("lat").matches("-?[0-9.]+")) {
            throw new Fail("1", "请在地图上选择小区位置");
        }
        Rec c = null;
        for (Rec x : store.communities) {
            if (x.s("area_id").equals(r.get("area_id")) && x.s("name").equals(name)) c = x;
        }
        if (c == null) {
            c = new Rec().with("id", store.newId(), "area_id", r.get("area_id"), "name", name,
                    "address", r.get("address"), "lon", r.get("lon"), "lat", r.get("lat"), "template_id", "");
            store.communities.add(c);
        }
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("subdistrict_id", c.s("id"));
        return ok(res);
    }

    // ---- the second app: clients (Demand/…), trips and routes in their older shapes

    /** Takes a house off a client's matched list (agency_house_id, or NeedHouse's demand_agency_house_id). */
    Object removeDemandHouse(Req r) {
        Demand d = demand(server.user(r), r.get("demand_id"));
        String id = r.get("agency_house_id").isEmpty() ? r.get("demand_agency_house_id") : r.get("agency_house_id");
        if (!d.houseIds.remove(id)) throw new Fail("1", "该房源不在需求房源中");
        d.marks.remove(id);
        d.put("house_num", String.valueOf(d.houseIds.size()));
        return ok("删除成功");
    }

    /** A client as the Need bean reads it; demand_status "1" once it has been closed as done. */
    private Map<String, Object> needJson(User u, Demand d) {
        int trips = 0;
        for (Trip t : store.tripsOf(u)) {
            if (t.s("demand_id").equals(d.s("demand_id"))) trips++;
        }
        Rec a = store.area(d.s("house_area_id").split(",")[0]);
        boolean block = a != null && a.s("level").equals("3");
        Rec district = block ? store.area(a.s("fid")) : a;
        Map<String, Object> position = new LinkedHashMap<String, Object>();
        position.put("areaStr", district == null ? "" : district.s("name"));
        position.put("wayStr", d.s("subway"));
        position.put("streetStr", block ? a.s("name") : "");
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String key : new String[]{"demand_id", "demand_agency_id", "mobile", "start_price", "end_price",
                "requirement", "memo"}) {
            m.put(key, d.s(key));
        }
        m.put("ten_name", d.s("name"));
        m.put("time", d.s("demand_create_time"));
        m.put("remark", d.s("memo"));
        m.put("demand_status", d.s("success_time").isEmpty() ? "0" : "1");
        m.put("house_num", String.valueOf(d.houseIds.size()));
        m.put("trip_num", String.valueOf(trips));
        m.put("demand_labels", new ArrayList<Object>());
        m.put("demand_position_list", position);
        return m;
    }

    /** status "0" the open clients, "1" those closed as done (abandoned ones in neither). */
    Object needs(Req r) {
        User u = server.user(r);
        List<Demand> list = store.demandsOf(u);
        Collections.reverse(list);
        List<Object> out = new ArrayList<Object>();
        for (Demand d : list) {
            if (d.s("demand_status").equals("3") || d.s("success_time").isEmpty() == r.get("status").equals("1")) {
                continue;
            }
            Map<String, Object> m = needJson(u, d);
            m.put("demand_position_list", d.s("house_area"));
            out.add(m);
        }
        return okOldPage(out, r);
    }

    Object needDetail(Req r) {
        User u = server.user(r);
        return ok(needJson(u, demand(u, r.get("demand_agency_id"))));
    }

    Object needDone(Req r) {
        Demand d = demand(server.user(r), r.get("demand_id"));
        d.with("success_time", Store.seconds(), "modify_time", Store.now("yyyy-MM-dd HH:mm"));
        return ok("操作成功");
    }

    /** Sends the tenant a new service code; SeeActivity checks the two digits the agent types against it. */
    Object tripCode(Req r) {
        Trip t = trip(server.user(r), r.get("trip_id"));
        t.put("trip_code", String.format("%02d", store.randomInt(100)));
        return ok(t.s("trip_code"));
    }

    /** A house of a trip as AgencyHouse (L) reads it: the trip house's own fields, lat/lon at the top. */
    private Map<String, Object> tripHouseJson(House h, Rec th, User viewer) {
        Map<String, Object> m = houseJson(h, viewer);
        for (String key : new String[]{"trip_house_id", "trip_agency_note_status", "trip_agency_note_imgs"}) {
            m.put(key, th.s(key));
        }
        m.put("checkin", th.s("checkin").isEmpty() ? "0" : th.s("checkin"));
        m.put("lat", h.s("latNew"));
        m.put("lon", h.s("lonNew"));
        return m;
    }

    private List<House> liveHouses(Trip t, List<Rec> tripHouses) {
        List<House> out = new ArrayList<House>();
        for (Rec th : t.houses) {
            House h = store.houses.get(th.s("agency_house_id"));
            if (h == null || th.s("deleted").equals("1")) continue;
            out.add(h);
            tripHouses.add(th);
        }
        return out;
    }

    private static String timeText(String seconds) {
        if (!seconds.matches("\\d+")) return seconds;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
    }

    /** Trips (status = status_agency "0" not yet viewed, "1" viewed; demand_id one client's) as Trip (L). */
    Object trips(Req r) {
        User u = server.user(r);
        List<Trip> all = store.tripsOf(u);
        Collections.reverse(all);
        List<Object> out = new ArrayList<Object>();
        for (Trip t : all) {
            if (!r.get("demand_id").isEmpty() && !t.s("demand_id").equals(r.get("demand_id"))) continue;
            if (!r.get("status").isEmpty() && !t.s("status_agency").equals(r.get("status"))) continue;
            Demand d = store.demands.get(t.s("demand_id"));
            List<Rec> ths = new ArrayList<Rec>();
            List<House> houses = liveHouses(t, ths);
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < houses.size(); i++) list.add(tripHouseJson(houses.get(i), ths.get(i), u));
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            for (String key : new String[]{"trip_id", "demand_id", "meet_place", "remark", "status_agency"}) {
                m.put(key, t.s(key));
            }
            m.put("demand_agency_id", t.s("demand_id"));
            m.put("ten_name", d == null ? "" : d.s("name"));
            m.put("renter_Mobile", d == null ? "" : d.s("mobile"));
            m.put("meet_time", timeText(t.s("meet_time")));
            m.put("house_num", String.valueOf(houses.size()));
            m.put("subdistrict_name", houses.isEmpty() ? "" : houses.get(0).s("subdistrict_name"));
            m.put("trip_house_list", list);
            out.add(m);
        }
        return okOldPage(out, r);
    }

    Object tripHouseDetail(Req r) {
        User u = server.user(r);
        Rec th = (Rec) findTripHouse(u, r.get("trip_house_id"))[1];
        House h = store.houses.get(th.s("agency_house_id"));
        if (h == null) throw new Fail("1", "房源不存在");
        return ok(tripHouseJson(h, th, u));
    }

    /** Signs the agent in at a trip house when checkin_lat/lon lie within checkin_distance metres of it. */
    Object checkin(Req r) {
        Rec th = (Rec) findTripHouse(server.user(r), r.get("trip_house_id"))[1];
        House h = store.houses.get(th.s("agency_house_id"));
        if (h == null) throw new Fail("1", "房源不存在");
        double metres;
        try {
            double lat = Double.parseDouble(h.s("latNew"));
            double dy = (Double.parseDouble(r.get("checkin_lat")) - lat) * 111320;
            double dx = (Double.parseDouble(r.get("checkin_lon")) - Double.parseDouble(h.s("lonNew"))) * 111320
                    * Math.cos(Math.toRadians(lat));
            metres = Math.sqrt(dx * dx + dy * dy);
        } catch (NumberFormatException e) {
            metres = Double.MAX_VALUE;
        }
        if (metres > BackendServer.toInt(store.setting("checkin_distance"), 1000)) {
            throw new Fail("1", "不在小区范围内，签到失败");
        }
        th.with("checkin", "1", "checkin_lat", r.get("checkin_lat"), "checkin_lon", r.get("checkin_lon"),
                "checkin_time", Store.seconds());
        return ok("签到成功");
    }

    /** Trips as the oldest screens read them (RouteInfo with HouseInfo), in msg as text. */
    Object routes(Req r) {
        User u = server.user(r);
        List<Trip> all = store.tripsOf(u);
        Collections.reverse(all);
        List<Object> out = new ArrayList<Object>();
        for (Trip t : all) {
            if (!r.get("status").isEmpty() && !t.s("status_agency").equals(r.get("status"))) continue;
            Demand d = store.demands.get(t.s("demand_id"));
            List<Object> list = new ArrayList<Object>();
            for (House h : liveHouses(t, new ArrayList<Rec>())) list.add(houseInfo(h));
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", t.s("trip_id"));
            // RouteInfo is a Trip: RouteDetailActivity reads trip_id from it
            m.put("trip_id", t.s("trip_id"));
            m.put("renterName", d == null ? "" : d.s("name"));
            m.put("renterMobile", d == null ? "" : d.s("mobile"));
            m.put("meetTime", t.s("meet_time"));
            m.put("meetPlace", t.s("meet_place"));
            m.put("meetLatLong", "");
            m.put("status", t.s("status_agency"));
            // RouteListAdapter reads the first house of a list it is given
            if (!list.isEmpty()) m.put("houseList", list);
            out.add(m);
        }
        return okLegacy(Json.write(out));
    }

    /** HouseInfo, the reverse of addHouseInRoute's mapping. */
    private Map<String, Object> houseInfo(House h) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("houseId", h.s("agency_house_id"));
        m.put("houseName", h.s("house_title"));
        m.put("agencyHouseTitle", h.s("house_title"));
        m.put("houseFloor", h.s("floor"));
        m.put("houseArea", coins(h.s("floor_area")));
        m.put("houseRent", coins(h.s("month_rent")));
        m.put("rentWay", BackendServer.toInt(h.s("hire_way"), 1) - 1);
        m.put("hasKey", BackendServer.toInt(h.s("house_key"), 1) - 1);
        m.put("houseStatus", BackendServer.toInt(h.s("house_status"), 0));
        m.put("bedroom", BackendServer.toInt(h.s("bedroom"), 0));
        m.put("saloon", BackendServer.toInt(h.s("livingroom"), 0));
        m.put("washroom", BackendServer.toInt(h.s("bathroom"), 0));
        m.put("housePic", houseJson(h, null).get("photo_name"));
        m.put("houseLatLong", h.s("latNew").isEmpty() ? "" : h.s("latNew") + "," + h.s("lonNew"));
        m.put("payWay", h.s("way_rent"));
        m.put("subdistrict_id", h.s("subdistrict_id"));
        m.put("area_name", h.s("area_name"));
        m.put("memo", h.s("house_desc"));
        return m;
    }

    /** A house as the oldest detail screen reads it (Volley MyHousesDetail), for the agent with that Mobile. */
    Object legacyDetail(Req r) {
        House h = legacyHouse(r);
        StringBuilder labels = new StringBuilder();
        for (Rec l : h.labels) labels.append(labels.length() == 0 ? "" : " ").append(l.s("name"));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Title", h.s("house_title"));
        m.put("Price", coins(h.s("month_rent")).setScale(2).toPlainString());
        m.put("Whole", h.s("hire_way").equals("1") ? "整租" : "合租");
        m.put("Floor", h.s("floor"));
        m.put("Area", h.s("floor_area") + "㎡");
        m.put("Address", h.s("subdistrict_address"));
        m.put("Configure", labels.toString());
        m.put("BigImgUrl", houseJson(h, null).get("photo_name"));
        return okLegacy(Json.write(m));
    }

    /** The community and the house text (HTML, Base64) the oldest detail screen unfolds (HouseContent). */
    Object legacyContent(Req r) {
        House h = legacyHouse(r);
        String html = "<p>" + h.s("house_desc") + "</p>";
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Area", h.s("subdistrict_name"));
        m.put("BigImgUrl", houseJson(h, null).get("photo_name"));
        m.put("Content", Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8)));
        return okLegacy(Json.write(m));
    }

    private House legacyHouse(Req r) {
        House h = store.houses.get(r.get("HouseID"));
        if (h == null || !h.s("agency_mobile").equals(r.get("Mobile"))) throw new Fail("1", "房源不存在");
        return h;
    }

    /** The older close of a trip: houseList [{houseId (trip_house_id), houseStatus}], photos as trip_house-<id>. */
    Object closeRoute(Req r) {
        Trip t = trip(server.user(r), r.get("routeId"));
        for (Map<String, Object> m : Json.objects(r.get("houseList"))) {
            for (Rec th : t.houses) {
                if (!th.s("trip_house_id").equals(str(m, "houseId"))) continue;
                // the second app's result (Constant.HOUSE_INTENT index), which only it reads
                th.put("trip_agency_note_status", str(m, "houseStatus"));
                Store.Upload file = r.files.get("trip_house-" + th.s("trip_house_id"));
                if (file != null) {
                    String url = server.fileUrl(r, file);
                    addNotePhotos(th, Collections.singletonList(url));
                }
            }
        }
        endTrip(t);
        return okLegacy("");
    }
}
