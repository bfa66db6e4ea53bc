/*
 * SAX handler that turns a payee response into a HashMap keyed by tag names, which setTagNames
 * must supply before parsing. Text is buffered and cleared at each end tag. Tag 1 yields one
 * scalar, and tags 2 to 7 append to a row list that tag 0 opens and files when it closes. Tag 8
 * texts are stored as separate numbered scalars and are never added to a row.
 */
package com.quararo.billpay;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class PayeeXmlHandler extends DefaultHandler {
	// ===========================================================
		// Fields
		// ===========================================================

		private HashMap results = new HashMap();
		private StringBuffer text =  new StringBuffer();
		private ArrayList tagNames;
		private ArrayList rowValues;
		private int rowCount=0,fieldCount=1;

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
			  // Tag 2 fills a row field here and also prefixes the row keys filed below.
			  if(localName.equalsIgnoreCase((String) tagNames.get(2))){
				this.rowValues.add(text.toString());
			}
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
			  
			  // Rows are keyed by tag 2's name rather than tag 0's, and numbered from 0 because
			  // rowCount starts at 0. Size therefore holds the last index: two rows give tag2+0,
			  // tag2+1 and Size 1.
			  if(localName.equalsIgnoreCase((String) tagNames.get(0))){					
				    results.put((String) tagNames.get(2)+rowCount, rowValues);
					results.put((String) tagNames.get(2)+"Size", rowCount);	
					this.rowValues = null;
					rowCount++;					
			}	
			  if((localName.equalsIgnoreCase((String) tagNames.get(8)))){
					// Tag 8 values are numbered from 1 and counted under tagNames.get(8)+"Size",
					// so that entry is a true count: three values give 3.
					results.put((String)tagNames.get(8)+fieldCount, text.toString());	
					results.put((String) tagNames.get(8)+"Size", fieldCount);	
					fieldCount++;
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
