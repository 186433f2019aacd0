/*
 * Stand-in backend (not the real service): the ride API the passenger app calls under
 * /car-api/, /message/inbox/ and /lbs/. Every answer is worked out from the seed and the
 * stored state (Store); errors go in the envelope's code with a message, never as HTTP errors.
 */
package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Locale;

import static standin.server.StandInServer.BASE;
import static standin.server.Store.Fail;
import static standin.server.Store.Order;
import static standin.server.Store.User;

final class RideApi {
    static final String PAY = "/car-api/pay/mixture/channel";

    private final StandInServer server;
    private final Store st;
    private final Seed seed;

    RideApi(StandInServer server, Store store) {
        this.server = server;
        this.st = store;
        this.seed = store.seed;
    }

    void register() {
        // account
        server.route("/car-api/customer/generateCode", BASE, this::generateCode);
        server.route("/car-api/customer/login", BASE, this::login);
        server.route("/car-api/customer/relogin", BASE, r -> wrapper(r.user(), newSession(r.user())));
        server.route("/car-api/verify/token", BASE, r -> {
            r.user();
            return new StandInServer.Said("Token valid", null);
        });
        server.route("/car-api/customer/logout", BASE, r -> {
            r.user();
            st.sessions.remove(r.header("token"));
            return new StandInServer.Said("Logged out", null);
        });
        server.route("/car-api/language/setLanguage", BASE, this::setLanguage);
        server.route("/car-api/customer/checkVersion", BASE, this::checkVersion);
        server.route("/car-api/udevice/bind", BASE, r -> {
            r.user().mobileToken = r.need("mobileToken");
            return null;
        });
        server.route("/car-api/customer/getCustomerProfile", BASE, r -> st.userInfo(r.user()));
        server.route("/car-api/customer/updateCustomerProfile", BASE, this::updateProfile);
        server.route("/car-api/customer/getRidePreference", BASE, r -> st.preferences(r.userOrNull(), false));
        server.route("/car-api/customer/getIndustryInfo", BASE, r -> {
            List<Object> out = new ArrayList<>();
            for (Seed.Industry i : seed.industries) {
                out.add(Json.obj("industryId", i.industryId, "industryContent", i.industryContent));
            }
            return out;
        });
        server.route("/car-api/photo/getQiniuToken", BASE, r -> {
            String token = st.newToken();
            r.user().uploadTokens.add(token);
            return Json.obj("qiniuToken", token);
        });
        server.route("/car-api/safety/emergencyContact/list", BASE, r -> {
            List<Object> out = new ArrayList<>();
            for (String[] c : r.user().contacts) {
                out.add(Json.obj("name", c[0], "phone", c[1]));
            }
            return out;
        });
        server.route("/car-api/safety/setEmergencyContact", BASE, r -> {
            User u = r.user();
            String name = r.need("name"), phone = r.need("phone");
            if (!phone.matches("\\+?[0-9 -]{5,20}")) {
                throw new Fail(Store.ERR_PARAM, "Invalid phone number");
            }
            u.contacts.clear();
            u.contacts.add(new String[]{name, phone});
            return new StandInServer.Said("Emergency contact saved", null);
        });
        server.route("/car-api/feedBack/addFeedBack", BASE, r -> feedback(r, "feedback", null, null, r.need("content")));
        server.route("/car-api/customer/complain", BASE, r -> {
            Order o = st.order(r.user(), r.need("orderId"));
            return feedback(r, "complaint", o.orderId, o.driverId, r.need("complaint"));
        });
        server.route("/car-api/customer/customerContact", BASE, r -> {
            Order o = r.p("orderId") == null ? null : st.order(r.user(), r.p("orderId"));
            return feedback(r, "contact", o == null ? null : o.orderId, o == null ? r.p("driverId") : o.driverId, r.need("content"));
        });

        // config and places
        server.route("/car-api/customer/defaultConfig", BASE, this::defaultConfig);
        server.route("/car-api/lbs/location", BASE, r -> {
            Seed.City c = st.cityAt(r.num("lat"), r.num("lng"));
            return c == null ? null : st.cityBean(c);
        });
        server.route("/car-api/lbs/aroundCar", BASE, this::aroundCar);
        server.route("/car-api/lbs/regeo", BASE, this::regeo);
        server.route("/car-api/lbs/search", BASE, this::search);
        server.route("/car-api/city/find", BASE, r -> {
            List<Object> out = new ArrayList<>();
            for (Seed.City c : seed.cities) {
                out.add(st.cityBean(c));
            }
            return out;
        });
        server.route("/car-api/city/all", BASE, r -> {
            Map<String, List<Object>> byLetter = new java.util.TreeMap<>();
            for (Seed.City c : seed.cities) {
                byLetter.computeIfAbsent(c.firstLetter.toUpperCase(Locale.US), k -> new ArrayList<>()).add(st.cityBean(c));
            }
            return byLetter;
        });
        server.route("/car-api/country/find", BASE, r -> {
            List<Object> out = new ArrayList<>();
            for (Seed.Country c : seed.countries) {
                out.add(Json.obj("id", c.id, "name", c.name, "countryCode", c.countryCode, "telPrefix", c.telPrefix, "status", c.status));
            }
            return out;
        });
        server.route("/car-api/flight/customer/getFlightInfo", BASE, this::flightInfo);
        server.route("/car-api/flight/airports", BASE, r -> {
            String adcode = r.need("adcode");
            List<Object> out = new ArrayList<>();
            for (Seed.Airport a : seed.airports) {
                if (adcode.equals(seed.city(a.cityId).adcode)) {
                    out.add(Json.obj("name", a.name, "coord", Store.point(a.lat, a.lng), "code", a.code));
                }
            }
            return out;
        });
        server.route("/lbs/getSocketHostInfo", BASE, r -> Json.obj("socketIp", "127.0.0.1", "socketPort", server.socketPort()));
        server.route("/car-api/see/proc", BASE, this::seeProc);
        server.route("/car-api/rule/passenger/activity", BASE, r -> seed.banner == null ? null
                : Json.obj("name", seed.banner.name, "link", st.baseUrl + seed.banner.link));

        // orders
        server.route("/car-api/passenger/riding/estimatedAmount", BASE, this::estimate);
        server.route("/car-api/order/add", BASE, this::addOrder);
        server.route("/car-api/order/customer/getOrder", BASE, r -> st.view(st.order(r.user(), r.need("orderId"))));
        server.route("/car-api/order/unfinished", BASE, r -> {
            User u = r.user();
            Order last = null;
            for (Order o : st.orders.values()) {
                if (o.customerId == u.customerId && Store.open(o) && (last == null || o.createDate >= last.createDate)) {
                    last = o;
                }
            }
            return last == null ? null : st.view(last);
        });
        server.route("/car-api/order/customer/asynCancel", BASE, this::cancel);
        server.route("/car-api/order/customer/cancelOrder", BASE, this::cancel);
        server.route("/car-api/order/customer/getCancelReasons", BASE, r -> {
            List<Object> out = new ArrayList<>();
            for (Seed.Reason x : seed.cancelReasons) {
                out.add(Json.obj("id", x.id, "reason", x.reason));
            }
            return out;
        });
        server.route("/car-api/order/customer/getHistoryOrders", BASE, this::history);
        server.route("/car-api/order/delete", BASE, r -> {
            Order o = st.order(r.user(), r.need("orderId"));
            if (Store.open(o)) {
                throw new Fail(Store.ERR_STATE, "An order in progress can't be deleted");
            }
            o.deleted = true;
            return new StandInServer.Said("Journey deleted", null);
        });
        server.route("/car-api/order/customer/trace", BASE, r -> {
            List<Object> out = new ArrayList<>();
            for (double[] p : st.order(r.user(), r.need("orderId")).trace) {
                out.add(Json.obj("lat", p[0], "lng", p[1]));
            }
            return out;
        });
        server.route("/car-api/charge/query/ordercostdetail", BASE, this::costDetail);
        server.route("/car-api/customer/evaluationStar", BASE, this::rate);

        // account, pay ways, payment
        server.route("/car-api/account/center/passenger", BASE, r -> {
            User u = r.user();
            Seed.Channel c = seed.channel(u.lastUsedChannel);
            return Json.obj("accountAmount", Store.money(u.balanceCents), "currency", seed.accountCurrency,
                    "lastUsedChannel", String.valueOf(u.lastUsedChannel), "lastUsedChanneName", c == null ? null : c.payName,
                    "signNo", c == null ? null : signNo(u, c));
        });
        server.route("/car-api/account/center/passenger/bills", BASE, r -> {
            User u = r.user();
            List<Object> rows = new ArrayList<>();
            for (int i = u.ledger.size() - 1; i >= 0; i--) {
                rows.add(u.ledger.get(i));
            }
            return Json.obj("detail", page(rows, Math.max(1, r.integer("pager", 1)) - 1, r.integer("pageSize", 20)));
        });
        server.route("/car-api/account/center/paylist", BASE, r -> {
            User u = r.user();
            List<Object> out = new ArrayList<>();
            for (Seed.Channel c : seed.payChannels) {
                if (c.recharge) {
                    out.add(payWay(u, c));
                }
            }
            return Json.obj("detail", out);
        });
        server.route("/car-api/passenger/recharge/options", BASE, r -> {
            r.user();
            List<Object> out = new ArrayList<>();
            for (String a : seed.rechargeAmounts) {
                out.add(Json.obj("amount", a, "prompt", "", "rechargeTip", ""));
            }
            return Json.obj("currency", seed.accountCurrency, "detail", out);
        });
        server.route("/car-api/passenger/query/enable/paytypes", BASE, r -> {
            User u = r.user();
            List<Object> out = new ArrayList<>();
            for (Seed.Channel c : seed.payChannels) {
                out.add(payWay(u, c));
            }
            return Json.obj("detail", out);
        });
        server.route("/car-api/passenger/set/owner/paytype", BASE, r -> {
            User u = r.user();
            Seed.Channel c = channel(r.need("channelId"));
            if (usable(u, c) != 1 || !signNo(u, c).equals(Objects.toString(r.p("signNo"), ""))) {
                throw new Fail(Store.ERR_CHANNEL, c.payName + " is not an enabled pay way of yours");
            }
            u.lastUsedChannel = c.channelId;
            return Json.obj("rtnResult", "0");
        });
        server.route("/car-api/passenger/close/owner/paytype", BASE, r -> {
            User u = r.user();
            Seed.Channel c = channel(r.need("channelId"));
            if (!"asset".equals(c.kind) && !"card".equals(c.kind) || usable(u, c) != 1) {
                throw new Fail(Store.ERR_CHANNEL, c.payName + " can't be unbound");
            }
            u.closedChannels.add(c.channelId);
            if (u.lastUsedChannel == c.channelId) {
                u.lastUsedChannel = 1;
            }
            return Json.obj("rtnResult", "0");
        });
        server.route(PAY, BASE, this::pay);

        // invoices
        server.route("/car-api/invoice/getAvailableOrders", BASE, r -> {
            User u = r.user();
            List<Object> out = new ArrayList<>();
            for (Order o : newestFirst(u)) {
                if (o.paidCents > 0 && o.invoiceId == null) {
                    out.add(invoiceOrder(o));
                }
            }
            return page(out, r.integer("pageNum", 0), r.integer("pageSize", 20));
        });
        server.route("/car-api/invoice/applyEInvoice", BASE, this::applyInvoice);
        server.route("/car-api/invoice/getHistoryInvoice", BASE, r -> {
            User u = r.user();
            List<Object> out = new ArrayList<>();
            for (int i = st.invoices.size() - 1; i >= 0; i--) {
                if (st.invoices.get(i).customerId == u.customerId) {
                    out.add(bill(st.invoices.get(i)));
                }
            }
            return page(out, r.integer("pageNum", 0), r.integer("pageSize", 20));
        });
        server.route("/car-api/invoice/getInvoiceOrders", BASE, r -> {
            Store.Invoice inv = invoice(r.user(), r.need("invoiceId"));
            List<Object> out = new ArrayList<>();
            for (String id : inv.orderIds.split(",")) {
                out.add(invoiceOrder(st.orders.get(id)));
            }
            return out;
        });
        server.route("/car-api/invoice/reSendEmail", BASE, r -> {
            Store.Invoice inv = invoice(r.user(), r.need("invoiceId"));
            String email = r.p("email") != null ? r.p("email") : inv.email;
            if (!email.matches("[^@\\s]+@[^@\\s]+")) {
                throw new Fail(Store.ERR_PARAM, "Invalid email address");
            }
            inv.sent.add(email);
            System.out.println("[standin] e-invoice " + inv.invoiceId + " sent again to " + email + " (no mail server: not delivered)");
            return new StandInServer.Said("Invoice sent to " + email, null);
        });

        // messages
        server.route("/car-api/messageCenter", BASE, r -> {
            User u = r.user();
            int type = r.integer("message_type", 0);
            List<Object> out = new ArrayList<>();
            for (Store.Message m : messagesOf(u)) {
                if (type == 0 || m.messageType == type) {
                    out.add(Json.obj("title", m.title, "content", m.content, "type", m.type, "recordId", m.recordId,
                            "createTime", Store.time(m.time), "messageType", m.messageType));
                }
            }
            return page(out, r.integer("pageno", 0), r.integer("pagesize", 20));
        });
        server.route("/message/inbox/list", BASE, r -> {
            User u = r.user();
            boolean today = "1".equals(r.p("isToday"));
            List<Object> out = new ArrayList<>();
            for (Store.Message m : messagesOf(u)) {
                if (!today || m.time >= Store.dayStart(0)) {
                    out.add(Json.obj("recordId", String.valueOf(m.recordId), "content", m.content,
                            "createTime", Store.time(m.time), "title", m.title));
                }
            }
            // pageNum is the app's cursor: "" for the first page, else the createTime of the last
            // message it holds; the next page starts after that message.
            String cursor = r.p("pageNum");
            if (cursor != null && !cursor.matches("\\d+")) {
                int last = -1;
                for (int i = 0; i < out.size(); i++) {
                    if (cursor.equals(((Map<?, ?>) out.get(i)).get("createTime"))) last = i;
                }
                out = new ArrayList<>(out.subList(last + 1, out.size()));
                return page(out, 0, r.integer("pageSize", 10));
            }
            return page(out, Math.max(1, r.integer("pageNum", 1)) - 1, r.integer("pageSize", 10));
        });
        server.route("/message/inbox/delete", BASE, r -> {
            User u = r.user();
            String id = r.need("recordId");
            for (Store.Message m : messagesOf(u)) {
                if (String.valueOf(m.recordId).equals(id)) {
                    m.deleted = true;
                    return new StandInServer.Said("Message deleted", null);
                }
            }
            throw new Fail(Store.ERR_PARAM, "Message not found");
        });
    }

