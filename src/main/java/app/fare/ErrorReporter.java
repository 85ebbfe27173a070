/*
 * Turns an exception into a coded report line and sends it through a CardTerminal built from two
 * endpoint URLs. The report also carries the app and OS versions, device name, account number, log
 * text and a page identifier. A ServerException is never sent. Any other exception gets one code
 * from a chain of type checks; they run in order, so the first type that matches decides the code.
 * Once sendErrorReport returns, the core logger singleton is cleared. Any failure, including
 * building the terminal or sending, is logged and not rethrown.
 */
package app.fare;

import app.card2.CardTerminal;

import app.core.Account;

import app.core.AppModule;

import app.core.Endpoints;

import app.core.ErrorHandler;


import app.nfc.AppLogger;

import valtatix.ConsentRepository;

import exceptions.ApiException;
import exceptions.NetworkException;
import exceptions.CodedReferenceException;
import exceptions.DetailedException;
import exceptions.ProtocolException;
import exceptions.ReferencedException;
import exceptions.ServerException;
import exceptions.ValueException;

class ErrorReporter implements ErrorHandler {
    private ConsentRepository cardSession;
    private Account userAccount;
    private AppModule.RequestFactory sender;

    ErrorReporter(ConsentRepository cardSession, Account userAccount, AppModule.RequestFactory sender) {
        this.cardSession = cardSession;
        this.userAccount = userAccount;
        this.sender = sender;
    }

    @Override
    public void onError(Exception exception, app.core.AppLogger.LogScope logScope, String version, app.core.AppLogger log) {
        try {
            // The terminal is built and its last recharge number read before the type check, so this happens
            // even for exceptions that end up not being reported.
            CardTerminal issuer = this.sender.build(Endpoints.getFifthUrl(), Endpoints.getSixthUrl());
            String extra = issuer.getLastRechargeNumber();

            String code;
            if (exception instanceof ServerException) {
                AppLogger.getInstance().log("SENDINGERROR", 8, "this kind of exception is not sent back to server");
                return;
            } else {
                // A DetailedException is still reported, with code -3 and its detail appended.
                if (exception instanceof DetailedException) {
                    if (AppLogger.loggingEnabled)
                        AppLogger.getInstance().log("SENDINGERROR", 8, "this kind of exception is not sent back to server");

                    DetailedException detailed = (DetailedException) exception;
                    code = "PPEC Android: Code " + "-3 : APDU responds with " + detailed.getDetail();
                } else if (exception instanceof ReferencedException) {
                    if (AppLogger.loggingEnabled)
                        AppLogger.getInstance().log("SENDINGERROR", 8, "MOBIL sent an error code");

                    CodedReferenceException coded = (CodedReferenceException) exception;
                    code = "PPEC Android: Code " + "-2 : Error in load SVD_ERROR = " + coded.getSubCode() + " for " + coded.getReference();
                } else if (exception instanceof CodedReferenceException) {
                    if (AppLogger.loggingEnabled)
                        AppLogger.getInstance().log("SENDINGERROR", 8, "MOBIL sent an error code");

                    CodedReferenceException coded = (CodedReferenceException) exception;
                    code = "PPEC Android: Code " + "-1 : Error MOBIL of type " + coded.getSubCode() + " for " + coded.getReference();
                } else if (exception instanceof ApiException) {
                    if (AppLogger.loggingEnabled)
                        AppLogger.getInstance().log("SENDINGERROR", 8, "SVD sent redirection saying the load was refused");

                    code = "PPEC Android: Code " + "-4 : NFC Card load failed";
                } else if (exception instanceof NetworkException) {
                    if (AppLogger.loggingEnabled)
                        AppLogger.getInstance().log("SENDINGERROR", 8, "We stumbled upon an outdated card");

                    code = "PPEC Android: Code " + "-6 : NFC Card expired";
                } else if (exception instanceof ProtocolException) {
                    if (AppLogger.loggingEnabled)
                        AppLogger.getInstance().log("SENDINGERROR", 8, "We stumbled upon an outdated card");

                    code = "PPEC Android: Code " + "-7 : Incompatible NFC Card";
                } else if (exception instanceof ValueException) {
                    if (AppLogger.loggingEnabled)
                        AppLogger.getInstance().log("SENDINGERROR", 8, "Mobil is not reachable");

                    ValueException unreachable = (ValueException) exception;
                    code = "PPEC Android: Code " + "-101 : " + unreachable.getDetail() + " unreachable";
                } else if (exception.getMessage() != null && exception.getMessage().contains("Q0FSRF9MT1NU")) {
                    code = "PPEC Android: Code " + "-5 : NFC Card lost";
                } else {
                    code = "PPEC Android: Code " + "-100 : Unknown error";
                }

                String overview = "App And " + this.cardSession.getFullVersion() + " / Android " + this.cardSession.getOsVersion();
                // A null version is replaced by the terminal's last page id; extra is the recharge
                // number read at the top, and true is passed on every report.
                issuer.sendErrorReport(this.userAccount.getNumber(), overview, this.cardSession.getDeviceName(), log.getLog(logScope), version != null ? version : issuer.getLastPageId(), code, true, extra);
                // Reached only when sendErrorReport returns normally; if it throws, the catch
                // below logs the error and the log is kept.
                app.core.AppLogger.getInstance().clear();
            }
        } catch (Exception e) {
            AppLogger.getInstance().logError("sendError", this.getClass(), e);
        }
    }
}
