/*
 * Stand-in for the AMap search SDK's RideRouteResult (no search service here): the stand-in RouteSearch only
 * answers drive queries, so this result type is never filled.
 */
package com.amap.api.services.route;

public class RideRouteResult extends RouteResult {
}
