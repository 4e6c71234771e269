/*
 * Plain holder for a token and an in-app purchase token.
 */
package com.syvevia.opalib.adjust;

public class AdjustConfig {
    public String token;
    public String in_app_purchase_token;
}
