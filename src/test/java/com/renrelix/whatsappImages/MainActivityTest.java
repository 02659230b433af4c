/*
 * Checks the main screen end to end against a SiteServer, plus ImagesAdapter directly. The
 * end-to-end test runs from merging device and server thumbs to opening and sharing an image; the
 * adapter tests cover filtering, order, duplicates and the new-image badge. The png helper writes
 * solid-colour images that stand in for thumbs and full images, and BackgroundJobsTest reuses it.
 */
package com.renrelix.whatsappImages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.renrelix.shareimages.R;
import com.renrelix.whatsappImages.databases.OpenedImages;
import com.renrelix.whatsappImages.databases.OpenedImagesCRUD;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.SiteServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	@Rule
	public TemporaryFolder site = new TemporaryFolder();
	File device;

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The app's folder under external storage, where MainActivity and SyncMethods keep thumbs
		// and images.
		device = new File(Environment.getExternalStorageDirectory(), "WhatsAppImages");
	}

	static File png(File file, int color) throws IOException {
		file.getParentFile().mkdirs();
		// A solid 60 by 40 image, so a single pixel shows which colour was drawn.
		Bitmap bm = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	@Test
	public void listsDeviceAndServerThumbsAndSharesTheOpenedImage() throws Exception {
		// The device already holds thumb 1, while the server offers thumbs 1 and 2.
		png(new File(device, "thumbs/lov_english_1.png"), Color.BLUE);
		File served = new File(site.getRoot(), "WhatsAppImages");
		for (String name : new String[] {"lov_english_1.png", "lov_english_2.png"}) {
			png(new File(served, "thumbs/" + name), Color.BLUE);
			png(new File(served, "images/" + name), Color.GREEN);
		}
		// Dates the served thumb 1 thirty days back, leaving thumb 2 as the recent one.
		new File(served, "thumbs/lov_english_1.png").setLastModified(System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
		SiteServer server = SiteServer.start(site.getRoot());
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			Start.settle();
			// Language 1 with category 7 keeps the names that start with lov_english_.
			activity.comboLang.setSelection(1);
			Start.settle();
			activity.comboFilter.setSelection(7);
			Start.settle();

			ListAdapter grid = activity.thumbsView.getAdapter();
			// The device's thumb comes first; thumb 2 from the server is listed next and has been
			// saved to the device.
			assertEquals(2, grid.getCount());
			assertEquals("lov_english_1.png", grid.getItem(0));
			assertEquals("lov_english_2.png", grid.getItem(1));
			assertTrue(new File(device, "thumbs/lov_english_2.png").exists());

			activity.thumbsView.performItemClick(null, 1, 0);
			Start.settle();
			// Tapping position 1 records lov_english_2.png as the only opened name.
			assertEquals(Arrays.asList("lov_english_2.png"), new OpenedImagesCRUD(activity).getAllOpenedImagesNames());
			File full = new File(device, "images/lov_english_2.png");
			assertTrue(full.exists());

			// The first share button must start a chooser whose send intent targets that package
			// and streams the stored full image.
			ShadowDialog.getLatestDialog().findViewById(R.id.whatsapp).performClick();
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("com.whatsapp", send.getPackage());
			assertEquals(Uri.fromFile(full), send.getParcelableExtra(Intent.EXTRA_STREAM));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void adapterFiltersByLanguageAndCategoryWithDeviceNamesFirstAndNoneTwice() throws Exception {
		png(new File(device, "thumbs/lov_english_3.png"), Color.BLUE);
		png(new File(device, "thumbs/sry_arabic_1.png"), Color.BLUE);
		// Of these names only lov_english_1 and lov_english_3 match lov_english_; lov_arabic_1 and
		// english_lov_1 are dropped, and lov_english_3 is already on the device.
		String[] server = {"lov_english_1.png", "lov_english_3.png", "brth_english_1.png", "lov_arabic_1.png", "english_lov_1.png"};

		// A null newly-added array is accepted here.
		ImagesAdapter adapter = new ImagesAdapter(RuntimeEnvironment.getApplication(), "WhatsAppImages", server, null, MainActivity.BASE_URL, 7, 1);

		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(adapter.getItem(i));
		}
		// The device name comes first, and lov_english_3 appears only once even though the server
		// lists it too.
		assertEquals(Arrays.asList("lov_english_3.png", "lov_english_1.png"), names);
	}

	@Test
	public void withoutTheThumbsFolderTheGridListsTheServerThumbs() throws Exception {
		// With storage removed, the default positions (0 and 0) must still list the served
		// sry_arabic_1 thumb.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		png(new File(site.getRoot(), "WhatsAppImages/thumbs/sry_arabic_1.png"), Color.BLUE);
		SiteServer server = SiteServer.start(site.getRoot());
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			Start.settle();
			assertEquals("sry_arabic_1.png", activity.thumbsView.getAdapter().getItem(0));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void adapterBadgesOnlyNewlyAddedNamesNotYetOpened() throws Exception {
		png(new File(device, "thumbs/lov_english_1.png"), Color.BLUE);
		png(new File(device, "thumbs/lov_english_2.png"), Color.BLUE);
		png(new File(device, "thumbs/lov_english_3.png"), Color.BLUE);
		OpenedImages opened = new OpenedImages();
		opened.setName("lov_english_2.png");
		new OpenedImagesCRUD(RuntimeEnvironment.getApplication()).InsertOpenedImage(opened);
		// Of the two newly added names, lov_english_2 is already opened, so only lov_english_1
		// should carry the badge.
		String[] newly = {"lov_english_1.png", "lov_english_2.png"};

		ImagesAdapter adapter = new ImagesAdapter(RuntimeEnvironment.getApplication(), "WhatsAppImages", new String[0], newly, MainActivity.BASE_URL, 7, 1);

		for (int i = 0; i < adapter.getCount(); i++) {
			Bitmap shown = ((BitmapDrawable) ((ImageView) adapter.getView(i, null, null)).getDrawable()).getBitmap();
			// The pixel at (30, 5) lies in the top band; only the badged thumb shows 0xFFFDD835
			// there, and every other thumb keeps its blue.
			int expected = adapter.getItem(i).equals("lov_english_1.png") ? 0xFFFDD835 : Color.BLUE;
			assertEquals(adapter.getItem(i).toString(), expected, shown.getPixel(30, 5));
		}
	}
}
