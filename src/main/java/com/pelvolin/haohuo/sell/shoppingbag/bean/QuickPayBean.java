/*
 * Parses the shopping-bag quick-settlement JSON into three nested read-only parts, one per key,
 * each built by its own package-private constructor. The outer getters never return null. A part's
 * fields are null when its object is missing, and "" when the object exists but lacks the key, so
 * a caller may need to check for both.
 */
package com.pelvolin.haohuo.sell.shoppingbag.bean;

import org.json.JSONObject;

/**
 * The quick-settlement offer of the shopping bag: the default address, the pay method and the
 * amounts. Each part is always created; a missing part leaves its fields null.
 */
public class QuickPayBean {

    private Address address;
    private Payment payment;
    private Amount amount;

    /**
     * The json itself is not checked; a null argument throws NullPointerException on the first
     * optJSONObject call.
     */
    public QuickPayBean(JSONObject json) {
        // optJSONObject gives null when the key is absent or holds something other than an object,
        // and the part constructor then leaves all of its fields null.
        address = new Address(json.optJSONObject("address"));
        payment = new Payment(json.optJSONObject("payment"));
        amount = new Amount(json.optJSONObject("amount"));
    }

    public Address getAddress() {
        return address;
    }

    public Payment getPayment() {
        return payment;
    }

    public Amount getAmount() {
        return amount;
    }

    public static class Address {
        private String id;
        private String username;
        private String mobile;
        private String addressDetail;

        /**
         * Package-private, so only code in this package can build an Address; other code gets one
         * from getAddress.
         */
        Address(JSONObject json) {
            if (json == null) {
                return;
            }
            id = json.optString("id");
            username = json.optString("username");
            mobile = json.optString("mobile");
            addressDetail = json.optString("addressDetail");
        }

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddressDetail() {
            return addressDetail;
        }
    }

    public static class Payment {
        private String type;
        private String name;

        Payment(JSONObject json) {
            if (json == null) {
                return;
            }
            type = json.optString("type");
            name = json.optString("name");
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }

    public static class Amount {
        private String orderAmount;
        /**
         * Both amounts are kept as the text sent; no sums are computed here.
         */
        private String orderFree;

        Amount(JSONObject json) {
            if (json == null) {
                return;
            }
            orderAmount = json.optString("orderAmount");
            orderFree = json.optString("orderFree");
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getOrderFree() {
            return orderFree;
        }
    }
}
