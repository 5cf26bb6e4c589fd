/*
 * Stand-in for the app's backend: profiles (read, search, lists by type, events, the list sync),
 * friendships, the member's own profile and functions, and the profiles' pictures.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import backend.BackendServer.HttpError;
import backend.BackendServer.Req;
import backend.Store.Friendship;
import backend.Store.Media;
import backend.Store.Post;
import backend.Store.ProfileList;
import backend.Store.Section;
import backend.Store.Session;

/**
 * Registers the profile, friendship, function, event, list and media routes on the BackendServer,
 * each a lambda or method that reads the Req and works on the one shared Store. Reads build their
 * answers through Store helpers such as full, info and profileList, paged by startIndex and
 * nbResult; search and the lists by type share filter and sort. Writes end with store.touch, so
 * modifiedProfiles, which compares each profile's "updated" date with the session's
 * lastProfileSync and then moves that mark to now, reports the change on the next call. Failures
 * are thrown as HttpError with an HTTP status.
 */
class ProfileApi {

    private final Store store;

    ProfileApi(BackendServer server) {
        store = server.store;
        server.route("GET", "v1/profile/{id}", r -> store.full(r.id(1), r.session().profileId));
        server.route("GET", "v1/profile", r -> {
            Long viewer = r.session().profileId;
            for (JsonObject p : store.profiles.values()) {
                if (r.q("talkid") != null && r.q("talkid").equals(Store.str(p, "talkId"))) {
                    return store.full(Store.lng(p, "profileId"), viewer);
                }
            }
            throw new HttpError(404, "Profile not found");
        });
        server.route("GET", "v2/profile/key/{s}", this::profileFromKey);
        server.route("GET", "v2/profile/sync", this::modifiedProfiles);
        server.route("GET", "v2/profile/search", this::search);
        server.route("GET", "v2/profile/type/{s}/list", this::listForType);
        server.route("GET", "v2/profile/{id}/friendship/subscribed", r -> friends(r, true));
        server.route("GET", "v2/profile/{id}/friendship/subscribers", r -> friends(r, false));
        server.route("GET", "v2/profile/{id}/children", r -> {
            Long viewer = r.session().profileId;
            List<Long> ids = store.childrenOf(r.id(1)).stream().filter(id -> r.q("profileTypeKey") == null
                    || r.q("profileTypeKey").equals(store.type(id))).collect(Collectors.toList());
            return store.profileList(null, store.name(r.id(1)), Store.oneSection(ids), viewer, r.qi("startIndex", 0), r.qi("nbResult", 20));
        });
        server.route("POST", "v1/profile/{id}/friendship", this::setFriendship);
        server.route("POST", "v2/profile/{id}", this::updateMyProfile);
        server.route("POST", "v2/event/list", this::events);
        server.route("POST", "v2/list/sync", this::syncLists);
        server.route("GET", "v2/list/{s}", r -> {
            Long viewer = viewer(r);
            ProfileList list = store.lists.get(r.s(1));
            if (list == null) {
                throw new HttpError(404, "List not found");
            }
            LinkedHashMap<String, List<Long>> sections = new LinkedHashMap<>();
            for (Section section : list.sections) {
                sections.put(section.name, section.ids);
            }
            return store.profileList(list.key, list.name, sections, viewer, 0, Integer.MAX_VALUE);
        });

        server.route("GET", "v1/myfunction/category", r -> {
            r.session();
            return store.functionCatalog;
        });
        server.route("PUT", "v1/profile/{id}/myfunction", r -> {
            JsonObject function = fromCatalog(r.json());
            List<JsonObject> mine = myFunctions(r);
            function.addProperty("functionInstanceId", store.newId());
            function.addProperty("orderNum", mine.size());
            mine.add(function);
            store.touch(r.id(1));
            return null;
        });
        server.route("POST", "v1/profile/{id}/myfunction", r -> {
            JsonObject function = fromCatalog(r.json());
            List<JsonObject> mine = myFunctions(r);
            for (int i = 0; i < mine.size(); i++) {
                if (Store.lng(mine.get(i), "functionInstanceId").equals(Store.lng(function, "functionInstanceId"))) {
                    function.add("orderNum", mine.get(i).get("orderNum"));
                    mine.set(i, function);
                    store.touch(r.id(1));
                    return null;
                }
            }
            throw new HttpError(400, "Unknown function");
        });
        server.route("DELETE", "v1/profile/{id}/myfunction/{id}", r -> {
            if (!myFunctions(r).removeIf(f -> Store.lng(f, "functionInstanceId") == r.id(2))) {
                throw new HttpError(400, "Unknown function");
            }
            store.touch(r.id(1));
            return null;
        });
        server.route("POST", "v1/profile/{id}/myfunctions/sort", r -> {
            List<JsonObject> mine = myFunctions(r);
            JsonElement order = com.google.gson.JsonParser.parseString(r.body);
            int index = 0;
            for (JsonElement id : order.getAsJsonArray()) {
                for (JsonObject f : mine) {
                    if (Store.lng(f, "functionInstanceId") == id.getAsLong()) {
                        f.addProperty("orderNum", index++);
                    }
                }
            }
            mine.sort(Comparator.comparing(f -> f.get("orderNum").getAsInt()));
            store.touch(r.id(1));
            return null;
        });
        server.route("GET", "v1/functioninstance/execute/{id}", this::executeFunction);

        server.route("GET", "v2/profile/{id}/media", r -> {
            Long viewer = r.session().profileId;
            store.profile(r.id(1));
            return store.mediasOf(r.id(1)).stream().skip(r.qi("startIndex", 0)).limit(r.qi("nbResults", 20))
                    .map(m -> store.media(m, viewer)).collect(Collectors.toList());
        });
        server.route("PUT", "v1/profile/{id}/media", r -> {
            long me = r.me();
            JsonObject file = r.json();
            Media media = addMedia(r.id(1), me, store.saveFile("image/" + Store.str(store.application, "key"), AccountApi.decode(Store.str(file, "data"))), null);
            return store.media(media, me);
        });
        server.route("PUT", "v2/profile/{id}/media2", this::mediaPost);
        server.route("DELETE", "v2/media/{id}", r -> {
            long me = r.me();
            Media media = store.media(r.id(1));
            if (!Long.valueOf(me).equals(media.ownerId) && media.profileId != me) {
                throw new HttpError(403, "Not your picture");
            }
            store.medias.remove(media.mediaId);
            store.posts.values().forEach(p -> p.mediaIds.remove(media.mediaId));
            store.touch(media.profileId);
            return null;
        });
        server.route("PUT", "v2/media/{id}/like", r -> {
            long me = r.me();
            store.media(r.id(1)).likes.add(me);
            return null;
        });
        server.route("DELETE", "v2/media/{id}/like", r -> {
            long me = r.me();
            store.media(r.id(1)).likes.remove(me);
            return null;
        });
        server.route("GET", "v2/media/{id}/like/profiles", r -> {
            Long viewer = r.session().profileId;
            return store.profileList(null, null, Store.oneSection(new ArrayList<>(store.media(r.id(1)).likes)), viewer, 0, Integer.MAX_VALUE);
        });
        server.route("PUT", "v2/media/{id}/report", r -> {
            long me = r.me();
            store.media(r.id(1)).reporters.add(me);
            return null;
        });
        server.route("PUT", "v2/media/{id}/share/{s}", r -> {
            long me = r.me();
            store.media(r.id(1)).shares.add(me);
            return null;
        });
        server.route("PUT", "v2/comment/media/{id}", r -> {
            long me = r.me();
            store.media(r.id(1)).comments.add(FeedApi.comment(store, me, r.body));
            return null;
        });
    }

