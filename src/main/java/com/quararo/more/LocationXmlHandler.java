package com.quararo.more;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns repeated row elements into "Location"-style keyed lists inside one map.
 */
public final class LocationXmlHandler extends DefaultHandler
{
	//Will hold the different values of our parsed xml file, the one values and also
	//the ArrayList values.
	private HashMap<String, Object> results = new HashMap<String, Object>();
	//TagNames variable is used to verify for which tag I will populate the ArrayList for the other
	//one is used for String values
	private ArrayList<String> tagNames;
	/**
	 * Collects text across several characters() calls, because SAX may split one element's text.
	 */
	private StringBuffer textBuffer = new StringBuffer();
	//Used to populate the ArrayList on each iteration
	private ArrayList<String> currentRow;
	//Number of the current row, raised every time a row element ends
	private int rowCount = 1;

	/**
	 * Returns the live map, not a copy, so later parses with this handler change what callers
	 * hold.
	 */
	public final HashMap<String, Object> getResults()
	{
		return this.results;
	}

	/**
	 * Must be called before parsing. Index 0 is the row tag, 1 a single-value tag, 2 to 18 and 20
	 * are row fields, and 19 is the key prefix, so the list needs at least 21 entries.
	 */
	public final void setTagNames(ArrayList<String> tagNames)
	{
		// The list is held by reference; changing it during a parse changes which tags match.
		this.tagNames = tagNames;
	}

	/**
	 * This callback is used to get the character that lies between a tag. It concatenates each character into a long string
	 * saved in a StringBuffer. This helps me get rid of the unwanted callback issue that might be repeated.
	 */
	@Override
	public final void characters(char[] ch, int start, int length)
	{
		try
		{
			this.textBuffer.append(ch, start, length);
		}
		catch (Exception e)
		{
			// On failure this chunk is logged and dropped, and parsing carries on with the rest.
			Log.e(this.getClass().getSimpleName(), " :raised in characters()..." + e.toString());
		}
	}

	@Override
	public final void endDocument()
	{}

	/**
	 * This callback is used to mark the end of a tag. It is used to add the values to the results HashMap
	 */
	@Override
	public final void endElement(String uri, String localName, String name)
	{
		// Tags are compared without regard to case; a tag can match more than one index and then
		// be added more than once.
		if (localName.equalsIgnoreCase(this.tagNames.get(1)))
		{
			//result= String, id= String
			this.results.put(this.tagNames.get(1), this.textBuffer.toString());
		}

		// Field tags add to currentRow, which exists only inside a row element; outside one this
		// throws NullPointerException.
		if (localName.equalsIgnoreCase(this.tagNames.get(2)))
		{
			// Values are appended in the order their closing tags arrive, not by index, and a
			// missing field shifts later values down one place.
			this.currentRow.add(this.textBuffer.toString());
			//result= ArrayList, id= String
		}

		if (localName.equalsIgnoreCase(this.tagNames.get(3)))
		{
			//result= ArrayList, id= String
			this.currentRow.add(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(this.tagNames.get(4)))
		{
			this.currentRow.add(this.textBuffer.toString());
			//result= ArrayList, id= String
		}

		if (localName.equalsIgnoreCase(this.tagNames.get(5)))
		{
			//result= ArrayList, id= String
			this.currentRow.add(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(this.tagNames.get(6)))
		{
			//result= ArrayList, id= String
			this.currentRow.add(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(this.tagNames.get(7)))
		{
			//result= ArrayList, id= String
			this.currentRow.add(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(this.tagNames.get(8)))
		{
			//result= ArrayList, id= String
			this.currentRow.add(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(this.tagNames.get(9)))
		{
			//result= ArrayList, id= String
			this.currentRow.add(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(this.tagNames.get(10)))
		{
			//result= ArrayList, id= String
			this.currentRow.add(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(this.tagNames.get(11)))
		{
			//result= ArrayList, id= String
			this.currentRow.add(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(this.tagNames.get(12)))
		{
			//result= ArrayList, id= String
			this.currentRow.add(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(this.tagNames.get(13)))
		{
			//result= ArrayList, id= String
			this.currentRow.add(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(this.tagNames.get(14)))
		{
			//result= ArrayList, id= String
			this.currentRow.add(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(this.tagNames.get(15)))
		{
			//result= ArrayList, id= String
			this.currentRow.add(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(this.tagNames.get(16)))
		{
			//result= ArrayList, id= String
			this.currentRow.add(this.textBuffer.toString());
		}

		if (localName.equalsIgnoreCase(this.tagNames.get(17)))
		{
			//result= ArrayList, id= String
			this.currentRow.add(this.textBuffer.toString());
		}

		// Example: a row with fields 2 to 18 and then 20, once each in that order, yields 18
		// entries at positions 0 to 17.
		if (localName.equalsIgnoreCase(this.tagNames.get(18)))
		{
			//result= ArrayList, id= String
			this.currentRow.add(this.textBuffer.toString());
		}

		// Index 19 is skipped here because it is the key prefix, not a field.
		if (localName.equalsIgnoreCase(this.tagNames.get(20)))
		{
			this.currentRow.add(this.textBuffer.toString());
			//result= ArrayList, id= String
		}

		// The row tag ends after its fields, so the row is complete. With prefix "Location", the
		// third row is stored as "Location3" and "LocationSize" becomes 3.
		if (localName.equalsIgnoreCase(this.tagNames.get(0)))
		{
			//Put the finished row and the row count to the HashMap
			this.results.put(this.tagNames.get(19) + this.rowCount, this.currentRow);
			// Overwritten at each row end, so it finishes as the number of rows.
			this.results.put(this.tagNames.get(19) + "Size", Integer.valueOf(rowCount));

			// startDocument does not reset this counter, so a second parse with the same handler
			// continues numbering while Size restarts at 0.
			this.rowCount++;
			// Set to null rather than cleared, because the list just stored in results is this
			// same object.
			this.currentRow = null;
		}
		//Erase the content of the StringBuffer in order to use it again.
		this.textBuffer.setLength(0);
	}

	/** A response with no row still gets its size entry (0), so the readers never unbox a null count. */
	@Override
	public final void startDocument()
	{
		// Needs tagNames already set; the first row end overwrites this 0 with 1.
		this.results.put(this.tagNames.get(19) + "Size", Integer.valueOf(0));
	}

	/** This callback is used to mark the beginning of a tag **/
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		// Text before a start tag (such as indentation) belongs to no field.
		this.textBuffer.setLength(0);
		// A new list is started for each row, so fields never carry over between rows.
		if (localName.equalsIgnoreCase(this.tagNames.get(0)))
		{
			this.currentRow = new ArrayList<String>();
		}
	}
}
