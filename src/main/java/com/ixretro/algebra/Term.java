/*
 * Polynomial arithmetic over x, y and z, where the root Term's matrix is the constant part and
 * each child Term holds the matrix for one combination of powerX, powerY and powerZ. The static
 * add, subtract, multiplyPolynomials, divide and power methods write into a caller-supplied
 * result, most of them after deep-copying their inputs. Most of them end with pruneZeros, which
 * drops children whose matrix evaluates to zero. verify and applyAndLog dispatch on an operator
 * string to those methods, then render operands and result through EquationLayout and either
 * compare the renderings or log them. flatten, via TermComparator, feeds multiplication its terms
 * highest power first.
 */
package com.ixretro.algebra;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

public class Term {
    public Term source;
    /**
     * Coefficient of this term; add and divide write into the existing Transform, while
     * multiplyTerms, multiplyPolynomials and power's half branch may replace it with another
     * instance.
     */
    public Transform matrix = new Transform();
    /**
     * Exponents of x, y and z; children are merged only when all three are equal.
     */
    public int powerX = 0;
    public int powerY = 0;
    public int powerZ = 0;
    /**
     * Raw list whose elements are cast to Term, each carrying its own matrix and powers.
     */
    public ArrayList children = new ArrayList();
    public Term left;
    public Term right;
    /**
     * Symbol '+', '-', '*', '/' or '^', or a function name; verify and applyAndLog dispatch on it
     * and send any other value to FunctionEvaluator.
     */
    public String operator = null;
    public Boolean valid = true;
    public Boolean negated = false;
    public Boolean expanded = false;

    /**
     * Sums the two constant matrices into result, copies left's children in, then sums each right
     * child into the first result child with identical powers or appends it. Children already
     * present in result before the call also take part in that matching. Example: if both inputs
     * have a (1,0,0) child, result gets one (1,0,0) child holding Transform.add of the two
     * matrices.
     */
    public static void add(Term result, Term left, Term right) {
        // Working on copies keeps the in-place child summation below from changing the caller's
        // children.
        Term leftCopy = left.deepCopy();
        Term rightCopy = right.deepCopy();

        Transform.add(result.matrix, leftCopy.matrix, rightCopy.matrix);

        for (int i = 0; i < leftCopy.children.size(); i++) {
            Term child = (Term) leftCopy.children.get(i);
            // copy() carries matrix and powers only, so each added child starts without children
            // of its own.
            result.children.add(child.copy());
        }

        for (int i = 0; i < rightCopy.children.size(); i++) {
            Term right_child = (Term) rightCopy.children.get(i);
            Term left_child = null;

            for (int j = 0; j < result.children.size(); j++) {
                Term child = (Term) result.children.get(j);
                if (child.powerX == right_child.powerX && child.powerY == right_child.powerY && child.powerZ == right_child.powerZ) {
                    left_child = child;
                    break;
                }
            }

            if (left_child != null) {
                Transform.add(left_child.matrix, left_child.matrix, right_child.matrix);
            } else {
                // right_child belongs to the private copy, so it can be appended without another
                // copy.
                result.children.add(right_child);
            }
        }

        // Children whose summed matrix evaluates to zero under MathUtils.isZero are removed here.
        result.pruneZeros();
    }

    /**
     * Computes a − b as a + (−b); negate mutates in place, so it runs on a deep copy and leaves b
     * untouched.
     */
    public static void subtract(Term result, Term a, Term b) {
        Term right = b.deepCopy().negate();
        Term.add(result, a, right);
    }

    /**
     * Multiplies two single terms: the matrices go through Transform.multiply and the exponents
     * add, so powers (2,1,0) times (1,0,1) give (3,1,1). Children of either input are ignored.
     */
    public static void multiplyTerms(Term result, Term left, Term right) {
        Transform tf = new Transform();
        Transform.multiply(tf, left.matrix, right.matrix);
        result.matrix = tf;
        result.powerX = left.powerX + right.powerX;
        result.powerY = left.powerY + right.powerY;
        result.powerZ = left.powerZ + right.powerZ;
    }