    // ---- account -----------------------------------------------------------------------------------

    private Object generateCode(StandInServer.Req r) {
        String phone = r.need("phone");
        if (!phone.matches("[0-9]{5,15}")) {
            throw new Fail(Store.ERR_PARAM, "Invalid phone number");
        }
        String code = st.digits(6);
        st.loginCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[standin] SMS code for " + phone + ": " + code + " (no SMS gateway; also at /__stub/sms?phone=" + phone + ")");
        return new StandInServer.Said("Code sent", Json.obj());
    }

    private Object login(StandInServer.Req r) {
        String phone = r.need("phone"), code = r.need("code");
        String[] sent = st.loginCodes.get(phone);
        if (sent == null || System.currentTimeMillis() - Long.parseLong(sent[1]) > seed.smsCodeTtlSeconds * 1000L) {
            throw new Fail(Store.ERR_CODE, "The code has expired, please request a new one");
        }
        if (!sent[0].equals(code)) {
            throw new Fail(Store.ERR_CODE, "Wrong verification code");
        }
        st.loginCodes.remove(phone);
        User u = st.userByPhone(phone);
        if (u == null) {
            u = st.register(phone, r.p("telPrefix"), r.p("countryCode"));
        }
        Object out = wrapper(u, newSession(u));
        u.firstLogin = false;
        return out;
    }

