package oracle.bali.ewt.dTree;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;

import oracle.bali.ewt.elaf.EWTTreeUI;
import oracle.bali.ewt.painter.PaintContext;
import oracle.bali.ewt.util.ImmInsets;

/**
 * A tree control of DTreeItems.  The root item is not shown: its children
 * are the top rows, and an expanded item's children follow it, one row
 * each.  Key events go to the focused item, and mouse presses to the item
 * under them.
 *
 * @see DTreeBaseItem
 */
public class DTree extends JComponent implements Accessible
{
  /**
   * Creates an empty tree.
   */
  public DTree()
  {
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    updateUI();
  }

  /**
   * Installs the tree's UI.
   */
  public void updateUI()
  {
    setUI(new EWTTreeUI());
  }

  /**
   * Gets the tree's UI.
   */
  public EWTTreeUI getUI()
  {
    return ((EWTTreeUI)ui);
  }

  /**
   * Gets the root item, which is not shown.
   */
  public DTreeItem getRoot()
  {
    return (_root);
  }

  /**
   * Sets the root item, whose children are the top rows.
   */
  public void setRoot(DTreeItem root)
  {
    _root = root;
    revalidate();
    repaint();
  }

  /**
   * Gets whether the labels of the items can be edited.
   */
  public boolean isEditable()
  {
    return (_editable);
  }

  /**
   * Sets whether the labels of the items can be edited.
   */
  public void setEditable(boolean editable)
  {
    _editable = editable;
  }

  /**
   * Gets the decoration, which leaves room around the rows.
   */
  public DTreeDecoration getDecoration()
  {
    return (_decoration);
  }

  /**
   * Sets the decoration.
   */
  public void setDecoration(DTreeDecoration decoration)
  {
    _decoration = decoration;
    revalidate();
    repaint();
  }

  /**
   * Gets the width of one level of indent.
   */
  public int getIndentWidth()
  {
    return (_INDENT_WIDTH);
  }

  /**
   * Gets the X of the item canvas in the tree, which is not scrolled.
   */
  public int getCanvasOriginX()
  {
    return (0);
  }

  /**
   * Gets the paint context of the tree: its colors and font, and the
   * disabled state bit when it is disabled.
   */
  public PaintContext getPaintContext()
  {
    return (_paintContext);
  }

  /**
   * Gets the selection manager.
   */
  public DTreeSelectionManager getSelectionManager()
  {
    return (_selectionManager);
  }

  /**
   * Gets the item that has the focus, or null.
   */
  public DTreeItem getFocusedItem()
  {
    return (_focusedItem);
  }

  /**
   * Sets the item that has the focus.
   */
  public void setFocusedItem(DTreeItem item)
  {
    _focusedItem = item;
    repaint();
  }

  /**
   * Gets the items of the shown rows, from the top.
   */
  public DTreeItem[] getShownItems()
  {
    ArrayList items = new ArrayList();
    if (_root != null)
      _addShownChildren(_root, items);

    return ((DTreeItem[])items.toArray(new DTreeItem[items.size()]));
  }

  /**
   * Gets the Y of each of the rows of some items in item space, from the
   * decoration's top inset down, and last the bottom of the last row.
   *
   * @param items the items of the shown rows
   * @return one more Y than there are items
   */
  public int[] getRowTops(DTreeItem[] items)
  {
    ImmInsets insets = _decoration.getDecorationInsets(this);
    int[] tops = new int[items.length + 1];
    tops[0] = (insets == null) ? 0 : insets.top;
    for (int i = 0; i < items.length; i++)
      tops[i + 1] = tops[i] + items[i].getSize().height;

    return (tops);
  }

  /**
   * Gets the item at a point of the tree, asking the item of the row
   * there.
   *
   * @return the item, or null if no row is there
   */
  public DTreeItem getItemAt(int x, int y)
  {
    DTreeItem[] items = getShownItems();
    int[] tops = getRowTops(items);
    for (int i = 0; i < items.length; i++)
    {
      if ((y >= tops[i]) && (y < tops[i + 1]))
        return (items[i].getItemAt(x - items[i].getX(), y - tops[i]));
    }

    return (null);
  }

  /**
   * Gets whether an item is shown: it is below the root, and every item
   * between them is expanded.
   */
  public static boolean isItemVisible(DTreeItem item)
  {
    DTree tree = item.getTree();
    if (tree == null)
      return (false);

    DTreeItem parent = item.getParent();
    while (parent != tree.getRoot())
    {
      if ((parent == null) || !parent.isExpanded())
        return (false);

      parent = parent.getParent();
    }

    return (true);
  }

  /**
   * Gets whether an item is an ancestor or below it; false for null.
   */
  public static boolean isItemDescendent(DTreeItem item, DTreeItem ancestor)
  {
    while (item != null)
    {
      if (item == ancestor)
        return (true);

      item = item.getParent();
    }

    return (false);
  }

  /**
   * Starts editing an item in its editor, which is put in the tree at the
   * item's edit bounds and focused.
   *
   * @return false if the item gives no editor
   */
  public boolean startEdit(DTreeItem item)
  {
    Component editor = item.startEdit();
    if (editor == null)
      return (false);

    _editItem = item;
    _editor = editor;
    editor.setBounds(item.getEditBounds());
    add(editor);
    editor.requestFocusInWindow();
    repaint();
    return (true);
  }

