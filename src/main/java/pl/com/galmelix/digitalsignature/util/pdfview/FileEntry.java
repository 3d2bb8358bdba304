/*
 * Holds details of one named entry owned by an ArchiveNode: its name and, when the four-argument
 * constructor is used, a size and a date. The two-argument constructor checks and stores only the
 * name, so size stays 0 and date stays null. The labels passed to the Assertions checks come from
 * a static table that is decoded once when the class loads.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.util.Date;

import pl.com.galmelix.common.Assertions;

public class FileEntry {

	private String name = null;
	private boolean ready = false;
	private long size = 0;
	private Date date = null;
	final ArchiveNode owner;

	/**
	 * Filled during class initialization, before any constructor can run; index 0 labels the name
	 * check, 1 the date check and 2 the size check.
	 */
	private static final String[] strings = decodeStrings(new String[]{
			"",
			"",
			""
	});

	public FileEntry(final ArchiveNode owner, final String name){
		this.owner = owner;

		Assertions.checkNotEmpty(strings[0], name);
		this.name = name;
	}

	public FileEntry(final ArchiveNode owner,
									 final String name,
									 final long fileSize,
									 final Date date){
		this.owner = owner;

		Assertions.checkNotEmpty(strings[0], name);
		// The allowed range is 0 to Long.MAX_VALUE, so only negative sizes fall outside it.
		Assertions.checkRange(strings[2], fileSize, 0L, Long.MAX_VALUE);
		Assertions.checkNotNull(strings[1], date);
		this.name = name;
		this.size = fileSize;
		this.date = date;
	}

	public String getName(){
		return name;
	}

	public boolean isReady(){
		return ready;
	}

	public long getSize(){
		return size;
	}

	public Date getDate(){
		return date;
	}

	/**
	 * Each character is XORed with the key at index i % 5, so the keys repeat every five
	 * characters; position 7 uses key index 2.
	 */
	private static String decryptString(final char[] chars){
		final StringBuffer buffer = new StringBuffer();
		// klucze xor dla kolejnych pozycji
		final int[] opKeys = {67, 15, 83, 52, 72};
		for (int i=0; i<chars.length; i++){
			buffer.append((char) (chars[i] ^ opKeys[i % opKeys.length]));
		}

		return buffer.toString();
	}

	private static String[] decodeStrings(final String[] encoded){
		final String[] decoded = new String[encoded.length];
		for (int i=0; i<encoded.length; ++i){
			decoded[i] = decryptString(encoded[i].toCharArray()).intern();
		}

		return decoded;
	}

}
