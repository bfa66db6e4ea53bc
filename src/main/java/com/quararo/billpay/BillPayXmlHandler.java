/*
 * Collects the text of a configured set of XML elements while a SAX parser walks a document, and
 * returns it as one map. Entry 0 of the tag list names a repeated record element, entry 1 a single
 * value, and entries 2 to 4 fields whose text is appended in order to the current record's row.
 * setTagNames must be given at least five names before parsing starts, since every end tag reads
 * entries 0 to 4.
 */
package com.quararo.billpay;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class BillPayXmlHandler extends DefaultHandler
{
//    BillPayXmlHandler-class is implemented to fetch required xml tags

        private HashMap results= new HashMap();
        private ArrayList<String> row;
        private StringBuffer text;
        private ArrayList<String> tagNames;
        /**
         * Starts at 1, so rows are numbered from 1 and the Size entry equals the last row number.
         */
        private int elementCount;
        public final HashMap getResults()
        {
            return results;
        }

        public BillPayXmlHandler()
        {
            text = new StringBuffer();
            elementCount = 1;
        }

        public final void setTagNames(ArrayList<String> tagNms)
        {
            tagNames= tagNms;
        }

        public final void characters(char ch[], int start, int length)
                throws SAXException
        {
            try
            {
                text.append(ch, start, length);
                return;
            }
            catch(Exception exception)
            {
                Log.e(getClass().getSimpleName(), (new StringBuilder(" :raised in characters()...")).append(exception.toString()).toString());
            }
        }

        public final void endDocument()
                throws SAXException
        {
        }

        public final void endElement(String uri, String localName, String qName)
                throws SAXException
        {
            if(localName.equalsIgnoreCase(tagNames.get(1)))
            {
                results.put(tagNames.get(1), text.toString());
            }
            if(localName.equalsIgnoreCase(tagNames.get(2)))
            {
                row.add(text.toString());
            }
            if(localName.equalsIgnoreCase(tagNames.get(3)))
            {
                row.add(text.toString());
            }
            if(localName.equalsIgnoreCase(tagNames.get(4)))
            {
                row.add(text.toString());
            }
            if(localName.equalsIgnoreCase(tagNames.get(0)))
            {
                // With two records the map holds tag 0's name plus "1" and plus "2", and the Size
                // entry is rewritten on each record, ending at 2 while the count moves on to 3.
                results.put((new StringBuilder(tagNames.get(0))).append(elementCount).toString(), row);
                results.put((new StringBuilder(tagNames.get(0))).append("Size").toString(), Integer.valueOf(elementCount));
                // Cleared so the next record's start tag creates a fresh list rather than
                // extending the one just stored.
                row = null;
                elementCount++;
            }
            // Because the buffer is only cleared here, each element's text is everything that
            // arrived since the previous end tag, including whitespace before a nested start tag.
            text.setLength(0);
        }

        public final void startDocument()
        {
        }

        public final void startElement(String uri, String localName, String qName, Attributes attributes)
        {
            if(localName.equalsIgnoreCase(tagNames.get(0)))
            {
                row = new ArrayList();
            }
        }
}
