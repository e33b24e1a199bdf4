/*
 * Stand-in for the club's API server, which can't be had here: a small working replacement on the
 * JDK's com.sun.net.httpserver, written from the app's callers. Members live in memory: sign-up
 * adds one, sign-in checks the password and hands out a token, and the token is checked on the
 * password change, the profile update and the news list. Teams, players, fixtures and news come from
 * club-data.json beside this file; fixtures are dated relative to today. Tests and the start command
 * run it in-process on a free loopback port and point the app's "api.base" setting at baseUrl().
 * The API is served under the base path /club: the app asks for "//news", which the JDK's server
 * cannot route at the root, as it reads "//news" as a host name.
 */
package clubapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ClubApiServer {
    private static final String DATA_FILE = "stubs/api/clubapi/club-data.json";
    private static final String BASE_PATH = "/club";

    private final HttpServer server;
    private final JsonObject data;
    /** Members by their email, and their passwords. */
    private final Map<String, JsonObject> members = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private int lastId;
    /** Each request as "METHOD uri", in the order they came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public static ClubApiServer start() throws IOException {
        return new ClubApiServer();
    }

    private ClubApiServer() throws IOException {
        try (Reader reader = new FileReader(DATA_FILE)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement member : data.getAsJsonArray("members")) {
            JsonObject details = member.getAsJsonObject().deepCopy();
            addMember(details, details.remove("password").getAsString());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(BASE_PATH, this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + BASE_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private static final class Reply {
        final int status;
        final JsonObject body;

        Reply(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Reply ok(JsonObject body) {
        return new Reply(200, body);
    }

    private static Reply message(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Reply(status, body);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        String token = exchange.getRequestHeaders().getFirst("token");
        JsonObject body = readBody(exchange.getRequestBody());
        Reply reply;
        synchronized (this) {
            switch (path) {
                case "/signin":
                    reply = signIn(body);
                    break;
                case "/register":
                    reply = register(body);
                    break;
                case "/resetPasswordRequest":
                    reply = resetPassword(body);
                    break;
                case "/changepassword":
                    reply = changePassword(body);
                    break;
                case "/allteam":
                    JsonObject teams = new JsonObject();
                    teams.add("team", data.get("team"));
                    reply = ok(teams);
                    break;
                case "/allfixture":
                    reply = page(fixtures(), 1, Integer.MAX_VALUE);
                    break;
                case "//news":
                    reply = memberByToken(token) == null ? message(401, "Please sign in again")
                            : page(data.getAsJsonArray("news"), query(exchange, "page", 1), query(exchange, "pagesize", 10));
                    break;
                default:
                    reply = path.startsWith("/api/user/") ? updateProfile(path.substring("/api/user/".length()), token, body)
                            : message(404, "No such service");
            }
        }
        byte[] answer = reply.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = bytes.toString("UTF-8").trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static int query(HttpExchange exchange, String name, int fallback) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && parts[0].equals(name)) {
                    return Integer.parseInt(parts[1]);
                }
            }
        }
        return fallback;
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) ? body.get(name).getAsString() : "";
    }

    private JsonObject addMember(JsonObject details, String password) {
        details.addProperty("id", ++lastId);
        members.put(details.get("username").getAsString(), details);
        passwords.put(details.get("username").getAsString(), password);
        return details;
    }

    private JsonObject memberByToken(String token) {
        for (JsonObject member : members.values()) {
            if (token != null && member.has("token") && token.equals(member.get("token").getAsString())) {
                return member;
            }
        }
        return null;
    }

    /** Signs the member in with a new token and answers the member's details. */
    private static Reply signedIn(JsonObject member) {
        member.addProperty("token", UUID.randomUUID().toString());
        return ok(member.deepCopy());
    }

    private Reply signIn(JsonObject body) {
        String email = text(body, "username");
        if (!members.containsKey(email) || !passwords.get(email).equals(text(body, "password"))) {
            return message(401, "Invalid email or password");
        }
        return signedIn(members.get(email));
    }

    private Reply register(JsonObject body) {
        String email = text(body, "username");
        if (members.containsKey(email)) {
            return message(422, "This email is already registered");
        }
        JsonObject member = new JsonObject();
        for (String field : new String[]{"username", "firstName", "lastName", "mobile"}) {
            member.addProperty(field, text(body, field));
        }
        return signedIn(addMember(member, text(body, "password")));
    }

    private Reply resetPassword(JsonObject body) {
        String email = text(body, "email");
        if (!members.containsKey(email)) {
            return message(404, "No member has this email");
        }
        passwords.put(email, UUID.randomUUID().toString().substring(0, 8));
        return message(200, "A new password has been sent to your email");
    }

    private Reply changePassword(JsonObject body) {
        JsonObject member = memberByToken(text(body, "token"));
        if (member == null) {
            return message(401, "Please sign in again");
        }
        String email = member.get("username").getAsString();
        if (!passwords.get(email).equals(text(body, "oldPassword"))) {
            return message(422, "Old password is incorrect");
        }
        passwords.put(email, text(body, "newPassword"));
        return message(200, "Password changed successfully");
    }

    private Reply updateProfile(String id, String token, JsonObject body) {
        JsonObject member = memberByToken(token);
        if (member == null || !member.get("id").getAsString().equals(id)) {
            return message(401, "Please sign in again");
        }
        for (String field : new String[]{"firstName", "lastName", "mobile"}) {
            member.addProperty(field, text(body, field));
        }
        JsonObject answer = member.deepCopy();
        answer.addProperty("message", "Profile updated");
        return ok(answer);
    }

    /** The fixtures of the data file, each dated its "dayOffset" days from today at its "time". */
    private JsonArray fixtures() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        JsonArray fixtures = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("fixtures")) {
            JsonObject fixture = element.getAsJsonObject().deepCopy();
            String[] time = fixture.remove("time").getAsString().split(":");
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_YEAR, fixture.remove("dayOffset").getAsInt());
            date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            date.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);
            fixture.addProperty("fixtureDate", format.format(date.getTime()));
            fixtures.add(fixture);
        }
        return fixtures;
    }

    /** Page "page" (from 1) of "size" items, with the count of all items. */
    private static Reply page(JsonArray items, int page, int size) {
        JsonArray slice = new JsonArray();
        long from = (long) (page - 1) * size;
        for (long i = from; i < items.size() && i < from + size; i++) {
            slice.add(items.get((int) i));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", slice);
        answer.addProperty("totalRecords", items.size());
        return ok(answer);
    }
}
