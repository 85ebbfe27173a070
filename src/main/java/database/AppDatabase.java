package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import telvero.example.gse.keolislecteurv1.spirtechStarterPack.SpirtechApplication;

/**
 * The app's database: favourite cards (CARDS), alarms (ALARMS) and stored card reads (DUMPS), with the
 * columns the app.storage records read and write.
 */
public class AppDatabase extends SQLiteOpenHelper {

	private static final String NAME = "app.db";
	private static final int VERSION = 1;

	private static AppDatabase instance;
	private final Context context;

	private AppDatabase(Context context) {
		super(context, NAME, null, VERSION);
		this.context = context;
	}

	/**
	 * The helper of the running Application (a test starts a new Application, and so a new helper).
	 */
	public static synchronized AppDatabase getInstance() {
		Context context = SpirtechApplication.getAppContext();
		if (instance == null || instance.context != context) instance = new AppDatabase(context);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE CARDS (_id INTEGER PRIMARY KEY AUTOINCREMENT, date_creation INTEGER,"
				+ " nom TEXT, prenom TEXT, id_carte INTEGER)");
		db.execSQL("CREATE TABLE ALARMS (_id INTEGER PRIMARY KEY AUTOINCREMENT, date_creation INTEGER,"
				+ " date_alarm INTEGER, text_alarm TEXT, contract_json TEXT, id_carte INTEGER,"
				+ " nb_selected_on_spinner INTEGER)");
		db.execSQL("CREATE TABLE DUMPS (_id INTEGER PRIMARY KEY AUTOINCREMENT, date_creation INTEGER,"
				+ " id_carte INTEGER, dumped_data TEXT, to_display INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
}
