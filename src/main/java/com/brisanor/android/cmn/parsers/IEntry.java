package com.brisanor.android.cmn.parsers;

/**
 * An entry of a publication's categories list. CategoryVO is one kind of entry.
 */
public interface IEntry {
}
