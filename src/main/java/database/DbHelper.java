/*
 * Ties the database file name and version to DbCreate. SQLiteOpenHelper calls onCreate when the
 * file is first made and onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "merijan.db";
	/**
	 * Raising this number triggers onUpgrade, which rebuilds all tables from scratch.
	 */
	public static final int DATABASE_VERSION = 2;

	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DbCreate.onCreate(db);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DbCreate.onUpgrade(db, oldVersion, newVersion);
		
	}

}
