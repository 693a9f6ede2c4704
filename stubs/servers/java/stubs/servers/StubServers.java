// Stand-in for the hosts that the app calls (explorer.example, blockchain.example, prices.example, wallet.example, files.example, api-cn.etherscan.com on :443).
package stubs.servers;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.conscrypt.Conscrypt;

/**
 * The stand-in servers, started once per JVM by {@link #start()}, and what a run gives them.
 * <ul>
 * <li>https://explorer.example: GET /market/history (rows of the prices given), GET /api/hashrate/wallet/{id}
 * (the pending rewards given), wss /swap ({@link SwapServer}), wss /price (TokenPriceRes of the prices given,
 * pushed on connect and on every new price)</li>
 * <li>https://blockchain.example/api/market/new_price?symbol=SYM/ZYLT: the latest price given</li>
 * <li>https://prices.example/download/ and https://wallet.example/download/: android_update.json and its APK</li>
 * <li>https://files.example/download/recovery.bin: the recovery file given</li>
 * <li>https://api-cn.etherscan.com/api?module=account&amp;action=txlist|tokentx: the transactions given, by address;
 * action=balance and module=proxy: the Ethereum node ({@link EthNode})</li>
 * </ul>
 * They listen on 127.0.0.1:443 (TLS, certificate in stubs/servers/stubs.p12) and 127.0.0.1:80. The JVM finds them
 * through -Djdk.net.hosts.file=stubs/servers/hosts and -Djavax.net.ssl.trustStore=stubs/servers/stubs.p12 (pom.xml).
 * Robolectric loads test classes once per sandbox: every call goes to the copy of this class that the system class
 * loader holds, so one set of servers and one state serve the whole JVM.
 */
public final class StubServers {
    static final Gson GSON = new Gson();
    static final long MINUTE = 60_000L, DAY = 1440 * MINUTE;
    private static final int MAX_ROWS = 2000;
    /** MockWebServer logs every request at INFO; kept here so that the level holds. */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private static MockWebServer https, http;
    /** "SYM/ZYLT" to its prices in time order. */
    private static final Map<String, List<Point>> prices = new TreeMap<>();
    private static String baseUsdRate;
    private static long lastPush;
    private static final Set<WebSocket> priceSockets = ConcurrentHashMap.newKeySet();
    private static final Map<String, List<Long>> rewards = new HashMap<>();
    private static Map<String, Object> update;
    private static byte[] apk, recovery;
    private static final List<Map<String, String>> ethTxs = new ArrayList<>(), tokenTxs = new ArrayList<>();
    static final SwapServer swap = new SwapServer();
    private static final EthNode eth = new EthNode();

    private static final class Point {
        final long time;
        final BigDecimal price, volume;

        Point(long time, BigDecimal price, BigDecimal volume) {
            this.time = time;
            this.price = price;
            this.volume = volume;
        }
    }

    private StubServers() {
    }

