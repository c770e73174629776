// Stand-in for the Rendavia app's own backend (REST API, file server and route service), which is not part of this project and can't be had here.
package com.rendavia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import fi.iki.elonen.NanoHTTPD;

/**
 * Answers every endpoint of com.rendavia.apiinterface with the JSON its caller's model reads, on
 * data seeded from stubs/server/seed.json (system property rendavia.seed points elsewhere) on every
 * construction. Uploads are kept in a per-server temporary folder and served, like the seed's own
 * files in stubs/server/uploads, under /uploads/NAME and /originals/NAME. GET
 * /maps/api/directions/xml answers a route for the app's map.
 *
 * <p>Start: {@code mvn -B -q test-compile org.codehaus.mojo:exec-maven-plugin:3.6.4:java
 * -Dexec.classpathScope=test -Dexec.mainClass=com.rendavia.stubserver.StubServer} (127.0.0.1:8080,
 * or the port given as -Dexec.args=PORT).
 *
 * <p>Seeded accounts (email / password, role):
 * <ul>
 * <li>ana@rendavia.test / ana12345, Individual (3): services 2, 4, 5, 8, 10, 11 in Lisbon</li>
 * <li>lisbonfix@rendavia.test / fix12345, Company (2), no photo: services 1, 3, 6, 7, 9, 12, 13 around Lisbon, 14 in Setubal</li>
 * <li>rui@rendavia.test / rui12345, Individual (3): services 15-17 in Porto, 18 in Coimbra</li>
 * <li>casaclean@rendavia.test / clean1234, Company (2): services 19, 20 in Madrid, 21 in Barcelona</li>
 * <li>marta@rendavia.test / marta1234, Individual (3): no services</li>
 * </ul>
 * Forgot-password mails are written to this class's java.util.logging logger (there is no mail server).
 */
public class StubServer extends NanoHTTPD {
	static final int PAGE_SIZE = 10;
	/** A search with a location only finds services within this many km of it. */
	static final double RADIUS_KM = 25;
	private static final Logger LOG = Logger.getLogger(StubServer.class.getName());
	private static final String JSON = "application/json; charset=UTF-8";

	private final String host;
	private final Store store;
	private final Path seedFiles;
	private final Path uploads;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	private int uploadCount;

	public StubServer(String host, int port) throws IOException {
		super(host, port);
		this.host = host;
		Path seed = Paths.get(System.getProperty("rendavia.seed", "stubs/server/seed.json"));
		store = Store.load(seed);
		seedFiles = seed.toAbsolutePath().getParent().resolve("uploads");
		uploads = Files.createTempDirectory("rendavia-stub-uploads");
	}

	public String baseUrl() {
		return "http://" + host + ":" + getListeningPort();
	}

