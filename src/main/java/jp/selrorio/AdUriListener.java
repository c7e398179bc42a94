/*
 * Receives the address of each link tapped in an ad view.
 */
package jp.selrorio;

import android.net.Uri;

/** Told of a link tapped in an ad. */
public interface AdUriListener {
    void onUriReceived(Uri uri);
}
