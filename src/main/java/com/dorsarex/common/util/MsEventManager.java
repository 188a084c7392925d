/*
 * Appends page-visit tracking records as text lines to a file on external storage. Each write
 * first calls eraseHeader, which removes old header lines (prefix "0|") and reads the session
 * start from the first content line (prefix "1|"). It then appends one new content line and, if a
 * header has been set, one fresh header line. The file therefore holds at most one header, and it
 * is the last line. Session ids come from a start time saved in SharedPreferences plus the cached
 * IMEI. The file name stays fixed until resetFileNameTimeSeconds is called.
 */
package com.dorsarex.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dorsarex.xstate.util.PhoneInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Writer;
import java.util.regex.Pattern;

/**
 * 事件跟踪
 */
public enum MsEventManager {
    /**
     * The single instance holds all state, so setChannel, setHeader, setCity and the other setters
     * change every record written after them.
     */
    INSTANCE;

    /**
     * Column separator for both record types; eraseHeader takes the text after the last separator
     * in a content line as its time.
     */
    private static final char SEPARATOR = '|';
    /**
     * Separates value and content inside the brackets built by getEventKeyValue.
     */
    public static final char PAGE_ATTR_SEPARATOR = ',';

    /**
     * Filled on first successful lookup in getIMEI and reused for session ids, file names and
     * header columns.
     */
    private String mImei;
    private String mCity;
    /**
     * While null, writes produce content lines only and no header line.
     */
    private HeadFields mHeader;
    private ChannelType mChannel;
    private String mChannelAttr;

    private File mEventDir;
    /**
     * -1 means no file name time has been chosen yet; getEventFile fixes it on first use.
     */
    private long mFileNameTimeSeconds = -1;

    /**
     * The numeric value is the first column of each line; 0 and 1 must match the "0|" and "1|"
     * prefixes that eraseHeader tests.
     */
    private static enum RecordType {
        HEADER(0),
        CONTENT_ITEM(1);

        private int mValue;

        RecordType(int val) {
            mValue = val;
        }
    }

    /**
     * The integer value, not the name, is what goes into the channel column of a content line.
     */
    public static enum ChannelType {
        HOME_PRODUCT(1),
        CATEGORY(2),
        ALBUM(3),
        SEARCH(4),
        FAVORITE(5),
        ORDER(6),
        COUPON(7);

        private int mValue;

        ChannelType(int val) {
            mValue = val;
        }
    }

    /**
     * Header inputs; mCity here is used only when setCity has not supplied a non-empty city.
     */
    public static class HeadFields {
        public String mUid;
        public String mCity;
        public String mVersion;
        public String mNetworkType;
        public String mIP;
    }

    /**
     * The string value is written as the page column; the string overload of writeCurrentEvent
     * accepts page names outside this list.
     */
    public static enum PageType {
        HOME_PAGE("homepage_foodlist"),
        SEARCH_LIST("food_search"),
        CATEGORY_HOME_PAGE("category_index"),
        CATEGORY_LIST("category_foodlist"),
        ALBUM("album_detail"),
        FAVORITE("favor_foodlist"),
        ORDER_DETAIL("order_detail"),
        ABOUT_CHEF("chef"),
        MENU("menu"),
        FOOD_DETAIL("food_detail"),
        CREATE_ORDER("order"),
        CREATE_ORDER_SUCCESS("create_order_suc"),
        PAY_SUCCESS("pay_suc"),
        COUPON("coupon"); // 优惠券

        private String mValue;

