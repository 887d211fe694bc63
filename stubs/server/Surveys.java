// Online survey endpoints of the replacement backend (stubs/server): the survey list, a survey's
// questions, the vote and the counts, under .../Interface/WSDC/ (BaseRequestUrl). Seed data:
// data/surveys.json, "surveys": [{surveyID, titleStr, startTime, endTime, surveyState ("1" open,
// "2" ended), topid, orderid, time, voters: [uuid], questions: [{titieId, titieName, type ("1"
// single, "2" multiple), total, answerArray: [{answerId, answerTitle, answerNum}]}]}]. A vote raises
// the counts of the chosen answers and each question's total; one vote per device.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class Surveys {
    private static final String[] LIST_KEYS = {"surveyID", "titleStr", "startTime", "endTime", "surveyState", "topid", "orderid", "time"};

    private final Backend b;
    private JSONObject data;

    Surveys(Backend b) { this.b = b; }

    void register(Map<String, Backend.Handler> routes) {
        routes.put("Interface/WSDC/OnlineSurveyList.jsp", this::list);
        routes.put("Interface/WSDC/OnlineSurveyDetail.jsp", this::detail);
        routes.put("Interface/WSDC/OnlineSurveySubmit.jsp", this::submit);
        routes.put("Interface/WSDC/OnlineSurveyResult.jsp", this::result);
    }

    private JSONArray surveys() throws IOException, JSONException {
        if (data == null) {
            data = new JSONObject(new String(Files.readAllBytes(new File(b.dataDir, "surveys.json").toPath()), StandardCharsets.UTF_8));
        }
        return data.getJSONArray("surveys");
    }

    private JSONObject survey(String id) throws IOException, JSONException {
        JSONArray all = surveys();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("surveyID").equals(id)) return all.getJSONObject(i);
        }
        return null;
    }

    // ---- the list: topid descending then orderid (ordertype 1) or newest first (ordertype 2);
    //      type 2 is the page after the item named by topid/orderid or time; key changes with the list ----
    Object list(Backend.Request r) throws Exception {
        List<JSONObject> items = new ArrayList<JSONObject>();
        JSONArray all = surveys();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i), item = new JSONObject();
            for (String k : LIST_KEYS) item.put(k, s.getString(k));
            items.add(item);
            key.append(item);
        }
        boolean byTime = "2".equals(r.param("ordertype"));
        items.sort((x, y) -> byTime ? Long.compare(num(y, "time"), num(x, "time"))
                : num(x, "topid") != num(y, "topid") ? Long.compare(num(y, "topid"), num(x, "topid"))
                : Long.compare(num(x, "orderid"), num(y, "orderid")));
        int from = 0;
        if ("2".equals(r.param("type"))) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                JSONObject s = items.get(i);
                if (byTime ? s.getString("time").equals(r.param("time"))
                        : s.getString("topid").equals(r.param("topid")) && s.getString("orderid").equals(r.param("orderid"))) from = i + 1;
            }
        }
        int page = r.param("page", "").matches("\\d+") ? Integer.parseInt(r.param("page")) : 10;
        JSONArray info = new JSONArray();
        for (int i = from; i < items.size() && info.length() < page; i++) info.put(items.get(i));
        return new JSONObject().put("key", "wsdc-" + Integer.toHexString(key.toString().hashCode())).put("info", info).toString();
    }

    // ---- a survey's questions and answers, without the counts ----
    Object detail(Backend.Request r) throws Exception {
        JSONObject s = survey(r.param("surveyid", ""));
        JSONArray out = new JSONArray();
        if (s == null) return out.toString();
        JSONArray questions = s.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = new JSONObject(questions.getJSONObject(i).toString());
            JSONArray answers = q.getJSONArray("answerArray");
            for (int j = 0; j < answers.length(); j++) answers.getJSONObject(j).remove("answerNum");
            out.put(q);
        }
        return out.toString();
    }

    // ---- a survey's questions with each answer's count ----
    Object result(Backend.Request r) throws Exception {
        JSONObject s = survey(r.param("surveyid", ""));
        return s == null ? "[]" : s.getJSONArray("questions").toString();
    }

    // ---- a vote (POST result={"surveyID":..,"result":[{titleId, answerIds:"a,b"}]}): every question
    //      answered, one answer for a single choice, once per device, only while the survey is open ----
    Object submit(Backend.Request r) throws Exception {
        JSONObject vote;
        try {
            vote = new JSONObject(r.param("result", ""));
        } catch (JSONException e) {
            return reply("false", "提交内容有误");
        }
        JSONObject s = survey(vote.optString("surveyID"));
        if (s == null) return reply("false", "调查不存在");
        if ("2".equals(s.getString("surveyState"))) return reply("false", "调查已结束");
        String uuid = r.param("uuid", "");
        JSONArray voters = s.getJSONArray("voters");
        for (int i = 0; i < voters.length(); i++) {
            if (voters.getString(i).equals(uuid)) return reply("false", "您已参与过此调查");
        }
        JSONArray questions = s.getJSONArray("questions"), given = vote.optJSONArray("result");
        List<JSONObject> chosen = new ArrayList<JSONObject>();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            List<String> ids = new ArrayList<String>();
            for (int j = 0; given != null && j < given.length(); j++) {
                JSONObject g = given.optJSONObject(j);
                if (g != null && q.getString("titieId").equals(g.optString("titleId")) && !g.optString("answerIds").isEmpty())
                    ids.addAll(Arrays.asList(g.optString("answerIds").split(",")));
            }
            if (ids.isEmpty() || "1".equals(q.getString("type")) && ids.size() > 1) return reply("false", "请回答全部问题");
            JSONArray answers = q.getJSONArray("answerArray");
            for (String id : ids) {
                JSONObject a = null;
                for (int j = 0; j < answers.length(); j++) {
                    if (answers.getJSONObject(j).getString("answerId").equals(id.trim())) a = answers.getJSONObject(j);
                }
                if (a == null || chosen.contains(a)) return reply("false", "提交内容有误");
                chosen.add(a);
            }
        }
        for (JSONObject a : chosen) a.put("answerNum", a.getInt("answerNum") + 1);
        for (int i = 0; i < questions.length(); i++) questions.getJSONObject(i).put("total", questions.getJSONObject(i).getInt("total") + 1);
        voters.put(uuid);
        return reply("success", "提交成功");
    }

    private static String reply(String result, String message) throws JSONException {
        return new JSONObject().put("result", result).put("message", message).toString();
    }

    private static long num(JSONObject o, String key) {
        String v = o.optString(key);
        return v.matches("\\d{1,18}") ? Long.parseLong(v) : 0;
    }
}
