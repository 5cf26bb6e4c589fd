/*
 * Builds an #AARRGGBB color string by putting an alpha byte, derived from a fraction between 0 and
 * 1, in front of a #RRGGBB color. Malformed input is rejected with InvalidParameterException.
 */
package com.galrolix.framework.v2.string;

import java.security.InvalidParameterException;
import java.util.regex.Pattern;

public class StringUtils {

    private static final String HEX_PATTERN = "^#([A-Fa-f0-9]{6})$";

    public static String computeHexString(float percentage, String hexColorString) {
        checkColorStringFormat(hexColorString);
        checkPercentageValue(percentage);
        // The percentage is rounded to two decimals, then scaled to 0–255: 0.5 → 50 → 127.5 → 128,
        // giving 80.
        int val = (int) Math.round(Double.valueOf(Math.round(100f * percentage)) / 100f * 255);
        String hex = String.format("%02X", val);
        // Values below 16, such as 0 or 0.01, are padded to two hex digits.
        return "#" + hex + hexColorString.substring(1);
    }

    public static void checkColorStringFormat(String hexColorString) {
        if (!Pattern.compile(HEX_PATTERN).matcher(hexColorString).matches()) {
            throw new InvalidParameterException("Invalid hex color format should be like this #000000");
        }
    }

    public static void checkPercentageValue(float percentage) {
        if (percentage > 1f || percentage < 0f) {
            throw new InvalidParameterException("Invalid percentage value, is supposed to be between 0 to 1");
        }
    }
}
