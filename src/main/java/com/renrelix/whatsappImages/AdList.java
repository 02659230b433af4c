/*
 * Shows a list of promoted apps read from a locally cached ad file and opens the store page of the
 * one tapped. onCreate calls getItems to parse the file into parallel arrays and icon bitmaps,
 * drops entries whose package is installed or is this app, and hands the remaining Row objects to
 * CustomBaseAdapter for the ListView. The same rowItems list backs both the adapter and
 * onItemClick, so a click position maps straight to a row. Each ad has a default-language and an
 * Arabic title and description, picked per row view by the device language captured when the
 * activity is built.
 */
package com.renrelix.whatsappImages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.renrelix.shareimages.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdList extends Activity implements AdapterView.OnItemClickListener{
	/**
	 * Parallel arrays: index i of titles, descriptions, titlesAr, descriptionsAr, images, urls and
	 * bmps all describe the same ad; getItems replaces them, and these one-element defaults stand
	 * until it succeeds.
	 */
	public String[] titles={""};
	public String[] descriptions={""};
	public String[] titlesAr={""};
	public String[] descriptionsAr={""};
	public String[] images;
	/**
	 * Holds package names rather than web addresses: onCreate passes them to isInstalled and
	 * onItemClick appends them to store links.
	 */
	public String[] urls;
	public Bitmap[] bmps;
	EasyTracker easyTracker;
	
	 
	  CustomBaseAdapter adapter;
	  ListView listView;
	  List<Row> rowItems;
	  /**
	   * Read once when the activity object is created, so getView does not see a locale change
	   * made while the activity lives.
	   */
	  String language=Locale.getDefault().getLanguage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_list);
		easyTracker=EasyTracker.getInstance(this);
		// Must run before the loop below, which reads the arrays it fills.
		getItems();
		
		try{
			rowItems = new ArrayList<Row>();
			// If getItems failed, titles still holds its one placeholder while urls is null, so
			// the first pass throws, the catch swallows it and the list stays empty; a failure
			// partway keeps the rows added before it.
			for(int i=0;i<titles.length;i++){
				 // skip apps that are already installed and this app itself
				 if ((isInstalled(urls[i])|| getPackageName().equals(urls[i]))!=true){
		 Row item = new Row(images[i], titles[i], descriptions[i],titlesAr[i], descriptionsAr[i],bmps[i], urls[i]);
		 rowItems.add(item);}
			}}catch(Exception e){}
		 
		
		listView = (ListView) findViewById(R.id.listView);
		 
		
		adapter = new CustomBaseAdapter(this, rowItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			
		// The market scheme opens the store app; if no activity can handle it, startActivity
		// throws and the catch retries with the web store page for the same package.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="+rowItems.get(position).getUrl()));
		startActivity(intent);}catch(Exception e){
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+rowItems.get(position).getUrl()));
			startActivity(intent);
		}
		// Sent after either branch, with the package name as the event label.
		easyTracker.send(MapBuilder.createEvent("AdList","ItemClicked",rowItems.get(position).getUrl(),null).build()
	     );
		
	}
	
	
	
	 /**
	  * Holds one displayed ad; toString gives the default-language title and description on two
	  * lines.
	  */
	 public class Row {
		  private String imageId;
		  private String title;
		  private String desc;
		  private String titleAr;
		  private String descAr;
		  private Bitmap bmp;
		  private String url;
		 
		  
		  public Row( String imageId,String title, String desc, String titleAr,String descAr,Bitmap bmp,String url)  {
		   this.imageId = imageId;
		   this.title = title;
		   this.desc = desc;
		   
		   this.titleAr = titleAr;
		   this.descAr = descAr;
		   this.bmp=bmp;
		   this.url=url;
		  }
		  
		  public String getImageId() {
		   return imageId;
		  }
		  public void setImageId(String imageId) {
		   this.imageId = imageId;
		  }
		 
		  public String getDesc() {
		   return desc;
		  }
		  public void setDesc(String desc) {
		   this.desc = desc;
		  }
		  
		  public String getDescAr() {
			   return descAr;
			  }
			  public void setDescAr(String descAr) {
			   this.descAr = descAr;
			  }
		  public String getTitle() {
		   return title;
		  }
		  public void setTitle(String title) {
		   this.title = title;
		  }
		  
		  public String getTitleAr() {
			   return titleAr;
			  }
			  public void setTitleAr(String titleAr) {
			   this.titleAr = titleAr;
			  }
			  
			  
			  public Bitmap getBmp() {
				   return bmp;
				  }
				  public void setBmp(Bitmap bmp) {
				   this.bmp = bmp;
				  }
				  
				  

				  public String getUrl() {
				   return url;
				  }
				  public void setUrl(String url) {
				   this.url = url;
				  }
		 
		  @Override
		  public String toString() {
		   return title + "\n" + desc;
		  }
		  }

	
	 public class CustomBaseAdapter extends BaseAdapter {
		  Context context;
		  List<Row> rowItems;
		 
		  public CustomBaseAdapter(Context context, List<Row> items) {
		   this.context = context;
		   this.rowItems = items;
		  }
		 
		  /*private view holder class*/
		  private class ViewHolder {
		   ImageView iconView;
		   TextView txtTitle;
		   TextView txtDesc;
		  }
		 
		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
		   ViewHolder holder = null;
		   LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      
		   // Inflates a row only when the list offers no recycled view; the holder is kept in the
		   // view's tag so later calls skip the findViewById lookups.
		   if (convertView == null) {
		    convertView = mInflater.inflate(R.layout.adlistrows, null);
		     holder = new ViewHolder();
		      
		          holder.txtDesc = (TextView) convertView.findViewById(R.id.description_id);
				  holder.txtTitle = (TextView) convertView.findViewById(R.id.title_id);
				  holder.iconView = (ImageView) convertView.findViewById(R.id.icon_id);
				   
				   convertView.setTag(holder);
		   } 
		   else 
		    holder = (ViewHolder) convertView.getTag();
		  
		   Row rowItem = (Row) getItem(position);
		   // Any language other than "ar" falls back to the default-language fields.
		   if (language.equals("ar")){
			   holder.txtDesc.setText(rowItem.getDescAr());
			   holder.txtTitle.setText(rowItem.getTitleAr());
			   
		   }else{
		   holder.txtDesc.setText(rowItem.getDesc());
		   holder.txtTitle.setText(rowItem.getTitle());
		   }
		   holder.iconView.setImageBitmap(rowItem.getBmp());
		  
		   return convertView;
		  }
		 
		  @Override
		  public int getCount() {
		   return rowItems.size();
		  }
		 
		  @Override
		  public Object getItem(int position) {
		   return rowItems.get(position);
		  }
		 
		  @Override
		  public long getItemId(int position) {
		   // Row keeps Object's identity equals, so indexOf finds this exact object and returns
		   // the position itself.
		   return rowItems.indexOf(getItem(position));
		  }
		  
		 
		 }

	 public void getItems(){
		
			String storedString = new String();
			
			try {
	  
				// Reads the file AdListIn writes; its lines are joined with "####" and it has no
				// line breaks, so one readLine gets all of it.
				File adListFile = new File ("/data/data/"+getPackageName()+"/al/al.txt");
	  
	  
				BufferedReader r = new BufferedReader(new FileReader(adListFile));
	  
	            String strLine = r.readLine();
	            if (strLine!=null) 
	            	storedString += strLine;
	            r.close();
			
			// Element 0 is the first downloaded line and is skipped, hence lengths of
			// lines.length-1. Example: "head####T,D,TA,DA,p/i.png,pkg####" splits into two
			// elements (split drops the trailing empty one), giving arrays for one ad.
			String[] lines =storedString.split("####");
			titles=new String[lines.length-1];
			descriptions=new String[lines.length-1];
			titlesAr=new String[lines.length-1];
			descriptionsAr=new String[lines.length-1];
			images=new String[lines.length-1];
			bmps=new Bitmap[lines.length-1];
			urls=new String[lines.length-1];
			
			
			for (int i=1;i<lines.length;i++){
				
				// Fields in order: title, description, Arabic title, Arabic description, image
				// address, package name; fewer than six fields throws and ends parsing.
				String[] tmpLine= lines[i].split(",");
				titles[i-1]=tmpLine[0];
				descriptions[i-1]=tmpLine[1];
				titlesAr[i-1]=tmpLine[2];
				descriptionsAr[i-1]=tmpLine[3];
				images[i-1]=tmpLine[4];
				// Keeps only the last path segment of the image address, slash included: "p/i.png"
				// becomes /data/data/<package>/al/i.png, the name AdListIn.saveBitmap writes.
				// decodeFile gives null when the icon is absent, and the row then shows no image.
				String iconPath="/data/data/"+getPackageName()+"/al"+images[i-1].substring(images[i-1].lastIndexOf('/'), images[i-1].length());
				bmps[i-1]= BitmapFactory.decodeFile(iconPath);
				urls[i-1]=tmpLine[5];
			}
			} catch (Exception e) {
			}
			}

			/**
			 * getPackageInfo throws NameNotFoundException for a package not on the device, which
			 * becomes false.
			 */
			Boolean isInstalled (String url)
			{
			PackageManager pm = getPackageManager();
			try
			{
			pm.getPackageInfo(url,PackageManager.GET_ACTIVITIES);
			return true;
			}
			catch (PackageManager.NameNotFoundException e)
			{
			return false;
			}
			}
	 @Override
	    protected void onStart() {
	     super.onStart();
	     // Start and stop calls pair up so analytics counts the time this screen is visible.
	     EasyTracker.getInstance(this).activityStart(this);
	    }
	  
	    @Override
	    protected void onStop() {
	     super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	    }
}