    /**
     * Multiplies every term of left with every term of right, with flatten supplying the children
     * plus the root as the constant part. Both inputs are deep-copied first, so result may be the
     * same object as left or right, which power relies on.
     */
    public static void multiplyPolynomials(Term result, Term left, Term right) {
        Term leftCopy = left.deepCopy();
        Term rightCopy = right.deepCopy();
        leftCopy.pruneZeros();
        rightCopy.pruneZeros();

        // flatten also sorts each copy's children, highest power key first.
        ArrayList leftTerms = leftCopy.flatten();
        ArrayList rightTerms = rightCopy.flatten();
        ArrayList combinedTerms = new ArrayList();

        for (int i = 0; i < leftTerms.size(); i++) {
            Term leftTerm = (Term) leftTerms.get(i);
            for (int j = 0; j < rightTerms.size(); j++) {
                Term rightTerm = (Term) rightTerms.get(j);
                Term product = new Term();
                Term.multiplyTerms(product, leftTerm, rightTerm);

                // A product whose powers are all zero is stored directly as result.matrix rather
                // than as a child.
                if (product.powerX == 0 && product.powerY == 0 && product.powerZ == 0) {
                    result.matrix = product.matrix;
                } else {
                    combinedTerms.add(product);
                }
            }
        }

        // result's own old children were already captured in the copies above, so they can be
        // discarded.
        result.children.clear();
        ArrayList distinctTerms = new ArrayList();

        // Merges like powers: each candidate either sums into the first distinct term with the
        // same powers, which is replaced by a fresh Term, or is appended. For example, x·y and y·x
        // both give (1,1,0) and collapse to one child. Because the walk runs backwards, each
        // combination's slot is set by its last product in combinedTerms.
        for (int i = combinedTerms.size() - 1; i >= 0; i--) {
            Term candidate = (Term) combinedTerms.get(i);
            Boolean merged = false;

            for (int j = 0; j < distinctTerms.size(); j++) {
                Term existing = (Term) distinctTerms.get(j);
                if (candidate.powerX == existing.powerX && candidate.powerY == existing.powerY && candidate.powerZ == existing.powerZ) {
                    Transform transform = new Transform();
                    Term sum = new Term();
                    sum.powerX = candidate.powerX;
                    sum.powerY = candidate.powerY;
                    sum.powerZ = candidate.powerZ;
                    Transform.add(transform, candidate.matrix, existing.matrix);
                    sum.matrix = transform;
                    distinctTerms.set(j, sum);
                    merged = true;
                    break;
                }
            }

            if (!merged) {
                distinctTerms.add(candidate);
            }
        }

        result.children = distinctTerms;
        result.pruneZeros();
    }

    /**
     * Divides the constant matrix and each child's matrix of dividend by the divisor's constant
     * matrix through Transform.divide, keeping every child's powers.
     */
    public static void divide(Term result, Term dividend, Term divisor) {
        // Prunes the caller's divisor itself, not a copy, so its zero-valued children are removed
        // before the constant check.
        divisor.pruneZeros();

        // A divisor that still has a child is not a constant; a checked Exception with no message
        // is thrown.
        if (divisor.children.size() > 0) {
            throw sneakyThrow(new Exception());
        }

        Term copyA = dividend.deepCopy();
        Term copyB = divisor.deepCopy();
        Transform.divide(result.matrix, copyA.matrix, copyB.matrix);

        for (int i = 0; i < copyA.children.size(); i++) {
            Term child = (Term) copyA.children.get(i);
            // deepCopy keeps the child's powers; its matrix is then overwritten by the quotient.
            Term division = child.deepCopy();
            Transform.divide(division.matrix, child.matrix, copyB.matrix);
            result.children.add(division);
        }

        result.pruneZeros();
    }

