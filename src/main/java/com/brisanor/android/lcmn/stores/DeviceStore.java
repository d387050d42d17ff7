/*
 * Gives read access to the device table and can wipe it, going through a DeviceDao that is looked
 * up lazily from the shared LibraryPersistentStore session and cached in mDeviceDao.
 */
package com.brisanor.android.lcmn.stores;

import com.brisanor.android.cmn.AbstractApplicationEntity;
import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.lcmn.LibraryMultiDexApplication;
import com.brisanor.android.lcmn.models.database.Device;
import com.brisanor.android.lcmn.models.database.DeviceDao;

import java.util.List;

public class DeviceStore extends AbstractApplicationEntity {

	private DeviceDao mDeviceDao = null;

	/*
	 * Constructor
	 */

	public DeviceStore(IAbstractApplication iAbstractApplication) {
		super(iAbstractApplication);
	}

	/*
	 * Public
	 */

	public Device anyDevice() {
		// Returns at most one device, in no fixed order, or null when the table is empty.
		List<Device> records = getDeviceDao().queryBuilder().limit(1).build().list();

		Device device = null;
		if (records != null && records.size() > 0) {
			device = records.get(0);
		}

		return device;
	}

	public void clean() {
		getDeviceDao().deleteAll();

	}

	/*
	 * Private
	 */

	private DeviceDao getDeviceDao() {
		if (mDeviceDao == null) {
			// The readable session is the same object as the writable one, so this DAO shares the
			// session used by the other stores.
			mDeviceDao = LibraryMultiDexApplication.getInstance().getEntity(LibraryPersistentStore.class).getReadableSession().getDeviceDao();
		}

		return mDeviceDao;
	}

}
