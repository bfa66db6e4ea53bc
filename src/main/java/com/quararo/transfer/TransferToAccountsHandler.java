/*
 * SAX handler that turns the transfer-to reply into a flat map. The map holds the nextAction text,
 * one row list per account element under keys numbered from 0, and Details texts numbered from 1,
 * each group with a size entry. setTagNames must be given five names before parsing, and elements
 * are matched case-insensitively on localName.
 */
package com.quararo.transfer;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** Handler for the parsing of the transfer XML file */
public final class TransferToAccountsHandler extends DefaultHandler {

	private ArrayList tagNames;
	private StringBuffer text = new StringBuffer();
	private ArrayList row;
	/**
	 * Created with the handler and never replaced, so getResults never returns null; it is empty
	 * when no known element closed.
	 */
	private HashMap results = new HashMap();
	/**
	 * Number given to the next account row; the _Tosize entry stores the last number used, not a
	 * count, so after three accounts it is 2.
	 */
	private int toCount = 0;
	/**
	 * Details are numbered from 1 and the Size entry equals the count, so after three Details
	 * elements the keys end in 1, 2 and 3 and Size is 3.
	 */
	private int detailCount = 1;

	public final HashMap getResults() {
		return this.results;
	}

	public final void setTagNames(ArrayList tagNames) {
		this.tagNames = tagNames;
	}

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) {
		text.setLength(0);
		if (localName.equalsIgnoreCase((String) tagNames.get(0))) {

			// Each opening of the account container starts a fresh row for the name and index that
			// follow.
			this.row = new ArrayList();

		}
	}

	@Override
	public final void endElement(String uri, String localName, String name) {
		if (localName.equalsIgnoreCase((String) tagNames.get(1))) {
			this.results.put((String) tagNames.get(1), this.text.toString());
		}
		if (localName.equalsIgnoreCase((String) tagNames.get(2))) {

			// Name and index go into the row in closing order; TransferTo reads element 0 as the
			// name and element 1 as the index.
			this.row.add(this.text.toString());
		}
		if (localName.equalsIgnoreCase((String) tagNames.get(3))) {
			row.add(this.text.toString());
		}

		// At the container's close the row also gets the container's own text, which after the
		// clearing at each tag is only the text following its last child. The row is then stored
		// under the current number, and the reference is dropped so the next container starts a
		// new row.
		if (localName.equalsIgnoreCase((String) tagNames.get(0))) {
			row.add(this.text.toString());
			this.results.put((String) tagNames.get(2) + "_To" + toCount, row);
			this.results.put((String) tagNames.get(2) + "_Tosize", toCount);
			toCount++;
			this.row = null;
		}
		if (localName.equalsIgnoreCase((String) tagNames.get(4))) {
			this.results.put((String) tagNames.get(4) + detailCount, this.text
					.toString());
			this.results.put((String) tagNames.get(4) + "Size", detailCount);
			detailCount++;

		}
		// Clearing at each opening and closing tag keeps one element's text from leaking into the
		// next.
		text.setLength(0);

	}

	/**
	 * The parser may deliver one element's text in several calls, so chunks are appended and read
	 * only at endElement.
	 */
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
