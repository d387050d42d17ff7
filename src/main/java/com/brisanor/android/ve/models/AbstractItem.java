/*
 * Empty base that gives items BaseObservable's data-binding notification support.
 */
package com.brisanor.android.ve.models;

import android.databinding.BaseObservable;

public class AbstractItem extends BaseObservable {
}
