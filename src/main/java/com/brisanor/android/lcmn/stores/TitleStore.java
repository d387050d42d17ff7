/*
 * Looks up a single Title by record id and deletes every Title, both through the DAO that
 * Title.getDao() returns.
 */
package com.brisanor.android.lcmn.stores;

import com.brisanor.android.cmn.AbstractApplicationEntity;
import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.lcmn.models.database.Title;
import com.brisanor.android.lcmn.models.database.TitleDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Data store for the {@link com.brisanor.android.lcmn.models.database.Title} model objects.
 */
public class TitleStore extends AbstractApplicationEntity {

    public TitleStore(IAbstractApplication provider) {
        super(provider);
    }

    /**
     * Gets record with given id or null
     */
    public Title getRecordWithId(Long id) {
        QueryBuilder<Title> qb = Title.getDao().queryBuilder();
        qb.where(TitleDao.Properties.RecordId.eq(id));
        // Limiting to one row means that if several rows share the id, whichever the database
        // returns first is used.
        qb.limit(1);
        Query<Title> q = qb.build();
        List<Title> list = q.list();
        // An empty result gives null, so callers must handle a missing record.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Deletes all titles from database
     */
    public void clean() {
        // Removes every Title row outright.
        Title.getDao().deleteAll();
    }


}
