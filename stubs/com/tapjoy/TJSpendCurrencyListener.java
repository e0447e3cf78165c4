// Stand-in for the Tapjoy SDK's TJSpendCurrencyListener: the balance after a spend, or why not.
package com.tapjoy;

public interface TJSpendCurrencyListener {
    void onSpendCurrencyResponse(String currencyName, int balance);

    void onSpendCurrencyResponseFailure(String error);
}
