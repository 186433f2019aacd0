/*
 * Carries the single result string returned after binding a card.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

/**
 * 绑卡返回的实体类
 */
@Data
public class BindCreditCard {
    private String rtnResult;
}
