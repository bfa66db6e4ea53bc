/*
 * SAX handler that collects the text of chosen elements into a list. setTags must be called before
 * parsing: index 0 names the element that starts a fresh items list, and indexes 1 and 2 name
 * elements whose text is appended. getItems returns the list, or null if the start element never
 * appeared.
 */
package com.quararo.billpay;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlResponseHandler extends DefaultHandler {

	private ArrayList items;
	private ArrayList tags;
	/**
	 * Text builds up across characters() calls and is cleared at each end tag, so it also holds
	 * any whitespace that came before an element's start tag.
	 */
	private StringBuffer buffer = new StringBuffer();

	public final ArrayList getItems() {
		return this.items;
	}

	public final void setTags(ArrayList tags) {
		this.tags = tags;
	}

	@Override
	public final void characters(char[] data, int start, int length) {
		try {
			this.buffer.append(data, start, length);
		} catch (Exception e) {
			String tag = this.getClass().getSimpleName();
			String message = " :raised in characters()..." + e.toString();
			Log.e(tag, message);
		}
	}

	@Override
	public final void endDocument() {
	}

	@Override
	public final void endElement(String uri, String localName,
			String qName) {
		// With tags [row, name, amount], the input <row><name>A</name><amount>5</amount></row>
		// gives [A, 5].
		if (localName.equalsIgnoreCase((String) this.tags.get(1))) {
			this.items.add(this.buffer.toString());
		}

		if (localName.equalsIgnoreCase((String) this.tags.get(2))) {
			this.items.add(this.buffer.toString());
		}
		this.buffer.setLength(0);
	}

	@Override
	public final void startDocument() {
	}

	@Override
	public final void startElement(String uri, String localName,String qName, Attributes attributes) {
		if (localName.equalsIgnoreCase((String) this.tags.get(0))) {
			// A repeated start element replaces the list, so only the last group is kept.
			this.items = new ArrayList();
		}
	}

}
