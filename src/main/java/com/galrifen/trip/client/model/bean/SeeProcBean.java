package com.galrifen.trip.client.model.bean;

import lombok.Data;

/**
 *@Description:    进度缓缓bean类
 */

@Data
public class SeeProcBean {
    double totalSee;//实际看到的距离
    String percentChange;//文字变化量比例
    String seeConfig;
    double todayProc;//今日总看看进度

}
