/*
 * Turns signature bytes into SignatureWrapper trees: the three public readers feed read, which
 * looks at the first bytes and sends DER or PEM data to readCms, XML to readXades, and anything
 * else through MIME parsing into readCms. Both readers build one wrapper per top-level signature
 * and recurse into counter-signatures, passing down a dotted place string plus the detached bytes,
 * file URI and buffer every wrapper receives. Certificate lookup, time-stamp checks and TSA
 * certificates go through the shared helpers find, stamped and tsaCertificate. The class keeps no
 * state between calls.
 */
package pl.com.galmelix.crypto.common.utils;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.xml.XMLConstants;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.URIDereferencer;
import javax.xml.crypto.URIReferenceException;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.mail.smime.SMIMESigned;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.util.Selector;
import org.bouncycastle.util.Store;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pl.com.galmelix.crypto.library.CmsMaker;
import pl.com.galmelix.crypto.library.SignatureType;
import pl.com.galmelix.crypto.library.XadesMaker;
import pl.com.galmelix.crypto.library.wrappers.ArchiveTimeStampWrapper;
import pl.com.galmelix.crypto.library.wrappers.CertificateInfoWrapper;
import pl.com.galmelix.crypto.library.wrappers.ReferenceWrapper;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.transport.DataReader;

/**
 * Reads the signatures of a XAdES document, a CMS/PKCS#7 SignedData (DER or PEM) or an S/MIME message into
 * a tree of SignatureWrapper: the signatures of the document, each with its counter-signatures as children.
 * Each signature is verified as it is read: a reference is verified when its digest and the signature
 * value both verify with the signer's certificate that the signature carries, and its signature time-stamp, if
 * any, verifies with its TSA's certificate and covers the signature value.
 * <p>
 * A signature names itself by {@link SignatureWrapper#getSignatureElement()}: "#" and the Id of its
 * ds:Signature element, or else "#" and its place: "#2" for the second signature of the document, "#2.1"
 * for the first counter-signature of that one.
 */
public class SignatureHelper {

    private static final String DSIG = XMLSignature.XMLNS;

    private SignatureHelper() {
    }

    /** Reads the signatures in the bytes; detached signed data cannot be verified this way. */
    public static SignatureWrapper[] getSignatureTree(byte[] signature) throws Exception {
        // With no detached data and no URI, a CMS signature without content and any XAdES
        // reference to external data come out unverified instead of throwing.
        return read(signature, null, null);
    }

    /**
     * Reads the signatures in the bytes and verifies them over the detached data: the content of a CMS
     * signature without one, and the data of each XAdES reference outside the document.
     */
    public static SignatureWrapper[] getSignatureTree(byte[] signature, byte[] detached) throws Exception {
        return read(signature, detached, null);
    }

    /** Reads the signatures in the file or resource that the URI names; relative references resolve from it. */
    public static SignatureWrapper[] getSignatureTree(URI uri) throws Exception {
        // The URI is passed as the file, so read hands the wrappers no copy of the bytes and XAdES
        // references resolve relative to it.
        return read(DataReader.readData(uri), null, uri);
    }

    /**
     * Gives the DER encoding of the signer's certificate, null when the signature does not carry it.
     *
     * @param at when not null, the certificate must be valid at this time
     */
    public static byte[] getSignerCertificate(SignatureWrapper signature, Date at) throws CertificateException {
        CertificateInfoWrapper cert = signature.getSigningCertificate();
        if (cert == null) {
            return null;
        }
        if (at != null) {
            // checkValidity throws a CertificateException subclass when the time lies outside the
            // certificate's validity period; nothing is returned then.
            cert.getCertificate().checkValidity(at);
        }
        return cert.getCert();
    }

