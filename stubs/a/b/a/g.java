/* Stand-in for the obfuscated symbolic-math engine that EquationSolver warms up; its results are never used, so it does nothing. */
package a.b.a;

public class g {
	public g() {}
	public void b() {}
	public void n_() {}
	public void i() {}
	public void c() {}
	public void a(boolean on) {}
	public void b(boolean on) {}
	public void c(boolean on) {}
	public void a(String text) {}
	public j b(String text) { return null; }
	public void a(j expr) {}
}