	@Override
	public void stop() {
		super.stop();
		try (Stream<Path> files = Files.list(uploads)) {
			for (Path f : (Iterable<Path>) files::iterator) Files.deleteIfExists(f);
			Files.deleteIfExists(uploads);
		} catch (IOException e) {
			LOG.log(Level.FINE, "upload folder left behind", e);
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		StubServer server = new StubServer("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.start(SOCKET_READ_TIMEOUT, false);
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("Rendavia backend stand-in listening at " + server.baseUrl() + " (Ctrl-C stops it)");
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public Response serve(IHTTPSession session) {
		String uri = session.getUri();
		try {
			if (uri.startsWith("/uploads/") || uri.startsWith("/originals/")) {
				return file(uri.substring(uri.indexOf('/', 1) + 1));
			}
			Req r = new Req(session);
			// The route service is answered here from the origin and destination alone. The
			// Directions service also takes a key, a travel mode and waypoints, and answers
			// without a valid key only with a denial. This server ignores any of those sent along.
			if (uri.equals("/maps/api/directions/xml")) {
				return newFixedLengthResponse(Response.Status.OK, "application/xml; charset=UTF-8",
						directions(r.get("origin"), r.get("destination")));
			}
			Object reply;
			synchronized (store) {
				reply = route(uri, r);
			}
			if (reply == null) {
				return newFixedLengthResponse(Response.Status.NOT_FOUND, JSON, gson.toJson(msg(true, "Not found")));
			}
			return newFixedLengthResponse(Response.Status.OK, JSON, gson.toJson(reply));
		} catch (Exception e) {
			LOG.log(Level.WARNING, uri, e);
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, JSON, gson.toJson(msg(true, String.valueOf(e))));
		}
	}

	private Object route(String uri, Req r) throws IOException {
		String[] p = uri.split("/");
		switch (uri) {
		case "/activecategories": return list("category", store.categories);
		case "/activeuserroles": return list("anouncer", store.roles);
		case "/activesubscriptions": return list("subscription", store.subscriptions);
		case "/activecountries": return list("country", store.countries);
		case "/gettermsconditions": return ok(map("terms_conditions", store.terms));
		case "/user/registration": return register(r);
		case "/user/login": return login(r);
		case "/user/forgotpassword": return forgotPassword(r);
		case "/user/changepassword": return changePassword(r);
		case "/user/myprofile": return myProfile(r);
		case "/service/create": return saveService(r, false);
		case "/service/update": return saveService(r, true);
		case "/user/service": return myServices(r);
		case "/service/delete": return deleteService(r);
		case "/deleteserviceresource": return deleteImage(r);
		case "/service/search": return search(r);
		case "/service/comment": return comment(r);
		case "/service/rating": return rate(r);
		case "/service/request": return request(r);
		case "/user/servicerequests": return serviceRequests(r);
		case "/deleterequest": return deleteRequest(r);
		default:
		}
		if (p.length >= 3 && p.length <= 4 && p[1].equals("activecities") && (p.length == 3 || p[3].equals("1"))) {
			Store.Country c = store.country(p[2]);
			List<Store.City> cities = c == null ? new ArrayList<>() : c.cities;
			List<Object> out = new ArrayList<>();
			for (Store.City ci : cities) out.add(map("id", ci.id, "name", ci.name));
			return ok(map("city", out));
		}
		if (p.length == 4 && uri.startsWith("/service/show/")) return show(p[3]);
		if (p.length == 4 && uri.startsWith("/user/update/")) return updateUser(p[3], r);
		return null;
	}

	/** The request's parameters: query, form fields and multipart parts (text or file) alike. */
	private final class Req {
		final Map<String, List<String>> params;
		final Map<String, String> files = new HashMap<>();

		Req(IHTTPSession s) throws IOException, ResponseException {
			if (s.getMethod() == Method.POST || s.getMethod() == Method.PUT) s.parseBody(files);
			params = s.getParameters();
		}

		/**
		 * A text value. NanoHTTPD keeps a part without Content-Type in the parameters but saves a
		 * part with one (Retrofit's TypedString: text/plain; a String through the Gson converter:
		 * a JSON string) to a temporary file, with its (absent) file name as parameter value.
		 */
		String get(String name) {
			List<String> values = params.get(name);
			String v = values == null || values.isEmpty() ? null : values.get(0);
			String path = files.get(name);
			if (path != null && (v == null || v.isEmpty())) {
				try {
					v = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
				} catch (IOException e) {
					v = null;
				}
			}
			if (v != null && v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
				v = new JsonParser().parse(v).getAsString();
			}
			return v;
		}

		/**
		 * Keeps every file sent under the name, in request order. NanoHTTPD appends a request-wide
		 * count to the name of every file part after the first one (image[], image[]1, image[]2; a
		 * profile_doc sent first makes the images image[]1, image[]2...).
		 */
		List<String> save(String name) throws IOException {
			TreeMap<Integer, String> parts = new TreeMap<>();
			for (String key : files.keySet()) {
				String rest = key.startsWith(name) ? key.substring(name.length()) : null;
				if (rest != null && rest.matches("\\d*")) parts.put(rest.isEmpty() ? -1 : Integer.parseInt(rest), key);
			}
			List<String> saved = new ArrayList<>();
			for (String key : parts.values()) {
				List<String> names = params.get(key);
				String original = names == null || names.isEmpty() ? null : names.get(0);
				String stored = "up" + (++uploadCount) + "-"
						+ (original == null ? "file.bin" : original.replaceAll("[^A-Za-z0-9._-]", "_"));
				Files.copy(Paths.get(files.get(key)), uploads.resolve(stored), StandardCopyOption.REPLACE_EXISTING);
				saved.add(stored);
			}
			return saved;
		}
	}

	private Response file(String name) throws IOException {
		Path f = name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")
				? null : uploads.resolve(name);
		if (f != null && !Files.isRegularFile(f)) f = seedFiles.resolve(name);
		if (f == null || !Files.isRegularFile(f)) {
			return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not found");
		}
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		String mime = ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
				: ext.equals("gif") ? "image/gif" : ext.equals("pdf") ? "application/pdf"
				: ext.equals("txt") ? "text/plain" : "application/octet-stream";
		return newFixedLengthResponse(Response.Status.OK, mime, Files.newInputStream(f), Files.size(f));
	}

	// ---------------------------------------------------------------- replies

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** A reply whose model reads "response" as a message string. */
	static Map<String, Object> msg(boolean error, String message) {
		return map("error", error, "response", message);
	}

	static Map<String, Object> ok(Object response) {
		return map("error", false, "response", response);
	}

	static Map<String, Object> fail(Object response) {
		return map("error", true, "response", response);
	}

	private static Map<String, Object> list(String key, List<? extends Store.Item> items) {
		List<Object> out = new ArrayList<>();
		for (Store.Item i : items) out.add(map("id", i.id, "name", i.name));
		return ok(map(key, out));
	}

	/** A missing file is left out of the reply (null), as the app expects, not sent as "". */
	private String url(String file) {
		return file == null || file.isEmpty() ? null : baseUrl() + "/uploads/" + file;
	}

	private static String s(String v) {
		return v == null ? "" : v;
	}

	private Map<String, Object> userJson(Store.User u, String token) {
		Store.City city = store.city(u.city_id);
		Store.Country country = store.country(u.country_id);
		Store.Item sub = Store.item(store.subscriptions, u.subscription_id);
		return map("id", u.id, "access_token", s(token), "activation_code", s(u.activation_code),
				"address", s(u.address), "age", s(u.age), "city_id", s(u.city_id), "country_id", s(u.country_id),
				"device_token", s(u.device_token), "email", s(u.email), "gender", u.gender == null ? "1" : u.gender,
				"image", url(u.image), "name", s(u.name), "phone", s(u.phone),
				"profile_document", url(u.profile_document), "user_role_id", s(u.user_role_id),
				"subscription_id", s(u.subscription_id),
				"user_city", map("id", city == null ? "" : city.id, "name", city == null ? "" : city.name),
				"user_country", map("id", country == null ? 0 : country.id, "name", country == null ? "" : country.name),
				"user_subscription", map("id", sub == null ? 0 : sub.id, "name", sub == null ? "" : sub.name));
	}

	private Map<String, Object> serviceJson(Store.Service s, boolean detail) {
		Store.User owner = store.user(s.user_id);
		Store.City city = store.city(s.city_id);
		Store.Country country = store.country(String.valueOf(s.country_id));
		Store.Item category = Store.item(store.categories, String.valueOf(s.category_id));
		Map<String, Object> timings = map("from_time", s.timings.getOrDefault("from_time", "00:00:00"),
				"to_time", s.timings.getOrDefault("to_time", "00:00:00"), "all_day", s.timings.getOrDefault("all_day", "0"));
		for (String day : Store.DAYS) timings.put(day, s.timings.getOrDefault(day, "0"));
		Map<String, Object> m = map("id", s.id, "user_id", s.user_id, "title", s(s.title),
				"description", s(s.description), "skills", s(s.skills), "keywords", s(s.keywords),
				"experience", s(s.experience), "address", s(s.address), "email", s(s.email), "phone", s(s.phone),
				"latitude", s.latitude, "longitude", s.longitude,
				"review_count", String.valueOf(store.reviewCount(s)),
				"rating_count", String.format(Locale.ROOT, "%.1f", store.rating(s)), "created_at", s(s.created_at),
				"services_owner", map("name", owner == null ? "" : s(owner.name), "image", owner == null ? null : url(owner.image)),
				"service_country", map("id", s.country_id, "name", country == null ? "" : country.name),
				"service_city", map("id", s(s.city_id), "name", city == null ? "" : city.name),
				"service_category", map("id", s.category_id, "name", category == null ? "" : category.name),
				"service_timings", timings);
		if (detail) {
			List<Object> images = new ArrayList<>(), docs = new ArrayList<>(), comments = new ArrayList<>();
			for (Store.Image i : s.images) images.add(map("id", i.id, "image", url(i.file)));
			for (String d : s.docs) docs.add(map("image", url(d)));
			for (int i = store.comments.size() - 1; i >= 0; i--) {
				Store.Comment c = store.comments.get(i);
				if (c.service_id != s.id) continue;
				Store.User by = store.user(c.user_id);
				comments.add(map("name", s(c.name), "comments", s(c.comments),
						"image", by == null ? null : url(by.image), "created_at", s(c.created_at)));
			}
			m.put("service_images", images);
			m.put("service_docs", docs);
			m.put("service_comments", comments);
		}
		return m;
	}

	// ---------------------------------------------------------------- accounts

	private Object register(Req r) throws IOException {
		String email = Store.trim(r.get("email")), password = r.get("password");
		if (email.isEmpty() || password == null || password.isEmpty()) return msg(true, "Email and password are required");
		if (store.userByEmail(email) != null) return msg(true, "This email is already registered");
		Store.User u = new Store.User();
		u.id = store.nextUserId();
		u.email = email;
		u.password = password;
		u.activation_code = String.valueOf(100000 + random.nextInt(900000));
		u.gender = "1";
		u.user_role_id = "3";
		setUser(u, r);
		for (String f : r.save("image")) u.image = f;
		for (String f : r.save("profiledoc")) u.profile_document = f;
		store.users.add(u);
		return msg(false, "Registration successful, you can log in now");
	}

	/** The profile fields registration and update share; blank or unknown values keep the old one. */
	private void setUser(Store.User u, Req r) {
		u.name = pick(r.get("name"), u.name);
		u.address = pick(r.get("address"), u.address);
		u.phone = pick(r.get("phone"), u.phone);
		u.age = pick(r.get("age"), u.age);
		u.device_token = pick(r.get("device_token"), u.device_token);
		String gender = Store.trim(r.get("gender"));
		if (gender.equals("0") || gender.equals("1")) u.gender = gender;
		String role = Store.trim(r.get("user_role_id"));
		if (Store.item(store.roles, role) != null) u.user_role_id = role;
		if (Store.item(store.subscriptions, r.get("subscription_id")) != null) u.subscription_id = Store.trim(r.get("subscription_id"));
		if (store.country(r.get("country_id")) != null) u.country_id = Store.trim(r.get("country_id"));
		Store.Country ofCity = store.countryOfCity(r.get("city_id"));
		if (ofCity != null) {
			u.city_id = Store.trim(r.get("city_id"));
			u.country_id = String.valueOf(ofCity.id);
		}
	}

	private static String pick(String value, String old) {
		return Store.trim(value).isEmpty() ? (old == null ? "" : old) : value.trim();
	}

	private Object login(Req r) {
		Store.User u = store.userByEmail(Store.trim(r.get("email")));
		if (u == null || !u.password.equals(r.get("password"))) {
			return fail(map("errorResponse", "Invalid email or password"));
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		store.tokens.put(token, u.id);
		return ok(map("errorResponse", "", "resource", "", "user", userJson(u, token)));
	}

	private Object forgotPassword(Req r) {
		Store.User u = store.userByEmail(Store.trim(r.get("email")));
		if (u == null) return msg(true, "No account uses this email");
		StringBuilder pw = new StringBuilder();
		String chars = "abcdefghjkmnpqrstuvwxyz23456789";
		for (int i = 0; i < 8; i++) pw.append(chars.charAt(random.nextInt(chars.length())));
		u.password = pw.toString();
		LOG.info("Mail to " + u.email + ": Your new Rendavia password is " + u.password);
		return msg(false, "A new password has been sent to " + u.email);
	}

	/** The token's user, or null when the token is unknown or names another user than userId. */
	private Store.User auth(Req r, String userId) {
		Store.User u = store.userByToken(r.get("access_token"));
		return u == null || (userId != null && !String.valueOf(u.id).equals(Store.trim(userId))) ? null : u;
	}

	private Object changePassword(Req r) {
		Store.User u = auth(r, r.get("user_id"));
		if (u == null) return msg(true, "Invalid access token");
		if (!u.password.equals(r.get("password"))) return msg(true, "The current password is wrong");
		String fresh = r.get("new_password");
		if (fresh == null || fresh.isEmpty()) return msg(true, "Enter a new password");
		if (!fresh.equals(r.get("confirm_password"))) return msg(true, "The new passwords do not match");
		u.password = fresh;
		return msg(false, "Password changed successfully");
	}

	private Object myProfile(Req r) {
		Store.User u = auth(r, r.get("user_id"));
		if (u == null) return fail(map("errorResponse", "Invalid access token"));
		return ok(map("user", userJson(u, r.get("access_token"))));
	}

	private Object updateUser(String id, Req r) throws IOException {
		Store.User u = auth(r, id);
		if (u == null) return fail(map("errorResponse", "Invalid access token", "resource", ""));
		String email = Store.trim(r.get("email"));
		Store.User other = email.isEmpty() ? null : store.userByEmail(email);
		if (other != null && other != u) return fail(map("errorResponse", "This email is already registered", "resource", ""));
		u.email = pick(email, u.email);
		setUser(u, r);
		for (String f : r.save("image")) u.image = f;
		for (String f : r.save("profile_document")) u.profile_document = f;
		return ok(map("errorResponse", "", "resource", "", "user", userJson(u, r.get("access_token"))));
	}

	// ---------------------------------------------------------------- services

	private Object saveService(Req r, boolean update) throws IOException {
		Store.User u = auth(r, null);
		if (u == null) return msg(true, "Invalid access token");
		Store.Service s;
		if (update) {
			s = store.service(Store.num(r.get("id")));
			if (s == null || s.user_id != u.id) return msg(true, "Service not found");
		} else {
			if (Store.trim(r.get("title")).isEmpty()) return msg(true, "The title is required");
			s = new Store.Service();
			s.id = store.nextServiceId();
			s.user_id = u.id;
			s.created_at = Store.now();
		}
		s.title = pick(r.get("title"), s.title);
		s.description = pick(r.get("description"), s.description);
		s.experience = pick(r.get("experience"), s.experience);
		s.address = pick(r.get("address"), s.address);
		s.email = pick(r.get("email"), s.email);
		s.phone = pick(r.get("phone"), s.phone);
		s.keywords = pick(r.get("keywords"), s.keywords);
		s.skills = pick(r.get("skills"), s.skills);
		if (Store.item(store.categories, r.get("category_id")) != null) s.category_id = Store.num(r.get("category_id"));
		if (store.country(r.get("country_id")) != null) s.country_id = Store.num(r.get("country_id"));
		Store.City city = store.city(r.get("city_id"));
		if (city != null && !city.id.equals(s.city_id)) {
			// No geocoder here: a service sits at its city's centre.
			s.city_id = city.id;
			s.country_id = store.countryOfCity(city.id).id;
			s.latitude = city.latitude;
			s.longitude = city.longitude;
		}
		for (String key : Store.DAYS) flag(s, key, r.get(key));
		flag(s, "all_day", r.get("all_day"));
		boolean allDay = "1".equals(s.timings.get("all_day"));
		String from = Store.time(r.get("from_time")), to = Store.time(r.get("to_time"));
		s.timings.put("from_time", from != null ? from : allDay ? "00:00:00" : s.timings.getOrDefault("from_time", "00:00:00"));
		s.timings.put("to_time", to != null ? to : allDay ? "23:59:59" : s.timings.getOrDefault("to_time", "00:00:00"));
		int imageId = store.nextImageId();
		for (String f : r.save("image[]")) {
			Store.Image i = new Store.Image();
			i.id = imageId++;
			i.file = f;
			s.images.add(i);
		}
		List<String> docs = r.save("profile_doc");
		if (!docs.isEmpty()) s.docs = docs;
		if (!update) store.services.add(s);
		return msg(false, update ? "Service updated successfully" : "Service posted successfully");
	}

	private static void flag(Store.Service s, String key, String value) {
		if (value != null || !s.timings.containsKey(key)) s.timings.put(key, "1".equals(Store.trim(value)) ? "1" : "0");
	}

	private Object myServices(Req r) {
		Store.User u = auth(r, r.get("user_id"));
		if (u == null) return fail(map("data", new ArrayList<>()));
		List<Object> data = new ArrayList<>();
		for (int i = store.services.size() - 1; i >= 0; i--) {
			Store.Service s = store.services.get(i);
			if (s.user_id == u.id) {
				data.add(map("id", s.id, "title", s(s.title), "description", s(s.description), "created_at", s(s.created_at)));
			}
		}
		return ok(map("data", data));
	}

	private Object deleteService(Req r) {
		Store.User u = auth(r, null);
		if (u == null) return msg(true, "Invalid access token");
		Store.Service s = store.service(Store.num(r.get("id")));
		if (s == null || s.user_id != u.id) return msg(true, "Service not found");
		store.deleteService(s);
		return msg(false, "Service deleted successfully");
	}

	private Object deleteImage(Req r) {
		Store.User u = auth(r, null);
		if (u == null) return fail(map("errorResponse", "Invalid access token", "resource", "Invalid access token"));
		int id = Store.num(r.get("resource_id"));
		for (Store.Service s : store.services) {
			if (s.user_id == u.id && s.images.removeIf(i -> i.id == id)) {
				return ok(map("errorResponse", "", "resource", "Image deleted"));
			}
		}
		return fail(map("errorResponse", "Image not found", "resource", "Image not found"));
	}

	private Object show(String id) {
		Store.Service s = store.service(Store.num(id));
		return s == null ? null : ok(serviceJson(s, true));
	}

	private Object search(Req r) {
		double lat = number(r.get("lat")), lng = number(r.get("long"));
		boolean near = lat != 0 || lng != 0;
		String title = Store.trim(r.get("title")).toLowerCase(Locale.ROOT);
		String address = Store.trim(r.get("address")).toLowerCase(Locale.ROOT);
		String from = Store.time(r.get("from_time")), to = Store.time(r.get("to_time"));
		String role = Store.trim(r.get("user_role_id"));
		List<Store.Service> found = new ArrayList<>();
		for (Store.Service s : store.services) {
			if (Store.set(r.get("category_id")) && !Store.trim(r.get("category_id")).equals(String.valueOf(s.category_id))) continue;
			if (Store.set(r.get("country_id")) && !Store.trim(r.get("country_id")).equals(String.valueOf(s.country_id))) continue;
			if (Store.set(r.get("city_id")) && !Store.trim(r.get("city_id")).equals(s.city_id)) continue;
			if (!title.isEmpty() && !words(title, s(s.title) + " " + s(s.keywords) + " " + s(s.skills))) continue;
			Store.City city = store.city(s.city_id);
			if (!address.isEmpty() && !words(address, s(s.address) + " " + (city == null ? "" : city.name))) continue;
			if (near && Store.km(lat, lng, s.latitude, s.longitude) > RADIUS_KM) continue;
			boolean allDay = "1".equals(s.timings.get("all_day"));
			boolean days = true, everyDay = true;
			for (String day : Store.DAYS) {
				boolean open = allDay || "1".equals(s.timings.get(day));
				everyDay &= open;
				if ("1".equals(Store.trim(r.get(day))) && !open) days = false;
			}
			if (!days || ("1".equals(Store.trim(r.get("all_day"))) && !everyDay)) continue;
			String opens = allDay ? "00:00:00" : s.timings.getOrDefault("from_time", "00:00:00");
			String closes = allDay ? "23:59:59" : s.timings.getOrDefault("to_time", "00:00:00");
			// Open at the asked from time and still open at the asked to time.
			if (from != null && (opens.compareTo(from) > 0 || closes.compareTo(from) <= 0)) continue;
			if (to != null && (closes.compareTo(to) < 0 || opens.compareTo(to) >= 0)) continue;
			Store.User owner = store.user(s.user_id);
			if (!role.isEmpty() && (owner == null || !role.equals(owner.user_role_id))) continue;
			found.add(s);
		}
		found.sort(order(r, near, lat, lng));
		int page = Math.max(1, Store.num(r.get("page")));
		List<Object> data = new ArrayList<>();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
			data.add(serviceJson(found.get(i), false));
		}
		return ok(map("total", found.size(), "data", data));
	}

	/** titleOrder, ratingOrder or experienceOrder (ASC/DESC); else nearest first, else by id. */
	private Comparator<Store.Service> order(Req r, boolean near, double lat, double lng) {
		String title = Store.trim(r.get("titleOrder")), rating = Store.trim(r.get("ratingOrder")),
				experience = Store.trim(r.get("experienceOrder"));
		Comparator<Store.Service> c;
		String direction;
		if (!title.isEmpty()) {
			c = Comparator.comparing(s -> s(s.title).toLowerCase(Locale.ROOT));
			direction = title;
		} else if (!rating.isEmpty()) {
			c = Comparator.comparingDouble(store::rating);
			direction = rating;
		} else if (!experience.isEmpty()) {
			c = Comparator.comparingInt(s -> Store.years(s.experience));
			direction = experience;
		} else if (near) {
			c = Comparator.comparingDouble(s -> Store.km(lat, lng, s.latitude, s.longitude));
			direction = "ASC";
		} else {
			c = Comparator.comparingInt(s -> s.id);
			direction = "ASC";
		}
		if (direction.equalsIgnoreCase("DESC")) c = c.reversed();
		return c.thenComparingInt(s -> s.id);
	}

	private static boolean words(String query, String text) {
		String t = text.toLowerCase(Locale.ROOT);
		for (String w : query.split("\\s+")) if (!t.contains(w)) return false;
		return true;
	}

	private static double number(String v) {
		try { return Double.parseDouble(Store.trim(v)); } catch (NumberFormatException e) { return 0; }
	}

	// ---------------------------------------------------------------- reviews and requests

	private Object comment(Req r) {
		Store.Service s = store.service(Store.num(r.get("service_id")));
		if (s == null) return msg(true, "Service not found");
		if (Store.trim(r.get("comments")).isEmpty()) return msg(true, "Enter a comment");
		Store.Comment c = new Store.Comment();
		c.service_id = s.id;
		c.user_id = Store.num(r.get("user_id"));
		Store.User by = store.user(c.user_id);
		c.name = pick(r.get("name"), by == null ? "" : by.name);
		c.comments = r.get("comments").trim();
		c.email = Store.trim(r.get("email"));
		c.created_at = Store.now();
		store.comments.add(c);
		return msg(false, "Comment posted successfully");
	}

	private Object rate(Req r) {
		Store.Service s = store.service(Store.num(r.get("service_id")));
		if (s == null) return msg(true, "Service not found");
		double value = number(r.get("rating_count"));
		if (value <= 0 || value > 5) return msg(true, "A rating must be above 0 and at most 5");
		String device = Store.trim(r.get("device_id"));
		store.ratings.removeIf(x -> x.service_id == s.id && device.equals(x.device_id));
		Store.Rating rating = new Store.Rating();
		rating.service_id = s.id;
		rating.device_id = device;
		rating.rating = value;
		store.ratings.add(rating);
		return msg(false, "Thank you for your rating");
	}

	private Object request(Req r) {
		Store.Service s = store.service(Store.num(r.get("service_id")));
		if (s == null) return msg(true, "Service not found");
		Store.Request q = new Store.Request();
		q.id = store.nextRequestId();
		q.service_id = s.id;
		q.device_id = Store.trim(r.get("device_id"));
		q.name = Store.trim(r.get("name"));
		q.address = Store.trim(r.get("address"));
		q.mobile = Store.trim(r.get("mobile"));
		q.requirement = Store.trim(r.get("requirement"));
		q.created_at = Store.now();
		store.requests.add(q);
		return msg(false, "Your request has been sent");
	}

	/** The requests to the user's services, one group per service (its title as type), newest first. */
	private List<Object> requestGroups(Store.User u) {
		List<Object> groups = new ArrayList<>();
		for (Store.Service s : store.services) {
			if (s.user_id != u.id) continue;
			List<Object> content = new ArrayList<>();
			for (int i = store.requests.size() - 1; i >= 0; i--) {
				Store.Request q = store.requests.get(i);
				if (q.service_id != s.id) continue;
				content.add(map("id", String.valueOf(q.id), "name", s(q.name), "address", s(q.address),
						"mobile", s(q.mobile), "requirement", s(q.requirement), "request_at", s(q.created_at),
						"created_at", s(q.created_at)));
			}
			groups.add(map("type", s(s.title), "content", content));
		}
		return groups;
	}

	private Object serviceRequests(Req r) {
		Store.User u = auth(r, r.get("user_id"));
		if (u == null) return fail(map("request", "Invalid access token", "data", new ArrayList<>()));
		return ok(map("request", "", "data", requestGroups(u)));
	}

	private Object deleteRequest(Req r) {
		Store.User u = auth(r, null);
		if (u == null) return fail(map("request", "Invalid access token", "data", new ArrayList<>()));
		int id = Store.num(r.get("request_id"));
		for (Store.Request q : store.requests) {
			Store.Service s = store.service(q.service_id);
			if (q.id == id && s != null && s.user_id == u.id) {
				store.requests.remove(q);
				return ok(map("request", "Request deleted", "data", requestGroups(u)));
			}
		}
		return fail(map("request", "Request not found", "data", requestGroups(u)));
	}

	// ---------------------------------------------------------------- directions

	/**
	 * A route in the Directions API's XML layout: four steps from origin to destination, moving
	 * half the latitude, half the longitude, the other half of the latitude, then of the longitude.
	 */
	static String directions(String origin, String destination) {
		double[] o = latLng(origin), d = latLng(destination);
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse>\n");
		// Only "lat,lng" text is read, as in "38.70,-9.14". The Directions service would geocode
		// an address or place name. Here any other text, or a missing parameter, gets
		// INVALID_REQUEST, and the HTTP status stays 200.
		if (o == null || d == null) return x.append(" <status>INVALID_REQUEST</status>\n</DirectionsResponse>\n").toString();
		double dLat = (d[0] - o[0]) / 2, dLng = (d[1] - o[1]) / 2;
		// The path is a fixed staircase of straight moves worked out from the two points, not a
		// road route as the Directions service gives. For example, origin 38.70,-9.14 and
		// destination 38.72,-9.10 give dLat 0.01 and dLng 0.02. The points are then (38.70,-9.14),
		// (38.71,-9.14), (38.71,-9.12), (38.72,-9.12) and (38.72,-9.10).
		double[][] points = {o, {o[0] + dLat, o[1]}, {o[0] + dLat, o[1] + dLng}, {d[0], o[1] + dLng}, d};
		x.append(" <status>OK</status>\n <route>\n  <leg>\n");
		// Each reply has one route with one leg of exactly four steps, even when origin and
		// destination are the same point. Each step carries only start_location and end_location.
		// The Directions service also sends travel mode, polyline, distance, duration and
		// instructions per step, plus totals and a summary for the leg and route, and none of
		// those appear here.
		for (int i = 1; i < points.length; i++) {
			x.append("   <step>\n    <start_location>").append(point(points[i - 1])).append("</start_location>\n")
					.append("    <end_location>").append(point(points[i])).append("</end_location>\n   </step>\n");
		}
		return x.append("  </leg>\n </route>\n</DirectionsResponse>\n").toString();
	}

	private static double[] latLng(String v) {
		String[] p = Store.trim(v).split(",");
		if (p.length != 2) return null;
		try {
			return new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String point(double[] p) {
		return String.format(Locale.ROOT, "<lat>%.7f</lat><lng>%.7f</lng>", p[0], p[1]);
	}
}
