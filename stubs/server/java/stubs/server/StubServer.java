// Stands in for the app's servers on 127.0.0.1: https://app-server.example:1004 and https://update.example:1004 (port 1004)
// and https://video-service.example plus wss://service.example/hubs/CustomerHub (port 443), both TLS with the
// self-signed key in stubs/server/keystore.p12; stubs/server/truststore.p12 trusts it, password "changeit"; the names
// resolve here through stubs/server/hosts given as -Djdk.net.hosts.file). okhttp3 MockWebServer is the HTTP/TLS/WebSocket engine.
package stubs.server;

import com.dralanix.network.utils.EncryptionTool;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.ByteString;

/**
 * The server stand-in. Tests: {@code StubServer.start(); StubServer.reset();} in @Before, then {@link #state()} to read or
 * change the data and {@link #staffHangUp(String)} to end a video call from the staff side.
 * Standalone: {@code java -cp <test class path> stubs.server.StubServer}.
 * <p>
 * Protocol: the @Encrypt endpoints of IApi take {"json": 3DES text of the request JSON} (also accepted as a form or query
 * parameter "json", as the update check sends it) and answer the 3DES text of {code, msg, data}; the others take and answer
 * plain JSON. Paths are matched exactly as IApi writes them.
 */
public final class StubServer {

    /** Folder of keystore.p12 and data/seed.json; Maven runs tests from the project folder. */
    private static final String DIR = System.getProperty("stub.server.dir", "stubs/server");
    private static final String RS = "\u001e";
    private static final Logger ENGINE_LOG = Logger.getLogger(MockWebServer.class.getName());

    private static MockWebServer appServer, videoServer;
    private static volatile StubState state;
    /** SignalR hub connections by UserID, and the connection tokens given out by negotiate */
    private static final Map<String, WebSocket> hubs = new ConcurrentHashMap<>();
    private static final Set<String> hubTokens = ConcurrentHashMap.newKeySet();

    private record Route(boolean onVideoServer, boolean encrypted, BiFunction<StubState, JsonObject, JsonObject> handler) {
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();

    /** Endpoint names that fail until the next reset: true answers nothing (a timeout), false answers HTTP 500. */
    private static final Map<String, Boolean> failing = new ConcurrentHashMap<>();

    static {
        String app = "/api/HxshApp/HxshApp/", APP = "/api/HxshAPP/HxshAPP/", address = "/api/HxshApp/SendRecAddress/",
                pack = "/api/HxshApp/SendPackage/", gov = "/api/HxshApp/Gov/", video = "/api/AndroidClient/";
        app(app + "LoginRandom", StubState::LoginRandom);
        app(app + "GetLoginRandom", StubState::GetLoginRandom);
        app(app + "LoginUserPwd", StubState::LoginUserPwd);
        app(app + "CommunityByCardID", StubState::CommunityByCardID);
        app(app + "DelUserCommunity", StubState::DelUserCommunity);
        ROUTES.put(app + "GetHXSHTerminalList", new Route(false, false, StubState::GetHXSHTerminalList));
        // UpdatePassword and SetPassword share this path
        app(APP + "UpdatePassword", StubState::UpdatePassword);
        app(APP + "UserLoginOutByAccount", StubState::UserLoginOutByAccount);
        app(APP + "UpdateInfoByRandom", StubState::UpdateInfoByRandom);
        // IApi.AppUpdate on app-server.example and the update check on update.example
        app("/api/App/AppApp/AppUpdate", StubState::AppUpdate);
        app(gov + "GetGovMenuForApp", StubState::GetGovMenuForApp);
        app(gov + "GetCertificateList", StubState::GetCertificateList);
        app(address + "GetSendAddressByAccNum", StubState::GetSendAddressByAccNum);
        app(address + "AddSendAddress", StubState::AddSendAddress);
        app(address + "DeleteSendAddress", StubState::DeleteSendAddress);
        app(address + "GetRecAddressByAccNum", StubState::GetRecAddressByAccNum);
        app(address + "AddRecerAddress", StubState::AddRecerAddress);
        app(address + "DeleteRecerAddress", StubState::DeleteRecerAddress);
        app(pack + "GetInfoBySenderNum", StubState::GetInfoBySenderNum);
        app(pack + "DeleteUserSendBill", StubState::DeleteUserSendBill);
        app(pack + "UserGetSendOrder", StubState::UserGetSendOrder);
        app(pack + "GetKjjComByTerm", StubState::GetKjjComByTerm);
        app(pack + "GetKjjTerminal", StubState::GetKjjTerminal);
        app(pack + "GetSendBillType", StubState::GetSendBillType);
        app(pack + "GetSendGoodsType", StubState::GetSendGoodsType);
        app(pack + "UserSendAddBill", StubState::UserSendAddBill);
        app(pack + "UserSendUpdateBill", StubState::UserSendUpdateBill);
        app(pack + "CancelBySenderNum", StubState::CancelBySenderNum);
        ROUTES.put(video + "VideoAccess", new Route(true, false, StubState::VideoAccess));
        ROUTES.put(video + "GetChannelAppidToken", new Route(true, false, StubState::GetChannelAppidToken));
        ROUTES.put(video + "QueueCancleVideo", new Route(true, false, StubState::QueueCancleVideo));
        ROUTES.put("/VideoCustomer/VideoCutomerServiceEnd", new Route(true, false, StubState::VideoCutomerServiceEnd));
    }

