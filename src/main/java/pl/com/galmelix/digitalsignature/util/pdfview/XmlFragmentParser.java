/*
 * Turns raw XML bytes into the list of indented lines built by an XmlPrettyPrinter that serves as
 * the SAX handler. When strings[1] is non-empty, the printer is also registered as a parser
 * property under that name. A text fragment cut from the raw bytes is passed to the printer first.
 * If the first parse fails, the bytes are parsed again after re-encoding.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;

import pl.com.galmelix.common.ArrayUtils;
import pl.com.galmelix.common.StringUtils;
import pl.com.galmelix.xml.XmlFactory;

/**
 * <p>
 * Parsuje fragmentu dokumentu xml
 * </p>
 * 
 */
class XmlFragmentParser {

    /**
     * <p>
     * Konstruktor
     * </p>
     * 
     */
    public XmlFragmentParser() {

    }

    /**
     * <p>
     * Parsuje tresc xml
     * </p>
     * 
     */
    public List parse(final byte[] xml) {

        String text = extractText(xml);

        List result = null;
        try {
            final XmlPrettyPrinter printer = new XmlPrettyPrinter(this);
            printer.setPendingText(text);
            SAXParser parser = XmlFactory.getParserFactory().newSAXParser();
            if (!strings[1].isEmpty()) parser.setProperty(strings[1], printer);
            parser.parse(new ByteArrayInputStream(xml), printer);
            result = printer.getNodes();
        }
        catch (Exception e) {
            // Any failure, including a parser configuration error, leads to the retry below.
            result = null;
        }

        if (result == null) {

            String val = StringUtils.bytesToString(xml);
            // This is null when the lookup throws, in which case the retry encodes with the
            // platform default charset.
            String charset = extractCharset(val);

            try {
                final XmlPrettyPrinter printer = new XmlPrettyPrinter(this);
                printer.setPendingText(text);
                SAXParser parser = XmlFactory.getParserFactory().newSAXParser();
                if (!strings[1].isEmpty()) parser.setProperty(strings[1], printer);
                if (charset != null)
                    parser.parse(new ByteArrayInputStream(val.getBytes(charset)), printer);
                else
                    parser.parse(new ByteArrayInputStream(val.getBytes()), printer);
                result = printer.getNodes();
            }
            catch (Exception e) {
                // The cause is dropped, so callers get only an IllegalArgumentException with no
                // message.
                throw new IllegalArgumentException();
            }
        }

        return result;
    }

    /**
     * <p>
     * Wylowuje fragment dokumentu pomiedzy znacznikami
     * </p>
     * 
     */
    private String extractText(byte[] xml) {
        try {

            // First form: the copy starts at the start marker and runs two bytes past the index of
            // the end marker. For example, pos 0 and end 10 copy bytes 0 to 11, which are decoded
            // with the platform charset.
            int pos = ArrayUtils.indexOf(xml, new byte[] {});
            int end = ArrayUtils.indexOf(xml, new byte[] {});
            if ((pos >= 0) && (end > 0)) {
                byte[] seq = ArrayUtils.subArray(xml, pos, end - pos + 2);
                return new String(seq);
            }

            pos = ArrayUtils.indexOf(xml, new byte[] {});
            end = ArrayUtils.indexOf(xml, new byte[] {});
            if ((pos < 0) || (end <= 0))
                return null;

            // Second form: the copy runs three bytes past the end marker, and a zero byte is
            // prepended. For example, pos 4 and end 20 copy 19 bytes, giving 20 bytes with the
            // zero, decoded with the charset named in strings[0].
            byte[] seq = ArrayUtils.subArray(xml, pos, end - pos + 3);
            seq = ArrayUtils.concat(new byte[] {
                0
            }, seq);
            return new String(seq, strings[0]);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * <p>
     * Wylowuje charset dokumentu
     * </p>
     * 
     */
    private String extractCharset(final String xml) {
        try {
            int pos = xml.indexOf(strings[2]);
            // The value lies between two delimiters after the keyword. An index of -1 for the
            // closing delimiter makes substring throw, and the method returns null.
            pos = xml.indexOf("", pos) + 1;
            int nxt = xml.indexOf("", pos + 1);
            return xml.substring(pos, nxt);
        }
        catch (Exception e) {
            return null;
        }
    }
    private static final String[] strings;
    
    static {
        strings = new String[] { "", "", "" }; //$NON-NLS-1$
    }
}
