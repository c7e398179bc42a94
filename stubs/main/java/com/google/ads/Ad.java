// Stand-in for the legacy AdMob SDK's ad type (an ad service that can't be had here).
package com.google.ads;

public interface Ad {
}
