/*
 * Loads a counter-signature from SignatureFixture into SignatureTreePanel. The tree must show
 * three rows with the last one selected, and a label must name the counter-signer.
 */
package pl.com.galmelix.digitalsignature.ui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.com.galmelix.testing.SwingSupport.find;
import static pl.com.galmelix.testing.SwingSupport.onEdt;

import javax.swing.JLabel;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import pl.com.galmelix.crypto.common.utils.SignatureFixture;
import pl.com.galmelix.crypto.common.utils.SignatureHelper;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;

/** The signature tree panel. */
class PanelsTest {

    @Test
    void treeShowsTheCounterSignatureChainAndDescribesTheSelection() throws Exception {
        // The first root signature's first child is the counter-signature, and it is the node
        // handed to loadTree.
        SignatureWrapper counter = SignatureHelper.getSignatureTree(SignatureFixture.counterSignedCms())[0].getChilds()[0];
        onEdt(() -> {
            SignatureTreePanel panel = new SignatureTreePanel(null);
            panel.loadTree(counter);
            JTree tree = find(panel, JTree.class).get(0);
            assertEquals(3, tree.getRowCount());
            // The selected row is index 2, the last of the three.
            assertEquals(2, tree.getSelectionRows()[0]);
            // String.valueOf turns a null label text into "null", so labels without text do not
            // throw.
            assertTrue(find(panel, JLabel.class).stream().anyMatch(l -> String.valueOf(l.getText()).contains("Anna Counter")));
        });
    }
}
