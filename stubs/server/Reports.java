// Citizen report (爆料) endpoints of the replacement backend (stubs/server): categories, submit
// (multipart, files kept in memory and served by broke/file.do), public list, my list, detail
// (shared/gaps/server-api.md §10, E36-E40). Seed data: data/reports.json, kept in Backend.data
// "broke" = {groups:[{classid,classname}], autoaudit, reports:[{id, classid, loginid, content,
// isopen, contact, time (ms), pics:[url paths], audio, video, reply, replytime}]}.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Reports {
    private static final String FILE = "interfaces/broke/file.do";
    private final Backend b;
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    Reports(Backend b) { this.b = b; }

    void register(Map<String, Backend.Handler> routes) {
        routes.put("interfaces/broke/group.do", r -> broke().getJSONArray("groups").toString());
        routes.put("interfaces/broke/brokeadd.do", this::add);
        routes.put("interfaces/broke/list.do", r -> list(r, "classid", "classid"));
        routes.put("interfaces/broke/mylist.do", r -> list(r, "loginid", "loginid"));
        routes.put("interfaces/broke/detail.do", this::detail);
        routes.put(FILE, r -> {
            byte[] f = uploads.get(r.param("name", ""));
            return f != null ? f : new Backend.Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        });
    }

    // ---- E37 submit: multipart fields and files; pictures go to pics, a video or voice file to video/audio ----
    Object add(Backend.Request r) throws Exception {
        Map<String, String> fields = new HashMap<String, String>();
        List<String[]> files = new ArrayList<String[]>(); // {part name, file name, key}
        JSONObject item = new JSONObject();
        int id = nextId();
        parseMultipart(r, fields, files, id);
        String content = fields.getOrDefault("content", "").trim(), classid = fields.getOrDefault("classid", "");
        if (content.isEmpty()) return result("false", "爆料内容不能为空");
        if (group(classid) == null) return result("false", "请选择爆料分类");
        JSONArray pics = new JSONArray();
        String audio = "", video = "";
        for (String[] f : files) {
            String url = FILE + "?name=" + f[2];
            if (f[1].toLowerCase().matches(".+\\.(jpg|jpeg|png|gif|webp)")) pics.put(url);
            else if (f[1].toLowerCase().matches(".+\\.(mp4|3gp|avi|mov|mkv)")) video = url;
            else audio = url;
        }
        String loginid = fields.getOrDefault("loginid", "");
        item.put("id", id).put("classid", classid).put("loginid", loginid).put("content", content)
                .put("isopen", "0".equals(fields.get("isopen")) ? "0" : "1").put("contact", fields.getOrDefault("contact", ""))
                .put("time", System.currentTimeMillis()).put("pics", pics).put("audio", audio).put("video", video)
                .put("reply", "").put("replytime", "");
        broke().getJSONArray("reports").put(item);
        b.log("report " + id + " from " + loginid + ": " + pics.length() + " pictures, audio " + !audio.isEmpty() + ", video " + !video.isEmpty());
        return new JSONObject().put("result", "true").put("autoaudit", String.valueOf(broke().optBoolean("autoaudit", true))).toString();
    }

    // ---- E38/E39 lists: newest first (a classid naming no category: all categories), ids below maxid when maxid > 0, pagesize items ----
    Object list(Backend.Request r, String param, String key) throws JSONException {
        String want = r.param(param, "");
        int maxid = num(r.param("maxid", "0")), size = Math.max(1, num(r.param("pagesize", "10")));
        boolean mine = "loginid".equals(key);
        boolean anyClass = !mine && group(want) == null; // a list opened without a category (hudongtype 6) asks classid=null
        JSONArray all = broke().getJSONArray("reports"), out = new JSONArray();
        for (int i = all.length() - 1; i >= 0 && out.length() < size; i--) {
            JSONObject it = all.getJSONObject(i);
            if ((!anyClass && !want.equals(it.optString(key))) || (maxid > 0 && it.getInt("id") >= maxid)) continue;
            if (!mine && !"1".equals(it.optString("isopen"))) continue;
            out.put(entry(it));
        }
        return new JSONObject().put("infolist", out).toString();
    }

    // ---- E40 detail: the text with its pictures as HTML, times in ms; unknown id → empty body ----
    Object detail(Backend.Request r) throws JSONException {
        JSONObject it = byId(num(r.param("infoid", "")));
        if (it == null) return "";
        StringBuilder html = new StringBuilder("<p>").append(it.getString("content")).append("</p>");
        JSONArray pics = it.getJSONArray("pics");
        for (int i = 0; i < pics.length(); i++) html.append("<p><img src=\"").append(Backend.url(pics.getString(i))).append("\"/></p>");
        JSONObject d = new JSONObject().put("title", title(it)).put("content", html.toString())
                .put("createtime", String.valueOf(it.getLong("time")));
        if (!it.optString("reply").isEmpty()) d.put("replycontent", it.getString("reply")).put("replytime", it.optString("replytime"));
        return d.toString();
    }

    private JSONObject entry(JSONObject it) throws JSONException {
        JSONObject user = b.data.optJSONObject("users") == null ? null : b.data.optJSONObject("users").optJSONObject(it.optString("loginid"));
        JSONArray pics = it.getJSONArray("pics");
        StringBuilder picpath = new StringBuilder();
        for (int i = 0; i < pics.length(); i++) picpath.append(i > 0 ? "," : "").append(Backend.url(pics.getString(i)));
        return new JSONObject().put("id", String.valueOf(it.getInt("id"))).put("title", title(it)).put("classify", it.getString("classid"))
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(it.getLong("time"))))
                .put("clinettype", "3").put("picpath", picpath.toString())
                .put("audiopath", it.optString("audio").isEmpty() ? "" : Backend.url(it.getString("audio")))
                .put("videopath", it.optString("video").isEmpty() ? "" : Backend.url(it.getString("video")))
                .put("name", user == null ? "" : user.optString("name").isEmpty() ? user.optString("loginid") : user.optString("name"))
                .put("headurl", user == null || user.optString("headurl").isEmpty() ? "" : NewsData.fileUrl(user.optString("headurl")))
                .put("isreply", it.optString("reply").isEmpty() ? "0" : "1").put("audittag", "1").put("commentnum", 0);
    }

    private static String title(JSONObject it) throws JSONException {
        String c = it.getString("content");
        return c.length() > 30 ? c.substring(0, 30) : c;
    }

    /** Text parts into fields; file parts kept in uploads under "id_n.ext" (the part names are free). */
    private void parseMultipart(Backend.Request r, Map<String, String> fields, List<String[]> files, int id) {
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            fields.putAll(r.params);
            return;
        }
        String body = new String(r.body, StandardCharsets.ISO_8859_1), boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (filename == null) {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String key = id + "_" + (files.size() + 1) + (filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "");
                uploads.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
                files.add(new String[]{name, filename, key});
            }
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    private JSONObject broke() throws JSONException {
        JSONObject o = b.data.optJSONObject("broke");
        if (o == null) {
            try {
                o = new JSONObject(new String(Files.readAllBytes(new File(b.dataDir, "reports.json").toPath()), StandardCharsets.UTF_8));
            } catch (java.io.IOException e) {
                throw new JSONException("no reports.json: " + e.getMessage());
            }
            b.data.put("broke", o);
        }
        return o;
    }

    private JSONObject group(String classid) throws JSONException {
        JSONArray g = broke().getJSONArray("groups");
        for (int i = 0; i < g.length(); i++) if (g.getJSONObject(i).getString("classid").equals(classid)) return g.getJSONObject(i);
        return null;
    }

    private JSONObject byId(int id) throws JSONException {
        JSONArray all = broke().getJSONArray("reports");
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getInt("id") == id) return all.getJSONObject(i);
        return null;
    }

    private int nextId() throws JSONException {
        JSONArray all = broke().getJSONArray("reports");
        int max = 0;
        for (int i = 0; i < all.length(); i++) max = Math.max(max, all.getJSONObject(i).getInt("id"));
        return max + 1;
    }

    private static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static String result(String result, String message) throws JSONException {
        return new JSONObject().put("result", result).put("message", message).toString();
    }
}
