/*
 * Stores and reads the app's local SQLite data: two image tables of text pairs (USER_IMAGE and
 * OTHERUSER_IMAGE) and a CHAT message table. createInstance builds one shared instance and opens
 * the writable database through DbHelper. Every other method works on the static sDb handle it
 * sets, so createInstance must run before any of them. Each write runs in its own transaction, and
 * reads walk a Cursor by column position, which follows the column order laid down in DbCreate.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garvanix.merijaan.model.Chat;
import com.garvanix.merijaan.model.Image;

import java.util.ArrayList;

public class DbAdapter {

	/**
	 * Held statically so every caller shares one adapter and one open database handle.
	 */
	public static DbAdapter sInstance = null;
	public static Context sContext;
	public static SQLiteDatabase sDb;
	public static DbHelper mHelper;

	private DbAdapter(Context context) {
		sContext = context;
	}

	/**
	 * Only the first call builds the adapter and opens the database; later calls return that same
	 * instance and ignore their context argument.
	 */
	public static DbAdapter createInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DbAdapter(context);
			open();
		}
		return sInstance;
	}

	/**
	 * getWritableDatabase makes DbHelper create or upgrade the schema on first use, so the tables
	 * exist before any query runs.
	 */
	private static void open() {
		mHelper = new DbHelper(sContext);
		sDb = mHelper.getWritableDatabase();
	}

	private void close() {
		mHelper.close();
	}

	/**
	 * Returns the new row ID from insert, which is -1 if the row could not be added. The
	 * transaction is ended in finally, so an exception rolls the insert back and is still rethrown
	 * to the caller.
	 */
	public long inserImageIntoDb(String msg, String imageid) {
		long state = 0;
		ContentValues intialValues = new ContentValues();
		intialValues.put("IMAGE", msg);
		intialValues.put("IMAGEID", imageid);
		try {
			sDb.beginTransaction();
			state = sDb.insert("USER_IMAGE", null, intialValues);
			sDb.setTransactionSuccessful();
		} catch (SQLException e) {
			throw e;
		} finally {
			sDb.endTransaction();
		}
		return state;
	}

	/**
	 * Column 1 is IMAGE, because ID is column 0 in USER_IMAGE. Returns null, not an empty array,
	 * when the table has no rows; with three rows the array has length 3, filled in cursor order.
	 */
	public String[] getAllProfileImages() {
		String[] allImages = null;
		Cursor cursor = null;
		int count = 0;
		cursor = sDb.rawQuery("SELECT * FROM  USER_IMAGE", null);
		if (cursor.getCount() > 0) {
			allImages = new String[cursor.getCount()];
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				allImages[count] = cursor.getString(1);
				cursor.moveToNext();
				count++;
			}
		}
		cursor.close();
		return allImages;
	}

	/**
	 * Unlike getAllProfileImages, this returns an empty list when the table is empty. Each Image
	 * gets IMAGE from column 1 and IMAGEID from column 2.
	 */
	public ArrayList<Image> getAllProfileImagesWithIds() {
		ArrayList<Image> images= new ArrayList<Image>();
		Cursor cursor = null;
		cursor = sDb.rawQuery("SELECT * FROM  USER_IMAGE", null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				System.out.println("IMAGE "+cursor.getString(1)+"  "+cursor.getString(2));
				images.add(new Image(cursor.getString(1),cursor.getString(2)));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return images;
	}
	
	/**
	 * With a null where clause, delete removes every row in the table.
	 */
	public void emptyImageable() {
		sDb.delete("USER_IMAGE", null, null);
	}
	/**
	 * Uses the same transaction pattern and return value as inserImageIntoDb, but writes to the
	 * OTHERUSER_IMAGE table.
	 */
	public long inserOtherImageIntoDb(String msg, String imageid) {
		long state = 0;
		ContentValues intialValues = new ContentValues();
		intialValues.put("OTHERIMAGE", msg);
		intialValues.put("OTHERIMAGEID", imageid);
		try {
			sDb.beginTransaction();
			state = sDb.insert("OTHERUSER_IMAGE", null, intialValues);
			sDb.setTransactionSuccessful();
		} catch (SQLException e) {
			throw e;
		} finally {
			sDb.endTransaction();
		}
		return state;
	}
	
	/**
	 * Mirrors getAllProfileImages for OTHERUSER_IMAGE, including returning null when the table is
	 * empty.
	 */
	public String[] getAllProfileImagesOther() {
		String[] allImages = null;
		Cursor cursor = null;
		int count = 0;
		cursor = sDb.rawQuery("SELECT * FROM  OTHERUSER_IMAGE", null);
		if (cursor.getCount() > 0) {
			allImages = new String[cursor.getCount()];
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				allImages[count] = cursor.getString(1);
				cursor.moveToNext();
				count++;
			}
		}
		cursor.close();
		return allImages;
	}
	
	/**
	 * Mirrors getAllProfileImagesWithIds, reading OTHERIMAGE and OTHERIMAGEID from columns 1 and
	 * 2.
	 */
	public ArrayList<Image> getAllProfileOtherImagesWithIds() {
		ArrayList<Image> images= new ArrayList<Image>();
		Cursor cursor = null;
		cursor = sDb.rawQuery("SELECT * FROM  OTHERUSER_IMAGE", null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				System.out.println("IMAGE "+cursor.getString(1)+"  "+cursor.getString(2));
				images.add(new Image(cursor.getString(1),cursor.getString(2)));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return images;
	}
	public void emptyOtherImageable() {
		sDb.delete("OTHERUSER_IMAGE", null, null);
	}
	
	/**
	 * Stamps each row with the current epoch milliseconds stored as a decimal string. isRead is
	 * stored as given; UpdateMessageStutas later sets it to "1".
	 */
	public long inserChatHistyoryDb(String from_id,String to_id,String message,String message_id,String isRead) {
		long state = 0;
		System.out.println(">>>>>>>>>> TTTTTTTTTTTTTTT  "+message);
		ContentValues intialValues = new ContentValues();		
		intialValues.put("from_id", from_id);
		intialValues.put("to_id", to_id);
		intialValues.put("message", message);
		intialValues.put("message_id", message_id);
		intialValues.put("isRead", isRead);
		intialValues.put("time", System.currentTimeMillis()+"");
		
		try {
			sDb.beginTransaction();
			state = sDb.insert("CHAT", null, intialValues);
			sDb.setTransactionSuccessful();
		} catch (SQLException e) {
			throw e;
		} finally {
			sDb.endTransaction();
		}
		return state;
	}
	
	/**
	 * Matches messages in both directions between the two IDs, so (a, b) and (b, a) return the
	 * same rows. Columns 1 to 6 are passed to Chat in order: from_id, to_id, message, message_id,
	 * isRead, time.
	 */
	public ArrayList<Chat> getChatHistory(String from_id,String to_id) {
		ArrayList<Chat> chatList=new ArrayList<Chat>();
		Cursor cursor = null;
		cursor = sDb.rawQuery("SELECT * FROM  CHAT WHERE (  to_id = ? AND  from_id = ? ) OR (  to_id = ? AND  from_id =  ? )",
				new String[] { String.valueOf(to_id), String.valueOf(from_id), String.valueOf(from_id), String.valueOf(to_id) });
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {			
				chatList.add(new Chat(cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6)));
				cursor.moveToNext();
			}
		}
		cursor.close();
		 return chatList;
	}
		
	/**
	 * Sets isRead to "1" on every row with this message_id. Returns true when at least one row
	 * changed and false for an ID with no rows.
	 */
	public boolean UpdateMessageStutas(String message_id) {
		int state = 0;
		ContentValues intialValues = new ContentValues();		
		intialValues.put("isRead", "1");
		try {
			sDb.beginTransaction();
			state = sDb.update("CHAT", intialValues, "message_id=?", new String[] { String.valueOf(message_id) });
			sDb.setTransactionSuccessful();
		} catch (SQLException e) {
			throw e;
		} finally {
			sDb.endTransaction();
		}
		return state > 0;
	}
	
	/**
	 * Returns false when no row matches. If several rows share the message_id, the last row read
	 * decides, and only "1" in any letter case counts as read.
	 */
	public boolean getReadStatus(String message_id) {		
		Boolean state=false;		
		Cursor cursor = null;
		cursor = sDb.rawQuery("SELECT isRead FROM  CHAT WHERE   message_id = ?", new String[] { String.valueOf(message_id) });
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {				
				state = ((cursor.getString(0)).equalsIgnoreCase("1"))? true:false;
				cursor.moveToNext();
			}
		}
		cursor.close();
		return state;
	}
	
	/**
	 * Removes every row carrying this message_id.
	 */
	public void deleteMessage(String message_id) {
		sDb.delete("CHAT", "message_id=?", new String[] { String.valueOf(message_id) });
	}
	
	/**
	 * Returns the message of the highest-ID row in which id and uid each appear as sender or
	 * receiver, or "" when no row matches. For id=A and uid=B, a row from A to B qualifies, and so
	 * does one from B to A.
	 */
	public String lastItem(String id,String uid){
		try {
			String lastrow = "";
			String selectQuery = "SELECT * FROM  CHAT WHERE ( from_id = ? OR to_id = ?) AND ( from_id = ? OR to_id = ?)  ORDER BY ID DESC LIMIT 1";
			System.out.println("selectQuery"+selectQuery);
			Cursor cursor = sDb.rawQuery(selectQuery,
					new String[] { String.valueOf(id), String.valueOf(id), String.valueOf(uid), String.valueOf(uid) });
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				lastrow = cursor.getString(cursor
						.getColumnIndex("message"));
			
			}
			cursor.close();
			return lastrow;
		} catch (SQLException e) {
			throw e;
		}

	}
}
