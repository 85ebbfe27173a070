package sales;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import app.core.Endpoints;

/**
 * STAND-IN for the sales server (a .NET SOAP 1.1 web service behind an API gateway) that
 * app.sales.soap.SalesSoapService talks to: a JDK HttpServer on 127.0.0.1, on a port the system picks. It answers each
 * SOAPAction the app sends with the .NET shape the app reads ({@code <XResponse><XResult>..}), computed from the
 * request: maintenance flag and message, version check, session (IdTransaction), main menu, titles for sale and their
 * quantities, recharge validation, recharge history as a dataset diffgram, receipt PDF (one decimal per byte), receipt
 * e-mail, account deletion, cancel and error report. Calls other than the public ones (API key) need the bearer
 * {@link #token} when one is set, else 401. It records every request, can answer the next call of an action with an
 * HTTP status or a SOAP fault, and plays a scripted exchange of card commands (APDUs) and pages for the purchase and load
 * steps ({@link #apdus}, {@link #page}). It sells nothing and takes no payment: the payment address it gives is its own
 * and leads nowhere.
 */
public class FakeSalesServer implements AutoCloseable {
    public static final String NS = "https://sales.transit.example/";
    /** Actions reached with the API key; the others with the bearer token. */
    static final List<String> PUBLIC = Arrays.asList("EnMaintenance", "MessageMaintenance", "ControleVersion", "EnvoiRapportErreur");

    /** One request received. */
    public static class Request {
        /** The SOAPAction without the namespace, e.g. "EnMaintenance". */
        public final String action;
        public final String path;
        /** First value of each header, by lower-case name. */
        public final Map<String, String> headers = new HashMap<>();
        /** Text of each element without child elements, by name (the first of that name). */
        public final Map<String, String> fields = new LinkedHashMap<>();
        /** Texts of the elements without child elements under each element, in order, by that element's name. */
        public final Map<String, List<String>> lists = new HashMap<>();

        Request(String action, String path) {
            this.action = action;
            this.path = path;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String field(String name) {
            return fields.get(name);
        }

        public List<String> values(String element) {
            return lists.getOrDefault(element, new ArrayList<>());
        }
    }

    /** One answer of the scripted card exchange: commands for the card, or the page reached. */
    private static class Step {
        final List<String> apdus;
        final String page;
        final String[] fields;

        Step(List<String> apdus, String page, String[] fields) {
            this.apdus = apdus;
            this.page = page;
            this.fields = fields;
        }
    }

    public volatile boolean maintenance;
    public volatile String maintenanceMessage = "";
    /** Impact of the version check: "Aucun" (no action), "Majeur" (update required) or another (advised). */
    public volatile String impact = "Aucun";
    public volatile String versionMessage = "Une nouvelle version est disponible";
    public volatile String apiKey = "test-api-key";
    /** The bearer token the server accepts; null accepts any. */
    public volatile String token;
    public volatile boolean emailSent = true;
    public volatile String deletionCode = "Aucune";
    public volatile String errorMessage = "Operation refusee";
    public volatile String infoMessage = "";
    /** Titles for sale: Id, Type, Libelle, Montant (euros). */
    public final List<String[]> titles = new CopyOnWriteArrayList<>(List.<String[]>of(new String[]{"12", "Abonnement", "Mensuel", "30.00"}));
    /** Rows of the recharge history, field name to value. */
    public final List<Map<String, String>> recharges = new CopyOnWriteArrayList<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final Map<String, Integer> statusNext = new HashMap<>();
    private final Map<String, String> faultNext = new HashMap<>();
    private final Deque<Step> script = new ArrayDeque<>();
    private Step exchangeEnd;
    private String transactionId;
    private int sessions;
    private int pageId;

    public FakeSalesServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Points the app's sales endpoints (session, account, public) and API key at this server until close. */
    public FakeSalesServer pointEndpoints() {
        Endpoints.override("getFifthUrl", url("/session"));
        Endpoints.override("getSixthUrl", url("/account"));
        Endpoints.override("getSeventhUrl", url("/public"));
        Endpoints.override("getFourthUrl", apiKey);
        return this;
    }

    @Override
    public void close() {
        server.stop(0);
        for (String getter : new String[]{"getFourthUrl", "getFifthUrl", "getSixthUrl", "getSeventhUrl"}) Endpoints.override(getter, null);
    }

    /** The next call of that action is answered with this HTTP status and a plain text body. */
    public synchronized void answerNext(String action, int status) {
        statusNext.put(action, status);
    }

    /** The next call of that action is answered with a SOAP fault (HTTP 500). */
    public synchronized void faultNext(String action, String faultString) {
        faultNext.put(action, faultString);
    }

