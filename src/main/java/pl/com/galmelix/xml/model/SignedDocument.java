/*
 * Gathers a signed document's parts: four arrays fixed at construction and two lists that start
 * empty and grow through their getters.
 */
package pl.com.galmelix.xml.model;

import java.util.ArrayList;
import java.util.List;

import pl.com.galmelix.xml.model.items.ItemGroup;

/**
 * A signed document as the wizard shows it in a tree: its signature and time-stamp containers, item groups,
 * manifest entries, signed groups and lists.
 */
public class SignedDocument {

    private final SignatureContainer[] signatureContainers;
    private final TimestampContainer[] timestampContainers;
    private final ItemGroup[] itemGroups;
    private final ManifestEntry[] manifestEntries;
    /**
     * These two lists are the only parts that can grow; callers add groups and lists to the
     * returned live lists.
     */
    private final List<SignedGroup> signedGroups = new ArrayList<>();
    private final List<ListHolder> listHolders = new ArrayList<>();

    public SignedDocument(SignatureContainer[] signatureContainers, TimestampContainer[] timestampContainers,
            ItemGroup[] itemGroups, ManifestEntry[] manifestEntries) {
        // The arrays are stored and returned as given, not copied, so a caller's later change to
        // their elements shows here, and a null argument comes back as null.
        this.signatureContainers = signatureContainers;
        this.timestampContainers = timestampContainers;
        this.itemGroups = itemGroups;
        this.manifestEntries = manifestEntries;
    }

    public SignatureContainer[] getSignatureContainers() {
        return signatureContainers;
    }

    public TimestampContainer[] getTimestampContainers() {
        return timestampContainers;
    }

    public ItemGroup[] getItemGroups() {
        return itemGroups;
    }

    public ManifestEntry[] getManifestEntries() {
        return manifestEntries;
    }

    public List<SignedGroup> getSignedGroups() {
        return signedGroups;
    }

    public List<ListHolder> getListHolders() {
        return listHolders;
    }
}