    private static void app(String path, BiFunction<StubState, JsonObject, JsonObject> handler) {
        ROUTES.put(path, new Route(false, true, handler));
    }

    private StubServer() {
    }

    /** Starts both ports once; later calls do nothing. Seeds the state on the first start. */
    public static synchronized void start() {
        if (appServer != null) {
            return;
        }
        ENGINE_LOG.setLevel(Level.WARNING);
        if (state == null) {
            reset();
        }
        try {
            // the address the hosts file gives the app's server names (127.0.0.1 in stubs/server/hosts)
            InetAddress loopback = InetAddress.getByName("app-server.example");
            appServer = engine(false);
            videoServer = engine(true);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(DIR + "/keystore.p12")) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            appServer.useHttps(context.getSocketFactory(), false);
            appServer.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            appServer.start(loopback, 1004);
            videoServer.useHttps(context.getSocketFactory(), false);
            videoServer.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            videoServer.start(loopback, 443);
        } catch (Exception e) {
            for (MockWebServer server : new MockWebServer[]{appServer, videoServer}) {
                try {
                    server.shutdown();
                } catch (Exception ignored) {
                    // not started
                }
            }
            appServer = videoServer = null;
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    /** Drops all changes: every account, parcel, address, setting and video call as in data/seed.json. */
    public static synchronized void reset() {
        try (Reader in = new FileReader(DIR + "/data/seed.json", StandardCharsets.UTF_8)) {
            state = new StubState(JsonParser.parseReader(in).getAsJsonObject());
            failing.clear();
        } catch (Exception e) {
            throw new IllegalStateException("stub server data could not be read", e);
        }
    }

    /** Makes the endpoint (its last path segment, e.g. "GetSendAddressByAccNum") fail until the next reset. */
    public static void fail(String endpoint, boolean noAnswer) {
        failing.put(endpoint, noAnswer);
    }

    public static StubState state() {
        return state;
    }

    /**
     * The staff side ends the user's call (as POST https://service.example/stub/staff/hangup?userId=... does): frees the staff
     * member and sends the user's hub connection ReceiveMessage {type: -99}. False when the user had no call and no connection.
     */
    public static boolean staffHangUp(String userId) {
        StubState s = state;
        boolean ended;
        synchronized (s) {
            ended = s.staffHangUp(userId);
        }
        WebSocket hub = userId == null ? null : hubs.get(userId);
        if (hub != null) {
            hub.send("{\"type\":1,\"target\":\"ReceiveMessage\",\"arguments\":[{\"type\":-99,\"videoStatus\":0}]}" + RS);
        }
        return ended || hub != null;
    }

    /** Whether a SignalR client of this UserID has finished the hub handshake and is still connected. */
    public static boolean hubConnected(String userId) {
        return hubs.containsKey(userId);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[stub server] https on 127.0.0.1:" + appServer.getPort() + " (app-server.example, update.example), "
                + "https/wss on 127.0.0.1:" + videoServer.getPort() + " (video-service.example, service.example)");
        Thread.currentThread().join();
    }

    private static MockWebServer engine(boolean onVideoServer) {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return answer(onVideoServer, request);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        return server;
    }

