/*
 * Stand-in for the sign-in endpoints of Twitter (OAuth 1.0a at https://api.twitter.com/oauth/, caller
 * twitter4j through model/TwitterModel.java) and LinkedIn (OAuth 2 at https://www.linkedin.com/uas/oauth2/
 * and the profile at https://api.linkedin.com/v1/people/~, caller controller/GetLinkedinServiceDataTask.java),
 * which can't be had here. Reached by the request's Host header on the API's port. No sign-in service is
 * rebuilt: the authorization page grants at once for one plain stand-in user per network, whose tokens
 * are fixed, so the backend can find the account that linked them.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the OAuth and profile requests that serves picks out by Host header, always with the
 * fixed tokens. The request-token call stores the callback in the static twitterCallback, which
 * the authorize redirect then uses, so those calls must come in that order.
 */
class SocialNetworks {

    static final String TWITTER_TOKEN = "1-twitter-stand-in", TWITTER_SECRET = "twitter-stand-in-secret";
    static final String LINKEDIN_TOKEN = "linkedin-stand-in";
    private static final String REQUEST_TOKEN = "twitter-request", VERIFIER = "twitter-verifier", CODE = "linkedin-code";

    /** The callback given with the last Twitter request token. */
    private static String twitterCallback;

    static boolean serves(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.split(":")[0].toLowerCase();
        return host.equals("api.twitter.com") || host.equals("www.linkedin.com") || host.equals("api.linkedin.com");
    }

    private static String body(HttpExchange ex) {
        try {
            return new String(BackendServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    static void serve(HttpExchange ex) {
        String path = ex.getRequestHeaders().getFirst("Host").split(":")[0].toLowerCase() + ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        String body = "", location = null, type = "text/plain; charset=UTF-8";
        int status = 200;
        switch (path) {
            case "api.twitter.com/oauth/request_token":
                // the callback comes in the Authorization header or in the form body
                Matcher m = Pattern.compile("oauth_callback=\"?([^\"&,]*)").matcher(ex.getRequestHeaders().getFirst("Authorization") + "," + body(ex));
                twitterCallback = m.find() ? java.net.URLDecoder.decode(m.group(1), StandardCharsets.UTF_8) : "oob";
                body = "oauth_token=" + REQUEST_TOKEN + "&oauth_token_secret=request-secret&oauth_callback_confirmed=true";
                break;
            case "api.twitter.com/oauth/authorize":
                // the user grants the application at once
                location = twitterCallback + "?oauth_token=" + REQUEST_TOKEN + "&oauth_verifier=" + VERIFIER;
                break;
            case "api.twitter.com/oauth/access_token":
                // Unlike Twitter, which checks the OAuth signature and that the verifier belongs
                // to the request token, this stub only looks for the verifier text anywhere in the
                // Authorization header or body.
                if (!(ex.getRequestHeaders().getFirst("Authorization") + "," + body(ex)).contains(VERIFIER)) {
                    status = 401;
                    body = "Invalid verifier";
                } else {
                    body = "oauth_token=" + TWITTER_TOKEN + "&oauth_token_secret=" + TWITTER_SECRET + "&user_id=1&screen_name=standin";
                }
                break;
            case "www.linkedin.com/uas/oauth2/authorization":
                // the user grants the application at once; the state comes back as given
                Matcher state = Pattern.compile("state=([^&]*)").matcher(query);
                Matcher redirect = Pattern.compile("redirect_uri=([^&]*)").matcher(query);
                location = (redirect.find() ? redirect.group(1) : "") + "?code=" + CODE + "&state=" + (state.find() ? state.group(1) : "");
                break;
            case "www.linkedin.com/uas/oauth2/accessToken":
                status = query.contains("code=" + CODE + "&") ? 200 : 400;
                body = status == 200 ? "{\"access_token\": \"" + LINKEDIN_TOKEN + "\", \"expires_in\": 5184000}" : "{\"error\": \"invalid_grant\"}";
                type = "application/json";
                break;
            case "api.linkedin.com/v1/people/~":
                status = query.contains("oauth2_access_token=" + LINKEDIN_TOKEN) ? 200 : 401;
                body = status == 200 ? "{\"firstName\": \"LinkedIn\", \"lastName\": \"stand-in\", \"siteStandardProfileRequest\": "
                        + "{\"url\": \"https://www.linkedin.com/profile/view?id=1\"}}" : "{\"status\": 401}";
                type = "application/json";
                break;
            default:
                status = 404;
                body = "Not found";
        }
        if (location != null) {
            status = 302;
            ex.getResponseHeaders().set("Location", location);
        }
        System.out.println("social: " + ex.getRequestMethod() + " " + path + " -> " + status);
        BackendServer.send(ex, status, body.getBytes(StandardCharsets.UTF_8), type);
    }
}
