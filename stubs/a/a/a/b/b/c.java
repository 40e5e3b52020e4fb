/* Stand-in for the obfuscated symbolic-math engine that EquationSolver warms up; its results are never used, so it does nothing. */
package a.a.a.b.b;

public class c {
	public c() {}
}
