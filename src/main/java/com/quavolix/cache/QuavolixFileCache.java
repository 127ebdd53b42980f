package com.quavolix.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 保存在文件里的缓存：文件在应用的 files/quavolix_cache/ 下，以缓存名命名。restore 读回已保存的
 * 内容，save 把当前内容整体写入（值须可序列化），delete 清空内容并删除文件。
 */
public class QuavolixFileCache<T> extends AbstractQuavolixCache<T> {
    private static final String DIR_NAME = "quavolix_cache";

    private final File file;

    public QuavolixFileCache(Context context, String name) {
        super(name);
        File dir = new File(context.getFilesDir(), DIR_NAME);
        this.file = new File(dir, name);
    }

    /** 读回已保存的内容并入当前内容；没有文件或读取失败时返回 false。 */
    @SuppressWarnings("unchecked")
    public synchronized boolean restore() {
        if (!file.exists()) {
            return false;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object data = in.readObject();
            if (data instanceof Map) {
                values.putAll((Map<String, Object>) data);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public synchronized boolean save() {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        HashMap<String, Serializable> data = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value != null && !(value instanceof Serializable)) {
                return false;
            }
            data.put(entry.getKey(), (Serializable) value);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public synchronized void delete() {
        clear();
        if (file.exists()) {
            file.delete();
        }
    }
}
