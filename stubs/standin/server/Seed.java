/*
 * Stand-in backend (not the real service): the shape of its master data, read with Gson from
 * seed.json beside this class. Drivers also carry their live state (position, current order).
 */
package standin.server;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class Seed {
    int socketFrequency;
    int smsCodeTtlSeconds;
    double driverSpeedKmh;
    int estimateTtlMinutes;
    String accountCurrency;
    double newUserBalance;
    double seePerKm;
    String seeConfig;
    int maxPasswordTries;
    String estimateStrategy;
    int flightArrivedMin;
    String invoiceCode;
    AppVersion appVersion;
    Banner banner;
    List<ServiceType> serviceTypes;
    List<Country> countries;
    List<City> cities;
    List<Place> places;
    List<Airport> airports;
    List<Flight> flights;
    List<Driver> drivers;
    List<Reason> cancelReasons;
    List<Industry> industries;
    List<Preference> preferences;
    List<Channel> payChannels;
    List<String> rechargeAmounts;
    List<Asset> assets;
    Map<String, String> newUserAssets;

    static class AppVersion { String lastVersion; int versionCode; int forceBelow; String apkPath; String updateContent; }
    static class Banner { String name; String link; }
    static class ServiceType { int serviceId; String serviceName; }
    static class Country { int id; String name; String countryCode; String telPrefix; int status; }
    static class City {
        int id; int countryId; String cityCode; String cityName; String cityFullName; String pinyin; String province;
        String adcode; String firstLetter; double centerLat; double centerLng; double radiusKm; String currency; String unit;
        List<Group> groups; List<Product> products;
    }
    static class Group { int groupId; String groupName; double baseFare; double perKm; double perMinute; double minFare; }
    static class Product { int productTypeId; String productName; List<ProductService> services; }
    static class ProductService { int serviceId; List<Integer> groupIds; }
    static class Place { String id; int cityId; String name; String address; String district; double lat; double lng; }
    static class Airport { String code; int cityId; String name; double lat; double lng; }
    static class Flight { String flightNo; String deptCity; String deptCityCode; String destAirport; String destTerminal; String st; String et; }
    static class Driver {
        long id; int cityId; int groupId; String name; String phone; String plate; String color; double star; double lat; double lng;
        transient String busyWith;
        transient int ratings;
    }
    static class Reason { int id; String reason; }
    static class Industry { int industryId; String industryContent; }
    static class Preference { int ridePreferenceId; String ridePreferenceContent; String ridePreferenceContentKey; }
    static class Channel { int channelId; String kind; String payName; String payNameDesc; String sortNo; String signNo; boolean recharge; String appId; String merchantId; }
    static class Asset {
        String currency; String fiatPrice; String change24h; String exchangeFeeRate; String withdrawFee; String minWithdraw; String maxWithdraw;
    }

    static Seed load() {
        try (InputStream in = Seed.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("standin/server/seed.json is not on the class path");
            }
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    City city(int id) {
        for (City c : cities) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Channel channel(int id) {
        for (Channel c : payChannels) {
            if (c.channelId == id) {
                return c;
            }
        }
        return null;
    }

    Asset asset(String currency) {
        for (Asset a : assets) {
            if (a.currency.equalsIgnoreCase(currency)) {
                return a;
            }
        }
        return null;
    }

    static Group group(City c, int groupId) {
        for (Group g : c.groups) {
            if (g.groupId == groupId) {
                return g;
            }
        }
        return null;
    }

    static ProductService service(City c, int productTypeId, int serviceId) {
        for (Product p : c.products) {
            if (p.productTypeId == productTypeId) {
                for (ProductService s : p.services) {
                    if (s.serviceId == serviceId) {
                        return s;
                    }
                }
            }
        }
        return null;
    }
}
