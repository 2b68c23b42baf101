/*
 * Stand-in for the provider's servers (backend.example, api.provider.example, app.provider.example, portal.example),
 * which can't be had here. One HTTPS server on 127.0.0.1:443 answers every endpoint the app posts to
 * (shared/API.md), plus tickets.php and the online payment page, over the data in stubs/backend/seed.json:
 * it checks the request key and the credentials, finds the user by hash, pages the lists, stores what it receives
 * (chat messages, tickets, direct-debit data) and scores the line checks from each line's figures.
 * It also serves the promotions' and news' pictures: plain coloured squares in stubs/backend/images.
 * The payment page takes no payment: a payment service is not rebuilt, so the invoices stay unpaid.
 * The JVM resolves those host names to 127.0.0.1 (stubs/hosts) and trusts the key made at build time (pom.xml).
 */
package com.evvitia.galileo.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStub {

    private static HttpsServer server;
    private static JsonObject db;

    private BackendStub() {
    }

    /** Starts the server once, and (again) loads the seed data. */
    public static synchronized void start() throws Exception {
        if (server == null) {
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("galileo.keystore"))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            ctx.createSSLEngine(); // before Robolectric puts Conscrypt first, or SunJSSE's engines fail later

            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ctx));
            server.createContext("/", BackendStub::exchange);
            server.createContext("/mobile/images/", BackendStub::image);
            server.start();
        }
        try (FileReader seed = new FileReader("stubs/backend/seed.json", StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(seed).getAsJsonObject();
        }
    }

    private static void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String raw = "POST".equals(ex.getRequestMethod())
                    ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery();
            Map<String, String> p = new HashMap<>();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (!kv[0].isEmpty())
                    p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String body;
            String type = "application/json";
            synchronized (BackendStub.class) {
                if (path.equals("/mobile/payment/pay.php")) {
                    body = paymentPage(p);
                    type = "text/html";
                } else {
                    Object answer = answer(path.substring(path.lastIndexOf('/') + 1), p);
                    body = answer == null ? null : answer.toString();
                }
            }
            byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** The promotions' and news' pictures, from stubs/backend/images. */
    private static void image(HttpExchange ex) {
        try {
            byte[] image = Files.readAllBytes(Paths.get("stubs/backend/images").resolve(Paths.get(ex.getRequestURI().getPath()).getFileName()));
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, image.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static JsonObject answer(String endpoint, Map<String, String> p) {
        if (!db.get("requests_key").getAsString().equals(p.get("k")))
            return error("Richiesta non autorizzata");

        switch (endpoint) {
            case "authenticate.php":
                return authenticate(p);
            case "reset.password.php":
                return resetPassword(p);
            case "promotions.php":
            case "news.php":
                return account(p) == null ? sessionError() : list(db.getAsJsonObject(endpoint.replace(".php", "")).get(p.get("operator")));
            default:
                JsonObject account = account(p);
                return account == null ? sessionError() : forAccount(endpoint, account, p);
        }
    }

    private static JsonObject forAccount(String endpoint, JsonObject account, Map<String, String> p) {
        switch (endpoint) {
            case "cpe.php":
                return lines(account, p);
            case "invoices.to.pay.total.php":
                return invoicesToPay(account);
            case "chat.messages.php":
                return chatMessages(account, p);
            case "save.chat.message.php":
                return saveChatMessage(account, p);
            case "documents.php":
                return page(account.getAsJsonArray("documents"), p);
            case "document_send.php":
                return sendDocument(account, p);
            case "invoices.php":
                return page(account.getAsJsonArray("invoices"), p);
            case "ticket.php":
                return createTicket(account, p);
            case "tickets.php":
                return page(newestFirst(account.getAsJsonArray("tickets")), p);
            case "bank_account_charge.php":
                return bankAccountCharge(account, p);
            default:
                return endpoint.startsWith("line_") ? lineCheck(endpoint, account, p) : null;
        }
    }

    // <editor-fold desc="ACCOUNTS">

    private static JsonObject authenticate(Map<String, String> p) {
        for (JsonElement e : db.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (account.get("username").getAsString().equalsIgnoreCase(p.getOrDefault("username", "").trim())
                    && account.get("password").getAsString().equals(p.get("password"))) {
                account.addProperty("notification_token", p.getOrDefault("notification_token", ""));
                JsonObject result = result(1, null);
                result.add("user", account.get("user").deepCopy());
                result.add("id_cpe", account.get("id_cpe"));
                return result;
            }
        }
        return result(0, "Nome utente o password errati");
    }

    private static JsonObject resetPassword(Map<String, String> p) {
        if (!db.get("crm_key").getAsString().equals(p.get("crmak")))
            return error("Richiesta non autorizzata");
        String username = p.getOrDefault("username", "").trim();
        for (JsonElement e : db.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            String email = account.getAsJsonObject("user").get("email").getAsString();
            if (account.get("username").getAsString().equalsIgnoreCase(username) || email.equalsIgnoreCase(username))
                return result(1, "Ti abbiamo inviato le istruzioni per reimpostare la password a " + email);
        }
        return result(0, "Nessun cliente trovato con questo codice o email");
    }

    private static JsonObject account(Map<String, String> p) {
        for (JsonElement e : db.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (account.getAsJsonObject("user").get("hash").getAsString().equals(p.get("hash")))
                return account;
        }
        return null;
    }

    private static JsonObject bankAccountCharge(JsonObject account, Map<String, String> p) {
        String bank_name = p.getOrDefault("bank_name", "").trim();
        String iban = p.getOrDefault("account_number", "").replace(" ", "").toUpperCase(Locale.ROOT);
        if (bank_name.isEmpty() || !iban.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,30}"))
            return result(0, "Inserisci una banca e un IBAN validi");
        JsonObject charge = new JsonObject();
        charge.addProperty("bank_name", bank_name);
        charge.addProperty("account_number", iban);
        account.add("bank_account", charge);
        return result(1, "Richiesta di addebito sul conto " + iban + " registrata");
    }
    // </editor-fold>

    // <editor-fold desc="LINES">

    private static JsonObject lines(JsonObject account, Map<String, String> p) {
        JsonArray data = new JsonArray();
        int subscription_id = account.getAsJsonObject("user").get("subscription_id").getAsInt();
        for (JsonElement line : account.getAsJsonArray("lines")) {
            boolean wanted = p.containsKey("id_cpe") ? line.getAsJsonObject().get("id").getAsString().equals(p.get("id_cpe"))
                    : String.valueOf(subscription_id).equals(p.get("id_subscription"));
            if (wanted)
                data.add(line);
        }
        return list(data);
    }

    /** Scores one check of a line from its figures: 0 failed, under 80 warning, else good. */
    private static JsonObject lineCheck(String endpoint, JsonObject account, Map<String, String> p) {
        JsonObject line = null;
        for (JsonElement e : account.getAsJsonArray("lines"))
            if (e.getAsJsonObject().get("id").getAsString().equals(p.get("cpe_id")))
                line = e.getAsJsonObject();

        int score;
        String text;
        if (line == null) {
            score = 0;
            text = "Linea non trovata";
        } else if (endpoint.equals("line_check.php")) {
            score = line.get("online").getAsBoolean() ? 100 : 0;
            text = score > 0 ? "Linea attiva" : "La linea non risponde";
        } else if (endpoint.equals("line_signal.php")) {
            int dbm = line.get("signal_dbm").getAsInt();
            score = clamp((dbm + 90) * 100 / 40); // -90 dBm and worse: 0, -50 dBm and better: 100
            text = "Segnale " + dbm + " dBm";
        } else if (endpoint.equals("line_ping.php")) {
            int ms = line.get("ping_ms").getAsInt();
            score = clamp(110 - ms);
            text = "Ping " + ms + " ms";
        } else {
            int measured = line.get("measured_down").getAsInt();
            score = clamp(measured * 100 / line.get("downrate").getAsInt());
            text = "Download " + measured / 1000 + " Mb su " + line.get("downrate").getAsInt() / 1000 + " Mb";
        }
        JsonObject result = new JsonObject();
        result.addProperty("score", score);
        result.addProperty("text", text);
        return result;
    }

    private static int clamp(int score) {
        return Math.max(0, Math.min(100, score));
    }
    // </editor-fold>

    // <editor-fold desc="INVOICES">

    private static JsonObject invoicesToPay(JsonObject account) {
        double total = 0;
        int n_invoices = 0;
        for (JsonElement e : account.getAsJsonArray("invoices")) {
            if (e.getAsJsonObject().get("paid").getAsInt() == 0) {
                total += e.getAsJsonObject().get("price").getAsDouble();
                n_invoices++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", Math.round(total * 100) / 100.0);
        data.addProperty("n_invoices", n_invoices);
        JsonObject result = result(1, null);
        result.add("data", data);
        return result;
    }

    private static String paymentPage(Map<String, String> p) {
        JsonObject account = account(p);
        if (account == null)
            return "<html><body><h1>Sessione scaduta</h1></body></html>";
        StringBuilder rows = new StringBuilder();
        double total = 0;
        for (String id : p.getOrDefault("invoices", "").split(",")) {
            for (JsonElement e : account.getAsJsonArray("invoices")) {
                JsonObject invoice = e.getAsJsonObject();
                if (invoice.get("id").getAsString().equals(id) && invoice.get("paid").getAsInt() == 0) {
                    total += invoice.get("price").getAsDouble();
                    rows.append(String.format(Locale.ITALY, "<li>Fattura n° %d: %.2f €</li>", invoice.get("number_int").getAsInt(), invoice.get("price").getAsDouble()));
                }
            }
        }
        return String.format(Locale.ITALY, "<html><body><h1>Pagamento online</h1><ul>%s</ul><p>Totale: %.2f €</p>"
                + "<p>Servizio di pagamento non disponibile in questo ambiente.</p></body></html>", rows, total);
    }
    // </editor-fold>

    // <editor-fold desc="CHAT, DOCUMENTS, TICKETS">

    private static JsonObject chatMessages(JsonObject account, Map<String, String> p) {
        JsonObject result = page(newestFirst(account.getAsJsonArray("chat")), p);
        result.add("session", account.get("session"));
        result.add("interlocutore_id", account.get("interlocutore_id"));
        result.add("serving", account.get("serving"));
        return result;
    }

    private static JsonObject saveChatMessage(JsonObject account, Map<String, String> p) {
        String text = p.getOrDefault("message", "").trim();
        if (text.isEmpty())
            return result(0, "Il messaggio è vuoto");
        if (!account.get("session").getAsString().equals(p.get("session")))
            return result(0, "La sessione della chat non è valida");
        JsonArray chat = account.getAsJsonArray("chat");
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", chat.size() + 1);
        message.addProperty("msg_tipo", Integer.parseInt(p.getOrDefault("type", "1")));
        message.addProperty("msg_testo", text);
        message.addProperty("msg_creato_il", now());
        chat.add(message);
        JsonObject result = result(1, null);
        result.add("data", message);
        return result;
    }

    private static JsonObject sendDocument(JsonObject account, Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return result(0, "Indirizzo email non valido");
        for (JsonElement e : account.getAsJsonArray("documents"))
            if (e.getAsJsonObject().get("iddocument").getAsString().equals(p.get("iddocument")))
                return result(1, "Il documento \"" + e.getAsJsonObject().get("doc_title").getAsString() + "\" è stato inviato a " + email);
        return result(0, "Documento non trovato");
    }

    private static JsonObject createTicket(JsonObject account, Map<String, String> p) {
        String description = p.getOrDefault("description", "").trim();
        if (description.isEmpty())
            return result(0, "Descrivi il problema");
        JsonArray tickets = account.getAsJsonArray("tickets");
        JsonObject ticket = new JsonObject();
        ticket.addProperty("id", tickets.size() + 1);
        ticket.addProperty("title", "Ticket n° " + (tickets.size() + 1) + ": " + p.get("device") + " su " + p.get("router"));
        ticket.addProperty("creation", now());
        ticket.addProperty("status", 1);
        ticket.addProperty("description", description);
        for (String field : new String[]{"router", "router_extra", "device", "device_extra", "device_connection"})
            ticket.addProperty(field, p.getOrDefault(field, ""));
        tickets.add(ticket);
        return result(1, "Il ticket n° " + ticket.get("id").getAsInt() + " è stato aperto: ti contatteremo al più presto");
    }
    // </editor-fold>

    private static JsonArray newestFirst(JsonArray oldest_first) {
        JsonArray list = new JsonArray();
        for (int i = oldest_first.size() - 1; i >= 0; i--)
            list.add(oldest_first.get(i));
        return list;
    }

    private static JsonObject page(JsonArray all, Map<String, String> p) {
        int start = Integer.parseInt(p.getOrDefault("start", "0"));
        int length = Integer.parseInt(p.getOrDefault("length", "10"));
        JsonArray data = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + length); i++)
            data.add(all.get(i));
        return list(data);
    }

    private static JsonObject list(JsonElement data) {
        JsonObject result = result(1, null);
        result.add("data", data == null ? new JsonArray() : data);
        return result;
    }

    private static JsonObject result(int success, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("success", success);
        if (message != null)
            result.addProperty("message", message);
        return result;
    }

    private static JsonObject error(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("error", message);
        return result;
    }

    private static JsonObject sessionError() {
        return error("Sessione scaduta: accedi di nuovo");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
