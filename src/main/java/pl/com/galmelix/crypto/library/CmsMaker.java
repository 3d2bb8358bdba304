/*
 * Builds and reads CMS signatures, S/MIME multipart/signed messages and CMS enveloped data with
 * Bouncy Castle. Signing goes from sign or signSmime through generator and signer, which choose
 * the signature algorithm from the key type and sign through the given provider. stamp adds a
 * time-stamp token from the TimeStamper to each unstamped signer. stampSmime reuses stamp by
 * swapping the signature part of a message. MIME bytes are parsed and written only through read
 * and write, each with its own Session built from empty properties.
 */
package pl.com.galmelix.crypto.library;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jakarta.activation.DataHandler;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.mail.smime.SMIMESigned;
import org.bouncycastle.mail.smime.SMIMESignedGenerator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.io.pem.PemReader;

import pl.com.galmelix.crypto.provider.ProviderException;

/**
 * Makes CMS (PKCS#7) SignedData and S/MIME signatures with a card key, adds signature time-stamps to them
 * (PKCS7_T, SMIME_T) and gives the data that they enclose.
 */
public class CmsMaker {

    private CmsMaker() {
    }

    /**
     * Signs the data; a detached signature leaves the data out.
     */
    static byte[] sign(byte[] data, boolean detached, PrivateKey key, X509Certificate cert, Provider provider)
            throws Exception {
        // The generator encapsulates the data when its flag is true, so detached=true passes false
        // and the output holds only the signer info and certificate. The result is DER-encoded.
        return generator(key, cert, provider).generate(new CMSProcessableByteArray(data), !detached).getEncoded("DER");
    }

    private static CMSSignedDataGenerator generator(PrivateKey key, X509Certificate cert, Provider provider)
            throws Exception {
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        // Exactly one signer and only its own certificate are added, so the output carries no
        // further chain.
        generator.addSignerInfoGenerator(signer(key, cert, provider));
        generator.addCertificates(new JcaCertStore(List.of(cert)));
        return generator;
    }

    private static SignerInfoGenerator signer(PrivateKey key, X509Certificate cert, Provider provider) throws Exception {
        // Digests are computed with the default provider, while the signature itself is made
        // through the given provider.
        return new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(new JcaContentSignerBuilder(algorithm(key)).setProvider(provider).build(key), cert);
    }

    /** The signature algorithm for the key. */
    private static String algorithm(PrivateKey key) {
        // Any key algorithm other than EC falls back to RSA. A key reporting "EC" gives
        // SHA256withECDSA, while "RSA" or any other name gives SHA256withRSA.
        return "EC".equals(key.getAlgorithm()) ? "SHA256withECDSA" : "SHA256withRSA";
    }

