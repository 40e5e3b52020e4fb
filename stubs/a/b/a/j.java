/* Stand-in for the obfuscated symbolic-math engine that EquationSolver warms up; its results are never used, so it does nothing. */
package a.b.a;

public class j {
	public Object r_() { return null; }
}
