/*
 * Draws two kinds of screen content with the MIDP Graphics API: a vertical menu of image rows with
 * one highlighted entry, and one window of text lines whose break offsets the caller has already
 * computed. Both methods keep no state and set their own font before drawing.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MenuDrawer
{
  /**
   * Draws the first half of images as rows 25 pixels apart. selected is 1-based: row selected−1
   * gets the highlight plus images[i+7] in mode 1 or images[i+3] in mode 2, and any other mode
   * shows only the highlight there. Example: selected 2, mode 2 puts the highlight at y+27 and
   * images[4] at y+25; selected 0 highlights nothing.
   */
  public static final void drawMenuItems(Graphics graphics, int x, int y, byte selected, Image[] images, Image highlight, Image secondImage, int mode)
  {
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
  
    for (int i = 0; i < images.length / 2; i++) {
      if (i == selected - 1) {
        graphics.drawImage(highlight, x, y + 2 + i * 25, Graphics.HCENTER | Graphics.VCENTER);
      
        if (mode == 1)
          graphics.drawImage(images[(i + 7)], x, y + i * 25, Graphics.TOP | Graphics.HCENTER);
        else if (mode == 2)
          graphics.drawImage(images[(i + 3)], x, y + i * 25, Graphics.TOP | Graphics.HCENTER);
      }
      else {
        graphics.drawImage(images[i], x, y + i * 25, Graphics.TOP | Graphics.HCENTER);
      }
    }
  }
  
  // Returns 1 when all lines fit, 8 at the last page, 2 at the top, 0 in between.
  public static final byte drawWrappedText(Graphics graphics, Vector lineBreaks, String text, int boxX, int boxY, int boxWidth, int boxHeight, byte lineHeight, int textX, int textY, int firstLine, int visibleLines)
  {
    int scrollState = 0;
    int start = firstLine;
    int end = start + visibleLines;
  
    if (lineBreaks.capacity() <= visibleLines) {
      end = lineBreaks.capacity();
      start = 0;
      scrollState = 1;
    } else if (end >= lineBreaks.capacity()) {
      end = lineBreaks.capacity();
      scrollState = 8;
    } else {
      if (start <= 0) {
        start = 0;
        firstLine = 0;
        end = firstLine + visibleLines;
        scrollState = 2;
      } else {
        scrollState = 0;
      }
    }

    graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    for (int line = start; line < end; line++)
    {
      // A line runs from the previous line's end offset, or from 0 for the first line, to its own
      // end offset; its row is placed relative to firstLine.
      if (line == 0) {
        graphics.drawString(text.substring(0, ((Integer)lineBreaks.elementAt(line)).intValue()), textX, textY + (line - firstLine) * lineHeight, Graphics.TOP | Graphics.LEFT);
      }
      else
      {
        graphics.drawString(text.substring(((Integer)lineBreaks.elementAt(line - 1)).intValue(), ((Integer)lineBreaks.elementAt(line)).intValue()), textX, textY + (line - firstLine) * lineHeight, Graphics.TOP | Graphics.LEFT);
      }
    }
  
    return (byte)scrollState;
  }
}
