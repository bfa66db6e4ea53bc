/*
 * Collects an account-details response into one HashMap using four tag names from setTagNames: two
 * single values, one numbered detail element and one row element. Text builds up through
 * characters and is stored and cleared at each end tag.
 */
package com.quararo.accounts;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for account-details responses; unlike AccountsXmlHandler, size keys are named from the
 * tag names themselves.
 */
public final class DetailsXmlHandler extends DefaultHandler
{
	private HashMap results = new HashMap();
	private StringBuffer text = new StringBuffer();
	private int detailCount = 1;
	private int listingCount = 1;
	private ArrayList tagNames;
	private ArrayList currentRow;
	
	public final void setTagNames(ArrayList names) 
	{
		this.tagNames = names;
	}
	
	public final HashMap getResults() 
	{
		return results;
	}
	
	@Override
    public final void startElement
	(
		final String uri,
		final String tag,
		final String qName, 
		final Attributes attributes
	)
	{
		if ( tag.equalsIgnoreCase((String)tagNames.get(0)) )
		{
			currentRow = new ArrayList();
		}
	}
	
	@Override
    public final void endElement
	(
		final String uri,
		final String tag,
		final String qName
	)
	{		
		if ( tag.equalsIgnoreCase((String)tagNames.get(1)) )
		{
			results.put( (String)tagNames.get(1), text.toString() );
		}
		if ( tag.equalsIgnoreCase((String)tagNames.get(2)) )
		{
			results.put( (String)tagNames.get(2), text.toString() );
		}
		if ( tag.equalsIgnoreCase((String)tagNames.get(3)) )
		{
			// For example, if the name were Details, three detail tags would give keys Details1 to
			// Details3 and DetailsSize 3, which InfoLoadTask reads.
			results.put( (String)tagNames.get(3) + detailCount, text.toString() );
			results.put( (String)tagNames.get(3) + "Size", Integer.valueOf(detailCount) );
            detailCount++;
		}
		if ( tag.equalsIgnoreCase((String)tagNames.get(0)) )
		{
			// Rows are stored under the row name plus a count. No tag here adds fields to
			// currentRow.
			results.put( (String)tagNames.get(0) + listingCount, currentRow );
			results.put( (String)tagNames.get(0) + "Size", Integer.valueOf(listingCount) );
        	listingCount++;
        	currentRow = null;
	    }
        // Cleared at each end tag, so whitespace between elements carries into the next stored
        // value.
        text.setLength(0);
    }
   
    @Override
    public final void characters
    ( 
    	final char ch[],	
    	final int start,
    	final int length
    )
    {
        try
        {
        	text.append(ch, start, length);
        }
        catch(Exception e)
        {
        	Log.e(getClass().getSimpleName() , " :raised in characters()..." + e.toString() );
        }
    }
  
    @Override
    public final void startDocument()
    {
    	
    }
   
    @Override
    public final void endDocument() 
    {
    	
    }
}
