/*
 * Response carrying the remaining password attempt count, kept as a string.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

/**
 * //剩余密码尝试次数
 */
@Data
public class SettingPwdResponseBean {
    private String remainTryCnt;


}
