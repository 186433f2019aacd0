/*
 * Holds string fields for one entry in the nested DetailBean; the outer class declares no fields,
 * and Lombok adds the accessors.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class AddPayWayListBean {

    @Data
    public static class DetailBean {
        private String channelId;
        private String payName;
        private String payNameDesc;
        private String sortNo;
        private String useStatus;
        private String lastUsed;
        private String iconUrl;
    }
}
