/*
 * SAX handler that flattens a transaction XML response into one HashMap, using thirteen tag names
 * set through setTags before parsing. Text of tags 1 and 2 is stored under the tag name itself, so
 * the last occurrence wins. Text of tags 3 to 12 is appended to the row opened by tag 0, in the
 * order those elements close. Each closed row is stored under tag 0 plus a 1-based number, with a
 * count under tag 0 plus "Size".
 */
package com.quararo.accounts;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class TransactionXmlHandler extends DefaultHandler
{
	private ArrayList tags;
	private HashMap values = new HashMap();
	private ArrayList row;
	private StringBuffer textBuffer = new StringBuffer();
	/**
	 * Holds the number for the next row to be stored. After three rows it is 4, while the Size
	 * entry holds 3.
	 */
	private int rowCount = 1;

	
	public final HashMap getValues()
	{
		return this.values;
	}

	public final void setTags(final ArrayList tags)
	{
		this.tags = tags;
    }
	
	
	public final void characters(final char ch[], final int start, final int length) throws SAXException
	{
		try
		{
			textBuffer.append(ch, start, length);
		}
		catch(Exception e)
		{
			Log.e(this.getClass().getSimpleName(), " :raised in characters()..." + e.toString());
		}
    }
	
	
 
  
	public final void startDocument() throws SAXException
	{
		
    }

	 
	public final void endDocument() throws SAXException
	{	
    }
    
    public final void startElement(final String namespaceURI, final String localName, String qName, final Attributes listAttributes) throws SAXException
	{
		if (localName.equalsIgnoreCase((String) tags.get(0)))
		{
			row = new ArrayList();
    	}
    }
    
       
    public final void endElement(String namespaceURI, final String localName, String qName) throws SAXException
	{
		if (localName.equalsIgnoreCase((String) tags.get(1)))
		{
			values.put((String) tags.get(1), textBuffer.toString());
        }
		
		if (localName.equalsIgnoreCase((String) tags.get(2)))
        {
			values.put((String) tags.get(2), textBuffer.toString());	
        }
		
		if (localName.equalsIgnoreCase((String) tags.get(3)))
		{
			// Tags 3 to 12 must appear inside an open tag-0 row, since they append to row.
			row.add(textBuffer.toString());
        }
		
		if (localName.equalsIgnoreCase((String) tags.get(4)))
		{
			row.add(textBuffer.toString());
        }
		if (localName.equalsIgnoreCase((String) tags.get(5)))
		{
			row.add(textBuffer.toString());
        }
		
		if (localName.equalsIgnoreCase((String) tags.get(6)))
		{
			row.add(textBuffer.toString());
        }

		if (localName.equalsIgnoreCase((String) tags.get(7)))
		{
			row.add(textBuffer.toString());
        }

		if (localName.equalsIgnoreCase((String) tags.get(8)))
		{
			row.add(textBuffer.toString());
        }

		if (localName.equalsIgnoreCase((String) tags.get(9)))
		{
			row.add(textBuffer.toString());
        }

		if (localName.equalsIgnoreCase((String) tags.get(10)))
		{
			row.add(textBuffer.toString());
        }
		if (localName.equalsIgnoreCase((String) tags.get(11)))
		{
			row.add(textBuffer.toString());
        }
		
		if (localName.equalsIgnoreCase((String) tags.get(12)))
		{
			row.add(textBuffer.toString());
        }
		
        // End of a row: store it under "<tag><index>" and update the row count
        if (localName.equalsIgnoreCase((String) tags.get(0)))
		{
			// Size is written before rowCount rises, so it equals the number of rows stored so
			// far: 1 after the first row and 3 after the third.
			values.put((String) tags.get(0)+rowCount, row);
			values.put((String) tags.get(0)+"Size", rowCount);
			row = null;
			rowCount++;
        }

      	// Cleared after every closing tag, matched or not, so each field holds only the text read
      	// since the previous closing tag.
      	textBuffer.setLength(0);
    }

}
