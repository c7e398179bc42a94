// Stand-in for adLantis's listener: a is received, b is failed.
package jp.a.a;

public interface p {
	void a(r request);

	void b(r request);
}
