// Stand-in for the AMap search SDK's server side (old pre-3.2 API): POI data from a local JSON file.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地 POI 数据：检索与逆地理编码都在这里完成。数据文件取系统属性 amap.poi.file 指定的路径
 * （默认工作目录下的 stubs/amap-poi.json），文件不存在时从类路径读取 amap-poi.json。
 */
public final class LocalPoiStore {

    public static final String PROPERTY_FILE = "amap.poi.file";
    public static final String DEFAULT_FILE = "stubs/amap-poi.json";
    public static final String RESOURCE_NAME = "amap-poi.json";

    /** 成功 */
    public static final int CODE_OK = 0;
    /** 读取数据出错 */
    public static final int CODE_IO_ERROR = 21;
    /** 参数非法 */
    public static final int CODE_INVALID_PARAMS = 24;

    private static String sLoadedFrom;
    private static List<PoiItem> sPois;

    private LocalPoiStore() {
    }

    /**
     * 读入（或取缓存的）全部 POI，读取失败抛 IOException。
     */
    static synchronized List<PoiItem> load() throws IOException {
        String path = System.getProperty(PROPERTY_FILE, DEFAULT_FILE);
        File file = new File(path);
        String source = file.isFile() ? file.getAbsolutePath() : "classpath:" + RESOURCE_NAME;
        if (sPois != null && source.equals(sLoadedFrom)) {
            return sPois;
        }
        InputStream in;
        if (file.isFile()) {
            in = new FileInputStream(file);
        } else {
            in = LocalPoiStore.class.getClassLoader().getResourceAsStream(RESOURCE_NAME);
            if (in == null) {
                throw new IOException("no POI data: " + file.getAbsolutePath() + " nor " + RESOURCE_NAME + " on the class path");
            }
        }
        String text;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            text = new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
        List<PoiItem> pois = new ArrayList<PoiItem>();
        try {
            JSONArray array = new JSONObject(text).getJSONArray("pois");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                PoiItem item = new PoiItem(o.getString("id"),
                        new LatLonPoint(o.getDouble("lat"), o.getDouble("lng")),
                        o.getString("title"), o.optString("address", ""));
                item.setType(o.optString("typeCode", ""), o.optString("typeDes", ""));
                item.setRegion(o.optString("province", ""), o.optString("provinceCode", ""),
                        o.optString("city", ""), o.optString("cityCode", ""),
                        o.optString("district", ""), o.optString("adCode", ""));
                pois.add(item);
            }
        } catch (JSONException e) {
            throw new IOException("bad POI data in " + source + ": " + e.getMessage());
        }
        sPois = Collections.unmodifiableList(pois);
        sLoadedFrom = source;
        return sPois;
    }

    /**
     * 按关键字、类别、城市检索；center 不为空时只取 radius 米以内的点并按距离由近到远排序。
     * 关键字与类别都可以用“|”分隔多个，空串表示不限。
     */
    public static List<PoiItem> search(String keyword, String category, String city,
                                       final LatLonPoint center, int radius) throws IOException {
        List<PoiItem> result = new ArrayList<PoiItem>();
        for (PoiItem item : load()) {
            if (!matchesKeyword(item, keyword) || !matchesCategory(item, category)
                    || !matchesCity(item, city)) {
                continue;
            }
            if (center != null && center.distanceTo(item.getLatLonPoint()) > radius) {
                continue;
            }
            result.add(item);
        }
        if (center != null) {
            Collections.sort(result, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(center.distanceTo(a.getLatLonPoint()),
                            center.distanceTo(b.getLatLonPoint()));
                }
            });
        }
        return result;
    }

    /**
     * 离 point 最近、且不超过 maxDistance 米的 POI；没有时返回 null。
     */
    public static PoiItem nearest(LatLonPoint point, double maxDistance) throws IOException {
        PoiItem best = null;
        double bestDistance = Double.MAX_VALUE;
        for (PoiItem item : load()) {
            double d = point.distanceTo(item.getLatLonPoint());
            if (d < bestDistance) {
                bestDistance = d;
                best = item;
            }
        }
        return bestDistance <= maxDistance ? best : null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static boolean contains(String s, String part) {
        return s != null && s.contains(part);
    }

    private static boolean matchesKeyword(PoiItem item, String keyword) {
        if (isEmpty(keyword)) {
            return true;
        }
        for (String k : keyword.split("\\|")) {
            k = k.trim();
            if (k.length() == 0) {
                continue;
            }
            if (contains(item.getTitle(), k) || contains(item.getSnippet(), k)
                    || contains(item.typeDes(), k) || contains(item.getAdName(), k)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 类别可以是类型编码（如 120302；以 0000 或 00 结尾的编码代表大类、中类）或类型名称。
     */
    private static boolean matchesCategory(PoiItem item, String category) {
        if (isEmpty(category)) {
            return true;
        }
        String code = item.typeCode() == null ? "" : item.typeCode();
        for (String c : category.split("\\|")) {
            c = c.trim();
            if (c.length() == 0) {
                continue;
            }
            if (c.matches("\\d{6}")) {
                if (code.equals(c)
                        || (c.endsWith("0000") && code.startsWith(c.substring(0, 2)))
                        || (c.endsWith("00") && code.startsWith(c.substring(0, 4)))) {
                    return true;
                }
            } else if (contains(item.typeDes(), c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 城市可以是城市名（“北京市”或“北京”）、城市编码（区号）或区县编码。
     */
    private static boolean matchesCity(PoiItem item, String city) {
        if (isEmpty(city)) {
            return true;
        }
        city = city.trim();
        String name = item.getCityName() == null ? "" : item.getCityName();
        return name.equals(city) || name.startsWith(city) || (name.length() > 0 && city.startsWith(name))
                || city.equals(item.getCityCode()) || city.equals(item.getAdCode());
    }
}
