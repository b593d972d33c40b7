/*
 * Static helpers for compact date and time strings, file handling and text cleanup, with no state
 * shared between calls. Stamps are runs of digits (yyyyMMdd, HHmmss, or both joined), which
 * toCalendar, toDateFormat and toDateTimeFormat read back by fixed character positions. Several
 * file helpers catch exceptions and return quietly or with false, while the writer and reader
 * openers and converFileEncoding throw to the caller. converFileEncoding uses getTimeId to build a
 * temporary file name.
 */
package com.alsarel.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Util {

	public static String getDateStamp(){
		// Four-digit year, then zero-padded month and day: always eight digits.
		return String.format("%1$tY%1$tm%1$td", new Date());
	}
	
	public static String getTimeStamp(){
		return String.format("%1$tH%1$tM%1$tS", new Date());
	}
	
	public static String getDateTimeStamp(){
		// Fourteen digits, the exact length toCalendar checks before it reads the time fields as
		// well.
		return String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS", new Date());
	}
	
	public static String getDateStamp(Date date){
		return String.format("%1$tY%1$tm%1$td", date);
	}
	
	public static String getDateStamp(Calendar date){
		return String.format("%1$tY%1$tm%1$td", date.getTime());
	}

	public static boolean exist(String logPath){
		File file = new File(logPath);
		// A plain file at this path gives false, not only a missing path.
		if(file.exists() && file.isDirectory()) return true;
		else return false;
	}

	public static void makeDirectory(String logpath){
		// mkdirs also creates missing parent directories; its boolean result is ignored, so a
		// failure is silent.
		new File(logpath).mkdirs();
	}
	
	public static BufferedWriter openFileForWrite(String path) throws Exception{
		// Append mode keeps existing content, while createFileForWrite truncates; both use the
		// platform default charset, unlike createFile.
		return new BufferedWriter( new FileWriter(path, true));
	}

	public static BufferedWriter createFileForWrite(String path) throws Exception{
		return new BufferedWriter( new FileWriter(path, false));
	}
	public static BufferedWriter createFile(String path, String encoding) throws Exception{
		return new BufferedWriter( new OutputStreamWriter(new FileOutputStream(path), Charset.forName(encoding)));
	}
	public static BufferedReader openFileForRead(String fileName) throws Exception{
		return new BufferedReader(new FileReader(fileName));
	}
	
	/**
	 * The argument is a directory path plus a name prefix: for "logs/app" every entry of "logs"
	 * whose absolute path starts with ".../logs/app" is deleted. A path with no parent makes
	 * getParentFile null, and the exception is caught, so nothing is deleted.
	 */
	public static void deleteFilesStartWith(String prefix){
		try{
			File dir = new File(prefix);
			File[] files = dir.getParentFile().listFiles();
			// Made absolute so it compares like for like with the absolute paths of the listed
			// entries.
			prefix = dir.getAbsolutePath();
			for(int i=0; i<files.length;i++){
				if(files[i].getAbsolutePath().startsWith(prefix)) files[i].delete();
			}
		}catch(Exception e){
		}
	}
	
	public static void deleteFile(String filepath){
		try {
			File file = new File(filepath);
			// The isFile check keeps directories from being deleted.
			if(file.isFile()) file.delete();
		}catch (Exception e) {

		}
	}
	
	public static boolean renameFile(String srcFile, String trgFile){
		try{
			File file = new File(srcFile);
			File tfile = new File(trgFile);
			// The existing target is deleted before the rename, whether or not the rename then
			// succeeds.
			if(tfile.exists()) tfile.delete();
			return file.renameTo(tfile);			
		}catch(Exception e){
			return false;
		}
	}
	
	public static String makeDirectoryPath(String path){
		if(path == null||path.length() == 0) return "";
		// Backslashes become slashes and one trailing slash is ensured: "C:\logs" gives
		// "C:/logs/", and "a/b/" stays as it is.
		String newPath = path.replace("\\" , "/");
		return newPath.endsWith("/")?newPath:newPath+"/";
	}
	
	public static String removeKQLComment(String scripts){
		int bIdx = scripts.indexOf("/*");
		int eIdx = -1;
		try{
			while (bIdx >= 0) {
				eIdx = scripts.indexOf("*/", bIdx + 2);
				// an unterminated comment is left as it is
				if (eIdx < 0) break;
				scripts = scripts.substring(0, bIdx) + scripts.substring(eIdx + 2); 
				bIdx = scripts.indexOf("/*");
			}
		}catch(Exception e){
		}
		return scripts;
	}
	
	public static String removeInvalidChar(String text) {
		String validStr = "";
		for(int i=0;i<text.length();i++){
			// isIdentifierIgnorable is true for ISO control characters that are not whitespace and
			// for Unicode format characters, so tabs and newlines are kept.
			if(!Character.isIdentifierIgnorable(text.charAt(i))) validStr+=text.charAt(i);
		}
		return validStr;
	}
	
	public static Calendar toCalendar(String time){
		Calendar cal = Calendar.getInstance();
		try{
			// Fourteen characters are read as yyyyMMddHHmmss. Any other length sets only the date,
			// so the hour, minute, second and millisecond of the current time remain. Parsing
			// happens before set, so bad input leaves the calendar at now.
			if(time.length() == 14){
				cal.set(
						Integer.parseInt(time.substring(0, 4)),
						Integer.parseInt(time.substring(4, 6))-1,
						Integer.parseInt(time.substring(6, 8)),
						Integer.parseInt(time.substring(8, 10)),
						Integer.parseInt(time.substring(10, 12)),
						Integer.parseInt(time.substring(12, 14)));
			}else{
				cal.set(
						Integer.parseInt(time.substring(0, 4)),
						Integer.parseInt(time.substring(4, 6))-1,
						Integer.parseInt(time.substring(6, 8)));
			}
		}catch(Exception e){
		}
		return cal;
	}
	
	public static long getTimeId(){
		// nanoTime counts from an arbitrary origin and can be negative, so this is an id, not a
		// clock time.
		return Math.abs(System.nanoTime());
	}
	
	public static String replaceHtml(String text){
		// Empty text becomes &nbsp; so that an empty cell still renders.
		if(text.length() == 0) return "&nbsp;";
		else{
			String replaceStr = "";
			char[] chars = text.toCharArray();
			for(char ch : chars){
				// Only these four characters are escaped; an apostrophe passes through unchanged.
				switch(ch){
					case '&':
						replaceStr+="&amp;";
						break;
					case '"':
						replaceStr+="&quot;";
						break;
					case '>':
						replaceStr+="&gt;";
						break;
					case '<':
						replaceStr+="&lt;";
						break;
					default:
						replaceStr+=ch;
						break;
				}
			}
			// Newlines are replaced after escaping, so the inserted tags are not escaped
			// themselves.
			return replaceStr.replace("\n", "<br/>");
		}
	}
	
	public static String toDateFormat(String dateStr){
		try{
			// For "yyyyMMdd" this gives "yyyy.MM.dd". Characters past eight are ignored, and
			// shorter input hits the catch and comes back unchanged.
			return String.format("%s.%s.%s", dateStr.substring(0,4), dateStr.substring(4,6), dateStr.substring(6,8));
		}catch(Exception e){
			return dateStr;
		}
	}
	
	public static String toDateTimeFormat(String dateTimeStr){
		try{
			// Reads the first twelve characters only, so any seconds are dropped.
			return String.format("%s.%s.%s %s:%s", 
					dateTimeStr.substring(0,4), dateTimeStr.substring(4,6), dateTimeStr.substring(6,8),
					dateTimeStr.substring(8,10), dateTimeStr.substring(10,12));
		}catch(Exception e){
			return dateTimeStr;
		}
	}
	
	public static String trimConfComment(String stmt) {
		// Everything from the first semicolon on is a comment: "key=1 ; note" gives "key=1".
		return stmt.indexOf(';') == -1 ? stmt.trim() : stmt.substring(0, stmt.indexOf(';')).trim();
	}
	
	public static String getArrayString(String[] array){
		if(array == null || array.length == 0) return "";
		else{
			String result = "";
			for(String one : array){
				result = result + "," + one;
			}
			// Every element gets a leading comma, which is then cut off: {"a","b"} builds ",a,b"
			// and returns "a,b".
			return result.substring(1);
		}
	}
	
	/**
	 * Renames the original to a temporary name, reads it line by line in the original charset and
	 * writes the same path in the target charset. Line breaks become the platform separator, and a
	 * newline follows every line written.
	 */
	public static void converFileEncoding(String filepath, String originalCharset, String targetCharset) throws Exception{
		Charset origCharset = Charset.forName(originalCharset);
		Charset targCharset = Charset.forName(targetCharset);
		if(origCharset.equals(targCharset))return;
		String tmp = filepath + Util.getTimeId();
		File origin = new File(filepath);
		if(!origin.renameTo(new File(tmp))) throw new IOException("Cannot rename " + filepath + " to " + tmp);
		try(BufferedWriter wtr = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filepath), targCharset));
			BufferedReader rdr = new BufferedReader(new InputStreamReader(new FileInputStream(new File(tmp)), origCharset))){
			String line = null;
			while((line = rdr.readLine()) != null){
				wtr.write(line);
				wtr.newLine();
			}
		}
		// The temporary file is deleted only after the copy completes; an exception inside the
		// copy leaves it in place.
		new File(tmp).delete();
	}


	public static byte[] trimByteArray(byte[] array, int length){
		byte[] result = new byte[length];
		// Copies the first length bytes; a length larger than the array throws.
		System.arraycopy(array, 0, result, 0, length);
		return result;
	}
	
	/**
	 * Selection sort, ascending by compareTo. Each pass swaps the smallest remaining string into
	 * position i: {"b","a","c"} swaps index 1 into 0 on the first pass.
	 */
	public static void sort(String[] array){
		for(int i=0;i<array.length-1;i++){
			int target=i;
			for(int j=i+1;j<array.length;j++){
				if(array[j].compareTo(array[target])<0) target=j;
			}
			if(target != i){
				String tmp = array[i];
				array[i]=array[target];
				array[target]=tmp;
			}
		}
	}
	

	/**
	 * Same selection sort as the array version, working in place through get and set.
	 */
	public static void sort(ArrayList<String> array){
		for(int i=0;i<array.size()-1;i++){
			int target=i;
			for(int j=i+1;j<array.size();j++){
				if(array.get(j).compareTo(array.get(target))<0) target=j;
			}
			if(target != i){
				String tmp = array.get(i);
				array.set(i, array.get(target));
				array.set(target, tmp);
			}
		}
	}
	
}
