// Stand-in for amoad's callback (an ad service that can't be had here): b failed, c empty, d received.
package jp.co.cyberagent;

public interface AdCallback {
	void b();

	void c();

	void d();
}
