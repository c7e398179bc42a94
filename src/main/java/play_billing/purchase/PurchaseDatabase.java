/*
 * Keeps a SQLite table of orders keyed by orderId, opened writable once in the constructor and
 * held until close. recordPurchase upserts an order and then counts that product's orders in the
 * PURCHASED state. It is synchronized, so the write and the count of one call are not interleaved
 * with another call on the same instance.
 */
package play_billing.purchase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The history of orders, one row an order; recordPurchase answers how many of a product are owned. */
public class PurchaseDatabase {

	private final SQLiteOpenHelper helper;
	private final SQLiteDatabase db;

	public PurchaseDatabase(Context context) {
		helper = new SQLiteOpenHelper(context, "purchase.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE history (orderId TEXT PRIMARY KEY, productId TEXT, state INTEGER,"
						+ " purchaseTime INTEGER, developerPayload TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		db = helper.getWritableDatabase();
	}

	public synchronized int recordPurchase(String orderId, String productId, PurchaseState state,
			long purchaseTime, String developerPayload) {
		ContentValues values = new ContentValues();
		values.put("orderId", orderId);
		values.put("productId", productId);
		// The state is stored as its ordinal, so reordering PurchaseState would change what the
		// stored rows mean.
		values.put("state", state.ordinal());
		values.put("purchaseTime", purchaseTime);
		values.put("developerPayload", developerPayload);
		// replace overwrites the row with the same orderId: a product bought twice counts 2, and
		// if one of those orders later arrives REFUNDED, its row is replaced and the count becomes
		// 1.
		db.replace("history", null, values);
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM history WHERE productId = ? AND state = ?",
				new String[] {productId, String.valueOf(PurchaseState.PURCHASED.ordinal())});
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public void close() {
		helper.close();
	}
}
