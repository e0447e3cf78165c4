// Stand-in for the Tapjoy SDK's TJGetCurrencyBalanceListener: the user's balance, or why not.
package com.tapjoy;

public interface TJGetCurrencyBalanceListener {
    void onGetCurrencyBalanceResponse(String currencyName, int balance);

    void onGetCurrencyBalanceResponseFailure(String error);
}
