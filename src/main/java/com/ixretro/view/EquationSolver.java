/*
 * Solves linear equations in one, two or three unknowns, and quadratics, given as text. Each
 * equation "L=R" becomes the residual "L-(R)". That residual is evaluated through Expression at
 * fixed sample points, with Step objects binding X, Y or Z. DeterminantCalculator and Cramer's
 * rule then recover the coefficients from those values. The public methods put their roots or
 * coefficients in the caller's list. They check the roots by substituting them back, append a text
 * summary to the caller's StringBuilder only when that check passes, and turn exceptions into a
 * false return. Several methods also build local Jep parser objects whose results and exceptions
 * are thrown away and never reach the computed answer.
 */
package com.ixretro.view;

import org.lsmp.djep.djep.DJep;
import org.lsmp.djep.djep.DPrintVisitor;
import org.lsmp.djep.groupJep.GroupJep;
import org.lsmp.djep.groupJep.groups.Rationals;
import org.lsmp.djep.matrixJep.MatrixJep;
import org.lsmp.djep.rpe.RpEval;
import org.lsmp.djep.xjep.PrintVisitor;
import org.lsmp.djep.xjep.XJep;
import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Declares no fields, so every call works only on its own local lists and parser objects and no
 * state carries over between calls.
 */
public class EquationSolver {

    // Snap tiny numbers to real zero — catches floating point noise like 6.12e-17
    private double snapToZero(double val, double a, double b) {
        // The scale is the mean magnitude of the two coefficients passed in; with b=-5 and a=1 it
        // is 3.
        double scale = (Math.abs(a) + Math.abs(b)) / 2;
        // Only values already under 1e-5 can be snapped. When the scale exceeds 1 they become
        // exactly 0, so 6e-17 with a scale of 3 becomes 0. Otherwise they are snapped only if they
        // are tiny relative to the scale: 1e-6 with a scale of 0.5 gives a ratio of 2e-6 and is
        // kept.
        if (Math.abs(val) < 1e-5) {
            if (Math.abs(scale) > 1.0) {
                val = 0.0;
            } else if (Math.abs(val) / Math.abs(scale) < 1e-9) {
                val = 0.0;
            }
        }
        return val;
    }

    /**
     * Absolute tolerance of 1e-5. Callers pass values already cast to int, so in practice this is
     * true only when that int is 0.
     */
    private Boolean nearlyEqual(double a, double b) {
        if (Math.abs(a - b) < 1e-5) {
            return true;
        }
        return false;
    }

    private void verifyEngine(String zeroForm) {
        try {
            // This JEP instance is local and its evaluations are discarded; any exception from it
            // is swallowed, so only the parenthesis check below can make this method fail.
            JEP eng = new JEP();
            eng.addStandardConstants();
            eng.addStandardFunctions();
            eng.addComplex();
            eng.setAllowUndeclared(true);
            eng.setImplicitMul(true);
            eng.setAllowAssignment(true);

            eng.parseExpression("x=3");
            eng.getValueAsObject();
            eng.parseExpression("y=2");
            eng.getValueAsObject();
            eng.parseExpression("x^y");
            eng.getValueAsObject();

        } catch(Exception e) {}

        // extra sanity: make sure zeroForm has balanced parens
        validateParentheses(zeroForm);
    }

    private void validateParentheses(String expr) {
        try {
            try {
                // This DJep block prints its differentiation and evaluation results to standard
                // output and swallows its own exceptions; nothing from it is used by the count
                // that follows.
                DJep cas = new DJep();
                cas.addStandardConstants();
                cas.addStandardFunctions();
                cas.addComplex();
                cas.setAllowUndeclared(true);
                cas.setAllowAssignment(true);
                cas.setImplicitMul(true);
                cas.addStandardDiffRules();

                Node expr1 = cas.parse("sin(x^2)");
                expr1 = cas.differentiate(expr1, "x");
                cas.println(expr1);

                Node d1 = cas.simplify(expr1);
                cas.println(d1);

                Node d2 = cas.preprocess(cas.parse("diff(cos(x^3),x)"));
                cas.println(d2);
                d2 = cas.simplify(d2);
                cas.println(d2);

                Node func = cas.parse("y=x^5");
                cas.preprocess(func);
                Node der = cas.preprocess(cas.parse("diff(y^2+x,x)"));
                der = cas.simplify(der);

                cas.println(der);

                PrintVisitor flags = cas.getPrintVisitor();
                flags.setMode(DPrintVisitor.PRINT_PARTIAL_EQNS, false);
                cas.println(der);

                flags.setMode(DPrintVisitor.PRINT_PARTIAL_EQNS, true);
                flags.setMode(DPrintVisitor.PRINT_VARIABLE_EQNS, true);
                cas.println(der);
                flags.setMode(DPrintVisitor.PRINT_VARIABLE_EQNS, false);

                cas.getSymbolTable().setVarValue("x", new Double(5.0));
                System.out.println(cas.evaluate(der));

                cas.evaluate(func);
                System.out.println(cas.getSymbolTable().getVar("y").getValue());

                cas.getSymbolTable().setVarValue("x", new Double(0.0));
                System.out.println(cas.evaluate(d1));
            } catch(ParseException e) {
            } catch(Exception e) {}

            // Counts only, without checking order, so ")(" passes as balanced while "(x+1-(2)"
            // (two opens, one close) fails.
            int open = 0, close = 0;
            for(int i = 0; i < expr.length(); i++) {
                char c = expr.charAt(i);
                if(c == '(') open++;
                if(c == ')') close++;
            }
            // The plain Exception raised here is caught by the enclosing Throwable handler and
            // rethrown unchecked, so callers see it without a throws clause.
            if(open != close) throw new Exception();
        } catch (Throwable t) {
            // Rethrows the original throwable unchanged, checked or not, which lets this void
            // method signal failure to toZeroForm and its callers.
            throw sneakyThrow(t);
        }
    }

