// Stand-in for the Dalravia game server (the dalravia-webservice the client talks to through
// com.dalravia.network.ApiClient). Not part of the game: a plain in-memory server for machines
// that have no real one. Run it in single-file source mode with the game jar on the class path
// (for Gson and the accepted client version):
//   java -cp target/dalravia.jar stubs/server/GameServerStub.java
// Options: -Dport=8080 (listens on 127.0.0.1), -DacceptVersion=X (default: the version= in the
// game jar's /META-INF/maven/com.dalravia/dalravia/pom.properties).

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

public class GameServerStub {

    static class User {
        long id;
        String sessionId, name, oauthProvider, oauthSubject, gender = "m";
        int currGlory, bestGlory;
        String bestGloryKilledBy;
        long bestGloryAt, created;
        String inventory, killedBy;
        transient boolean finishedRun;
    }

    static class Message {
        User user;
        String message;
        long created;
    }

    static class Item {
        String itemType;
        int tier, quantity;
        boolean equipped;
    }

    static class Quest {
        String mobType;
        int progress, targetCount, gloryReward;
        boolean completed;
    }

    static class Run {
        String runId, status = "ACTIVE";
        int glory, questsCompleted;
        List<Item> items = new ArrayList<>();
        List<Quest> quests = new ArrayList<>();
        String completedMobType;
        Integer completedGloryReward;
        int questResetsRemaining = 3;
        transient User owner;
        transient int bossEncounters;
    }

    /** Thrown by a handler to answer with that status. */
    static class Status extends RuntimeException {
        final int code;
        Status(int code, String message) { super(message); this.code = code; }
    }

    static final String MOB = "com.dalravia.entity.mob.";
    static final String CHEST = MOB + "TresureChest", BOSS = MOB + "DeamonDragon", DAMAGE = "quest.special.damage";
    static final String[] KILL_MOBS = {MOB + "Zombie", MOB + "Skeleton", MOB + "Spider", MOB + "Slime"};
    static final Map<String, Integer> KILL_GLORY = Map.of("standard", 1, "elite", 3, "boss", 10);
    /** Client class names -> the item-type keys RunApi.resolveItemClass maps back; other names are kept as they are. */
    static final Map<String, String> ITEM_KEYS = Map.of(
            "com.dalravia.item.swords.TieredSword", "tiered_sword",
            "com.dalravia.item.bows.TieredBow", "tiered_bow",
            "com.dalravia.item.staff.TieredStaff", "tiered_staff",
            "com.dalravia.item.consumables.HealthPotion", "health_potion",
            "com.dalravia.item.consumables.ManaPotion", "mana_potion");
    static final List<String> CALLS = List.of("/user/oauth/discord", "/user/oauth/steam", "/user/session/resume",
            "/user/logout", "/user/heartbeat", "/user/name", "/user/gender", "/user/leaderboard", "/message/send",
            "/message/receive", "/run/start", "/run/kill", "/run/chest", "/run/boss-encounter", "/run/damage",
            "/run/quest-reset", "/run/death", "/run/loot", "/run/discard", "/run/equip");
    static final Pattern STEAM_ID = Pattern.compile("https://steamcommunity\\.com/openid/id/(\\d+)");

