/*
 * Stand-in for the app's media host (http://content.acme.example/): multipart uploads of pictures
 * and videos, their status and commit, and the pictures it serves. The seed's pictures
 * (seed/NAME.png) are small placeholders drawn on the fly.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class MediaHost {

    private static final Pattern UPLOAD = Pattern.compile("/(image|video)/([^/]+)");
    private static final Pattern STATUS = Pattern.compile("/image/([^/]+)/([^/]+)/status");
    private static final Pattern COMMIT = Pattern.compile("/image/([^/]+)/([^/]+)");

    private final Store store;

    MediaHost(Store store) {
        this.store = store;
    }

    /** The path on the host of an upload id, or null if there is no such upload. */
    static String uploaded(Store store, String id) {
        for (String path : store.files.keySet()) {
            if (path.endsWith("/" + id + ".jpg") || path.endsWith("/" + id + ".mp4")) {
                return path;
            }
        }
        return null;
    }

    void serve(HttpExchange ex) {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        String verb = ex.getRequestMethod();
        int status = 200;
        byte[] body;
        String type = "application/json; charset=UTF-8";
        try {
            synchronized (store) {
                Matcher upload = UPLOAD.matcher(path), state = STATUS.matcher(path), commit = COMMIT.matcher(path);
                if (verb.equals("PUT") && upload.matches()) {
                    checkSession(ex);
                    byte[] data = fileOne(ex);
                    String id = UUID.randomUUID().toString().replace("-", "");
                    store.files.put(upload.group(1) + "/" + upload.group(2) + "/" + id + (upload.group(1).equals("image") ? ".jpg" : ".mp4"), data);
                    body = json(id);
                } else if (verb.equals("GET") && state.matches()) {
                    if (uploaded(store, state.group(2)) == null) {
                        throw new BackendServer.HttpError(404, "Unknown upload");
                    }
                    JsonObject answer = new JsonObject();
                    answer.addProperty("id", state.group(2));
                    answer.addProperty("status", "READY");
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                } else if (verb.equals("POST") && commit.matches()) {
                    String uploadPath = uploaded(store, commit.group(2));
                    if (uploadPath == null) {
                        throw new BackendServer.HttpError(404, "Unknown upload");
                    }
                    JsonObject answer = new JsonObject();
                    answer.addProperty("id", commit.group(2));
                    answer.addProperty("url", Store.MEDIA_HOST + uploadPath);
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                } else if (verb.equals("GET") && store.files.containsKey(path.substring(1))) {
                    body = store.files.get(path.substring(1));
                    type = path.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
                } else if (verb.equals("GET") && path.matches("/seed/[\\w-]+\\.png")) {
                    body = placeholder(path);
                    type = "image/png";
                } else {
                    throw new BackendServer.HttpError(404, "Not found");
                }
            }
        } catch (BackendServer.HttpError e) {
            status = e.status;
            body = ("{\"error\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "{\"error\":\"Server error\"}".getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("backend media: " + verb + " " + path + " -> " + status);
        BackendServer.send(ex, status, body, type);
    }

    private static byte[] json(String id) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void checkSession(HttpExchange ex) {
        String session = ex.getRequestHeaders().getFirst("Authorization");
        if (session == null || !store.sessions.containsKey(session) || store.sessions.get(session).profileId == null) {
            throw new BackendServer.HttpError(401, "Unknown session");
        }
    }

    /** The content of the multipart field "fileOne". */
    private static byte[] fileOne(HttpExchange ex) throws Exception {
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            throw new BackendServer.HttpError(400, "Not a multipart body");
        }
        String boundary = contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] all = BackendServer.readAll(ex.getRequestBody());
        String text = new String(all, StandardCharsets.ISO_8859_1);
        int field = text.indexOf("name=\"fileOne\"");
        int start = field < 0 ? -1 : text.indexOf("\r\n\r\n", field);
        int end = start < 0 ? -1 : text.indexOf("\r\n--" + boundary, start + 4);
        if (end < 0) {
            throw new BackendServer.HttpError(400, "No fileOne field");
        }
        return text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A small plain picture, its colour taken from its name. */
    private static byte[] placeholder(String path) throws Exception {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
