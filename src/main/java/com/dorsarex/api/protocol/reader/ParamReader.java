/*
 * A protocol parameter: its wire key plus a value that can be read or replaced.
 */
package com.dorsarex.api.protocol.reader;

public interface ParamReader {

    public String getValue();

    public void setValue(String value);

    public String getKey();
}
