// Stand-in for the Tapjoy SDK's TJEarnedCurrencyListener: currency the user has just earned.
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
