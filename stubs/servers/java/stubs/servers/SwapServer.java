// Stand-in for the swap websocket wss://explorer.example/swap (commands 1-17): coins, rates, orders and address books.
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Every connection gets cmd 1 with a fresh hash and must answer cmd 2 with the hash encrypted as the app's
 * AesUtils does (AES/ECB/PKCS5 under AesUtils.AES_KEY); cmd 3 tells whether it matched, and only a verified
 * connection is served cmds 4-16. Rates come from the prices that a run gave (StubServers.price, in ZYLT).
 * An order waits for its deposit for 30 minutes; a deposit in time (StubServers.swapDeposit) completes it,
 * anything later fails it and is to be returned. Envelope: {cmd, code, data, msg}; code 0 is success.
 */
final class SwapServer {
    private static final long ORDER_TIME = 30 * StubServers.MINUTE;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Coin> coins = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Map<Integer, Map<String, Object>>> books = new HashMap<>();
    private int nextAddressId = 1;

    private static final class Coin {
        String symbol, addrRegex;
        int precision;
        BigDecimal fee;
    }

    private static final class Order {
        String swapId, userId, src, dest, proxyAddress;
        BigDecimal amount, rate, serviceCharge, deposit;
        long start, depositTime;
    }

    private final class Session extends WebSocketListener {
        private String hash;
        private boolean verified;

