/*
 * Holds a user's profile: ids, gender, birth day as a long, contact and name fields, a photo URL
 * and nested industry and ride-preference objects. Lombok generates the accessors, equals,
 * hashCode and toString.
 */
package com.galrifen.trip.client.model.bean;

import java.util.List;

import lombok.Data;
import lombok.ToString;

/**
 * @Description: 用户信息
 */


@Data
@ToString
public class UserInfoBean {
    /**
     * Boxed Long, so an unset id stays null, unlike gender, which defaults to 0.
     */
    private Long _id;
    private int gender;
    private long birthDay;
    private String phone;
    private String email;
    private Long customerId;
    private TradeBean industryInfo;
    private List<PreferenceBean> ridePreferenceInfo;
    private String photoUrl;
    private String name;
    private String countryCode;
    private String telPrefix;
    private String see;


}
