package oracle.bali.ewt.dTree;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

/**
 * Keeps the selection of a DTree.  Every change is first offered to the
 * tree's vetoable change listeners, and a veto leaves the selection as it
 * was.
 *
 * @see DTree#getSelectionManager
 */
public class DTreeSelectionManager
{
  /**
   * Creates the selection manager of a tree.
   */
  DTreeSelectionManager(DTree tree)
  {
    _tree = tree;
  }

  /**
   * Gets whether an item is selected; false for null.
   */
  public boolean isSelected(DTreeItem item)
  {
    return ((item != null) && (_indexOfRange(item) >= 0));
  }

  /**
   * Selects an item that is not selected, or unselects one that is.
   *
   * @param item the item to toggle
   * @throws PropertyVetoException if a listener vetoes the change
   */
  public void toggleItem(DTreeItem item) throws PropertyVetoException
  {
    DTreeItem parent = item.getParent();
    int index = item.getIndex();
    int found = _indexOfRange(item);
    DTreeSelection selection = new DTreeSelection();

    for (int i = 0; i < _selection.getCount(); i++)
    {
      DTreeRange range = _selection.getRange(i);
      if (i != found)
      {
        selection.addRange(range);
        continue;
      }

      // Split the range holding the item around it
      int start = range.getStartIndex();
      int end = start + range.getCount();
      if (index > start)
        selection.addRange(new DTreeRange(parent, start, index - start));
      if (index + 1 < end)
        selection.addRange(new DTreeRange(parent, index + 1, end - index - 1));
    }

    if (found < 0)
      selection.addRange(new DTreeRange(parent, index, 1));

    setSelection(selection);
  }

  /**
   * Gets a copy of the selection.
   */
  public DTreeSelection getSelection()
  {
    return (_copy(_selection));
  }

  /**
   * Sets the selection, once the tree's vetoable change listeners agree.
   *
   * @param selection the new selection
   * @throws PropertyVetoException if a listener vetoes the change
   */
  public void setSelection(DTreeSelection selection)
    throws PropertyVetoException
  {
    PropertyChangeEvent event =
      new PropertyChangeEvent(_tree, "selection", _selection, selection);
    VetoableChangeListener[] listeners = _tree.getVetoableChangeListeners();
    for (int i = 0; i < listeners.length; i++)
      listeners[i].vetoableChange(event);

    _selection = selection;
    _tree.repaint();
  }

  // Gets the index of the range holding an item, -1 if none does
  private int _indexOfRange(DTreeItem item)
  {
    int index = item.getIndex();
    for (int i = 0; i < _selection.getCount(); i++)
    {
      DTreeRange range = _selection.getRange(i);
      if ((range.getParent() == item.getParent()) &&
          (index >= range.getStartIndex()) &&
          (index < range.getStartIndex() + range.getCount()))
        return (i);
    }

    return (-1);
  }

  private static DTreeSelection _copy(DTreeSelection selection)
  {
    DTreeSelection copy = new DTreeSelection();
    for (int i = 0; i < selection.getCount(); i++)
      copy.addRange(selection.getRange(i));

    return (copy);
  }

  private DTree          _tree;
  private DTreeSelection _selection = new DTreeSelection();
}
