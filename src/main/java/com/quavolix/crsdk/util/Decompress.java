/*
 * Extracts a zip archive into a target directory. The constructor creates the directory, and unzip
 * reads entries one by one, skips any whose canonical path falls outside that directory, creates
 * directory entries and copies file entries in 1 KB chunks. Output paths are location plus entry
 * name joined as plain strings, so location must end with a separator: "/data/x" plus "a.txt"
 * gives "/data/xa.txt". Any exception ends extraction silently, and files already written are
 * kept.
 */
package com.quavolix.crsdk.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压zip文件到给定目录
 */
public class Decompress {
    private String _zipFile;
    private String _location;

    public Decompress(String zipFile, String location) {
        _zipFile = zipFile;
        _location = location;
        // Creates the target directory up front, since "" makes _dirChecker check location itself.
        _dirChecker("");
    }

    //确保目录存在，如无需创建
    private void _dirChecker(String dir) {
        File f = new File(_location + dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    //判断解压后的路径是否仍在目标目录内
    private boolean _isInsideLocation(String name) throws IOException {
        String base = new File(_location).getCanonicalPath();
        String target = new File(_location + name).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        // The separator in the prefix stops a sibling such as "/data/out2" from matching base
        // "/data/out". A name like "../a" resolves outside and fails the check.
        return target.equals(base) || target.startsWith(prefix);
    }

    public void unzip() {
        try {
            FileInputStream fin = new FileInputStream(_zipFile);
            ZipInputStream zin = new ZipInputStream(fin);
            // File bytes are read through this wrapper around zin. Each read loop ends when the
            // current entry reports -1.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(zin);
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {

                String name = ze.getName();
                // 为防止突破指定目录范围
                if (!_isInsideLocation(name)) {
                    continue;
                }

                if (ze.isDirectory()) {
                    _dirChecker(name);
                } else {
                    // Parent folders are not created for file entries. A file whose folder has
                    // neither an earlier directory entry nor an existing path throws, which ends
                    // the whole extraction.
                    FileOutputStream fout = new FileOutputStream(_location + name);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fout);
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = bufferedInputStream.read(buffer)) != -1) {
                        bufferedOutputStream.write(buffer, 0, length);
                    }

                    // closeEntry runs before the output streams close, moving zin past the rest of
                    // this entry.
                    zin.closeEntry();

                    bufferedOutputStream.close();
                    fout.close();
                }
            }

            bufferedInputStream.close();
            zin.close();
        } catch (Exception e) {
        }

    }
}
