/*
 * Asks a web endpoint whether new images exist and, when the reply is "yes", posts a status-bar
 * notification that opens MainActivity. Each start command launches a CheckNewImages task, which
 * posts a form field on a background thread, reads the whole reply as one string, and hands it to
 * onPostExecute on the main thread. A failed request leaves the result as "No", so no notification
 * follows.
 */
package com.renrelix.whatsappImages.filesNotification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.renrelix.shareimages.R;
import com.renrelix.whatsappImages.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MyService extends IntentService {

	Context mContext;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	/**
	 * The no-argument constructor lets the system create the service from an intent; the name
	 * becomes the IntentService worker thread name.
	 */
	public MyService() {
		super("ReminderService");
	}

	public MyService(String name) {
		super(name);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("WhatsAppImages", "service starts");		
		// The task runs on its own background thread; the super call still queues the intent for
		// onHandleIntent, which does nothing.
		new CheckNewImages().execute("http://images-host.example/import_images.php");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}

	class CheckNewImages extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			// "No" is kept when any exception occurs, such as no network, so onPostExecute skips
			// the notification.
			String result = "No";			
			InputStream inputStream = null;			
			List<NameValuePair> params = new ArrayList<NameValuePair>();			
			try {
				// The request body is the single form field NewlyAdded=G, URL-encoded as UTF-8.
				params.add(new BasicNameValuePair("NewlyAdded", "G"));
				
				DefaultHttpClient httpClient = new DefaultHttpClient();				
				HttpPost httpPost = new HttpPost(
						"http://images-host.example/import_images.php");
				httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				
				inputStream = httpEntity.getContent();				
				// The reply body is read to its end; an empty body yields an empty string rather
				// than "No".
				result = convertInputStreamToString(inputStream);
				Log.wtf("WhatsAppImages", "result: " + result);

			} catch (Exception ee) {
				Log.wtf("WhatsAppImages", "Error in ServerPostJson:::" + ee.toString());
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The server answers "yes" when new images are available
			if(result.equalsIgnoreCase("yes")){
				// MyService.this is needed because the task is an inner class; the outer service
				// supplies the context and resources.
				notification(MyService.this);
			}
			
			super.onPostExecute(result);

		}
	}

	private String convertInputStreamToString(InputStream inputStream) {
		String result = "";
		String line = "";

		try {
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream, "UTF-8"));
			// readLine strips line terminators, so a reply of "yes" plus a newline becomes exactly
			// "yes".
			while ((line = bufferedReader.readLine()) != null)
				result += line;
			inputStream.close();
		} catch (IOException ee) {
			Log.wtf("WhatsAppImages", "Error in convertInputStreamToString:\n" + ee.toString());
		}
		return result;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void notification(Context context){
		// Get NotificationManager reference
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		//Intent to be launched
		Intent notificationIntent = new Intent(context, MainActivity.class);
		
		//Clicking notification will pass notificationIntent to Android
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		
		CharSequence contentTitle = getResources().getString(R.string.new_images_title);
		CharSequence contentText = getResources().getString(R.string.new_images_text);
		Notification notification;
		
		// Jelly Bean and later use Notification.Builder; older versions use the constructor and
		// setLatestEventInfo.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		    notification = new Notification.Builder(context)
	        .setContentTitle(contentTitle)
 			.setContentText(contentText)
	        .setSmallIcon(R.drawable.ic_launcher)
	        .setContentIntent(pIntent)
	        .setAutoCancel(true).build();
		}else{
			notification = new Notification(R.drawable.ic_launcher, contentTitle,System.currentTimeMillis());
			notification.setLatestEventInfo(context, contentTitle, contentText, pIntent);
		}
		
		//Setting notification defaults: sound, vibration and lights
		notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		
		//Notify
		nm.notify(0, notification);
		
	}
}
