package com.dorsarex.model;

import java.util.List;

/**
 * 省份及其下属城市（籍贯、地区选择用）
 */
public class Province {
    public String id;
    public String name;
    public List<City> cityList;

    public Province() {
    }

    public Province(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static class City {
        public String id;
        public String name;

        public City() {
        }

        public City(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