    /**
     * Queues an answer giving the card these commands (hex): Commandes with one string per command, FinCommande false,
     * Redirection "Aucune". SelectionMenu and Rechargement open an exchange; they and each EchangeApdu answer the next
     * queued step, and once the queue is empty the exchange ends on its own page (ConsultationTitresRechargement,
     * or ConsultationJustificatifRechargement with NumeroRechargement); an EchangeApdu with CodeErreur 203 (card
     * error) ends it on AffichageMessageErreur. The card's answers sent back are in requests("EchangeApdu"),
     * values("Commandes").
     */
    public synchronized FakeSalesServer apdus(String... commands) {
        script.add(new Step(Arrays.asList(commands), null, new String[0]));
        return this;
    }

    /** Queues an answer naming the page reached (Redirection, FinCommande true), with its fields (name, value, ...). */
    public synchronized FakeSalesServer page(String name, String... fields) {
        script.add(new Step(new ArrayList<>(), name, fields));
        return this;
    }

    public void addRecharge(String id, String card, String title, int quantity, String unitPrice, String date) {
        double amount = quantity * Double.parseDouble(unitPrice);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id_rechargement", id);
        row.put("num_carte_pass_pass", card);
        row.put("id_transaction_svd", "TX" + id);
        row.put("libelle_titre", title);
        row.put("quantite_titre", "" + quantity);
        row.put("montant_rechargement", String.format(Locale.ROOT, "%.2f", amount));
        row.put("prix_unitaire", unitPrice);
        row.put("montant_tva", String.format(Locale.ROOT, "%.2f", amount / 11));
        row.put("date_rechargement", date);
        recharges.add(row);
    }

