/*
 * Stand-in for the practice's database behind the practice server stand-in: the users, providers,
 * patients, appointments, encounters, labs, refills, messages, charges and codes of seed.json,
 * loaded at start and changed by the calls, and the signed-in sessions.
 */
package practiceserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PracticeData {

    /** Wrong passwords in a row that lock an account. */
    public static final int MAX_FAILED_LOGINS = 5;

    static final Pattern RELATIVE_DAY = Pattern.compile("today([+-]\\d+)?( \\d\\d:\\d\\d:\\d\\d)?");

    final JsonObject db;
    final Map<String, Integer> sessions = new HashMap<>();
    final SecureRandom random = new SecureRandom();

    public PracticeData(JsonObject db) {
        this.db = db;
    }

    /** Reads seed.json from the class path, else from stubs/practiceserver/ under the working folder. */
    public static PracticeData loadSeed() {
        try (InputStream in = PracticeData.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                return new PracticeData(parse(new InputStreamReader(in, StandardCharsets.UTF_8)));
            }
            Path file = Paths.get("stubs", "practiceserver", "seed.json");
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                return new PracticeData(parse(reader));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Practice server seed data cannot be read", e);
        }
    }

    private static JsonObject parse(Reader reader) {
        return resolveDays(JsonParser.parseReader(reader)).getAsJsonObject();
    }

    /** Seed dates are written relative to the day the server starts: "today", "today+3", "today-1", "today-1 09:30:00". */
    static JsonElement resolveDays(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                e.setValue(resolveDays(e.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolveDays(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher day = RELATIVE_DAY.matcher(element.getAsString());
            if (day.matches()) {
                long offset = day.group(1) == null ? 0 : Long.parseLong(day.group(1).replace("+", ""));
                return new JsonPrimitive(LocalDate.now().plusDays(offset) + (day.group(2) == null ? "" : day.group(2)));
            }
        }
        return element;
    }

    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    public JsonObject object(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonObject());
        }
        return db.getAsJsonObject(name);
    }

    public List<JsonObject> rows(String table, Predicate<JsonObject> where) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : table(table)) {
            if (where.test(row.getAsJsonObject())) {
                found.add(row.getAsJsonObject());
            }
        }
        return found;
    }

    public JsonObject row(String table, String key, long id) {
        for (JsonObject row : rows(table, r -> r.has(key) && !r.get(key).isJsonNull() && r.get(key).getAsLong() == id)) {
            return row;
        }
        return null;
    }

    public boolean remove(String table, String key, long id) {
        return removeWhere(table, row -> row.has(key) && row.get(key).getAsLong() == id);
    }

    public boolean removeWhere(String table, Predicate<JsonObject> where) {
        JsonArray rows = table(table);
        boolean removed = false;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (where.test(rows.get(i).getAsJsonObject())) {
                rows.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /** The next free id of a table's key column. */
    public long nextId(String table, String key) {
        long max = 0;
        for (JsonObject row : rows(table, r -> r.has(key))) {
            max = Math.max(max, row.get(key).getAsLong());
        }
        return max + 1;
    }

    public JsonObject user(long uid) {
        return row("users", "uid", uid);
    }

    public JsonObject userByName(String username) {
        for (JsonObject user : rows("users", u -> u.get("username").getAsString().equalsIgnoreCase(username))) {
            return user;
        }
        return null;
    }

    /** The private part of a user: password, security answer, PIN, flags and counters. */
    public static JsonObject auth(JsonObject user) {
        return user.getAsJsonObject("auth");
    }

    public JsonObject patient(long id) {
        return row("patients", "patientid", id);
    }

    public static String patientName(JsonObject patient) {
        return patient == null ? "" : patient.get("lname").getAsString() + ", " + patient.get("fname").getAsString();
    }

    public String providerName(long id) {
        JsonObject provider = row("providers", "Id", id);
        return provider == null ? "" : provider.get("Name").getAsString();
    }

    public String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    public String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    public String openSession(int uid) {
        String token = newToken();
        sessions.put(token, uid);
        return token;
    }

    public Integer sessionUid(String token) {
        return token == null ? null : sessions.get(token);
    }

    public void closeSessions(int uid) {
        sessions.values().removeIf(id -> id == uid);
    }
}
