/*
 * Describes the SQLite schema for one table of opened image names and creates it on first open; a
 * version bump drops and rebuilds the table.
 */
package com.renrelix.whatsappImages.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB extends SQLiteOpenHelper{

	public static final String DATA_BASE_NAME = "whatsapp_images";
	public static final String OPENED_IMAGES_TABLE_NAME = "opened_images";
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_NAME = "name";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Each row holds an auto-incremented integer key and a non-null name text.
	 */
	private static final String DATABASE_CREATE = "CREATE TABLE " + OPENED_IMAGES_TABLE_NAME +"(" +
								COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
								COLUMN_NAME + " TEXT NOT NULL);";

	public DB(Context context) {
		super(context, DATA_BASE_NAME, null, DATABASE_VERSION);		
		
	}

	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL(DATABASE_CREATE);
		
	}

	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Any stored names are lost on upgrade, since the table is dropped before onCreate
		// rebuilds it empty.
		db.execSQL("DROP TABLE IF EXISTS " + OPENED_IMAGES_TABLE_NAME);
		onCreate(db);
		
		
	}

}
