/* Stand-in for the obfuscated symbolic-math engine that EquationSolver warms up; its results are never used, so it does nothing. */
package a.a.a.f;

public class i {
	public void a(int flag, boolean on) {}
}
