package pl.com.galmelix.digitalsignature.util.pdfview;

/**
 * Builds a tree of NamedTreeMap nodes from the entries of a container,
 * one node for each directory appearing in the path of an entry.
 * </p><br/>
 * The root of this tree structure is the NamedTreeMap named after
 * the container file.
 *
 * 
 */
class EntryTree {

	private NamedTreeMap root;

	final ArchiveNode owner;

	public EntryTree(ArchiveNode container, String containerFileName) {

		this.owner = container;

		root = null;

    String path=containerFileName.replace('\\', '/');
		String rootNodeLabel=path.substring(
			path.lastIndexOf("/")+1);
		root = new NamedTreeMap(container, rootNodeLabel);
	}

	/**
	 * Adds the entries supplied in the array to the tree,
	 * starting at the root node.
	 * @param entries
	 */
	public void addEntries(FileEntry[] entries) {

		int flag = DataPanel.flag;
		int i=0;
		while (entries != null && i < entries.length)
		{
			// root is put here as parent
			addEntry(root, entries[i]);
			i++;
			if (flag!=0)
				break;
		}
	}

	/**
	 * Puts the entry into the tree along its path,
	 * creating nodes where necessary.
	 */
	public void addEntry(NamedTreeMap parent, FileEntry entry) {

		int flag = DataPanel.flag;
		NamedTreeMap treeNode=parent;

		int i=0;

		String[] path =
                pl.com.galmelix.common.Tokenizer.split(entry.getName().replace('\\', '/'),"/");
		while (i<path.length)
		{
			if (!entry.isReady() && i == path.length-1) {

				NamedTreeMap.entriesOf(treeNode).put(path[i], entry);
			} else {
				Object child=NamedTreeMap.entriesOf(treeNode).get(
					path[i]);
				if (flag!=0 ||
				(child == null) ||
				!(child instanceof NamedTreeMap)) {
					NamedTreeMap newFolder =
						new NamedTreeMap(owner, path[i]);
					NamedTreeMap.entriesOf(treeNode).put(
						NamedTreeMap.nameOf(newFolder),
						newFolder);
					treeNode=newFolder;
				} else {
					treeNode=(NamedTreeMap)child;
				}
			}
			i++;
			if (flag!=0)
				break;
		}
	}

	/**
     * Gets the root value for this EntryTree.
     * 
     * @return the root value for this EntryTree.
     */
    public NamedTreeMap getRoot() {
		return root;
	}

}
