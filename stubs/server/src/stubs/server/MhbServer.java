/*
 * Stand-in for the health-bank service that the bundled SDK (com.calvazo.mhbsdk, com.pelretia)
 * talks to, on 127.0.0.1 (the SDK finds it through the system property "mhb.server", read by
 * com.pelretia.ApiConfig). Each path answers the fields the SDK reads in clear: the notices and
 * the login's token in "sub", a file ticket in "oTicketNum", a file (oType 1, oFileName,
 * oFileSize, oFile in Base64) for a ticket. The service's status field is named only in the SDK's
 * hidden strings, so the replies carry none. Every request is kept for the tests.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class MhbServer {
    /** The key the service derives a file's zip password with, besides the member's API key. */
    public static final String SERVER_KEY = "stub-server-key";
    /** The passbook data the file holds. */
    public static final String RECORDS = "{\"myhealthbank\":{\"bdata\":{\"b1.1\":\"A123456789\",\"b1.2\":\"20240301\","
            + "\"r1\":[{\"r1.4\":\"Stand-in Clinic\",\"r1.5\":\"1130301\"}]}}}";
    private static MhbServer shared;
    private final HttpServer server;
    /** Path and body of every request, in order. */
    public final List<String[]> requests = new CopyOnWriteArrayList<>();

    /** One server for the whole run, so the address ApiConfig read stays valid. */
    public static synchronized MhbServer shared() throws IOException {
        if (shared == null) {
            shared = new MhbServer();
            System.setProperty("mhb.server", shared.url());
        }
        return shared;
    }

    private MhbServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(new String[]{path, body});
            byte[] reply = reply(path, body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The requests to path so far. */
    public long count(String path) {
        return requests.stream().filter(r -> r[0].equals(path)).count();
    }

    private String reply(String path, String body) {
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        switch (path) {
            case "/notice":
                return sub(Map.of("oType", "B010", "oMsg", "Health-bank data import"));
            case "/login":
                return sub(Map.of("oType", "1", "oToken", "stub-token"));
            case "/ticket":
                return "{\"oTicketNum\":\"File_Ticket_" + System.currentTimeMillis() + "\"}";
            case "/file":
                String apiKey = request.has("sApiKey") ? request.get("sApiKey").getAsString() : "";
                byte[] zip = zip(apiKey, SERVER_KEY, RECORDS);
                return sub(Map.of("oType", "1", "oFileName", "mhb.zip", "oFileSize", String.valueOf(zip.length / 1024 + 1),
                        "oFile", Base64.getEncoder().encodeToString(zip)));
            default:
                return "{}";
        }
    }

    private static String sub(Map<String, String> item) {
        return "{\"sub\":" + new Gson().toJson(List.of(item)) + "}";
    }

    /** A zip of records as the service sends it: AES, with the password the app derives from apiKey and serverKey. */
    public static byte[] zip(String apiKey, String serverKey, String records) {
        try {
            PBEKeySpec spec = new PBEKeySpec(apiKey.toCharArray(), serverKey.getBytes(StandardCharsets.US_ASCII), 1000, 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            char[] password = Base64.getEncoder().encodeToString(key).toCharArray();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipParameters parameters = new ZipParameters();
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
            parameters.setFileNameInZip("mhb.json");
            try (ZipOutputStream out = new ZipOutputStream(bytes, password)) {
                out.putNextEntry(parameters);
                out.write(records.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
