package pl.com.galmelix.digitalsignature.util.pdfview;

import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

import pl.com.galmelix.common.Assertions;
import pl.com.galmelix.common.TextUtils;
import pl.com.galmelix.common.text.LabelStyle;

/**
 * Panel z lista stron xml
 */
public class PageListPanel extends DataPanel {
    private static final long serialVersionUID = 1L;
    // elementy listy
    private JList list;
    // model listy
    private ListBackedModel model = null;

    // czcionka etykiet
    private static final Font labelFont;

    /** styl etykiety */
    private static final LabelStyle markupStyle;
    /** styl etykiety */
    private static final LabelStyle nameStyle;
    /** styl etykiety */
    private static final LabelStyle valueStyle;

    private final static String[] strings = decodeStrings(new String[]{
            "",                                        // [0]
            "",                                        // [1]
            "",                                          // [2]
            "",                                        // [3]
            "",                                        // [4]
            "",                                  // [5]
    });

    static {
        labelFont = new Font(strings[4], Font.PLAIN, 12);
        markupStyle = new LabelStyle(strings[2]);
        nameStyle = new LabelStyle(strings[5]);
        valueStyle = new LabelStyle(strings[3], true, false);
    }

    public PageListPanel(final boolean compact){
        super(compact);
        initComponents();
    }

    /**
     * Umieszcza i inicjalizuje elementy graficzne interfejsu uzytkownika
     */
    private void initComponents(){

        // ustawienie uzupelniania calego okna
        setLayout(new GridLayout(1, 1));
        // dodanie panelu przewijania
        final JScrollPane scrollPane = new JScrollPane();

        // dodanie listy stron
        list = new JList();

        // dodanie listy do przewijania
        scrollPane.setViewportView(list);
        // dodanie panelu przewijania do panelu
        add(scrollPane);
    }

    /**
     * Laduje dane wejsciowe xml do modelu listy
     * @param pages xml z lista elementow
     */
    public void loadPages(final byte[] pages) throws Exception {
        // zwolnienie zasobu modelu i zebranie smieci
        if (model != null) {
            model.clear();
            System.gc();
        }

        // parsowanie xml
        XmlFragmentParser parser = new XmlFragmentParser();
        List parsed = parser.parse(pages);
        model = new ListBackedModel(this, parsed);
        // ustawienie renderera listy stron
        list.setCellRenderer(new ListItemRenderer(this));

        // ustawienie modelu
        list.setModel(model);
        list.updateUI();
    }

    public void reset2() {
        // nic nie robi
    }

    public void setPages(byte[] pages) throws Exception {
        Assertions.checkNotNull(strings[0], pages);
        if (model != null) {
            model.clear();
            System.gc();
        }
        // parsowanie xml
        final XmlFragmentParser parser = new XmlFragmentParser();
        List parsed = parser.parse(pages);
        model = new ListBackedModel(this, parsed);
        // ustawienie renderera listy stron
        list.setCellRenderer(new ListItemRenderer(this));

        // ustawienie modelu
        list.setModel(model);
        list.updateUI();
    }

    public void loadText(String pages) throws Exception {
        // sprawdza czy dane wejsciowe podane
        Assertions.checkNotNull(strings[1], pages);
        // konwersja do tablicy bajtow, ladowanie
        byte[] bytes = TextUtils.toBytes(pages);
        loadPages(bytes);
    }

    public void loadData(byte[] pages, String fileName) throws Exception {
        loadPages(pages);
    }

    // metoda niedostepna dla tego typu panelu
    public void loadFile(File pages) throws Exception {

    }

    public void clear(){
        // nic nie robi
    }

    public void reset() {
        // nic nie robi
    }

    static Font getLabelFont() {
        return labelFont;
    }

    static LabelStyle getMarkupStyle() {
        return markupStyle;
    }

    static LabelStyle getNameStyle() {
        return nameStyle;
    }

    static LabelStyle getValueStyle() {
        return valueStyle;
    }

    private static String decryptString(final char[] chars){
        final StringBuffer buffer = new StringBuffer();
        // klucze xor dla kolejnych pozycji
        final char[] opKeys = {124, 50, 35, 75, 87};
        for (int i=0; i<chars.length; i++){
            buffer.append((char) (chars[i] ^ opKeys[i % opKeys.length]));
        }

        return buffer.toString();
    }

    private static String[] decodeStrings(final String[] encoded){
        final String[] decoded = new String[encoded.length];
        for (int i=0; i<encoded.length; ++i){
            decoded[i] = decryptString(encoded[i].toCharArray()).intern();
        }

        return decoded;
    }
}
