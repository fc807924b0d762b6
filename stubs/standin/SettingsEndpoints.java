/*
 * Stand-in for the app's servers: the endpoints of the settings part (the feedback form), with
 * logic of their own: feedback is kept here, in the order it came.
 */
package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingsEndpoints {
    /** The feedback texts received, oldest first. */
    public static final List<String> feedback = Collections.synchronizedList(new ArrayList<>());

    public static void register(ReaderServer server) {
        // ServerUrls.feedbackSubmitUrl: the protocol version, then the path
        server.register("/6_0/feedback/submit", SettingsEndpoints::submitFeedback);
    }

    /** Takes {"content":..., "contact":...}; code 0 when there is a text, -1 when there is none. */
    private static ReaderServer.Response submitFeedback(ReaderServer.Request request) {
        String content = "";
        try {
            content = new JSONObject(request.bodyText()).optString("content").trim();
        } catch (Exception e) {
            // not JSON: no text
        }
        if (content.isEmpty()) {
            return ReaderServer.Response.json("{\"code\":-1,\"msg\":\"no content\"}");
        }
        feedback.add(content);
        return ReaderServer.Response.json("{\"code\":0,\"msg\":\"ok\"}");
    }
}
