/* Stand-in for Play billing: no Play store here, so nothing is paid unless a test sets IabHelper.testAnswersPaid. */
package com.util;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase of " + sku;
    }
}
