/*
 * Lookups and listings only read the in-memory store, while add, remove and removeAll also change
 * the preferences file. Each cookie is saved as a JSON object whose expires field holds an
 * absolute time in milliseconds, or -1 for a session cookie. That lets a later process recompute
 * each cookie's remaining life when it builds the store again.
 */
package com.garvanix.merijaan.okhttp;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * Cookie store that keeps its cookies in SharedPreferences, so they outlive the process. Lookups
 * go to an in-memory store; every change is written through to the preferences, one entry per
 * cookie, and the entries are read back when the store is made.
 */
public class PersistentHttpCookieStore implements CookieStore {

	private static final String PREFS = "PersistentHttpCookieStore";

	private final CookieStore store = new CookieManager().getCookieStore();
	private final SharedPreferences prefs;

	public PersistentHttpCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : prefs.getAll().keySet()) {
			try {
				JSONObject json = new JSONObject(prefs.getString(key, null));
				long expires = json.getLong("expires");
				// Entries that have already expired are dropped instead of loaded; an entry whose
				// expires is -1 has no expiry and is loaded.
				if (expires != -1 && expires <= System.currentTimeMillis()) {
					editor.remove(key);
					continue;
				}
				HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
				cookie.setDomain(json.optString("domain", null));
				cookie.setPath(json.optString("path", null));
				cookie.setSecure(json.getBoolean("secure"));
				cookie.setHttpOnly(json.getBoolean("httpOnly"));
				cookie.setVersion(json.getInt("version"));
				// Turns the saved absolute time back into seconds left; an entry saved with 90
				// seconds to go and reloaded 30 seconds later gets a max age of 60.
				cookie.setMaxAge(expires == -1 ? -1 : (expires - System.currentTimeMillis()) / 1000);
				String uri = json.optString("uri", null);
				store.add(uri == null ? null : new URI(uri), cookie);
			} catch (Exception e) {
				editor.remove(key);
			}
		}
		// All removals from the loop are written in one apply.
		editor.apply();
	}

	@Override
	public void add(URI uri, HttpCookie cookie) {
		store.add(uri, cookie);
		// A max age of 0 marks the cookie for deletion, so its saved entry is removed instead of
		// written.
		if (cookie.getMaxAge() == 0) {
			prefs.edit().remove(key(cookie)).apply();
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("uri", uri == null ? null : uri.toString());
			json.put("name", cookie.getName());
			json.put("value", cookie.getValue());
			json.put("domain", cookie.getDomain());
			json.put("path", cookie.getPath());
			json.put("secure", cookie.getSecure());
			json.put("httpOnly", cookie.isHttpOnly());
			json.put("version", cookie.getVersion());
			// A max age of 3600 saved at time T ms is stored as T + 3,600,000; a negative max age
			// means the cookie lasts only for the session and is stored as -1.
			json.put("expires", cookie.getMaxAge() < 0 ? -1
					: System.currentTimeMillis() + cookie.getMaxAge() * 1000);
			prefs.edit().putString(key(cookie), json.toString()).apply();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<HttpCookie> get(URI uri) {
		return store.get(uri);
	}

	@Override
	public List<HttpCookie> getCookies() {
		return store.getCookies();
	}

	@Override
	public List<URI> getURIs() {
		return store.getURIs();
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie) {
		prefs.edit().remove(key(cookie)).apply();
		return store.remove(uri, cookie);
	}

	@Override
	public boolean removeAll() {
		prefs.edit().clear().apply();
		return store.removeAll();
	}

	/**
	 * Cookies with the same name, domain and path replace each other, as in the in-memory store.
	 */
	private static String key(HttpCookie cookie) {
		// The domain is lowercased and a null domain becomes empty; for example, name sid, domain
		// .X.ORG and path / give sid|.x.org|/.
		String domain = cookie.getDomain() == null ? "" : cookie.getDomain().toLowerCase();
		return cookie.getName() + "|" + domain + "|" + cookie.getPath();
	}
}
