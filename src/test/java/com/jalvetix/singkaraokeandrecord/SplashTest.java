/*
 * Drives the Splash screen under Robolectric and checks four paths: a normal start that finishes
 * Splash and starts Main with the advert JSON; a storage permission refused for good, which shows
 * a button to the app's settings page and carries on to Main after a grant and a resume; one
 * request for each missing permission in turn; and the back key while Splash waits, which asks
 * before exiting. Permission answers go through answer(), which replays the last request the
 * shadow recorded. Main is checked through assertStartsMainWithAdvert, which takes the next
 * started intent off the shadow's queue.
 */
package com.jalvetix.singkaraokeandrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.jalvetix.utils.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The start through Splash, its permission path and its back key. */
public class SplashTest extends AppTest {

	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private static final String RECORD = Manifest.permission.RECORD_AUDIO;

	/** The user's answer to the last permission request, as the system delivers it. */
	private static void answer(Splash splash, int result) {
		// The shadow only records the request, so the result is delivered by hand. It names the
		// permission Splash last asked for, so the answer always matches that request.
		String asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions[0];
		splash.onRequestPermissionsResult(1, new String[] { asked }, new int[] { result });
		idle();
	}

	private static void assertStartsMainWithAdvert(Splash splash) throws Exception {
		// getNextStartedActivity removes the intent from the shadow's queue, so a later call in
		// the same test sees the intent started after it, or null.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		// The advert travels as a JSON string extra under Constants.adDataShowKey, so it is parsed
		// back before its fields are compared.
		JSONObject advert = new JSONObject(next.getStringExtra(Constants.adDataShowKey));
		assertEquals("Karaoke Plus", advert.getString("Name"));
		assertEquals(1, advert.getInt("StatusId"));
	}

	@Test
	public void startLoadsTheAdvertAndReplacesSplashWithMain() throws Exception {
		// Set far from zero so the later check can tell the start replaced it. A server clock
		// within a minute of the local one leaves an offset under 60000, while 123456789 left in
		// place would fail.
		Constants.lastSyncOffset = 123456789;
		Splash splash = open(Splash.class, new Intent());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog is gone
		assertTrue(splash.isFinishing());
		assertTrue(Math.abs(Constants.lastSyncOffset) < 60000); // refreshed from the server's clock
		// peek leaves the intent queued, so assertStartsMainWithAdvert can still take it while
		// this copy is kept to open Main with.
		Intent next = shadowOf(splash).peekNextStartedActivity();
		assertStartsMainWithAdvert(splash);
		Main main = open(Main.class, next);
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.newsongs), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
		View decor = main.getWindow().getDecorView(); // laid out at a phone's size, the first page shows
		// Measuring and laying out the decor view at 480x800 gives the list a real height, so
		// getChildCount counts the rows that fit on that screen rather than the adapter's items.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		ListView list = (ListView) main.findViewById(R.id.lstContent);
		assertTrue(list.getHeight() > 0);
		assertTrue(list.getChildCount() > 0);
	}

	@Test
	public void refusedPermissionOpensSettingsAndComingBackAsksAgain() throws Exception {
		// Denied before the activity is built, so the permission is already missing when Splash
		// first checks it; the request assert below relies on that.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
		// Built by hand rather than through open() so the same controller can pause and resume
		// this Splash later.
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
		idle();
		Splash splash = controller.get();
		assertEquals(WRITE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
		// While the request is still pending, the settings button must stay hidden.
		assertEquals(View.GONE, splash.permissionButton.getVisibility());

		answer(splash, PackageManager.PERMISSION_DENIED); // "don't ask again": no rationale
		assertEquals(View.VISIBLE, splash.permissionButton.getVisibility());

		splash.permissionButton.performClick();
		Intent settings = shadowOf(splash).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The data must be a package: URI naming this app, or the details page would not be for
		// this app.
		assertEquals("package:" + splash.getPackageName(), settings.getDataString());

		// Granting alone is not enough: the pause and resume below stand for coming back from the
		// settings page, and Splash is expected to check again and go on to Main.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE); // granted in settings
		controller.pause().resume();
		idle();
		assertStartsMainWithAdvert(splash);
	}

	@Test
	public void eachGrantAsksForTheNextMissingPermission() {
		// With both denied, WRITE must be asked first and RECORD only after WRITE's answer; that
		// order is what the RECORD assert checks.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE, RECORD);
		Splash splash = open(Splash.class, new Intent());
		// The shadow grant comes before answer(), because calling onRequestPermissionsResult does
		// not by itself change what the permission check reports.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		answer(splash, PackageManager.PERMISSION_GRANTED);
		assertEquals(RECORD, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD);
		answer(splash, PackageManager.PERMISSION_GRANTED);
		assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void waitingSplashBackAsksToExitAndRetryLoads() throws Exception {
		// Denying WRITE keeps Splash waiting on its request, the state in which back is expected
		// to ask rather than close.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
		Splash splash = open(Splash.class, new Intent());
		// true means Splash consumed the key instead of letting the default back handling finish
		// it.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals(splash.getString(R.string.exit_app), shadowOf(dialog).getMessage().toString());
		assertFalse(splash.isFinishing()); // it only asks
		// Only the positive button confirms the exit that the dialog asked about.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(splash.isFinishing());

		// A fresh Splash for the retry path, since the first one is already finishing.
		Splash waiting = open(Splash.class, new Intent());
		waiting.retryButton.performClick();
		idle();
		// The retry button hides itself, and the load it starts must end with Main and the advert,
		// as a normal start does.
		assertEquals(View.GONE, waiting.retryButton.getVisibility());
		assertStartsMainWithAdvert(waiting);
	}
}