    private String newSession(User u) {
        String token = st.newToken();
        st.sessions.put(token, u.customerId);
        return token;
    }

    private Object wrapper(User u, String token) {
        return Json.obj("id", u.customerId, "socketIp", "127.0.0.1", "socketPort", server.socketPort(),
                "socketFrequency", seed.socketFrequency, "token", token, "isFirstLogin", u.firstLogin,
                "updateTime", System.currentTimeMillis(), "userInfo", st.userInfo(u), "ringUsername", "p" + u.customerId, "ringPassword", token,
                "currency", seed.accountCurrency, "passwordSetStatus", u.passwordSet ? 1 : 0);
    }

    private Object setLanguage(StandInServer.Req r) {
        User u = r.user();
        String lang = r.need("language");
        if (!lang.equals("zh-cmn-hans") && !lang.equals("zh-cmn-hant") && !lang.equals("en")) {
            throw new Fail(Store.ERR_PARAM, "Unsupported language: " + lang);
        }
        u.language = lang;
        return new StandInServer.Said("Language set", null);
    }

    /** Compares the app's version header (a version code or a dotted name) with the seed's. */
    private Object checkVersion(StandInServer.Req r) {
        Seed.AppVersion v = seed.appVersion;
        String have = r.header("version");
        int need = 0;
        if (have != null && have.matches("[0-9]+")) {
            int code = Integer.parseInt(have);
            need = code < v.forceBelow ? 2 : code < v.versionCode ? 1 : 0;
        } else if (have != null && have.matches("[0-9.]+")) {
            need = compareDotted(have, v.lastVersion) < 0 ? 1 : 0;
        }
        return Json.obj("lastVersion", v.lastVersion, "needUpdateVersion", need, "forceUpdateVersion", v.forceBelow,
                "apkUrl", st.baseUrl + v.apkPath, "updateContent", v.updateContent, "appType", 1);
    }

