/*
 * Holds what login returns: socket address, port and report rate, token, several account ids,
 * timestamps, a first-login flag and the nested user profile.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

/**
 * 登录返回实体类
 */
@Data
public class ResultUserInfo {

    private String socketIp;
    private int socketPort;
    private int socketFrequency;  //socket上报的频率
    private String token;
    private String shenzhenUid;
    private String leagueStatus;
    private String huanXinUid;
    private long currentTime;
    private boolean isFirstLogin;
    private long updateTime;//更新时间
    private UserInfoBean userInfo;

}
