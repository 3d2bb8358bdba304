/*
 * Builds signed test material in memory from three signers made once at class load: CMS signatures
 * of DATA, a counter-signed CMS, and an enveloping XAdES signature, each optionally carrying a
 * signature time-stamp from the test TSA. The CMS helpers share generator, and timeStamp issues
 * every token over a signature value.
 */
package pl.com.galmelix.crypto.common.utils;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pl.com.galmelix.crypto.library.XadesMaker;
import pl.com.galmelix.testing.TestCertificates;

/**
 * Makes test keys, certificates, RFC 3161 tokens and signatures (CMS and XAdES) in memory.
 */
public class SignatureFixture {

    /**
     * Namespace of every element that add creates, bound to the xades prefix.
     */
    static final String XADES = "http://uri.etsi.org/01903/v1.3.2#";
    public static final byte[] DATA = "signed content".getBytes(StandardCharsets.UTF_8);
    /**
     * Built during class initialisation, so a failure in Signer appears as an initialisation error
     * on first use of the class.
     */
    public static final Signer SIGNER = new Signer("CN=Jan Signer,O=Test", false);
    public static final Signer COUNTER = new Signer("CN=Anna Counter,O=Test", false);
    public static final Signer TSA = new Signer("CN=Test TSA,O=Test", true);

    /** A key with a self-issued certificate; a TSA's has the critical timeStamping usage. */
    public static class Signer {
        public final KeyPair keys;
        public final X509Certificate cert;

