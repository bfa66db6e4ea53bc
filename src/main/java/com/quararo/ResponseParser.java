/*
 * A SAX handler that flattens an XML response into one map, driven by a caller-supplied list of at
 * least fifteen tag names. Text arrives through characters and is consumed in endElement, which
 * then clears it. Tag 0 marks a repeating group whose field values are collected into a list, and
 * tags 1 to 5 are single values stored under their own names. Tags 6 to 13 are fields added to the
 * open group, and tag 14 is a repeating value stored with a running number. setTags must be called
 * before parsing, and getValues read afterwards.
 */
package com.quararo;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class ResponseParser extends DefaultHandler {

	private ArrayList currentAccount;
	private ArrayList tags;
	private HashMap values;
	/**
	 * Characters can arrive in several calls per element, so the text builds up here until the
	 * next end tag.
	 */
	private StringBuffer text;
	/**
	 * Next 1-based number for a tag 14 value; after each one it is also stored as DetailsSize.
	 */
	private int detailIndex;
	/**
	 * Next 1-based number for a finished group; after each one it is also stored as
	 * AcctListingSize.
	 */
	private int accountIndex;
	
	public ResponseParser()
	{
		super();
		this.values = new HashMap();
		this.text = new StringBuffer();
		// Both counters start at 1, so the first numbered keys end in 1.
		this.detailIndex = 1;
		this.accountIndex = 1;
	}

	public final HashMap getValues() { return this.values; }
	public final void setTags(final ArrayList tags) { this.tags = tags; }

	public final void startDocument() { }
	public final void endDocument() { }

	/**
	 * Only a group start is acted on; it opens a fresh list, replacing any current one.
	 */
	public final void startElement(final String uri, final String localName, final String name, final Attributes atts) {
		if (localName.equalsIgnoreCase((String)this.tags.get(0))) {
			this.currentAccount = new ArrayList();
		}
	}

	public final void endElement(final String uri, final String localName, final String name) {
		if (localName.equalsIgnoreCase((String)this.tags.get(1))) {
			// Tags 1 to 5 overwrite by name, so when a tag repeats, its last occurrence wins.
			this.values.put((String)this.tags.get(1), this.text.toString());
		}
		if (localName.equalsIgnoreCase((String)this.tags.get(2))) {
			this.values.put((String)this.tags.get(2), this.text.toString());
		}
		if (localName.equalsIgnoreCase((String)this.tags.get(3))) {
			this.values.put((String)this.tags.get(3), this.text.toString());
		}
		if (localName.equalsIgnoreCase((String)this.tags.get(4))) {
			this.values.put((String)this.tags.get(4), this.text.toString());
		}
		if (localName.equalsIgnoreCase((String)this.tags.get(5))) {
			this.values.put((String)this.tags.get(5), this.text.toString());
		}
		if (localName.equalsIgnoreCase((String)this.tags.get(6))) {
			// Tags 6 to 13 need an open group; values are added in the order their elements close,
			// so a list position follows document order, not tag index.
			this.currentAccount.add(this.text.toString());
		}
		if (localName.equalsIgnoreCase((String)this.tags.get(7))) {
			this.currentAccount.add(this.text.toString());
		}
		if (localName.equalsIgnoreCase((String)this.tags.get(8))) {
			this.currentAccount.add(this.text.toString());
		}
		if (localName.equalsIgnoreCase((String)this.tags.get(9))) {
			this.currentAccount.add(this.text.toString());
		}
		if (localName.equalsIgnoreCase((String)this.tags.get(10))) {
			this.currentAccount.add(this.text.toString());
		}
		if (localName.equalsIgnoreCase((String)this.tags.get(11))) {
			this.currentAccount.add(this.text.toString());
		}
		if (localName.equalsIgnoreCase((String)this.tags.get(12))) {
			this.currentAccount.add(this.text.toString());
		}
		if (localName.equalsIgnoreCase((String)this.tags.get(13))) {
			this.currentAccount.add(this.text.toString());
		}
		if (localName.equalsIgnoreCase((String)this.tags.get(14))) {
			// If tag 14 is X, two such elements store X1 and X2 and leave DetailsSize at 2; the
			// counts are stored as boxed Integers.
			this.values.put(((String)this.tags.get(14)) + this.detailIndex, this.text.toString()) ;
			this.values.put("DetailsSize", this.detailIndex);
			this.detailIndex++;
		}
		// Checked after the field checks, so the closing group element stores its finished list,
		// for example the second group under tag 0 plus 2; currentAccount is then reset until the
		// next group starts.
		if (localName.equalsIgnoreCase((String)this.tags.get(0))) {
			this.values.put(((String)this.tags.get(0)) + this.accountIndex, this.currentAccount);
			this.values.put("AcctListingSize", this.accountIndex);			
			accountIndex++;
			currentAccount = null;
		}
		// Cleared after every end tag, matched or not, so each stored value holds only the text
		// received since the previous end tag.
		this.text.setLength(0);
	}

	public final void characters(final char[] ch, final int offset, final int length) {
		try {
			text.append(ch, offset, length);
		} catch (Exception e) {
			Log.e(getClass().getSimpleName()," :raised in characters()..." + e.toString());
		}
	}
	
}
