/*
 * Stand-in for Uber's web API (https://api.uber.com/v1.2/estimates/, caller service/UberService.java),
 * which can't be had here: answers the requests whose Host is api.uber.com on the backend stand-in's
 * https server. Pickup times and price estimates are computed from the coordinates given: a few
 * products, each with its own waiting time, base fare and rate per kilometre and per minute.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class UberApi {

    static final String HOST = "api.uber.com";

    /** id, name, base fare, per km, per minute, minimum fare (euros), extra wait (seconds). */
    private static final Object[][] PRODUCTS = {
            {"a1111c8c-c720-46c3-8534-2fcdd730040d", "uberX", 2.0, 1.05, 0.30, 7.0, 0},
            {"d4abaae7-f4d6-4152-91cc-77523e8165a4", "Berline", 5.0, 1.60, 0.45, 15.0, 240},
            {"26546650-e557-4a7b-86e7-6a3942445247", "Van", 5.0, 1.90, 0.50, 20.0, 420},
    };

    /** Where the nearest cars wait: a pickup farther from the town centre waits longer (30 km/h). */
    private static final double CENTRE_LAT = 43.5297;
    private static final double CENTRE_LNG = 5.4474;

    static boolean serves(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null && host.split(":")[0].equalsIgnoreCase(HOST);
    }

    static void serve(HttpExchange ex) {
        int status = 200;
        Object result;
        try {
            Map<String, String> q = Directions.query(ex);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String path = ex.getRequestURI().getPath();
            // Any value after "Token " is accepted, while Uber's API checks the server token and
            // answers 401 for one it does not know.
            if (auth == null || !auth.startsWith("Token ")) {
                status = 401;
                result = error("unauthorized", "Invalid OAuth 2.0 credentials provided.");
            } else if (path.equals("/v1.2/estimates/time")) {
                result = times(num(q, "start_latitude"), num(q, "start_longitude"));
            } else if (path.equals("/v1.2/estimates/price")) {
                result = prices(num(q, "start_latitude"), num(q, "start_longitude"), num(q, "end_latitude"), num(q, "end_longitude"));
            } else {
                status = 404;
                result = error("not_found", "Invalid resource.");
            }
        } catch (IllegalArgumentException e) {
            status = 422;
            result = error("validation_failed", e.getMessage());
        }
        System.out.println("uber: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        BackendServer.send(ex, status, BackendServer.GSON.toJson(result).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    private static JsonObject times(double lat, double lng) {
        // Uber's API takes the wait from cars nearby, but here it is 120 s plus the drive from the
        // centre at 30 km/h: a pickup 5 km out gives 120 + 600 = 720 s for uberX and 720 + 240 =
        // 960 s for Berline.
        int wait = (int) Math.round(120 + distanceKm(lat, lng, CENTRE_LAT, CENTRE_LNG) / 30.0 * 3600);
        JsonArray times = new JsonArray();
        for (Object[] p : PRODUCTS) {
            JsonObject t = new JsonObject();
            t.addProperty("product_id", (String) p[0]);
            t.addProperty("display_name", (String) p[1]);
            t.addProperty("localized_display_name", (String) p[1]);
            t.addProperty("estimate", wait + (Integer) p[6]);
            times.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("times", times);
        return o;
    }

    private static JsonObject prices(double lat1, double lng1, double lat2, double lng2) {
        // road distance taken as 1.3 times the straight line, at 40 km/h
        double km = distanceKm(lat1, lng1, lat2, lng2) * 1.3;
        if (km > 160) {
            throw new IllegalArgumentException("Distance between two points exceeds 100 miles");
        }
        int seconds = (int) Math.round(km / 40.0 * 3600);
        JsonArray prices = new JsonArray();
        for (Object[] p : PRODUCTS) {
            double fare = Math.max((Double) p[5], (Double) p[2] + km * (Double) p[3] + seconds / 60.0 * (Double) p[4]);
            long low = Math.round(Math.floor(fare));
            long high = Math.round(Math.ceil(fare * 1.25));
            JsonObject e = new JsonObject();
            e.addProperty("product_id", (String) p[0]);
            e.addProperty("display_name", (String) p[1]);
            e.addProperty("currency_code", "EUR");
            e.addProperty("low_estimate", low);
            e.addProperty("high_estimate", high);
            e.addProperty("estimate", low == high ? "€" + low : "€" + low + "-" + high);
            e.addProperty("distance", Math.round(km / 1.609344 * 100) / 100.0);
            e.addProperty("duration", seconds);
            prices.add(e);
        }
        JsonObject o = new JsonObject();
        o.add("prices", prices);
        return o;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        return ProfileApi.distance(lat1, lng1, lat2, lng2) / 1000.0;
    }

    private static double num(Map<String, String> q, String name) {
        try {
            return Double.parseDouble(q.get(name));
        } catch (NullPointerException | NumberFormatException e) {
            throw new IllegalArgumentException(name + " is required and must be a number");
        }
    }

    private static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }
}
