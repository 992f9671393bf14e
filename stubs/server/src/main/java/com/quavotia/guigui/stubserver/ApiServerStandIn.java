// Stands in for the app's API server: the endpoints of api2/ApiService.kt that the jobs call, done
// in memory by a JDK HttpServer on 127.0.0.1 (free port). Its HTTPS side answers the same routes with
// the key in standin.p12 (made for api.app.example and api02.app.example), reached through
// proxyPort(), which takes any CONNECT and tunnels it there. Tests and the start run it; the app is
// pointed at host() through the "DebugConfig" localDebugHost setting. It mails nothing: the last
// e-mail code per account is read with lastAuthCode, and only a caller's markOrderPaid pays an order.
// It serves the uploads the OSS stand-in stores under the oss.upload.dir setting, as the image host,
// and each forum category's picture, one plain colour.
package com.quavotia.guigui.stubserver;

import com.alibaba.fastjson.JSONObject;
import com.quavotia.guigui.stubserver.StandInData.Account;
import com.quavotia.guigui.stubserver.StandInData.Order;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServerStandIn {

    /** A business error: the envelope's code and info. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    interface Route {
        Object answer(Call call);
    }

    /** One request: its form fields and the account its token names. */
    static final class Call {
        final Map<String, String> fields;
        final Account user;
        final String token;
        final String remote;

        Call(Map<String, String> fields, Account user, String token, String remote) {
            this.fields = fields;
            this.user = user;
            this.token = token;
            this.remote = remote;
        }

        String text(String name) {
            String value = fields.get(name);
            if (value == null) {
                throw new ApiError(1001, "缺少参数 " + name);
            }
            return value;
        }

        String optional(String name) {
            String value = fields.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        long number(String name) {
            try {
                return Long.parseLong(text(name).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(1001, "参数错误 " + name);
            }
        }

        int integer(String name) {
            return (int) number(name);
        }

        boolean flag(String name) {
            return Boolean.parseBoolean(fields.get(name));
        }

        /** The logged-in account: 1102 without a token, 1100 for a token the server no longer knows. */
        Account me() {
            if (user != null) {
                return user;
            }
            if (token != null) {
                throw new ApiError(1100, "登录已失效，请重新登录");
            }
            throw new ApiError(1102, "请先登录");
        }

        Account admin() {
            Account me = me();
            if (me.type != 1 && me.type != 2) {
                throw new ApiError(1001, "没有权限");
            }
            return me;
        }
    }

    /** The public key the app encrypts passwords with (crypto/RsaUtils); its private half is not to be had. */
    private static final String APP_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCguN2gDvW/s604leET9gvE+nLq1QrGiHzuVO5uvSe0oAxgqRkyyp2EqoNrbu6Jbc60mBbzujlY9KVt38NE0YP46OL+n1EcXSlrkbNBB5lbXgIlXBCrW4A2waZE4X0pei8ty87MhhMImCJxZR3lHyvOJljs5s5IU1u6/FO8NYpriwIDAQAB";
    /** The app's AES key and IV for server data it decrypts (crypto/AesUtils). */
    private static final String AES_KEY = "AES_KEY_16_BYTES", AES_IV = "AES_IV_16_BYTES_";

    final StandInData data = new StandInData();
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnels;
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final List<JSONObject> launchPhotos = new ArrayList<>();
    /** Picture bytes served as they are, by path. */
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final List<JSONObject> products = new ArrayList<>();
    private final List<JSONObject> customerServices = new ArrayList<>();
    private final List<JSONObject> speedServers = new ArrayList<>();
    private final List<JSONObject> downloadLinks = new ArrayList<>();
    private final Map<String, List<String>> downloadAddresses = new HashMap<>();
    private final JSONObject campaign = new JSONObject();
    private JSONObject updateTip = new JSONObject();

    private ApiServerStandIn() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::handle);
        tunnels = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        seed();
        registerAccountRoutes();
        registerAppRoutes();
        new ForumRoutes(data).register(routes);
        new SocialRoutes(data).register(routes);
    }

    public static ApiServerStandIn start() throws IOException {
        ApiServerStandIn server = new ApiServerStandIn();
        server.http.start();
        server.https.start();
        Thread accepting = new Thread(server::acceptTunnels, "stand-in CONNECT");
        accepting.setDaemon(true);
        accepting.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnels.close();
        } catch (IOException ignored) {
            // closing ends the accepting thread either way
        }
    }

    /** "127.0.0.1:port", the form the localDebugHost setting takes. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The HTTPS proxy's port. */
    public int proxyPort() {
        return tunnels.getLocalPort();
    }

    // ---------------------------------------------------------------- calls for tests and the start only

    public String lastAuthCode(String account) {
        synchronized (data) {
            return data.authCodes.get(account);
        }
    }

    /** How many reports the report endpoint has taken. */
    public int reportCount() {
        synchronized (data) {
            return data.reports.size();
        }
    }

    /** Stands for the payment provider's notice that an order was paid. */
    public void markOrderPaid(String orderNo) {
        synchronized (data) {
            Order order = data.orders.get(orderNo);
            if (order != null) {
                order.paid = true;
            }
        }
    }

    public void setMembership(String uid, long memberState, long freeMemberState) {
        synchronized (data) {
            Account account = data.byUid(uid);
            account.memberState = memberState;
            account.freeMemberState = freeMemberState;
        }
    }

    public void makeAdmin(String account) {
        synchronized (data) {
            Account found = data.byAccountKey(account);
            if (found != null) {
                found.type = 1;
            }
        }
    }

    public void setUpdateTip(String version, int versionCode, int forbiddenVersionCode, String updateInfo, String url) {
        synchronized (data) {
            updateTip = new JSONObject();
            updateTip.put("version", version);
            updateTip.put("versionCode", versionCode);
            updateTip.put("forbiddenVersionCode", forbiddenVersionCode);
            updateTip.put("updateInfo", updateInfo);
            updateTip.put("url", url);
        }
    }

    public void setCampaign(long startTime, long endTime, long disableTime) {
        synchronized (data) {
            campaign.put("startTime", startTime);
            campaign.put("endTime", endTime);
            campaign.put("disableTime", disableTime);
        }
    }

    /** Serves picture on this server and offers it as a launch picture for the window given; returns its URL. */
    public String addLaunchPhoto(byte[] picture, long startTime, long endTime) {
        synchronized (data) {
            JSONObject photo = new JSONObject();
            photo.put("id", data.nextId());
            String path = "/launch/" + photo.get("id") + ".png";
            pictures.put(path, picture);
            photo.put("pic2x", "http://" + host() + path);
            photo.put("pic3x", photo.get("pic2x"));
            photo.put("startTime", startTime);
            photo.put("endTime", endTime);
            photo.put("showDuration", 2500L);
            photo.put("createTime", data.now());
            launchPhotos.add(photo);
            return photo.getString("pic2x");
        }
    }

    /** Stands for a WeChat user opening the campaign page that uid shared. */
    public void addCampaignVisitor(String uid, String pid, String nick) {
        synchronized (data) {
            JSONObject visitor = new JSONObject();
            visitor.put("pid", pid);
            visitor.put("nick", nick);
            visitor.put("img", "http://" + host() + "/avatar/" + pid + ".png");
            visitor.put("createTime", data.now());
            List<JSONObject> visitors = data.campaignVisitors.computeIfAbsent(uid, key -> new ArrayList<>());
            if (visitors.stream().noneMatch(old -> pid.equals(old.getString("pid")))) {
                visitors.add(visitor);
            }
        }
    }

    public void addSystemNotice(String toUid, String content) {
        synchronized (data) {
            data.notify(5, toUid, null).systemContent = content;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        byte[] picture = pictures.get(exchange.getRequestURI().getPath());
        // uploads are served as the image host serves them, from where the OSS stand-in stores them
        JSONObject upload;
        synchronized (data) {
            upload = data.uploads.get(exchange.getRequestURI().getPath().substring(1));
        }
        if (upload != null) {
            picture = Files.readAllBytes(Paths.get(System.getProperty("oss.upload.dir"), upload.getString("bucket"), upload.getString("filename")));
        }
        if (picture != null) {
            exchange.sendResponseHeaders(200, picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture);
            }
            return;
        }
        JSONObject envelope = new JSONObject();
        int status = 200;
        try {
            Map<String, String> fields = new HashMap<>();
            readForm(exchange.getRequestURI().getRawQuery(), fields);
            readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
            Route route = routes.get(exchange.getRequestURI().getPath().replaceAll("/+", "/"));
            if (route == null) {
                status = 404;
                envelope.put("code", 404);
                envelope.put("info", "Not Found");
            } else {
                synchronized (data) {
                    String token = fields.get("token") == null || fields.get("token").isEmpty() ? null : fields.get("token");
                    Account user = token == null ? null : data.byUid(data.tokens.get(token));
                    if (user != null) {
                        user.actionTime = data.now();
                    }
                    Object result = route.answer(new Call(fields, user, token, exchange.getRemoteAddress().getAddress().getHostAddress()));
                    envelope.put("code", 200);
                    envelope.put("info", "success");
                    envelope.put("data", result);
                }
            }
        } catch (ApiError e) {
            envelope.put("code", e.code);
            envelope.put("info", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.put("code", 500);
            envelope.put("info", "服务器错误");
        }
        envelope.put("version", 1);
        byte[] body = envelope.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = ApiServerStandIn.class.getResourceAsStream("/standin.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "standin".toCharArray());
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, "standin".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void acceptTunnels() {
        while (!tunnels.isClosed()) {
            try {
                Socket client = tunnels.accept();
                new Thread(() -> tunnel(client)).start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** Answers a CONNECT, whatever host it names, and joins the client to the HTTPS side. */
    private void tunnel(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            for (int last4 = 0; last4 != 0x0d0a0d0a; ) {
                int c = in.read();
                if (c < 0) {
                    return;
                }
                last4 = last4 << 8 | c;
            }
            Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            new Thread(() -> pipe(server, client)).start();
            pipe(client, server);
        } catch (IOException e) {
            // the client left before the tunnel stood
        }
    }

    /** Copies until either side ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
            // a side closed: the tunnel ends
        }
    }

    private static void readForm(String encoded, Map<String, String> fields) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- shared helpers

    /** What the app decrypts with AesUtils.decrypt: AES/CBC/PKCS5 under its key, in Base64. */
    static String aesForApp(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app RSA-encrypts "password + minute" with a public key whose private half is not here,
     * so the password itself can't be compared: this checks only that the field is ciphertext for
     * that key (Base64 of whole blocks, each below the modulus).
     */
    private static void checkEncryptedPassword(String encrypted) {
        boolean wellFormed;
        try {
            BigInteger modulus = ((RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(APP_PUBLIC_KEY)))).getModulus();
            int block = (modulus.bitLength() + 7) / 8;
            byte[] bytes = Base64.getMimeDecoder().decode(encrypted);
            wellFormed = bytes.length > 0 && bytes.length % block == 0;
            for (int at = 0; wellFormed && at < bytes.length; at += block) {
                wellFormed = new BigInteger(1, Arrays.copyOfRange(bytes, at, at + block)).compareTo(modulus) < 0;
            }
        } catch (IllegalArgumentException | java.security.GeneralSecurityException e) {
            wellFormed = false;
        }
        if (!wellFormed) {
            throw new ApiError(1001, "密码格式错误");
        }
    }

    private void useAuthCode(String account, String code) {
        String expected = data.authCodes.get(account);
        if (expected == null || !expected.equals(code)) {
            throw new ApiError(1001, "验证码错误");
        }
        data.authCodes.remove(account);
    }

    private JSONObject loggedIn(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        data.tokens.put(token, account.uid);
        JSONObject response = new JSONObject();
        response.put("token", token);
        response.put("user", data.user(account, account));
        return response;
    }

    private static JSONObject userResponse(JSONObject user) {
        JSONObject response = new JSONObject();
        response.put("user", user);
        return response;
    }

    private Account existing(String accountKey) {
        Account account = data.byAccountKey(accountKey);
        if (account == null) {
            throw new ApiError(1001, "账号不存在");
        }
        return account;
    }

    // ---------------------------------------------------------------- accounts

    private void registerAccountRoutes() {
        routes.put("/sms/getAuthCode", call -> {
            String account = call.text("account").trim();
            if (account.isEmpty() || account.equals("mail:")) {
                throw new ApiError(1001, "请输入邮箱");
            }
            data.authCodes.put(account, String.format("%06d", random.nextInt(1_000_000)));
            return null;
        });
        routes.put("/user/register", call -> {
            String accountKey = call.text("account").trim();
            if (data.byAccountKey(accountKey) != null) {
                throw new ApiError(1001, "该账号已注册");
            }
            if (!accountKey.startsWith("mail:") || !accountKey.contains("@")) {
                throw new ApiError(1001, "请输入正确的邮箱");
            }
            checkEncryptedPassword(call.text("password"));
            useAuthCode(accountKey, call.text("authCode"));
            Account account = new Account();
            account.uid = String.valueOf(data.nextId());
            account.guiGuiId = 100000 + data.accounts.size();
            account.email = accountKey.substring("mail:".length());
            account.createTime = data.now();
            account.actionTime = account.createTime;
            data.accounts.put(account.uid, account);
            return loggedIn(account);
        });
        routes.put("/user/login", call -> {
            String accountKey = call.text("account").trim();
            Account account = existing(accountKey);
            if (call.integer("type") == 0) {
                useAuthCode(accountKey, call.text("code"));
            } else {
                checkEncryptedPassword(call.text("code"));
            }
            return loggedIn(account);
        });
        routes.put("/user/forgetPassword", call -> {
            String accountKey = call.text("account").trim();
            existing(accountKey);
            checkEncryptedPassword(call.text("password"));
            useAuthCode(accountKey, call.text("code"));
            return null;
        });
        routes.put("/user/logout", call -> {
            data.tokens.remove(call.token);
            return null;
        });
        routes.put("/user/setUserInfo", call -> {
            Account me = call.me();
            String nick = call.text("nick").trim();
            if (nick.isEmpty()) {
                throw new ApiError(1001, "请输入昵称");
            }
            me.nick = nick;
            me.profile = call.fields.getOrDefault("profile", "");
            if (me.sex == null) {
                me.sex = call.integer("sex");
            }
            if (call.optional("imgUrl") != null) {
                me.imgUrl = call.optional("imgUrl");
            }
            me.accountState = 1;
            return userResponse(data.user(me, me));
        });
        routes.put("/user/getUserInfoAndReportNode", call -> data.user(call.me(), call.me()));
        routes.put("/user/getPersonalCenter", call -> userResponse(data.user(call.me(), call.me())));
        routes.put("/user/getOthersCenter", call -> {
            Account other = data.byUid(call.text("beUid"));
            if (other == null) {
                throw new ApiError(1001, "用户不存在");
            }
            if (call.user != null && call.user != other) {
                SocialRoutes.recordVisit(data, call.user.uid, other.uid, null);
            }
            return userResponse(data.user(other, call.user));
        });
        routes.put("/user/updateGuestBookState", call -> {
            call.me().guestBookState = call.integer("state");
            return null;
        });
        routes.put("/forum/category/getCategoryList", call -> StandInData.list(categories(call.user, false)));
        routes.put("/forum/category/getCategoryListByUser", call -> StandInData.list(categories(call.user, true)));
        routes.put("/forum/category/add", call -> {
            Account me = call.me();
            int id = call.integer("id");
            if (data.categories.stream().noneMatch(category -> category.getIntValue("id") == id)) {
                throw new ApiError(1001, "分类不存在");
            }
            me.categories.clear();
            me.categories.add(id);
            return null;
        });
    }

    /** All categories with the viewer's choice marked; chosenOnly keeps the chosen ones, or all when none is. */
    private List<JSONObject> categories(Account viewer, boolean chosenOnly) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject category : data.categories) {
            boolean selected = viewer != null && viewer.categories.contains(category.getIntValue("id"));
            JSONObject copy = new JSONObject(new HashMap<>(category));
            copy.put("selected", selected);
            if (selected || !chosenOnly || viewer == null || viewer.categories.isEmpty()) {
                result.add(copy);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- app

    private void registerAppRoutes() {
        routes.put("/setting/config", call -> {
            JSONObject config = new JSONObject();
            long now = data.now();
            config.put("launchPicList", launchPhotos.stream()
                    .filter(photo -> photo.getLongValue("endTime") > now).collect(Collectors.toList()));
            config.put("activity", campaign.clone());
            return config;
        });
        routes.put("/appVersion/getAndroidUpdateTip", call -> {
            JSONObject version = new JSONObject();
            version.put("id", 1);
            version.put("platform", 1);
            version.put("describe", updateTip.toJSONString());
            version.put("createTime", data.now());
            JSONObject response = new JSONObject();
            response.put("appversion", version);
            return response;
        });
        routes.put("/appVersion/getShareAppUrl", call -> share("hi龟龟", "一起来龟龟聊天吧",
                "http://" + host() + "/share/app" + (call.user == null ? "" : "?inviter=" + call.user.uid)));
        routes.put("/customerService/getCustomerServiceList", call -> StandInData.list(customerServices));
        routes.put("/speed/getServer", call -> {
            call.me();
            return StandInData.list(speedServers);
        });
        routes.put("/speed/getRuleAndroid", call -> {
            call.me();
            JSONObject rule = new JSONObject();
            rule.put("rule", aesForApp("[proxy_all]\n[bypass_list]\n127.0.0.0/8\n10.0.0.0/8\n192.168.0.0/16\n"));
            return rule;
        });
        routes.put("/vipProduct/getVipProductList", call -> StandInData.list(products));
        routes.put("/payment/createWxOrder", call -> {
            Account me = call.me();
            int productId = call.integer("productId");
            JSONObject product = products.stream().filter(p -> p.getIntValue("id") == productId).findFirst()
                    .orElseThrow(() -> new ApiError(1001, "商品不存在"));
            Order order = new Order();
            order.orderNo = "WX" + data.nextId() + random.nextInt(10_000);
            order.uid = me.uid;
            order.productId = productId;
            order.duration = product.getIntValue("duration");
            data.orders.put(order.orderNo, order);
            JSONObject payInfo = new JSONObject();
            payInfo.put("appId", "WX_APP_ID_PLACEHOLDER");
            payInfo.put("partnerId", "stand-in");
            payInfo.put("prepayId", "prepay" + order.orderNo);
            payInfo.put("packageValue", "Sign=WXPay");
            payInfo.put("nonceStr", Long.toHexString(random.nextLong()));
            payInfo.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is random hex, not the signature over the other pay fields that WeChat Pay
            // requires, so WeChat Pay would reject it as a real payment request.
            payInfo.put("sign", Long.toHexString(random.nextLong()));
            JSONObject response = new JSONObject();
            response.put("orderNo", order.orderNo);
            response.put("payInfo", payInfo);
            return response;
        });
        routes.put("/payment/validateWxOrder", call -> {
            Account me = call.me();
            Order order = data.orders.get(call.text("orderNo"));
            if (order == null || !order.uid.equals(me.uid)) {
                throw new ApiError(1001, "订单不存在");
            }
            if (!order.paid) {
                throw new ApiError(1001, "订单未支付");
            }
            if (!order.applied) {
                order.applied = true;
                me.memberState = Math.max(me.memberState, System.currentTimeMillis()) + order.duration * 86_400_000L;
            }
            return null;
        });
        routes.put("/activity/getState", call -> {
            JSONObject state = new JSONObject();
            state.put("blessingCount", data.campaignVisitors.getOrDefault(call.me().uid, new ArrayList<>()).size());
            state.put("needCount", 10);
            return state;
        });
        routes.put("/activity/getShareInfo", call -> share("新年祝福", "帮我点亮新年祝福",
                "http://" + host() + "/activity/share?uid=" + call.me().uid));
        routes.put("/activity/getWxUsers", call -> {
            List<JSONObject> visitors = new ArrayList<>(data.campaignVisitors.getOrDefault(call.me().uid, new ArrayList<>()));
            visitors.sort(Comparator.comparingLong((JSONObject visitor) -> visitor.getLongValue("createTime")).reversed());
            return StandInData.list(StandInData.byPage(visitors, call.integer("page"), call.integer("size")));
        });
        routes.put("/activity/getRankingList", call -> {
            Account me = call.me();
            List<JSONObject> ranking = new ArrayList<>();
            data.campaignVisitors.entrySet().stream()
                    .filter(entry -> data.byUid(entry.getKey()) != null && !entry.getValue().isEmpty())
                    .sorted(Comparator.comparingInt((Map.Entry<String, List<JSONObject>> entry) -> entry.getValue().size()).reversed())
                    .forEach(entry -> {
                        JSONObject rank = new JSONObject();
                        rank.put("rank", ranking.size() + 1);
                        rank.put("count", entry.getValue().size());
                        rank.put("user", data.user(data.byUid(entry.getKey()), me));
                        ranking.add(rank);
                    });
            return StandInData.list(StandInData.byPage(ranking, call.integer("page"), call.integer("size")));
        });
        routes.put("/admin/download/getLinkList", call -> {
            call.admin();
            return StandInData.list(downloadLinks);
        });
        routes.put("/download", call -> {
            JSONObject link = downloadLinks.stream().filter(l -> l.getString("tag").equals(call.text("tag"))).findFirst()
                    .orElseThrow(() -> new ApiError(404, "Not Found"));
            List<String> addresses = downloadAddresses.computeIfAbsent(link.getString("tag"), tag -> new ArrayList<>());
            for (String counter : new String[]{"totalPv", "todayPv", "hour24Pv"}) {
                link.put(counter, link.getLongValue(counter) + 1);
            }
            if (!addresses.contains(call.remote)) {
                addresses.add(call.remote);
                for (String counter : new String[]{"totalIp", "todayIp", "hour24Ip"}) {
                    link.put(counter, link.getLongValue(counter) + 1);
                }
            }
            return null;
        });
        routes.put("/admin/user/searchUserList", call -> {
            Account me = call.admin();
            Comparator<Account> order = call.fields.getOrDefault("sort", "0").equals("1")
                    ? Comparator.comparingLong((Account account) -> account.actionTime)
                    : Comparator.comparingLong((Account account) -> account.createTime);
            List<JSONObject> users = data.accounts.values().stream().sorted(order.reversed())
                    .map(account -> data.user(account, me)).collect(Collectors.toList());
            return StandInData.list(StandInData.byPage(users, call.integer("page"), call.integer("size")));
        });
        routes.put("/aliyun/authAndroid", call -> {
            call.me();
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            JSONObject auth = new JSONObject();
            // The access key, secret and token are random values made here, not credentials issued
            // by Alibaba Cloud's STS service, so no real OSS bucket accepts them.
            auth.put("accessKey", "STS." + Long.toHexString(random.nextLong()));
            auth.put("secretKey", aesForApp(Long.toHexString(random.nextLong())));
            auth.put("securityToken", aesForApp(UUID.randomUUID().toString()));
            auth.put("expiration", iso.format(new Date(System.currentTimeMillis() + 3_600_000L)));
            return auth;
        });
        // Called by the storage service once an upload lands (OssUploader's callbackUrl).
        routes.put("/aliyun/callback", call -> {
            Account owner = data.byUid(data.tokens.get(call.text("token")));
            if (owner == null) {
                throw new ApiError(1100, "登录已失效，请重新登录");
            }
            JSONObject upload = new JSONObject(new HashMap<>(call.fields));
            upload.remove("token");
            upload.put("uid", owner.uid);
            data.uploads.put(call.text("filename"), upload);
            JSONObject result = new JSONObject();
            result.put("name", call.text("filename"));
            return result;
        });
    }

    private static JSONObject share(String title, String description, String url) {
        JSONObject share = new JSONObject();
        share.put("title", title);
        share.put("description", description);
        share.put("url", url);
        return share;
    }

    // ---------------------------------------------------------------- the server's own settings

    private static byte[] solidPicture(int rgb) {
        BufferedImage image = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private void seed() {
        long now = data.now();
        String[][] categories = {{"1", "日常", "生活点滴", "3D7BF7"}, {"2", "情感", "心事与倾诉", "D9485F"}, {"3", "兴趣", "爱好同好", "2E8B57"}, {"4", "求助", "提问与解答", "C2661F"}};
        for (String[] row : categories) {
            JSONObject category = new JSONObject();
            category.put("id", Integer.parseInt(row[0]));
            // each category's picture is one plain colour, dark enough for the card's white title
            String path = "/category/" + row[0] + ".png";
            pictures.put(path, solidPicture(Integer.parseInt(row[3], 16)));
            category.put("imgUrl", "http://" + host() + path);
            category.put("title", row[1]);
            category.put("content", row[2]);
            category.put("createTime", now);
            data.categories.add(category);
        }
        String[][] labels = {{"1", "今日份心情", "心情,日常"}, {"2", "树洞", "倾诉,秘密"}, {"3", "晒图", "照片,图片"}, {"4", "求推荐", "推荐,求助"}};
        for (String[] row : labels) {
            JSONObject label = new JSONObject();
            label.put("id", Integer.parseInt(row[0]));
            label.put("name", row[1]);
            label.put("keywords", Arrays.asList(row[2].split(",")));
            label.put("score", 0);
            label.put("publishScore", 0);
            label.put("state", 0);
            label.put("createTime", now);
            data.labels.put(label.getInteger("id"), label);
        }
        Object[][] products = {{1, "月度会员", 30, "19.99"}, {2, "季度会员", 90, "49.99"}, {3, "年度会员", 365, "159.99"}};
        for (Object[] row : products) {
            JSONObject product = new JSONObject();
            product.put("id", row[0]);
            product.put("name", row[1]);
            product.put("describe", row[2] + "天会员，畅享加速与特权");
            product.put("duration", row[2]);
            product.put("price", new BigDecimal((String) row[3]).multiply(new BigDecimal("1.5")).setScale(2, BigDecimal.ROUND_DOWN));
            product.put("payPrice", new BigDecimal((String) row[3]));
            product.put("sort", row[0]);
            product.put("state", 0);
            product.put("createTime", now);
            this.products.add(product);
        }
        String[][] services = {{"1", "在线客服", "工作日 9:00-18:00", "support@app.example"}, {"2", "商务合作", "合作洽谈", "business@app.example"}};
        for (String[] row : services) {
            JSONObject service = new JSONObject();
            service.put("id", Integer.parseInt(row[0]));
            service.put("type", 1);
            service.put("title", row[1]);
            service.put("describe", row[2]);
            service.put("contact", row[3]);
            service.put("createTime", now);
            customerServices.add(service);
        }
        String[][] servers = {{"1", "线路一", "1"}, {"2", "线路二", "3"}};
        for (String[] row : servers) {
            JSONObject server = new JSONObject();
            server.put("id", Integer.parseInt(row[0]));
            server.put("type", Integer.parseInt(row[2]));
            server.put("name", row[1]);
            // ip:port:password:algorithm:type, as VpnConfig.parseFromData reads it after decrypting.
            server.put("node", aesForApp("127.0.0.1:" + (8387 + server.getIntValue("id")) + ":"
                    + Long.toHexString(random.nextLong()) + ":AES256CFB:" + row[2]));
            server.put("onlineCount", 0);
            server.put("createTime", now);
            speedServers.add(server);
        }
        String[][] links = {{"1", "官网", "site"}, {"2", "推广", "promo"}};
        for (String[] row : links) {
            JSONObject link = new JSONObject();
            link.put("id", Integer.parseInt(row[0]));
            link.put("name", row[1]);
            link.put("tag", row[2]);
            link.put("des", row[1] + "下载链接");
            link.put("link", "http://" + host() + "/download?tag=" + row[2]);
            link.put("state", 0);
            link.put("createTime", now);
            downloadLinks.add(link);
        }
        setCampaign(now - 86_400_000L, now + 14 * 86_400_000L, now + 21 * 86_400_000L);
        setUpdateTip("1.0", 48, 0, "", "");
    }
}
