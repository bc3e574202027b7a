/*
 * Main window of the recipe application, showing two of four panels side by side (search,
 * suggestions, recipe view, finish) and menus that open dialogs or act on the model. Panel
 * navigation buttons, menu items and clicks in the suggestion list end in actionPerformed or
 * mouseClicked, which set a new state on MainGUIModel. The listener registered in the constructor
 * passes each reported state to updateState, which picks the panel pair, title and enabled menu
 * items. setNewPanelView then either slides the panels sideways, when one panel stays but changes
 * side, or fades the old pair out and the new one in. Animation and import work run on separate
 * threads and push their Swing changes to the event thread with invokeLater or invokeAndWait.
 */
package net.obdavia.taco.gui;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import net.obdavia.taco.Main;
import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.gui.bling.AlphaFunc;
import net.obdavia.taco.gui.bling.AlphaFuncBounce;
import net.obdavia.taco.gui.bling.AnimationType;
import net.obdavia.taco.gui.bling.FadingPanel;
import net.obdavia.taco.gui.bling.Timeline;
import net.obdavia.taco.gui.models.DialogAddAndEditRecipeModel;
import net.obdavia.taco.gui.models.DialogIngredientSimilarityModel;
import net.obdavia.taco.gui.models.DialogShoppingListModel;
import net.obdavia.taco.gui.models.MainGUIModel;
import net.obdavia.taco.model.Recipe;

/**
 * Serves as the one ActionListener for every panel and most menu items, telling them apart by
 * action command. As a MouseListener it reacts only in mouseClicked, which is registered on the
 * suggestions panel.
 */
public class MainGUI extends JFrame implements ActionListener, MouseListener
{
    private static final long serialVersionUID = 1L;

    // Default values for the GUI.
    private static final int    DEFAULT_WIDTH  = 800;
    private static final int    DEFAULT_HEIGHT = 500;
    /**
     * Passed to Timeline as the length of one slide animation. Frames are computed roughly every
     * 10 ms until the timeline reports it is finished.
     */
    private static final int    DEFAULT_SLIDE_DURATION  = 2000;

    // Panels currently shown, including the offscreen ones used while sliding
    private FadingPanel currentPanelLeftOffscreen = null;
    /**
     * The left and right fields hold the pair last passed to setNewPanelView. An offscreen field
     * holds the panel being slid out. After setNewPanelView at least one offscreen field is null,
     * because each branch clears one or both. setPanelSizes skips null fields.
     */
    private FadingPanel currentPanelLeft = null;
    private FadingPanel currentPanelRight = null;
    private FadingPanel currentPanelRightOffscreen = null;

    // Panels for recipe possibilities
    private PanelRecipeSuggestions panelPossibilities = null;

    // Panel for view recipe choice
    private PanelSearch panelChoice = null;

    // Panel for recipe viewing
    private PanelRecipe panelRecipe = null;

    // Panel for recipe cooking
    private PanelFinish panelFinish = null;

    // Menubar components
    private JMenuBar menubar = new JMenuBar();
    private JMenu menuRecipe = new JMenu ("Rezepte");
    private JMenu menuIngredient = new JMenu ("Zutaten");
    private JMenu menuView = new JMenu ("Ansicht");
    private JMenu menuHelp = new JMenu ("Hilfe");

    private JMenuItem menuItemRecipeCreate = new JMenuItem ("Neues Rezept erstellen...");
    private JMenuItem menuItemRecipeEdit = new JMenuItem ("Rezept bearbeiten");
    private JMenuItem menuItemRecipeDelete = new JMenuItem ("Rezept löschen");
    private JMenuItem menuItemRecipeDeleteAll = new JMenuItem ("Alle Rezepte lo\u0308schen ...");
    private JMenuItem menuItemRecipeExit = new JMenuItem ("Beenden");
    private JMenuItem menuItemRecipePDFExport = new JMenuItem ("Rezept als PDF exportieren");
    private JMenuItem menuItemRecipeBuyingList = new JMenuItem(
							"Einkaufsliste f\u00fcr Rezept erstellen");
    private JMenuItem menuItemRecipeImport = new JMenuItem ("Rezepte aus Web importieren...");

    private JMenuItem menuItemIngredientReplace = new JMenuItem ("Zutaten verwalten...");

    private JRadioButtonMenuItem menuItemViewStart = new JRadioButtonMenuItem ("Start");
    private JRadioButtonMenuItem menuItemViewShowRecipe = new JRadioButtonMenuItem ("Rezept anzeigen");
    private JRadioButtonMenuItem menuItemViewProcessRecipe = new JRadioButtonMenuItem ("Rezept verarbeiten");
    /**
     * Makes the three view items mutually exclusive, so selecting one in updateState deselects the
     * others.
     */
    private ButtonGroup actionGroupView = new ButtonGroup( );