    /**
     * Raises base to a constant exponent, chosen by the exponent's evaluated value. A value
     * MathUtils.isHalf accepts goes to Transform.power, an integer n ≥ 0 is built by n repeated
     * multiplications, and any other value is computed numerically with Math.pow. Only the integer
     * branch accepts a base with children. A non-constant exponent or a negative integer throws a
     * checked Exception.
     */
    public static void power(Term result, Term base, Term exponent) {
        // Like divide, this prunes the caller's exponent in place.
        exponent.pruneZeros();

        if (exponent.children.size() > 0) {
            throw sneakyThrow(new Exception());
        }

        Term copyA = base.deepCopy();
        Term copyB = exponent.deepCopy();
        double exp = copyB.matrix.evaluate();
        // Read before branching but used only by the non-integer branch.
        double baseValue = copyA.matrix.evaluate();

        if (MathUtils.isHalf(exp)) {
            if (copyA.children.size() > 0) {
                throw sneakyThrow(new Exception());
            }

            Transform transform = new Transform();
            Transform.power(transform, copyA.matrix, copyB.matrix);
            result.matrix = transform;
        } else if (MathUtils.isInteger(exp)) {
            if (Math.round(exp) < 0L) {
                throw sneakyThrow(new Exception());
            }

            // Same field pattern as the non-integer branch with first.numerator set to 1, so x^0 gives the
            // constant 1.
            if (Math.round(exp) == 0L) {
                result.matrix.first.numerator = 1.0;
                result.matrix.first.denominator = 1.0;
                result.matrix.second.numerator = 0.0;
                result.matrix.second.denominator = 1.0;
                result.matrix.factor = 0.0;
            } else if (Math.round(exp) > 0L) {
                result.matrix.first.numerator = 1.0;
                result.matrix.first.denominator = 1.0;
                result.matrix.second.numerator = 0.0;
                result.matrix.second.denominator = 1.0;
                result.matrix.factor = 0.0;

                // Starting from the constant 1, each pass multiplies result by the base, so exp 3
                // gives b·(b·(b·1)). Math.round is recomputed on every pass. result can be both
                // output and operand because multiplyPolynomials copies its inputs first.
                for (int i = 0; i < Math.round(exp); i++) {
                    Term.multiplyPolynomials(result, copyA, result);
                }
            }
        } else {
            if (copyA.children.size() > 0) {
                throw sneakyThrow(new Exception());
            }

            // The result is a plain number: a baseValue of 16 with exp 0.25 stores Math.pow(16,
            // 0.25) = 2.0.
            result.matrix.first.numerator = Math.pow(baseValue, exp);
            result.matrix.first.denominator = 1.0;
            result.matrix.second.numerator = 0.0;
            result.matrix.second.denominator = 1.0;
            result.matrix.factor = 0.0;
        }

        result.pruneZeros();
    }

