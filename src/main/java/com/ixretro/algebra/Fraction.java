/*
 * Exact fractions held as double numerator and denominator, with static add and multiply that
 * write into a result object, and simplify to keep a canonical form. When every part is whole,
 * values stay exact through MathUtils. Otherwise they fall back to a decimal numerator over a
 * denominator of 1.
 */
package com.ixretro.algebra;

import com.ixretro.expression.Value;
import java.util.ArrayList;

public class Fraction {

    /**
     * The numerator may be non-integer; a denominator of 1 then means the value is just that
     * decimal.
     */
    public double numerator;
    public double denominator;

    public Fraction() {

        numerator = 0;
        denominator = 1;

    }

    /**
     * The result may be one of the inputs, since each input field is read before result is
     * written. Whole parts go through MathUtils.addFractions; any other mix becomes a decimal sum,
     * e.g. 0.5/1 + 1/3 gives 0.8333…/1.
     */
    public static void add(Fraction result, Fraction first, Fraction second) {
        if (first.denominator == 1 && second.denominator == 1) {
            result.numerator = first.numerator + second.numerator;
            result.denominator = 1;
        } else if (MathUtils.isInteger(first.numerator) && MathUtils.isInteger(first.denominator) &&
                MathUtils.isInteger(second.numerator) && MathUtils.isInteger(second.denominator)) {
            // The returned list holds the numerator at index 0 and the denominator at index 1,
            // both as Values.
            ArrayList numerator_and_denominator = MathUtils.addFractions(
                    (int)Math.round(first.numerator), (int)Math.round(first.denominator),
                    (int)Math.round(second.numerator), (int)Math.round(second.denominator));
            result.numerator = ((Value)numerator_and_denominator.get(0)).doubleValue();
            result.denominator = ((Value)numerator_and_denominator.get(1)).doubleValue();
        } else {
            result.numerator = (first.numerator / first.denominator) + (second.numerator / second.denominator);
            result.denominator = 1;
        }
        result.simplify();
    }

    public static void multiply(Fraction result, Fraction first, Fraction second) {
        if (MathUtils.isInteger(first.numerator) && MathUtils.isInteger(first.denominator) &&
            MathUtils.isInteger(second.numerator) && MathUtils.isInteger(second.denominator)) {
            int a = (int)Math.round(first.numerator);
            int b = (int)Math.round(first.denominator);
            int c = (int)Math.round(second.numerator);
            int d = (int)Math.round(second.denominator);
            // The products are taken in double, so values past the int range don't wrap.
            result.numerator = (double) a * c;
            result.denominator = (double) b * d;
        } else {
            result.numerator = (first.numerator / first.denominator) * (second.numerator / second.denominator);
            result.denominator = 1;
        }
        result.simplify();
    }

    /**
     * After this, a denominator other than 1 is positive and the numerator is not zero. A
     * denominator of exactly 1 skips every step, so a non-integer numerator is left as it is.
     */
    public void simplify() {
        if (denominator != 1) {
            if (MathUtils.isZero(numerator)) {
                numerator = 0;
                denominator = 1;
            } else {
                // The sign moves to the numerator, e.g. 3/-4 becomes -3/4.
                if (denominator < 0) {
                    numerator = 0 - numerator;
                    denominator = 0 - denominator;
                }
                if (MathUtils.isInteger(numerator) && MathUtils.isInteger(denominator)) {
                    ArrayList<Value> reduced = MathUtils.reduceFraction((int) Math.round(numerator), (int) Math.round(denominator));
                    numerator = (reduced.get(0)).doubleValue();
                    denominator = (reduced.get(1)).doubleValue();
                } else {
                    Boolean found = false;
                    // The search runs only when both parts are non-integer, e.g. 0.5/1.5: i=2
                    // gives 0.666…, i=3 gives 1, so the result is 1/3.
                    if (MathUtils.isInteger(numerator) == false && MathUtils.isInteger(denominator) == false) {
                        // look for a small integer denominator that makes the value whole
                        for (int i = 2; i < 22; i++) {
                            double multiple = numerator / denominator * i;
                            if (MathUtils.isInteger(multiple)) {
                                found = true;
                                numerator = multiple;
                                denominator = i;
                                break;
                            }
                        }
                    }
                    // Reached when just one part is non-integer or no i from 2 to 21 works, e.g.
                    // 1.5/2 becomes 0.75/1.
                    if (found == false) {
                        numerator = numerator / denominator;
                        denominator = 1;
                    }
                }
            }
        }
    }
}
