package net.obdavia.taco.gui;

import java.util.List;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * This JTextField allows autocompletion behaviour for an arbitrary list of items. The user input
 * will be completed as long as only elements of the list satisfy the current input. The user input
 * must match the beginning of any element in the list (case-insensitive).
 * 
 * @param <T>
 *            the element type of the item list
 */
public class AutoCompleteTextField<T> extends JTextField {

	private List<T> items;

	private AutoCompleteComboBox<T> autoComboBox;

	public AutoCompleteTextField(List<T> values) {
		this(values, null);
	}


	AutoCompleteTextField(List<T> values, AutoCompleteComboBox<T> autoComboBox) {
		// The list is kept by reference, so later changes to it affect matching.
		if (values == null) {
			throw new IllegalArgumentException("values can not be null");
		}

		this.items = values;
		this.autoComboBox = autoComboBox;

		setDocument(new AutoDocument());
	}

	/**
	 * Returns the first item, in list order, whose text starts with the input, ignoring case.
	 * Returns null when no item matches.
	 */
	private String getMatch(String input) {
		for (T s : items) {
			String ss = s.toString();
			if (ss != null) {
				if (ss.toLowerCase().startsWith(input.toLowerCase())) {
					return ss;
				}
			}
		}
		return null;
	}

	/**
	 * Replaces the current selection through the autocompleting document.
	 */
	@Override
	public void replaceSelection(String content) {
		AutoCompleteTextField<T>.AutoDocument doc = (AutoDocument) getDocument();
		if (doc != null) {
			try {
				// Dot and mark can be in either order, so the range is normalised before
				// replacing.
				int p0 = Math.min(getCaret().getDot(), getCaret().getMark());
				int p1 = Math.max(getCaret().getDot(), getCaret().getMark());
				doc.replace(p0, p1 - p0, content, null);
			} catch (Exception e) {
			}
		}
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> values) {
		if (values == null) {
			throw new IllegalArgumentException("list cannot be null");
		}

		items = values;
	}

	class AutoDocument extends PlainDocument {
		@Override
		public void replace(int i, int j, String s, AttributeSet attributeset)
				throws BadLocationException {
			// Replacing is a removal followed by insertString, so replaced text also goes through
			// completion.
			super.remove(i, j);
			insertString(i, s, attributeset);
		}

		@Override
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if ((str == null) || "".equals(str)) {
				return;
			}

			// Only the text before the insertion point counts. On a match, any text after it is
			// dropped.
			String input = getText(0, offs);
			String match = getMatch(input + str);

			// Index of the last typed character. Example: the text is "t" and "a" is typed at 1,
			// with "Taco" in the list. The text becomes "Taco" in the item's own casing, and "co"
			// (2 to 4) is selected so the next keystroke replaces it.
			int rightBorder = offs + str.length() - 1;
			if (match != null) {
				// Only set when the field belongs to an AutoCompleteComboBox.
				if (autoComboBox != null) {
					if (match != null) {
						autoComboBox.setSelectedValue(match);
					}
				}

				// overwrite
				super.remove(0, getLength());
				super.insertString(0, match, a);
				AutoCompleteTextField.this.setSelectionStart(rightBorder + 1);
				AutoCompleteTextField.this.setSelectionEnd(getLength());
			} else {
				// append input
				super.insertString(offs, str, a);
			}
		}
	}

}
