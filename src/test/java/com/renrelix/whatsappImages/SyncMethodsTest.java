/*
 * Checks that storeBitmapToSdCard writes a PNG that decodes back to the same size and colour, and
 * that a null bitmap leaves no file.
 */
package com.renrelix.whatsappImages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncMethodsTest {

	@Test
	public void storesABitmapThatDecodesBackAndSkipsANullOne() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SyncMethods sync = new SyncMethods(RuntimeEnvironment.getApplication(), "WhatsAppImages");
		File thumbs = new File(Environment.getExternalStorageDirectory(), "WhatsAppImages/thumbs");
		Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);

		sync.storeBitmapToSdCard(red, "lov_english_1.png", "thumbs");
		// A null bitmap throws inside the method, which deletes the file and logs the error.
		sync.storeBitmapToSdCard(null, "failed.png", "thumbs");

		Bitmap back = BitmapFactory.decodeFile(new File(thumbs, "lov_english_1.png").getPath());
		assertEquals(40, back.getWidth());
		assertEquals(30, back.getHeight());
		// The centre pixel of the 40 by 30 image confirms the colour survived the PNG round trip.
		assertEquals(Color.RED, back.getPixel(20, 15));
		assertFalse(new File(thumbs, "failed.png").exists());
	}
}
