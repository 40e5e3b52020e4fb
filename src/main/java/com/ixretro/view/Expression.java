/*
 * Parses an infix arithmetic string into a flat list of values and operators and then computes it.
 * The constructor walks the string once and turns each number, single-letter variable from vars,
 * parenthesised group and named function call into a value. Groups and function arguments are
 * parsed recursively and evaluated at once, so only numbers and binary operators remain. A value
 * directly followed by another value gets an implicit '*', and a '-' at the start or after an
 * operator negates the next value. evaluate then folds the list by precedence, and both stages
 * rethrow any failure unchecked through sneakyThrow.
 */
package com.ixretro.view;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

class Expression {

    /**
     * Holds AtomicDouble, Operator, AtomicDouble and so on in alternation once parsing ends.
     */
    private ArrayList tokens = new ArrayList();
    /**
     * lastTokenWasPoly records that the previous token was a value, which triggers the implicit
     * '*'. lastTokenWasNegative records that a sign '-' is waiting for the next value.
     */
    public Expression(String expression, ArrayList vars) {
        try {
            boolean lastTokenWasPoly = false;

            boolean lastTokenWasNegative = false;

            // AtomicInteger lets parseGroup and parseNumber move the shared index. Each leaves it
            // on the last character it consumed, and the loop's addAndGet(1) then steps past that
            // character.
            for (AtomicInteger idx = new AtomicInteger(0); idx.intValue() < expression.length(); idx.addAndGet(1)) {
                char character = expression.charAt(idx.intValue());
                Operator operator = getOperator(character);

                if (character == 0)
                    continue;

                if (character == '(') {
                    Expression subExpr = parseGroup(expression, idx, vars);

                    if (lastTokenWasPoly)
                        tokens.add(new Operator('*'));

                    if (subExpr != null)
                        tokens.add(subExpr.evaluate().negateIf(lastTokenWasNegative));

                    if (subExpr != null) {
                        lastTokenWasPoly = true;
                        lastTokenWasNegative = false;
                    } else {
                        lastTokenWasNegative = false;
                    }
                } else if (character == ')') {
                    // parseGroup consumes each matched ')', so a ')' that reaches this point had
                    // no '(' before it in this string, as in "2)".
                    throw new Exception ("There were too many ')' in the expression provided");
                } else if (Character.isDigit(character)) {
                    AtomicDouble num = parseNumber(expression, idx);

                    if (lastTokenWasPoly)
                        tokens.add(new Operator('*'));

                    if (num != null)
                        tokens.add(num.negateIf((lastTokenWasNegative)));
                    lastTokenWasNegative = false;
                    lastTokenWasPoly = true;
                } else if (operator != null) {
                    // A '-' at the start or after an operator is a sign: "-3" gives [-3] and
                    // "2*-3" gives [2, *, -3], while "2-3" gives [2, -, 3].
                    if ((character == '-') && (!lastTokenWasPoly)) {
                        lastTokenWasNegative = true;
                    } else {
                        lastTokenWasNegative = false;
                    }

                    if (!lastTokenWasNegative)
                        tokens.add(operator);

                    lastTokenWasPoly = false;
                } else if ((isLetter(character)) || (Character.isDigit(character))) {
                    StringBuilder letters = new StringBuilder();
                    while (idx.intValue() < expression.length()) {
                        if ((isLetter(expression.charAt(idx.intValue()))) || (Character.isDigit(expression.charAt(idx.intValue()))))
                        {
                            // a digit ends the name
                            if (Character.isDigit(expression.charAt(idx.intValue()))) {
                                idx.addAndGet(-1);
                                break;
                            } else {
                                letters.append(expression.charAt(idx.intValue()));
                            }
                        } else {
                            idx.addAndGet(-1);
                            break;
                        }
                        idx.addAndGet(1);
                    }

                    // A single letter is a variable looked up in vars; for example, "2x" with x =
                    // 3 gives [2, *, 3]. A null vars list or an unknown name throws.
                    if (letters.length() == 1) {
                        Step variable = null;

                        if (vars != null)
                            variable = findVariable(letters.charAt(0), vars);

                        if (variable == null) {
                            throw new Exception (String.format("Could not find variable of the name '%s'.", letters));
                        }
                        if (lastTokenWasPoly)
                            tokens.add(new Operator('*'));

                        tokens.add(variable.value.negateIf((!lastTokenWasPoly) && (lastTokenWasNegative)));

                        lastTokenWasPoly = true;
                        lastTokenWasNegative = false;
                        continue;
                    }

                    // Moves idx onto the character after the name. parseGroup skips that character
                    // as the opening '(' without checking it, so "sin(30)" yields the group "30".
                    idx.addAndGet(1);

                    Expression subExpr = parseGroup(expression, idx, vars);

                    AtomicDouble value = MathFunctions.evaluate(letters.toString(), subExpr.evaluate());
                    if (value == null) {
                        throw new Exception("cannot initialized");
                    } else {
                        // A value before the name gets an implicit '*', so "2sin(30)" gives [2, *, 0.5].
                        if (lastTokenWasPoly)
                            tokens.add(new Operator('*'));
                        tokens.add(value.negateIf(lastTokenWasNegative));
                    }

                    lastTokenWasPoly = true;
                    lastTokenWasNegative = false;
                }
            }
        }
        catch (Throwable e){
            throw sneakyThrow(e);
        }
    }

