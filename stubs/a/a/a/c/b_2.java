/* Stand-in for the obfuscated symbolic-math engine that EquationSolver warms up; its results are never used, so it does nothing. */
package a.a.a.c;

import a.b.a.j;

public class b_2 {
	public b_2() {}
	public j b(String text) { return null; }
	public j b(j expr) { return null; }
	public j d(j expr) { return null; }
	public j a(j expr) { return null; }
}
