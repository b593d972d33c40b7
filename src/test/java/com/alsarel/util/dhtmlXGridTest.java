/*
 * Each test points the dhtmlXGrid writer calls at a BufferedWriter over an in-memory StringWriter,
 * then either compares the flushed text exactly or parses it back with getRowList. The exact-text
 * test fixes the layout: the last int of each call is the number of leading tabs. The parsing
 * tests check that rows are found in document order and that an external entity reads as empty
 * text.
 */
package com.alsarel.util;

import static org.junit.Assert.assertEquals;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class dhtmlXGridTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Expected strings use the platform separator, which is what the writer emits at each line
	 * end.
	 */
	private final String n = System.lineSeparator();
	private final StringWriter out = new StringWriter();
	private final BufferedWriter writer = new BufferedWriter(out);

	/**
	 * Flushes first, because the BufferedWriter may still hold text that the StringWriter has not
	 * received.
	 */
	private String written() throws Exception {
		writer.flush();
		return out.toString();
	}

	@Test
	public void writesTagsAndElements() throws Exception {
		dhtmlXGrid.writeHeader(writer);
		dhtmlXGrid.writeOpenTag(writer, dhtmlXGrid.ROWS, 0);
		dhtmlXGrid.writeOpenTag(writer, dhtmlXGrid.ROW, dhtmlXGrid.ID, "7", 1);
		// VALUE_PTN wraps the text in CDATA, so a<b&c appears unescaped in the output.
		dhtmlXGrid.writeElement(writer, dhtmlXGrid.CELL, String.format(dhtmlXGrid.VALUE_PTN, "a<b&c"), 0);
		dhtmlXGrid.writeElement(writer, dhtmlXGrid.CELL, "v", dhtmlXGrid.SELECTED, "1", 2);
		// Attribute names and values come from two parallel arrays paired by index, giving a=1 and
		// b=2.
		dhtmlXGrid.writeElement(writer, dhtmlXGrid.OPTION, "w", new String[] {"a", "b"}, new String[] {"1", "2"}, 1);
		dhtmlXGrid.writeElement(writer, dhtmlXGrid.CELL, 1);
		dhtmlXGrid.writeCloseTag(writer, dhtmlXGrid.ROWS, 0);
		assertEquals("<?xml version=\"1.0\" ?>" + n
				+ "<rows>" + n
				+ "\t<row id=\"7\"><cell><![CDATA[a<b&c]]></cell>" + n
				+ "\t\t<cell selected=\"1\">v</cell>" + n
				+ "\t<option  a=\"1\" b=\"2\">w</option>" + n
				+ "\t<cell/></rows>" + n, written());
	}

	@Test
	public void writeEmptyGridRowNumbersRowsFromOffset() throws Exception {
		dhtmlXGrid.writeOpenTag(writer, dhtmlXGrid.ROWS, 0);
		// Three cells per row, two rows, ids starting at 10, so the rows read back as 10 and 11.
		dhtmlXGrid.writeEmptyGridRow(writer, 3, 2, 10);
		dhtmlXGrid.writeCloseTag(writer, dhtmlXGrid.ROWS, 0);
		NodeList rows = dhtmlXGrid.getRowList(new InputSource(new StringReader(written())));
		assertEquals(2, rows.getLength());
		for (int i = 0; i < 2; i++) {
			Element row = (Element) rows.item(i);
			assertEquals(String.valueOf(10 + i), row.getAttribute(dhtmlXGrid.ID));
			assertEquals(3, row.getElementsByTagName(dhtmlXGrid.CELL).getLength());
		}
	}

	@Test
	public void getRowListFindsNestedRowsInOrder() throws Exception {
		// Row 2 sits inside head yet is still returned between rows 1 and 3, so the lookup
		// searches the whole tree.
		String xml = "<rows><row id=\"1\"/><head><row id=\"2\"/></head><row id=\"3\"/></rows>";
		NodeList rows = dhtmlXGrid.getRowList(new InputSource(new StringReader(xml)));
		assertEquals(3, rows.getLength());
		for (int i = 0; i < 3; i++) {
			assertEquals(String.valueOf(i + 1), ((Element) rows.item(i)).getAttribute(dhtmlXGrid.ID));
		}
	}

	@Test
	public void getRowListLeavesExternalEntityUnresolved() throws Exception {
		File secret = tmp.newFile("secret.txt");
		FileWriter fw = new FileWriter(secret);
		fw.write("secret");
		fw.close();
		String xml = "<!DOCTYPE rows [<!ENTITY ext SYSTEM \"" + secret.toURI() + "\">]>"
				+ "<rows><row id=\"1\"><cell>&ext;</cell></row></rows>";
		NodeList rows = dhtmlXGrid.getRowList(new InputSource(new StringReader(xml)));
		assertEquals(1, rows.getLength());
		// Empty text means the entity in the cell was not replaced by the file's contents.
		assertEquals("", rows.item(0).getTextContent());
	}
}
