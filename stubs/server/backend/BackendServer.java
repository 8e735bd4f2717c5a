/*
 * Stand-in for the app's backend, which can't be had: a plain HTTP server on the JDK's
 * com.sun.net.httpserver that answers every path the app calls (notes/ENDPOINTS.md §1-§2) and the
 * second app's (notes/lovefamily/ENDPOINTS.md) with the envelope the app reads
 * ({"code":"0","result":…,"msg":…,"errormsg":…,"Page":{"TP","CP"}}) and does the work on an
 * in-memory Store: users and verification codes, houses, clients, trips, points, withdrawals, bank
 * accounts. Seed data is read from seed.txt beside this file. A test
 * starts it on a free loopback port and points the app's base URL at baseUrl().
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class BackendServer {

    /** The version getVersion reports; the app offers an update when it differs from its own. */
    public volatile String version = "3.0.3";
    /** The host part in which the second app's CardAdapter and PhotoAdapter see a remote picture. */
    static final String SECOND_APP_UPLOADS = "img.baletoo.com/Uploads/";
    public final Store store;

    private final HttpServer http;
    private final Accounts accounts;
    private final Houses houses;

    private BackendServer(Store store, HttpServer http) {
        this.store = store;
        this.http = http;
        this.accounts = new Accounts(this);
        this.houses = new Houses(this);
    }

    /** Starts a server on 127.0.0.1 and a free port. */
    public static BackendServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final BackendServer server = new BackendServer(Store.load(), http);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handle(exchange);
            }
        });
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Keeps an upload; the second app's uploads are served under the host its picture adapters load as remote. */
    String fileUrl(Req r, Store.Upload file) {
        return baseUrl() + (r.secondApp() ? SECOND_APP_UPLOADS : "") + store.keepFile(file.name, file.bytes);
    }

    public void stop() {
        http.stop(0);
    }

    /** The verification code last sent to phone, as the user would read it in the SMS. */
    public String codeFor(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** The service code last sent to the tenant of a trip (Trip/getTripCode), null before any. */
    public String tripCodeFor(String tripId) {
        synchronized (store) {
            Store.Trip t = store.trips.get(tripId);
            return t == null ? null : t.get("trip_code");
        }
    }

    // ---- requests

    /** A request's merged parameters (query, form, multipart) and uploaded files. */
    static final class Req {
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final Map<String, Store.Upload> files = new LinkedHashMap<String, Store.Upload>();
        /** The ut cookie the request came with, and the Set-Cookie value of the answer. */
        String cookieUt = "";
        String setCookie;

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        /** The second app sends no ut parameter; the first always does. */
        boolean secondApp() {
            return !has("ut");
        }
    }

    /** An error answer: the text goes out in result, msg and errormsg. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/" + SECOND_APP_UPLOADS)) path = path.substring(SECOND_APP_UPLOADS.length());
            if (path.startsWith("/files/")) {
                Store.Upload file;
                synchronized (store) {
                    file = store.files.get(path.substring("/files/".length()));
                }
                if (file == null) {
                    send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
                } else {
                    send(ex, 200, contentType(file.name), file.bytes);
                }
                return;
            }
            if (path.equals("/apk/agency.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", ("PK apk " + version).getBytes("UTF-8"));
                return;
            }
            if (path.equals("/protocol.html")) {
                String html = "<html><head><meta charset=\"utf-8\"><title>服务协议</title></head><body>"
                        + "<h3>经纪人服务协议</h3><p>" + store.setting("protocol") + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
                return;
            }
            Req req = new Req();
            parseForm(ex.getRequestURI().getRawQuery(), req);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            Matcher cm = UT_COOKIE.matcher(cookie == null ? "" : cookie);
            if (cm.find()) req.cookieUt = cm.group(1);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, req);
            } else if (type != null && type.startsWith("application/octet-stream")) {
                parseSealed(body, req);
            } else if (body.length > 0) {
                parseForm(new String(body, "UTF-8"), req);
            }
            Object answer;
            synchronized (store) {
                try {
                    answer = route(normalize(path), req);
                } catch (Fail f) {
                    answer = err(f.code, f.getMessage());
                }
            }
            if (req.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", req.setCookie);
            send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes("UTF-8"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    Json.write(err("500", "服务器错误: " + e)).getBytes("UTF-8"));
        }
    }

    /** "/Agency300//Index/getAreaList.html" gives "Index/getAreaList". */
    static String normalize(String path) {
        String p = path.replaceAll("^/+", "");
        int slash = p.indexOf('/');
        if (slash > 0 && p.substring(0, slash).matches("(Agency|App)\\d*")) {
            p = p.substring(slash + 1).replaceAll("^/+", "");
        }
        return p.endsWith(".html") ? p.substring(0, p.length() - 5) : p;
    }

    private Object route(String path, Req r) {
        switch (path) {
            case "Index/getVersion": return accounts.getVersion(r);
            case "Index/getVerifyCode": return accounts.getVerifyCode(r);
            case "Index/doLogin": return accounts.doLogin(r);
            case "Index/getWayRentList": return ok(store.payWays);
            case "Index/getAreaList": return accounts.getAreaList(r);
            case "Index/getSubwayList": return accounts.getSubwayList();
            case "Index/getAgencyCompanyList": return ok(store.companies);
            case "Index/jiangli": return ok(store.bonusRules);
            case "Index/getLabelsList": return houses.labels(r);
            case "Index/updateInformation": return accounts.updateProfile(r);
            case "User/delBusinessCard": return accounts.deleteCard(r);
            case "Data/getBankList": return ok(store.banks);
            case "UserAccount/SelectCity": return accounts.selectCity(r);
            case "UserAccount/checkBankBranch": return accounts.checkBankBranch(r);
            case "UserAccount/getUserAccount": return accounts.getUserAccount(r);
            case "UserAccount/saveAccount": return accounts.saveAccount(r);
            case "UserAccount/verifyAccount": return accounts.verifyAccount(r);
            case "User/getUserInfo": return accounts.getUserInfo(r);
            case "User/updateInformation": return accounts.updateInformation(r);
            case "User/applyVerify": return accounts.applyVerify(r);
            case "User/agreeProtocol": return accounts.agreeProtocol(r);
            case "User/getCountInfo": return accounts.getCountInfo(r);
            case "User/getPointsFlow": return accounts.getPointsFlow(r);
            case "AgencyPointsApply/add": return accounts.applyCash(r);
            case "AgencyPointsApply/getList": return accounts.cashRecords(r);
            case "TradeComplain/doCreate": return accounts.complain(r);
            case "TradeComplain/getList": return accounts.complaints(r);
            case "TradeComplain/handle": return accounts.replyComplaint(r);
            case "Operator/Contract/sendPartnerOrderId": return accounts.partnerOrder(r);
            case "t.gif": return ok("");
            case "AgencyHouse/getMyHouseList": return houses.myHouses(r);
            case "AgencyHouse/getHouseList": return houses.unionHouses(r);
            case "AgencyHouse/getDetail": return houses.detail(r);
            case "AgencyHouse/remove": return houses.remove(r);
            case "AgencyHouse/updatePublishStatus": return houses.updatePublishStatus(r);
            case "AgencyHouse/validateHouse": return houses.validateHouse(r);
            case "AgencyHouse/doSave": return houses.doSave(r);
            case "AgencyHouse/doUpdate": return houses.doUpdate(r);
            case "AgencyHouse/delPhoto": return houses.deletePhoto(r);
            case "AgencyHouse/purchaseHouse": return houses.purchase(r);
            case "AgencyHouse/saveSubdistrict": return houses.saveCommunity(r);
            case "Template/getList": return houses.templates();
            case "Template/getDefault": return houses.defaultTemplate(r);
            case "House/checkLanInfo": return houses.checkLandlord(r);
            case "House/checkHouse": return houses.checkHouse(r);
            case "House/saveHouse": return houses.saveHouse(r);
            case "House/getSubdistrictList": return houses.communities(r);
            case "Agency/addHouseInRoute": return houses.addHouseInRoute(r);
            case "Agency/getRouteList": return houses.routes(r);
            case "Agency/closeRoute": return houses.closeRoute(r);
            case "WebShare/getWebShareText": return houses.shareText(r);
            case "WebShare/houseDetail": return houses.shareDetail(r);
            case "Renters/getList": return houses.demands(r);
            case "Renters/getDetail": return houses.demandDetail(r);
            case "Renters/doSave": return houses.saveDemand(r);
            case "Renters/updateStatus": return houses.demandStatus(r);
            case "Renters/deleteDemand": return houses.deleteDemand(r);
            case "Renters/addMemo": return houses.addMemo(r);
            case "Renters/demandHouseMark": return houses.markHouses(r);
            case "Demand/saveHouseToDemand": return houses.saveHouseToDemand(r);
            case "AgencyDemandHouse/delAgencyDemandHouse": return houses.removeDemandHouse(r);
            case "Demand/getList": return houses.needs(r);
            case "Demand/getDetail": return houses.needDetail(r);
            case "Demand/setSuccess": return houses.needDone(r);
            case "Trip/add": return houses.addTrip(r);
            case "Trip/getDetail": return houses.tripDetail(r);
            case "Trip/addAgencyHouse": return houses.addTripHouses(r);
            case "TripHouse/delTripHouse": return houses.deleteTripHouse(r);
            case "Trip/startTripService": return houses.startTrip(r);
            case "Trip/closeTrip": return houses.closeTrip(r);
            case "Trip/validateTripCode": return houses.validateTripCode(r);
            case "Trip/getTripCode": return houses.tripCode(r);
            case "Trip/getList": return houses.trips(r);
            case "TripHouse/getDetail": return houses.tripHouseDetail(r);
            case "TripHouse/checkinTripHouse": return houses.checkin(r);
            case "Trip/uploadTripHousePhoto": return houses.uploadPhotos(r);
            case "Trip/getHistoryTripHouse": return houses.historyHouses(r);
            case "WebService/UserService.asmx/Register": return accounts.register(r);
            case "WebService/House.asmx/MyHousesDetail": return houses.legacyDetail(r);
            case "WebService/House.asmx/HouseContent": return houses.legacyContent(r);
            default: throw new Fail("404", "接口不存在: " + path);
        }
    }

    // ---- answers

    static Map<String, Object> ok(Object result) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", "0");
        m.put("result", result);
        m.put("msg", "");
        m.put("errormsg", "");
        return m;
    }

    static Map<String, Object> err(String code, String text) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("result", text);
        m.put("msg", text);
        m.put("errormsg", text);
        return m;
    }

    /** One page of list (params S = size, P = 1-based page), with Page {TP, CP}. */
    static Map<String, Object> okPage(Object wrapper, List<?> list, Req r) {
        int size = toInt(r.get("S"), 0);
        if (size <= 0) size = Math.max(1, list.size());
        int page = Math.max(1, toInt(r.get("P"), 1));
        int from = Math.min(list.size(), (page - 1) * size);
        List<Object> slice = new ArrayList<Object>(list.subList(from, Math.min(list.size(), from + size)));
        Map<String, Object> answer;
        if (wrapper == null) {
            answer = ok(slice);
        } else {
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            result.put(String.valueOf(wrapper), slice);
            answer = ok(result);
        }
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("TP", Math.max(1, (list.size() + size - 1) / size));
        p.put("CP", page);
        answer.put("Page", p);
        return answer;
    }

    /** okPage with the older paging: list_rows = size, p = page, answered as page {total_Pages, this_page}. */
    static Map<String, Object> okOldPage(List<?> list, Req r) {
        Req paging = new Req();
        paging.params.put("S", r.get("list_rows"));
        paging.params.put("P", r.get("p"));
        Map<String, Object> answer = okPage(null, list, paging);
        Map<?, ?> p = (Map<?, ?>) answer.remove("Page");
        Map<String, Object> page = new LinkedHashMap<String, Object>();
        page.put("total_Pages", p.get("TP"));
        page.put("this_page", p.get("CP"));
        answer.put("page", page);
        return answer;
    }

    /** The older envelope some calls read: result "true" and the payload as text in msg. */
    static Map<String, Object> okLegacy(String msg) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("code", "0");
        answer.put("result", "true");
        answer.put("msg", msg);
        return answer;
    }

    static int toInt(String s, int fallback) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * The user the request's ut token belongs to: the ut parameter, else the ut cookie of the
     * login (the second app sends no ut; the first always sends the parameter, "" when logged out).
     */
    Store.User user(Req r) {
        Store.User u = store.userByUt(r.has("ut") ? r.get("ut") : r.cookieUt);
        if (u == null) throw new Fail("1001", "登录已失效，请重新登录");
        return u;
    }

    // ---- HTTP plumbing

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String contentType(String name) {
        String n = name == null ? "" : name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    private static void parseForm(String text, Req req) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            req.params.put(key, value);
        }
    }

    /**
     * The second app's Volley calls (client.VolleyManage): a JSON object of parameters encrypted
     * with the app's RSA public key in blocks of the key's size, decrypted with the private key
     * beside this file. A body that does not decrypt gives no parameters.
     */
    private static void parseSealed(byte[] body, Req req) throws IOException {
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        try {
            InputStream in = BackendServer.class.getResourceAsStream("security_util_private_key.der");
            RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(readAll(in)));
            in.close();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            int block = (key.getModulus().bitLength() + 7) / 8;
            for (int offset = 0; offset < body.length; offset += block) {
                plain.write(cipher.doFinal(body, offset, Math.min(block, body.length - offset)));
            }
        } catch (GeneralSecurityException e) {
            return;
        }
        Map<String, Object> params = Json.object(plain.toString("UTF-8"));
        for (String key : params.keySet()) req.params.put(key, Json.str(params, key));
    }

    private static final Pattern UT_COOKIE = Pattern.compile("(?:^|;\\s*)ut=([^;]*)");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String type, Req req) throws IOException {
        Matcher bm = BOUNDARY.matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes("ISO-8859-1");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, "UTF-8");
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher nm = NAME.matcher(head);
            if (nm.find()) {
                Matcher fm = FILENAME.matcher(head);
                if (fm.find()) {
                    req.files.put(nm.group(1), new Store.Upload(fm.group(1), content));
                } else {
                    String value = new String(content, "UTF-8");
                    // Retrofit's @PartMap sends each value JSON-encoded ("abc" with quotes).
                    if (head.toLowerCase().contains("application/json") && value.startsWith("\"")) {
                        Object decoded = Json.parse(value);
                        if (decoded != null) value = decoded.toString();
                    }
                    req.params.put(nm.group(1), value);
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
