/*
 * Parses an arithmetic string and evaluates it to a double Value. The constructor scans characters
 * with a shared AtomicInteger cursor and builds terms, an alternating list of Values and
 * Operators. Numbers, single-letter variables and parenthesised groups become Values, with '*'
 * inserted when one follows another. Multi-letter names are evaluated at once as functions of the
 * following group. evaluate then folds the list in three left-to-right passes, '^' first, then '*'
 * '/', then '+' '-', reporting each function and operator step to the FormulaSolver singleton.
 */
package com.ixretro.expression;

import com.ixretro.algebra.FormulaSolver;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ExpressionParser {
    /**
     * Alternates Value, Operator, Value, and so on; evaluate folds it in place down to a single
     * Value.
     */
    private ArrayList terms = new ArrayList();

    public ExpressionParser(String expression, ArrayList variables) {
        // Shared with the helpers, which leave it on the last character they consumed so the
        // increment at the loop's end moves past it.
        AtomicInteger index = new AtomicInteger(0);
        boolean consumedValue = false;
        // Set by a unary minus and applied to the next value only; for example, "2*-3" yields 2,
        // *, −3.
        boolean negative = false;

        while (index.intValue() < expression.length()) {
            char ch = expression.charAt(index.intValue());
            Operator operator = toOperator(ch);

            if (ch != '\0') {
                if (ch == '(') {
                    ExpressionParser nested = parseGroup(expression, index, variables);
                    // Implicit multiplication: "2(3+1)" becomes 2, *, 4.
                    if (consumedValue) {
                        terms.add(new Operator('*'));
                    }
                    if (nested != null) {
                        terms.add(nested.evaluate().negateIf(negative));
                    }
                    if (nested != null) {
                        consumedValue = true;
                    }
                    negative = false;
                } else if (ch == ')') {
                    // parseGroup consumes the matching ')', so any ')' reached here has no
                    // partner.
                    throw sneakyThrow(new Exception("There were too many ')' in the expression provided"));
                } else if (Character.isDigit(ch)) {
                    Value number = parseNumber(expression, index);
                    if (consumedValue) {
                        terms.add(new Operator('*'));
                    }
                    if (number != null) {
                        terms.add(number.negateIf(negative));
                    }
                    consumedValue = true;
                    negative = false;
                } else if (operator != null) {
                    // A '-' with no value before it, at the start or after another operator, is a
                    // sign and is not added to terms.
                    negative = ch == '-' && !consumedValue;
                    if (!negative) {
                        terms.add(operator);
                    }
                    consumedValue = false;
                } else if (isLetter(ch) || Character.isDigit(ch)) {
                    StringBuilder name = new StringBuilder();
                    // Collects letters only: the final negated test rules out digits, so "ab2"
                    // stops before the 2.
                    while (index.intValue() < expression.length() &&
                            ((isLetter(expression.charAt(index.intValue())) || Character.isDigit(expression.charAt(index.intValue())))
                                    && !Character.isDigit(expression.charAt(index.intValue())))) {
                        name.append(expression.charAt(index.intValue()));
                        index.addAndGet(1);
                    }
                    // Backs up to the last letter of the name.
                    index.addAndGet(-1);

                    if (name.length() == 1) {
                        Variable variable = null;
                        if (variables != null) {
                            // Matching is by exact char, so case matters; findVariable returns a
                            // copy, so the negation below cannot change the caller's variable.
                            variable = findVariable(name.charAt(0), variables);
                        }
                        if (variable == null) {
                            throw sneakyThrow(new Exception(String.format("Could not find variable of the name '%s'.", name)));
                        }
                        if (consumedValue) {
                            terms.add(new Operator('*'));
                        }
                        terms.add(variable.value.negateIf(consumedValue ? false : negative));
                        consumedValue = true;
                        negative = false;
                    } else {
                        // Steps onto the character after the name, which parseGroup treats as the
                        // opening '(' and skips, so a function name must be followed directly by
                        // '('. Example: "sin(30)" evaluates to 0.5.
                        index.addAndGet(1);
                        ExpressionParser nested = parseGroup(expression, index, variables);
                        Value argument = nested.evaluate();
                        Value result = MathFunctions.applyFunction(name.toString(), argument);
                        // The call is recorded before the null check; MathFunctions throws for
                        // unknown names rather than returning null.
                        FormulaSolver.getInstance().addFunction(argument, result, name.toString());
                        if (result == null) {
                            throw sneakyThrow(new Exception("cannot initialized"));
                        }
                        terms.add(result.negateIf(negative));
                        consumedValue = true;
                        negative = false;
                    }
                }
            }
            index.addAndGet(1);
        }
    }

    public static ExpressionParser parse(String expression, ArrayList variables) {
        return new ExpressionParser(expression, variables);
    }

    /**
     * Reads from just after the '(' at index up to its matching ')', counting nesting depth, then
     * parses that text recursively. "(1+(2))*3" gives the group "1+(2)" and leaves index on the
     * ')' before '*'. If the parentheses never close, the rest of the string is taken.
     */
    private static ExpressionParser parseGroup(String expression, AtomicInteger index, ArrayList variables) {
        StringBuilder group = new StringBuilder();
        int depth = 1;
        index.addAndGet(1);
        while (index.intValue() < expression.length()) {
            char ch = expression.charAt(index.intValue());
            if (ch == '(') {
                depth += 1;
            }
            if (ch == ')') {
                depth -= 1;
            }
            if (depth <= 0) {
                break;
            }
            group.append(ch);
            index.addAndGet(1);
        }
        return ExpressionParser.parse(group.toString(), variables);
    }

    /**
     * Reads a run of digits and dots into a double and leaves index on its last character; text
     * such as "1.2.3" makes Double.parseDouble throw NumberFormatException.
     */
    private static Value parseNumber(String expression, AtomicInteger index) {
        StringBuilder number = new StringBuilder();
        int length = expression.length();
        char[] characters = expression.toCharArray();

        while (index.intValue() < length) {
            char ch = characters[index.intValue()];
            if (!Character.isDigit(ch) && ch != '.') {
                break;
            }
            number.append(ch);
            index.addAndGet(1);
        }

        String raw = number.toString();
        index.addAndGet(-1);
        return new Value(Double.parseDouble(raw));
    }

    /**
     * Returns a new Variable with a fresh Value for the first matching name, or null when none
     * matches.
     */
    private static Variable findVariable(char name, ArrayList variables) {
        for (int i = 0; i < variables.size(); i++) {
            Variable variable = (Variable) variables.get(i);
            if (variable.name == name) {
                Variable copy = new Variable();
                copy.name = variable.name;
                copy.value = new Value(variable.value.doubleValue());
                return copy;
            }
        }
        return null;
    }

    /**
     * Reduces every Value-Operator-Value triple whose symbol is first or second into one Value.
     * After a fold, i steps back by 2 so the same position is revisited with the new value as its
     * left operand. So "8-3-2" becomes 5-2 and then 3, and 2^3^2 gives (2^3)^2 = 64.
     */
    private void foldOperators(char first, char second) {
        for (int i = 0; i < terms.size(); i += 2) {
            if (i + 2 < terms.size()) {
                Value left = (Value) terms.get(i);
                Operator operator = (Operator) terms.get(i + 1);
                Value right = (Value) terms.get(i + 2);

                if (operator.getSymbol() == first || operator.getSymbol() == second) {
                    // Operands are swapped because Operator.apply treats its second argument as
                    // the left operand: 8-3 calls apply(3, 8) and gets 5.
                    Value value = operator.apply(right, left);
                    FormulaSolver.getInstance().addOperator(left, right, value, operator.getSymbol());
                    terms.remove(i + 2);
                    terms.remove(i + 1);
                    terms.remove(i);
                    terms.add(i, value);
                    i -= 2;
                }
            }
        }
    }

    /**
     * ASCII letters only; characters that match no branch in the constructor, such as spaces, are
     * skipped.
     */
    private static boolean isLetter(char ch) {
        return ('a' <= ch && 'z' >= ch) || ('A' <= ch && 'Z' >= ch);
    }

    private Operator toOperator(char ch) {
        return Operator.forSymbol(ch);
    }

    /**
     * Folds terms in place, so a second call returns the same reduced Value. An empty expression
     * such as "()" throws.
     */
    public Value evaluate() {
        if (terms == null || terms.isEmpty()) {
            throw sneakyThrow(new Exception("Error parsing subcomponents of expression"));
        }
        foldOperators('^', '^');
        foldOperators('*', '/');
        foldOperators('+', '-');
        return (Value) terms.get(0);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