    private static MockResponse answer(boolean onVideoServer, RecordedRequest request) {
        HttpUrl url = HttpUrl.get("http://stub" + request.getPath());
        String path = url.encodedPath();
        if (onVideoServer && path.equals("/hubs/CustomerHub/negotiate")) {
            String token = UUID.randomUUID().toString();
            hubTokens.add(token);
            JsonObject transport = new JsonObject();
            transport.addProperty("transport", "WebSockets");
            JsonArray formats = new JsonArray();
            formats.add("Text");
            formats.add("Binary");
            transport.add("transferFormats", formats);
            JsonObject negotiate = new JsonObject();
            negotiate.addProperty("connectionId", UUID.randomUUID().toString());
            negotiate.addProperty("connectionToken", token);
            negotiate.addProperty("negotiateVersion", 1);
            negotiate.add("availableTransports", new JsonArray());
            negotiate.getAsJsonArray("availableTransports").add(transport);
            return json(negotiate.toString());
        }
        if (onVideoServer && path.equals("/hubs/CustomerHub")) {
            String user = url.queryParameter("UserID");
            if (user == null || !hubTokens.remove(String.valueOf(url.queryParameter("id")))) {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().withWebSocketUpgrade(new Hub(user));
        }
        if (onVideoServer && path.equals("/stub/staff/hangup")) {
            return json("{\"ended\":" + staffHangUp(url.queryParameter("userId")) + "}");
        }
        Route route = ROUTES.get(path);
        if (route == null || route.onVideoServer() != onVideoServer) {
            System.out.println("[stub server] no such endpoint: " + request.getMethod() + " " + path + " on port "
                    + (onVideoServer ? 443 : 1004));
            return new MockResponse().setResponseCode(404);
        }
        Boolean noAnswer = failing.get(path.substring(path.lastIndexOf('/') + 1));
        if (noAnswer != null) {
            return noAnswer ? new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE) : new MockResponse().setResponseCode(500);
        }
        JsonObject req = body(request, url, route.encrypted());
        if (req == null) {
            return new MockResponse().setResponseCode(400);
        }
        StubState s = state;
        String answer;
        synchronized (s) {
            answer = route.handler().apply(s, req).toString();
        }
        if (!route.encrypted()) {
            return json(answer);
        }
        return new MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8")
                .setBody(EncryptionTool.get3DesString(answer));
    }

    /** The request JSON; for encrypted endpoints decrypted from "json" in a JSON body, a form body or the query. */
    private static JsonObject body(RecordedRequest request, HttpUrl url, boolean encrypted) {
        String body = request.getBody().readUtf8().trim();
        if (!encrypted) {
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }
        String cipher = body.startsWith("{") ? StubState.str(JsonParser.parseString(body).getAsJsonObject(), "json")
                : HttpUrl.get("http://stub/?" + body).queryParameter("json");
        if (cipher == null) {
            cipher = url.queryParameter("json");
        }
        if (cipher == null) {
            // endpoints without a request body (GetKjjTerminal, GetSendBillType, GetSendGoodsType)
            return body.isEmpty() ? new JsonObject() : null;
        }
        // Base64 has no spaces: a '+' sent unescaped in a query or form arrives as one
        String text = EncryptionTool.getDe3DesString(cipher.replace(' ', '+'));
        return text == null ? null : JsonParser.parseString(text).getAsJsonObject();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** One SignalR connection (JSON hub protocol over WebSocket): handshake, pings, close. */
    private static final class Hub extends WebSocketListener {
        private final String user;
        private boolean handshaken;

        Hub(String user) {
            this.user = user;
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            onMessage(socket, bytes.utf8());
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            for (String frame : text.split(RS)) {
                if (frame.isBlank()) {
                    continue;
                }
                JsonObject message = JsonParser.parseString(frame).getAsJsonObject();
                if (!handshaken) {
                    if (!"json".equals(StubState.str(message, "protocol"))) {
                        socket.send("{\"error\":\"Only the json protocol is supported.\"}" + RS);
                        socket.close(1000, null);
                        return;
                    }
                    handshaken = true;
                    socket.send("{}" + RS);
                    hubs.put(user, socket);
                } else if (message.has("type") && message.get("type").getAsInt() == 6) {
                    socket.send("{\"type\":6}" + RS);
                } else if (message.has("type") && message.get("type").getAsInt() == 7) {
                    hubs.remove(user, socket);
                    socket.close(1000, null);
                }
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            hubs.remove(user, socket);
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            hubs.remove(user, socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, okhttp3.Response response) {
            hubs.remove(user, socket);
        }
    }
}
