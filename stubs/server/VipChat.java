// Live interview endpoints of the replacement backend (stubs/server) under the app's HTTP_URL_CHAT:
// interview list, one interview, the host's posts, the netizens' messages and posting a message
// (shared/gaps/server-api.md §14, E50-E54). Seed data: data/vipchat.json, kept in Backend.data
// under "vipchat" ({interviews:[{id,title,subtext,time,img,type,livetype,number,video,pics,live,
// front}]}); a post is added to the front of its interview's "front" list, which getfrontmsg reads.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class VipChat {
    private static final String PATH = "vipchat/interface/mobile/";
    private final Backend b;

    VipChat(Backend b) { this.b = b; }

    void register(Map<String, Backend.Handler> routes) {
        routes.put(PATH + "getchat.jsp", this::list);
        routes.put(PATH + "getonechat.jsp", this::one);
        routes.put(PATH + "getlivemsg.jsp", r -> messages(r, "live"));
        routes.put(PATH + "getfrontmsg.jsp", r -> messages(r, "front"));
        routes.put(PATH + "insertmsg.jsp", this::insert);
    }

    // ---- E50 interview list, paged ----
    Object list(Backend.Request r) throws Exception {
        JSONArray all = interviews(), out = new JSONArray();
        for (int i : page(r, all.length())) {
            JSONObject v = all.getJSONObject(i);
            out.put(new JSONObject().put("id", v.getString("id")).put("title", v.optString("title"))
                    .put("subtext", v.optString("subtext")).put("time", v.optString("time"))
                    .put("imgurl", NewsData.fileUrl(v.optString("img"))).put("type", v.optString("type"))
                    .put("imgarr", String.join(",", picUrls(v))).put("video", NewsData.fileUrl(v.optString("video"))));
        }
        return new JSONObject().put("infolist", out).toString();
    }

    // ---- E51 one interview; the count of people taking part grows with each message posted ----
    Object one(Backend.Request r) throws Exception {
        JSONObject v = interview(r.param("zbid", ""));
        if (v == null) return new JSONObject().put("modecode", "404").put("message", "该访谈不存在").toString();
        JSONArray src = v.optJSONArray("pics") == null ? new JSONArray() : v.getJSONArray("pics"), pics = new JSONArray();
        for (int i = 0; i < src.length(); i++) {
            JSONObject p = src.getJSONObject(i);
            pics.put(new JSONObject().put("picUrl", NewsData.fileUrl(p.optString("file")))
                    .put("titleText", p.optString("title")).put("titleSubtext", p.optString("subtitle")));
        }
        int number = v.optInt("number") + v.getJSONArray("front").length();
        JSONObject item = new JSONObject().put("bigimg", NewsData.fileUrl(v.optString("img"))).put("number", String.valueOf(number))
                .put("video", NewsData.fileUrl(v.optString("video"))).put("subtext", v.optString("subtext"))
                .put("type", v.optString("type")).put("time", v.optString("time")).put("livetype", v.optString("livetype"))
                .put("pics", pics);
        return new JSONObject().put("infolist", new JSONArray().put(item)).toString();
    }

    // ---- E52 / E53 the host's posts ("live") or the netizens' messages ("front"), newest first, paged ----
    Object messages(Backend.Request r, String list) throws Exception {
        JSONObject v = interview(r.param("zbid", ""));
        JSONArray all = v == null ? new JSONArray() : v.getJSONArray(list), out = new JSONArray();
        for (int i : page(r, all.length())) {
            JSONObject m = all.getJSONObject(i);
            JSONArray imgs = m.optJSONArray("imgs") == null ? new JSONArray() : m.getJSONArray("imgs");
            String[] urls = new String[imgs.length()];
            for (int k = 0; k < urls.length; k++) urls[k] = NewsData.fileUrl(imgs.getString(k));
            out.put(new JSONObject().put("titleid", m.optString("id")).put("titletext", m.optString("text"))
                    .put("userheadimg", NewsData.fileUrl(m.optString("head"))).put("usernickname", m.optString("nickname"))
                    .put("name", m.optString("name")).put("time", m.optString("time")).put("showtype", m.optString("showtype"))
                    .put("mediapath", NewsData.fileUrl(m.optString("media"))).put("imgs", String.join(",", urls)));
        }
        return new JSONObject().put("infolist", out).toString();
    }

    // ---- E54 post a message: kept at the top of the interview's netizen list ----
    Object insert(Backend.Request r) throws Exception {
        JSONObject v = interview(r.param("zbid", ""));
        String content = r.param("content", "").trim(), user = r.param("userid", "").trim(), head = r.param("headimg", "").trim();
        if (v == null) return result("fail", "该访谈不存在");
        if (content.isEmpty()) return result("fail", "请输入发言内容");
        if (user.isEmpty() || "null".equals(user)) user = "游客";
        JSONArray front = v.getJSONArray("front"), kept = new JSONArray();
        kept.put(new JSONObject().put("id", v.getString("id") + "-" + (front.length() + 1)).put("text", content)
                .put("head", "null".equals(head) ? "" : head).put("nickname", "网友").put("name", user).put("showtype", "1")
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        for (int i = 0; i < front.length(); i++) kept.put(front.get(i));
        v.put("front", kept);
        return result("success", "");
    }

    // ---- helpers ----

    private JSONArray interviews() throws Exception {
        JSONObject d = b.data.optJSONObject("vipchat");
        if (d == null) {
            d = new JSONObject(new String(Files.readAllBytes(new File(b.dataDir, "vipchat.json").toPath()), StandardCharsets.UTF_8));
            b.data.put("vipchat", d);
        }
        return d.getJSONArray("interviews");
    }

    private JSONObject interview(String id) throws Exception {
        JSONArray all = interviews();
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("id").equals(id.trim())) return all.getJSONObject(i);
        return null;
    }

    /** Indexes of page pagenum (from 1) of pagesize items (10 when absent) among n. */
    private static int[] page(Backend.Request r, int n) {
        int size = number(r.param("pagesize"), 10), num = Math.max(1, number(r.param("pagenum"), 1));
        int from = Math.min(n, (num - 1) * size), to = Math.min(n, from + size);
        int[] out = new int[to - from];
        for (int i = 0; i < out.length; i++) out[i] = from + i;
        return out;
    }

    private static int number(String s, int def) {
        try { return s == null ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    private static String[] picUrls(JSONObject v) throws JSONException {
        JSONArray pics = v.optJSONArray("pics") == null ? new JSONArray() : v.getJSONArray("pics");
        String[] urls = new String[pics.length()];
        for (int i = 0; i < urls.length; i++) urls[i] = NewsData.fileUrl(pics.getJSONObject(i).optString("file"));
        return urls;
    }

    private static String result(String result, String message) throws JSONException {
        return new JSONObject().put("result", result).put("message", message).toString();
    }
}
