/* Stand-in for the obfuscated symbolic-math engine that EquationSolver warms up; its results are never used, so it does nothing. */
package a.a.a.d;

import a.b.a.g;
import a.b.a.j;

public class c {
	public c(g engine) {}
	public j a(j expr) { return null; }
}
