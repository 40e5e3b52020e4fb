/* Stand-in for the obfuscated symbolic-math engine that EquationSolver warms up; its results are never used, so it does nothing. */
package a.a.a.b;

public class c_2 {
	public c_2(a.a.a.b.b.c source) {}
	public void b(boolean on) {}
	public void c(boolean on) {}
}
