// Comments, likes and points of the replacement backend (stubs/server; shared/gaps/server-api.md
// §5 E17-E20 and §8 E30-E32), plus the points rules page that BaseConfig.JiFenUrl names.
// Seed and rules come from data/comments.json; the state lives in Backend.data so tests can read it:
//   "autoaudit": true when new comments are listed at once, false when they wait for review
//   "comments": [{commentid, titleid, ctype, resourceid, context, infotime, address, loginid, name,
//                 nameimage, clienttype, commentcount, goodnum, audited}]   (ctype 1 article, 2 report, 3 reply)
//   "praises":  {"type:titleid": [uuid, ...]}        one like per device and item
//   "points":   {loginname: total}                   "checkins": {loginname: "yyyy-MM-dd"}
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves comment, like and points requests from JSON state. The constructor loads comments.json
 * and puts its comment seed, points and autoaudit flag into Backend.data. It then sets each
 * article's commentcount to the number of audited ctype 1 comments on it. register maps request
 * paths to the handlers. The handlers read trimmed parameters through p, which treats the text
 * "null" as empty, and answer with JSON strings, except rulesPage, which returns an HTML
 * Backend.Reply. A new comment gets the next id above the largest numeric commentid and is listed
 * only when audited; likes are kept as device uuids under "type:titleid" in the praises state,
 * points and check-in dates per loginname, with the day taken in Asia/Shanghai, while award
 * amounts, level thresholds and icons come from the rules object.
 */
final class Comments {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final int MAX_LENGTH = 200;

    private final Backend b;
    private final JSONObject rules;

