/* Stand-in for the obfuscated symbolic-math engine that EquationSolver warms up; its results are never used, so it does nothing. */
package a.b.a;

public class h {
	public void a(String name, Double value) {}
	public j a(String name) { return null; }
	public void b() {}
}
