/*
 * Downloads the ad list and its icons in the background and stores them where AdList reads them.
 * doInBackground works at most once per calendar day, tracked by the "adtime" preference, and
 * writes every downloaded line joined by "####" into al.txt. It then calls getItems, which fetches
 * each ad's image, and saveBitmap writes each as a PNG into the same folder. Errors are printed or
 * logged and never reach the caller.
 */
package com.renrelix.whatsappImages;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class AdListIn extends AsyncTask<String, String, Void> {
	 
    // Context
    Context context;
   
    AdListIn(Context context){
      
       this.context = context;
    }
   
    @Override
    protected void onPreExecute() {
    }
    /**
     * images holds each ad's image address, filled by getItems.
     */
    String[] images;
    Bitmap[] bmps;
    @Override
    protected Void doInBackground(String... arg0) {
    	
    	
    	try {
    		Calendar c = Calendar.getInstance(); 
    		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    		String cdate = df.format(c.getTime());
    		SharedPreferences shPref = context.getSharedPreferences("adlist",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shPref.edit();
            // The date, as dd/MM/yyyy, is compared as a string with the stored one; the empty
            // default makes the first run always download.
            String date = shPref.getString("adtime","");
    	// download the ad list at most once per day
    	if (!date.equals(cdate)){
    		// Stored before the download, so a failed download is not retried until the date
    		// changes.
    		editor.putString("adtime", cdate);
    		editor.commit();
    		
    		
    		HttpGet httpRequest = new HttpGet("https://ads.example/photoeditor/adlist/adlist.txt");
    		HttpClient httpclient = new DefaultHttpClient();
    		HttpResponse response = httpclient.execute(httpRequest);
    		HttpEntity entity = response.getEntity();
    		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
    		InputStream is = bufHttpEntity.getContent();
    		BufferedReader r = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuilder total = new StringBuilder();
             
             //read from the text file until all info has been gathered
            while((line = r.readLine()) != null) {
            	// The separator replaces line breaks, so al.txt becomes a single line; its first
            	// element is the first downloaded line, which readers skip.
            	total.append(line+"####");
            	
    		
    		}
            r.close();
    		// Keeps the first downloaded line from index 11 up to its end; a first line shorter
    		// than 11 characters throws here, and the catch leaves al.txt unwritten.
    		String adListNew=total.substring(11,total.indexOf("####"));
    		editor.putString("adlistnew", adListNew);
    		editor.commit();
    		shPref.getString("adlistnew","");
    		String mBaseFolderPath = "/data/data/"+context.getPackageName()+"/al";
        //create the file.
        File adListDirectory = new File(mBaseFolderPath);
        FileWriter writer;
        
        if (!adListDirectory.exists()) {
             adListDirectory.mkdirs();
        }
        String mFilePath = mBaseFolderPath+"/al.txt";
        File file = new File(mFilePath);
        writer = new FileWriter(file);
        writer.append(total);
        writer.flush();
        writer.close();
        // Runs only after al.txt is written, because getItems reads the image addresses from it.
        getItems();
        
    	}} catch (Exception e) { 
            e.printStackTrace(); 
        } 
   
       return null;
    }
   
    @Override
    protected void onProgressUpdate(String... progr) {
    }
   
    @Override
    protected void onPostExecute(Void result) {
    }

	public void getItems(){
	String storedString = new String();
	
	try {

		
		File adListFile = new File ("/data/data/"+context.getPackageName()+"/al/al.txt");


		BufferedReader r = new BufferedReader(new FileReader(adListFile));

        String strLine = r.readLine();
        if (strLine!=null) 
        	storedString += strLine;
        r.close();

	String[] lines =storedString.split("####");
   
    	images=new String[lines.length-1];
    	bmps=new Bitmap[lines.length-1];
    
    for (int i=1;i<lines.length;i++){
    	// Each ad has its own try, so one failed image does not stop the rest.
    	try {
    	String[] tmpLine= lines[i].split(",");
    	
    	images[i-1]=tmpLine[4];
    	
    	HttpGet httpRequest = new HttpGet(images[i-1]);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpRequest);
		HttpEntity entity = response.getEntity();
		BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
		InputStream is = bufHttpEntity.getContent();
        // decoding stream data back into image Bitmap that android understands
        Bitmap bmp = BitmapFactory.decodeStream(is);
        saveBitmap(bmp,images[i-1]);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	} catch (Exception e) {
		e.printStackTrace();
	}
}
	public void saveBitmap(Bitmap bm, String fileN){
    	try{
    		String mBaseFolderPath = "/data/data/"+context.getPackageName()+"/al";
    	//create the file.
    	File adListDirectory = new File(mBaseFolderPath);
    	if (!adListDirectory.exists()) {
    		adListDirectory.mkdirs();
    	}
    	// Names the file by the last path segment of the address, slash included: an address
    	// ending "/i.png" gives <folder>/i.png, the path AdList.getItems decodes.
    	String mFilePath = mBaseFolderPath+fileN.substring(fileN.lastIndexOf('/'), fileN.length());
    	FileOutputStream fOut = new FileOutputStream(mFilePath);
    	// PNG is lossless, so the quality value of 100 has no effect.
    	bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
    	fOut.flush();
    	fOut.close();
    	}
    	catch(Exception e){
    		Log.e("Could not save",e.toString());
    	}
    	
    }

		
	
}
