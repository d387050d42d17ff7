/*
 * Stores titles in the shared library database only when no title with the same record id exists
 * yet, and returns the first stored title. The DAO is fetched from LibraryPersistentStore on each
 * call, not cached.
 */
package com.brisanor.android.ve.stores;

import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.lcmn.models.database.Title;
import com.brisanor.android.lcmn.models.database.TitleDao;
import com.brisanor.android.lcmn.stores.LibraryPersistentStore;
import com.brisanor.android.lcmn.stores.TitleStore;
import com.brisanor.android.ve.managers.ViewerDexApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ViewerTitleStore extends TitleStore {

	public ViewerTitleStore(IAbstractApplication applicationProvider) {
		super(applicationProvider);
	}

	/**
	 * Titles that already exist keep their stored values and the incoming copy is dropped.
	 * Example: a list with two titles of record id 5 inserts the first, and the second then finds
	 * it and is skipped.
	 */
	public void addTitles(List<Title> inTitle) {
		for (Title title : inTitle) {
			QueryBuilder<Title> queryBuilder = getTitleDao().queryBuilder();
			long publicationId = title.getRecordId();
			List<Title> desiredTitles = queryBuilder
					.where(TitleDao.Properties.RecordId.eq(publicationId))
					.limit(1).list();
			if (desiredTitles.isEmpty()) {
				getTitleDao().insertOrReplace(title);
				
			}
				
			
		}
	}
	
	/**
	 * Returns the first row of loadAll, or null when the table is empty.
	 */
	public Title getDesiredTitle(){
		List<Title> desiredTitles=getTitleDao().loadAll();
		if (desiredTitles != null && !desiredTitles.isEmpty()){
			return desiredTitles.get(0);
		}
		return null;
	}
	
	private TitleDao getTitleDao(){
		return ViewerDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getWritableSession().getTitleDao();
	}
}
