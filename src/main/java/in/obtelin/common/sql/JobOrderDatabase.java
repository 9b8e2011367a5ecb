package in.obtelin.common.sql;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import in.obtelin.common.sql.dao.JobOrderDao;
import in.obtelin.common.sql.entity.JobOrder;

/**
 * The app's local database of purchase orders. Room builds JobOrderDatabase_Impl, written by hand
 * as its annotation processor would. Billing callbacks query on the main thread, so that is allowed.
 */
@Database(entities = {JobOrder.class}, version = 1, exportSchema = false)
public abstract class JobOrderDatabase extends RoomDatabase {
    private static volatile JobOrderDatabase instance;

    public abstract JobOrderDao getJobOrderDao();

    public static JobOrderDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (JobOrderDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), JobOrderDatabase.class, "job_order.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
