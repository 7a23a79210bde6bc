package com.zenvirix.stub.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Plain stand-in for the app's HTTP API servers (every host in IPConstants and the DataManagers, which
 * app/hosts points at 127.0.0.1). It listens on 127.0.0.1 port 80 (http) and 443 (https, with the key
 * store made by app/certs.sh, path in the "apistandin.keystore" property, password "changeit"). It
 * computes nothing: each POST is answered with the reply file named after its interface, the last
 * segment of the path (.../usr/login gives login.json), from a folder that a test or a person fills, or
 * {"code":101,"msg":"no reply","result":""} when there is none. The parameters and headers of the last
 * POST of each interface are kept for tests to read. A GET answers the file at its path in the same
 * folder (downloads, images), or 404.
 */
public class ApiStandInServer {

    private static final String NO_REPLY = "{\"code\":101,\"msg\":\"no reply\",\"result\":\"\"}";

    private final Map<String, Map<String, String>> params = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> headers = new ConcurrentHashMap<>();
    private File repliesDir;
    private HttpServer http;
    private HttpsServer https;

    /**
     * Runs the stand-in by hand: java com.zenvirix.stub.api.ApiStandInServer REPLIES_FOLDER
     */
    public static void main(String[] args) throws Exception {
        new ApiStandInServer().start(new File(args[0]));
    }

    public void start(File repliesDir) throws Exception {
        this.repliesDir = repliesDir;
        repliesDir.mkdirs();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
        http.start();
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("apistandin.keystore", "target/stand-in.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.start();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /**
     * The parameters of the last POST to the interface (form or multipart fields, and the query), or null.
     */
    public Map<String, String> lastParams(String interfaceName) {
        return params.get(interfaceName);
    }

    /**
     * The headers of the last POST to the interface (names in any case), or null.
     */
    public Map<String, String> lastHeaders(String interfaceName) {
        return headers.get(interfaceName);
    }

    /**
     * Writes the reply file of the interface, or of a GET path without its ".json" ("poi/nearby"), making its
     * folders.
     */
    public void reply(String interfaceName, String json) throws IOException {
        File file = new File(repliesDir, interfaceName + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer;
        if ("POST".equals(exchange.getRequestMethod())) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> received = new TreeMap<>();
            decodeForm(exchange.getRequestURI().getRawQuery(), received);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                decodeMultipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), received);
            } else {
                decodeForm(new String(body, StandardCharsets.UTF_8), received);
            }
            Map<String, String> receivedHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            exchange.getRequestHeaders().forEach((key, values) -> receivedHeaders.put(key, values.get(0)));
            params.put(name, received);
            headers.put(name, receivedHeaders);
            File file = new File(repliesDir, name + ".json");
            answer = file.isFile() ? Files.readAllBytes(file.toPath()) : NO_REPLY.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            File file = new File(repliesDir, path);
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            answer = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * Keeps each text field's value, and a file field's file name.
     */
    private static void decodeMultipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + boundary)) {
            int end = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (end < 0 || name < 0 || name > end) {
                continue;
            }
            String head = part.substring(0, end);
            String key = head.substring(name + 6, head.indexOf('"', name + 6));
            int fileName = head.indexOf("filename=\"");
            String value = fileName >= 0
                    ? head.substring(fileName + 10, head.indexOf('"', fileName + 10))
                    : new String(part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }
}
