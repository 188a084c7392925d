// Stand-in for com.kit.common.channel.ChannelReader, a renamed Walle-style channel reader: reads the channel written into the APK Signing Block (id 0x71777777, JSON {"channel": ...}).
package com.kit.common.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public final class ChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    private ChannelReader() {
    }

    /**
     * Returns the channel stored in this app's APK, or null when the APK carries none or cannot be read.
     */
    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        File apk = new File(info.sourceDir);
        if (!apk.isFile()) {
            return null;
        }
        try {
            String json = readChannelBlock(apk);
            if (json == null) {
                return null;
            }
            JSONObject obj = new JSONObject(json);
            return obj.has("channel") ? obj.optString("channel", null) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(File apk) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(apk, "r");
        try {
            long length = raf.length();
            if (length < EOCD_MIN_SIZE) {
                return null;
            }
            // the End of Central Directory record sits at the end, followed by a comment of up to 64 KiB
            int scan = (int) Math.min(length, EOCD_MIN_SIZE + 0xFFFF);
            byte[] tail = new byte[scan];
            raf.seek(length - scan);
            raf.readFully(tail);
            ByteBuffer tailBuf = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = -1;
            for (int i = scan - EOCD_MIN_SIZE; i >= 0; i--) {
                if (tailBuf.getInt(i) == EOCD_SIGNATURE) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long cdOffset = tailBuf.getInt(eocd + 16) & 0xFFFFFFFFL;
            if (cdOffset < 32) {
                return null;
            }
            // footer of the signing block: uint64 size, then the 16-byte magic, right before the central directory
            byte[] footer = new byte[24];
            raf.seek(cdOffset - 24);
            raf.readFully(footer);
            ByteBuffer footerBuf = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
            String magic = new String(footer, 8, 16, Charset.forName("US-ASCII"));
            if (!SIG_BLOCK_MAGIC.equals(magic)) {
                return null;
            }
            long blockSize = footerBuf.getLong(0);
            long blockStart = cdOffset - blockSize - 8;
            if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            int pairsLength = (int) (blockSize - 24);
            byte[] pairs = new byte[pairsLength];
            raf.seek(blockStart + 8);
            raf.readFully(pairs);
            ByteBuffer buf = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
            while (buf.remaining() >= 12) {
                long pairLength = buf.getLong();
                if (pairLength < 4 || pairLength > buf.remaining()) {
                    return null;
                }
                int id = buf.getInt();
                int valueLength = (int) (pairLength - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    buf.get(value);
                    return new String(value, Charset.forName("UTF-8"));
                }
                buf.position(buf.position() + valueLength);
            }
            return null;
        } finally {
            raf.close();
        }
    }
}