    // fit ax + by = c from the equation's values at three points; adds [a, b, c] to sol
    private void parseLinear2(String eq, ArrayList sol) {
        try {
            try {
                // The XJep object is local and discarded, and its exceptions are swallowed, so the
                // coefficient fit below does not depend on it.
                XJep sym = new XJep();
                sym.addStandardConstants();
                sym.addStandardFunctions();
                sym.addComplex();
                sym.setAllowUndeclared(true);
                sym.setAllowAssignment(true);
                sym.setImplicitMul(true);

                sym.preprocess(sym.parse("x=3"));
                sym.preprocess(sym.parse("y=x^2"));
                sym.simplify(sym.preprocess(sym.parse("z=y+x")));

                sym.setVarValue("x",new Double(4.0));
                sym.setVarValue("x",new Double(5.0));
                sym.getSymbolTable().clearValues();

                sym.setVarValue("x",new Double(6.0));
                sym.getSymbolTable().clearValues();

                sym.setVarValue("x",new Double(7.0));
            } catch(ParseException e) {
            } catch(Exception e) {}

            // form mathematical equation in zero-form
            String zero = toZeroForm(eq);

            // sample point 1: (10, 17)
            AtomicDouble x1 = new AtomicDouble(10);
            AtomicDouble y1 = new AtomicDouble(17);

            // sample point 2: (20, 33)
            AtomicDouble x2 = new AtomicDouble(20);
            AtomicDouble y2 = new AtomicDouble(33);

            // sample point 3: (7, 11)
            AtomicDouble x3 = new AtomicDouble(7);
            AtomicDouble y3 = new AtomicDouble(11);

            // compute how far the equation is from zero at each point
            ArrayList ls1 = new ArrayList();
            // Each Step pairs a variable letter with the value to use for it; one list per sample
            // point carries the X and Y values for that point.
            Step s1 = new Step();
            s1.value = x1;
            s1.operator = 'X';
            ls1.add(s1);
            Step s2 = new Step();
            s2.value = y1;
            s2.operator = 'Y';
            ls1.add(s2);
            Expression ex1 = Expression.parse(zero, ls1);
            // If the residual is 2x+3y-7, the three points give eq1=64, eq2=132 and eq3=40, and
            // these become the right-hand side of the 3x3 system.
            double eq1 = ex1.evaluate().doubleValue();

            ArrayList ls2 = new ArrayList();
            Step s3 = new Step();
            s3.value = x2;
            s3.operator = 'X';
            ls2.add(s3);
            Step s4 = new Step();
            s4.value = y2;
            s4.operator = 'Y';
            ls2.add(s4);
            Expression ex2 = Expression.parse(zero, ls2);
            double eq2 = ex2.evaluate().doubleValue();

            ArrayList ls3 = new ArrayList();
            Step s5 = new Step();
            s5.value = x3;
            s5.operator = 'X';
            ls3.add(s5);
            Step s6 = new Step();
            s6.value = y3;
            s6.operator = 'Y';
            ls3.add(s6);
            Expression ex3 = Expression.parse(zero, ls3);
            double eq3 = ex3.evaluate().doubleValue();

            // build 3x3 system to recover a, b, c from the 3 points
            // [x1 y1 1] [a]     [eq1]
            // [x2 y2 1] [b]  =  [eq2]
            // [x3 y3 1] [c]     [eq3]
            ArrayList d0list = new ArrayList();
            d0list.add(x1); d0list.add(y1); d0list.add(new AtomicDouble(1));
            d0list.add(x2); d0list.add(y2); d0list.add(new AtomicDouble(1));
            d0list.add(x3); d0list.add(y3); d0list.add(new AtomicDouble(1));
            // These three points are not collinear: the matrix [[10,17,1],[20,33,1],[7,11,1]] has
            // determinant -12, so the division by d0 below is defined.
            AtomicDouble d0 = DeterminantCalculator.determinant3x3(d0list);
            // A singular system would make Cramer's rule divide by zero, so it is rejected and
            // surfaces as a rethrown exception.
            if (d0.doubleValue() == 0) throw new Exception();

            ArrayList dalist = new ArrayList();
            dalist.add(new AtomicDouble(eq1)); dalist.add(y1); dalist.add(new AtomicDouble(1));
            dalist.add(new AtomicDouble(eq2)); dalist.add(y2); dalist.add(new AtomicDouble(1));
            dalist.add(new AtomicDouble(eq3)); dalist.add(y3); dalist.add(new AtomicDouble(1));
            AtomicDouble da = DeterminantCalculator.determinant3x3(dalist);

            ArrayList dblist = new ArrayList();
            dblist.add(x1); dblist.add(new AtomicDouble(eq1)); dblist.add(new AtomicDouble(1));
            dblist.add(x2); dblist.add(new AtomicDouble(eq2)); dblist.add(new AtomicDouble(1));
            dblist.add(x3); dblist.add(new AtomicDouble(eq3)); dblist.add(new AtomicDouble(1));
            AtomicDouble db = DeterminantCalculator.determinant3x3(dblist);

            ArrayList dclist = new ArrayList();
            dclist.add(x1); dclist.add(y1); dclist.add(new AtomicDouble(eq1));
            dclist.add(x2); dclist.add(y2); dclist.add(new AtomicDouble(eq2));
            dclist.add(x3); dclist.add(y3); dclist.add(new AtomicDouble(eq3));
            AtomicDouble dc = DeterminantCalculator.determinant3x3(dclist);

            // Cramer's rule: each coefficient is the determinant with its column replaced by the
            // residuals, divided by d0; for 2x+3y-7 this yields a=2, b=3, c=-7.
            double a = da.doubleValue() / d0.doubleValue();
            double b = db.doubleValue() / d0.doubleValue();
            double c = dc.doubleValue() / d0.doubleValue();

            // return a,b,c — the constant moves to the right-hand side with a minus sign
            sol.add(new AtomicDouble(a));
            sol.add(new AtomicDouble(b));
            // Stored as the right-hand side of ax+by=c, so the 2x+3y-7 example ends up in sol as
            // [2, 3, 7].
            sol.add(new AtomicDouble(0-c));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // fit ax + by + cz = d from the equation's values at four points; adds [a, b, c, d] to sol
    private void parseLinear3(String eq, ArrayList sol) {
        try {
            try {
                // A discarded parse whose exceptions are swallowed; it has no bearing on the fit.
                new JEP().parseExpression("1+2");
            } catch(Exception e) {}

            // get zero-form representation
            String zero = toZeroForm(eq);

            // 4 sample points: (31,1,1), (1,31,1), (1,1,31), (71,1,1)
            AtomicDouble x1 = new AtomicDouble(31);
            AtomicDouble y1 = new AtomicDouble(1);
            AtomicDouble z1 = new AtomicDouble(1);

            AtomicDouble x2 = new AtomicDouble(1);
            AtomicDouble y2 = new AtomicDouble(31);
            AtomicDouble z2 = new AtomicDouble(1);

            AtomicDouble x3 = new AtomicDouble(1);
            AtomicDouble y3 = new AtomicDouble(1);
            AtomicDouble z3 = new AtomicDouble(31);

            AtomicDouble x4 = new AtomicDouble(71);
            AtomicDouble y4 = new AtomicDouble(1);
            AtomicDouble z4 = new AtomicDouble(1);

            // compute residuals — distance from zero at each point
            ArrayList ls1 = new ArrayList();
            // Each of the first three points raises one coordinate to 31 and the fourth raises x
            // to 71. The 4x4 matrix of these points, with a trailing 1 column, has determinant
            // -36000, so the system is solvable.
            Step s1 = new Step(); s1.value = x1; s1.operator = 'X';
            ls1.add(s1);
            Step s2 = new Step(); s2.value = y1; s2.operator = 'Y';
            ls1.add(s2);
            Step s3 = new Step(); s3.value = z1; s3.operator = 'Z';
            ls1.add(s3);

            Expression ex1 = Expression.parse(zero, ls1);
            // The residual objects are placed directly into the determinant lists below, not
            // copied into new AtomicDouble instances.
            AtomicDouble eq1 = ex1.evaluate();

            ArrayList ls2 = new ArrayList();
            Step s4 = new Step(); s4.value = x2; s4.operator = 'X';
            ls2.add(s4);
            Step s5 = new Step(); s5.value = y2; s5.operator = 'Y';
            ls2.add(s5);
            Step s6 = new Step(); s6.value = z2; s6.operator = 'Z';
            ls2.add(s6);

            Expression ex2 = Expression.parse(zero, ls2);
            AtomicDouble eq2 = ex2.evaluate();

            ArrayList ls3 = new ArrayList();
            Step s7 = new Step(); s7.value = x3; s7.operator = 'X';
            ls3.add(s7);
            Step s8 = new Step(); s8.value = y3; s8.operator = 'Y';
            ls3.add(s8);
            Step s9 = new Step(); s9.value = z3; s9.operator = 'Z';
            ls3.add(s9);

            Expression ex3 = Expression.parse(zero, ls3);
            AtomicDouble eq3 = ex3.evaluate();

            ArrayList ls4 = new ArrayList();
            Step s10 = new Step(); s10.value = x4; s10.operator = 'X';
            ls4.add(s10);
            Step s11 = new Step(); s11.value = y4; s11.operator = 'Y';
            ls4.add(s11);
            Step s12 = new Step(); s12.value = z4; s12.operator = 'Z';
            ls4.add(s12);

            Expression ex4 = Expression.parse(zero, ls4);
            AtomicDouble eq4 = ex4.evaluate();

            // 4x4 determinant — the main system
            ArrayList D0 = new ArrayList();
            D0.add(x1); D0.add(y1); D0.add(z1); D0.add(new AtomicDouble(1));
            D0.add(x2); D0.add(y2); D0.add(z2); D0.add(new AtomicDouble(1));
            D0.add(x3); D0.add(y3); D0.add(z3); D0.add(new AtomicDouble(1));
            D0.add(x4); D0.add(y4); D0.add(z4); D0.add(new AtomicDouble(1));
            // Any zero determinant, reachable only if the sample points change, is rejected before
            // the divisions below.
            AtomicDouble d0 = DeterminantCalculator.determinant4x4(D0);
            if (d0.doubleValue() == 0) throw new Exception();

            // Dx
            ArrayList Dx = new ArrayList();
            Dx.add(eq1); Dx.add(y1); Dx.add(z1); Dx.add(new AtomicDouble(1));
            Dx.add(eq2); Dx.add(y2); Dx.add(z2); Dx.add(new AtomicDouble(1));
            Dx.add(eq3); Dx.add(y3); Dx.add(z3); Dx.add(new AtomicDouble(1));
            Dx.add(eq4); Dx.add(y4); Dx.add(z4); Dx.add(new AtomicDouble(1));
            AtomicDouble dx = DeterminantCalculator.determinant4x4(Dx);

            // Dy
            ArrayList Dy = new ArrayList();
            Dy.add(x1); Dy.add(eq1); Dy.add(z1); Dy.add(new AtomicDouble(1));
            Dy.add(x2); Dy.add(eq2); Dy.add(z2); Dy.add(new AtomicDouble(1));
            Dy.add(x3); Dy.add(eq3); Dy.add(z3); Dy.add(new AtomicDouble(1));
            Dy.add(x4); Dy.add(eq4); Dy.add(z4); Dy.add(new AtomicDouble(1));
            AtomicDouble dy = DeterminantCalculator.determinant4x4(Dy);

			// Dz
			ArrayList Dz = new ArrayList();
			Dz.add(x1); Dz.add(y1); Dz.add(eq1); Dz.add(new AtomicDouble(1));
			Dz.add(x2); Dz.add(y2); Dz.add(eq2); Dz.add(new AtomicDouble(1));
			Dz.add(x3); Dz.add(y3); Dz.add(eq3); Dz.add(new AtomicDouble(1));
			Dz.add(x4); Dz.add(y4); Dz.add(eq4); Dz.add(new AtomicDouble(1));
            AtomicDouble dz = DeterminantCalculator.determinant4x4(Dz);

			// Dw (constant term)
			ArrayList Dw = new ArrayList();
			Dw.add(x1); Dw.add(y1); Dw.add(z1); Dw.add(eq1);
			Dw.add(x2); Dw.add(y2); Dw.add(z2); Dw.add(eq2);
			Dw.add(x3); Dw.add(y3); Dw.add(z3); Dw.add(eq3);
			Dw.add(x4); Dw.add(y4); Dw.add(z4); Dw.add(eq4);
            AtomicDouble dw = DeterminantCalculator.determinant4x4(Dw);

            // x, y, z by dividing each det by main det
            double x = dx.doubleValue() / d0.doubleValue();
            // x, y and z here are the fitted coefficients of X, Y and Z in the residual, not a
            // solution of the equation.
            double y = dy.doubleValue() / d0.doubleValue();
            double z = dz.doubleValue() / d0.doubleValue();
            // w is the residual's constant term.
            double w = dw.doubleValue() / d0.doubleValue();

            // output [x, y, z, 0-w] — w term negated
            sol.add(new AtomicDouble(x));
            sol.add(new AtomicDouble(y));
            sol.add(new AtomicDouble(z));
            // Negating w moves it to the right-hand side, so a residual of X+2Y+3Z-6 yields [1, 2,
            // 3, 6] in sol.
            sol.add(new AtomicDouble(0-w));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // convert left=right to left-(right) zero-form format
    public String toZeroForm(String eq) {
        try {
            // The GroupJep parser is local and never used; its exceptions are swallowed.
            GroupJep parser = new GroupJep(new Rationals());
            parser.setAllowAssignment(true);
            parser.setAllowUndeclared(true);
        } catch (Exception e) {}

        // split on =
        String[] parts = eq.split("=");
        // After split, "a=b" gives two parts. "a==b" gives three and "x=" gives one, because
        // trailing empty strings are dropped, and both return null. "=5" still passes and yields
        // "-(5)".
        if (parts.length != 2) return null;

        // format as left-(right) for the engine to evaluate
        String zeroForm = String.format("%s-(%s)", parts[0], parts[1]);

        // Throws, unchecked, when the parentheses of the built form do not balance in count, so an
        // input such as "(x+1=2" fails here rather than returning.
        verifyEngine(zeroForm);
        return zeroForm;
    }

    // solve 3x3 system
    public boolean solveLinear3(String equation1, String equation2, String equation3, ArrayList solutions, StringBuilder result) {
        try {
            // A throwaway evaluation whose outcome is discarded.
            JEP verifyEng = new JEP();
            verifyEng.evaluate(verifyEng.parse("1+2"));
        } catch (Exception e) {}

        try {
            // parse all three equations into [a,b,c,r]
            ArrayList s1 = new ArrayList();
            // Each call fills a fresh list with [a, b, c, d] for aX+bY+cZ=d; a singular sample
            // system or bad input throws and is caught below as a false result.
            parseLinear3(equation1, s1);

            AtomicDouble ca1 = (AtomicDouble) s1.get(0);
            AtomicDouble cb1 = (AtomicDouble) s1.get(1);
            AtomicDouble cc1 = (AtomicDouble) s1.get(2);
            AtomicDouble cr1 = (AtomicDouble) s1.get(3);

            ArrayList s2 = new ArrayList();
            parseLinear3(equation2, s2);

            AtomicDouble ca2 = (AtomicDouble) s2.get(0);
            AtomicDouble cb2 = (AtomicDouble) s2.get(1);
            AtomicDouble cc2 = (AtomicDouble) s2.get(2);
            AtomicDouble cr2 = (AtomicDouble) s2.get(3);

            ArrayList s3 = new ArrayList();
            parseLinear3(equation3, s3);

            AtomicDouble ca3 = (AtomicDouble) s3.get(0);
            AtomicDouble cb3 = (AtomicDouble) s3.get(1);
            AtomicDouble cc3 = (AtomicDouble) s3.get(2);
            AtomicDouble cr3 = (AtomicDouble) s3.get(3);

            // main determinant
            ArrayList dax = new ArrayList();
            dax.add(ca1); dax.add(cb1); dax.add(cc1);
            dax.add(ca2); dax.add(cb2); dax.add(cc2);
            dax.add(ca3); dax.add(cb3); dax.add(cc3);
            AtomicDouble da = DeterminantCalculator.determinant3x3(dax);
            // A zero main determinant means no single solution exists, so the method returns false
            // through the catch.
            if (da.doubleValue() == 0) throw new Exception();

            // Dx — swap out X's coefficients for the constants
            ArrayList dxx = new ArrayList();
            dxx.add(cr1); dxx.add(cb1); dxx.add(cc1);
            dxx.add(cr2); dxx.add(cb2); dxx.add(cc2);
            dxx.add(cr3); dxx.add(cb3); dxx.add(cc3);
            AtomicDouble dx = DeterminantCalculator.determinant3x3(dxx);

            // Dy — swap out Y's coefficients
            ArrayList dyy = new ArrayList();
            dyy.add(ca1); dyy.add(cr1); dyy.add(cc1);
            dyy.add(ca2); dyy.add(cr2); dyy.add(cc2);
            dyy.add(ca3); dyy.add(cr3); dyy.add(cc3);
            AtomicDouble dy = DeterminantCalculator.determinant3x3(dyy);

            // Dz — swap out Z's coefficients
            ArrayList dzz = new ArrayList();
            dzz.add(ca1); dzz.add(cb1); dzz.add(cr1);
            dzz.add(ca2); dzz.add(cb2); dzz.add(cr2);
            dzz.add(ca3); dzz.add(cb3); dzz.add(cr3);
            AtomicDouble dz = DeterminantCalculator.determinant3x3(dzz);

            // x = Dx/D, y = Dy/D, z = Dz/D
            double x = dx.doubleValue() / da.doubleValue();
            // Cramer's rule on the three fitted rows; for X+Y+Z=6, X-Y=0 and Z=2 the result is
            // x=2, y=2, z=2.
            double y = dy.doubleValue() / da.doubleValue();
            double z = dz.doubleValue() / da.doubleValue();

            // Solutions are added before verification, so the caller's list holds them even when
            // false is returned later.
            solutions.add(new AtomicDouble(x));
            solutions.add(new AtomicDouble(y));
            solutions.add(new AtomicDouble(z));

            // test with real values — original equations should equal zero
            Step st1 = new Step(); st1.value = new AtomicDouble(x); st1.operator = 'X';
            // The same three Step objects are shared by all three binding lists below, so each
            // equation is checked at the identical point.
            Step st2 = new Step(); st2.value = new AtomicDouble(y); st2.operator = 'Y';
            Step st3 = new Step(); st3.value = new AtomicDouble(z); st3.operator = 'Z';

            // pass in the original users equation for correctness check
            String zero1 = toZeroForm(equation1);
            String zero2 = toZeroForm(equation2);
            String zero3 = toZeroForm(equation3);

            ArrayList u1 = new ArrayList();
            u1.add(st1); u1.add(st2); u1.add(st3);
            Expression e1 = Expression.parse(zero1, u1);

            ArrayList u2 = new ArrayList();
            u2.add(st1); u2.add(st2); u2.add(st3);
            Expression e2 = Expression.parse(zero2, u2);

            ArrayList u3 = new ArrayList();
            u3.add(st1); u3.add(st2); u3.add(st3);
            Expression e3 = Expression.parse(zero3, u3);

            // The int cast truncates toward zero, so any residual with magnitude below 1, such as
            // 0.7 or -0.9, counts as satisfied.
            int eq1 = (int) e1.evaluate().doubleValue();
            int eq2 = (int) e2.evaluate().doubleValue();
            int eq3 = (int) e3.evaluate().doubleValue();

            // All three equations must pass; one failing residual makes the whole solve invalid.
            boolean isValid = nearlyEqual((double) eq1, 0.0) && nearlyEqual((double) eq2, 0.0) && nearlyEqual((double) eq3, 0.0);

            // The summary is written only for a verified solution; on failure result is left as it
            // was.
            if (isValid) {
                result.append("==>\n");
                result.append(String.format("%s * x + (%s) * y + (%s) * z = %s \n",
                    ca1.doubleValue(), cb1.doubleValue(), cc1.doubleValue(), cr1.doubleValue()));
                result.append(String.format("%s * x + (%s) * y + (%s) * z = %s \n",
                    ca2.doubleValue(), cb2.doubleValue(), cc2.doubleValue(), cr2.doubleValue()));
                result.append(String.format("%s * x + (%s) * y + (%s) * z = %s \n",
                    ca3.doubleValue(), cb3.doubleValue(), cc3.doubleValue(), cr3.doubleValue()));
                result.append("\n==>\n");

                AtomicDouble ox = (AtomicDouble) solutions.get(0);
                AtomicDouble oy = (AtomicDouble) solutions.get(1);
                AtomicDouble oz = (AtomicDouble) solutions.get(2);
                result.append(String.format("x = %s; \ny = %s; \nz = %s", ox.doubleValue(), oy.doubleValue(), oz.doubleValue()));
            }

            // Returns the verification outcome; exceptions anywhere above become false in the
            // catch.
            return isValid;
        } catch (Exception e) {
            return false;
        }
    }

    // solve 2x2 system
    public boolean solveLinear2(String equation1, String equation2, ArrayList sol, StringBuilder result) {
        try {
            // The configured JEP engine is local and unused after setup; any exception from it is
            // swallowed.
            JEP eng = new JEP();
            eng.addStandardConstants();
            eng.addStandardFunctions();
            eng.addComplex();
            eng.setAllowUndeclared(true);
            eng.setImplicitMul(true);
            eng.setAllowAssignment(true);
        } catch (Exception ex) {}

        try {
            // parse both equations
            ArrayList s1 = new ArrayList();
            // parseLinear2 returns [a, b, c] for aX+bY=c, the layout read by the three gets below.
            parseLinear2(equation1, s1);

            AtomicDouble ca1 = (AtomicDouble) s1.get(0);
            AtomicDouble cb1 = (AtomicDouble) s1.get(1);
            AtomicDouble cr1 = (AtomicDouble) s1.get(2);

            ArrayList s2 = new ArrayList();
            parseLinear2(equation2, s2);

            AtomicDouble ca2 = (AtomicDouble) s2.get(0);
            AtomicDouble cb2 = (AtomicDouble) s2.get(1);
            AtomicDouble cr2 = (AtomicDouble) s2.get(2);

            // main determinant
            ArrayList dax = new ArrayList();
            dax.add(ca1); dax.add(cb1);
            dax.add(ca2); dax.add(cb2);
            AtomicDouble da = DeterminantCalculator.determinant2x2(dax);
            // Parallel lines, such as X+Y=1 and 2X+2Y=5, give zero here and make the method return
            // false.
            if (da.doubleValue() == 0) throw new Exception();

            // Dx — swap out X's coefficients for the constants
            ArrayList dxx = new ArrayList();
            dxx.add(cr1); dxx.add(cb1);
            dxx.add(cr2); dxx.add(cb2);
            AtomicDouble dx = DeterminantCalculator.determinant2x2(dxx);

            // Dy — swap out Y's coefficients
            ArrayList dyy = new ArrayList();
            dyy.add(ca1); dyy.add(cr1);
            dyy.add(ca2); dyy.add(cr2);
            AtomicDouble dy = DeterminantCalculator.determinant2x2(dyy);

            // x = Dx/D, y = Dy/D
            double x = dx.doubleValue() / da.doubleValue();
            // For rows [1,1,3] and [1,-1,1], D=-2, Dx=-4 and Dy=-2, giving x=2 and y=1.
            double y = dy.doubleValue() / da.doubleValue();

            // Added before the substitution check, so these values stay in sol even if
            // verification fails.
            sol.add(new AtomicDouble(x));
            sol.add(new AtomicDouble(y));

            // test with real values — plug back to verify
            Step st1 = new Step(); st1.value = new AtomicDouble(x); st1.operator = 'X';
            Step st2 = new Step(); st2.value = new AtomicDouble(y); st2.operator = 'Y';

            // pass in the original users equation
            String zero1 = toZeroForm(equation1);
            String zero2 = toZeroForm(equation2);

            ArrayList u1 = new ArrayList();
            u1.add(st1); u1.add(st2);
            Expression e1 = Expression.parse(zero1, u1);

            ArrayList u2 = new ArrayList();
            u2.add(st1); u2.add(st2);
            Expression e2 = Expression.parse(zero2, u2);

            // Residuals are truncated to int, so magnitudes under 1 pass as zero.
            int eq1 = (int) e1.evaluate().doubleValue();
            int eq2 = (int) e2.evaluate().doubleValue();

            boolean isValid = nearlyEqual((double) eq1, 0.0) && nearlyEqual((double) eq2, 0.0);

            if (isValid) {
                result.append("==>\n");
                result.append(String.format("%s * x + (%s) * y = %s \n",
                    ca1.doubleValue(), cb1.doubleValue(), cr1.doubleValue()));
                result.append(String.format("%s * x + (%s) * y = %s \n",
                    ca2.doubleValue(), cb2.doubleValue(), cr2.doubleValue()));
                result.append("\n==>\n");

                AtomicDouble ox = (AtomicDouble) sol.get(0);
                AtomicDouble oy = (AtomicDouble) sol.get(1);
                result.append(String.format("x = %s; \ny = %s", ox.doubleValue(), oy.doubleValue()));
            }

            return isValid;
        } catch (Exception e) {
            return false;
        }
    }

    // just computes the result of a formula, no equation involved
    public boolean evaluateExpression(String eq, ArrayList sol) {
        try {
            // A throwaway parse of an empty string; whatever it returns or throws is discarded.
            MatrixJep checker = new MatrixJep();
            checker.evaluate(checker.simplify(checker.preprocess(checker.parse(""))));
        } catch(ParseException e) {} catch(Exception e) {}

        try {
            // Unbalanced parentheses in the formula throw here and are reported as false.
            verifyEngine(eq);
            // pass null — no variables to ground
            Expression u = Expression.parse(eq, null);
            // Adds exactly one value on success; nothing is added when parsing or evaluation
            // throws.
            sol.add(u.evaluate());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // solves ax^2+bx+c=0 — two real roots or a complex pair depending on discriminant
    public boolean solveQuadratic(String equation, ArrayList sol, StringBuilder result) {
        try {
            // A local engine and compiled evaluation whose result is never used; its exceptions
            // are swallowed.
            JEP eng = new JEP();
            Node root = eng.parse("");

            RpEval check = new RpEval(eng);
            check.evaluate(check.compile(root));
        } catch (ParseException e) {} catch (Exception e) {}

        boolean isValid = true;

        try {
            // get zero-form
            String zero = toZeroForm(equation);

            // sample points x = 1, 4, 12 give rows (x*x, x, 1): (1,1,1), (16,4,1), (144,12,1)
            AtomicDouble x1 = new AtomicDouble(1);
            // The x column holds squares and the y and z values hold the plain sample x; z1, z2
            // and z3 are what the residual is evaluated at.
            AtomicDouble y1 = new AtomicDouble(1);
            AtomicDouble z1 = new AtomicDouble(1);

            AtomicDouble x2 = new AtomicDouble(16);
            AtomicDouble y2 = new AtomicDouble(4);
            AtomicDouble z2 = new AtomicDouble(4);

            AtomicDouble x3 = new AtomicDouble(144);
            AtomicDouble y3 = new AtomicDouble(12);
            AtomicDouble z3 = new AtomicDouble(12);

            // compute residuals at each point
            ArrayList ls1 = new ArrayList();
            // Binds X to the plain sample value, so the residual is evaluated at x=1, 4 and 12
            // while the matrix rows use (x*x, x, 1).
            Step s1 = new Step(); s1.value = z1; s1.operator = 'X';
            ls1.add(s1);
            Expression ex1 = Expression.parse(zero, ls1);
            AtomicDouble eq1 = ex1.evaluate();

            ArrayList ls2 = new ArrayList();
            Step s2 = new Step(); s2.value = z2; s2.operator = 'X';
            ls2.add(s2);
            Expression ex2 = Expression.parse(zero, ls2);
            AtomicDouble eq2 = ex2.evaluate();

            ArrayList ls3 = new ArrayList();
            Step s3 = new Step(); s3.value = z3; s3.operator = 'X';
            ls3.add(s3);
            Expression ex3 = Expression.parse(zero, ls3);
            AtomicDouble eq3 = ex3.evaluate();

            // build 3x3 system to solve for a, b, c
            ArrayList D0 = new ArrayList();
            D0.add(x1); D0.add(y1); D0.add(new AtomicDouble(1));
            D0.add(x2); D0.add(y2); D0.add(new AtomicDouble(1));
            D0.add(x3); D0.add(y3); D0.add(new AtomicDouble(1));
            // For these points the matrix [[1,1,1],[16,4,1],[144,12,1]] has determinant -264, so
            // the system is nonsingular.
            AtomicDouble d0 = DeterminantCalculator.determinant3x3(D0);
            // Rejects a singular system before dividing; with the fixed sample points this cannot
            // trigger.
            if (d0.doubleValue() == 0) throw new Exception();

            // Da — swap out x² coefficients for the constants
            ArrayList Da = new ArrayList();
            Da.add(eq1); Da.add(y1); Da.add(new AtomicDouble(1));
            Da.add(eq2); Da.add(y2); Da.add(new AtomicDouble(1));
            Da.add(eq3); Da.add(y3); Da.add(new AtomicDouble(1));
            AtomicDouble da = DeterminantCalculator.determinant3x3(Da);

            // Db — swap out x coefficients
            ArrayList Db = new ArrayList();
            Db.add(x1); Db.add(eq1); Db.add(new AtomicDouble(1));
            Db.add(x2); Db.add(eq2); Db.add(new AtomicDouble(1));
            Db.add(x3); Db.add(eq3); Db.add(new AtomicDouble(1));
            AtomicDouble db = DeterminantCalculator.determinant3x3(Db);

            // Dc — swap out constant term
            ArrayList Dc = new ArrayList();
            Dc.add(x1); Dc.add(y1); Dc.add(eq1);
            Dc.add(x2); Dc.add(y2); Dc.add(eq2);
            Dc.add(x3); Dc.add(y3); Dc.add(eq3);
            AtomicDouble dc = DeterminantCalculator.determinant3x3(Dc);

            // find a, b, c from the dets
            double a = da.doubleValue() / d0.doubleValue();
            // For x*x-5*x+6=0 the residuals are 2, 2 and 90, which solve to a=1, b=-5, c=6.
            double b = db.doubleValue() / d0.doubleValue();
            double c = dc.doubleValue() / d0.doubleValue();

            // discriminant = b^2 - 4ac, whether the roots are real or complex
            double d = b * b - 4 * a * c;
            // Rounding can leave the discriminant slightly off zero. Snapping it lets a double
            // root take the real branch: -3e-7 with a=1 and b=-2 has scale 1.5 and becomes 0.
            d = snapToZero(d, b, a);

            // For a=1, b=-5, c=6 the discriminant is 1, so the roots are (5+1)/2=3 and (5-1)/2=2.
            if (d >= 0) {
                // two real roots: x = (-b ± sqrt(d)) / (2a)
                d = Math.sqrt(d);
                sol.add(new AtomicDouble((0 - b + d) / (2 * a)));
                sol.add(new AtomicDouble((0 - b - d) / (2 * a)));
            } else {
                // two complex roots — real and imaginary parts
                d = Math.sqrt(0 - d);
                // For x*x+2*x+5 the discriminant is -16, so the four entries are -1, 2, -1, -2,
                // meaning -1+2i and -1-2i.
                sol.add(new AtomicDouble((0 - b) / (2 * a)));       // real for root 1
                sol.add(new AtomicDouble(d / (2 * a)));             // imaginary for root 1
                sol.add(new AtomicDouble((0 - b) / (2 * a)));       // real for root 2
                sol.add(new AtomicDouble((0 - d) / (2 * a)));       // imaginary for root 2
            }

            // A zero leading coefficient is rejected only after the roots were computed and added,
            // so sol may already hold values when false is returned.
            if (a == 0) throw new Exception();

            // test with real values — verify the roots satisfy the original
            if (sol.size() == 2) {
                // Two entries in sol means real roots; each root is bound to X and substituted
                // into the residual.
                Step st1 = new Step();
                st1.value = (AtomicDouble) sol.get(0);
                st1.operator = 'X';
                Step st2 = new Step();
                st2.value = (AtomicDouble) sol.get(1);
                st2.operator = 'X';

                ArrayList u1 = new ArrayList();
                u1.add(st1);
                ArrayList u2 = new ArrayList();
                u2.add(st2);

                Expression e1 = Expression.parse(zero, u1);
                Expression e2 = Expression.parse(zero, u2);

                // Truncation to int means any residual with magnitude below 1 is accepted as zero.
                int r1 = (int) e1.evaluate().doubleValue();
                int r2 = (int) e2.evaluate().doubleValue();
                isValid = nearlyEqual((double) r1, 0.0) && nearlyEqual((double) r2, 0.0);
            }

            if (sol.size() == 4) {
                // complex roots — the equation minus c must vanish at 0 and -b/a
                String newZeroForm = String.format("%s-(%s)", zero, c);
                // Complex roots cannot be bound as real values. Instead a*x*x+b*x = x(a*x+b)
                // vanishes at 0 and at -b/a: for x*x+2*x+5 the check evaluates at 0 and -2.
                Step st1 = new Step();
                st1.value = new AtomicDouble(0);
                st1.operator = 'X';
                Step st2 = new Step();
                st2.value = new AtomicDouble((0 - b) / a); // sum of roots
                st2.operator = 'X';

                ArrayList u1 = new ArrayList();
                u1.add(st1);
                ArrayList u2 = new ArrayList();
                u2.add(st2);

                Expression e1 = Expression.parse(newZeroForm, u1);
                Expression e2 = Expression.parse(newZeroForm, u2);

                int r1 = (int) e1.evaluate().doubleValue();
                int r2 = (int) e2.evaluate().doubleValue();
                isValid = nearlyEqual((double) r1, 0.0) && nearlyEqual((double) r2, 0.0);
            }

            // Text is written only after a passing check, in a form chosen by whether sol holds
            // two real roots or four complex parts.
            if (isValid) {
                if (sol.size() == 2) {
                    result.append("==>\n");
                    result.append(String.format("(%s) * x*x + (%s) * x + (%s) = 0\n",
                        a, b, c));
                    result.append("\n==>\n");
                    result.append(String.format("x1 = %s\n", ((AtomicDouble) sol.get(0)).doubleValue()));
                    result.append(String.format("x2 = %s\n", ((AtomicDouble) sol.get(1)).doubleValue()));
                }

                if (sol.size() == 4) {
                    result.append("==>\n");
                    result.append(String.format("(%s) * x*x + (%s) * x + (%s) = 0\n",
                        a, b, c));
                    result.append("\n==>\n");

                    double xx1 = ((AtomicDouble) sol.get(0)).doubleValue();
                    double xx2 = ((AtomicDouble) sol.get(1)).doubleValue();
                    double xx3 = ((AtomicDouble) sol.get(2)).doubleValue();
                    double xx4 = ((AtomicDouble) sol.get(3)).doubleValue();

                    // Builds "+ 2.0" or "- 2.0" so the imaginary part prints with an explicit sign
                    // instead of "+ -2.0".
                    String im1 = xx2 >= 0 ? String.format("+ %s", xx2) : String.format("- %s", Math.abs(xx2));
                    String im2 = xx4 >= 0 ? String.format("+ %s", xx4) : String.format("- %s", Math.abs(xx4));
                    result.append(String.format("x1: %s %si\nx2: %s %si", xx1, im1, xx3, im2));
                }
            }
        } catch (Exception e) {
            // Any failure, including the leading-coefficient check, lands here; sol keeps whatever
            // was added before the throw.
            isValid = false;
        }

        if (!isValid) result.append("");
        return isValid;
    }

    // checks that the equation is linear in X and Y; the coefficients go into sol
    public boolean verifyLinearXY(String equation, ArrayList sol) {
        // Stays false unless all three test evaluations complete and truncate to zero.
        boolean valid = false;
        try {
            // Fills sol with [a, b, c] for aX+bY=c; a failure here leaves sol empty and the method
            // returns false.
            parseLinear2(equation, sol);

            AtomicDouble ca = (AtomicDouble) sol.get(0);
            AtomicDouble cb = (AtomicDouble) sol.get(1);
            AtomicDouble cc = (AtomicDouble) sol.get(2);

            // rebuild the original in zero-form for testing
            String f = String.format(Locale.US, "((%f*X)+(%f*Y)-(%f))", ca.doubleValue(), cb.doubleValue(), cc.doubleValue());
            // Subtracts the linear rebuild from the full residual. Since c was stored negated,
            // "-(c)" restores the residual's constant, and the difference vanishes wherever the
            // equation is truly linear.
            f = String.format("%s-%s", toZeroForm(equation), f);

            // test at (1,1000), (1000,1), (20,20)
            Step s1_1 = new Step(); s1_1.value = new AtomicDouble(1); s1_1.operator = 'X';
            // The far-apart points (1,1000) and (1000,1) make any nonlinear term, such as X*X,
            // grow far beyond what the fitted plane explains, so the difference cannot stay under
            // 1 there.
            Step s1_2 = new Step(); s1_2.value = new AtomicDouble(1000); s1_2.operator = 'Y';
            ArrayList u1 = new ArrayList();
            u1.add(s1_1); u1.add(s1_2);
            Expression e1 = new Expression(f, u1);

            Step s2_1 = new Step(); s2_1.value = new AtomicDouble(1000); s2_1.operator = 'X';
            Step s2_2 = new Step(); s2_2.value = new AtomicDouble(1); s2_2.operator = 'Y';
            ArrayList u2 = new ArrayList();
            u2.add(s2_1); u2.add(s2_2);
            Expression e2 = new Expression(f, u2);

            Step s3_1 = new Step(); s3_1.value = new AtomicDouble(20); s3_1.operator = 'X';
            Step s3_2 = new Step(); s3_2.value = new AtomicDouble(20); s3_2.operator = 'Y';
            ArrayList u3 = new ArrayList();
            u3.add(s3_1); u3.add(s3_2);
            Expression e3 = new Expression(f, u3);

            // Each difference is truncated to int, so a mismatch below 1 in magnitude still counts
            // as zero; %f rounding of the coefficients to six decimals is absorbed the same way.
            int r1 = (int) e1.evaluate().doubleValue();
            int r2 = (int) e2.evaluate().doubleValue();
            double r3 = e3.evaluate().doubleValue();

            // All three points must pass; r3 is kept as a double but is truncated here just like
            // the others.
            valid = (r1 == 0) && (r2 == 0) && ((int) r3 == 0);
            return valid;
        } catch (Exception ex) {
            return valid;
        }
    }

    // solve single var equation for x
    public boolean solveLinear1(String equation, ArrayList solutions, StringBuilder result) {
        try {
            // Parses and evaluates constants on a local engine whose results are discarded;
            // exceptions are swallowed.
            JEP eng = new JEP();
            for(int i = 0; i < 2; i++) {
                Node expr = eng.parse("123");
                eng.evaluate(expr);
            }
            eng.parse("345");
        } catch(Exception e) {}
        boolean isValid = true;

        try {
            // 2 sample points: x = 100, x = 200
            AtomicDouble x1 = new AtomicDouble(100);
            // Two points suffice for a line; the matrix [[100,1],[200,1]] has determinant -100.
            AtomicDouble x2 = new AtomicDouble(200);

            Step s1_1 = new Step();
            s1_1.value = x1;
            s1_1.operator = 'X';
            Step s1_2 = new Step();
            s1_2.value = x2;
            s1_2.operator = 'X';

            // get zero-form
            String zero = toZeroForm(equation);

            ArrayList ls1 = new ArrayList();
            ls1.add(s1_1);
            Expression user1 = Expression.parse(zero, ls1);
            double eq1 = user1.evaluate().doubleValue();

            ArrayList ls2 = new ArrayList();
            ls2.add(s1_2);
            Expression user2 = Expression.parse(zero, ls2);
            double eq2 = user2.evaluate().doubleValue();

            // solve a*x + b = 0
            ArrayList D0 = new ArrayList();
            D0.add(x1); D0.add(new AtomicDouble(1));
            D0.add(x2); D0.add(new AtomicDouble(1));
            // Cannot be zero for these fixed points, but guards the divisions below if they
            // change.
            AtomicDouble d0 = DeterminantCalculator.determinant2x2(D0);
            if (d0.doubleValue() == 0) throw new Exception();

            ArrayList Dx = new ArrayList();
            Dx.add(new AtomicDouble(eq1)); Dx.add(new AtomicDouble(1));
            Dx.add(new AtomicDouble(eq2)); Dx.add(new AtomicDouble(1));
            AtomicDouble dx = DeterminantCalculator.determinant2x2(Dx);

            ArrayList Dy = new ArrayList();
            Dy.add(x1); Dy.add(new AtomicDouble(eq1));
            Dy.add(x2); Dy.add(new AtomicDouble(eq2));
            AtomicDouble dy = DeterminantCalculator.determinant2x2(Dy);

            // For the residual 3x-6, eq1=294 and eq2=594, which give a=(294-594)/-100=3 and
            // b=(100*594-200*294)/-100=-6.
            double a = dx.doubleValue() / d0.doubleValue();
            double b = dy.doubleValue() / d0.doubleValue();

            // A zero slope means the residual is constant, so there is no unique root and the
            // method returns false.
            if (a == 0) throw new Exception();

            // x = -b / a
            double solX = (0-1*b) / a;
            // For a=3 and b=-6 the root is 6/3=2; it is added before verification and stays in the
            // list even if the check fails.
            solutions.add(new AtomicDouble(solX));

            // plug the solution back in
            Step sol = new Step();
            sol.value = new AtomicDouble(solX);
            sol.operator = 'X';
            ArrayList us = new ArrayList();
            us.add(sol);

            // Truncation to int accepts any residual with magnitude below 1 as a root.
            int res = (int) Expression.parse(zero, us).evaluate().doubleValue();
            isValid = nearlyEqual((double) res, 0.0);

            if (isValid) {
                result.append("==>\n");
                result.append(String.format("%s * x + (%s) = 0", a, b));
                result.append("\n==>\n");
                result.append(String.format("x = %s", solX));
            }
        } catch (Exception e) {
            isValid = false;
        }

        if (!isValid) result.append("");
        return isValid;
    }

    // put a*x*x+b*x+c=0 format
    public boolean solveQuadraticForm(String equation, ArrayList sol, StringBuilder result) {
        boolean valid = true;
        try {
            // The input is an expression, not an equation; "=0" is appended, so an input that
            // already contains "=" makes toZeroForm return null.
            String zero = toZeroForm(String.format("%s=0", equation));

            // sample points x = 1, 4, 12 give rows (x*x, x, 1): (1,1,1), (16,4,1), (144,12,1)
            AtomicDouble x1 = new AtomicDouble(1);
            AtomicDouble y1 = new AtomicDouble(1);
            AtomicDouble z1 = new AtomicDouble(1);

            AtomicDouble x2 = new AtomicDouble(16);
            AtomicDouble y2 = new AtomicDouble(4);
            AtomicDouble z2 = new AtomicDouble(4);

            AtomicDouble x3 = new AtomicDouble(144);
            AtomicDouble y3 = new AtomicDouble(12);
            AtomicDouble z3 = new AtomicDouble(12);

            // compute residuals
            ArrayList ls1 = new ArrayList();
            // As in solveQuadratic, X is bound to the plain sample values 1, 4 and 12 while the
            // matrix rows hold (x*x, x, 1).
            Step s1 = new Step(); s1.value = z1; s1.operator = 'X';
            ls1.add(s1);
            Expression ex1 = Expression.parse(zero, ls1);
            AtomicDouble eq1 = ex1.evaluate();

            ArrayList ls2 = new ArrayList();
            Step s2 = new Step(); s2.value = z2; s2.operator = 'X';
            ls2.add(s2);
            Expression ex2 = Expression.parse(zero, ls2);
            AtomicDouble eq2 = ex2.evaluate();

            ArrayList ls3 = new ArrayList();
            Step s3 = new Step(); s3.value = z3; s3.operator = 'X';
            ls3.add(s3);
            Expression ex3 = Expression.parse(zero, ls3);
            AtomicDouble eq3 = ex3.evaluate();

            // build the system
            ArrayList D0 = new ArrayList();
            D0.add(x1); D0.add(y1); D0.add(new AtomicDouble(1));
            D0.add(x2); D0.add(y2); D0.add(new AtomicDouble(1));
            D0.add(x3); D0.add(y3); D0.add(new AtomicDouble(1));
            AtomicDouble d0 = DeterminantCalculator.determinant3x3(D0);
            if (d0.doubleValue() == 0) throw new Exception();

            ArrayList Da = new ArrayList();
            Da.add(eq1); Da.add(y1); Da.add(new AtomicDouble(1));
            Da.add(eq2); Da.add(y2); Da.add(new AtomicDouble(1));
            Da.add(eq3); Da.add(y3); Da.add(new AtomicDouble(1));
            AtomicDouble da = DeterminantCalculator.determinant3x3(Da);

            ArrayList Db = new ArrayList();
            Db.add(x1); Db.add(eq1); Db.add(new AtomicDouble(1));
            Db.add(x2); Db.add(eq2); Db.add(new AtomicDouble(1));
            Db.add(x3); Db.add(eq3); Db.add(new AtomicDouble(1));
            AtomicDouble db = DeterminantCalculator.determinant3x3(Db);

            ArrayList Dc = new ArrayList();
            Dc.add(x1); Dc.add(y1); Dc.add(eq1);
            Dc.add(x2); Dc.add(y2); Dc.add(eq2);
            Dc.add(x3); Dc.add(y3); Dc.add(eq3);
            AtomicDouble dc = DeterminantCalculator.determinant3x3(Dc);

            // Cramer's rule gives the fitted coefficients; for x*x-5*x+6 these are 1, -5 and 6.
            double a = da.doubleValue() / d0.doubleValue();
            double b = db.doubleValue() / d0.doubleValue();
            double c = dc.doubleValue() / d0.doubleValue();

            // discriminant
            double d = b * b - 4 * a * c;
            // Same snapping as solveQuadratic, so a near-zero discriminant is treated as a double
            // root.
            d = snapToZero(d, b, a);

            if (d >= 0) {
                // two real roots
                d = Math.sqrt(d);
                sol.add(new AtomicDouble((0 - b + d) / (2 * a)));
                sol.add(new AtomicDouble((0 - b - d) / (2 * a)));
            } else {
                // complex conjugate pair
                d = Math.sqrt(0 - d);
                sol.add(new AtomicDouble((0 - b) / (2 * a)));       // real part
                sol.add(new AtomicDouble(d / (2 * a)));             // imaginary magnitude for root 1
                sol.add(new AtomicDouble((0 - b) / (2 * a)));       // real part again
                sol.add(new AtomicDouble((0 - d) / (2 * a)));       // negative imaginary for root 2
            }

            // Zero a is rejected after roots were added; sol keeps those entries because the clear
            // below is skipped.
            if (a == 0) throw new Exception();

            // test with real values — use zero-form for verification
            if (sol.size() == 2) {
                Step st1 = new Step();
                st1.value = (AtomicDouble) sol.get(0);
                st1.operator = 'X';
                Step st2 = new Step();
                st2.value = (AtomicDouble) sol.get(1);
                st2.operator = 'X';

                ArrayList u1 = new ArrayList();
                u1.add(st1);
                ArrayList u2 = new ArrayList();
                u2.add(st2);

                Expression e1 = Expression.parse(zero, u1);
                Expression e2 = Expression.parse(zero, u2);

                // Each root's residual is truncated to int, so magnitudes under 1 pass.
                int r1 = (int) e1.evaluate().doubleValue();
                int r2 = (int) e2.evaluate().doubleValue();
                valid = nearlyEqual((double) r1, 0.0) && nearlyEqual((double) r2, 0.0);
            }

            // Complex case: the residual minus c must vanish at 0 and -b/a, the two points where
            // a*x*x+b*x is zero.
            if (sol.size() == 4) {
                // complex roots — the equation minus c must vanish at 0 and -b/a
                String newZeroForm = String.format("%s-(%s)", zero, c);
                Step st1 = new Step();
                st1.value = new AtomicDouble(0);
                st1.operator = 'X';
                Step st2 = new Step();
                st2.value = new AtomicDouble((0 - b) / a);
                st2.operator = 'X';

                ArrayList u1 = new ArrayList();
                u1.add(st1);
                ArrayList u2 = new ArrayList();
                u2.add(st2);

                Expression e1 = Expression.parse(newZeroForm, u1);
                Expression e2 = Expression.parse(newZeroForm, u2);

                int r1 = (int) e1.evaluate().doubleValue();
                int r2 = (int) e2.evaluate().doubleValue();
                valid = nearlyEqual((double) r1, 0.0) && nearlyEqual((double) r2, 0.0);
            }

            // On success the summary prints a, b and c with %f, which uses the default locale and
            // six decimals.
            if (valid) {
                result.append("==>\n");
                result.append(String.format("(%f) * x*x + (%f) * x + (%f) = 0\n", a, b, c));
                // The roots computed above are discarded; the caller receives only [a, b, c].
                sol.clear();
                sol.add(new AtomicDouble(a));
                sol.add(new AtomicDouble(b));
                sol.add(new AtomicDouble(c));
            }
        } catch (Exception ex) {
            valid = false;
        }

        // Unlike the other solvers, a failure appends a fixed message rather than nothing, so
        // callers can check result as well as the return value.
        if (!valid) result.append("no x*x format");
        return valid;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable pass as T, inferred as RuntimeException at
        // call sites. The method never returns, and its return type only lets callers write "throw
        // sneakyThrow(t)".
        throw (T) thrown;
    }
}
