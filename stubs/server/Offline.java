// Offline download endpoints of the replacement backend (stubs/server): the columns offered for
// offline reading, which of them changed since a given zip time, and each column's zip built from
// its articles in the folder layout the app unpacks (<id>/json.txt, <id>/info<titleid>/...).
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Offline {
    private final Backend b;

    Offline(Backend b) { this.b = b; }

    void register(Map<String, Backend.Handler> routes) {
        routes.put("interfaces/offlinelist.do", this::list);
        routes.put("interfaces/offlineupdate.do", this::update);
        routes.put("interfaces/offlinedownload.do", this::download);
    }

    /** Columns of the news channel that hold articles; a column's zip time is its newest article's time. */
    private List<JSONObject> columns() throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray cols = b.data.getJSONArray("columns");
        for (int i = 0; i < cols.length(); i++) {
            JSONObject c = cols.getJSONObject(i);
            if (!articles(c.getString("resourceid")).isEmpty()) out.add(c);
        }
        return out;
    }

    private List<JSONObject> articles(String resourceid) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray all = b.data.getJSONArray("articles");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.getString("resourceid").equals(resourceid)) out.add(a);
        }
        return out;
    }

    private String zipTime(String resourceid) throws JSONException {
        long newest = 0;
        for (JSONObject a : articles(resourceid)) newest = Math.max(newest, Long.parseLong(a.getString("time")));
        return String.valueOf(newest);
    }

    // ---- E61 columns offered for download ----
    Object list(Backend.Request r) throws JSONException {
        JSONArray res = new JSONArray();
        for (JSONObject c : columns()) {
            String id = c.getString("resourceid");
            List<JSONObject> arts = articles(id);
            JSONArray images = arts.get(0).optJSONArray("images");
            res.put(new JSONObject().put("resourceid", id).put("resourcename", c.getString("resourcename"))
                    .put("cateimgurl", images != null && images.length() > 0 ? Backend.url("files/" + images.getString(0)) : "")
                    .put("resourcetype", c.optString("resourcetype")).put("ziptime", zipTime(id)));
        }
        return new JSONObject().put("resource", res).toString();
    }

    // ---- E62 which of the given columns have a newer zip than the time the app holds ----
    Object update(Backend.Request r) throws JSONException {
        String[] ids = r.param("resid", "").split(",");
        String[] times = r.param("ziptime", "").split(",");
        JSONArray res = new JSONArray();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].isEmpty()) continue;
            String now = zipTime(ids[i]);
            String held = i < times.length ? times[i] : "";
            res.put(new JSONObject().put("resourceid", ids[i]).put("ziptime", now).put("isupdate", now.equals(held) ? "0" : "1"));
        }
        return new JSONObject().put("resource", res).toString();
    }

    // ---- E63 the column's zip ----
    Object download(Backend.Request r) throws JSONException, IOException {
        String id = r.param("resourceid", "");
        JSONObject col = null;
        for (JSONObject c : columns()) if (c.getString("resourceid").equals(id)) col = c;
        if (col == null) return new Backend.Reply(404, "text/plain", ("no column " + id).getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            JSONArray titles = new JSONArray();
            for (JSONObject a : articles(id)) {
                String tid = a.getString("titleid"), dir = id + "/info" + tid + "/";
                JSONArray images = a.optJSONArray("images");
                String first = images != null && images.length() > 0 ? images.getString(0) : null;
                titles.put(new JSONObject().put("titleid", tid).put("titletext", a.getString("titletext"))
                        .put("titlesubtext", a.optString("titlesubtext")).put("time", a.getString("time"))
                        .put("orderid", String.valueOf(a.opt("orderid"))).put("topid", String.valueOf(a.opt("topid")))
                        .put("imageurl", first == null ? "" : "./info" + tid + "/" + first)
                        .put("url", a.optString("url")).put("listtype", a.optString("listtype")));
                JSONObject content = new JSONObject().put("titleid", tid).put("titletext", a.getString("titletext"))
                        .put("titlesubtext", a.optString("titlesubtext")).put("time", a.getString("time"))
                        .put("source", a.optString("source")).put("url", a.optString("url"))
                        .put("titlecontent", a.optString("body").replace(" src=\"files/", " src=\"./"));
                put(zip, dir + "json.txt", content.toString().getBytes(StandardCharsets.UTF_8));
                for (int i = 0; images != null && i < images.length(); i++) {
                    put(zip, dir + images.getString(i), Files.readAllBytes(new File(b.dataDir, "files/" + images.getString(i)).toPath()));
                }
            }
            JSONObject resource = new JSONObject().put("resourceid", Integer.parseInt(id))
                    .put("resname", col.getString("resourcename")).put("flag", zipTime(id)).put("resourcetitle", titles);
            put(zip, id + "/json.txt", new JSONObject().put("isnext", "0").put("resource", new JSONArray().put(resource))
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }
}
