/*
 * Keeps the game's saved state in a local SQLite database: a user row with _id 1, numbered flag
 * and item rows that hold integer values, a bonus row with the last bonus and talk days, a mission
 * row, and a running money total stored as text. onCreate builds every table and seeds the rows
 * that the setters depend on. Most getters and setters then open the database, run one query or
 * update against a fixed _id, and close it again. Setters only update existing rows, so an id that
 * onCreate never seeded reads as 0 and ignores writes. logout wipes all tables and seeds them
 * again.
 */
package pr.game.pizzatycoon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataMgr extends SQLiteOpenHelper{
    //생성자
	public DataMgr(Context context){
		// Version 110 is passed to the helper; because onUpgrade is empty, a device that already
		// holds an older database keeps its existing tables and rows unchanged when this number
		// rises.
		super(context, "HamburgerTycoon.db", null, 110);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	/**
	 * Seeds sixteen Item rows, ids 1 to 9, 11 to 14 and 20 to 22, each with val 0; getItem and
	 * setItem work only on these ids, and any other id reads as 0 and updates no row.
	 */
	private void __initItem(SQLiteDatabase db)
	{
		ContentValues insertRowValue;
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 1);
		insertRowValue.put("val", 0);
		db.insert("Item", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 2);
		insertRowValue.put("val", 0);
		db.insert("Item", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 3);
		insertRowValue.put("val", 0);
		db.insert("Item", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 4);
		insertRowValue.put("val", 0);
		db.insert("Item", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 5);
		insertRowValue.put("val", 0);
		db.insert("Item", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 6);
		insertRowValue.put("val", 0);
		db.insert("Item", null, insertRowValue);

		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 11);
		insertRowValue.put("val", 0);
		db.insert("Item", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 12);
		insertRowValue.put("val", 0);
		db.insert("Item", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 13);
		insertRowValue.put("val", 0);
		db.insert("Item", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 14);
		insertRowValue.put("val", 0);
		db.insert("Item", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 7);
		insertRowValue.put("val", 0);
		db.insert("Item", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 8);
		insertRowValue.put("val", 0);
		db.insert("Item", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 9);
		insertRowValue.put("val", 0);
		db.insert("Item", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 20);
		insertRowValue.put("val", 0);
		db.insert("Item", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 21);
		insertRowValue.put("val", 0);
		db.insert("Item", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 22);
		insertRowValue.put("val", 0);
		db.insert("Item", null, insertRowValue);
	}
	/**
	 * Runs when the database file is first created and again from logout; every setter updates
	 * rather than inserts, so the rows seeded here are what later writes land on. The User table
	 * is left empty until insertUser adds the row with _id 1.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//테이블 생성 
		//유저 테이블
		//score 는 유저가 지금 가진 금액
		//exp 는 경험치
		//hiscore 는 최고 점수
		db.execSQL("CREATE TABLE User("
				+"_id INTEGER, "
				+"id TEXT, "
				+"score INTEGER, "
				+"exp INTEGER, "
				+"hiscore INTEGER, "
				+"today INTEGER);");
		
		//플래그 테이블(게임 진력 여부)
		db.execSQL("CREATE TABLE Flag("
				+"_id INTEGER, "
				+"val INTEGER);");
		
		//아이템 테이블(해금된 아이템 여부)
		db.execSQL("CREATE TABLE Item("
				+"_id INTEGER, "
				+"val INTEGER);");
		//보너스 테이블(오늘 하루 치 보너스를 획득하였는가)
		db.execSQL("CREATE TABLE bonus("
				+"_id INTEGER, "
				+"bonusDate INTEGER, "
				+"talkDate INTEGER);"); //수다 떨기

		// Mission gets one seeded row (_id 1, type 1, clear 0, clearCnt 0); no method in this
		// class reads or writes it.
		db.execSQL("CREATE TABLE Mission("
				+"_id INTEGER, "
				+"type INTEGER, "
				+"clear INTEGER, "
				+"clearCnt INTEGER);");

		// The money total is kept as TEXT and converted with Long.parseLong on read, so it can
		// grow past the int range used by the other tables; getTotalMoney and addTotalMoney expect
		// the single row with _id 1 seeded below.
		db.execSQL("CREATE TABLE TotalMoney("
				+"_id INTEGER, "
				+"val TEXT"
				+ ");");
		
		// The bonus row starts with bonusDate and talkDate both at 1, so the first check with any
		// other day number counts as a new day.
		ContentValues insertRowValue;
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 1);
		insertRowValue.put("bonusDate", 1); //bonusDate
		insertRowValue.put("talkDate", 1);
		db.insert("bonus", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 1);
		insertRowValue.put("type", 1);
		insertRowValue.put("clear", 0);
		insertRowValue.put("clearCnt", 0);
		db.insert("Mission", null, insertRowValue);
		
		
		
		// Flags 1 to 10 are seeded directly: 4 and 5 start at 1, the rest at 0.
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 1);
		insertRowValue.put("val", 0);
		db.insert("Flag", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 2);
		insertRowValue.put("val", 0);
		db.insert("Flag", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 3);
		insertRowValue.put("val", 0);
		db.insert("Flag", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 4);
		insertRowValue.put("val", 1);
		db.insert("Flag", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 5);
		insertRowValue.put("val", 1);
		db.insert("Flag", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 6);
		insertRowValue.put("val", 0);
		db.insert("Flag", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 7);
		insertRowValue.put("val", 0);
		db.insert("Flag", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 8);
		insertRowValue.put("val", 0);
		db.insert("Flag", null, insertRowValue);
	
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 9);
		insertRowValue.put("val", 0);
		db.insert("Flag", null, insertRowValue);
		
		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 10);
		insertRowValue.put("val", 0);
		db.insert("Flag", null, insertRowValue);
		
		// The remaining flags, 18, 19 and 29 to 48, take their starting values from __initFlag,
		// twenty-two rows in all.
		__initFlag(18, db);
		__initFlag(19, db);
		__initFlag(29, db);
		__initFlag(30, db);
		__initFlag(31, db);
		__initFlag(32, db);
		__initFlag(33, db);
		__initFlag(34, db);
		__initFlag(35, db);
		__initFlag(36, db);
		__initFlag(37, db);
		__initFlag(38, db);
		__initFlag(39, db);
		__initFlag(40, db);
		__initFlag(41, db);
		__initFlag(42, db);
		__initFlag(43, db);
		__initFlag(44, db);
		__initFlag(45, db);
		__initFlag(46, db);
		__initFlag(47, db);
		__initFlag(48, db);
				

		insertRowValue = new ContentValues();
		insertRowValue.put("_id", 1);
		insertRowValue.put("val", "0");
		db.insert("TotalMoney", null, insertRowValue);

		 __initItem(db);
	}
	
	/**
	 * Inserts one Flag row whose starting value is chosen by id: for example 19 starts at 130, 29
	 * at 8, 30 at 5, 32 at 7, and 18, 31 and 44 at 1, while an id without its own branch, such as
	 * 40, falls through to 0.
	 */
	private void __initFlag(int nFlagId, SQLiteDatabase db)
	{
		ContentValues insertRowValue = new ContentValues();
		insertRowValue.put("_id", nFlagId);
		//플래그의 초기값 설정
		if(nFlagId == 18)
			insertRowValue.put("val", 1);
		else if(nFlagId == 19)
			insertRowValue.put("val", 130);
		else if(nFlagId == 29)
			insertRowValue.put("val", 8);
		else if(nFlagId == 30)
			insertRowValue.put("val", 5);
		else if(nFlagId == 31)
			insertRowValue.put("val", 1);
		else if(nFlagId == 32)
			insertRowValue.put("val", 7);
		else if(nFlagId == 33)
			insertRowValue.put("val", 0);
		else if(nFlagId == 34)
			insertRowValue.put("val", 0);
		else if(nFlagId == 44)
			insertRowValue.put("val", 1);
		else if(nFlagId == 45)
			insertRowValue.put("val", 0);
		else
			insertRowValue.put("val", 0);
		db.insert("Flag", null, insertRowValue);
	}
	/**
	 * Resets all saved progress by dropping every table and calling onCreate to rebuild and seed
	 * them; User comes back empty, so isUser returns false until insertUser runs again.
	 */
	public void logout()
	{
		SQLiteDatabase db = getReadableDatabase();
		db.execSQL("DROP TABLE IF EXISTS User");
        db.execSQL("DROP TABLE IF EXISTS Flag");
        db.execSQL("DROP TABLE IF EXISTS Item");
        db.execSQL("DROP TABLE IF EXISTS bonus");
        db.execSQL("DROP TABLE IF EXISTS TotalMoney");
        db.execSQL("DROP TABLE IF EXISTS Mission");
        onCreate(db);
		db.close();
	}
	
	/**
	 * Reads column 1 (val) of the Flag row with this id; the loop keeps the value from the last
	 * matching row, and an id with no row returns 0.
	 */
	public int getFlagVal(int nFlag)
	{
		int nVal = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM Flag WHERE _id = "+nFlag, null);
		while(cursor.moveToNext())
		{
			nVal = cursor.getInt(1);
		}
		cursor.close();
		db.close();
		return nVal;
	}
	
	/**
	 * Updates only an existing Flag row; for an id that onCreate did not seed, the update matches
	 * nothing and the value is not stored.
	 */
	public void  setFlag(int nFlag, int nVal)
	{
		SQLiteDatabase db = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("val", nVal);
		db.update("Flag", cv, "_id = "+nFlag, null);
		db.close();
	}
	
	/**
	 * Same lookup as getFlagVal, but on the Item table: column 1 of the matching row, or 0 when
	 * the id has no seeded row.
	 */
	public int getItem(int nItemId)
	{
		int nVal = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM Item WHERE _id = "+nItemId, null);
		while(cursor.moveToNext())
		{
			nVal = cursor.getInt(1);
		}
		cursor.close();
		db.close();
		return nVal;
	}
	
	/**
	 * Overwrites the item value rather than adding to it; to add, read with getItem first, for
	 * example 300 plus 150 stored as 450.
	 */
	public void setItem(int nItemId, int nVal)
	{
		SQLiteDatabase db = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("val", nVal);
		db.update("Item", cv, "_id = "+nItemId, null);
		db.close();
	}
	/**
	 * Reads column 2 (talkDate) of the bonus row but records nothing; returns false only when
	 * nToday equals the stored day.
	 */
	public boolean IsTalkDayJustGet(int nToday)
	{
		boolean result = true;
		int talkDate =0;
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM bonus WHERE _id = 1", null);
		while(cursor.moveToNext())
		{
			talkDate = cursor.getInt(2);
		}
		cursor.close();
		db.close();
		if(nToday == talkDate)
			result = false;
		
		return result;
	}
	/**
	 * Check-and-record variant: the first call for a new day returns true and stores that day.
	 * Example: with 1 stored, IsTalkDay(5) returns true and writes 5, then IsTalkDay(5) again
	 * returns false.
	 */
	public boolean IsTalkDay(int nToday)
	{
		boolean result = true;
		int talkDate =0;
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM bonus WHERE _id = 1", null);
		while(cursor.moveToNext())
		{
			talkDate = cursor.getInt(2);
		}
		cursor.close();
		db.close();
		if(nToday == talkDate)
			result = false;
		else
		{
			SQLiteDatabase db2 = getReadableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("talkDate", nToday);
			db2.update("bonus", cv, "_id = 1", null);
			db2.close();
		}
		return result;
	}
	/**
	 * Same check-and-record logic as IsTalkDay, but on column 1 (bonusDate), so bonus days and
	 * talk days are tracked independently in the same row.
	 */
	public boolean IsBonusDay(int nToday)
	{
		boolean result = true;
		int bonusDate =0;
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM bonus WHERE _id = 1", null);
		while(cursor.moveToNext())
		{
			bonusDate = cursor.getInt(1);
		}
		cursor.close();
		db.close();
		if(nToday == bonusDate)
			result = false;
		else
		{
			SQLiteDatabase db2 = getReadableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("bonusDate", nToday);
			db2.update("bonus", cv, "_id = 1", null);
			db2.close();
		}
		return result;
	}
	/**
	 * Writes score and today on the User row with _id 1 while exp and hiscore keep their values;
	 * before insertUser has run there is no row, so nothing is stored.
	 */
	public void setUserData(int nScore, int nToDay)
	{
		SQLiteDatabase db = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("score", nScore);
		cv.put("today", nToDay);
		db.update("User", cv, "_id = 1", null);
		db.close();
	}
	/**
	 * Stores the value as given, without comparing it to the current high score.
	 */
	public void setHiScore(int nScore)
	{
		SQLiteDatabase db = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("hiscore", nScore);
		db.update("User", cv, "_id = 1", null);
		db.close();
	}
	public void setExp(int nExp)
	{
		SQLiteDatabase db = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("exp", nExp);
		db.update("User", cv, "_id = 1", null);
		db.close();
	}
	/**
	 * Column 1 of User is the id string; returns null when no user row exists.
	 */
	public String getUserId()
	{
		String sId = null;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM User WHERE _id = 1", null);
		while(cursor.moveToNext())
		{
			sId = cursor.getString(1);
		}
		cursor.close();
		db.close();
		return sId;
	}
	/**
	 * The User getters pick columns by their CREATE TABLE order: 1 id, 2 score, 3 exp, 4 hiscore,
	 * 5 today. Changing that table's column order means changing every index.
	 */
	public int getExp()
	{
		int nExp = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM User WHERE _id = 1", null);
		while(cursor.moveToNext())
		{
			nExp = cursor.getInt(3);
		}
		cursor.close();
		db.close();
		return nExp;
	}
	/**
	 * Reads the current exp through getExp, adds the amount and writes the sum back in a second
	 * open of the database; a negative nExp lowers it. Example: exp 40 plus addExp(15) stores 55.
	 */
	public void addExp(int nExp)
	{
		int nCurExp = getExp();
		nCurExp += nExp;
		
		SQLiteDatabase db = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("exp", nCurExp);
		db.update("User", cv, "_id = 1", null);
		db.close();
	}
	public int getToday()
	{
		int nToday = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM User WHERE _id = 1", null);
		while(cursor.moveToNext())
		{
			nToday = cursor.getInt(5);
		}
		cursor.close();
		db.close();
		return nToday;
	}
	public int getScore()
	{
		int nScore = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM User WHERE _id = 1", null);
		while(cursor.moveToNext())
		{
			nScore = cursor.getInt(2);
		}
		cursor.close();
		db.close();
		return nScore;
	}
	
	public int getHiScore()
	{
		int nHiScore = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM User WHERE _id = 1", null);
		while(cursor.moveToNext())
		{
			nHiScore = cursor.getInt(4);
		}
		cursor.close();
		db.close();
		return nHiScore;
	}
	/**
	 * True when at least one User row with _id 1 exists.
	 */
	public boolean isUser()
	{
		boolean isUser = false;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM User WHERE _id = 1", null);
		while(cursor.moveToNext())
		{
			isUser = true;
		}
		cursor.close();
		db.close();
		return isUser;
	}
	
	/**
	 * Creates the user row with _id 1 and zeroed score, exp and hiscore; today is not set here and
	 * is first written by setUserData.
	 */
	public void insertUser(String sId)
	{
		SQLiteDatabase db = getWritableDatabase();
		ContentValues insertRowValue = new ContentValues();
		insertRowValue.put("_id", 1);
		insertRowValue.put("id", sId);
		insertRowValue.put("score", 0);
		insertRowValue.put("exp", 0);
		insertRowValue.put("hiscore", 0);
		db.insert("User", null, insertRowValue);
		db.close();
	}
	
	/**
	 * Expects the single TotalMoney row seeded by onCreate; if several rows existed the last one
	 * read would win, and the stored text must be a decimal number for parseLong.
	 */
	public long getTotalMoney()
	{
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM TotalMoney", null);
		String sMoney = null;
		while(cursor.moveToNext())
		{
			sMoney = cursor.getString(1);
		}
		cursor.close();
		db.close();
		return Long.parseLong(sMoney);
	}
	/**
	 * Adds to the long total and writes it back as text, so a stored "1500" plus 200 becomes
	 * "1700"; a negative nMoney lowers the total.
	 */
	public void addTotalMoney(int nMoney)
	{
		long nTotalMoney = getTotalMoney();
		nTotalMoney += nMoney;
		SQLiteDatabase db = getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("val", ""+nTotalMoney);
		db.update("TotalMoney", cv, "_id = 1", null);
		db.close();
	}
}
