/*
 * Holds the list of recharge payment ways, each a DetailBean whose fields are all kept as strings,
 * with Lombok's @Data supplying the accessors.
 */
package com.galrifen.trip.client.model.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import lombok.Data;

/**
 * 支付方式列表
 */
@Data
public class RechargePayWayListBean {

    private ArrayList<DetailBean> detail;

    @Data
    public static class DetailBean {
        private String channelId;
        private String payName;
        private String payNameDesc;
        private String sortNo;
        private String useStatus;
        private String iconUrl;
        private String lastUsed;
        private String signNo;

        @Override
        public String toString() {
            return "RechargePayWayListBean.DetailBean(channelId=" + getChannelId() + ", payName=" + getPayName() + ", payNameDesc=" + getPayNameDesc() + ", sortNo=" + getSortNo() + ", useStatus=" + getUseStatus() + ", iconUrl=" + getIconUrl() + ", lastUsed=" + getLastUsed() + ", signNo=" + getSignNo() + ")";
        }

        /**
         * Turns channelId into an int: "12" gives 12, while null, "" or text such as "abc" give 0,
         * so 0 cannot be told apart from a real channel "0".
         */
        public int getIntegerChannelId() {
            if (TextUtils.isEmpty(getChannelId())) {
                return 0;
            }
            int parsePayTypeId = 0;
            try {
                parsePayTypeId = Integer.parseInt(getChannelId());
            } catch (NumberFormatException e) {
                // not a number: fall back to 0
            }
            return parsePayTypeId;
        }
    }
}
