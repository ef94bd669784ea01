/*
 * Declares the ELF records the reader classes fill: a file header that reads its own section
 * headers, program headers and relocations, plus those three record types. Only the fields the
 * readers set are kept, and ElfHeader32 and ElfHeader64 pick the matching word size.
 */
package unnamed;

import java.io.IOException;

public interface ElfStructs {
    abstract class ElfHeader {
        /**
         * Values of the ELF class byte: 1 for 32-bit files, 2 for 64-bit files.
         */
        public static final int CLASS_32 = 1;
        public static final int CLASS_64 = 2;

        public static final int TYPE_EXEC = 2;
        public boolean bigEndian;
        public int type;
        public int programHeaderEntrySize;
        public int programHeaderCount;
        public int sectionHeaderEntrySize;
        public int sectionHeaderCount;
        public int sectionNameIndex;
        public long programHeaderOffset;
        public long sectionHeaderOffset;

        public abstract SectionHeader readSectionHeader(int position) throws IOException;

        public abstract ProgramHeader readProgramHeader(long position) throws IOException;

        public abstract Relocation readRelocation(long address, int position) throws IOException;
    }

    abstract class ProgramHeader {
        /**
         * Standard ELF segment types for loadable and dynamic segments.
         */
        public static final int TYPE_LOAD = 1;
        public static final int TYPE_DYNAMIC = 2;
        public long type;
        public long offset;
        public long vaddr;
        public long memSize;
    }

    abstract class SectionHeader {
        public long info;
    }

    abstract class Relocation {
        public static final int TYPE_NONE = 0;
        public static final int TYPE_VALUE = 1;
        public static final int TYPE_RELATIVE = 5;
        public long offset;
        public long info;
    }
}
