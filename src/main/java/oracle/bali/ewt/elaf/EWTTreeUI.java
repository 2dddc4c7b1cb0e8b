package oracle.bali.ewt.elaf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;

import oracle.bali.ewt.dTree.DTree;
import oracle.bali.ewt.dTree.DTreeItem;
import oracle.bali.ewt.dTree.DTreeSelectionManager;
import oracle.bali.ewt.painter.IconLabelPainter;
import oracle.bali.ewt.painter.PaintContext;
import oracle.bali.ewt.painter.Painter;

/**
 * The UI delegate of a DTree.  It paints each shown row through its item,
 * with the painter it gives every item.
 */
public class EWTTreeUI extends ComponentUI
{
  /**
   * Installs the tree's colors and font from the look and feel's tree
   * defaults.
   */
  public void installUI(JComponent c)
  {
    LookAndFeel.installColorsAndFont(c, "Tree.background", "Tree.foreground",
                                     "Tree.font");
    LookAndFeel.installProperty(c, "opaque", Boolean.TRUE);
  }

  /**
   * Gets the painter of an item.
   *
   * @param tree the tree
   * @param item the item
   * @return the painter
   */
  public Painter getItemPainter(DTree tree, DTreeItem item)
  {
    return (_ITEM_PAINTER);
  }

  /**
   * Gets the bounds in the tree of an item's editor: the item's row, from
   * the item to the right edge of the tree.
   *
   * @param tree the tree
   * @param item the item
   * @param context the paint context of the item
   * @return the bounds
   */
  public Rectangle getEditBounds(DTree tree, DTreeItem item,
                                 PaintContext context)
  {
    int x = item.getX();
    Dimension size = item.getSize();

    return (new Rectangle(x, item.getY(),
                          Math.max(size.width, tree.getWidth() - x),
                          size.height));
  }

  /**
   * Paints the shown rows of the tree.
   */
  public void paint(Graphics g, JComponent c)
  {
    DTree tree = (DTree)c;
    DTreeItem[] items = tree.getShownItems();
    int[] tops = tree.getRowTops(items);
    DTreeSelectionManager selectionManager = tree.getSelectionManager();
    DTreeItem focused = tree.getFocusedItem();

    for (int i = 0; i < items.length; i++)
    {
      DTreeItem item = items[i];
      Dimension size = item.getSize();
      int x = item.getX();

      g.translate(x, tops[i]);
      item.paint(g, selectionManager.isSelected(item), item == focused,
                 size.width, size.height);
      g.translate(-x, -tops[i]);
    }
  }

  /**
   * Gets the size that covers the shown rows of the tree.
   */
  public Dimension getPreferredSize(JComponent c)
  {
    DTree tree = (DTree)c;
    DTreeItem[] items = tree.getShownItems();
    int[] tops = tree.getRowTops(items);
    int width = 0;

    for (int i = 0; i < items.length; i++)
    {
      width = Math.max(width, items[i].getX() + items[i].getSize().width);
    }

    return (new Dimension(width, tops[items.length]));
  }

  private static final Painter _ITEM_PAINTER = new IconLabelPainter();
}
