/*
 * SAX handler that builds a HashMap from a schedule response, using twelve tag names read by
 * position, so setTagNames must run before parsing. Text is buffered and cleared at each end tag.
 * Tag 1 gives one entry and each tag 2 gives a numbered entry. Tags 3 to 11 append to a row list
 * that tag 0 opens at its start and files when it closes.
 */
package com.quararo.billpay;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class ScheduleParser extends DefaultHandler {
	// ===========================================================
		// Fields
		// ===========================================================

		private HashMap results = new HashMap();
		private StringBuffer text =  new StringBuffer();
		private ArrayList tagNames;
		private ArrayList rowValues;
		private int rowCount=1,fieldCount=1;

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
			// Repeated tag 1 elements overwrite each other, so the last text wins.
			if(localName.equalsIgnoreCase((String) tagNames.get(1))){
				results.put((String) tagNames.get(1), text.toString());				
			}			
			if((localName.equalsIgnoreCase((String) tagNames.get(2)))){
				// Tag 2 values are numbered from 1 and Size is rewritten each time, so after four
				// values the keys run tag2+1 to tag2+4 and Size holds 4.
				results.put((String)tagNames.get(2)+fieldCount, text.toString());	
				results.put((String) tagNames.get(2)+"Size", fieldCount);	
				fieldCount++;
			}				
			  // Row fields are appended in the order their end tags arrive, so list position
			  // follows the document rather than the tag index.
			  if(localName.equalsIgnoreCase((String) tagNames.get(3))){
				this.rowValues.add(text.toString());
			}
			  if(localName.equalsIgnoreCase((String) tagNames.get(4))){
				this.rowValues.add(text.toString());
			}
			  if(localName.equalsIgnoreCase((String) tagNames.get(5))){
				this.rowValues.add(text.toString());
			}
			  if(localName.equalsIgnoreCase((String) tagNames.get(6))){
				this.rowValues.add(text.toString());
			}
			  if(localName.equalsIgnoreCase((String) tagNames.get(7))){
					this.rowValues.add(text.toString());
				}
			if(localName.equalsIgnoreCase((String) tagNames.get(8))){
					this.rowValues.add(text.toString());
				}
			if(localName.equalsIgnoreCase((String) tagNames.get(9))){
				this.rowValues.add(text.toString());
			}
			if(localName.equalsIgnoreCase((String) tagNames.get(10))){
				this.rowValues.add(text.toString());
			}
			if(localName.equalsIgnoreCase((String) tagNames.get(11))){
				this.rowValues.add(text.toString());
			}
			  
			  if(localName.equalsIgnoreCase((String) tagNames.get(0))){					
				// Rows are numbered from 1, so Size is a true count: three rows give tag0+1 to
				// tag0+3 and Size 3. The text buffered for tag 0 itself is not stored.
				results.put((String) tagNames.get(0)+rowCount, rowValues);
				results.put((String) tagNames.get(0)+"Size", rowCount);	
				rowCount++;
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