    private JMenuItem menuItemHelpManual = new JMenuItem ("Benutzerhandbuch");
    private JMenuItem menuItemHelpAbout = new JMenuItem ("Über Taco");
    /**
     * Replaced by the source button of each Recipe_Navigation or Finish_Navigation event. Until
     * then it holds a fresh button, so it is never null.
     */
    private JButton navigationButton = new JButton ();
    private MainGUIModel model;

    /**
     * Creates a new MainGUI
     * 
     * @param model
     *                the application model
     */
    public MainGUI (MainGUIModel model)
    {
	// Must be assigned before initComponents, which reads every panel's sub-model from it.
	this.model = model;
	setIconImage(Main.ICON);
	setTitle(Main.PROGNAME_VERSION);

	model.addStateChangedListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e)
	    {
		// Casts the event source, so the model must fire this listener with itself as source, or a
		// ClassCastException follows.
		MainGUIModel model = (MainGUIModel) e.getSource();
		updateState(model.getState());
	    }
	});

	// build the complete gui
	initComponents ();

	// Runs after initComponents so the panels exist when updateState uses them. initComponents
	// already installed panelChoice and panelPossibilities, so setNewPanelView returns at its
	// same-panels check while the title and view menu still update.
	model.setState(MainGuiState.CHOICE_POSSIBILITIES);

	// enable, disable the menuitem
	enableDisableMenuItem(false);

	addWindowListener(new WindowAdapter()
	{
	    public void windowClosing(WindowEvent we)
	    {
		// Window listeners run before the frame's default close operation, so the model connection
		// is closed before the exit here.
		MainGUI.this.model.closeConnection();
		System.exit(0);
	    }
	});
	
	// Show start dialog on first run or if there are no recipes
	if (Main.firstRun || model.countRecipes() == 0) {
	    new DialogStartScreen(MainGUI.this, true).setVisible(true);
	}
    }

    /**
     * Sits just left of the pane. For a content pane 800×440 this is x=-400, width 400, height
     * 440, so a shift of +400 moves it onto the left panel's place.
     */
    private Rectangle getLeftOffscreenPanelBounds()
    {
	Dimension size = this.getContentPane().getSize();
	return new Rectangle(-size.width / 2, 0, size.width / 2, size.height);
    }

    /**
     * Left half of the content pane. For width 800 this is x=0, width 400. Integer division drops
     * the odd pixel, so width 801 also gives 400.
     */
    private Rectangle getLeftPanelBounds()
    {
	Dimension size = this.getContentPane().getSize();
	return new Rectangle(0, 0, size.width / 2, size.height);
    }

    /**
     * Starts one pixel past the midpoint. For width 800 this is x=401, width 400.
     */
    private Rectangle getRightPanelBounds()
    {
	Dimension size = this.getContentPane().getSize();
	return new Rectangle(size.width / 2 + 1, 0, size.width / 2, size.height);
    }

    /**
     * Starts at the pane's right edge. For width 800 this is x=800, so a shift of -400 brings it
     * to x=400, next to the right panel's place.
     */
    private Rectangle getRightOffscreenPanelBounds()
    {
	Dimension size = this.getContentPane().getSize();
	return new Rectangle(size.width, 0, size.width / 2, size.height);
    }

    /**
     * Add two panels to gui and set them to default size. If one of the panels is already shown
     * do a swap animation, otherwise fade the old panels out and the new ones in.
     * If past and current panels are the same do nothing.
     * 
     * @param left
     *                The panel to show left.
     * @param right
     *                The panel to show right.
     */
    private void setNewPanelView(FadingPanel left, FadingPanel right)
    {
	AnimationType animation = AnimationType.NONE;
	
	// Made visible before the same-panels check, so a repeated call still leaves both shown. The
	// fade branch hides them again on its thread before fading them in.
	left.setVisible(true);
	right.setVisible(true);
	  
	// Check if the panel changed? We do not need to change anything.
	if(currentPanelLeft == left && currentPanelRight == right) {
	    // Do nothing, we have the same panels
	    return;
	}
	
	// check if one of the panels are new
	if (currentPanelLeft == right)
	{
		// Example: suggestions|recipe becoming search|suggestions. The old left panel stays in the
		// pane and becomes the new right. The old right panel is kept as the right offscreen panel
		// so it can be drawn sliding out.
		currentPanelLeftOffscreen = null;
		currentPanelRightOffscreen = currentPanelRight;

		currentPanelLeft = left;
		currentPanelRight = right;

		// Clearing the pane first leaves exactly the three panels taking part in the slide. Any
		// other panel is dropped from the pane.
		getContentPane().removeAll();
		getContentPane().add(currentPanelLeft);
		getContentPane().add(currentPanelRight);
		getContentPane().add(currentPanelRightOffscreen);
		animation = AnimationType.RIGHT; 
	}
	else if (currentPanelRight == left) 
	{
		// Mirror case, e.g. search|suggestions becoming suggestions|recipe. The old left panel
		// becomes the left offscreen panel and everything slides left.
		currentPanelLeftOffscreen = currentPanelLeft;
		currentPanelRightOffscreen = null;

		currentPanelLeft = left;
		currentPanelRight = right;

		getContentPane().removeAll();
		getContentPane().add(currentPanelLeftOffscreen);
		getContentPane().add(currentPanelLeft);
		getContentPane().add(currentPanelRight);
		animation = AnimationType.LEFT;
	} else {

	    // Normal fade out, fade in.
	    final FadingPanel oldLeft = currentPanelLeft;
	    final FadingPanel oldRight = currentPanelRight;
	    final FadingPanel newLeft = left;
	    final FadingPanel newRight = right;
	    currentPanelLeftOffscreen = null;
	    currentPanelLeft = left;
	    currentPanelRight = right;
	    currentPanelRightOffscreen = null;
	    // The new pair is added without clearing the pane, so the old panels stay in it while the
	    // thread fades them out.
	    getContentPane().add(currentPanelLeft);
	    getContentPane().add(currentPanelRight);
	    // Only the new pair gets default bounds here, because the fields already point to it. The
	    // old panels keep their bounds.
	    setDefaultPanelSizes();
	    
	    // Hides the new pair, fades out whichever old panels exist, pauses 100 ms, then fades the
	    // new pair in. Null old panels are skipped, as on the first call from initComponents.
	    new Thread() {
		public void run()
		{
		    newLeft.setVisible(false);
		    newRight.setVisible(false);
		    
		    // fade out old componentes, if available.
		    if(oldRight != null) {
			oldRight.fadeOut();
		    }
		    if(oldLeft != null) {
			oldLeft.fadeOut();
		    }
		    try
		    {
			// An interrupt only shortens the pause. The fade-in still happens.
			Thread.sleep(100);
		    }
		    catch (InterruptedException ex)
		    {
		    }

		    // finally fade in new panels
		    newLeft.fadeIn();
		    newRight.fadeIn();
		}
	    }.start();
	}
	
	// Do swap (only right or left) animation.
	if (animation != AnimationType.NONE) {
	    // Final copy of the direction for the anonymous thread.
	    final AnimationType a = animation;

	    new Thread() {
		public void run()
		{
		    // Each pass reads the alpha value for the current timeline position. It schedules one
		    // frame on the event thread, then waits about 10 ms, until the timeline is finished.
		    Timeline timeline = new Timeline(DEFAULT_SLIDE_DURATION);
		    AlphaFunc alpha = new AlphaFuncBounce();
		    timeline.start();
		    while (!timeline.isFinished())
		    {
			// Computed on the worker thread and captured as a final value, so each scheduled frame
			// uses the value from its own pass.
			final double x = alpha.getValue(timeline);
			// the panels are moved on the Swing event thread
			SwingUtilities.invokeLater(new Runnable()
			{
			    public void run()
			    {
				// RIGHT gives offset -(1-x) and LEFT gives 1-x, so alpha 1 means offset 0, the
				// resting layout. Example for RIGHT, width 800 and x=0.25: offset -0.75, slide
				// offset -300, so the new left panel is at x=-300.
				setPanelSizes(a == AnimationType.RIGHT ? -(1.0 - x) : (1.0 - x));
			    }
			});
			try
			{
			    sleep(10);
			}
			catch (InterruptedException ex)
			{
			}
		    }
		    // The last frame need not land exactly on alpha 1, so the panels are snapped to their
		    // resting bounds after the loop.
		    SwingUtilities.invokeLater(new Runnable()
		    {
			public void run()
			{
			    setDefaultPanelSizes();
			}
		    });
		}
	    }.start();
	}
    }

    /**
     * Shifts horizontally only. y, width and height are kept.
     */
    private Rectangle transformRectangle(Rectangle r, int offset)
    {
	return new Rectangle(r.x + offset, r.y, r.width, r.height);
    }

    /**
     * Set panel sizes depending on offset.
     * 
     * @param offset
     *                The offset to resize compoment.
     */
    private void setPanelSizes(double offset)
    {
	// The offset is in half pane widths. The product is computed in double and truncated toward
	// zero. Example: offset -0.75 and width 800 give -300.
	int slideOffset = (int) (offset * getContentPane().getWidth() / 2);
	if (currentPanelLeftOffscreen != null)
	{
		currentPanelLeftOffscreen.setBounds(transformRectangle(getLeftOffscreenPanelBounds(),
				slideOffset));
	}
	if (currentPanelLeft != null)
	{
		currentPanelLeft.setBounds(transformRectangle(getLeftPanelBounds(), slideOffset));
	}
	if (currentPanelRight != null)
	{
		currentPanelRight.setBounds(transformRectangle(getRightPanelBounds(), slideOffset));
	}
	if (currentPanelRightOffscreen != null)
	{
		currentPanelRightOffscreen.setBounds(transformRectangle(getRightOffscreenPanelBounds(),
				slideOffset));
	}
	// With the null layout the bounds set above only take effect on screen after validation.
	layoutUpdated();
    }

    private void setDefaultPanelSizes()
    {
	setPanelSizes(0.0);
    }

    private void layoutUpdated()
    {
	getContentPane().validate();
    }

    private void initComponents()
    {
	// Creates the main panels
	panelRecipe = new PanelRecipe(model.getPanelRecipeModel());
	// Every panel reports to actionPerformed, which tells them apart by command strings such as
	// "Recipe_Navigation".
	panelRecipe.addActionListener (this);

	panelPossibilities = new PanelRecipeSuggestions(model.getPanelRecipeSuggestionsModel());
	panelPossibilities.addActionListener (this);
	// Any mouse click on the suggestions panel goes to mouseClicked and opens the recipe view.
	panelPossibilities.addMouseListener (this);
	
	// Keeps the model's current recipe in step with the list. A null selection, such as a cleared
	// list, leaves the previous current recipe in place.
	panelPossibilities.addListSelectionListener (new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e)
	    {
		Recipe selectedRecipe = panelPossibilities.getSelectedRecipe();
		if(selectedRecipe != null)
		    model.setCurrentRecipe(selectedRecipe);
	    }
	});

	panelChoice = new PanelSearch(model.getPanelSearchModel());
	panelChoice.addActionListener (this);
	
	panelFinish = new PanelFinish(model.getPanelFinishModel());
	panelFinish.addActionListener(this);
	
	// set the panel size dynamic
	getContentPane().addComponentListener(new ComponentListener()
					    {
						public void componentHidden(ComponentEvent e)
						{}
						public void componentMoved(ComponentEvent e)
						{}
						public void componentResized(ComponentEvent e)
						{
							setDefaultPanelSizes();
						}
						public void componentShown(ComponentEvent e)
						{
						}
					    });
	
	setDefaultCloseOperation(EXIT_ON_CLOSE);

	// With no layout manager, the bounds set by setPanelSizes are the only ones the panels get.
	getContentPane().setLayout(null);

	menubar.add (menuRecipe);
	menubar.add (menuIngredient);

	menubar.add (menuView);
	menubar.add (menuHelp);

	menuRecipe.addMenuListener(new MenuListener()
	{
	    public void menuSelected(MenuEvent e)
	    {
		// Re-evaluated each time the Recipe menu opens, because the list selection can change the
		// current recipe without a state change.
		if(model.getCurrentRecipe() != null)
		    enableDisableMenuItem(true);
		else 
		    enableDisableMenuItem(false);
		
		// Delete-all is offered only while the suggestion list has entries.
		if (model.getPanelRecipeSuggestionsModel().getSuggestedRecipesListModel().isEmpty())
		    menuItemRecipeDeleteAll.setEnabled(false);
		else
		    menuItemRecipeDeleteAll.setEnabled(true);
	    }

	    public void menuDeselected(MenuEvent e)
	    {
	    }

	    public void menuCanceled(MenuEvent e)
	    {
	    }
	});
	
	menuItemRecipeImport.addActionListener (this);
	menuItemRecipeImport.setActionCommand("MenuRecipe_Import");
	menuRecipe.add (menuItemRecipeImport);
	
	menuRecipe.add(new JSeparator());

	menuItemRecipeCreate.addActionListener (this);
	menuItemRecipeCreate.setActionCommand("MenuRecipe_Input");
	menuRecipe.add (menuItemRecipeCreate);

	menuItemRecipeEdit.addActionListener (this);
	menuItemRecipeEdit.setActionCommand("MenuRecipe_Edit");
	menuRecipe.add (menuItemRecipeEdit);

	menuItemRecipeDelete.addActionListener (this);
	menuItemRecipeDelete.setActionCommand("MenuRecipe_Delete");
	menuRecipe.add (menuItemRecipeDelete);
	
	menuItemRecipeDeleteAll.addActionListener (this);
	menuItemRecipeDeleteAll.setActionCommand("MenuRecipe_DeleteAll");
	menuRecipe.add (menuItemRecipeDeleteAll);

	menuRecipe.add(new JSeparator());

	menuItemRecipePDFExport.addActionListener (this);
	menuItemRecipePDFExport.setActionCommand("MenuRecipe_PDF");
	menuRecipe.add (menuItemRecipePDFExport);
	
	
	menuItemRecipeBuyingList.addActionListener(this);
	menuItemRecipeBuyingList.setActionCommand("MenuRecipe_BuyingList");
	menuRecipe.add (menuItemRecipeBuyingList);
	// Starts disabled. enableDisableMenuItem later turns it on together with the other recipe
	// items.
	menuItemRecipeBuyingList.setEnabled(false);
	
	menuRecipe.add(new JSeparator());
	
	menuItemRecipeExit.addActionListener (this);
	menuItemRecipeExit.setActionCommand("MenuRecipe_Exit");
	menuRecipe.add (menuItemRecipeExit);
	
	// Has its own listener, so actionPerformed has no branch for this item's command string.
	menuItemIngredientReplace.addActionListener(new ActionListener () {

	    public void actionPerformed(ActionEvent e)
	    {
		editIngredientSimilarity();
	    }
	    
	});
	menuItemIngredientReplace.setActionCommand("MenuIngredient_Replace");
	menuIngredient.add (menuItemIngredientReplace);
	
	actionGroupView.add (menuItemViewStart);
	actionGroupView.add (menuItemViewShowRecipe);
	actionGroupView.add (menuItemViewProcessRecipe);
	

	// Matches the initial CHOICE_POSSIBILITIES state.
	menuItemViewStart.setSelected(true);
	menuItemViewStart.addActionListener (this);
	menuItemViewStart.setActionCommand("MenuView_Start");
	menuView.add (menuItemViewStart);

	menuItemViewShowRecipe.addActionListener (this);
	menuItemViewShowRecipe.setActionCommand("MenuView_ShowRecipe");
	menuView.add (menuItemViewShowRecipe);

	menuItemViewProcessRecipe.addActionListener (this);
	menuItemViewProcessRecipe.setActionCommand("MenuView_ProcessRecipe");
	menuView.add (menuItemViewProcessRecipe);

	menuItemHelpManual.addActionListener (this);
	menuItemHelpManual.setActionCommand("MenuHelp_Manual");
	menuHelp.add (menuItemHelpManual);

	menuHelp.add (new JSeparator());

	menuItemHelpAbout.addActionListener (this);
	menuItemHelpAbout.setActionCommand("MenuHelp_About");
	menuHelp.add (menuItemHelpAbout);

	setJMenuBar (menubar);
	menuItemHelpManual.setEnabled (true);

	setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	setNewPanelView(panelChoice, panelPossibilities);
	
	// Centres the frame on the screen. It follows setSize so the final size is used.
	setLocationRelativeTo(null);
    }
    
    /**
     * update the state of the panels and the menubar
     */
    private void updateState(MainGuiState state)
    {
	// FRIDGE_CHOICE only changes the title and menus and shows no new panels. Any other state
	// changes nothing.
	if (state == MainGuiState.POSSIBILITIES_RECIPE)
	{
	    // Update title bar and menu.
	    setTitle (Main.PROGNAME_VERSION + " - Rezept anzeigen");
	    menuItemViewShowRecipe.setSelected (true);
	    enableDisableMenuItem(true);
	    
	    // Panel navigation buttons mean different moves in different states, so their labels are
	    // reset on each change. actionPerformed decides the actual move from the current state.
	    panelPossibilities.setNavigationButtonText("Neue Suche");
	    panelRecipe.setNavigationButtonText("Dieses Rezept kochen");
	    
	    setNewPanelView(panelPossibilities, panelRecipe);
	}
	else if (state == MainGuiState.CHOICE_POSSIBILITIES)
	{
	    // Update title bar and menu.
	    setTitle (Main.PROGNAME_VERSION);
	    menuItemViewStart.setSelected (true);
	    enableDisableMenuItem(false);

	    setNewPanelView(panelChoice, panelPossibilities);
	    panelPossibilities.setNavigationButtonText("Rezept anzeigen");
	}
	else if (state == MainGuiState.RECIPE_FINISH)
	{
	    // Update title bar and menu.
	    setTitle (Main.PROGNAME_VERSION + " - Rezept verarbeiten");
	    menuItemViewProcessRecipe.setSelected (true);
	    enableDisableMenuItem(true);
	    
	    // The finish panel's navigation is disabled each time this view is entered.
	    panelFinish.disableNavigation();
	    setNewPanelView(panelRecipe, panelFinish);
	    panelRecipe.setNavigationButtonText("Ein anderes Rezept auswählen");
	}
	else if (state == MainGuiState.FRIDGE_CHOICE)
	{
	    // Update title bar and menu.
	    setTitle (Main.PROGNAME_VERSION + " - Kühlschrank");
	    // TODO: Frigde panel.
	    enableDisableMenuItem(false);
	}
    }
    
    /**
     * Show a warner dialog with the text.
     * 
     * @param text Text to print in warner dialog.
     */
    private void showErrorMessage(String text)
    {
	JOptionPane.showMessageDialog(MainGUI.this,
		    text,
		    "Taco",
		    JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Actionlistener for user interactions.
     */
    public void actionPerformed (ActionEvent e)
    {
	// Commands that match no branch are ignored. Possibilities_Navigation switches between
	// CHOICE_POSSIBILITIES and POSSIBILITIES_RECIPE and does nothing in other states.
	if (e.getActionCommand().equals("Possibilities_Navigation"))
	{
	    if (model.getState() == MainGuiState.CHOICE_POSSIBILITIES)
	    {
		model.setState(MainGuiState.POSSIBILITIES_RECIPE);
	    }
	    else if (model.getState() == MainGuiState.POSSIBILITIES_RECIPE)
	    {
		model.setState(MainGuiState.CHOICE_POSSIBILITIES);
	    }
	}
	else if (e.getActionCommand().equals("Recipe_Navigation"))
	{
	    // The cast requires the event source to be a JButton.
	    this.navigationButton = (JButton)e.getSource();
	    if (model.getState() == MainGuiState.POSSIBILITIES_RECIPE)
	    {
		model.setState(MainGuiState.RECIPE_FINISH);
	    }
	    else if (model.getState() == MainGuiState.RECIPE_FINISH)
	    {
		model.setState(MainGuiState.POSSIBILITIES_RECIPE);
	    }
	}
	else if (e.getActionCommand().equals("Choice_Navigation"))
	{
	    // TODO GOTO Fridge View.
	    System.out.println("Todo Panel Choice Navigation");
	}
	else if (e.getActionCommand().equals("Finish_Navigation"))
	{
	    this.navigationButton = (JButton)e.getSource();
	    model.setState(MainGuiState.CHOICE_POSSIBILITIES);
	}

	// Actions of the menu entries.
	else if (e.getActionCommand().equals("MenuRecipe_Input"))
	{
	    createRecipe();
	}
	else if (e.getActionCommand().equals("MenuRecipe_Edit") ||
	    	 e.getActionCommand().equals("Possibilities_Edit"))
	{
	    editRecipe();
	}
	else if (e.getActionCommand().equals("MenuRecipe_Delete"))
	{
	    deleteRecipe();
	}
	else if (e.getActionCommand().equals("MenuRecipe_Exit"))
	{
	    model.closeConnection();
	    System.exit(0);
	}
	else if (e.getActionCommand().equals("MenuRecipe_Import"))
	{
	    importRecipes();
	}
	else if (e.getActionCommand().equals("MenuView_Start"))
	{
	    // If the state listener has already shown this pair, this second call returns at
	    // setNewPanelView's same-panels check. The same holds for the two view branches below.
	    model.setState(MainGuiState.CHOICE_POSSIBILITIES);
	    setNewPanelView(panelChoice, panelPossibilities);
	}
	else if (e.getActionCommand().equals("MenuView_Fridge"))
	{
	    showErrorMessage("Todo Menubar View Fridge");
	    // TODO: Goto fridge view.
	}
	else if (e.getActionCommand().equals("MenuView_ShowRecipe"))
	{
	    model.setState(MainGuiState.POSSIBILITIES_RECIPE);
	    setNewPanelView(panelPossibilities, panelRecipe);
	}
	else if (e.getActionCommand().equals("MenuView_ProcessRecipe"))
	{
	    model.setState(MainGuiState.RECIPE_FINISH);
	    panelFinish.disableNavigation();
	    setNewPanelView(panelRecipe, panelFinish);
	}
	else if (e.getActionCommand().equals("MenuHelp_Manual"))
	{
	    showpdfHelp();
	}
	else if (e.getActionCommand().equals("MenuHelp_About"))
	{

	    new AboutDialog(MainGUI.this);

	}
	else if (e.getActionCommand().equals("MenuRecipe_DeleteAll"))
	{
	    deleteAllRecipes();
	}
	else if (e.getActionCommand().equals("MenuRecipe_PDF"))
	{
	    pdfExport();
	}
	else if (e.getActionCommand().equals("MenuRecipe_BuyingList"))
	{
	    createShoppingList();
	}
    }
    
  private void showpdfHelp()
  {

      try {
	  model.showpdfHelp();
      } catch (IOException e) {
	  // An IOException from the model is reported only as a message. It is not rethrown.
	  JOptionPane.showMessageDialog(null, "Benutzerhandbuch konnte nicht geöffnet werden!");
      }

  }
    
    private void deleteAllRecipes()
    {
	int choice = JOptionPane.showConfirmDialog(MainGUI.this,
		"Wirklich alle Rezepte lo\u0308schen?",
		"Alle Rezepte lo\u0308schen besta\u0308tigen",
		JOptionPane.YES_NO_OPTION);

	// Only an explicit yes deletes. No or closing the dialog leaves every recipe in place.
	if (choice == JOptionPane.YES_OPTION)
	{
	    try {
		model.deleteAllRecipes();
	    } catch (DaoException dao) {
		JOptionPane.showMessageDialog(null, "Fehler beim Lo\u0308schen aller Rezepte");
	    }
	}
    }
    
    public void importRecipes()
    {
	final DialogImportRecipe dlg = new DialogImportRecipe(
		    MainGUI.this, true, model.getImportDialogModel());
	dlg.setVisible(true);

	// isOK is read right after setVisible, which relies on the dialog blocking until it is closed.
	if (dlg.isOK())
	{
	    final Collection<Recipe> recipes = dlg.getRecipes();

	    // Progress runs from 0 to the recipe count and each recipe sets its 1-based index. When
	    // the last one reaches the maximum, ProgressMonitor closes itself.
	    final ProgressMonitor progressMonitor =
		new ProgressMonitor(this,
				    "Rezepte werden in die Datenbank geschrieben:",
				    "", 0, recipes.size());
	    // The loop runs off the event thread. Each save runs on the event thread through
	    // invokeAndWait, so recipes are saved one at a time, in order, while the worker waits.
	    new Thread()
	    {
		public void run()
		{
		    int i = 0;
		    int failures = 0;
		    
		    for (final Recipe r : recipes)
		    {
			// Checked before each recipe. Recipes already saved stay saved after a cancel.
			if (progressMonitor.isCanceled())
			    break;

			// i counts attempted recipes. done is its final copy for the runnable.
			final int done = ++i;
			try {
			    // the progress dialog, the suggestion list and the recipe view change on the Swing event thread
			    SwingUtilities.invokeAndWait(new Runnable()
			    {
				public void run()
				{
				    progressMonitor.setNote(r.getTitle());
				    progressMonitor.setProgress(done);
				    try {
					model.saveRecipe(r, true);
				    } catch (DaoException e) {
					// Wrapped so it can leave run(). invokeAndWait reports it as an
					// InvocationTargetException, which the catch below counts as a failure.
					throw new IllegalStateException(e);
				    }
				}
			    });
			} catch (Exception e) {
			    failures++;
			    e.printStackTrace();
			}
		    }

		    final int failuresMsg = failures;
		    // Example: 10 recipes, cancel noticed before the fifth, one of the four failed. Then
		    // i=4, failures=1, and 3 recipes are reported as imported.
		    final int importedMsg = i - failures;
		    // The summary dialog is shown on the event thread once the loop has ended.
		    SwingUtilities.invokeLater(new Runnable()
		    {
			public void run()
			{
			    if (failuresMsg > 0)
			    {
				JOptionPane.showMessageDialog(MainGUI.this,
					importedMsg + " Rezepte importiert, "
					+ failuresMsg + " fehlgeschlagen.");
			    }
			    else
			    {
				JOptionPane.showMessageDialog(MainGUI.this,
					importedMsg + " Rezepte importiert."); 
			    }
			}
		    });
		}
	    }.start();
	}
    }
    
    /**
     * delete a recipe from database and viewer
     */
    private void deleteRecipe ()
    {
	// Reads the current recipe's title, so a current recipe is required. The menu opens this item
	// only when getCurrentRecipe is non-null.
	int result = JOptionPane.showConfirmDialog(this,
				"Dieses Rezept wirklich löschen?\n\n" +
				model.getCurrentRecipe().getTitle(),
				"Rezept löschen bestätigen",
				JOptionPane.YES_NO_OPTION);

	if (result == JOptionPane.YES_OPTION)
	{
	    try {
		model.deleteRecipe();
	    }
	    catch (DaoException dao)
	    {
		JOptionPane.showMessageDialog(null, "Fehler beim Löschen des Rezepts");	
	    }
	}
    }
    
    /**
     * Opens the edit dialog for the current recipe and saves it on confirmation
     */
    private void editRecipe()
    {
	DialogAddAndEditRecipeModel dialogModel;
	
	try
	{
	    // If loading fails, the message is shown and the method returns before any dialog opens.
	    dialogModel = model.getDialogEditRecipeModel();
	} catch (DaoException dao) {
	    JOptionPane.showMessageDialog(null,
		"Fehler beim Laden des Rezepts\n" + dao.getMessage());
	    dao.printStackTrace();
	    return;
	}
	
	DialogAddAndEditRecipe dlg = new DialogAddAndEditRecipe (MainGUI.this, true, dialogModel);
	dlg.setVisible (true);
	if (dlg.isOK())
	{
	
	  try
	  {
	      // Editing passes false here, while createRecipe passes true. Nothing is saved if the
	      // dialog is not confirmed.
	      model.saveRecipe(dialogModel.getRecipe(), false);
	  } catch (DaoException dao) {
	      JOptionPane.showMessageDialog(null, "Fehler beim Speichern des Rezepts");	
	  }
	}
    }

    /**
     * Opens the dialog for a new recipe and saves it on confirmation
     */
    public void createRecipe()
    {
	DialogAddAndEditRecipeModel dialogModel;
	
	try
	{
	    dialogModel = model.getDialogAddModel();
	} catch (DaoException dao) {
	    JOptionPane.showMessageDialog(null,
		    "Fehler beim Laden des Rezepts\n" + dao.getMessage());
	    dao.printStackTrace();
	    return;
	}
	
	DialogAddAndEditRecipe dlg = new DialogAddAndEditRecipe (MainGUI.this, true, dialogModel);
	dlg.setVisible (true);
	if (dlg.isOK())
	{
	 
	    try {
		model.saveRecipe(dialogModel.getRecipe(), true);
	    } catch (DaoException dao) {
		JOptionPane.showMessageDialog(null, "Fehler beim Speichern des Rezepts");	
	    }
	}
    }
    
    /**
     * Starts the dialog which can change the ingredients of all recipes.
     */
    private void editIngredientSimilarity()
    {
	DialogIngredientSimilarityModel dialogModel;
	try
	{
	    dialogModel = model.getDialogIngredientSimilarityModel();
	} catch (DaoException dao) {
	    JOptionPane.showMessageDialog(null, "Fehler beim Öffnen des Dialogs");
	    dao.printStackTrace();
	    return;
	}
	
	DialogIngredientSimilarity dialog = new DialogIngredientSimilarity(
								      MainGUI.this, true, dialogModel);
	dialog.setVisible(true);
	
	// Suggestions are refreshed once the dialog closes, however it was closed.
	model.updateSuggestions();
    }

    /**
     * Show recipe
     */
    public void mouseClicked(MouseEvent e)
    {
	// Any click on the suggestions panel, whatever the click count, sets the current recipe from
	// the selection and switches to the recipe view.
	model.setCurrentRecipe(panelPossibilities.getSelectedRecipe());
	model.setState(MainGuiState.POSSIBILITIES_RECIPE);
    }

    /**
     * A little helper to enable and disable the menu items
     * @param haveRecipe
     */
    private void enableDisableMenuItem(boolean haveRecipe)
    {
	// Covers the six items that act on a current recipe. Import, create and delete-all are not
	// affected.
	menuItemRecipeEdit.setEnabled (haveRecipe);
	menuItemRecipeDelete.setEnabled (haveRecipe);
	menuItemViewShowRecipe.setEnabled (haveRecipe);
	menuItemViewProcessRecipe.setEnabled (haveRecipe);
	menuItemRecipePDFExport.setEnabled (haveRecipe);
	menuItemRecipeBuyingList.setEnabled(haveRecipe);
    }
    /******* unused actions *****************/
    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }
    
    /**
     * Opens the PDF export dialog for the current recipe.
     */
    private void pdfExport()
    {
	// A current recipe is required. Otherwise only a warning is shown.
	if (model.getCurrentUpdatedRecipe() != null)
	{
	    DialogExportPdf dlg = new DialogExportPdf(MainGUI.this, true, model.getCurrentUpdatedRecipe());
	    dlg.setVisible(true);

	}
	else
	{
	    showErrorMessage("Kein Rezept selektiert.");
	}

    }
    
    private void createShoppingList()
    {
        // Reuses the finish panel model's shopping list model, so the amounts set next replace any
        // from an earlier call.
        DialogShoppingListModel dialogModel =
              model.getPanelFinishModel().getShoppingListModel();
        
        // Reads the ingredients of the recipe held by the finish panel model.
        dialogModel.setIngredientAmounts(model.getPanelFinishModel().getRecipe().getIngredients());
        
        DialogShoppingList dialog = new DialogShoppingList(MainGUI.this, true, dialogModel);
        dialog.setVisible(true);
        
        // A PDF export opens only when the dialog was confirmed and the amounts are non-null.
        if(dialog.isOK()) {
            if(dialogModel.getIngredientAmounts() != null) {
                DialogExportPdf dlg = new DialogExportPdf(null, true, dialogModel.getIngredientAmounts());
                dlg.setVisible(true);
            }
        }
    }

} // end class
