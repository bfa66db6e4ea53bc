/*
 * SAX handler that flattens an accounts response into one HashMap, driven by a list of tag names
 * set before parsing. Text is gathered by characters and consumed at each end tag. Single-value
 * tags are stored under their own name, and row tags collect field texts into a list. Detail tags
 * are stored under numbered keys with a running size key. setTagNames must be called with at least
 * twelve names before parsing starts, or the lookups fail.
 */
package com.quararo.accounts;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class AccountsXmlHandler extends DefaultHandler
{
	private HashMap results = new HashMap();
	private StringBuffer text = new StringBuffer();
	/**
	 * Both counters start at 1, so the first entry gets the suffix 1 and the size key equals the
	 * number stored.
	 */
	private int detailCount = 1;
	private int listingCount = 1;
	/**
	 * Index 0 names the row element, 1 and 2 name single values, 3 to 10 name row fields, and 11
	 * names the numbered detail element.
	 */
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
			// Each opening row tag starts a new list, and the field tags that close inside it fill
			// that list.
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
			// Field texts are appended in the order their end tags arrive, not in tag-index order.
			// A row's list positions therefore follow the document.
			currentRow.add( text.toString() );
		}        
		if ( tag.equalsIgnoreCase((String)tagNames.get(4)) )
		{
			currentRow.add( text.toString() );
		}        
		if ( tag.equalsIgnoreCase((String)tagNames.get(5)) )
		{
			currentRow.add( text.toString() );
		}        
		if ( tag.equalsIgnoreCase((String)tagNames.get(6)) )
		{
			currentRow.add( text.toString() );
		}        
		if ( tag.equalsIgnoreCase((String)tagNames.get(7)) )
		{
			currentRow.add( text.toString() );
		}        
		if ( tag.equalsIgnoreCase((String)tagNames.get(8)) )
		{
			currentRow.add( text.toString() );
		}
		if ( tag.equalsIgnoreCase((String)tagNames.get(9)) )
		{
			currentRow.add( text.toString() );
		}
		if ( tag.equalsIgnoreCase((String)tagNames.get(10)) )
		{
			currentRow.add( text.toString() );
		}
		if ( tag.equalsIgnoreCase((String)tagNames.get(11)) )
		{
			// Detail texts are keyed as the detail tag name plus a count. For example, the second
			// detail becomes name+2, and DetailsSize is then 2.
			results.put( (String)tagNames.get(11) + detailCount, text.toString() );
			results.put( "DetailsSize", Integer.valueOf(detailCount) );
			detailCount++;
		}
		if ( tag.equalsIgnoreCase((String)tagNames.get(0)) )
		{
			// The finished row is stored and currentRow is cleared. A field tag closing outside
			// any row then fails on the null list.
			results.put( (String)tagNames.get(0) + listingCount, currentRow );
			results.put( "AcctListingSize", Integer.valueOf(listingCount) );
        	listingCount++;
        	currentRow = null;
	    }
        // Clearing at every end tag means an element's text also includes any whitespace after the
        // previous end tag, which is why readers trim it.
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
        	// The parser may split one element's text across several calls, so the pieces are
        	// appended.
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
