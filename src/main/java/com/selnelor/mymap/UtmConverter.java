/*
 * Converts latitude and longitude in degrees to UTM text, MGRS text and degree-minute-second text,
 * by two separate routes. formatUtm converts to radians and calls projectToUtm, which builds raw
 * transverse Mercator values in computeUtm from meridianArc and then applies scale and false
 * offsets. formatMgrs first sets ellipsoid constants with updateEllipsoid, then updateZoneAndUtm
 * writes zone, band, easting and northing into static fields. buildMgrs and mgrsLetters then turn
 * the zone and position into the two 100 km square letters. All results pass through static fields
 * shared by every instance and call.
 */
package com.selnelor.mymap;

/**
 * Converts latitude/longitude to UTM and MGRS strings and to degrees, minutes and seconds.
 */
public class UtmConverter {
    /**
     * Used only by toRadians, in place of Math.PI; it matches Math.PI to 14 decimal places.
     */
    static double PI = 3.14159265358979;
    /* Ellipsoid model constants (actual values here are for WGS84) */
    static double sm_a = 6378137.0;
    /**
     * sm_a and sm_b, in metres, feed only meridianArc and computeUtm; that route does not read the
     * wgs84 flag or updateEllipsoid's values.
     */
    static double sm_b = 6356752.314;
    /**
     * Central-meridian scale for the projectToUtm route; UTMScale holds the same 0.9996 for
     * updateZoneAndUtm.
     */
    static double UTMScaleFactor = 0.9996;

    /**
     * Results of the latest updateZoneAndUtm call, shared by all instances.
     */
    static double Easting = 0.0;
    static double Northing = 0.0;
    static String strZoneNumber;
    static int Zone = 0;
    /**
     * Degrees-to-radians factor, pi over 180.
     */
    static double mDegToRad = 0.017453292519943295;
    /**
     * Side of one MGRS grid square, in metres.
     */
    static int g_100kmeters = 100000;
    static boolean wgs84 = true; // wgs84 if not NAD27
    /**
     * Column letters repeat every 8 squares and row letters every 20, matching the string lengths
     * in mgrsLetters.
     */
    static int cycle_cols = 8;
    static int cycle_rows = 20;
    /**
     * The false easting puts the central meridian at 500000 m. The false northing is added in the
     * southern hemisphere to keep northings positive.
     */
    static double EastingOffset = 500000.0;
    static double NorthingOffset = 10000000.0;
    static double UTMScale = 0.9996;
    /**
     * Ellipsoid constants set by updateEllipsoid and read by updateZoneAndUtm; they stay 0 until
     * updateEllipsoid runs.
     */
    static double Eq_radius;
    static double eccSquared;
    static double ePrimeSquared;
    /**
     * Band letter and square letters from the latest calls to updateZoneAndUtm and mgrsLetters.
     */
    static char Ltr2Low6Char;
    static char EastingChar;
    static char NorthingChar;
    /**
     * Within-square easting and northing digits from the latest formatMgrs call.
     */
    static int northing;
    static int easting;
    /**
     * Easting, northing and zone number from the latest updateZoneAndUtm call.
     */
    static double[] utm = new double[3];
    static String lets_EastNorthHem = "NPQRSTUVWX";
    static String lets_GridSquareSets = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    static String lats_EvenNorth = "ABCDEFGHJKLMNPQRSTUV";
    static String lats_OddNorth = "FGHJKLMNPQRSTUVABCDE";

    /**
     * Returns the distance in metres along the meridian from the equator to lat, given in radians,
     * as a series in n up to sin(8 lat). Latitude 0 gives 0 because every sine term vanishes, and
     * the result takes the sign of lat.
     */
    public static double meridianArc(double lat) {
        double a = sm_a;
        double b = sm_b;
        double n = (a - b) / (a + b);  // 3rd flattening

        double a0 = (a + b) / 2.0 * (Math.pow(n, 2.0) / 4.0 + 1.0 + Math.pow(n, 4.0) / 64.0);
        double b0 = n * -3.0 / 2.0 + Math.pow(n, 3.0) * 9.0 / 16.0 + Math.pow(n, 5.0) * -3.0 / 32.0;
        double c0 = Math.pow(n, 2.0) * 15.0 / 16.0 + Math.pow(n, 4.0) * -15.0 / 32.0;
        double d0 = Math.pow(n, 3.0) * -35.0 / 48.0 + Math.pow(n, 5.0) * 105.0 / 256.0;
        double e0 = Math.pow(n, 4.0) * 315.0 / 512.0;
        return a0 * (lat + b0 * Math.sin(2.0 * lat) + c0 * Math.sin(4.0 * lat) + d0 * Math.sin(6.0 * lat) + e0 * Math.sin(8.0 * lat));
    }

