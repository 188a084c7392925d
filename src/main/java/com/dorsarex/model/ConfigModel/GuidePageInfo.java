/*
 * Holds a list of guide-page address strings, null when unset.
 */
package com.dorsarex.model.ConfigModel;

import java.util.List;

public class GuidePageInfo {
    /**
     * 引导页地址
     */
    public List<String> urls;
}
