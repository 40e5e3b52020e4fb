package com.ixretro.algebra;

public class NumberParser {

    /**
     * Null or empty text gives 0; other unparsable text throws NumberFormatException.
     */
    public static double parseOrZero(String number) {
        double result = 0;
        if (number != null && number.length() != 0) {
            result = Double.parseDouble(number);
        }
        return result;
    }
}