        PageType(String val) {
            mValue = val;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * The stored start time is not refreshed by later calls, so a session ends 1200 s after it
     * began, not after 1200 s of inactivity. Example: saved 1000 and now 2100 gives a gap of 1100,
     * so 1000 is kept; now 2300 gives 1300, so 2300 is saved and returned. If the clock has gone
     * back, the gap is negative and the old value is kept.
     */
    public long getCurrentSessionTimeSeconds(Context context) {
        boolean needWrite = false;
        SharedPreferences pref = context.getSharedPreferences("ms_event_config",
                Context.MODE_PRIVATE);
        long sessionTime = System.currentTimeMillis() / 1000;
        long savedSessionTime = pref.getLong("session_time_seconds", sessionTime);
        // The default equals now when nothing is stored yet, so the first call saves the current
        // second.
        if (savedSessionTime == sessionTime) {
            // 保存当前 session 时间
            needWrite = true;
        } else if (sessionTime - savedSessionTime > 1200) {
            // 超过 20 分钟切换新的 session
            savedSessionTime = sessionTime;
            needWrite = true;
        }
        if (needWrite) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong("session_time_seconds", savedSessionTime);
            // commit writes synchronously, so the next call in the same process already sees the
            // new start time.
            editor.commit();
        }
        return savedSessionTime;
    }

    public void setChannel(ChannelType type) {
        mChannel = type;
    }

    public void setChannelAttr(String channelAttr) {
        mChannelAttr = channelAttr;
    }