    public static Expression parse(String expr, ArrayList vars) {
        return new Expression(expr, vars);
    }

    /**
     * Expects idx on a '(' and collects everything up to its matching ')', counting nesting. For
     * "(1+(2))" the group is "1+(2)" and idx ends on the last ')'. With no match, the rest of the
     * string becomes the group.
     */
    private static Expression parseGroup(String expr, AtomicInteger idx, ArrayList vars){
        StringBuilder group = new StringBuilder();
        int bracketLevel = 1;
        idx.addAndGet(1);
        while (idx.intValue() < expr.length()) {
            char cur = expr.charAt(idx.intValue());

            if (cur == '(')
                bracketLevel++;
            if (cur == ')')
                bracketLevel--;

            if (bracketLevel <= 0)
                break;

            group.append(cur);
            idx.addAndGet(1);
        }

        return parse(group.toString(), vars);
    }

    /**
     * Reads a run of digits and dots starting at i, then steps i back onto the last one. A run
     * with two dots, such as "1.2.3", makes Double.parseDouble throw.
     */
    private static AtomicDouble parseNumber(String expression, AtomicInteger i) {
        StringBuilder resBuilder = new StringBuilder();
        int length = expression.length();
        char[] arr = expression.toCharArray();

        while ((i.intValue() < length) && (
                (Character.isDigit(arr[i.intValue()])) || (arr[i.intValue()] == '.'))) {
            resBuilder.append(arr[i.intValue()]);
            i.addAndGet(1);
        }

        String res = resBuilder.toString();

        i.addAndGet(-1);

        return new AtomicDouble(Double.parseDouble(res));
    }

    private static Step findVariable(char sym, ArrayList<Step> vars) {
        for (int i=0; i < vars.size(); i++) {
            Step variable = vars.get(i);
            // Matches on Step.operator and the first match wins. It returns a new Step and
            // AtomicDouble, not the entry held in vars.
            if (variable.operator == sym) {
                Step tmp = new Step();
                tmp.operator = variable.operator;
                tmp.value = new AtomicDouble(variable.value.doubleValue());
                return tmp;
            }
        }
        return null;
    }

    /**
     * Scans value, operator, value triples at even indexes; apply receives the right operand
     * first. The result replaces all three tokens, and i -= 2 makes the loop recheck the same
     * index, so [a, op, b, op, c] folds from the left.
     */
    private void applyOperators(char op1, char op2) {
        for (int i=0; i < tokens.size(); i+=2) {
            if (i+2 < tokens.size()) {
                AtomicDouble num1 = (AtomicDouble)tokens.get(i);
                Operator operator = (Operator)tokens.get(i+1);
                AtomicDouble num2 = (AtomicDouble)tokens.get(i+2);
                if ((operator.getSymbol() == op1) || (operator.getSymbol() == op2)) {
                    AtomicDouble kq = operator.apply(num2, num1);
                    tokens.remove(i+2);
                    tokens.remove(i+1);
                    tokens.remove(i);
                    tokens.add(i, kq);
                    i-=2;
                }
            }
        }
    }

    private static boolean isLetter(char character)
    {
        return (('a' <= character) && ('z' >= character)) || (('A' <= character) && ('Z' >= character));
    }

    private Operator getOperator(char opchar)  {
        return Operator.fromChar(opchar);
    }

    /**
     * Reduces tokens in place, so a second call returns the same single value. The passes put ^
     * before * and /, and those before + and -. An empty list, as produced by "" or "()", throws.
     */
    public AtomicDouble evaluate() {
        try {
            if ((this.tokens == null) || (this.tokens.isEmpty())) {
                throw new Exception ("Error parsing subcomponents of expression");
            }

            applyOperators('^', '^');
            applyOperators('*', '/');
            applyOperators('+', '-');
            return (AtomicDouble)this.tokens.get(0);
        }
        catch (Throwable e){
            throw sneakyThrow(e);
        }
    }

    // rethrows the original exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