    /**
     * Projects a point given in radians into zone zoneM. computeUtm fills ENzone about the zone's
     * central meridian, then easting is scaled and shifted by 500000 m and northing is scaled.
     * Example: the equator on the central meridian gives 500000, 0. Returns zoneM unchanged.
     */
    public static double projectToUtm(double latD, double lngD, double zoneM, double[] ENzone) {
        double lng0 = getCentralMeridian(zoneM);
        computeUtm(latD, lngD, lng0, ENzone);
        ENzone[0] = ENzone[0] * UTMScaleFactor + EastingOffset;
        ENzone[1] *= UTMScaleFactor;
        // Only a negative northing, meaning a southern point, gets the 10000000 m false northing.
        if (ENzone[1] < 0.0) {
            ENzone[1] += NorthingOffset;
        }
        return zoneM;
    }

    /**
     * Maps a zone number to one of six letter sets. A remainder of 0 gives 6 and remainders 1 to 5
     * give themselves, so zone 32 gives set 2. A negative argument has a negative remainder in
     * Java and gives -1.
     */
    public static int getSetNumber(int column) {
        int set;

        if ((column % 6) == 0) set = 6;
        else if ((column % 6) == 1) set = 1;
        else if ((column % 6) == 2) set = 2;
        else if ((column % 6) == 3) set = 3;
        else if ((column % 6) == 4) set = 4;
        else if ((column % 6) == 5) set = 5;
        else set = -1;

        return set;
    }

    /**
     * Rounds to the given decimals and then casts to int, which drops the decimals. Example:
     * 12.345 with 2 gives 1234.5, rounded to 1235, divided to 12.35, returned as 12.
     */
    public static int roundTo(Double dbl, int whole_decimal_places) {
        double rounded = Math.round(dbl * Math.pow(10.0, whole_decimal_places)) / Math.pow(10.0, whole_decimal_places);
        return ((int) rounded);
    }

    /**
     * Latitude is tagged "latitud" so that formatDms picks N or S; any other tag gives E or W.
     */
    public static CharSequence formatLatLon(Double _lat, Double _lon) {
        return formatDms(_lat, "latitud") + ", " + formatDms(_lon, "longitud");
    }

    /**
     * Builds degrees, minutes and seconds plus a direction letter from the sign and the tag.
     * Example: -33.5 with "latitud" becomes 33.5 and S, with degrees 33, minutes 30 and seconds 0,
     * giving 33º30'0"S.
     */
    public static CharSequence formatDms(Double decimal, String notation) {
        int degrees;
        double dec_min;
        String dec_dir;
        int min;
        double sec;

        if (decimal < 0.0)
        {
            // Works on the absolute value; the sign survives only as the direction letter.
            decimal *= -1;
            if (notation.equals("latitud"))
                dec_dir = "S";
            else
                dec_dir = "W";
        }
        else
        {
            if (notation.equals("latitud"))
                dec_dir = "N";
            else
                dec_dir = "E";
        }

        degrees = (int)Math.abs(Math.floor(decimal));
        // Minutes pass through a float cast, so the seconds are derived from a single-precision
        // value.
        dec_min = (float)((decimal - Math.floor(decimal)) * 60);
        min = (int) Math.floor(dec_min);
        sec = (dec_min - Math.floor(dec_min)) * 60;

        // Seconds go through roundTo, which returns a whole number.
        return degrees + "º" + min + "'" + roundTo(sec, 2) + "\"" + dec_dir;
    }