    public void setHeader(HeadFields fields) {
        mHeader = fields;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setUid(String uid){
        if (null != mHeader){
            mHeader.mUid = uid;
        }
    }

    /**
     * Builds 0|sessionId|uid|android|device|imei|city|network|ip|logTime|elapsed|version, ending
     * with a newline. Empty values leave an empty column, so column positions stay fixed. A null
     * fields object gives "". Elapsed is checkout time minus log time; for example, log 1000 and
     * checkout 1090 write 90.
     */
    private String generateHeader(Context context, HeadFields fields, long sessionLogTime,
                                  long sessionCheckoutTime) {
        if (fields == null) {
            return "";
        }
        StringBuilder id = new StringBuilder();
        id.append(RecordType.HEADER.mValue).append(SEPARATOR); // 0 表示是 header
        id.append(getSessionId(context)).append(SEPARATOR);
        if (!TextUtils.isEmpty(fields.mUid)) {
            id.append(fields.mUid);
        }
        id.append(SEPARATOR);

        // OS 类型
        id.append("android").append(SEPARATOR);

        // 设备名称
        if (!TextUtils.isEmpty(Build.BRAND)) {
            // The device column reads "BRAND - MODEL", or just the model if the brand is empty.
            id.append(Build.BRAND).append(" - ");
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            id.append(Build.MODEL);
        }
        id.append(SEPARATOR);

        // imei
        id.append(getIMEI(context)).append(SEPARATOR);

        // 居住城市
        if (TextUtils.isEmpty(mCity)) {
            // setCity takes priority; the city in the header fields is the fallback.
            if (!TextUtils.isEmpty(fields.mCity)) {
                id.append(fields.mCity);
            }
        } else { // 如果有 set 过城市，优先用 set 过的
            id.append(mCity);
        }
        id.append(SEPARATOR);

        // 网络类型
        if (!TextUtils.isEmpty(fields.mNetworkType)) {
            id.append(fields.mNetworkType);
        }
        id.append(SEPARATOR);

        // ip
        if (!TextUtils.isEmpty(fields.mIP)) {
            id.append(fields.mIP);
        }
        id.append(SEPARATOR);

        // session log time
        id.append(sessionLogTime).append(SEPARATOR);

        // 距离 session checkout 的秒数
        id.append(sessionCheckoutTime - sessionLogTime).append(SEPARATOR);

        // 版本号
        if (!TextUtils.isEmpty(fields.mVersion)) {
            id.append(fields.mVersion);
        }

        // Version is the last column and has no trailing separator.
        id.append('\n');

        return id.toString();
    }

    /**
     * A null page type writes an empty page column instead of failing.
     */
    private String generateContentItem(Context context, long checkoutTimeSeconds, PageType type,
                                       String pageAttr) {
        String pageValue = "";
        if (type != null) {
            pageValue = type.getValue();
        }
        return generateContentItem(context, checkoutTimeSeconds, pageValue, pageAttr);
    }

    /**
     * Builds 1|sessionId|channel|channelAttr|page|pageAttr|checkoutTime followed by a newline.
     * Channel and channel attribute come from the last setChannel and setChannelAttr calls, not
     * from the arguments.
     */
    private String generateContentItem(Context context, long checkoutTimeSeconds, String pageValue,
                                       String pageAttr) {
        StringBuilder itme = new StringBuilder();
        itme.append(RecordType.CONTENT_ITEM.mValue).append(SEPARATOR); // 1 表示是 item
        itme.append(getSessionId(context)).append(SEPARATOR);

        if (mChannel != null) {
            itme.append(mChannel.mValue); // 渠道
        }
        itme.append(SEPARATOR);

        if (!TextUtils.isEmpty(mChannelAttr)) {
            itme.append(mChannelAttr); // 渠道属性
        }
        itme.append(SEPARATOR);

        if (!TextUtils.isEmpty(pageValue)) {
            itme.append(pageValue); // 页面名称
        }
        itme.append(SEPARATOR);

        if (!TextUtils.isEmpty(pageAttr)) {
            itme.append(pageAttr); // 页面属性
        }
        itme.append(SEPARATOR);

        // Checkout time must stay the last column, because eraseHeader parses it from after the
        // last separator.
        itme.append(checkoutTimeSeconds);

        itme.append('\n');
        return itme.toString();
    }

    /**
     * An empty result is not cached, so the lookup is tried again on the next call.
     */
    private String getIMEI(Context context) {
        if (TextUtils.isEmpty(mImei)) {
            mImei = PhoneInfo.getImei(context);
        }
        return mImei;
    }

    /**
     * Example: session start 1000 gives "1000_" followed by the IMEI. Each call can save a new
     * session start through getCurrentSessionTimeSeconds.
     */
    private String getSessionId(Context context) {
        StringBuilder ret = new StringBuilder();
        ret.append(getCurrentSessionTimeSeconds(context)).append('_').append(getIMEI(context));
        return ret.toString();
    }

    /**
     * Resolves "<external storage>/dorsarex/tracks/" once, adding a '/' if the root lacks one,
     * creates missing folders, and caches the File.
     */
    private File getEventDir() {
        if (mEventDir == null) {
            String cacheDirName = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (cacheDirName.charAt(cacheDirName.length() - 1) != '/') {
                cacheDirName += '/';
            }
            cacheDirName += "dorsarex/tracks/";
            File cacheDir = new File(cacheDirName);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            mEventDir = cacheDir;
        }
        return mEventDir;
    }

    /**
     * The next getEventFile call starts a new file named after the current second.
     */
    public void resetFileNameTimeSeconds(){
        mFileNameTimeSeconds = -1;
    }

    /**
     * Name is "<seconds>_<imei>"; the seconds part is fixed on first use, so all writes go to the
     * same file until reset.
     */
    private File getEventFile(Context context) {
        if (mFileNameTimeSeconds == -1) {
            mFileNameTimeSeconds = System.currentTimeMillis() / 1000;
        }
        StringBuilder fileName = new StringBuilder();
        fileName.append(mFileNameTimeSeconds).append('_').append(getIMEI(context));
        return new File(getEventDir(), fileName.toString());
    }

    /**
     * The same checkout second is used for the content line and for the header's elapsed column.
     */
    public void writeCurrentEvent(Context context, PageType type, String pageAttr) {
        long checkoutTimeSeconds = System.currentTimeMillis() / 1000;
        writeCurrentEventHelper(context, checkoutTimeSeconds,
                generateContentItem(context, checkoutTimeSeconds, type, pageAttr));
    }

    public void writeCurrentEvent(Context context, String pageValue, String pageAttr) {
        long checkoutTimeSeconds = System.currentTimeMillis() / 1000;
        writeCurrentEventHelper(context, checkoutTimeSeconds,
                generateContentItem(context, checkoutTimeSeconds, pageValue, pageAttr));
    }

    /**
     * If eraseHeader returns -1 (new file, or a read or write failure), the current checkout time
     * becomes the log time, so the header's elapsed column is 0.
     */
    private void writeCurrentEventHelper(Context context, long checkoutTimeSeconds, String itemInfo) {
        // Must run before the append: it strips the previous header, so only the header written
        // below remains.
        long sessionLogTime = eraseHeader(context);
        if (sessionLogTime == -1) {
            sessionLogTime = checkoutTimeSeconds;
        }
        // The item goes first and the header after it, which keeps the header as the file's last
        // line.
        StringBuilder stringBuilder = new StringBuilder(itemInfo);
        if (mHeader != null) {
            String header = generateHeader(context, mHeader, sessionLogTime, checkoutTimeSeconds);
            if (!TextUtils.isEmpty(header)) {
                stringBuilder.append(header);
            }
        }
        write(context, stringBuilder.toString());
    }

    /**
     * Opens in append mode; an IOException is swallowed, so the record is dropped without notice
     * to the caller.
     */
    private void write(Context context, String string) {
        File file = getEventFile(context);
        Writer writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(string);
            writer.close();
        } catch (IOException e) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Matches names of the form digits, underscore, current IMEI, which is the pattern
     * getEventFile produces.
     */
    public File[] listEventFiles(Context context) {
        final Pattern pattern = Pattern.compile("\\d+_" + getIMEI(context));
        return getEventDir().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return pattern.matcher(filename).matches();
            }
        });
    }

    /**
     * 清除文件中的 header 行
     * @return 返回 sessionLogTime
     */
    public long eraseHeader(Context context) {
        // A missing file returns -1 without creating anything.
        File file = getEventFile(context);
        long sessionLogTime = -1;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file.getAbsoluteFile()));
        } catch (FileNotFoundException e) {
            return sessionLogTime;
        }
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String line = reader.readLine();
            while (line != null) {
                // Every line without the header prefix is kept, including lines with neither
                // prefix.
                if (!line.startsWith("0|")) { // 不是 header 行
                    // Only the first content line is parsed, so the result is the checkout time of
                    // the oldest item in the file.
                    if (sessionLogTime == -1 && line.startsWith("1|")) {
                        // 尝试获取 sessionLogTime，即最后一个分隔符之后的时间值
                        int index = line.lastIndexOf(SEPARATOR);
                        if (index != -1) {
                            try {
                                sessionLogTime = Long.valueOf(line.substring(index + 1));
                            } catch (NumberFormatException e) {
                            }
                        }
                    }

                    stringBuilder.append(line);
                    stringBuilder.append("\n");
                }
                line = reader.readLine();
            }
        } catch (IOException e) {
            // A read failure returns -1 and leaves the file as it was.
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        Writer writer = null;
        try {
            // Overwrites the file with only the kept lines; all header lines are gone after this.
            writer = new FileWriter(file, false);
            writer.write(stringBuilder.toString());
            writer.close();
        } catch (IOException e) {
            // Signals the caller to fall back to the current checkout time.
            sessionLogTime = -1;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }

        return sessionLogTime;
    }

    /**
     * Returns "key=[value,content]" only when all three are non-empty, otherwise "". Example:
     * "id", "3", "x" gives "id=[3,x]".
     */
    public static String getEventKeyValue(String key, String value, String content) {
        String keyValue = "";

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && !TextUtils.isEmpty(content)) {
            StringBuilder b = new StringBuilder();
            b.append(key).append("=").append("[").append(value).append(PAGE_ATTR_SEPARATOR)
                    .append(content).append("]");
            keyValue = b.toString();
        }

        return keyValue;
    }

}
