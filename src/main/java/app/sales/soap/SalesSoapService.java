/*
 * Wraps a SOAP sales service used for card recharging, with each public method building one ksoap2
 * request and passing it through sendSoapRequest. sendSoapRequest checks connectivity, resends any
 * stored error report, picks bearer or API-key authentication, sends the call, and turns error
 * codes in the reply into exceptions. Session calls run in order: setToken, then initSession to
 * obtain transactionId, then the page calls that send it and record the returned IdPage in pageId.
 * Maintenance, version and error-report calls use a separate endpoint with the API key, while
 * history, receipt and account calls use the fallback endpoint. Replies can be converted to
 * org.json objects through two mutually recursive converters.
 */
package app.sales.soap;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import telvero.example.gse.keolislecteurv1.TimingRegistry;
import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

import app.core.Endpoints;
import app.nfc.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;

import app.card2.CardTerminal;

import exceptions.CodedReferenceException;
import exceptions.ServerException;
import exceptions.ValueException;

import app.card.CardSession;

import valtatix.ConnectivityChecker;

import components.AppComponents;

/**
 * Holds per-session state (token, transaction id, page id, call log and timings), so one instance
 * serves one recharge session at a time.
 */
public class SalesSoapService implements CardTerminal {
    private String endpointUrl;

    private static final DateFormat timeFormat = new SimpleDateFormat("mm:ss.SSS");
    /**
     * Static, so it is shared by every instance and numbers requests across sessions; it is read
     * into the timing labels before a call and incremented only once the reply stage is reached.
     */
    private static int requestCounter = 0;

    /**
     * Only when true are network timings recorded through TimingRegistry around each call.
     */
    private boolean networkLogging = false;

    /**
     * Error report whose sending failed and was marked as saveable; sendSoapRequest sends it once
     * before the next request and then drops it.
     */
    private SoapObject pendingErrorReport;
    /**
     * Text trace of every request and reply body, each prefixed with the milliseconds elapsed
     * since startTime.
     */
    private String callLog = "";
    /**
     * Sum of the measured durations of the calls that reached the reply stage; reset by
     * resetSession.
     */
    private Long totalDuration;

    private int callCount;

    /**
     * Reference time for the offsets written to callLog; set at construction and again by
     * resetSession.
     */
    private Long startTime;

    /**
     * The last page id of this instance. rememberPageId updates it and
     * initSession resets it to -1.
     */
    public String pageId = "-1";
    /**
     * Set from the IdTransaction of the Initialisation reply; most session requests send it, so
     * initSession must run first.
     */
    public String transactionId;
    private String token;
    private ConnectivityChecker connectivityChecker;
    /**
     * Endpoint for the calls not tied to a session: recharge history, receipt PDF, receipt email
     * and account deletion.
     */
    private String fallbackEndpointUrl;

    /**
     * Creates a new instance of SalesSoapService
     *
     * @param endpointUrl the endpoint used as the default endpoint
     */


