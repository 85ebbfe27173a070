/*
 * Builds the JSON arguments for an info request. Each nullable field is added only when present,
 * while the step range and card-present flag are always written. buildInfoArgs also nests the
 * caller's personal details under account. An exception while filling is logged, and the partly
 * filled object is still returned.
 */
package app.card2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.nfc.AppLogger;
import org.json.JSONObject;

public class InfoRequestArgs {
    /**
     * Shared by both builders to write startDate as two-digit day and month and a four-digit year,
     * separated by slashes.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * jsonToUse is stored under cardContents, while the cardContents parameter goes under
     * contractFromCard and MaxAmount under amountId.
     */
    public static JSONObject buildArgs(JSONObject jsonToUse, Integer idAC, JSONObject cardContents, Date startDate, Integer MaxAmount , boolean cardPresent , int startProcessAt , int stopProcessAt ){
        JSONObject argsForInfoRequest = new JSONObject();


        try{
            if(jsonToUse!=null)
                argsForInfoRequest.put("cardContents", jsonToUse);
            if(idAC!=null)
                argsForInfoRequest.put("idAC", idAC);
            if(cardContents!=null)
                argsForInfoRequest.put("contractFromCard", cardContents);
            if(startDate!=null)
                argsForInfoRequest.put("startDate", dateFormat.format(startDate));
            if(MaxAmount != null )
                argsForInfoRequest.put("amountId", MaxAmount);
            // startStep and endStep are primitives, so they are always present, even when zero.
            argsForInfoRequest
                    .put("startStep",startProcessAt)
                    .put("endStep",stopProcessAt);

            argsForInfoRequest.put("cardPresent", cardPresent   	);
        }catch(Exception e){
            AppLogger.getInstance().logError("argForInfoRequest",InfoRequestArgs.class,e);
        }
        return argsForInfoRequest;
    }


    /**
     * Writes the same keys as buildArgs, then adds an account object.
     */
    public static JSONObject buildInfoArgs(JSONObject jsonToUse, String email, String nom, String prenom, JSONObject address, boolean conserverDonnees, Integer idAC, JSONObject cardContents, Date startDate, Integer MaxAmount , boolean cardPresent , int startProcessAt , int stopProcessAt){
        // The address is logged only while logging is enabled.
        if(AppLogger.loggingEnabled)AppLogger.getInstance().log("ARGFORINFOS",10," in adress----- "+ address);
        JSONObject argsForInfoRequest = new JSONObject();


        try{
            if(jsonToUse!=null)
                argsForInfoRequest.put("cardContents", jsonToUse);
            if(idAC!=null)
                argsForInfoRequest.put("idAC", idAC);
            if(cardContents!=null)
                argsForInfoRequest.put("contractFromCard", cardContents);
            if(startDate!=null)
                argsForInfoRequest.put("startDate", dateFormat.format(startDate));
            if(MaxAmount != null )
                argsForInfoRequest.put("amountId", MaxAmount);
            argsForInfoRequest
                    .put("startStep",startProcessAt)
                    .put("endStep",stopProcessAt);

            argsForInfoRequest.put("cardPresent", cardPresent   	);
            JSONObject infoAccountCreation = new JSONObject();
            // org.json's put replaces an existing key, so adresse ends up holding address once. A
            // put with a null value removes the key, so absent personal details are simply left
            // out.
            infoAccountCreation
                    .put("adresse", address  	)
                    .put("nom",  nom	)
                    .put("prenom", prenom	)
                    .put("email", email	)
                    .put("adresse", 	address  )
                    .put("ConserverDonnees", 	conserverDonnees  )
            ;
            argsForInfoRequest.put("account",  infoAccountCreation);

        }catch(Exception e){
            // Keys put before the failure stay in the returned object.
            AppLogger.getInstance().logError("argForInfoRequest",InfoRequestArgs.class,e);
        }
        if(AppLogger.loggingEnabled)AppLogger.getInstance().log("ARGFORINFOS",10," agrs for info request "+ argsForInfoRequest);
        return argsForInfoRequest;
    }


}
