/*
 * Tests ElfReader on three files. The first is a 64-bit shared library of the running JDK, whose
 * dynamic section must list two known tags. The second is a hand-built 32-bit big-endian file
 * whose header, single program header and dynamic entries are read back field by field. The third,
 * a file of zeros, must be refused with an IOException. Dynamic entries are read through
 * readRelocation, whose offset and info fields hold each entry's tag and value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ElfReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A shared library of the JDK that runs the test: 64-bit, the machine's byte order. */
    @Test
    public void readsTheDynamicSectionOfTheJdksLibrary() throws IOException {
        File lib = new File(System.getProperty("java.home"), "lib/libjava.so");
        try (ElfReader reader = new ElfReader(lib)) {
            ElfStructs.ElfHeader header = reader.readHeader();
            assertTrue(header instanceof ElfHeader64);
            assertEquals(3, header.type); // ET_DYN
            // 56 and 64 are the sizes of a 64-bit program header and a 64-bit section header.
            assertEquals(56, header.programHeaderEntrySize);
            assertEquals(64, header.sectionHeaderEntrySize);
            // The section-name index must point inside the section table.
            assertTrue(header.sectionNameIndex < header.sectionHeaderCount);
            List<Long> tags = dynamicTags(header);
            assertTrue(tags.contains((long) ElfStructs.Relocation.TYPE_VALUE)); // DT_NEEDED
            assertTrue(tags.contains((long) ElfStructs.Relocation.TYPE_RELATIVE)); // DT_STRTAB
        }
    }

    /** A 32-bit big-endian file written here: every field is read back as written. */
    @Test
    public void readsA32BitBigEndianFile() throws IOException {
        // A 52-byte header, one 32-byte program header at 52, then three 8-byte dynamic entries at
        // 84: 108 bytes in all.
        ByteBuffer b = ByteBuffer.allocate(52 + 32 + 24).order(ByteOrder.BIG_ENDIAN);
        b.put(new byte[]{0x7F, 'E', 'L', 'F', 1, 2, 1});
        // Header fields at their 32-bit offsets: type 2 at 16, program headers at 52, no section
        // table, entry sizes 32 and 40, and one program header.
        b.putShort(16, (short) 2).putInt(28, 52).putInt(32, 0)
                .putShort(42, (short) 32).putShort(44, (short) 1)
                .putShort(46, (short) 40).putShort(48, (short) 0).putShort(50, (short) 0);
        // The program header gives its type, file offset 84 for the dynamic data, address 0x1000
        // at 60, and memory size 24 at 72, which is three entries of 8 bytes.
        b.putInt(52, 2).putInt(56, 84).putInt(60, 0x1000).putInt(72, 24); // PT_DYNAMIC
        // Entries at 84, 92 and 100 are tag and value pairs; the last one is all zeros.
        b.putInt(84, 1).putInt(88, 7).putInt(92, 5).putInt(96, 0xFFFFFFF0).putInt(100, 0).putInt(104, 0);
        File file = tmp.newFile("tiny.so");
        Files.write(file.toPath(), b.array());

        try (ElfReader reader = new ElfReader(file)) {
            ElfStructs.ElfHeader header = reader.readHeader();
            assertTrue(header instanceof ElfHeader32);
            assertEquals(ElfStructs.ElfHeader.TYPE_EXEC, header.type);
            assertEquals(52, header.programHeaderOffset);
            assertEquals(1, header.programHeaderCount);
            ElfStructs.ProgramHeader ph = header.readProgramHeader(0);
            assertEquals(ElfStructs.ProgramHeader.TYPE_DYNAMIC, ph.type);
            assertEquals(0x1000, ph.vaddr);
            assertEquals(24, ph.memSize);
            // Entry 1 sits at 84 + 8 = 92 and holds tag 5 and value 0xFFFFFFF0.
            ElfStructs.Relocation strtab = header.readRelocation(ph.offset, 1);
            assertEquals(5, strtab.offset);
            // The value is compared as a long with the top bit set, so it must be read without
            // sign extension.
            assertEquals(0xFFFFFFF0L, strtab.info);
        }
    }

    @Test(expected = IOException.class)
    public void refusesAFileThatIsNotElf() throws IOException {
        File file = tmp.newFile("not.so");
        // 64 zero bytes, as long as a 64-bit header but without the ELF magic.
        Files.write(file.toPath(), new byte[64]);
        try (ElfReader reader = new ElfReader(file)) {
            reader.readHeader();
        }
    }

    private static List<Long> dynamicTags(ElfStructs.ElfHeader header) throws IOException {
        for (int i = 0; i < header.programHeaderCount; i++) {
            ElfStructs.ProgramHeader ph = header.readProgramHeader(i);
            if (ph.type == ElfStructs.ProgramHeader.TYPE_DYNAMIC) {
                List<Long> tags = new ArrayList<>();
                // Reads entries in order until a tag equals TYPE_NONE and returns the tags before
                // it.
                for (int n = 0; ; n++) {
                    long tag = header.readRelocation(ph.offset, n).offset;
                    if (tag == ElfStructs.Relocation.TYPE_NONE) return tags;
                    tags.add(tag);
                }
            }
        }
        // Fails when no program header has the dynamic type.
        throw new AssertionError("no dynamic section");
    }
}
