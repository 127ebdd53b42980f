package com.oblatia.app.common.util;

import com.oblatia.app.common.support.AnnaSupportClient;
import com.oblatia.app.common.support.ILocalUtilSaver;

/**
 * The user's id, identity and circle nickname as AnnaSupportClient keeps them (same preferences),
 * offered to modules as the ILocalUtilSaver service.
 */
public class LocalUtilSaver extends AnnaSupportClient implements ILocalUtilSaver {
}
