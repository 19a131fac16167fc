/*
 * Builds the request URLs for the bus booking site, each starting from siteRoot() so the bus.site
 * system property can point every endpoint at another host at once. The stop search adds its term
 * through Uri.Builder, while the route and seat-layout URLs join their arguments into the query
 * string in a fixed order. Every method then parses and rebuilds the text through android.net.Uri
 * before returning it.
 */
package com.ixtadex.upsrtc.bus.utils;

import android.net.Uri;

public class Urls {

    /**
     * The booking site's root (scheme, host and port), read from the bus.site system property on
     * each call. Paths and query strings are added to it as written below.
     */
    private static String siteRoot() {
        return System.getProperty("bus.site", "https://www.upsrtconline.co.in");
    }

    public static String getBusStopsByQuery(String busStopName) {
        String BASE_URL = siteRoot() + "/common/ajax/AjaxAction.do?method=ajaxBusStopDetail";
        Uri baseUri = Uri.parse(BASE_URL);
        Uri.Builder builder = baseUri.buildUpon();
        // appendQueryParameter encodes the value, so a search for Agra Fort ends in
        // ?method=ajaxBusStopDetail&q=Agra%20Fort&limit=10, with limit always 10.
        builder.appendQueryParameter("q", busStopName);
        builder.appendQueryParameter("limit", "10");

        return builder.build().toString();
    }

    /**
     * Only the site root is returned, with no path or query added.
     */
    public static String getCsrfSaltUrl() {
        String BASE_URL = siteRoot();
        Uri baseUri = Uri.parse(BASE_URL);
        Uri.Builder builder = baseUri.buildUpon();

        return builder.build().toString();
    }

    public static String getBusDetailList() {
        String BASE_URL = siteRoot() + "/ticket_booking/bussearch1";
        Uri baseUri = Uri.parse(BASE_URL);
        Uri.Builder builder = baseUri.buildUpon();

        return builder.build().toString();
    }

    public static String getRouteDetailList(String busServiceNo,
                                            String bus_type_cd,
                                            String deptDate,
                                            String route_no,
                                            String bus_type_name,
                                            String fromStop,
                                            String toStop,
                                            String deptTime,
                                            String route_name) {
        // Arguments are joined into the query as given, not through appendQueryParameter, in this
        // order and with Flag_flat_rt fixed at N; deptDate and deptTime go out under the names
        // deptDt and depttm.
        String BASE_URL = siteRoot() + "/busenquiry.do?method=getBusStops&busServiceNo=" + busServiceNo +
                "&bus_type_cd=" + bus_type_cd +
                "&deptDt=" + deptDate +
                "&Flag_flat_rt=N" +
                "&route_no=" + route_no +
                "&bus_type_nm=" + bus_type_name +
                "&from_stop=" + fromStop +
                "&to_stop=" + toStop +
                "&depttm=" + deptTime +
                "&route_nm=" + route_name;
        Uri baseUri = Uri.parse(BASE_URL);
        Uri.Builder builder = baseUri.buildUpon();

        return builder.build().toString();
    }


    public static String getSeatStatusLayout(String busServiceNo,
                                             String bus_type_cd,
                                             String deptDate,
                                             String route_no,
                                             String bus_type_name,
                                             String fromStop,
                                             String toStop,
                                             String deptTime,
                                             String route_name) {
        // The stop parameters here are named fromstop and tostop, without the underscore used in
        // getRouteDetailList, and the query starts with method=seat_layout_view.
        String BASE_URL = siteRoot() + "/ticket_booking/ticket_booking.do?method=seat_layout_view" +
                "&deptDt=" + deptDate +
                "&busServiceNo=" + busServiceNo +
                "&bus_type_cd=" + bus_type_cd +
                "&depttm=" + deptTime +
                "&fromstop=" + fromStop +
                "&tostop=" + toStop +
                "&route_no=" + route_no;




        Uri baseUri = Uri.parse(BASE_URL);
        Uri.Builder builder = baseUri.buildUpon();
        return builder.build().toString();
    }
}
