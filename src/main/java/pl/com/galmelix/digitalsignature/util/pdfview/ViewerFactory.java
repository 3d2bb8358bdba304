/*
 * Maps file extensions to the names of viewer classes and creates viewers from that table by
 * reflection. One shared factory is built on first use by getInstance, with its table filled by
 * createDefaultMap, part of which depends on Platform.isSupported(). Callers either ask lookup or
 * loadClass for the mapped class, or ask createViewer for a ready DataPanel. Each viewer class is
 * expected to have a public constructor that takes one boolean, the editable flag. Whenever a
 * viewer cannot be built, createViewer falls back to createDefault, which returns null, so callers
 * must handle a null viewer.
 */
package pl.com.galmelix.digitalsignature.util.pdfview;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import pl.com.galmelix.common.TextUtils;
import pl.com.galmelix.digitalsignature.util.Platform;

/**
 * Maps file extensions to viewer classes and creates the viewers.
 * 
 */
public class ViewerFactory {

    /**
     * Shared factory, created lazily by getInstance under the class lock.
     */
    private static ViewerFactory instance = null;
    /**
     * Extension keys, as TextUtils.normalize returns them, mapped to fully qualified viewer class
     * names; both keys and values are Strings taken from texts.
     */
    private Map map = null;
    /**
     * Twenty strings filled once by the static block below; createDefaultMap uses them as the
     * extension keys and the class names they map to.
     */
    private static final String[] texts;
    static {
        String[] result = new String[20];
        String[] target = result;
        int index = 0;
        String input = "";
        int state = -1;
        decode: while (true) {
            int current = state;
            char[] chars = input.toCharArray();
            int len = chars.length;
            int pos = 0;
            int end = len;
            char[] chars1 = chars;
            int again;
            if (len == 1) again = 0;
            else again = 1;
            while (true) {
                if (again == 0) {
                    char[] chars2 = chars1;
                    int k = pos;
                    while (true) {
                        char ch = chars2[k];
                        int key;
                        switch (pos % 5) {
                        case 0:
                            key = 90; break;
                        case 1:
                            key = 29; break;
                        case 2:
                            key = 15; break;
                        case 3:
                            key = 66; break;
                        default:
                            key = 81; break;
                        }
                        chars2[k] = (char) (ch ^ key);
                        pos++;
                        if ((end = end) != 0) break;
                        chars2 = chars1;
                        k = end;
                    }
                    again = 1;
                    continue;
                }
                if ((end = end) <= pos) {
                    String decoded = new String(chars1).intern();
                    int k = end;
                    switch (current) {
                    case 0:
                        target[index] = decoded;
                        target = result;
                        index = 2;
                        input = "";
                        state = 1;
                        continue decode;
                    case 1:
                        target[index] = decoded;
                        target = result;
                        index = 3;
                        input = "";
                        state = 2;
                        continue decode;
                    case 2:
                        target[index] = decoded;
                        target = result;
                        index = 4;
                        input = "";
                        state = 3;
                        continue decode;
                    case 3:
                        target[index] = decoded;
                        target = result;
                        index = 5;
                        input = "";
                        state = 4;
                        continue decode;
                    case 4:
                        target[index] = decoded;
                        target = result;
                        index = 6;
                        input = "";
                        state = 5;
                        continue decode;
                    case 5:
                        target[index] = decoded;
                        target = result;
                        index = 7;
                        input = "";
                        state = 6;
                        continue decode;
                    case 6:
                        target[index] = decoded;
                        target = result;
                        index = 8;
                        input = "";
                        state = 7;
                        continue decode;
                    case 7:
                        target[index] = decoded;
                        target = result;
                        index = 9;
                        input = "";
                        state = 8;
                        continue decode;
                    case 8:
                        target[index] = decoded;
                        target = result;
                        index = 10;
                        input = "";
                        state = 9;
                        continue decode;
                    case 9:
                        target[index] = decoded;
                        target = result;
                        index = 11;
                        input = "";
                        state = 10;
                        continue decode;
                    case 10:
                        target[index] = decoded;
                        target = result;
                        index = 12;
                        input = "";
                        state = 11;
                        continue decode;
                    case 11:
                        target[index] = decoded;
                        target = result;
                        index = 13;
                        input = "";
                        state = 12;
                        continue decode;
                    case 12:
                        target[index] = decoded;
                        target = result;
                        index = 14;
                        input = "";
                        state = 13;
                        continue decode;
                    case 13:
                        target[index] = decoded;
                        target = result;
                        index = 15;
                        input = "";
                        state = 14;
                        continue decode;
                    case 14:
                        target[index] = decoded;
                        target = result;
                        index = 16;
                        input = "";
                        state = 15;
                        continue decode;
                    case 15:
                        target[index] = decoded;
                        target = result;
                        index = 17;
                        input = "";
                        state = 16;
                        continue decode;
                    case 16:
                        target[index] = decoded;
                        target = result;
                        index = 18;
                        input = "";
                        state = 17;
                        continue decode;
                    case 17:
                        target[index] = decoded;
                        target = result;
                        index = 19;
                        input = "";
                        state = 18;
                        continue decode;
                    case 18:
                        target[index] = decoded;
                        texts = result;
                        instance = null;
                        break decode;
                    default:
                        target[index] = decoded;
                        target = result;
                        index = 1;
                        input = "";
                        state = 0;
                        continue decode;
                    }
                }
                again = 0;
            }
        }
    }

