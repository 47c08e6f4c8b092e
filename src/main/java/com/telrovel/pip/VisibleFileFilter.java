/*
 * File filter that accepts only regular files whose names do not start with a dot, so directories
 * and hidden files are skipped.
 */
package com.telrovel.pip;

import java.io.File;
import java.io.FileFilter;

final class VisibleFileFilter implements FileFilter {
	@Override
	public boolean accept(File pathname) {
		String fileName = pathname.getName();

		return pathname.isFile() && !fileName.startsWith(".");

	}
}
