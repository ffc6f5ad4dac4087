/*
 * Holds the schema SQL and builds or rebuilds the three tables for DbHelper. Each table has an
 * autoincrement ID in column 0 followed by text columns, and DbAdapter's positional reads rely on
 * that column order.
 */
package database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DbCreate {

	public static final String TABLE_IMAGE_CREATE = "CREATE TABLE USER_IMAGE "
			+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "IMAGE" + "\t TEXT,"
			+ "IMAGEID" + "\t TEXT)";

	public static final String OTHERTABLE_IMAGE_CREATE = "CREATE TABLE OTHERUSER_IMAGE "
			+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "OTHERIMAGE" + "\t TEXT,"
			+ "OTHERIMAGEID" + "\t TEXT)";
	
	public static final String TABLE_CHAT_CREATE = "CREATE TABLE CHAT "
			+ "(ID INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "from_id" + " TEXT,"
			+ "to_id" + " TEXT, "
			+ "message" + " TEXT, "
			+ "message_id" + " TEXT, "
			+ " isRead" + " TEXT,"
			+ "time" + " TEXT"
			+ ")";


	/**
	 * All three CREATE statements share one transaction. If any of them fails, the error is
	 * printed and the transaction ends without being marked successful, so none of the tables is
	 * kept.
	 */
	public static void onCreate(SQLiteDatabase mDb) {
		mDb.beginTransaction();
		Log.i("Table created", "Table created");
		try {
		
			mDb.execSQL(TABLE_IMAGE_CREATE);
			mDb.execSQL(TABLE_CHAT_CREATE);
			mDb.execSQL(OTHERTABLE_IMAGE_CREATE);
			mDb.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		} finally {
			mDb.endTransaction();
		}
	}

	/**
	 * Drops all three tables whatever the version numbers are, so stored images and chats are
	 * lost, then recreates the tables empty.
	 */
	public static void onUpgrade(SQLiteDatabase mDb, int oldVersion, int newVersion) {
		Log.w(DbCreate.class.getName(), "Upgrade database from version " + oldVersion + " to " + newVersion);
		mDb.execSQL("DROP TABLE IF EXISTS " + "USER_IMAGE");
		mDb.execSQL("DROP TABLE IF EXISTS " + "CHAT");
		mDb.execSQL("DROP TABLE IF EXISTS " + "OTHERUSER_IMAGE");
		
		onCreate(mDb);
	}
	

}
