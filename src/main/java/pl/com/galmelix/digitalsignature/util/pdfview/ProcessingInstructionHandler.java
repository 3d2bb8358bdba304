/*
 * SAX handler that keeps one quoted value from processing instructions whose target equals
 * strings[0], ignoring case. It finds strings[1] in the instruction data and stores the text
 * between the next two double quotes. A later match overwrites an earlier one, and getQuotedValue
 * returns null if nothing matched.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * Wylowuje wartosc w cudzyslowie z instrukcji przetwarzania
 * </p>
 *
 */
class ProcessingInstructionHandler extends DefaultHandler {
    
 
	String quotedValue = null;
	final WebPageViewer htmlPanel;

    ProcessingInstructionHandler(final WebPageViewer htmlPanel_) {
        super();
        htmlPanel = htmlPanel_;
    }

    @Override
    public void processingInstruction(String target, String data) {
         if (target.equalsIgnoreCase(strings[0]) //$NON-NLS-1$
        ) {
            int ind = data.indexOf(strings[1]); //$NON-NLS-1$
            if (ind != -1) {
                ind = data.indexOf('"', ind);
                // A closing quote must follow the opening one; with data ending in x="abc the
                // stored value is left unchanged.
                if (ind != -1 && data.indexOf('"', ind + 1) != -1) {
                    data = data.substring(ind + 1);
                    quotedValue = data.substring(0, data.indexOf('"'));
                }
            }
        }
    }

    public String getQuotedValue() {
        return quotedValue;
    }
private static final String[] strings;
	static 
	{
		strings = 
			new String [] 
			{
				"", "", //$NON-NLS-1$
			};
	}

}
