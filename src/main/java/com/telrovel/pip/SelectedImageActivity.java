/*
 * An editing screen that stacks the photo from MainActivity.bitmapHolder, a frame chosen by
 * tapping the gallery, and text in a font chosen from the spinner. Gallery and spinner positions
 * index imageResIds and fontPaths directly, so each adapter must list its items in the same order.
 * save needs the storage permission; without it, it only asks and returns.
 */
package com.telrovel.pip;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Edit screen: the picked photo with a frame from the gallery and the user's text in the chosen
 * font over it, saved as one picture.
 */
public class SelectedImageActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * A gallery cell's position picks the frame here in onItemClick.
	 */
	Integer[] imageResIds = { R.drawable.frame_red, R.drawable.frame_green, R.drawable.frame_blue };
	/**
	 * Asset paths shared with FontAdapter, so a spinner position picks the same entry here.
	 */
	String[] fontPaths = { "fonts/DejaVuSans.ttf", "fonts/DejaVuSansMono.ttf" };
	/**
	 * The container drawn on save; its size sets the saved picture's size.
	 */
	View pictureView;
	ImageView frameView;
	EditText textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selected_image);
		((ImageView) findViewById(R.id.photo)).setImageBitmap(MainActivity.bitmapHolder.getBitmap());
		pictureView = findViewById(R.id.picture);
		frameView = findViewById(R.id.frame);
		textView = findViewById(R.id.text);

		Gallery gallery = findViewById(R.id.gallery);
		gallery.setAdapter(new GalleryAdapter(this, this));
		gallery.setOnItemClickListener(this);
		Spinner fontSpinner = findViewById(R.id.font_spinner);
		fontSpinner.setAdapter(new FontAdapter(this, this, R.layout.view_text_dropdown, fontPaths));
		fontSpinner.setOnItemSelectedListener(this);
		findViewById(R.id.save_button).setOnClickListener(v -> save());
	}

	/**
	 * A tapped gallery cell lays its frame over the photo.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		frameView.setImageResource(imageResIds[position]);
	}

	/**
	 * The chosen font is set on the text over the photo.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// A new Typeface is loaded from assets on every selection.
		textView.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[position]));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Draws photo, frame and text as shown, without hint or cursor, into the public Pictures
	 * folder as pip_N.jpg, N one past the visible files there, and has the media scanner add it.
	 */
	void save() {
		// Without the grant, the request goes out with code 0 and this call returns without
		// saving.
		if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
			return;
		}
		// The bitmap takes the view's current size; a zero size, before layout, makes createBitmap
		// throw.
		Bitmap picture = Bitmap.createBitmap(pictureView.getWidth(), pictureView.getHeight(), Bitmap.Config.ARGB_8888);
		// Hint and cursor are hidden only for the draw and restored right after, so the picture
		// shows only the typed text; the restored hint is always R.string.text_hint.
		textView.setHint(null);
		textView.setCursorVisible(false);
		pictureView.draw(new Canvas(picture));
		textView.setCursorVisible(true);
		textView.setHint(R.string.text_hint);

		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// Numbering starts after the count of visible files and skips taken names: with 3 visible
		// files and pip_4.jpg present, the loop tries pip_4 and then writes pip_5.jpg.
		int number = dir.listFiles(new VisibleFileFilter()).length;
		File file;
		do {
			file = new File(dir, "pip_" + ++number + ".jpg");
		} while (file.exists());
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
		} catch (IOException e) {
			// On a write failure the error text is shown and the media scan is skipped.
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			return;
		}
		// The scan lets gallery apps see the file; the saved toast is shown without waiting for
		// it.
		MediaScannerConnection.scanFile(this, new String[] { file.getAbsolutePath() }, null, new MediaScanListener(this));
		Toast.makeText(this, getString(R.string.saved, file.getName()), Toast.LENGTH_LONG).show();
	}
}
