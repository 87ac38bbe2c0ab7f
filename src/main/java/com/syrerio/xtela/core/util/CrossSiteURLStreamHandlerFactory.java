package com.syrerio.xtela.core.util;

import com.ibm.sslight.SSLContext;

/**
 * The SSL context HTTPConnection opens its https sockets with.
 */
public class CrossSiteURLStreamHandlerFactory extends SSLContext {
}
