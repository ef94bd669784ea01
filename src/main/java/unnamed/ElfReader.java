/*
 * Opens the file once and serves fixed-width reads at absolute offsets through its FileChannel;
 * positional reads leave the channel's position alone, so the order of reads does not matter.
 * readHeader checks the magic, takes the byte order from the data byte and passes this reader to a
 * 32- or 64-bit header object. Closing the reader closes the channel too.
 */
package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads values of an ELF file at file offsets, in the byte order of the buffer that the caller
 * passes, and picks the 32- or 64-bit header from the file's ident bytes.
 */
public class ElfReader implements Closeable {
    /**
     * ELF ident offsets: byte 4 holds the class, byte 5 the data encoding, in which 2 means
     * big-endian.
     */
    private static final int EI_CLASS = 4;
    private static final int EI_DATA = 5;
    private static final int DATA_BIG_ENDIAN = 2;

    private final FileInputStream input;
    private final FileChannel channel;

    public ElfReader(File file) throws IOException {
        input = new FileInputStream(file);
        channel = input.getChannel();
    }

    public ElfStructs.ElfHeader readHeader() throws IOException {
        // Six bytes cover the four magic bytes plus the class and data bytes.
        ByteBuffer ident = ByteBuffer.allocate(EI_DATA + 1);
        read(ident, 0, ident.capacity());
        if (ident.get(0) != 0x7F || ident.get(1) != 'E' || ident.get(2) != 'L' || ident.get(3) != 'F') {
            throw new IOException("not an ELF file");
        }
        boolean bigEndian = ident.get(EI_DATA) == DATA_BIG_ENDIAN;
        switch (ident.get(EI_CLASS)) {
            case ElfStructs.ElfHeader.CLASS_32:
                return new ElfHeader32(bigEndian, this);
            case ElfStructs.ElfHeader.CLASS_64:
                return new ElfHeader64(bigEndian, this);
            default:
                throw new IOException("unknown ELF class " + ident.get(EI_CLASS));
        }
    }

    public int readShort(ByteBuffer buf, long offset) throws IOException {
        read(buf, offset, 2);
        // Masks to unsigned: a stored 0xFFFE reads as short -2 and returns 65534.
        return buf.getShort() & 0xFFFF;
    }

    public long readInt(ByteBuffer buf, long offset) throws IOException {
        read(buf, offset, 4);
        // Likewise 0xFFFFFFFF returns 4294967295 rather than -1; readLong below returns its value
        // signed.
        return buf.getInt() & 0xFFFFFFFFL;
    }

    public long readLong(ByteBuffer buf, long offset) throws IOException {
        read(buf, offset, 8);
        return buf.getLong();
    }

    /**
     * The buffer needs a capacity of at least length bytes; clear and flip keep the byte order the
     * caller set.
     */
    private void read(ByteBuffer buf, long offset, int length) throws IOException {
        buf.clear();
        buf.limit(length);
        while (buf.hasRemaining()) {
            // Each pass reads at offset plus the bytes already read, so a short read continues
            // where it stopped; -1 before the buffer fills means the file ended.
            if (channel.read(buf, offset + buf.position()) < 0) {
                throw new EOFException("offset " + offset + " is past the end of the file");
            }
        }
        // Flips so the following get starts at position 0.
        buf.flip();
    }

    @Override
    public void close() throws IOException {
        input.close();
    }
}
