/*
 * Tests DTreeBaseItem through the sample tree that DTreeExample.createTree builds, run against a
 * fresh tree before each test. The root's first rows are Fruit (holding Apple, then Citrus, which
 * holds Lemon), Bread, and a third row. setUp records every item event the tree hands its
 * listeners in _events, and takes Fruit's height as the row height _h, from which most expected
 * positions are derived. The helpers send keys through the keyboard focus manager, send mouse
 * presses straight to the tree, and check the newest recorded event.
 */
package oracle.bali.ewt.dTree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JTextField;
import javax.swing.UIManager;

import oracle.bali.ewt.util.ImmInsets;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of DTreeBaseItem, through the example's tree and items.
 */
public class DTreeBaseItemTest
{
  @Before
  public void setUp()
  {
    _tree = DTreeExample.createTree();
    _root = (DTreeExample.Item)_tree.getRoot();
    _fruit = (DTreeExample.Item)_root.getItem(0);
    _apple = (DTreeExample.Item)_fruit.getItem(0);
    _citrus = (DTreeExample.Item)_fruit.getItem(1);
    _lemon = (DTreeExample.Item)_citrus.getItem(0);
    _bread = (DTreeExample.Item)_root.getItem(1);
    // The listener is added after the tree is built, so _events holds only events caused by the
    // tests themselves.
    _tree.addItemListener(new DTreeItemListener()
    {
      public void itemEvent(DTreeItemEvent event)
      {
        _events.add(event);
      }
    });
    // The layout checks assume every row has this height; for example, Bread's Y with Fruit
    // collapsed is expected to be exactly _h.
    _h = _fruit.getHeight();
  }

  @Test
  public void activateReachesItemListeners()
  {
    _bread.activate();
    _assertEvent(DTreeItemEvent.ITEM_ACTIVATED, _bread);
    // An item's activation event is sent with the tree as its source, not the item.
    assertSame(_tree, ((AWTEvent)_events.get(0)).getSource());
  }

