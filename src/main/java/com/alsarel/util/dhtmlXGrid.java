/*
 * Writes grid data as XML text (rows containing row elements with an id, holding cell elements)
 * with tab indentation, and parses such XML back into its row elements. The writers keep no state
 * and do not track nesting, so the caller must call writeHeader and then the open, element and
 * close calls in matching order on a writer it owns. Values and attribute values are written
 * exactly as given.
 */
package com.alsarel.util;

import java.io.BufferedWriter;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class dhtmlXGrid {
	public static final String ROWS = "rows";
	public static final String ROW = "row";
	public static final String CELL = "cell";
	public static final String ID = "id";
	public static final String SELECTED = "selected";
	public static final String COLUMN = "column";
	public static final String HEAD = "head";
	public static final String OPTION = "option";
	
	/**
	 * A format pattern: formatting it with "a<b" gives "<![CDATA[a<b]]>", which holds markup
	 * characters without escaping them.
	 */
	public static final String VALUE_PTN = "<![CDATA[%s]]>";
	
	public static void writeHeader(BufferedWriter writer) throws Exception{
		writer.write("<?xml version=\"1.0\" ?>");
		writer.newLine();
	}
	
	public static void writeOpenTag(BufferedWriter writer, String elementName, int tabCount) throws Exception{
		for(int i=0;i<tabCount;i++){
			writer.write("\t");
		}
		writer.write(String.format("<%s>%n", elementName));
	}

	public static void writeOpenTag(BufferedWriter writer, String elementName, String attributeName,  String attributeValue, int tabCount) throws Exception{
		for(int i=0;i<tabCount;i++){
			writer.write("\t");					
		}
		// Unlike the other open tag, no newline follows, so the next output continues on the same
		// line.
		writer.write(String.format("<%s %s=\"%s\">", elementName, attributeName, attributeValue));
	}
	
	public static void writeCloseTag(BufferedWriter writer, String elementName, int tabCount) throws Exception{
		for(int i=0;i<tabCount;i++){
			writer.write("\t");					
		}
		writer.write(String.format("</%s>%n", elementName));
	}
	
	public static void writeElement(BufferedWriter writer, String elementName, String value, int tabCount) throws Exception{
		for(int i=0;i<tabCount;i++){
			writer.write("\t");
		}
		// %1$s reuses the element name for the closing tag: ("cell", "x", 2) writes two tabs, then
		// "<cell>x</cell>" and a newline.
		writer.write(String.format("<%s>%s</%1$s>%n", elementName, value));
	}
	
	public static void writeElement(BufferedWriter writer, String elementName, String value, String attributeName,  String attributeValue, int tabCount) throws Exception{
		for(int i=0;i<tabCount;i++){
			writer.write("\t");					
		}
		writer.write(String.format("<%s %s=\"%s\">%s</%1$s>%n", elementName, attributeName, attributeValue, value));
	}
	
	public static void writeElement(BufferedWriter writer, String elementName, String value, String[] attributeNames, String[] attributeValues, int tabCount) throws Exception{
		for(int i=0;i<tabCount;i++){
			writer.write("\t");					
		}
		String att ="";
		// The loop runs over attributeValues, so attributeNames must be at least as long. Each
		// pair starts with a space, and the outer format adds another after the element name.
		for(int i=0;i<attributeValues.length;i++){
			att = String.format("%s %s=\"%s\"", att, attributeNames[i], attributeValues[i]);
		}
		writer.write(String.format("<%s %s>%s</%1$s>%n", elementName, att, value));
	}

	public static void writeElement(BufferedWriter writer, String elementName, int tabCount) throws Exception{
		for(int i=0;i<tabCount;i++){
			writer.write("\t");					
		}
		// Self-closing, with no newline.
		writer.write(String.format("<%s/>", elementName));
	}

	/**
	 * Ids count up from offset, which changes only a local copy: offset 10 and rowCount 2 give ids
	 * 10 and 11. The open tag and the cells write no newline, so one row with two cells is the
	 * single line "\t<row id="10">\t\t<cell/>\t\t<cell/>\t</row>".
	 */
	public static void writeEmptyGridRow(BufferedWriter grdXml, int cellCount, int rowCount, int offset) throws Exception{
		for(int i = 0;i<rowCount;i++){
			dhtmlXGrid.writeOpenTag(grdXml, dhtmlXGrid.ROW, dhtmlXGrid.ID, (offset++) + "", 1);
			for(int j=0;j<cellCount;j++){
				dhtmlXGrid.writeElement(grdXml, dhtmlXGrid.CELL, 2);
			}
			dhtmlXGrid.writeCloseTag(grdXml, dhtmlXGrid.ROW, 1);
		}
	}

	public static NodeList getRowList(InputSource src) throws Exception{
		DOMParser parser = new DOMParser();
		// external entities and DTDs are not resolved
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// The features are set before parse so that they apply to this parse.
		parser.parse(src);
		// Returns row elements at any depth, in document order.
		return parser.getDocument().getElementsByTagName(ROW);
	}
	
}
