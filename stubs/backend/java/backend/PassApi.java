/*
 * Stand-in for the app's backend: the passes (tickets) its providers sell, looked up by provider and
 * id (GalrolixService.getPass) or listed for the member (getPassList). Seed passes hold their holder's
 * profile id and their date in days from the start.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.BackendServer.HttpError;
import backend.BackendServer.Req;

class PassApi {

    private final Store store;

    PassApi(BackendServer server) {
        store = server.store;
        server.route("GET", "v2/pass", r -> {
            // a session, or else the application's key, says who asks
            if (r.authorization != null) {
                r.session();
            } else if (!Store.str(store.application, "key").equals(r.q("applicationKey"))) {
                throw new HttpError(400, "Unknown application");
            }
            String provider = r.q("provider");
            String id = r.q("id");
            for (JsonObject pass : store.passes) {
                if (Store.str(pass, "provider").equals(provider) && Store.str(pass, "passId").equals(id)) {
                    return ro(pass);
                }
            }
            throw new HttpError(404, "No such pass");
        });
        server.route("GET", "v2/pass/{s}", r -> {
            long me = r.me();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject pass : store.passes) {
                if (pass.get("holderId").getAsLong() == me && Store.str(pass, "provider").equals(r.s(1))) {
                    mine.add(ro(pass));
                }
            }
            return mine;
        });
    }

    private JsonObject ro(JsonObject pass) {
        JsonObject ro = pass.deepCopy();
        ro.remove("holderId");
        Date date = new Date(store.loaded.getTime() / 3600000L * 3600000L + ro.remove("startInDays").getAsLong() * 86400000L);
        ro.addProperty("date", Store.format(date));
        return ro;
    }
}
