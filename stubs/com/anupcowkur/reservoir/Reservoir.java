// Stand-in for Reservoir (com.anupcowkur.reservoir.Reservoir): a key-value store on disk; each value is kept as fastjson JSON in one file under the context's cache dir, least recently used files go first once the size limit is passed.
package com.anupcowkur.reservoir;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class Reservoir {

    private static final String CACHE_DIR = "Reservoir";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static File sDir;
    private static long sMaxSize;

    private Reservoir() {
    }

    /**
     * Must be called once before any other method. maxSize is the limit of the store in bytes.
     */
    public static synchronized void init(Context context, long maxSize) throws Exception {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create cache dir " + dir);
        }
        sDir = dir;
        sMaxSize = maxSize;
    }

    public static synchronized void put(String key, Object object) throws Exception {
        File file = fileFor(key);
        // map keys are written as JSON strings, so a map read back has String keys
        byte[] data = JSON.toJSONString(object, SerializerFeature.WriteNonStringKeyAsString).getBytes(UTF8);
        if (data.length > sMaxSize) {
            throw new IOException("Object size greater than cache size!");
        }
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) {
                throw new IOException("Cannot write " + file);
            }
        }
        trimToSize();
    }

    public static synchronized boolean contains(String key) throws Exception {
        return fileFor(key).isFile();
    }

    public static synchronized <T> T get(String key, Class<T> classOfT) throws Exception {
        File file = fileFor(key);
        if (!file.isFile()) {
            throw new NullPointerException("Key not found.");
        }
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        file.setLastModified(System.currentTimeMillis());
        T value = JSON.parseObject(new String(data, UTF8), classOfT);
        if (value instanceof Map || value instanceof List) {
            untypedNumbersToDouble(value);
        }
        return value;
    }

    /**
     * Inside untyped maps and lists every JSON number comes back as a Double, whatever its digits.
     */
    @SuppressWarnings("unchecked")
    private static Object untypedNumbersToDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            for (Map.Entry<Object, Object> e : ((Map<Object, Object>) value).entrySet()) {
                e.setValue(untypedNumbersToDouble(e.getValue()));
            }
        } else if (value instanceof List) {
            List<Object> list = (List<Object>) value;
            for (int i = 0; i < list.size(); i++) {
                list.set(i, untypedNumbersToDouble(list.get(i)));
            }
        }
        return value;
    }

    private static File fileFor(String key) throws Exception {
        if (sDir == null) {
            throw new IllegalStateException("Init hasn't been called! You need to call init() before you call any other methods.");
        }
        return new File(sDir, md5(key));
    }

    private static void trimToSize() {
        File[] files = sDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= sMaxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long d = a.lastModified() - b.lastModified();
                return d < 0 ? -1 : (d > 0 ? 1 : 0);
            }
        });
        for (File f : files) {
            if (total <= sMaxSize) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    private static String md5(String key) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
