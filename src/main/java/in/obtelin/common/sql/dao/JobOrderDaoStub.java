/*
 * Holds a static hook that reports no required type converters; the class implements the empty
 * CommonDao.
 */
package in.obtelin.common.sql.dao;

import java.util.Collections;
import java.util.List;

public final class JobOrderDaoStub implements CommonDao {

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

}
