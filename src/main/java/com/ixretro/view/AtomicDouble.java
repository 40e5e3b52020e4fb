package com.ixretro.view;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

/**
 * A Class holding mutable double value (something between Double and AtomicDouble)
 */
public class AtomicDouble extends Number implements Serializable {
    // field updater used for atomic manipulation of this class' value field (looked up by its name "a")
    // we have to store the double value in a long primitive
    private static final AtomicLongFieldUpdater bitsUpdater = AtomicLongFieldUpdater.newUpdater(AtomicDouble.class, "a");
    /**
     * Holds the raw IEEE 754 bits of the double. The field name must match the string "a" passed
     * to the updater above.
     */
    private volatile long a;


    /**
     * Constructor. Initialize the value to 0.
     */
    public AtomicDouble() { }

    /**
     * Constructor with double.
     */
    public AtomicDouble(double value) {
        this.a = Double.doubleToRawLongBits(value);
    }

    /**
     * @return the value as a double
     */
    public final double getValue() {
        return Double.longBitsToDouble(a);
    }


    /**
     * Atomically adds {@code delta} to the current value.
     *
     * @param delta the value to add
     * @return the updated value
     */
    public final double addAndGet(double delta) {
        // Compare-and-set retry loop. If another thread changes the bits between the read and the
        // swap, the CAS fails and the sum is recomputed from the new value.
        do {
            long currentVal = a;
            double currentDouble = Double.longBitsToDouble(currentVal);
            double nextDouble = currentDouble + delta;
            long nextVal = Double.doubleToRawLongBits(nextDouble);
            if (bitsUpdater.compareAndSet(this, currentVal, nextVal))
                return nextDouble;
        }
        while (true);
    }

    /**
     * Flips the sign in place, so 5 gives -5 and infinity gives minus infinity. Returns this so
     * calls can be chained.
     */
    public final AtomicDouble negateIf(boolean flag){

        if(flag)
            this.a = Double.doubleToRawLongBits(0 - this.doubleValue());

        return this;
    }


    @Override
    public double doubleValue() {
        return getValue();
    }

    @Override
    public float floatValue() {
        return (float) getValue();
    }

    @Override
    public int intValue() {
        // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
        return (int)getValue();
    }

    @Override
    public long longValue() {
        return (long) getValue();
    }


    @Override
    public String toString(){
        return Double.toString(getValue());
    }
}
