package oracle.bali.share.nls;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.util.Locale;

/**
 * Utilities for locales.
 */
public final class LocaleUtils
{
  /**
   * Gets the locale of a component, or the default locale when the
   * component is null or has no locale to give.
   *
   * @param component the component, may be null
   * @return the locale to use
   */
  public static Locale getDefaultableLocale(Component component)
  {
    if (component != null)
    {
      try
      {
        return (component.getLocale());
      }
      catch (IllegalComponentStateException e)
      {
        // Neither the component nor a parent has a locale
      }
    }

    return (Locale.getDefault());
  }
}
