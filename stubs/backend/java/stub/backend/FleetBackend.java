// Stand-in for the fleet backend behind R.string.service_domain (http://localhost:18181/api): an in-memory
// HTTP server over a JSON data file (stubs/backend/data.json) serving the service_* paths the app calls.
// Every answer is computed from the request and the data; POSTs change what later GETs return.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FleetBackend {

    /** Establishments farther than this from the asked point are not "near". */
    static final double NEAR_KM = 50;
    /** Route: an establishment is near the line when passing by it lengthens origin-destination by at most this. */
    static final double DETOUR_KM = 5;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** The whole in-memory state, as loaded from the data file and changed by POSTs. */
    public final JsonObject data;
    /** One entry per accepted recover-password request: {"login", "corpo", "quando"}. */
    public final List<JsonObject> passwordRequests = new ArrayList<>();
    /** Issued tokens and their users. */
    public final Map<String, JsonObject> tokens = new HashMap<>();
    private final HttpServer server;

    private FleetBackend(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api", this::handle);
        server.start();
    }

    public static FleetBackend start(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        // Daily entries given as "diasAtras" (days before today) + "hora" (HH:mm) get their dataHora
        // (epoch ms, local time zone) now; entries that already carry dataHora keep it.
        for (JsonElement e : data.getAsJsonArray("diario")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("diasAtras")) {
                o.addProperty("dataHora", LocalDate.now().minusDays(o.get("diasAtras").getAsLong())
                        .atTime(LocalTime.parse(o.get("hora").getAsString())).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            }
        }
        return new FleetBackend(port, data);
    }

    public void stop() {
        server.stop(0);
    }

    /** args: dataFile [port]; runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18181;
        start(port, Paths.get(args[0]));
        System.out.println("Backend stand-in at http://localhost:" + port + "/api");
    }

    /** An answer other than 200. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement out;
        try {
            synchronized (this) {
                out = route(ex);
            }
        } catch (Fail f) {
            code = f.code;
            out = message(f.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            out = message("Requisição inválida: " + e);
        }
        byte[] bytes = new Gson().toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private JsonElement route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String[] s = ex.getRequestURI().getPath().substring("/api".length()).split("/");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonObject body = null;
        if (method.equals("POST")) {
            try (InputStream in = ex.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            }
        }
        String key = method + " /" + (s.length > 1 ? s[1] : "") + (s.length > 2 ? "/" + s[2] : "");
        String arg = s.length > 3 ? s[3] : null;
        if (key.equals("POST /account/generate-token")) {
            return generateToken(ex.getRequestHeaders().getFirst("Authorization"));
        }
        if (key.equals("POST /account/recover-password") && arg != null) {
            JsonObject user = find("usuarios", "login", arg);
            JsonObject request = new JsonObject();
            request.addProperty("login", user.get("login").getAsString());
            request.add("corpo", body);
            request.addProperty("quando", Instant.now().toString());
            passwordRequests.add(request);
            return request;
        }
        JsonObject user = tokens.get(ex.getRequestHeaders().getFirst("X-Auth-Token"));
        if (user == null) {
            throw new Fail(401, "Sessão expirada");
        }
        if (method.equals("GET") && s.length == 3 && s[1].equals("card")) {
            JsonObject v = find("veiculos", "placa", s[2]);
            JsonObject card = new JsonObject();
            card.add("id", v.get("id"));
            card.add("numeroCartao", v.get("cartao"));
            card.addProperty("status", statusCode(v.get("statusCartao").getAsString()));
            return card;
        }
        switch (key) {
            case "GET /account/balance":
                return balance(user);
            case "GET /accredited-network/establishments":
                return establishments(Double.parseDouble(q.get("latitude")), Double.parseDouble(q.get("longitude")));
            case "GET /accredited-network/fuels":
                return data.get("combustiveis");
            case "POST /accredited-network/indicate": {
                JsonArray list = data.getAsJsonArray("indicacoes");
                body.addProperty("id", list.size() + 1);
                list.add(body);
                return body;
            }
            case "POST /accredited-network/route":
                return route(body);
            case "POST /card/status": {
                JsonObject v = find("veiculos", "cartao", body.get("numeroCartao").getAsString());
                String status = statusName(body.get("status").getAsString());
                v.addProperty("statusCartao", status);
                body.addProperty("status", statusCode(status));
                return body;
            }
            case "GET /driver":
                return find("motoristas", "matricula", q.get("matricula"));
            case "POST /driver/status": {
                JsonObject d = find("motoristas", "id", body.get("id").getAsString());
                d.add("status", body.get("status"));
                return d;
            }
            case "POST /vehicle/daily-report":
                return dailyReport(body);
            case "GET /vehicle/by-card":
                return find("veiculos", "cartao", q.get("identificacao"));
            case "GET /vehicle/by-plate":
                return find("veiculos", "placa", q.get("identificacao"));
            case "GET /vehicle/products":
                return products(vehicle(q.get("veiculoId")), q.containsKey("size") ? Integer.parseInt(q.get("size")) : Integer.MAX_VALUE);
            case "POST /vehicle/products": {
                JsonObject v = vehicle(arg);
                JsonArray allowed = new JsonArray();
                for (JsonElement e : body.getAsJsonArray("produtoVeiculoDTO")) {
                    if (e.getAsJsonObject().has("liberado") && e.getAsJsonObject().get("liberado").getAsBoolean()) {
                        allowed.add(e.getAsJsonObject().get("id"));
                    }
                }
                v.add("produtosLiberados", allowed);
                return products(v, Integer.MAX_VALUE);
            }
            case "GET /vehicle/reserve-cards":
                return data.get("cartoesReserva");
            case "GET /vehicle/second-copy-reasons":
                return data.get("motivosSegundaVia");
            case "GET /vehicle/statement": {
                JsonArray items = entries("extrato", vehicle(q.get("veiculoId")));
                JsonObject page = new JsonObject();
                page.addProperty("numberOfElements", items.size());
                page.add("content", items);
                return page;
            }
            case "GET /vehicle/restriction-types":
                return restrictions(vehicle(arg));
            case "POST /vehicle/change-limit":
                return changeLimit(vehicle(arg), body, "limite", "saldo");
            case "POST /vehicle/change-limit-cota":
                return changeLimit(vehicle(arg), body, "limiteCota", "saldoCota");
            case "POST /vehicle/release-restrictions": {
                JsonObject v = vehicle(body.get("veiculoId").getAsString());
                JsonArray released = new JsonArray();
                for (JsonElement e : body.getAsJsonArray("restricoes")) {
                    if (e.getAsJsonObject().has("liberada") && e.getAsJsonObject().get("liberada").getAsBoolean()) {
                        released.add(e.getAsJsonObject().get("id"));
                    }
                }
                v.add("restricoesLiberadas", released);
                v.add("motivoLiberacao", body.get("motivo"));
                return restrictions(v);
            }
            case "POST /vehicle/reserve-card": {
                JsonObject v = vehicle(arg);
                JsonObject card = find("cartoesReserva", "cartao", body.get("cartao").getAsString());
                data.getAsJsonArray("cartoesReserva").remove(card);
                v.add("cartao", card.get("cartao"));
                v.addProperty("statusCartao", "ATIVO");
                v.add("dataFimAssociacao", body.get("dataFimAssociacao"));
                return v;
            }
            case "POST /vehicle/second-copy": {
                JsonObject v = vehicle(arg);
                JsonObject request = new JsonObject();
                request.add("veiculoId", v.get("id"));
                request.add("cartao", v.get("cartao"));
                request.add("descritivo", body.get("descritivo"));
                request.add("motivoSegundaVia", body.get("motivoSegundaVia"));
                data.getAsJsonArray("segundasVias").add(request);
                // The card is under replacement until the new one is issued.
                v.addProperty("statusCartao", "EM_ANALISE");
                return v;
            }
            default:
                throw new Fail(404, "Recurso não encontrado");
        }
    }

    private JsonElement generateToken(String authorization) {
        if (authorization != null && authorization.startsWith("Basic ")) {
            String[] pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            for (JsonElement e : data.getAsJsonArray("usuarios")) {
                JsonObject u = e.getAsJsonObject();
                if (pair.length == 2 && u.get("login").getAsString().equals(pair[0]) && u.get("senha").getAsString().equals(pair[1])) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, u);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("token", token);
                    answer.add("produtoId", u.get("produtoId"));
                    return answer;
                }
            }
        }
        throw new Fail(401, "Usuário ou senha inválidos");
    }

    /** Vehicle-controlled contracts list the vehicles; the others get the summed limits and balances. */
    private JsonObject balance(JsonObject user) {
        double limit = 0, balance = 0;
        for (JsonElement e : data.getAsJsonArray("veiculos")) {
            limit += e.getAsJsonObject().get("limite").getAsDouble();
            balance += e.getAsJsonObject().get("saldo").getAsDouble();
        }
        JsonObject vehicles = new JsonObject();
        vehicles.add("content", data.get("veiculos"));
        JsonObject answer = new JsonObject();
        answer.add("entidaControleSaldo", user.get("entidadeControleSaldo"));
        answer.addProperty("limiteTotal", cents(limit));
        answer.addProperty("saldoDisponivel", cents(balance));
        answer.add("veiculos", vehicles);
        return answer;
    }

    private JsonArray establishments(double lat, double lng) {
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("estabelecimentos")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            double km = km(lat, lng, o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble());
            if (km <= NEAR_KM) {
                o.remove("precos");
                o.addProperty("distancia", Math.round(km * 1000) / 1000.0);
                near.add(o);
            }
        }
        return sorted(near);
    }

    /** Establishments selling the fuel at or under the price, with the fuel and price but no address (as the list shows them). */
    private JsonObject route(JsonObject body) {
        double[] from = latLng(body.get("latLongOrigem").getAsString());
        double[] to = latLng(body.get("latLongDestino").getAsString());
        int fuel = body.get("produtoId").getAsInt();
        double maxPrice = body.get("valorProduto").getAsDouble() + 0.005; // float sent: allow its rounding
        double direct = km(from[0], from[1], to[0], to[1]);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("estabelecimentos")) {
            JsonObject est = e.getAsJsonObject();
            double lat = est.get("latitude").getAsDouble(), lng = est.get("longitude").getAsDouble();
            if (km(from[0], from[1], lat, lng) + km(lat, lng, to[0], to[1]) - direct > DETOUR_KM) {
                continue;
            }
            for (JsonElement p : est.getAsJsonArray("precos")) {
                JsonObject price = p.getAsJsonObject();
                if (price.get("produtoId").getAsInt() == fuel && price.get("valor").getAsDouble() <= maxPrice) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"id", "nome", "telefone", "latitude", "longitude"}) {
                        o.add(k, est.get(k));
                    }
                    o.add("produto", find("combustiveis", "id", String.valueOf(fuel)).get("produto"));
                    o.add("valor", price.get("valor"));
                    o.add("dataAtualizacao", price.get("dataAtualizacao"));
                    o.addProperty("distancia", Math.round(km(from[0], from[1], lat, lng) * 1000) / 1000.0);
                    found.add(o);
                }
            }
        }
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encodePolyline(from, to));
        JsonObject answer = new JsonObject();
        answer.addProperty("originLat", from[0]);
        answer.addProperty("originLng", from[1]);
        answer.addProperty("destinationLat", to[0]);
        answer.addProperty("destinationLng", to[1]);
        answer.addProperty("distanciaPercorrida", Math.round(direct * 10) / 10.0);
        answer.add("overviewPolyline", polyline);
        answer.add("estabelecimentoLocalizacao", sorted(found));
        return answer;
    }

    /** The vehicle's daily entries whose local day lies within dataInicial..dataFinal (dd/MM/yyyy). */
    private JsonObject dailyReport(JsonObject body) {
        JsonObject v = vehicle(body.get("veiculoId").getAsString());
        LocalDate first = LocalDate.parse(body.get("dataInicial").getAsString(), DAY);
        LocalDate last = LocalDate.parse(body.get("dataFinal").getAsString(), DAY);
        JsonArray content = new JsonArray();
        for (JsonElement e : entries("diario", v)) {
            LocalDate day = Instant.ofEpochMilli(e.getAsJsonObject().get("dataHora").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
            if (!day.isBefore(first) && !day.isAfter(last)) {
                content.add(e);
            }
        }
        JsonObject page = new JsonObject();
        page.add("content", content);
        return page;
    }

    private JsonObject products(JsonObject v, int size) {
        JsonArray allowed = v.has("produtosLiberados") ? v.getAsJsonArray("produtosLiberados") : new JsonArray();
        JsonArray content = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("produtos")) {
            if (content.size() < size) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("liberado", allowed.contains(p.get("id")));
                content.add(p);
            }
        }
        JsonObject page = new JsonObject();
        page.add("content", content);
        return page;
    }

    private JsonObject restrictions(JsonObject v) {
        JsonArray released = v.has("restricoesLiberadas") ? v.getAsJsonArray("restricoesLiberadas") : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tiposRestricao")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("liberada", released.contains(r.get("id")));
            list.add(r);
        }
        JsonObject answer = new JsonObject();
        answer.add("veiculoId", v.get("id"));
        answer.add("motivo", v.has("motivoLiberacao") ? v.get("motivoLiberacao") : null);
        answer.add("restricoes", list);
        return answer;
    }

    /** AUMENTAR_VALOR adds valor to the limit and the balance, DIMINUIR_VALOR subtracts it. */
    private JsonObject changeLimit(JsonObject v, JsonObject body, String limitKey, String balanceKey) {
        String type = body.get("formaAlteracao").getAsString();
        if (!type.equals("AUMENTAR_VALOR") && !type.equals("DIMINUIR_VALOR")) {
            throw new Fail(400, "Forma de alteração inválida");
        }
        double delta = body.get("valor").getAsDouble() * (type.equals("DIMINUIR_VALOR") ? -1 : 1);
        v.addProperty(limitKey, cents(v.get(limitKey).getAsDouble() + delta));
        v.addProperty(balanceKey, cents(v.get(balanceKey).getAsDouble() + delta));
        return v;
    }

    private JsonObject vehicle(String id) {
        return find("veiculos", "id", id);
    }

    private JsonArray entries(String list, JsonObject v) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("veiculoId").equals(v.get("id"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The record of the list whose field matches, ignoring case and anything but letters and digits (so ABC-1234 is ABC1234); else 404. */
    private JsonObject find(String list, String field, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (value != null && f != null && plain(f.getAsString()).equals(plain(value))) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(404, "Não encontrado: " + value);
    }

    private static String plain(String s) {
        return s.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
    }

    /** Card status names (VehicleDTO.statusCartao) to the codes of the card status screen; others are N. */
    private static String statusCode(String status) {
        switch (status) {
            case "ATIVO": return "A";
            case "INATIVO": return "I";
            case "BLOQUEADO": return "B";
            default: return "N";
        }
    }

    private static String statusName(String code) {
        switch (code.toUpperCase()) {
            case "A": return "ATIVO";
            case "I": return "INATIVO";
            case "B": return "BLOQUEADO";
            default: throw new Fail(400, "Status inválido: " + code);
        }
    }

    private static JsonArray sorted(List<JsonObject> list) {
        list.sort(Comparator.comparingDouble(o -> o.get("distancia").getAsDouble()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    private static double[] latLng(String text) {
        String[] p = text.split(",");
        return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    /** Great-circle (haversine) distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Google's encoded polyline format: per point, lat then lng in 1e-5 degrees as deltas, zig-zag, 5-bit chunks + 63. */
    static String encodePolyline(double[]... points) {
        StringBuilder out = new StringBuilder();
        long prevLat = 0, prevLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - prevLat, lng - prevLng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
            prevLat = lat;
            prevLng = lng;
        }
        return out.toString();
    }

    private static double cents(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }
}
