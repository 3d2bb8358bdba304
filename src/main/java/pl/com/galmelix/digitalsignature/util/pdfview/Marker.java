/*
 * Empty public class that has only a no-argument constructor and holds no state.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

public class Marker {
    
    
    public Marker() {
        super();
    }
    
}
