package pl.com.galmelix.digitalsignature.util.pdfview;

import java.util.ArrayList;
import java.util.List;

/**
 * A buffer which stores data in <code>byte[]</code>
 * chunks.
 */
class ByteChunkBuffer {
// ----------------------------------------------- INSTANCE VARIABLES --

    private ArrayList chunks;

    private StringBuffer buffer;
    final XmlFragmentParser owner;

// ------------------------------------------------------------ CONSTRUCTOR --

    /**
     * Constructs an empty byte chunk buffer.
     */
    public ByteChunkBuffer(XmlFragmentParser parser)
    {
        owner = parser;
        chunks = new ArrayList();
        buffer = new StringBuffer();
    }

// ---------------------------------------------------------- PUBLIC METHODS --

    /**
     * Appends a string to the current chunk.
     */
    public void append(String s)
    {
        buffer.append(s);
    }// end of append(java.lang.String)-method

    /**
     * Appends a single character to the current chunk.
     */
    public void append(char c)
    {
        buffer.append(c);
    }// end of append(char)-method

    /**
     * Finishes the current chunk, and starts a new one.
     */
    public void flushChunk()
    {
        chunks.add(buffer.toString().getBytes());
        buffer = new StringBuffer();
    }// end of flushChunk()-method

    /**
     * Gets the accumulated byte chunks.
     * <br><br>
     * <b>Note:</b> If the buffer contains a partially read chunk, it is
     * flushed.
     *
     * @return list of <code>byte[]</code> objects which contain the
     *         contents from the chunks appended to this byte chunk buffer.
     */
    public List getChunks()
    {
        if (DataPanel.flag == 0) {
            if (buffer.length() > 0)
                flushChunk();
        }
        return chunks;
    }// end of getChunks()-method
}
