/*
 * The stand-in backend's state and endpoints (all in memory; see StubServer for the HTTP side).
 *
 * Foot figures, the one plain stand-in here (no served package works figures out of photos):
 * a foot is finished once its three photos (idx 0 inside, 1 top, 2 outside, as FootScanSteps
 * takes them) are stored, and its figures come from those photos' bytes by one rule. With u the
 * mean of all bytes of the three photos (0..255) divided by 255, and u0, u1, u2 the same for each
 * photo alone, in millimetres rounded to 0.1:
 *   FL = 220 + 80 u,  BWf = FL (0.34 + 0.08 u1),  HWf = FL (0.22 + 0.06 u1),
 *   IHf50 = FL (0.22 + 0.06 u0),  HNf = FL (0.13 + 0.04 u2).
 * Real JPEG photos have a byte mean near the middle, so both feet come out near 260 mm and close
 * to each other; other bytes give other figures (all-0x00 photos 220 mm, all-0xFF 300 mm).
 * A shoe's size is EU (FL + 15) / 6.667 of the longer finished foot, to the nearest half size,
 * plus the product's "offset" from catalog.json; it fits when within the product's euMin..euMax.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

final class Backend {

    static final int PHOTOS_PER_FOOT = 3;
    static final int HANDSHAKE_SCALE = 3;
    static final int HANDSHAKE_WAIT_MS = 500;

    /** A guest (email null) or a registered user. */
    private static final class Account {
        final String id = UUID.randomUUID().toString();
        String email;
        String name;
        String clientId;
        String locale;
        byte[] salt;
        byte[] passwordHash;
        String facebookToken;
        boolean promoted;
        Instant lastLogin;
        String resetToken;
        /** The scan started last (mobileScan/start), with its photos. */
        Scan scan;
        /** "left"/"right" -> the figures of that foot's last finished photos. */
        final Map<String, Figures> feet = new HashMap<>();
        /** "classifier/identification" -> recommendation progress. */
        final Map<String, Integer> handshakes = new HashMap<>();
    }

    private static final class Scan {
        final String id = UUID.randomUUID().toString();
        String paperType;
        String scanType;
        JsonObject deviceInfo;
        final Map<String, Photo[]> photos = new HashMap<>();
    }

    private record Photo(byte[] jpeg, String accelerometer) {
    }

    private record Figures(String scanId, double fl, double bw, double hw, double ih, double hn) {
    }

    /** The port the server is bound to (for the default retailer URL). */
    int port;
    private final JsonObject catalog;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> oneTimeLogins = new HashMap<>();

    Backend() {
        this.catalog = loadCatalog();
    }

    private static JsonObject loadCatalog() {
        try (InputStream in = Backend.class.getResourceAsStream("/stubserver/catalog.json")) {
            if (in == null) {
                throw new IllegalStateException(
                        "stubserver/catalog.json is not on the class path (add stubs/server/resources)");
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Reply answer(Call c) {
        String[] p = c.path;
        if (c.is("POST", "users/onboard")) return onboard(c);
        if (c.is("POST", "users/login")) return c.contentType.startsWith("application/x-www-form-urlencoded")
                ? login(c) : loginWithProvider(c);
        if (c.is("POST", "users/logout")) return logout(c);
        if (c.is("GET", "users/whoAmI")) return whoAmI(c);
        if (c.is("POST", "users")) return upgradeToUser(c);
        if (c.is("POST", "users/merge")) return merge(c);
        if (c.is("POST", "users/passwordResetRequest")) return passwordResetRequest(c);
        if (c.is("POST", "users/otl")) return oneTimeLogin(c);
        if (c.is("POST", "mobileScan/start")) return startScan(c);
        if (c.is("POST", "mobileScan/photo")) return photo(c);
        if (c.is("POST", "mobileScan/status")) return scanStatus(c);
        if (c.is("POST", "mobileScan/reset")) return resetScan(c);
        if (c.is("GET", "my/scan/Foot")) return footScan(c);
        if (c.is("GET", "about")) return about();
        if (c.is("GET", "productScan/shoe/preview/app")) return previewProducts();
        if (c.is("GET", "shop")) return shop(c);
        if (c.method.equals("GET") && p.length == 4) {
            if (p[0].equals("assets") && p[1].equals("Foot") && p[3].equals("mes")) return measurement(c, p[2]);
            if (p[0].equals("handshake") && p[1].equals("do")) return handshake(c, p[2], p[3]);
            if (p[0].equals("theme") && p[1].equals("links")) return themeLinks();
        }
        throw new ApiError(404, "NOT_FOUND", "No such call: " + c.method + " /" + String.join("/", p));
    }

    // region Sessions and accounts

    private Account session(Call c) {
        return c.sessionId == null ? null : sessions.get(c.sessionId);
    }

    private Account requireSession(Call c) {
        Account account = session(c);
        if (account == null) {
            throw new ApiError(403, "ACCESS_DENIED", "Please sign in first.");
        }
        return account;
    }

    /** Ends the caller's session, if any, and opens a new one for the account. */
    private Reply openSession(Call c, Account account, Reply reply) {
        if (c.sessionId != null) {
            sessions.remove(c.sessionId);
        }
        String id = UUID.randomUUID().toString();
        sessions.put(id, account);
        account.lastLogin = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        reply.sessionCookie = id;
        return reply;
    }

    private Account byEmail(String email) {
        for (Account account : accounts.values()) {
            if (account.email != null && account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    private byte[] hash(byte[] salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            return digest.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonObject value(String value) {
        JsonObject json = new JsonObject();
        json.addProperty("value", value);
        return json;
    }

    // endregion

    // region users/*

    /** Empty body: a new guest. {"value": id}: that guest again. Either way the session is the guest's. */
    private Reply onboard(Call c) {
        Account current = session(c);
        if (current != null && current.email != null) {
            throw new ApiError(409, "USER_LOGGEDIN", "You are signed in already.");
        }
        Account guest;
        if (c.text().isBlank()) {
            guest = new Account();
            accounts.put(guest.id, guest);
        } else {
            String id = string(c.json(), "value");
            guest = id == null ? null : accounts.get(id);
            if (guest == null || guest.email != null) {
                throw new ApiError(404, "INVALID_USER_SESSION", "This guest session is unknown.");
            }
        }
        return openSession(c, guest, Reply.json(value(guest.id)));
    }

    /** Form login: username (email) and password. */
    private Reply login(Call c) {
        Map<String, String> form = c.form();
        String email = form.get("username");
        String password = form.get("password");
        Account account = email == null ? null : byEmail(email);
        if (account == null || account.passwordHash == null || password == null
                || !MessageDigest.isEqual(account.passwordHash, hash(account.salt, password))) {
            // 401 on users/login: AuthAuthenticator does not retry a failed login.
            throw new ApiError(401, "WRONG_CREDENTIALS", "The email address or password is incorrect.");
        }
        return openSession(c, account, Reply.ok());
    }

    /** JSON login by provider; Facebook's token is taken as given and keyed to its own user. */
    private Reply loginWithProvider(Call c) {
        JsonObject body = c.json();
        if (!"facebook".equals(string(body, "provider"))) {
            throw new ApiError(400, "UNKNOWN_PROVIDER", "Only Facebook sign-in is supported.");
        }
        String token = string(body, "credential1");
        if (token == null || token.isEmpty()) {
            throw new ApiError(400, "INVALID_INPUT", "The Facebook token is missing.");
        }
        Account account = null;
        for (Account candidate : accounts.values()) {
            if (token.equals(candidate.facebookToken)) {
                account = candidate;
            }
        }
        boolean created = account == null;
        if (created) {
            account = new Account();
            account.facebookToken = token;
            account.name = "facebook-" + account.id.substring(0, 8);
            account.email = account.name + "@facebook.invalid";
            accounts.put(account.id, account);
        }
        JsonObject user = new JsonObject();
        user.addProperty("provider", "facebook");
        user.addProperty("username", account.name);
        user.addProperty("created", created);
        user.addProperty("promoted", account.promoted);
        return openSession(c, account, Reply.json(user));
    }

    private Reply logout(Call c) {
        if (c.sessionId != null) {
            sessions.remove(c.sessionId);
        }
        Reply reply = Reply.ok();
        reply.clearCookie = true;
        return reply;
    }

    private Reply whoAmI(Call c) {
        Account account = requireSession(c);
        JsonObject user = new JsonObject();
        if (account.email != null) {
            user.addProperty("email", account.email);
        }
        user.addProperty("lastLogin", account.lastLogin.toString());
        return Reply.json(user);
    }

    /** The session's guest becomes a user with these details, keeping its scans. */
    private Reply upgradeToUser(Call c) {
        Account account = requireSession(c);
        if (account.email != null) {
            throw new ApiError(409, "USER_LOGGEDIN", "You are signed in already.");
        }
        JsonObject body = c.json();
        String email = string(body, "email");
        String password = string(body, "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "INVALID_INPUT", "Please enter a valid email address.");
        }
        if (password == null || password.isEmpty()) {
            throw new ApiError(400, "INVALID_INPUT", "Please enter a password.");
        }
        if (byEmail(email) != null) {
            throw new ApiError(409, "EMAIL_TAKEN", "An account with this email address exists already.");
        }
        account.email = email;
        account.salt = new byte[16];
        random.nextBytes(account.salt);
        account.passwordHash = hash(account.salt, password);
        account.name = string(body, "name");
        account.clientId = string(body, "clientId");
        account.locale = string(body, "locale");
        account.promoted = true;
        return Reply.ok();
    }

    /** Moves the named guest's scans (for the scan types listed) to the session's user. */
    private Reply merge(Call c) {
        Account user = requireSession(c);
        if (user.email == null) {
            throw new ApiError(403, "ACCESS_DENIED", "Please sign in first.");
        }
        JsonObject body = c.json();
        String guestId = string(body, "userId");
        Account guest = guestId == null ? null : accounts.get(guestId);
        if (guest == null || guest.email != null) {
            throw new ApiError(404, "INVALID_USER_SESSION", "This guest session is unknown.");
        }
        JsonArray scans = body.has("scans") && body.get("scans").isJsonArray()
                ? body.getAsJsonArray("scans") : new JsonArray();
        for (JsonElement scanType : scans) {
            if (scanType.getAsString().equals("Foot") && (guest.scan != null || !guest.feet.isEmpty())) {
                user.scan = guest.scan;
                user.feet.clear();
                user.feet.putAll(guest.feet);
                user.handshakes.clear();
            }
        }
        accounts.remove(guest.id);
        sessions.values().removeIf(account -> account == guest);
        return Reply.ok();
    }

    private Reply passwordResetRequest(Call c) {
        String email = string(c.json(), "email");
        Account account = email == null ? null : byEmail(email);
        if (account == null) {
            throw new ApiError(404, "UNKNOWN_EMAIL", "There is no account with this email address.");
        }
        account.resetToken = token();
        System.out.println("StubServer: password reset requested for " + account.email
                + ", token " + account.resetToken);
        return Reply.ok();
    }

    private Reply oneTimeLogin(Call c) {
        Account account = requireSession(c);
        String token = token();
        oneTimeLogins.put(token, account.id);
        return Reply.json(value(token));
    }

    /** The retailer page the one-time login opens: it redeems the token once. */
    private Reply shop(Call c) {
        String accountId = oneTimeLogins.remove(c.query.getOrDefault("otl", ""));
        Account account = accountId == null ? null : accounts.get(accountId);
        if (account == null) {
            return Reply.html(403, "<html><body><p>This one-time login is unknown or used.</p></body></html>");
        }
        String who = account.email != null ? account.email : "a guest";
        return Reply.html(200, "<html><body><p>Shop: signed in as " + who.replace("<", "&lt;")
                + ".</p></body></html>");
    }

    // endregion

    // region mobileScan/*, assets, my/scan

    private static String foot(String classifier) {
        if (!"left".equals(classifier) && !"right".equals(classifier)) {
            throw new ApiError(400, "INVALID_CLASSIFIER", "The foot must be left or right.");
        }
        return classifier;
    }

    private static Scan requireScan(Account account) {
        if (account.scan == null) {
            throw new ApiError(404, "NO_SCAN_SESSION", "No scan has been started.");
        }
        return account.scan;
    }

    private Reply startScan(Call c) {
        Account account = requireSession(c);
        JsonObject body = c.json();
        String paperType = string(body, "paperType");
        String scanType = string(body, "scanType");
        if (!"A4".equals(paperType) && !"Letter".equals(paperType)) {
            throw new ApiError(400, "INVALID_SCAN", "The paper type must be A4 or Letter.");
        }
        if (!"Foot".equals(scanType)) {
            throw new ApiError(400, "INVALID_SCAN", "Only foot scans are supported.");
        }
        Scan scan = new Scan();
        scan.paperType = paperType;
        scan.scanType = scanType;
        scan.deviceInfo = body.has("deviceInfo") && body.get("deviceInfo").isJsonObject()
                ? body.getAsJsonObject("deviceInfo") : new JsonObject();
        account.scan = scan;
        return Reply.ok();
    }

    private Reply photo(Call c) {
        Account account = requireSession(c);
        Scan scan = requireScan(account);
        String foot = foot(c.query.get("classifier"));
        int idx;
        try {
            idx = Integer.parseInt(c.query.getOrDefault("idx", ""));
        } catch (NumberFormatException e) {
            idx = -1;
        }
        if (idx < 0 || idx >= PHOTOS_PER_FOOT) {
            throw new ApiError(400, "INVALID_PHOTO", "The photo index must be 0 to " + (PHOTOS_PER_FOOT - 1) + ".");
        }
        if (c.body.length == 0) {
            throw new ApiError(400, "INVALID_PHOTO", "The photo is empty.");
        }
        Photo[] photos = scan.photos.computeIfAbsent(foot, f -> new Photo[PHOTOS_PER_FOOT]);
        photos[idx] = new Photo(c.body, c.query.get("accelerometer"));
        int stored = count(photos);
        if (stored == PHOTOS_PER_FOOT) {
            account.feet.put(foot, figures(scan.id, photos));
            account.handshakes.clear();
        }
        JsonObject result = new JsonObject();
        result.addProperty("classifier", foot);
        result.addProperty("idx", idx);
        result.addProperty("photos", stored);
        return Reply.json(result);
    }

    private static int count(Photo[] photos) {
        int stored = 0;
        for (Photo photo : photos) {
            if (photo != null) {
                stored++;
            }
        }
        return stored;
    }

    private Reply scanStatus(Call c) {
        Scan scan = requireScan(requireSession(c));
        Photo[] photos = scan.photos.get(foot(c.query.get("classifier")));
        boolean done = photos != null && count(photos) == PHOTOS_PER_FOOT;
        return Reply.json(value(done ? "DONE" : "PENDING"));
    }

    /** Drops the foot's photos of the current scan (and the figures made from them). */
    private Reply resetScan(Call c) {
        Account account = requireSession(c);
        Scan scan = requireScan(account);
        String foot = foot(c.query.get("classifier"));
        if (scan.photos.remove(foot) == null) {
            throw new ApiError(409, "INVALID_RESET", "This foot has no photos to reset.");
        }
        Figures figures = account.feet.get(foot);
        if (figures != null && figures.scanId().equals(scan.id)) {
            account.feet.remove(foot);
            account.handshakes.clear();
        }
        return Reply.ok();
    }

    private Reply measurement(Call c, String classifier) {
        Account account = requireSession(c);
        Figures figures = account.feet.get(foot(classifier));
        if (figures == null) {
            throw new ApiError(404, "NO_SCAN_SESSION", "There is no finished scan of the " + classifier + " foot.");
        }
        JsonObject json = new JsonObject();
        json.addProperty("FL", figures.fl());
        json.addProperty("BWf", figures.bw());
        json.addProperty("HWf", figures.hw());
        json.addProperty("IHf50", figures.ih());
        json.addProperty("HNf", figures.hn());
        return Reply.json(json);
    }

    /** The model key of each finished foot; none yet gives {} (the app then loads no model). */
    private Reply footScan(Call c) {
        Account account = requireSession(c);
        JsonObject keys = new JsonObject();
        for (Map.Entry<String, Figures> foot : account.feet.entrySet()) {
            keys.addProperty(foot.getKey(), foot.getValue().scanId() + "-" + foot.getKey());
        }
        return Reply.json(keys);
    }

    /** The rule stated at the top of this file. */
    private static Figures figures(String scanId, Photo[] photos) {
        double[] means = new double[photos.length];
        double sum = 0;
        long bytes = 0;
        for (int i = 0; i < photos.length; i++) {
            long photoSum = 0;
            for (byte b : photos[i].jpeg()) {
                photoSum += b & 0xFF;
            }
            means[i] = photoSum / 255.0 / photos[i].jpeg().length;
            sum += photoSum;
            bytes += photos[i].jpeg().length;
        }
        double u = sum / 255.0 / bytes;
        double fl = 220 + 80 * u;
        return new Figures(scanId, round(fl), round(fl * (0.34 + 0.08 * means[1])),
                round(fl * (0.22 + 0.06 * means[1])), round(fl * (0.22 + 0.06 * means[0])),
                round(fl * (0.13 + 0.04 * means[2])));
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    // endregion

    // region Shop

    private Reply about() {
        String retailerUrl = System.getProperty("stub.retailerUrl", "http://127.0.0.1:" + port + "/shop");
        JsonObject versions = new JsonObject();
        versions.addProperty("android", System.getProperty("stub.androidVersion", "1.0"));
        versions.addProperty("androidBuildNumber", Long.getLong("stub.androidBuildNumber", 12378L));
        JsonObject about = new JsonObject();
        about.addProperty("version", "stub-1");
        about.addProperty("retailerUrl", retailerUrl);
        about.add("forceVersions", versions);
        return Reply.json(about);
    }

    private Reply previewProducts() {
        JsonArray products = new JsonArray();
        for (JsonElement element : catalog.getAsJsonArray("previewProducts")) {
            JsonObject product = element.getAsJsonObject();
            JsonObject preview = new JsonObject();
            for (String field : new String[] {"brandName", "classifier", "identification", "modelName"}) {
                preview.add(field, product.get(field));
            }
            products.add(preview);
        }
        JsonObject json = new JsonObject();
        json.add("previewProducts", products);
        return Reply.json(json);
    }

    /** Progress advances one step per call up to the scale; then the size from the longer foot. */
    private Reply handshake(Call c, String classifier, String identification) {
        Account account = requireSession(c);
        JsonObject product = null;
        Iterator<JsonElement> products = catalog.getAsJsonArray("previewProducts").iterator();
        while (product == null && products.hasNext()) {
            JsonObject candidate = products.next().getAsJsonObject();
            if (candidate.get("classifier").getAsString().equals(classifier)
                    && candidate.get("identification").getAsString().equals(identification)) {
                product = candidate;
            }
        }
        if (product == null) {
            throw new ApiError(404, "UNKNOWN_PRODUCT", "This product is unknown.");
        }
        int progress = account.handshakes.merge(classifier + "/" + identification, 1,
                (old, one) -> Math.min(old + one, HANDSHAKE_SCALE));
        JsonObject json = new JsonObject();
        json.addProperty("progress", progress);
        json.addProperty("progressScale", HANDSHAKE_SCALE);
        if (progress < HANDSHAKE_SCALE) {
            json.addProperty("wait", HANDSHAKE_WAIT_MS);
            return Reply.json(json);
        }
        double footLength = 0;
        for (Figures figures : account.feet.values()) {
            footLength = Math.max(footLength, figures.fl());
        }
        if (footLength > 0) {
            double eu = Math.round((footLength + 15) / 6.667 * 2) / 2.0 + product.get("offset").getAsDouble();
            if (eu >= product.get("euMin").getAsDouble() && eu <= product.get("euMax").getAsDouble()) {
                JsonObject bestFit = new JsonObject();
                bestFit.addProperty("eu", eu == Math.floor(eu)
                        ? String.valueOf((long) eu) : String.format(Locale.ROOT, "%.1f", eu));
                json.add("bestFit", bestFit);
            }
        }
        return Reply.json(json);
    }

    private Reply themeLinks() {
        JsonArray links = new JsonArray();
        for (Map.Entry<String, JsonElement> link : catalog.getAsJsonObject("links").entrySet()) {
            JsonObject pair = new JsonObject();
            pair.addProperty("key", link.getKey());
            pair.add("value", link.getValue());
            links.add(pair);
        }
        return Reply.json(links);
    }

    // endregion
}
