/*
 * Builds the intent used to bind to the Play Store's billing service. setPackage makes the intent
 * explicit, because Android refuses to bind a service from an implicit intent.
 */
package com.belnotix.money.counter.calculator.currency.india.billing;

import android.content.Intent;

public class InAppBillingHandler {

    // Google Play's in-app billing service
    public static Intent getBindServiceIntent() {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        return intent;
    }
}
