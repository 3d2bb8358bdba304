package pl.com.galmelix.common.ui;

import java.awt.Insets;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * A tabbed pane look without the tab strip, so that its tabs act as cards of a wizard.
 */
public class CustomTabbedPaneUI extends BasicTabbedPaneUI {

    @Override
    protected int calculateTabAreaHeight(int tabPlacement, int horizRunCount, int maxTabHeight) {
        return 0;
    }

    @Override
    protected int calculateTabAreaWidth(int tabPlacement, int vertRunCount, int maxTabWidth) {
        return 0;
    }

    @Override
    protected Insets getContentBorderInsets(int tabPlacement) {
        return new Insets(0, 0, 0, 0);
    }
}
