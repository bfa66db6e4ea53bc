/*
 * Login screen: it collects a user ID and password, and keeps a remember-ID switch in step with
 * SharedPreferences. When the login button is tapped with both fields filled and a network
 * present, it starts a LoginTask. sendLoginRequest fills a request template from string resources,
 * posts it with a SOAPAction header, takes the session ID from a matching cookie, and parses the
 * XML reply with ResponseParser into the static accountData map. onCreate, onResume and onClick
 * each re-read the remember flag and saved ID from the same preferences file. Prompts and errors
 * go through showDialog ids that onCreateDialog builds.
 */
package com.quararo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Login extends Activity implements View.OnClickListener {
    /**
     * sendLoginRequest fills this with ResponseParser.getValues. Because the field is static it
     * outlives this activity instance, and it is replaced only when a parse completes, since a
     * throwing parse never reaches the assignment.
     */
    public static HashMap accountData = null;
    Button offButton;
    LoginTask loginTask = null;
    ImageView loginButton = null;
    private AppState appState = null;
    Button onButton = null;
    EditText usernameInput = null;
    private EditText passwordInput = null;
    /**
     * Mirrors the onoff preference; it is reloaded in onCreate, in onResume and before each login
     * attempt rather than taken from the buttons.
     */
    private Boolean rememberLogin = false;
    /**
     * Passed as the default when the preference is read, so a missing SettingsLoginID key keeps
     * whatever value this field already had.
     */
    private String savedLoginId = null;
    String sessionId = null;
    /**
     * The piece of the matching cookie's string that follows its name; sendLoginRequest derives
     * sessionId from it.
     */
    private String aspNetCookie = null;

    AlertDialog.Builder dialogBuilder = null;

    private AlertDialog alertDialog = null;

    ProgressDialog progressDialog = null;
    /**
     * One listener instance is attached to both the on and off buttons in onCreate.
     */
    private View.OnClickListener toggleClickListener =
            new LoginSwitchClickListener(this);

    // Shows the "remember login" switch in its on state
    static void showRememberOn(Login login) {
        login.onButton.setVisibility(View.VISIBLE);
        login.offButton.setVisibility(View.GONE);
    }

    // Shows the "remember login" switch in its off state
    static void showRememberOff(Login login) {
        login.onButton.setVisibility(View.GONE);
        login.offButton.setVisibility(View.VISIBLE);
    }

    protected final void sendLoginRequest() throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException {
        try {
            String LoginMEARequest = "";
            Log.i("LoginMEARequest", ":::");
            // The body is the LoginMain resource with every UserIDReplace and PasswordReplace
            // marker swapped for the trimmed inputs. htmlEncode escapes characters such as & and
            // <, so an input a&b goes in as a&amp;b and the XML stays well formed.
            LoginMEARequest =
                    getString(R.string.LoginMain).replace(getString(R.string.UserIDReplace),
                                                          TextUtils.htmlEncode(this.usernameInput.getText().
                                                                  toString().trim()));
            LoginMEARequest =
                    LoginMEARequest.replace(getString(R.string.PasswordReplace),
                                            TextUtils.htmlEncode(this.passwordInput.getText().toString().trim()));
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(getString(R.string.WebService));
            StringEntity entity = new StringEntity(LoginMEARequest, "UTF-8");
            // Both the header names and their values come from string resources.
            httppost.setHeader(getString(R.string.SOAPAction), getString(R.string.LoginPost));
            httppost.setHeader(getString(R.string.ContentType), getString(R.string.charset));

            httppost.setEntity(entity);
            BasicHttpResponse httpReponse = (BasicHttpResponse) httpclient.execute(httppost);
            // The cookies are read from this client's own store after execute; a new client is
            // made on each call, so only cookies set during this request are present.
            List<Cookie> cookies = ((AbstractHttpClient) httpclient).getCookieStore().getCookies();

            if (!cookies.isEmpty()) {
                for (int i = 0; i < cookies.size(); i++) {

                    String cookieText = (cookies.get(i)).toString();
                    // Splits the cookie's string form on "]" and compares the second piece, minus
                    // its first character, with the expected cookie name; a cookie string with no
                    // "]" makes pieces[1] throw.
                    String[] pieces = cookieText.split("]");

                    if (pieces[1].substring(1, pieces[1].length()).
                            equalsIgnoreCase(getString(R.string.ASPNETCookie))) {
                        // If several cookies match, the last one checked wins.
                        this.aspNetCookie = pieces[2];
                    }

                }

                // The session ID is the text after the first ":" of the matched piece; if no
                // cookie matched, aspNetCookie is still null here and the session ID is left as is.
                if (this.aspNetCookie != null) {
                    String[] valueParts = this.aspNetCookie.split(":");
                    // Only the text between the first and second colon is kept. For example, a
                    // matched piece "x: abc123" gives "abc123", while a piece with no colon makes
                    // valueParts[1] throw.
                    this.sessionId = valueParts[1].toString().trim();
                }

            }

            InputStream is = httpReponse.getEntity().getContent();
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // ResponseParser is given the element names to collect; after parse, its getValues map
            // becomes accountData.
            ResponseParser responseParser = new ResponseParser();
            ArrayList<String> tagsList = new ArrayList<String>();
            tagsList.add(getString(R.string.AcctListing));
            tagsList.add(getString(R.string.sessionID));
            tagsList.add(getString(R.string.nextAction));
            tagsList.add(getString(R.string.question1));
            tagsList.add(getString(R.string.question2));
            tagsList.add(getString(R.string.question3));
            tagsList.add(getString(R.string.Account));
            tagsList.add(getString(R.string.Balance));
            tagsList.add(getString(R.string.Options));
            tagsList.add(getString(R.string.HasTransactions));
            tagsList.add(getString(R.string.CanTransfer));
            tagsList.add(getString(R.string.AccountIndex));
            tagsList.add(getString(R.string.Type));
            tagsList.add(getString(R.string.Options2));
            tagsList.add(getString(R.string.Details));
            responseParser.setTags(tagsList);
            xr.setContentHandler(responseParser);
            StringBuilder xmlData = new StringBuilder();
            int length = 0;
            Reader reader = new InputStreamReader(is, "UTF-8");
            char[] buffer = new char[512];
            // Reads up to 512 chars at a time until read reports end of stream. For example, a
            // 1,300-char body arrives as 512, 512 and 276.
            do {
                length = reader.read(buffer, 0, buffer.length);
                if (length <= 0) {
                    break;
                } else {
                    xmlData.append(buffer, 0, length);
                }
            } while (true);
            // The response holds the session and account details, so only its size is logged
            Log.i(getClass().getSimpleName(), "XML data length is:::" + xmlData.length());

            // The whole body is buffered first so its length can be logged; the parser then reads
            // the same text back from memory as UTF-8 bytes.
            xr.parse(new InputSource(new ByteArrayInputStream(xmlData.toString().getBytes("UTF-8"))));
            accountData = responseParser.getValues();
            Log.i(getClass().getSimpleName(), ":::" + (accountData == null ? 0 : accountData.size()));
        } catch (Throwable throwable) {
            // Every failure, including checked I/O and SAX errors and index errors from the cookie
            // handling, leaves with its own type. The throw keyword is there only for the
            // compiler, since sneakyThrow never returns.
            throw Login.<RuntimeException>sneakyThrow(throwable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code 50 or any OK result closes this screen. The intent handed back to
        // the caller is this activity's own launch intent.
        if (requestCode == 50 || resultCode == Activity.RESULT_OK) {
            Intent intent = this.getIntent();
            // setFlags replaces the whole flag set, so after the next call only
            // FLAG_ACTIVITY_CLEAR_TOP remains.
            intent.setFlags(100);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.home_btn) { // Home button of the home screen
            // Leaving through Home stores the literal string "null" under the cookie key before
            // finishing.
            SharedPreferences settings = this.getSharedPreferences(this.getString(R.string.Settings), MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(this.getString(R.string.Login_Cookies), "null");
            editor.commit();
            this.finish();
        } else if (id == R.id.login) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.loginButton.getWindowToken(), 0);
            // Both values are trimmed, so whitespace alone counts as empty; either one blank shows
            // dialog 1 and no request is made.
            if (this.usernameInput.getText().toString().trim().equalsIgnoreCase("") ||
                this.passwordInput.getText().toString().trim().equalsIgnoreCase("")) {
                this.showDialog(1);//Enter user ID and Password

            } else {
                if (AppState.isNetworkAvailable(this)) {
                    SharedPreferences settings =
                            this.getSharedPreferences(this.getString(R.string.Settings), MODE_PRIVATE);
                    // The switch state comes from the stored preference, and the buttons are then
                    // redrawn to match it.
                    this.rememberLogin = settings.getBoolean(getString(R.string.onoff), false);
                    this.savedLoginId =
                            settings.getString(getString(R.string.SettingsLoginID), this.savedLoginId);

                    // With remembering off, the stored ID is blanked; with it on, the current
                    // trimmed user ID is saved. Both happen before the login task runs, so a saved
                    // ID stays even if the login then fails.
                    if (!this.rememberLogin) {
                        this.onButton.setVisibility(View.GONE);
                        this.offButton.setVisibility(View.VISIBLE);
                        SharedPreferences.Editor editor =
                                this.getSharedPreferences(this.getString(R.string.Settings), MODE_PRIVATE).edit();
                        editor.putBoolean(this.getString(R.string.onoff), false);
                        editor.putString(this.getString(R.string.SettingsLoginID), "");
                        editor.commit();
                    } else if (this.rememberLogin) {
                        this.onButton.setVisibility(View.VISIBLE);
                        this.offButton.setVisibility(View.GONE);
                        SharedPreferences.Editor editor =
                                this.getSharedPreferences(this.getString(R.string.Settings), MODE_PRIVATE).edit();
                        editor.putBoolean(this.getString(R.string.onoff), true);
                        editor.putString(this.getString(R.string.SettingsLoginID),
                                         (this.usernameInput.getText().toString().trim()));
                        editor.commit();

                    }
                    // A new LoginTask is built for each attempt and started with a single null
                    // argument.
                    this.loginTask = new LoginTask(this);
                    this.loginTask.execute((Void) null);
                } else {
                    this.showDialog(2);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        // AppState is obtained once here as a shared instance.
        this.appState = AppState.getInstance();
        ((TextView) findViewById(R.id.text)).setText(getResources().getString(R.string.mob_banking));
        this.usernameInput = (EditText) findViewById(R.id.username_Value);
        this.passwordInput = (EditText) findViewById(R.id.password_Value);
        this.loginButton = (ImageView) findViewById(R.id.login);
        this.loginButton.setOnClickListener(this);
        this.loginButton.setEnabled(true);
        this.offButton = (Button) findViewById(R.id.off);
        this.onButton = (Button) findViewById(R.id.on);
        ImageView homeButton = (ImageView) findViewById(R.id.home_btn);
        homeButton.setBackgroundResource(R.drawable.home_btn_selector);
        homeButton.setOnClickListener(this);
        this.offButton.setOnClickListener(this.toggleClickListener);
        this.onButton.setOnClickListener(this.toggleClickListener);
        SharedPreferences settings =
                this.getSharedPreferences(this.getString(R.string.Settings), MODE_PRIVATE);
        this.rememberLogin = settings.getBoolean(getString(R.string.onoff), false);
        this.savedLoginId =
                settings.getString(getString(R.string.SettingsLoginID), this.savedLoginId);
        // With remembering on, the user ID field is prefilled with the saved ID; otherwise it
        // starts blank.
        if (!this.rememberLogin) {
            this.usernameInput.setText("");
            this.onButton.setVisibility(View.GONE);
            this.offButton.setVisibility(View.VISIBLE);
        } else if (this.rememberLogin) {
            this.onButton.setVisibility(View.VISIBLE);
            this.offButton.setVisibility(View.GONE);
            this.usernameInput.setText(this.savedLoginId);
        }
        this.dialogBuilder = new AlertDialog.Builder(this);
        this.alertDialog = this.dialogBuilder.create();
        this.usernameInput.setOnEditorActionListener(new LoginEnterListener(this));
        this.passwordInput.setOnEditorActionListener(new LoginKeyboardListener(this));

    }

    /**
     * The activity calls this the first time each id is shown and reuses that dialog for later
     * showDialog calls with the same id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {// This method is called when
        // showDialog() method is called
        Dialog dialog = null;
        switch (id) {
            case 5:// showDialog(5): no data

                dialog =
                        new AlertDialog.Builder(this).setIcon(R.drawable.small_mea_icon).setTitle("Alert").setMessage("No Data.").setPositiveButton("Ok",
                                                                                                                                                     new LoginFinishClickListener(this)).create();
                break;

            case 4:// showDialog(4)//Invalid password dialog
                dialog = new AlertDialog.Builder(this)
                        .setIcon(R.drawable.small_mea_icon).setTitle("Login Error").setMessage(
                        "Invalid User ID and/or Password.").setPositiveButton("Ok",
                                                                              new LoginCancelClickListener(this)).create();
                break;

            case 3:// showDialog(3): the request failed
                dialog = new AlertDialog.Builder(this).setIcon(R.drawable.small_mea_icon).setTitle(
                        "Login Error").setMessage("Request Failed! Please Try Again.").setPositiveButton(
                        "Ok", new LoginRetryClickListener(this)).create();
                break;

            case 2:// If wireless network is not available when
                // showDialog(2) is
                // called
                dialog =
                        new AlertDialog.Builder(this).setIcon(R.drawable.small_mea_icon).setTitle("Alert").setMessage("Wireless network is not available.Please try again later.").setPositiveButton("Dismiss",
                                                                                                                                                                                                         new LoginExitClickListener(this)).create();
                break;
            case 1:// While sending request to server this dialog is shown if
                // username or
                // password or both are not entered.

                dialog = new AlertDialog.Builder(this).setIcon(R.drawable.small_mea_icon).setTitle(
                        "Login Error").setMessage("Enter User ID and/or Password.").setPositiveButton(
                        "Ok", new LoginOkClickListener(this)).create();
                break;
            default:
        }
        // Any id other than 1 to 5 returns null here.
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(getClass().getSimpleName(), ": OnDestroy of Login ");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long repeatCount = event.getRepeatCount();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A progress dialog still showing when the activity comes back to the front is dismissed.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        SharedPreferences settings = this.getSharedPreferences(this.getString(R.string.Settings), MODE_PRIVATE);
        this.rememberLogin = settings.getBoolean(getString(R.string.onoff), false);
        this.savedLoginId =
                settings.getString(getString(R.string.SettingsLoginID), this.savedLoginId);
        // In both branches the password is cleared and its hint restored, so a password never
        // survives a return to this screen.
        if (!this.rememberLogin) {
            this.usernameInput.setText("");
            this.onButton.setVisibility(View.GONE);
            this.offButton.setVisibility(View.VISIBLE);
            this.passwordInput.setText("");
            this.passwordInput.setHint(this.getResources().getString(R.string.password_hint));
        } else if (this.rememberLogin) {
            this.onButton.setVisibility(View.VISIBLE);
            this.offButton.setVisibility(View.GONE);
            this.usernameInput.setText(this.savedLoginId);
            this.passwordInput.setText("");
            this.passwordInput.setHint(this.getResources().getString(R.string.password_hint));
        }

        this.passwordInput.clearFocus();
        // Re-enabled so a fresh attempt is possible after coming back.
        this.loginButton.setEnabled(true);
    }

    // Rethrows any exception, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
