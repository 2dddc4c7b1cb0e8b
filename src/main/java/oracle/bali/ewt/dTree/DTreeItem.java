package oracle.bali.ewt.dTree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.accessibility.Accessible;

/**
 * An item of a DTree.  Clients extend DTreeBaseItem rather than implement
 * this interface themselves.
 *
 * @see DTreeBaseItem
 */
public interface DTreeItem extends Accessible, Cloneable
{
  /**
   * Gets the parent of this item, null for the root.
   */
  public DTreeItem getParent();

  /**
   * Gets the index of this item in its parent.
   */
  public int getIndex();

  /**
   * Gets the DTree containing this item.
   */
  public DTree getTree();

  /**
   * Gets the number of children of this item.
   */
  public int getItemCount();

  /**
   * Gets the child at an index.
   */
  public DTreeItem getItem(int index);

  /**
   * Gets whether this item shows its children.
   */
  public boolean isExpanded();

  /**
   * Gets the X position of this item in item space.
   */
  public int getX();

  /**
   * Gets the Y position of this item in item space.
   */
  public int getY();

  /**
   * Gets the size of this item.
   */
  public Dimension getSize();

  /**
   * Gets the item containing a point in this item's coordinate system.
   */
  public DTreeItem getItemAt(int x, int y);

  /**
   * Paints this item at the origin of the graphics.
   */
  public void paint(Graphics g, boolean selected, boolean focused,
                    int width, int height);

  /**
   * Processes a key event given to the tree while this item has focus.
   */
  public void processKeyEvent(KeyEvent event);

  /**
   * Processes a mouse event on this item, in its own coordinates.
   */
  public void processMouseEvent(MouseEvent event);

  /**
   * Gets the editor for this item, or null if it cannot be edited.
   */
  public Component startEdit();

  /**
   * Gets the bounds of this item's editor in the tree.
   */
  public Rectangle getEditBounds();
}
