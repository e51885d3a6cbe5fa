/*
 * Wraps a geocoder Address and renders it as text in two ways. One puts the first address line
 * above a comma-joined list of the rest. The other puts the feature name before all the lines.
 */
package com.selnelor.mymap;

import android.location.Address;

/**
 * Class to store each matching address
 */
public class AddressItem {
    private Address address;

    public AddressItem(Address address) {
        this.address = address;
    }

    public String formatAddress() {
        String result = address.getAddressLine(0)+"\n";
        for (int k = 1; k <= address.getMaxAddressLineIndex(); k++) {
            result += address.getAddressLine(k) + ", ";
        }
        // Drops the trailing ", ", or the newline when there is only one line. Example: lines A, B
        // and C give A, a newline, then B, C.
        result = result.substring(0, result.substring(result.length() - 2, result.length()).equals(", ")?result.length() - 2:result.length() - 1);
        return result;
    }

    @Override
    public String toString() {
        String res;
        if (address.getFeatureName() != null) {
            res = address.getFeatureName() + ", ";
        } else {
            res = "";
        }
        for (int k = 0; k <= address.getMaxAddressLineIndex(); k++)
            res += address.getAddressLine(k);
        return res;
    }
}
