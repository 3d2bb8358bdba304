/*
 * Holds a signature container's three parts as live mutable lists: content references, signed
 * items and file references. Callers fill them through the getters, since there are no setters or
 * add methods.
 */
package pl.com.galmelix.xml.model;

import java.util.ArrayList;
import java.util.List;

import pl.com.galmelix.xml.model.details.SignedItem;
import pl.com.galmelix.xml.model.values.FileRef;

/**
 * A signature container of a signed document.
 */
public class SignatureContainer {

    private final List<ContentRef> contentRefs = new ArrayList<>();

    private final List<SignedItem> signedItems = new ArrayList<>();

    private final List<FileRef> fileRefs = new ArrayList<>();

    public List<ContentRef> getContentRefs() {
        return contentRefs;
    }

    public List<SignedItem> getSignedItems() {
        return signedItems;
    }

    public List<FileRef> getFileRefs() {
        return fileRefs;
    }
}