    /** The receipt document served for a recharge. */
    public static byte[] receipt(int rechargeId) {
        String text = "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n% justificatif " + rechargeId + "\n%%EOF\n";
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The requests of that action, oldest first. */
    public List<Request> requests(String action) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) if (request.action.equals(action)) found.add(request);
        return found;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String soapAction = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
            Request request = new Request(soapAction.substring(soapAction.lastIndexOf('/') + 1), exchange.getRequestURI().getPath());
            exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name.toLowerCase(Locale.ROOT), values.get(0)));
            readFields(in.readAllBytes(), request);
            requests.add(request);
            String action = request.action;
            Integer status = statusNext.remove(action);
            String fault = faultNext.remove(action);
            boolean allowed = PUBLIC.contains(action) ? apiKey.equals(request.header("X-Gravitee-Api-Key"))
                    : token == null || ("Bearer " + token).equals(request.header("Authorization"));
            if (status == null && !allowed) status = 401;
            if (status != null) {
                send(exchange, status, "text/plain", "HTTP " + status);
            } else if (fault != null) {
                send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                        + escape(fault) + "</faultstring><detail /></soap:Fault>"));
            } else {
                String result = answer(action, request);
                String body = result == null ? "<" + action + "Response xmlns=\"" + NS + "\" />" : "<" + action + "Response xmlns=\"" + NS + "\"><"
                        + action + "Result>" + result + "</" + action + "Result></" + action + "Response>";
                send(exchange, 200, "text/xml; charset=utf-8", envelope(body));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", "fake server: " + e);
        }
    }

    /** The content of the XResult element, or null for none. */
    private String answer(String action, Request request) {
        String transaction = request.field("IdTransaction");
        switch (action) {
            case "EnMaintenance":
                return "" + maintenance;
            case "MessageMaintenance":
                return escape(maintenanceMessage);
            case "ControleVersion":
                return fields("Impact", impact, "Message", impact.equals("Aucun") ? "" : versionMessage);
            case "EnvoiRapportErreur":
                return "true";
            case "EnvoyerEmailJustificatif":
                return "" + emailSent;
            case "SuppressionCompte":
                return deletionCode;
            case "PdfJustificatif":
                StringBuilder bytes = new StringBuilder();
                for (byte b : receipt(Integer.parseInt(request.field("IdRechargement")))) bytes.append("<int>").append(b & 0xFF).append("</int>");
                return bytes.toString();
            case "ListeRechargement":
                return history();
            case "Initialisation":
                transactionId = "TX" + (++sessions);
                pageId = 0;
                exchangeEnd = new Step(null, "MenuPrincipal", new String[0]);
                return fields("CodeErreur", "Aucune", "IdTransaction", transactionId);
            default:
        }
        if (transactionId == null || !transactionId.equals(transaction)) {
            return fields("CodeErreur", "TransactionInconnue", "Message", "Transaction inconnue");
        }
        switch (action) {
            case "AnnulerAction":
                script.clear();
                return "Aucune";
            case "MenuPrincipal":
                return page(new Step(null, "MenuPrincipal", new String[0]));
            case "SelectionMenu":
                return startExchange(new Step(null, "ConsultationTitresRechargement", new String[0]));
            case "Rechargement":
                return startExchange(new Step(null, "ConsultationJustificatifRechargement",
                        new String[]{"NumeroRechargement", request.field("NumeroRechargement")}));
            case "EchangeApdu":
                if ("203".equals(request.field("CodeErreur"))) {
                    script.clear();
                    return page(new Step(null, "AffichageMessageErreur", new String[0]));
                }
                return page(script.isEmpty() ? exchangeEnd : script.poll());
            case "AffichageMessageErreur":
                return page(new Step(null, action, new String[]{"Message", errorMessage}));
            case "AffichageMessageInformation":
                return page(new Step(null, action, new String[]{"Message", infoMessage, "OptionsAnnuler", "false"}));
            case "ConsultationTitresRechargement":
                StringBuilder list = new StringBuilder();
                for (String[] title : titles) {
                    list.append("<Titre>").append(fields("Id", title[0], "Type", title[1], "Libelle", title[2], "Montant", title[3], "Devise", "EUR")).append("</Titre>");
                }
                return page(new Step(null, action, new String[0])) + "<Titres>" + list + "</Titres>";
            case "SelectionTitreRechargement":
                for (String[] title : titles) {
                    if (title[0].equals(request.field("IdTitreVente"))) {
                        StringBuilder quantities = new StringBuilder();
                        for (int i = 1; i <= 3; i++) quantities.append("<ConfigurationQuantite>").append(fields("Id", "" + i, "Quantite", "" + i)).append("</ConfigurationQuantite>");
                        return page(new Step(null, "ConfigurationRechargement", new String[]{"TypeConfiguration", "Quantite"}))
                                + "<ConfigurationQuantites>" + fields("QuantiteParDefaut", "1", "PrixParDefaut", title[3])
                                + "<ListeQuantite>" + quantities + "</ListeQuantite></ConfigurationQuantites>";
                    }
                }
                return fields("CodeErreur", "TitreInconnu", "Message", "Titre inconnu");
            case "ValidationConfigurationRechargement":
                String number = transaction + "-" + request.field("IdConfigurationQuantite");
                return page(new Step(null, "Paiement", new String[]{"UrlPaiement", url("/paiement/" + number), "NumeroRechargement", number}));
            default:
                return fields("CodeErreur", "ActionInconnue", "Message", action);
        }
    }

    /** Answers the first scripted step, or the end page of the exchange when nothing is scripted. */
    private String startExchange(Step end) {
        exchangeEnd = end;
        return page(script.isEmpty() ? end : script.poll());
    }

    private String page(Step step) {
        StringBuilder commands = new StringBuilder();
        if (step.apdus != null) for (String apdu : step.apdus) commands.append("<string>").append(apdu).append("</string>");
        boolean end = step.page != null;
        return fields("CodeErreur", "Aucune", "IdPage", "" + (++pageId), "FinCommande", "" + end, "Redirection", end ? step.page : "Aucune")
                + "<Commandes>" + commands + "</Commandes>" + fields(step.fields);
    }

    private String history() {
        StringBuilder rows = new StringBuilder();
        int order = 0;
        for (Map<String, String> row : recharges) {
            rows.append("<Rechargement diffgr:id=\"Rechargement").append(order + 1).append("\" msdata:rowOrder=\"").append(order++).append("\">");
            row.forEach((name, value) -> rows.append(fields(name, value)));
            rows.append("</Rechargement>");
        }
        return "<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"NewDataSet\" /></xs:schema>"
                + "<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">"
                + (recharges.isEmpty() ? "" : "<DocumentElement xmlns=\"\">" + rows + "</DocumentElement>") + "</diffgr:diffgram>";
    }

    private static String fields(String... nameValues) {
        StringBuilder xml = new StringBuilder();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            String value = nameValues[i + 1];
            xml.append(value == null || value.isEmpty() ? "<" + nameValues[i] + " />" : "<" + nameValues[i] + ">" + escape(value) + "</" + nameValues[i] + ">");
        }
        return xml.toString();
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void readFields(byte[] body, Request request) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Node bodyElement = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body))
                .getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
        for (Node child = bodyElement.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) collect((Element) child, request);
        }
    }

    /** Records the element's leaves; returns their texts in order. */
    private static List<String> collect(Element element, Request request) {
        List<String> leaves = new ArrayList<>();
        boolean hasChildren = false;
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                hasChildren = true;
                leaves.addAll(collect((Element) child, request));
            }
        }
        if (!hasChildren) {
            request.fields.putIfAbsent(element.getLocalName(), element.getTextContent());
            leaves.add(element.getTextContent());
        } else {
            request.lists.putIfAbsent(element.getLocalName(), leaves);
        }
        return leaves;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
