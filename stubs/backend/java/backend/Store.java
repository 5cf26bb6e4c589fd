/*
 * Stand-in for the app's backend: its data, kept in memory and loaded from stubs/backend/seed.json,
 * and the JSON views (the shapes of the app's service.ro classes) built from it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class Store {

    static final String SITE = "http://www.acme.example";
    static final String MEDIA_HOST = "http://content.acme.example/";

    // ---- the records (seed.json holds them in these shapes) ----

    static class Account {
        long accountId;
        long profileId;
        String email, nickname, password, firstname, lastname, talkId, talkPassword, status = "ACTIVATED";
        List<JsonObject> services = new ArrayList<>();
    }

    static class Section {
        String name;
        List<Long> ids = new ArrayList<>();
    }

    static class ProfileList {
        String key, name, description;
        List<Section> sections = new ArrayList<>();
    }

    static class Comment {
        long commentId;
        long authorId;
        String text;
        Integer minutesAgo;
        Date date;
        Set<Long> reporters = new LinkedHashSet<>();
    }

    static class Post {
        long postId;
        long authorId;
        Long targetId, locationProfileId;
        String postTypeKey, title, text, pictureUrl, url, videoUrl, videoId, shareUrl;
        JsonObject location;
        Integer minutesAgo;
        Date date;
        List<Long> mediaIds = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        Set<Long> likes = new LinkedHashSet<>(), dislikes = new LinkedHashSet<>(), reporters = new LinkedHashSet<>();
    }

    static class Friendship {
        long subscriberId, subscribedId;
        String status = "YES", comment;
        boolean notification;
        Long score;
    }

    static class Media {
        long mediaId;
        long profileId;
        Long ownerId;
        String url, description;
        Integer minutesAgo;
        Date created;
        List<Comment> comments = new ArrayList<>();
        Set<Long> likes = new LinkedHashSet<>(), reporters = new LinkedHashSet<>(), shares = new LinkedHashSet<>();
    }

    static class Message {
        long fromId, toId;
        String content;
        Integer minutesAgo;
        Date date;
    }

    static class Notification {
        long notificationId, profileId;
        boolean read;
    }

    static class Session {
        String id;
        Long accountId, profileId, zoneId;
        String notificationId, locale;
        Date lastProfileSync;
    }

    private static class Seed {
        JsonObject application, context;
        JsonArray functionCatalog;
        List<JsonObject> profiles;
        List<Account> accounts;
        List<ProfileList> lists;
        List<Post> posts;
        List<Friendship> friendships;
        List<Media> medias;
        List<Message> messages;
        List<Notification> notifications;
        List<JsonObject> passes;
    }

    private final File seedFile;
    JsonObject application, context;
    JsonArray functionCatalog;
    final Map<Long, JsonObject> profiles = new LinkedHashMap<>();
    final Map<String, ProfileList> lists = new LinkedHashMap<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<Long, Media> medias = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    List<Account> accounts;
    List<Friendship> friendships;
    List<Message> messages;
    List<Notification> notifications;
    List<JsonObject> passes;
    final Map<Long, List<JsonObject>> myFunctions = new HashMap<>();
    Date loaded;
    private long nextId;

    Store(File seedFile) {
        this.seedFile = seedFile;
    }

    /** (Re)loads everything from the seed file; uploads are dropped, open sessions stay valid. */
    synchronized void load() throws Exception {
        Seed seed;
        try (Reader in = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
            seed = BackendServer.GSON.fromJson(in, Seed.class);
        }
        loaded = new Date();
        nextId = 1000;
        application = seed.application;
        context = seed.context;
        functionCatalog = seed.functionCatalog;
        accounts = seed.accounts;
        friendships = seed.friendships;
        messages = seed.messages;
        notifications = seed.notifications;
        passes = seed.passes;
        profiles.clear();
        lists.clear();
        posts.clear();
        medias.clear();
        files.clear();
        myFunctions.clear();
        for (JsonObject profile : seed.profiles) {
            // Event dates are given relative to the start, so coming events stay coming.
            if (profile.has("startInDays")) {
                Date start = new Date(loaded.getTime() / 3600000L * 3600000L + profile.remove("startInDays").getAsLong() * 86400000L);
                profile.addProperty("startDate", format(start));
                profile.addProperty("endDate", format(new Date(start.getTime() + profile.remove("hours").getAsLong() * 3600000L)));
            }
            profile.addProperty("updated", format(loaded));
            profiles.put(profile.get("profileId").getAsLong(), profile);
        }
        for (ProfileList list : seed.lists) {
            lists.put(list.key, list);
        }
        for (Post post : seed.posts) {
            post.date = ago(post.minutesAgo);
            for (Comment comment : post.comments) {
                comment.date = ago(comment.minutesAgo);
            }
            posts.put(post.postId, post);
        }
        for (Media media : seed.medias) {
            media.created = ago(media.minutesAgo);
            medias.put(media.mediaId, media);
        }
        for (Message message : messages) {
            message.date = ago(message.minutesAgo);
        }
    }

    private Date ago(Integer minutes) {
        return new Date(loaded.getTime() - (minutes == null ? 0 : minutes) * 60000L);
    }

    long newId() {
        return nextId++;
    }

    Session newSession(Long accountId, Long profileId) {
        Session session = new Session();
        session.id = UUID.randomUUID().toString();
        session.accountId = accountId;
        session.profileId = profileId;
        session.lastProfileSync = new Date();
        sessions.put(session.id, session);
        return session;
    }

    // ---- dates ----

    static String format(Date date) {
        return new SimpleDateFormat(BackendServer.DATE_FORMAT, Locale.ENGLISH).format(date);
    }

    static Date parse(String text) {
        try {
            return text == null ? null : new SimpleDateFormat(BackendServer.DATE_FORMAT, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            throw new BackendServer.HttpError(400, "Bad date: " + text);
        }
    }

    static Date date(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? parse(o.get(name).getAsString()) : null;
    }

    static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static Long lng(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsLong() : null;
    }

    static boolean bool(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() && o.get(name).getAsBoolean();
    }

    // ---- profiles ----

    JsonObject profile(long id) {
        JsonObject profile = profiles.get(id);
        if (profile == null) {
            throw new BackendServer.HttpError(404, "Profile not found");
        }
        return profile;
    }

    String name(long id) {
        JsonObject p = profiles.get(id);
        return p == null ? "" : str(p, "displayName");
    }

    String type(Long id) {
        JsonObject p = id == null ? null : profiles.get(id);
        return p == null ? null : str(p, "type");
    }

    void touch(long id) {
        if (profiles.containsKey(id)) {
            profiles.get(id).addProperty("updated", format(new Date()));
        }
    }

    Friendship friendship(long subscriberId, long subscribedId) {
        for (Friendship f : friendships) {
            if (f.subscriberId == subscriberId && f.subscribedId == subscribedId) {
                return f;
            }
        }
        return null;
    }

    /** Ids of the profiles subscribed to id (its followers, attendees, members) with that status. */
    List<Long> subscribersOf(long id, String status) {
        return friendships.stream().filter(f -> f.subscribedId == id && (status == null || status.equals(f.status)))
                .map(f -> f.subscriberId).filter(profiles::containsKey).collect(Collectors.toList());
    }

    /** Ids of the profiles that id is subscribed to. */
    List<Long> subscriptionsOf(long id, String status) {
        return friendships.stream().filter(f -> f.subscriberId == id && (status == null || status.equals(f.status)))
                .map(f -> f.subscribedId).filter(profiles::containsKey).collect(Collectors.toList());
    }

    List<Long> childrenOf(long id) {
        return profiles.values().stream().filter(p -> Long.valueOf(id).equals(lng(p, "parentId")))
                .map(p -> lng(p, "profileId")).collect(Collectors.toList());
    }

    List<Media> mediasOf(long id) {
        return medias.values().stream().filter(m -> m.profileId == id)
                .sorted(Comparator.comparing((Media m) -> m.created).reversed()).collect(Collectors.toList());
    }

    /** The short form (ProfileInfoRO, ProfileListItemRO, ProfileSearchResultRO) of a profile, as the viewer sees it. */
    JsonObject info(long id, Long viewer) {
        JsonObject p = profile(id).deepCopy();
        if (p.has("phone") && !p.has("formattedPhone")) {
            p.add("formattedPhone", p.get("phone"));
        }
        for (String heavy : new String[] {"children", "childrenIds", "medias", "functionList", "publicSubscribers", "publicSubscribed"}) {
            p.remove(heavy);
        }
        Long parentId = lng(p, "parentId");
        if (parentId != null && profiles.containsKey(parentId)) {
            p.addProperty("parentName", name(parentId));
        }
        p.addProperty("publicSubscribersCount", subscribersOf(id, "YES").size());
        Friendship f = viewer == null ? null : friendship(viewer, id);
        p.addProperty("subscriptionStatus", f == null ? "UNDEFINED" : f.status);
        p.addProperty("notification", f != null && f.notification);
        if (f != null && f.comment != null) {
            p.addProperty("subscriptionComment", f.comment);
        }
        return p;
    }

    /** The full form (ProfileRO) of a profile, with its counts, children, pictures and functions. */
    JsonObject full(long id, Long viewer) {
        JsonObject p = info(id, viewer);
        JsonObject stored = profiles.get(id);
        p.addProperty("publicSubscribersMaybeCount", subscribersOf(id, "MAYBE").size());
        p.addProperty("subscribedCount", subscriptionsOf(id, "YES").size());
        p.addProperty("subscribedUsersCount", (int) subscriptionsOf(id, "YES").stream().filter(s -> "USER".equals(type(s))).count());
        if (!p.has("shareUrl")) {
            p.addProperty("shareUrl", SITE + "/profile/" + id);
        }
        JsonArray childrenIds = new JsonArray();
        JsonArray children = new JsonArray();
        for (long child : childrenOf(id)) {
            childrenIds.add(child);
            children.add(info(child, viewer));
        }
        p.add("childrenIds", childrenIds);
        p.add("children", children);
        JsonArray subscribers = new JsonArray();
        for (long s : subscribersOf(id, "YES")) {
            subscribers.add(info(s, viewer));
        }
        p.add("publicSubscribers", subscribers);
        List<Media> albums = mediasOf(id);
        p.addProperty("mediasCount", albums.size());
        JsonArray mediaViews = new JsonArray();
        albums.stream().limit(10).forEach(m -> mediaViews.add(media(m, viewer)));
        p.add("medias", mediaViews);
        JsonArray functions = stored.has("functionList") ? stored.getAsJsonArray("functionList").deepCopy() : new JsonArray();
        for (JsonObject mine : myFunctions.getOrDefault(id, new ArrayList<>())) {
            JsonObject function = new JsonObject();
            function.addProperty("type", "DEFAULT");
            function.add("name", mine.get("name"));
            function.add("pictureUrl", mine.get("pictureUrl"));
            function.add("orderNum", mine.get("orderNum"));
            function.add("parameterList", mine.has("parameterList") ? mine.get("parameterList") : new JsonArray());
            functions.add(function);
        }
        p.add("functionList", functions);
        return p;
    }

    /** A ProfileListRO: one section per named group of ids, paged over all items. */
    JsonObject profileList(String key, String name, LinkedHashMap<String, List<Long>> sections, Long viewer, int startIndex, int nbResult) {
        JsonObject list = new JsonObject();
        list.addProperty("key", key);
        list.addProperty("name", name);
        JsonArray sectionViews = new JsonArray();
        int index = 0, order = 0;
        for (Map.Entry<String, List<Long>> entry : sections.entrySet()) {
            JsonArray items = new JsonArray();
            for (long id : entry.getValue()) {
                if (index >= startIndex && index < startIndex + nbResult) {
                    JsonObject item = info(id, viewer);
                    item.addProperty("orderNum", index);
                    items.add(item);
                }
                index++;
            }
            if (items.size() > 0) {
                JsonObject section = new JsonObject();
                section.addProperty("name", entry.getKey());
                section.addProperty("orderNum", order++);
                section.add("items", items);
                sectionViews.add(section);
            }
        }
        list.add("sections", sectionViews);
        return list;
    }

    static LinkedHashMap<String, List<Long>> oneSection(List<Long> ids) {
        LinkedHashMap<String, List<Long>> sections = new LinkedHashMap<>();
        sections.put("", ids);
        return sections;
    }

    /** The last change of a list: its members' updates (counts, edits) or the seed load. */
    Date updated(ProfileList list) {
        Date last = loaded;
        for (Section section : list.sections) {
            for (long id : section.ids) {
                Date d = profiles.containsKey(id) ? date(profiles.get(id), "updated") : null;
                if (d != null && d.after(last)) {
                    last = d;
                }
            }
        }
        return last;
    }

    /** A ProfileFullListRO, as the list sync sends it. */
    JsonObject fullList(ProfileList list, Long viewer) {
        JsonObject view = new JsonObject();
        view.addProperty("key", list.key);
        view.addProperty("name", list.name);
        view.addProperty("description", list.description);
        view.addProperty("updated", format(updated(list)));
        JsonArray sections = new JsonArray();
        int order = 0;
        for (Section section : list.sections) {
            JsonObject s = new JsonObject();
            s.addProperty("name", section.name);
            s.addProperty("orderNum", order++);
            JsonArray items = new JsonArray();
            int itemOrder = 0;
            for (long id : section.ids) {
                if (profiles.containsKey(id)) {
                    JsonObject item = full(id, viewer);
                    item.addProperty("orderNum", itemOrder++);
                    items.add(item);
                }
            }
            s.add("items", items);
            sections.add(s);
        }
        view.add("sections", sections);
        return view;
    }

    // ---- medias ----

    Media media(long id) {
        Media media = medias.get(id);
        if (media == null) {
            throw new BackendServer.HttpError(404, "Media not found");
        }
        return media;
    }

    /** A MediaRO. */
    JsonObject media(Media m, Long viewer) {
        JsonObject view = new JsonObject();
        view.addProperty("mediaId", m.mediaId);
        view.addProperty("profileId", m.profileId);
        view.addProperty("displayName", m.description != null ? m.description : name(m.profileId));
        view.addProperty("url", m.url);
        // a small copy of the picture, as the media host serves it
        view.addProperty("thumbnailUrl", m.url + "?size=thumbnail");
        view.addProperty("shareUrl", m.url);
        view.addProperty("fileType", "image");
        view.addProperty("created", format(m.created));
        view.addProperty("owner", viewer != null && (Long.valueOf(viewer).equals(m.ownerId) || viewer == m.profileId));
        JsonArray actions = new JsonArray();
        boolean liked = viewer != null && m.likes.contains(viewer);
        actions.add(action("LIKE", (liked ? "http://like/remove/media/" : "http://like/add/media/") + m.mediaId, m.likes.size(), liked));
        actions.add(action("COMMENT", "http://comment/add/media/" + m.mediaId, m.comments.size(), false));
        actions.add(action("SHARE", "http://share/media/" + m.mediaId, null, false));
        view.add("actions", actions);
        return view;
    }

    static JsonObject action(String type, String url, Integer count, boolean executed) {
        JsonObject action = new JsonObject();
        action.addProperty("type", type);
        action.addProperty("url", url);
        if (count != null) {
            action.addProperty("count", count);
        }
        action.addProperty("executed", executed);
        return action;
    }

    /** Stores an uploaded picture and returns its URL on the media host. */
    String saveFile(String folder, byte[] data) {
        String path = folder + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        files.put(path, data);
        return MEDIA_HOST + path;
    }

    // ---- posts ----

    Post post(long id) {
        Post post = posts.get(id);
        if (post == null) {
            throw new BackendServer.HttpError(404, "Post not found");
        }
        return post;
    }

    static String profileAction(long id, Date date) {
        return "http://profile/" + id + "?date=" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH).format(date);
    }

    /** A FeedWebRO: the title (author, group), the post and picture items, the comments if asked, and the actions. */
    JsonObject feed(Post p, Long viewer, boolean withComments) {
        JsonObject f = new JsonObject();
        JsonObject author = profiles.get(p.authorId);
        f.addProperty("feedId", p.postId);
        f.addProperty("date", format(p.date));
        f.addProperty("dateNext", format(p.date));
        f.addProperty("type", p.postTypeKey == null ? "MEDIA_ADDED" : "POST_SENT_" + p.postTypeKey);
        f.addProperty("content", "<b>" + name(p.authorId) + "</b> " + (p.postTypeKey == null ? "added photos" : "posted"));
        f.addProperty("thumbnailUrl", str(author, "thumbnailUrl"));
        f.addProperty("profileType", str(author, "type"));
        f.addProperty("action", profileAction(p.authorId, p.date));
        f.addProperty("shareUrl", p.shareUrl != null ? p.shareUrl : SITE + "/feed/" + p.postId);
        f.addProperty("analyticsName", p.title != null ? p.title : name(p.authorId));
        if (p.targetId != null && p.targetId != p.authorId && profiles.containsKey(p.targetId)) {
            f.addProperty("groupName", name(p.targetId));
            f.addProperty("groupAction", profileAction(p.targetId, p.date));
        }
        if (p.locationProfileId != null && profiles.containsKey(p.locationProfileId)) {
            f.addProperty("locationProfileId", p.locationProfileId);
            f.addProperty("locationProfileName", name(p.locationProfileId));
        }
        if (viewer != null && viewer == p.authorId) {
            f.addProperty("deleteAction", "http://delete/feed/" + p.postId);
            f.addProperty("updateAction", (p.postTypeKey == null ? "http://update/mediagroup/" : "http://update/post/") + p.postId);
        } else if (viewer != null && !p.reporters.contains(viewer)) {
            f.addProperty("reportAction", "http://report/post/" + p.postId);
        }
        JsonArray items = new JsonArray();
        if (p.postTypeKey != null) {
            JsonObject item = new JsonObject();
            item.addProperty("type", "POST");
            item.addProperty("date", format(p.date));
            item.addProperty("title", p.title);
            item.addProperty("content", p.text);
            item.addProperty("profileType", str(author, "type"));
            if (p.pictureUrl != null) {
                item.addProperty("thumbnailUrl", p.pictureUrl);
                item.addProperty("originalUrl", "http://picture?url=" + p.pictureUrl);
            }
            item.addProperty("detail", p.videoUrl != null ? p.videoUrl : p.url);
            item.addProperty("detail2", p.url);
            if (p.url != null) {
                item.addProperty("action", p.url);
            }
            items.add(item);
        }
        if (!p.mediaIds.isEmpty()) {
            JsonObject item = new JsonObject();
            item.addProperty("type", "PICTURE");
            item.addProperty("date", format(p.date));
            item.addProperty("content", p.text);
            JsonArray mediaViews = new JsonArray();
            for (long id : p.mediaIds) {
                if (medias.containsKey(id)) {
                    mediaViews.add(media(medias.get(id), viewer));
                }
            }
            if (mediaViews.size() > 0) {
                String url = str(mediaViews.get(0).getAsJsonObject(), "url");
                item.addProperty("thumbnailUrl", url);
                item.addProperty("originalUrl", url);
            }
            item.add("medias", mediaViews);
            items.add(item);
        }
        if (withComments) {
            for (Comment c : p.comments) {
                JsonObject item = new JsonObject();
                item.addProperty("type", "COMMENT");
                item.addProperty("commentId", c.commentId);
                item.addProperty("date", format(c.date));
                item.addProperty("title", name(c.authorId));
                // the app reads the author's name from the comment's "<b>name</b> text"
                item.addProperty("content", "<b>" + name(c.authorId) + "</b> " + c.text);
                item.addProperty("thumbnailUrl", str(profiles.get(c.authorId), "thumbnailUrl"));
                item.addProperty("profileType", type(c.authorId));
                item.addProperty("action", profileAction(c.authorId, c.date));
                if (viewer != null && (viewer == c.authorId || viewer == p.authorId)) {
                    item.addProperty("deleteAction", "http://delete/comment/" + c.commentId);
                }
                if (viewer != null && viewer != c.authorId && !c.reporters.contains(viewer)) {
                    item.addProperty("reportAction", "http://report/comment/" + c.commentId);
                }
                items.add(item);
            }
        }
        f.add("items", items);
        JsonArray actions = new JsonArray();
        boolean liked = viewer != null && p.likes.contains(viewer);
        actions.add(action("LIKE", (liked ? "http://like/remove/post/" : "http://like/add/post/") + p.postId, p.likes.size(), liked));
        actions.add(action("COMMENT", (p.postTypeKey == null ? "http://comment/add/album/" : "http://comment/add/post/") + p.postId, p.comments.size(), false));
        actions.add(action("SHARE", "http://share/post/" + p.postId, null, false));
        f.add("actions", actions);
        return f;
    }

    /** Finds a comment of a post or a media by its id. */
    Object[] comment(long id) {
        for (Post p : posts.values()) {
            for (Comment c : p.comments) {
                if (c.commentId == id) {
                    return new Object[] {p.comments, c, p.authorId};
                }
            }
        }
        for (Media m : medias.values()) {
            for (Comment c : m.comments) {
                if (c.commentId == id) {
                    return new Object[] {m.comments, c, m.profileId};
                }
            }
        }
        throw new BackendServer.HttpError(404, "Comment not found");
    }
}
