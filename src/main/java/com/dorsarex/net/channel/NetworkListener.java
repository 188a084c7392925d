/*
 * Marker type shared by the response-code, progress and finish callback interfaces.
 */
package com.dorsarex.net.channel;

public interface NetworkListener {
}
