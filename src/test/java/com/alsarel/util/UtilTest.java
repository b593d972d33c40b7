package com.alsarel.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	private void write(String path, String text) throws Exception {
		BufferedWriter w = Util.createFileForWrite(path);
		w.write(text);
		w.close();
	}

	@Test
	public void stamps() {
		Calendar cal = new GregorianCalendar(2024, Calendar.MARCH, 5, 7, 8, 9);
		assertEquals("20240305", Util.getDateStamp(cal));
		assertEquals("20240305", Util.getDateStamp(cal.getTime()));
		assertTrue(Util.getDateStamp().matches("\\d{8}"));
		assertTrue(Util.getTimeStamp().matches("\\d{6}"));
		assertTrue(Util.getDateTimeStamp().matches("\\d{14}"));
	}

	@Test
	public void folders() throws Exception {
		String nested = path("a/b/c");
		assertFalse(Util.exist(nested));
		Util.makeDirectory(nested);
		assertTrue(Util.exist(nested));
		write(path("f.txt"), "x");
		assertFalse(Util.exist(path("f.txt")));
		assertEquals("a/b/", Util.makeDirectoryPath("a\\b"));
		assertEquals("a/", Util.makeDirectoryPath("a/"));
		assertEquals("", Util.makeDirectoryPath(null));
		assertEquals("", Util.makeDirectoryPath(""));
	}

	@Test
	public void filesForWriteAndRead() throws Exception {
		String f = path("f.txt");
		write(f, "one");
		BufferedWriter w = Util.openFileForWrite(f);
		w.write("two");
		w.close();
		BufferedReader r = Util.openFileForRead(f);
		assertEquals("onetwo", r.readLine());
		r.close();
		write(f, "three");
		assertEquals("three", read(f));
		w = Util.createFile(f, "UTF-16LE");
		w.write("é");
		w.close();
		assertArrayEquals(new byte[] {(byte) 0xE9, 0}, Files.readAllBytes(new File(f).toPath()));
	}

	@Test
	public void deleteAndRename() throws Exception {
		write(path("a.log"), "1");
		write(path("a.log.1"), "2");
		write(path("b.log"), "3");
		Util.deleteFilesStartWith(path("a.log"));
		assertFalse(new File(path("a.log")).exists());
		assertFalse(new File(path("a.log.1")).exists());
		assertTrue(new File(path("b.log")).exists());
		Util.deleteFilesStartWith("no-parent");

		assertTrue(Util.renameFile(path("b.log"), path("c.log")));
		write(path("d.log"), "4");
		assertTrue(Util.renameFile(path("c.log"), path("d.log")));
		assertEquals("3", read(path("d.log")));
		assertFalse(new File(path("c.log")).exists());

		Util.deleteFile(path("d.log"));
		assertFalse(new File(path("d.log")).exists());
	}

	@Test
	public void textCleanUp() {
		assertEquals("select  a  from t", Util.removeKQLComment("select /* x */ a /* y */ from t"));
		assertEquals("a /* open", Util.removeKQLComment("a /* open"));
		assertEquals("a\tb\r\nc", Util.removeInvalidChar("a\u0000\tb\r\n\u200Bc\u0007"));
		assertEquals("a = 1", Util.trimConfComment(" a = 1 ; note"));
		assertEquals("a = 1", Util.trimConfComment(" a = 1 "));
		assertEquals("a,b,null", Util.getArrayString(new String[] {"a", "b", null}));
		assertEquals("", Util.getArrayString(null));
		assertEquals("", Util.getArrayString(new String[0]));
	}

	@Test
	public void toCalendar() {
		Calendar cal = Util.toCalendar("20240305070809");
		assertEquals("20240305 070809", String.format("%1$tY%1$tm%1$td %1$tH%1$tM%1$tS", cal));
		assertEquals("20240305", Util.getDateStamp(Util.toCalendar("20240305")));
		long now = System.currentTimeMillis();
		assertTrue(Math.abs(Util.toCalendar("2024ab").getTimeInMillis() - now) < 5000);
		assertTrue(Math.abs(Util.toCalendar(null).getTimeInMillis() - now) < 5000);
	}

	@Test
	public void getTimeId() {
		assertTrue(Util.getTimeId() >= 0);
	}

	@Test
	public void replaceHtml() {
		assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;<br/>b", Util.replaceHtml("<a href=\"x\">&\nb"));
		assertEquals("&nbsp;", Util.replaceHtml(""));
	}

	@Test
	public void dateFormats() {
		assertEquals("2024.03.05", Util.toDateFormat("20240305"));
		assertEquals("2024", Util.toDateFormat("2024"));
		assertEquals("2024.03.05 07:08", Util.toDateTimeFormat("20240305070809"));
		assertEquals("20240305", Util.toDateTimeFormat("20240305"));
	}

	@Test
	public void converFileEncoding() throws Exception {
		String f = path("f.txt");
		write(f, "x");
		Util.converFileEncoding(f, "UTF-8", "utf8");
		assertEquals("x", read(f));
		BufferedWriter w = Util.createFile(f, "UTF-8");
		w.write("é");
		w.close();
		Util.converFileEncoding(f, "UTF-8", "ISO-8859-1");
		byte[] expected = ("é" + System.lineSeparator()).getBytes(StandardCharsets.ISO_8859_1);
		assertArrayEquals(expected, Files.readAllBytes(new File(f).toPath()));
		assertEquals(1, tmp.getRoot().list().length);
		String missing = path("missing.txt");
		assertThrows(IOException.class, () -> Util.converFileEncoding(missing, "UTF-8", "ISO-8859-1"));
		assertFalse(new File(missing).exists());
	}

	@Test
	public void trimByteArray() {
		assertArrayEquals(new byte[] {1, 2}, Util.trimByteArray(new byte[] {1, 2, 3}, 2));
	}

	@Test
	public void sort() {
		String[] array = {"c", "a", "b", "a"};
		Util.sort(array);
		assertArrayEquals(new String[] {"a", "a", "b", "c"}, array);
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("c", "a", "b", "a"));
		Util.sort(list);
		assertEquals(Arrays.asList("a", "a", "b", "c"), list);
	}
}
