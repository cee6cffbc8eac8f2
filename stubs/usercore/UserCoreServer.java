// Stand-in for the game's user-core server (a game's server is not rebuilt): a JDK HttpServer on
// 127.0.0.1 at a port chosen when it starts. Each request is the SDK's DES-encrypted JSON; it
// answers by the request's service, encrypted back, and keeps the statistics events it is sent.
package usercore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenmelin.sdk.base.utils.LTSDKUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserCoreServer {

    private final HttpServer mServer;
    private final Set<String> mChallenges = ConcurrentHashMap.newKeySet();
    private final List<JSONObject> mEvents = new CopyOnWriteArrayList<>();

    public UserCoreServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String getUserCoreUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/usercore";
    }

    public String getStatisticsUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/statistics";
    }

    /** The statistics events received so far. */
    public List<JSONObject> getEvents() {
        return mEvents;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject request = new JSONObject(LTSDKUtils.DecryptByDESFromKey(URLDecoder.decode(body, "UTF-8")));
            JSONObject reply;
            if (exchange.getRequestURI().getPath().startsWith("/statistics")) {
                mEvents.add(request);
                reply = new JSONObject().put("status", "1").put("errorCode", "0");
            } else {
                reply = userCore(request);
            }
            answer = LTSDKUtils.EncryptToDESFromKey(reply.toString());
        } catch (Exception e) {
            code = 400;
            answer = "bad request: " + e;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject userCore(JSONObject request) throws Exception {
        String service = request.optString("service");
        JSONObject reply = new JSONObject().put("status", "1").put("errorCode", "0");
        if (service.endsWith(".startCaptchaServer")) {
            String challenge = UUID.randomUUID().toString().replace("-", "");
            mChallenges.add(challenge);
            JSONObject gt = new JSONObject().put("success", 1).put("gt", request.optString("serviceId"))
                    .put("challenge", challenge).put("new_captcha", true);
            return reply.put("data", new JSONObject().put("gtReturn", gt.toString()));
        }
        if (service.endsWith(".verifyCaptchaServer")) {
            // A challenge passes only if startCaptchaServer issued it and it has not been used
            // yet, and geetestValidate is any non-empty string. Unlike Geetest's own second
            // verification, this stub never checks the validate value itself, and a failed attempt
            // still uses up the challenge.
            boolean passed = mChallenges.remove(request.optString("geetestChallenge"))
                    && !request.optString("geetestValidate").isEmpty();
            JSONObject gt = new JSONObject().put("status", passed ? "success" : "fail");
            return reply.put("data", new JSONObject().put("gtReturn", gt));
        }
        return reply.put("status", "0").put("errorCode", "unknown service " + service);
    }
}
