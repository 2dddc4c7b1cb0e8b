package oracle.bali.ewt.painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * The data and state that a Painter paints from.
 *
 * @see Painter
 */
public interface PaintContext
{
  /** Key of the label to paint, compared by identity. */
  public static final Object LABEL_KEY = "label";

  /** Key of the icon to paint, compared by identity. */
  public static final Object ICON_KEY = "icon";

  /**
   * Gets the data to paint for a key.
   */
  public Object getPaintData(Object key);

  /**
   * Gets the paint state bits: 1 disabled, 0x20 selected, 0x40 focused.
   */
  public int getPaintState();

  /**
   * Gets the horizontal alignment of the contents, from 0 (left) to 1.
   */
  public float getInteriorAlignmentX();

  /**
   * Gets the vertical alignment of the contents, from 0 (top) to 1.
   */
  public float getInteriorAlignmentY();

  /**
   * Gets the foreground color to paint with.
   */
  public Color getPaintForeground();

  /**
   * Gets the background color to paint with.
   */
  public Color getPaintBackground();

  /**
   * Gets the font to paint with.
   */
  public Font getPaintFont();

  /**
   * Gets the metrics of a font.
   */
  public FontMetrics getFontMetrics(Font font);
}
