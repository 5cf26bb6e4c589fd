/*
 * Stand-in for the app's backend: the sign-up of a new member (v1/subscription/step1, v1/subscription)
 * and the activation mail. A new account waits (PENDING) until the link of its activation mail is
 * followed; the mails are not sent but kept in `mails` (address -> link) and printed.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendServer.HttpError;
import backend.BackendServer.Req;
import backend.Store.Account;

public class SubscriptionApi {

    /** The last activation link sent to each address. */
    public static final Map<String, String> mails = new ConcurrentHashMap<>();
    private static final Map<String, Account> keys = new ConcurrentHashMap<>();

    private final Store store;

    SubscriptionApi(BackendServer server) {
        store = server.store;
        server.route("POST", "v1/subscription/step1", r -> {
            JsonObject data = application(r);
            checkFree(Store.str(data, "email"), Store.str(data, "nickname"));
            return null;
        });
        server.route("POST", "v1/subscription", this::subscribe);
        server.route("PUT", "v1/profile/activation", r -> {
            Long accountId = r.session().accountId;
            store.accounts.stream().filter(a -> accountId != null && a.accountId == accountId).findFirst().ifPresent(this::mail);
            return null;
        });
        server.route("GET", "v1/account/activation/{s}", r -> {
            Account account = keys.remove(r.s(1));
            if (account == null) {
                throw new HttpError(404, "This link is no longer valid");
            }
            account.status = "ACTIVATED";
            return "Your account is activated.";
        });
    }

    private JsonObject application(Req r) {
        JsonObject data = r.json();
        if (!Store.str(store.application, "key").equals(Store.str(data, "applicationKey"))) {
            throw new HttpError(400, "Unknown application");
        }
        return data;
    }

    /** An e-mail is needed; an e-mail or nickname of another account is a 400. */
    private void checkFree(String email, String nickname) {
        if (email == null || email.isEmpty()) {
            throw new HttpError(400, "An e-mail is needed");
        }
        for (Account account : store.accounts) {
            if (email.equalsIgnoreCase(account.email)) {
                throw new HttpError(400, "This e-mail is already used");
            }
            if (nickname != null && nickname.equals(account.nickname)) {
                throw new HttpError(400, "This nickname is already used");
            }
        }
    }

    private Object subscribe(Req r) {
        JsonObject data = application(r);
        String email = Store.str(data, "email"), password = Store.str(data, "password");
        checkFree(email, Store.str(data, "nickname"));
        if (password == null || password.isEmpty() || Store.str(data, "firstname") == null || Store.str(data, "lastname") == null) {
            throw new HttpError(400, "A password, a first name and a last name are needed");
        }
        Account account = new Account();
        account.accountId = store.newId();
        account.profileId = store.newId();
        account.email = email;
        account.password = password;
        account.nickname = Store.str(data, "nickname");
        account.firstname = Store.str(data, "firstname");
        account.lastname = Store.str(data, "lastname");
        account.status = "PENDING";
        JsonObject profile = new JsonObject();
        profile.addProperty("profileId", account.profileId);
        profile.addProperty("type", "USER");
        profile.addProperty("displayName", account.firstname + " " + account.lastname);
        profile.addProperty("firstname", account.firstname);
        profile.addProperty("lastname", account.lastname);
        profile.addProperty("email", email);
        for (String[] field : new String[][] {{"phone", "phone"}, {"name", "profileName"}, {"name2", "profileName2"}, {"description", "profileDescription"}}) {
            if (Store.str(data, field[1]) != null) {
                profile.addProperty(field[0], Store.str(data, field[1]));
            }
        }
        profile.addProperty("updated", Store.format(new java.util.Date()));
        store.profiles.put(account.profileId, profile);
        store.accounts.add(account);
        mail(account);
        return null;
    }

    private void mail(Account account) {
        String key = UUID.randomUUID().toString();
        keys.put(key, account);
        String link = "https://acme.example/api/v1/account/activation/" + key;
        mails.put(account.email, link);
        System.out.println("backend: activation mail for " + account.email + ": " + link);
    }
}
