/*
 * Chooses how ratings and praise are shown, either from an integer code or by deriving the mode
 * from EvaShowInfo's score and cssSwitch together with a praise count and a has-review flag.
 */
package com.dorsarex.bizenum;

import com.dorsarex.model.homePageModel.EvaShowInfo;

/**
 * 评星及点赞率的显示格式枚举
 */
public enum EvaShowEnum {

    STATUS_NONE(-1),//只显示销量
    STATUS_SWITCH_OFF(0),//显示 "暂无评论"
    STATUS_HAS_SCORE_HAS_MORE_COUNT(1),//显示点赞率和星星及评论内容
    STATUS_NO_SCORE_HAS_FAVOR(2),//显示点赞率
    STATUS_NO_SCORE_NO_FAVOR(3),//显示 "暂无评论"
    STATUS_HAS_SCORE_HAS_LITTLE_COUNT(4),//显示星星
    STATUS_NO_SCORE(5); //显示 "暂无评分"

    private Integer mCode = 0;

    private EvaShowEnum() {
    }

    private EvaShowEnum(Integer code) {
        mCode = code;
    }

    public static EvaShowEnum createWithCode(int code) {
        for (EvaShowEnum item : EvaShowEnum.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }
        return STATUS_NONE;
    }

    public Integer getCode() {
        return mCode;
    }

    /**
     * Order matters: score -1 means the switch is off, a positive score picks a star mode by
     * cssSwitch, otherwise hasEva is checked before totalTaste. For example score 4 with cssSwitch
     * 2 gives STATUS_HAS_SCORE_HAS_MORE_COUNT; score 0, hasEva false, totalTaste 0 gives
     * STATUS_NO_SCORE_NO_FAVOR. A null score throws NullPointerException.
     */
    public static EvaShowEnum create(EvaShowInfo evaShowInfo, int totalTaste, boolean hasEva) {
        if (-1 == evaShowInfo.score.intValue()) {//评星开关被关闭
            return STATUS_SWITCH_OFF;
        }
        if (0 < evaShowInfo.score) {//有星级的情况
            if (null != evaShowInfo.cssSwitch) {
                if (2 == evaShowInfo.cssSwitch) {
                    return STATUS_HAS_SCORE_HAS_MORE_COUNT;
                }
                return STATUS_HAS_SCORE_HAS_LITTLE_COUNT;
            }
            // A positive score with a null cssSwitch falls back to STATUS_NONE.
            return STATUS_NONE;
        } else {//无星级的情况
            if (hasEva) {//有评价但无评分
                return STATUS_NO_SCORE;
            } else if (totalTaste > 0) {//有点赞率
                return STATUS_NO_SCORE_HAS_FAVOR;
            } else if (totalTaste == 0) {//无点赞率
                return STATUS_NO_SCORE_NO_FAVOR;
            }
            // Only a negative totalTaste reaches here.
            return STATUS_NONE;
        }
    }

    /**
     * Passes hasEva as false, so this overload never returns STATUS_NO_SCORE.
     */
    public static EvaShowEnum create(EvaShowInfo evaShowInfo, int totalTaste) {
        return create(evaShowInfo, totalTaste, false);
    }
}
