/*
 * Keeps a one-row SQLite table in Config.db that records a stored version value. onCreate creates
 * the table with a single row holding 0. getVersion reads that row, rewrites it to 4 when it
 * differs, and returns the value it read. So a fresh install returns 0 on the first call and 4
 * after that.
 */
package pr.game.pizzatycoon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Config extends SQLiteOpenHelper{

	public Config(Context context){
		super(context,"Config.db",null,110);
	}	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE config(_id INTEGER PRIMARY KEY AUTOINCREMENT, ver INTEGER);");
		
		ContentValues row = new ContentValues();
		row.put("ver", 0);
		
		db.insert("config", null, row);
	}

	/**
	 * No migration runs, so existing rows are kept when the schema version 110 changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public int getVersion(){
		int _id = 0;
		int ver = 0;
		
		SQLiteDatabase db = getReadableDatabase();	
		Cursor cursor = db.rawQuery("SELECT * FROM config", null);
		
		// If several rows existed, the values of the last one read are used.
		while(cursor.moveToNext()){
			_id = cursor.getInt(0);
			ver = cursor.getInt(1);
		}
		cursor.close();
		db.close();
		
		if(ver != 4){
			db = getReadableDatabase();		
			ContentValues row = new ContentValues();
			row.put("ver", 4);
			db.update("config", row, "_id ="+_id, null);
			db.close();
		}
		
		return ver;
	}

}
