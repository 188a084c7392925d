/*
 * Empty marker type; callers test its subinterfaces with instanceof.
 */
package com.dorsarex.api.listener;

public interface ApiListener {

}
