/*
 * SAX handler that flattens a snapshot XML response into one HashMap, using sixteen tag names set
 * through setTags before parsing. Text under tags 2 and 3 is stored wherever they appear, while
 * tags 4 and 5 are stored only inside the section opened by tag 1. Tags 6 to 15 are appended to
 * the row opened by tag 0 in the order they close. Each closed row is stored under tag 0 plus its
 * 1-based index, next to a running count under tag 0 plus "size".
 */
package com.quararo.accounts;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class MobileSnapshotXmlHandler extends DefaultHandler
{
	private ArrayList tags;
	private HashMap values;
	private ArrayList row;
	private StringBuffer textBuffer;
	private boolean inRow;
	private boolean inSection;
	/**
	 * Starts at 1 and rises once for each closing tag 6 inside a row, not once per row. With one
	 * tag-6 field per row and three rows, it ends at 4.
	 */
	private int rowCount;
	/**
	 * 1-based suffix for the next row key; it rises once per closed row.
	 */
	private int rowIndex;


	public MobileSnapshotXmlHandler()
	{
		this.values = new HashMap();
    	this.textBuffer = new StringBuffer();
    	this.rowCount = 1;
    	this.rowIndex = 1;
    	this.inRow = false;
    	this.inSection = false;
    }

	
    public final HashMap getValues()
	{
		return this.values;
	}

	public final void setTags(final ArrayList tags)
	{
		this.tags = tags;
    }

	public final void characters(final char[] ch, final int start, final int length) throws SAXException
	{
		try
		{
			this.textBuffer.append(ch, start, length);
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

    public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException
	{
		if (localName.equalsIgnoreCase((String)this.tags.get(0)))
		{
			this.row = new ArrayList();
			this.inRow = true;
        }
		if (localName.equalsIgnoreCase((String)this.tags.get(1)))
		{
			this.inSection = true;
        }
    }

    public final void endElement(final String uri, final String localName, String qName) throws SAXException
	{
		// Keys are the tag names themselves, so if an element repeats, the last value wins.
		if (localName.equalsIgnoreCase((String)this.tags.get(2)))
		{
			this.values.put((String)this.tags.get(2), this.textBuffer.toString());
        }

		if (localName.equalsIgnoreCase((String)this.tags.get(3)))
		{
			this.values.put((String)this.tags.get(3), this.textBuffer.toString());
        }

		// Tags 4 and 5 count only between the opening and closing of tag 1 and are ignored
		// elsewhere.
		if(this.inSection)
        {
			if (localName.equalsIgnoreCase((String)this.tags.get(4)))
			{
				this.values.put((String)this.tags.get(4), this.textBuffer.toString());
	        }

			if (localName.equalsIgnoreCase((String)this.tags.get(5)))
			{
				this.values.put((String)this.tags.get(5), this.textBuffer.toString());
	        }
		}

		// Field positions in a row follow the order in which elements close, so a missing element
		// shifts every later field down by one position.
		if(this.inRow)
	    {
			if (localName.equalsIgnoreCase((String)this.tags.get(6)))
			{
				this.row.add(this.textBuffer.toString());
				this.rowCount++;
	        }

			if (localName.equalsIgnoreCase((String)this.tags.get(7)))
			{
				this.row.add(this.textBuffer.toString());
	        }

			if (localName.equalsIgnoreCase((String)this.tags.get(8)))
			{
				this.row.add(this.textBuffer.toString());
	        }

			if (localName.equalsIgnoreCase((String)this.tags.get(9)))
			{
				this.row.add(this.textBuffer.toString());
	        }

			if (localName.equalsIgnoreCase((String)this.tags.get(10)))
			{
				this.row.add(this.textBuffer.toString());
	        }

			if (localName.equalsIgnoreCase((String)this.tags.get(11)))
			{
				this.row.add(this.textBuffer.toString());
	        }

			if (localName.equalsIgnoreCase((String)this.tags.get(12)))
			{
				this.row.add(this.textBuffer.toString());
	        }

			if (localName.equalsIgnoreCase((String)this.tags.get(13)))
			{
				this.row.add(this.textBuffer.toString());
	        }

			if (localName.equalsIgnoreCase((String)this.tags.get(14)))
			{
				this.row.add(this.textBuffer.toString());
	        }

			if (localName.equalsIgnoreCase((String)this.tags.get(15)))
			{
				this.row.add(this.textBuffer.toString());
	        }
		}

        // The size entry is rewritten with each row and ends with the final count. A document with
        // no rows produces no size entry at all.
        if (localName.equalsIgnoreCase((String)this.tags.get(0)))
		{
			this.values.put((String)this.tags.get(0)+ this.rowIndex, this.row);
			this.values.put((String)this.tags.get(0)+"size", this.rowCount);
			this.row = null;
			this.rowIndex++;
			this.inRow = false;
        }

        if(localName.equalsIgnoreCase((String)this.tags.get(1)))
        {
			this.inSection = false;
        }

      	// Cleared after every closing tag, so text never carries over from one field to the next.
      	this.textBuffer.setLength(0);
    }
}
