/*
 * Supplies SAX parser factories that are all set up the same way, and finds an element by its id
 * attribute in an XML file. configure turns namespace awareness on and validation off;
 * getParserFactory applies it to a new factory on each call, so callers never share a factory
 * instance. resolveFragment parses the whole file into a DOM and returns the first matching
 * element as standalone XML text, without an XML declaration.
 */
package pl.com.galmelix.xml;

import java.io.File;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Makes the XML parsers of the component, all set up alike.
 */
public class XmlFactory {

    private XmlFactory() {
    }

    /**
     * Sets the factory up: namespace aware, not validating.
     */
    public static void configure(SAXParserFactory factory) {
        factory.setNamespaceAware(true);
        factory.setValidating(false);
    }

    public static SAXParserFactory getParserFactory() {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        configure(factory);
        return factory;
    }

    /**
     * Gives the element of the file whose Id attribute is the fragment, as XML text, or null.
     */
    public static String resolveFragment(String fragment, File file) throws Exception {
        DocumentBuilderFactory builders = DocumentBuilderFactory.newInstance();
        builders.setNamespaceAware(true);
        // The "*" wildcard lists every element in document order, so when several elements carry
        // the id, the first one wins.
        NodeList elements = builders.newDocumentBuilder().parse(file).getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            NamedNodeMap attributes = elements.item(i).getAttributes();
            for (int a = 0; a < attributes.getLength(); a++) {
                // The local name is compared when there is one, otherwise the full node name. The
                // comparison ignores case, so Id, ID and xml:id all match, while the value must
                // equal the fragment exactly.
                String name = attributes.item(a).getLocalName();
                if ("id".equalsIgnoreCase(name != null ? name : attributes.item(a).getNodeName())
                        && fragment.equals(attributes.item(a).getNodeValue())) {
                    Transformer transformer = TransformerFactory.newInstance().newTransformer();
                    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                    StringWriter text = new StringWriter();
                    transformer.transform(new DOMSource((Element) elements.item(i)), new StreamResult(text));
                    return text.toString();
                }
            }
        }
        return null;
    }
}
