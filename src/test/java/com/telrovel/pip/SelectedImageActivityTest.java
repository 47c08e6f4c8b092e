/*
 * Checks the photo-editing screen under Robolectric: each test first puts a 300×200 bitmap into
 * the shared static holder, then builds the activity, which shows that same bitmap. The tests
 * cover the frame gallery, the font spinner, saving numbered JPEGs to the public Pictures folder
 * with a media scan per file, and the permission request when storage access is missing.
 */
package com.telrovel.pip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Spinner;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectedImageActivityTest {
	private final Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
	private SelectedImageActivity activity;

	@Before
	public void openWithPhoto() {
		// Set before the activity is built so it finds the photo at creation; assertSame below
		// proves the exact instance is shown.
		MainActivity.bitmapHolder.setBitmap(photo);
		activity = Robolectric.buildActivity(SelectedImageActivity.class).setup().get();
	}

	@Test
	public void framesAndFontsChangeThePhotoShown() throws Exception {
		assertSame(photo, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photo)).getDrawable()).getBitmap());
		ImageView frame = (ImageView) activity.findViewById(R.id.frame);
		Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
		assertEquals(activity.imageResIds.length, gallery.getCount());
		ImageView cell = (ImageView) gallery.getChildAt(0);
		// Picasso decodes on its own threads and hands the frames back after a short delay.
		for (int wait = 0; cell.getDrawable() == null && wait < 100; wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
		assertNotNull(cell.getDrawable());
		// Clicking position 1 must swap the overlay to the drawable created from imageResIds[1].
		gallery.performItemClick(gallery.getChildAt(1), 1, 0);
		assertEquals(activity.imageResIds[1].intValue(), shadowOf(frame.getDrawable()).getCreatedFromResId());

		EditText text = (EditText) activity.findViewById(R.id.text);
		Typeface first = text.getTypeface();
		((Spinner) activity.findViewById(R.id.font_spinner)).setSelection(1);
		// The spinner's selection callback is posted to the main looper, so it has to run before
		// the typeface can differ.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(first, text.getTypeface());
	}

	@Test
	public void saveNumbersFromVisibleFilesAndScansEach() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// A subfolder, a hidden file and an existing pip_2.jpg together set the numbering that the
		// two saves must continue: pip_3.jpg, then pip_4.jpg.
		new File(pictures, "thumbnails").mkdirs();
		new File(pictures, ".nomedia").createNewFile();
		new File(pictures, "pip_2.jpg").createNewFile();

		activity.findViewById(R.id.save_button).performClick();
		activity.findViewById(R.id.save_button).performClick();
		assertEquals("ذخیره شد: pip_4.jpg", ShadowToast.getTextOfLatestToast());
		File third = new File(pictures, "pip_3.jpg");
		File fourth = new File(pictures, "pip_4.jpg");
		// Non-zero lengths show that image data was written, not just an empty file.
		assertTrue(third.length() > 0 && fourth.length() > 0);
		// One scan request per save, and the latest one is for the fourth file.
		assertEquals(2, ShadowMediaScannerConnection.getSavedPaths().size());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(fourth.getAbsolutePath()));
	}

	@Test
	public void saveWithoutStoragePermissionAsksForItAndWritesNothing() {
		// No permission is granted in this test, so the click must trigger a request instead of a
		// write.
		activity.findViewById(R.id.save_button).performClick();
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertEquals(0, ShadowMediaScannerConnection.getSavedPaths().size());
	}
}
