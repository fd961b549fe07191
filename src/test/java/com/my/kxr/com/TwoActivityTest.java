/*
 * Robolectric tests that start the app from its launcher intent, expect TwoActivity, and then
 * drive its buttons, dialogs and back key while checking view visibility, background colours,
 * toasts, vibration and the WebView's recorded calls through its shadow. Each test gets a fresh
 * activity from the @Before method. Work the app schedules on a background Timer is reached by
 * sleeping in real time and then idling the main looper, which is what pass and await do. Tests
 * that need such timed work must go through those helpers; a bare click only runs what the click
 * does at once.
 */
package com.my.kxr.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TwoActivityTest {

	/** Colours of m, b, linear19 and linear18 in schemes 1 to 4. */
	private static final int[][] SCHEMES = {
		{0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF263238},
		{0xFF263238, 0xFF263238, 0xFF000000, 0xFF000000},
		{0xFF795548, 0xFF795548, 0xFF795548, 0xFF795548},
		{0xFF607D8B, 0xFF607D8B, 0xFF607D8B, 0xFF607D8B}};

	private TwoActivity activity;
	/**
	 * Records what the activity asks of its WebView (loaded URLs, goBack count, cache and history
	 * clears), so the tests can check calls the app makes without any page loading.
	 */
	private ShadowWebView web;

	@Before
	public void startFromLauncher() throws Exception {
		// Going through the package manager checks that the launcher entry resolves to
		// TwoActivity; the cast fails if it names another activity.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.my.kxr.com");
		activity = (TwoActivity) start(intent);
		web = shadowOf((WebView) activity.findViewById(R.id.webview2));
	}

	@Test
	public void launch() {
		assertEquals("http://www.guokr.com/scientific/subject/", web.getLastLoadedUrl());
		assertVisibility(View.GONE, R.id.linear10, R.id.b);
		assertVisibility(View.VISIBLE, R.id.m);
	}

	@Test
	public void openThenClose() throws Exception {
		click(R.id.m);
		// The panel change finishes after a delay, so the asserts below only run once both views
		// have changed or three seconds have passed.
		await(() -> visibility(R.id.linear10) == View.VISIBLE && visibility(R.id.m) == View.GONE);
		assertVisibility(View.GONE, R.id.m);
		assertVisibility(View.VISIBLE, R.id.b, R.id.linear10);
		click(R.id.b);
		await(() -> visibility(R.id.linear10) == View.GONE && visibility(R.id.b) == View.GONE);
		assertVisibility(View.GONE, R.id.b, R.id.linear10);
		assertVisibility(View.VISIBLE, R.id.m);
		// A press of another timed button during the turn must not keep the turn going.
		click(R.id.m);
		// Pressed at once after m, so the clear-cache timer runs while m is still turning.
		click(R.id.button13);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		// Read after the clear-cache toast has appeared; a further 100 ms must leave the angle
		// unchanged, showing that the turn stopped.
		float rotation = activity.findViewById(R.id.m).getRotation();
		pass(100);
		assertEquals("己清理缓存", ShadowToast.getTextOfLatestToast());
		assertEquals(rotation, activity.findViewById(R.id.m).getRotation(), 0f);
	}

	@Test
	public void signIn() {
		click(R.id.button9);
		assertTrue(web.getLastLoadedUrl().startsWith("https://account.guokr.com/sign_in/?display=mobile"));
	}

	@Test
	public void secondScreen() throws Exception {
		click(R.id.button10);
		Activity tha = start(shadowOf(activity).getNextStartedActivity());
		assertTrue(tha instanceof ThaActivity);
		assertTrue(((ViewGroup) tha.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);
	}

	@Test
	public void clearCache() throws Exception {
		click(R.id.button13);
		// Right after the click nothing is cleared yet, which shows the clearing is deferred to
		// the timer.
		assertFalse(web.wasClearCacheCalled());
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(web.wasClearHistoryCalled() && web.wasClearCacheCalled());
		assertEquals("己清理缓存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hideSidePanel() {
		// Answering no must leave the panel and m as they were; only yes hides all four views.
		answer(R.id.button14, "没有侧边栏，确定要继续吗", DialogInterface.BUTTON_NEGATIVE);
		assertVisibility(View.VISIBLE, R.id.linear19, R.id.m);
		answer(R.id.button14, "没有侧边栏，确定要继续吗", DialogInterface.BUTTON_POSITIVE);
		assertVisibility(View.GONE, R.id.linear19, R.id.m, R.id.b, R.id.linear10);
	}

	@Test
	public void exit() {
		answer(R.id.button15, "退出程序", DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		answer(R.id.button15, "退出程序", DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void colourSchemes() {
		// Four presses step through schemes 1 to 4 in order.
		for (int[] scheme : SCHEMES) {
			click(R.id.button16);
			assertColours(scheme);
		}
		assertTrue(vibrated());
		// A fifth press keeps scheme 4 and a sixth returns to scheme 1, so the steps go 1, 2, 3,
		// 4, 4, 1.
		click(R.id.button16);
		assertColours(SCHEMES[3]);
		click(R.id.button16);
		assertColours(SCHEMES[0]);
	}

	@Test
	public void backKey() throws Exception {
		web.setCanGoBack(true);
		activity.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(vibrated());
		// Waits 1.5 s so the next press counts as a new first press and goes back again rather
		// than counting as a quick second press.
		pass(1500);
		activity.onBackPressed();
		assertEquals(2, web.getGoBackInvocations());
		// With no wait after the previous press, this one shows the toast and leaves the panels
		// visible; the next press then finishes the activity.
		activity.onBackPressed();
		assertEquals("再按一次返回", ShadowToast.getTextOfLatestToast());
		assertVisibility(View.VISIBLE, R.id.linear19, R.id.m, R.id.b);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void colourPressesAndBackKeyCountApart() throws Exception {
		web.setCanGoBack(true);
		// Two colour presses, then a back press, then one more colour press: the third press gives
		// scheme 3, so the back press neither adds to the colour count nor resets it.
		click(R.id.button16);
		click(R.id.button16);
		activity.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		pass(1500);
		click(R.id.button16);
		assertColours(SCHEMES[2]);
	}

	@Test
	public void checkedItemPositions() {
		ListView list = new ListView(activity);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setItemChecked(0, true);
		list.setItemChecked(1, true);
		list.setItemChecked(1, false);
		list.setItemChecked(2, true);
		// Positions 0 and 2 end checked; 1 was checked and then cleared, so it is left out, and
		// the positions come back as doubles.
		assertEquals(Arrays.asList(0.0, 2.0), activity.getCheckedItemPositionsToArray(list));
	}

	/** Starts the activity that the intent names, as Android resolves it. */
	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> type =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume, so its views exist and its
		// listeners are set when this returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private void assertVisibility(int expected, int... ids) {
		for (int id : ids) {
			// The resource entry name is the failure message, so a failing assert names the view.
			assertEquals(activity.getResources().getResourceEntryName(id), expected, visibility(id));
		}
	}

	private void assertColours(int[] scheme) {
		int[] ids = {R.id.m, R.id.b, R.id.linear19, R.id.linear18};
		for (int i = 0; i < ids.length; i++) {
			// Each background is expected to be a ColorDrawable; any other kind fails with a
			// ClassCastException rather than an assertion error.
			assertEquals(scheme[i], ((ColorDrawable) activity.findViewById(ids[i]).getBackground()).getColor());
		}
	}

	private boolean vibrated() {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	/** Presses the button, checks the dialog's message and answers it. */
	private void answer(int button, String message, int which) {
		click(button);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(which).performClick();
		// Runs what the button's handler posted to the main thread before the caller checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's Timer thread run for the time given, then runs what it posted. */
	private static void pass(long millis) throws InterruptedException {
		// A real sleep, because the Timer runs on its own thread, which Robolectric's main looper
		// clock does not drive.
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what the Timer thread posts until done holds, for three seconds at most. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls in 20 ms steps. Running out of time does not fail by itself, so the caller's
		// asserts after it report the failure.
		for (long end = System.currentTimeMillis() + 3000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			pass(20);
		}
	}
}
