/*
 * Stand-in for the REST back end that v1.AlfaRestService calls, which can't be had here. It checks
 * each request as the client signs it, keeps what update sends in memory, and computes the answers
 * of select, object and metamodel from that. Arguments: port publicKey [user=privateKey ...].
 */
package com.calletec.stubs;

import com.calletec.AlfaTokenGenerator;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;

public class RestBackEndStub {

    private final String publicKey;
    private final Map<String, String> privateKeys;
    // Keyed by RefStr, so select answers in RefStr order.
    private final Map<String, JsonObject> objects = new TreeMap<>();
    private final List<JsonObject> relations = new ArrayList<>();

    private RestBackEndStub(String publicKey, Map<String, String> privateKeys) {
        this.publicKey = publicKey;
        this.privateKeys = privateKeys;
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> privateKeys = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            privateKeys.put(pair[0], pair[1]);
        }
        start(Integer.parseInt(args[0]), args[1], privateKeys);
        System.out.println("REST back end stub listening on 127.0.0.1:" + args[0]);
    }

    /**
     * Listens on 127.0.0.1 at the port (0 takes a free one) and answers the four operations under
     * any base path.
     */
    public static HttpServer start(int port, String publicKey, Map<String, String> privateKeys) throws IOException {
        RestBackEndStub stub = new RestBackEndStub(publicKey, privateKeys);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body = "";
        try {
            String path = exchange.getRequestURI().getPath();
            String operation = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (!authorized(exchange.getRequestHeaders())) {
                status = 401;
            } else if (operation.equals("update")) {
                body = update(query.get("content"));
            } else if (operation.equals("object") && objects.containsKey(query.get("refstr"))) {
                body = object(query.get("refstr"));
            } else if (operation.equals("select")) {
                body = select(decode(query.get("query")), Integer.parseInt(query.get("offset")),
                        Integer.parseInt(query.get("limit")));
            } else if (operation.equals("metamodel")) {
                body = metaModel(decode(query.get("classes")));
            } else {
                status = 404;
            }
        } catch (Exception ex) {
            status = 400;
            body = ex.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * With a User header the key is that user's private key, else the public key; AccessMode "API"
     * sends a time-based token of the key, any other mode the key itself.
     */
    private boolean authorized(Headers headers) {
        String user = headers.getFirst("User");
        String key = user == null ? publicKey : privateKeys.get(user);
        String token = headers.getFirst("Authorization");
        try {
            return key != null && ("API".equals(headers.getFirst("AccessMode"))
                    ? AlfaTokenGenerator.checkTempToken(key, token) : key.equals(token));
        } catch (Exception ex) {
            // A key that is no Base32 secret gives no token.
            return false;
        }
    }

    private String update(String content) {
        JsonObject request = Json.createReader(new StringReader(decode(content))).readObject();
        JsonArray newObjects = request.containsKey("Objects") ? request.getJsonArray("Objects") : JsonValue.EMPTY_JSON_ARRAY;
        JsonArray newRelations = request.containsKey("Relations") ? request.getJsonArray("Relations") : JsonValue.EMPTY_JSON_ARRAY;
        for (JsonObject object : newObjects.getValuesAs(JsonObject.class)) {
            objects.put(object.getString("RefStr"), object);
        }
        relations.addAll(newRelations.getValuesAs(JsonObject.class));
        return Json.createObjectBuilder()
                .add("Objects", newObjects.size())
                .add("Relations", newRelations.size())
                .build().toString();
    }

    private String object(String refStr) {
        JsonObjectBuilder properties = Json.createObjectBuilder();
        for (JsonObject relation : relations) {
            if (relation.getString("FromRef").equals(refStr)) {
                properties.add(relation.getString("Property"), relation.getString("ToRef"));
            }
        }
        return Json.createObjectBuilder(objects.get(refStr)).add("Relations", properties).build().toString();
    }

    private String select(String className, int offset, int limit) {
        JsonArrayBuilder refs = Json.createArrayBuilder();
        objects.values().stream()
                .filter(object -> object.getString("ClassName").equals(className))
                .skip(offset)
                .limit(limit)
                .forEach(object -> refs.add(object.getString("RefStr")));
        return refs.build().toString();
    }

    private String metaModel(String classNames) {
        JsonObjectBuilder model = Json.createObjectBuilder();
        for (String className : classNames.split(",")) {
            Set<String> properties = new TreeSet<>();
            for (JsonObject relation : relations) {
                JsonObject from = objects.get(relation.getString("FromRef"));
                if (from != null && from.getString("ClassName").equals(className.trim())) {
                    properties.add(relation.getString("Property"));
                }
            }
            model.add(className.trim(), Json.createArrayBuilder(properties));
        }
        return model.build().toString();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", "UTF-8"));
        }
        return query;
    }

    private static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }
}
