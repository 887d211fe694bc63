// Endpoints of the settings and personal pages for the replacement backend (stubs/server):
// inviter code (E25), feedback upload and list (E34, E35) and the social-security lookup (E77),
// answered from data/settings.json, which is merged into Backend.data at start:
//   "inviters": {code: name}          codes an inviter may be entered by
//   "recommended": {uuid: code}       one inviter per device; a second entry is refused
//   "feedback": [{iid, content, contact, createtime, loginname, uuid} or {iid, reply: iid, content, loginname, createtime}]
//   "social": [{NAME, IDCARD, LOCAL, STATUS, ...}]   records by ID number and region code
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Settings {
    private final Backend b;

    Settings(Backend b) { this.b = b; }

    void register(Map<String, Backend.Handler> routes) {
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(b.dataDir, "settings.json").toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!b.data.has(k)) b.data.put(k, seed.get(k));
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad settings.json: " + e.getMessage(), e);
        }
        routes.put("interfaces/sharercom/recommendadd.do", this::recommend);
        routes.put("interfaces/feedback/uploadfeed.do", this::uploadfeed);
        routes.put("interfaces/feedback/list.do", this::feedbackList);
        routes.put("wlkjappy/open/social", this::social);
    }

    // ---- E25 inviter code: once per device, the code must name a known inviter ----
    Object recommend(Backend.Request r) throws JSONException {
        String uuid = p(r, "uuid"), code = p(r, "code");
        JSONObject done = b.data.getJSONObject("recommended");
        if (done.has(uuid)) return result("false", "您已填写过推荐人");
        if (!b.data.getJSONObject("inviters").has(code)) return result("false", "推荐人编号不存在");
        done.put(uuid, code);
        return result("true", "提交成功").put("code", code).toString();
    }

    // ---- E34 feedback: kept with the sender's login name (or device when a guest) ----
    Object uploadfeed(Backend.Request r) throws JSONException {
        String content = p(r, "content");
        if (content.isEmpty()) return new JSONObject().put("result", "false").put("errormsg", "反馈内容不能为空").toString();
        JSONArray all = b.data.getJSONArray("feedback");
        all.put(new JSONObject().put("iid", String.valueOf(all.length() + 1)).put("siteid", p(r, "siteid"))
                .put("content", content).put("contact", p(r, "contact"))
                .put("createtime", String.valueOf(System.currentTimeMillis()))
                .put("loginname", p(r, "loginname")).put("uuid", p(r, "uuid")));
        return new JSONObject().put("result", "true").put("errormsg", "感谢您的反馈").toString();
    }

    // ---- E35 the sender's feedback and the replies to it, newest first, older than sendtime on type 2 ----
    Object feedbackList(Backend.Request r) throws JSONException {
        String loginname = p(r, "loginname"), uuid = p(r, "uuid"), sendtime = p(r, "sendtime");
        int page = r.param("page", "").matches("\\d+") ? Integer.parseInt(r.param("page")) : 10;
        JSONArray all = b.data.getJSONArray("feedback");
        Set<String> mine = new HashSet<String>();
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            if (!f.has("reply") && (loginname.isEmpty() ? f.optString("loginname").isEmpty() && uuid.equals(f.optString("uuid"))
                    : loginname.equals(f.optString("loginname")))) {
                mine.add(f.getString("iid"));
                items.add(f);
            }
        }
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            if (mine.contains(f.optString("reply"))) items.add(f);
        }
        items.sort((x, y) -> Long.compare(Long.parseLong(y.optString("createtime")), Long.parseLong(x.optString("createtime"))));
        JSONArray out = new JSONArray();
        for (JSONObject f : items) {
            if ("2".equals(p(r, "type")) && !sendtime.isEmpty() && Long.parseLong(f.getString("createtime")) >= Long.parseLong(sendtime)) continue;
            if (out.length() == page) break;
            out.put(new JSONObject().put("iid", f.getString("iid")).put("siteid", f.optString("siteid", "1"))
                    .put("content", f.getString("content")).put("contact", f.optString("contact"))
                    .put("createtime", f.getString("createtime")).put("loginname", f.optString("loginname")));
        }
        return new JSONObject().put("infolist", out).toString();
    }

    // ---- E77 social-security record by ID number and region; "faild" when there is none ----
    Object social(Backend.Request r) throws JSONException {
        JSONArray all = b.data.getJSONArray("social");
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (s.getString("IDCARD").equalsIgnoreCase(p(r, "IDCARD")) && s.getString("LOCAL").equals(p(r, "LOCAL"))) return s.toString();
        }
        return "faild";
    }

    private static JSONObject result(String result, String message) throws JSONException {
        return new JSONObject().put("result", result).put("message", message);
    }

    /** A trimmed field; absent and the text "null" give "". */
    private static String p(Backend.Request r, String name) {
        String v = r.param(name, "").trim();
        return "null".equals(v) ? "" : v;
    }
}
