package oracle.bali.ewt.dTree;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Shows an editable tree of a few client items in a window, and prints
 * the item events it hears.
 */
public class DTreeExample
{
  /**
   * Starts the example.
   */
  public static void main(String[] args)
  {
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        JFrame frame = new JFrame("DTree");
        frame.getContentPane().add(new JScrollPane(createTree()));
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(300, 250);
        frame.setVisible(true);
      }
    });
  }

  /**
   * Creates the editable tree, whose hidden root holds Fruit (Apple,
   * Citrus (Lemon, Orange)), Bread and Milk, with a listener that prints
   * activations and renames an item when its edit is committed.
   */
  public static DTree createTree()
  {
    final DTree tree = new DTree();
    Item root = new Item("Root")
    {
      // The top item supplies the tree
      public DTree getTree()
      {
        return (tree);
      }
    };

    root.add(new Item("Fruit")
               .add(new Item("Apple"))
               .add(new Item("Citrus")
                      .add(new Item("Lemon"))
                      .add(new Item("Orange"))));
    root.add(new Item("Bread"));
    root.add(new Item("Milk"));
    tree.setRoot(root);
    tree.setEditable(true);

    tree.addItemListener(new DTreeItemListener()
    {
      public void itemEvent(DTreeItemEvent event)
      {
        Item item = (Item)event.getItem();
        if (event.getID() == DTreeItemEvent.ITEM_ACTIVATED)
        {
          System.out.println("Activated " + item.getLabel());
        }
        else if (event.getID() == DTreeItemEvent.ITEM_EDIT_COMMITTED)
        {
          String old = item.getLabel();
          item.setLabel(((JTextField)tree.getEditor()).getText());
          System.out.println("Renamed " + old + " to " + item.getLabel());
        }
      }
    });

    return (tree);
  }

  /**
   * A client item: a label, children and an expanded state.
   */
  public static class Item extends DTreeBaseItem
  {
    /**
     * Creates an item with a label.
     */
    public Item(String label)
    {
      _label = label;
    }

    /**
     * Adds a child at the end.
     *
     * @return this item
     */
    public Item add(Item child)
    {
      _children.add(child);
      child.itemAdded(this, _children.size() - 1);
      return (this);
    }

    /**
     * {@inheritDoc}
     */
    public String getLabel()
    {
      return (_label);
    }

    /**
     * Sets the label.
     */
    public void setLabel(String label)
    {
      _label = label;
      _changed();
    }

    /**
     * {@inheritDoc}
     */
    public DTreeItem getItem(int index)
    {
      return ((DTreeItem)_children.get(index));
    }

    /**
     * {@inheritDoc}
     */
    public int getItemCount()
    {
      return (_children.size());
    }

    /**
     * {@inheritDoc}
     */
    public boolean isExpanded()
    {
      return (_expanded);
    }

    /**
     * {@inheritDoc}
     */
    public void setExpanded(boolean expanded)
    {
      _expanded = expanded;
      _changed();
    }

    // Has the tree lay out and paint again
    private void _changed()
    {
      DTree tree = getTree();
      if (tree != null)
      {
        tree.revalidate();
        tree.repaint();
      }
    }

    private String    _label;
    private ArrayList _children = new ArrayList();
    private boolean   _expanded;
  }
}
