/*
 * Builds XAdES signatures on a fresh DOM document and upgrades signatures already in a parsed
 * document, always writing the whole document back out as bytes. sign hand-builds the qualifying
 * properties inside a ds:Object and signs two references, one to the data and one to the signed
 * properties, which share one generated Id as their prefix. upgrade appends unsigned properties to
 * each top-level signature, one level after another, and skips any step whose element is already
 * there. The time-stamps cover exclusive canonical forms from c14n. The add, addDs and child
 * helpers build every new element in the right namespace and prefix.
 */
package pl.com.galmelix.crypto.library;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.TransformService;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

import pl.com.galmelix.crypto.common.utils.CryptoUtils;
import pl.com.galmelix.crypto.common.utils.SignatureHelper;
import pl.com.galmelix.xml.IdGenerator;

/**
 * Makes XAdES signatures with a card key through the JDK's XML signature API (the qualifying properties built
 * by hand, as SignatureHelper reads them), brings them to -T (signature time-stamp), -C (references to the
 * CA certificate and its CRL) and -A (the CA certificate and CRL values and an archive time-stamp), and gives
 * the data that they enclose.
 */
public class XadesMaker {

    /**
     * The XAdES 1.3.2 namespace URI, visible to the rest of the package.
     */
    static final String XADES = "http://uri.etsi.org/01903/v1.3.2#";
    private static final String DS = XMLSignature.XMLNS;
    /**
     * Set as the Encoding of the enveloped ds:Object; content checks for this value to decide
     * whether to base64-decode.
     */
    private static final String BASE64 = "http://www.w3.org/2000/09/xmldsig#base64";
    /**
     * A single DOM factory serves every call.
     */
    private static final XMLSignatureFactory FACTORY = XMLSignatureFactory.getInstance("DOM");

    private XadesMaker() {
    }

