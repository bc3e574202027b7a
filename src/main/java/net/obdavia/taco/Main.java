/*
 * Starts the program: outside Linux it switches Swing to the system look and feel, then asks the
 * user before going on if tacodb.lck exists in the working directory. When tacodb.script is absent
 * there, the copy bundled on the classpath is written out and firstRun is set. Only after that is
 * the Spring context read from beans-db.xml and handed to the GUI model, whose window is then
 * shown.
 */
package net.obdavia.taco;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import net.obdavia.taco.gui.MainGUI;
import net.obdavia.taco.gui.models.MainGUIModel;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Main {

	public static final String PROGNAME = "Taco";
	public static final String VERSION = "1.0";
	public static final String PROGNAME_VERSION = PROGNAME + " " + VERSION;
	/**
	 * Becomes true only when main had to copy the bundled database script; otherwise it stays
	 * false.
	 */
	public static boolean firstRun = false;
	
	public static Image ICON = Toolkit.getDefaultToolkit().getImage(Main.class.getResource("/taco-icon.png"));

	public static void main(String[] args) {

		try {
			// Linux keeps the default look and feel, and a failure here is printed while startup
			// goes on.
			if (!System.getProperty("os.name").equals("Linux")) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
		} catch (Exception e) {
			System.out.println("Error setting native LAF: " + e);
		}

		File lockFile = new File("tacodb.lck");

		// Check if the program is already running. Prevent inconsistent data and corrupt database.
		if (lockFile.exists()) {
			// Any answer but Yes (No, Cancel or closing the dialog) ends main before the database
			// or window is created.
			if (JOptionPane.showConfirmDialog(null, "Taco wird bereits ausgeführt! \n Wollen Sie trotzdem Fortfahren und nehmen damit schwerwiegende Fehler in Kauf?") == JOptionPane.YES_OPTION) {
				lockFile.delete();
			} else {
				return;
			}
		}

		//check if its the first start with a 'fresh' database
		File f = new File("tacodb.script");
		if (!f.exists()) {
			readAndWrite();
			firstRun = true;
		}

		// Das Spring-Kontexdokument einlesen
		// Objektinitialisierung laeuft damit in diesem Fall in Beans-Definitions
		// anstatt im Java-Sourcecode
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("/beans-db.xml");

		// Bean mit Business Logik holen und starten
		MainGUIModel model = new MainGUIModel(context);
		MainGUI gui = new MainGUI(model);
		gui.setVisible(true);
	}

	/**
	 * Copies the resource one byte at a time until read returns -1; I/O errors are printed and not
	 * rethrown.
	 */
	public static void readAndWrite() {
		try {
			InputStream in = Main.class.getResourceAsStream("/db/tacodb.script");
			File f = new File("tacodb.script");
			FileOutputStream out = new FileOutputStream(f);

			int c;

			while ((c = in.read()) != -1) {
				out.write(c);
			}

			in.close();
			out.close();

		} catch (FileNotFoundException e) {
			System.err.println("FileStreamsTest: " + e);
		} catch (IOException e) {
			System.err.println("FileStreamsTest: " + e);
		}
	}
}