    /**
     * Adds a signature time-stamp to each signer that has none.
     */
    static CMSSignedData stamp(CMSSignedData signed, TimeStamper tsa) throws Exception {
        // Signers are collected into a new list in their original order, because each changed
        // signer is a new object rather than an edited one.
        List<SignerInformation> signers = new ArrayList<>();
        for (SignerInformation si : signed.getSignerInfos()) {
            AttributeTable unsigned = si.getUnsignedAttributes();
            // A signer that already has a signature time-stamp attribute is kept as it is. With
            // two signers of which one is stamped, only one token is requested.
            if (unsigned == null || unsigned.get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken) == null) {
                // Existing unsigned attributes are carried over so that adding the token does not
                // drop them.
                ASN1EncodableVector attributes = unsigned == null ? new ASN1EncodableVector() : unsigned.toASN1EncodableVector();
                // The token is requested over the signer's signature value bytes, and its CMS
                // structure becomes the single value of the attribute.
                attributes.add(new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
                        new DERSet(tsa.stamp(si.getSignature()).toCMSSignedData().toASN1Structure())));
                // Only the unsigned attributes change, so the signed attributes and the signature
                // value stay as they were.
                si = SignerInformation.replaceUnsignedAttributes(si, new AttributeTable(attributes));
            }
            signers.add(si);
        }
        return CMSSignedData.replaceSigners(signed, new SignerInformationStore(signers));
    }

    /**
     * Gives the data that the signature encloses, null for a detached one.
     */
    static byte[] content(byte[] signature) throws Exception {
        CMSSignedData signed = new CMSSignedData(der(signature));
        // A detached signature has no encapsulated content, so null is returned rather than an
        // empty array.
        return signed.getSignedContent() == null ? null : (byte[]) signed.getSignedContent().getContent();
    }

    /**
     * Gives the DER form of a signature that may be PEM.
     */
    public static byte[] der(byte[] signature) throws Exception {
        // 0x30 is the DER SEQUENCE tag that begins a CMS ContentInfo, so such input is returned
        // unchanged. Anything else, an empty array included, is read as PEM.
        if (signature.length > 0 && signature[0] == 0x30) {
            return signature;
        }
        // Only the first PEM block is read and its Base64 body decoded. Its label is not checked.
        return new PemReader(new InputStreamReader(new ByteArrayInputStream(signature), StandardCharsets.US_ASCII))
                .readPemObject().getContent();
    }

    /**
     * Signs the data as an S/MIME multipart/signed message.
     */
    static byte[] signSmime(byte[] data, PrivateKey key, X509Certificate cert, Provider provider)
            throws Exception {
        MimeBodyPart content = new MimeBodyPart();
        // The data is wrapped as an opaque binary part, and the base64 transfer encoding carries
        // its bytes unchanged.
        content.setDataHandler(new DataHandler(new ByteArrayDataSource(data, "application/octet-stream")));
        content.setHeader("Content-Transfer-Encoding", "base64");
        SMIMESignedGenerator generator = new SMIMESignedGenerator();
        generator.addSignerInfoGenerator(signer(key, cert, provider));
        generator.addCertificates(new JcaCertStore(List.of(cert)));
        // The generator returns a multipart/signed whose first part is this content and whose
        // second is the detached CMS signature.
        MimeMultipart signed = generator.generate(content);
        return write(signed);
    }

    /**
     * Adds a signature time-stamp to an S/MIME message.
     */
    static byte[] stampSmime(byte[] message, TimeStamper tsa) throws Exception {
        // The message's top-level content must be a multipart. The stamped multipart is written
        // out as a new message.
        return write(stampSmime((MimeMultipart) read(message).getContent(), tsa));
    }

    private static MimeMultipart stampSmime(MimeMultipart signed, TimeStamper tsa) throws Exception {
        // SMIMESigned is a CMSSignedData built from the multipart, so stamp works on it directly.
        CMSSignedData stamped = stamp(new SMIMESigned(signed), tsa);
        MimeBodyPart signature = new MimeBodyPart();
        signature.setDataHandler(new DataHandler(new ByteArrayDataSource(stamped.getEncoded("DER"),
                "application/pkcs7-signature; name=smime.p7s")));
        signature.setHeader("Content-Transfer-Encoding", "base64");
        signature.setDisposition("attachment");
        signature.setFileName("smime.p7s");
        // Part 1 of a multipart/signed is its signature, and part 0 is the content. Removing the
        // old part and appending the stamped one keeps that order.
        signed.removeBodyPart(1);
        signed.addBodyPart(signature);
        return signed;
    }

    /**
     * Gives the data of the signed part of an S/MIME message.
     */
    static byte[] smimeContent(byte[] message) throws Exception {
        // Returns the bytes of the content part with its transfer encoding undone.
        return new SMIMESigned((MimeMultipart) read(message).getContent()).getContent().getInputStream().readAllBytes();
    }

    private static MimeMessage read(byte[] message) throws Exception {
        return new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(message));
    }

    private static byte[] write(MimeMultipart signed) throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setContent(signed, signed.getContentType());
        // saveChanges sets headers such as Content-Type from the multipart before the message is
        // written out.
        message.saveChanges();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.writeTo(out);
        return out.toByteArray();
    }

    /**
     * Gives the data read as CMS enveloped data, null when it is none.
     */
    public static CMSEnvelopedData enveloped(byte[] data) {
        try {
            // Null input gives null, and any parse failure is turned into null. The verify step
            // uses this as its test for encrypted input before it reads any signature.
            return data == null ? null : new CMSEnvelopedData(data);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Encrypts the data as CMS enveloped data (AES-256) to the certificates.
     */
    static byte[] encrypt(byte[] data, List<X509Certificate> to) throws Exception {
        CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
        // Each certificate becomes a key-transport recipient, so the private key of any of them
        // can open the result.
        for (X509Certificate cert : to) {
            generator.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(cert));
        }
        return generator.generate(new CMSProcessableByteArray(data),
                new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES256_CBC).build()).getEncoded();
    }

    /**
     * Decrypts the enveloped data with the private key of the certificate, a card key of the provider.
     */
    static byte[] decrypt(CMSEnvelopedData envelope, X509Certificate cert, PrivateKey key, Provider provider)
            throws Exception {
        // The recipient is looked up by an identifier derived from the certificate. A certificate
        // that the data was not encrypted to gives a ProviderException carrying its subject name.
        RecipientInformation recipient = envelope.getRecipientInfos().get(new JceKeyTransRecipientId(cert));
        if (recipient == null) {
            throw new ProviderException(cert.getSubjectX500Principal().getName());
        }
        // The content key is unwrapped by the card provider, but the content is decrypted by
        // SunJCE. The unwrapped key must therefore come out in an encodable form that SunJCE can
        // use.
        return recipient.getContent(new JceKeyTransEnvelopedRecipient(key).setMustProduceEncodableUnwrappedKey(true)
                .setProvider(provider).setContentProvider(Security.getProvider("SunJCE")));
    }
}
