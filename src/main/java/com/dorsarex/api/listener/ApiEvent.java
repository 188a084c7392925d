/*
 * Empty base type for the event field of ApiHandlerMsg.
 */
package com.dorsarex.api.listener;

public class ApiEvent {
    
}