    /**
     * Turns a position in metres into the two square letters; set receives the zone number from
     * formatMgrs. Both coordinates are rounded and counted in whole 100 km steps, the row count
     * starting at 1 and the column count at 0. Example: northing 0 gives row 1 and easting 500000
     * gives column 5.
     */
    public static String buildMgrs(int set, double row, double col) {
        row = Math.round(row);
        int times = 1;
        while (row >= g_100kmeters) {
            row -= g_100kmeters;
            times += 1;
        }
        int rowi = times % cycle_rows;

        times = 0;
        col = Math.round(col);
        while (col >= g_100kmeters) {
            col -= g_100kmeters;
            times += 1;
        }
        int column = times % cycle_cols;

        return mgrsLetters(getSetNumber(set), rowi, column);
    }

    /**
     * Takes the column letter from l1 and the row letter from l2 and also stores them in
     * EastingChar and NorthingChar. A count of 0 wraps to the last letter; otherwise the index is
     * the count minus one. Example: set 1, row 1, column 5 gives EA.
     */
    public static String mgrsLetters(int set, int row, int col) {
        int startIndex;
        if (row == 0)
            startIndex = cycle_rows - 1;
        else
            startIndex = row - 1;

        int startCol;
        if (col == 0)
            startCol = cycle_cols - 1;
        else
            startCol = col - 1;


        String l1 = "", l2 = "";
        // Set pairs 1 and 4, 2 and 5, and 3 and 6 share column letters; odd sets start rows at A
        // and even sets at F. A set outside 1 to 6 leaves both strings empty, and charAt then
        // throws StringIndexOutOfBoundsException.
        switch (set) {
            case 1:
                l1 = "ABCDEFGH";
                l2 = "ABCDEFGHJKLMNPQRSTUV";
                break;
            case 2:
                l1 = "JKLMNPQR";
                l2 = "FGHJKLMNPQRSTUVABCDE";
                break;
            case 3:
                l1 = "STUVWXYZ";
                l2 = "ABCDEFGHJKLMNPQRSTUV";
                break;
            case 4:
                l1 = "ABCDEFGH";
                l2 = "FGHJKLMNPQRSTUVABCDE";
                break;
            case 5:
                l1 = "JKLMNPQR";
                l2 = "ABCDEFGHJKLMNPQRSTUV";
                break;
            case 6:
                l1 = "STUVWXYZ";
                l2 = "FGHJKLMNPQRSTUVABCDE";
                break;
        }

        EastingChar = l1.charAt(startCol);
        NorthingChar = l2.charAt(startIndex);
        return "" + l1.charAt(startCol) + l2.charAt(startIndex);

    }

