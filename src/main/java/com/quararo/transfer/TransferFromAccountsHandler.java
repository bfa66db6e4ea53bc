/*
 * Builds one map from a SAX parse, keyed by five tag names that setTagNames must supply before
 * parsing starts. Text gathers in a buffer that is cleared at every start and end tag, so an end
 * tag sees only the text since the previous tag. A record list opens when the first name starts,
 * takes the text of the first, third and fourth names, and is stored when the fourth closes. The
 * fifth name gives numbered values, and the second keeps only its last value.
 */
package com.quararo.transfer;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class TransferFromAccountsHandler extends DefaultHandler {

	private HashMap results;
	private StringBuffer textBuffer;
	private ArrayList<String> currentRecord;
	private ArrayList<String> tagNames;
	private int recordCount;
	private int itemCount;

	public TransferFromAccountsHandler() {
		recordCount = 0;
		itemCount = 1;
		results = new HashMap();
		textBuffer = new StringBuffer();
	}

	public final HashMap getResults() {
		return results;
	}

	public final void setTagNames(ArrayList<String> tagNames) {
		this.tagNames = tagNames;
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		try {
			// SAX may split one text run over several calls, so chunks are appended rather than
			// assigned.
			textBuffer.append(ch, start, length);
		} catch (Exception ex) {
			Log.e(getClass().getSimpleName(), " :raised in characters()..." + ex.toString());
		}
	}

	@Override
	public final void endDocument() {
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {

		if (localName.equalsIgnoreCase(tagNames.get(1))) {
			results.put(tagNames.get(1), textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(tagNames.get(0))) {
			currentRecord.add(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(tagNames.get(2))) {
			currentRecord.add(textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(tagNames.get(3))) {
			currentRecord.add(textBuffer.toString());
			// With a first name of A, the first record lands under A_From0 and the size key holds
			// 0, the latest index rather than a count.
			results.put(tagNames.get(0) + "_From" + recordCount, currentRecord);
			results.put(tagNames.get(0) + "size", recordCount);
			recordCount++;
			currentRecord = null;
		}

		if (localName.equalsIgnoreCase(tagNames.get(4))) {
			results.put(tagNames.get(4) + itemCount, textBuffer.toString());
			results.put(tagNames.get(4) + "Size", itemCount);
			itemCount++;
		}
		// Text from one element must not leak into the next, so the buffer resets after every end
		// tag and at every start tag.
		textBuffer.setLength(0);
	}

	@Override
	public final void startDocument() {
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) {
		textBuffer.setLength(0);
		if (localName.equalsIgnoreCase(tagNames.get(0))) {
			currentRecord = new ArrayList<String>();
		}
	}
}
