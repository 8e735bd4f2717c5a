package com.bradevik.agency.view.greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Session of the area database (in the form greenDAO 1.3 generates): holds the DistrictDao.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig districtDaoConfig;

    private final DistrictDao districtDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        districtDaoConfig = daoConfigMap.get(DistrictDao.class).clone();
        districtDaoConfig.initIdentityScope(type);

        districtDao = new DistrictDao(districtDaoConfig, this);

        registerDao(District.class, districtDao);
    }

    public DistrictDao getDistrictDao() {
        return districtDao;
    }

}
