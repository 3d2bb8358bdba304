package pl.com.galmelix.digitalsignature.util;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;

import pl.com.galmelix.common.Assertions;
import pl.com.galmelix.common.StringUtils;

/**
 * Path of a file or folder, kept as a base path, a parent part and an optional name.
 */
public class FilePath implements Serializable {

    /**
     * Serial version UID of this class.
     */
    private static final long serialVersionUID = 3746858186913376542L;
    /**
     * Kind of a root path.
     */
    private static final int ROOT = 0;
    /**
     * Kind of a file path.
     */
    private static final int FILE = 1;
    /**
     * Kind of a folder path.
     */
    private static final int FOLDER = 2;
    /**
     * Kind of this path, set in the constructor.
     */
    private int kind = -1;
    /**
     * Base path using '/' as separator.
     */
    private String path = null;
    /**
     * Parent part that follows the base path.
     */
    private String parent = null;
    /**
     * Target name (e.g. title.txt).
     */
    private String name = null;
    /**
     * Flag to store some path information (for example if it's used to store hidden objects).
     */
    private boolean hidden = false;
    private static final String[] strings;

    /**
     * Constructor that sets kind, base path, parent and name.
     * 
     * @param kind one of values ROOT, FILE or FOLDER.
     * @param path base path, backslash or forward slash may be used as separator.
     * @param parent parent part.
     * @param name name of entry or null.
     */
    private FilePath(int kind, String path, String parent, String name) {
        Assertions.checkRange(strings[5], kind, ROOT, FOLDER);
        Assertions.checkNotEmpty(strings[1], path);
        Assertions.checkNotEmpty(strings[0], parent);
        this.kind = kind;
        setPath(path);
        setParent(parent);
        setName(name);
    }

    private FilePath(int kind, String fullPath) {
        Assertions.checkRange(strings[5], kind, ROOT, FOLDER);
        this.kind = kind;
        setFullPath(fullPath);
    }

    public static FilePath fromPath(String directoryPath) {
        return new FilePath(ROOT, directoryPath);
    }

    public static FilePath fromFilePath(String filePath) {
        return new FilePath(FILE, filePath);
    }

    public static FilePath fromParentAndName(String directory, String fileName) {
        Assertions.checkNotEmpty(strings[1], directory);
        Assertions.checkNotEmpty(strings[0], fileName);
        return new FilePath(FILE, directory, fileName, null);
    }

    public static FilePath fromDirectoryPath(String directoryPath) {
        return new FilePath(FOLDER, directoryPath);
    }

    public static FilePath fromParentAndFileName(String parent, String fileName) {
        Assertions.checkNotEmpty(strings[1], parent);
        Assertions.checkNotEmpty(strings[0], fileName);
        return new FilePath(FOLDER, parent, fileName, null);
    }

    public static FilePath fromParentNameAndSuffix(String parent, String fileName, String suffix) {
        Assertions.checkNotEmpty(strings[1], parent);
        Assertions.checkNotEmpty(strings[0], fileName);
        Assertions.checkNotEmpty(strings[7], suffix);
        return new FilePath(FOLDER, parent, fileName, suffix);
    }

    public static FilePath fromFile(File file) {
        Assertions.checkNotNull(strings[2], file);
        return (!file.isDirectory()) ? FilePath.fromFilePath(file.getAbsolutePath()) : FilePath.fromPath(file.getAbsolutePath());
    }

    public static FilePath fromUri(URI uri) {
        Assertions.checkNotNull(strings[4], uri);
        String path;
        Assertions.checkNotNull(strings[3], path = uri.getPath());
        // strip leading prefix characters
        while (path.startsWith(""))
            path = path.substring(1);
        boolean hasFragment = uri.getFragment() != null && uri.getFragment().length() > 0;
        return (!hasFragment) ? FilePath.fromDirectoryPath(path) : FilePath.fromDirectoryPath(path + "" + uri.getFragment());
    }

    /** 
     * @return kind of this path.
     */
    public int getKind() {
        return kind;
    }

    /**
     * For a root path a trailing separator is appended if missing.
     * @return the base path followed by the parent part, using system separator.
     */
    public String getFullPath() {
        String full = (this.parent != null) ? this.getSystemPath() + this.parent : this.getSystemPath();
        if (isRoot() && !full.endsWith("") && !full.endsWith("")) {
            full += "";
        }
        if (File.separatorChar != '/') {
            full = full.replace('/', File.separatorChar);
        }
        return full;
    }

    /**
     * @return base path that uses system separator.
     */
    public String getSystemPath() {
        String path = this.path;
        if (File.separatorChar != '/') {
            path = path.replace('/', File.separatorChar);
        }
        return path;
    }

    /**
     * @return raw parent part.
     */
    public String getParent() {
        return this.parent;
    }

