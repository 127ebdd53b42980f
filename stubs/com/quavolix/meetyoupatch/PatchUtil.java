// Stand-in for the patch library (com.quavolix.meetyoupatch), not served: PatchUtil applies a bsdiff
// ("BSDIFF40") patch to a file, reading the patch's bzip2 blocks with commons-compress.
package com.quavolix.meetyoupatch;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PatchUtil {
    private static final int HEADER_SIZE = 32;

    /**
     * Writes to newPath the file that the patch at patchPath makes from the file at oldPath.
     *
     * @return 0 when the new file was written, -1 when a file can't be read or the patch is not a bsdiff patch
     */
    public static int patch(String oldPath, String newPath, String patchPath) {
        try {
            byte[] old = Files.readAllBytes(new File(oldPath).toPath());
            byte[] patch = Files.readAllBytes(new File(patchPath).toPath());
            if (patch.length < HEADER_SIZE || !"BSDIFF40".equals(new String(patch, 0, 8, StandardCharsets.US_ASCII))) {
                return -1;
            }
            long ctrlLength = readOffset(patch, 8);
            long diffLength = readOffset(patch, 16);
            long newSize = readOffset(patch, 24);
            if (ctrlLength < 0 || diffLength < 0 || newSize < 0 || HEADER_SIZE + ctrlLength + diffLength > patch.length) {
                return -1;
            }
            int diffStart = (int) (HEADER_SIZE + ctrlLength);
            int extraStart = (int) (diffStart + diffLength);
            byte[] out = new byte[(int) newSize];
            try (DataInputStream ctrl = block(patch, HEADER_SIZE, (int) ctrlLength);
                 DataInputStream diff = block(patch, diffStart, (int) diffLength);
                 DataInputStream extra = block(patch, extraStart, patch.length - extraStart)) {
                byte[] triple = new byte[24];
                int newPos = 0;
                long oldPos = 0;
                while (newPos < out.length) {
                    ctrl.readFully(triple);
                    long add = readOffset(triple, 0);
                    long copy = readOffset(triple, 8);
                    long seek = readOffset(triple, 16);
                    if (add < 0 || copy < 0 || newPos + add + copy > out.length) {
                        return -1;
                    }
                    diff.readFully(out, newPos, (int) add);
                    for (int i = 0; i < add; i++) {
                        long o = oldPos + i;
                        if (o >= 0 && o < old.length) {
                            out[newPos + i] += old[(int) o];
                        }
                    }
                    newPos += (int) add;
                    oldPos += add;
                    extra.readFully(out, newPos, (int) copy);
                    newPos += (int) copy;
                    oldPos += seek;
                }
            }
            try (OutputStream os = new FileOutputStream(newPath)) {
                os.write(out);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static DataInputStream block(byte[] patch, int start, int length) throws IOException {
        InputStream in = new ByteArrayInputStream(patch, start, length);
        return new DataInputStream(new BZip2CompressorInputStream(in));
    }

    /** An 8-byte little-endian magnitude whose top bit is the sign, as bsdiff writes offsets. */
    private static long readOffset(byte[] b, int at) {
        long y = b[at + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = (y << 8) | (b[at + i] & 0xFF);
        }
        return (b[at + 7] & 0x80) != 0 ? -y : y;
    }
}
