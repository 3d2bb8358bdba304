/*
 * SAX content and lexical handler that writes an indented rendering of a document into a
 * ByteChunkBuffer, with lines separated by flushChunk calls and read back through getNodes. state
 * records what was written last: -1 nothing yet, 0 an open start tag, 1 a closed tag or comment, 2
 * short text on the tag's line, 3 wrapped text. depth is the indent in spaces and changes by
 * indent (4) per level. pendingName lets an element with no content be closed on its start tag's
 * line.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

import pl.com.galmelix.common.StringUtils;
import pl.com.galmelix.common.Tokenizer;

/**
 * <p>
 * Zbiera wciete wiersze dokumentu xml
 * </p>
 *
 */
class XmlPrettyPrinter extends DefaultHandler implements LexicalHandler {
	
	private int depth;
	private String pendingText;
	private String pendingName;
	private int state;
	/**
	 * Column reached by the last wrapped text, so the next text event in state 3 continues the
	 * same 80-column count.
	 */
	private int lastColumn;
	private int indent = 4;
	private ByteChunkBuffer writer;
	final XmlFragmentParser parser;

	public XmlPrettyPrinter(final XmlFragmentParser parser_) {
		parser = parser_;
		writer = new ByteChunkBuffer(parser);
		pendingText = null;
		state = -1;
		pendingName = null;
		lastColumn = 0;
		depth = 0;
	}


	public void setPendingText(String text) {
		pendingText = (text == null) ? null : text.trim();
	}


	@Override
	public void startDocument() throws SAXException {
		
		if (pendingText == null)
			return;
		writer.append(pendingText);
		writer.flushChunk();
	}

	@Override
	public void endDocument() throws SAXException {
	}


	@Override
	public void startElement(String ns, String localname, String qname, Attributes attrs)
			throws SAXException {
		
		// A parent start tag that is still open is finished here, and its children go one level
		// deeper.
		if (state == 0) {
			writer.append(""); //$NON-NLS-1$
			depth+=(indent);
		}
		
		if (state != -1)
			writer.flushChunk();
		
		writer.append(StringUtils.pad("", depth, ' ')); //$NON-NLS-1$
		writer.append(""); //$NON-NLS-1$
		writer.append(qname);
		
		for (int idx = 0; idx < attrs.getLength(); ++idx) {
			
			String aname = attrs.getQName(idx);
			String value = attrs.getValue(idx);
			
			writer.append(" "); //$NON-NLS-1$
			writer.append(aname);
			writer.append(strings[2]); //$NON-NLS-1$
			writer.append(value);
			writer.append(""); //$NON-NLS-1$
		}
		
		state = 0;
		pendingName = qname;
	}


	@Override
	public void endElement(String ns, String localname, String qname)
			throws SAXException {
		
		if (state == 0) {
			// The same name as the element just opened means it had no content, so it is closed on
			// the same line and depth does not change.
			if (qname.equals(pendingName)) {
				writer.append(strings[0]); //$NON-NLS-1$
			}
			else 
				writer.append(""); //$NON-NLS-1$
		}
		
		if (state == 3)
			writer.flushChunk();
		
		if ((state == 0) && qname.equals(pendingName)) {
			state = 1;
			pendingName = qname;
			return;
		}
		
		// After a child has closed, the end tag goes on a new line one level shallower. For
		// example, a parent at depth 4 has its child at 8, and the parent's end tag returns to 4.
		if (state == 1) {
			writer.flushChunk();
			depth-=(indent);
			writer.append(StringUtils.pad("", depth, ' ')); //$NON-NLS-1$
		}
		else
		if (state == 3) {
			writer.append(StringUtils.pad("", depth, ' ')); //$NON-NLS-1$
		}
		
		writer.append(strings[1]); //$NON-NLS-1$
		writer.append(qname);
		writer.append(""); //$NON-NLS-1$
		
		state = 1;
		pendingName = qname;
	}


