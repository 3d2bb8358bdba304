/*
 * Builds the HTML text and icons the dialogs show for certificates and signatures, through static
 * methods only. Certificate text comes from describe, which writes labelled subject, issuer,
 * serial and validity fields, an expiry or not-yet-valid warning and the qualified status; the
 * public describe methods turn that builder into HTML. Signature text follows the same pattern
 * inside a div that may fix its width. Every label goes through MessageManager, and icons are
 * loaded by name through IconLoader and scaled to a square.
 */
package pl.com.galmelix.digitalsignature.util;

import java.awt.Image;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import pl.com.galmelix.common.text.LabelStyle;
import pl.com.galmelix.common.text.TextBlockBuilder;
import pl.com.galmelix.crypto.common.utils.TimeFormatter;
import pl.com.galmelix.crypto.library.gui.icons.IconLoader;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.library.wrappers.ReferenceWrapper;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * Describes certificates and signatures for the dialogs' labels: HTML text, status icon and text, detail data.
 */
public class CertificateFormatter {

    /**
     * NAME styles field labels and the status line; WARNING, in red, styles the warning lines.
     */
    private static final LabelStyle NAME = new LabelStyle(true);
    private static final LabelStyle WARNING = new LabelStyle("red", true, false);

    private CertificateFormatter() {
    }

    /** Name of a certificate, for labels and tool tips. */
    public static String getTitle() {
        return MessageManager.getMessage("Certificate");
    }

    /** Certificate icon of the given size. */
    public static Icon getIcon(int size) {
        return icon("certificate.png", size);
    }

    public static Icon getStatusIcon(boolean qualified) {
        // Default size of 32 pixels.
        return getStatusIcon(qualified, 32);
    }

    /** Status icon of a qualified or another certificate. */
    public static Icon getStatusIcon(boolean qualified, int size) {
        return icon(qualified ? "qualified.png" : "nonqualified.png", size);
    }

    public static String getStatusText(boolean qualified) {
        return MessageManager.getMessage(qualified ? "Qualified certificate" : "Non-qualified certificate");
    }

    /** Subject, issuer, serial number, validity and status of the key's certificate. */
    public static String describeKeyCert(KeyCertInfo info) {
        // Without a certificate only the title and the slot name are shown.
        if (info.getCertificate() == null) {
            // a locked token: its certificates are read after login
            return new TextBlockBuilder().append(getTitle()).newLine().append(info.getSlotName()).toHtml();
        }
        // Validity is judged against the current time on each call.
        return describe(info.getCertificate(), info.getQualified(), new Date()).toHtml();
    }

    public static String describeCertificateData(CertDetails details) {
        return describe(details.getDetailData(), details.getStatus(), new Date()).toHtml();
    }

    public static CertDetails extractDetails(KeyCertInfo info) {
        return new CertDetails(info.getCertificate(), info.getQualified());
    }

    /**
     * Signer, format, signing and time-stamp times of a signature, and whether its references verify; the text
     * wraps at the given width when it is positive.
     */
    public static String describeSignature(SignatureWrapper signature, int width) {
        TextBlockBuilder text = new TextBlockBuilder();
        // Example: width 300 gives a div of width 300px, so the HTML wraps there; 0 or less leaves
        // the width free.
        text.appendMarkup(width > 0 ? "<div style=\"width:" + width + "px\">" : "<div>");
        field(text, "Signer", signature.getCertificateSubject());
        field(text, "Format", signature.getSignatureType().getSignatureFormat());
        // Signing and time-stamp times appear only when present.
        if (signature.getSigningTime() != null) {
            field(text, "Signing time", TimeFormatter.format(signature.getSigningTime()));
        }
        if (signature.getTimeStampTime() != null) {
            field(text, "Time-stamp", TimeFormatter.format(signature.getTimeStampTime()));
        }
        if (signature.isCounterSignature()) {
            text.append(MessageManager.getMessage("Counter-signature")).newLine();
        }
        if (signature.getSigningCertificate() != null) {
            text.append(getStatusText(signature.getSigningCertificate().getQualified())).newLine();
        }
        // One unverified reference is enough: the warning is added once and the loop stops.
        for (ReferenceWrapper reference : signature.getReferenceWrappers()) {
            if (!reference.isVerified()) {
                text.appendStyled(MessageManager.getMessage("The signature does not verify"), WARNING).newLine();
                break;
            }
        }
        return text.appendMarkup("</div>").toHtml();
    }

    static TextBlockBuilder describe(X509Certificate cert, boolean qualified, Date now) {
        TextBlockBuilder text = new TextBlockBuilder();
        field(text, "Subject", cert.getSubjectX500Principal().getName());
        field(text, "Issuer", cert.getIssuerX500Principal().getName());
        // Serial as uppercase hex, e.g. 255 shows as FF.
        field(text, "Serial number", cert.getSerialNumber().toString(16).toUpperCase());
        field(text, "Valid from", TimeFormatter.format(cert.getNotBefore()));
        field(text, "Valid to", TimeFormatter.format(cert.getNotAfter()));
        // Expiry is checked first, so a certificate gets at most one warning; a time equal to
        // notAfter or notBefore counts as valid, since after and before are strict.
        if (now.after(cert.getNotAfter())) {
            text.appendStyled(MessageManager.getMessage("The certificate has expired"), WARNING).newLine();
        } else if (now.before(cert.getNotBefore())) {
            text.appendStyled(MessageManager.getMessage("The certificate is not valid yet"), WARNING).newLine();
        }
        // Returns the builder rather than HTML, so callers decide when to call toHtml.
        return text.appendStyled(getStatusText(qualified), NAME);
    }

    private static void field(TextBlockBuilder text, String name, String value) {
        // The label is translated and followed by ": "; the value is appended as given.
        text.appendStyled(MessageManager.getMessage(name) + ": ", NAME).append(value).newLine();
    }

    private static Icon icon(String name, int size) {
        // Scaled to size by size pixels with smooth scaling; the source image's aspect ratio is
        // not kept.
        return new ImageIcon(IconLoader.load(name).getScaledInstance(size, size, Image.SCALE_SMOOTH));
    }
}
