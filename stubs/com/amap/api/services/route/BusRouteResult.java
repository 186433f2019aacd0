/*
 * Stand-in for the AMap search SDK's BusRouteResult (no search service here): the stand-in RouteSearch only
 * answers drive queries, so this result type is never filled.
 */
package com.amap.api.services.route;

public class BusRouteResult extends RouteResult {
}
