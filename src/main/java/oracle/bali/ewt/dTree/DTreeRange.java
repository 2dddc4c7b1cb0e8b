package oracle.bali.ewt.dTree;

/**
 * A run of children of one parent.
 *
 * @see DTreeSelection
 */
public class DTreeRange
{
  /**
   * Creates a range.
   *
   * @param parent the parent of the children
   * @param startIndex the index of the first child
   * @param count the number of children
   */
  public DTreeRange(DTreeItem parent, int startIndex, int count)
  {
    _parent = parent;
    _startIndex = startIndex;
    _count = count;
  }

  /**
   * Gets the parent of the children.
   */
  public DTreeItem getParent()
  {
    return (_parent);
  }

  /**
   * Gets the index of the first child.
   */
  public int getStartIndex()
  {
    return (_startIndex);
  }

  /**
   * Gets the number of children.
   */
  public int getCount()
  {
    return (_count);
  }

  private DTreeItem _parent;
  private int       _startIndex;
  private int       _count;
}
