// Stand-in for the data of the Rendavia app's own backend (not part of this project, can't be had here): an in-memory store seeded from seed.json.
package com.rendavia.stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend's tables. Gson fills the fields from seed.json (same key names); the rest of the
 * state (tokens, next ids) lives only in memory. Callers synchronize on the store.
 */
class Store {
	static final String[] DAYS = {"is_sunday", "is_monday", "is_tuesday", "is_wednesday",
			"is_thursday", "is_friday", "is_saturday"};

	static class Item { int id; String name; }
	static class City { String id; String name; double latitude; double longitude; }
	static class Country extends Item { List<City> cities = new ArrayList<>(); }
	static class User {
		int id;
		String email, password, name, user_role_id, address, age, gender, phone, city_id, country_id,
				subscription_id, image, profile_document, device_token, activation_code;
	}
	static class Image { int id; String file; }
	static class Service {
		int id, user_id, category_id, country_id;
		String city_id, title, description, skills, keywords, experience, address, email, phone, created_at;
		double latitude, longitude;
		/** from_time, to_time ("HH:mm:ss"), all_day and is_sunday..is_saturday ("1"/"0"). */
		Map<String, String> timings = new HashMap<>();
		List<Image> images = new ArrayList<>();
		List<String> docs = new ArrayList<>();
	}
	static class Comment { int service_id, user_id; String name, comments, email, created_at; }
	static class Rating { int service_id; String device_id; double rating; }
	static class Request { int id, service_id; String device_id, name, address, mobile, requirement, created_at; }

	String terms;
	List<Item> roles, subscriptions, categories;
	List<Country> countries;
	List<User> users;
	List<Service> services;
	List<Comment> comments;
	List<Rating> ratings;
	List<Request> requests;
	/** access token → user id; login adds one, earlier tokens stay valid. */
	transient Map<String, Integer> tokens = new HashMap<>();

	static Store load(Path seed) throws IOException {
		try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
			Store s = new Gson().fromJson(in, Store.class);
			s.tokens = new HashMap<>();
			return s;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	int nextUserId() { int n = 0; for (User u : users) n = Math.max(n, u.id); return n + 1; }
	int nextServiceId() { int n = 0; for (Service s : services) n = Math.max(n, s.id); return n + 1; }
	int nextRequestId() { int n = 0; for (Request r : requests) n = Math.max(n, r.id); return n + 1; }
	int nextImageId() {
		int n = 0;
		for (Service s : services) for (Image i : s.images) n = Math.max(n, i.id);
		return n + 1;
	}

	User user(int id) { for (User u : users) if (u.id == id) return u; return null; }

	User userByEmail(String email) {
		for (User u : users) if (u.email.equalsIgnoreCase(email.trim())) return u;
		return null;
	}

	User userByToken(String token) {
		Integer id = token == null ? null : tokens.get(token.trim());
		return id == null ? null : user(id);
	}

	Service service(int id) { for (Service s : services) if (s.id == id) return s; return null; }

	static Item item(List<Item> list, String id) {
		for (Item i : list) if (String.valueOf(i.id).equals(trim(id))) return i;
		return null;
	}

	Country country(String id) {
		for (Country c : countries) if (String.valueOf(c.id).equals(trim(id))) return c;
		return null;
	}

	City city(String id) {
		for (Country c : countries) for (City ci : c.cities) if (ci.id.equals(trim(id))) return ci;
		return null;
	}

	Country countryOfCity(String cityId) {
		for (Country c : countries) for (City ci : c.cities) if (ci.id.equals(trim(cityId))) return c;
		return null;
	}

	/** Mean of the service's ratings, 0 when it has none. */
	double rating(Service s) {
		double sum = 0;
		int n = 0;
		for (Rating r : ratings) if (r.service_id == s.id) { sum += r.rating; n++; }
		return n == 0 ? 0 : sum / n;
	}

	int reviewCount(Service s) {
		int n = 0;
		for (Comment c : comments) if (c.service_id == s.id) n++;
		return n;
	}

	void deleteService(Service s) {
		services.remove(s);
		comments.removeIf(c -> c.service_id == s.id);
		ratings.removeIf(r -> r.service_id == s.id);
		requests.removeIf(r -> r.service_id == s.id);
	}

	static String trim(String s) { return s == null ? "" : s.trim(); }

	/** True for a value the app means as set: not null, not blank and not "0". */
	static boolean set(String s) { return !trim(s).isEmpty() && !trim(s).equals("0"); }

	static int num(String s) {
		try { return Integer.parseInt(trim(s)); } catch (NumberFormatException e) { return 0; }
	}

	/** The leading whole number of an experience text such as "12" or "5 years". */
	static int years(String s) {
		String t = trim(s);
		int i = 0;
		while (i < t.length() && Character.isDigit(t.charAt(i))) i++;
		return i == 0 ? 0 : Integer.parseInt(t.substring(0, Math.min(i, 9)));
	}

	/**
	 * A time as the app sends it (" 9:5:00\n", "09:05:00", "9:5") to "HH:mm:ss"; null when unset
	 * ("", "0") or unreadable.
	 */
	static String time(String s) {
		String[] p = trim(s).split(":");
		if (p.length < 2 || p.length > 3) return null;
		try {
			int h = Integer.parseInt(p[0].trim()), m = Integer.parseInt(p[1].trim());
			int sec = p.length == 3 ? Integer.parseInt(p[2].trim()) : 0;
			if (h < 0 || h > 23 || m < 0 || m > 59 || sec < 0 || sec > 59) return null;
			return String.format(Locale.ROOT, "%02d:%02d:%02d", h, m, sec);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
