/*
 * Mutable Number holding a double as raw long bits in a volatile field, so single reads and writes
 * are atomic and addValue can update the value with a compare-and-set loop. Each instance also
 * gets a tag from FormulaSolver.randomId() when it is constructed.
 */
package com.ixretro.expression;

import com.ixretro.algebra.FormulaSolver;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public class Value extends Number implements Serializable {
    /**
     * The reflective updater is bound to the field named "b" and requires it to be a volatile
     * long; renaming b makes class initialisation fail.
     */
    private static final AtomicLongFieldUpdater bitsUpdater =
            AtomicLongFieldUpdater.newUpdater(Value.class, "b");

    public String tag = FormulaSolver.randomId();
    // Raw bits of the double value; looked up by name by bitsUpdater.
    private transient volatile long b;

    public Value() {
    }

    public Value(double value) {
        this.b = Double.doubleToRawLongBits(value);
    }

    /**
     * Returns the stored double.
     */
    public final double getBits() {
        return Double.longBitsToDouble(b);
    }

    // Flips the sign in place.
    public final Value negateIf(boolean condition) {
        // Subtracting from int 0 turns both +0.0 and -0.0 into +0.0, so a zero's sign is not
        // flipped.
        if (condition) {
            // Mutates this instance: 3 gives -3, and infinity gives minus infinity.
            setBits(0 - doubleValue());
        }
        return this;
    }

    public final void setBits(double value) {
        this.b = Double.doubleToRawLongBits(value);
    }

    public final double addValue(double value) {
        long prev;
        double next;
        long nextRaw;

        // Retries when another thread changed b between the read and the compare-and-set; for
        // example, 1.5 with addValue(2.0) stores and returns 3.5.
        do {
            prev = b;
            next = Double.longBitsToDouble(prev) + value;
            nextRaw = Double.doubleToRawLongBits(next);
        } while (!bitsUpdater.compareAndSet(this, prev, nextRaw));

        return next;
    }

    @Override
    public double doubleValue() {
        return getBits();
    }

    @Override
    public float floatValue() {
        return (float) getBits();
    }

    @Override
    public int intValue() {
        // The cast truncates toward zero and maps NaN to 0, so -2.7 gives -2.
        return (int) getBits();
    }

    @Override
    public long longValue() {
        return (long) getBits();
    }

    @Override
    public String toString() {
        return Double.toString(getBits());
    }
}
