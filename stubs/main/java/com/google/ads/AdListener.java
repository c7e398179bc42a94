// Stand-in for the legacy AdMob SDK's listener: received, failed, present, dismiss, leave.
package com.google.ads;

public interface AdListener {
	void a(Ad ad);

	void a(Ad ad, AdRequest.ErrorCode errorCode);

	void b(Ad ad);

	void c(Ad ad);

	void d(Ad ad);
}
