/*
 * Stand-in for Aliyun OSS, which can't be had here: a small in-memory object store
 * answering the path-style calls that the Aliyun OSS SDK makes for AliyunossUtils.
 * Run: java stubs/OssServer.java 9001
 * HEAD /<bucket>/<key>?objectMeta  200, or 404 with no body
 * PUT /<bucket>/<key>              stores the body and its Content-Type, 200 with an ETag
 * GET /<bucket>/<key>              the stored bytes, or 404
 * DELETE /<bucket>/<key>           204
 * Signatures are not checked.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OssServer {
    record StoredObject(byte[] content, String contentType, String etag) {
    }

    static final Map<String, StoredObject> OBJECTS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9001;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", OssServer::handle);
        server.start();
        System.out.println("OSS stand-in listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            StoredObject object = OBJECTS.get(path);
            switch (exchange.getRequestMethod()) {
                // Any bucket name is accepted here, whereas real Aliyun OSS rejects a PUT into a
                // bucket that does not exist with 404 NoSuchBucket.
                case "PUT" -> {
                    byte[] content = exchange.getRequestBody().readAllBytes();
                    String etag = md5Hex(content);
                    OBJECTS.put(path, new StoredObject(content, exchange.getRequestHeaders().getFirst("Content-Type"), etag));
                    exchange.getResponseHeaders().set("ETag", "\"" + etag + "\"");
                    exchange.sendResponseHeaders(200, -1);
                }
                case "DELETE" -> {
                    OBJECTS.remove(path);
                    exchange.sendResponseHeaders(204, -1);
                }
                case "HEAD", "GET" -> {
                    if (object == null) {
                        // A missing object gets 404 with an empty body for GET as well, whereas
                        // real Aliyun OSS returns an XML error document for GET.
                        exchange.sendResponseHeaders(404, -1);
                        return;
                    }
                    exchange.getResponseHeaders().set("ETag", "\"" + object.etag() + "\"");
                    if (object.contentType() != null) {
                        exchange.getResponseHeaders().set("Content-Type", object.contentType());
                    }
                    exchange.getResponseHeaders().set("Content-Length", String.valueOf(object.content().length));
                    boolean head = exchange.getRequestMethod().equals("HEAD");
                    exchange.sendResponseHeaders(200, head || object.content().length == 0 ? -1 : object.content().length);
                    if (!head) {
                        try (OutputStream body = exchange.getResponseBody()) {
                            body.write(object.content());
                        }
                    }
                }
                default -> exchange.sendResponseHeaders(405, -1);
            }
        }
    }

    static String md5Hex(byte[] content) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
