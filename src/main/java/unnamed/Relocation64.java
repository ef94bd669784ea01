/*
 * Reads the offset and info values of a 64-bit relocation entry; each entry is 16 bytes with info
 * 8 bytes after offset, so entry 3 starts at address + 48.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Relocation64 extends ElfStructs.Relocation {
    public Relocation64(ElfReader reader, ElfStructs.ElfHeader header, long address, int position) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(8);
        buf.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        offset = reader.readLong(buf, address + position*16);
        info = reader.readLong(buf, address + position*16 + 8);
    }
}
