/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on this machine with its
 * own store of users, markets (open and close time, a result per date) and bids. It answers the app's
 * POSTs to home.php, games.php and withdraw_request.php from that store and the request's form fields.
 * Tests and the start command run it on a free port and point Constants.prefix at url().
 */
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer {
    private final HttpServer server;
    private final Map<String, Map<String, String>> users = new HashMap<>();
    private final Map<String, Map<String, String>> markets = new LinkedHashMap<>();
    private final Map<String, String> results = new HashMap<>();
    private final List<Map<String, String>> bids = new ArrayList<>();
    private final List<Map<String, String>> withdrawRequests = new ArrayList<>();

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addUser(String mobile, String session, String wallet, String active) {
        users.put(mobile, row("mobile", mobile, "session", session, "wallet", wallet, "active", active));
    }

    public synchronized void addMarket(String name, String openTime, String closeTime) {
        markets.put(name, row("market", name, "open_time", openTime, "close_time", closeTime));
    }

    /** date is dd/MM/yyyy, as the app sends it. */
    public synchronized void setResult(String market, String date, String result) {
        results.put(market + "@" + date, result);
    }

    public synchronized void addBid(String user, String game, String bazar, String number, String amount, String isLoss, String date) {
        bids.add(row("sn", String.valueOf(bids.size() + 1), "user", user, "game", game, "bazar", bazar, "number", number,
                "amount", amount, "status", "1", "is_loss", isLoss, "date", date, "created_at", date));
    }

    private static Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        Object reply;
        if (path.endsWith("/home.php")) {
            reply = home(form.get("date"));
        } else if (path.endsWith("/games.php")) {
            reply = games(form.get("mobile"));
        } else if (path.endsWith("/withdraw_request.php")) {
            reply = withdraw(form);
        } else {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] json = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    private Map<String, Object> home(String date) {
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        boolean isToday = date == null || date.equals(today);
        LocalTime now = LocalTime.now();
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> market : markets.values()) {
            Map<String, String> entry = new LinkedHashMap<>(market);
            entry.put("result", results.getOrDefault(market.get("market") + "@" + (isToday ? today : date), "***-**-***"));
            entry.put("is_open", isToday && now.isBefore(LocalTime.parse(market.get("open_time"))) ? "1" : "0");
            entry.put("is_close", isToday && now.isBefore(LocalTime.parse(market.get("close_time"))) ? "1" : "0");
            list.add(entry);
        }
        return Map.of("result", list);
    }

    private Map<String, Object> games(String mobile) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> bid : bids) {
            if (bid.get("user").equals(mobile)) {
                list.add(bid);
            }
        }
        return Map.of("data", list);
    }

    private Map<String, String> withdraw(Map<String, String> form) {
        Map<String, String> user = users.get(form.get("mobile"));
        if (user == null || !user.get("session").equals(form.get("session"))) {
            return row("active", "0", "success", "0", "msg", "Session expired, login again");
        }
        if (user.get("active").equals("0")) {
            return row("active", "0", "success", "0", "msg", "Your account is disabled");
        }
        double wallet = Double.parseDouble(user.get("wallet"));
        double amount;
        try {
            amount = Double.parseDouble(form.get("amount"));
        } catch (NumberFormatException | NullPointerException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return row("active", "1", "success", "0", "msg", "Invalid amount");
        }
        if (amount > wallet) {
            return row("active", "1", "success", "0", "msg", "You don't have enough balance", "wallet", user.get("wallet"));
        }
        user.put("wallet", String.format(Locale.US, "%.2f", wallet - amount));
        withdrawRequests.add(row("user", user.get("mobile"), "amount", form.get("amount"), "mode", form.get("mode"), "gpay", form.get("gpay")));
        return row("active", "1", "success", "1", "msg", "Withdraw request of " + form.get("amount") + " received", "wallet", user.get("wallet"));
    }
}
