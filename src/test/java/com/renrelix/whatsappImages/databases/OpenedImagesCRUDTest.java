/*
 * Checks that OpenedImagesCRUD starts empty, stores each name only once, and numbers rows from 1
 * in insertion order.
 */
package com.renrelix.whatsappImages.databases;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OpenedImagesCRUDTest {

	private static OpenedImages named(String name) {
		OpenedImages oi = new OpenedImages();
		oi.setName(name);
		return oi;
	}

	@Test
	public void insertedNamesComeBackOnceEach() {
		OpenedImagesCRUD crud = new OpenedImagesCRUD(RuntimeEnvironment.getApplication());
		assertEquals(0, crud.getAllOpenedImages().size());

		crud.InsertOpenedImage(named("lov_english_1.png"));
		crud.InsertOpenedImage(named("sry_arabic_1.png"));
		// A repeated name is ignored, so only two names come back.
		crud.InsertOpenedImage(named("lov_english_1.png"));

		assertEquals(Arrays.asList("lov_english_1.png", "sry_arabic_1.png"), crud.getAllOpenedImagesNames());
		// The second distinct name gets id 2.
		assertEquals(2, crud.getAllOpenedImages().get(1).getId());
	}
}
