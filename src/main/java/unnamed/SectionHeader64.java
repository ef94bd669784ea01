/*
 * Reads only the info field of a 64-bit section header, 44 bytes into the entry; that field is 4
 * bytes wide even in 64-bit files, so it is read as an int.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SectionHeader64 extends ElfStructs.SectionHeader {
    public SectionHeader64(ElfReader reader, ElfStructs.ElfHeader header, int position) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(8);
        buf.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        info = reader.readInt(buf,
                header.sectionHeaderOffset + position * header.sectionHeaderEntrySize + 44);
    }
}
