package net.obdavia.taco.gui;

/**
 * Wird geworfen, wenn ein Eintrag (z.B. eine Zutat) bereits vorhanden ist.
 */
public class DuplicateEntryException extends Exception {
}
