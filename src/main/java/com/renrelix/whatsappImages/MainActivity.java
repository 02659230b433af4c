/*
 * Drives the main screen and its background work. On creation it makes the app's folders when
 * external storage is writable, constructs Notifications and Timer, runs AdListIn, and wires two
 * spinners and a thumbnail grid. It then posts the device's thumb names to the server. Choosing a
 * language refills the category spinner, and choosing a category rebuilds the grid from
 * ImagesFromServer and NewlyAdded, which ImportImages replaces when its answer arrives. Tapping a
 * thumb records its name as opened, and FullImage then makes sure the full image is on disk and
 * shows it in a popup whose buttons pass its path to ShareMethods.
 */
package com.renrelix.whatsappImages;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.renrelix.shareimages.R;
import com.renrelix.whatsappImages.databases.OpenedImages;
import com.renrelix.whatsappImages.databases.OpenedImagesCRUD;
import com.renrelix.whatsappImages.filesNotification.Timer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's start: sets the background jobs going and shows the thumbs of the chosen language and
 * category; a tapped thumb opens its full image with the share buttons.
 */
public class MainActivity extends Activity implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	/**
	 * Used as the folder name under external storage, as the path segment on the server and as the
	 * log tag, so these three must agree.
	 */
	static final String APP_NAME = "WhatsAppImages";
	/**
	 * Ends with a slash because the request paths are appended to it directly, as in
	 * import_images.php or APP_NAME + "/images/" + name.
	 */
	static final String BASE_URL = "http://images-host.example/";
	// Category lists by language position, in the order of ImagesAdapter.getLanguage.
	static final int[] CATEGORIES = {R.array.filter_items_ar, R.array.filter_items, R.array.filter_items_ur, R.array.filter_items_hi};

	Spinner comboLang;
	Spinner comboFilter;
	GridView thumbsView;
	/**
	 * Both arrays start empty and are replaced whole in ImportImages.onPostExecute, never appended
	 * to, so a grid built before the answer, or after a failed request, has no server names.
	 */
	String[] ImagesFromServer = new String[0];
	String[] NewlyAdded = new String[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The same FoldersMethods instance later supplies ImportImages with the device's thumb
		// names.
		FoldersMethods folders = new FoldersMethods(APP_NAME);
		// When storage is not writable no folders are made, yet the grid still fills from the
		// server, as MainActivityTest's removed-storage case expects.
		if (folders.isExternalStorageWritable()) {
			folders.createDirectoriesIfNotExist();
		}
		new Notifications(this);
		new Timer(this);
		new AdListIn(this).execute();

		comboLang = (Spinner) findViewById(R.id.combo_lang);
		comboFilter = (Spinner) findViewById(R.id.combo_filter);
		thumbsView = (GridView) findViewById(R.id.thumbs_view);
		// Only the language spinner gets entries here; comboFilter gets its entries from
		// onItemSelected once comboLang reports a selection.
		comboLang.setAdapter(ArrayAdapter.createFromResource(this, R.array.filter_lang, android.R.layout.simple_spinner_item));
		comboLang.setOnItemSelectedListener(this);
		comboFilter.setOnItemSelectedListener(this);
		thumbsView.setOnItemClickListener(this);
		findViewById(R.id.more_apps).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, AdList.class));
			}
		});
		// Started after the views are bound because its onPostExecute calls showThumbs, which
		// reads both spinners and thumbsView.
		new ImportImages(folders).execute(BASE_URL + "import_images.php");
	}

	// A new language brings its categories, whose selection then rebuilds the grid.
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The language position indexes CATEGORIES directly, so filter_lang must hold no more than
		// four entries, in the same order; for example, position 1 loads R.array.filter_items.
		if (parent == comboLang) {
			comboFilter.setAdapter(ArrayAdapter.createFromResource(this, CATEGORIES[position], android.R.layout.simple_spinner_item));
		} else {
			showThumbs();
		}
	}

	/**
	 * Nothing selected needs no action; the grid keeps its last adapter.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	void showThumbs() {
		// A new adapter is built on each call from the current positions and arrays; for example,
		// category 7 with language 1 lists the names that start with lov_english_.
		thumbsView.setAdapter(new ImagesAdapter(this, APP_NAME, ImagesFromServer, NewlyAdded, BASE_URL,
				comboFilter.getSelectedItemPosition(), comboLang.getSelectedItemPosition()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast assumes the grid's adapter returns file names as Strings.
		String name = (String) parent.getItemAtPosition(position);
		OpenedImages oi = new OpenedImages();
		oi.setName(name);
		// The name is stored before the download starts, so it counts as opened even if the
		// download fails.
		new OpenedImagesCRUD(this).InsertOpenedImage(oi);
		new FullImage(name).execute(BASE_URL + APP_NAME + "/images/" + name);
	}

	void showPopup(final String path, Bitmap bm) {
		final Dialog popup = new Dialog(this);
		popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to be called before setContentView, or the dialog throws.
		popup.setContentView(R.layout.popup_window);
		((ImageView) popup.findViewById(R.id.fullimage)).setImageBitmap(bm);
		int[] buttons = {R.id.whatsapp, R.id.facebook, R.id.twitter, R.id.share_with};
		// Paired by index with buttons, so both arrays must keep the same length and order;
		// share_with maps to "all".
		final String[] types = {"whatsapp", "facebook", "twitter", "all"};
		for (int i = 0; i < buttons.length; i++) {
			// A final copy for each iteration, so every listener keeps its own type.
			final String type = types[i];
			popup.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					new ShareMethods(APP_NAME).shareWith(MainActivity.this, path, type);
				}
			});
		}
		popup.show();
	}

	/**
	 * Posts the thumbs on the device and reads back the server's names the device lacks and the
	 * newly added ones; on failure both stay empty and the grid keeps the device's thumbs.
	 */
	class ImportImages extends AsyncTask<String, Void, JSONObject> {
		FoldersMethods folders;

		ImportImages(FoldersMethods folders) {
			this.folders = folders;
		}

		@Override
		protected JSONObject doInBackground(String... url) {
			try {
				List<NameValuePair> paramss = new ArrayList<NameValuePair>();
				// The device's thumb names go as one JSON string in the form field imagesNames.
				paramss.add(new BasicNameValuePair("imagesNames", folders.getInternalThumbsAsJson().toString()));
				HttpPost httpPost = new HttpPost(url[0]);
				httpPost.setEntity(new UrlEncodedFormEntity(paramss, "utf-8"));
				HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
				// The whole body must parse as a single JSON object; an error page or a network
				// failure throws, and the catch turns that into null.
				return new JSONObject(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
			} catch (Exception ee) {
				Log.wtf(APP_NAME, "Error in import_images: " + ee.toString());
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject answer) {
			// On null the arrays and the grid are left as they were.
			if (answer != null) {
				// optJSONArray gives null for a key that is missing or not an array, and names
				// turns that into an empty array.
				ImagesFromServer = names(answer.optJSONArray("imagesNames"));
				NewlyAdded = names(answer.optJSONArray("NewlyAdded"));
				showThumbs();
			}
		}

		private String[] names(JSONArray array) {
			// For example, ["a.png","b.png"] becomes {"a.png", "b.png"}, and a null array becomes
			// a zero-length one.
			String[] names = new String[array == null ? 0 : array.length()];
			for (int i = 0; i < names.length; i++) {
				names[i] = array.optString(i);
			}
			return names;
		}
	}

	/** Reads the full image from the images folder, downloading and storing it first when missing. */
	class FullImage extends AsyncTask<String, Void, String> {
		String name;

		FullImage(String name) {
			this.name = name;
		}

		@Override
		protected String doInBackground(String... url) {
			// Same layout as SyncMethods.storeBitmapToSdCard with folder "images", so the file it
			// writes is the one checked here; an existing file skips the network entirely.
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + APP_NAME + File.separator + "images", name);
			if (!file.exists()) {
				try {
					InputStream in = new URL(url[0]).openStream();
					// If decodeStream yields null, storeBitmapToSdCard logs the failure and leaves
					// no file, so onPostExecute then finds nothing to show.
					new SyncMethods(MainActivity.this, APP_NAME).storeBitmapToSdCard(BitmapFactory.decodeStream(in), name, "images");
					in.close();
				} catch (Exception ee) {
					Log.wtf(APP_NAME, "Error in downloading " + name + ": " + ee.toString());
				}
			}
			// The path is returned even after a failed download; onPostExecute decides by trying
			// to decode it.
			return file.getPath();
		}

		@Override
		protected void onPostExecute(String path) {
			Bitmap bm = BitmapFactory.decodeFile(path);
			// decodeFile returns null for a missing or undecodable file, and then no popup
			// appears.
			if (bm != null) {
				showPopup(path, bm);
			}
		}
	}
}
