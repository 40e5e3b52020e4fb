/*
 * Mutable holder that pairs an AtomicDouble value with an operator character.
 */
package com.ixretro.view;

class Step {
    public  AtomicDouble value;
    public char operator;

    public Step(){}

}
