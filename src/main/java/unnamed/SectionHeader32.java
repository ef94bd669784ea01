/*
 * Reads only the info field of a 32-bit section header, 28 bytes into the entry; with a table at
 * 1000 and 40-byte entries, entry 2 is read at 1108.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SectionHeader32 extends ElfStructs.SectionHeader {
    public SectionHeader32(ElfReader reader, ElfStructs.ElfHeader header, int position) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(4);
        buf.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        info = reader.readInt(buf,
                header.sectionHeaderOffset + position * header.sectionHeaderEntrySize + 28);
    }
}
