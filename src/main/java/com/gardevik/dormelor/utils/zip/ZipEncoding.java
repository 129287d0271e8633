package com.gardevik.dormelor.utils.zip;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An interface for encoders that do a pretty encoding of ZIP
 * filenames.
 */
public interface ZipEncoding {

    /**
     * Check, whether the given string may be losslessly encoded using this
     * encoding.
     *
     * @param name A filename or ZIP comment.
     * @return Whether the given name may be encoded with out any losses.
     */
    public boolean canEncode(String name);

    /**
     * Encode a filename or a comment to a byte array suitable for
     * storing it to a serialized zip entry.
     *
     * <p>Examples for CP 437 (in pseudo-notation, right hand side is
     * C-style notation):</p>
     * <pre>
     *  encode("\u00D6lf\u00E4sser")  = {0x99, 0x6C, 0x66, 0x84, 0x73, 0x73, 0x65, 0x72}
     *  encode("\u263A")              = {0x01}
     * </pre>
     *
     * @param name A filename or ZIP comment.
     * @return A byte buffer with a backing array containing the
     *         encoded name. Unmappable characters or malformed
     *         character sequences are mapped to a sequence of utf-16
     *         words encoded in the format <code>%uXXXX</code>. It is
     *         assumed, that the byte buffer is positioned at the
     *         beginning of the encoded result, the byte buffer has a
     *         backing array and the limit of the byte buffer points
     *         to the end of the encoded result.
     * @throws IOException
     */
    public ByteBuffer encode(String name) throws IOException;

    /**
     * @param data The byte values to decode.
     * @return The decoded string.
     * @throws IOException
     */
    public String decode(byte[] data) throws IOException;
}
