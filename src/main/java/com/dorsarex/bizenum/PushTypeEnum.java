/*
 * Resolves an incoming push message to a push type by its page name and, for pop-ups, its action.
 * The page name alone tells the first few types apart, while the four "pop" types differ only by
 * action.
 */
package com.dorsarex.bizenum;

import android.text.TextUtils;

/**
 * 推送类型
 */
public enum PushTypeEnum {
    PUSH_TYPE_NONE("", ""),
    PUSH_TYPE_SEARCH("search", ""),
    PUSH_TYPE_USER_STATE("bUserStat", ""),
    PUSH_TYPE_H5("h5", ""),
    PUSH_TYPE_POP_H5("pop", "H5"),
    PUSH_TYPE_POP_SHARE("pop", "SHARE"),
    PUSH_TYPE_POP_SERVER("pop", "CALL_API"),
    PUSH_TYPE_POP_EVA("pop", "EVA");

    private String mPageName;
    private String mPopAction;

    private PushTypeEnum(String pageName, String popAction) {
        mPageName = pageName;
        mPopAction = popAction;

    }

    /**
     * An empty pageName returns PUSH_TYPE_NONE straight away. Both comparisons ignore case. If
     * popAction is empty, only the page name is compared and the first match in declaration order
     * wins, so "pop" alone gives PUSH_TYPE_POP_H5. For example, ("POP", "share") gives
     * PUSH_TYPE_POP_SHARE, and ("pop", "X") gives PUSH_TYPE_NONE.
     */
    public static PushTypeEnum createWithCode(String pageName, String popAction) {
        if (!TextUtils.isEmpty(pageName)) {
            for (PushTypeEnum item : PushTypeEnum.values()) {
                boolean result;
                if (TextUtils.isEmpty(popAction)) {
                    result = item.mPageName.equalsIgnoreCase(pageName);
                } else {
                    result = item.mPageName.equalsIgnoreCase(pageName)
                            && item.mPopAction.equalsIgnoreCase(popAction);
                }
                if (result) {
                    return item;
                }
            }
         }
        return PUSH_TYPE_NONE;
    }

    public String getPopAction() {
        return mPopAction;
    }

    public String getPageName() {
        return mPageName;
    }
}
