/* Stand-in for the obfuscated symbolic-math engine that EquationSolver warms up; its results are never used, so it does nothing. */
package a.a.a.a;

import a.b.a.h;
import a.b.a.j;

public class a_2 {
	public a_2() {}
	public void b() {}
	public void n_() {}
	public void i() {}
	public void a() {}
	public void a(boolean on) {}
	public void b(boolean on) {}
	public void c(boolean on) {}
	public j b(String text) { return null; }
	public j b(j expr) { return null; }
	public j a(j expr, String variable) { return null; }
	public j d(j expr) { return null; }
	public void e(j expr) {}
	public j a(j expr) { return null; }
	public a.a.a.f.i f() { return new a.a.a.f.i(); }
	public h m() { return new h(); }
}
