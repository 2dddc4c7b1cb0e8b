package oracle.bali.ewt.dTree;

import oracle.bali.ewt.util.ImmInsets;

/**
 * The decoration of a DTree, which leaves room around its rows.  This
 * default has no insets; subclasses supply their own.
 *
 * @see DTree#setDecoration
 */
public class DTreeDecoration
{
  /**
   * Gets the insets of the decoration: the left inset is where the top
   * rows start, the top inset where the first row is.
   *
   * @param tree the tree
   * @return the insets, or null for none
   */
  public ImmInsets getDecorationInsets(DTree tree)
  {
    return (null);
  }
}
