// The map search service the app's bus pages ask through the Baidu search stand-ins (stubs/com/baidu/
// mapapi/search): that service can't be had, so this answers from data/smartbus.json (the city's stops,
// lines and places): places by keyword in the city or near a point (nearest first), one line direction's
// stops and times, a place's position, and routes: driving and walking between two points, and bus plans
// built from the lines that pass near both ends, directly or changing once where two lines share a stop.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Baidu's map search, which draws on its own nationwide map data and road network, every
 * answer here comes from the one city in the data file. Distances are great-circle metres times
 * the ROAD factor, and times come from the fixed speeds, so no answer reflects real roads or
 * traffic.
 */
final class SmartBus {
    private static final double WALK = 1.2, BUS = 5.5, ROAD = 1.2; // m/s, m/s, road length per straight metre
    private static final int NEAR_STOP = 1000, STOP_SECONDS = 30, CHANGE_SECONDS = 300;

    private JSONObject data;
    /** Every searchable place: stops, each direction of each line, other places. */
    private final List<JSONObject> pois = new ArrayList<JSONObject>();
    private final Map<String, JSONObject> stops = new LinkedHashMap<String, JSONObject>();

    SmartBus(Backend b) {
        try {
            load(b);
        } catch (Exception e) {
            throw new IllegalStateException("bad smartbus.json: " + e.getMessage(), e);
        }
    }

