/*
 * Evaluates named one-argument functions for ExpressionParser, matching the name without regard to
 * case and throwing a checked Exception for any other name. Trigonometric functions take degrees,
 * and inverse ones return degrees.
 */
package com.ixretro.expression;

public class MathFunctions {
    public static Value applyFunction(String name, Value value) {
        if (name.equalsIgnoreCase("sin")) {
            // Converts degrees to radians: sin(30) becomes Math.sin(π/6) = 0.5.
            return new Value(Math.sin((value.doubleValue() * Math.PI) / 180.0d));
        }

        if (name.equalsIgnoreCase("cos")) {
            return new Value(Math.cos((value.doubleValue() * Math.PI) / 180.0d));
        }

        if (name.equalsIgnoreCase("tan")) {
            return new Value(Math.tan((value.doubleValue() * Math.PI) / 180.0d));
        }

        // Natural logarithm; a NaN or infinite result, as from log(0) or log(-1), becomes 0.
        if (name.equalsIgnoreCase("log")) {
            double logValue = Math.log(value.doubleValue());
            if (Double.isNaN(logValue) || logValue == Double.NEGATIVE_INFINITY || logValue == Double.POSITIVE_INFINITY) {
                logValue = 0.0;
            }
            return new Value(logValue);
        }

        if (name.equalsIgnoreCase("sqrt")) {
            double sqrtValue = Math.sqrt(value.doubleValue());
            // A negative input returns the negated root of its magnitude, so sqrt(-9) gives -3.
            if (Double.isNaN(sqrtValue)) {
                sqrtValue = 0.0 - Math.sqrt(value.doubleValue() * -1.0);
            }
            return new Value(sqrtValue);
        }

        if (name.equalsIgnoreCase("loge")) {
            double result = Math.log(value.doubleValue());
            if (Double.isNaN(result) || result == Double.NEGATIVE_INFINITY || result == Double.POSITIVE_INFINITY) {
                result = 0.0;
            } else {
                // Dividing by Math.log(Math.E), which is 1, leaves the natural logarithm.
                result /= Math.log(Math.E);
            }
            return new Value(result);
        }

        if (name.equalsIgnoreCase("logtwo")) {
            double result = Math.log(value.doubleValue());
            if (Double.isNaN(result) || result == Double.NEGATIVE_INFINITY || result == Double.POSITIVE_INFINITY) {
                result = 0.0;
            } else {
                // Change of base: logtwo(8) = ln 8 / ln 2 = 3.
                result /= Math.log(2.0);
            }
            return new Value(result);
        }

        if (name.equalsIgnoreCase("arcsin")) {
            // Inputs outside [-1, 1] give NaN, which is returned as is, unlike the log cases.
            double degrees = (Math.asin(value.doubleValue()) * 180.0) / Math.PI;
            return new Value(degrees);
        }

        if (name.equalsIgnoreCase("arccos")) {
            double degrees = (Math.acos(value.doubleValue()) * 180.0) / Math.PI;
            return new Value(degrees);
        }

        if (name.equalsIgnoreCase("arctan")) {
            double degrees = (Math.atan(value.doubleValue()) * 180.0) / Math.PI;
            return new Value(degrees);
        }

        throw sneakyThrow(new Exception(String.format("The funciton %s is not defined", name)));
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
