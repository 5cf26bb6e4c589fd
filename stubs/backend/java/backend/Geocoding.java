/*
 * Stand-in for Google's Geocoding web service (http://maps.googleapis.com/maps/api/geocode/json,
 * caller service/MapService.java), which can't be had here. Reached by the request's Host header
 * on the media host's port, beside Directions. It answers from the address table in
 * stubs/backend/geocode.json: address= finds the entries that hold every word of the query (the
 * closest match first), components=locality: the town of that name, latlng= the entries nearest
 * to the point. No match gives an empty results list (ZERO_RESULTS).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class Geocoding {

    /** How many entries a reverse lookup gives, the nearest first. */
    private static final int NEAREST = 5;

    private static Table table;

    /** geocode.json: the region's names and the addresses. */
    private static class Table {
        String region, regionCode, country, countryCode;
        List<Entry> addresses;
    }

    private static class Entry {
        String name, number, route, postalCode, city, department, departmentCode;
        double lat, lng;
    }

    static boolean serves(HttpExchange ex) {
        return Directions.serves(ex) && ex.getRequestURI().getPath().startsWith("/maps/api/geocode/");
    }

    static void serve(HttpExchange ex) {
        int status = 200;
        JsonObject answer = new JsonObject();
        if (!ex.getRequestURI().getPath().equals("/maps/api/geocode/json")) {
            status = 404;
            answer.addProperty("status", "NOT_FOUND");
        } else {
            // Only the address, components and latlng parameters are read. Google's service also
            // takes key, language and region, and uses them to check the caller and to localize or
            // bias its results; here they have no effect.
            List<Entry> found = find(Directions.query(ex));
            JsonArray results = new JsonArray();
            for (Entry entry : found == null ? new ArrayList<Entry>() : found) {
                results.add(result(entry));
            }
            answer.add("results", results);
            answer.addProperty("status", found == null ? "INVALID_REQUEST" : found.isEmpty() ? "ZERO_RESULTS" : "OK");
        }
        System.out.println("geocoding: " + ex.getRequestURI() + " -> " + status);
        BackendServer.send(ex, status, BackendServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    /** The entries that answer the query, or null when it asks for nothing. */
    private static List<Entry> find(Map<String, String> query) {
        List<Entry> entries = table().addresses;
        String components = query.get("components");
        // Only a locality: component is understood, and when it is given the address parameter is
        // ignored. Google's service applies components as a filter on the address query and also
        // knows other kinds, such as country or postal_code.
        if (components != null && components.startsWith("locality:")) {
            List<String> town = words(components.substring("locality:".length()));
            return entries.stream().filter(e -> type(e).equals("locality") && words(e.city).equals(town)).collect(Collectors.toList());
        }
        if (query.get("address") != null) {
            List<String> asked = words(query.get("address"));
            // an entry holds the query when each word of it begins a word of the entry; the entry
            // with the fewest words besides comes first
            return entries.stream().filter(e -> !asked.isEmpty() && asked.stream().allMatch(w -> words(e).stream().anyMatch(x -> x.startsWith(w))))
                    .sorted(Comparator.comparingInt(e -> words(e).size())).collect(Collectors.toList());
        }
        String[] point = query.getOrDefault("latlng", "").split(",");
        try {
            double lat = Double.parseDouble(point[0].trim()), lng = Double.parseDouble(point[1].trim());
            return entries.stream().sorted(Comparator.comparingLong(e -> ProfileApi.distance(lat, lng, e.lat, e.lng)))
                    .limit(NEAREST).collect(Collectors.toList());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** street_address, route or locality, by what the entry gives. */
    private static String type(Entry entry) {
        return entry.number != null ? "street_address" : entry.route != null ? "route" : "locality";
    }

    private static String formattedAddress(Entry entry) {
        if (entry.route == null) {
            return entry.city + ", " + table().country;
        }
        return (entry.name != null ? entry.name + ", " : "") + (entry.number != null ? entry.number + " " : "") + entry.route
                + ", " + entry.postalCode + " " + entry.city + ", " + table().country;
    }

    /** The words of the entry that a query may name: its address, its department and its region. */
    private static List<String> words(Entry entry) {
        return words(formattedAddress(entry) + " " + entry.department + " " + table().region);
    }

    /** Lower case, without accents, split at anything but letters and digits. */
    private static List<String> words(String text) {
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
        return Arrays.stream(plain.split("[^a-z0-9]+")).filter(w -> !w.isEmpty()).collect(Collectors.toList());
    }

    private static JsonObject result(Entry entry) {
        JsonArray components = new JsonArray();
        if (entry.number != null) components.add(component(entry.number, entry.number, "street_number"));
        if (entry.route != null) components.add(component(entry.route, entry.route, "route"));
        components.add(component(entry.city, entry.city, "locality", "political"));
        components.add(component(entry.department, entry.departmentCode, "administrative_area_level_2", "political"));
        components.add(component(table().region, table().regionCode, "administrative_area_level_1", "political"));
        components.add(component(table().country, table().countryCode, "country", "political"));
        components.add(component(entry.postalCode, entry.postalCode, "postal_code"));
        JsonObject location = new JsonObject();
        location.addProperty("lat", entry.lat);
        location.addProperty("lng", entry.lng);
        // The geometry holds only the location. Google's results also give a location_type and a
        // viewport.
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonArray types = new JsonArray();
        types.add(type(entry));
        if (type(entry).equals("locality")) types.add("political");
        // Google's results also carry a place_id, which these results never have.
        JsonObject result = new JsonObject();
        result.add("address_components", components);
        result.addProperty("formatted_address", formattedAddress(entry));
        result.add("geometry", geometry);
        result.add("types", types);
        return result;
    }

    private static JsonObject component(String longName, String shortName, String... types) {
        JsonObject component = new JsonObject();
        component.addProperty("long_name", longName);
        component.addProperty("short_name", shortName);
        JsonArray list = new JsonArray();
        for (String type : types) list.add(type);
        component.add("types", list);
        return component;
    }

    private static synchronized Table table() {
        if (table == null) {
            try (Reader in = new InputStreamReader(new FileInputStream(new File(BackendServer.home(), "stubs/backend/geocode.json")), StandardCharsets.UTF_8)) {
                table = BackendServer.GSON.fromJson(in, Table.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return table;
    }
}