        /**
         * The serial is the creation time in milliseconds, and validity runs from one minute
         * before to one day after creation; only a TSA certificate gets the extended key usage
         * extension, marked critical, with timeStamping as its sole purpose.
         */
        Signer(String dn, boolean tsa) {
            try {
                keys = TestCertificates.keyPair();
                long now = System.currentTimeMillis();
                cert = TestCertificates.selfSigned(keys, dn, BigInteger.valueOf(now), new Date(now - 60000),
                        new Date(now + 86400000L), tsa ? Extension.create(Extension.extendedKeyUsage, true,
                                new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping)) : null);
            } catch (Exception ex) {
                // Field initialisers cannot throw checked exceptions, so failures are wrapped
                // unchecked.
                throw new IllegalStateException(ex);
            }
        }
    }

    static org.bouncycastle.operator.ContentSigner contentSigner(KeyPair keys) throws Exception {
        // SHA256withECDSA needs an EC private key, so every key pair used here must be EC.
        return new JcaContentSignerBuilder("SHA256withECDSA").build(keys.getPrivate());
    }

    /** A time-stamp token from the test TSA over the data. */
    public static TimeStampToken timeStamp(byte[] data) throws Exception {
        // The arguments are a signer info generator for the TSA key and certificate, a SHA-1
        // digest calculator that the generator uses for the TSA certificate identifier, and the
        // policy object identifier put into each token.
        TimeStampTokenGenerator gen = new TimeStampTokenGenerator(new JcaSignerInfoGeneratorBuilder(
                new JcaDigestCalculatorProviderBuilder().build()).build(contentSigner(TSA.keys), TSA.cert),
                new JcaDigestCalculatorProviderBuilder().build().get(
                        new org.bouncycastle.asn1.x509.AlgorithmIdentifier(org.bouncycastle.asn1.oiw.OIWObjectIdentifiers.idSHA1)),
                new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.3.4"));
        gen.addCertificates(new JcaCertStore(List.of(TSA.cert)));
        // The imprint is SHA-256 of data, declared as SHA-256 in the request; each token gets
        // serial 7 and the current time, and carries the TSA certificate.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
        TimeStampRequestGenerator req = new TimeStampRequestGenerator();
        req.setCertReq(true);
        return gen.generate(req.generate(
                org.bouncycastle.tsp.TSPAlgorithms.SHA256, digest), BigInteger.valueOf(7), new Date());
    }

    static CMSSignedDataGenerator generator(Signer signer) throws Exception {
        CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
        gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(contentSigner(signer.keys), signer.cert));
        // Both the SIGNER and COUNTER certificates go into every result, whichever signer signs.
        gen.addCertificates(new JcaCertStore(List.of(SIGNER.cert, COUNTER.cert)));
        return gen;
    }

    /** A CMS signature of DATA, encapsulated or detached, with a signature time-stamp if asked. */
    public static byte[] cms(boolean encapsulate, boolean stamp) throws Exception {
        // With encapsulate false, DATA is left out, giving a detached signature that a verifier
        // needs DATA for.
        CMSSignedData sd = generator(SIGNER).generate(new CMSProcessableByteArray(DATA), encapsulate);
        if (stamp) {
            SignerInformation si = sd.getSignerInfos().iterator().next();
            // The token covers the raw signature value of the sole signer info and goes in as that
            // signer's signature time-stamp unsigned attribute.
            Attribute token = new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
                    new DERSet(timeStamp(si.getSignature()).toCMSSignedData().toASN1Structure()));
            // These objects are immutable, so each replace call returns a new one that must be
            // reassigned; the unsigned attribute table is replaced whole.
            si = SignerInformation.replaceUnsignedAttributes(si, new AttributeTable(token));
            sd = CMSSignedData.replaceSigners(sd, new SignerInformationStore(si));
        }
        return sd.getEncoded();
    }

    /** An encapsulated CMS signature of DATA with a counter-signature by COUNTER. */
    public static byte[] counterSignedCms() throws Exception {
        CMSSignedData sd = generator(SIGNER).generate(new CMSProcessableByteArray(DATA), true);
        SignerInformation si = sd.getSignerInfos().iterator().next();
        // COUNTER signs the signature value of si, and the counter-signature is stored as an
        // unsigned attribute of a new signer info.
        si = SignerInformation.addCounterSigners(si, generator(COUNTER).generateCounterSigners(si));
        return CMSSignedData.replaceSigners(sd, new SignerInformationStore(si)).getEncoded();
    }

    /** An enveloping XAdES-BES signature of a text object, or a XAdES-T one with a signature time-stamp. */
    public static byte[] xades(boolean stamp) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().newDocument();
        Element qp = doc.createElementNS(XADES, "xades:QualifyingProperties");
        Element sp = add(qp, "SignedProperties");
        sp.setAttributeNS(null, "Id", "sp");
        Element ssp = add(sp, "SignedSignatureProperties");
        // A fixed signing time keeps this property the same on every run; CertDigest is the base64
        // SHA-256 of SIGNER's encoded certificate.
        add(ssp, "SigningTime").setTextContent("2024-05-06T07:08:09Z");
        Element certDigest = add(add(add(ssp, "SigningCertificate"), "Cert"), "CertDigest");
        certDigest.setTextContent(Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(SIGNER.cert.getEncoded())));

        XMLSignatureFactory f = XMLSignatureFactory.getInstance("DOM");
        DigestMethod sha256 = f.newDigestMethod(DigestMethod.SHA256, null);
        // References the text object by id obj and the signed properties by id sp, typed as XAdES
        // SignedProperties.
        List<Reference> refs = List.of(f.newReference("#obj", sha256),
                f.newReference("#sp", sha256, null, "http://uri.etsi.org/01903#SignedProperties", null));
        KeyInfoFactory kif = f.getKeyInfoFactory();
        DOMSignContext ctx = new DOMSignContext(SIGNER.keys.getPrivate(), doc);
        // Declares Id as an ID attribute so the #sp reference resolves during signing; without it
        // the lookup fails.
        ctx.setIdAttributeNS(sp, null, "Id");
        // Enveloping: the text and the qualifying properties each sit in an XML object inside the
        // signature, which becomes the document root.
        f.newXMLSignature(f.newSignedInfo(f.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE,
                (C14NMethodParameterSpec) null), f.newSignatureMethod(SignatureMethod.ECDSA_SHA256, null), refs),
                kif.newKeyInfo(List.of(kif.newX509Data(List.of(SIGNER.cert)))),
                List.of(f.newXMLObject(List.of(new DOMStructure(doc.createTextNode("signed content"))), "obj", null, null),
                        f.newXMLObject(List.of(new DOMStructure(qp)), null, null, null)), "sig", "sig-value")
                .sign(ctx);
        if (stamp) {
            // The time-stamp covers the SignatureValue element in the canonical form that
            // XadesMaker.c14n gives, found by local name in any namespace.
            byte[] value = XadesMaker.c14n((Element) doc.getElementsByTagNameNS("*", "SignatureValue").item(0));
            // Added after signing; neither reference covers these unsigned properties, so what was
            // signed stays unchanged.
            Element ts = add(add(add(qp, "UnsignedProperties"), "UnsignedSignatureProperties"), "SignatureTimeStamp");
            ts.setAttributeNS(null, "Id", "ts1");
            add(ts, "EncapsulatedTimeStamp").setTextContent(
                    Base64.getEncoder().encodeToString(timeStamp(value).getEncoded()));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        return out.toByteArray();
    }

    private static Element add(Element parent, String name) {
        // Creates the child in the XAdES namespace, appends it last under parent, and returns it
        // so calls can nest to build a path.
        Element e = parent.getOwnerDocument().createElementNS(XADES, "xades:" + name);
        parent.appendChild(e);
        return e;
    }
}
