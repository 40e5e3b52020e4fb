/*
 * Parses an equation with X, Y and Z bound to three ids taken from FormulaSolver, passes those
 * same ids to the solver's horizontal, vertical and depth steps, and then lays out some of the
 * solver's results as labelled rows. The caller's children list collects the nodes and labels
 * produced. The y and maxWidth Values are changed in place and act as a layout cursor and a
 * running width. FormulaSolver is a shared singleton here: its tables are initialised before
 * parsing, the apply calls come before computeAllResults, and findRoot supplies the returned Term.
 */
package com.ixretro.algebra;

import com.ixretro.expression.ExpressionParser;
import com.ixretro.expression.Value;
import com.ixretro.expression.Variable;
import java.util.ArrayList;

public class EquationBuilder {

    /**
     * mina is the left margin for every row, and y is read as the starting row and left holding
     * the next free row. representation 1 lays out only the first result, 2 only the last, 3 the
     * first and last, and 100 every result; any other value lays out none.
     */
    public static Term buildEquation(String equation, Boolean includeDescriptions, Value mina, Value y, Value maxWidth,
                                     String customText, int representation, ArrayList children) {
        ArrayList terms = new ArrayList();
        // Each id serves twice: as the value bound to X, Y or Z during parsing, and as the
        // argument to the matching apply call below.
        double i = FormulaSolver.findUnusedIdFrom100(equation);
        double j = FormulaSolver.findUnusedIdFrom200(equation);
        double k = FormulaSolver.findUnusedIdFrom300(equation);
        FormulaSolver.getInstance().initTables();
        Variable tempI = new Variable();
        tempI.value = new Value(i);
        tempI.name = 'X';
        Variable tempJ = new Variable();
        tempJ.value = new Value(j);
        tempJ.name = 'Y';
        Variable tempK = new Variable();
        tempK.value = new Value(k);
        tempK.name = 'Z';
        ArrayList substitutionList = new ArrayList();
        substitutionList.add(tempI);
        substitutionList.add(tempJ);
        substitutionList.add(tempK);
        ExpressionParser parsedEquation = ExpressionParser.parse(equation, substitutionList);
        Value evaluatedEquation = parsedEquation.evaluate();
        terms.add(evaluatedEquation);
        FormulaSolver.getInstance().applyHorizontal(i);
        FormulaSolver.getInstance().applyVertical(j);
        FormulaSolver.getInstance().applyDepth(k);
        ArrayList results = FormulaSolver.getInstance().computeAllResults();
        Boolean printWholeEquation = false;
        Boolean printSubEquation = false;
        int count = 0;
        // With 4 results, representation 1 keeps a=0, 2 keeps a=3, 3 keeps a=0 and a=3, and 100
        // keeps all four because the skip test below never matches 100.
        if (representation == 1 || representation == 100) {
            printWholeEquation = true;
        } else if (representation == 2) {
            printSubEquation = true;
        } else if (representation == 3) {
            printWholeEquation = true;
            printSubEquation = true;
        }
        if (printWholeEquation || printSubEquation) {
            for (int a = 0; a < results.size(); a++) {
                if ((representation == 1 && a != 0) || (representation == 2 && a != results.size() - 1) ||
                        (representation == 3 && a != 0 && a != results.size() - 1)) {
                    continue;
                }
                LayoutNode tempT2 = (LayoutNode)results.get(a);
                count++;
                // move it to the margin
                tempT2.bounds = new Segment(mina.doubleValue(), y.doubleValue(), tempT2.bounds.end.x, tempT2.bounds.end.y);
                // render the term equations
                String extractedName = customText;
                // && binds before ||, so rows of representation 1 and the last row get customText;
                // for example, with representation 3 the first row gets the blank padding and the
                // last gets customText.
                if (printSubEquation == false && representation != 100 || a == results.size() - 1) {
                    extractedName = customText;
                } else {
                    extractedName = "            ";
                }
                Label tempt3 = MathUtils.appendLabel(tempT2, extractedName, Label.lightColor, true);
                Label tempT2Label = MathUtils.createTerm(tempT2, "= 0", Label.darkColor, true);
                // Each row adds three entries to children in this order: node, its "= 0" label,
                // then its text label.
                children.add(tempT2);
                children.add(tempT2Label);
                children.add(tempt3);
                // advance the y cursor
                y.setBits(tempT2.bounds.start.y + tempT2.bounds.end.y);
                if (count % 2 == 0) {
                    y.setBits(y.doubleValue() + 0);
                }
                // keep track of the final width
                maxWidth.setBits(Math.max(maxWidth.doubleValue(), tempT2Label.frame.start.x + tempT2Label.frame.end.x + mina.doubleValue()));
            }
        }
        if (includeDescriptions) {
            // When requested, a separator row of asterisks is placed at the current cursor, and y
            // and maxWidth advance past it as they do for a result row.
            LayoutNode tempT = SlotLayout.getInstance().createRoot();
            tempT.bounds = new Segment(mina.doubleValue(), y.doubleValue(), tempT.bounds.end.x, tempT.bounds.end.y);
            Label tempm = MathUtils.createTerm(tempT, "* *  * *  * *  * *  * * ", Label.lightColor, true);
            children.add(tempm);
            y.setBits(tempm.frame.end.y + tempm.frame.start.y);
            y.setBits(y.doubleValue() + 0);
            maxWidth.setBits(Math.max(maxWidth.doubleValue(), tempm.frame.start.x + tempm.frame.end.x + mina.doubleValue()));
        }

        Term rootTerm = FormulaSolver.getInstance().findRoot();
        return rootTerm;
    }

}
