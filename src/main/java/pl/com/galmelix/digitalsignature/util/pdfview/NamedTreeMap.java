/*
 * Pairs a name with a TreeMap of entries for an owning ArchiveNode; getEntries returns the map
 * itself, so callers' changes reach this object.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.util.Map;
import java.util.TreeMap;

class NamedTreeMap {
    private String name;
    private Map entries;
    final ArchiveNode owner;

    public NamedTreeMap(final ArchiveNode owner, final String name){
        this.owner = owner;
        this.name = null;
        entries = new TreeMap();
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public Map getEntries(){
        return entries;
    }

    /**
     * These static accessors return the same fields as the instance getters.
     */
    static Map entriesOf(final NamedTreeMap map){
        return map.entries;
    }

    static String nameOf(final NamedTreeMap map){
        return map.name;
    }

}
