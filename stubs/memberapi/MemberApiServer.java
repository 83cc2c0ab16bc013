// Stand-in for the app's member API, which can't be had here: POST /member/login on config.json's apiHost.
package memberapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Properties;
import java.util.Scanner;
import java.util.UUID;

public class MemberApiServer {
    public static HttpServer start() throws IOException {
        URI apiHost = URI.create(JsonParser.parseReader(Files.newBufferedReader(Paths.get("src/main/assets/config.json")))
                .getAsJsonObject().get("apiHost").getAsString());
        Properties passwords = new Properties();
        passwords.load(Files.newBufferedReader(Paths.get("stubs/members.properties")));
        HashMap<String, JsonObject> members = new HashMap<String, JsonObject>();
        HttpServer server = HttpServer.create(new InetSocketAddress(apiHost.getHost(), apiHost.getPort()), 0);
        server.createContext("/member/login", exchange -> {
            HashMap<String, String> form = new HashMap<String, String>();
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("&");
            while (body.hasNext()) {
                String[] field = body.next().split("=", 2);
                form.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
            }
            JsonObject member = null;
            if (!"m2o".equals(form.get("platformType"))) {
                member = members.computeIfAbsent(form.get("platformType") + ":" + form.get("platformReturnId"), key -> {
                    JsonObject made = new JsonObject();
                    made.addProperty("userName", form.get("userName"));
                    made.addProperty("avatarUrl", form.get("avatarUrl"));
                    return made;
                });
            } else if (form.get("password").equals(passwords.getProperty(form.get("userName")))) {
                member = new JsonObject();
                member.addProperty("userName", form.get("userName"));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", member == null ? 1 : 0);
            if (member == null) {
                answer.addProperty("msg", "用户名或密码错误");
            } else {
                member.addProperty("accessToken", UUID.randomUUID().toString());
                answer.add("data", member);
            }
            byte[] bytes = answer.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
