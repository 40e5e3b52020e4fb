/* Stand-in for the obfuscated symbolic-math engine that EquationSolver warms up; its results are never used, so it does nothing. */
package a.a.a.f;

import a.b.a.h;
import a.b.a.j;

public class p {
	public p() {}
	public void b() {}
	public void n_() {}
	public void i() {}
	public void a(boolean on) {}
	public void b(boolean on) {}
	public void c(boolean on) {}
	public j b(String text) { return null; }
	public j b(j expr) { return null; }
	public j d(j expr) { return null; }
	public void a(String name, Double value) {}
	public h m() { return new h(); }
}