	@Override
	public void characters(char[] chars, int offs, int count)
			throws SAXException {
		
		// Whitespace-only text is dropped, but pendingName is still cleared below, so a following
		// end tag is not treated as an empty element.
		String v = new String(chars, offs, count).trim();
		if (v.length() > 0) {
			
			if (state == 0) 
				writer.append(""); //$NON-NLS-1$

			// Text over 80 characters, or any text that follows wrapped text, is wrapped into
			// lines one level deeper than the element.
			if ((state != 3) && (v.length() <= 80)) {
				// short text stays on the element's line
				writer.append(v);
				state = 2;
			}
			else {
				depth+=(indent);
				// Example: 100 characters starting at column 0 give lines of 80 and 20 characters
				// and leave lastColumn at 100.
				int col = (state == 3) ? lastColumn : 0;
				
				int ch = 0;
				while (ch < v.length()) {
					
					char c = v.charAt(ch);
					// Characters below 32, such as newlines and tabs, are skipped and do not
					// advance the column.
					if (c >= 32) {
						if (col % 80 == 0) {
							if ( (state != 3) || (col > 0) ) {
								writer.flushChunk();
								writer.append(StringUtils.pad("", depth, ' ')); //$NON-NLS-1$
							}
						}
						writer.append(c);
						++col;
					}
					++ch;
				}
				depth-=(indent);
				lastColumn = col;
				state = 3;
			}
		}
		pendingName = null;
	}


	@Override
	public void comment(char[] chars, int offs, int count)
			throws SAXException {

		String c = new String(chars, offs, count).trim();
		if (c.length() > 0) {
			
			if (state == 0) {
				writer.append(""); //$NON-NLS-1$
				depth+=(indent);
			}
			
			writer.flushChunk();
			writer.append(StringUtils.pad("", depth, ' ')); //$NON-NLS-1$
			writer.append(strings[4]); //$NON-NLS-1$

			String[] comlines = Tokenizer.split(c, "\n"); //$NON-NLS-1$
			// A one-line comment stays on a single line between its markers. Each line of a longer
			// comment is trimmed and placed one level deeper, and the closing marker gets a line
			// of its own.
			if (comlines.length == 1) {
				
				writer.append(" "); //$NON-NLS-1$
				writer.append(c);
				writer.append(" "); //$NON-NLS-1$
				writer.append(strings[3]); //$NON-NLS-1$

				state = 1;
				pendingName = strings[5]; //$NON-NLS-1$
				return;
			}

			for (int ix = 0; ix < comlines.length; ++ix) {
				writer.flushChunk();
				writer.append(StringUtils.pad("", depth+(indent), ' ')); //$NON-NLS-1$
				writer.append(comlines[ix].trim());
			}
			
			writer.flushChunk();
			writer.append(StringUtils.pad("", depth, ' ')); //$NON-NLS-1$
			writer.append(strings[3]); //$NON-NLS-1$

			state = 1;
			pendingName = strings[5]; //$NON-NLS-1$
		}
	}

	/**
	 * Warnings abort the parse just as errors do, which sends XmlFragmentParser to its retry or to
	 * failure.
	 */
	@Override
	public void error(SAXParseException e) throws SAXException {
		throw e;
	}

	@Override
	public void fatalError(SAXParseException e) throws SAXException {
		throw e;
	}

	@Override
	public void warning(SAXParseException e) throws SAXException {
		throw e;
	}

	public List getNodes() {
		return writer.getChunks();
	}

	@Override
	public void startCDATA() throws SAXException {
	}

	@Override
	public void endCDATA() throws SAXException {
	}

	@Override
	public void startEntity(String name) throws SAXException {
	}

	@Override
	public void endEntity(String name) throws SAXException {
	}

	@Override
	public void startDTD(String name, String publicId, String systemId)
			throws SAXException {
	}

	@Override
	public void endDTD() throws SAXException {
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		
		// The instruction is appended to whatever line is pending, without indentation, and is
		// then flushed; state stays as it was.
		writer.append(strings[7]); //$NON-NLS-1$
		writer.append(target);
		writer.append(" "); //$NON-NLS-1$
		writer.append(data);
		writer.append(strings[6]); //$NON-NLS-1$
		writer.flushChunk();
	}
private static final String[] strings;
	static 
	{
		strings = 
			new String [] 
			{
				"", "", "", "", "", "", "", "", //$NON-NLS-1$
			};
	}

}
