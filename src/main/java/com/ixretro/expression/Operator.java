/*
 * Holds one arithmetic symbol and applies it to two Values. forSymbol returns a new Operator for
 * '^', '+', '-', '*' or '/' and null for any other character, which is how ExpressionParser tells
 * operators apart from other input.
 */
package com.ixretro.expression;

public class Operator {
    private char symbol;

    public Operator(char symbol) {
        this.symbol = symbol;
    }

    public static Operator forSymbol(char ch) {
        switch (ch) {
            case '^':
                return new Operator(ch);
            case '+':
                return new Operator(ch);
            case '-':
                return new Operator(ch);
            case '*':
                return new Operator(ch);
            case '/':
                return new Operator(ch);
            default:
                return null;
        }
    }

    public char getSymbol() {
        return symbol;
    }

    /**
     * The second parameter is the left operand: apply(a, b) gives b − a, b / a or b ^ a, so '-'
     * with apply(3, 8) returns 5. Any other symbol gives null.
     */
    public Value apply(Value left, Value right) {
        switch (symbol) {
            case '^':
                return new Value(Math.pow(right.doubleValue(), left.doubleValue()));
            case '+':
                return new Value(left.doubleValue() + right.doubleValue());
            case '-':
                return new Value(right.doubleValue() - left.doubleValue());
            case '*':
                return new Value(right.doubleValue() * left.doubleValue());
            case '/':
                return new Value(right.doubleValue() / left.doubleValue());
            default:
                return null;
        }
    }
}
