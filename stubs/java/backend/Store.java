// Stand-in for the app's backend (REST + socket.io server): the in-memory store behind StandInServer,
// loaded from a JSON data file, doing the work that ../shared/API.md describes for each endpoint and event.
package backend;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

	static final ObjectMapper JSON = new ObjectMapper();

	static final List<String> USER_KEYS = Arrays.asList("user_id", "user_image", "facebook_id", "linkedin_id",
			"email", "name", "gender", "dob", "bio", "hometown", "location", "country", "state", "city", "height",
			"ethnicity", "religion", "smoker", "drinker", "marital_status", "income", "mother_tongue", "interests",
			"created", "images", "educations", "professions", "userpreferences");
	static final List<String> PROFILE_KEYS = Arrays.asList("bio", "height", "religion", "ethnicity", "smoker",
			"drinker", "marital_status", "mother_tongue", "income", "interests", "dob");
	static final List<String> PREF_KEYS = Arrays.asList("primary_verified_user", "primary_intension",
			"primary_looking_for", "basic_age_from", "basic_age_to", "basic_height_from", "basic_height_to",
			"basic_marital_status", "basic_smoking_habbit", "basic_drinking_habbit", "religious_mothertongue",
			"religious_religion", "religious_ethnicity", "professional_degree", "location_country",
			"location_state", "location_city");
	static final List<String> EDUCATION_KEYS = Arrays.asList("usereducation_id", "educationstandard_name",
			"specialization_subject", "institute_name", "passout_year");
	static final List<String> PROFESSION_KEYS = Arrays.asList("userprofession_id", "profession_name",
			"employer_name", "start_date", "end_date");

	/** A one-way tie between two users: a like, a block or a profile view. */
	public static class Link {
		public final String from, to;
		public final long time;

		Link(String from, String to) {
			this.from = from;
			this.to = to;
			this.time = System.currentTimeMillis();
		}
	}

	public static class Match {
		public final String id, a, b;
		public final Set<String> acknowledged = new HashSet<>();

		Match(String id, String a, String b) {
			this.id = id;
			this.a = a;
			this.b = b;
		}
	}

	/** A notification (propaganda): type V, L or M. */
	public static class Note {
		public final String id, sender, receiver, type, text;
		public final long time = System.currentTimeMillis();
		public boolean read;

		Note(String id, String sender, String receiver, String type, String text) {
			this.id = id;
			this.sender = sender;
			this.receiver = receiver;
			this.type = type;
			this.text = text;
		}
	}

	public static class Message {
		public final String id, sender, receiver, message;
		public final long time = System.currentTimeMillis();
		public boolean read;

		Message(String id, String sender, String receiver, String message) {
			this.id = id;
			this.sender = sender;
			this.receiver = receiver;
			this.message = message;
		}
	}

	private static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	private final File imageDir;
	private final List<Map<String, Object>> users = new ArrayList<>();
	private final List<Object> reasons;
	private final List<Link> likes = new ArrayList<>(), blocks = new ArrayList<>(), views = new ArrayList<>();
	private final List<Map<String, String>> reports = new ArrayList<>(), transactions = new ArrayList<>(),
			devices = new ArrayList<>();
	private final List<Match> matches = new ArrayList<>();
	private final List<Note> notes = new ArrayList<>();
	private final List<Message> messages = new ArrayList<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, Long> lastActive = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private long nextId = 1;

	/** Loads users, report_reasons and likes from the data file (every user starts unpaid); pictures live in userimages/ beside it. */
	@SuppressWarnings("unchecked")
	public Store(File data) throws IOException {
		imageDir = new File(data.getAbsoluteFile().getParentFile(), "userimages");
		Map<String, Object> root = JSON.readValue(data, Map.class);
		for (Object o : list(root.get("users"))) {
			Map<String, Object> u = new LinkedHashMap<>((Map<String, Object>) o);
			u.put("user_id", str(u.get("user_id")));
			for (String k : USER_KEYS) {
				if (!u.containsKey(k)) {
					u.put(k, k.equals("user_image") ? "" : k.equals("dob") ? "0000-00-00" : k.equals("height") ? "0.00"
							: k.equals("created") ? now() : null);
				}
			}
			for (String k : Arrays.asList("images", "educations", "professions")) {
				List<Object> rows = new ArrayList<>();
				for (Object row : list(u.get(k))) {
					rows.add(new LinkedHashMap<>((Map<String, Object>) row));
				}
				u.put(k, rows);
			}
			Map<String, Object> prefs = new LinkedHashMap<>();
			Map<String, Object> given = u.get("userpreferences") == null ? Collections.emptyMap()
					: (Map<String, Object>) u.get("userpreferences");
			for (String k : PREF_KEYS) {
				prefs.put(k, given.get(k));
			}
			u.put("userpreferences", prefs);
			users.add(u);
			seeId(u.get("user_id"));
			for (Object row : (List<Object>) u.get("images")) {
				seeId(((Map<String, Object>) row).get("userimage_id"));
			}
			for (Object row : (List<Object>) u.get("educations")) {
				seeId(((Map<String, Object>) row).get("usereducation_id"));
			}
			for (Object row : (List<Object>) u.get("professions")) {
				seeId(((Map<String, Object>) row).get("userprofession_id"));
			}
		}
		reasons = list(root.get("report_reasons"));
		for (Object o : list(root.get("likes"))) {
			Map<String, Object> m = (Map<String, Object>) o;
			likes.add(new Link(str(m.get("user_id")), str(m.get("liked_user_id"))));
		}
	}

	// ---- what tests read

	public synchronized Map<String, Object> user(String id) {
		Map<String, Object> u = find(id);
		return u == null ? null : new LinkedHashMap<>(u);
	}

	public synchronized List<String> likes(String userId) {
		return targets(likes, userId);
	}

	public synchronized List<String> blocks(String userId) {
		return targets(blocks, userId);
	}

	public synchronized List<Map<String, String>> reports() {
		return new ArrayList<>(reports);
	}

	public synchronized List<Map<String, String>> transactions() {
		return new ArrayList<>(transactions);
	}

	public synchronized List<Match> matches() {
		return new ArrayList<>(matches);
	}

	public synchronized List<Note> notifications(String receiverId) {
		List<Note> out = new ArrayList<>();
		for (Note n : notes) {
			if (n.receiver.equals(receiverId)) {
				out.add(n);
			}
		}
		return out;
	}

	public synchronized List<Message> messages() {
		return new ArrayList<>(messages);
	}

	public synchronized List<Map<String, String>> devices() {
		return new ArrayList<>(devices);
	}

	// ---- socket.io events

	synchronized Message chat(String sender, String receiver, String message) {
		Message m = new Message(newId(), sender, receiver, message);
		messages.add(m);
		note(sender, receiver, "M", "sent you a message");
		return m;
	}

	synchronized Message markRead(String messageId) {
		for (Message m : messages) {
			if (m.id.equals(messageId)) {
				m.read = true;
				return m;
			}
		}
		return null;
	}

	synchronized boolean paid(String userId) {
		for (Map<String, String> t : transactions) {
			if (userId.equals(t.get("user_id"))) {
				return true;
			}
		}
		return false;
	}

	synchronized String name(String userId) {
		Map<String, Object> u = find(userId);
		return u == null ? "" : str(u.get("name"));
	}

	synchronized byte[] image(String userId, String file) throws IOException {
		byte[] b = uploads.get(userId + "/" + file);
		File f = new File(new File(imageDir, userId), file);
		if (b == null && f.isFile() && f.getCanonicalPath().startsWith(imageDir.getCanonicalPath() + File.separator)) {
			b = Files.readAllBytes(f.toPath());
		}
		return b;
	}

	// ---- REST

	/** Answers one api/ call (path after "api/") as JSON text; fileName/file carry the multipart upload. */
	synchronized String call(String api, Map<String, String> p, String key, String fileName, byte[] file) {
		Map<String, Object> r;
		try {
			r = dispatch(api, p, key, fileName, file);
		} catch (Fail e) {
			r = fail(e.getMessage());
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
			r = fail(String.valueOf(e));
		}
		try {
			return JSON.writeValueAsString(r);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private Map<String, Object> dispatch(String api, Map<String, String> p, String key, String fileName,
			byte[] file) throws IOException {
		String me = null;
		if (!api.startsWith("logins/")) {
			me = key == null ? null : tokens.get(key);
			if (me == null) {
				Map<String, Object> r = fail("Invalid API key");
				r.put("error_code", "1001");
				return r;
			}
			lastActive.put(me, System.currentTimeMillis());
		}
		Map<String, Object> u;
		switch (api) {
		case "logins/facebook_login":
			return facebookLogin(p);
		case "logins/app_login":
			u = byEmail(p.getOrDefault("email", "").replace(" ", ""));
			if (u == null || !p.getOrDefault("password", "").equals(u.get("password"))) {
				return fail("Invalid email or password");
			}
			return login(u, userOut(u));
		case "logins/app_forget_password":
			u = byEmail(p.getOrDefault("email", "").trim());
			if (u == null) {
				return fail("Invalid email address");
			}
			mailTemporaryPassword(u);
			return ok("A temporary password has been sent to " + u.get("email"));
		case "profiles/linkedin_update":
			u = need(p.get("user_id"));
			u.put("linkedin_id", p.get("linkedin_id"));
			if (!blank(p.get("name"))) {
				u.put("name", p.get("name"));
			}
			return withUser(userOut(u));
		case "users/get_suggested_users":
			return suggestions(p);
		case "profiles/like_unlike":
			return likeUnlike(need(p.get("user_id")), p.get("liked_user_id"));
		case "users/get_both_like_user":
			return bothLiked(need(p.get("user_id")));
		case "users/update_both_like_user":
			for (Match m : matches) {
				if (m.id.equals(p.get("id"))) {
					m.acknowledged.add(me);
				}
			}
			return ok("");
		case "users/profile_info":
			return profileInfo(need(p.get("user_id")), need(p.get("visitor_user_id")));
		case "profiles/profile_update":
			u = need(p.get("user_id"));
			for (String k : PROFILE_KEYS) {
				if (p.containsKey(k)) {
					u.put(k, clean(k, p.get(k)));
				}
			}
			if (p.containsKey("educations")) {
				u.put("educations", entries(p.get("educations"), EDUCATION_KEYS));
			}
			if (p.containsKey("professions")) {
				u.put("professions", entries(p.get("professions"), PROFESSION_KEYS));
			}
			return withUser(userOut(u));
		case "profiles/partner_preference_update":
			u = need(p.get("user_id"));
			for (String k : PREF_KEYS) {
				if (p.containsKey(k)) {
					prefs(u).put(k, unset(p.get(k)) ? null : p.get(k));
				}
			}
			return withUser(userOut(u));
		case "profiles/set_main_pics":
			u = need(p.get("user_id"));
			for (Map<String, Object> img : images(u)) {
				if (str(img.get("userimage_id")).equals(p.get("pics_id"))) {
					setMain(u, img);
					return ok("");
				}
			}
			return fail("That picture is not yours");
		case "profiles/profile_image_upload":
			u = need(p.get("user_id"));
			if (file == null || blank(fileName)) {
				return fail("No picture received");
			}
			String name = new File(fileName).getName();
			uploads.put(u.get("user_id") + "/" + name, file);
			Map<String, Object> img = new LinkedHashMap<>();
			img.put("userimage_id", newId());
			img.put("user_image", name);
			img.put("profile_pic", "Y");
			images(u).add(img);
			setMain(u, img);
			return withUser(userOut(u));
		case "users/get_viewed_user":
		case "users/get_like_user":
		case "users/get_all_like_user":
			return userList(api, need(p.get("user_id")));
		case "profiles/block_unblock": {
			u = need(p.get("user_id"));
			Map<String, Object> other = need(p.get("blocked_user_id"));
			boolean blocked = !toggle(blocks, id(u), id(other));
			return ok(blocked ? "Blocked" : "Unblocked", Collections.singletonMap("blocked", blocked));
		}
		case "settings/report_reasons":
			return ok("", Collections.singletonMap("reasons", reasons));
		case "users/report_user": {
			need(p.get("user_id"));
			need(p.get("reported_user_id"));
			Map<String, String> report = new LinkedHashMap<>();
			for (String k : Arrays.asList("user_id", "reported_user_id", "reportreason_id")) {
				report.put(k, p.get(k));
			}
			reports.add(report);
			return ok("Report has been post");
		}
		case "searches/normal_search":
			return normalSearch(need(p.get("user_id")), p);
		case "searches/radius_search":
			return radiusSearch(need(p.get("user_id")), p);
		case "settings/location_update":
			u = need(p.get("user_id"));
			for (String k : Arrays.asList("country", "state", "city")) {
				if (p.containsKey(k)) {
					u.put(k, clean(k, p.get(k)));
				}
			}
			Double lat = num(p.get("lat")), lng = num(p.get("long"));
			boolean none = lat == null || lng == null || (lat == 0 && lng == 0);
			u.put("lat", none ? null : lat);
			u.put("long", none ? null : lng);
			return withUser(userOut(u));
		case "settings/app_change_password":
			u = need(p.get("user_id"));
			if (!p.getOrDefault("old_password", "").equals(u.get("password"))) {
				return fail("Old password is incorrect");
			}
			u.put("password", p.get("password"));
			return ok("Password changed");
		case "notifications/associate_device":
		case "notifications/disassociate_device": {
			need(p.get("user_id"));
			Map<String, String> d = new LinkedHashMap<>();
			for (String k : Arrays.asList("user_id", "device_token", "IDFV")) {
				d.put(k, p.getOrDefault(k, ""));
			}
			devices.removeIf(x -> x.get("user_id").equals(d.get("user_id")) && x.get("IDFV").equals(d.get("IDFV")));
			if (api.endsWith("/associate_device")) {
				devices.add(d);
			}
			return ok("");
		}
		case "users/user_transaction": {
			need(p.get("user_id"));
			Map<String, String> t = new LinkedHashMap<>();
			for (String k : Arrays.asList("user_id", "amount", "transaction_id", "interval")) {
				t.put(k, p.get(k));
			}
			t.put("created", now());
			transactions.add(t);
			return ok("Thank you for your purchase");
		}
		case "propagandas/all_propaganda":
			return notifications(need(p.get("receiver_id")), p);
		case "propagandas/count_propaganda": {
			String receiver = id(need(p.get("receiver_id")));
			int count = 0;
			for (Note n : notes) {
				if (n.receiver.equals(receiver) && !n.read) {
					count++;
				}
			}
			return ok("", count);
		}
		case "propagandas/mark_propaganda":
			for (Note n : notes) {
				if (n.id.equals(p.get("propaganda_id"))) {
					n.read = true;
				}
			}
			return ok("");
		case "chats/get_chat_heads":
			return chatHeads(need(p.get("receiver_id")));
		default:
			return fail("Unknown call api/" + api);
		}
	}

	private Map<String, Object> facebookLogin(Map<String, String> p) throws IOException {
		String fb = p.get("facebook_id"), email = p.get("email");
		Map<String, Object> u = null;
		for (Map<String, Object> x : users) {
			if (!blank(fb) && fb.equals(x.get("facebook_id"))) {
				u = x;
			}
		}
		if (u == null && !blank(email)) {
			u = byEmail(email.trim());
			if (u != null && !blank(fb)) {
				u.put("facebook_id", fb);
			}
		}
		boolean first = u == null;
		if (first) {
			u = new LinkedHashMap<>();
			for (String k : USER_KEYS) {
				u.put(k, null);
			}
			u.put("user_id", newId());
			u.put("user_image", "");
			u.put("facebook_id", blank(fb) ? null : fb);
			u.put("email", email == null ? null : email.trim());
			u.put("name", p.get("name"));
			u.put("gender", p.get("gender"));
			u.put("dob", clean("dob", p.get("dob")));
			u.put("height", "0.00");
			for (String k : Arrays.asList("bio", "hometown", "location", "interests")) {
				u.put(k, clean(k, p.get(k)));
			}
			u.put("created", now());
			u.put("images", new ArrayList<>());
			u.put("educations", entries(p.get("usereducations"), EDUCATION_KEYS));
			u.put("professions", entries(p.get("userprofessions"), PROFESSION_KEYS));
			Map<String, Object> prefs = new LinkedHashMap<>();
			for (String k : PREF_KEYS) {
				prefs.put(k, null);
			}
			u.put("userpreferences", prefs);
			users.add(u);
			mailTemporaryPassword(u);
		}
		Map<String, Object> out = userOut(u);
		out.put("first_time_registration", first);
		return login(u, out);
	}

	private Map<String, Object> suggestions(Map<String, String> p) {
		Map<String, Object> me = need(p.get("user_id"));
		String gender = opposite(blank(p.get("gender")) ? str(me.get("gender")) : p.get("gender"));
		int from = integer(p.get("age_from"), 18), to = integer(p.get("age_to"), 65);
		List<Object> list = new ArrayList<>();
		Map<String, Object> matching = null;
		for (Map<String, Object> u : users) {
			if (!visible(me, u)) {
				continue;
			}
			Integer age = age(u);
			if ((gender == null || gender.equals(u.get("gender"))) && age != null && age >= from && age <= to) {
				list.add(card(me, u));
			}
			if (matching == null && liked(u, me) && !liked(me, u)) {
				matching = card(me, u);
			}
		}
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("pay_status", paid(id(me)) ? "1" : "0");
		r.put("user_list", list);
		r.put("matching_user", matching);
		return ok("", r);
	}

	private Map<String, Object> likeUnlike(Map<String, Object> me, String likedId) {
		Map<String, Object> other = find(likedId);
		if (other == null || other == me) {
			return fail(other == null ? "Unknown user" : "You cannot like yourself");
		}
		boolean like = !toggle(likes, id(me), id(other));
		if (like) {
			note(id(me), id(other), "L", "liked your profile");
			if (liked(other, me)) {
				matches.add(new Match(newId(), id(me), id(other)));
			}
		}
		return ok(like ? "Liked" : "Unliked", Collections.singletonMap("like", like));
	}

	private Map<String, Object> bothLiked(Map<String, Object> me) {
		List<Object> out = new ArrayList<>();
		for (Match m : matches) {
			if ((m.a.equals(id(me)) || m.b.equals(id(me))) && !m.acknowledged.contains(id(me))) {
				Map<String, Object> other = find(m.a.equals(id(me)) ? m.b : m.a);
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("id", m.id);
				row.put("user_id", other.get("user_id"));
				row.put("name", other.get("name"));
				row.put("user_image", other.get("user_image"));
				out.add(row);
			}
		}
		return ok("", out);
	}

	private Map<String, Object> profileInfo(Map<String, Object> u, Map<String, Object> visitor) {
		if (u != visitor) {
			views.add(new Link(id(visitor), id(u)));
			note(id(visitor), id(u), "V", "viewed your profile");
		}
		Map<String, Object> out = userOut(u);
		Double km = u == visitor ? null
				: distance(num(visitor.get("lat")), num(visitor.get("long")), num(u.get("lat")), num(u.get("long")));
		out.put("distance", km == null ? "" : String.format(Locale.ROOT, "%.2f", km));
		out.put("like", liked(visitor, u));
		out.put("likeStatus", liked(visitor, u) && liked(u, visitor));
		out.put("published", u.get("published") == null ? "N" : u.get("published"));
		Long last = lastActive.get(id(u));
		out.put("last_active", last == null ? ago(parseTime(str(u.get("created")))) : ago(last));
		return withUser(out);
	}

	private Map<String, Object> userList(String api, Map<String, Object> me) {
		boolean viewed = api.endsWith("viewed_user"), all = api.endsWith("all_like_user");
		List<Link> links = new ArrayList<>(viewed ? views : likes);
		Collections.reverse(links);
		Set<String> ids = new LinkedHashSet<>();
		for (Link l : links) {
			if (l.to.equals(id(me)) && (viewed || all)) {
				ids.add(l.from);
			} else if (l.from.equals(id(me)) && !viewed) {
				ids.add(l.to);
			}
		}
		List<Object> out = new ArrayList<>();
		for (String id : ids) {
			Map<String, Object> u = find(id);
			Map<String, Object> row = pick(u, "user_id", "user_image", "dob", "name", "gender", "city", "state",
					"country");
			if (all) {
				row.put("blocked", has(blocks, id(me), id));
			}
			out.add(row);
		}
		return ok("", out);
	}

	private Map<String, Object> normalSearch(Map<String, Object> me, Map<String, String> p) {
		String gender = opposite(blank(p.get("gender")) ? str(me.get("gender")) : p.get("gender"));
		String name = p.getOrDefault("name", "").trim().toLowerCase(Locale.ROOT);
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> u : users) {
			if (visible(me, u) && (gender == null || gender.equals(u.get("gender")))
					&& str(u.get("name")).toLowerCase(Locale.ROOT).contains(name)) {
				found.add(u);
			}
		}
		found.sort((a, b) -> str(a.get("name")).compareToIgnoreCase(str(b.get("name"))));
		List<Object> out = new ArrayList<>();
		int start = integer(p.get("start"), 0), limit = integer(p.get("limit"), 100);
		for (int i = Math.max(start, 0); i < found.size() && i < start + limit; i++) {
			out.add(pick(found.get(i), "user_id", "name", "user_image", "country", "state", "city"));
		}
		return ok("", out);
	}

	private Map<String, Object> radiusSearch(Map<String, Object> me, Map<String, String> p) {
		String gender = opposite(blank(p.get("gender")) ? str(me.get("gender")) : p.get("gender"));
		int radius = integer(p.get("distance_in_km"), 0);
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> u : users) {
			Double km = distance(num(p.get("lat")), num(p.get("long")), num(u.get("lat")), num(u.get("long")));
			if (visible(me, u) && (gender == null || gender.equals(u.get("gender"))) && km != null && km <= radius) {
				out.add(pick(u, "user_id", "name", "user_image", "lat", "long"));
			}
		}
		return ok("", out);
	}

	private Map<String, Object> notifications(Map<String, Object> me, Map<String, String> p) {
		List<Note> mine = notifications(id(me));
		Collections.reverse(mine);
		List<Object> out = new ArrayList<>();
		int start = integer(p.get("start"), 0), limit = integer(p.get("limit"), 30);
		for (int i = Math.max(start, 0); i < mine.size() && i < start + limit; i++) {
			Note n = mine.get(i);
			Map<String, Object> sender = find(n.sender);
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("propaganda_id", n.id);
			row.put("sender_id", n.sender);
			row.put("sender_image", sender == null ? "" : sender.get("user_image"));
			row.put("type", n.type);
			row.put("propaganda", n.text);
			row.put("ago", ago(n.time));
			row.put("receiver_id", n.receiver);
			row.put("is_read", n.read ? "Y" : "N");
			row.put("name", sender == null ? "" : sender.get("name"));
			out.add(row);
		}
		return ok("", out);
	}

	private Map<String, Object> chatHeads(Map<String, Object> me) {
		Set<String> seen = new HashSet<>();
		List<Object> out = new ArrayList<>();
		for (int i = messages.size() - 1; i >= 0; i--) {
			Message m = messages.get(i);
			String other = m.sender.equals(id(me)) ? m.receiver : m.receiver.equals(id(me)) ? m.sender : null;
			Map<String, Object> u = find(other);
			if (u != null && visible(me, u) && seen.add(other)) {
				Map<String, Object> row = pick(u, "user_id", "user_image", "name");
				row.put("message", m.message);
				row.put("created", format(m.time));
				out.add(row);
			}
		}
		return ok("", out);
	}

	// ---- helpers

	private Map<String, Object> login(Map<String, Object> u, Map<String, Object> user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, id(u));
		lastActive.put(id(u), System.currentTimeMillis());
		Map<String, Object> r = ok("");
		r.put("token", token);
		r.put("response", Collections.singletonMap("user", user));
		return r;
	}

	private void mailTemporaryPassword(Map<String, Object> u) {
		String chars = "abcdefghjkmnpqrstuvwxyz23456789";
		SecureRandom random = new SecureRandom();
		StringBuilder pw = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			pw.append(chars.charAt(random.nextInt(chars.length())));
		}
		u.put("password", md5(pw.toString()));
		System.out.println("[stand-in backend] mail to " + u.get("email") + ": your temporary password is " + pw);
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void note(String sender, String receiver, String type, String action) {
		String name = name(sender);
		notes.add(new Note(newId(), sender, receiver, type, (name.isEmpty() ? "Someone" : name) + " " + action));
	}

	private Map<String, Object> userOut(Map<String, Object> u) {
		return pick(u, USER_KEYS.toArray(new String[0]));
	}

	private Map<String, Object> card(Map<String, Object> me, Map<String, Object> u) {
		Map<String, Object> c = pick(u, "user_id", "name", "user_image", "dob", "city", "state", "country",
				"location");
		c.put("like", liked(me, u));
		c.put("ulike", liked(u, me));
		return c;
	}

	private static Map<String, Object> pick(Map<String, Object> u, String... keys) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String k : keys) {
			out.put(k, u.get(k));
		}
		return out;
	}

	private static Map<String, Object> ok(String error) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("status", true);
		r.put("error", error);
		return r;
	}

	private static Map<String, Object> ok(String error, Object response) {
		Map<String, Object> r = ok(error);
		r.put("response", response);
		return r;
	}

	private static Map<String, Object> withUser(Map<String, Object> user) {
		return ok("", Collections.singletonMap("user", user));
	}

	/** Failures carry an error_code too: facebook_login and get_suggested_users read it on failure. */
	private static Map<String, Object> fail(String error) {
		Map<String, Object> r = ok(error);
		r.put("status", false);
		r.put("error_code", "1000");
		return r;
	}

	private Map<String, Object> find(String id) {
		for (Map<String, Object> u : users) {
			if (u.get("user_id").equals(id)) {
				return u;
			}
		}
		return null;
	}

	private Map<String, Object> need(String id) {
		Map<String, Object> u = find(id);
		if (u == null) {
			throw new Fail("Unknown user");
		}
		return u;
	}

	private Map<String, Object> byEmail(String email) {
		for (Map<String, Object> u : users) {
			if (u.get("email") != null && str(u.get("email")).equalsIgnoreCase(email)) {
				return u;
			}
		}
		return null;
	}

	private static String id(Map<String, Object> u) {
		return (String) u.get("user_id");
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> images(Map<String, Object> u) {
		return (List<Map<String, Object>>) u.get("images");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> prefs(Map<String, Object> u) {
		return (Map<String, Object>) u.get("userpreferences");
	}

	private static void setMain(Map<String, Object> u, Map<String, Object> img) {
		for (Map<String, Object> i : images(u)) {
			i.put("profile_pic", "N");
		}
		img.put("profile_pic", "Y");
		images(u).remove(img);
		images(u).add(0, img);
		u.put("user_image", img.get("user_image"));
	}

	@SuppressWarnings("unchecked")
	private List<Object> entries(String text, List<String> keys) throws IOException {
		List<Object> out = new ArrayList<>();
		for (Object o : blank(text) ? Collections.emptyList() : JSON.readValue(text, List.class)) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put(keys.get(0), newId());
			for (String k : keys.subList(1, keys.size())) {
				Object v = ((Map<String, Object>) o).get(k);
				row.put(k, v == null ? "" : str(v));
			}
			out.add(row);
		}
		return out;
	}

	private static Object clean(String key, String v) {
		if (key.equals("dob")) {
			return blank(v) ? "0000-00-00" : v.trim();
		}
		if (key.equals("height")) {
			Double h = num(v);
			return h == null ? "0.00" : String.format(Locale.ROOT, "%.2f", h);
		}
		if (unset(v)) {
			return null;
		}
		return key.equals("interests") ? v.replaceAll("[,\\s]+$", "") : v;
	}

	private static boolean unset(String v) {
		return blank(v) || v.equals("null") || v.equals("Select");
	}

	private boolean liked(Map<String, Object> a, Map<String, Object> b) {
		return has(likes, id(a), id(b));
	}

	private boolean visible(Map<String, Object> me, Map<String, Object> u) {
		return u != me && !has(blocks, id(me), id(u)) && !has(blocks, id(u), id(me));
	}

	private static boolean has(List<Link> links, String from, String to) {
		for (Link l : links) {
			if (l.from.equals(from) && l.to.equals(to)) {
				return true;
			}
		}
		return false;
	}

	/** Removes from→to if present (returns true), else adds it (returns false). */
	private static boolean toggle(List<Link> links, String from, String to) {
		if (links.removeIf(l -> l.from.equals(from) && l.to.equals(to))) {
			return true;
		}
		links.add(new Link(from, to));
		return false;
	}

	private static List<String> targets(List<Link> links, String from) {
		List<String> out = new ArrayList<>();
		for (Link l : links) {
			if (l.from.equals(from)) {
				out.add(l.to);
			}
		}
		return out;
	}

	private static String opposite(String gender) {
		return "M".equals(gender) ? "F" : "F".equals(gender) ? "M" : null;
	}

	private static Integer age(Map<String, Object> u) {
		String[] d = str(u.get("dob")).split("-");
		try {
			int y = Integer.parseInt(d[0]), m = Integer.parseInt(d[1]), day = Integer.parseInt(d[2]);
			if (y == 0) {
				return null;
			}
			return Period.between(LocalDate.of(y, Math.max(m, 1), Math.max(day, 1)), LocalDate.now()).getYears();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Haversine km between two positions; null if either is unknown. */
	private static Double distance(Double lat1, Double lng1, Double lat2, Double lng2) {
		if (lat1 == null || lng1 == null || lat2 == null || lng2 == null) {
			return null;
		}
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static Double num(Object v) {
		if (v instanceof Number) {
			return ((Number) v).doubleValue();
		}
		try {
			return v == null ? null : Double.valueOf(v.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static int integer(String v, int otherwise) {
		Double d = num(v);
		return d == null ? otherwise : d.intValue();
	}

	private static boolean blank(String v) {
		return v == null || v.trim().isEmpty();
	}

	static String str(Object v) {
		return v == null ? "" : v.toString();
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object v) {
		return v == null ? new ArrayList<>() : new ArrayList<>((List<Object>) v);
	}

	private void seeId(Object id) {
		Double d = num(id);
		if (d != null && d >= nextId) {
			nextId = d.longValue() + 1;
		}
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	private static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(time));
	}

	private static String now() {
		return format(System.currentTimeMillis());
	}

	private static long parseTime(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(text).getTime();
		} catch (Exception e) {
			return System.currentTimeMillis();
		}
	}

	private static String ago(long time) {
		long s = Math.max(0, (System.currentTimeMillis() - time) / 1000);
		long[] sizes = {60 * 60 * 24 * 365, 60 * 60 * 24 * 30, 60 * 60 * 24, 60 * 60, 60};
		String[] names = {"year", "month", "day", "hour", "minute"};
		for (int i = 0; i < sizes.length; i++) {
			long n = s / sizes[i];
			if (n > 0) {
				return n + " " + names[i] + (n == 1 ? "" : "s") + " ago";
			}
		}
		return "just now";
	}
}
