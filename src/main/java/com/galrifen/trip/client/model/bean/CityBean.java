/*
 * Serializable city record with Lombok accessors. It keeps coordinates both as strings (lng, lat)
 * and as doubles (centerLat, centerLng).
 */
package com.galrifen.trip.client.model.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class CityBean implements Serializable {

private int id;
private int countryId;
private String cityCode;
private String cityName;
private String lng;
private String lat;
private String cityFullName;
private String adcode;
private double centerLat;
private double centerLng;
private int status;
private String pinyin;
private String province;
private String aaaa;
private String firstLetter;

}