    /**
     * Signs the data: enveloped in a ds:Object, or detached and named by the URI when one is given.
     */
    static byte[] sign(byte[] data, String detachedUri, PrivateKey key, X509Certificate cert, Provider provider)
            throws Exception {
        // parse(null) gives an empty document, so the generated ds:Signature becomes its root
        // element.
        Document doc = parse(null);
        // One Id names everything: for an Id of X the signature is X, its Target is "#X" and the
        // other parts are X-SignedProperties, X-Object and X-SignatureValue.
        String id = IdGenerator.nextId();
        DigestMethod sha256 = FACTORY.newDigestMethod(DigestMethod.SHA256, null);
        Element qp = doc.createElementNS(XADES, "xades:QualifyingProperties");
        // Declares the xades prefix on this element, so the elements that add creates below it
        // pick up the same prefix through lookupPrefix.
        qp.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:xades", XADES);
        qp.setAttribute("Target", "#" + id);
        Element sp = add(qp, "SignedProperties");
        sp.setAttribute("Id", id + "-SignedProperties");
        Element ssp = add(sp, "SignedSignatureProperties");
        add(ssp, "SigningTime").setTextContent(CryptoUtils.toXmlDate(new Date()));
        // SigningCertificate/Cert gets the SHA-256 digest of the certificate's DER form plus its
        // issuer and serial number.
        certRef(add(add(ssp, "SigningCertificate"), "Cert"), cert);

        List<XMLObject> objects = new ArrayList<>();
        // The first object holds the qualifying properties and has no Id of its own.
        objects.add(FACTORY.newXMLObject(List.of(new DOMStructure(qp)), null, null, null));
        Reference dataRef;
        // Enveloped case: the data goes in as base64 text, and the reference's base64 transform
        // decodes it again, so the digest covers the original bytes and not the text.
        if (detachedUri == null) {
            objects.add(FACTORY.newXMLObject(List.of(new DOMStructure(doc.createTextNode(
                    Base64.getEncoder().encodeToString(data)))), id + "-Object", null, BASE64));
            dataRef = FACTORY.newReference("#" + id + "-Object", sha256,
                    List.of(FACTORY.newTransform(Transform.BASE64, (TransformParameterSpec) null)), null, null);
        } else {
            // Detached case: the URI is resolved by the dereferencer set below, not fetched.
            dataRef = FACTORY.newReference(detachedUri, sha256);
        }
        // The Type URI marks this reference as the XAdES signed properties; both it and SignedInfo
        // use exclusive canonicalization.
        Reference propsRef = FACTORY.newReference("#" + id + "-SignedProperties", sha256,
                List.of(FACTORY.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null)),
                "http://uri.etsi.org/01903#SignedProperties", null);
        KeyInfoFactory kif = FACTORY.getKeyInfoFactory();
        DOMSignContext ctx = new DOMSignContext(key, doc);
        ctx.setDefaultNamespacePrefix("ds");
        // The JDK's DOM signing code takes its Signature engine from this provider, so a key held
        // by that provider can be used.
        ctx.setProperty("org.jcp.xml.dsig.internal.dom.SignatureProvider", provider);
        // Without this, "#X-SignedProperties" could not be resolved, because a document without a
        // DTD or schema has no ID attributes.
        ctx.setIdAttributeNS(sp, null, "Id");
        // Only the detached URI yields the raw data bytes. When detachedUri is null, equals(null)
        // is false, so every reference goes to the default dereferencer.
        ctx.setURIDereferencer((ref, context) -> ref.getURI().equals(detachedUri)
                ? new OctetStreamData(new ByteArrayInputStream(data))
                : FACTORY.getURIDereferencer().dereference(ref, context));
        // An "EC" key gets ECDSA-SHA256 and any other algorithm RSA-SHA256. The KeyInfo carries
        // only the signer's certificate.
        FACTORY.newXMLSignature(FACTORY.newSignedInfo(
                FACTORY.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
                FACTORY.newSignatureMethod("EC".equals(key.getAlgorithm()) ? SignatureMethod.ECDSA_SHA256
                        : SignatureMethod.RSA_SHA256, null), List.of(dataRef, propsRef)),
                kif.newKeyInfo(List.of(kif.newX509Data(List.of(cert)))), objects, id, id + "-SignatureValue").sign(ctx);
        return write(doc);
    }

    /**
     * Brings each signature of the document below the level to it: 1 is -T, 2 is -C, 3 is -A.
     */
    static byte[] upgrade(byte[] xml, int level, TimeStamper tsa, X509Certificate ca, X509CRL crl) throws Exception {
        Document doc = parse(xml);
        // This list also contains signatures nested anywhere in the document. They are filtered
        // and copied into a list before any change is made.
        NodeList all = doc.getElementsByTagNameNS(DS, "Signature");
        List<Element> signatures = new ArrayList<>();
        for (int i = 0; i < all.getLength(); i++) {
            // Only signatures for which SignatureHelper.owner returns null are upgraded.
            if (SignatureHelper.owner(all.item(i)) == null) {
                signatures.add((Element) all.item(i));
            }
        }
        for (Element s : signatures) {
            Element qp = (Element) s.getElementsByTagNameNS("*", "QualifyingProperties").item(0);
            // child creates UnsignedProperties and UnsignedSignatureProperties when they are
            // missing, so a freshly signed document gets both under its QualifyingProperties.
            Element usp = child(child(qp, "UnsignedProperties"), "UnsignedSignatureProperties");
            // The levels add up: level 3 runs the -T, -C and -A steps in that order. The ca and
            // crl arguments are read only from level 2 upward.
            if (level >= 1 && !has(s, "SignatureTimeStamp")) {
                // The signature time-stamp covers the exclusive canonical form of
                // ds:SignatureValue.
                stamp(add(usp, "SignatureTimeStamp"), tsa, c14n(first(s, DS, "SignatureValue")));
            }
            if (level >= 2 && !has(s, "CompleteCertificateRefs")) {
                // -C refers to exactly one certificate, the CA, and one CRL, identified by its
                // digest, issuer and thisUpdate time.
                certRef(add(add(add(usp, "CompleteCertificateRefs"), "CertRefs"), "Cert"), ca);
                Element ref = add(add(add(usp, "CompleteRevocationRefs"), "CRLRefs"), "CRLRef");
                digest(add(ref, "DigestAlgAndValue"), crl.getEncoded());
                Element identifier = add(ref, "CRLIdentifier");
                add(identifier, "Issuer").setTextContent(crl.getIssuerX500Principal().getName());
                add(identifier, "IssueTime").setTextContent(CryptoUtils.toXmlDate(crl.getThisUpdate()));
            }
            if (level >= 3 && !has(s, "ArchiveTimeStamp")) {
                // -A first embeds the DER forms of the CA certificate and the CRL as base64.
                add(add(usp, "CertificateValues"), "EncapsulatedX509Certificate")
                        .setTextContent(Base64.getEncoder().encodeToString(ca.getEncoded()));
                add(add(add(usp, "RevocationValues"), "CRLValues"), "EncapsulatedCRLValue")
                        .setTextContent(Base64.getEncoder().encodeToString(crl.getEncoded()));
                // The archive stamp covers these, joined in this order: SignedInfo, SignatureValue
                // and KeyInfo, then every child of the unsigned signature properties (earlier
                // stamps and the values just added included), then each Object of the signature.
                // Checking the stamp means joining them in the same order.
                ByteArrayOutputStream covered = new ByteArrayOutputStream();
                for (String name : new String[] {"SignedInfo", "SignatureValue", "KeyInfo"}) {
                    covered.write(c14n(first(s, DS, name)));
                }
                for (Node n = usp.getFirstChild(); n != null; n = n.getNextSibling()) {
                    covered.write(c14n((Element) n));
                }
                for (Node n = s.getFirstChild(); n != null; n = n.getNextSibling()) {
                    // Objects are matched by local name in any namespace. The one that holds the
                    // qualifying properties is left out.
                    if ("Object".equals(n.getLocalName()) && qp.getParentNode() != n) {
                        covered.write(c14n((Element) n));
                    }
                }
                // Created only after the covered bytes are built, so the archive stamp is not part
                // of what it stamps; the Id set here is kept by stamp().
                Element archive = add(usp, "ArchiveTimeStamp");
                archive.setAttribute("Id", IdGenerator.nextId());
                stamp(archive, tsa, covered.toByteArray());
            }
        }
        return write(doc);
    }

    /**
     * Gives the data that a signature encloses in its ds:Object, null when it has none.
     */
    static byte[] content(byte[] xml) throws Exception {
        // Document order decides: the first ds:Object with no QualifyingProperties below it is
        // returned. Base64 content goes through the MIME decoder after trimming, which tolerates
        // line breaks. Any other text is returned as UTF-8 bytes.
        NodeList objects = parse(xml).getElementsByTagNameNS(DS, "Object");
        for (int i = 0; i < objects.getLength(); i++) {
            Element object = (Element) objects.item(i);
            if (object.getElementsByTagNameNS("*", "QualifyingProperties").getLength() == 0) {
                String text = object.getTextContent();
                return BASE64.equals(object.getAttribute("Encoding")) ? Base64.getMimeDecoder().decode(text.trim())
                        : text.getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * Gives the stamp element an Id when it has none. It then records exclusive canonicalization
     * as the method and appends the DER token as base64.
     */
    private static void stamp(Element stamp, TimeStamper tsa, byte[] covered) throws Exception {
        if (!stamp.hasAttribute("Id")) {
            stamp.setAttribute("Id", IdGenerator.nextId());
        }
        addDs(stamp, "CanonicalizationMethod").setAttribute("Algorithm", CanonicalizationMethod.EXCLUSIVE);
        add(stamp, "EncapsulatedTimeStamp").setTextContent(Base64.getEncoder().encodeToString(tsa.stamp(covered).getEncoded()));
    }

    /**
     * Writes the SHA-256 digest of the certificate's DER form, the issuer name in RFC 2253 form
     * and the serial number in decimal.
     */
    private static void certRef(Element cert, X509Certificate certificate) throws Exception {
        digest(add(cert, "CertDigest"), certificate.getEncoded());
        Element serial = add(cert, "IssuerSerial");
        addDs(serial, "X509IssuerName").setTextContent(certificate.getIssuerX500Principal().getName());
        addDs(serial, "X509SerialNumber").setTextContent(certificate.getSerialNumber().toString());
    }

    /**
     * Adds ds:DigestMethod and then ds:DigestValue with the base64 SHA-256 of the bytes.
     */
    private static void digest(Element parent, byte[] data) throws Exception {
        addDs(parent, "DigestMethod").setAttribute("Algorithm", DigestMethod.SHA256);
        addDs(parent, "DigestValue").setTextContent(
                Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data)));
    }

    /** Exclusive canonical form of an element. */
    public static byte[] c14n(Element e) throws Exception {
        // The element is first written out as text without an XML declaration. The exclusive
        // canonical transform is then run over those bytes.
        LSSerializer serializer = ((DOMImplementationLS) e.getOwnerDocument().getImplementation()).createLSSerializer();
        serializer.getDomConfig().setParameter("xml-declaration", false);
        TransformService ts = TransformService.getInstance(CanonicalizationMethod.EXCLUSIVE, "DOM");
        ts.init(null);
        return ((OctetStreamData) ts.transform(new OctetStreamData(new ByteArrayInputStream(
                serializer.writeToString(e).getBytes(StandardCharsets.UTF_8))), null)).getOctetStream().readAllBytes();
    }

    /**
     * True when SignatureHelper.own gives back a non-empty result for that name.
     */
    private static boolean has(Element s, String name) {
        return !SignatureHelper.own(s, name).isEmpty();
    }

    /**
     * Looks only at direct children and needs both the local name and the namespace to match;
     * returns null when none does.
     */
    private static Element first(Element parent, String ns, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (name.equals(n.getLocalName()) && ns.equals(n.getNamespaceURI())) {
                return (Element) n;
            }
        }
        return null;
    }

    /** The XAdES child of that name, made when missing. */
    private static Element child(Element parent, String name) {
        Element found = first(parent, parent.getNamespaceURI(), name);
        return found != null ? found : add(parent, name);
    }

    /** Adds an element in the parent's (XAdES) namespace and prefix. */
    private static Element add(Element parent, String name) {
        return (Element) parent.appendChild(parent.getOwnerDocument()
                .createElementNS(parent.getNamespaceURI(), prefix(parent, parent.getNamespaceURI()) + name));
    }

    private static Element addDs(Element parent, String name) {
        Element e = parent.getOwnerDocument().createElementNS(DS, "ds:" + name);
        e.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:ds", DS);
        return (Element) parent.appendChild(e);
    }

    /**
     * An empty or missing prefix gives an unqualified name, and "xades" gives "xades:".
     */
    private static String prefix(Node context, String ns) {
        String prefix = context.lookupPrefix(ns);
        return prefix == null || prefix.isEmpty() ? "" : prefix + ":";
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        // Any DOCTYPE makes parsing fail, so documents with a DTD are rejected. Namespace
        // awareness is needed for every NS lookup in this class.
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return xml == null ? dbf.newDocumentBuilder().newDocument()
                : dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    private static byte[] write(Document doc) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An identity transform writes out the whole document.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        return out.toByteArray();
    }
}
