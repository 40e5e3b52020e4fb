/*
 * Arithmetic on numbers of the form p + q·√f, where p and q are Fractions. The static add,
 * multiply, divide and power methods write into a caller-supplied result, then call normalize.
 * normalize simplifies both fractions and moves square factors out of f with
 * MathUtils.squareRootFactor. Values stay exact while the operands share one radicand or one of
 * them has none. Mixed radicands, and powers other than whole numbers and one half, fall back to a
 * decimal in the rational part. Division by zero throws a checked exception that no signature
 * declares.
 */
package com.ixretro.algebra;

/**
 * Value is first + second·√factor; a factor of 0 makes getRadicalPart zero, so the value is first
 * alone.
 */
public class Transform {

    /**
     * A number of the form first + second * sqrt(factor).
     */
    public Fraction first;
    /**
     * The coefficient multiplying the square root of factor.
     */
    public Fraction second;
    /**
     * The radicand. After normalize it holds whatever is left once squareRootFactor's square is
     * divided out.
     */
    public double factor;

    public Transform() {
        this.first = new  Fraction();
        this.second = new Fraction();
        this.factor = 0;
    }

    /**
     * Radicands can only be combined when they match or when one operand has none. For example,
     * (1+√2) + (3+2√2) gives 4+3√2, while (1+√2) + √3 collapses to about 4.146.
     */
    public static void add(Transform result, Transform first, Transform second) {
        // Working on copies lets result be the same object as first or second without its inputs
        // being overwritten halfway.
        first = first.copy();
        second = second.copy();
        if (first.factor == 0 && second.factor == 0) {
            Fraction.add(result.first, first.first, second.first);
            result.second.numerator = 0;
            result.second.denominator = 1;
            result.factor = 0;
        } else if (first.factor != second.factor && first.factor != 0 && second.factor != 0) {
            result.first.numerator = first.evaluate() + second.evaluate();
            result.first.denominator = 1;
            result.second.numerator = 0;
            result.second.denominator = 1;
            result.factor = 0;
        } else {
            Fraction.add(result.first, first.first, second.first);
            Fraction.add(result.second, first.second, second.second);
            // The non-zero radicand wins, so adding 5 to 1+√2 gives 6+√2.
            result.factor = first.factor;
            if (second.factor != 0) {
                result.factor = second.factor;
            }
        }
        result.normalize();
    }

    /**
     * With matching radicands the product stays exact. When exactly one operand has factor 0, its
     * rational part scales both parts of the other. Differing non-zero radicands become a decimal.
     */
    public static void multiply(Transform result, Transform first, Transform second) {
        first = first.copy();
        second = second.copy();
        if (first.factor != second.factor) {
            if (first.factor != 0 && second.factor != 0) {
                double product = first.evaluate() * second.evaluate();
                result.first.numerator = product;
                result.first.denominator = 1;
                result.second.numerator = 0;
                result.second.denominator = 1;
                result.factor = 0;
            } else if (first.factor == 0 && second.factor != 0){
                Fraction a_c = new Fraction();
                Fraction a_d = new Fraction();
                Fraction.multiply(a_c, first.first, second.first);
                Fraction.multiply(a_d, first.first, second.second);
                // New Fraction objects replace result's fields here, so any earlier reference to
                // result.first no longer tracks result.
                result.first = a_c;
                result.second = a_d;
                result.factor = second.factor;
            } else if (first.factor != 0 && second.factor == 0){
                Fraction a_c = new Fraction();
                Fraction b_c = new Fraction();
                Fraction.multiply(a_c, first.first, second.first);
                Fraction.multiply(b_c, first.second, second.first);
                result.first = a_c;
                result.second = b_c;
                result.factor = first.factor;
            } else { // real*real
                Fraction a_c = new Fraction();
                Fraction.multiply(a_c, first.first, second.first);
                result.first = a_c;
                result.second.numerator = 0;
                result.second.denominator = 1;
                result.factor = 0;
            }

        } else {
            // Expands (a + b√f)(c + d√f) as ac + bd·f plus (ad + bc)√f. For example, (1+√2)(1+√2):
            // ac=1, bd·f=2, ad+bc=2, giving 3+2√2.
            Fraction a_c = new Fraction();
            Fraction a_d = new Fraction();
            Fraction b_c = new Fraction();
            Fraction b_d = new Fraction();
            Fraction.multiply(a_c, first.first, second.first);
            Fraction.multiply(a_d, first.first, second.second);
            Fraction.multiply(b_c, first.second, second.first);
            Fraction.multiply(b_d, first.second, second.second);
            b_d.numerator *= first.factor;
            Fraction.add(result.first, a_c, b_d);
            Fraction.add(result.second, a_d, b_c);
            result.factor = first.factor;
        }
        result.normalize();
    }

