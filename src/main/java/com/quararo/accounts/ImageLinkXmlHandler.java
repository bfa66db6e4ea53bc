/*
 * SAX handler that turns an XML response into lists of rows, where each row is an ArrayList of
 * element texts. The tag names come from setTags, which must be called before parsing. Index 0
 * opens a row, indexes 1 and 2 name text fields appended to it, index 3 closes it, and index 4
 * holds a "true" flag that switches on image mode. After parsing, getRows and getImageRows return
 * the collected lists.
 */
package com.quararo.accounts;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ImageLinkXmlHandler extends DefaultHandler
{
	private ArrayList tags;
	private ArrayList rows = new ArrayList();
	private ArrayList currentRow;
	private ArrayList imageRows = new ArrayList();
	private StringBuffer textBuffer = new StringBuffer();
	/**
	 * Starts at 0 and becomes 1 when the first row closes in image mode; it never returns to 0, so
	 * only that first row lands in rows.
	 */
	private int imageState =0;
	
	public final ArrayList getRows()
    {
	    return this.rows;
    }
	
	public final void setTags(final ArrayList columnTags)
	{
		this.tags = columnTags;
    }
	
	public final ArrayList getImageRows()
    {
	    return this.imageRows;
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
			currentRow = new ArrayList();
	    }
    }
    
       
    public final void endElement(String namespaceURI, final String localName, String qName) throws SAXException
	{
		if (localName.equalsIgnoreCase((String) tags.get(1)))
		{
			currentRow.add(textBuffer.toString());
        }
		
		if (localName.equalsIgnoreCase((String) tags.get(2)))
        {
			if(currentRow!=null)
			currentRow.add(textBuffer.toString());
        }
		
		if (localName.equalsIgnoreCase((String) tags.get(3)))
        {
			// In image mode the first closed row goes to rows, and a new row seeded with "Image"
			// opens at once. Later fields append to that row even without a new opening tag, and
			// every later closed row goes to imageRows.
			if("true".equalsIgnoreCase((String) tags.get(4))){
				
				// First row goes to the rows list, the following one to the image rows
				if(imageState==0)
				{
					rows.add(currentRow);
					imageState=1;
					currentRow=null;
					currentRow= new ArrayList();
				currentRow.add("Image");
				}
				else  
					 { 
					   imageRows.add(currentRow);
						currentRow=null;
					 }
			}
			
			else {
				 // Without image mode, each closed row goes to rows; a closing tag with no open
				 // row adds nothing.
				 if(currentRow!=null)
			      rows.add(currentRow);
			     currentRow=null;
			}
				 
        }
				
        

      	// Runs after every closing tag, matched or not, so a field holds only the text read since
      	// the previous closing tag.
      	textBuffer.setLength(0);
    }

}
