/*
 * Stand-in for the AMap search SDK's DriveRouteResult (no search service here): the drive paths
 * the stand-in RouteSearch worked out, with the query they answer.
 */
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class DriveRouteResult extends RouteResult {
    private List<DrivePath> paths = new ArrayList<>();
    private RouteSearch.DriveRouteQuery driveQuery;

    public List<DrivePath> getPaths() {
        return paths;
    }

    public void setPaths(List<DrivePath> paths) {
        this.paths = paths;
    }

    public RouteSearch.DriveRouteQuery getDriveQuery() {
        return driveQuery;
    }

    public void setDriveQuery(RouteSearch.DriveRouteQuery driveQuery) {
        this.driveQuery = driveQuery;
    }
}
