package pl.com.galmelix.xml.c;

import java.net.URI;

import org.w3c.dom.Element;

/** An archive time-stamp: its time, the TSA's certificate and the URI that names it. */
public class ArchiveTimeStampEntry extends TimeStamp {

    private URI uri;

    public void setUri(URI uri) {
        this.uri = uri;
    }

    @Override
    public void appendTo(Element parent) {
        super.appendTo(parent);
        if (uri != null && !uri.toString().isEmpty()) {
            element(parent).setAttribute("URI", uri.toString());
        }
    }
}
