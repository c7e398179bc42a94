package jp.selrorio.core.event;

import java.util.EventListener;

/**
 * 結果が返ってくることを表すイベントの、リスナーインターフェース．
 */
public interface ResultListener extends EventListener {

	//返ってきた時の処理
	void onResult(Object result);
}
