package me.zalvolin.app.data.repository.cloud.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookie store that writes every cookie to SharedPreferences as well as keeping it in memory, so
 * a store built later, e.g. after the app restarts, serves the cookies an earlier one received.
 * Cookies are grouped by the host of the URI they came with; each host's entry lists the keys
 * of its cookies, and each cookie is stored as a Base64 string of its SerializableCookie.
 */
public class AppCookieStore implements CookieStore {

    private static final String PREFS_NAME = "CookiePrefsFile";
    private static final String HOST_PREFIX = "host_";
    private static final String COOKIE_PREFIX = "cookie_";

    private final SharedPreferences prefs;
    private final Map<String, Map<String, HttpCookie>> cookies = new HashMap<>();

    /**
     * Loads the cookies stored earlier; an entry that cannot be read back is skipped.
     */
    public AppCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!entry.getKey().startsWith(HOST_PREFIX))
                continue;
            String host = entry.getKey().substring(HOST_PREFIX.length());
            for (String key : TextUtils.split((String) entry.getValue(), ",")) {
                String encoded = prefs.getString(prefsKey(host, key), null);
                HttpCookie cookie = encoded == null ? null : decodeCookie(encoded);
                if (cookie != null)
                    hostCookies(host).put(key, cookie);
            }
        }
    }

    /**
     * A cookie that has already expired (e.g. max-age 0) only removes the one it replaces.
     */
    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        String host = uri.getHost();
        String key = cookieKey(cookie);
        Map<String, HttpCookie> hostCookies = hostCookies(host);
        hostCookies.remove(key);

        SharedPreferences.Editor editor = prefs.edit();
        if (cookie.hasExpired()) {
            editor.remove(prefsKey(host, key));
        } else {
            hostCookies.put(key, cookie);
            editor.putString(prefsKey(host, key), encodeCookie(new SerializableCookie(cookie)));
        }
        editor.putString(HOST_PREFIX + host, TextUtils.join(",", hostCookies.keySet()));
        editor.commit();
    }

    /**
     * Cookies stored for the URI's host or whose domain matches it; expired ones are left out.
     */
    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        String host = uri.getHost();
        List<HttpCookie> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, HttpCookie>> entry : cookies.entrySet()) {
            for (HttpCookie cookie : entry.getValue().values()) {
                if (cookie.hasExpired())
                    continue;
                if (entry.getKey().equals(host) || HttpCookie.domainMatches(cookie.getDomain(), host))
                    result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        for (Map<String, HttpCookie> hostCookies : cookies.values()) {
            for (HttpCookie cookie : hostCookies.values()) {
                if (!cookie.hasExpired())
                    result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<>();
        for (String host : cookies.keySet())
            result.add(URI.create("http://" + host));
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String host = uri.getHost();
        String key = cookieKey(cookie);
        Map<String, HttpCookie> hostCookies = cookies.get(host);
        if (hostCookies == null || hostCookies.remove(key) == null)
            return false;

        prefs.edit()
                .remove(prefsKey(host, key))
                .putString(HOST_PREFIX + host, TextUtils.join(",", hostCookies.keySet()))
                .commit();
        return true;
    }

    /**
     * Empties the memory and the preferences file; returns whether there was anything to remove.
     */
    @Override
    public synchronized boolean removeAll() {
        boolean hadCookies = !getCookies().isEmpty();
        cookies.clear();
        prefs.edit().clear().commit();
        return hadCookies;
    }

    private Map<String, HttpCookie> hostCookies(String host) {
        Map<String, HttpCookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new HashMap<>();
            cookies.put(host, hostCookies);
        }
        return hostCookies;
    }

    // Same name, domain and path make the same cookie, as in HttpCookie.equals.
    private String cookieKey(HttpCookie cookie) {
        return cookie.getName() + "@" + cookie.getDomain() + cookie.getPath();
    }

    private String prefsKey(String host, String key) {
        return COOKIE_PREFIX + host + "|" + key;
    }

    private String encodeCookie(SerializableCookie cookie) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(cookie);
            out.close();
        } catch (IOException e) {
            return null;
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private HttpCookie decodeCookie(String encoded) {
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
            return ((SerializableCookie) in.readObject()).getCookie();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }
}
