package app.service;

import android.database.DatabaseUtils;
import android.os.Build;
import android.text.TextUtils;

import app.core.Account;
import app.storage.CardRecord;
import app.storage.DumpRecord;

import util.PreferenceStore;

import app.nfc.AppLogger;

import database.AppDatabase;

import util.BitUtils;

import java.util.List;

import org.json.JSONObject;

import valtatix.ConnectivityChecker;
import valtatix.ConsentRepository;

/**
 * Preferences, saved cards and fixed build values behind the Settings interface.
 */
class AppSettings implements ConsentRepository 
{
    private ConnectivityChecker provider;

    AppSettings(ConnectivityChecker p) { this.provider = p; }

    /**
     * Upper-cases the first letter of each whitespace-separated word, e.g. "samsung galaxy"
     * becomes "Samsung Galaxy"; other characters are kept as they are.
     */
    private String capitalize(String abc) 
    {
        if (TextUtils.isEmpty(abc)) return abc;
        char[] chars = abc.toCharArray();
        StringBuilder phrase = new StringBuilder();
        boolean canFirst = true;
        for (char c : chars) 
        {
            if (canFirst && Character.isLetter(c)) { phrase.append(Character.toUpperCase(c)); canFirst = false; continue; }
            if (Character.isWhitespace(c)) canFirst = true;
            phrase.append(c);
        }

        return phrase.toString();
    }

    private void deleteAllCards() 
    {
        List<CardRecord> list = new CardRecord().list(null, AppDatabase.getInstance().getReadableDatabase());
        for (CardRecord record : list) record.delete();

    }

    private CardRecord findCard(long cardNo) 
    {
        CardRecord record = new CardRecord().load(AppDatabase.getInstance().getReadableDatabase(), cardNo);
        return record;
    }

    private String majorVersion() { return "30"; }

    private PreferenceStore preferences() { return PreferenceStore.getInstance(provider.getContext()); }