    /** The caller's profile; without a session the application key must be given (no viewer then). */
    private Long viewer(Req r) {
        if (r.authorization == null) {
            if (!Store.str(store.application, "key").equals(r.q("applicationKey"))) {
                throw new HttpError(400, "Unknown application");
            }
            return null;
        }
        return r.session().profileId;
    }

    /** A member's function gets its catalogue entry's picture and settings, and its parameters' labels, types and order. */
    private JsonObject fromCatalog(JsonObject function) {
        for (JsonElement category : store.functionCatalog) {
            for (JsonElement entry : category.getAsJsonObject().getAsJsonArray("functionList")) {
                JsonObject known = entry.getAsJsonObject();
                if (!known.get("functionId").equals(function.get("functionId")) || !function.has("parameterList")) {
                    continue;
                }
                for (String name : new String[] {"pictureUrl", "description", "configurable", "customizable"}) {
                    function.add(name, known.get(name));
                }
                for (JsonElement parameter : function.getAsJsonArray("parameterList")) {
                    for (JsonElement definition : known.getAsJsonArray("parameterList")) {
                        if (Store.str(definition.getAsJsonObject(), "name").equals(Store.str(parameter.getAsJsonObject(), "name"))) {
                            for (String name : new String[] {"label", "type", "orderNum"}) {
                                parameter.getAsJsonObject().add(name, definition.getAsJsonObject().get(name));
                            }
                        }
                    }
                }
            }
        }
        return function;
    }

