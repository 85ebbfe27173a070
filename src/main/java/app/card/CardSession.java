package app.card;

/**
 * The sales server's session with a card: it relays the server's card commands (APDUs) and pages.
 * The statics keep the last page and recharge numbers of the latest session for error reports.
 */
public class CardSession {

    public static String lastPageId;
    public static String lastRechargeNumber;
}
