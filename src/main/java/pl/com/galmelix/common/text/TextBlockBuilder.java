/*
 * Accumulates label HTML in one buffer through chained calls that each return the builder, and
 * toHtml wraps whatever has been appended so far in html tags; plain text is escaped first, while
 * markup goes in as given.
 */
package pl.com.galmelix.common.text;

/**
 * Builds the HTML text of a label from plain and styled pieces.
 */
public class TextBlockBuilder {

    private final StringBuilder html = new StringBuilder();

    /**
     * Appends plain text, escaped.
     */
    public TextBlockBuilder append(String text) {
        return appendMarkup(escape(text));
    }

    /**
     * Appends text that is already HTML.
     */
    public TextBlockBuilder appendMarkup(String markup) {
        html.append(markup);
        return this;
    }

    public TextBlockBuilder appendSpaces(int count) {
        for (int i = 0; i < count; i++) {
            html.append("&nbsp;");
        }
        return this;
    }

    public TextBlockBuilder newLine() {
        html.append("<br>");
        return this;
    }

    public TextBlockBuilder appendStyled(String text, LabelStyle style) {
        return appendStyledMarkup(escape(text), style);
    }

    /**
     * The close string mirrors the open one in reverse: a red, bold, italic style opens font, b, i
     * and closes i, b, font; a null or empty colour adds no font tag.
     */
    public TextBlockBuilder appendStyledMarkup(String markup, LabelStyle style) {
        String open = "";
        String close = "";
        if (style.color != null && !style.color.isEmpty()) {
            open = "<font color=\"" + style.color + "\">";
            close = "</font>";
        }
        if (style.bold) {
            open += "<b>";
            close = "</b>" + close;
        }
        if (style.italic) {
            open += "<i>";
            close = "</i>" + close;
        }
        html.append(open).append(markup).append(close);
        return this;
    }

    public String toHtml() {
        return "<html>" + html + "</html>";
    }

    /**
     * Ampersands are replaced first so that the entities made for the angle brackets are not
     * escaped a second time.
     */
    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