    private List<JsonObject> myFunctions(Req r) {
        if (r.me() != r.id(1)) {
            throw new HttpError(403, "Not your profile");
        }
        return store.myFunctions.computeIfAbsent(r.id(1), id -> new ArrayList<>());
    }

    private Object profileFromKey(Req r) {
        Long viewer = r.session().profileId;
        for (JsonObject p : store.profiles.values()) {
            if (r.s(1).equals(Store.str(p, "key"))) {
                return store.full(Store.lng(p, "profileId"), viewer);
            }
        }
        // A number given as the key is read as a profile id.
        if (r.s(1).matches("\\d+")) {
            return store.full(Long.parseLong(r.s(1)), viewer);
        }
        throw new HttpError(404, "Profile not found");
    }

    /** The ids of the profiles changed since this session last asked. */
    private Object modifiedProfiles(Req r) {
        Session session = r.session();
        Date since = session.lastProfileSync;
        session.lastProfileSync = new Date();
        return store.profiles.values().stream().filter(p -> Store.date(p, "updated").after(since))
                .map(p -> Store.lng(p, "profileId")).collect(Collectors.toList());
    }

    private List<Long> idsOfList(String key) {
        ProfileList list = store.lists.get(key);
        List<Long> ids = new ArrayList<>();
        if (list != null) {
            list.sections.forEach(s -> ids.addAll(s.ids));
        }
        return ids;
    }

