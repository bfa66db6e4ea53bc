/*
 * SAX handler that collects records into rows of text using element names from setFieldNames,
 * which must be called before parsing with at least six names. A start tag matching name 0 opens a
 * row, end tags matching names 1 to 4 append their text, and name 5 adds the row to the list from
 * getRows.
 */
package com.quararo;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class SplashXmlHandler extends DefaultHandler
{

	public SplashXmlHandler()
	{
		rows = new ArrayList();
		text= new StringBuffer();
	}

	public final ArrayList getRows()
	{
		return rows;
	}

	public final void setFieldNames(ArrayList arraylist)
	{
		fieldNames = arraylist;
	}

	public final void characters(char ch[], int start, int length)
	{
		try
		{
			text.append(ch, start, length);
		}
		catch(Exception exception)
		{
			Log.e(getClass().getSimpleName(), (new StringBuilder(" :raised in characters()...")).append(exception.toString()).toString());
		}
	}

	public final void endDocument()
	{
	}

	public final void endElement(String uri, String localName, String qName)
	{

			if(localName.equalsIgnoreCase((String)fieldNames.get(1)))
				currentRow.add(text.toString());
			if(localName.equalsIgnoreCase((String)fieldNames.get(2)))
				currentRow.add(text.toString());
			if(localName.equalsIgnoreCase((String)fieldNames.get(3)))
				currentRow.add(text.toString());
			if(localName.equalsIgnoreCase((String)fieldNames.get(4)))
				currentRow.add(text.toString());
			if(localName.equalsIgnoreCase((String)fieldNames.get(5)))
			{
				rows.add(currentRow);
				currentRow = null;
			}


		// Cleared at every end tag, so each stored value is all text since the previous end tag,
		// whitespace included.
		text.setLength(0);
	}

	public final void startDocument()
	{
	}

	public final void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		if(localName.equalsIgnoreCase((String)fieldNames.get(0)))
		{
			currentRow=new ArrayList();
		}
	}

	private ArrayList currentRow;
	private ArrayList fieldNames;
	private ArrayList rows;
	private StringBuffer text;
}
