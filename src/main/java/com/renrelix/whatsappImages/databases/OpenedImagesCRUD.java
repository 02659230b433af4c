/*
 * Records names of opened images in the opened_images table and reads them back, checking stored
 * names before an insert so each name is saved at most once. Each method opens its own database
 * handle and closes it before returning.
 */
package com.renrelix.whatsappImages.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class OpenedImagesCRUD {

	Context mContext;
	DB db_obj;

	public OpenedImagesCRUD(Context c) {		
		mContext = c;
		db_obj = new DB(mContext);
	}

	public void InsertOpenedImage(OpenedImages oi) {
		
		getAllOpenedImages();
		ArrayList<String> OpenedNamesAlreadySaved = getAllOpenedImagesNames();
		
		// Names already stored are skipped; the check reads the whole table, so its cost grows
		// with the row count.
		if (!OpenedNamesAlreadySaved.contains(oi.getName())) {
			
			SQLiteDatabase db = db_obj.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put(DB.COLUMN_NAME, oi.getName());
			// Passing COLUMN_ID as the null-column hack lets the insert run even with empty
			// values; the id itself comes from AUTOINCREMENT.
			db.insert(DB.OPENED_IMAGES_TABLE_NAME, DB.COLUMN_ID, cv);
			db.close();
		}
		

	}

	public List<OpenedImages> getAllOpenedImages() {
		List<OpenedImages> oi = new ArrayList<OpenedImages>();
		String query = "SELECT * FROM " + DB.OPENED_IMAGES_TABLE_NAME;

		SQLiteDatabase db = db_obj.getReadableDatabase();
		Cursor c = db.rawQuery(query, null);

		// moveToFirst returns false for an empty table, so the result is an empty list.
		if (c.moveToFirst()) {

			do {
				OpenedImages oi_obj = new OpenedImages();
				oi_obj.setId(c.getInt(c.getColumnIndex(DB.COLUMN_ID)));
				oi_obj.setName(c.getString(c.getColumnIndex(DB.COLUMN_NAME)));

				oi.add(oi_obj);
			} while (c.moveToNext());
		}

		c.close();
		db.close();
		return oi;
	}
	

	public ArrayList<String> getAllOpenedImagesNames() {
		List<OpenedImages> oi = getAllOpenedImages();
		ArrayList<String> oi_names = new ArrayList<String>();
		
		for(OpenedImages obj: oi){
			oi_names.add(obj.getName());
		}
		return oi_names;
	}
	

}
