/*
 * Collects signature time-stamps and archive time-stamps and writes them inside a single
 * TimeStamps element. All plain time-stamps come before all archive ones, whatever order the add
 * calls came in, and each list keeps its insertion order.
 */
package pl.com.galmelix.xml.c;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/** The time-stamps of a signature: the signature time-stamps, then the archive time-stamps. */
public class TimeStamps extends XmlPart {

    private final List<TimeStamp> timeStamps = new ArrayList<>();
    private final List<ArchiveTimeStampEntry> archiveTimeStamps = new ArrayList<>();

    public void addTimeStamp(TimeStamp timeStamp) {
        timeStamps.add(timeStamp);
    }

    public void addArchiveTimeStamp(ArchiveTimeStampEntry archiveTimeStamp) {
        archiveTimeStamps.add(archiveTimeStamp);
    }

    @Override
    public void appendTo(Element parent) {
        // The element is written even when both lists are empty.
        Element e = add(parent);
        timeStamps.forEach(t -> t.appendTo(e));
        archiveTimeStamps.forEach(t -> t.appendTo(e));
    }
}
