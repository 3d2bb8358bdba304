package pl.com.galmelix.digitalsignature.util.pdfview;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Shows the entries of a ZIP archive as a tree; the side pane shows the archive's comment.
 */
public class ZipViewer extends ArchiveNode {

	private static final long serialVersionUID = 1L;

	public ZipViewer(boolean treeOnly) {
		super(treeOnly);
	}

	protected FileEntry[] parseNodes(String fileName) throws Exception {
		List<FileEntry> entries = new ArrayList<FileEntry>();
		try (ZipFile zip = new ZipFile(fileName)) {
			Enumeration<? extends ZipEntry> all = zip.entries();
			while (all.hasMoreElements()) {
				ZipEntry entry = all.nextElement();
				if (!entry.isDirectory()) {
					entries.add(new FileEntry(this, entry.getName(), entry.getSize(), new Date(entry.getTime())));
				}
			}
		}
		return entries.toArray(new FileEntry[0]);
	}

	protected String loadDetail(String fileName) throws Exception {
		try (ZipFile zip = new ZipFile(fileName)) {
			return zip.getComment();
		}
	}

	public void loadFile(File file) throws Exception {
		loadText(file.getPath());
	}
}
