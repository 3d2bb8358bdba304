/*
 * Holds an optional input document and an ordered list of signatures, and overrides Task's null
 * result with one picked from those signatures.
 */
package pl.com.galmelix.xml.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Verifies the signatures of its FormattedDataInput or, without input, makes its signatures.
 */
public class SetSignaturesTask extends Task {

    private FormattedDataInput formattedDataInput;
    private final List<Signature> signatures = new ArrayList<>();

    public FormattedDataInput getFormattedDataInput() {
        return formattedDataInput;
    }

    public void setFormattedDataInput(FormattedDataInput formattedDataInput) {
        this.formattedDataInput = formattedDataInput;
    }

    public List<Signature> getSignatures() {
        return signatures;
    }

    public void addSignature(Signature signature) {
        signatures.add(signature);
    }

    /**
     * Gives the last result of its signatures that holds data.
     */
    @Override
    public ResultApplicationData getResultData() {
        // Keeps overwriting found, so the last result with inline data wins and results given only
        // by a file are skipped. Example: [r1 with data] then [r2 file-only, r3 with data] gives
        // r3; no data anywhere gives null.
        ResultApplicationData found = null;
        for (Signature signature : signatures) {
            for (ResultApplicationData data : signature.getResultApplicationData()) {
                if (data.getData() != null) {
                    found = data;
                }
            }
        }
        return found;
    }
}
