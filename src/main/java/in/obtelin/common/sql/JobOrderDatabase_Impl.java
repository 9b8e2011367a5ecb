/*
 * Concrete Room database that defines the JobOrder table schema at version 1, opens SQLite through
 * the configured helper factory and hands out one shared DAO. createOpenHelper wires a delegate
 * that creates or drops the table. On open, the delegate records the database and starts
 * invalidation tracking for JobOrder.
 */
package in.obtelin.common.sql;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import in.obtelin.common.sql.dao.JobOrderDao;
import in.obtelin.common.sql.dao.JobOrderDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The implementation Room loads for JobOrderDatabase, as its annotation processor would generate
 * it: schema version 1 with the single JobOrder table.
 */
public final class JobOrderDatabase_Impl extends JobOrderDatabase {
    /**
     * Volatile, so the double-checked creation in getJobOrderDao publishes a fully built DAO to
     * other threads.
     */
    private volatile JobOrderDao jobOrderDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
        // The version passed here must match the @Database version of 1. The final string is the
        // schema identity Room checks against the one stored in the database file.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // Id is an autoincrementing integer key, and the three text columns may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `JobOrder` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `purchaseToken` TEXT, `jobId` TEXT, `orderId` TEXT)");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `JobOrder`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                mDatabase = db;
                // Keeps the opened handle first, then lets the invalidation tracker set up its
                // state on it, so observers of JobOrder get change notices.
                internalInitInvalidationTracker(db);
            }
        }, "job_order_v1");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "JobOrder");
    }

    @Override
    public void clearAllTables() {
        // Empties the table but keeps its schema.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `JobOrder`");
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return Collections.singletonMap(JobOrderDao.class, JobOrderDaoImpl.getRequiredConverters());
    }

    @Override
    public JobOrderDao getJobOrderDao() {
        if (jobOrderDao == null) {
            synchronized (this) {
                if (jobOrderDao == null) {
                    jobOrderDao = new JobOrderDaoImpl(this);
                }
            }
        }
        return jobOrderDao;
    }
}