    /**
     * Computes zone, band letter, easting and northing for a latitude/longitude in degrees
     * and stores them in the static fields and in utm.
     */
    public static void updateZoneAndUtm(double latitude, double longitude) {
        if (latitude > 84.0 || longitude > 360.0 || longitude < -180.0 || latitude > 90.0) {
            // out of range for UTM; converted anyway
        }

        // Wraps the longitude by whole turns. Example: 190 gives 370, modulo 360, and lng_mod -
        // modulo - 180 gives -170.
        double lng_mod = longitude + 180.0;
        double modulo = (int) (lng_mod / 360.0) * 360;
        double latR = latitude * mDegToRad;

        // The zone comes from getZoneNumber, so the exception zones apply here, unlike in
        // formatUtm.
        Zone = getZoneNumber(latitude, longitude);
        Ltr2Low6Char = getBandLetter(latitude);

        // Zone 31 gives 30 times 6 - 180 + 3, which is 3 degrees.
        double LongOrigin = (Zone - 1) * 6 - 180 + 3;  //+3 puts origin in middle of zone

        // Zone number, band letter and a trailing space, for example 31N followed by a space;
        // formatMgrs puts this at the start of its result.
        strZoneNumber = "" + Zone + getBandLetter(latitude) + " ";

        // RN is the prime-vertical radius of curvature, T is tan squared, and C is e' squared
        // times cos squared. A is the longitude offset times cos(lat), and M is the meridian arc.
        // All of them rely on updateEllipsoid having set Eq_radius, eccSquared and ePrimeSquared.
        double RN = Eq_radius / Math.sqrt(1.0 - eccSquared * Math.sin(latR) * Math.sin(latR));
        double T = Math.tan(latR) * Math.tan(latR);
        double C = ePrimeSquared * Math.cos(latR) * Math.cos(latR);
        double A = Math.cos(latR) * ((lng_mod - modulo - 180.0) * mDegToRad - LongOrigin * mDegToRad);
        double M = Eq_radius * ((1.0 - eccSquared / 4.0 - eccSquared * eccSquared * 3.0 / 64.0 - eccSquared * eccSquared * eccSquared * 5.0 / 256.0) * latR
                - (eccSquared * 3.0 / 8.0 + 3.0 * eccSquared * eccSquared / 32.0 + eccSquared * 45.0 * eccSquared * eccSquared / 1024.0) * Math.sin(latR * 2.0)
                + (15.0 * eccSquared * eccSquared / 256.0 + 45.0 * eccSquared * eccSquared * eccSquared / 1024.0) * Math.sin(latR * 4.0)
                - 35.0 * eccSquared * eccSquared * eccSquared / 3072.0 * Math.sin(latR * 6.0));

        // Easting gets the 500000 m false easting. Northing stays negative in the south, and
        // formatMgrs adds the false northing itself.
        Easting = UTMScale * RN * (A + (1.0 - T + C) * (A * A * A) / 6.0
                + (5.0 - 18.0 * T + T * T + 72.0 * C - ePrimeSquared * 58.0) * (A * A * A * A * A) / 120.0) + EastingOffset;
        Northing = UTMScale * (M + RN * Math.tan(latR) * (A * A / 2.0 + (5.0 - T + 9.0 * C + 4.0 * C * C) * (A * A * A * A) / 24.0
                + (61.0 - T * 58.0 + T * T + C * 600.0 - ePrimeSquared * 330.0) * (A * A * A * A * A * A) / 720.0));

        utm[0] = Easting;
        utm[1] = Northing;
        utm[2] = Zone;
    }

    /**
     * Example: 180 gives PI.
     */
    public static double toRadians(double deg) {
        return deg / 180.0 * PI;
    }

    /**
     * Returns the UTM zone for a point in degrees. Longitude is wrapped as in updateZoneAndUtm and
     * the base zone counts 6-degree steps from -180. The exception zones in 56 to 64 N and 72 to
     * 84 N then override it. Example: longitude 3 gives zone 31, but at latitude 60 and longitude
     * 5 the zone becomes 32.
     */
    public static int getZoneNumber(double latD, double lonD) {
        if (lonD > 360.0 || lonD < -180.0 || latD > 84.0) {
            // out of range for UTM; converted anyway
        }
        double v = lonD + 180;
        double modulo = (int) (v / 360);
        modulo = modulo * 360;
        double lon180 = lonD + 180.0 - modulo - 180.0;

        int mod;
        // Longitude 180 wraps to -180 and so falls in zone 1.
        mod = (int) ((lon180 + 180) / 6) + 1;
        if (latD >= 56.0 && latD < 64.0 && lon180 >= 3.0 && lon180 < 12.0) {
            mod = 32;
        }

        // Between 0 and 42 degrees east in 72 to 84 N, only zones 31, 33, 35 and 37 occur, each
        // widened over its neighbours.
        if (latD >= 72.0 && latD < 84.0) {
            if (lon180 >= 0.0 && lon180 < 9.0) {
                mod = 31;
            } else if (lon180 >= 9.0 && lon180 < 21.0) {
                mod = 33;
            } else if (lon180 >= 21.0 && lon180 < 33.0) {
                mod = 35;
            } else if (lon180 >= 33.0 && lon180 < 42.0) {
                mod = 37;
            }

        }

        return mod;
    }