    static final Gson gson = new GsonBuilder().create();
    /** For lists other players see: no session ids. */
    static final Gson publicGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        public boolean shouldSkipField(FieldAttributes f) { return f.getName().equals("sessionId"); }
        public boolean shouldSkipClass(Class<?> c) { return false; }
    }).create();
    static final Random random = new Random();

    static final Map<String, User> usersByLogin = new HashMap<>();   // "provider:subject" -> user
    static final Map<String, User> sessions = new HashMap<>();
    static final Map<String, Run> runs = new HashMap<>();
    static final List<Message> messages = new ArrayList<>();
    static long nextUserId = 1;
    static String acceptVersion;

    public static void main(String[] args) throws Exception {
        acceptVersion = System.getProperty("acceptVersion", jarVersion());
        if (acceptVersion == null) {
            System.err.println("No client version to accept: put the game jar on the class path or pass -DacceptVersion=");
            System.exit(2);
        }
        int port = Integer.getInteger("port", 8080);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/dalravia-webservice/api", GameServerStub::handle);
        server.start();
        System.out.println("Game-server stand-in on http://127.0.0.1:" + port + "/dalravia-webservice/api, accepting client " + acceptVersion);
    }

    static String jarVersion() throws Exception {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("META-INF/maven/com.dalravia/dalravia/pom.properties")) {
            if (in == null) return null;
            Properties p = new Properties();
            p.load(in);
            return p.getProperty("version");
        }
    }

    static synchronized void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath().substring("/dalravia-webservice/api".length());
        int status = 200;
        String reply;
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            if (!CALLS.contains(path)) throw new Status(404, "no such call");
            boolean get = path.equals("/user/leaderboard") || path.equals("/message/receive");
            if (!ex.getRequestMethod().equals(get ? "GET" : "POST")) throw new Status(405, "method not allowed");
            reply = path.startsWith("/run/") ? runCall(path, body, ex.getRequestHeaders().getFirst("Authorization")) : userCall(path, body);
        } catch (Status s) {
            status = s.code;
            reply = "{\"error\":" + gson.toJson(s.getMessage()) + "}";
        } catch (RuntimeException e) {   // unparsable JSON or a field of the wrong type
            status = 400;
            reply = "{\"error\":" + gson.toJson(String.valueOf(e.getMessage())) + "}";
        } catch (Exception e) {
            status = 500;
            reply = "{\"error\":" + gson.toJson(String.valueOf(e)) + "}";
        }
        System.out.println(ex.getRequestMethod() + " " + path + " -> " + status);
        try (OutputStream out = ex.getResponseBody()) {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(status, bytes.length);
            out.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String fail(int code, String message) { throw new Status(code, message); }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static User session(String sessionId) {
        User u = sessionId == null ? null : sessions.get(sessionId);
        if (u == null) throw new Status(401, "no live session");
        return u;
    }

    static String userCall(String path, JsonObject body) throws Exception {
        switch (path) {
            case "/user/oauth/discord": {
                String code = str(body, "code"), verifier = str(body, "codeVerifier");
                int dot = code == null ? -1 : code.lastIndexOf('.');
                if (dot <= 0 || verifier == null) return fail(401, "bad code");
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
                if (!Base64.getUrlEncoder().withoutPadding().encodeToString(digest).equals(code.substring(dot + 1)))
                    return fail(401, "PKCE verification failed");
                return gson.toJson(login("discord", code.substring(0, dot)));
            }
            case "/user/oauth/steam": {
                JsonObject p = body.getAsJsonObject("openidParams");
                if (p == null || !"id_res".equals(str(p, "openid.mode"))) return fail(401, "not a positive assertion");
                var m = STEAM_ID.matcher(String.valueOf(str(p, "openid.claimed_id")));
                if (!m.matches()) return fail(401, "bad claimed_id");
                return gson.toJson(login("steam", m.group(1)));
            }
            case "/user/session/resume":
                return gson.toJson(session(str(body, "sessionId")));
            case "/user/logout": {
                User u = session(str(body, "sessionId"));
                sessions.remove(u.sessionId);
                u.sessionId = null;
                return "{}";
            }
            case "/user/heartbeat":
                session(str(body, "sessionId"));
                return "{}";
            case "/user/name": {
                User u = session(str(body, "sessionId"));
                String name = str(body, "name");
                if (name == null || name.isBlank() || name.length() > 16) return fail(400, "name must be 1-16 characters");
                for (User other : usersByLogin.values())
                    if (other != u && name.equalsIgnoreCase(other.name)) return fail(409, "name taken");
                u.name = name;
                return gson.toJson(u);
            }
            case "/user/gender": {
                User u = session(str(body, "sessionId"));
                String gender = str(body, "gender");
                if (!"m".equals(gender) && !"f".equals(gender)) return fail(400, "gender must be m or f");
                u.gender = gender;
                return gson.toJson(u);
            }
            case "/user/leaderboard": {
                List<User> ranked = new ArrayList<>();
                for (User u : usersByLogin.values()) if (u.finishedRun) ranked.add(u);
                ranked.sort(Comparator.comparingInt((User u) -> u.bestGlory).reversed());
                return publicGson.toJson(Map.of("users", ranked));
            }
            case "/message/send": {
                Message msg = new Message();
                msg.user = session(str(body, "sessionId"));
                msg.message = str(body, "message");
                if (msg.message == null) return fail(400, "no message");
                msg.created = System.currentTimeMillis();
                messages.add(msg);
                return "{}";
            }
            default: // "/message/receive"
                return publicGson.toJson(Map.of("messages", messages.subList(Math.max(0, messages.size() - 50), messages.size())));
        }
    }

    /** Finds or creates the user for this sign-in and opens a new session (the previous one ends). */
    static User login(String provider, String subject) {
        User u = usersByLogin.get(provider + ":" + subject);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.name = "Player" + u.id;
            u.oauthProvider = provider;
            u.oauthSubject = subject;
            u.created = System.currentTimeMillis();
            usersByLogin.put(provider + ":" + subject, u);
        }
        if (u.sessionId != null) sessions.remove(u.sessionId);
        u.sessionId = UUID.randomUUID().toString();
        sessions.put(u.sessionId, u);
        return u;
    }

    static String runCall(String path, JsonObject body, String authorization) {
        User u = session(authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null);
        if (path.equals("/run/start")) {
            if (!acceptVersion.equals(str(body, "clientVersion"))) return fail(426, "client " + str(body, "clientVersion") + " is not " + acceptVersion);
            Run run = new Run();
            run.runId = UUID.randomUUID().toString();
            run.owner = u;
            run.items.add(item("tiered_sword", 1, 1, true));
            run.items.add(item("tiered_bow", 1, 1, false));
            run.items.add(item("health_potion", 0, 5, false));
            run.items.add(item("mana_potion", 0, 5, false));
            run.quests = newQuests();
            runs.put(run.runId, run);
            u.currGlory = 0;
            return gson.toJson(run);
        }
        Run run = runs.get(str(body, "runId"));
        if (run == null) return fail(404, "unknown run");
        if (run.owner != u) return fail(401, "not your run");
        if (!run.status.equals("ACTIVE")) return fail(409, "run is " + run.status);
        switch (path) {
            case "/run/kill": {
                Integer glory = KILL_GLORY.get(str(body, "killTier"));
                if (glory == null) return fail(400, "killTier must be standard, elite or boss");
                run.glory += glory;
                progress(run, str(body, "mobType"), 1);
                break;
            }
            case "/run/chest": progress(run, CHEST, 1); break;
            case "/run/damage": progress(run, DAMAGE, body.get("damageAmount").getAsInt()); break;
            case "/run/boss-encounter": run.bossEncounters++; break;
            case "/run/quest-reset":
                if (run.questResetsRemaining <= 0) return fail(409, "no quest resets left");
                run.questResetsRemaining--;
                run.quests = newQuests();
                break;
            case "/run/death":
                run.status = "DEAD";
                u.killedBy = str(body, "deathCause");
                u.finishedRun = true;
                if (run.glory > u.bestGlory) {
                    u.bestGlory = run.glory;
                    u.bestGloryKilledBy = u.killedBy;
                    u.bestGloryAt = System.currentTimeMillis();
                }
                break;
            default: // "/run/loot", "/run/discard", "/run/equip"
                changeItems(run, path, str(body, "itemType"), body.get("tier").getAsInt());
        }
        u.currGlory = run.glory;
        String reply = gson.toJson(run);
        run.completedMobType = null;         // only the reply to the request that completed it carries these
        run.completedGloryReward = null;
        return reply;
    }

    static void progress(Run run, String mobType, int amount) {
        for (Quest q : run.quests) {
            if (q.completed || !q.mobType.equals(mobType)) continue;
            q.progress = Math.min(q.targetCount, q.progress + amount);
            if (q.progress < q.targetCount) continue;
            q.completed = true;
            run.glory += q.gloryReward;
            run.questsCompleted++;
            run.completedMobType = q.mobType;
            run.completedGloryReward = q.gloryReward;
        }
    }

    static void changeItems(Run run, String path, String itemType, int tier) {
        if (itemType == null || itemType.isBlank()) throw new Status(400, "no itemType");
        String key = ITEM_KEYS.getOrDefault(itemType, itemType);
        boolean stacks = key.endsWith("_potion");
        Item found = null;
        for (Item it : run.items)   // an unequipped match first, the equipped one only when nothing else fits
            if (it.itemType.equals(key) && it.tier == tier && (found == null || found.equipped)) found = it;
        if (path.equals("/run/loot")) {
            if (stacks && found != null) found.quantity++;
            else run.items.add(item(key, tier, 1, false));
        } else if (found == null) {
            throw new Status(409, "not in the run's items");
        } else if (path.equals("/run/discard")) {
            if (--found.quantity <= 0) run.items.remove(found);
        } else {
            if (stacks) throw new Status(400, "cannot equip " + key);
            for (Item it : run.items) it.equipped = false;
            found.equipped = true;
        }
    }

    static Item item(String type, int tier, int quantity, boolean equipped) {
        Item it = new Item();
        it.itemType = type;
        it.tier = tier;
        it.quantity = quantity;
        it.equipped = equipped;
        return it;
    }

    /** Three distinct quests from the pool: kills of a common mob, chests, damage dealt or the dungeon boss. */
    static List<Quest> newQuests() {
        List<Quest> pool = new ArrayList<>();
        for (String mob : KILL_MOBS) {
            int n = 10 + random.nextInt(21);
            pool.add(quest(mob, n, n * 2));
        }
        int chests = 2 + random.nextInt(4);
        pool.add(quest(CHEST, chests, chests * 10));
        int damage = 1000 * (2 + random.nextInt(5));
        pool.add(quest(DAMAGE, damage, damage / 100));
        pool.add(quest(BOSS, 1, 100));
        Collections.shuffle(pool, random);
        return new ArrayList<>(pool.subList(0, 3));
    }

    static Quest quest(String mobType, int target, int reward) {
        Quest q = new Quest();
        q.mobType = mobType;
        q.targetCount = target;
        q.gloryReward = reward;
        return q;
    }
}
