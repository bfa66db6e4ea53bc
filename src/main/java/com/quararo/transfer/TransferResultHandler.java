/*
 * SAX handler that collects, into one list, the text of every element named by the second or third
 * configured tag name. A new list is started each time the element named by the first tag name
 * opens. setTagNames must be given at least three names before parsing, and names are matched
 * case-insensitively against localName.
 */
package com.quararo.transfer;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** Handler for the parsing of the transfer XML file */
public final class TransferResultHandler extends DefaultHandler {

	/**
	 * Position 0 names the element that starts a result list; positions 1 and 2 name the elements
	 * whose text is collected.
	 */
	private ArrayList tagNames;
	private StringBuffer text = new StringBuffer();
	/**
	 * Null until the first element named by tagNames position 0 opens; each later opening replaces
	 * the list, so getResults holds only the values collected after the last such opening.
	 */
	private ArrayList results;

	public final ArrayList getResults() {
		return this.results;
	}

	public final void setTagNames(ArrayList tagNames) {
		this.tagNames = tagNames;
	}

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) {
		// Clearing at each opening tag means the buffer holds only text read since the most recent
		// tag.
		text.setLength(0);
		if (localName.equalsIgnoreCase((String) tagNames.get(0))) {

			this.results = new ArrayList();

		}
	}

	@Override
	public final void endElement(String uri, String localName, String name) {
		if (localName.equalsIgnoreCase((String) tagNames.get(1))) {
			// Values are appended in closing order; if positions 1 and 2 hold the same name, that
			// element's text is added twice.
			this.results.add(this.text.toString());
		}
		if (localName.equalsIgnoreCase((String) tagNames.get(2))) {
			this.results.add(this.text.toString());
		}

		// The buffer is cleared at every opening and closing tag, so a value holds only its own
		// text.
		text.setLength(0);

	}

	@Override
	public final void characters(char ch[], int start, int length) {

		try {

			text.append(ch, start, length);

		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), " :raised in characters()..."
					+ e.toString());
		}
	}

	@Override
	public final void endDocument() {

	}

	@Override
	public final void startDocument() {

	}

}
