/*
 * Holds a single public string constant that share-related code can reference as a descriptor.
 */
package com.dorsarex.share.commons;

public class Constants {
    
    public static final String DESCRIPTOR = "com.umeng.share";
}
