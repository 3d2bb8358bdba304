package pl.com.galmelix.xml.d;

import pl.com.galmelix.xml.c.CertificateInfo;

/** The signer's certificate in the signature-info document. */
public class SigningCertificate extends CertificateInfo {
}
