/*
 * Shows a 150×150 preview of the image file a JFileChooser currently selects. The constructor
 * subscribes the component to the chooser's property changes. Each selected-file change loads that
 * file into the image field and repaints. paint then draws the field scaled into the component.
 */
package net.obdavia.taco.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Ein kleines Vorschaubild für FileChooser.
 */
public class FileChooserDialogPictureViewer extends JComponent
		implements PropertyChangeListener {
	private static final long serialVersionUID = 2626268910546018039L;
	/**
	 * Holds the preview last loaded by propertyChange and read by paint; it is null after a failed
	 * load.
	 */
	private Image image; // Java-Bild für die Anzeige

	public FileChooserDialogPictureViewer(JFileChooser chooser) {
		
		// Listener registrieren
		chooser.addPropertyChangeListener(this);
		
		// Layout
		setPreferredSize(new Dimension(150, 150));
		setBounds(0, 10, 0, 0);
		setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * Änderung eines Dateinamens?
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(evt.getPropertyName())) {
			
			// Ausgewählte Datei
			File newFile = (File)evt.getNewValue();
		
			// If the selection is cleared, the new value is null and toString throws here, so the
			// catch resets image to null.
			try {
				// BildLaden über Toolkit
				image = Toolkit.getDefaultToolkit().getImage(
						newFile.toString());
								
				// Warten auf Bild
				MediaTracker mediaTracker = new MediaTracker(this);
				mediaTracker.addImage(image, 0);
				// Toolkit loads images lazily, so this wait blocks until the pixels are loaded or
				// the load fails, which lets the repaint below draw a finished picture.
				mediaTracker.waitForID(0);
		
			}
			
			catch(Exception e) { image = null; }
			
			// Neuzeichnen
			repaint();
		}
	}
	
	/**
	 * Draws the image scaled to 150×150, shifted 10 pixels right, with the background colour
	 * filling transparent pixels.
	 */
	public void paint(Graphics g) {
		if(g != null) {
			// Bild zeichnen
			g.drawImage(image, 10, 0, 150, 150, getBackground(), null);
		}
	}
}
