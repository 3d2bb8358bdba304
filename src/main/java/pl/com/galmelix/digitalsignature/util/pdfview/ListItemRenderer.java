/*
 * List cell renderer that turns each byte-array value into text. Once enough cells have been
 * rendered, it turns the text into HTML, using the markup, name and value styles from
 * PageListPanel. formatText cuts a line into marked spans and plain runs. appendFormattedLine
 * styles a span as a token, a label and attributes, and appendPlainText handles the text between
 * spans. One JLabel is reused for every cell.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import pl.com.galmelix.common.StringUtils;
import pl.com.galmelix.common.text.TextBlockBuilder;

class ListItemRenderer extends JLabel implements ListCellRenderer {

	/**
	 * Counts calls over the renderer's lifetime and is never reset. The first cells up to the
	 * model size show raw text, and every later cell is formatted.
	 */
	private int renderCount = 0;

	private TextBlockBuilder htmlBuilder = new TextBlockBuilder();

	final PageListPanel owner;

	public ListItemRenderer(PageListPanel owner) {
		super();

		this.owner = owner;
	}

	public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean hasFocus) {
		this.renderCount++;

		// The value must be a byte[], which is decoded with the platform default charset.
		String line = new String((byte[])value);

		// format items
		setFont(PageListPanel.getLabelFont());

		try {
			if(this.renderCount > list.getModel().getSize())
				setText(formatText(line));
			else
				setText(line);
		}
		catch(Exception exc) {
			// Any failure while formatting falls back to the raw line instead of breaking the
			// cell.
			setText(line);
		}

		return this;
	}

	/**
	 * A fresh builder is made on each call so that output from earlier cells does not carry over.
	 * Each pass emits the plain text before a span, then the span, and continues after the span's
	 * end. When no span is left, the remainder is plain text.
	 */
	private String formatText(String text) {
		this.htmlBuilder = new TextBlockBuilder();

		while(text.length() > 0) {
			int span1Start = text.indexOf("");
			int span1End = text.indexOf("");

			if(span1Start >= 0 && span1End > span1Start) {
				if(span1Start > 0) {
					this.appendPlainText(text.substring(0,span1Start),this.htmlBuilder);
				}

				this.appendFormattedLine(text.substring(span1Start,span1End + 1),this.htmlBuilder);
				text = text.substring(span1End + 1);
			}
			else {
				this.appendPlainText(text,this.htmlBuilder);
				break;
			}
		}

		return this.htmlBuilder.toHtml();
	}

	private void appendFormattedLine(String line,TextBlockBuilder builder) {
		String tokenStart = null;
		String tokenEnd = null;
		String value = null;
		String label = null;

		// Lines starting with strings[2] are shown whole in markup style. Other lines lose their
		// opening token (two characters for strings[4], otherwise one) and their closing token
		// (two for strings[1], otherwise one) before styling.
		if(line.startsWith(strings[2])) {
			builder.appendStyled(line,PageListPanel.getMarkupStyle());
		}
		else {
			tokenStart = "";
			tokenEnd = "";
			value = line;

			if(value.startsWith(strings[4])) {
				tokenStart = strings[4];
				value = line.substring(2);
			}
			else {
				value = line.substring(1);
			}

			if(value.endsWith(strings[1])) {
				tokenEnd = strings[1];
				value = value.substring(0,value.length() - 2);
			}
			else {
				value = value.substring(0,value.length() - 1);
			}

			builder.appendStyled(tokenStart,PageListPanel.getMarkupStyle());

			int splitter = value.indexOf(" ");

			// A splitter of 0 or -1 means there is no label to split off, so the whole remainder
			// is styled as a name.
			if(splitter > 0) {
				label = value.substring(0,splitter);
				value = value.substring(splitter + 1);

				builder.appendStyled(label,PageListPanel.getNameStyle());

				// Each pass takes the text before strings[3] as the attribute name, and the text
				// from two characters past it up to valueEnd as the value. It then drops
				// everything through one character past valueEnd.
				while(value != null && value.length() > 0) {
					int valueStart = value.indexOf(strings[3]);
					int valueEnd = value.indexOf("",valueStart + 2);
					String attributeName = value.substring(0,valueStart);
					String attributeValue = value.substring(valueStart + 2,valueEnd);

					builder.append(" ");
					builder.appendStyled(attributeName,PageListPanel.getNameStyle());
					builder.appendStyled(strings[3],PageListPanel.getMarkupStyle());
					builder.appendStyled(attributeValue,PageListPanel.getValueStyle());
					builder.appendStyled("",PageListPanel.getMarkupStyle());
					value = value.substring(valueEnd + 1);
				}
			}
			else {
				builder.appendStyled(value,PageListPanel.getNameStyle());
			}

			builder.appendStyled(tokenEnd,PageListPanel.getMarkupStyle());
		}
	}

	/**
	 * Spaces are replaced by strings[0]. Whitespace-only runs go in as raw markup, and any other
	 * run goes in with the value style.
	 */
	private void appendPlainText(String text,TextBlockBuilder builder) {
		if(text.trim().length() == 0) {
			text = StringUtils.replace(text," ",strings[0]);

			builder.appendMarkup(text);
		}
		else {
			text = StringUtils.replace(text, " ", strings[0]);

			builder.appendStyledMarkup(text,PageListPanel.getValueStyle());
		}
	}

// decodes the obfuscated string table
private static final String strings[];
static {
String strs[] = new String[5];
int stri = 0;
String strbuf = "";
int stret = -1;
l0:
while(true) {
char chrs[] = strbuf.toCharArray();
for(int chri = 0;chri < chrs.length;chri++) {
int key;
switch(chri % 5) {
case 0: key = 0x4a; break;
case 1: key = 0x69; break;
case 2: key = 0x36; break;
case 3: key = 0x79; break;
default: key = 0x35; break;
}
chrs[chri] ^= key;
}
strbuf = new String(chrs);
strbuf = strbuf.intern();
strs[stri] = strbuf;
switch(stret) {
case 0:
strbuf ="";
stri = 0x2;
break;
case 1:
strbuf ="";
stri = 0x3;
break;
case 2:
strbuf ="";
stri = 0x4;
break;
case 3:
break l0;
default:
strbuf ="";
stri = 0x1;
break;}
stret++;}

strings = strs;
}
}
