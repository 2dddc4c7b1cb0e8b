package oracle.bali.ewt.dTree;

import java.util.EventListener;

/**
 * Hears the item events of a DTree.
 *
 * @see DTree#addItemListener
 */
public interface DTreeItemListener extends EventListener
{
  /**
   * Called for each item event the tree processes.
   */
  public void itemEvent(DTreeItemEvent event);
}