    public SalesSoapService(String endpointUrl, String fallbackEndpointUrl) {
        // The session endpoint given here is replaced by Endpoints.getFifthUrl() as soon as
        // initSession runs.
        this.endpointUrl = endpointUrl;
        this.fallbackEndpointUrl = fallbackEndpointUrl;
        callLog = "";
        callCount = 0;
        totalDuration = 0L;
        // Starting the clock here makes the callLog offsets meaningful even before resetSession is
        // first called.
        startTime = System.currentTimeMillis();
        connectivityChecker = AppComponents.getInstance().getConnectivityChecker();
        // Only with the "prod" API manager is the socket factory trusting the bundled CA
        // installed, and it becomes the default for every HttpsURLConnection in the process, not
        // only for this instance.
        if (Endpoints.getApiManagerName().equals("prod")) {
            HttpsURLConnection.setDefaultSSLSocketFactory(createSslSocketFactory(SpirtechApplication.getAppContext()));
        }
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    private void requireToken() throws Exception {
        // Uses the same message as the HTTP 401 path in sendSoapRequest, so callers can treat a
        // missing token and a rejected token the same way.
        if (token == null || token.isEmpty()) throw new Exception("tokenExpirationException");
    }

    /**
     * Sends one SOAP call to the given endpoint and returns either a SoapObject or, when the reply
     * body is a single value, a SoapPrimitive; both are AttributeContainer, which is why callers
     * cast the result to what they expect. withApiKey forces the API-key header even when a token
     * is set.
     */
    private AttributeContainer sendSoapRequest(String action, SoapObject xmlToSend, String endpoint, boolean withApiKey) throws Exception {

        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("NETWORKLOG", 8, "token?  " + (token != null && !token.isEmpty()));

        // Checked before the pending report is resent, so nothing is attempted while offline and
        // the report stays stored.
        if (!connectivityChecker.isConnected()) {
            throw new ServerException("Q09OTkVDVElPTl9VTkFWQUlMQUJMRQ== INTERNET_UNAVAILABLE");
        }

        // a previously failed error report is sent again before the current request
        if (pendingErrorReport != null) {
            try {
                SoapObject pending = pendingErrorReport;
                // The field is cleared before the recursive call so the nested sendSoapRequest
                // does not find it and resend it again; if that resend fails the report is only
                // logged and not stored again.
                pendingErrorReport = null;
                sendSoapRequest("https://sales.transit.example/EnvoiRapportErreur", pending, Endpoints.getSeventhUrl(), withApiKey);
            } catch (Exception ee) {
                AppLogger.getInstance().logException("exchangeSoap", getClass(), ee);
            }

        }

        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("NETWORKLOG", 8, "to server " + endpoint);

        // SOAP 1.1 with dotNet set, so the body is written in the form expected by a .NET-style
        // service; implicitTypes leaves out xsi:type attributes.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(xmlToSend);

        Long previousRequestTime = System.currentTimeMillis();
        this.callCount++;

        // The offset is padded to at least four digits: 37 ms gives "0037", while 12345 ms stays
        // "12345".
        String datePart = String.format("%04d", previousRequestTime - startTime);
        this.callLog += datePart + "ms\t" + envelope.bodyOut.toString() + "\n\n";

        Uri parse = Uri.parse(endpoint);

        // 25000 ms timeout; when it expires the exception message normally contains "timeout",
        // which the catch block below checks for.
        HttpTransportSE httpTransport = new HttpTransportSE(endpoint, 25000);

        List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
        headerList.add(new HeaderProperty("Connection", "close"));

        // Snapshot of the shared counter so the start and end timing labels of this call carry the
        // same number.
        int num = requestCounter;

        try {
            if (networkLogging) {
                TimingRegistry.getInstance().markStart("network");
                TimingRegistry.getInstance().markStart(xmlToSend.toString() + " req no " + num + " ");
            }
            List<HeaderProperty> headerList2 = new ArrayList<HeaderProperty>();
            headerList2.add(new HeaderProperty("Content-Type", "text/xml;charset=utf-8"));
            HeaderProperty headerProperty;
            // The bearer header is used only when a non-empty token exists and the caller did not
            // ask for the API key; otherwise the X-...-Api-Key header is sent with the value from
            // Endpoints.getFourthUrl().
            if (token != null && !token.isEmpty() && !withApiKey) {
                String bearerToken = "Bearer " + token;
                headerProperty = new HeaderProperty("Authorization", bearerToken);
                if (AppLogger.loggingEnabled) AppLogger.getInstance().log("NETWORKLOG", 8, "wityh bearer");
            } else {
                headerProperty = new HeaderProperty("X-Gravitee-Api-Key", Endpoints.getFourthUrl());
                if (AppLogger.loggingEnabled) AppLogger.getInstance().log("NETWORKLOG", 8, "with api key");
            }
            headerList2.add(headerProperty);
            app.core.AppLogger.getInstance().logDetailed(app.core.AppLogger.LogType.SERVER_EXCHANGE_OUT, xmlToSend.getName(), xmlToSend.toString());
            // Fills envelope.bodyIn on success; the reply is read from the envelope after the try
            // block.
            httpTransport.call(action, envelope, headerList2);

            if (networkLogging) {
                TimingRegistry.getInstance().recordOccurrence("network");
                TimingRegistry.getInstance().recordOccurrenceWithComment(xmlToSend.toString() + " req no " + num + " ", "" + envelope.getResponse());
            }


        } catch (HttpResponseException e) {
            int statusCode = e.getStatusCode();
            AppLogger.getInstance().logError("exchangeSoap", getClass(), e, "http problem " + statusCode);
            // A 401 means the token was refused and is reported with the same message as
            // requireToken; any other HTTP status becomes a network technical problem tagged with
            // the request name.
            if (statusCode == 401) {
                throw new Exception("tokenExpirationException");
            } else {
                throw new ValueException("NETWORK_TECHNICAL_PROBLEM", xmlToSend.getName());
            }

        } catch (Exception e) {

            if (networkLogging) {
                TimingRegistry.getInstance().recordOccurrence("network");
                TimingRegistry.getInstance().recordOccurrenceWithComment(xmlToSend.toString() + " req no " + num + " ", "PB" + e.getMessage());
            }
            AppLogger.getInstance().logError("exchangeSoap", getClass(), e, "network call");
            // Matching "imeout" catches both "Timeout" and "timeout" in the message.
            if (e.getMessage() != null && e.getMessage().contains("imeout")) {

                throw new ValueException("VElNRU9VVA== NETWORK_TECHNICAL_PROBLEM", xmlToSend.getName());
            }
        }


        // Reached only when no exception was thrown above, so only these calls are counted and
        // timed.
        requestCounter++;
        Long requestCallDuration = System.currentTimeMillis() - previousRequestTime;
        this.totalDuration += requestCallDuration;

        Object response = envelope.getResponse();

        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("NETWORKLOG", 8, "with answer " + response);

        // An empty reply is reported like an HTTP failure, as a network technical problem tagged
        // with the request name.
        if (response == null) {
            throw new ValueException("NETWORK_TECHNICAL_PROBLEM", xmlToSend.getName());
        }

        app.core.AppLogger.getInstance().logDetailed(app.core.AppLogger.LogType.SERVER_EXCHANGE_IN, xmlToSend.getName(), response.toString());

        datePart = String.format("%04d", System.currentTimeMillis() - startTime);
        this.callLog += datePart + "ms\t" + envelope.bodyIn.toString() + "\n\n";

        SoapObject result;
        try {
            // The cast throws ClassCastException when the reply is a SoapPrimitive, and the catch
            // returns it unchanged, so the CodeErreur check below applies only to structured
            // replies.
            result = (SoapObject) response;
        } catch (Exception e) {

            // a primitive answer is returned as is
            return (SoapPrimitive) response;
        }

        // get the Codeerror
        if (result.hasProperty("CodeErreur")) {

            String codeError = result.getPropertyAsString("CodeErreur");

            // "Aucune" and "0" both mean success; any other code, for example "12", is thrown as
            // CodedReferenceException with the reply's Message, or "-" when no Message is present.
            if (!codeError.equals("Aucune") && !codeError.equals("0")) {

                if (result.hasProperty("Message")) {

                    throw new CodedReferenceException(result.getPropertyAsString("Message"), action, codeError);

                } else {

                    throw new CodedReferenceException("-", action, codeError);

                } // if no message
            } // if is error
        } // if has code and is error

        return result;
    }

    /**
     * Session calls go to endpointUrl with bearer authentication and must get a structured reply,
     * since a primitive reply fails the cast.
     */
    private SoapObject sendRequest(String action, SoapObject xmlToSend) throws Exception {
        return (SoapObject) sendSoapRequest(action, xmlToSend, endpointUrl, false);
    }

    /**
     * Only a null token is rejected here; resetSession runs before the request so the call log and
     * timings start with this transaction, and pageId goes back to -1 once the new IdTransaction
     * is stored.
     */
    public void initSession() throws Exception {
        if (token == null) throw new Exception("tokenExpirationException");
        resetSession(Endpoints.getFifthUrl());

        SoapObject xml = new SoapObject("https://sales.transit.example/", "Initialisation");
        xml.addProperty("OS", "Android");
        this.transactionId = sendRequest("https://sales.transit.example/Initialisation", xml).getProperty("IdTransaction").toString();
        pageId = "-1";
    }

    /**
     * Switches the endpoint used by sendRequest and clears the call log, call count and durations;
     * transactionId and pageId are left as they are.
     */
    public void resetSession(String endpointUrl) {
        this.endpointUrl = endpointUrl;
        callLog = "";
        callCount = 0;
        totalDuration = 0L;
        startTime = System.currentTimeMillis();
    }

    /**
     * The service answers with a primitive code; true only when it is "Aucune", otherwise false.
     */
    public boolean cancelAction() throws Exception {
        boolean result = false;

        SoapObject xml = new SoapObject("https://sales.transit.example/", "AnnulerAction");
        xml.addProperty("IdTransaction", this.transactionId);

        SoapPrimitive rep = (SoapPrimitive) sendSoapRequest("https://sales.transit.example/AnnulerAction", xml, endpointUrl, false);
        if (rep != null) {
            result = (rep.toString().equals("Aucune"));
        }
        return result;
    }

    /**
     * The reply is used only for its IdPage, stored in pageId.
     */
    public void loadMainMenu() throws Exception {

        SoapObject xml = new SoapObject("https://sales.transit.example/", "MenuPrincipal");
        xml.addProperty("IdTransaction", this.transactionId);
        rememberPageId(sendRequest("https://sales.transit.example/MenuPrincipal", xml));
    }

    public SoapObject selectTitreRechargement(int idTitreVente) throws Exception {
        requireToken();
        SoapObject xml = new SoapObject("https://sales.transit.example/", "SelectionTitreRechargement");
        xml.addProperty("IdTransaction", this.transactionId);
        xml.addProperty("IdTitreVente", idTitreVente);
        return rememberPageId(sendRequest("https://sales.transit.example/SelectionTitreRechargement", xml));
    }

    public SoapObject getRechargementTitres() throws Exception {
        requireToken();
        SoapObject xml = new SoapObject("https://sales.transit.example/", "ConsultationTitresRechargement");
        xml.addProperty("IdTransaction", this.transactionId);
        return rememberPageId(sendRequest("https://sales.transit.example/ConsultationTitresRechargement", xml));
    }

    /**
     * Wraps the request in EchangeApdu/CommandeIsoRequete. When the card reported an error,
     * CodeErreur 203 is sent with an empty Commandes element instead of the caller's commands;
     * otherwise 0 is sent and input is attached as is.
     */
    public SoapObject exchangeApdu(SoapObject input, boolean isCardError) throws Exception {
        requireToken();
        SoapObject commandes = new SoapObject("https://sales.transit.example/", "Commandes");
        SoapObject xml = new SoapObject("https://sales.transit.example/", "CommandeIsoRequete");
        xml.addProperty("IdTransaction", this.transactionId);
        xml.addProperty("CodeErreur", isCardError ? 203 : 0);
        xml.addProperty("FinCommande", false);
        xml.addProperty("Redirection", "Aucune");

        if (!isCardError) {
            xml.addSoapObject(input);
        } else {
            xml.addSoapObject(commandes);
        }

        SoapObject parent = new SoapObject("https://sales.transit.example/", "EchangeApdu");
        parent.addSoapObject(xml);
        return rememberPageId(sendRequest("https://sales.transit.example/EchangeApdu", parent));
    }

    public SoapObject getErrorMessage() throws Exception {

        SoapObject xml = new SoapObject("https://sales.transit.example/", "AffichageMessageErreur");
        xml.addProperty("IdTransaction", this.transactionId);
        return rememberPageId(sendRequest("https://sales.transit.example/AffichageMessageErreur", xml));
    }


    /**
     * Sent with the API key to the endpoint from Endpoints.getSeventhUrl(), so it works before any
     * token exists; true only when the reply text is exactly "true".
     */
    @Override
    public boolean isInMaintenance() throws Exception {
        SoapObject xml = new SoapObject("https://sales.transit.example/", "EnMaintenance");
        AttributeContainer check = sendSoapRequest("https://sales.transit.example/EnMaintenance", xml, Endpoints.getSeventhUrl(), true);
        return check.toString().equals("true");
    }

    @Override
    public String getMaintenanceMessage() throws Exception {
        SoapObject xml = new SoapObject("https://sales.transit.example/", "MessageMaintenance");
        AttributeContainer check = sendSoapRequest("https://sales.transit.example/MessageMaintenance", xml, Endpoints.getSeventhUrl(), true);
        return check.toString();
    }

    public SoapObject getInformationMessage() throws Exception {
        SoapObject xml = new SoapObject("https://sales.transit.example/", "AffichageMessageInformation");
        xml.addProperty("IdTransaction", this.transactionId);
        return rememberPageId(sendRequest("https://sales.transit.example/AffichageMessageInformation", xml));
    }

    /**
     * Returns the value held in CardSession, not this instance's pageId field.
     */
    @Override
    public String getLastPageId() {
        return CardSession.lastPageId;
    }

    @Override
    public String getLastRechargeNumber() {
        return CardSession.lastRechargeNumber;
    }

    @Override
    public JSONObject checkVersion(String version, String code) throws Exception {
        SoapObject xml = new SoapObject("https://sales.transit.example/", "ControleVersion");
        xml.addProperty("Version", version);
        xml.addProperty("OS", code);
        // The reply must be structured, because it is cast to SoapObject before being turned into
        // JSON.
        JSONObject result = soapToJsonObject((SoapObject) sendSoapRequest("https://sales.transit.example/ControleVersion", xml, Endpoints.getSeventhUrl(), true));
        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("CONTROLVERSION", 8, "controle version returning " + result);
        return result;
    }

    @Override
    public boolean deleteAccount(String accountId) throws Exception {
        SoapObject xml = new SoapObject("https://sales.transit.example/", "SuppressionCompte");
        xml.addProperty("IdUtilisateur", accountId);
        // Goes to the fallback endpoint with bearer authentication; true only when the primitive
        // reply is "Aucune".
        SoapPrimitive check = (SoapPrimitive) sendSoapRequest("https://sales.transit.example/SuppressionCompte", xml, fallbackEndpointUrl, false);
        return (check != null && check.toString().equals("Aucune"));
    }


    /**
     * Reads the dataset rows under diffgram/DocumentElement of the ListeRechargement reply and
     * copies nine named fields of each row, as strings, into one JSON object per row.
     */
    @Override
    public JSONArray getRechargeHistory() throws Exception {

        SoapObject output = this.getRechargementList();

        JSONArray history = new JSONArray();

        SoapObject diffgram = (SoapObject) output.getProperty("diffgram");

        // When there are no recharges the reply has no DocumentElement, and an empty array is
        // returned instead.
        if (!diffgram.hasProperty("DocumentElement")) {
            return new JSONArray();
        }

        SoapObject child = (SoapObject) diffgram.getProperty("DocumentElement");

        Integer total = child.getPropertyCount();

        for (int i = 0; i < total; i++) {


            JSONObject jItem = new JSONObject();
            SoapObject sItem = (SoapObject) child.getProperty(i);

            jItem.put("id_rechargement", sItem.getPropertyAsString("id_rechargement"));
            jItem.put("num_carte_pass_pass", sItem.getPropertyAsString("num_carte_pass_pass"));
            jItem.put("id_transaction_svd", sItem.getPropertyAsString("id_transaction_svd"));
            jItem.put("libelle_titre", sItem.getPropertyAsString("libelle_titre"));
            jItem.put("quantite_titre", sItem.getPropertyAsString("quantite_titre"));
            jItem.put("montant_rechargement", sItem.getPropertyAsString("montant_rechargement"));
            jItem.put("prix_unitaire", sItem.getPropertyAsString("prix_unitaire"));
            jItem.put("montant_tva", sItem.getPropertyAsString("montant_tva"));
            jItem.put("date_rechargement", sItem.getPropertyAsString("date_rechargement"));

            history.put(jItem);

        }

        return history;
    }

    /**
     * Rebuilds the receipt bytes from the PdfJustificatif reply, one property per byte in order.
     */
    @Override
    public byte[] getReceiptPdf(int receiptId) throws Exception {
        SoapObject output = getJustificatifPdf(receiptId);

        byte[] pdf = new byte[output.getPropertyCount()];

        // each property holds one byte of the document as a decimal number
        for (int i = 0; i < output.getPropertyCount(); i++) {
            // Masking with 0xFF keeps the low eight bits, so "255" and "-1" both give the byte -1,
            // and 200 gives -56.
            pdf[i] = (byte) (Integer.parseInt(output.getPropertyAsString(i)) & 0xFF);
        }

        return pdf;
    }

    @Override
    public boolean sendReceiptEmail(int receiptId) throws Exception {
        SoapObject request = new SoapObject("https://sales.transit.example/", "EnvoyerEmailJustificatif");
        request.addProperty("IdRechargement", receiptId);

        SoapPrimitive resultRaw = (SoapPrimitive) sendSoapRequest("https://sales.transit.example/EnvoyerEmailJustificatif", request,
                fallbackEndpointUrl, false);
        // The primitive reply is wrapped in a throwaway SoapObject only to read it back as a
        // string; the email counts as sent when that string is "true".
        SoapObject result = new SoapObject();
        result.addProperty("Resultat", resultRaw);

        return result.getPrimitivePropertyAsString("Resultat").equals("true");
    }


    @Override
    public boolean sendErrorReport(String mPPEcString, String version, String MarqueModele, String uncompressLogs, String
            cperror, String error, boolean canSaveError, String commandNumber) throws Exception {
        // Builds the report with null transaction, account and order values sent as empty strings
        // and an empty ImageCarte.
        SoapObject result = new SoapObject("https://sales.transit.example/", "EnvoiRapportErreur");
        result.addProperty("VersionAndroid", version);
        result.addProperty("MarqueModeleTelephone", MarqueModele);
        result.addProperty("LogsAppRechargement", uncompressLogs);
        result.addProperty("IdTransactionSvd", (cperror == null) ? "" : cperror);
        result.addProperty("ComptePPEC", (mPPEcString == null) ? "" : mPPEcString);
        result.addProperty("ImageCarte", "");
        result.addProperty("MessageErreurSvd", error);
        result.addProperty("NumeroCommandePPEC", (commandNumber == null) ? "" : commandNumber);
        SoapPrimitive check = null;

        try {
            check = (SoapPrimitive) sendSoapRequest("https://sales.transit.example/EnvoiRapportErreur", result, Endpoints.getSeventhUrl(), true);
            // On success any stored report is discarded as well.
            pendingErrorReport = null;
            return true;
        } catch (Exception ee) {
            AppLogger.getInstance().logException("envoiRapportErreur", getClass(), ee);
            // On failure the report is kept for the next sendSoapRequest only when canSaveError is
            // set, and the exception is still rethrown to the caller.
            if (canSaveError) pendingErrorReport = result;
            throw ee;
        }
    }

// -------------------------------- PRIVATE

    private SSLSocketFactory createSslSocketFactory(Context context) {
        // Builds a TLS socket factory trusting only the CA certificate read from the app assets;
        // any failure is logged and null is returned.
        SSLSocketFactory res = null;

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream inputStream = context.getAssets().open("Transpole_CA.cert.pem");
            Certificate ca = null;
            try {
                ca = cf.generateCertificate(inputStream);
                PublicKey pk = ca.getPublicKey();
                String pkString = pk.toString();
            } finally {
                inputStream.close();
            }


            // create ca certificate basedkeystore
            KeyStore trustedCA = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store, which then holds only the single "ca"
            // entry added below.
            trustedCA.load(null, null);

            trustedCA.setCertificateEntry("ca", ca);
            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = null;

            tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The trust managers from this factory accept only chains that lead to the CA in
            // trustedCA.
            tmf.init(trustedCA);


            // The default hostname verifier becomes process-wide. It delegates to the previous
            // default verifier, which checks the certificate against the requested name.
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            // Replaces the process-wide hostname verifier: it rejects a null session, peer host or
            // host name and passes everything else to the verifier that was the default before.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostName, SSLSession session) {
                    return (session != null && session.getPeerHost() != null && hostName != null
                            && defaultVerifier.verify(hostName, session));
                }
            });


            // Create an SSLContext that uses our TrustManager
            SSLContext context2 = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; null randomness uses the
            // default source.
            context2.init(null, tmf.getTrustManagers(), null);
            res = context2.getSocketFactory();



        } catch (Exception e) {
            AppLogger.getInstance().logException("getSocketFactory", getClass(), e);
        }

        return res;
    }

    /**
     * A property is handled as an array only when its name is "Titres"; every other property is
     * treated by its value type.
     */
    private boolean isArrayProperty(SoapObject containerObject, int propertyCount) {
        PropertyInfo info = new PropertyInfo();
        containerObject.getPropertyInfo(propertyCount, info);
        Boolean isTitreArray = info.name.equals("Titres");
        return isTitreArray;
    }

    private SoapObject rememberPageId(SoapObject input) {
        if (input.hasProperty("IdPage")) {
            // Parsing and reprinting normalises the id, so "007" is stored as "7"; a non-numeric
            // IdPage throws NumberFormatException. Replies without IdPage leave pageId unchanged.
            pageId = String.valueOf(Integer.parseInt(input.getPropertyAsString("IdPage")));
        }
        return input;
    }

    /**
     * Sends the chosen quantity configuration, start date and billing address; the billing block
     * always carries CodeErreur "Aucune".
     */
    public SoapObject validateRechargementConfiguration(boolean conserverDonnees, JSONObject address, String newInscriptionDate, String typeRechargement,
                                                        int configId) throws Exception {
        requireToken();
        SoapObject xml = new SoapObject("https://sales.transit.example/", "ValidationConfigurationRechargement");

        SoapObject facturation = new SoapObject("https://sales.transit.example/", "Facturation");
        facturation.addProperty("CodeErreur", "Aucune");
        facturation.addProperty("ConserverDonnees", conserverDonnees);

        facturation.addProperty("NumeroVoie", address.optString("NumeroVoie"));
        // Missing keys are sent as empty strings, except BisTer, which defaults to "Aucun", and
        // Pays, which defaults to "France".
        facturation.addProperty("BisTer", address.optString("BisTer", "Aucun"));
        facturation.addProperty("TypeVoie", address.optString("TypeVoie"));
        facturation.addProperty("NomVoie", address.optString("NomVoie", ""));
        facturation.addProperty("ComplementAdresse", address.optString("ComplementAdresse"));
        facturation.addProperty("CodePostal", address.optString("CodePostal"));
        facturation.addProperty("Ville", address.optString("Ville"));
        facturation.addProperty("Pays", address.optString("Pays", "France"));

        xml.addProperty("TypeConfiguration", typeRechargement);
        xml.addProperty("IdConfigurationQuantite", configId);
        xml.addProperty("DateDebutValidite", newInscriptionDate);
        xml.addProperty("IdTransaction", this.transactionId);

        xml.addSoapObject(facturation);
        return rememberPageId(sendRequest("https://sales.transit.example/ValidationConfigurationRechargement", xml));

    }

    public SoapObject getRechargement(String numeroRechargement) throws Exception {
        SoapObject xml = new SoapObject("https://sales.transit.example/", "Rechargement");
        xml.addProperty("IdTransaction", this.transactionId);
        xml.addProperty("NumeroRechargement", numeroRechargement);
        return rememberPageId(sendRequest("https://sales.transit.example/Rechargement", xml));
    }


    public SoapObject selectMenu(int menuId) throws Exception {
        SoapObject xml = new SoapObject("https://sales.transit.example/", "SelectionMenu");
        xml.addProperty("IdTransaction", this.transactionId);
        xml.addProperty("IdPage", 0);
        // IdPage is always sent as 0 here, whatever pageId currently holds.
        xml.addProperty("IdMenu", menuId);
        return rememberPageId(sendRequest("https://sales.transit.example/SelectionMenu", xml));
    }


    /**
     * Converts each child in order: a "Titres" child becomes a nested array, a primitive becomes
     * its string, and any other child becomes an object through soapToJsonObject; property names
     * are dropped.
     */
    public JSONArray soapToJsonArray(SoapObject soap) {

        JSONArray res = new JSONArray();

        for (int propertyCount = 0; propertyCount < soap.getPropertyCount(); propertyCount++) {
            if (isArrayProperty(soap, propertyCount)) {
                // A "Titres" child must be a SoapObject, since it is cast before the recursive
                // call.
                res.put(soapToJsonArray((SoapObject) soap.getProperty(propertyCount)));
            } else if (soap.getProperty(propertyCount) instanceof SoapPrimitive) {
                res.put(soap.getProperty(propertyCount).toString());
            } else {

                res.put(soapToJsonObject((SoapObject) soap.getProperty(propertyCount)));
            }
        }

        return res;
    }

    /**
     * Converts each named child to a JSON value: a "Titres" child becomes an array, a primitive
     * its string, a non-empty SoapObject a nested object, and an empty SoapObject or any other
     * value "". For example, Titres holding two items gives an array of two entries. A failing put
     * is logged and that property is skipped.
     */
    public JSONObject soapToJsonObject(SoapObject soap) {

        JSONObject res = new JSONObject();

        for (int propertyCount = 0; propertyCount < soap.getPropertyCount(); propertyCount++) {
            PropertyInfo propertyDetail = new PropertyInfo();
            soap.getPropertyInfo(propertyCount, propertyDetail);

            String propertyName = propertyDetail.name;

            if (isArrayProperty(soap, propertyCount)) {
                try {
                    res.put(propertyName, soapToJsonArray((SoapObject) soap.getProperty(propertyCount)));
                } catch (Exception e) {
                    AppLogger.getInstance().logError("soapToJSON", getClass(), e, "SOAPTOJSON array pb");
                }
            } else if (soap.getProperty(propertyCount) instanceof SoapPrimitive) {
                try {

                    res.put(propertyName, soap.getProperty(propertyCount).toString());
                } catch (Exception e) {
                    AppLogger.getInstance().logError("soapToJSON", getClass(), e, "SOAPTOJSON primitive pb");
                }
            } else if (soap.getProperty(propertyCount) instanceof SoapObject && (((SoapObject) soap.getProperty(propertyCount))
                    .getPropertyCount() != 0)) {
                try {

                    res.put(propertyName, soapToJsonObject((SoapObject) soap.getProperty(propertyCount)));
                } catch (Exception e) {
                    AppLogger.getInstance().logError("soapToJSON", getClass(), e, "SOAPTOJSON soapobject pb");
                }
            } else {
                try {
                    // Also covers values that are neither SoapObject nor SoapPrimitive, which are
                    // stored as "" rather than converted.
                    res.put(propertyName, "");
                } catch (Exception e) {
                    AppLogger.getInstance().logError("soapToJSON", getClass(), e, "SOAPTOJSON empty soapobject pb");
                }
            }
        }

        return res;
    }


    private SoapObject getRechargementList() throws Exception {
        SoapObject xml = new SoapObject("https://sales.transit.example/", "ListeRechargement");
        // Sent to the fallback endpoint with bearer authentication; the reply carries the dataset
        // that getRechargeHistory reads.
        return rememberPageId((SoapObject) sendSoapRequest("https://sales.transit.example/ListeRechargement", xml, fallbackEndpointUrl, false));
    }

    private SoapObject getJustificatifPdf(int idRechargement) throws Exception {

        SoapObject xml = new SoapObject("https://sales.transit.example/", "PdfJustificatif");
        xml.addProperty("IdRechargement", idRechargement);
        // The reply must be structured, since getReceiptPdf reads one byte from each of its
        // properties.
        return rememberPageId((SoapObject) sendSoapRequest("https://sales.transit.example/PdfJustificatif", xml, fallbackEndpointUrl, false));
    }

}
