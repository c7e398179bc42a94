/*
 * Adds no members to ResultListener; it only names it for ads.
 */
package jp.selrorio;

import jp.selrorio.core.event.ResultListener;

public interface AdResultListener extends ResultListener {
}
