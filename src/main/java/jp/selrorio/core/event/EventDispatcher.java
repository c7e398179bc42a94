/*
 * Keeps ResultListener objects in registration order and hands each notification to every one of
 * them, locking the list when adding and when notifying so the two never overlap.
 */
package jp.selrorio.core.event;

import java.util.ArrayList;
import java.util.Iterator;

/** イベントハンドリングに関係する部分を担っているクラス */
public class EventDispatcher {
	private final ArrayList listeners = new ArrayList();

	/** 各 listener に notification を渡して呼び出す */
	protected void notifyListeners(Object notification) {
		synchronized (listeners) {
			for (Iterator it = listeners.iterator(); it.hasNext();) {
				ResultListener listener = (ResultListener) it.next();
				listener.onResult(notification);
			}
		}
	}

	/** リスナーを登録する */
	public void addListener(ResultListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}
}
