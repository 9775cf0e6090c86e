package storage;

import android.database.sqlite.SQLiteDatabase;

/** Room-style base: the transaction calls that Room's generated DAOs make. */
public abstract class StorageDatabase {
   public final SQLiteDatabase db;

   protected StorageDatabase(SQLiteDatabase db) {
      this.db = db;
   }

   // Room checks here that no coroutine transaction is suspended; without coroutines there is none.
   public void assertNotSuspendingTransaction() {
   }

   public void beginTransaction() {
      // Call endTransaction in finally after this, or the transaction stays open.
      db.beginTransaction();
   }

   public void setTransactionSuccessful() {
      db.setTransactionSuccessful();
   }

   public void endTransaction() {
      // Without setTransactionSuccessful first, endTransaction rolls the transaction back.
      db.endTransaction();
   }
}