    /**
     * Recomputes term's operation on first and second, then checks whether the rendered result
     * equals the rendered input expression, ignoring case. For the five arithmetic symbols the
     * expected string is the rendering of first, the symbol, then the rendering of second. For any
     * other operator it is the name followed by the rendering of second. A '^' operation always
     * returns false. The instance itself is not read, and divide or power may prune second's zero
     * children.
     */
    public Boolean verify(Term term, Term first, Term second) {
        String right;
        String symbol = term.operator;

        if (symbol.equalsIgnoreCase("+") || symbol.equalsIgnoreCase("-")
                || symbol.equalsIgnoreCase("*") || symbol.equalsIgnoreCase("/")
                || symbol.equalsIgnoreCase("^")) {
            EquationLayout leftLayout = new EquationLayout(first, false);
            leftLayout.layout();
            String left = leftLayout.rendered.toString();

            EquationLayout rightLayout = new EquationLayout(second, false);
            rightLayout.layout();
            right = String.format("%s%s%s", left, symbol, rightLayout.rendered.toString());
        } else {
            EquationLayout rightLayout = new EquationLayout(second, false);
            rightLayout.layout();
            right = String.format("%s%s", symbol, rightLayout.rendered.toString());
        }

        Term result = new Term();
        if (symbol.equalsIgnoreCase("+")) {
            Term.add(result, first, second);
        } else if (symbol.equalsIgnoreCase("-")) {
            Term.subtract(result, first, second);
        } else if (symbol.equalsIgnoreCase("*")) {
            Term.multiplyPolynomials(result, first, second);
        } else if (symbol.equalsIgnoreCase("/")) {
            Term.divide(result, first, second);
        } else if (symbol.equalsIgnoreCase("^")) {
            Term.power(result, first, second);
        } else {
            result.operator = String.format("%s", term.operator);
            FunctionEvaluator.applyFunction(result, second);
        }

        EquationLayout resultLayout = new EquationLayout(result, false);
        resultLayout.layout();
        String reconstructed = resultLayout.rendered.toString();

        return reconstructed.equalsIgnoreCase(right) && !symbol.equalsIgnoreCase("^")
                ? Boolean.valueOf(true)
                : Boolean.valueOf(false);
    }

    /**
     * Sorts children in place by TermComparator, highest power key first.
     */
    public void sortChildren() {
        Collections.sort(this.children, new TermComparator(this));
    }

    /**
     * Copies the five matrix fields and the three powers into a new Term, leaving its children
     * empty and operator null.
     */
    public Term copy() {
        Term copy = new Term();
        copy.matrix.first.numerator = this.matrix.first.numerator;
        copy.matrix.first.denominator = this.matrix.first.denominator;
        copy.matrix.second.numerator = this.matrix.second.numerator;
        copy.matrix.second.denominator = this.matrix.second.denominator;
        copy.matrix.factor = this.matrix.factor;
        copy.powerX = this.powerX;
        copy.powerY = this.powerY;
        copy.powerZ = this.powerZ;
        return copy;
    }

    /**
     * Computes the operation named by operation.operator on left and right, stores the result into
     * operation itself, then logs left, the operator, right and the result. Log.v takes (tag,
     * message), so each label string becomes the log tag and the rendering becomes the message.
     */
    public void applyAndLog(Term operation, Term left, Term right) {
        if (operation.operator.equalsIgnoreCase("+")) {
            Term.add(operation, left, right);
        } else if (operation.operator.equalsIgnoreCase("-")) {
            Term.subtract(operation, left, right);
        } else if (operation.operator.equalsIgnoreCase("*")) {
            Term.multiplyPolynomials(operation, left, right);
        } else if (operation.operator.equalsIgnoreCase("/")) {
            Term.divide(operation, left, right);
        } else if (operation.operator.equalsIgnoreCase("^")) {
            Term.power(operation, left, right);
        } else {
            // Any other operator is treated as a function of right alone; left is not passed.
            FunctionEvaluator.applyFunction(operation, right);
        }

        if (left != null) {
            EquationLayout leftLayout = new EquationLayout(left, false);
            leftLayout.layout();
            Log.v("left:   %s", leftLayout.rendered.toString());
        }

        if (operation != null) {
            EquationLayout operationLayout = new EquationLayout(operation, false);
            // Only the operator symbol is logged, so this layout is never laid out.
            Log.v("%s", operationLayout.term.operator);
        }

        if (right != null) {
            EquationLayout rightLayout = new EquationLayout(right, false);
            rightLayout.layout();
            Log.v("right:   %s", rightLayout.rendered.toString());
        }

        if (operation != null) {
            EquationLayout resultLayout = new EquationLayout(operation, false);
            resultLayout.layout();
            Log.v("result:     %s", resultLayout.rendered.toString());
        }

        Log.v("%s", "\n\n\n");
    }

