package storage;

import android.database.sqlite.SQLiteDatabase;

/** Room-style base: b() guards, c() begins, q() marks successful and n() ends a transaction. */
public abstract class StorageDatabase {
   public final SQLiteDatabase db;

   protected StorageDatabase(SQLiteDatabase db) {
      this.db = db;
   }

   // Room checks here that no coroutine transaction is suspended; without coroutines there is none.
   public void b() {
   }

   public void c() {
      db.beginTransaction();
   }

   public void q() {
      db.setTransactionSuccessful();
   }

   public void n() {
      db.endTransaction();
   }
}
