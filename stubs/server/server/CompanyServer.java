// Replacement of the company server, which can't be had here: the /AndroidDriver calls that the
// app posts, with state in memory, seeded from seed.json. Every request is printed on one line.
// Start: see README.md; tests start it in-process on a free port.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompanyServer
{
    public final JsonArray users;
    public final JsonArray trucks;
    public final JsonArray missions;
    /** Every AddEvent form, in order of arrival. */
    public final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
    /** Calls answered 500 and not carried out, as by a server in trouble. */
    public final Set<String> failing = Collections.synchronizedSet(new HashSet<>());
    /** Uploaded photos by mission code. */
    public final Map<String, byte[]> photos = new HashMap<>();
    private final Gson gson = new Gson();
    private final HttpServer http;

    public CompanyServer(int port) throws IOException
    {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                CompanyServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        users = seed.getAsJsonArray("Users");
        trucks = seed.getAsJsonArray("Trucks");
        missions = seed.getAsJsonArray("Missions");
        for (JsonElement element : missions) {
            JsonObject mission = element.getAsJsonObject();
            mission.addProperty("Status", "Assigned");
            mission.addProperty("Note", "");
            mission.addProperty("SmsSend", false);
            mission.getAsJsonObject("Load").addProperty("Status", "Open");
            mission.getAsJsonObject("Unload").addProperty("Status", "Open");
            mission.add("LoadCause", seed.get("LoadCause"));
            mission.add("UnloadCause", seed.get("UnloadCause"));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/AndroidDriver/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException
    {
        CompanyServer server = new CompanyServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Company server on http://localhost:" + server.port());
    }

    public int port()
    {
        return http.getAddress().getPort();
    }

    public void stop()
    {
        http.stop(0);
    }

    public synchronized JsonObject user(int id)
    {
        return find(users, "Id", "" + id);
    }

    public synchronized JsonObject mission(String code)
    {
        return find(missions, "Code", code);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException
    {
        String call = exchange.getRequestURI().getPath().substring("/AndroidDriver/".length());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = contentType != null && contentType.startsWith("multipart/")
                ? multipart(body, contentType) : urlEncoded(new String(body, StandardCharsets.UTF_8));
        Map<String, String> shown = new LinkedHashMap<>(form);
        shown.remove("file");
        System.out.println(call + " " + shown);
        boolean fails = failing.contains(call);
        // Apostrophes go out as &#39;, which the app turns back.
        byte[] answer = (fails ? "" : answer(call, form).replace("\\u0027", "&#39;")).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(fails ? 500 : 200, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private String answer(String call, Map<String, String> form)
    {
        JsonObject user = user(parseInt(first(form, "userid", "UserId", "User")));
        switch (call) {
            case "Login":
                JsonObject login = find(users, "UserName", form.get("UserName"));
                if (login == null || !login.get("Password").getAsString().equals(form.get("Password")))
                    return "0";
                login.addProperty("LoggedIn", true);
                return login.get("Id").getAsString();
            case "GetTrucks":
                JsonArray list = new JsonArray();
                for (JsonElement truck : trucks) {
                    JsonObject copy = truck.getAsJsonObject().deepCopy();
                    copy.addProperty("Selected", user != null && user.get("TruckId").equals(copy.get("Id")));
                    list.add(copy);
                }
                return gson.toJson(list);
            case "SetTruck":
                if (user != null && find(trucks, "Id", form.get("truckid")) != null)
                    user.addProperty("TruckId", parseInt(form.get("truckid")));
                return "";
            case "Logout":
                if (user != null)
                    user.addProperty("LoggedIn", false);
                return "";
            case "UpdateGcmRegistrationId":
                if (user != null)
                    user.addProperty("RegistrationId", form.get("RegistrationId"));
                return "";
            case "AddPosition":
                if (user != null)
                    user.add("Position", gson.toJsonTree(form));
                return "";
            case "GetMissions":
                JsonArray assigned = new JsonArray();
                for (JsonElement mission : missions)
                    if (user != null && mission.getAsJsonObject().get("User").equals(user.get("Id")))
                        assigned.add(mission);
                return gson.toJson(assigned);
            case "GetMission":
                return assign(user, "RequestCode", form.get("code"));
            case "GetCryptedMission":
                return assign(user, "CryptoCode", form.get("code"));
            case "GetMissionGroup":
                int count = 0;
                for (JsonElement element : missions)
                    if (user != null && isOpen(element.getAsJsonObject())
                            && element.getAsJsonObject().get("GroupCode").getAsString().equalsIgnoreCase(form.get("code"))) {
                        element.getAsJsonObject().add("User", user.get("Id"));
                        count++;
                    }
                return "" + count;
            case "AddEvent":
                addEvent(user, form);
                return "";
            case "AddPhoto":
                String name = form.get("filename");
                if (name != null && name.toLowerCase().endsWith(".jpg"))
                    photos.put(name.substring(0, name.length() - 4).toUpperCase(),
                            form.get("file").getBytes(StandardCharsets.ISO_8859_1));
                return "";
            default:
                return "";
        }
    }

    private void addEvent(JsonObject user, Map<String, String> form)
    {
        events.add(form);
        String status = form.get("Status");
        if ("LogOut".equals(status) && user != null)
            user.addProperty("LoggedIn", false);
        JsonObject mission = find(missions, "Code", form.get("Code"));
        if (mission == null)
            return;
        if ("Anomaly".equals(status) && !"Loaded".equals(mission.get("Status").getAsString())) {
            mission.addProperty("User", 0);
            mission.addProperty("Note", form.get("Note"));
            return;
        }
        if ("Loaded".equals(status))
            mission.getAsJsonObject("Load").addProperty("Status", "Close");
        if ("Completed".equals(status))
            mission.getAsJsonObject("Unload").addProperty("Status", "Close");
        if ("Loaded".equals(status) || "Completed".equals(status) || "Anomaly".equals(status)) {
            mission.addProperty("Status", status);
            mission.addProperty("Note", form.get("Note"));
        }
    }

    /** The open mission with that code, now assigned to the user; empty when there is none. */
    private String assign(JsonObject user, String field, String code)
    {
        JsonObject mission = find(missions, field, code);
        if (user == null || mission == null || !isOpen(mission))
            return "";
        mission.add("User", user.get("Id"));
        return gson.toJson(mission);
    }

    private static boolean isOpen(JsonObject mission)
    {
        String status = mission.get("Status").getAsString();
        return !status.equals("Completed") && !status.equals("Anomaly");
    }

    private static JsonObject find(JsonArray array, String field, String value)
    {
        for (JsonElement element : array)
            if (value != null && element.getAsJsonObject().get(field).getAsString().equalsIgnoreCase(value))
                return element.getAsJsonObject();
        return null;
    }

    private static String first(Map<String, String> form, String... names)
    {
        for (String name : names)
            if (form.containsKey(name))
                return form.get(name);
        return null;
    }

    private static int parseInt(String value)
    {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, String> urlEncoded(String body)
    {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Each part's content by its name, as ISO-8859-1 text so that bytes survive; a file part adds "filename". */
    private static Map<String, String> multipart(byte[] body, String contentType)
    {
        Map<String, String> form = new LinkedHashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0)
                continue;
            String headers = part.substring(0, headersEnd);
            String name = value(headers, " name=\"");
            if (name == null)
                continue;
            String fileName = value(headers, "filename=\"");
            if (fileName != null)
                form.put("filename", fileName);
            form.put(name, part.substring(headersEnd + 4, part.length() - 2));
        }
        return form;
    }

    private static String value(String headers, String key)
    {
        int start = headers.indexOf(key);
        if (start < 0)
            return null;
        start += key.length();
        return headers.substring(start, headers.indexOf('"', start));
    }
}
