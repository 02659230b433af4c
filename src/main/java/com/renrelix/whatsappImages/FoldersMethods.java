/*
 * Manages an app-named folder on external storage with "thumbs" and "images" subfolders, and lists
 * what they hold. createDirectoriesIfNotExist builds the tree, and the listing methods read the
 * file names back, one of them as JSON.
 */
package com.renrelix.whatsappImages;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoldersMethods {

	String AppName="";
	public FoldersMethods(String appName) {
		super();
		AppName = appName;
	}
	
	public boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		// Only the mounted, writable state returns true; storage mounted read-only reports a
		// different state and gives false.
		if (Environment.MEDIA_MOUNTED.equals(state)){
			return true;
		}
		return false;
	}

	protected boolean createDirectoriesIfNotExist(){
		File dir = new File(Environment.getExternalStorageDirectory()+File.separator+AppName);
		boolean isReady=true;
		// Subfolders are made only when the base folder exists or was just created; their own
		// mkdirs results are ignored, so true does not prove they exist.
		if(!dir.exists() || !dir.isDirectory() )
			isReady=dir.mkdirs();
		if (isReady)
			createInternalDirectories();
		return isReady;
	}
	
	private void createInternalDirectories(){
		File dir1 = new File(Environment.getExternalStorageDirectory()+File.separator+AppName+File.separator+"thumbs");
		File dir2 = new File(Environment.getExternalStorageDirectory()+File.separator+AppName+File.separator+"images");
		dir1.mkdirs();
		dir2.mkdirs();
	}
	
	protected JSONObject getInternalThumbsAsJson(){
		String DirPath=Environment.getExternalStorageDirectory()+File.separator+AppName+File.separator+"thumbs";
		File img = new File(DirPath);
  	  	String[] InImagesNames=img.list();
  	  	// File.list returns null for a missing folder; the empty array yields {"imagesNames":[]}
  	  	// instead.
  	  	if(InImagesNames==null){InImagesNames=new String[0];}
	  	  
	  	JSONArray jarray = new JSONArray(Arrays.asList(InImagesNames));
		JSONObject json= new JSONObject();
		try {
			json.put("imagesNames", jarray);
		} catch (JSONException e) {
			Log.wtf(AppName, " Error in getInternalThumbsAsJson " + e.toString());
		}
		return json;
	}
	
	protected String[] getInternalImagesNames(){
		String DirPath=Environment.getExternalStorageDirectory()+File.separator+AppName+File.separator+"images";
		File img = new File(DirPath);
  	  	String[] ImagesName=img.list();
  	  	// Null, not empty, when the folder is missing or is not a directory, as with the thumbs
  	  	// listing below.
  	  	return ImagesName;
	}
	protected String[] getInternalThumbsNames(){
		String DirPath=Environment.getExternalStorageDirectory()+File.separator+AppName+File.separator+"thumbs";
		File img = new File(DirPath);
  	  	String[] ImagesName=img.list();
  	  	return ImagesName;
	}
}
