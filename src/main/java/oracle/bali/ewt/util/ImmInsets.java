package oracle.bali.ewt.util;

/**
 * Immutable insets.
 */
public final class ImmInsets
{
  /**
   * Creates insets.
   */
  public ImmInsets(int top, int left, int bottom, int right)
  {
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
  }

  /** The top inset. */
  public final int top;
  /** The left inset. */
  public final int left;
  /** The bottom inset. */
  public final int bottom;
  /** The right inset. */
  public final int right;
}
