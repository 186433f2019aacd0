/*
 * Stand-in backend (not the real service): its state in memory and the rules that change it.
 * Users, sessions, SMS codes, estimates, orders, ledger, messages, invoices and asset accounts
 * live here; the order engine plays dispatcher and driver (one step per call of advance()).
 * Every method is called with the Store's monitor held (see StandInServer).
 */
package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {
    static final int ERR_TOKEN = 401, ERR_PARAM = 1001, ERR_CODE = 1002, ERR_NO_SERVICE = 2001,
            ERR_OPEN_ORDER = 3001, ERR_ESTIMATE = 3002, ERR_STATE = 3003, ERR_ORDER = 3004,
            ERR_BALANCE = 4001, ERR_CHANNEL = 4002, ERR_PAID = 4003,
            ERR_TXN_PASSWORD = 102008, ERR_TXN_LOCKED = 102013;

    final Seed seed;
    final SecureRandom random = new SecureRandom();
    PushHub push;
    String baseUrl = "";

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, String[]> loginCodes = new HashMap<>();      // phone -> {code, issuedAt}
    final Map<String, Estimate> estimates = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Invoice> invoices = new ArrayList<>();
    final List<String[]> feedback = new ArrayList<>();             // {kind, customerId, orderId, driverId, text, time}
    final Map<String, byte[]> files = new HashMap<>();
    /** How the next transaction-password blobs are judged; only a /__stub/ call changes it. */
    String passwordJudge = "ok";
    private long seq = 1000;

    static final class User {
        long customerId;
        String phone, telPrefix, countryCode, name = "", email, photoKey, language, mobileToken;
        int gender, industryId;
        long birthDay, createdAt;
        boolean firstLogin = true;
        List<Integer> preferenceIds = new ArrayList<>();
        List<String[]> contacts = new ArrayList<>();              // {name, phone}
        long balanceCents;
        int lastUsedChannel = 1;
        Set<Integer> closedChannels = new HashSet<>();
        List<Map<String, Object>> ledger = new ArrayList<>();      // PayBillBean.DetailBean rows, oldest first
        Map<String, BigDecimal> assets = new LinkedHashMap<>();
        List<Map<String, Object>> assetTxs = new ArrayList<>();
        boolean passwordSet, locked;
        int passwordFailures;
        String mobileCode, verifiedMobileCode;
        long mobileCodeAt;
        Set<String> uploadTokens = new HashSet<>();
    }

    static final class Estimate {
        String estimateId;
        Long customerId;
        int cityId, productTypeId, serviceId, groupId;
        double startLat, startLng, endLat, endLng, km, minutes;
        long amountCents, expiresAt;
    }

    /** The fields named as OrderBean's are its JSON; the transient ones are the server's own. */
    static final class Order {
        String orderId, driverName, driverId, licensePlates, settlementPrice, groupName, color;
        int bookingUserId;
        long bookingDate;
        String passengerName, passengerPhone, bookingUserPhone, bookingStartAddr, bookingStartPoint,
                bookingEndAddr, bookingEndPoint, cityId;
        int productTypeId, servicetype;
        String factCarGroupId, bookingGroupIds, estimatedAmount;
        int status;
        long factDate, factEndDate;
        String cancelReason, driverHeadPicture, customerHeadPicture;
        long updateTime;
        String unit;
        int driverOrderStar, customerOrderStar, cancelOrderStatus, payType;
        double star;
        String tipAmount, tipUnit;
        long settlementIntervalDate;
        String ringUsername, driverPhone;
        long createDate, arriveIntervalDate;
        int cancelType, groupId;
        String group, driverTelPrefix;

        transient long customerId, lastStep, arrivedAt, fareCents, paidCents;
        transient double startLat, startLng, endLat, endLng, km, minutes;
        transient boolean deleted;
        transient String invoiceId, payName;
        transient List<String[]> fareLines = new ArrayList<>();    // {name, value}
        transient List<double[]> trace = new ArrayList<>();        // {lat, lng}
    }

    static final class Message {
        int recordId, type, messageType;
        long customerId, time;
        String title, content;
        boolean deleted;
    }

    static final class Invoice {
        int id;
        long customerId, billDate;
        String invoiceId, checkCode, email, invoiceAmount, invoiceCode, invoiceNumber, orderIds, taxNo, title, type,
                addr, phone, bankName, bankAccount, remark;
        int orderNum, status;
        List<String> sent = new ArrayList<>();
    }

    static final class Fail extends RuntimeException {
        final int code;
        final Object result;

        Fail(int code, String msg) {
            this(code, msg, null);
        }

        Fail(int code, String msg, Object result) {
            super(msg);
            this.code = code;
            this.result = result;
        }
    }

    Store(Seed seed) {
        this.seed = seed;
    }

    long nextId() {
        return ++seq;
    }

    // ---- users and sessions -------------------------------------------------------------------

    User userByToken(String token) {
        Long id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    boolean hasSession(long customerId) {
        return sessions.containsValue(customerId);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    /** Registers a new passenger: the seed's welcome balance and asset accounts. */
    User register(String phone, String telPrefix, String countryCode) {
        User u = new User();
        u.customerId = nextId();
        u.phone = phone;
        u.telPrefix = telPrefix != null ? telPrefix : "86";
        u.countryCode = countryCode != null ? countryCode : "CN";
        u.createdAt = System.currentTimeMillis();
        for (Map.Entry<String, String> e : seed.newUserAssets.entrySet()) {
            u.assets.put(e.getKey(), new BigDecimal(e.getValue()));
        }
        users.put(u.customerId, u);
        if (seed.newUserBalance > 0) {
            ledger(u, cents(seed.newUserBalance), "1", "Welcome credit", null, "1", "Income");
        }
        return u;
    }

    void ledger(User u, long deltaCents, String operation, String desc, String orderNo, String type, String typeDesc) {
        u.balanceCents += deltaCents;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("accountAmount", money(u.balanceCents));
        row.put("currency", seed.accountCurrency);
        row.put("createDate", String.valueOf(System.currentTimeMillis()));
        row.put("amount", (deltaCents >= 0 ? "+" : "-") + money(Math.abs(deltaCents)));
        row.put("operation", operation);
        row.put("operationDesc", desc);
        row.put("orderNo", orderNo);
        row.put("giftAmount", "1".equals(operation) ? money(deltaCents) : "0.00");
        row.put("type", type);
        row.put("typeDesc", typeDesc);
        u.ledger.add(row);
    }

    String photoUrl(User u) {
        return u.photoKey == null ? null : baseUrl + "/files/" + u.photoKey;
    }

    Map<String, Object> userInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("_id", u.customerId);
        m.put("customerId", u.customerId);
        m.put("gender", u.gender);
        m.put("birthDay", u.birthDay);
        m.put("phone", u.phone);
        m.put("email", u.email);
        Seed.Industry ind = industry(u.industryId);
        m.put("industryInfo", ind == null ? null : Json.obj("industryId", ind.industryId, "industryContent", ind.industryContent));
        m.put("ridePreferenceInfo", preferences(u, true));
        m.put("photoUrl", photoUrl(u));
        m.put("name", u.name);
        m.put("countryCode", u.countryCode);
        m.put("telPrefix", u.telPrefix);
        m.put("see", Json.num2(seeOf(u, dayStart(0), Long.MAX_VALUE)));
        return m;
    }

    Seed.Industry industry(int id) {
        for (Seed.Industry i : seed.industries) {
            if (i.industryId == id) {
                return i;
            }
        }
        return null;
    }

    List<Object> preferences(User u, boolean onlySelected) {
        List<Object> out = new ArrayList<>();
        for (Seed.Preference p : seed.preferences) {
            boolean sel = u != null && u.preferenceIds.contains(p.ridePreferenceId);
            if (sel || !onlySelected) {
                out.add(Json.obj("ridePreferenceId", p.ridePreferenceId, "ridePreferenceContent", p.ridePreferenceContent,
                        "ridePreferenceContentKey", p.ridePreferenceContentKey, "isSelected", sel));
            }
        }
        return out;
    }

    /** SEE points of a user's paid trips whose payment time falls in [from, to). */
    double seeOf(User u, long from, long to) {
        double km = 0;
        for (Order o : orders.values()) {
            if (o.customerId == u.customerId && o.settlementIntervalDate >= from && o.settlementIntervalDate < to) {
                km += o.km;
            }
        }
        return Math.round(km * seed.seePerKm * 100) / 100.0;
    }

    static long dayStart(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return c.getTimeInMillis();
    }

    // ---- places ----------------------------------------------------------------------------------

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The service city whose area holds the point (the nearest centre within its radius), or null. */
    Seed.City cityAt(double lat, double lng) {
        Seed.City best = null;
        double bestKm = Double.MAX_VALUE;
        for (Seed.City c : seed.cities) {
            double d = km(lat, lng, c.centerLat, c.centerLng);
            if (d <= c.radiusKm && d < bestKm) {
                best = c;
                bestKm = d;
            }
        }
        return best;
    }

    Seed.Place nearestPlace(double lat, double lng, double withinKm) {
        Seed.Place best = null;
        double bestKm = withinKm;
        for (Seed.Place p : seed.places) {
            double d = km(lat, lng, p.lat, p.lng);
            if (d <= bestKm) {
                best = p;
                bestKm = d;
            }
        }
        return best;
    }

    String addressOf(double lat, double lng) {
        Seed.Place p = nearestPlace(lat, lng, 1.0);
        if (p != null) {
            return p.name;
        }
        return String.format(Locale.US, "%.5f, %.5f", lat, lng);
    }

    static String point(double lat, double lng) {
        return String.format(Locale.US, "%.6f,%.6f", lng, lat);
    }

    Map<String, Object> cityBean(Seed.City c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("countryId", c.countryId);
        m.put("cityCode", c.cityCode);
        m.put("cityName", c.cityName);
        m.put("lng", String.valueOf(c.centerLng));
        m.put("lat", String.valueOf(c.centerLat));
        m.put("cityFullName", c.cityFullName);
        m.put("adcode", c.adcode);
        m.put("centerLat", c.centerLat);
        m.put("centerLng", c.centerLng);
        m.put("status", 1);
        m.put("pinyin", c.pinyin);
        m.put("province", c.province);
        m.put("firstLetter", c.firstLetter);
        return m;
    }

    // ---- fares ----------------------------------------------------------------------------------

    double minutesFor(double km) {
        return Math.max(1, Math.round(km / seed.driverSpeedKmh * 60));
    }

    /** Fare lines {name, cents} of a group for a distance and a time; the last line is the total. */
    static List<Object[]> fare(Seed.Group g, double km, double minutes) {
        List<Object[]> lines = new ArrayList<>();
        long base = cents(g.baseFare), dist = cents(g.perKm * km), time = cents(g.perMinute * minutes);
        lines.add(new Object[]{"Base fare", base});
        lines.add(new Object[]{String.format(Locale.US, "Distance (%.2f km)", km), dist});
        lines.add(new Object[]{String.format(Locale.US, "Time (%.0f min)", minutes), time});
        long total = base + dist + time;
        if (total < cents(g.minFare)) {
            lines.add(new Object[]{"Minimum fare top-up", cents(g.minFare) - total});
            total = cents(g.minFare);
        }
        lines.add(new Object[]{"Total", total});
        return lines;
    }

    static double round6(double v) {
        return Math.round(v * 1e6) / 1e6;
    }

    static long cents(double amount) {
        return Math.round(amount * 100);
    }

    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    // ---- orders ---------------------------------------------------------------------------------

    Order order(User u, String orderId) {
        Order o = orderId == null ? null : orders.get(orderId);
        if (o == null || o.customerId != u.customerId) {
            throw new Fail(ERR_ORDER, "Order not found");
        }
        return o;
    }

    static boolean open(Order o) {
        return o.status == 10 || o.status == 15 || o.status == 20 || o.status == 25 || o.status == 30
                || o.status == 35 || o.status == 40 || o.status == 42;
    }

    static boolean cancellable(Order o) {
        return o.status == 10 || o.status == 15 || o.status == 20 || o.status == 25;
    }

    /** The order as OrderBean reads it, with the waiting time of state 25 worked out now. */
    Order view(Order o) {
        if (o.status == 25) {
            o.arriveIntervalDate = System.currentTimeMillis() - o.arrivedAt;
        }
        return o;
    }

    private Seed.Driver driver(Order o) {
        for (Seed.Driver d : seed.drivers) {
            if (String.valueOf(d.id).equals(o.driverId)) {
                return d;
            }
        }
        return null;
    }

    /** One dispatcher/driver step; returns null when the order moved, else why it can't. */
    String advance(Order o) {
        long now = System.currentTimeMillis();
        Seed.Driver d = driver(o);
        switch (o.status) {
            case 10:
                Seed.Driver best = null;
                double bestKm = Double.MAX_VALUE;
                for (Seed.Driver c : seed.drivers) {
                    double k = km(o.startLat, o.startLng, c.lat, c.lng);
                    if (c.busyWith == null && String.valueOf(c.cityId).equals(o.cityId) && c.groupId == o.groupId && k < bestKm) {
                        best = c;
                        bestKm = k;
                    }
                }
                if (best == null) {
                    return "no free driver of group " + o.groupId + " in city " + o.cityId;
                }
                best.busyWith = o.orderId;
                o.driverId = String.valueOf(best.id);
                o.driverName = best.name;
                o.driverPhone = best.phone;
                o.driverTelPrefix = "86";
                o.licensePlates = best.plate;
                o.color = best.color;
                o.star = best.star;
                o.factCarGroupId = String.valueOf(best.groupId);
                o.ringUsername = "d" + best.id; // the driver's IM user, as a passenger's is "p" + customerId
                move(o, o.servicetype == 1 ? 20 : 15, PushHub.REPLYED, "Driver found",
                        best.name + " (" + best.plate + ") accepted your order.");
                return null;
            case 15:
                move(o, 20, PushHub.SET_OFF, "Driver on the way", o.driverName + " has set off to the pick-up point.");
                return null;
            case 20:
                if (d != null) {
                    d.lat = o.startLat;
                    d.lng = o.startLng;
                }
                o.arrivedAt = now;
                move(o, 25, PushHub.ARRIVE, "Driver arrived", o.driverName + " is waiting at " + o.bookingStartAddr + ".");
                return null;
            case 25:
                o.arriveIntervalDate = now - o.arrivedAt;
                o.factDate = now;
                o.trace.add(new double[]{o.startLat, o.startLng});
                move(o, 30, PushHub.IN_SERVICE, "Trip started", "Your trip to " + o.bookingEndAddr + " has started.");
                return null;
            case 30:
            case 35:
                o.factEndDate = now;
                for (int i = 1; i <= 10; i++) {
                    o.trace.add(new double[]{round6(o.startLat + (o.endLat - o.startLat) * i / 10), round6(o.startLng + (o.endLng - o.startLng) * i / 10)});
                }
                Seed.City city = seed.city(Integer.parseInt(o.cityId));
                List<Object[]> lines = fare(Seed.group(city, o.groupId), o.km, o.minutes);
                o.fareLines.clear();
                for (Object[] l : lines.subList(0, lines.size() - 1)) {
                    o.fareLines.add(new String[]{(String) l[0], money((Long) l[1])});
                }
                o.fareCents = (Long) lines.get(lines.size() - 1)[1];
                o.settlementPrice = money(o.fareCents);
                if (d != null) {
                    d.lat = o.endLat;
                    d.lng = o.endLng;
                    d.busyWith = null;
                }
                move(o, 42, PushHub.SETTLEMENT_WAITING, "Trip ended", "Fare " + o.settlementPrice + " " + o.unit + ", waiting for payment.");
                return null;
            default:
                return "order " + o.orderId + " waits for the passenger in status " + o.status;
        }
    }

    /** Cancels an order: by the passenger (cancelType 2, no push) or by the driver (1, CANCEL pushed). */
    void cancel(Order o, int cancelType, String reason) {
        Seed.Driver d = driver(o);
        if (d != null && o.orderId.equals(d.busyWith)) {
            d.busyWith = null;
        }
        o.cancelType = cancelType;
        o.cancelReason = reason;
        move(o, 60, cancelType == 1 ? PushHub.CANCEL : 0, "Order cancelled",
                cancelType == 1 ? "The driver cancelled your order." : "You cancelled your order.");
    }

    void move(Order o, int status, int pushKind, String title, String text) {
        long now = System.currentTimeMillis();
        o.status = status;
        o.updateTime = now;
        o.lastStep = now;
        o.cancelOrderStatus = cancellable(o) ? 1 : 0;
        message(o.customerId, title, text + " (order " + o.orderId + ")");
        if (pushKind != 0 && push != null) {
            push.push(o.customerId, pushKind, o.orderId, status);
        }
        System.out.println("[standin] order " + o.orderId + " -> " + status);
    }

    void message(long customerId, String title, String content) {
        Message m = new Message();
        m.recordId = (int) nextId();
        m.customerId = customerId;
        m.type = 1;
        m.messageType = 1;
        m.title = title;
        m.content = content;
        m.time = System.currentTimeMillis();
        messages.add(m);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    // ---- asset wallet -----------------------------------------------------------------------------

    /** A password blob must be lower-case hex in whole AES blocks; it is never decoded. */
    static boolean blobForm(String s) {
        return s != null && !s.isEmpty() && s.length() % 32 == 0 && s.matches("[0-9a-f]+");
    }

    /**
     * Judges a transaction-password blob: its form only, then the test-set judgement (ok by
     * default). Wrong ones count towards the seed's limit, which locks the password.
     */
    void checkPassword(User u, String blob) {
        if (u.locked) {
            throw new Fail(ERR_TXN_LOCKED, "Transaction password locked; reset it by SMS", Json.obj("remainTryCnt", "0"));
        }
        if (!u.passwordSet) {
            throw new Fail(ERR_PARAM, "No transaction password set yet");
        }
        if (!blobForm(blob)) {
            throw new Fail(ERR_PARAM, "Malformed password field");
        }
        if ("wrong".equals(passwordJudge)) {
            u.passwordFailures++;
            int left = Math.max(0, seed.maxPasswordTries - u.passwordFailures);
            // the last try answers "0 left" (the pay dialogs open the lock screen on it); later ones are locked
            u.locked = left == 0;
            throw new Fail(ERR_TXN_PASSWORD, "Wrong transaction password, " + left + " tries left", Json.obj("remainTryCnt", String.valueOf(left)));
        }
        u.passwordFailures = 0;
    }

    String address(User u, String currency) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest((u.customerId + ":" + currency).getBytes("UTF-8"));
            StringBuilder s = new StringBuilder("0x");
            for (int i = 0; i < 20; i++) {
                s.append(String.format("%02x", h[i]));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String dec(BigDecimal v, int scale) {
        return v.setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
