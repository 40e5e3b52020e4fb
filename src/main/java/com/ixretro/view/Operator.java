/*
 * Holds one binary arithmetic symbol and applies it to two AtomicDouble operands, giving a new
 * AtomicDouble; fromChar builds an instance only for + - * / ^.
 */
package com.ixretro.view;

class Operator {

    private char symbol;


    public Operator(char s) {
        this.symbol = s;
    }

    /**
     * Any other character returns null, which lets a caller test whether a char is an operator.
     */
    public static Operator fromChar(char c) {

        switch (c) {

            case '*':
                return new Operator(c);
            case '/':
                return new Operator(c);

            case '+':
                return new Operator(c);

            case '-':
                return new Operator(c);

            case '^':
                return new Operator(c);
        }

        return null;
    }


    public char getSymbol() {
        return symbol;
    }

    /**
     * op1 is the right-hand operand and op2 the left: with '-', apply(3, 10) gives 10 - 3 = 7, and
     * with '^' it gives 1000. A symbol outside the five returns null.
     */
    public AtomicDouble apply(AtomicDouble op1, AtomicDouble op2) {
        switch (symbol) {
            case '+':
                return new AtomicDouble(op1.doubleValue() + op2.doubleValue());
            case '-':
                return new AtomicDouble(op2.doubleValue() - op1.doubleValue());
            case '*':
                return new AtomicDouble(op2.doubleValue() * op1.doubleValue());
            case '/':
                // Dividing by zero follows IEEE doubles and gives infinity or NaN, not an
                // exception.
                return new AtomicDouble(op2.doubleValue() / op1.doubleValue());
            case '^':
                return new AtomicDouble(Math.pow(op2.doubleValue(),op1.doubleValue()));
        }

        return null;
    }

}
