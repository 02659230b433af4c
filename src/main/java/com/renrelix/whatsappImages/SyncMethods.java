package com.renrelix.whatsappImages;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stores downloaded images under <external storage>/<AppName>/<folder>.
 */
public class SyncMethods {

	Context mContext;
	String AppName;

	public SyncMethods(Context context, String appName) {
		mContext = context;
		AppName = appName;
	}

	/**
	 * Writes the bitmap as PNG to <external storage>/<AppName>/<folder>/<name>; any failure, a null
	 * bitmap among them, is logged and leaves no file.
	 */
	public void storeBitmapToSdCard(Bitmap bm, String name, String folder) {
		File file = new File(Environment.getExternalStorageDirectory() + File.separator + AppName
				+ File.separator + folder, name);
		try {
			// Creates the folder on first write, even when createDirectoriesIfNotExist never ran.
			file.getParentFile().mkdirs();
			FileOutputStream fOut = new FileOutputStream(file);
			try {
				bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
			} finally {
				fOut.close();
			}
		} catch (Exception e) {
			// Removes what was opened. A null bitmap throws only after the stream created the
			// file, so this leaves no empty file behind.
			file.delete();
			Log.e(AppName, "Could not save " + name + ": " + e.toString());
		}
	}
}
