package oracle.bali.share.util;

/**
 * Utilities for integers.
 */
public final class IntegerUtils
{
  /**
   * Gets the decimal text of a number.
   *
   * @param i the number
   * @return the number as a string
   */
  public static String getString(int i)
  {
    return (Integer.toString(i));
  }
}
