/*
 * Declares a Room entity class with no fields.
 */
package in.obtelin.common.sql.entity;

import androidx.room.Entity;

@Entity
public class JobOrderEntityBase  {
}
