package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's in-memory store. Every record is a map keyed by the JSON names the app reads, so
 * a test reads and sets fields directly: {@code house.get("house_status")}. Seed data (cities,
 * areas, subway, communities, companies, banks, templates, settings) comes from seed.txt.
 */
public class Store {

    /** A record: JSON key to text value. */
    public static class Rec extends LinkedHashMap<String, String> {
        private static final long serialVersionUID = 1L;

        /** The value, or "" when missing. */
        public String s(String key) {
            String v = get(key);
            return v == null ? "" : v;
        }

        Rec with(String... keysAndValues) {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                put(keysAndValues[i], keysAndValues[i + 1]);
            }
            return this;
        }
    }

    /** An agent; points flow, withdrawal and business card records hang off it. */
    public static class User extends Rec {
        private static final long serialVersionUID = 1L;
        public final List<Rec> flows = new ArrayList<Rec>();
        public final List<Rec> withdrawals = new ArrayList<Rec>();
        /** Business cards: business_card_id, business_card (URL). */
        public final List<Rec> cards = new ArrayList<Rec>();
        /** The small amount remitted to the bank account being verified, and the wrong tries. */
        public String remitMoney = "";
        public int verifyTries;
    }

    /** A house an agent published, with its photos, labels and the checks on it. */
    public static class House extends Rec {
        private static final long serialVersionUID = 1L;
        public final List<Rec> photos = new ArrayList<Rec>();
        /** Label records: id, label_type, label_mode, name, valid_status. */
        public final List<Rec> labels = new ArrayList<Rec>();
        /** Check records (validate_info, create_time) while the house is being verified. */
        public final List<Rec> checks = new ArrayList<Rec>();
    }

    /** A client demand, with the houses matched to it and the agent's marks on them. */
    public static class Demand extends Rec {
        private static final long serialVersionUID = 1L;
        public final List<String> houseIds = new ArrayList<String>();
        public final Map<String, Rec> marks = new LinkedHashMap<String, Rec>();
    }

    /** A viewing trip; its houses are trip-house records. */
    public static class Trip extends Rec {
        private static final long serialVersionUID = 1L;
        public final List<Rec> houses = new ArrayList<Rec>();
    }

    /** An uploaded file, served back under /files/ + key. */
    public static class Upload {
        public final String name;
        public final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    static final String[] USER_KEYS = {"agency_user_id", "name", "mobile", "ut", "idcard",
            "agency_company", "agency_company_id", "agency_shop_name", "baidu_channel_id",
            "baidu_user_id", "head_portrait", "password", "business_card_list", "idcard_status",
            "bank_verify_status", "idcard_front", "idcard_back", "business_card_front",
            "business_card_back", "card_type", "account_type", "bank_name", "bank_branch", "bank_id",
            "bank_line_no", "bank_account", "account_name", "kaihu_province", "kaihu_city",
            "dd_call_id", "area_name", "agree_protocol", "balance"};

    static final String[] HOUSE_KEYS = {"agency_house_id", "house_id", "house_publish_id",
            "publisher_id", "agency_user_id", "trip_house_id", "source_type", "publish_type",
            "trade_time", "valid_time", "is_valid", "city_id", "district_id", "area_id", "area",
            "area_name", "house_title", "bedroom", "livingroom", "bathroom", "floor_area",
            "rent_area", "month_rent", "publish_date", "create_time", "subdistrict_id",
            "subdistrict_name", "subdistrict_address", "room_detail", "json_detail", "floor",
            "max_floor", "house_desc", "house_key", "hire_way", "way_rent", "house_status",
            "deal_status", "name", "mobile", "lan_name", "lan_mobile", "lan_gender", "agency_name",
            "agency_mobile", "trip_agency_note_status", "trip_agency_note_imgs", "m_photo_url",
            "photo_name", "trip_arranged", "lonNew", "latNew", "checkin", "if_can_complain",
            "publish_trade_id", "is_validate", "validate_memo", "validate_memo_outside",
            "validate_memo_inside", "qr_url", "buy_share_house_points", "allowance_points",
            "commission", "lease_inception", "save_lease_inception", "status", "room_type",
            "facilities", "room_direction", "room_name", "is_elevator", "is_floor", "template_id"};

    static final String[] DEMAND_KEYS = {"demand_id", "demand_agency_id", "agency_user_id",
            "trip_id", "name", "mobile", "start_price", "end_price", "house_type", "gender",
            "checkin_date", "checkhouse_time", "person_number", "requirement", "house_area_id",
            "house_area", "subway_id", "subway", "memo", "source", "display_style", "status",
            "demand_status", "grab_order_status", "match_status", "house_num",
            "grab_allowance_point", "modify_time", "grab_order_time", "demand_create_time",
            "meet_time", "success_time"};

    public final Map<String, User> users = new LinkedHashMap<String, User>();
    /** Phone number to the verification code last sent to it. */
    public final Map<String, String> codes = new HashMap<String, String>();
    public final Map<String, House> houses = new LinkedHashMap<String, House>();
    public final Map<String, Demand> demands = new LinkedHashMap<String, Demand>();
    public final Map<String, Trip> trips = new LinkedHashMap<String, Trip>();
    public final List<Rec> complaints = new ArrayList<Rec>();
    public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

    public final Map<String, String> settings = new LinkedHashMap<String, String>();
    public final List<Rec> cities = new ArrayList<Rec>();
    /** Areas of level 1 (cities), 2 (districts) and 3 (blocks): id, fid, level, name. */
    public final List<Rec> areas = new ArrayList<Rec>();
    public final List<Rec> lines = new ArrayList<Rec>();
    public final List<Rec> stations = new ArrayList<Rec>();
    public final List<Rec> communities = new ArrayList<Rec>();
    public final List<Rec> companies = new ArrayList<Rec>();
    public final List<Rec> banks = new ArrayList<Rec>();
    public final List<Rec> bankCities = new ArrayList<Rec>();
    public final List<Rec> branches = new ArrayList<Rec>();
    public final List<Rec> payWays = new ArrayList<Rec>();
    public final List<Rec> templates = new ArrayList<Rec>();
    /** House environment labels: id, label_type, label_mode, name, valid_status. */
    public final List<Rec> labels = new ArrayList<Rec>();
    public final List<String> bonusRules = new ArrayList<String>();

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1001;

    static Store load() throws IOException {
        Store store = new Store();
        InputStream in = BackendServer.class.getResourceAsStream("seed.txt");
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                store.seed(line.split("\\|", -1));
            }
        } finally {
            reader.close();
        }
        return store;
    }

    private void seed(String[] f) {
        String kind = f[0];
        if (kind.equals("setting")) {
            settings.put(f[1], f[2]);
        } else if (kind.equals("city")) {
            cities.add(new Rec().with("city_id", f[1], "name", f[2], "gd", f[3]));
            areas.add(new Rec().with("id", f[1], "fid", "0", "level", "1", "name", f[2]));
        } else if (kind.equals("area")) {
            Rec parent = area(f[2]);
            String level = String.valueOf(Integer.parseInt(parent.s("level")) + 1);
            areas.add(new Rec().with("id", f[1], "fid", f[2], "level", level, "name", f[3]));
        } else if (kind.equals("line")) {
            lines.add(new Rec().with("id", f[1], "name", f[2]));
        } else if (kind.equals("station")) {
            stations.add(new Rec().with("id", f[1], "fid", f[2], "name", f[3]));
        } else if (kind.equals("community")) {
            communities.add(new Rec().with("id", f[1], "area_id", f[2], "name", f[3], "address", f[4],
                    "lon", f[5], "lat", f[6], "template_id", f[7]));
        } else if (kind.equals("company")) {
            companies.add(new Rec().with("id", f[1], "name", f[2]));
        } else if (kind.equals("bank")) {
            banks.add(new Rec().with("id", f[1], "name", f[2]));
        } else if (kind.equals("bankcity")) {
            bankCities.add(new Rec().with("parent_code", f[1], "code", f[2], "name", f[3]));
        } else if (kind.equals("branch")) {
            branches.add(new Rec().with("bank_id", f[1], "city_name", f[2], "bank_name", f[3],
                    "bank_line_no", f[4]));
        } else if (kind.equals("payway")) {
            payWays.add(new Rec().with("id", f[1], "name", f[2]));
        } else if (kind.equals("template")) {
            templates.add(new Rec().with("template_id", f[1], "attrs", f[2]));
        } else if (kind.equals("label")) {
            labels.add(new Rec().with("id", f[1], "label_type", f[2], "label_mode", "1", "name", f[3],
                    "valid_status", "1"));
        } else if (kind.equals("bonus")) {
            bonusRules.add(f[1]);
        }
    }

    // ---- ids, tokens, time

    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    String token() {
        return new java.math.BigInteger(128, random).toString(16);
    }

    int randomInt(int bound) {
        return random.nextInt(bound);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String seconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    // ---- look-ups

    static Rec find(List<Rec> list, String key, String value) {
        for (Rec r : list) {
            if (r.s(key).equals(value)) return r;
        }
        return null;
    }

    public Rec area(String id) {
        return find(areas, "id", id);
    }

    public Rec community(String id) {
        return find(communities, "id", id);
    }

    public User userByUt(String ut) {
        if (ut == null || ut.isEmpty()) return null;
        for (User u : users.values()) {
            if (ut.equals(u.get("ut"))) return u;
        }
        return null;
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.s("mobile").equals(mobile)) return u;
        }
        return null;
    }

    public List<House> housesOf(User user) {
        List<House> out = new ArrayList<House>();
        for (House h : houses.values()) {
            if (h.s("agency_user_id").equals(user.s("agency_user_id"))) out.add(h);
        }
        return out;
    }

    public List<Demand> demandsOf(User user) {
        List<Demand> out = new ArrayList<Demand>();
        for (Demand d : demands.values()) {
            if (d.s("agency_user_id").equals(user.s("agency_user_id"))) out.add(d);
        }
        return out;
    }

    public List<Trip> tripsOf(User user) {
        List<Trip> out = new ArrayList<Trip>();
        for (Trip t : trips.values()) {
            if (t.s("agency_user_id").equals(user.s("agency_user_id"))) out.add(t);
        }
        return out;
    }

    // ---- creation, also used by tests to seed

    /** A new agent with a fresh token, no verified identity or bank account, balance 0. */
    public User addUser(String mobile, String name) {
        User u = new User();
        for (String k : USER_KEYS) u.put(k, "");
        String id = newId();
        u.with("agency_user_id", id, "mobile", mobile, "name", name, "ut", token(),
                "idcard_status", "0", "bank_verify_status", "0", "agree_protocol", "0",
                "balance", "0", "dd_call_id", "agency_" + id);
        users.put(id, u);
        return u;
    }

    /** A whole-rent house (2室1厅1卫, 80㎡, 5000 a month, for rent, not out of date) of owner in a seed community. */
    public House addHouse(User owner, String communityId) {
        House h = new House();
        for (String k : HOUSE_KEYS) h.put(k, "");
        String id = newId();
        h.with("agency_house_id", id, "house_id", id, "house_publish_id", id, "publish_trade_id", id,
                "agency_user_id", owner.s("agency_user_id"), "publisher_id", owner.s("agency_user_id"),
                "agency_name", owner.s("name"), "agency_mobile", owner.s("mobile"),
                "source_type", "1", "publish_type", "2", "is_valid", "0", "bedroom", "2",
                "livingroom", "1", "bathroom", "1", "floor_area", "80", "rent_area", "80",
                "month_rent", "5000", "hire_way", "1", "house_key", "1", "house_status", "0",
                "deal_status", "未拍", "is_validate", "0", "floor", "3/6", "is_floor", "3", "max_floor", "6",
                "is_elevator", "0", "commission", "0", "if_can_complain", "1",
                "trip_arranged", "0", "checkin", "0", "trip_agency_note_status", "0",
                "room_detail", "1号楼1单元" + id + "室", "publish_date", now("yyyy-MM-dd"),
                "create_time", seconds(), "lease_inception", now("yyyy/MM/dd"),
                "buy_share_house_points", setting("house_buy_price"),
                "allowance_points", setting("house_sold_price"));
        placeHouse(h, communityId);
        houses.put(id, h);
        return h;
    }

    /** Sets the community of a house and what follows from it: block, district, city, position. */
    void placeHouse(House h, String communityId) {
        Rec c = community(communityId);
        if (c == null) return;
        Rec block = area(c.s("area_id"));
        Rec district = block == null ? null : area(block.s("fid"));
        h.with("subdistrict_id", c.s("id"), "subdistrict_name", c.s("name"),
                "subdistrict_address", c.s("address"), "lonNew", c.s("lon"), "latNew", c.s("lat"),
                "area_id", c.s("area_id"), "area", block == null ? "" : block.s("name"),
                "district_id", district == null ? "" : district.s("id"),
                "city_id", district == null ? "" : district.s("fid"),
                "area_name", (district == null ? "" : district.s("name") + " ")
                        + (block == null ? "" : block.s("name")));
        if (h.s("house_title").isEmpty()) {
            h.put("house_title", c.s("name") + " " + h.s("bedroom") + "室" + h.s("livingroom") + "厅");
        }
    }

    /** A client of owner waiting for a viewing (待约). */
    public Demand addDemand(User owner, String name, String mobile) {
        Demand d = new Demand();
        for (String k : DEMAND_KEYS) d.put(k, "");
        String id = newId();
        String time = now("yyyy-MM-dd HH:mm");
        d.with("demand_id", id, "demand_agency_id", id, "agency_user_id", owner.s("agency_user_id"),
                "name", name, "mobile", mobile, "gender", "2", "house_type", "1",
                "checkin_date", "1", "source", "1", "display_style", "1", "status", "1",
                "demand_status", "0", "grab_order_status", "0", "match_status", "0",
                "house_num", "0", "grab_allowance_point", "0", "modify_time", time,
                "demand_create_time", time, "start_price", "0", "end_price", "0");
        demands.put(id, d);
        return d;
    }

    String setting(String key) {
        String v = settings.get(key);
        return v == null ? "" : v;
    }

    /** Keeps an upload and returns the URL path it is served under. */
    String keepFile(String name, byte[] bytes) {
        String safe = name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = newId() + "_" + safe;
        files.put(key, new Upload(name, bytes));
        return "files/" + key;
    }
}
