// Stand-in for Play Billing (not available here): a purchase, kept as its JSON c.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {
    public final JSONObject c;

    public Purchase(JSONObject c) {
        this.c = c;
    }

    /** The product ids of this purchase. */
    public List<String> a() {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray array = this.c.optJSONArray("productIds");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.optString(i));
            }
        } else if (this.c.has("productId")) {
            ids.add(this.c.optString("productId"));
        }
        return ids;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + this.c;
    }
}
