/*
 * SAX handler that flattens an account-list response into a HashMap, driven by a tag-name list
 * that setTagNames must supply before parsing because every callback indexes it. Character data
 * gathers in one buffer that each end tag reads and then clears. Tag 0's start opens a row list.
 * The row gets tag 0's text and then tag 2's text, and is filed when tag 2 closes. Tag 1's text is
 * kept under its own name.
 */
package com.quararo.billpay;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class AccountListXmlHandler extends DefaultHandler {
	// ===========================================================
		// Fields
		// ===========================================================

		private HashMap results = new HashMap();
		private StringBuffer text =  new StringBuffer();
		private ArrayList tagNames;
		private ArrayList rowValues;
		private int index=0;

		// ===========================================================
		// Getter & Setter
		// ===========================================================

		public final HashMap getResults() {
			return this.results;
		}
		
		public void setTagNames(ArrayList tagNames){
			this.tagNames = tagNames;
		}	
		
		@Override
		public final void characters(char[] ch, int start, int length)
		{
			try{
				// SAX may split one text node into several calls, so the chunks are appended
				// rather than assigned.
				text.append(ch, start, length);
			}catch(Exception e){
				Log.e(this.getClass().getSimpleName(), " :raised in characters()..." + e.toString());
			}
		}
		
		
		
		@Override
		public final void endDocument()
		{
			
		}

		@Override
		public final void endElement(String url, String localName, String qName)
		{
			if(localName.equalsIgnoreCase((String) tagNames.get(1))){
				results.put((String) tagNames.get(1), text.toString());
				
			}		
			// A row needs a tag 0 start earlier in it, because rowValues is set to null after each
			// tag 2 closes the row.
			if(localName.equalsIgnoreCase((String) tagNames.get(0))){
				this.rowValues.add(text.toString());
			}
			if(localName.equalsIgnoreCase((String) tagNames.get(2))){
				this.rowValues.add(text.toString());
				// Rows are keyed by tag 3's name plus "_From" plus the running index, for example
				// X_From0, X_From1.
				results.put((String) tagNames.get(3)+"_From"+index, rowValues);
				// This entry holds the index of the last row, not a count: rows filed as _From0,
				// _From1, _From2 leave it at 2.
				results.put((String) tagNames.get(3)+"size", index);
				index++;
				this.rowValues = null;
			}
			
			
			text.setLength(0);
		}

		
		@Override
		public final void startDocument()
		{
			
		}

		
		@Override
		public final void startElement(String url, String localName, String qName, Attributes attributes)
		{
			if(localName.equalsIgnoreCase((String) tagNames.get(0))){
				this.rowValues = new ArrayList();
				
			}			
		}
}
