// Home endpoints of the replacement backend (stubs/server): the front page of the search site that
// the online survey's data layer calls (OnlineSurveyBlf requests "http://www.baidu.com" and reads its
// survey data from its own text), reached like every request through the proxy setting.
package server;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

final class Home {
    private final Backend b;

    Home(Backend b) { this.b = b; }

    void register(Map<String, Backend.Handler> routes) {
        routes.put("/", this::frontPage);
    }

    /** GET or POST on a site's root: its front page (data/files/front.html). */
    Object frontPage(Backend.Request r) throws Exception {
        return new Backend.Reply(200, "text/html; charset=utf-8", Files.readAllBytes(new File(b.dataDir, "files/front.html").toPath()));
    }
}
