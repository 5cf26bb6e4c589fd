/*
 * Stand-in for the app's backend: logins and sessions, the account, the application context,
 * the server date, notifications, private messages and file uploads.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.HttpError;
import backend.BackendServer.Req;
import backend.Store.Account;
import backend.Store.Message;
import backend.Store.Session;

class AccountApi {

    private final Store store;

    AccountApi(BackendServer server) {
        store = server.store;
        server.route("POST", "v1/login", this::login);
        server.route("POST", "v2/login/guest", this::loginGuest);
        server.route("POST", "v2/login/(facebook|twitter|linkedin|googleplus)", this::loginSocial);
        server.route("POST", "v1/login/refresh", this::refresh);
        server.route("GET", "v1/logout", r -> {
            store.sessions.remove(r.session().id);
            return null;
        });
        server.route("GET", "v1/account/me", r -> account(account(r)));
        server.route("POST", "v1/account/password", this::changePassword);
        server.route("POST", "v1/account/forget", this::forgotPassword);
        server.route("PUT", "v1/account/service", this::addService);
        server.route("GET", "v1/date", r -> new Date());
        server.route("GET", "v2/context", r -> context(r.session()));
        server.route("GET", "v2/application/share/external", r -> {
            r.session();
            JsonObject share = new JsonObject();
            share.add("status", store.application.get("shareStatus"));
            share.add("url", store.application.get("shareUrl"));
            return share;
        });
        server.route("GET", "v2/application/{s}/{s}", r -> {
            checkApplication(r.s(1));
            return context(null);
        });
        server.route("GET", "v2/notification/count", r -> {
            long me = r.me();
            return (int) store.notifications.stream().filter(n -> n.profileId == me && !n.read).count();
        });
        server.route("PUT", "v2/notification/{id}/read", r -> {
            long me = r.me();
            store.notifications.stream().filter(n -> n.notificationId == r.id(1) && n.profileId == me).forEach(n -> n.read = true);
            return null;
        });
        server.route("POST", "v1/file", r -> {
            r.me();
            JsonObject file = r.json();
            return store.saveFile("file", decode(Store.str(file, "data")));
        });
        server.route("GET", "v2/message", this::conversations);
        server.route("POST", "v2/message/profile/{id}", this::messages);
        server.route("DELETE", "v2/message/profile/{id}", r -> {
            long me = r.me();
            ChatServer.collect(store);
            long other = r.id(1);
            store.messages.removeIf(m -> (m.fromId == me && m.toId == other) || (m.fromId == other && m.toId == me));
            return null;
        });
    }

    static byte[] decode(String base64) {
        if (base64 == null || base64.isEmpty()) {
            throw new HttpError(400, "No data");
        }
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new HttpError(400, "Data is not base64");
        }
    }

    private void checkApplication(String key) {
        if (!Store.str(store.application, "key").equals(key)) {
            throw new HttpError(400, "Unknown application");
        }
    }

    /** The login body with a known application key; anything else is a 400. */
    private JsonObject loginData(Req r) {
        JsonObject data = r.json();
        checkApplication(Store.str(data, "applicationKey"));
        return data;
    }

    private Session open(JsonObject data, Account account) {
        Session session = store.newSession(account == null ? null : account.accountId, account == null ? null : account.profileId);
        session.zoneId = Store.lng(data, "zoneId");
        session.notificationId = Store.str(data, "notificationId");
        session.locale = Store.str(data, "locale");
        return session;
    }

    private Object login(Req r) {
        JsonObject data = loginData(r);
        String username = Store.str(data, "username");
        String password = Store.str(data, "password");
        if (username == null || password == null) {
            throw new HttpError(400, "Username and password are needed");
        }
        for (Account account : store.accounts) {
            if (username.equalsIgnoreCase(account.email) || username.equals(account.nickname)) {
                if (!account.password.equals(password)) {
                    break;
                }
                return open(data, account).id;
            }
        }
        throw new HttpError(403, "Wrong identifier or password");
    }

    private Object loginGuest(Req r) {
        return open(loginData(r), null).id;
    }

    /** A social login finds the account that linked this network with this token. */
    private Object loginSocial(Req r) {
        JsonObject data = loginData(r);
        String token = Store.str(data, "serviceDataToken");
        if (token == null) {
            throw new HttpError(400, "No token");
        }
        String type = r.s(1).toUpperCase();
        for (Account account : store.accounts) {
            for (JsonObject service : account.services) {
                if (type.equals(Store.str(service, "type")) && token.equals(Store.str(service, "token"))) {
                    return open(data, account).id;
                }
            }
        }
        throw new HttpError(403, "No account for this " + r.s(1) + " token");
    }

    private Object refresh(Req r) {
        Session session = r.session();
        JsonObject data = r.json();
        if (Store.str(data, "notificationId") != null) {
            session.notificationId = Store.str(data, "notificationId");
        }
        if (Store.str(data, "locale") != null) {
            session.locale = Store.str(data, "locale");
        }
        return session.id;
    }

    private Account account(Req r) {
        Session session = r.session();
        for (Account account : store.accounts) {
            if (session.accountId != null && account.accountId == session.accountId) {
                return account;
            }
        }
        throw new HttpError(403, "A guest has no account");
    }

    /** An AccountRO, with the member's own profile (MyProfileRO). */
    private JsonObject account(Account account) {
        JsonObject view = new JsonObject();
        view.addProperty("accountId", account.accountId);
        view.addProperty("firstname", account.firstname);
        view.addProperty("lastname", account.lastname);
        view.addProperty("nickname", account.nickname);
        view.addProperty("type", "GALROLIX");
        view.addProperty("email", account.email);
        view.addProperty("talkId", account.talkId);
        view.addProperty("talkPassword", account.talkPassword);
        view.addProperty("status", account.status);
        JsonObject profile = store.info(account.profileId, account.profileId);
        profile.addProperty("accountType", "GALROLIX");
        profile.addProperty("accountEmail", account.email);
        profile.addProperty("accountNickname", account.nickname);
        profile.addProperty("talkPublic", account.talkId != null);
        JsonArray functions = new JsonArray();
        store.myFunctions.getOrDefault(account.profileId, new ArrayList<>()).forEach(functions::add);
        profile.add("functionList", functions);
        JsonArray profiles = new JsonArray();
        profiles.add(profile);
        view.add("profiles", profiles);
        JsonArray services = new JsonArray();
        account.services.forEach(services::add);
        view.add("services", services);
        return view;
    }

    private Object changePassword(Req r) {
        Account account = account(r);
        JsonObject data = r.json();
        String newPassword = Store.str(data, "passwordNew");
        if (!account.password.equals(Store.str(data, "passwordOld"))) {
            throw new HttpError(400, "The old password is wrong");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            throw new HttpError(400, "The new password is empty");
        }
        account.password = newPassword;
        return null;
    }

    private Object forgotPassword(Req r) {
        JsonObject data = r.json();
        checkApplication(Store.str(data, "applicationKey"));
        String email = Store.str(data, "email");
        for (Account account : store.accounts) {
            if (account.email.equalsIgnoreCase(email)) {
                System.out.println("backend: password reset mail for " + account.email);
                return null;
            }
        }
        throw new HttpError(400, "Unknown e-mail");
    }

    private Object addService(Req r) {
        Account account = account(r);
        JsonObject service = r.json();
        if (Store.str(service, "type") == null) {
            throw new HttpError(400, "No service type");
        }
        account.services.removeIf(s -> Store.str(s, "type").equals(Store.str(service, "type")));
        // a network's user links one account only
        store.accounts.forEach(a -> a.services.removeIf(s -> Store.str(s, "type").equals(Store.str(service, "type"))
                && Store.str(s, "token") != null && Store.str(s, "token").equals(Store.str(service, "token"))));
        account.services.add(service);
        return null;
    }

    private JsonObject context(Session session) {
        JsonObject view = new JsonObject();
        view.add("defaultZoneId", store.context.get("defaultZoneId"));
        Long zone = session == null ? null : session.zoneId;
        view.addProperty("currentZoneId", zone != null ? zone : Store.lng(store.context, "defaultZoneId"));
        return view;
    }

    /** The member's conversations (MessageProfileRO), newest first, 20 a page. */
    private Object conversations(Req r) {
        long me = r.me();
        ChatServer.collect(store);
        Map<Long, Message> last = new LinkedHashMap<>();
        store.messages.stream().filter(m -> m.fromId == me || m.toId == me).sorted(Comparator.comparing((Message m) -> m.date).reversed())
                .forEach(m -> last.putIfAbsent(m.fromId == me ? m.toId : m.fromId, m));
        List<JsonObject> views = new ArrayList<>();
        for (Map.Entry<Long, Message> entry : last.entrySet()) {
            if (store.profiles.containsKey(entry.getKey())) {
                JsonObject view = message(entry.getValue(), me);
                view.add("profile", store.info(entry.getKey(), me));
                views.add(view);
            }
        }
        int page = r.qi("pageIndex", 0);
        return views.subList(Math.min(views.size(), page * 20), Math.min(views.size(), page * 20 + 20));
    }

    /** The messages with one member (MessageRO), oldest first, after the date given if any. */
    private Object messages(Req r) {
        long me = r.me();
        ChatServer.collect(store);
        long other = r.id(1);
        Date after = Store.date(r.json(), "date");
        List<JsonObject> views = new ArrayList<>();
        store.messages.stream().filter(m -> (m.fromId == me && m.toId == other) || (m.fromId == other && m.toId == me))
                .filter(m -> after == null || m.date.after(after)).sorted(Comparator.comparing((Message m) -> m.date))
                .forEach(m -> views.add(message(m, me)));
        return views;
    }

    private static JsonObject message(Message m, long me) {
        JsonObject view = new JsonObject();
        view.addProperty("date", Store.format(m.date));
        view.addProperty("content", m.content);
        view.addProperty("sent", m.fromId == me);
        return view;
    }
}
