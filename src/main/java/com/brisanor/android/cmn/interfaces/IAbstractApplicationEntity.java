/*
 * Entity contract: each entity exposes the application that provides it.
 */
package com.brisanor.android.cmn.interfaces;

public interface IAbstractApplicationEntity {

    IAbstractApplication getProvider();
}