  /**
   * Gets whether an edit is under way.
   */
  public boolean isEditing()
  {
    return (_editor != null);
  }

  /**
   * Gets the component being edited in, or null.
   */
  public Component getEditor()
  {
    return (_editor);
  }

  /**
   * Ends the edit, first dispatching an edit committed event for the item
   * while its editor still holds the new text.
   */
  public void commitEdit()
  {
    dispatchEvent(new DTreeItemEvent(this,
                                     DTreeItemEvent.ITEM_EDIT_COMMITTED,
                                     _editItem));
    _endEdit();
  }

  /**
   * Ends the edit, dropping what was typed.
   */
  public void cancelEdit()
  {
    _endEdit();
  }

  /**
   * Adds a listener for the item events of the tree.
   */
  public void addItemListener(DTreeItemListener listener)
  {
    listenerList.add(DTreeItemListener.class, listener);
  }

  /**
   * Removes a listener for the item events of the tree.
   */
  public void removeItemListener(DTreeItemListener listener)
  {
    listenerList.remove(DTreeItemListener.class, listener);
  }

  /**
   * Gets the accessible context of the tree.
   */
  public AccessibleContext getAccessibleContext()
  {
    if (accessibleContext == null)
      accessibleContext = new AccessibleDTree();

    return (accessibleContext);
  }

  /**
   * Hands item events to the item listeners.
   */
  protected void processEvent(AWTEvent event)
  {
    if (event instanceof DTreeItemEvent)
    {
      DTreeItemListener[] listeners =
        listenerList.getListeners(DTreeItemListener.class);
      for (int i = 0; i < listeners.length; i++)
        listeners[i].itemEvent((DTreeItemEvent)event);
    }
    else
    {
      super.processEvent(event);
    }
  }

  /**
   * Hands a key event to the focused item.
   */
  protected void processKeyEvent(KeyEvent event)
  {
    if (_focusedItem != null)
      _focusedItem.processKeyEvent(event);

    super.processKeyEvent(event);
  }

  /**
   * Focuses the tree and the item under a press, and hands the press to
   * that item in the item's own coordinates.
   */
  protected void processMouseEvent(MouseEvent event)
  {
    if (event.getID() == MouseEvent.MOUSE_PRESSED)
    {
      requestFocusInWindow();
      DTreeItem item = getItemAt(event.getX(), event.getY());
      if (item != null)
      {
        setFocusedItem(item);

        int x = item.getX();
        int y = item.getY();
        event.translatePoint(-x, -y);
        item.processMouseEvent(event);
        event.translatePoint(x, y);
      }
    }

    super.processMouseEvent(event);
  }

  // Fires a property change on the accessible context, once one exists
  void __fireAccessibleEvent(String name, Object oldValue, Object newValue)
  {
    if (accessibleContext != null)
      accessibleContext.firePropertyChange(name, oldValue, newValue);
  }

  // Gets the Y of the row of an item in item space, -1 if it is not shown
  int getItemY(DTreeItem item)
  {
    DTreeItem[] items = getShownItems();
    int[] tops = getRowTops(items);
    for (int i = 0; i < items.length; i++)
    {
      if (items[i] == item)
        return (tops[i]);
    }

    return (-1);
  }

  // Adds the children of an item, each followed by its own shown children
  private static void _addShownChildren(DTreeItem parent, ArrayList items)
  {
    for (int i = 0; i < parent.getItemCount(); i++)
    {
      DTreeItem item = parent.getItem(i);
      items.add(item);
      if (item.isExpanded())
        _addShownChildren(item, items);
    }
  }

  private void _endEdit()
  {
    remove(_editor);
    _editor = null;
    _editItem = null;
    requestFocusInWindow();
    repaint();
  }

  // The accessible context of the tree, whose one child is the root item
  private class AccessibleDTree extends AccessibleJComponent
  {
    public AccessibleRole getAccessibleRole()
    {
      return (AccessibleRole.TREE);
    }

    public int getAccessibleChildrenCount()
    {
      return ((_root == null) ? 0 : 1);
    }

    public Accessible getAccessibleChild(int i)
    {
      return ((i == 0) ? _root : null);
    }
  }

  // The paint context of the tree
  private class TreePaintContext implements PaintContext
  {
    public Object getPaintData(Object key)
    {
      return (null);
    }

    public int getPaintState()
    {
      // 1 is the disabled state bit
      return (isEnabled() ? 0 : 1);
    }

    public float getInteriorAlignmentX()
    {
      return (0.0f);
    }

    public float getInteriorAlignmentY()
    {
      return (0.5f);
    }

    public Color getPaintForeground()
    {
      return (getForeground());
    }

    public Color getPaintBackground()
    {
      return (getBackground());
    }

    public Font getPaintFont()
    {
      return (getFont());
    }

    public FontMetrics getFontMetrics(Font font)
    {
      return (DTree.this.getFontMetrics(font));
    }
  }

  private static final int _INDENT_WIDTH = 16;

  private DTreeItem             _root;
  private boolean               _editable;
  private DTreeDecoration       _decoration = new DTreeDecoration();
  private DTreeSelectionManager _selectionManager =
                                  new DTreeSelectionManager(this);
  private PaintContext          _paintContext = new TreePaintContext();
  private DTreeItem             _focusedItem;
  private DTreeItem             _editItem;
  private Component             _editor;
}
