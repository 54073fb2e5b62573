/*
 * Adds nothing to FileProvider; it only gives it a separate class name.
 */
package com.zenmeza.yconelock.Util;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {}
