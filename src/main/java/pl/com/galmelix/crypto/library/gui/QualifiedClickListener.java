/*
 * Mouse listener for the qualified certificate icon: each click is handed, with the stored dialog,
 * to CertificateInfoDialog.handleQualifiedClick, which opens that certificate's details.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class QualifiedClickListener extends MouseAdapter {
	CertificateInfoDialog outer;

	QualifiedClickListener(CertificateInfoDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent mouseEvent) {
		CertificateInfoDialog.handleQualifiedClick(outer, mouseEvent);
	}
}
