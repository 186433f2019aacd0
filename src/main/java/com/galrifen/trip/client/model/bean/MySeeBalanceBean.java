/*
 * Holds four balance figures as Strings, with Lombok accessors and equality.
 */
package com.galrifen.trip.client.model.bean;

import lombok.Data;

@Data
public class MySeeBalanceBean {
        private String totalSee ;
        private String yesterdayProc ;
        private String percentChange ;
        private String seeConfig ;
}
