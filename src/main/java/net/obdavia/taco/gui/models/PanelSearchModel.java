package net.obdavia.taco.gui.models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.Document;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.dao.IngredientDao;
import net.obdavia.taco.dao.SearchDaoSortOrder;
import net.obdavia.taco.model.Ingredient;

import org.springframework.context.support.AbstractApplicationContext;

/**
 * Klasse PanelSearchModel:<BR>
 * Modell für das PanelSearch
 */
public class PanelSearchModel {
    
    /** ListModel für die ausgewählten Zutaten */
    private CollectionListModel<Ingredient> ingredientsListModel;
    
    /** Document für den Rezepttitel */
    private Document titleDocument;
    
    /** SpinnerModel für minimale Zubereitungsdauer */
    private SpinnerModel minDurationModel;
    
    /** SpinnerModel für maximale Zubereitungsdauer */
    private SpinnerModel maxDurationModel;
    
    /** ComboBoxModel für die Sortierordnung der Suche */
    private ComboBoxModel sortOrderModel;
    
    /** Aktuell ausgewählte Sortierordnung */
    private SearchDaoSortOrder sortOrder = SearchDaoSortOrder.BestRated;
    
    /** Soll nach Zubereitungsdauer gefiltert werden? */
    private boolean considerDuration;
    
    /** Liste von Listenern für Änderung der Sortierordnung */
    private List<ActionListener> sortOrderChangedListener = new Vector<ActionListener>();
    
    /** Referenz auf IngredientDao */
    private IngredientDao ingredientDao;
    
    /**
     * Konstruktor
     * @param appContext Referenz auf Anwendung
     */
    public PanelSearchModel(AbstractApplicationContext appContext) {
        // The bean named "ingDao" must exist in the context and be an IngredientDao. Otherwise the
        // lookup or the cast fails here, before any model is built.
        ingredientDao = (IngredientDao)appContext.getBean("ingDao");
    }
    
    /**
     * Erzeugt das ListModel für die ausgewählten Zutaten
     * @return Das Model
     */
    public CollectionListModel<Ingredient> getIngredientsListModel() {
        // Each model is created on first use and then reused, so every view bound to it shares one
        // instance.
        if (ingredientsListModel == null)
            ingredientsListModel = new CollectionListModel<Ingredient>();
        return ingredientsListModel;
    }
    
    /**
     * Erzeugt das SpinnerModel für die minimale Zubereitungsdauer
     * @return Das Model
     */
    public SpinnerModel getMinDurationModel() {
        if (minDurationModel == null) {
            // The default SpinnerNumberModel starts at 0 with step 1 and no bounds. Only the lower
            // bound of 0 is added, so durations cannot go negative and have no upper limit.
            SpinnerNumberModel tmp = new SpinnerNumberModel();
            tmp.setMinimum(0);
            minDurationModel = tmp;
        }
        
        return minDurationModel;
    }
    
    /**
     * Trägt einen neuen Listener für die Änderung der SortOrder ein
     * @param listener trägt einen Listener für Änderung der SortOrder ein
     */
    public void addSortOrderChangedListener(ActionListener listener) {
        sortOrderChangedListener.add(listener);
    }
    
    /**
     * Informiert Listener über Änderung der SortOrder
     */
    public void fireSortOrderChanged() {
        for (ActionListener l : sortOrderChangedListener) {
            // Each listener gets a fresh ActionEvent with this model as source, id 0 and the
            // command "SortOrderChanged".
            l.actionPerformed(new ActionEvent(this, 0, "SortOrderChanged"));
        }
    }
    
    /**
     * Erzeugt das SpinnerModel für die maximale Zubereitungsdauer
     * @return Das Model
     */
    public SpinnerModel getMaxDurationModel() {
        if (maxDurationModel == null) {
            // Same setup as the minimum spinner: starts at 0, step 1, floor 0, no ceiling.
            SpinnerNumberModel tmp = new SpinnerNumberModel();
            tmp.setMinimum(0);
            maxDurationModel = tmp;
        }
        
        return maxDurationModel;
    }
    
    /**
     * Erzeugt das ComboBoxModel für die Sortierordnung der Suche
     * @return Das Model
     */
    public ComboBoxModel getSortOrderModel() {
        if (sortOrderModel == null) {
            // The entries are the enum constants themselves, so the combo box shows their toString
            // text.
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            model.addElement(SearchDaoSortOrder.BestRated);
            model.addElement(SearchDaoSortOrder.MostRated);
            model.addElement(SearchDaoSortOrder.LastRated);
            sortOrderModel = model;
        }
        return sortOrderModel;
    }
    
    /**
     * Erzeugt das Document für den Rezepttitel
     * @return Das Model
     */
    public Document getTitleDocument() {
        if (titleDocument == null) {
            // Taking the document of a JTextField gives a plain document that turns pasted line
            // breaks into spaces, which keeps the title on one line.
            titleDocument = new JTextField().getDocument();
        }
        
        return titleDocument;
    }
    
    /**
     * Fügt den Suchzutaten eine Zutat hinzu
     * @param ingredientName Zutat
     */
    public void addIngredient(String ingredientName) {
        Ingredient ing = new Ingredient(ingredientName);
        CollectionListModel<Ingredient> listModel = this.getIngredientsListModel();
        // Duplicate names are dropped, based on Ingredient equality.
        if (!listModel.contains(ing))
            listModel.addElement(ing);
    }
    
    /**
     * Löscht eine Zutat aus den Suchzutaten
     * @param ingredientIndex Index des zu löschenden Eintrags
     */
    public void deleteIngredient(int ingredientIndex) {
        CollectionListModel<Ingredient> listModel = this.getIngredientsListModel();
        // An index of -1, which Swing lists report when nothing is selected, is ignored.
        if (ingredientIndex != -1)
            listModel.remove(ingredientIndex);
    }

    /**
     * Setzt die Sortierordnung der Suche
     * @param sortOrder Sortierordnung
     */
    public void setSortOrder(SearchDaoSortOrder sortOrder) {
        // Listeners are only notified when the order actually changes.
        if (this.sortOrder.equals(sortOrder)) {
            return;
        }
        
        this.sortOrder = sortOrder;
        fireSortOrderChanged();
    }
    
    /**
     * Liefert die Sortierordnung der Suche
     * @return Sortierordnung
     */
    public SearchDaoSortOrder getSortOrder() {
        return this.sortOrder;
    }

    /**
     * Liefert, ob die Zubereitungsdauer berücksichtigt werden soll oder nicht
     * @return Zubereitungsdauer berücksichtigen?
     */
    public boolean getConsiderDuration() {
        return considerDuration;
    }
    
    /**
     * Setzt, ob die Zubereitungsdauer berücksichtigt werden soll oder nicht
     * @param considerDuration Zubereitungsdauer berücksichtigen?
     */
    public void setConsiderDuration(boolean considerDuration) {
        this.considerDuration = considerDuration;
        // This fires the sort-order event as well. There is no separate notification for the
        // duration flag.
        fireSortOrderChanged();
    }

    /**
     * Liefert alle Zutaten
     * @return Liste der verfügbaren Zutaten
     */
    public List<Ingredient> getAvailableIngredients() {
        try {
            return this.ingredientDao.findAll();
        } catch(DaoException daoe) {
            // A DAO failure yields an empty list, so callers cannot tell it apart from having no
            // ingredients.
            return new Vector<Ingredient>();
        }
    }

}
