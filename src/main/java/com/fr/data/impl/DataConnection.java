package com.fr.data.impl;

import com.fr.base.XMLable;

/**
 * A named data connection of the server (a database or a folder of files), kept by the
 * DatasourceManager.
 */
public interface DataConnection extends XMLable {
}
