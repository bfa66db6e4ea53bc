/*
 * SAX handler whose result, read through getItems, is a flat list of strings in the order their
 * end tags close. setTagNames must be called before parsing because every callback indexes the tag
 * list.
 */
package com.quararo.billpay;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/*
 	Collects the text of the second and third tag names into a list
 	that is started when the first tag name opens.
 */
public final class BillPayResultParser extends DefaultHandler 
{
	
	/**
	 * Null until tag 0 starts. Each later tag 0 start replaces it, so only values gathered after
	 * the last one survive.
	 */
	private ArrayList items;
	private ArrayList tagNames;
	private StringBuffer text = new StringBuffer();
		
	public final ArrayList getItems() 
	{
		return items;
	}

	public void setTagNames(ArrayList tagNames)
	{
		this.tagNames = tagNames;
	}	
	
	@Override
	public final void characters(char[] ch, int start, int length)
	{
		try
		{
			text.append(ch, start, length);
		}catch(Exception e)
		{
			Log.e(this.getClass().getSimpleName()," :raised in characters()..." + e.toString());
		}
	}

	@Override
	public final void endDocument()
	{
			
	}

	@Override
	public final void endElement(String url, String localName, String qName) 
	{ 
		if(localName.equalsIgnoreCase((String) tagNames.get(1)))
	    {
			this.items.add(this.text.toString());
			
		}	
		if(localName.equalsIgnoreCase((String) tagNames.get(2)))
		{
			this.items.add(this.text.toString());
		}
		
		// Clearing at every end tag means the buffer holds only text since the most recent end
		// tag.
		this.text.setLength(0);
	}
	
	@Override
	public final void startDocument()
	{
			
	}

		
		@Override
		public final void startElement(String url, String localName, String qName, Attributes attributes)
		{
			if(localName.equalsIgnoreCase((String) tagNames.get(0))){
				this.items = new ArrayList();
			}	
						  
			
		}

		
	
}
