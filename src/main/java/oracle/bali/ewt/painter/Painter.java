package oracle.bali.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Paints from the data and state of a PaintContext.
 *
 * @see PaintContext
 */
public interface Painter
{
  /**
   * Gets the size this painter needs to paint a context.
   */
  public Dimension getPreferredSize(PaintContext context);

  /**
   * Paints a context into a rectangle.
   */
  public void paint(PaintContext context, Graphics g,
                    int x, int y, int width, int height);
}
