/*
 * Pay order fields; Gson writes them under these exact names into the pay request, so renaming a
 * field changes what the server receives.
 */
package com.game.sdk.domain;

import lombok.Setter;

@Setter
public class CustomPayParam {
    private String cp_order_id;
    private float product_price;
    private int product_count;
    private String product_id;
    private String product_name;
    private String product_desc;
    private int exchange_rate;
    private String currency_name;
    private String ext;
    private RoleInfo roleinfo;
}
