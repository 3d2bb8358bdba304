/*
 * Writes a time-stamp as an element that holds its time and then its TSA certificate, leaving out
 * either one when it is unset.
 */
package pl.com.galmelix.xml.c;

import org.w3c.dom.Element;

import pl.com.galmelix.xml.d.TimeStampTime;

/** A signature time-stamp: its time and the TSA's certificate. */
public class TimeStamp extends XmlPart {

    private TimeStampTime timeStampTime;
    private CertificateInfo certificateInfo;

    public void setTimeStampTime(TimeStampTime timeStampTime) {
        this.timeStampTime = timeStampTime;
    }

    public void setCertificateInfo(CertificateInfo certificateInfo) {
        this.certificateInfo = certificateInfo;
    }

    @Override
    public void appendTo(Element parent) {
        Element e = add(parent);
        append(e, timeStampTime);
        append(e, certificateInfo);
    }

    /**
     * Returns the parent's last child, which is the element that appendTo has just added.
     * Subclasses must call this right after appendTo on the same parent.
     */
    protected Element element(Element parent) {
        return (Element) parent.getLastChild();
    }
}
