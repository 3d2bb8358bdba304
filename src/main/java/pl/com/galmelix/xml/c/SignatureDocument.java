package pl.com.galmelix.xml.c;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The signature-info document: the signatures of a signed document and the KeyInfos they refer to.
 */
public class SignatureDocument {

    private List<Signature> signatures = new ArrayList<>();
    private List<KeyInfo> keyInfos = new ArrayList<>();

    public void setSignatures(List<Signature> signatures) {
        this.signatures = signatures;
    }

    public void setKeyInfos(List<KeyInfo> keyInfos) {
        this.keyInfos = keyInfos;
    }

    /**
     * Writes the document as plain XML.
     *
     * @param namespace the namespace of its elements, none when empty
     * @param encoding  the character encoding, UTF-8 when empty
     */
    public byte[] toXml(String namespace, String encoding) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().newDocument();
        Element root = doc.createElementNS(namespace, "SignatureDocument");
        doc.appendChild(root);
        signatures.forEach(s -> s.appendTo(root));
        keyInfos.forEach(k -> k.appendTo(root));
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, encoding);
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        t.transform(new DOMSource(doc), new StreamResult(out));
        return out.toByteArray();
    }
}
