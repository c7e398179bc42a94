// Stand-in for nend's listener: a is failed, b is received.
package net.nend.android;

public interface NendAdListener {
	void a(NendAdView view);

	void b(NendAdView view);
}
