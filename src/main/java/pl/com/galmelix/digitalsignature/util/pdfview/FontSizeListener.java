package pl.com.galmelix.digitalsignature.util.pdfview;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Applies the slider's value as font size of the sample text.
 * 
 */
class FontSizeListener implements ChangeListener {

	final SettingsPanel panel;

	FontSizeListener(SettingsPanel panel) {

		this.panel = panel;
	}

	public void stateChanged(ChangeEvent evt) {

		SettingsPanel.getPreviewArea(panel).setFont(
			SettingsPanel.getPreviewArea(panel).getFont().deriveFont((float)
			SettingsPanel.getFontSizeSlider(panel).getValue()));
	}

}