    /**
     * Copies this term and one level of children; each child goes through copy(), so grandchildren
     * are dropped.
     */
    public Term deepCopy() {
        Term copy = copy();
        for (int i = 0; i < this.children.size(); i++) {
            Term child = (Term) this.children.get(i);
            copy.children.add(child.copy());
        }
        return copy;
    }

    /**
     * Mutates in place and returns this, flipping first.numerator and second.numerator in this coefficient and in
     * each child's.
     */
    public Term negate() {
        negateSelf();
        for (int i = 0; i < this.children.size(); i++) {
            Term child = (Term) this.children.get(i);
            child.negateSelf();
        }
        return this;
    }

    /**
     * Changes only first.numerator and second.numerator of this term; children, denominators and
     * factor are untouched.
     */
    public Term negateSelf() {
        this.matrix.first.numerator = 0.0 - this.matrix.first.numerator;
        this.matrix.second.numerator = 0.0 - this.matrix.second.numerator;
        return this;
    }

    /**
     * Walks backwards so a removal does not shift elements not yet visited; remove(Object) matches
     * by identity because Term defines no equals. Only direct children are checked, and the
     * constant matrix stays even when it evaluates to zero.
     */
    public void pruneZeros() {
        for (int i = this.children.size() - 1; i >= 0; i--) {
            Term child = (Term) this.children.get(i);
            double evaluated = child.matrix.evaluate();
            if (MathUtils.isZero(evaluated)) {
                this.children.remove(child);
            }
        }
    }

    /**
     * Returns the sorted children followed by this term, whose matrix serves as the constant.
     * this.children is sorted in place as a side effect, and the list holds the same objects, not
     * copies.
     */
    public ArrayList flatten() {
        sortChildren();

        ArrayList flattened = new ArrayList(this.children);
        flattened.add(this);
        return flattened;
    }

    /**
     * Returns a new childless Term holding a copy of the matrix of the first child with powers
     * exactly (1,0,0); with no such child it holds a copy of a fresh Term's default matrix.
     */
    public Term coefficientOfX() {
        Term found = new Term();

        for (int i = 0; i < this.children.size(); i++) {
            Term child = (Term) this.children.get(i);
            if (child.powerX == 1 && child.powerY == 0 && child.powerZ == 0) {
                found = child;
                break;
            }
        }

        Term value = new Term();
        value.matrix = found.matrix.copy();
        return value;
    }

    /**
     * Same as coefficientOfX, for powers (0,1,0).
     */
    public Term coefficientOfY() {
        Term found = new Term();

        for (int i = 0; i < this.children.size(); i++) {
            Term child = (Term) this.children.get(i);
            if (child.powerX == 0 && child.powerY == 1 && child.powerZ == 0) {
                found = child;
                break;
            }
        }

        Term value = new Term();
        value.matrix = found.matrix.copy();
        return value;
    }

    /**
     * Same as coefficientOfX, for powers (0,0,1).
     */
    public Term coefficientOfZ() {
        Term found = new Term();

        for (int i = 0; i < this.children.size(); i++) {
            Term child = (Term) this.children.get(i);
            if (child.powerX == 0 && child.powerY == 0 && child.powerZ == 1) {
                found = child;
                break;
            }
        }

        Term value = new Term();
        value.matrix = found.matrix.copy();
        return value;
    }

    /**
     * Same as coefficientOfX, for powers (2,0,0).
     */
    public Term coefficientOfXSquared() {
        Term found = new Term();

        for (int i = 0; i < this.children.size(); i++) {
            Term child = (Term) this.children.get(i);
            if (child.powerX == 2 && child.powerY == 0 && child.powerZ == 0) {
                found = child;
                break;
            }
        }

        Term value = new Term();
        value.matrix = found.matrix.copy();
        return value;
    }

    /**
     * Returns only the constant part: a new Term with a copy of this matrix and no children.
     */
    public Term identity() {
        Term identity = new Term();
        identity.matrix = this.matrix.copy();
        return identity;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Exception propagates; the RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
