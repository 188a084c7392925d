/*
 * Tells the manifest meta-data lookup in MsDataCollect whether to read a key as a string or as an
 * int.
 */
package com.dorsarex.common.datacollect;

public enum ConfigValueType {

    STRING,
    INT
}
