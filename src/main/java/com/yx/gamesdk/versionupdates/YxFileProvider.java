/*
 * Subclasses FileProvider unchanged, adding no behaviour of its own.
 */
package com.yx.gamesdk.versionupdates;

import android.support.v4.content.FileProvider;

public class YxFileProvider extends FileProvider {
}
