/*
 * Pairs a list of safety items with a link to their details.
 */
package com.dorsarex.model.lunchMenuModel;

import java.util.List;

public class SafeInfo{
    /**
     * 安全保障列表
     */
    public List<SafeItemBo> safeItem;
    /**
     * 安全保障详情
     */
    public String url;
}
