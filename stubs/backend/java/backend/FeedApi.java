/*
 * Stand-in for the app's backend: the feeds, posts, comments, likes, reports and deletions.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import backend.BackendServer.HttpError;
import backend.BackendServer.Req;
import backend.Store.Comment;
import backend.Store.Post;

class FeedApi {

    private static final int PAGE = 10;
    private final Store store;

    FeedApi(BackendServer server) {
        store = server.store;
        server.route("POST", "v2/feed", r -> feeds(r, null, null, null));
        server.route("POST", "v2/feed/articles", r -> feeds(r, null, "ARTICLE", null));
        server.route("POST", "v2/feed/articles/{s}", r -> feeds(r, null, "ARTICLE", r.s(1)));
        server.route("POST", "v2/feed/profile/{id}", r -> {
            store.profile(r.id(1));
            return feeds(r, r.id(1), null, null);
        });
        server.route("POST", "v2/feed/{id}", r -> {
            Long viewer = r.session().profileId;
            return store.feed(store.post(r.id(1)), viewer, Store.bool(r.json(), "comment"));
        });
        server.route("PUT", "v2/profile/{id}/post", this::sendPost);
        server.route("PUT", "v2/comment/(post|feed|album)/{id}", r -> {
            long me = r.me();
            store.post(r.id(2)).comments.add(comment(store, me, r.body));
            return null;
        });
        server.route("PUT", "v2/(post|feed|album)/{id}/(like|dislike)", r -> {
            long me = r.me();
            Post post = store.post(r.id(2));
            (r.s(3).equals("like") ? post.likes : post.dislikes).add(me);
            (r.s(3).equals("like") ? post.dislikes : post.likes).remove(me);
            return null;
        });
        server.route("DELETE", "v2/(post|feed|album)/{id}/(like|dislike)", r -> {
            long me = r.me();
            Post post = store.post(r.id(2));
            (r.s(3).equals("like") ? post.likes : post.dislikes).remove(me);
            return null;
        });
        server.route("GET", "v2/(post|feed|album)/{id}/(like|dislike)/profiles", r -> {
            Long viewer = r.session().profileId;
            Post post = store.post(r.id(2));
            Set<Long> ids = r.s(3).equals("like") ? post.likes : post.dislikes;
            return store.profileList(null, null, Store.oneSection(new ArrayList<>(ids)), viewer, 0, Integer.MAX_VALUE);
        });
        server.route("PUT", "v2/post/{id}/report", r -> {
            long me = r.me();
            store.post(r.id(1)).reporters.add(me);
            return null;
        });
        server.route("PUT", "v2/comment/{id}/report", r -> {
            long me = r.me();
            ((Comment) store.comment(r.id(1))[1]).reporters.add(me);
            return null;
        });
        server.route("DELETE", "v2/feed/{id}", r -> {
            long me = r.me();
            if (store.post(r.id(1)).authorId != me) {
                throw new HttpError(403, "Not your post");
            }
            store.posts.remove(r.id(1));
            return null;
        });
        server.route("DELETE", "v2/comment/{id}", r -> {
            long me = r.me();
            Object[] found = store.comment(r.id(1));
            Comment comment = (Comment) found[1];
            if (comment.authorId != me && (Long) found[2] != me) {
                throw new HttpError(403, "Not your comment");
            }
            ((List<?>) found[0]).remove(comment);
            return null;
        });
        server.route("GET", "v2/post/{id}", r -> {
            r.session();
            return postData(store.post(r.id(1)));
        });
        server.route("POST", "v2/post/{id}", this::updatePost);
        server.route("GET", "v2/mediagroup/{id}", r -> mediaGroup(store.post(r.id(1)), r.session().profileId));
        server.route("POST", "v2/mediagroup/{id}", this::updateMediaGroup);
        server.route("GET", "v2/post/share", this::metadata);
    }

    static Comment comment(Store store, long authorId, String text) {
        if (text == null || text.trim().isEmpty()) {
            throw new HttpError(400, "Empty comment");
        }
        Comment comment = new Comment();
        comment.commentId = store.newId();
        comment.authorId = authorId;
        comment.text = text;
        comment.date = new Date();
        return comment;
    }

    private static List<String> keys(JsonObject data, String arrayName, String listName) {
        if (data.has(arrayName) && data.get(arrayName).isJsonArray()) {
            List<String> keys = new ArrayList<>();
            data.getAsJsonArray(arrayName).forEach(k -> keys.add(k.getAsString()));
            return keys;
        }
        String list = Store.str(data, listName);
        return list == null || list.trim().isEmpty() ? null : Arrays.asList(list.split(","));
    }

    /**
     * A feed (FeedDataRO): the posts of the keys asked (of a profile, or on profiles of a type, if
     * given), newest first, a page before the date given.
     */
    private List<JsonObject> feeds(Req r, Long profileId, String onlyKey, String targetType) {
        Long viewer = r.session().profileId;
        JsonObject data = r.json();
        List<String> keys = onlyKey != null ? Arrays.asList(onlyKey) : keys(data, "postKeys", "postKey");
        List<String> excluded = keys(data, "excludedPostKeys", "excludedPostKey");
        Date before = Store.date(data, "date");
        boolean noGroups = data.has("group") && !data.get("group").isJsonNull() && !data.get("group").getAsBoolean();
        boolean noMedia = data.has("media") && !data.get("media").isJsonNull() && !data.get("media").getAsBoolean();
        List<Long> followed = viewer == null ? new ArrayList<>() : store.subscriptionsOf(viewer, "YES");
        boolean subscribers = Store.bool(data, "subscribers");
        Long nbResult = Store.lng(data, "nbResult");
        return store.posts.values().stream()
                .filter(p -> keys == null || keys.contains(p.postTypeKey))
                .filter(p -> excluded == null || !excluded.contains(p.postTypeKey))
                .filter(p -> !noGroups || profileId != null || !"GROUP".equals(store.type(p.targetId)))
                .filter(p -> !noMedia || p.postTypeKey != null)
                .filter(p -> targetType == null || targetType.equals(store.type(p.targetId)))
                .filter(p -> !subscribers || Long.valueOf(p.authorId).equals(viewer) || followed.contains(p.authorId) || followed.contains(p.targetId))
                .filter(p -> profileId == null || profileId == p.authorId || profileId.equals(p.targetId) || profileId.equals(p.locationProfileId))
                .filter(p -> before == null || p.date.before(before))
                .sorted(Comparator.comparing((Post p) -> p.date).reversed())
                .limit(nbResult != null && nbResult > 0 ? nbResult : PAGE)
                .map(p -> store.feed(p, viewer, Store.bool(data, "comment")))
                .collect(Collectors.toList());
    }

    /** Reads the fields of a PostRO into a post; a picture given in base64 is stored on the media host. */
    private void apply(JsonObject data, Post post) {
        post.title = Store.str(data, "title");
        post.text = Store.str(data, "text");
        post.url = Store.str(data, "url");
        post.videoUrl = Store.str(data, "videoUrl");
        post.videoId = Store.str(data, "videoId");
        post.locationProfileId = Store.lng(data, "locationProfileId");
        post.location = data.has("location") && data.get("location").isJsonObject() ? data.getAsJsonObject("location") : null;
        if (Store.str(data, "picture") != null) {
            post.pictureUrl = store.saveFile("image/" + Store.str(store.application, "key"), AccountApi.decode(Store.str(data, "picture")));
        } else if (Store.bool(data, "deletePicture")) {
            post.pictureUrl = null;
        } else if (Store.str(data, "pictureUrl") != null) {
            post.pictureUrl = Store.str(data, "pictureUrl");
        }
        boolean empty = (post.text == null || post.text.trim().isEmpty()) && post.pictureUrl == null && post.url == null && post.videoUrl == null;
        if (empty) {
            throw new HttpError(400, "Empty post");
        }
    }

    private Object sendPost(Req r) {
        long me = r.me();
        if (me != r.id(1)) {
            throw new HttpError(403, "Not your profile");
        }
        JsonObject data = r.json();
        if (Store.str(data, "postTypeKey") == null) {
            throw new HttpError(400, "No post type");
        }
        Post post = new Post();
        post.postId = store.newId();
        post.authorId = me;
        post.postTypeKey = Store.str(data, "postTypeKey");
        post.targetId = Store.lng(data, "targetId") != null ? Store.lng(data, "targetId") : me;
        store.profile(post.targetId);
        post.shareUrl = Store.str(data, "shareUrl");
        post.date = new Date();
        apply(data, post);
        store.posts.put(post.postId, post);
        return store.feed(post, me, true);
    }

    private Post ownPost(Req r) {
        long me = r.me();
        Post post = store.post(r.id(1));
        if (post.authorId != me) {
            throw new HttpError(403, "Not your post");
        }
        return post;
    }

    private Object updatePost(Req r) {
        Post post = ownPost(r);
        JsonObject data = r.json();
        apply(data, post);
        return null;
    }

    /** A PostRO, for editing. */
    private JsonObject postData(Post p) {
        JsonObject data = new JsonObject();
        data.addProperty("targetId", p.targetId);
        data.addProperty("postTypeKey", p.postTypeKey);
        data.addProperty("title", p.title);
        data.addProperty("text", p.text);
        data.addProperty("pictureUrl", p.pictureUrl);
        data.addProperty("url", p.url);
        data.addProperty("shareUrl", p.shareUrl);
        data.addProperty("videoUrl", p.videoUrl);
        data.addProperty("videoId", p.videoId);
        data.addProperty("locationProfileId", p.locationProfileId);
        data.add("location", p.location);
        return data;
    }

    /** A MediaGroupRO: an album post with its pictures. */
    private JsonObject mediaGroup(Post p, Long viewer) {
        JsonObject group = new JsonObject();
        group.addProperty("mediaGroupId", p.postId);
        group.addProperty("targetId", p.targetId);
        group.addProperty("mediaDescription", p.text);
        JsonArray medias = new JsonArray();
        p.mediaIds.stream().filter(store.medias::containsKey).forEach(id -> medias.add(store.media(store.medias.get(id), viewer)));
        group.add("medias", medias);
        return group;
    }

    /** Keeps the description and the pictures listed; the others leave the album. */
    private Object updateMediaGroup(Req r) {
        Post post = ownPost(r);
        JsonObject data = r.json();
        post.text = Store.str(data, "mediaDescription");
        List<Long> kept = new ArrayList<>();
        if (data.has("medias") && data.get("medias").isJsonArray()) {
            for (JsonElement media : data.getAsJsonArray("medias")) {
                kept.add(Store.lng(media.getAsJsonObject(), "mediaId"));
            }
        }
        post.mediaIds.removeIf(id -> !kept.contains(id));
        return null;
    }

    /** The preview (ShareContentRO) of a link or of a feed of the app. */
    private Object metadata(Req r) {
        r.session();
        JsonObject share = new JsonObject();
        if (r.q("feedId") != null) {
            Post post = store.post(Long.parseLong(r.q("feedId")));
            share.addProperty("url", post.shareUrl != null ? post.shareUrl : Store.SITE + "/feed/" + post.postId);
            share.addProperty("title", post.title != null ? post.title : store.name(post.authorId));
            share.addProperty("description", post.text);
            share.addProperty("pictureUrl", post.pictureUrl);
            return share;
        }
        String url = r.q("url");
        URI uri;
        try {
            uri = new URI(url == null ? "" : url.trim());
        } catch (Exception e) {
            throw new HttpError(400, "Bad url");
        }
        if (uri.getHost() == null) {
            throw new HttpError(400, "Bad url");
        }
        share.addProperty("url", uri.toString());
        share.addProperty("caption", uri.getHost());
        share.addProperty("title", uri.getHost() + (uri.getPath() == null ? "" : uri.getPath()));
        return share;
    }
}
