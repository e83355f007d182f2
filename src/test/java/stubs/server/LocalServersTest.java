package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telnelia.whitelabelblank.model.StartupInfo;
import com.telnelia.whitelabelblank.model.order.CreatedOrderResult;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.model.order.OrderCost;
import com.telnelia.whitelabelblank.network.responses.AccessTokenResponse;
import com.telnelia.whitelabelblank.network.responses.OrderInfoResponse;
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse;
import com.telnelia.whitelabelblank.utils.OrderMapper;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LocalServersTest {
    private static final String PHONE = "380501234567";
    private final HttpClient client = HttpClient.newHttpClient();
    private final Gson gson = new Gson();
    private LocalServers server;
    private int status;

    @Before
    public void start() throws Exception { server = LocalServers.start(0); }

    @After
    public void stop() { server.stop(); }

    private JsonElement call(String method, String path, String token, String body) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (token != null) b.header("Authorization", "Bearer " + token);
        HttpResponse<String> r = client.send(b.build(), HttpResponse.BodyHandlers.ofString());
        status = r.statusCode();
        return JsonParser.parseString(r.body());
    }

    private <T> T call(Class<T> type, String method, String path, String token, String body) throws Exception {
        return gson.fromJson(call(method, path, token, body), type);
    }

    @Test
    public void loginOrderAdvanceHistory() throws Exception {
        StartupInfo wl = call(StartupInfo.class, "GET", "api/account/login?DispatchingUid=1&WlVersion=1.29.1.453&OsName=Android&OsVersion=14", null, null);
        assertFalse(wl.isCanWork());
        assertEquals(server.baseUrl() + "orders/", wl.getUrl());

        String sms = "{\"phone\":\"" + PHONE + "\",\"taxiColumnId\":1,\"appHash\":\"vddXCtEEVg5\"}";
        call("POST", "orders/api/v2.0/account/getSMSAuthCode", null, sms);
        assertEquals(200, status);
        call("POST", "orders/api/v2.0/account/getSMSAuthCode", null, sms);
        assertEquals(429, status);
        String code = call("GET", "control/sms/" + PHONE, null, null).getAsJsonObject().get("code").getAsString();
        String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10_000);
        call("POST", "orders/api/v2.0/account/authWithSMS", null, "{\"phone\":\"" + PHONE + "\",\"confirm_code\":\"" + wrong + "\"}");
        assertEquals(400, status);
        String token = call(AccessTokenResponse.class, "POST", "orders/api/v2.0/account/authWithSMS", null,
                "{\"phone\":\"" + PHONE + "\",\"confirm_code\":\"" + code + "\",\"app_registration_token\":\"fcm\"}").getAccessToken();

        call("GET", "orders/api/clients/profile", "nope", null);
        assertEquals(401, status);
        assertEquals(PHONE, call(UserProfileResponse.class, "GET", "orders/api/clients/profile", token, null).getPhone());

        String draft = "{\"route\":[{\"name\":\"Khreshchatyk St\",\"number\":\"22\",\"lat\":50.447,\"lng\":30.522},"
                + "{\"name\":\"Railway Station\",\"lat\":50.4405,\"lng\":30.489}],\"comment\":\"\",\"premium\":false}";
        double cost = call(OrderCost.class, "POST", "orders/api/weborders/cost", token, draft).getPrice();
        assertTrue(cost > 40);
        String uid = call(CreatedOrderResult.class, "POST", "orders/api/weborders", token, draft).getOrderUid();
        Order order = OrderMapper.INSTANCE.mapOrder(call(OrderInfoResponse.class, "GET", "orders/api/v2.0/weborders/" + uid, token, null));
        assertEquals(Order.ExecutionStatus.SearchesForCar, order.getExecutionStatus());
        assertEquals(cost, order.getPrice(), 0.001);

        assertEquals("CarFound", call("POST", "control/orders/" + uid + "/advance", null, null).getAsJsonObject().get("execution_status").getAsString());
        assertEquals("Running", server.advanceOrder(uid));
        assertEquals("Executed", server.advanceOrder(uid));

        JsonElement history = call("GET", "orders/api/v2.0/weborders?limit=49&offset=0&executionStatus=WaitingCarSearch,SearchesForCar,CarFound,Running,Executed",
                token, null);
        assertEquals(1, history.getAsJsonArray().size());
        assertEquals(Order.ExecutionStatus.Executed, gson.fromJson(history.getAsJsonArray().get(0), OrderInfoResponse.class).getExecutionStatus());
        call("PUT", "orders/api/weborders/hide/" + uid, token, null);
        assertEquals(0, call("GET", "orders/api/v2.0/weborders?limit=49&offset=0", token, null).getAsJsonArray().size());
    }
}
