package com.quararo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararo.bank.BankServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: what a screen shows, and waiting for the app's background tasks.
 */
public final class Screens {

	private Screens() {
	}

	/** Runs the main looper until the condition holds; the app's tasks run on real threads. */
	public static void waitFor(BooleanSupplier condition, long millis) {
		// The condition is checked before the deadline, so one that already holds returns even
		// when millis is 0.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Work posted from background threads runs only when the paused main looper is idled;
			// without this the condition could never change.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				// Gives the real worker threads time between polls.
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the activity to start another one and returns that intent. */
	public static Intent nextStarted(Activity activity) {
		// peek leaves the intent in place; getNext then removes it, so a later call waits for a
		// new start.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Builds, starts and shows the activity an intent names. */
	public static Activity open(Intent intent) {
		try {
			// Passing the intent lets the new screen read its extras.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the tab bar as a login does: the stand-in's new session for the user is the stored cookie. */
	public static MEABottomTabs tabs(BankServer bank, String user) {
		Context app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the cookie is stored before MEABottomTabs reads it
		// during setup.
		app.getSharedPreferences(app.getString(R.string.Settings), Context.MODE_PRIVATE).edit()
				.putString(app.getString(R.string.Login_Cookies), bank.newSession(user)).commit();
		return Robolectric.buildActivity(MEABottomTabs.class).setup().get();
	}

	/** The screen shown inside the current tab: the current child of the tab's group. */
	public static Activity inTab(MEABottomTabs tabs) {
		return ((ActivityGroup) tabs.getCurrentActivity()).getCurrentActivity();
	}

	/** The texts of every shown TextView (buttons and edit fields included) and the words of images, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden view drops its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// A TextView with empty text adds nothing and never falls back to its content description.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		else if (!(view instanceof TextView) && view.getContentDescription() != null)
			out.add(view.getContentDescription().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	/** Draws the view at phone size into target/&lt;name&gt;.png. */
	public static File png(View view, String name) throws Exception {
		// Unmeasured views draw at zero size, so an exact 480x800 measure and layout come first.
		// The target directory must already exist.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