    private boolean matchesText(JsonObject p, String query) {
        String text = java.util.stream.Stream.of("displayName", "name", "firstname", "lastname", "companyName", "description")
                .map(name -> Store.str(p, name)).filter(v -> v != null).collect(Collectors.joining(" ")).toLowerCase();
        for (String word : query.toLowerCase().trim().split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** Distance in meters between two points (haversine). */
    static long distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private static Double coordinate(JsonObject p, String name) {
        JsonObject location = p.has("location") && p.get("location").isJsonObject() ? p.getAsJsonObject("location") : null;
        return location != null && location.has(name) && !location.get(name).isJsonNull() ? location.get(name).getAsDouble() : null;
    }

    /** The filters common to the search and the lists by type. */
    private List<JsonObject> filter(Req r, List<String> types) {
        String parentKey = r.q("parentKey");
        Long parentKeyId = null;
        if (parentKey != null) {
            for (JsonObject p : store.profiles.values()) {
                if (parentKey.equals(Store.str(p, "key"))) {
                    parentKeyId = Store.lng(p, "profileId");
                }
            }
        }
        Long parentId = r.q("parentId") != null ? Long.valueOf(r.q("parentId")) : parentKeyId;
        List<Long> parents = r.q("parentProfileListKey") != null ? idsOfList(r.q("parentProfileListKey")) : null;
        List<Long> subscribedTo = r.q("subscriberId") != null ? store.subscriptionsOf(Long.parseLong(r.q("subscriberId")), null) : null;
        List<Long> followers = r.q("subscribedId") != null ? store.subscribersOf(Long.parseLong(r.q("subscribedId")), null) : null;
        Long location = r.q("locationProfileId") != null ? Long.valueOf(r.q("locationProfileId")) : null;
        String query = r.q("query");
        return store.profiles.values().stream()
                .filter(p -> types == null || types.contains(Store.str(p, "type")))
                .filter(p -> query == null || matchesText(p, query))
                .filter(p -> parentId == null || parentId.equals(Store.lng(p, "parentId")))
                .filter(p -> parents == null || parents.contains(Store.lng(p, "parentId")))
                .filter(p -> subscribedTo == null || subscribedTo.contains(Store.lng(p, "profileId")))
                .filter(p -> followers == null || followers.contains(Store.lng(p, "profileId")))
                .filter(p -> location == null || location.equals(Store.lng(p, "locationProfileId")))
                .collect(Collectors.toList());
    }

    private static void sort(List<JsonObject> found, String sortField) {
        if ("UPDATED".equals(sortField)) {
            found.sort(Comparator.comparing((JsonObject p) -> Store.date(p, "updated")).reversed());
        } else if ("LASTNAME".equals(sortField)) {
            found.sort(Comparator.comparing((JsonObject p) -> String.valueOf(Store.str(p, "lastname")).toLowerCase()));
        } else {
            found.sort(Comparator.comparing((JsonObject p) -> String.valueOf(Store.str(p, "displayName")).toLowerCase()));
        }
    }

    /** Search by text, types, parent, list of parents, subscriptions and distance; the nearest first when a place is given. */
    private Object search(Req r) {
        Long viewer = viewer(r);
        String typeKeys = r.q("profileTypeKeys") != null ? r.q("profileTypeKeys") : r.q("profileTypeKey");
        List<String> types = typeKeys != null ? Arrays.asList(typeKeys.split(",")) : null;
        List<JsonObject> found = filter(r, types);
        sort(found, r.q("sortField"));
        Double lat = r.qd("latitude") != null ? r.qd("latitude") : r.qd("myLatitude");
        Double lon = r.qd("latitude") != null ? r.qd("longitude") : r.qd("myLongitude");
        Double myLat = r.qd("myLatitude") != null ? r.qd("myLatitude") : lat;
        Double myLon = r.qd("myLatitude") != null ? r.qd("myLongitude") : lon;
        Long distanceMax = r.q("distanceMax") != null ? Long.valueOf(r.q("distanceMax")) : null;
        if (lat != null) {
            found = found.stream().filter(p -> coordinate(p, "latitude") != null)
                    .filter(p -> distanceMax == null || distance(lat, lon, coordinate(p, "latitude"), coordinate(p, "longitude")) <= distanceMax)
                    .sorted(Comparator.comparing(p -> distance(lat, lon, coordinate(p, "latitude"), coordinate(p, "longitude"))))
                    .collect(Collectors.toList());
        }
        List<JsonObject> results = new ArrayList<>();
        for (JsonObject p : found.stream().skip(r.qi("startIndex", 0)).limit(r.qi("nbResults", 20)).collect(Collectors.toList())) {
            JsonObject result = store.info(Store.lng(p, "profileId"), viewer);
            if (myLat != null && coordinate(p, "latitude") != null) {
                result.addProperty("distance", distance(myLat, myLon, coordinate(p, "latitude"), coordinate(p, "longitude")));
            }
            results.add(result);
        }
        return results;
    }

    /** The profiles of a type, in sections by parent (in the order of the parent list) when asked. */
    private Object listForType(Req r) {
        Long viewer = r.session().profileId;
        List<JsonObject> found = filter(r, Arrays.asList(r.s(1)));
        sort(found, r.q("sortField"));
        if ("DESC".equals(r.q("sortOrder"))) {
            java.util.Collections.reverse(found);
        }
        LinkedHashMap<String, List<Long>> sections = new LinkedHashMap<>();
        if (Boolean.parseBoolean(r.q("displaySections"))) {
            List<Long> parentOrder = r.q("parentProfileListKey") != null ? idsOfList(r.q("parentProfileListKey")) : new ArrayList<>();
            found.sort(Comparator.comparing(p -> {
                int index = parentOrder.indexOf(Store.lng(p, "parentId"));
                return index < 0 ? Integer.MAX_VALUE : index;
            }));
            for (JsonObject p : found) {
                Long parentId = Store.lng(p, "parentId");
                sections.computeIfAbsent(parentId == null ? "" : store.name(parentId), k -> new ArrayList<>()).add(Store.lng(p, "profileId"));
            }
        } else {
            sections.put("", found.stream().map(p -> Store.lng(p, "profileId")).collect(Collectors.toList()));
        }
        return store.profileList(r.s(1), null, sections, viewer, r.qi("startIndex", 0), r.qi("nbResult", 20));
    }

    /** The followers of a profile (subscribed) or the profiles it follows (subscribers), as the app names them. */
    private Object friends(Req r, boolean followers) {
        Long viewer = r.session().profileId;
        store.profile(r.id(1));
        String status = r.q("subscriptionStatus") == null || "UNDEFINED".equals(r.q("subscriptionStatus")) ? null : r.q("subscriptionStatus");
        List<Long> ids = followers ? store.subscribersOf(r.id(1), status) : store.subscriptionsOf(r.id(1), status);
        String type = r.q("profileTypeKey");
        Long parentId = r.q("parentId") != null ? Long.valueOf(r.q("parentId")) : null;
        List<JsonObject> found = ids.stream().map(store.profiles::get).filter(p -> type == null || type.equals(Store.str(p, "type")))
                .filter(p -> parentId == null || parentId.equals(Store.lng(p, "parentId"))).collect(Collectors.toList());
        sort(found, r.q("sortField"));
        return store.profileList(null, store.name(r.id(1)), Store.oneSection(found.stream().map(p -> Store.lng(p, "profileId"))
                .collect(Collectors.toList())), viewer, r.qi("startIndex", 0), r.qi("nbResult", 20));
    }

    private Object setFriendship(Req r) {
        long me = r.me();
        long id = r.id(1);
        store.profile(id);
        JsonObject data = r.json();
        String status = Store.str(data, "subscriptionStatus");
        if (status == null) {
            status = Store.bool(data, "subscribed") ? "YES" : "UNDEFINED";
        }
        Friendship f = store.friendship(me, id);
        if ("UNDEFINED".equals(status) && !Store.bool(data, "notification")) {
            store.friendships.remove(f);
        } else {
            if (f == null) {
                f = new Friendship();
                f.subscriberId = me;
                f.subscribedId = id;
                store.friendships.add(f);
            }
            f.status = status;
            f.notification = Store.bool(data, "notification");
            f.comment = Store.str(data, "comment");
            f.score = Store.lng(data, "score");
        }
        store.touch(id);
        store.touch(me);
        return null;
    }

    private Object updateMyProfile(Req r) {
        long me = r.me();
        if (me != r.id(1)) {
            throw new HttpError(403, "Not your profile");
        }
        JsonObject data = r.json();
        JsonObject profile = store.profile(me);
        if (data.has("phone")) {
            profile.remove("formattedPhone");
        }
        for (String name : new String[] {"firstname", "lastname", "name", "name2", "companyName", "description", "description2",
                "description3", "email", "phone", "fax", "website", "blog", "gender", "birthDate", "pictureUrl", "coverUrl", "location"}) {
            if (data.has(name) && !data.get(name).isJsonNull()) {
                profile.add(name, data.get(name));
            }
        }
        if (Store.str(data, "picture") != null) {
            String url = store.saveFile("image/" + Store.str(store.application, "key"), AccountApi.decode(Store.str(data, "picture")));
            profile.addProperty("pictureUrl", url);
            profile.addProperty("thumbnailUrl", url);
        } else if (Store.bool(data, "deletePicture")) {
            profile.remove("pictureUrl");
            profile.remove("thumbnailUrl");
        } else if (Store.str(data, "pictureUrl") != null) {
            profile.add("thumbnailUrl", data.get("pictureUrl"));
        }
        if (Store.str(data, "cover") != null) {
            profile.addProperty("coverUrl", store.saveFile("image/" + Store.str(store.application, "key"), AccountApi.decode(Store.str(data, "cover"))));
        }
        if ("USER".equals(Store.str(profile, "type"))) {
            profile.addProperty("displayName", (Store.str(profile, "firstname") + " " + Store.str(profile, "lastname")).trim());
            store.accounts.stream().filter(a -> a.profileId == me).forEach(a -> {
                a.firstname = Store.str(profile, "firstname");
                a.lastname = Store.str(profile, "lastname");
            });
        }
        store.touch(me);
        return null;
    }

    /** The events (ProfileListRO) after or before a date, on a day or in a month, by day sections when asked. */
    private Object events(Req r) {
        Session session = r.session();
        JsonObject data = r.json();
        String type = Store.str(data, "profileTypeKey") != null ? Store.str(data, "profileTypeKey") : "EVENT";
        Date after = Store.date(data, "after"), before = Store.date(data, "before"), day = Store.date(data, "day");
        Date month = Store.date(data, "month"), onlyAfter = Store.date(data, "onlyAfter");
        Long parentId = Store.lng(data, "parentId"), locationId = Store.lng(data, "locationProfileId");
        Long parentOrSubscribed = Store.lng(data, "parentorSubscribedId");
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM", Locale.ENGLISH);
        List<Long> mine = session.profileId == null ? new ArrayList<>() : store.subscriptionsOf(session.profileId, null);
        List<JsonObject> found = store.profiles.values().stream().filter(p -> type.equals(Store.str(p, "type")))
                .filter(p -> Store.date(p, "startDate") != null)
                .filter(p -> after == null || !end(p).before(after))
                .filter(p -> before == null || Store.date(p, "startDate").before(before))
                .filter(p -> onlyAfter == null || !Store.date(p, "startDate").before(onlyAfter))
                .filter(p -> day == null || dayFormat.format(day).equals(dayFormat.format(Store.date(p, "startDate"))))
                .filter(p -> month == null || monthFormat.format(month).equals(monthFormat.format(Store.date(p, "startDate"))))
                .filter(p -> parentId == null || parentId.equals(Store.lng(p, "parentId")))
                .filter(p -> locationId == null || locationId.equals(Store.lng(p, "locationProfileId")))
                .filter(p -> parentOrSubscribed == null || parentOrSubscribed.equals(Store.lng(p, "parentId"))
                        || store.subscribersOf(Store.lng(p, "profileId"), null).contains(parentOrSubscribed))
                .filter(p -> !Store.bool(data, "myEvents") || mine.contains(Store.lng(p, "profileId")))
                .filter(p -> !Store.bool(data, "noParent") || Store.lng(p, "parentId") == null)
                .sorted(Comparator.comparing(p -> Store.date(p, "startDate")))
                .collect(Collectors.toList());
        if (before != null && after == null) {
            java.util.Collections.reverse(found);
        }
        LinkedHashMap<String, List<Long>> sections = new LinkedHashMap<>();
        SimpleDateFormat sectionFormat = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.ENGLISH);
        for (JsonObject p : found) {
            String name = Store.bool(data, "displaySections") ? sectionFormat.format(Store.date(p, "startDate")) : "";
            sections.computeIfAbsent(name, k -> new ArrayList<>()).add(Store.lng(p, "profileId"));
        }
        Long startIndex = Store.lng(data, "startIndex"), nbResult = Store.lng(data, "nbResult");
        return store.profileList(type, null, sections, session.profileId, startIndex == null ? 0 : startIndex.intValue(),
                nbResult == null ? 20 : nbResult.intValue());
    }

    private static Date end(JsonObject p) {
        return Store.date(p, "endDate") != null ? Store.date(p, "endDate") : Store.date(p, "startDate");
    }

    /** The lists changed since the date given (all of them without a date). */
    private Object syncLists(Req r) {
        Session session = r.session();
        Date since = Store.date(r.json(), "date");
        List<JsonObject> views = new ArrayList<>();
        for (ProfileList list : store.lists.values()) {
            if (since == null || store.updated(list).after(since)) {
                views.add(store.fullList(list, session.profileId));
            }
        }
        return views;
    }

    /** Runs a REST function of a profile: the result is the text the function declares for its answer. */
    private Object executeFunction(Req r) {
        r.session();
        for (JsonObject p : store.profiles.values()) {
            for (JsonElement f : p.has("functionList") ? p.getAsJsonArray("functionList") : new JsonArray()) {
                String instance = null, answer = null;
                for (JsonElement parameter : f.getAsJsonObject().getAsJsonArray("parameterList")) {
                    String name = Store.str(parameter.getAsJsonObject(), "name");
                    if ("functionInstanceId".equals(name)) {
                        instance = Store.str(parameter.getAsJsonObject(), "value");
                    } else if ("answer".equals(name)) {
                        answer = Store.str(parameter.getAsJsonObject(), "value");
                    }
                }
                if (String.valueOf(r.id(1)).equals(instance)) {
                    System.out.println("backend: function " + Store.str(f.getAsJsonObject(), "name") + " of " + store.name(Store.lng(p, "profileId")) + " run");
                    return answer;
                }
            }
        }
        throw new HttpError(404, "Function not found");
    }

    Media addMedia(long profileId, long ownerId, String url, String description) {
        store.profile(profileId);
        Media media = new Media();
        media.mediaId = store.newId();
        media.profileId = profileId;
        media.ownerId = ownerId;
        media.url = url;
        media.description = description;
        media.created = new Date();
        store.medias.put(media.mediaId, media);
        store.touch(profileId);
        return media;
    }

    /** The pictures uploaded to the media host become an album post on the target. */
    private Object mediaPost(Req r) {
        long me = r.me();
        JsonObject data = r.json();
        long target = Store.lng(data, "targetId") != null ? Store.lng(data, "targetId") : r.id(1);
        JsonArray ids = data.has("mediaIds") && data.get("mediaIds").isJsonArray() ? data.getAsJsonArray("mediaIds") : new JsonArray();
        if (ids.size() == 0) {
            throw new HttpError(400, "No pictures");
        }
        Post post = new Post();
        post.postId = store.newId();
        post.authorId = me;
        post.targetId = target;
        post.text = Store.str(data, "description");
        post.date = new Date();
        for (JsonElement id : ids) {
            String path = MediaHost.uploaded(store, id.getAsString());
            if (path == null) {
                throw new HttpError(400, "Unknown picture " + id.getAsString());
            }
            post.mediaIds.add(addMedia(target, me, Store.MEDIA_HOST + path, post.text).mediaId);
        }
        store.posts.put(post.postId, post);
        return null;
    }
}