    private static SignatureWrapper[] read(byte[] data, byte[] detached, URI file) throws Exception {
        // The wrappers receive the bytes only when there is no URI to read them from again; with a
        // URI they get null.
        byte[] buffer = file == null ? data : null;
        int start = 0;
        // Skips leading whitespace and every byte above 0x7F, so a UTF-8 byte-order mark before an
        // XML declaration does not hide the opening angle bracket.
        while (start < data.length && (Character.isWhitespace(data[start]) || (data[start] & 0xff) > 0x7f)) {
            start++; // blanks and a byte-order mark
        }
        // At most 16 bytes after the skipped prefix are read as Latin-1, enough for the PEM header
        // test; empty data gives an empty head and falls through to MIME parsing.
        String head = new String(data, start, Math.min(data.length - start, 16), StandardCharsets.ISO_8859_1);
        // A first byte of 0x30, the DER SEQUENCE tag, counts only when nothing was skipped; both
        // this form and PEM text go through CmsMaker.der before parsing.
        if ((start == 0 && data.length > 0 && data[0] == 0x30) || head.startsWith("-----BEGIN")) {
            return readCms(cms(CmsMaker.der(data), detached), SignatureType.PKCS7, SignatureType.PKCS7_T, file, buffer);
        }
        if (head.startsWith("<")) {
            return readXades(data, detached, file, buffer);
        }
        // Per S/MIME, multipart/signed keeps the content beside the signature part while
        // application/pkcs7-mime carries it inside the CMS structure; any other type is rejected.
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(data));
        SMIMESigned signed;
        if (message.isMimeType("multipart/signed")) {
            signed = new SMIMESigned((MimeMultipart) message.getContent());
        } else if (message.isMimeType("application/pkcs7-mime") || message.isMimeType("application/x-pkcs7-mime")) {
            signed = new SMIMESigned(message);
        } else {
            throw new IllegalArgumentException("not a signature");
        }
        return readCms(signed, SignatureType.SMIME, SignatureType.SMIME_T, file, buffer);
    }

    private static CMSSignedData cms(byte[] der, byte[] detached) throws Exception {
        // Detached bytes become the signed content that verification digests; without them a
        // signature that does not embed its content cannot verify.
        return detached == null ? new CMSSignedData(der) : new CMSSignedData(new CMSProcessableByteArray(detached), der);
    }

    // ---- CMS / PKCS#7 and S/MIME

    private static SignatureWrapper[] readCms(CMSSignedData sd, SignatureType plain, SignatureType stamped, URI file,
            byte[] buffer) throws Exception {
        List<SignatureWrapper> result = new ArrayList<>();
        // Top-level signers are numbered from 1 in order, so the second SignerInfo gets place 2
        // and names itself #2.
        for (SignerInformation si : sd.getSignerInfos()) {
            result.add(cmsSigner(si, sd.getCertificates(), plain, stamped, file, buffer, "" + (result.size() + 1)));
        }
        return result.toArray(new SignatureWrapper[0]);
    }

    private static SignatureWrapper cmsSigner(SignerInformation si, Store<X509CertificateHolder> certs,
            SignatureType plain, SignatureType stamped, URI file, byte[] buffer, String place) throws Exception {
        // The presence of a signature time-stamp among the unsigned attributes alone chooses the
        // stamped type.
        Attribute stamp = attribute(si.getUnsignedAttributes(), PKCSObjectIdentifiers.id_aa_signatureTimeStampToken);
        SignatureWrapper sw = new SignatureWrapper(stamp == null ? plain : stamped, file, buffer, "#" + place);
        // CMS has no element Ids, so the value is named from the place, for example
        // SignatureValue-2.1 for the first counter-signature of the second signer.
        sw.setSignatureValueId("SignatureValue-" + place);
        // The signer's certificate is looked up by SignerId among the SignedData's certificates,
        // which counter-signers share; with no match verified stays false and ReferenceWrapper
        // gets false as its last argument.
        X509Certificate cert = find(certs, si.getSID());
        boolean verified = false;
        if (cert != null) {
            sw.setSigningCertificate(new CertificateInfoWrapper(cert));
            try {
                // This checks the message digest against the content and the signature over the
                // signed attributes; a thrown exception counts the same as a false result.
                verified = si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert));
            } catch (Exception ex) {
                verified = false; // no content to check (detached) or a broken signature
            }
        }
        Attribute time = attribute(si.getSignedAttributes(), CMSAttributes.signingTime);
        if (time != null) {
            // Only the first value of an attribute is read; Time accepts both UTCTime and
            // GeneralizedTime encodings.
            sw.setSigningTime(Time.getInstance(value(time)).getDate());
        }
        Attribute digest = attribute(si.getSignedAttributes(), CMSAttributes.messageDigest);
        // A signer without signed attributes, or without a message-digest attribute, gets a null
        // digest.
        String digestValue = digest == null ? null
                : Base64.getEncoder().encodeToString(ASN1OctetString.getInstance(value(digest)).getOctets());
        if (stamp != null) {
            TimeStampToken token = new TimeStampToken(ContentInfo.getInstance(value(stamp)));
            // A time-stamp can only narrow the result: the signature stays verified only when the
            // token verifies and its imprint matches the digest of the raw signature value bytes.
            verified = verified && stamped(token, si.getSignature());
            // The token's serial number, in decimal, serves as the time-stamp's identifier; it is
            // recorded whether or not the token verified.
            sw.setTimeStamp(token.getTimeStampInfo().getSerialNumber().toString(),
                    token.getTimeStampInfo().getGenTime(), tsaCertificate(token));
        }
        sw.getReferenceWrappers().add(new ReferenceWrapper(null, digestValue, verified, cert != null));
        int n = 0;
        // Counter-signatures extend the parent's place with a dot and a count from 1, giving 2.1,
        // 2.2, and are read with the same store and types.
        for (SignerInformation counter : si.getCounterSignatures()) {
            sw.addCounterSignature(cmsSigner(counter, certs, plain, stamped, file, buffer, place + "." + ++n));
        }
        return sw;
    }

    private static Attribute attribute(AttributeTable table, org.bouncycastle.asn1.ASN1ObjectIdentifier oid) {
        return table == null ? null : table.get(oid);
    }

    private static ASN1Encodable value(Attribute attribute) {
        // Precondition: the attribute holds at least one value.
        return attribute.getAttrValues().getObjectAt(0);
    }

    private static X509Certificate find(Store<X509CertificateHolder> certs, Selector<X509CertificateHolder> sid)
            throws CertificateException {
        Collection<X509CertificateHolder> found = certs.getMatches(sid);
        // Only the first matching holder is converted; no match gives null, which callers read as
        // no certificate.
        return found.isEmpty() ? null : new JcaX509CertificateConverter().getCertificate(found.iterator().next());
    }

    /** Whether the token's signature verifies with its TSA's certificate and its imprint is the digest of the data. */
    private static boolean stamped(TimeStampToken token, byte[] data) {
        // Every failure, including a missing TSA certificate, an unknown digest algorithm or a bad
        // token signature, yields false rather than an exception.
        try {
            X509Certificate tsa = find(token.getCertificates(), token.getSID());
            // The digest is looked up by the imprint's OID text, so the provider must know that
            // OID as an alias, otherwise the catch returns false; isEqual compares the two
            // digests.
            return tsa != null && token.isSignatureValid(new JcaSimpleSignerInfoVerifierBuilder().build(tsa))
                    && MessageDigest.isEqual(token.getTimeStampInfo().getMessageImprintDigest(), MessageDigest
                            .getInstance(token.getTimeStampInfo().getMessageImprintAlgOID().getId()).digest(data));
        } catch (Exception ex) {
            return false;
        }
    }

    private static CertificateInfoWrapper tsaCertificate(TimeStampToken token) throws CertificateException {
        // The TSA certificate is searched only among the certificates the token itself carries; a
        // token without it gives null.
        SignerId sid = token.getSID();
        X509Certificate cert = find(token.getCertificates(), sid);
        return cert == null ? null : new CertificateInfoWrapper(cert);
    }

    // ---- XAdES

    private static SignatureWrapper[] readXades(byte[] data, byte[] detached, URI file, byte[] buffer)
            throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getElementsByTagNameNS and the XML signature API; any
        // DOCTYPE declaration makes parsing fail.
        dbf.setNamespaceAware(true);
        dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(data));
        List<SignatureWrapper> result = new ArrayList<>();
        // The list holds every ds:Signature in document order, counter-signatures included; only
        // those with no enclosing ds:Signature are numbered here, and nested ones are read through
        // their parent.
        NodeList signatures = doc.getElementsByTagNameNS(DSIG, "Signature");
        for (int i = 0; i < signatures.getLength(); i++) {
            Element s = (Element) signatures.item(i);
            if (owner(s) == null) {
                result.add(xadesSigner(s, detached, file, buffer, "" + (result.size() + 1)));
            }
        }
        if (result.isEmpty()) {
            // An XML document with no top-level signature is an error, whereas a CMS structure
            // with no signers yields an empty array.
            throw new IllegalArgumentException("no signature in the document");
        }
        return result.toArray(new SignatureWrapper[0]);
    }

    private static SignatureWrapper xadesSigner(Element s, byte[] detached, URI file, byte[] buffer, String place)
            throws Exception {
        List<Element> archives = own(s, "ArchiveTimeStamp");
        List<Element> stamps = own(s, "SignatureTimeStamp");
        // The most complete level present in this signature wins: archive time-stamp gives
        // XAdES-A, else complete certificate references give XAdES-C, else a signature time-stamp
        // gives XAdES-T, else XAdES-BES.
        SignatureType type = !archives.isEmpty() ? SignatureType.XAdES_A
                : !own(s, "CompleteCertificateRefs").isEmpty() ? SignatureType.XAdES_C
                : !stamps.isEmpty() ? SignatureType.XAdES_T : SignatureType.XAdES_BES;
        String id = s.getAttribute("Id");
        // getAttribute gives an empty string for a missing Id, and then the place is used, so the
        // name is #3 or, for example, #S1.
        SignatureWrapper sw = new SignatureWrapper(type, file, buffer, "#" + (id.isEmpty() ? place : id));

        X509Certificate cert = null;
        // Only a ds-namespace X509Certificate owned by this signature counts, and the first one is
        // taken as the signer's, so it must come before any chain certificates.
        for (Element e : own(s, "X509Certificate")) {
            if (DSIG.equals(e.getNamespaceURI())) {
                cert = new JcaX509CertificateConverter().getCertificate(new X509CertificateHolder(base64(e)));
                break;
            }
        }
        final X509Certificate signer = cert;
        // The selector ignores KeyInfo and always returns that certificate's key; with no
        // certificate it throws, which makes the value check below fail.
        KeySelector keys = new KeySelector() {
            @Override
            public javax.xml.crypto.KeySelectorResult select(javax.xml.crypto.dsig.keyinfo.KeyInfo keyInfo,
                    Purpose purpose, javax.xml.crypto.AlgorithmMethod method, javax.xml.crypto.XMLCryptoContext ctx)
                    throws KeySelectorException {
                if (signer == null) {
                    throw new KeySelectorException("no signer certificate");
                }
                return signer::getPublicKey;
            }
        };
        // Rooting the context at this element makes unmarshalling read exactly this signature when
        // the document holds several.
        DOMValidateContext ctx = new DOMValidateContext(keys, s);
        if (file != null) {
            ctx.setBaseURI(file.toString());
        }
        // Every Id in the whole document is registered, because references may point outside the
        // signature and the DOM validation does not treat Id attributes as identifiers by itself.
        registerIds(s.getOwnerDocument().getDocumentElement(), ctx);
        XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
        URIDereferencer standard = factory.getURIDereferencer();
        // Empty and same-document URIs go to the standard dereferencer; any other URI gets the
        // detached bytes, the same for every reference, or else, for a relative URI with a known
        // file, that file's bytes.
        ctx.setURIDereferencer((ref, context) -> {
            String uri = ref.getURI();
            if (uri == null || uri.isEmpty() || uri.startsWith("#")) {
                return standard.dereference(ref, context);
            }
            byte[] data = detached;
            // A URI with a scheme is never fetched; it counts as data not given and only that
            // reference ends unverified.
            if (data == null && file != null && URI.create(uri).getScheme() == null) {
                try {
                    data = DataReader.readData(file.resolve(uri)); // a file beside the signature
                } catch (Exception ex) {
                    throw new URIReferenceException(ex);
                }
            }
            if (data == null) {
                throw new URIReferenceException("detached data not given: " + uri);
            }
            // The bytes are passed as an octet stream, so the reference's transforms and digest
            // run over them unchanged.
            return new OctetStreamData(new ByteArrayInputStream(data), uri, null);
        });
        XMLSignature xs = factory.unmarshalXMLSignature(ctx);
        String valueId = xs.getSignatureValue().getId();
        // Without an Id on ds:SignatureValue the CMS-style name SignatureValue-place is used.
        sw.setSignatureValueId(valueId != null ? valueId : "SignatureValue-" + place);
        if (cert != null) {
            sw.setSigningCertificate(new CertificateInfoWrapper(cert));
        }
        boolean valueVerified;
        try {
            // This checks only the signature over SignedInfo with the selected key; any exception,
            // such as a missing certificate, counts as failure.
            valueVerified = xs.getSignatureValue().validate(ctx);
        } catch (Exception ex) {
            valueVerified = false;
        }
        // Only the first signature time-stamp is checked: its imprint must match the digest of
        // what XadesMaker.c14n gives for this signature's own ds:SignatureValue.
        valueVerified = valueVerified && (stamps.isEmpty()
                || stamped(token(stamps.get(0)), XadesMaker.c14n(own(s, "SignatureValue").get(0))));
        // A reference counts as verified only when the signature value did, so a failed value
        // marks every reference unverified even when its digest matches.
        for (Object o : xs.getSignedInfo().getReferences()) {
            Reference ref = (Reference) o;
            boolean verified;
            try {
                // validate recomputes the digest over the dereferenced data and compares it with
                // the stored DigestValue.
                verified = valueVerified && ref.validate(ctx);
            } catch (Exception ex) {
                verified = false; // data that cannot be had here
            }
            // getDigestValue gives the digest stored in the signature, not the recomputed one.
            sw.getReferenceWrappers().add(new ReferenceWrapper(ref.getURI(),
                    Base64.getEncoder().encodeToString(ref.getDigestValue()), verified, cert != null));
        }
        List<Element> times = own(s, "SigningTime");
        if (!times.isEmpty()) {
            // A SigningTime without a time zone is taken in the default zone by
            // toGregorianCalendar.
            sw.setSigningTime(DatatypeFactory.newInstance()
                    .newXMLGregorianCalendar(times.get(0).getTextContent().trim()).toGregorianCalendar().getTime());
        }
        if (!stamps.isEmpty()) {
            TimeStampToken token = token(stamps.get(0));
            String stampId = stamps.get(0).getAttribute("Id");
            // The time-stamp is named by its Id when it has one, otherwise by the token's decimal
            // serial number.
            sw.setTimeStamp(stampId.isEmpty() ? token.getTimeStampInfo().getSerialNumber().toString() : stampId,
                    token.getTimeStampInfo().getGenTime(), tsaCertificate(token));
        }
        // Archive time-stamps are listed in document order, each named by a hash sign and its Id
        // or by an empty string.
        for (Element archive : archives) {
            TimeStampToken token = token(archive);
            String archiveId = archive.getAttribute("Id");
            sw.getArchiveTimeStampList().add(new ArchiveTimeStampWrapper(token.getTimeStampInfo().getGenTime(),
                    archiveId.isEmpty() ? "" : "#" + archiveId, tsaCertificate(token)));
        }
        int n = 0;
        // Each own CounterSignature contributes its first inner ds:Signature, read recursively;
        // one without any is skipped and uses up no number.
        for (Element counter : own(s, "CounterSignature")) {
            NodeList inner = counter.getElementsByTagNameNS(DSIG, "Signature");
            if (inner.getLength() > 0) {
                sw.addCounterSignature(xadesSigner((Element) inner.item(0), detached, file, buffer, place + "." + ++n));
            }
        }
        return sw;
    }

    private static TimeStampToken token(Element stamp) throws Exception {
        // Any namespace matches, and the first EncapsulatedTimeStamp under the element is decoded
        // as a CMS SignedData token.
        Element encapsulated = (Element) stamp.getElementsByTagNameNS("*", "EncapsulatedTimeStamp").item(0);
        return new TimeStampToken(new CMSSignedData(base64(encapsulated)));
    }

    private static byte[] base64(Element e) {
        // The MIME decoder ignores line breaks and other characters outside the Base64 alphabet,
        // so wrapped text decodes.
        return Base64.getMimeDecoder().decode(e.getTextContent().trim());
    }

    /** The ds:Signature that holds the node, null when none does. */
    public static Element owner(Node node) {
        // The walk starts at the parent, so a ds:Signature is never its own owner; the nearest
        // enclosing one is returned.
        for (Node p = node.getParentNode(); p != null; p = p.getParentNode()) {
            if (p instanceof Element && DSIG.equals(p.getNamespaceURI()) && "Signature".equals(p.getLocalName())) {
                return (Element) p;
            }
        }
        return null;
    }

    /** The elements of that local name that belong to this signature and not to one of its counter-signatures. */
    public static List<Element> own(Element signature, String localName) {
        List<Element> result = new ArrayList<>();
        NodeList all = signature.getElementsByTagNameNS("*", localName);
        for (int i = 0; i < all.getLength(); i++) {
            // Comparing identity with the nearest owner leaves out elements of nested
            // counter-signatures, whose nearest owner is the inner ds:Signature.
            if (owner(all.item(i)) == signature) {
                result.add((Element) all.item(i));
            }
        }
        return result;
    }

    /** Lets same-document references find elements by their Id attributes. */
    private static void registerIds(Element e, DOMValidateContext ctx) {
        // Only an unqualified attribute named exactly Id is registered; the recursion then covers
        // every element below.
        if (e.hasAttributeNS(null, "Id")) {
            ctx.setIdAttributeNS(e, null, "Id");
        }
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) {
                registerIds((Element) c, ctx);
            }
        }
    }
}
