package oracle.bali.ewt.dTree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import oracle.bali.ewt.elaf.EWTTreeUI;
import oracle.bali.ewt.painter.PaintContext;
import oracle.bali.ewt.painter.PaintContextProxy;
import oracle.bali.ewt.painter.Painter;
import oracle.bali.ewt.util.ImmInsets;
import oracle.bali.share.nls.LocaleUtils;
import oracle.bali.share.util.IntegerUtils;

/**
 * The base implementation of a DTreeItem.  This class provides common
 * functionality that should be in every DTreeItem, such as a cached parent
 * and index, and a PaintContextProxy that delegates to the DTree.
 * This common functionality includes:
 * <ul>
 * <li>DTreeItem interface implementation, for API similarity with DTree
 * <li>PaintContextProxy implementation, which delegates to the DTree
 * <li>AWT component emulation for accessibility
 * </ul>
 * <p>
 * Clients implementing DTreeItem should extend this class off DTreeBaseItem to
 * automatically pick up the common functionality required to be a good DTreeItem.
 * <p>
 * This class also provides the API for inline component editing.
 *
 * @see DTreeItem
 */
public abstract class DTreeBaseItem extends PaintContextProxy
    implements DTreeItem
{
  /**
   * Activate this item.
   */
  public void activate()
  {
    // Default, just generate an activated DTreeItemEvent
    DTree tree = getTree();
    // This requires the item to be in a tree. The event is dispatched through the tree, with the
    // tree as its source and this item as the item.
    tree.dispatchEvent(new DTreeItemEvent(tree,
                                          DTreeItemEvent.ITEM_ACTIVATED,
                                          this));
  }


  /**
   * Clone this item.
   * @return a copy of this node
   */
  public Object clone()
    throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * {@inheritDoc}
   */
  public AccessibleContext getAccessibleContext()
  {
    // The context is created lazily on first request and cached, so subclasses that override
    // createAccessibleContext get exactly one instance per item.
    if (_accessibleContext == null)
    {
      _accessibleContext = createAccessibleContext();
    }

    return _accessibleContext;
  }

  /**
   * Creates a new AccessibleContext for this DTreeItem.  Subclasses
   * override this to supply their own AccessibleContext.
   *
   * @see #getAccessibleContext
   * @see #getAccessibleType
   * @see #setAccessibleType
   */
  protected AccessibleContext createAccessibleContext()
  {
    return new AccessibleItem();
  }

  /**
   * Gets the type of this DTreeItem for accessibility purposes.
   *
   * @see #createAccessibleContext
   * @see #setAccessibleType
   */
  public String getAccessibleType()
  {
    return _accessibleType;
  }

  /**
   * Sets the type of this DTreeItem for accessibility purposes.
   *
   * @see #createAccessibleContext
   * @see #getAccessibleType
   */
  public void setAccessibleType(String type)
  {
    if (_accessibleType != type)
    {
      // The old name is read before the type changes, because the generated accessible name
      // includes the type. The comparison is by reference, so an equal string held in a different
      // object still fires the event. Nothing is fired until an accessible context exists.
      String old = (_accessibleContext == null) ?
                    null : _accessibleContext.getAccessibleName();
      _accessibleType = type;

      if (_accessibleContext != null)
      {
        _accessibleContext.firePropertyChange(
          AccessibleContext.ACCESSIBLE_NAME_PROPERTY,
          old, _accessibleContext.getAccessibleName());
      }
    }
  }

  /**
   * Returns this item as a DTreeDragSource if it implements that
   * interface, otherwise null.
   *
   * @return the DTreeDragSource for this item
   */
  public DTreeDragSource getDragSource()
  {
    if (this instanceof DTreeDragSource)
      return (DTreeDragSource) this;
    else
      return null;
  }

  /**
   * Returns this item as a DTreeDropTarget if it implements that
   * interface, otherwise null.
   *
   * @return the DTreeDropTarget for this item
   */
  public DTreeDropTarget getDropTarget()
  {
    if (this instanceof DTreeDropTarget)
      return (DTreeDropTarget) this;
    else
      return null;
  }

  /**
   * Gets the bounds of this tree item in edit mode.
   *
   * @return the bounds
   * @see #startEdit
   */
  public Rectangle getEditBounds()
  {
    DTree tree = getTree();
    EWTTreeUI ui = tree.getUI();

    // The UI computes the edit bounds. This item is passed both as the item and as the paint
    // context.
    return (ui.getEditBounds(tree, this, this));
  }




  /**
   * Gets a text string representing this item.
   * This method can be called on both expandable and collapsed items.
   *
   * @return label this items label.
   */
  public abstract String getLabel();

  /**
   * Returns the size of this item, which is computed from the painters.
   * As such this method can be expensive to call.
   *
   * @return the size of this item
   */
  public Dimension getSize()
  {
    // Without a parent there is no tree to supply a painter, so a detached item measures 0 by 0.
    if (getParent() == null)
      return new Dimension(0,0);

    DTree tree = getTree();
    EWTTreeUI ui = tree.getUI();
    // The size comes from the painter the tree's UI chooses for this item. Each call goes back
    // through the painter.
    Painter p = ui.getItemPainter(tree, this);
    return (p.getPreferredSize(this));
  }

  /**
   * Gets the height of the item.  Equivalent to calling <code>getSize().height</code>.
   *
   * @return the height of the item.
   */
  public final int getHeight()
  {
    return (getSize().height);
  }

  /**
   * Gets the index of this item in its parent.
   *
   * @return the index of this item in its parent
   */
  public int getIndex()
  {
    return (_index);
  }

  /**
   * Gets the child at the specified index.
   *
   * @param index the index
   * @return the item at the specified index
   */
  public DTreeItem getItem(int index)
  {
    return (null);
  }

  /**
   * Gets the child which contains the specified point.
   *
   * @param x,y    the point in this item's coordinate system
   * @return the child item containing the point, or null
   */
  public DTreeItem getItemAt(int x, int y)
  {
    // if it's in the height paint area, return us, else return null
    if (y < getSize().height)
      return (this);
    else
      return (null);
  }

  /**
   * Gets the number of children of this item.
   *
   * @return the number of children
   * @see #isExpandable
   */
  public int getItemCount()
  {
    return (0);
  }

  /**
   * Gets the next sibling of an item that is expanded.
   *
   * @param item the item (not last) to query
   * @return the next expanded item
   */
  public DTreeItem getNextExpandedChild(DTreeItem item)
  {
    // Base class has no children
    return (null);
  }

  /**
   * Gets the parent of this item.
   *
   * @return the parent
   */
  public DTreeItem getParent()
  {
    return (_parent);
  }

  /**
   * Gets the subtree height of this item, which is this items size + any
   * expanded child items.
   *
   * @return the height of the item subtree
   */
  public int getSubTreeHeight()
  {
    return (getSize().height);
  }

  /**
   * Gets the subtree width of this item, which is this items size + any
   * expanded child items.
   *
   * @return the width of the item subtree
   */
  public int getSubTreeWidth()
  {
    return (getSize().width);
  }

  /**
   * Gets the subtree X position of this item.
   *
   * @see #getSubTreeY
   * @see #getSubTreeWidth
   * @return subtree X position of this item
   */
  public int getSubTreeX()
  {
    return (getX());
  }

  /**
   * Gets the subtree Y position of this item.
   *
   * @see #getSubTreeX
   * @see #getSubTreeHeight
   * @return subtree Y position of this item
   */
  public int getSubTreeY()
  {
    return (getY());
  }

  /**
   * Gets the DTree containing this item.
   *
   * @return the tree
   */
  public DTree getTree()
  {
    DTreeItem parent = getParent();
    if (parent == null)
      return (null);

    // The tree is found by recursing up the parent chain. The top item must supply the tree
    // itself.
    return (parent.getTree());
  }

  /**
   * Gets the X position of this item in virtual item space.  The position
   * is computed from the depth of this item, the tree's indent width and
   * the left inset of the tree's decoration.
   *
   * @see DTree#getItemSpaceX
   * @see DTree#getItemSpaceY
   *
   * @return the X position
   */
  public int getX()
  {
    // Depth is number of indents in
    int depth = 0;
    // Depth counts parent links up to the top. Example: indent width 16, decoration left inset 4,
    // and an item with two ancestors gives (2 - 1) * 16 + 4 = 20.
    DTreeItem parent = getParent();
    while (parent != null)
    {
      depth++;
      parent = parent.getParent();
    }

    DTree tree = getTree();
    // getTree goes through the parent chain, so an item with no tree is placed at 0.
    if (tree == null)
      return (0);

    int indent = tree.getIndentWidth();

    int rootIndent = _getRootIndentWidth(tree, indent);

    // Do not include ourself if we are a root
    if (depth == 0)
      return (rootIndent);

    // Otherwise, indent by depth
    return (((depth - 1) * indent) + rootIndent);
  }

  /**
   * Gets the Y position of this item in virtual item space, as the tree
   * lays out its shown rows.
   *
   * @return the Y position, or -1 if the tree does not show this item
   */
  public int getY()
  {
    DTree tree = getTree();
    // An item with no tree is placed at 0, as in getX
    if (tree == null)
      return (0);

    return (tree.getItemY(this));
  }

  /**
   * Gets the width of the item.  Equivalent to calling <code>getSize().width</code>.
   *
   * @return the width of the item.
   */
  public final int getWidth()
  {
    return (getSize().width);
  }

  /**
   * Gets if this is an expandable parent item, that is, whether it has
   * any children.
   *
   * @return true if this is an expandable parent item.
   */
  public boolean isExpandable()
  {
    // Expandability follows from the child count, so a leaf that overrides getItemCount also
    // becomes expandable.
    return (getItemCount() > 0);
  }

  /**
   * Gets if this is an expanded parent item.
   *
   * @return true if item is expanded.
   */
  public boolean isExpanded()
  {
    return (false);
  }

  /**
   * Called by the tree when this item has been added to the tree.
   *
   * @param parent the parent of this item
   * @param index the index of this item
   */
  public void itemAdded(DTreeItem parent, int index)
  {
    // Update our cached parent & index
    _parent = parent;
    // The parent must be stored before getTree is called, because getTree walks up through the
    // parent.
    _index = index;

    // Fire an accessible change event, if we need to
    DTree tree = getTree();
    if (tree != null)
    {
      tree.__fireAccessibleEvent(AccessibleContext.ACCESSIBLE_CHILD_PROPERTY,
                                     null,
                                     this);
    }
  }

  /**
   * Called by the tree when this item has been removed from the tree.
   */
  public void itemRemoved()
  {
    // Fire an accessible change event, if we need to
    DTree tree = getTree();
    if (tree != null)
    {
      // The event is fired while the parent is still set, since getTree needs it. The parent is
      // cleared only afterwards. The index is kept.
      tree.__fireAccessibleEvent(AccessibleContext.ACCESSIBLE_CHILD_PROPERTY,
                                     this,
                                     null);
    }

    _parent = null;
  }

  /**
  * Paints this item with the item painter the tree's UI supplies for it,
  * using the paint foreground and font of this item.
  *
  * <p>
  * Clients can override and do custom painting.
  *
  * @param g the graphics to paint into
  * @param selected true if the item is to be painted selected
  * @param focused true if the item is to be painted focused
  * @param width the width to paint
  * @param height the height to paint
  */
  public void paint(Graphics g,
                    boolean selected,
                    boolean focused,
                    int width,
                    int height)
  {
    DTree tree = getTree();
    EWTTreeUI ui = tree.getUI();
    Painter p = ui.getItemPainter(tree, this);

    // Set whether we should be drawn selected/focused
    _paintSelected = selected;
    _paintFocused = focused;

    // Set the change foreground/font for this drawing
    Font oldFont = g.getFont();
    Color oldColor = g.getColor();

    g.setColor(getPaintForeground());
    g.setFont(getPaintFont());

    // Just proxy the paint to the painter, it will call us for data.
    p.paint(this, g, 0, 0, width, height);

    g.setColor(oldColor);
    g.setFont(oldFont);
  }


  /**
   * Process an AWT key event.
   * This method dispatches event processing to <code>keyPressed</code>
   * and <code>keyReleased</code> methods.
   *
   * @param event the event to process
   */
  public void processKeyEvent(KeyEvent event)
  {
    switch (event.getID())
    {
    case KeyEvent.KEY_PRESSED:
      keyPressed(event);
      break;
    case KeyEvent.KEY_RELEASED:
      keyReleased(event);
      break;
    }
  }

  /**
   * Process an AWT mouse event.
   * This event dispatches event processing to methods like <code>mousePressed</code>.
   *
   * @param event the event to process
   */
  public void processMouseEvent(MouseEvent event)
  {
    switch (event.getID())
    {
    case MouseEvent.MOUSE_PRESSED:
      mousePressed(event);
      break;
    }
  }

  /**
   * Sets the expanded state of this item.
   *
   * @param expanded true to set the item expanded
   */
  public void setExpanded(boolean expanded)
  {
    // We do nothing here, since the base class is a leaf item.
  }

  /**
   * Sets the item index.  This index is in terms of absolute index within
   * the list of siblings.
   *
   * @param i   the index
   */
  public void setIndex(int i)
  {
    _index = i;
  }


  /**
   * Returns the editor component for the element or null if this element
   * does not support editing.  This method is called by the tree to display
   * the editor for an tree item when editing is started.
   * @return DTreeItem editor component;  null if this element does not
   *         support editing.
   */
  public Component startEdit()
  {
    DTree tree = getTree();
    JTextField editor;

    if (isEditable() && tree != null)
    {
      // One editor is shared by every item of a tree, stored as a client property of the tree. The
      // font is set only when the editor is first created. The text and selection are reset on
      // every call.
      editor = (JTextField)tree.getClientProperty(_CLIENTPROP_EDITOR_KEY);

      if (editor == null)
      {
        editor = new KeyHandlerEditor();
        editor.setBorder(UIManager.getBorder("Tree.editorBorder"));
        editor.setFont(getPaintFont());
        tree.putClientProperty(_CLIENTPROP_EDITOR_KEY, editor);
      }

      editor.setText(getLabel());
      editor.selectAll();

      return editor;
    }

    return null;
  }

  /**
   * Gets the icon for this item.
   * Clients should override this method to supply an icon.
   *
   * @return the icon for this item, null if no icon.
   */
  protected Icon getIcon()
  {
    return (null);
  }

  /**
   * Gets whether the label of this item is editable.
   *
   * @return true if this item is editable
   *
   * @see DTree#isEditable
   */
  protected boolean isEditable()
  {
    DTree tree = getTree();
    if (tree != null)
      return (tree.isEditable());
    else
      return (false);
  }

  /**
   * Gets the paint context this item delegates to, which is the tree's
   * paint context.
   *
   * @return this item's paint context
   */
  protected PaintContext getPaintContext()
  {
    // Painting and paint-context calls need the item to be attached, because the tree is reached
    // through the parent chain.
    return (getTree().getPaintContext());
  }

  /**
   * Process a key press event on this item.  This method is called
   * automatically from <code>processKeyEvent</code> as needed.
   *
   * @param event the key press event to process
   */
  protected void keyPressed(KeyEvent event)
  {
    switch (event.getKeyCode())
    {
    case KeyEvent.VK_ENTER:
      // Eat unmodified Enter presses, the item is activated on release
      if (event.getModifiers() == 0)
        event.consume();
      break;
    case KeyEvent.VK_LEFT:
      // Left and Right consume the event only when they change the expansion. Otherwise the event
      // is left for other handlers.
      if (isExpandable() && isExpanded())
      {
        setExpanded(false);
        event.consume();
      }
      break;
    case KeyEvent.VK_RIGHT:
      if (isExpandable() && !isExpanded())
      {
        setExpanded(true);
        event.consume();
      }
      break;
    }
  }

  /**
   * Process a key release event on this item.  This method is called
   * automatically from <code>processKeyEvent</code> as needed.  Releasing
   * an unmodified Enter key activates the item and toggles its expansion.
   *
   * @param event the key release event to process
   */
  protected void keyReleased(KeyEvent event)
  {
    switch (event.getKeyCode())
    {
    case KeyEvent.VK_ENTER:
      // Enter activates the item first and only then toggles expansion. The event is consumed
      // before either step.
      if (event.getModifiers() == 0)
      {
        event.consume();

        activate();

        // Toggle the expanded state
        if (isExpandable())
          setExpanded(!isExpanded());
      }
      break;
    }
  }

  /**
   * Process a mouse pressed event on this item.  This method is called
   * automatically from <code>processMouseEvent</code> as needed.
   *
   * @param event the mouse event to process
   */
  protected void mousePressed(MouseEvent event)
  {
    DTree tree = getTree();
    // Converts the event's x into item space by adding the canvas origin, so it can be compared
    // with this item's width.
    int x = event.getX() + tree.getCanvasOriginX();

    // If it was a left double click within the item width, activate the
    // item and, if it is expandable, toggle its expansion.
    if ((SwingUtilities.isLeftMouseButton(event) &&
        ((event.getClickCount() % 2) == 0) &&
        ((x > 0) && (x < getSize().width))))
    {
      activate();

      // Toggle the expanded state
      if (isExpandable())
        setExpanded(!isExpanded());
      event.consume();
    }
  }

  /**
   * Gets the depth of the item in the tree.  An item is at depth -1 if
   * it is the root.  An item that is not in a tree, or whose tree has
   * no root, returns 0.
   */
  private int _getDepth()
  {
    // If we are not in a tree or the tree has no root, just return 0
    if (getTree() == null)
      return 0;

    DTreeItem root = getTree().getRoot();
    if (root == null)
      return 0;

    // The root itself is at -1, its immediate children at 0

    int depth = -1;

    DTreeItem thisItem = this;
    while ((thisItem != root) && (thisItem != null))
    {
      thisItem = thisItem.getParent();
      depth++;
    }

    return depth;
  }

  /**
   * Gets the indent width of a root node, which is the left inset of
   * the tree's decoration, or 0 if it has no insets.
   */
  private int _getRootIndentWidth(DTree tree, int indent)
  {
    DTreeDecoration dec = tree.getDecoration();
    // Only the left inset matters. A decoration with no insets places roots at 0.
    ImmInsets decInsets = dec.getDecorationInsets(tree);

    if (decInsets != null)
      return (decInsets.left);
    else
      return (0);
  }

  /**
   * Accesses the AccessibleContext derived for accessibility purposes.
   */
  protected AccessibleContext accessAccessibleContext()
  {
    return _accessibleContext;
  }

  /**
   * @see oracle.bali.ewt.painter.PaintContext#getInteriorAlignmentX
   */
  public float getInteriorAlignmentX()
  {
    // 0 aligns the contents to the left. 0.5 centres them vertically.
    return 0.0f;
  }

  /**
   * @see oracle.bali.ewt.painter.PaintContext#getInteriorAlignmentY
   */
  public float getInteriorAlignmentY()
  {
    return 0.5f;
  }

  /**
   * @see PaintContext#getPaintData
   */
  public Object getPaintData(Object key)
  {
    Object value;

    // A null key is answered with the label, the same as LABEL_KEY. Keys other than label and icon
    // go to the proxy.
    if (key == PaintContext.LABEL_KEY || key == null)
      value = getLabel();
    else if (key == PaintContext.ICON_KEY)
      value = getIcon();
    else
      value = super.getPaintData(key);

    return value;
  }

  /**
   * @see PaintContext#getPaintState
   */
  public int getPaintState()
  {
    DTree tree = getTree();
    PaintContext ctx = tree.getPaintContext();
    int state = ctx.getPaintState();

    // 0x20 is the selected state bit, 0x40 the focused state bit
    if(_paintSelected)
      state |= 0x20;
    if (_paintFocused)
      state |= 0x40;
    else
      state = state & ~0x40;

    return state;
  }


  // Private class for component key handler editors
  private class KeyHandlerEditor extends JTextField
  {
    // Kill Up/Down arrow behaviour in jtextfields by eating keys we
    // don't care for
    public void processComponentKeyEvent(KeyEvent event)
    {
      // Consuming Up and Down keeps JComponent from running the text field's key bindings for
      // them. Other keys are left alone.
      if ((event.getKeyCode()== KeyEvent.VK_UP) ||
        (event.getKeyCode() == KeyEvent.VK_DOWN))
             event.consume();
    }
  }

  // Private class which implements our accessibility context
  private class AccessibleItem extends AccessibleContext
    implements AccessibleAction, AccessibleSelection, AccessibleComponent
  {
    // Accessible

    public String getAccessibleName()
    {
      // Compute a label by combining the level, type and label of the
      // item using localized format strings
      String name = accessibleName;
      // An explicitly set accessible name wins. An empty string is treated the same as no name.
      if ((name == null) || ("".equals(name)))
      {
        // If no AccessibleName was set, build one
        String type = getAccessibleType();
        // The level comes from _getDepth, so a child of the root reports 0.
        String levelStr = IntegerUtils.getString(_getDepth());
        String label = getLabel();

        // A null label yields a null name, whatever the type or level.
        if (label == null)
        {
          name = null;
        }
        else if (type == null)
        {
          // The format receives {0} as the level and {1} as the label. The type variant below adds
          // the type as {1} and moves the label to {2}.
          String formatStr = _getTranslatedString(_LEVEL_LABEL);
          MessageFormat format = new MessageFormat(formatStr);
          Object[] params = {levelStr, label};
          name = format.format(params);
        }
        else
        {
          String formatStr = _getTranslatedString(_LEVEL_TYPE_LABEL);
          MessageFormat format = new MessageFormat(formatStr);
          Object[] params = {levelStr, type, label};
          name = format.format(params);
        }
      }
      return name;
    }

    public AccessibleRole getAccessibleRole()
    {
      // Leaf values are really labels
      return AccessibleRole.LABEL;
    }

    public AccessibleStateSet getAccessibleStateSet()
    {
      AccessibleStateSet states = new AccessibleStateSet();
      DTree tree = getTree();
      DTreeItem thisItem = DTreeBaseItem.this;
      // The focused item is compared by identity below. With no tree, there is no focused item.
      DTreeItem focused = (tree == null) ? null :
                              tree.getFocusedItem();

      // Transient
      states.add(AccessibleState.TRANSIENT);

      // Visible
      states.add(AccessibleState.VISIBLE);

      // Showing
      if (isShowing())
        states.add(AccessibleState.SHOWING);

      // Enabled
      if ((tree != null) && (tree.isEnabled()))
        states.add(AccessibleState.ENABLED);

      // Focusable/focused
      states.add(AccessibleState.FOCUSABLE);
      if ((tree != null) && (focused == thisItem))
        states.add(AccessibleState.FOCUSED);

      // Selectable/selected
      states.add(AccessibleState.SELECTABLE);
      if ((tree != null) &&
          (tree.getSelectionManager().isSelected(thisItem)))
        states.add(AccessibleState.SELECTED);

      // Expandable/(expanded|collapsed)
      if (isExpandable())
        states.add(AccessibleState.EXPANDABLE);
      // EXPANDED is checked without checking expandability. COLLAPSED is added only when the item
      // is expandable but not expanded.
      if (isExpanded())
        states.add(AccessibleState.EXPANDED);
      else if (isExpandable())
        states.add(AccessibleState.COLLAPSED);

      // If we are focused, we are also active.
      if (thisItem == focused)
        states.add(AccessibleState.ACTIVE);

      return states;
    }

    public Accessible getAccessibleParent()
    {
      DTreeItem parent = getParent();

      if (parent != null)
      {
        return (parent);
      }

      // If we have no parent, we belong to our tree
      return (getTree());
    }

    public int getAccessibleIndexInParent()
    {
      return (getIndex());
    }

    public int getAccessibleChildrenCount()
    {
      return (getItemCount());
    }

    public Accessible getAccessibleChild(int i)
    {
      // Out-of-range indexes return null instead of being passed to getItem.
      if ((i < 0) || (i >= getItemCount()))
        return null;

      return (getItem(i));
    }

    public Locale getLocale()
    {
      return getTree().getLocale();
    }

    // ------ Action Methods -----

    public AccessibleAction getAccessibleAction()
    {
      return this;
    }

    // ------ Component Methods ------

    public AccessibleComponent getAccessibleComponent()
    {
      return this;
    }

    public AccessibleSelection getAccessibleSelection()
    {
      return this;
    }

    // AccessibleAction

    /**
     * Returns the number of actions available in this object.
     *
     * @see AccessibleAction#getAccessibleActionCount
     * @see #_ACTION_COUNT
     */
    public int getAccessibleActionCount()
    {
      return (_ACTION_COUNT);
    }

    /**
     * Returns a description of the specified action of the object, or
     * null if there is no such action.
     *
     * @see AccessibleAction#getAccessibleActionCount
     */
    public String getAccessibleActionDescription(int i)
    {
      String label = null;
      switch (i)
      {
        case _ACTION_ACTIVATE:
          label = "ACTIVATE";
          break;
        case _ACTION_TOGGLE_EXPAND:
          label = "TOGGLE_EXPAND";
          break;
        case _ACTION_TOGGLE_SELECTED:
          label = "TOGGLE_SELECTED";
          break;
        case _ACTION_EDIT:
          label = "EDIT";
          break;
        case _ACTION_COMMIT_EDIT:
          label = "COMMIT_EDIT";
          break;
        case _ACTION_CANCEL_EDIT:
          label = "CANCEL_EDIT";
          break;
        default:
          break;
      }

      // The case labels are resource keys, which are translated through the accessibility bundle.
      // An unknown index returns null without a lookup.
      return (label == null) ? null : _getTranslatedString(label);
    }

    /**
     * Performs the specified Action on the object
     *
     * @param i zero-based index of actions.
     * @return true if the the action was performed; else false.
     * @see AccessibleAction#doAccessibleAction
     * @see #getAccessibleActionCount
     */
    public boolean doAccessibleAction(int i)
    {
      boolean performed = false;
      DTree tree = getTree();
      DTreeItem thisItem = DTreeBaseItem.this;

      switch (i)
      {
      case _ACTION_ACTIVATE:
        DTreeBaseItem.this.activate();
        performed = true;
        break;
      case _ACTION_TOGGLE_EXPAND:
        if (isExpandable())
        {
          // This counts as performed only if the expansion state really changed. A subclass whose
          // setExpanded ignores the request reports false.
          boolean oldValue = isExpanded();
          setExpanded(!oldValue);
          if (isExpanded() != oldValue)
          {
            performed = true;
          }
        }
        break;
      case _ACTION_TOGGLE_SELECTED:
        // A veto from the selection manager is swallowed, so the action leaves the selection
        // unchanged and is not performed.
        try // DTreeVetoExceptions
        {
          tree.getSelectionManager().toggleItem(thisItem);
          performed = true;
        }
        catch (PropertyVetoException pv){}
        break;
      case _ACTION_EDIT:
        if (tree.isEditable())
        {
          // startEdit on the tree decides whether editing actually began.
          performed = tree.startEdit(thisItem);
        }
        break;
      case _ACTION_COMMIT_EDIT:
        // Commit and cancel apply to whatever edit the tree has in progress, not only an edit of
        // this item.
        if (tree.isEditing())
        {
          tree.commitEdit();
          performed = true;
        }
        break;
      case _ACTION_CANCEL_EDIT:
        if (tree.isEditing())
        {
          tree.cancelEdit();
          performed = true;
        }
        break;
      }

      return performed;
    }

    // AccessibleSelection

    /**
     * Returns the number of selected items.
     *
     * @see AccessibleSelection#getAccessibleSelectionCount()
     */
    public int getAccessibleSelectionCount()
    {
      // Return the number of selected children
      DTree tree = DTreeBaseItem.this.getTree();
      DTreeItem thisItem = DTreeBaseItem.this;
      DTreeSelectionManager selMgr = tree.getSelectionManager();
      DTreeSelection sel = selMgr.getSelection();

      // Counts only this item's children. The loop assumes all ranges with this item as parent sit
      // next to each other in the selection. It stops at the first other range after a matching
      // one. Example: ranges (this, 2), (this, 3), (other, 1), (this, 4) give 5, not 9.
      int selCount = sel.getCount();
      int itemCount = 0;
      for (int i = 0; i < selCount; i++)
      {
        DTreeRange range = sel.getRange(i);

        if (range.getParent() == thisItem)
        {
          itemCount += range.getCount();
        }
        else if (itemCount > 0)
        {
          // Stop at the first range past those of our children
          return itemCount;
        }
      }

      return itemCount;
    }

    /**
     * Returns the selected item's Accessible object.
     *
     * @see AccessibleSelection#getAccessibleSelection(int)
     */
    public Accessible getAccessibleSelection(int i)
    {
      // Return the ith selected child of DTreeItem.
      DTree tree = DTreeBaseItem.this.getTree();
      DTreeItem thisItem = DTreeBaseItem.this;
      DTreeSelectionManager selMgr = tree.getSelectionManager();
      DTreeSelection sel = selMgr.getSelection();

      int selCount = sel.getCount();
      // Ranges whose parent is some other item are skipped without using up any of i. An i beyond
      // all selected children returns null.
      for (int rangeIndex = 0;
           rangeIndex < selCount;
           rangeIndex++)
      {
        DTreeRange range = sel.getRange(rangeIndex);

        if (range.getParent() == thisItem)
        {
          int itemCount = range.getCount();
          if (i < itemCount)
          {
            // The wanted child lies in this range
            return (DTreeBaseItem.this.getItem(range.getStartIndex() + i));
          }
          else
          {
            // Moves i past this range so it indexes into the next matching range. Example: ranges
            // of this item with counts 2 and 3 and i = 3 give the child at startIndex + 1 of the
            // second range.
            i -= itemCount;
          }
        }
      }

      return null;
    }

    /**
     * Returns true if the nth Accessible child is selected
     *
     * @see AccessibleSelection#isAccessibleChildSelected(int)
     */
    public boolean isAccessibleChildSelected(int n)
    {
      DTree tree = DTreeBaseItem.this.getTree();
      DTreeSelectionManager selMgr = tree.getSelectionManager();

      return (selMgr.isSelected(DTreeBaseItem.this.getItem(n)));
    }

    /**
     * Adds the nth Accessible child to the selection.
     *
     * @see AccessibleSelection#addAccessibleSelection(int)
     */
    public void addAccessibleSelection(int i)
    {
      DTree tree = DTreeBaseItem.this.getTree();
      DTreeSelectionManager selMgr =
        tree.getSelectionManager();

      DTreeItem item = DTreeBaseItem.this.getItem(i);
      if (!selMgr.isSelected(item))
      {
        try // DTreeVetoExceptions
        {
          selMgr.toggleItem(item);
        }
        catch (PropertyVetoException pv){}
      }
    }

    /**
     * Removes the nth Accessible child from the selection.
     *
     * @see AccessibleSelection#removeAccessibleSelection(int)
     */
    public void removeAccessibleSelection(int i)
    {
      DTree tree = DTreeBaseItem.this.getTree();
      DTreeSelectionManager selMgr = tree.getSelectionManager();

      DTreeItem item = DTreeBaseItem.this.getItem(i);
      if (selMgr.isSelected(item))
      {
        try // DTreeVetoExceptions
        {
          selMgr.toggleItem(item);
        }
        catch (PropertyVetoException pv){}
      }
    }

    /**
     * Clears the selection in the object, so that none of its children
     * is selected.
     *
     * @see AccessibleSelection#clearAccessibleSelection()
     */
    public void clearAccessibleSelection()
    {
      // Keep only the ranges that do not hold children of this item
      DTree tree = DTreeBaseItem.this.getTree();
      DTreeItem thisItem = DTreeBaseItem.this;
      DTreeSelectionManager selMgr = tree.getSelectionManager();
      DTreeSelection sel = selMgr.getSelection();

      int selCount = sel.getCount();
      // Builds a fresh selection holding every range except those whose parent is this item, then
      // installs it. A veto leaves the old selection in place.
      DTreeSelection newSel = new DTreeSelection();
      for (int i = 0; i < selCount; i++)
      {
        DTreeRange range = sel.getRange(i);

        if (range.getParent() != thisItem)
        {
          newSel.addRange(range);
        }
      }

      try // DTreeVetoExceptions
      {
        selMgr.setSelection(newSel);
      }
      catch (PropertyVetoException pv) {}
    }

    /**
     * Selects all children of this item.
     *
     * @see AccessibleSelection#selectAllAccessibleSelection()
     */
    public void selectAllAccessibleSelection()
    {
      // Add a range covering all children of this item to the selection
      DTree tree = DTreeBaseItem.this.getTree();
      DTreeSelectionManager selMgr = tree.getSelectionManager();
      DTreeSelection sel = selMgr.getSelection();

      // One range starting at child 0 that spans all getItemCount() children. It is added to the
      // selection getSelection returned, and that selection is set back, so ranges elsewhere are
      // kept.
      DTreeRange range = new DTreeRange(DTreeBaseItem.this,
                                            0,
                                            getItemCount());
      sel.addRange(range);

      try // DTreeVetoExceptions
      {
        selMgr.setSelection(sel);
      }
      catch (PropertyVetoException pv){}
    }

    // AccessibleComponent

    /**
     * Gets the background color of this object.
     *
     * @see AccessibleComponent#getBackground()
     */
    public Color getBackground()
    {
      return getPaintBackground();
    }

    /**
     * Sets the background color of this object.
     */
    public void setBackground(Color color)
    {
      // Not implemented
    }

    /**
     * Gets the foreground color of this object.
     *
     * @see AccessibleComponent#getForeground()
     */
    public Color getForeground()
    {
      return getPaintForeground();
    }

    /**
     * Sets the foreground color of this object.
     *
     * @see AccessibleComponent#setForeground(Color)
     */
    public void setForeground(Color color)
    {
      // Not implemented
    }

    /**
     * Gets the Cursor of this object.
     *
     * @see AccessibleComponent#getCursor()
     */
    public Cursor getCursor()
    {
      return getTree().getCursor();
    }

    /**
     * Sets the cursor of this object.
     *
     * @see AccessibleComponent#setCursor(Cursor)
     */
    public void setCursor(Cursor cursor)
    {
      // Not implemented
    }

    /**
     * Gets the Font of this object.
     *
     * @see AccessibleComponent#getFont()
     */
    public Font getFont()
    {
      return getPaintFont();
    }

    /**
     * Sets the Font of this object.
     *
     * @see AccessibleComponent#setFont(Font)
     */
    public void setFont(Font font)
    {
      // Not implemented
    }

    /**
     * Gets the FontMetrics of this object.
     *
     * @see AccessibleComponent#getFontMetrics(Font)
     */
    public FontMetrics getFontMetrics(Font font)
    {
      return DTreeBaseItem.this.getFontMetrics(font);
    }

    /**
     * Determines if this object is enabled.
     *
     * @see AccessibleComponent#isEnabled()
     */
    public boolean isEnabled()
    {
      // Bit 1 of the paint state marks the item disabled
      return ((getPaintState() & 1) == 0);
    }

    /**
     * Sets the enabled state of this object.
     *
     * @see AccessibleComponent#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled)
    {
      // Not implemented
    }

    /**
     * Determines if this object is visible.
     *
     * @see AccessibleComponent#isVisible()
     */
    public boolean isVisible()
    {
      return true;
    }

    /**
     * Sets the visible state of this object.
     *
     * @see AccessibleComponent#setVisible(boolean)
     */
    public void setVisible(boolean visible)
    {
      // Not implemented
    }

    /**
     * Determines if this object is showing.
     *
     * @see AccessibleComponent#isShowing()
     */
    public boolean isShowing()
    {
      // Showing if the tree is showing and this item is visible in it
      DTree tree = getTree();
      if (tree == null)
        return false;

      // This is showing only when the tree is showing and the tree reports this item as visible.
      // Bounds and screen location depend on it.
      return tree.isShowing() &&
        DTree.isItemVisible(DTreeBaseItem.this);
    }

    /**
     * Determines if this object contains the Point.  Note that the
     * method is to be interpreted as relative to the current bounds
     * of the component.
     *
     * @see AccessibleComponent#contains(Point)
     */
    public boolean contains(Point p)
    {
      Dimension size = getSize();

      if (size == null)
        return false;

      // The point is taken relative to the item's own origin. The far edges are excluded, so a
      // width of 50 accepts x from 0 through 49.
      return ((p.x >= 0) && (p.x < size.width) && (p.y >= 0) && (p.y < size.height));
    }

    /**
     * Gets the location on the screen of this object.
     *
     * @see AccessibleComponent#getLocationOnScreen()
     */
    public Point getLocationOnScreen()
    {
      if (isShowing())
      {
        // The tree is showing. We can take its screen position, and
        // offset it by this item's position
        Point p = getTree().getLocationOnScreen();

        // getX and getY are in the tree's virtual item space. They are added directly to the
        // tree's screen position.
        p.x += getX();
        p.y += getY();

        return p;
      }
      else
      {
        return null;
      }
    }

    /**
     * Gets the location of this object relative to its parent.
     *
     * @see AccessibleComponent#getLocation()
     */
    public Point getLocation()
    {
      DTreeItem parent = DTreeBaseItem.this.getParent();
      if (parent == null)
      {
        return new Point(0, 0);
      }
      else
      {
        // The location is relative to the parent's item-space position. Example: an item at x 36
        // under a parent at x 20 gives 16.
        return new Point(getX() - parent.getX(),
                         getY() - parent.getY());
      }
    }

    /**
     * Sets the location of this object.
     *
     * @see AccessibleComponent#setLocation(Point)
     */
    public void setLocation(Point p)
    {
      // Not implemented
    }

    /**
     * Gets the bounds of this object in the form of a Rectangle object.
     * The bounds specify this object's width, height, and location
     * relative to its parent.
     *
     * @see AccessibleComponent#getBounds()
     */
    public Rectangle getBounds()
    {
      // If we aren't showing then we have no bounds
      if (!isShowing())
        return null;

      Dimension d = getSize();

      // Position is relative to our parent
      DTreeItem parent = DTreeBaseItem.this.getParent();
      int xPos = 0;
      int yPos = 0;
      // A root item with no parent gets its item-space position as is.
      if (parent != null)
      {
        xPos = parent.getX();
        yPos = parent.getY();
      }

      return new Rectangle(getX() - xPos,
                           getY() - yPos,
                           d.width,
                           d.height);
    }

    /**
     * Sets the bounds of this object in the form of a Rectangle object.
     * The bounds specify this object's width, height, and location
     * relative to its parent.
     *
     * @see AccessibleComponent#setBounds(Rectangle)
     */
    public void setBounds(Rectangle r)
    {
      // Not implemented
    }

    /**
     * Gets the size of this object in the form of a Dimension object.
     * The height field of the Dimension object contains this object's
     * height, and the width field of the Dimension object contains this
     * object's width.
     *
     * @see AccessibleComponent#getSize()
     */
    public Dimension getSize()
    {
      // Size is the item's size, as its painter specifies
      return DTreeBaseItem.this.getSize();
    }

    /**
     * Sets the size of this object in the form of a Dimension object.
     * The height field of the Dimension object contains this object's
     * height, and the width field of the Dimension object contains this
     * object's width.
     *
     * @see AccessibleComponent#setSize(Dimension)
     */
    public void setSize(Dimension d)
    {
      // Not implemented
    }

    /**
     * Returns the Accessible child of this object at Point p, if one exists.
     *
     * @see AccessibleComponent#getAccessibleAt(Point)
     */
    public Accessible getAccessibleAt(Point p)
    {
      // Convert the point to tree space
      DTree tree = DTreeBaseItem.this.getTree();
      Point q = new Point(getX(), getY());

      q.x += p.x ;
      q.y += p.y ;

      DTreeItem found = tree.getItemAt(q.x, q.y);
      // A hit counts only when it is this item or one of its descendants, as isItemDescendent
      // decides. Hits on other items return null.
      if (DTree.isItemDescendent(found, DTreeBaseItem.this))
      {
        return found;
      }
      else
      {
        return null;
      }
    }

    /**
     * Returns whether this object can accept focus or not.
     *
     * @see AccessibleComponent#isFocusTraversable()
     */
    public boolean isFocusTraversable()
    {
      return true;
    }

    /**
     * Requests focus for this object.
     *
     * @see AccessibleComponent#requestFocus()
     */
    public void requestFocus()
    {
      // If we are focusable, then request focus
      if (isFocusTraversable())
      {
        // The tree takes keyboard focus first, and then this item is made the tree's focused item.
        DTree tree = DTreeBaseItem.this.getTree();
        tree.requestFocus();
        tree.setFocusedItem(DTreeBaseItem.this);
      }
    }

    /**
     * Adds the specified focus listener to receive focus events from
     * this component.  Not supported, the listener is ignored.
     *
     * @see AccessibleComponent#addFocusListener
     */
    public void addFocusListener(FocusListener listener)
    {
      // Not implemented
    }

    /**
     * Removes the specified focus listener so it no longer receives focus
     * events from this component.  Not supported, the listener is ignored.
     *
     * @see AccessibleComponent#removeFocusListener
     */
    public void removeFocusListener(FocusListener listener)
    {
      // Not implemented
    }



    // Pull translatable string from resource bundle
    private String _getTranslatedString(String key)
    {
      // Get resource bundle and look up key we were passed
      ResourceBundle bundle = ResourceBundle.getBundle(
                                  DTreeBaseItem._ACCESSIBILITY_BUNDLE,
                                  LocaleUtils.getDefaultableLocale(
                                      DTreeBaseItem.this.getTree()));
      // ResourceBundle.getString throws MissingResourceException if the key is missing from the
      // bundle.
      return bundle.getString(key);
    }
  }

  /**
   * The parent and index are caches that the tree keeps current through itemAdded, itemRemoved and
   * setIndex. They are transient, so they are not serialized.
   */
  private transient DTreeItem    _parent;
  private transient int              _index;
  // Selected/focused state to paint with, set by paint()
  private transient boolean          _paintSelected;
  private transient boolean          _paintFocused;

  private static final String        _CLIENTPROP_EDITOR_KEY =
                                          "dTreeBaseItemEditor";

  // Actions for accessibility
  static final int                   _ACTION_COUNT = 6;
  /**
   * Action indexes must run from 0 up to _ACTION_COUNT - 1. They are used both for the description
   * and for doAccessibleAction.
   */
  static final int                   _ACTION_ACTIVATE = 0;
  static final int                   _ACTION_TOGGLE_EXPAND = 1;
  static final int                   _ACTION_TOGGLE_SELECTED = 2;
  static final int                   _ACTION_EDIT = 3;
  static final int                   _ACTION_COMMIT_EDIT = 4;
  static final int                   _ACTION_CANCEL_EDIT = 5;

  // Labels for accessibility
  static final String
          _ACCESSIBILITY_BUNDLE = "oracle.bali.ewt.resource.AccessibilityBundle";
  static final String        _LEVEL_LABEL = "DTREEITEM_LEVEL_LABEL";
  static final String        _LEVEL_TYPE_LABEL = "DTREEITEM_LEVEL_TYPE_LABEL";

  // Accessible support
  private transient AccessibleContext    _accessibleContext;
  private String           _accessibleType;
}
