/*
 * Every write call shares one BufferedWriter and takes a trailing tab count for indentation;
 * closing the writer flushes it before the file is reopened, and rows come back as DOM elements in
 * document order.
 */
import java.io.BufferedWriter;
import java.io.FileReader;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.alsarel.util.Util;
import com.alsarel.util.dhtmlXGrid;

/** Writes a small grid XML file, reads its rows back and prints each row's id and text. */
public class GridExample {
	public static void main(String[] args) throws Exception {
		String path = "target/grid.xml";
		BufferedWriter writer = Util.createFileForWrite(path);
		dhtmlXGrid.writeHeader(writer);
		dhtmlXGrid.writeOpenTag(writer, dhtmlXGrid.ROWS, 0);
		// Writes one row of two empty cells, numbered from 1, so the row written next by hand is
		// given id 2.
		dhtmlXGrid.writeEmptyGridRow(writer, 2, 1, 1);
		dhtmlXGrid.writeOpenTag(writer, dhtmlXGrid.ROW, dhtmlXGrid.ID, "2", 1);
		// Escaped to a &lt; b &amp; c so the file stays well-formed; parsing turns it back into
		// the original text.
		dhtmlXGrid.writeElement(writer, dhtmlXGrid.CELL, Util.replaceHtml("a < b & c"), 0);
		dhtmlXGrid.writeCloseTag(writer, dhtmlXGrid.ROW, 1);
		dhtmlXGrid.writeCloseTag(writer, dhtmlXGrid.ROWS, 0);
		writer.close();

		NodeList rows = dhtmlXGrid.getRowList(new InputSource(new FileReader(path)));
		for (int i = 0; i < rows.getLength(); i++) {
			Element row = (Element) rows.item(i);
			System.out.println("row " + row.getAttribute(dhtmlXGrid.ID) + ": [" + row.getTextContent().trim() + "]");
		}
	}
}