    /** Starts the servers on 127.0.0.1:443 and :80 unless they run already. */
    public static synchronized void start() throws Exception {
        if (forward("start") || https != null) return;
        LOG.setLevel(Level.WARNING);
        char[] pass = "stubpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/servers/stubs.p12")) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, pass);
        // Robolectric puts Conscrypt first among the JVM's providers, and SunJSSE then fails to set up TLS: Conscrypt serves it
        SSLContext tls = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        tls.init(kmf.getKeyManagers(), null, null);
        InetAddress local = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        MockWebServer secure = new MockWebServer(), plain = new MockWebServer();
        secure.useHttps(tls.getSocketFactory(), false);
        for (MockWebServer server : new MockWebServer[]{secure, plain}) {
            server.setProtocolNegotiationEnabled(false);
            server.setDispatcher(DISPATCHER);
        }
        secure.start(local, 443);
        plain.start(local, 80);
        https = secure;
        http = plain;
    }

    /** Forgets all that runs gave: prices, rewards, update, recovery file, Ethereum transactions, swap orders and address books. */
    public static synchronized void reset() {
        if (forward("reset")) return;
        prices.clear();
        baseUsdRate = null;
        rewards.clear();
        update = null;
        apk = recovery = null;
        ethTxs.clear();
        tokenTxs.clear();
        eth.reset();
        swap.reset();
    }

    /** A trade of symbol ("ZYL/ZYLT") at time (epoch ms); the price socket pushes the new prices. */
    public static synchronized void price(String symbol, long time, String price, String volume) {
        if (forward("price", symbol, time, price, volume)) return;
        List<Point> points = prices.computeIfAbsent(symbol, k -> new ArrayList<>());
        points.add(new Point(time, new BigDecimal(price), new BigDecimal(volume)));
        points.sort(Comparator.comparingLong(p -> p.time));
        String message = priceMessage();
        for (WebSocket socket : priceSockets) socket.send(message);
    }

    /** The USD value of one ZYLT, sent as baseUsdRate with every price. */
    public static synchronized void baseUsdRate(String rate) {
        if (forward("baseUsdRate", rate)) return;
        baseUsdRate = rate;
    }

    /** One more pending reward (groth) for the wallet id. */
    public static synchronized void reward(String walletId, long pendingGroth) {
        if (forward("reward", walletId, pendingGroth)) return;
        rewards.computeIfAbsent(walletId, k -> new ArrayList<>()).add(pendingGroth);
    }

    /** The update that android_update.json offers, and its APK. */
    public static synchronized void update(int intVer, String strVer, String cnDesc, String enDesc, int forceUpd, byte[] apkFile) {
        if (forward("update", intVer, strVer, cnDesc, enDesc, forceUpd, apkFile)) return;
        update = new LinkedHashMap<>();
        update.put("IntVer", intVer);
        update.put("StrVar", strVer);
        update.put("cnDesc", cnDesc);
        update.put("enDesc", enDesc);
        update.put("forceUpd", forceUpd);
        apk = apkFile;
    }

    /** The file that recovery.bin serves. */
    public static synchronized void recovery(byte[] file) {
        if (forward("recovery", file)) return;
        recovery = file;
    }

    /** A transaction as Etherscan's txlist gives it (hash, from, to, value, timeStamp, blockNumber, gasPrice, gasUsed, isError, ...). */
    public static synchronized void ethTx(Map<String, String> tx) {
        if (forward("ethTx", tx)) return;
        ethTxs.add(new LinkedHashMap<>(tx));
    }

    /** The ETH balance of address, in wei. */
    public static synchronized void ethBalance(String address, String wei) {
        if (forward("ethBalance", address, wei)) return;
        eth.balance(address, new BigInteger(wei));
    }

    /** An ERC-20 token at contract. */
    public static synchronized void ethToken(String contract, String symbol, Integer decimals) {
        if (forward("ethToken", contract, symbol, decimals)) return;
        eth.token(contract, symbol, decimals);
    }

    /** What address holds of the token at contract, in its smallest unit. */
    public static synchronized void tokenBalance(String contract, String address, String amount) {
        if (forward("tokenBalance", contract, address, amount)) return;
        eth.tokenBalance(contract, address, new BigInteger(amount));
    }

    /** The node's gas price, in wei. */
    public static synchronized void ethGasPrice(String wei) {
        if (forward("ethGasPrice", wei)) return;
        eth.gasPrice = new BigInteger(wei);
    }

    /** A token transfer as Etherscan's tokentx gives it (the txlist fields and contractAddress, tokenSymbol, tokenDecimal). */
    public static synchronized void tokenTx(Map<String, String> tx) {
        if (forward("tokenTx", tx)) return;
        tokenTxs.add(new LinkedHashMap<>(tx));
    }

    /** Adds or replaces a coin of the swap server; its fee is in its own units, its addresses must match addrRegex unless blank. */
    public static synchronized void swapCoin(String symbol, int precision, String fee, String addrRegex) {
        if (forward("swapCoin", symbol, precision, fee, addrRegex)) return;
        swap.coin(symbol, precision, fee, addrRegex);
    }

    /** The deposit of amount to the order's deposit address has arrived. */
    public static synchronized void swapDeposit(String swapId, String amount) {
        if (forward("swapDeposit", swapId, amount)) return;
        swap.deposit(swapId, new BigDecimal(amount), System.currentTimeMillis());
    }

    /** Calls the system class loader's copy of this class unless this is it; true when it did. */
    private static boolean forward(String name, Object... args) {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StubServers.class.getClassLoader() == system) return false;
        Class<?> shared;
        try {
            shared = Class.forName(StubServers.class.getName(), true, system);
        } catch (ClassNotFoundException e) {
            return false;
        }
        for (Method method : shared.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length) continue;
            try {
                method.invoke(null, args);
                return true;
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no method " + name);
    }

    /** The latest price of symbol in ZYLT (ZYLT itself is 1), or null. */
    static BigDecimal priceOf(String symbol) {
        List<Point> points = prices.get(symbol + "/ZYLT");
        if (points != null) return points.get(points.size() - 1).price;
        return "ZYLT".equalsIgnoreCase(symbol) ? BigDecimal.ONE : null;
    }

    private static final Dispatcher DISPATCHER = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            synchronized (StubServers.class) {
                try {
                    return serve(request);
                } catch (RuntimeException e) {
                    return new MockResponse().setResponseCode(400).setBody(String.valueOf(e.getMessage()));
                }
            }
        }
    };

    private static MockResponse serve(RecordedRequest request) {
        String host = String.valueOf(request.getHeader("Host")).replaceFirst(":\\d+$", "");
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        switch (host) {
            case "explorer.example":
                if (path.equals("/market/history")) return json(history(url));
                if (path.startsWith("/api/hashrate/wallet/") && url.pathSize() == 4) return json(reward(url.pathSegments().get(3)));
                if (path.equals("/swap")) return new MockResponse().withWebSocketUpgrade(swap.session());
                if (path.equals("/price")) return new MockResponse().withWebSocketUpgrade(PRICE_SOCKET);
                break;
            case "blockchain.example":
                if (path.equals("/api/market/new_price")) return json(newPrice(url.queryParameter("symbol")));
                break;
            case "prices.example":
            case "wallet.example":
                if (update == null) break;
                String apkName = "marswallet-" + update.get("IntVer") + ".apk";
                if (path.equals("/download/android_update.json")) {
                    Map<String, Object> info = new LinkedHashMap<>(update);
                    info.put("file", "https://" + host + "/download/" + apkName);
                    return json(info);
                }
                if (path.equals("/download/" + apkName)) return file(apk, "application/vnd.android.package-archive");
                break;
            case "files.example":
                if (path.equals("/download/recovery.bin") && recovery != null) return file(recovery, "application/octet-stream");
                break;
            case "api-cn.etherscan.com":
                if (path.equals("/api")) return json(etherscan(url));
                break;
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    private static MockResponse file(byte[] bytes, String type) {
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(bytes));
    }

    /** Rows [time ms, open, high, close, low, volume], one per resolution step from "from" to "to"; the app reads 0 and 3. */
    private static List<String[]> history(HttpUrl url) {
        String symbol = url.queryParameter("symbol");
        long from = Long.parseLong(url.queryParameter("from")), to = Long.parseLong(url.queryParameter("to"));
        long step = step(String.valueOf(url.queryParameter("resolution")));
        List<Point> points = prices.getOrDefault(symbol, List.of());
        List<String[]> rows = new ArrayList<>();
        int i = 0;
        BigDecimal close = null;
        for (; i < points.size() && points.get(i).time < from; i++) close = points.get(i).price;
        for (long t = from; t < to && rows.size() < MAX_ROWS; t += step) {
            long end = Math.min(t + step, to + 1);
            BigDecimal open = close, high = close, low = close, volume = BigDecimal.ZERO;
            for (boolean first = true; i < points.size() && points.get(i).time < end; i++, first = false) {
                Point p = points.get(i);
                if (first) open = high = low = p.price;
                high = high.max(p.price);
                low = low.min(p.price);
                close = p.price;
                volume = volume.add(p.volume);
            }
            if (close == null) continue;
            rows.add(new String[]{String.valueOf(t), open.toPlainString(), high.toPlainString(), close.toPlainString(),
                    low.toPlainString(), volume.toPlainString()});
        }
        return rows;
    }

    /** "1" and "60" are minutes, "1D" days, "1W" weeks, "1M" months of 30 days. */
    private static long step(String resolution) {
        Matcher m = Pattern.compile("(\\d+)([DWM]?)").matcher(resolution);
        if (!m.matches() || Long.parseLong(m.group(1)) == 0) throw new IllegalArgumentException("bad resolution " + resolution);
        long unit = m.group(2).isEmpty() ? MINUTE : m.group(2).equals("D") ? DAY : m.group(2).equals("W") ? 7 * DAY : 30 * DAY;
        return Long.parseLong(m.group(1)) * unit;
    }

    private static Map<String, Object> newPrice(String symbol) {
        List<Point> points = prices.get(symbol);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", points == null ? 1 : 0);
        body.put("msg", points == null ? "unknown symbol " + symbol : "");
        if (points != null) body.put("data", Map.of("price", points.get(points.size() - 1).price.toPlainString()));
        return body;
    }

    private static Map<String, Object> reward(String walletId) {
        List<Map<String, Long>> data = new ArrayList<>();
        for (long groth : rewards.getOrDefault(walletId, List.of())) data.add(Map.of("pending_reward_groth", groth));
        return Map.of("data", data);
    }

    private static final WebSocketListener PRICE_SOCKET = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (StubServers.class) {
                priceSockets.add(socket);
                if (!prices.isEmpty()) socket.send(priceMessage());
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            priceSockets.remove(socket);
            socket.close(code, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            priceSockets.remove(socket);
        }
    };

    /** TokenPriceRes: every symbol's latest price, and its change, high, low and volume over the last 24 hours. */
    private static String priceMessage() {
        long now = System.currentTimeMillis();
        lastPush = Math.max(now, lastPush + 1);
        List<Map<String, String>> data = new ArrayList<>();
        for (Map.Entry<String, List<Point>> entry : prices.entrySet()) {
            BigDecimal open = null, high = null, low = null, last = null, volume = BigDecimal.ZERO;
            for (Point p : entry.getValue()) {
                if (p.time > now) break;
                last = p.price;
                if (p.time < now - DAY) {
                    open = p.price;
                    continue;
                }
                if (open == null) open = p.price;
                high = high == null ? p.price : high.max(p.price);
                low = low == null ? p.price : low.min(p.price);
                volume = volume.add(p.volume);
            }
            if (last == null) continue;
            if (high == null) high = low = last;
            Map<String, String> dto = new LinkedHashMap<>();
            dto.put("name", entry.getKey());
            dto.put("price", last.toPlainString());
            dto.put("changeRatio", open.signum() == 0 ? "0" : last.subtract(open).divide(open, 4, RoundingMode.HALF_UP).toPlainString());
            dto.put("volume", volume.toPlainString());
            dto.put("high", high.toPlainString());
            dto.put("low", low.toPlainString());
            dto.put("baseUsdRate", baseUsdRate);
            data.add(dto);
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("time", lastPush);
        res.put("code", 0);
        res.put("msg", "");
        res.put("data", data);
        return GSON.toJson(res);
    }

    /** Etherscan's account txlist / tokentx: the given transactions from or to the address, sorted and paged as asked. */
    private static Map<String, Object> etherscan(HttpUrl url) {
        String action = url.queryParameter("action"), address = url.queryParameter("address");
        Map<String, String> query = new HashMap<>();
        for (String name : url.queryParameterNames()) query.put(name, url.queryParameter(name));
        Map<String, Object> node = eth.serve(url.queryParameter("module"), action, query, ethTxs, tokenTxs);
        if (node != null) return node;
        List<Map<String, String>> all = "txlist".equals(action) ? ethTxs : "tokentx".equals(action) ? tokenTxs : null;
        if (!"account".equals(url.queryParameter("module")) || all == null) return etherscanResult("0", "NOTOK", "Error! Missing Or invalid Module or Action name");
        if (address == null || address.isBlank()) return etherscanResult("0", "NOTOK", "Error! Invalid address format");
        String contract = url.queryParameter("contractaddress");
        long startBlock = number(url.queryParameter("startblock"), 0), endBlock = number(url.queryParameter("endblock"), Long.MAX_VALUE);
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> tx : all) {
            long block = number(tx.get("blockNumber"), 0);
            if ((address.equalsIgnoreCase(tx.get("from")) || address.equalsIgnoreCase(tx.get("to")))
                    && (contract == null || contract.equalsIgnoreCase(tx.get("contractAddress")))
                    && block >= startBlock && block <= endBlock) found.add(tx);
        }
        Comparator<Map<String, String>> byBlock = Comparator.comparingLong(tx -> number(tx.get("blockNumber"), 0));
        found.sort("desc".equals(url.queryParameter("sort")) ? byBlock.reversed() : byBlock);
        int offset = (int) number(url.queryParameter("offset"), 0), page = (int) Math.max(1, number(url.queryParameter("page"), 1));
        if (offset > 0) found = found.subList(Math.min(found.size(), (page - 1) * offset), Math.min(found.size(), page * offset));
        return found.isEmpty() ? etherscanResult("0", "No transactions found", found) : etherscanResult("1", "OK", found);
    }

    private static Map<String, Object> etherscanResult(String status, String message, Object result) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("message", message);
        body.put("result", result);
        return body;
    }

    private static long number(String text, long otherwise) {
        try {
            return text == null ? otherwise : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
