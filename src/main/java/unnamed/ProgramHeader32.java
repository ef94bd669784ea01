/*
 * Reads one entry of a 32-bit program header table: type, file offset, virtual address and memory
 * size.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ProgramHeader32 extends ElfStructs.ProgramHeader {
    public ProgramHeader32(ElfReader reader, ElfStructs.ElfHeader header, long position) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(4);
        buf.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // Entry n starts at the table offset plus n times the entry size, e.g. 52 + 2 * 32 = 116.
        long base = header.programHeaderOffset + position * header.programHeaderEntrySize;
        type = reader.readInt(buf, base);
        offset = reader.readInt(buf, base + 4);
        vaddr = reader.readInt(buf, base + 8);
        memSize = reader.readInt(buf, base + 20);
    }
}
