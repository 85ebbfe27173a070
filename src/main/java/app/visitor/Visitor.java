/*
 * Declares one visit overload for each element type in the fields package, twenty-eight in all, so
 * each operation over those elements can live in one implementing class. There are no default
 * methods, so every implementer must define all of them, and adding an element type means adding a
 * method here and in each implementer. Java picks the overload from the argument's compile-time
 * type.
 */
package app.visitor;

import fields.BackgroundTask;
import fields.CardElement;
import fields.CardSerialNumber;
import fields.ContractElement;
import fields.CounterElement;
import fields.CycleCardStatus;
import fields.CyclePass;
import fields.CyclePermitNumber;
import fields.EnvironmentElement;
import fields.ErrorLogger;
import fields.EventElement;
import fields.HolderElement;
import fields.HolderNumber;
import fields.HolderProfileNumber;
import fields.IssuerElement;
import fields.LastValidationInfos;
import fields.PassengerClass;
import fields.ProfileElement;
import fields.RecordElement;
import fields.SeqNumber;
import fields.SimpleNavigo;
import fields.SpecialEventElement;
import fields.StatusElement;
import fields.TNumeroContratDeVoyage;
import fields.TariffElement;
import fields.ValidityElement;

public interface Visitor {

    void visit(SimpleNavigo simpleNavigo);

    void visit(CardElement cardElement);

    void visit(EnvironmentElement environmentElement);

    void visit(RecordElement recordElement);

    void visit(HolderProfileNumber holderProfileNumber);

    void visit(ContractElement contractElement);

    void visit(BackgroundTask backgroundTask);

    void visit(EventElement eventElement);

    void visit(CounterElement counterElement);

    void visit(SpecialEventElement specialEventElement);

    void visit(ProfileElement profileElement);

    void visit(ValidityElement validityElement);

    void visit(TariffElement tariffElement);

    void visit(PassengerClass passengerClass);

    void visit(HolderElement holderElement);

    void visit(IssuerElement issuerElement);

    void visit(ErrorLogger errorLogger);

    void visit(HolderNumber holderNumber);

    void visit(CardSerialNumber cardSerialNumber);

    void visit(TNumeroContratDeVoyage tNumeroContratDeVoyage);

    void visit(CycleCardStatus cycleCardStatus);

    /**
     * TimeSource and MailSender are named with their full package because they are not imported
     * above.
     */
    void visit(fields.TimeSource timeSource);

    void visit(fields.MailSender mailSender);

    void visit(SeqNumber seqNumber);

    void visit(StatusElement statusElement);

    void visit(CyclePass cyclePass);

    void visit(CyclePermitNumber cyclePermitNumber);

    void visit(LastValidationInfos lastValidationInfos);

}
