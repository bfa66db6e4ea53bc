/*
 * Drives the dual login through Robolectric against a BankServer started fresh for each test. The
 * UserID screen sends an ID, and the bank's reply decides which step screen opens next: image and
 * password, security questions, token or cash management login. Each test checks the class of the
 * next screen and, through sessionUser, which user the bank ties the stored cookie to. Wrong input
 * must produce an alert carrying the bank's text, and replies the screen cannot route must still
 * take the progress dialog down.
 */
package com.quararo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararo.bank.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The dual login (UserID, then the step the bank asks for) and the steps after a login, against the bank stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginStepsTest extends BankScreens {

	/** Sends the user ID on the dual login's first screen and opens the screen the bank leads to. */
	private static Activity afterUserId(String user) {
		// The started intent is opened together with its extras, so the step screen receives
		// whatever UserID passed on.
		return Screens.open(submit(Robolectric.buildActivity(UserID.class).setup().get(), R.id.login, R.id.username_Value, user));
	}

	@Test
	public void imageUserSeesTheImageThenGivesThePassword() {
		Activity password = afterUserId("dave");
		// This is read before the password is entered, because after the login the same key holds
		// the session cookie and the pending one can no longer be read.
		String pending = password.getSharedPreferences("Settings", 0).getString("Login_Cookies", null);
		ImageView image = password.findViewById(R.id.image);
		// The pixel at (60, 10) must have exactly this colour, so the drawable has to be the
		// decoded image itself and not just any bitmap.
		assertEquals(0xff2a6fb0, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(60, 10));
		assertEquals("MEABottomTabs", name(submit(password, R.id.login, R.id.verify_value, "dave123")));
		assertEquals("dave", sessionUser(password));
		// neither session cookie is written to the log
		String session = password.getSharedPreferences("Settings", 0).getString("Login_Cookies", null);
		// Every line captured by ShadowLog is checked against both cookies.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg.contains(pending) || item.msg.contains(session));
	}

	@Test
	public void questionsInVietnameseShowIntact() {
		String[] questions = { "Tên thời thơ ấu của người bạn thân nhất của bạn là gì?",
				"Cha mẹ bạn gặp nhau lần đầu tiên ở thành phố nào?",
				"Họ và tên đầy đủ của giáo viên chủ nhiệm đầu tiên ở trường tiểu học của bạn là gì?" };
		// Adds a user whose step is questions, with three comma-separated answers, plus one
		// question row for each question.
		bank.data.rows("user").add(new String[] { "minh", "minh123", "questions", "Mực,Huế,Lan" });
		for (String q : questions)
			bank.data.rows("question").add(new String[] { "minh", q });
		Activity screen = afterUserId("minh");
		// Each question must match character for character, so any loss of the accented text
		// between the server and the screen fails here.
		assertEquals(questions[0], ((TextView) screen.findViewById(R.id.question1)).getText().toString());
		assertEquals(questions[1], ((TextView) screen.findViewById(R.id.question2)).getText().toString());
		assertEquals(questions[2], ((TextView) screen.findViewById(R.id.question3)).getText().toString());
	}

	@Test
	public void securityQuestionsThenThePasswordOpenTheTabs() {
		Activity questions = afterUserId("bob");
		assertEquals("Favourite colour?", ((TextView) questions.findViewById(R.id.question1)).getText().toString());
		assertEquals("City of birth?", ((TextView) questions.findViewById(R.id.question2)).getText().toString());
		// With only two questions, the tab3layout block is hidden.
		assertEquals(View.GONE, questions.findViewById(R.id.tab3layout).getVisibility());
		Activity password = Screens.open(submit(questions, R.id.login, R.id.answer1_Value, "Blue", R.id.answer2_Value, "paris"));
		assertEquals("MEABottomTabs", name(submit(password, R.id.login, R.id.verify_value, "bob123")));
		assertEquals("bob", sessionUser(password));
	}

	@Test
	public void wrongAnswersGetTheBanksMessageAndRightOnesThenOpenTheTabs() {
		Activity login = Robolectric.buildActivity(Login.class).setup().get();
		// Here the questions come after the single-screen Login's user ID and password rather than
		// after UserID.
		Activity questions = Screens.open(submit(login, R.id.login, R.id.username_Value, "bob", R.id.password_Value, "bob123"));
		enter(questions, R.id.answer1_Value, "red", R.id.answer2_Value, "paris");
		questions.findViewById(R.id.login).performClick();
		// A wrong answer shows the bank's message and leaves no session behind.
		assertEquals("Login Error: The answers you entered do not match our records.", alert());
		assertEquals(null, sessionUser(questions));
		// Only the first answer is retyped, the second keeps "paris", and the tabs open directly
		// with no password step.
		assertEquals("MEABottomTabs", name(submit(questions, R.id.login, R.id.answer1_Value, "blue")));
		assertEquals("bob", sessionUser(questions));
	}

	@Test
	public void rightTokenOpensTheTabs() {
		Activity token = afterUserId("carol");
		// The token screen's button is R.id.submit, not R.id.login.
		assertEquals("MEABottomTabs", name(submit(token, R.id.submit, R.id.token_value, "482913")));
		assertEquals("carol", sessionUser(token));
	}

	@Test
	public void wrongTokenIsRefused() {
		Activity token = afterUserId("carol");
		enter(token, R.id.token_value, "111111");
		token.findViewById(R.id.submit).performClick();
		assertEquals("Login Error: Invalid Token.", alert());
	}

	@Test
	public void aReplyTheStepCantRouteTakesTheSpinnerDown() {
		// a reply with no fields, then one with a next step the token screen has no branch for
		bank.on("Token", call -> "");
		// The bank.on call above replaces the reply to the Token call; an empty reply must show
		// the No Data alert and hide the spinner.
		TokenVerify token = (TokenVerify) afterUserId("carol");
		enter(token, R.id.token_value, "482913");
		token.findViewById(R.id.submit).performClick();
		assertEquals("Alert: No Data.", alert());
		assertFalse(token.progressDialog.isShowing());
		// Now the reply names a next action the token screen has no branch for, and the app
		// answers with a toast.
		bank.on("Token", call -> BankServer.el("nextAction", "passphrase"));
		token.findViewById(R.id.submit).performClick();
		// The toast comes from the reply handled off the main thread, so the test waits for it
		// instead of asserting at once.
		Screens.waitFor(() -> "dont know what to display".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertFalse(token.progressDialog.isShowing());
		// The cash management login's own call gets the same empty reply and must end in the same
		// way.
		bank.on("CMLogin", call -> "");
		CashManagementLogin cash = (CashManagementLogin) afterUserId("erin");
		enter(cash, R.id.username_Value, "erin", R.id.password_Value, "erin123");
		cash.findViewById(R.id.login).performClick();
		assertEquals("Alert: No Data.", alert());
		assertFalse(cash.progressDialog.isShowing());
	}

	@Test
	public void cashManagementLoginKeepsItsOwnRememberSetting() {
		Activity cash = afterUserId("erin");
		cash.findViewById(R.id.off).performClick();
		assertEquals("MEABottomTabs", name(submit(cash, R.id.login, R.id.username_Value, "erin", R.id.password_Value, "erin123")));
		assertEquals("erin", sessionUser(cash));
		// The ID is stored in the cashsettings preferences while the main Settings entry stays
		// empty, so the two logins remember IDs separately.
		assertEquals("erin", cash.getSharedPreferences("cashsettings", 0).getString("SettingsLoginID", null));
		assertEquals("", cash.getSharedPreferences("Settings", 0).getString("SettingsLoginID", null));
	}
}
