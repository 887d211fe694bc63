// Phone directory endpoints of the replacement backend (stubs/server): categories, entries of a
// category, an entry's detail and the search (shared/gaps/server-api.md §15, E55-E58). The data is
// data/contacts.json: "categories" [{classid, parid, classname, classpic}] ("0" is the root) and
// "entries" [{classid, cateid, classname, fixedphone, mobilephone, location, classpic, url, email,
// detail}]. Lists are bare JSON arrays, paged by pagenum (1-based) and pagesize.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Contacts {
    private static final String[] LIST_KEYS = {"classid", "classname", "fixedphone", "mobilephone", "location", "classpic"};
    private final JSONArray categories, entries;

    Contacts(Backend b) {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(b.dataDir, "contacts.json").toPath()), StandardCharsets.UTF_8));
            categories = data.getJSONArray("categories");
            entries = data.getJSONArray("entries");
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read contacts.json: " + e.getMessage(), e);
        }
    }

    void register(Map<String, Backend.Handler> routes) {
        routes.put("interfaces/numsensecates.do", this::cates);
        routes.put("interfaces/numsenselist.do", this::list);
        routes.put("interfaces/numsensedetail.do", this::detail);
        routes.put("interfaces/childsearch.do", this::search);
    }

    // ---- E55 the categories under cateid, each saying whether it has categories under it ----
    Object cates(Backend.Request r) throws JSONException {
        String parent = r.param("cateid", "0");
        JSONArray out = new JSONArray();
        for (JSONObject c : select(categories, c -> parent.equals(c.optString("parid")))) {
            String id = c.getString("classid");
            boolean parentOfSome = !select(categories, d -> id.equals(d.optString("parid"))).isEmpty();
            out.put(new JSONObject().put("classid", id).put("classname", c.optString("classname"))
                    .put("classpic", NewsData.fileUrl(c.optString("classpic"))).put("haschild", parentOfSome ? "1" : "0"));
        }
        return out.toString();
    }

    // ---- E56 one page of the entries of category cateid ----
    Object list(Backend.Request r) throws JSONException {
        String cate = r.param("cateid", "");
        return page(r, select(entries, e -> cate.equals(e.optString("cateid"))));
    }

    // ---- E57 one entry in full; an unknown id gives result "false" ----
    Object detail(Backend.Request r) throws JSONException {
        String id = r.param("cateid", "");
        List<JSONObject> hit = select(entries, e -> id.equals(e.optString("classid")));
        if (hit.isEmpty()) return new JSONObject().put("result", "false").toString();
        JSONObject e = hit.get(0), out = new JSONObject(e.toString());
        out.remove("cateid");
        return out.put("classpic", NewsData.fileUrl(e.optString("classpic"))).toString();
    }

    // ---- E58 one page of the entries whose name or a number holds the keyword ----
    Object search(Backend.Request r) throws JSONException {
        String k = r.param("keyword", "").trim();
        return page(r, select(entries, e -> !k.isEmpty() && (e.optString("classname").contains(k)
                || e.optString("fixedphone").contains(k) || e.optString("mobilephone").contains(k))));
    }

    private static String page(Backend.Request r, List<JSONObject> all) throws JSONException {
        int size = Math.max(1, intParam(r, "pagesize", 10)), page = Math.max(1, intParam(r, "pagenum", 1));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            JSONObject e = all.get(i), item = new JSONObject(e, LIST_KEYS);
            out.put(item.put("classpic", NewsData.fileUrl(e.optString("classpic"))));
        }
        return out.toString();
    }

    private static List<JSONObject> select(JSONArray a, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < a.length(); i++) {
            if (keep.test(a.optJSONObject(i))) out.add(a.optJSONObject(i));
        }
        return out;
    }

    private static int intParam(Backend.Request r, String name, int def) {
        try {
            return Integer.parseInt(r.param(name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
