/*
 * Evaluates sine, cosine, tangent, their inverses, logarithms and square root on Terms that hold a
 * plain number. Angles are in degrees both ways. For whole-degree inputs that land on a listed
 * angle, the trig functions return exact Transform values: the create helpers build 0, 1/2, 1,
 * √2/2, √3/2, √3/3 and √3 in the first + second·√factor form. Any other input falls back to a
 * decimal in the first numerator. applyFunction dispatches on the function Term's operator and
 * overwrites that Term's matrix with the result. Rejected input and undefined tangents surface as
 * a checked java.lang.Exception that no method signature declares.
 */
package com.ixretro.algebra;

public class FunctionEvaluator {

    /**
     * 0 + (1/2)·√2, i.e. √2/2, for 45° angles.
     */
    public static Term createAlpha() {
        Term alpha = new Term();
        alpha.matrix.first.numerator = 0;
        alpha.matrix.first.denominator = 1;
        alpha.matrix.second.numerator = 1;
        alpha.matrix.second.denominator = 2;
        alpha.matrix.factor = 2;
        return alpha;
    }

    /**
     * Any Term with children or a non-zero power of X, Y or Z is rejected. The plain Exception is
     * rethrown through sneakyThrow, so callers receive a checked exception without a throws
     * clause.
     */
    public static void validate(Term argument) {
        try {
            // only plain numbers are accepted
            if (argument.children.size() > 0 || argument.powerX != 0 || argument.powerY != 0 || argument.powerZ != 0) {
                throw new Exception();
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The function Term is changed in place: its matrix takes the computed value and its powers
     * are cleared, so it reads afterwards as a constant. The argument is checked first, so an
     * invalid argument throws before any field of function is touched.
     */
    public static void applyFunction(Term function, Term argument) {
        FunctionEvaluator.validate(argument);
        String name = function.operator;
        Term result = null;
        // equalsIgnoreCase compares whole names, so "SIN" matches but "sine" does not, and the
        // order of these tests does not matter.
        if (name.equalsIgnoreCase("sin")) {
            result = sine(argument);
        } else if (name.equalsIgnoreCase("cos")) {
            result = cosine(argument);
        } else if (name.equalsIgnoreCase("tan")) {
            result = tangent(argument);
        } else if (name.equalsIgnoreCase("arcsin")) {
            result = arcsine(argument);
        } else if (name.equalsIgnoreCase("arccos")) {
            result = arccosine(argument);
        } else if (name.equalsIgnoreCase("arctan")) {
            result = arctangent(argument);
        } else if (name.equalsIgnoreCase("logtwo")) {
            result = log2(argument);
        } else if (name.equalsIgnoreCase("log")) {
            result = naturalLog(argument);
        } else if (name.equalsIgnoreCase("sqrt")) {
            // The square root is taken as the argument raised to the Term for 1/2.
            result = new Term();
            Term.power(result, argument, createHalf());
        }
        // The result's fields are copied one by one rather than sharing its matrix, so function
        // keeps its own Transform and Fraction objects.
        function.matrix.first.numerator = result.matrix.first.numerator;
        function.matrix.first.denominator = result.matrix.first.denominator;
        function.matrix.second.numerator = result.matrix.second.numerator;
        function.matrix.second.denominator = result.matrix.second.denominator;
        function.matrix.factor = result.matrix.factor;
        function.powerX = 0;
        function.powerY = 0;
        function.powerZ = 0;
    }

    /**
     * 0 + (1/2)·√3, i.e. √3/2, for the sine of 60° or cosine of 30°.
     */
    public static Term createBeta() {
        Term beta = new Term();
        beta.matrix.first.numerator = 0;
        beta.matrix.first.denominator = 1;
        beta.matrix.second.numerator = 1;
        beta.matrix.second.denominator = 2;
        beta.matrix.factor = 3;
        return beta;
    }

    /**
     * Returns null when the value is not whole by MathUtils.isInteger. Otherwise it returns a Term
     * holding the rounded value as n/1 with no radical part, e.g. 90.0 gives 90/1.
     */
    public static Term toInteger(Term argument) {
        FunctionEvaluator.validate(argument);
        double evaluation = argument.matrix.evaluate();
        int evalInteger = (int)Math.round(evaluation);
        Term result = null;
        if (MathUtils.isInteger(evaluation)) {
            result = new Term();
            result.matrix.first.numerator = evalInteger;
            result.matrix.first.denominator = 1;
            result.matrix.second.numerator = 0;
            result.matrix.second.denominator = 1;
            result.matrix.factor = 0;
        }
        return result;
    }

    /**
     * 0 + (1/3)·√3, i.e. √3/3, the tangent of 30°.
     */
    public static Term createGamma() {
        Term gamma = new Term();
        gamma.matrix.first.numerator = 0;
        gamma.matrix.first.denominator = 1;
        gamma.matrix.second.numerator = 1;
        gamma.matrix.second.denominator = 3;
        gamma.matrix.factor = 3;
        return gamma;
    }

    /**
     * The argument is in degrees, and whole-degree inputs on a listed angle get an exact value.
     */
    public static Term sine(Term argument) {
        Term integer = FunctionEvaluator.toInteger(argument);
        Term result = new Term();
        if (integer != null) {
            // Java's % keeps the dividend's sign, so 390 maps to 30 and gives 1/2. By contrast,
            // -90 stays -90, matches no case, and is computed through Math.sin.
            int ievaluation = (int)integer.matrix.first.numerator % 360;
            if (ievaluation == 0 || ievaluation == 180) {
                result = createZero();
            } else if (ievaluation == 30 || ievaluation == 150) {
                result = createHalf();
            } else if (ievaluation == 45 || ievaluation == 135) {
                result = FunctionEvaluator.createAlpha();
            } else if (ievaluation == 60 || ievaluation == 120) {
                result = FunctionEvaluator.createBeta();
            } else if (ievaluation == 90) {
                result = FunctionEvaluator.createOne();
            } else if (ievaluation == 270) {
                result = FunctionEvaluator.createOne().negate();
            } else if (ievaluation == 240 || ievaluation == 300) {
                result = FunctionEvaluator.createBeta().negate();
            } else if (ievaluation == 225 || ievaluation == 315) {
                result = FunctionEvaluator.createAlpha().negate();
            } else if (ievaluation == 210 || ievaluation == 330) {
                result = FunctionEvaluator.createHalf().negate();
            } else {
                // The decimal sine goes into the first numerator with no radical part, e.g. 10°
                // gives about 0.1736/1.
                double evaluation = argument.matrix.evaluate();
                result.matrix.first.numerator = Math.sin(evaluation * Math.PI / 180);
                result.matrix.first.denominator = 1;
                result.matrix.second.numerator = 0;
                result.matrix.second.denominator = 1;
                result.matrix.factor = 0;
            }
        } else {
            // A non-whole angle such as 22.5 skips the table and is computed in radians as
            // evaluation·π/180.
            double evaluation = argument.matrix.evaluate();
            result.matrix.first.numerator = Math.sin(evaluation * Math.PI / 180);
            result.matrix.first.denominator = 1;
            result.matrix.second.numerator = 0;
            result.matrix.second.denominator = 1;
            result.matrix.factor = 0;
        }
        return result;
    }

    /**
     * 0 + 1·√3, i.e. √3, the tangent of 60°.
     */
    public static Term createDelta() {
        Term delta = new Term();
        delta.matrix.first.numerator = 0;
        delta.matrix.first.denominator = 1;
        delta.matrix.second.numerator = 1;
        delta.matrix.second.denominator = 1;
        delta.matrix.factor = 3;
        return delta;
    }

    /**
     * Uses the same degree handling as sine, with the cosine table.
     */
    public static Term cosine(Term argument) {
        Term integer = FunctionEvaluator.toInteger(argument);
        Term result = new Term();
        if (integer != null) {
            // For example, 420 % 360 is 60, which returns 1/2. Negative angles keep their sign and
            // use Math.cos.
            int ievaluation = (int)integer.matrix.first.numerator % 360;
            if (ievaluation == 0) {
                result = createOne();
            } else if (ievaluation == 30 || ievaluation == 330) {
                result = FunctionEvaluator.createBeta();
            } else if (ievaluation == 45 || ievaluation == 315) {
                result = FunctionEvaluator.createAlpha();
            } else if (ievaluation == 60 || ievaluation == 300) {
                result = createHalf();
            } else if (ievaluation == 90) {
                result = createZero();
            } else if (ievaluation == 270) {
                result = createZero();
            } else if (ievaluation == 120 || ievaluation == 240) {
                result = createHalf().negate();
            } else if (ievaluation == 135 || ievaluation == 225) {
                result = FunctionEvaluator.createAlpha().negate();
            } else if (ievaluation == 150 || ievaluation == 210) {
                result = FunctionEvaluator.createBeta().negate();
            } else if (ievaluation == 180) {
                result = createOne().negate();
            } else {
                double evaluation = argument.matrix.evaluate();
                result.matrix.first.numerator = Math.cos(evaluation * Math.PI / 180);
                result.matrix.first.denominator = 1;
                result.matrix.second.numerator = 0;
                result.matrix.second.denominator = 1;
                result.matrix.factor = 0;
            }
        } else {
            double evaluation = argument.matrix.evaluate();
            result.matrix.first.numerator = Math.cos(evaluation * Math.PI / 180);
            result.matrix.first.denominator = 1;
            result.matrix.second.numerator = 0;
            result.matrix.second.denominator = 1;
            result.matrix.factor = 0;
        }
        return result;
    }

    public static Term createZero() {
        Term zero = new Term();
        zero.matrix.first.numerator = 0;
        zero.matrix.first.denominator = 1;
        zero.matrix.second.numerator = 0;
        zero.matrix.second.denominator = 1;
        zero.matrix.factor = 0;
        return zero;
    }

    /**
     * The tangent at 90° and 270° throws instead of returning a value. Every exception from this
     * body, including one from validate, is rethrown unchanged.
     */
    public static Term tangent(Term argument) {
        try {
            Term integer = FunctionEvaluator.toInteger(argument);
            Term result = new Term();
            if (integer != null) {
                // Adding 360 before the second % maps negative angles into 0..359. For example,
                // -30 gives (-30 + 360) % 360 = 330, which returns the negated √3/3.
                int ievaluation = ((int) integer.matrix.first.numerator % 360 + 360) % 360;
                if (ievaluation == 0 || ievaluation == 180) {
                    result = createZero();
                } else if (ievaluation == 30 || ievaluation == 210) {
                    result = FunctionEvaluator.createGamma();
                } else if (ievaluation == 45 || ievaluation == 225) {
                    result = FunctionEvaluator.createOne();
                } else if (ievaluation == 60 || ievaluation == 240) {
                    result = FunctionEvaluator.createDelta();
                } else if (ievaluation == 90 || ievaluation == 270) {
                    // tangent is undefined here
                    throw new Exception();
                } else if (ievaluation == 120 || ievaluation == 300) {
                    result = FunctionEvaluator.createDelta().negate();
                } else if (ievaluation == 135 || ievaluation == 315) {
                    result = FunctionEvaluator.createOne().negate();
                } else if (ievaluation == 150 || ievaluation == 330) {
                    result = FunctionEvaluator.createGamma().negate();
                } else {
                    double evaluation = argument.matrix.evaluate();
                    result.matrix.first.numerator = Math.tan(evaluation * Math.PI / 180);
                    result.matrix.first.denominator = 1;
                    result.matrix.second.numerator = 0;
                    result.matrix.second.denominator = 1;
                    result.matrix.factor = 0;
                }
            } else {
                double evaluation = argument.matrix.evaluate();
                result.matrix.first.numerator = Math.tan(evaluation * Math.PI / 180);
                result.matrix.first.denominator = 1;
                result.matrix.second.numerator = 0;
                result.matrix.second.denominator = 1;
                result.matrix.factor = 0;
            }
            return result;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 1/2 as a rational value with no radical part.
     */
    public static Term createHalf() {
        Term sixty = new Term();
        sixty.matrix.first.numerator = 1;
        sixty.matrix.first.denominator = 2;
        sixty.matrix.second.numerator = 0;
        sixty.matrix.second.denominator = 1;
        sixty.matrix.factor = 0;
        return sixty;
    }

    /**
     * Math.asin gives radians, so the result is scaled to degrees, e.g. 0.5 gives about 30. Inputs
     * outside [-1, 1] give NaN.
     */
    public static Term arcsine(Term argument) {
        FunctionEvaluator.validate(argument);
        Term result = new Term();
        double evaluation = argument.matrix.evaluate();
        result.matrix.first.numerator = Math.asin(evaluation) * 180 / Math.PI;
        result.matrix.first.denominator = 1;
        result.matrix.second.numerator = 0;
        result.matrix.second.denominator = 1;
        result.matrix.factor = 0;
        return result;
    }

    /**
     * The rational value 1/1 with factor 0.
     */
    public static Term createOne() {
        Term ninety = new Term();
        ninety.matrix.first.numerator = 1;
        ninety.matrix.first.denominator = 1;
        ninety.matrix.second.numerator = 0;
        ninety.matrix.second.denominator = 1;
        ninety.matrix.factor = 0;
        return ninety;
    }

    /**
     * The result is in degrees, from 0 to 180, and inputs outside [-1, 1] give NaN.
     */
    public static Term arccosine(Term argument) {
        FunctionEvaluator.validate(argument);
        Term result = new Term();
        double evaluation = argument.matrix.evaluate();
        result.matrix.first.numerator = Math.acos(evaluation) * 180 / Math.PI;
        result.matrix.first.denominator = 1;
        result.matrix.second.numerator = 0;
        result.matrix.second.denominator = 1;
        result.matrix.factor = 0;
        return result;
    }

    /**
     * The result is in degrees, strictly between -90 and 90.
     */
    public static Term arctangent(Term argument) {
        FunctionEvaluator.validate(argument);
        Term result = new Term();
        double evaluation = argument.matrix.evaluate();
        result.matrix.first.numerator = Math.atan(evaluation) * 180 / Math.PI;
        result.matrix.first.denominator = 1;
        result.matrix.second.numerator = 0;
        result.matrix.second.denominator = 1;
        result.matrix.factor = 0;
        return result;
    }

    /**
     * Uses the change of base ln(x)/ln(2), so 8 gives 3 up to floating-point rounding. Zero gives
     * -Infinity and negatives give NaN.
     */
    public static Term log2(Term argument) {
        FunctionEvaluator.validate(argument);
        Term result = new Term();
        double evaluation = argument.matrix.evaluate();
        result.matrix.first.numerator = Math.log(evaluation) / Math.log(2);
        result.matrix.first.denominator = 1;
        result.matrix.second.numerator = 0;
        result.matrix.second.denominator = 1;
        result.matrix.factor = 0;
        return result;
    }

    /**
     * Math.log is base e, so 0 gives -Infinity and a negative argument gives NaN.
     */
    public static Term naturalLog(Term argument) {
        FunctionEvaluator.validate(argument);
        Term result = new Term();
        double evaluation = argument.matrix.evaluate();
        result.matrix.first.numerator = Math.log(evaluation);
        result.matrix.first.denominator = 1;
        result.matrix.second.numerator = 0;
        result.matrix.second.denominator = 1;
        result.matrix.factor = 0;
        return result;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as it is. The
        // declared RuntimeException return only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
