// Stands in for the app's backend (server that the com.dorsarex.api layer calls): the data the real service holds, read from JSON files.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 数据目录中的 JSON 文件：appkeys.json（appKey → secret）、config.json（配置中心与升级信息）、
 * home_tabs.json、categories.json、regions.json、banks.json、logistics.json、shops.json（样例店铺与菜品）、
 * albums.json、search.json（搜索配置与热词）。
 */
public class BackendData {

    private final File dir;
    public final JSONObject appKeys;
    public final JSONObject config;
    public final JSONArray homeTabs;
    public final JSONArray categories;
    public final JSONArray regions;
    public final JSONArray banks;
    public final JSONArray logistics;
    public final JSONArray shops;
    public final JSONArray albums;
    public final JSONObject search;

    public BackendData(File dir) throws IOException {
        this.dir = dir;
        appKeys = obj("appkeys.json");
        config = obj("config.json");
        homeTabs = arr("home_tabs.json");
        categories = arr("categories.json");
        regions = arr("regions.json");
        banks = arr("banks.json");
        logistics = arr("logistics.json");
        shops = arr("shops.json");
        albums = arr("albums.json");
        search = obj("search.json");
    }

    public File getDir() {
        return dir;
    }

    public String secretOf(String appKey) {
        return appKey == null ? null : appKeys.getString(appKey);
    }

    private String read(String name) throws IOException {
        File f = new File(dir, name);
        if (!f.isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private JSONObject obj(String name) throws IOException {
        String s = read(name);
        JSONObject o = s == null ? null : JSON.parseObject(s, Feature.OrderedField);
        return o == null ? new JSONObject(true) : o;
    }

    private JSONArray arr(String name) throws IOException {
        String s = read(name);
        JSONArray a = s == null ? null : JSON.parseArray(s);
        return a == null ? new JSONArray() : a;
    }
}
