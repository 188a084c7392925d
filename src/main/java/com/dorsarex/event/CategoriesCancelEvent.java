/*
 * Has no fields or methods, so an instance can signal only through its type.
 */
package com.dorsarex.event;

public class CategoriesCancelEvent {

}
