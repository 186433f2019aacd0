/*
 * Holds update-check data: version fields, package URL, update text and app type. Lombok adds a
 * builder, full and empty constructors, and accessors.
 */
package com.galrifen.trip.client.model.bean;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class CheckUpdateBean {
    private String lastVersion;
    private int needUpdateVersion;
    private int forceUpdateVersion;
    private String apkUrl;
    private String updateContent;
    private int appType;

}
