package com.oblatia.framework.util;

import com.oblatia.sdk.core.DigestUtils;

import java.io.File;

/**
 * MD5 digests as hex text, for upload checks and token hashing. The work is done by DigestUtils,
 * so the text is uppercase hex and a failure gives null.
 */
public final class FileHashUtil {

    private FileHashUtil() {
    }

    /** MD5 of a file's content, streamed; null for a missing file or a read error. */
    public static String getFileMd5(File file) {
        if (file == null) {
            return null;
        }
        return DigestUtils.md5File(file);
    }

    /** MD5 of a byte block (upload blocks, token parts). */
    public static String getBytesMd5(byte[] bytes) {
        return DigestUtils.md5Bytes(bytes);
    }

}