    /**
     * Avoids repeating the maker when the model already starts with it, e.g. MANUFACTURER "Google"
     * with MODEL "Google Pixel" gives "Google Pixel".
     */
    private String deviceName() 
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) return capitalize(model);
        return capitalize(manufacturer) + " " + model;
    }

    @Override
    public void setNoticeFlag(boolean enough) { preferences().putBoolean("a09wZW5Ub0JlSGFycmFzc2VkQnlWTGlsbGU=", enough); }

    @Override
    public int getCounter(FlagScope mode) 
    {
        if (mode == FlagScope.FOR_SUBSCRIPTIONS)
            return preferences().getInt("444ef09770ba59333ab176f1a1972c2ce445c330", 1);
        else
            return preferences().getInt("8236b98baf32574a65e6305abcf46c23b46e8d5b", 1);
    }

    @Override
    public boolean getOptInFlag() { return preferences().getBoolean("02ebab879cdfd3e2b8883d0fe64e5649319a50df", false); }

    @Override
    public String getEnvironment() { return "prod-apiManager"; }

    @Override
    public void setStartupFlag(boolean p) { preferences().putBoolean("a0ZpcnN0VGltZUluQXBw", p); }

    /**
     * Defaults to true, so a fresh install reads as first start.
     */
    @Override
    public boolean getStartupFlag() { return preferences().getBoolean("a0ZpcnN0VGltZUluQXBw", true); }

    @Override
    public void setToken(String kiwi) { preferences().putString("TODOHASH:kTokenKey", kiwi); }

    @Override
    public boolean getPromptFlag() { return preferences().getBoolean("a09wZW5Ub1JhdGVUaGVBcHBLZXk=", true); }

    @Override
    public void saveDump(JSONObject jo) { DumpRecord.saveDump(jo); }

    @Override
    public String getDeviceName() { return deviceName(); }

    @Override
    public void setHintFlag(boolean trs) { preferences().putBoolean("bbcf8834e01d58019af9b0127135819f1ad645e1", trs); }

    @Override
    public void setOptInFlag(boolean p) { preferences().putBoolean("02ebab879cdfd3e2b8883d0fe64e5649319a50df", p); }

    /**
     * Gives "30.378", while getFullVersion gives "30.0.378".
     */
    @Override
    public String getShortVersion() { return this.majorVersion() + ".378"; }

    @Override
    public String getOsVersion() { return "" + android.os.Build.VERSION.SDK_INT; }

    @Override
    public String getToken() { return preferences().getString("TODOHASH:kTokenKey"); }

    @Override
    public void setLoggedAccount(Account p) 
    {
        // si compte à sérialiser
        if (p != null)
            preferences().putString("TODOHASH:accountKey", p.serialize().toString());
        else preferences().putString("TODOHASH:accountKey", null);
    }

    @Override
    public boolean isFavorite(long cardNo)
    {
        // trace
        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("MEMORY", 12, "is card " + cardNo + " a favorite? ");

        // regarde la requête
        boolean favor = this.findCard(cardNo) != null;

        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("MEMORY", 12, "returning whether " + cardNo + " a favorite " + favor);
        return favor;
    }

    @Override
    public Account getLoggedAccount(Account.AccountFactory p)
    {
        Account result = null;

        try 
        {
            // récupère le json stocké sous clef de compte
            String accountData = this.preferences().getString("TODOHASH:accountKey", "{}");

            // si contenu à restaurer
            JSONObject jsonContent = new JSONObject(accountData);
            // Any parse failure is logged and also gives null.
            if (jsonContent.length() != 0) result = p.parse(jsonContent);
        } catch (Exception e) { AppLogger.getInstance().logError("getLoggedAccount", this.getClass(), e); }

        // trace
        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("ACCOUNT", 12, "returning logged account " + result);
        return result;
    }

    @Override
    public String getFavoriteName(long cardID)
    {
        // trace
        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("MEMORY", 12, "looking for card " + cardID + " name");

        // regarde la requête
        CardRecord record = findCard(cardID);
        String name = record != null ? record.lastName : null;

        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("MEMORY", 12, "returning name of " + cardID + ": " + name);
        return name;
    }

    @Override
    public void setPromptFlag(boolean first) { preferences().putBoolean("a09wZW5Ub1JhdGVUaGVBcHBLZXk=", first); }

    @Override
    public void addFavorite(String name, long cardID) throws Exception 
    {
        // trace
        if (AppLogger.loggingEnabled) AppLogger.getInstance().log("MEMORY", 12, "putting in memory card " + cardID + " with name " + name);

        // regarde la requête
        if (name == null || name.isEmpty())
            throw new Exception("RkFWT1JJVEVfTkFNRV9MQUNLSU5H lacks a name for the card");
        // Names must be unique; the name is escaped before being put in the query.
        if (new CardRecord().list("nom=" + DatabaseUtils.sqlEscapeString(name), AppDatabase.getInstance().getReadableDatabase()).size() != 0)
            throw new Exception("RkFWT1JJVEVfQ0FSRF9DT05GTElDVA== already card of same name");

        // enregistrement de la requête
        new CardRecord(name, "", cardID).save(AppDatabase.getInstance().getWritableDatabase());
    }

    @Override
    public void setCounter(int choice, FlagScope mode) 
    {
        if (mode == FlagScope.FOR_SUBSCRIPTIONS)
            preferences().putInt("444ef09770ba59333ab176f1a1972c2ce445c330", choice);
        else
            preferences().putInt("8236b98baf32574a65e6305abcf46c23b46e8d5b", choice);
    }

    @Override
    public boolean getNoticeFlag() { return preferences().getBoolean("a09wZW5Ub0JlSGFycmFzc2VkQnlWTGlsbGU=", true); }

    @Override
    public String getFullVersion() { return this.majorVersion() + '.' + this.minorVersion() + ".378"; }

    @Override
    public boolean getHintFlag() { return preferences().getBoolean("bbcf8834e01d58019af9b0127135819f1ad645e1", true); }

    @Override
    public JSONObject getDeviceInfo() { return BitUtils.getProductSettings(provider.getContext()); }

    /**
     * Restores every flag to its first-run default and deletes all favorite cards; the startup
     * flag is reset only for Scope.ALL.
     */
    @Override
    public void reset(SessionScope type) 
    {
        // errase
        this.setLoggedAccount(null); this.setToken(null); setPromptFlag(true); setNoticeFlag(true); setCounter(1, FlagScope.FOR_PASSES);
        setCounter(1, FlagScope.FOR_SUBSCRIPTIONS); setOptInFlag(false); deleteAllCards(); setHintFlag(true);
        if (type == SessionScope.ALL) setStartupFlag(true);
    }

    @Override
    public JSONObject getDeviceDetails() { return BitUtils.getProfileSettings(this.provider.getContext()); }

    public String minorVersion() {return "0";}
}
