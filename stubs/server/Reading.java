// Reading endpoints of the replacement backend (stubs/server): the e-book shelf (all nodes flat,
// roots under parid "0"), each book's detail with its PDF under files/, and the shop tab's page.
// Seed data: data/reading.json.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

final class Reading {
    private final Backend b;
    private JSONObject data;

    Reading(Backend b) { this.b = b; }

    void register(Map<String, Backend.Handler> routes) {
        routes.put("interfaces/ebookcates.do", this::shelf);
        routes.put("interfaces/ebookdetail.do", this::detail);
        routes.put("resources/discount/apps/view/index.html", this::shopPage);
    }

    private JSONObject data() throws IOException, JSONException {
        if (data == null) {
            data = new JSONObject(new String(Files.readAllBytes(new File(b.dataDir, "reading.json").toPath()), StandardCharsets.UTF_8));
        }
        return data;
    }

    // ---- E59 the whole shelf; the flag changes with the shelf's content ----
    Object shelf(Backend.Request r) throws Exception {
        JSONArray books = data().getJSONArray("shelf");
        JSONArray res = new JSONArray();
        for (int i = 0; i < books.length(); i++) {
            JSONObject n = new JSONObject(books.getJSONObject(i).toString());
            n.put("cateimgurl", Backend.url("files/" + n.getString("cateimgurl")));
            n.remove("pdf");
            res.put(n);
        }
        return new JSONObject().put("flag", "r-" + Integer.toHexString(books.toString().hashCode())).put("resource", res).toString();
    }

    // ---- E60 one book: its details and where its PDF is ----
    Object detail(Backend.Request r) throws Exception {
        String id = r.param("resourceid", "");
        JSONArray books = data().getJSONArray("shelf");
        for (int i = 0; i < books.length(); i++) {
            JSONObject n = books.getJSONObject(i);
            if (!n.getString("resourceid").equals(id) || !"1".equals(n.optString("type"))) continue;
            File pdf = new File(b.dataDir, "files/" + n.getString("pdf"));
            return new JSONObject().put("titleid", id).put("titletext", n.getString("resourcename"))
                    .put("titlesubtext", n.optString("parname")).put("time", n.getString("changetime"))
                    .put("source", n.optString("source")).put("size", (pdf.length() + 1023) / 1024 + "K")
                    .put("url", "").put("imgurl", Backend.url("files/" + n.getString("cateimgurl")))
                    .put("downloadurl", Backend.url("files/" + n.getString("pdf"))).toString();
        }
        return new JSONObject().put("modecode", "404").put("message", "没有这本书").toString();
    }

    // ---- the shop tab's page (a Cordova page calling LoginPlugin and PayPlugin) ----
    Object shopPage(Backend.Request r) throws IOException {
        return new Backend.Reply(200, "text/html; charset=utf-8", Files.readAllBytes(new File(b.dataDir, "files/shop_index.html").toPath()));
    }
}