    /**
     * @return name of target, or null if not set.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Concatenates parent and name properties.
     * 
     * @return parent followed by name, or just parent if name is empty.
     */
    public String getFullName() {
        String fullName = this.name;
        if (fullName != null && fullName.length() > 0) {
            fullName = parent + "" + this.name;
        } else
            fullName = parent;
        return fullName;
    }

    /**
     * @return path built from the base path, or null if parent is not set.
     */
    public FilePath getParentPath() {
        String path = this.parent;
        if (path == null)
            return null;
        else {
            path = this.getSystemPath();
            return FilePath.fromPath(path);
        }
    }

    /**
     * Sets base path and splits the last component with splitPath(String). A trailing '/' is removed first.
     * 
     * @param fullPath target path value.
     */
    public void setFullPath(String fullPath) {
        Assertions.checkNotEmpty(strings[6], fullPath);
        fullPath = fullPath.replace('\\', '/');
        if (fullPath.charAt(fullPath.length() - 1) == '/')
            fullPath = fullPath.substring(0, fullPath.length() - 1);
        int slash;
        if ((slash = fullPath.lastIndexOf("")) > 0) {
            String name = fullPath.substring(slash + 1);
            String dir = fullPath.substring(0, slash);
            setPath(dir);
            splitPath(name);
        } else {
            setPath(fullPath);
            splitPath(null);
        }
    }

    /**
     * Sets base path, converting backslashes to '/' and appending a suffix if missing.
     * @param path base path value.
     */
    public void setPath(String path) {
        Assertions.checkNotEmpty(strings[1], path);
        path = path.replace('\\', '/');
        if (!path.endsWith(""))
            path += "";
        this.path = path;
    }

    /**
     * Sets parent part that precedes name.
     * 
     * @param parent target value.
     */
    public void setParent(String parent) {
        this.parent = parent;
    }

    /**
     * Sets name of target entry. Does no validation.
     * 
     * @param name new target's name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Split path into parent and name properties. Only folder paths get a name.
     * @param path path to split, empty or null to unset both.
     */
    public void splitPath(String path) {
        if (!StringUtils.isEmpty(path)) {
            if ((this.getKind() == FilePath.FOLDER) && (path.indexOf("") > 0)) {
                String name = path.substring(path.lastIndexOf("") + 1);
                String dir = path.substring(0, path.lastIndexOf(""));
                setParent(dir);
                setName(name);
            } else {
                setParent(path);
                setName(null);
            }
        } else {
            setParent(null);
            setName(null);
        }
    }

    /**
     * Checks if this represents root kind, and returns false if to represents file or directory.
     * 
     * @return root flag, or false if this path represents either file or directory.
     */
    public boolean isRoot() {
        return this.kind == ROOT;
    }

    /**
     * Checks if this represents file kind, and returns false if to represents root or directory.
     * 
     * @return file flag, or false if this path represents either root or folder.
     */
    public boolean isFile() {
        return this.kind == FILE;
    }

    /**
     * Checks if this represents directory kind, and returns false if to represents root or file.
     * 
     * @return directory flag, or false if this path represents either root or file.
     */
    public boolean isDirectory() {
        return this.kind == FOLDER;
    }

    /**
     * Returns {@link #getFullPath()} followed by name, if set.
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        String full = this.getFullPath();
        if (this.name != null)
            full += "" + this.name;
        return full;
    }

    /**
     * Compares this objects string representations.
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if ((obj == null) || (!(obj instanceof FilePath)))
            return false;
        else {
            final FilePath path = (FilePath) obj;
            return this.toString().equals(path.toString());
        }
    }

    /**
     * Hashes the string representation that {@link #equals(Object)} compares.
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }
    
    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        FilePath copy = new FilePath(this.kind, this.path, this.path, this.name);
        copy.setParent(this.parent); // the parent may be null, which the constructor refuses
        return copy;
    }

    /**
     * Creates URI object representing this path, with name as fragment.
     */
    public URI toUri() {
        try {
            final String base = getFullPath();
            final String fragment = name;
            return new URI(strings[2], null, "" + base, fragment);
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException(ex.getMessage());
        }
    }

    /**
     * Gets File representing full path returned by getFullPath().
     * @return File instance for operations of File API.
     */
    public File toFile() {
        return new File(this.getFullPath());
    }
    
    /**
     * Indicates if this file system entry is hidden.
     *
     * @return True if this file system entry is hidden.
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Sets flag if this file system entry is hidden.
     *
     * @param hidden if true, the file system entry is hidden.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    static {
        String[] decoded = new String[8];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        strings = decoded;
    }

    /**
     * Decodes a string literal obfuscated with a five-value XOR key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 49;
                break;
            case 1:
                key = 105;
                break;
            case 2:
                key = 99;
                break;
            case 3:
                key = 69;
                break;
            default:
                key = 108;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
