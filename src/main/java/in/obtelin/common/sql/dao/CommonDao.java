/*
 * Declares a Room DAO interface that has no operations of its own.
 */
package in.obtelin.common.sql.dao;

import androidx.room.Dao;

@Dao
public interface CommonDao {

}
