/*
 * Evaluates a named one-argument function on an AtomicDouble and returns a new AtomicDouble. Names
 * are matched case-insensitively in a fixed chain of checks. Trigonometric inputs and
 * inverse-trigonometric outputs are in degrees, and logarithms that would be infinite or NaN
 * become 0. Any failure, including an unknown name, is rethrown unchanged through sneakyThrow.
 */
package com.ixretro.view;

class MathFunctions {
    /**
     * A null name or arg raises a NullPointerException, which the catch rethrows as is.
     */
    public static AtomicDouble evaluate(String name, AtomicDouble arg){

        try{
            // Degrees are turned into radians first: sin 30 becomes sin(π/6) = 0.5.
            if (name.equalsIgnoreCase("sin"))
                return new AtomicDouble(Math.sin(arg.doubleValue() *Math.PI / 180));

            if (name.equalsIgnoreCase("cos"))
                return new AtomicDouble(Math.cos(arg.doubleValue() * Math.PI / 180));

            if (name.equalsIgnoreCase("tan"))
                return new AtomicDouble(Math.tan(arg.doubleValue() * Math.PI / 180));

            if (name.equalsIgnoreCase("log")) {
                double logValue = Math.log(arg.doubleValue());
                // Math.log is the natural log; log(0) is negative infinity and log(-1) is NaN, and
                // both are returned as 0.
                return new AtomicDouble(!Double.isNaN(logValue) && logValue != Double.NEGATIVE_INFINITY && logValue != Double.POSITIVE_INFINITY ? logValue : 0);
            }

            if (name.equalsIgnoreCase("sqrt")) {
                double sqrtValue = Math.sqrt(arg.doubleValue());
                // A negative argument gives NaN, so the root of its absolute value is negated:
                // sqrt(-9) returns -3.
                if (Double.isNaN(sqrtValue)) sqrtValue = 0 - Math.sqrt(arg.doubleValue() * -1);
                return new AtomicDouble(sqrtValue);
            }

            if (name.equalsIgnoreCase("loge")) {
                double logValue = Math.log(arg.doubleValue());
                // Math.log(Math.E) is 1, so this gives the same result as "log": loge(e) returns
                // 1.
                double result = !Double.isNaN(logValue) && logValue != Double.NEGATIVE_INFINITY && logValue != Double.POSITIVE_INFINITY
                        ? logValue / Math.log(Math.E) : 0;

                return new AtomicDouble(result);
            }

            if (name.equalsIgnoreCase("logtwo")) {
                double logValue = Math.log(arg.doubleValue());
                // Dividing by ln 2 changes the base: logtwo(8) = ln 8 / ln 2 = 3.
                double result = !Double.isNaN(logValue) && logValue != Double.NEGATIVE_INFINITY && logValue != Double.POSITIVE_INFINITY
                        ? logValue / Math.log(2) : 0;

                return new AtomicDouble(result);
            }

            // The radian result is turned into degrees: arcsin(1) = π/2 becomes 90. Inputs outside
            // -1..1 give NaN, which is returned as is.
            if (name.equalsIgnoreCase("arcsin"))
                return new AtomicDouble(Math.asin(arg.doubleValue()) * 180 / Math.PI);

            if (name.equalsIgnoreCase("arccos"))
                return new AtomicDouble(Math.acos(arg.doubleValue()) * 180 / Math.PI);

            if (name.equalsIgnoreCase("arctan"))
                return new AtomicDouble(Math.atan(arg.doubleValue()) * 180 / Math.PI);

            // An unknown name ends here with a checked Exception, caught just below.
            throw new Exception(String.format("The funciton %s is not defined",name));

        }
        catch(Throwable e){

            // The throw keyword never runs because sneakyThrow throws first; it only tells the
            // compiler that this path ends.
            throw sneakyThrow(e);
        }
    }

    // rethrows the checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T
    {
        // The cast to T is unchecked and erased, so the original throwable, checked or not,
        // propagates without a throws clause on evaluate.
        throw (T) t;
    }
}
