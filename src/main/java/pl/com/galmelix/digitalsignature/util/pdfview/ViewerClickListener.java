/*
 * Forwards each mouse click to ArchiveNode.handleTreeClick along with the owner given at
 * construction; other mouse events fall through to MouseAdapter's empty methods.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener przekazujacy klikniecia myszy do panelu-wlasciciela
 */
class ViewerClickListener extends MouseAdapter {
    final ArchiveNode owner;

    ViewerClickListener(final ArchiveNode owner){
        // referencja do panelu-wlasciciela
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent) {
        ArchiveNode.handleTreeClick(owner, mouseEvent);
    }
}
