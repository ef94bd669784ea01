/*
 * Reads the offset and info words of the relocation at index position in a table starting at
 * address; each 32-bit entry is 8 bytes, so entry 3 starts at address + 24.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Relocation32 extends ElfStructs.Relocation {
    public Relocation32(ElfReader reader, ElfStructs.ElfHeader header, long address, int position) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(4);
        buf.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        offset = reader.readInt(buf, address + position*8);
        info = reader.readInt(buf, address + position*8 + 4);
    }
}