    Comments(Backend b) {
        this.b = b;
        try {
            rules = new JSONObject(new String(Files.readAllBytes(new File(b.dataDir, "comments.json").toPath()), StandardCharsets.UTF_8));
            JSONArray seed = rules.getJSONArray("comments");
            b.data.put("comments", seed);
            b.data.put("points", rules.getJSONObject("points"));
            b.data.put("autoaudit", rules.optBoolean("autoaudit", true));
            // an article's comment count is that of its comments
            for (int i = 0; i < seed.length(); i++) {
                JSONObject c = seed.getJSONObject(i);
                if ("1".equals(c.getString("ctype"))) {
                    JSONObject a = article(c.getString("titleid"));
                    if (a != null) a.put("commentcount", count(c.getString("titleid"), "1"));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad comments.json: " + e.getMessage(), e);
        }
    }

    void register(Map<String, Backend.Handler> routes) {
        routes.put("interfaces/commentlist.do", this::commentlist);
        routes.put("interfaces/commentadd.do", this::commentadd);
        routes.put("interfaces/infocount.do", this::infocount);
        routes.put("interfaces/goodadd.do", this::goodadd);
        routes.put("interfaces/integral/add.do", this::integralAdd);
        routes.put("interfaces/integral/query.do", this::integralQuery);
        routes.put("interfaces/integral/checkin.do", this::checkin);
        routes.put("jfdh.html", this::rulesPage);
    }

    // ---- E18 comments of (titleid, ctype), newest first; type=1 the ones older than commentid ----
    Object commentlist(Backend.Request r) throws Exception {
        String tid = p(r, "titleid"), ctype = p(r, "ctype"), uuid = p(r, "uuid");
        long before = "1".equals(p(r, "type")) ? num(p(r, "commentid"), Long.MAX_VALUE) : Long.MAX_VALUE;
        int size = (int) Math.max(1, num(p(r, "page"), 10));
        JSONArray page = new JSONArray();
        for (JSONObject c : comments(tid, ctype)) {
            if (page.length() == size) break;
            if (num(c.getString("commentid"), 0) >= before) continue;
            page.put(new JSONObject().put("commentid", c.getString("commentid")).put("clienttype", c.optString("clienttype"))
                    .put("context", URLEncoder.encode(c.getString("context"), "UTF-8")).put("infotime", c.getString("infotime"))
                    .put("address", c.optString("address")).put("nameimage", NewsData.fileUrl(c.optString("nameimage")))
                    .put("name", c.optString("name")).put("loginid", c.optString("loginid"))
                    .put("commentcount", String.valueOf(c.optInt("commentcount"))).put("goodnum", String.valueOf(c.optInt("goodnum")))
                    .put("isgood", String.valueOf(praised("3", c.getString("commentid"), uuid))));
        }
        return new JSONObject().put("infolist", page).toString();
    }

    // ---- E17 post a comment or a reply (form POST); kept, and counted on what it comments ----
    Object commentadd(Backend.Request r) throws JSONException {
        String tid = p(r, "titleid"), ctype = p(r, "ctype"), text = p(r, "context"), lgname = p(r, "lgname");
        if (tid.isEmpty() || !ctype.matches("[123]")) return result("false", "评论对象不存在");
        if (text.isEmpty()) return result("false", "评论内容不能为空");
        if (text.length() > MAX_LENGTH) return result("false", "评论内容不能超过" + MAX_LENGTH + "字");
        JSONObject target = "1".equals(ctype) ? article(tid) : "3".equals(ctype) ? comment(tid) : null;
        if (target == null && !"2".equals(ctype)) return result("false", "评论对象不存在");
        boolean audited = b.data.optBoolean("autoaudit", true);
        JSONObject user = b.data.optJSONObject("users") == null || lgname.isEmpty() ? null : b.data.getJSONObject("users").optJSONObject(lgname);
        String name = user == null || user.optString("name").isEmpty() ? lgname : user.optString("name");
        JSONArray all = b.data.getJSONArray("comments");
        long id = 0;
        for (int i = 0; i < all.length(); i++) id = Math.max(id, num(all.getJSONObject(i).getString("commentid"), 0));
        all.put(new JSONObject().put("commentid", String.valueOf(id + 1)).put("titleid", tid).put("ctype", ctype)
                .put("resourceid", p(r, "resourceid")).put("context", text).put("infotime", String.valueOf(System.currentTimeMillis()))
                .put("address", p(r, "address")).put("loginid", lgname).put("name", name)
                .put("nameimage", user == null ? "" : user.optString("headurl")).put("clienttype", p(r, "clienttype"))
                .put("commentcount", 0).put("goodnum", 0).put("audited", audited));
        if (audited && target != null) target.put("commentcount", target.optInt("commentcount") + 1);
        return new JSONObject().put("result", "true").put("autoaudit", String.valueOf(audited)).toString();
    }

    // ---- E19 counts of an article (type 1) or a comment (type 3) and whether this device liked it ----
    Object infocount(Backend.Request r) throws JSONException {
        String tid = p(r, "titleid"), type = p(r, "type");
        JSONObject o = "3".equals(type) ? comment(tid) : "1".equals(type) ? article(tid) : null;
        if (o == null) return new JSONObject().put("modecode", "404").put("message", "内容不存在").toString();
        return new JSONObject().put("visitnum", o.optString("visitcount", "0")).put("commentnum", String.valueOf(o.optInt("commentcount")))
                .put("goodnum", String.valueOf(o.optInt("3".equals(type) ? "goodnum" : "goodcount")))
                .put("isgood", String.valueOf(praised(type, tid, p(r, "uuid")))).toString();
    }

    // ---- E20 like an article or a comment, once per device ----
    Object goodadd(Backend.Request r) throws JSONException {
        String tid = p(r, "titleid"), type = p(r, "type"), uuid = p(r, "uuid");
        JSONObject o = "3".equals(type) ? comment(tid) : "1".equals(type) ? article(tid) : null;
        if (o == null) return result("false", "内容不存在");
        if (praised(type, tid, uuid)) return result("false", "您已经赞过了");
        JSONObject praises = state("praises");
        if (!praises.has(type + ":" + tid)) praises.put(type + ":" + tid, new JSONArray());
        praises.getJSONArray(type + ":" + tid).put(uuid);
        String key = "3".equals(type) ? "goodnum" : "goodcount";
        o.put(key, o.optInt(key) + 1);
        return result("true", "");
    }

    // ---- E30 award the points of a type; type 1 is the daily check-in, once a day ----
    Object integralAdd(Backend.Request r) throws JSONException {
        String user = p(r, "loginname"), type = p(r, "type");
        if (user.isEmpty()) return result("false", "请先登录");
        JSONObject award = rules.getJSONObject("awards").optJSONObject(type);
        if (award == null) return result("false", "没有这种积分");
        String today = LocalDate.now(ZONE).toString();
        if ("1".equals(type)) {
            if (today.equals(state("checkins").optString(user))) return result("false", "今天已签到");
            state("checkins").put(user, today);
        }
        int total = state("points").optInt(user) + award.getInt("points");
        state("points").put(user, total);
        return total(user).put("addintegralnum", String.valueOf(award.getInt("points"))).toString();
    }

    // ---- E31 a user's total and level ----
    Object integralQuery(Backend.Request r) throws JSONException {
        String user = p(r, "loginname");
        return user.isEmpty() ? result("false", "请先登录") : total(user).toString();
    }

    // ---- E32 "false" once the user has checked in today ----
    Object checkin(Backend.Request r) throws JSONException {
        String user = p(r, "loginname");
        if (user.isEmpty()) return result("false", "请先登录");
        boolean done = LocalDate.now(ZONE).toString().equals(state("checkins").optString(user));
        return done ? result("false", "今天已签到") : result("true", "");
    }

    // ---- the points rules page (BaseConfig.JiFenUrl), from the awards and levels ----
    Object rulesPage(Backend.Request r) throws JSONException {
        StringBuilder s = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>积分规则</title></head><body><h3>积分规则</h3><ul>");
        JSONObject awards = rules.getJSONObject("awards");
        for (Iterator<String> it = awards.keys(); it.hasNext(); ) {
            JSONObject a = awards.getJSONObject(it.next());
            s.append("<li>").append(a.getString("name")).append("：+").append(a.getInt("points")).append("</li>");
        }
        s.append("</ul><h3>等级</h3><ul>");
        JSONArray levels = rules.getJSONArray("levels");
        for (int i = 0; i < levels.length(); i++)
            s.append("<li>").append(levels.getJSONObject(i).getString("name")).append("：")
                    .append(levels.getJSONObject(i).getInt("min")).append(" 分起</li>");
        return new Backend.Reply(200, "text/html; charset=utf-8", s.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private JSONObject total(String user) throws JSONException {
        int total = state("points").optInt(user);
        String icon = "";
        JSONArray levels = rules.getJSONArray("levels");
        for (int i = 0; i < levels.length(); i++)
            if (total >= levels.getJSONObject(i).getInt("min")) icon = levels.getJSONObject(i).getString("icon");
        return new JSONObject().put("result", "true").put("message", "").put("integral", String.valueOf(total))
                .put("integrallevel", NewsData.fileUrl(icon));
    }

    /** The reviewed comments on (titleid, ctype), newest first. */
    private List<JSONObject> comments(String tid, String ctype) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray all = b.data.getJSONArray("comments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (tid.equals(c.getString("titleid")) && ctype.equals(c.getString("ctype")) && c.optBoolean("audited", true)) out.add(c);
        }
        out.sort(Comparator.comparingLong((JSONObject c) -> num(c.optString("commentid"), 0)).reversed());
        return out;
    }

    private int count(String tid, String ctype) throws JSONException {
        return comments(tid, ctype).size();
    }

    private JSONObject comment(String id) throws JSONException {
        JSONArray all = b.data.getJSONArray("comments");
        for (int i = 0; i < all.length(); i++) if (id.equals(all.getJSONObject(i).getString("commentid"))) return all.getJSONObject(i);
        return null;
    }

    private JSONObject article(String tid) {
        JSONArray all = b.data.optJSONArray("articles");
        for (int i = 0; all != null && i < all.length(); i++)
            if (tid.equals(all.optJSONObject(i).optString("titleid"))) return all.optJSONObject(i);
        return null;
    }

    private boolean praised(String type, String tid, String uuid) throws JSONException {
        JSONArray who = state("praises").optJSONArray(type + ":" + tid);
        for (int i = 0; who != null && i < who.length(); i++) if (uuid.equals(who.getString(i))) return true;
        return false;
    }

    private JSONObject state(String key) throws JSONException {
        JSONObject o = b.data.optJSONObject(key);
        if (o == null) b.data.put(key, o = new JSONObject());
        return o;
    }

    /** A trimmed field; absent and the text "null" (a Java null sent by the app) give "". */
    private static String p(Backend.Request r, String name) {
        String v = r.param(name, "").trim();
        return "null".equals(v) ? "" : v;
    }

    private static long num(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String result(String result, String message) throws JSONException {
        return new JSONObject().put("result", result).put("message", message).toString();
    }
}
