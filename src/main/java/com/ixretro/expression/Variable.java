/*
 * Named input for ExpressionParser: a single character matched exactly against letters in the
 * expression, paired with its Value.
 */
package com.ixretro.expression;

public class Variable {
    public char name;
    public Value value;
}
