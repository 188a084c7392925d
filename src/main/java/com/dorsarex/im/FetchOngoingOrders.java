/*
 * Holds one public string field, mOtherSideUid, with no behaviour.
 */
package com.dorsarex.im;

public class FetchOngoingOrders {
    public String mOtherSideUid;
}
