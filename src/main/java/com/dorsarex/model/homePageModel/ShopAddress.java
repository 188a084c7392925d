/*
 * Adds nothing to Address; it only gives shop addresses their own type.
 */
package com.dorsarex.model.homePageModel;

import com.dorsarex.model.Address;

public class ShopAddress extends Address {
}
