package oracle.bali.ewt.dTree;

import java.awt.AWTEvent;

/**
 * An event on an item of a DTree, whose source is the tree.
 *
 * @see DTreeItemListener
 */
public class DTreeItemEvent extends AWTEvent
{
  /** The id of the event an item sends when it is activated. */
  public static final int ITEM_ACTIVATED = 2004;

  /** The id of the event the tree sends when an edit of an item is committed. */
  public static final int ITEM_EDIT_COMMITTED = 2005;

  /**
   * Creates an event.
   *
   * @param tree the tree the item is in
   * @param id the id of the event
   * @param item the item
   */
  public DTreeItemEvent(DTree tree, int id, DTreeItem item)
  {
    super(tree, id);
    _item = item;
  }

  /**
   * Gets the item of this event.
   */
  public DTreeItem getItem()
  {
    return (_item);
  }

  private DTreeItem _item;
}
