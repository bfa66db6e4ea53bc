package com.quararo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quararo.bank.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part. Starts the bank stand-in, launches the splash screen, lets it open the main
 * menu, and prints the texts of each screen and writes a PNG of each under target/. Run with the README's run command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void start() throws Exception {
		// The server must be up before the splash launches, or the splash takes the 1 s fallback
		// without the bank's texts.
		BankServer bank = BankServer.start();
		Activity splash = Robolectric.buildActivity(QuaraRo.class).setup().get();
		Intent next = Screens.nextStarted(splash);
		// The splash is shown only after it has started the menu, so its texts are already loaded.
		show(splash, "splash");
		show(Screens.open(next), "main_menu");
		// The server is stopped only after both screens have been drawn.
		bank.stop();
	}

	private static void show(Activity activity, String name) throws Exception {
		View screen = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + Screens.texts(screen)
				+ " -> " + Screens.png(screen, name));
	}
}
