/*
 * Collects a SAX stream into one map: two single values are stored under their own tag names, and
 * numbered records are built from four element texts. Element text gathers in a shared buffer that
 * is cleared at every start and end tag. A record list is created when its opening element starts
 * and is filed when its closing element ends. setTagNames must be called before parsing, since
 * both element callbacks index the list.
 */
package com.quararo.more;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Unlike BankInfoXmlHandler, a record opens on tagNames[0] and closes on [5]. [1] and [2] are
 * single values and [6] is the key prefix, so seven names are needed.
 */
public final class ContactsXmlHandler extends DefaultHandler {


	private HashMap results = new HashMap();
	private ArrayList tagNames;
	private StringBuffer text = new StringBuffer();
	/**
	 * Records are numbered from 1. After three records, the keys are the prefix plus 1, 2 and 3,
	 * and the prefix plus "DataSize" holds 3.
	 */
	private int rowCount = 1;
	private ArrayList row;

	public final HashMap getResults() {

		return results;

	}

	public final void setTagNames(ArrayList argTagNames) {

		tagNames = argTagNames;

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
	public final void endElement(String sUri, String sLocalName, String sQName) {

		if (sLocalName.equalsIgnoreCase((String) tagNames.get(1))) {

			results.put((String) tagNames.get(1), text.toString());

		}
		if (sLocalName.equalsIgnoreCase((String) tagNames.get(2))) {

			results.put((String) tagNames.get(2), text.toString());

		}
		if (sLocalName.equalsIgnoreCase((String) tagNames.get(0))) {

			// Row fields are appended in the order their end tags arrive, so a record with
			// elements [0], [3], [4] and [5] in that order yields a four-item list in the same
			// order.
			row.add(text.toString());

		}
		if (sLocalName.equalsIgnoreCase((String) tagNames.get(3))) {

			row.add(text.toString());

		}
		if (sLocalName.equalsIgnoreCase((String) tagNames.get(4))) {

			row.add(text.toString());

		}
		if (sLocalName.equalsIgnoreCase((String) tagNames.get(5))) {

			row.add(text.toString());
			results.put((String) tagNames.get(6) + rowCount, row);
			results.put((String) tagNames.get(6) + "DataSize", rowCount);
			row = null;
			rowCount++;

		}

		text.setLength(0);

	}

	@Override
	public final void startDocument() {

	}

	@Override
	public final void startElement(String sUri, String sLocalName, String sQName, Attributes attributes) {
		// Text before a start tag (such as indentation) belongs to no element.
		text.setLength(0);
		if (sLocalName.equalsIgnoreCase((String) tagNames.get(0))) {

			row = new ArrayList();

		}

	}

}
