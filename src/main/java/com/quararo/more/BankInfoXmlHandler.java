/*
 * SAX handler that flattens repeated XML records into one map, driven by six tag names from
 * setTagNames. That call must come before parsing, because every start and end tag reads the list.
 * Tags are matched on the local name, ignoring case. Entry 0 names the record element: its start
 * opens a fresh row, the text of entries 2, 3 and 4 and then of the record's own end is appended
 * in document order, and its end files the row. Entry 1's text is stored directly under entry 1's
 * name.
 */
package com.quararo.more;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class BankInfoXmlHandler extends DefaultHandler {

    private HashMap results = new HashMap();
    private ArrayList tagNames;
    private StringBuffer text = new StringBuffer();
    private int rowCount = 1;
    private ArrayList row;

    public final HashMap getResults() {
        return results;
    }

    public final void setTagNames(ArrayList argTagNames) {
        tagNames = argTagNames;
    }

    @Override
    public final void characters(char ch[], int start, int length) {
        try {
            text.append(ch, start, length);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), " :raised in characters()..."
                    + e.toString());
        }
    }

    @Override
    public final void endDocument() {

    }

    @Override
    public final void endElement(String sUri, String sLocalName, String sQName) {
        if (sLocalName.equalsIgnoreCase((String) tagNames.get(1))) {
            results.put((String) tagNames.get(1), text.toString());
        }
        if (sLocalName.equalsIgnoreCase((String) tagNames.get(2))) {
            row.add(text.toString());
        }
        if (sLocalName.equalsIgnoreCase((String) tagNames.get(3))) {
            row.add(text.toString());
        }
        if (sLocalName.equalsIgnoreCase((String) tagNames.get(4))) {
            row.add(text.toString());
        }
        // Rows are keyed by entry 5 plus a 1-based counter, and entry 5 plus Size is overwritten
        // with the count so far. For example, with entry 5 set to Rec, the second record is filed
        // as Rec2 and RecSize becomes 2.
        if (sLocalName.equalsIgnoreCase((String) tagNames.get(0))) {
            row.add(text.toString());
            results.put((String) tagNames.get(5) + rowCount, row);
            results.put((String) tagNames.get(5) + "Size", rowCount);
            row = null;
            rowCount++;
        }
        // Clearing the buffer after every tag means each element sees only the text since the
        // previous tag.
        text.setLength(0);

    }

    @Override
    public final void startDocument() {

    }

    @Override
    public final void startElement(String sUri, String sLocalName, String sQName, Attributes attributes) {
        // Text before a start tag (such as indentation) belongs to no element.
        text.setLength(0);
        if (sLocalName.equalsIgnoreCase((String) tagNames.get(0))) {
            row = new ArrayList();
        }

    }
}
