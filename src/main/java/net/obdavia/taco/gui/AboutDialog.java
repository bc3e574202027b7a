/*
 * Shows an about window with the program icon, the program name and version, and a link line,
 * stacked top to bottom. Constructing the dialog also sizes and displays it. It is not modal and
 * has its parent as owner.
 */
package net.obdavia.taco.gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.obdavia.taco.Main;

public class AboutDialog extends JDialog {
	private JPanel mainPanel;
	private JLabel labelTitle;
	private JLabel labelDescription;

	public AboutDialog(JFrame parent) {
		super(parent, "Über Taco");
		mainPanel = new JPanel();

		labelTitle = new JLabel(Main.PROGNAME_VERSION);
		labelDescription = new JLabel("http://project.example/");

		// The 10-pixel empty border pads all four sides, and the 3-pixel vertical gap separates
		// the icon, title and link rows.
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		BorderLayout bl = new BorderLayout();
		bl.setVgap(3);
		mainPanel.setLayout(bl);

		this.add(mainPanel);
		this.setIconImage(Main.ICON);
		mainPanel.add(new JLabel(new ImageIcon(Main.ICON)), BorderLayout.NORTH);
		mainPanel.add(labelTitle, BorderLayout.CENTER);
		mainPanel.add(labelDescription, BorderLayout.SOUTH);

		labelTitle.setFont(new Font("Sans Serif", Font.BOLD, 20));
		labelTitle.setHorizontalTextPosition(SwingConstants.CENTER);

		labelDescription.setHorizontalTextPosition(SwingConstants.CENTER);

		// pack sizes the window to the labels' preferred sizes before it is shown, and the dialog
		// is then centred over the parent.
		this.pack();
		this.setVisible(true);
		this.setLocationRelativeTo(parent);
	}
}