        @Override
        public void onOpen(WebSocket socket, Response response) {
            hash = hex(bytes(16));
            socket.send(reply(1, 0, Map.of("hash", hash), ""));
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            String answer;
            synchronized (StubServers.class) {
                try {
                    answer = handle(this, text);
                } catch (RuntimeException e) {
                    answer = reply(0, 1, null, "bad request: " + e.getMessage());
                }
            }
            socket.send(answer);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, null);
        }
    }

    SwapServer() {
        reset();
    }

    WebSocketListener session() {
        return new Session();
    }

    void reset() {
        orders.clear();
        books.clear();
        coins.clear();
        for (String symbol : new String[]{"ZYL", "ZYLT", "ZYLplus"}) coin(symbol, 8, "0.01", "");
    }

    void coin(String symbol, int precision, String fee, String addrRegex) {
        Coin coin = new Coin();
        coin.symbol = symbol;
        coin.precision = precision;
        coin.fee = new BigDecimal(fee);
        coin.addrRegex = addrRegex == null ? "" : addrRegex;
        coins.put(symbol, coin);
    }

    void deposit(String swapId, BigDecimal amount, long time) {
        Order order = orders.get(swapId);
        if (order == null) throw new IllegalArgumentException("no order " + swapId);
        if (order.deposit != null) throw new IllegalStateException("order " + swapId + " has its deposit");
        order.deposit = amount;
        order.depositTime = time;
    }

    private String handle(Session session, String text) {
        JsonObject req = JsonParser.parseString(text).getAsJsonObject();
        int cmd = req.get("cmd").getAsInt();
        if (cmd == 2) {
            session.verified = signed(session.hash, str(req, "signature"));
            return reply(3, session.verified ? 0 : 1, null, session.verified ? "ok" : "bad signature");
        }
        if (!session.verified) return reply(cmd + 1, 2, null, "not verified");
        switch (cmd) {
            case 4:
                List<Map<String, Object>> list = new ArrayList<>();
                for (Coin coin : coins.values()) list.add(coinJson(coin));
                return reply(5, 0, Map.of("coinList", list), "");
            case 6:
                return quote(req);
            case 8:
                return submit(req);
            case 10:
                List<Map<String, Object>> found = new ArrayList<>();
                JsonElement ids = req.get("swapId");
                for (JsonElement id : ids == null ? new JsonArray() : ids.isJsonArray() ? ids.getAsJsonArray() : single(ids)) {
                    Order order = orders.get(id.getAsString());
                    if (order != null) found.add(detail(order));
                }
                return reply(11, found.isEmpty() ? 1 : 0, Map.of("orders", found), found.isEmpty() ? "no such order" : "");
            case 12:
                return records(req);
            case 14:
                return editBook(req);
            case 16:
                String user = str(req, "userId");
                if (user == null || user.isBlank()) return reply(17, 1, null, "no userId");
                return reply(17, 0, Map.of("addrInfo", new ArrayList<>(book(user).values())), "");
            default:
                return reply(cmd + 1, 1, null, "unknown cmd " + cmd);
        }
    }

    /** cmd 2: the signature is the hash under AES/ECB/PKCS5 with the app's AesUtils.AES_KEY, as hex or Base64 text. */
    private static boolean signed(String hash, String signature) {
        if (hash == null || signature == null) return false;
        try {
            String key = (String) Class.forName("com.mw.mars.marswallet.core.utils.AesUtils").getField("AES_KEY").get(null);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
            byte[] expected = cipher.doFinal(hash.getBytes(StandardCharsets.UTF_8));
            String text = signature.trim();
            return text.equalsIgnoreCase(hex(expected)) || text.equals(Base64.getEncoder().encodeToString(expected));
        } catch (ReflectiveOperationException | GeneralSecurityException e) {
            return false;
        }
    }

    /** src to dest from their prices in ZYLT, or null. */
    private BigDecimal rate(Coin src, Coin dest) {
        BigDecimal srcPrice = StubServers.priceOf(src.symbol), destPrice = StubServers.priceOf(dest.symbol);
        if (srcPrice == null || destPrice == null || destPrice.signum() <= 0) return null;
        return srcPrice.divide(destPrice, 8, RoundingMode.DOWN);
    }

    /** cmd 6: the rate for srcCoin to destCoin and each side's fee. */
    private String quote(JsonObject req) {
        Coin src = coin(str(req, "srcCoin")), dest = coin(str(req, "destCoin"));
        BigDecimal rate = src == null || dest == null || src == dest ? null : rate(src, dest);
        if (rate == null) return reply(7, 1, null, "no rate for this pair");
        Map<String, String> data = new LinkedHashMap<>();
        data.put("rate", rate.stripTrailingZeros().toPlainString());
        data.put("srcFee", src.fee.toPlainString());
        data.put("destFee", dest.fee.toPlainString());
        return reply(7, 0, data, "");
    }

    /** cmd 8: an order at the current rate (code 6 when the rate asked is off by more than 1%), if the amount covers the fees. */
    private String submit(JsonObject req) {
        Coin src = coin(symbol(req.get("srcCoin"))), dest = coin(symbol(req.get("destCoin")));
        if (src == null || dest == null || src == dest) return reply(9, 1, null, "unsupported pair");
        BigDecimal amount = decimal(str(req, "amount")), asked = decimal(str(req, "rate")), rate = rate(src, dest);
        String user = str(req, "userId"), receipt = str(req, "receiptAddress");
        if (user == null || user.isBlank()) return reply(9, 1, null, "no userId");
        if (amount == null || amount.signum() <= 0) return reply(9, 1, null, "bad amount");
        if (receipt == null || receipt.isBlank() || !dest.addrRegex.isEmpty() && !receipt.matches(dest.addrRegex)) {
            return reply(9, 1, null, "bad receipt address");
        }
        if (rate == null || asked == null || asked.subtract(rate).abs().compareTo(rate.movePointLeft(2)) > 0) {
            return reply(9, 6, null, "rate changed");
        }
        // what the user receives: (amount - srcFee) * rate - destFee; the charge in src units is srcFee + destFee / rate
        BigDecimal charge = src.fee.add(dest.fee.divide(rate, src.precision, RoundingMode.UP));
        if (amount.subtract(charge).multiply(rate).signum() <= 0) return reply(9, 1, null, "amount below fees");
        Order order = new Order();
        order.swapId = hex(bytes(8));
        order.userId = user;
        order.src = src.symbol;
        order.dest = dest.symbol;
        order.proxyAddress = hex(bytes(32));
        order.amount = amount;
        order.rate = rate;
        order.serviceCharge = charge;
        order.start = System.currentTimeMillis();
        orders.put(order.swapId, order);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("proxyAddress", order.proxyAddress);
        data.put("swapId", order.swapId);
        data.put("extraAddress", "");
        data.put("tag", "");
        return reply(9, 0, data, "");
    }

    /** cmd 12: the user's orders, newest first; exchangeStatus 1 complete, 2 in progress, else all. */
    private String records(JsonObject req) {
        String user = str(req, "userId");
        int wanted = req.has("exchangeStatus") ? req.get("exchangeStatus").getAsInt() : 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (!order.userId.equals(user)) continue;
            Map<String, Object> detail = detail(order);
            if (wanted != 1 && wanted != 2 || detail.get("exchangeStatus").equals(wanted)) list.add(0, detail);
        }
        return reply(13, 0, Map.of("orders", list), "");
    }

    /** ExchangeDetail: status 2 while waiting for the deposit, 1 when it came in time, 3 when it is late or never came. */
    private Map<String, Object> detail(Order order) {
        long now = System.currentTimeMillis(), expiry = order.start + ORDER_TIME;
        BigDecimal exchanged = BigDecimal.ZERO, toReturn = BigDecimal.ZERO;
        int status;
        if (order.deposit != null && order.depositTime <= expiry) {
            status = 1;
            exchanged = order.deposit.min(order.amount);
            toReturn = order.deposit.subtract(exchanged);
        } else {
            status = order.deposit != null || now > expiry ? 3 : 2;
            if (order.deposit != null) toReturn = order.deposit;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("srcCoin", order.src);
        d.put("destCoin", order.dest);
        d.put("swapId", order.swapId);
        d.put("needReturnAmount", toReturn.toPlainString());
        d.put("hadReturnAmount", "0");
        d.put("startTimestamp", String.valueOf(order.start / 1000));
        d.put("remainTimestamp", String.valueOf(status == 2 ? (expiry - now) / 1000 : 0));
        d.put("okExchangeAmout", exchanged.toPlainString());
        d.put("rate", order.rate.stripTrailingZeros().toPlainString());
        d.put("serviceCharge", status == 1 ? order.serviceCharge.toPlainString() : "0");
        d.put("proxyAddress", order.proxyAddress);
        d.put("extraAddress", "");
        d.put("exchangeStatus", status);
        return d;
    }

    /** cmd 14: optType 1 add {coin, address, surname}, 2 delete ids, 3 set the surname of ids[0], 4 set its address. */
    private String editBook(JsonObject req) {
        String user = str(req, "userId"), address = str(req, "address"), surname = str(req, "surname");
        if (user == null || user.isBlank()) return reply(15, 1, null, "no userId");
        Map<Integer, Map<String, Object>> book = book(user);
        List<Integer> ids = new ArrayList<>();
        if (req.has("ids") && req.get("ids").isJsonArray()) for (JsonElement id : req.getAsJsonArray("ids")) ids.add(id.getAsInt());
        int optType = req.has("optType") ? req.get("optType").getAsInt() : 0;
        Map<String, Object> entry = ids.size() == 1 ? book.get(ids.get(0)) : null;
        Coin coin = coin(optType == 1 ? str(req, "coin") : entry == null ? null : (String) entry.get("coin"));
        boolean addressOk = coin != null && address != null && !address.isBlank() && (coin.addrRegex.isEmpty() || address.matches(coin.addrRegex));
        if (optType == 1 && addressOk) {
            entry = new LinkedHashMap<>();
            entry.put("address", address);
            entry.put("coin", coin.symbol);
            entry.put("id", nextAddressId);
            entry.put("surname", surname == null ? "" : surname);
            book.put(nextAddressId++, entry);
        } else if (optType == 2 && !ids.isEmpty() && book.keySet().containsAll(ids)) {
            book.keySet().removeAll(ids);
        } else if (optType == 3 && entry != null) {
            entry.put("surname", surname == null ? "" : surname);
        } else if (optType == 4 && entry != null && addressOk) {
            entry.put("address", address);
        } else {
            return reply(15, 1, null, "rejected");
        }
        return reply(15, 0, null, "");
    }

    private Map<Integer, Map<String, Object>> book(String user) {
        return books.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    private Coin coin(String symbol) {
        for (Coin coin : coins.values()) if (coin.symbol.equalsIgnoreCase(symbol)) return coin;
        return null;
    }

    /** SupportCoin; priceCny is the coin's price in ZYLT. */
    private static Map<String, Object> coinJson(Coin coin) {
        BigDecimal price = StubServers.priceOf(coin.symbol);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("largeLogoUrl", "");
        json.put("logoUrl", "");
        json.put("adddrRegex", coin.addrRegex);
        json.put("priceCny", price == null ? "" : price.toPlainString());
        json.put("symbol", coin.symbol);
        json.put("precision", coin.precision);
        return json;
    }

    private static String reply(int cmd, int code, Object data, String msg) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("cmd", cmd);
        res.put("code", code);
        res.put("data", data);
        res.put("msg", msg);
        return StubServers.GSON.toJson(res);
    }

    /** A coin given as a SupportCoin object (ExchangeInfo) or as its symbol. */
    private static String symbol(JsonElement coin) {
        if (coin == null || coin.isJsonNull()) return null;
        return coin.isJsonObject() ? str(coin.getAsJsonObject(), "symbol") : coin.getAsString();
    }

    private static String str(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonArray single(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static BigDecimal decimal(String text) {
        try {
            return text == null ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private byte[] bytes(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b));
        return text.toString();
    }
}
