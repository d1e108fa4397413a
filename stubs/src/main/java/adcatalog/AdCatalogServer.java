/*
 * Stand-in for the ad catalog server that AppConstant names (an ad service, not rebuilt here). It
 * answers the four calls LASCommanClass makes under /APICall/ from adcatalog/catalog.json, in the
 * shape JsonParser reads, on 127.0.0.1, and keeps every request it was sent.
 * By hand: AdCatalogServer [port], then run the app with -Dadcatalog.url=<the address it prints>.
 */
package adcatalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCatalogServer {
    /** Each request's call and raw query, e.g. "HitAdsReport.aspx?TAppId=101&...". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final JSONObject catalog;
    private final HttpServer server;

    public AdCatalogServer(int port) throws IOException, JSONException {
        try (InputStream in = AdCatalogServer.class.getResourceAsStream("catalog.json")) {
            catalog = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/APICall/", this::handle);
        server.start();
    }

    /** The address to give as adcatalog.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/APICall/".length());
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(call + "?" + query);
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String answer;
        try {
            answer = answer(call, params).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The entries of a catalog list whose field equals value (with same false: does not). */
    private JSONArray select(String list, String field, String value, boolean same) throws JSONException {
        JSONArray all = catalog.getJSONArray(list), found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(field).equals(value) == same) {
                found.put(all.getJSONObject(i));
            }
        }
        return found;
    }

    private JSONObject answer(String call, Map<String, String> params) throws JSONException {
        String appId = params.containsKey("TAppId") ? params.get("TAppId") : params.get("AppId");
        boolean known = select("apps", "AppId", appId, true).length() > 0;
        JSONArray key = new JSONArray();
        switch (call) {
            case "GetExitAdDetail.aspx":
                // A known app is offered every other app.
                key = known ? select("apps", "AppId", appId, false) : key;
                break;
            case "GetSpecialAdDetail.aspx":
                key = select("special", "CampId", params.get("CampId"), true);
                break;
            case "OpenAppCall.aspx":
                key = select("apps", "AppId", appId, true);
                break;
            case "HitAdsReport.aspx":
                key = known ? key.put(new JSONObject(params)) : key;
                break;
            default:
                return new JSONObject().put("success", false).put("Msg", "Unknown call " + call);
        }
        if (key.length() == 0) {
            return new JSONObject().put("success", false).put("Msg", "No record found.");
        }
        return new JSONObject().put("success", true).put("Key", key);
    }

    public static void main(String[] args) throws Exception {
        AdCatalogServer server = new AdCatalogServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Ad catalog stand-in at " + server.url());
    }
}
