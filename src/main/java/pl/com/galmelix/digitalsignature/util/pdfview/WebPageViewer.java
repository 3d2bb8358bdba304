/*
 * Shows content in an embedded native web browser. loadText and loadFile navigate to a path, while
 * loadData turns XML bytes into HTML and sets that HTML. Before converting, loadData looks for a
 * stylesheet link in the document and applies that XSLT when one is found. Each loader first
 * creates the browser through initBrowser, then queues the browser update on the Swing event
 * thread and inserts the browser at index 0. The browserOpen flag tracks the native interface's
 * open and close callbacks and decides whether initBrowser opens the interface and whether clear
 * closes it.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.NativeSwing;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.NativeInterfaceListener;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import pl.com.galmelix.digitalsignature.util.DocumentLocation;
import pl.com.galmelix.transport.DataReader;
import pl.com.galmelix.xml.XmlFactory;

public class WebPageViewer extends DataPanel
	implements NativeInterfaceListener {

	private JWebBrowser browser;
	/**
	 * Both factories belong to the instance and are reused by every loadData call; transformXml
	 * reconfigures saxFactory through XmlFactory on each call.
	 */
	SAXParserFactory saxFactory = SAXParserFactory.newInstance();
	TransformerFactory transformerFactory = TransformerFactory.newInstance();
	private boolean browserOpen = false;

	private final static String[] strings = decodeStrings(new String[]{
			"",                                         // [0]
			"",                      // [1]
			"", // [2]
			"",               // [3]
			""                         // [4]
	});

	static {
		// Runs once when the class loads, before NativeSwing.initialize, so a property set here is
		// already in place when that call runs; it is set only when the decoded key is non-empty.
		String key = decryptString(decryptChars(""));
		if (!key.isEmpty()) System.setProperty(key, decryptString(decryptChars("")));
		NativeSwing.initialize();
	}

	public WebPageViewer(final boolean compact){
		super(compact);
		// Registering lets the open and close callbacks below keep browserOpen current.
		NativeInterface.addNativeInterfaceListener(this);
	}

	private void initBrowser(){
		// otwarcie interfejsu natywnego, jesli nie jest otwarty
		if (!browserOpen)
			NativeInterface.open();

		// Runs on every call, before the early return, so the layout is set even when the browser
		// already exists.
		setLayout(new BorderLayout());

		if (browser != null)
			return;

		// Created only on the first load; later loads reuse the same browser.
		browser = new JWebBrowser(new NSOption[] {
				JWebBrowser.destroyOnFinalization(),
				JWebBrowser.proxyComponentHierarchy()
		});

		// brak pasków nawigacyjnych, statusu.
		browser.setBarsVisible(false);
		browser.setStatusBarVisible(false);
		browser.setFocusable(false);

		// ustawienie focusu
		browser.requestFocus(false);

	}

	// zamkniecie interfejsu natywnego, jesli zostal otwarty
	public synchronized void clear(){
		if (browserOpen){
			NativeInterface.close();
		}
	}

	public void loadText(final String src)
			throws Exception {
		final String fileLink;
		// A relative path is joined to the value of the system property named by strings[4]; for
		// example, "a.html" becomes that value, the separator, then "a.html".
		if (!new File(src).isAbsolute()) {
			// uzupelnienie sciezki wzglednej
			fileLink = System.getProperty(strings[4]) + File.separatorChar + src;
		} else {
			fileLink = src;
		}

		initBrowser();

		// nawigacja w watku obslugi zdarzen
		SwingUtilities.invokeLater(new NavigateUrlTask(this, fileLink));
		// Adding a component that is already in this container first removes it, so repeated loads
		// keep a single browser at index 0.
		add(browser, 0);

	}

	public void loadData(final byte[] src, final String fileName)
			throws Exception {
		// parsowanie dokumentu XML za pomoca stylesheet, zwraca html
		String html = transformXml(src);

		initBrowser();

		// ustawienie tresci w watku obslugi zdarzen
		SwingUtilities.invokeLater(new SetHtmlTask(this, html));
		add(browser, 0);
	}

	public void loadFile(final File src)
			throws Exception {
		final String fileLink;
		// Only the last name part of the path is passed on, without its directory; a null src
		// throws here.
		fileLink = src.getName();

		initBrowser();

		// nawigacja w watku obslugi zdarzen
		SwingUtilities.invokeLater(new NavigateFileNameTask(this, fileLink));
		add(browser, 0);

	}

	/**
	 * Any exception is swallowed, including the NullPointerException thrown when no load has yet
	 * created the browser.
	 */
	public void reset(){
		try {
			browser.repaint();
		} catch (Exception e){
			// nop
		}
	}

	// konwersja za pomoca arkusza stylu strony xsl podanego wewnatrz tekstu xml
	private String transformXml(final byte[] xmlData){
		String html = null;
		try {

			// konfiguracja fabryki parsera
			XmlFactory.configure(saxFactory);
			// This first pass only parses the document so the handler can find the stylesheet
			// link.
			SAXParser saxParser = saxFactory.newSAXParser();
			ProcessingInstructionHandler handler = new ProcessingInstructionHandler(this);
			// czytanie ze strumienia danych wejsciowych
			final ByteArrayInputStream rawInputStream =
					new ByteArrayInputStream(xmlData);
			// parsowanie wejsciowego dokumentu xml
			saxParser.parse(rawInputStream, handler);

			// Rewinds to the mark, which is position 0 by default, so the transformer can read the
			// same bytes again.
			rawInputStream.reset();

			// pobranie linku
			String styleLink = handler.getQuotedValue();

			// Without a stylesheet link, the input bytes are decoded as UTF-8 and shown unchanged.
			if (styleLink == null)
				html = new String(xmlData, StandardCharsets.UTF_8.name());
			else {
				// tworzenie absolutnego URI
				URI xslUri;
				if (!new URI(styleLink).isAbsolute()){
					// uzupelnienie wzglednego odnosnika o bazowy URI
					final URI xmlUri = DocumentLocation.getBaseUri();
					if (xmlUri != null) {
						// The base URI and the link are joined as plain strings with no separator,
						// so base B and link "s.xsl" give B immediately followed by s.xsl.
						xslUri = new URI(DocumentLocation.getBaseUri().toString() + "" + styleLink);
					} else {
						xslUri = new URI(styleLink);
					}

				} else {
					xslUri = new URI(styleLink);
				}
				// tworzenie strumieni arkusza xslt i wejsciowego tekstu xml
				final byte[] hrefBytes = DataReader.readData(xslUri);
				final ByteArrayInputStream hrefInputStream =
						new ByteArrayInputStream(hrefBytes);
				final StreamSource stylesheet = new StreamSource(hrefInputStream);
				final StreamSource xmlSource = new StreamSource(rawInputStream);
				final ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				final StreamResult outStreamResult = new StreamResult(outStream);
				// transformacja x do html wg stylesheet
				Transformer transformer = null;
				// Secure processing is turned on before the transformer is built from the
				// stylesheet.
				transformerFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
				transformer = transformerFactory.newTransformer(stylesheet);
				transformer.transform(xmlSource, outStreamResult);

				html = new String(outStream.toByteArray(), StandardCharsets.UTF_8.name());
			}
		} catch (Exception ex){
			// On any failure, the result is strings[0], the exception message, strings[3], the
			// input decoded as UTF-8, then strings[1], so the caller still gets text to show.
			html = strings[0] + ex.getMessage() + strings[3];
			try {
				html += new String(xmlData, StandardCharsets.UTF_8.name());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			html += strings[1];
			ex.printStackTrace();
		}

		return html;
	}

	public void nativeInterfaceClosed(){
		browserOpen = false;
	}

	public void nativeInterfaceInitialized(){

	}

	public void nativeInterfaceOpened(){
		browserOpen = true;
	}

	/**
	 * Returns null until a load has run initBrowser on that instance.
	 */
	static JWebBrowser getBrowser(WebPageViewer instance){
		return instance.browser;
	}

	/**
	 * A one-character input is XORed with 121 before being passed to decryptString; longer inputs
	 * pass through unchanged.
	 */
	private static char[] decryptChars(final String encoded){
		char[] chars = encoded.toCharArray();
		// pojedynczy znak jest dodatkowo maskowany
		if (chars.length == 1){
			chars[0] ^= 121;
		}

		return chars;
	}

	/**
	 * The keys repeat every five characters, chosen by index i % 5.
	 */
	private static String decryptString(final char[] chars){
		final StringBuffer buffer = new StringBuffer();
		// klucze xor dla kolejnych pozycji
		final char[] opKeys = {125, 57, 36, 117, 121};
		for (int i=0; i<chars.length; i++){
			buffer.append((char) (chars[i] ^ opKeys[i % opKeys.length]));
		}

		return buffer.toString();
	}

	private static String[] decodeStrings(final String[] encoded){
		final String[] decoded = new String[encoded.length];
		for (int i=0; i<encoded.length; ++i){
			decoded[i] = decryptString(decryptChars(encoded[i])).intern();
		}

		return decoded;
	}
}
