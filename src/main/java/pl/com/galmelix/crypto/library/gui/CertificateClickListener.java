/*
 * Mouse listener for the certificate icon: each click is handed, with the stored dialog, to
 * CertificateInfoDialog.handleCertificateClick, which opens that certificate's details.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CertificateClickListener extends MouseAdapter {
	CertificateInfoDialog outer;

	CertificateClickListener(CertificateInfoDialog dialog) {
		this.outer = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent mouseEvent) {
		CertificateInfoDialog.handleCertificateClick(outer, mouseEvent);
	}
}
