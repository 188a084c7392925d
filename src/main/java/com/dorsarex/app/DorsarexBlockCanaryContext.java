package com.dorsarex.app;

import com.belvelor.Settings;

/**
 * 卡顿监控配置（DEBUG/ADHOC 环境使用），沿用默认配置
 */
public class DorsarexBlockCanaryContext extends Settings {
}
