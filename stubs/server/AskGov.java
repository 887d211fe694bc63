// Ask-the-government endpoints of the replacement backend (stubs/server): the public question list,
// a question by id or by number + query code, the departments, the question types and asking a
// question (shared/gaps/server-api.md §13, E44-E49; key names follow the app's AskGovParserJson).
// Seed data: data/askgov.json, kept in Backend.data "askgov" so that asked questions stay and
// tests can read them: {groups:[{groupid,groupname}], dics:{dicmark:[{name,value}]},
//   questions:[{id,title,content,name,mphone,uuid,groupid,dicvalue,submitdate,state,transactno,querycode,handle:[...]}]}
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AskGov {
    private static final String BASE = "jact/interface/transactinfo/";
    private final Backend b;
    private final SecureRandom random = new SecureRandom();

    AskGov(Backend b) { this.b = b; }

    void register(Map<String, Backend.Handler> routes) {
        routes.put(BASE + "getTransactList.jsp", this::list);
        routes.put(BASE + "getTransactByIdForJson.jsp", this::byId);
        routes.put(BASE + "searchTransactForJson.jsp", this::search);
        routes.put(BASE + "subObject.jsp", this::groups);
        routes.put(BASE + "getValueByDicmark.jsp", this::dic);
        routes.put(BASE + "mailwriteForUUID.jsp", this::write);
        try {
            data();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("bad askgov.json: " + e.getMessage(), e);
        }
    }

    // ---- E44 public questions, newest first, pages of num from pagenum 1 ----
    Object list(Backend.Request r) throws Exception {
        int page = Math.max(1, num(r, "pagenum", 1)), size = Math.max(1, num(r, "num", 10));
        List<JSONObject> all = new ArrayList<>();
        JSONArray qs = data().getJSONArray("questions");
        for (int i = 0; i < qs.length(); i++) all.add(qs.getJSONObject(i));
        all.sort((x, y) -> y.optString("submitdate").compareTo(x.optString("submitdate")));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JSONObject q = all.get(i);
            out.put(new JSONObject().put("id", q.getString("id")).put("title", q.optString("title"))
                    .put("submitdate", q.optString("submitdate")).put("state", q.optString("state"))
                    .put("groupname", groupName(q.optString("groupid"))).put("dicname", dicName(q.optString("dicvalue"))));
        }
        return new JSONObject().put("result", "1").put("transactlist", out).toString();
    }

    // ---- E45 one question with its answers ----
    Object byId(Backend.Request r) throws Exception {
        JSONObject q = find("id", p(r, "transactid"), null, null);
        return q == null ? message("问题不存在") : detail(q);
    }

    // ---- E46 one question by its number and query code ----
    Object search(Backend.Request r) throws Exception {
        JSONObject q = find("transactno", p(r, "mailnumber"), "querycode", p(r, "querycode"));
        return q == null ? message("查询码错误") : detail(q);
    }

    // ---- E47 departments ----
    Object groups(Backend.Request r) throws Exception {
        return new JSONObject().put("group", data().getJSONArray("groups")).toString();
    }

    // ---- E48 the values of a dictionary (dicmark), e.g. the question types ----
    Object dic(Backend.Request r) throws Exception {
        JSONArray d = data().getJSONObject("dics").optJSONArray(p(r, "dicmark"));
        return new JSONObject().put("dicdetail", d == null ? new JSONArray() : d).toString();
    }

    // ---- E49 ask: kept with a new number and query code, waiting for an answer ----
    Object write(Backend.Request r) throws Exception {
        String title = p(r, "title"), content = p(r, "content"), name = p(r, "name");
        String group = p(r, "groupid"), type = p(r, "dicvalue");
        if (title.isEmpty() || content.isEmpty() || name.isEmpty() || groupName(group).isEmpty() || dicName(type).isEmpty())
            return new JSONObject().put("result", "fail").toString();
        JSONArray qs = data().getJSONArray("questions");
        int id = 0;
        for (int i = 0; i < qs.length(); i++) id = Math.max(id, qs.getJSONObject(i).optInt("id"));
        LocalDateTime now = LocalDateTime.now(ZoneId.of("Asia/Shanghai"));
        String no = now.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", id + 1);
        String code = String.format("%04X", random.nextInt(0x10000));
        qs.put(new JSONObject().put("id", String.valueOf(id + 1)).put("title", title).put("content", content)
                .put("name", name).put("mphone", p(r, "mphone")).put("uuid", p(r, "uuid")).put("groupid", group)
                .put("dicvalue", type).put("submitdate", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                .put("state", "待处理").put("transactno", no).put("querycode", code).put("handle", new JSONArray()));
        return new JSONObject().put("result", "success").put("transactno", no).put("querycode", code).toString();
    }

    // ---- helpers ----

    /** Backend.data "askgov", read from data/askgov.json when the backend starts. */
    private JSONObject data() throws IOException, JSONException {
        JSONObject d = b.data.optJSONObject("askgov");
        if (d == null) {
            byte[] seed = Files.readAllBytes(new File(b.dataDir, "askgov.json").toPath());
            b.data.put("askgov", d = new JSONObject(new String(seed, StandardCharsets.UTF_8)));
        }
        return d;
    }

    private String detail(JSONObject q) throws Exception {
        return new JSONObject().put("id", q.getString("id")).put("title", q.optString("title")).put("state", q.optString("state"))
                .put("submitdate", q.optString("submitdate")).put("content", q.optString("content"))
                .put("dicname", dicName(q.optString("dicvalue"))).put("handle", q.getJSONArray("handle")).toString();
    }

    /** The question whose key equals value (and key2 equals value2 when key2 is given); null when none or value empty. */
    private JSONObject find(String key, String value, String key2, String value2) throws Exception {
        if (value.isEmpty() || (key2 != null && value2.isEmpty())) return null;
        JSONArray qs = data().getJSONArray("questions");
        for (int i = 0; i < qs.length(); i++) {
            JSONObject q = qs.getJSONObject(i);
            if (value.equals(q.optString(key)) && (key2 == null || value2.equalsIgnoreCase(q.optString(key2)))) return q;
        }
        return null;
    }

    private String groupName(String groupid) throws Exception {
        return nameOf(data().getJSONArray("groups"), "groupid", groupid, "groupname");
    }

    private String dicName(String value) throws Exception {
        return nameOf(data().getJSONObject("dics").getJSONArray("transacttype"), "value", value, "name");
    }

    private static String nameOf(JSONArray a, String key, String value, String name) throws JSONException {
        for (int i = 0; i < a.length(); i++)
            if (!value.isEmpty() && value.equals(a.getJSONObject(i).optString(key))) return a.getJSONObject(i).optString(name);
        return "";
    }

    private static String message(String text) throws JSONException {
        return new JSONObject().put("message", text).toString();
    }

    /** A trimmed query field; absent and the text "null" (a Java null sent by the app) give "". */
    private static String p(Backend.Request r, String name) {
        String v = r.param(name, "").trim();
        return "null".equals(v) ? "" : v;
    }

    private static int num(Backend.Request r, String name, int def) {
        try {
            return Integer.parseInt(p(r, name));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
