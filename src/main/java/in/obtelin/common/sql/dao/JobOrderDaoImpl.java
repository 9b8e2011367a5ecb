/*
 * Implements JobOrderDao over a RoomDatabase. The constructor builds one statement adapter for
 * each write operation, and every call reuses it. Each write method opens a transaction, passes
 * the entity to its adapter and commits only if the adapter returns without throwing. The lookup
 * binds its argument into a pooled query and maps at most one cursor row onto a new JobOrder. It
 * releases the cursor and the query whether or not the mapping succeeds.
 */
package in.obtelin.common.sql.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import in.obtelin.common.sql.entity.JobOrder;

public final class JobOrderDaoImpl implements JobOrderDao {
    /**
     * Owns the transactions and runs every statement and query in this class.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<JobOrder> __insertionAdapterOfJobOrder;

    private final EntityDeletionOrUpdateAdapter<JobOrder> __deletionAdapterOfJobOrder;

    private final EntityDeletionOrUpdateAdapter<JobOrder> __updateAdapterOfJobOrder;

    public JobOrderDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfJobOrder = new EntityInsertionAdapter<JobOrder>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so SQLite assigns a new rowid. Any other id
                // targets that key, and OR REPLACE removes an existing row with it before
                // inserting. For example, id 0 adds a new row, while id 5 overwrites row 5.
                return "INSERT OR REPLACE INTO `JobOrder` (`Id`,`purchaseToken`,`jobId`,`orderId`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, JobOrder value) {
                stmt.bindLong(1, value.id);
                // Each String column is bound as SQL NULL when its getter returns null, so the
                // stored NULL reads back as null in findByPurchaseToken.
                if (value.getPurchaseToken() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPurchaseToken());
                }
                if (value.getJobId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getJobId());
                }
                if (value.getOrderId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getOrderId());
                }
            }
        };
        this.__deletionAdapterOfJobOrder = new EntityDeletionOrUpdateAdapter<JobOrder>(__db) {
            @Override
            public String createQuery() {
                // Only the primary key is bound, so the other fields of the passed object play no
                // part in choosing the row to remove.
                return "DELETE FROM `JobOrder` WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, JobOrder value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfJobOrder = new EntityDeletionOrUpdateAdapter<JobOrder>(__db) {
            @Override
            public String createQuery() {
                // Id is both set and matched with the same value, so the row is found by key and
                // every other column is overwritten, with NULL where the field is null. OR ABORT
                // rolls the statement back on a constraint error.
                return "UPDATE OR ABORT `JobOrder` SET `Id` = ?,`purchaseToken` = ?,`jobId` = ?,`orderId` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, JobOrder value) {
                stmt.bindLong(1, value.id);
                if (value.getPurchaseToken() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPurchaseToken());
                }
                if (value.getJobId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getJobId());
                }
                if (value.getOrderId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getOrderId());
                }
                // The fifth parameter is the WHERE key and repeats value.id from parameter 1.
                stmt.bindLong(5, value.id);
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE  FROM joborder";
                return _query;
            }
        };
    }

    @Override
    public void insert(JobOrder jobOrder) {
        // Room's check that this blocking call is not made inside a suspending transaction; it
        // runs before any transaction is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The method returns nothing, so a caller that passed id 0 does not learn the assigned
            // key from it.
            __insertionAdapterOfJobOrder.insert(jobOrder);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. If the adapter
            // throws, the insert is rolled back and the exception propagates.
            __db.endTransaction();
        }
    }

    @Override
    public int delete(JobOrder task) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns the number of rows deleted, which is 0 when no row has that id.
            _total += __deletionAdapterOfJobOrder.handle(task);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _total;
    }

    @Override
    public int update(JobOrder jobOrder) {
        __db.assertNotSuspendingTransaction();
        int _total = 0;
        __db.beginTransaction();
        try {
            // Counts the rows changed: 1 when a row with value.id exists, otherwise 0, and no row
            // is inserted in that case.
            _total += __updateAdapterOfJobOrder.handle(jobOrder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _total;
    }

    @Override
    public JobOrder findByPurchaseToken(String purchaseToken) {
        // joborder here and `JobOrder` in the write statements name the same table, because SQLite
        // table names are case-insensitive.
        final String _sql = "SELECT * FROM joborder WHERE purchaseToken LIKE ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null token binds NULL, and LIKE NULL is never true, so the lookup then returns null.
        if (purchaseToken == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, purchaseToken);
        }
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name; if a column is missing, this throws
            // before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
            int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "jobId");
            int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
            JobOrder _result = null;
            // Only the first row is read; when several rows match, LIMIT 1 picks one in no defined
            // order.
            if (_cursor.moveToFirst()) {
                _result = new JobOrder();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.setPurchaseToken(_cursor.isNull(_cursorIndexOfPurchaseToken) ? null : _cursor.getString(_cursorIndexOfPurchaseToken));
                _result.setJobId(_cursor.isNull(_cursorIndexOfJobId) ? null : _cursor.getString(_cursorIndexOfJobId));
                _result.setOrderId(_cursor.isNull(_cursorIndexOfOrderId) ? null : _cursor.getString(_cursorIndexOfOrderId));
            }
            // Stays null when no row matched.
            return _result;
        } finally {
            // Closing the cursor and returning the query to its pool happen even if the mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No type converters are needed, because every column is a long or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
