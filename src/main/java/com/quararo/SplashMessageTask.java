package com.quararo;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Background task to fech the splash message and its properties.
 *
 */
final class SplashMessageTask extends AsyncTask {

	// Instance of the opening splash screen activity
	private QuaraRo bank;
	
	/**
	 * Fetches the splash message and its properties, getting it from the server.
	 *
	 * @return the array list
	 */
	private ArrayList fetchSplashMessages() {
		try {
			// The SOAP request body comes from a string resource and is sent as UTF-8.
			String requestXml = bank.getString(R.string.SplashMessageXML);
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost post = new HttpPost(bank.getString(R.string.WebService));
			StringEntity entity = new StringEntity(requestXml, "UTF-8");
			post.setHeader(bank.getString(R.string.SOAPAction), bank.getString(R.string.SplashMessagePost));
			post.setHeader(bank.getString(R.string.ContentType), bank.getString(R.string.charset));
			post.setEntity(entity);

			// Any failure from here to the parse, network or XML, is caught below and gives a null
			// result.
			BasicHttpResponse response = (BasicHttpResponse) httpClient.execute(post);
			InputStream is = response.getEntity().getContent();

			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			// Do not resolve external entities in the server response
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SplashXmlHandler handler = new SplashXmlHandler();
			// Only these element names are collected by the handler; getRows groups them into
			// lists.
			ArrayList tagList = new ArrayList();
			tagList.add(bank.getString(R.string.Login));
			tagList.add(bank.getString(R.string.nextAction));
			tagList.add(bank.getString(R.string.Title));
			tagList.add(bank.getString(R.string.Message));
			tagList.add(bank.getString(R.string.Delay));
			tagList.add(bank.getString(R.string.SplashMessage));
			handler.setFieldNames(tagList);
			reader.setContentHandler(handler);

			StringBuilder sb = new StringBuilder();
			Reader streamReader = new InputStreamReader(is, "UTF-8");
			char[] data = new char[512];
			int read = -1;
			// The stream is decoded once as UTF-8, then re-encoded as UTF-8 for parsing.
			while ((read = streamReader.read(data, 0, data.length)) > 0) {
				sb.append(data, 0, read);
			}
			is.close();
			httpClient.getConnectionManager().shutdown();

			reader.parse(new InputSource(new ByteArrayInputStream(sb.toString().getBytes("UTF-8"))));
			return handler.getRows();
		} catch (Exception e) {
			Log.e("SplashMessage", String.valueOf(e.getMessage()));
		}
		// Null means the fetch failed; onPostExecute then takes its catch branch.
		return null;
	}

	/**
	 * Instantiates asyncronous task with a reference to
	 * the opening splash screen activity
	 *
	 * @param bank the instance of the opening splash screen activity
	 */
	SplashMessageTask(QuaraRo bank) {
		this.bank = bank;
	}
	
	/**
	 * Executed on a separate thread so that it doesn't block the UI thread.
	 */
	@Override
	protected Object doInBackground(Object... args) {
		return fetchSplashMessages();
	}

	/**
	 * After the splash message and settings are returned, this is executed.
	 *
	 * @param result result from fetchSplashMessages
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		// A null result or a list of the wrong shape throws inside the try and leads to the short
		// fallback delay.
		ArrayList listData = (ArrayList) result;
		try {
			// Get the title, message and delay of splash screen
			ArrayList loginData = (ArrayList) listData.get(0);
			// Entries 1 to 3 of the first group are title, message and delay; entry 0 is not used
			// here.
			String title = (String) loginData.get(1);
			String message = (String) loginData.get(2);
			String delay = (String) loginData.get(3);
			// Show the fetched splash data in the views
			bank.titleView.setText(title);
			bank.messageView.setText(message);
			// Hide the progress bar
			bank.progressBar.setVisibility(View.GONE);
			// Wait until the specified delay then close splash screen
			(new SplashTask(bank)).execute(Integer.parseInt(delay.trim()));
		} catch (Exception e) {
			Log.e("SplashMessage", String.valueOf(e.getMessage()));
			// Something unexpected occurred - wait shortly to close splash screen
			(new SplashTask(bank)).execute(1);
		}
	}
	
}