    /**
     * Unlike add and multiply, the inputs are not copied here. Checking the divisor's value first
     * means nothing is written to result when the divisor is zero.
     */
    public static void divide(Transform result, Transform first, Transform second) {
        try {
            // This is the conjugate norm c² − d²·f of the divisor c + d√f.
            double denominator = Math.pow(second.first.numerator / second.first.denominator, 2) -
                    Math.pow(second.second.numerator / second.second.denominator, 2) * second.factor;
            double divisor = second.evaluate();
            if (divisor == 0) {
                // division by zero
                throw new Exception();
            }
            // Multiplies by the conjugate over the norm, (c − d√f)/N. For 1+√2, N is 1 − 2 = -1,
            // so first is multiplied by -1+√2, which is 1/(1+√2).
            if (MathUtils.isInteger(denominator)) {
                Transform b = new Transform();
                b.first.numerator = second.first.numerator;
                b.first.denominator = second.first.denominator * denominator;
                b.second.numerator = 0 - second.second.numerator;
                b.second.denominator = second.second.denominator * denominator;
                b.factor = second.factor;
                multiply(result, first, b);
            } else if (MathUtils.isInteger(second.first.numerator) && MathUtils.isInteger(second.first.denominator) &&
                    MathUtils.isZero(second.second.numerator)) {
                Transform b = new Transform();
                b.first.numerator = second.first.denominator;
                b.first.denominator = second.first.numerator;
                b.second.numerator = 0;
                b.second.denominator = 1;
                b.factor = 0;
                multiply(result, first, b);
            } else {
                // Each coefficient's numerator is divided by the divisor's decimal value, keeping
                // first's radicand.
                result.first.numerator = first.first.numerator / divisor;
                result.first.denominator = first.first.denominator;
                result.second.numerator = first.second.numerator / divisor;
                result.second.denominator = first.second.denominator;
                result.factor = first.factor;
            }
            result.normalize();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The exponent is reduced to a double. It is exact for 0, one half and whole numbers, and uses
     * Math.pow otherwise, which gives NaN for a negative base with a fractional exponent.
     */
    public static void power(Transform result, Transform base, Transform exponent) {
        double b = base.evaluate();
        double p = exponent.evaluate();
        if (MathUtils.isZero(p)) { // we know this to be one
            result.first.numerator = 1;
            result.first.denominator = 1;
            result.second.numerator = 0;
            result.second.denominator = 1;
            result.factor = 0;
        } else if (MathUtils.isHalf(p)) {
            Boolean isPerfectSquare = false;
            double rootFactor = MathUtils.squareRootFactor(b);
            // The base counts as a perfect square only when it is whole and squaring
            // rootFactor gives it back.
            if (MathUtils.isInteger(b) && rootFactor * rootFactor == b) {
                isPerfectSquare = true;
            }
            if (MathUtils.isZero(b)) { // we know this to be zero
                result.first.numerator = 0;
                result.first.denominator = 1;
                result.second.numerator = 0;
                result.second.denominator = 1;
                result.factor = 0;
            } else if (MathUtils.isInteger(b)) {
                if (isPerfectSquare) {
                    result.first.numerator = rootFactor; // the actual squareroot
                    result.first.denominator = 1;
                    result.second.numerator = 0;
                    result.second.denominator = 1;
                    result.factor = 0;
                } else {
                    result.first.numerator = 0;
                    result.first.denominator = 1;
                    result.second.numerator = rootFactor;
                    result.second.denominator = 1;
                    // The leftover radicand is b / rootFactor². For example, if
                    // squareRootFactor(12) is 2, the result is 0 + 2·√3.
                    result.factor = Math.round(b / (rootFactor * rootFactor));
                }
            } else {
                // A non-whole base such as 2.25 gives a decimal root, here 1.5, in the rational
                // part.
                result.first.numerator = Math.pow(b, p);
                result.first.denominator = 1;
                result.second.numerator = 0;
                result.second.denominator = 1;
                result.factor = 0;
            }
        } else if (Math.round(p) < 0 && MathUtils.isInteger(p)) {
            Transform inverse = new Transform();
            Transform identity = Transform.identity();
            Transform.divide(inverse, identity, base);
            Transform intermediate = new Transform();
            Transform multiple = null;
            // Starting from 1, the loop runs |p| times. For p = -2, multiple goes 1, then inv, and
            // intermediate ends as inv·inv.
            for (int i = 0; i < Math.abs(Math.round(p)); i++) {
                if (multiple == null) {
                    multiple = Transform.identity();
                }
                Transform.multiply(intermediate, inverse, multiple);
                intermediate.copyTo(multiple);
            }
            intermediate.copyTo(result);
        } else if (Math.round(p) > 0 && MathUtils.isInteger(p)) {
            Transform intermediate = new Transform();
            Transform multiple = null;
            for (int i = 0; i < Math.abs(Math.round(p)); i++) {
                if (multiple == null) {
                    multiple = Transform.identity();
                }
                Transform.multiply(intermediate, base, multiple);
                intermediate.copyTo(multiple);
            }
            intermediate.copyTo(result);
        } else {
            result.first.numerator = Math.pow(b, p);
            result.first.denominator = 1;
            result.second.numerator = 0;
            result.second.denominator = 1;
            result.factor = 0;
        }
        result.normalize();
    }

    public static Transform identity() {
        Transform identity = new Transform();
        identity.first.numerator = 1;
        identity.first.denominator = 1;
        identity.second.numerator = 0;
        identity.second.denominator = 1;
        identity.factor = 0;
        return identity;
    }

    /**
     * Moves square factors from the radicand into the coefficient. For example, if
     * squareRootFactor(8) is 2, then 1·√8 becomes 2·√2. The second fraction is simplified only
     * after its numerator is scaled.
     */
    public void normalize() {
        first.simplify();
        double rootFactor = MathUtils.squareRootFactor(factor);
        second.numerator *= rootFactor;
        factor = factor / (rootFactor * rootFactor);
        second.simplify();
    }

    /**
     * Copies field values into an existing Transform, so target keeps its own Fraction objects,
     * unlike the assignment used in multiply.
     */
    public void copyTo(Transform target) {
        target.first.numerator = first.numerator;
        target.first.denominator = first.denominator;
        target.second.numerator = second.numerator;
        target.second.denominator = second.denominator;
        target.factor = factor;
    }

    public double evaluate() {
        return getRationalPart() + getRadicalPart();
    }

    public double getRationalPart() {
        return first.numerator / first.denominator;
    }

    /**
     * Math.pow with exponent 0.5 returns NaN for a negative factor, and that NaN carries through
     * evaluate.
     */
    public double getRadicalPart() {
        return (second.numerator / second.denominator) * Math.pow(factor, 0.5);
    }

    public Transform copy() {
        Transform replica = new Transform();
        replica.first.numerator = first.numerator;
        replica.first.denominator = first.denominator;
        replica.second.numerator = second.numerator;
        replica.second.denominator = second.denominator;
        replica.factor = factor;
        return replica;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