    /**
     * Computes the transverse Mercator easting and northing of a point relative to the
     * central meridian lng0, before scaling and false easting.
     * All angles are in radians.
     *
     * East Longitudes are positive, West longitudes are negative.
     * North latitudes are positive, South latitudes are negative
     */
    public static void computeUtm(double latD, double lonD, double lng0, double[] ENzone) {
        // nu1 is e' squared times cos squared of lat, built from the two axes. nu2 is the
        // prime-vertical radius a squared over b times sqrt(1 + nu1). l is the longitude offset
        // from lng0.
        double nu1 = (Math.pow(sm_a, 2.0) - Math.pow(sm_b, 2.0)) / Math.pow(sm_b, 2.0) * Math.pow(Math.cos(latD), 2.0);
        double nu2 = Math.pow(sm_a, 2.0) / (sm_b * Math.sqrt(nu1 + 1.0));

        double t = Math.tan(latD);
        double T = t * t;
        double l = lonD - lng0;
        double T2 = T * T;
        double T58 = 58.0 * T;
        double T3 = T2 * T;

        // The easting series runs to l to the 7th and the northing series to l to the 8th. On the
        // central meridian l is 0, so easting is 0 and northing equals meridianArc(latD).
        ENzone[0] = Math.cos(latD) * nu2 * l
                + nu2 / 6.0 * Math.pow(Math.cos(latD), 3.0) * (1.0 - T + nu1) * Math.pow(l, 3.0)
                + nu2 / 120.0 * Math.pow(Math.cos(latD), 5.0) * (5.0 - 18.0 * T + T2 + 14.0 * nu1 - T58 * nu1) * Math.pow(l, 5.0)
                + nu2 / 5040.0 * Math.pow(Math.cos(latD), 7.0) * (61.0 - 479.0 * T + 179.0 * T2 - T3) * Math.pow(l, 7.0);
        ENzone[1] = meridianArc(latD)
                + t / 2.0 * nu2 * Math.pow(Math.cos(latD), 2.0) * Math.pow(l, 2.0)
                + t / 24.0 * nu2 * Math.pow(Math.cos(latD), 4.0) * (5.0 - T + 9.0 * nu1 + nu1 * nu1 * 4.0) * Math.pow(l, 4.0)
                + t / 720.0 * nu2 * Math.pow(Math.cos(latD), 6.0) * (61.0 - T58 + T2 + 270.0 * nu1 - 330.0 * T * nu1) * Math.pow(l, 6.0)
                + t / 40320.0 * nu2 * Math.pow(Math.cos(latD), 8.0) * (1385.0 - T * 3111.0 + T2 * 543.0 - T3) * Math.pow(l, 8.0);
    }

    /*
        Get the longitude of the central meridian based on the UTM zone.
        @param zone the zone number
        @return the longitude in radians of the central meridian for the zone
       */
    public static double getCentralMeridian(double zone) {
        // Example: zone 31 gives 31 times 6 - 183 = 3 degrees, returned in radians.
        return toRadians(zone * 6.0 - 183.0);
    }

    /**
     * Rounds a value to the given number of decimal digits.
     *
     * @param value  A floating point double value.
     * @param precisionIndicator  number of decimal digits.
     * @return  the rounded value.
     */
    public static double roundDecimals(double value, double precisionIndicator) {
        // Example: 1234.5678 with 2 digits gives 123456.78, rounded to 123457, then 1234.57.
        return Math.round(value * Math.pow(10.0, precisionIndicator)) / Math.pow(10.0, precisionIndicator);
    }

    /**
     Determine the latitude band corresponding to the specified latitude.
     @param lat latitude in degrees.
     @return band letter "C" to "X", or 'Z' if latitude is outside of the -80..84 range.
     */
    public static char getBandLetter(double lat) {
        // Bands are 8 degrees wide from -80, except X, which spans 72 to 84. Each lower bound is
        // inclusive, so 0 gives N and -0.1 gives M.
        char rv = 'Z';
        if (84 >= lat && lat >= 72) {
            rv = 'X';
        } else if (72 > lat && lat >= 64) {
            rv = 'W';
        } else if (64 > lat && lat >= 56) {
            rv = 'V';
        } else if (56 > lat && lat >= 48) {
            rv = 'U';
        } else if (48 > lat && lat >= 40) {
            rv = 'T';
        } else if (40 > lat && lat >= 32) {
            rv = 'S';
        } else if (32 > lat && lat >= 24) {
            rv = 'R';
        } else if (24 > lat && lat >= 16) {
            rv = 'Q';
        } else if (16 > lat && lat >= 8) {
            rv = 'P';
        } else if (8 > lat && lat >= 0) {
            rv = 'N';
        } else if (0 > lat && lat >= -8) {
            rv = 'M';
        } else if (-8 > lat && lat >= -16) {
            rv = 'L';
        } else if (-16 > lat && lat >= -24) {
            rv = 'K';
        } else if (-24 > lat && lat >= -32) {
            rv = 'J';
        } else if (-32 > lat && lat >= -40) {
            rv = 'H';
        } else if (-40 > lat && lat >= -48) {
            rv = 'G';
        } else if (-48 > lat && lat >= -56) {
            rv = 'F';
        } else if (-56 > lat && lat >= -64) {
            rv = 'E';
        } else if (-64 > lat && lat >= -72) {
            rv = 'D';
        } else if (-72 > lat && lat >= -80) {
            rv = 'C';
        }
        return rv;
    }

