package pl.com.galmelix.common.text;

/**
 * The look of a piece of label text: its colour, bold and italic.
 */
public class LabelStyle {

    final String color;
    final boolean bold;
    final boolean italic;

    public LabelStyle(String color, boolean bold, boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    public LabelStyle(String color) {
        this(color, false, false);
    }

    public LabelStyle(boolean bold, boolean italic) {
        this(null, bold, italic);
    }

    public LabelStyle(boolean bold) {
        this(null, bold, false);
    }
}
