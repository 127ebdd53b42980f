package com.oblatia.sdk.core;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serialized objects kept under the app's files dir by key, and whole-file reads. Failures give
 * false or null.
 */
public class CacheUtils {

    public static void logDirectory(String dir) {
        Logger2.info("CacheUtils", "cache dir: " + dir);
    }

    /**
     * Makes the directory at path, with its parents, when it is not there yet.
     */
    public static void checkDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Deletes the file or directory at path with all it holds; a missing path is left alone.
     */
    public static void deleteDir(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static boolean saveObject(Context context, Object object, String key) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName(key), Context.MODE_PRIVATE))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean writeObject(Context context, Object object, String key) {
        return saveObject(context, object, key);
    }

    public static Object readObject(Context context, String key) {
        File file = context.getFileStreamPath(fileName(key));
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Deletes the object saved under key; true when it is gone afterwards. */
    public static boolean deleteObject(Context context, String key) {
        File file = context.getFileStreamPath(fileName(key));
        return !file.exists() || file.delete();
    }

    /** Keys may hold characters that file names cannot. */
    private static String fileName(String key) {
        return key.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * Copies source to target, replacing target. Returns false when source cannot be read or
     * target cannot be written.
     */
    public static boolean copyFile(File source, File target) {
        if (source == null || target == null || !source.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(source);
             FileOutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFileToString(File file) {
        return readFile(file);
    }

    public static String readAssetFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return readStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }

    public static boolean writeStringToFile(String path, String content, String charset) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(charset));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the text to the file at path in the charset, the platform default when null. */
    public static boolean writeString(String path, String content, String charset) {
        return writeStringToFile(path, content, charset == null ? java.nio.charset.Charset.defaultCharset().name() : charset);
    }

    /** True when the shared external storage is mounted and writable. */
    public static boolean isStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Makes the folder (and its parents) when missing; null when that fails. */
    public static File createFolder(String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs() ? folder : null;
    }

    /** Makes the file (and its folders) when missing; null when that fails. */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static File createFile(String folder, String name) {
        return createFile(new File(folder, name).getPath());
    }
}