    private static int compareDotted(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** Takes every profile field given (the app sends one per call) and checks each. */
    private Object updateProfile(StandInServer.Req r) {
        User u = r.user();
        int changed = 0;
        if (r.p("name") != null) {
            if (r.p("name").length() > 30) {
                throw new Fail(Store.ERR_PARAM, "The name may have at most 30 characters");
            }
            u.name = r.p("name");
            changed++;
        }
        if (r.p("email") != null) {
            if (!r.p("email").matches("[^@\\s]+@[^@\\s]+")) {
                throw new Fail(Store.ERR_PARAM, "Invalid email address");
            }
            u.email = r.p("email");
            changed++;
        }
        if (r.p("gender") != null) {
            int g = r.integer("gender", 0);
            if (g != 1 && g != 2) {
                throw new Fail(Store.ERR_PARAM, "gender must be 1 or 2");
            }
            u.gender = g;
            changed++;
        }
        if (r.p("birthDay") != null) {
            long b;
            try {
                b = Long.parseLong(r.p("birthDay"));
            } catch (NumberFormatException e) {
                throw new Fail(Store.ERR_PARAM, "birthDay must be epoch milliseconds");
            }
            if (b > System.currentTimeMillis()) {
                throw new Fail(Store.ERR_PARAM, "The birthday can't be in the future");
            }
            u.birthDay = b;
            changed++;
        }
        if (r.p("photoKey") != null) {
            if (r.p("photoKey").contains("/")) {
                throw new Fail(Store.ERR_PARAM, "Bad photo key");
            }
            u.photoKey = r.p("photoKey");
            changed++;
        }
        if (r.params.containsKey("ridePreferenceIds")) {
            List<Integer> ids = new ArrayList<>();
            String raw = r.p("ridePreferenceIds");
            for (String s : raw == null ? new String[0] : raw.split(",")) {
                boolean known = false;
                for (Seed.Preference p : seed.preferences) {
                    known |= String.valueOf(p.ridePreferenceId).equals(s.trim());
                }
                if (!known) {
                    throw new Fail(Store.ERR_PARAM, "Unknown ride preference: " + s);
                }
                ids.add(Integer.parseInt(s.trim()));
            }
            u.preferenceIds = ids;
            changed++;
        }
        if (r.p("industryId") != null) {
            if (st.industry(r.integer("industryId", 0)) == null) {
                throw new Fail(Store.ERR_PARAM, "Unknown industry");
            }
            u.industryId = r.integer("industryId", 0);
            changed++;
        }
        if (changed == 0) {
            throw new Fail(Store.ERR_PARAM, "Nothing to update");
        }
        return new StandInServer.Said("Profile updated", null);
    }

    private Object feedback(StandInServer.Req r, String kind, String orderId, String driverId, String text) {
        User u = r.user();
        st.feedback.add(new String[]{kind, String.valueOf(u.customerId), orderId, driverId, text, Store.time(System.currentTimeMillis())});
        return new StandInServer.Said("Thank you, we have received your " + kind, null);
    }

    // ---- config and places --------------------------------------------------------------------------

    private Object defaultConfig(StandInServer.Req r) {
        Seed.City c = st.cityAt(r.num("la"), r.num("lo"));
        if (c == null) {
            throw new Fail(Store.ERR_NO_SERVICE, "No service at this position yet");
        }
        List<Object> products = new ArrayList<>();
        for (Seed.Product p : c.products) {
            List<Object> services = new ArrayList<>();
            for (Seed.ProductService s : p.services) {
                List<Object> groups = new ArrayList<>();
                for (int gid : s.groupIds) {
                    groups.add(Json.obj("groupId", gid, "groupName", Seed.group(c, gid).groupName, "amount", 0, "select", false,
                            "product", Json.obj("cityId", c.id, "groupId", gid, "id", c.id * 1000 + p.productTypeId * 100 + s.serviceId * 10 + gid,
                                    "productTypeId", p.productTypeId, "serviceId", s.serviceId)));
                }
                services.add(Json.obj("serviceId", s.serviceId, "serviceName", serviceName(s.serviceId), "groupList", groups));
            }
            products.add(Json.obj("productName", p.productName, "productTypeId", p.productTypeId, "serviceInfoList", services));
        }
        List<Object> serviceTypes = new ArrayList<>();
        for (Seed.ServiceType t : seed.serviceTypes) {
            boolean offered = false;
            for (Seed.Product p : c.products) {
                offered |= Seed.service(c, p.productTypeId, t.serviceId) != null;
            }
            serviceTypes.add(Json.obj("serviceId", t.serviceId, "serviceName", t.serviceName, "status", offered ? 1 : 0));
        }
        return Json.obj("serviceTypeInfo", serviceTypes, "tragoAgreement", st.baseUrl + "/h5/quantum/registrationAgreement",
                "estimateStrategy", seed.estimateStrategy, "currency", c.currency, "cityInfo", st.cityBean(c), "productTypeInfo", products);
    }

    private String serviceName(int serviceId) {
        for (Seed.ServiceType t : seed.serviceTypes) {
            if (t.serviceId == serviceId) {
                return t.serviceName;
            }
        }
        return "";
    }

    private Object aroundCar(StandInServer.Req r) {
        double lat = r.num("lat"), lng = r.num("lng");
        int count = r.integer("count", 10), range = r.integer("range", 2000);
        List<Seed.Driver> near = new ArrayList<>();
        for (Seed.Driver d : seed.drivers) {
            if (d.busyWith == null && Store.km(lat, lng, d.lat, d.lng) * 1000 <= range) {
                near.add(d);
            }
        }
        near.sort(Comparator.comparingDouble(d -> Store.km(lat, lng, d.lat, d.lng)));
        List<Object> out = new ArrayList<>();
        for (Seed.Driver d : near.subList(0, Math.min(count, near.size()))) {
            double m = Store.km(lat, lng, d.lat, d.lng) * 1000;
            out.add(Json.obj("lng", d.lng, "lat", d.lat, "id", d.id, "distance", String.valueOf(Math.round(m)),
                    "duration", String.valueOf(Math.round(m / (seed.driverSpeedKmh / 3.6)))));
        }
        return out;
    }

    private Object regeo(StandInServer.Req r) {
        double lat = r.num("lat"), lng = r.num("lng");
        Seed.City c = st.cityAt(lat, lng);
        Seed.Place p = st.nearestPlace(lat, lng, 1.0);
        Seed.Place area = st.nearestPlace(lat, lng, c == null ? 0 : c.radiusKm);
        String district = area == null ? null : area.district;
        return Json.obj("formatted_address", st.addressOf(lat, lng),
                "addressFullName", p == null ? st.addressOf(lat, lng) : p.name + ", " + p.address + ", " + p.district + (c == null ? "" : ", " + c.cityName),
                "addressComponent", Json.obj("province", c == null ? null : c.province, "citycode", c == null ? null : c.cityCode,
                        "adcode", c == null ? null : c.adcode, "city", c == null ? null : c.cityName, "district", district));
    }

    private Object search(StandInServer.Req r) {
        String name = r.p("cityName"), keywords = r.p("keywords");
        Seed.City city = null;
        for (Seed.City c : seed.cities) {
            if (name != null && (c.cityName.equalsIgnoreCase(name) || c.cityFullName.equalsIgnoreCase(name))) {
                city = c;
            }
        }
        double lat = r.p("lat") == null ? 0 : r.num("lat"), lng = r.p("lng") == null ? 0 : r.num("lng");
        if (city == null && r.p("lat") != null && r.p("lng") != null) {
            city = st.cityAt(lat, lng);
        }
        boolean limit = !"false".equals(r.p("cityLimit"));
        List<Seed.Place> hits = new ArrayList<>();
        for (Seed.Place p : seed.places) {
            String text = (p.name + " " + p.address + " " + p.district).toLowerCase(Locale.ROOT);
            if ((!limit || city == null || p.cityId == city.id)
                    && (keywords == null || text.contains(keywords.toLowerCase(Locale.ROOT)))) {
                hits.add(p);
            }
        }
        if (r.p("lat") != null && r.p("lng") != null) {
            hits.sort(Comparator.comparingDouble(p -> Store.km(lat, lng, p.lat, p.lng)));
        }
        List<Object> out = new ArrayList<>();
        for (Seed.Place p : hits) {
            out.add(Json.obj("address", p.address + ", " + p.district, "name", p.name, "uid", p.id, "city", seed.city(p.cityId).cityName,
                    "type", 0, "location", Json.obj("lng", p.lng, "lat", p.lat)));
        }
        return out;
    }

    private Object flightInfo(StandInServer.Req r) {
        String no = r.need("flightNo").replace(" ", "");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setLenient(false);
        Date date;
        try {
            date = day.parse(r.need("flightDate"));
        } catch (ParseException e) {
            throw new Fail(Store.ERR_PARAM, "flightDate must be yyyy-MM-dd");
        }
        List<Object> out = new ArrayList<>();
        for (Seed.Flight f : seed.flights) {
            if (!f.flightNo.equalsIgnoreCase(no)) {
                continue;
            }
            Seed.Airport a = null;
            for (Seed.Airport x : seed.airports) {
                if (x.code.equals(f.destAirport)) {
                    a = x;
                }
            }
            Seed.City c = seed.city(a.cityId);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            long dep = at(cal, f.st);
            if (f.et.compareTo(f.st) < 0) {
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
            long arr = at(cal, f.et);
            long now = System.currentTimeMillis();
            out.add(Json.obj("deptCity", f.deptCity, "deptCityCode", f.deptCityCode, "deptFlightDate", day.format(date),
                    "destAirportName", a.name, "destCity", c.cityName, "destCityCode", c.cityCode, "destCoord", Store.point(a.lat, a.lng),
                    "destFlightDate", day.format(cal.getTime()), "destTerminal", f.destTerminal,
                    "displayDestFlightDate", new SimpleDateFormat("MM-dd", Locale.US).format(cal.getTime()), "et", f.et,
                    "flightStatus", now < dep ? "Scheduled" : now < arr ? "In flight" : "Arrived", "st", f.st,
                    "timeStamp", String.valueOf(arr), "flightArrivedMin", String.valueOf(seed.flightArrivedMin), "flightNo", f.flightNo));
        }
        return out;
    }

    private static long at(Calendar day, String hhmm) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3, 5)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** SEE figures: points per km of paid trips; a guest gets the seed's text. */
    private Object seeProc(StandInServer.Req r) {
        User u = r.userOrNull();
        if (u == null) {
            return Json.obj("totalSee", 0, "percentChange", "", "seeConfig", seed.seeConfig, "todayProc", 0);
        }
        double today = st.seeOf(u, Store.dayStart(0), Long.MAX_VALUE);
        double yesterday = st.seeOf(u, Store.dayStart(-1), Store.dayStart(0));
        String change = yesterday > 0 ? Json.num2((today - yesterday) / yesterday * 100) : today > 0 ? "100.00" : "0.00";
        return Json.obj("totalSee", st.seeOf(u, 0, Long.MAX_VALUE), "percentChange", change, "seeConfig", seed.seeConfig, "todayProc", today);
    }

    // ---- orders --------------------------------------------------------------------------------------

    /** One entry per car group of the asked product and service, each stored as an estimate. */
    private Object estimate(StandInServer.Req r) {
        double sLat = r.num("bookingStartPointLaB"), sLng = r.num("bookingStartPointLoB");
        double eLat = r.num("bookingEndPointLaB"), eLng = r.num("bookingEndPointLoB");
        int serviceId = r.integer("serviceType", 1), productType = r.integer("productType", 1);
        Seed.City c = st.cityAt(sLat, sLng);
        if (c == null) {
            throw new Fail(Store.ERR_NO_SERVICE, "No service at the start point yet");
        }
        Seed.ProductService s = Seed.service(c, productType, serviceId);
        if (s == null) {
            throw new Fail(Store.ERR_NO_SERVICE, "This service is not offered in " + c.cityName);
        }
        long now = System.currentTimeMillis();
        st.estimates.values().removeIf(e -> e.expiresAt < now);
        User u = r.userOrNull();
        double km = Math.round(Store.km(sLat, sLng, eLat, eLng) * 100) / 100.0;
        double minutes = st.minutesFor(km);
        List<Object> out = new ArrayList<>();
        for (int gid : s.groupIds) {
            List<Object[]> lines = Store.fare(Seed.group(c, gid), km, minutes);
            Store.Estimate e = new Store.Estimate();
            e.estimateId = "E" + st.nextId();
            e.customerId = u == null ? null : u.customerId;
            e.cityId = c.id;
            e.productTypeId = productType;
            e.serviceId = serviceId;
            e.groupId = gid;
            e.startLat = sLat;
            e.startLng = sLng;
            e.endLat = eLat;
            e.endLng = eLng;
            e.km = km;
            e.minutes = minutes;
            e.amountCents = (Long) lines.get(lines.size() - 1)[1];
            e.expiresAt = now + seed.estimateTtlMinutes * 60000L;
            st.estimates.put(e.estimateId, e);
            List<Object> detail = new ArrayList<>();
            for (Object[] l : lines.subList(0, lines.size() - 1)) {
                detail.add(Json.obj("desc", l[0], "name", l[0], "value", (Long) l[1] / 100.0));
            }
            out.add(Json.obj("mileage", km, "costTime", minutes, "estimatedAmount", e.amountCents / 100.0, "favAmount", 0,
                    "allowance", "0.00", "detail", detail, "currency", c.currency, "groupId", gid, "estimateId", e.estimateId));
        }
        return out;
    }

    private Object addOrder(StandInServer.Req r) {
        User u = r.user();
        Store.Estimate e = st.estimates.get(r.need("estimateId"));
        long now = System.currentTimeMillis();
        if (e == null || e.expiresAt < now || (e.customerId != null && e.customerId != u.customerId)) {
            throw new Fail(Store.ERR_ESTIMATE, "The estimate has expired, please check the fare again");
        }
        if ((r.p("productTypeId") != null && r.integer("productTypeId", 0) != e.productTypeId)
                || (r.p("serviceId") != null && r.integer("serviceId", 0) != e.serviceId)
                || (r.p("bookingGroupIds") != null && !r.p("bookingGroupIds").equals(String.valueOf(e.groupId)))) {
            throw new Fail(Store.ERR_ESTIMATE, "The order does not match its estimate");
        }
        if (e.serviceId == 1) {
            for (Order o : st.orders.values()) {
                if (o.customerId == u.customerId && o.servicetype == 1 && Store.open(o)) {
                    throw new Fail(Store.ERR_OPEN_ORDER, "You have an unfinished order " + o.orderId);
                }
            }
        }
        long booking = now;
        if (e.serviceId != 1 && r.p("bookingDate") != null) {
            try {
                booking = Long.parseLong(r.p("bookingDate"));
            } catch (NumberFormatException x) {
                throw new Fail(Store.ERR_PARAM, "bookingDate must be epoch milliseconds");
            }
            booking = booking == 0 ? now : booking;
        }
        Seed.City c = seed.city(e.cityId);
        Seed.Group g = Seed.group(c, e.groupId);
        Order o = new Order();
        o.orderId = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now)) + st.nextId();
        o.customerId = u.customerId;
        o.bookingUserId = (int) u.customerId;
        o.passengerName = u.name;
        o.passengerPhone = u.phone;
        o.bookingUserPhone = u.phone;
        o.customerHeadPicture = st.photoUrl(u);
        o.bookingDate = booking;
        o.startLat = e.startLat;
        o.startLng = e.startLng;
        o.endLat = e.endLat;
        o.endLng = e.endLng;
        o.km = e.km;
        o.minutes = e.minutes;
        o.bookingStartPoint = Store.point(e.startLat, e.startLng);
        o.bookingEndPoint = Store.point(e.endLat, e.endLng);
        o.bookingStartAddr = r.p("bookingStartAddr") != null ? r.p("bookingStartAddr") : st.addressOf(e.startLat, e.startLng);
        o.bookingEndAddr = r.p("bookingEndAddr") != null ? r.p("bookingEndAddr") : st.addressOf(e.endLat, e.endLng);
        o.cityId = String.valueOf(c.id);
        o.productTypeId = e.productTypeId;
        o.servicetype = e.serviceId;
        o.groupId = e.groupId;
        o.groupName = g.groupName;
        o.group = g.groupName;
        o.bookingGroupIds = String.valueOf(e.groupId);
        o.estimatedAmount = Store.money(e.amountCents);
        o.unit = c.unit;
        o.createDate = now;
        st.estimates.remove(e.estimateId);
        st.orders.put(o.orderId, o);
        st.move(o, 10, 0, "Order placed", "Looking for a " + g.groupName + " driver near " + o.bookingStartAddr + ".");
        return st.view(o);
    }

    private Object cancel(StandInServer.Req r) {
        Order o = st.order(r.user(), r.need("orderId"));
        if (o.status == 60 && o.cancelType == 2) {
            if (r.p("reason") != null) {
                o.cancelReason = r.p("reason");
            }
        } else if (!Store.cancellable(o)) {
            throw new Fail(Store.ERR_STATE, "This order can no longer be cancelled");
        } else {
            st.cancel(o, 2, r.p("reason"));
        }
        return new StandInServer.Said("Order cancelled", null);
    }

    private Object history(StandInServer.Req r) {
        User u = r.user();
        long before = Long.MAX_VALUE;
        if (r.p("bookingDate") != null) {
            try {
                before = Long.parseLong(r.p("bookingDate"));
            } catch (NumberFormatException e) {
                throw new Fail(Store.ERR_PARAM, "bookingDate must be epoch milliseconds");
            }
        }
        List<Order> mine = new ArrayList<>();
        for (Order o : st.orders.values()) {
            if (o.customerId == u.customerId && !o.deleted && o.bookingDate < before) {
                mine.add(o);
            }
        }
        mine.sort((a, b) -> Long.compare(b.bookingDate, a.bookingDate));
        List<Object> out = new ArrayList<>();
        for (Order o : mine.subList(0, Math.min(r.integer("pageSize", 10), mine.size()))) {
            out.add(Json.obj("bookingDate", String.valueOf(o.bookingDate), "status", o.status, "bookingStartAddr", o.bookingStartAddr,
                    "bookingEndAddr", o.bookingEndAddr, "settlementPrice", o.settlementPrice, "cancelType", o.cancelType,
                    "orderId", o.orderId, "productTypeId", o.productTypeId, "unit", o.unit, "serviceId", o.servicetype));
        }
        return out;
    }

    private Object costDetail(StandInServer.Req r) {
        Order o = st.order(r.user(), r.need("orderNo"));
        if (o.fareCents == 0) {
            throw new Fail(Store.ERR_STATE, "The fare of this order is not ready");
        }
        List<Object> detail = new ArrayList<>();
        for (String[] l : o.fareLines) {
            detail.add(Json.obj("costName", l[0], "value", l[1]));
        }
        return Json.obj("detail", detail, "currency", o.unit, "originalAmount", Store.money(o.fareCents),
                "actualPayAmount", Store.money(o.fareCents), "remainPayAmt", Store.money(o.fareCents - o.paidCents),
                "payName", o.payName, "payType", o.payType == 0 ? null : String.valueOf(o.payType));
    }

    private Object rate(StandInServer.Req r) {
        Order o = st.order(r.user(), r.need("orderId"));
        int star = r.integer("star", 0);
        if (star < 1 || star > 5) {
            throw new Fail(Store.ERR_PARAM, "star must be 1 to 5");
        }
        if (r.p("driverId") != null && !r.p("driverId").equals(o.driverId)) {
            throw new Fail(Store.ERR_PARAM, "That driver did not serve this order");
        }
        if (o.status != 42 && o.status != 45) {
            throw new Fail(Store.ERR_STATE, o.driverOrderStar != 0 ? "You have rated this trip already" : "Only a finished trip can be rated");
        }
        if (o.driverOrderStar != 0) {
            throw new Fail(Store.ERR_STATE, "You have rated this trip already");
        }
        o.driverOrderStar = star;
        for (Seed.Driver d : seed.drivers) {
            if (String.valueOf(d.id).equals(o.driverId)) {
                d.star = Math.round((d.star * (d.ratings + 1) + star) / (d.ratings + 2) * 10) / 10.0;
                d.ratings++;
            }
        }
        if (o.status == 45) {
            st.move(o, 50, 0, "Thanks for rating", "You gave " + o.driverName + " " + star + " stars.");
        }
        return new StandInServer.Said("Thanks for your rating", null);
    }

    // ---- pay ways and payment -----------------------------------------------------------------------

    private Seed.Channel channel(String id) {
        Seed.Channel c;
        try {
            c = seed.channel(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            c = null;
        }
        if (c == null) {
            throw new Fail(Store.ERR_CHANNEL, "Unknown pay channel " + id);
        }
        return c;
    }

    /** 1 = the user can pay with it (not unbound). */
    private static int usable(User u, Seed.Channel c) {
        return u.closedChannels.contains(c.channelId) ? 0 : 1;
    }

    private static String signNo(User u, Seed.Channel c) {
        if ("balance".equals(c.kind)) {
            return "B" + u.customerId;
        }
        if ("card".equals(c.kind)) {
            return c.signNo + u.customerId;
        }
        return "asset".equals(c.kind) ? c.signNo : "";
    }

    private Object payWay(User u, Seed.Channel c) {
        String desc = "balance".equals(c.kind) ? c.payNameDesc + " (" + Store.money(u.balanceCents) + " " + seed.accountCurrency + ")" : c.payNameDesc;
        return Json.obj("channelId", String.valueOf(c.channelId), "payName", c.payName, "payNameDesc", desc, "sortNo", c.sortNo,
                "useStatus", usable(u, c), "lastUsed", u.lastUsedChannel == c.channelId ? "1" : "0", "signNo", signNo(u, c));
    }

    /**
     * All forms of /car-api/pay/mixture/channel[/]<id>: operateType 1 pays a trip's remaining
     * fare (balance, or an asset account with the transaction password), 2 tops up the balance.
     * Outside providers (Alipay, WeChat, the card) get a pending payment: see {@link #pending}.
     */
    private Object pay(StandInServer.Req r) {
        User u = r.user();
        String suffix = r.path.substring(PAY.length()).replace("/", "");
        Seed.Channel c = channel(suffix.isEmpty() ? r.need("channelId") : suffix);
        String op = r.need("operateType");
        if (op.equals("2")) {
            if (r.num("payAmt") <= 0) {
                throw new Fail(Store.ERR_PARAM, "The amount must be above zero");
            }
            if (!c.recharge || usable(u, c) != 1) {
                throw new Fail(Store.ERR_CHANNEL, c.payName + " can't be used to top up the balance");
            }
            return pending(u, c, null, Math.round(r.num("payAmt") * 100));
        }
        if (!op.equals("1")) {
            throw new Fail(Store.ERR_PARAM, "operateType must be 1 or 2");
        }
        Order o = st.order(u, r.need("tradeOrderNo"));
        if (o.paidCents > 0 && o.paidCents >= o.fareCents) {
            throw new Fail(Store.ERR_PAID, "This order is paid already");
        }
        if (o.status != 40 && o.status != 42) {
            throw new Fail(Store.ERR_STATE, "This order is not waiting for payment");
        }
        if (usable(u, c) != 1) {
            throw new Fail(Store.ERR_CHANNEL, c.payName + " is not enabled for you");
        }
        long due = o.fareCents - o.paidCents;
        if (!"balance".equals(c.kind) && !"asset".equals(c.kind)) {
            return pending(u, c, o, due);
        }
        if ("balance".equals(c.kind)) {
            if (u.balanceCents < due) {
                throw new Fail(Store.ERR_BALANCE, "Insufficient balance: " + Store.money(u.balanceCents) + " " + seed.accountCurrency
                        + " available, " + Store.money(due) + " due");
            }
            st.ledger(u, -due, "2", "Trip payment", o.orderId, "2", "Expense");
        } else {
            st.checkPassword(u, r.p("password"));
            String cur = r.p("capitalCurrency") != null ? r.p("capitalCurrency") : c.signNo;
            Seed.Asset a = seed.asset(cur);
            if (a == null || !u.assets.containsKey(a.currency)) {
                throw new Fail(Store.ERR_CHANNEL, "No asset account in " + cur);
            }
            BigDecimal qty = BigDecimal.valueOf(due, 2).divide(new BigDecimal(a.fiatPrice), 8, RoundingMode.UP);
            if (u.assets.get(a.currency).compareTo(qty) < 0) {
                throw new Fail(Store.ERR_BALANCE, "Insufficient " + a.currency + ": " + Store.dec(qty, 8) + " needed");
            }
            u.assets.put(a.currency, u.assets.get(a.currency).subtract(qty));
            u.assetTxs.add(Json.obj("Action", "pay", "Currency", a.currency, "Amount", Store.dec(qty, 8), "Note", o.orderId,
                    "Time", Store.time(System.currentTimeMillis())));
        }
        o.paidCents += due;
        o.payType = c.channelId;
        o.payName = c.payName;
        o.settlementIntervalDate = System.currentTimeMillis();
        u.lastUsedChannel = c.channelId;
        st.move(o, 45, 0, "Payment received", Store.money(due) + " " + o.unit + " paid with " + c.payName + ".");
        long payNo = st.nextId();
        return Json.obj("currency", o.unit, "extMap", Json.obj(), "payAmt", Store.money(due), "payOrderNo", "PAY" + payNo,
                "payOrderSeq", String.valueOf(payNo), "payStatus", 1, "rtnResult", 0, "tradeOrderNo", o.orderId, "rtnMsg", "Paid");
    }

    /**
     * A payment through an outside provider: the answer carries the order data the app hands to
     * that provider's app (Alipay: aliMap.orderString; WeChat: wxMap), with payStatus 0. Only the
     * provider could confirm it, and no provider is reachable here, so the order or the balance is
     * never marked paid. A card is charged by the server itself, and no card processor is
     * reachable either.
     */
    private Object pending(User u, Seed.Channel c, Order o, long cents) {
        long payNo = st.nextId();
        String payOrderNo = "PAY" + payNo, amount = Store.money(cents);
        String title = o == null ? "Balance top-up " + u.phone : "Trip " + o.orderId;
        Map<String, Object> out = Json.obj("currency", o == null ? seed.accountCurrency : o.unit, "extMap", Json.obj(),
                "payAmt", amount, "payOrderNo", payOrderNo, "payOrderSeq", String.valueOf(payNo), "payStatus", 0, "rtnResult", 0,
                "tradeOrderNo", o == null ? payOrderNo : o.orderId, "rtnMsg", "Waiting for " + c.payName + "; nothing is paid yet");
        if ("alipay".equals(c.kind)) {
            // This orderString holds only four plain fields, with spaces in the subject turned
            // into plus signs; an Alipay app-pay order string also carries method, charset,
            // timestamp, version, sign_type, the trade fields inside URL-encoded biz_content, and
            // an RSA sign.
            String orderString = "app_id=" + c.appId + "&out_trade_no=" + payOrderNo + "&total_amount=" + amount + "&subject=" + title.replace(' ', '+');
            out.put("aliMap", Json.obj("name", c.payName, "aliPayOrderNo", payOrderNo, "title", title, "orderString", orderString));
        } else if ("wechat".equals(c.kind)) {
            out.put("wxMap", Json.obj("appid", c.appId, "partnerid", c.merchantId, "prepayid", "WX" + payNo,
                    "noncestr", st.digits(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "wxpackage", "Sign=WXPay",
                    "sign", Integer.toHexString((payOrderNo + amount).hashCode()), "name", c.payName, "title", title, "payOrderNo", payOrderNo));
        } else {
            out.put("rtnMsg", "No card processor is reachable here; nothing was paid with " + c.payName);
        }
        return out;
    }

    // ---- invoices and messages ----------------------------------------------------------------------

    private List<Order> newestFirst(User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : st.orders.values()) {
            if (o.customerId == u.customerId) {
                out.add(0, o);
            }
        }
        return out;
    }

    private Object invoiceOrder(Order o) {
        return Json.obj("bookingDate", o.bookingDate, "bookingEndAddr", o.bookingEndAddr, "bookingStartAddr", o.bookingStartAddr,
                "cityId", Integer.parseInt(o.cityId), "invoiceAmount", o.paidCents / 100.0, "orderId", o.orderId,
                "productTypeId", o.productTypeId, "serviceId", o.servicetype, "settlementDate", o.settlementIntervalDate, "selectStatus", false);
    }

    private Object applyInvoice(StandInServer.Req r) {
        User u = r.user();
        String[] ids = r.need("orderIds").split(",");
        if (ids.length > 50) {
            throw new Fail(Store.ERR_PARAM, "At most 50 trips per invoice");
        }
        String email = r.need("email"), type = r.need("type"), title = r.need("title");
        if (!email.matches("[^@\\s]+@[^@\\s]+")) {
            throw new Fail(Store.ERR_PARAM, "Invalid email address");
        }
        if (!type.equals("01") && !type.equals("04")) {
            throw new Fail(Store.ERR_PARAM, "type must be 01 (company) or 04 (personal)");
        }
        if (type.equals("01") && (r.p("taxNo") == null || r.p("taxNo").length() < 15)) {
            throw new Fail(Store.ERR_PARAM, "A company invoice needs a tax number of at least 15 characters");
        }
        long cents = 0;
        List<Order> picked = new ArrayList<>();
        for (String id : ids) {
            Order o = st.order(u, id.trim());
            if (o.paidCents == 0 || o.invoiceId != null) {
                throw new Fail(Store.ERR_PARAM, "Trip " + o.orderId + " can't be invoiced");
            }
            picked.add(o);
            cents += o.paidCents;
        }
        Store.Invoice inv = new Store.Invoice();
        inv.id = (int) st.nextId();
        inv.customerId = u.customerId;
        inv.invoiceId = "INV" + inv.id;
        inv.billDate = System.currentTimeMillis();
        inv.checkCode = st.digits(20);
        inv.invoiceCode = seed.invoiceCode;
        inv.invoiceNumber = String.format(Locale.US, "%08d", st.invoices.size() + 1);
        inv.invoiceAmount = Store.money(cents);
        StringBuilder joined = new StringBuilder();
        for (Order o : picked) {
            o.invoiceId = inv.invoiceId;
            joined.append(joined.length() == 0 ? "" : ",").append(o.orderId);
        }
        inv.orderIds = joined.toString();
        inv.orderNum = picked.size();
        inv.status = 2;
        inv.email = email;
        inv.type = type;
        inv.title = title;
        inv.taxNo = r.p("taxNo");
        inv.addr = r.p("addr");
        inv.phone = r.p("phone");
        inv.bankName = r.p("bankName");
        inv.bankAccount = r.p("bankAccount");
        inv.remark = r.p("remark");
        inv.sent.add(email);
        st.invoices.add(inv);
        st.message(u.customerId, "Invoice issued", "Invoice " + inv.invoiceNumber + " over " + inv.invoiceAmount + " " + seed.accountCurrency
                + " for " + inv.orderNum + " trips was sent to " + email + ".");
        System.out.println("[standin] e-invoice " + inv.invoiceId + " issued to " + email + " (no mail server: not delivered)");
        return new StandInServer.Said("Invoice issued", null);
    }

    private Store.Invoice invoice(User u, String invoiceId) {
        for (Store.Invoice i : st.invoices) {
            if (i.invoiceId.equals(invoiceId) && i.customerId == u.customerId) {
                return i;
            }
        }
        throw new Fail(Store.ERR_PARAM, "Invoice not found");
    }

    private static Object bill(Store.Invoice i) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("billDate", i.billDate);
        m.put("checkCode", i.checkCode);
        m.put("email", i.email);
        m.put("id", i.id);
        m.put("invoiceAmount", i.invoiceAmount);
        m.put("invoiceCode", i.invoiceCode);
        m.put("invoiceId", i.invoiceId);
        m.put("invoiceNumber", i.invoiceNumber);
        m.put("orderIds", i.orderIds);
        m.put("orderNum", i.orderNum);
        m.put("status", i.status);
        m.put("taxNo", i.taxNo);
        m.put("title", i.title);
        m.put("type", i.type);
        m.put("addr", i.addr);
        m.put("phone", i.phone);
        m.put("bankName", i.bankName);
        m.put("bankAccount", i.bankAccount);
        m.put("remark", i.remark);
        return m;
    }

    private List<Store.Message> messagesOf(User u) {
        List<Store.Message> out = new ArrayList<>();
        for (Store.Message m : st.messages) {
            if (m.customerId == u.customerId && !m.deleted) {
                out.add(0, m);
            }
        }
        return out;
    }

    /** The items of a 0-based page. */
    private static List<Object> page(List<Object> all, int page, int size) {
        int from = Math.max(0, page) * Math.max(1, size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(1, size))));
    }
}
