package com.zaaach.citypicker.model;

/**
 * Part of the CityPicker replacement (com.zaaach.citypicker, the fork the app used): a city the
 * picker lists or reports: id, city code, name, pinyin (or a label, for the located city),
 * province, adcode and centre.
 */
public class City {

    private int id;
    private String cityCode;
    private String name;
    private String pinyin;
    private String province;
    private String adcode;
    private double lat;
    private double lng;

    public City() {
    }

    public City(int id, String cityCode, String name, String pinyin, String province, String adcode,
                double lat, double lng) {
        this.id = id;
        this.cityCode = cityCode;
        this.name = name;
        this.pinyin = pinyin;
        this.province = province;
        this.adcode = adcode;
        this.lat = lat;
        this.lng = lng;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getProvince() {
        return province;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