    private void load(Backend b) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(new File(b.dataDir, "smartbus.json").toPath()), StandardCharsets.UTF_8));
        JSONArray s = data.getJSONArray("stops"), lines = data.getJSONArray("lines"), places = data.getJSONArray("places");
        for (int i = 0; i < s.length(); i++) {
            JSONObject stop = s.getJSONObject(i);
            stops.put(stop.getString("name"), stop);
            StringBuilder through = new StringBuilder();
            for (int l = 0; l < lines.length(); l++)
                if (names(lines.getJSONObject(l)).contains(stop.getString("name")))
                    through.append(through.length() == 0 ? "" : ";").append(lines.getJSONObject(l).getString("name"));
            pois.add(poi(stop.getString("name"), "s" + i, "BUS_STATION", through.toString(), stop, "公交车站 公交站 公交"));
        }
        for (int l = 0; l < lines.length(); l++) {
            for (int dir = 0; dir < 2; dir++) {
                List<String> way = direction(lines.getJSONObject(l), dir);
                pois.add(poi(lines.getJSONObject(l).getString("name"), lines.getJSONObject(l).getString("name") + "-" + dir, "BUS_LINE",
                        way.get(0) + "-" + way.get(way.size() - 1), stops.get(way.get(0)), "公交线路"));
            }
        }
        for (int i = 0; i < places.length(); i++) {
            JSONObject p = places.getJSONObject(i);
            pois.add(poi(p.getString("name"), "p" + i, "POINT", p.getString("address"), p, p.getString("kind")));
        }
    }

    void register(Map<String, Backend.Handler> routes) {
        routes.put("mapsearch/poi", this::poi);
        routes.put("mapsearch/busline", this::busline);
        routes.put("mapsearch/geocode", this::geocode);
        routes.put("mapsearch/route", this::route);
    }

    // ---- places by keyword: in the city (best match first) or within a radius of a point (nearest first) ----
    Object poi(Backend.Request r) throws JSONException {
        String kw = r.param("keyword", "").trim();
        int page = num(r.param("page"), 0), size = Math.max(1, num(r.param("size"), 10));
        final double[] at = point(r.param("location"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        boolean nearby = r.params.containsKey("radius");
        // Only the city named in the data file gives results here, matched when either name starts
        // with the other; any other city, or none, gives RESULT_NOT_FOUND. Baidu's in-city search
        // covers any city it has on its map.
        if (nearby ? at != null : inCity(r.param("city"))) {
            int radius = num(r.param("radius"), 1000);
            for (JSONObject p : pois)
                if (rank(p, kw) < 3 && (!nearby || distance(at, p) <= radius)) found.add(p);
        }
        Collections.sort(found, nearby ? Comparator.comparingDouble((JSONObject p) -> distance(at, p))
                : Comparator.comparingInt((JSONObject p) -> rank(p, kw)));
        JSONArray out = new JSONArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) out.put(found.get(i));
        return status(out.length() > 0).put("pois", out).toString();
    }

    // ---- one direction of a line (uid "NAME-0" as listed, "NAME-1" the other way) ----
    Object busline(Backend.Request r) throws JSONException {
        String uid = r.param("uid", "");
        int dash = uid.lastIndexOf('-');
        JSONObject line = dash < 0 ? null : line(uid.substring(0, dash));
        if (line == null || !uid.matches(".*-[01]")) return status(false).toString();
        JSONArray stations = new JSONArray();
        for (String name : direction(line, uid.endsWith("1") ? 1 : 0))
            stations.put(new JSONObject().put("title", name).put("location", location(stops.get(name))));
        return status(true).put("name", line.getString("name")).put("startTime", line.getString("start"))
                .put("endTime", line.getString("end")).put("stations", stations).toString();
    }

    // ---- a place's position: the best match among stops and places ----
    Object geocode(Backend.Request r) throws JSONException {
        String address = r.param("address", "").trim();
        JSONObject best = null;
        for (JSONObject p : pois)
            if (!"BUS_LINE".equals(p.getString("type")) && rank(p, address) < 2 && (best == null || rank(p, address) < rank(best, address)))
                best = p;
        if (best == null || !inCity(r.param("city"))) return status(false).toString();
        return status(true).put("address", best.getString("name")).put("location", best.getJSONObject("location")).toString();
    }

    // ---- routes between two points ----
    Object route(Backend.Request r) throws JSONException {
        double[] from = point(r.param("from")), to = point(r.param("to"));
        if (from == null || to == null) return status(false).toString();
        String mode = r.param("mode", "");
        JSONArray routes = new JSONArray();
        if ("transit".equals(mode)) {
            for (JSONObject plan : transit(from, to)) routes.put(plan);
        } else {
            // Driving and walking routes are a single straight-line estimate with no turn-by-turn
            // steps, where Baidu's route search follows roads. For example, 1000 straight metres
            // become 1200 m, taking 144 s when driving at 8.3 m/s and 1000 s when walking at 1.2
            // m/s.
            int metres = (int) Math.round(meters(from, to) * ROAD);
            routes.put(ends(new JSONObject(), from, to).put("distance", metres)
                    .put("duration", (int) (metres / ("driving".equals(mode) ? 8.3 : WALK))));
        }
        return status(routes.length() > 0).put("routes", routes).toString();
    }

    /** Bus plans, quickest first: one line, or two lines changing at a shared stop; one plan per line sequence. */
    private List<JSONObject> transit(double[] from, double[] to) throws JSONException {
        Map<String, JSONObject> best = new LinkedHashMap<String, JSONObject>();
        JSONArray lines = data.getJSONArray("lines");
        for (int a = 0; a < lines.length() * 2; a++) {
            List<String> first = direction(lines.getJSONObject(a / 2), a % 2);
            for (int i = 0; i < first.size(); i++) {
                if (meters(from, stop(first.get(i))) > NEAR_STOP) continue;
                for (int j = i + 1; j < first.size(); j++) {
                    String name1 = lines.getJSONObject(a / 2).getString("name");
                    keep(best, plan(from, to, new Object[]{name1, first.subList(i, j + 1)}));
                    for (int b = 0; b < lines.length() * 2; b++) {
                        if (b / 2 == a / 2) continue;
                        List<String> second = direction(lines.getJSONObject(b / 2), b % 2);
                        int k = second.indexOf(first.get(j));
                        for (int n = k + 1; k >= 0 && n < second.size(); n++)
                            keep(best, plan(from, to, new Object[]{name1, first.subList(i, j + 1),
                                    lines.getJSONObject(b / 2).getString("name"), second.subList(k, n + 1)}));
                    }
                }
            }
        }
        List<JSONObject> plans = new ArrayList<JSONObject>(best.values());
        Collections.sort(plans, Comparator.comparingInt((JSONObject p) -> p.optInt("duration")));
        return plans.subList(0, Math.min(5, plans.size()));
    }

    /** legs: line name, its stops ridden, [line name, stops]. Null when the last stop is too far from the end. */
    @SuppressWarnings("unchecked")
    private JSONObject plan(double[] from, double[] to, Object[] legs) throws JSONException {
        List<String> last = (List<String>) legs[legs.length - 1];
        if (meters(stop(last.get(last.size() - 1)), to) > NEAR_STOP) return null;
        JSONArray steps = new JSONArray();
        double[] at = from;
        int distance = 0, duration = 0;
        StringBuilder key = new StringBuilder();
        for (int l = 0; l < legs.length; l += 2) {
            List<String> ride = (List<String>) legs[l + 1];
            int walk = walk(steps, at, stop(ride.get(0)), ride.get(0) + "公交车站");
            int metres = 0;
            for (int s = 1; s < ride.size(); s++) metres += (int) Math.round(meters(stop(ride.get(s - 1)), stop(ride.get(s))) * ROAD);
            String end = ride.get(ride.size() - 1);
            steps.put(new JSONObject().put("type", "BUSLINE").put("instructions", "乘坐" + legs[l] + ",经过" + (ride.size() - 1) + "站,到达" + end)
                    .put("vehicle", new JSONObject().put("title", legs[l]).put("passStationNum", ride.size() - 1)));
            distance += walk + metres;
            duration += (int) (walk / WALK + metres / BUS) + STOP_SECONDS * (ride.size() - 1) + (l > 0 ? CHANGE_SECONDS : 0);
            key.append(legs[l]).append('>');
            at = stop(end);
        }
        int walk = walk(steps, at, to, "终点");
        distance += walk;
        duration += (int) (walk / WALK);
        return ends(new JSONObject(), from, to).put("key", key.toString()).put("distance", distance).put("duration", duration).put("steps", steps);
    }

    private static void keep(Map<String, JSONObject> best, JSONObject plan) {
        if (plan == null) return;
        JSONObject old = best.get(plan.optString("key"));
        if (old == null || plan.optInt("duration") < old.optInt("duration")) best.put(plan.optString("key"), plan);
    }

    /** Adds a walking step (none for under a metre) and returns its length. */
    private static int walk(JSONArray steps, double[] a, double[] b, String to) throws JSONException {
        int metres = (int) Math.round(meters(a, b) * ROAD);
        if (metres > 0) steps.put(new JSONObject().put("type", "WAKLING").put("instructions", "步行" + metres + "米,到达" + to));
        return metres;
    }

    // ---- matching: 0 same name (or name + a kind word), 1 name contains the keyword, 2 the kind matches, 3 none ----
    private static int rank(JSONObject p, String kw) {
        String name = p.optString("name"), kinds = p.optString("kinds");
        if (kw.isEmpty()) return 3;
        if (name.equals(kw) || (kw.startsWith(name) && kinds.contains(kw.substring(name.length())))) return 0;
        if (name.contains(kw)) return 1;
        return kinds.contains(kw) ? 2 : 3;
    }

    private boolean inCity(String city) {
        String c = data.optString("city");
        return city != null && !city.isEmpty() && (city.startsWith(c) || c.startsWith(city));
    }

    private JSONObject poi(String name, String uid, String type, String address, JSONObject at, String kinds) throws JSONException {
        return new JSONObject().put("name", name).put("uid", uid).put("type", type).put("address", address)
                .put("city", data.optString("city")).put("location", location(at)).put("kinds", kinds);
    }

    private JSONObject line(String name) throws JSONException {
        JSONArray lines = data.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) if (lines.getJSONObject(i).getString("name").equals(name)) return lines.getJSONObject(i);
        return null;
    }

    private static List<String> names(JSONObject line) throws JSONException {
        List<String> out = new ArrayList<String>();
        JSONArray a = line.getJSONArray("stops");
        for (int i = 0; i < a.length(); i++) out.add(a.getString(i));
        return out;
    }

    private static List<String> direction(JSONObject line, int dir) throws JSONException {
        List<String> way = names(line);
        if (dir == 1) Collections.reverse(way);
        return way;
    }

    private double[] stop(String name) {
        JSONObject s = stops.get(name);
        return new double[]{s.optDouble("lat"), s.optDouble("lng")};
    }

    private static JSONObject location(JSONObject at) throws JSONException {
        return new JSONObject().put("lat", at.getDouble("lat")).put("lng", at.getDouble("lng"));
    }

    private static JSONObject ends(JSONObject route, double[] from, double[] to) throws JSONException {
        return route.put("from", new JSONObject().put("lat", from[0]).put("lng", from[1]))
                .put("to", new JSONObject().put("lat", to[0]).put("lng", to[1]));
    }

    private static JSONObject status(boolean found) throws JSONException {
        return new JSONObject().put("status", found ? "NO_ERROR" : "RESULT_NOT_FOUND");
    }

    /** "lat,lng", or null. */
    private static double[] point(String s) {
        if (s == null) return null;
        String[] p = s.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double distance(double[] at, JSONObject poi) {
        JSONObject l = poi.optJSONObject("location");
        return meters(at, new double[]{l.optDouble("lat"), l.optDouble("lng")});
    }

    private static double meters(double[] a, double[] b) {
        double p1 = Math.toRadians(a[0]), p2 = Math.toRadians(b[0]), dl = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static int num(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
