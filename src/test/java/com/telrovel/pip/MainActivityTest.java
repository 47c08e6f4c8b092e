/*
 * Robolectric tests that launch MainActivity from its launcher intent and drive each button. They
 * follow the photo pick through Glide to the edit screen, the install prompts and launches of
 * sibling apps, the store page with its web fallback, and the share dialog.
 */
package com.telrovel.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Holds the test photo file, which is deleted after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MainActivity activity;
	private ShadowActivity shadow;

	@Before
	public void startFromLauncher() {
		// Confirms that the manifest makes MainActivity the launcher entry.
		Intent launchIntent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.telrovel.pip");
		assertEquals(MainActivity.class.getName(), launchIntent.getComponent().getClassName());
		// setup runs create, start and resume, so the buttons are wired before any click.
		activity = Robolectric.buildActivity(MainActivity.class, launchIntent).setup().get();
		shadow = shadowOf(activity);
	}

	private void click(int buttonId) {
		activity.findViewById(buttonId).performClick();
	}

	private static AlertDialog clickDialogButton(int which) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(which).performClick();
		// Idling the main looper runs the work the click posted.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private String nextStartedUri() {
		return shadow.getNextStartedActivity().getData().toString();
	}

	@Test
	public void pickedPhotoOpensEditScreenWithIt() throws Exception {
		click(R.id.main_button);
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		// A cancelled pick must start nothing and leave the activity open.
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
		assertFalse(activity.isFinishing());

		// A 40 by 30 PNG written to disk is picked through a file URI.
		File photo = folder.newFile("photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent started = null;
		// Glide decodes off the main thread, so the loop idles and polls every 10 ms, up to 500
		// times or about 5 seconds.
		for (int i = 0; i < 500 && started == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadow.getNextStartedActivity();
		}
		assertEquals(SelectedImageActivity.class.getName(), started.getComponent().getClassName());
		// The holder keeps the picked photo's width of 40.
		assertEquals(40, MainActivity.bitmapHolder.getBitmap().getWidth());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void siblingAppOpensWhenInstalledElsePromptsInstall() {
		// With no sibling app installed, its button shows the install dialog.
		click(R.id.best_novels_button);
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.telrovel.bestnovels", nextStartedUri());
		click(R.id.best_novels_button);
		clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("http://apps.example/dl/BestNovels.apk", nextStartedUri());
		click(R.id.best_novels_button);
		// The negative button only closes the dialog.
		assertFalse(clickDialogButton(AlertDialog.BUTTON_NEGATIVE).isShowing());

		click(R.id.fal_hafez_button);
		clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("http://apps.example/dl/FalHafez.apk", nextStartedUri());

		// This sibling's button goes straight to its store page with no dialog and keeps the
		// activity open.
		click(R.id.tv_frame_button);
		assertEquals("market://details?id=com.telrovel.tvframe", nextStartedUri());
		assertFalse(activity.isFinishing());

		// Registering a launcher activity for the sibling package makes that app count as
		// installed.
		ComponentName falHafez = new ComponentName("com.telrovel.falehafez", "com.telrovel.falehafez.Main");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(falHafez);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(falHafez, launcher);
		click(R.id.fal_hafez_button);
		// An installed sibling is launched directly, and this activity finishes.
		assertEquals(falHafez, shadow.getNextStartedActivity().getComponent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void storePageFallsBackToWebWithoutMarket() {
		// Without activity checks, the market page opens even though nothing handles it.
		click(R.id.rate_button);
		assertEquals("market://details?id=com.telrovel.pip", nextStartedUri());

		// With checks on, the unhandled market intent fails and the code falls back to the web
		// page, which has a registered browser.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/pip"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
		click(R.id.rate_button);
		assertEquals("http://apps.example/pip", nextStartedUri());
	}

	@Test
	public void shareDialogSendsChooserOrCloses() {
		click(R.id.share_button);
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a plain-text send whose text names this app's store id.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.telrovel.pip"));

		click(R.id.share_button);
		assertFalse(clickDialogButton(AlertDialog.BUTTON_NEGATIVE).isShowing());
	}
}
