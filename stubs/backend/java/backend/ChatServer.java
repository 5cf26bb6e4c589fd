/*
 * Stand-in for the app's chat server (XMPP at acme.example:5222, caller service/XmppService.java):
 * starts Debian's prosody with the setup in stubs/xmpp/, creates the chat accounts of the members
 * that have a talk id, and reads the messages it relays (its message log) into the backend
 * stand-in's messages, as the backend's archive of the chats.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

public class ChatServer {

    /** The domain XmppService logs the members in at. */
    static final String LOGIN_HOST = "xmpp.example";

    private static boolean started;
    private static long read;

    /** Starts the chat server once (stubs/xmpp/start.sh; a server already running is kept) and creates the accounts. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        String out = run("bash", new File(BackendServer.home(), "stubs/xmpp/start.sh").getPath());
        if (out.startsWith("started ")) {
            // the server started here ends with this JVM
            long pid = Long.parseLong(out.substring(8).trim());
            Runtime.getRuntime().addShutdownHook(new Thread(() -> ProcessHandle.of(pid).ifPresent(ProcessHandle::destroy)));
        }
        started = true;
        reset(BackendServer.start().store);
    }

    /** Creates (or resets) the chat accounts of the store's members and skips the messages relayed so far. */
    static synchronized void reset(Store store) throws Exception {
        if (!started) {
            return;
        }
        for (Store.Account account : store.accounts) {
            if (account.talkId != null) {
                // the app logs a GALROLIX account in with the password the member signed in with
                run("prosodyctl", "--config", new File(BackendServer.home(), "stubs/xmpp/prosody.cfg.lua").getAbsolutePath(),
                        "register", account.talkId, LOGIN_HOST, account.password);
            }
        }
        // messages kept for members who were offline don't outlive the data they belong to
        File[] offline = new File(BackendServer.home(), "target/xmpp/data/" + LOGIN_HOST.replace(".", "%2e") + "/offline").listFiles();
        for (File file : offline == null ? new File[0] : offline) {
            file.delete();
        }
        read = log().length();
    }

    /** Adds the messages relayed since the last call to the store's messages. */
    static synchronized void collect(Store store) {
        File log = log();
        if (!started || log.length() <= read) {
            return;
        }
        byte[] bytes;
        try (RandomAccessFile file = new RandomAccessFile(log, "r")) {
            file.seek(read);
            bytes = new byte[(int) (file.length() - read)];
            file.readFully(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        read += bytes.length;
        for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n")) {
            if (line.isEmpty()) {
                continue;
            }
            JsonObject relayed = JsonParser.parseString(line).getAsJsonObject();
            Store.Message message = new Store.Message();
            Long from = profileId(store, Store.str(relayed, "from"));
            Long to = profileId(store, Store.str(relayed, "to"));
            if (from == null || to == null) {
                continue;
            }
            message.fromId = from;
            message.toId = to;
            message.content = Store.str(relayed, "body");
            message.date = new Date(relayed.get("time").getAsLong());
            store.messages.add(message);
        }
    }

    private static Long profileId(Store store, String talkId) {
        for (Store.Account account : store.accounts) {
            if (talkId != null && talkId.equals(account.talkId)) {
                return account.profileId;
            }
        }
        return null;
    }

    private static File log() {
        return new File(BackendServer.home(), "target/xmpp/messages.log");
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(BackendServer.readAll(process.getInputStream()), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + " failed: " + out);
        }
        return out;
    }
}
