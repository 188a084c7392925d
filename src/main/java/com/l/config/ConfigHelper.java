/*
 * Gets the app's distribution channel name from the given context through ChannelReader.
 */
package com.l.config;

import android.content.Context;

import com.kit.common.channel.ChannelReader;

public class ConfigHelper {

    private static String loadChannelName(Context context) {
        return ChannelReader.getChannel(context);
    }

}
