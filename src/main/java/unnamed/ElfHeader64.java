/*
 * Reads the fields of a 64-bit ELF file header and creates the matching 64-bit section, program
 * and relocation readers. The layout differs from the 32-bit one because the program and section
 * table offsets are 8-byte values, which shifts every later field.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfHeader64 extends ElfStructs.ElfHeader {
    private final ElfReader reader;

    public ElfHeader64(boolean bigEndian, ElfReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;
        // Eight bytes are needed for the long table offsets.
        ByteBuffer buf = ByteBuffer.allocate(8);
        buf.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        type = reader.readShort(buf, 16);
        // The program header table offset sits at byte 32 here, against 28 in a 32-bit header.
        programHeaderOffset = reader.readLong(buf, 32);
        sectionHeaderOffset = reader.readLong(buf, 40);
        programHeaderEntrySize = reader.readShort(buf, 54);
        programHeaderCount = reader.readShort(buf, 56);
        sectionHeaderEntrySize = reader.readShort(buf, 58);
        sectionHeaderCount = reader.readShort(buf, 60);
        sectionNameIndex = reader.readShort(buf, 62);
    }

    @Override
    public ElfStructs.SectionHeader readSectionHeader(int position) throws IOException {
        return new SectionHeader64(reader, this, position);
    }

    @Override
    public ElfStructs.ProgramHeader readProgramHeader(long position) throws IOException {
        return new ProgramHeader64(reader, this, position);
    }

    @Override
    public ElfStructs.Relocation readRelocation(long address, int position) throws IOException {
        return new Relocation64(reader, this, address, position);
    }
}
