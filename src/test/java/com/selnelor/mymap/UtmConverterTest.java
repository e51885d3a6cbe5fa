/*
 * Pins the app's coordinate formatting to fixed strings: degrees-minutes-seconds, UTM and
 * five-digit MGRS for cities in both hemispheres and in the far north, plus the rounding helper on
 * MapsActivity.
 */
package com.selnelor.mymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** Expected values from the WGS84 Krüger series, computed apart from the app. */
public class UtmConverterTest {
    final UtmConverter c = new UtmConverter();

    @Test
    public void dmsGivesWholeSecondsAndTheHemispheres() {
        // Seconds are cut, not rounded. For 3.7038º, 0.7038*60 = 42.228', then 0.228*60 = 13.68",
        // which shows as 13".
        assertEquals("40º25'0\"N, 3º42'13\"W", UtmConverter.formatLatLon(40.4168, -3.7038).toString());
        assertEquals("33º51'24\"S, 151º12'55\"E", UtmConverter.formatLatLon(-33.8568, 151.2153).toString());
        assertEquals("60º23'24\"N, 5º19'12\"E", UtmConverter.formatLatLon(60.39, 5.32).toString());
        assertEquals("40º18'0\"N, 3º42'0\"W", UtmConverter.formatLatLon(40.3, -3.7).toString());
    }

    @Test
    public void utmInBothHemispheresAndThePlainZoneInNorway() {
        assertEquals("30 N  440290.46  4474257.54", c.formatUtm(40.4168f, -3.7038f).toString());
        assertEquals("56 S  334900.71  6252288.75", c.formatUtm(-33.8568f, 151.2153f).toString());
        assertEquals("21 S  373317.55  6170036.31", c.formatUtm(-34.6037f, -58.3816f).toString());
        assertEquals("31 N  627860.26  6697096.86", c.formatUtm(60.39f, 5.32f).toString());
    }

    @Test
    public void mgrsRoundsToTheMetreAndKeepsTheSpecialZones() {
        assertEquals("30T  VK 40290 74257", c.formatMgrs(40.4168, -3.7038, 5));
        assertEquals("56H  LH 34901 52289", c.formatMgrs(-33.8568, 151.2153, 5));
        assertEquals("21H  UB 73318 70036", c.formatMgrs(-34.6037, -58.3816, 5));
        // Here MGRS gives zone 32 at 60.39ºN, 5.32ºE, where formatUtm gives the plain 31. Below,
        // it gives 33 at 78.92ºN, 11.93ºE instead of the plain floor((11.93+180)/6)+1 = 32.
        assertEquals("32V  KN 97230 00510", c.formatMgrs(60.39, 5.32, 5));
        assertEquals("33X  VH 34165 62777", c.formatMgrs(78.92, 11.93, 5));
    }

    @Test
    public void roundToRoundsHalfUpAndRefusesNegativePlaces() {
        assertEquals(40.416775, MapsActivity.roundTo(40.4167754, 6), 0);
        // 0.125 is exact in binary, so these are true ties. They go toward positive infinity:
        // 0.125 becomes 0.13 but -0.125 becomes -0.12.
        assertEquals(0.13, MapsActivity.roundTo(0.125, 2), 0);
        assertEquals(-0.12, MapsActivity.roundTo(-0.125, 2), 0);
        assertThrows(IllegalArgumentException.class, () -> MapsActivity.roundTo(1.5, -1));
    }
}
