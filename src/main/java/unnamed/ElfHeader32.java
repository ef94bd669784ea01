/*
 * Reads the fields of a 32-bit ELF file header at their standard offsets and acts as the factory
 * for the 32-bit section, program and relocation readers. The byte order passed in is set on a
 * 4-byte scratch buffer that is handed to ElfReader for each read.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfHeader32 extends ElfStructs.ElfHeader {
    private final ElfReader reader;

    public ElfHeader32(boolean bigEndian, ElfReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;
        // Four bytes cover the widest field here, since 32-bit table offsets are ints.
        ByteBuffer buf = ByteBuffer.allocate(4);
        buf.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        type = reader.readShort(buf, 16);
        programHeaderOffset = reader.readInt(buf, 28);
        sectionHeaderOffset = reader.readInt(buf, 32);
        programHeaderEntrySize = reader.readShort(buf, 42);
        programHeaderCount = reader.readShort(buf, 44);
        sectionHeaderEntrySize = reader.readShort(buf, 46);
        sectionHeaderCount = reader.readShort(buf, 48);
        sectionNameIndex = reader.readShort(buf, 50);
    }

    /**
     * Each reader gets this header so it can use its byte order and table offsets.
     */
    @Override
    public ElfStructs.SectionHeader readSectionHeader(int position) throws IOException {
        return new SectionHeader32(reader, this, position);
    }

    @Override
    public ElfStructs.ProgramHeader readProgramHeader(long position) throws IOException {
        return new ProgramHeader32(reader, this, position);
    }

    @Override
    public ElfStructs.Relocation readRelocation(long address, int position) throws IOException {
        return new Relocation32(reader, this, address, position);
    }
}