  @Test
  public void keysGoToTheFocusedItem()
  {
    _tree.setFocusedItem(_fruit);
    assertTrue(_key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT).isConsumed());
    assertTrue(_fruit.isExpanded());
    // Right on an already expanded item is expected to be left unconsumed, so the tree's other key
    // handling still sees it.
    assertFalse(_key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT).isConsumed());
    assertTrue(_key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT).isConsumed());
    assertFalse(_fruit.isExpanded());

    // Enter is consumed on press but activates only on release; activating the collapsed Fruit
    // also expands it.
    assertTrue(_key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER).isConsumed());
    assertTrue(_events.isEmpty());
    _key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER);
    _assertEvent(DTreeItemEvent.ITEM_ACTIVATED, _fruit);
    assertTrue(_fruit.isExpanded());
  }

  @Test
  public void doubleClickInsideTheItemActivatesIt()
  {
    // The row is found by Y alone, so a press 5 pixels right of Bread's width still focuses Bread;
    // a double click there, like a single click inside Fruit, must send no event.
    _press(_bread.getWidth() + 5, _bread.getY() + 1, 2);
    assertSame(_bread, _tree.getFocusedItem());
    _press(5, _fruit.getY() + 1, 1);
    assertSame(_fruit, _tree.getFocusedItem());
    assertTrue(_events.isEmpty());

    _press(5, _fruit.getY() + 1, 2);
    _assertEvent(DTreeItemEvent.ITEM_ACTIVATED, _fruit);
    assertTrue(_fruit.isExpanded());
    // Below the top rows the press is made relative to the item
    _press(_apple.getX() + _apple.getWidth() - 2, _apple.getY() + 1, 2);
    assertEquals(2, _events.size());
  }

  @Test
  public void layoutFollowsTheShownRowsAndTheDecoration()
  {
    assertEquals(0, _fruit.getX());
    assertEquals(0, _fruit.getY());
    assertEquals(_h, _bread.getY());

    _decorate();
    _fruit.setExpanded(true);
    // With the insets (5 top, 4 left) and Fruit expanded, Fruit is at X 4 and Apple one 16-pixel
    // indent further at 20. The rows run Fruit, Apple, Citrus, Bread, so Bread's top is 5 + 3 *
    // _h.
    assertEquals(4, _fruit.getX());
    assertEquals(20, _apple.getX());
    assertEquals(5 + _h, _apple.getY());
    assertEquals(5 + 3 * _h, _bread.getY());
    // A collapsed parent hides its children
    assertEquals(-1, _lemon.getY());

    Dimension size = _apple.getSize();
    assertEquals(size, new Dimension(_apple.getWidth(), _apple.getHeight()));
    assertEquals(new Rectangle(_apple.getX(), _apple.getY(), size.width, size.height),
                 new Rectangle(_apple.getSubTreeX(), _apple.getSubTreeY(),
                               _apple.getSubTreeWidth(), _apple.getSubTreeHeight()));
    // This Y is the last pixel of Citrus's row, and X 500 is far right of its label, yet the row's
    // item still answers.
    assertSame(_citrus, _tree.getItemAt(500, _citrus.getY() + _h - 1));
    // Y 4 lies inside the 5-pixel top inset, above the first row, so no item is there.
    assertNull(_tree.getItemAt(0, 4));
    // Y _h is one past Citrus's own row, and Citrus is collapsed, so nothing of it is there.
    assertNull(_citrus.getItemAt(0, _h));
    // EWTTreeUI makes the width max(item width, tree width - 20); the tree was never sized, so its
    // width is 0 and the item's own width wins.
    assertEquals(new Rectangle(20, 5 + _h, size.width, _h), _apple.getEditBounds());

    Dimension preferred = _tree.getPreferredSize();
    // Five rows are shown (Fruit, Apple, Citrus, Bread and the third top row) below the 5-pixel
    // top inset; the bottom inset does not count.
    assertEquals(5 + 5 * _h, preferred.height);
    // An item in no tree is expected to have no size at all.
    assertEquals(new Dimension(0, 0), new DTreeExample.Item("Loose").getSize());
  }

  @Test
  public void treePaintsEachRowSelectedAndFocusedAsItSays()
    throws PropertyVetoException
  {
    _tree.getSelectionManager().toggleItem(_bread);
    _tree.setFocusedItem(_fruit);
    _tree.setSize(_tree.getPreferredSize());
    BufferedImage image = new BufferedImage(_tree.getWidth(), _tree.getHeight(),
                                            BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    _tree.paint(g);
    g.dispose();

    Color selected = UIManager.getColor("Tree.selectionBackground");
    // Bread is selected, so the painter fills its box with the look and feel's selection
    // background.
    assertEquals(selected.getRGB(), image.getRGB(1, _bread.getY() + 1));
    // Fruit is focused, and the focus mark is drawn in the foreground around the box, so its top
    // left pixel is expected to be in that color.
    assertEquals(_tree.getForeground().getRGB(), image.getRGB(0, 0));
    // The third top row is neither selected nor focused, so its corner keeps the tree's
    // background.
    int milk = _root.getItem(2).getY();
    assertEquals(_tree.getBackground().getRGB(), image.getRGB(0, milk));
    // The label is painted
    boolean inked = false;
    for (int x = 0; x < _tree.getWidth(); x++)
      inked |= image.getRGB(x, milk + _h / 2) != _tree.getBackground().getRGB();
    assertTrue(inked);
  }

  @Test
  public void inlineEditCommitsToListenersOrCancels()
  {
    // The item's startEdit selects the label. The tree's startEdit then gives back the same
    // editor, now holding Bread's label, added to the tree at Bread's edit bounds.
    JTextField editor = (JTextField)_fruit.startEdit();
    assertEquals("Fruit", editor.getSelectedText());
    assertTrue(_tree.startEdit(_bread));
    assertSame(editor, _tree.getEditor());
    assertEquals("Bread", editor.getSelectedText());
    assertSame(_tree, editor.getParent());
    assertEquals(_bread.getEditBounds(), editor.getBounds());

    KeyEvent up = new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0,
                               KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
    _focusManager().redispatchEvent(editor, up);
    // The editor is expected to consume an up arrow rather than let it reach the tree.
    assertTrue(up.isConsumed());

    editor.setText("Rye");
    // commitEdit dispatches ITEM_EDIT_COMMITTED before ending the edit, and the item is expected
    // to take the typed text as its label.
    _tree.commitEdit();
    _assertEvent(DTreeItemEvent.ITEM_EDIT_COMMITTED, _bread);
    assertEquals("Rye", _bread.getLabel());
    assertFalse(_tree.isEditing());
    assertNull(editor.getParent());

    _tree.startEdit(_fruit);
    editor.setText("Veg");
    // Cancelling sends no event and leaves the label, so the count stays at the one commit.
    _tree.cancelEdit();
    assertEquals(1, _events.size());
    assertEquals("Fruit", _fruit.getLabel());

    // Once the tree is not editable, items give no editor and the tree refuses to start an edit.
    _tree.setEditable(false);
    assertNull(_fruit.startEdit());
    assertFalse(_tree.startEdit(_fruit));
  }

  @Test
  public void membershipKeepsParentAndIndexAndTellsTheTree()
  {
    final ArrayList changes = new ArrayList();
    _tree.getAccessibleContext().addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent event)
      {
        changes.add(event);
      }
    });
    DTreeExample.Item eggs = new DTreeExample.Item("Eggs");
    // The root had three children, so the added item lands at index 3. setIndex fires nothing, so
    // only the add and the removal reach the tree's accessible listeners.
    _root.add(eggs);
    assertSame(_root, eggs.getParent());
    assertEquals(3, eggs.getIndex());
    eggs.setIndex(0);
    assertEquals(0, eggs.getIndex());
    eggs.itemRemoved();
    assertNull(eggs.getParent());

    assertEquals(2, changes.size());
    PropertyChangeEvent added = (PropertyChangeEvent)changes.get(0);
    PropertyChangeEvent removed = (PropertyChangeEvent)changes.get(1);
    assertEquals(AccessibleContext.ACCESSIBLE_CHILD_PROPERTY, added.getPropertyName());
    assertSame(eggs, added.getNewValue());
    assertSame(eggs, removed.getOldValue());
    assertNull(removed.getNewValue());
  }

  @Test
  public void accessibleNameAndDescriptionsComeFromTheBundle()
  {
    AccessibleContext context = _fruit.getAccessibleContext();
    // The name is the label and the item's depth, with the top rows at level 0.
    assertEquals("Fruit, level 0", context.getAccessibleName());
    assertEquals("Apple, level 1", _apple.getAccessibleContext().getAccessibleName());

    final ArrayList changes = new ArrayList();
    context.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent event)
      {
        changes.add(event.getOldValue() + " -> " + event.getNewValue());
      }
    });
    // A type set on the item prefixes the name and fires a name change from the old name to the
    // new.
    _fruit.setAccessibleType("folder");
    assertEquals("Fruit, level 0 -> folder Fruit, level 0", changes.get(0));
    // A name set on the context replaces the derived one.
    context.setAccessibleName("Produce");
    assertEquals("Produce", context.getAccessibleName());

    AccessibleAction actions = context.getAccessibleAction();
    assertEquals("Toggle selected", actions.getAccessibleActionDescription(2));
    // There are six actions, numbered 0 to 5, so index 6 has no description.
    assertNull(actions.getAccessibleActionDescription(6));
    // An item in no tree names itself in the default locale
    assertEquals("Loose, level 0",
                 new DTreeExample.Item("Loose").getAccessibleContext().getAccessibleName());
  }

  @Test
  public void accessibleStatesAndStructure() throws PropertyVetoException
  {
    AccessibleContext context = _fruit.getAccessibleContext();
    assertEquals(AccessibleRole.LABEL, context.getAccessibleRole());
    AccessibleStateSet states = context.getAccessibleStateSet();
    assertTrue(states.contains(AccessibleState.ENABLED));
    assertTrue(states.contains(AccessibleState.EXPANDABLE));
    assertTrue(states.contains(AccessibleState.COLLAPSED));
    assertFalse(states.contains(AccessibleState.FOCUSED));
    // The tree is in no window, so no item is showing.
    assertFalse(states.contains(AccessibleState.SHOWING));

    _tree.setFocusedItem(_fruit);
    _tree.getSelectionManager().toggleItem(_fruit);
    _fruit.setExpanded(true);
    states = context.getAccessibleStateSet();
    assertTrue(states.contains(AccessibleState.FOCUSED));
    assertTrue(states.contains(AccessibleState.ACTIVE));
    assertTrue(states.contains(AccessibleState.SELECTED));
    assertTrue(states.contains(AccessibleState.EXPANDED));
    assertFalse(states.contains(AccessibleState.COLLAPSED));

    AccessibleContext citrus = _citrus.getAccessibleContext();
    assertSame(_fruit, citrus.getAccessibleParent());
    assertEquals(1, citrus.getAccessibleIndexInParent());
    assertEquals(2, citrus.getAccessibleChildrenCount());
    assertSame(_lemon, citrus.getAccessibleChild(0));
    assertNull(citrus.getAccessibleChild(2));
    assertSame(_tree, _root.getAccessibleContext().getAccessibleParent());
    assertEquals(AccessibleRole.TREE, _tree.getAccessibleContext().getAccessibleRole());
    assertSame(_root, _tree.getAccessibleContext().getAccessibleChild(0));
  }

  @Test
  public void accessibleActionsDoWhatTheySay()
  {
    AccessibleAction actions = _fruit.getAccessibleContext().getAccessibleAction();
    assertEquals(6, actions.getAccessibleActionCount());
    assertTrue(actions.doAccessibleAction(0));
    _assertEvent(DTreeItemEvent.ITEM_ACTIVATED, _fruit);
    assertTrue(actions.doAccessibleAction(1));
    assertTrue(_fruit.isExpanded());
    // Action 1 expands; Bread has no children, so it reports failure.
    assertFalse(_bread.getAccessibleContext().getAccessibleAction().doAccessibleAction(1));
    assertTrue(actions.doAccessibleAction(2));
    assertTrue(_tree.getSelectionManager().isSelected(_fruit));

    // Action 4 commits an edit and fails when none is under way; 3 starts one and 5 cancels it.
    // The second event counted is the commit, after Fruit's activation.
    assertFalse(actions.doAccessibleAction(4));
    assertTrue(actions.doAccessibleAction(3));
    assertTrue(_tree.isEditing());
    assertTrue(actions.doAccessibleAction(5));
    assertFalse(_tree.isEditing());
    assertTrue(actions.doAccessibleAction(3));
    assertTrue(actions.doAccessibleAction(4));
    assertEquals(2, _events.size());
  }

  @Test
  public void accessibleSelectionOfChildren() throws PropertyVetoException
  {
    AccessibleSelection selection = _fruit.getAccessibleContext().getAccessibleSelection();
    // Index 1 among Fruit's children selects Citrus.
    selection.addAccessibleSelection(1);
    assertEquals(1, selection.getAccessibleSelectionCount());
    assertSame(_citrus, selection.getAccessibleSelection(0));
    assertTrue(selection.isAccessibleChildSelected(1));
    assertFalse(selection.isAccessibleChildSelected(0));

    // Ranges of one parent stay together when another parent's come between
    _tree.getSelectionManager().toggleItem(_bread);
    // Apple at index 0 touches Citrus's range at 1, so DTreeSelection merges them into one range
    // of Fruit's children, even with Bread's range added in between.
    selection.addAccessibleSelection(0);
    assertEquals(2, selection.getAccessibleSelectionCount());
    selection.removeAccessibleSelection(0);
    assertSame(_citrus, selection.getAccessibleSelection(0));
    assertNull(selection.getAccessibleSelection(1));
    selection.selectAllAccessibleSelection();
    assertEquals(2, selection.getAccessibleSelectionCount());
    selection.clearAccessibleSelection();
    assertEquals(0, selection.getAccessibleSelectionCount());
    assertTrue(_tree.getSelectionManager().isSelected(_bread));

    // Toggling inside a range leaves the rest of it
    AccessibleSelection top = _root.getAccessibleContext().getAccessibleSelection();
    top.selectAllAccessibleSelection();
    // Selecting all of the root's three children makes one range from 0 to 3. Removing index 1
    // makes toggleItem split it into ranges 0 to 1 and 2 to 3.
    top.removeAccessibleSelection(1);
    assertEquals(2, top.getAccessibleSelectionCount());
    assertTrue(top.isAccessibleChildSelected(2));

    // This listener vetoes every change. The selection then stays at the two children left above,
    // no exception reaches the test, and action 2 reports failure.
    _tree.addVetoableChangeListener(new VetoableChangeListener()
    {
      public void vetoableChange(PropertyChangeEvent event)
        throws PropertyVetoException
      {
        throw new PropertyVetoException("no", event);
      }
    });
    top.selectAllAccessibleSelection();
    top.clearAccessibleSelection();
    assertEquals(2, top.getAccessibleSelectionCount());
    assertFalse(_root.getAccessibleContext().getAccessibleAction().doAccessibleAction(2));
  }

  @Test
  public void accessibleComponentAnswersFromTheTree()
  {
    _decorate();
    _fruit.setExpanded(true);
    _citrus.setExpanded(true);
    AccessibleComponent component = _citrus.getAccessibleContext().getAccessibleComponent();
    assertEquals(_tree.getForeground(), component.getForeground());
    assertEquals(_tree.getBackground(), component.getBackground());
    assertEquals(_tree.getFont(), component.getFont());
    assertEquals(_tree.getFontMetrics(_tree.getFont()).getHeight(),
                 component.getFontMetrics(component.getFont()).getHeight());
    assertTrue(component.isVisible());
    assertTrue(component.isEnabled());
    // Citrus is at (4 + 16, 5 + 2 * _h) in the tree and Fruit at (4, 5), so its location relative
    // to Fruit is (16, 2 * _h).
    assertEquals(new Point(16, 2 * _h), component.getLocation());
    assertTrue(component.contains(new Point(0, 0)));
    assertFalse(component.contains(new Point(_citrus.getWidth(), 0)));
    // The point is relative to the item, the hit may be a child
    assertSame(_lemon, component.getAccessibleAt(new Point(17, _h + 1)));
    // Points are relative to Citrus, so a Y of -1 is above its row and hits nothing.
    assertNull(component.getAccessibleAt(new Point(0, -1)));

    // A tree in no window is not showing, so it has no bounds
    assertFalse(component.isShowing());
    // A tree in no window is not showing, so there are no bounds and no screen location.
    assertNull(component.getBounds());
    assertNull(component.getLocationOnScreen());

    // requestFocus on the item's component moves the tree's focused item to it.
    component.requestFocus();
    assertSame(_citrus, _tree.getFocusedItem());
    _tree.setEnabled(false);
    assertFalse(component.isEnabled());
  }

  @Test
  public void cloneCopiesTheItem() throws CloneNotSupportedException
  {
    // The clone is a separate object that keeps the same label, parent and index.
    DTreeExample.Item copy = (DTreeExample.Item)_citrus.clone();
    assertNotSame(_citrus, copy);
    assertEquals("Citrus", copy.getLabel());
    assertSame(_fruit, copy.getParent());
    assertEquals(1, copy.getIndex());
  }

  @Test
  public void itemIsItsOwnDragSourceAndDropTargetWhenItIsOne()
  {
    // The item returns itself as drag source and drop target only when it implements those marker
    // interfaces; Fruit implements neither, so it gets null.
    class Movable extends DTreeExample.Item implements DTreeDragSource, DTreeDropTarget
    {
      Movable()
      {
        super("Movable");
      }
    }
    Movable movable = new Movable();
    assertSame(movable, movable.getDragSource());
    assertSame(movable, movable.getDropTarget());
    assertNull(_fruit.getDragSource());
    assertNull(_fruit.getDropTarget());
  }

  @Test
  public void visibilityAndDescent()
  {
    assertTrue(DTree.isItemVisible(_fruit));
    // The root's parent is null, which is never the root, so the walk in isItemVisible meets null
    // and answers false.
    assertFalse(DTree.isItemVisible(_root));
    _fruit.setExpanded(true);
    assertTrue(DTree.isItemVisible(_citrus));
    assertFalse(DTree.isItemVisible(_lemon));
    // An item in no tree has no tree to be shown in.
    assertFalse(DTree.isItemVisible(new DTreeExample.Item("Loose")));

    assertTrue(DTree.isItemDescendent(_lemon, _fruit));
    assertTrue(DTree.isItemDescendent(_fruit, _fruit));
    assertFalse(DTree.isItemDescendent(_fruit, _lemon));
    // For null the walk ends at once, so the answer is false.
    assertFalse(DTree.isItemDescendent(null, _fruit));
  }

  // Leaves 5 above the rows and 4 left of them
  private void _decorate()
  {
    _tree.setDecoration(new DTreeDecoration()
    {
      public ImmInsets getDecorationInsets(DTree tree)
      {
        return (new ImmInsets(5, 4, 0, 0));
      }
    });
  }

  private KeyEvent _key(int id, int keyCode)
  {
    KeyEvent event = new KeyEvent(_tree, id, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
    // redispatchEvent hands the event to the tree without going back through focus handling, so
    // the tree need not be focused or showing. The event is returned so callers can check
    // isConsumed.
    _focusManager().redispatchEvent(_tree, event);
    return (event);
  }

  // Hands key events on as the focus manager does for a showing focus owner
  private static KeyboardFocusManager _focusManager()
  {
    return (KeyboardFocusManager.getCurrentKeyboardFocusManager());
  }

  private void _press(int x, int y, int clickCount)
  {
    // The tree's constructor enabled mouse events, so this press reaches processMouseEvent, which
    // finds the row and passes the press to the item.
    _tree.dispatchEvent(new MouseEvent(_tree, MouseEvent.MOUSE_PRESSED, 0,
                                       InputEvent.BUTTON1_DOWN_MASK, x, y,
                                       clickCount, false, MouseEvent.BUTTON1));
  }

  private void _assertEvent(int id, DTreeItem item)
  {
    // Only the newest event is checked; earlier ones are counted by the tests themselves.
    DTreeItemEvent event = (DTreeItemEvent)_events.get(_events.size() - 1);
    assertEquals(id, event.getID());
    assertSame(item, event.getItem());
  }

  private DTree              _tree;
  private DTreeExample.Item  _root;
  private DTreeExample.Item  _fruit;
  private DTreeExample.Item  _apple;
  private DTreeExample.Item  _citrus;
  private DTreeExample.Item  _lemon;
  private DTreeExample.Item  _bread;
  private int                _h;
  /**
   * Every DTreeItemEvent the tree processes, in the order they came.
   */
  private ArrayList          _events = new ArrayList();
}
