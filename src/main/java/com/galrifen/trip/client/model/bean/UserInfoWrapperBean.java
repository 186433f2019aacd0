/*
 * Groups a user's session data (socket address and frequency, a token, account identifiers, status
 * values and a nested UserInfoBean), with Lombok @Data generating accessors, equals, hashCode and
 * toString.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class UserInfoWrapperBean {
    private Long id;
    private String socketIp;
    private int socketPort;
    private int socketFrequency;
    private String token;
    private String shenzhenUid;
    private String leagueStatus;
    private String huanXinUid;
    /**
     * For this boolean field Lombok generates isFirstLogin() and setFirstLogin(), not
     * isIsFirstLogin().
     */
    private boolean isFirstLogin;
    private long updateTime;
    private UserInfoBean userInfo;
    private String ringPassword;
    private String ringUsername;
    private String currency;
    private int passwordSetStatus;
}
