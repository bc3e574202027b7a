/*
 * File chooser filter that accepts every directory, so the user can still navigate, and every file
 * whose name ends with a dot and one of the given extensions, compared without regard to case.
 * getDescription returns the text passed to the constructor.
 */
package net.obdavia.taco.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Dateifilter für den FileChooser: Verzeichnisse und Dateien mit einer der angegebenen Endungen.
 */
public class FileChooserExtensionFileFilter extends FileFilter {

	private String description;
	private String[] extensions;

	public FileChooserExtensionFileFilter(String description, String[] extensions) {
		this.description = description;
		this.extensions = extensions;
	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		for (String extension : extensions) {
			// Both sides are lower-cased. For example, extension "PDF" accepts "Liste.pdf" but
			// rejects a file named just "pdf" and "Liste.xpdf".
			if (name.endsWith("." + extension.toLowerCase()))
				return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
