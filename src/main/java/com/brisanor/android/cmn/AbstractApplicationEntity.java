/*
 * Base entity that keeps the application passed to its single-argument constructor and returns it
 * unchanged from getProvider.
 */
package com.brisanor.android.cmn;

import com.brisanor.android.cmn.interfaces.IAbstractApplication;
import com.brisanor.android.cmn.interfaces.IAbstractApplicationEntity;

public class AbstractApplicationEntity implements IAbstractApplicationEntity {

    private IAbstractApplication mProvider;

    public AbstractApplicationEntity(IAbstractApplication provider){
        mProvider = provider;
    }

    @Override
    public IAbstractApplication getProvider() {
        return mProvider;
    }
}
