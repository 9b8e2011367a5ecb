/*
 * Declares the Room operations on JobOrder rows: an insert that replaces on conflict, a lookup by
 * purchase token, and a delete and an update matched by primary key.
 */
package in.obtelin.common.sql.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import in.obtelin.common.sql.entity.JobOrder;

@Dao
public interface JobOrderDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(JobOrder jobOrder);

    /**
     * LIKE makes % and _ in the token act as wildcards, and the implementation returns null when
     * no row matches.
     */
    @Query("SELECT * FROM joborder WHERE purchaseToken LIKE :purchaseToken LIMIT 1")
    JobOrder findByPurchaseToken(String purchaseToken);

    @Delete
    int delete(JobOrder task);

    @Update
    int update(JobOrder jobOrder);

}