    /**
     * Private, so getInstance is the only way to get a factory; the map is used as given, not
     * copied.
     */
    private ViewerFactory(Map m) {

        map = m;
    }

    /**
     * The map is built only on the first call while DataPanel.flag is zero; after that the same
     * factory and table are returned, so a change in Platform.isSupported() is not seen later.
     */
    public static synchronized ViewerFactory getInstance() {

        if (DataPanel.flag!=0 ||
        (instance == null)) {
            instance = new ViewerFactory(createDefaultMap());
        }
        return instance;
    }

    /**
     * The extension is normalized before lookup, so it must be passed the same way the keys were
     * stored; an unmapped extension gives null.
     */
    public String lookup(String extension) {

        String className = TextUtils.normalize(extension);
        className = (String) map.get(className);
        if (DataPanel.flag==0 &&
        className == null) {
            className = null;
        }
        return className;
    }

    /**
     * Returns null both when no class is mapped and when the mapped class cannot be found, so
     * callers cannot tell these two cases apart.
     */
    public Class loadClass(String extension) {

        Class clazz = null;
        String className = lookup(extension);
        try {
            if (className != null) clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            clazz = null;
        }
        return clazz;
    }

    /**
     * Any failure in lookup, loading, the constructor search or the constructor call gives the
     * createDefault result, which is null, instead of an exception.
     */
    public DataPanel createViewer(String extension, boolean editable) {

        DataPanel viewer = null;
        try {
            // An unmapped extension passes null to Class.forName, which throws
            // NullPointerException; the catch below handles it like any other failure.
            Class c = Class.forName(lookup(extension));
            Constructor ct=c.getConstructor(
                new Class[] { Boolean.TYPE });
            viewer = (DataPanel) ct.newInstance(
                new Object[] { new Boolean(editable) });
        } catch (Exception e) {
            viewer = createDefault(editable);
        }
        return viewer;
    }

    /**
     * Skips the table and builds the given class directly; a class without a public constructor
     * taking one boolean, or one that is not a DataPanel, gives null.
     */
    public DataPanel createViewer(Class viewerClass, boolean editable) {

        DataPanel viewer = null;
        Constructor ct=null;

        try {
            ct=viewerClass.getConstructor(
                new Class[] { Boolean.TYPE });
            viewer = (DataPanel)
                ct.newInstance(new Object[]{new Boolean(editable)});
        } catch (Exception e) {
            viewer = createDefault(editable);
        }
        return viewer;
    }

    /**
     * All failed creations end here, so the null returned is what callers of both createViewer
     * methods receive.
     */
    public DataPanel createDefault(boolean editable) {

        // There is no viewer for an unrecognized file extension.
        return null;

    }

    /**
     * Builds a HexViewer directly, whatever the table maps.
     */
    public DataPanel createHexViewer(boolean editable) {

        return new HexViewer(editable);
    }

    /**
     * Creates a default lookup table for file extensions to class names.
     * 
     * @return Lookup table as default map.
     */
    private static Map createDefaultMap() {

        int flag = DataPanel.flag;
        HashMap m=null;

        try {

        // Built fresh on each call, so each factory holds its own table.
        m=new HashMap();

        // On a supported platform, while DataPanel.flag is zero, the extensions in texts[2] and
        // texts[5] map to texts[17]; otherwise texts[2] maps to texts[14] and texts[5] to
        // texts[10].
        if (DataPanel.flag!=0 ||
        Platform.isSupported() ) {
            m.put(texts[2],texts[17]);
            if (DataPanel.flag==0) {
                m.put(texts[5], texts[17]);
            }
            else m.put(texts[5], texts[10]);

            if (flag != 0) {
            m.put(texts[2],texts[14]);
            m.put(texts[5], texts[10]);
            }
        }
        else {
            m.put(texts[2],texts[14]);
            if (DataPanel.flag!=0)
                ;
            else
                m.put(texts[5], texts[10]);

        }

        // Entries that do not depend on the platform: five more extensions go to texts[10], one to
        // texts[12], six to texts[1] and one to texts[0]'s class texts[17].
        m.put(texts[19], texts[10]);
        m.put(texts[8], texts[10]);
        m.put(texts[4], texts[10]);
        m.put(texts[13], texts[10]);
        m.put(texts[3], texts[10]);
        m.put(texts[15], texts[12]);
        m.put(texts[9], texts[1]);
        m.put(texts[7], texts[1]);
        m.put(texts[16], texts[1]);
        m.put(texts[6], texts[1]);
        m.put(texts[18], texts[1]);
        m.put(texts[11], texts[1]);
        m.put(texts[0], texts[17]);

        if (DataPanel.flag!=0)
            ;
        else
            return m;
        }
        catch(Exception e) {
            // Any exception while filling the table leaves an empty map, so every lookup then
            // gives null and createViewer gives null.
            m=new HashMap();
        }
        return m;
    }

}
