package pl.com.galmelix.xml.model.details;

import pl.com.galmelix.xml.model.SignerDetail;

/**
 * The detail of a signed item: its name, or else its signer.
 */
public class DetailInfo {

    private final NameInfo nameInfo;
    private final Signer signer;

    public DetailInfo(NameInfo nameInfo, SignerDetail signerDetail) {
        this.nameInfo = nameInfo;
        this.signer = new Signer(signerDetail);
    }

    public NameInfo getNameInfo() {
        return nameInfo;
    }

    public Signer getSigner() {
        return signer;
    }

    /** The signer of a signed item. */
    public static class Signer {
        private final SignerDetail signerDetail;

        Signer(SignerDetail signerDetail) {
            this.signerDetail = signerDetail;
        }

        public SignerDetail getSignerDetail() {
            return signerDetail;
        }
    }
}