    /**
     * Uses the projectToUtm route: the zone counts 6-degree steps from -180, with no exception
     * zones and no longitude wrapping, and the letter follows the sign of lat. Example: lat 0, lng
     * 3 gives zone 31 and the text 31 N  500000.0  0.0.
     */
    public CharSequence formatUtm(float lat, float lng) {
        double zone;
        double[] EN = new double[2];
        zone = Math.floor((lng + 180.0) / 6) + 1;

        projectToUtm(toRadians(lat), toRadians(lng), zone, EN);
        String snorth = (lat < 0 ? "S" : "N");
        return Math.round(zone) + " " + snorth + "  " + roundDecimals(EN[0], 2) + "  " + roundDecimals(EN[1], 2);
    }

    public String formatMgrs(double lat, double lng, float MGRSPrecision) {
        // Must run before updateZoneAndUtm, which reads the constants it sets.
        updateEllipsoid();
        // Brings a longitude that is up to one turn outside -180 to 180 back into range.
        if(lng < -180.0) {
            lng += 360.0;
        } else if(lng > 180.0) {
            lng -= 360.0;
        }

        // updateZoneAndUtm fills utm, Zone and strZoneNumber; the locals below shadow the static
        // Easting and Northing.
        updateZoneAndUtm(lat, lng);
        double Easting = utm[0];
        double Northing = utm[1];
        // Southern points get the false northing here, before the square letters are chosen.
        if(lat < 0.0) {
            Northing += NorthingOffset;
        }

        // The zone number goes in as the set argument, and buildMgrs reduces it with getSetNumber.
        String car_csq_gridSquares = buildMgrs(Zone, Northing, Easting);

        // Keeps only the metres inside the current 100 km square.
        northing = (int) Math.round(Northing) % g_100kmeters;
        easting = (int) Math.round(Easting) % g_100kmeters;

        // Drops trailing digits: precision 5 keeps 1 m, and precision 3 divides by 100 to keep 100
        // m.
        northing = (int) Math.floor(northing / Math.pow(10.0, (5.0F - MGRSPrecision)));
        easting = (int) Math.floor(easting / Math.pow(10.0, (5.0F - MGRSPrecision)));

        // strZoneNumber already ends with a space, so two spaces follow the band letter. Example:
        // lat 0, lng 3 gives 31N  EA 00000 00000.
        String returnstring = strZoneNumber + " " + car_csq_gridSquares + " ";
        // pad with leading zeros up to the requested precision
        for (int length = String.valueOf(easting).length(); length < MGRSPrecision; length++) {
            returnstring += "0";
        }
        returnstring += easting + " ";
        for (int length = String.valueOf(northing).length(); length < MGRSPrecision; length++) {
            returnstring += "0";
        }
        returnstring += northing;
        return returnstring;
    }

    // Sets the ellipsoid constants for WGS84, or for NAD27 if wgs84 is false.
    public void updateEllipsoid() {
        if (wgs84) {
            Eq_radius = 6378137.0;
            eccSquared = 6.694380023e-3;
        } else {
            Eq_radius = 6378206.4;
            eccSquared = 0.006768658;
        }
        // Second eccentricity squared, e2 / (1 - e2), read by updateZoneAndUtm for C and the
        // series terms.
        ePrimeSquared = (eccSquared) / (1 - eccSquared);
    }

}
