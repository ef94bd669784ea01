/*
 * Reads one entry of a 64-bit program header table, where type is a 4-byte field and offset,
 * address and memory size are 8-byte values.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ProgramHeader64 extends ElfStructs.ProgramHeader {
    public ProgramHeader64(ElfReader reader, ElfStructs.ElfHeader header, long position) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(8);
        buf.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        long base = header.programHeaderOffset + position * header.programHeaderEntrySize;
        type = reader.readInt(buf, base);
        // The flags word follows the 4-byte type, so the offset starts at byte 8.
        offset = reader.readLong(buf, base + 8);
        vaddr = reader.readLong(buf, base + 16);
        memSize = reader.readLong(buf, base + 40);
    }
}
