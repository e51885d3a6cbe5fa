// Stand-in for the platform geocoding service: a Robolectric shadow of android.location.Geocoder
// that answers getFromLocationName from a small list of real places (class-path /places.tsv).
package stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class PlacesGeocoderShadow {
    private static List<String[]> places;

    @Implementation
    protected static boolean isPresent() {
        // Fixed true here; the platform's isPresent depends on whether a geocoding backend is
        // available.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        // A null name throws NullPointerException here, where Geocoder throws
        // IllegalArgumentException; matches come from a case-insensitive substring search of the
        // place list, not a geocoding service.
        String query = locationName.toLowerCase(Locale.ROOT);
        List<Address> result = new ArrayList<>();
        if (query.isBlank()) {
            return result;    // no name, no place
        }
        for (String[] place : places()) {
            if (result.size() >= maxResults) {
                break;
            }
            if (place[0].toLowerCase(Locale.ROOT).contains(query)
                    || place[1].toLowerCase(Locale.ROOT).contains(query)) {
                Address address = new Address(Locale.getDefault());
                address.setFeatureName(place[0]);
                address.setAddressLine(0, place[1]);
                address.setLatitude(Double.parseDouble(place[2]));
                address.setLongitude(Double.parseDouble(place[3]));
                result.add(address);
            }
        }
        return result;
    }

    private static synchronized List<String[]> places() {
        if (places == null) {
            List<String[]> list = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    PlacesGeocoderShadow.class.getResourceAsStream("/places.tsv"),
                    StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isEmpty()) {
                        list.add(line.split("\t"));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            places = list;
        }
        return places;
    }
}
