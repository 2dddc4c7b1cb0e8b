package oracle.bali.ewt.dTree;

import java.util.ArrayList;

/**
 * The selected items of a DTree, as ranges of children.  The ranges of
 * one parent always stand next to each other.
 *
 * @see DTreeSelectionManager
 */
public class DTreeSelection
{
  /**
   * Gets the number of ranges.
   */
  public int getCount()
  {
    return (_ranges.size());
  }

  /**
   * Gets the range at an index.
   */
  public DTreeRange getRange(int index)
  {
    return ((DTreeRange)_ranges.get(index));
  }

  /**
   * Adds a range.  It is merged with the ranges of its parent that it
   * overlaps or touches, and put beside that parent's other ranges.
   *
   * @param range the range to add
   */
  public void addRange(DTreeRange range)
  {
    DTreeItem parent = range.getParent();
    int start = range.getStartIndex();
    int end = start + range.getCount();
    int at = _ranges.size();

    // Walk down so that at ends on the first range of the parent
    for (int i = _ranges.size() - 1; i >= 0; i--)
    {
      DTreeRange old = getRange(i);
      if (old.getParent() == parent)
      {
        int oldStart = old.getStartIndex();
        int oldEnd = oldStart + old.getCount();
        if ((oldStart <= end) && (start <= oldEnd))
        {
          start = Math.min(start, oldStart);
          end = Math.max(end, oldEnd);
          _ranges.remove(i);
        }

        at = i;
      }
    }

    _ranges.add(at, new DTreeRange(parent, start, end - start));
  }

  private ArrayList _ranges = new ArrayList();
}
