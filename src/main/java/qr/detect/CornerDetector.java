package qr.detect;

import helper.ClipboardHelper;

import matrix.PixelMatrix;

import reader.DetectionException;
import reader.Point;

/**
 * Grows a search window from a starting point of a black and white image until its borders
 * are free of black pixels, then locates a black point near each corner of that window.
 */
public final class CornerDetector {

  /**
   * Window bounds: top and bottom come from x and stay below width; left and right come from y and
   * stay below height.
   */
  public final PixelMatrix image;
  public final int height;
  public final int width;
  public final int left;
  public final int right;
  public final int top;
  public final int bottom;

  /**
   * Starts the search from a 10 pixel wide window at the center of the image.
   *
   * @param im Matrix of pixels where 1 == black and 0 == white.
   * @throws DetectionException if the starting window does not fit in the image.
   */
  public CornerDetector(PixelMatrix im) throws DetectionException {
    // The default window is 10 pixels wide, so halfsize is 5. In a 200x100 image it starts at
    // x=100, y=50, giving top 95, bottom 105, left 45, right 55.
    this(im, 10, im.width / 2, im.height / 2); // center by default
  }

  /**
   * Starts the search from a window of the given size around the given position.
   *
   * @param im Matrix of pixels where 1 == black and 0 == white.
   * @param initSize Size of the starting window in pixels.
   * @param x X-coordinate of starting position to search (must be within given image).
   * @param y Y-coordinate of starting position to search (must be within given image).
   * @throws DetectionException If the starting window is outside the bounds of the given image.
   */
  public CornerDetector(final PixelMatrix im, final int initSize, final int x, final int y) throws DetectionException {
    image = im;
    height = image.height;
    width = image.width;
    // Integer division, so an odd initSize loses a pixel: initSize 7 gives halfsize 3 and a 6
    // pixel window.
    final int halfsize = initSize / 2;

    top = x - halfsize;
    left = y - halfsize;
    bottom = x + halfsize;
    right = y + halfsize;

    // top and bottom are checked against width and left and right against height, matching the
    // axes they were built from.
    if (left < 0 || top < 0 || right >= height || bottom >= width) {
      throw DetectionException.INSTANCE;
    }
  }

  /**
   * Attempts to locate the corners of the black region around the starting window.
   *
   * @return Array of points representing the corners found in the image.
   *
   * @throws DetectionException If the window grows out of the image or a corner cannot be found.
   */
  public Point[] findCorners() throws DetectionException {
    int outTop = top;
    int outBottom = bottom;
    int outLeft = left;
    int outRight = right;

    boolean restart = true;
    boolean sizeExceeded = false;
    boolean pixelfound;

    // set once black pixels were met on the respective edge
    boolean bottomFound = false;
    boolean rightFound = false;
    boolean topFound = false;
    boolean leftFound = false;

    // Whenever any edge grows, the whole pass repeats. The other edges' scan ranges have widened
    // and may now touch black pixels.
    while (restart) {
      restart = false;

      // move each edge outwards while it still touches black pixels
      pixelfound = true;
      // Until this edge first meets black, it moves outward through white lines. Once it has met
      // black, it stops at the first all-white line after it.
      while ((pixelfound || !bottomFound) && outBottom < width) {
        pixelfound = hasBlackInRange(outLeft, outRight, outBottom, false);
        if (pixelfound) {
          ++outBottom;
          bottomFound = true;
          restart = true;
        } else if (!bottomFound) {
          ++outBottom;
        }
      }
      // An edge that reaches the image border aborts the whole search with a DetectionException.
      if (outBottom >= width) {
        sizeExceeded = true;
        break;
      }

      pixelfound = true;
      while ((pixelfound || !rightFound) && outRight < height) {
        pixelfound = hasBlackInRange(outTop, outBottom, outRight, true);
        if (pixelfound) {
          ++outRight;
          rightFound = true;
          restart = true;
        } else if (!rightFound) {
          ++outRight;
        }
      }
      if (outRight >= height) {
        sizeExceeded = true;
        break;
      }

      pixelfound = true;
      while ((pixelfound || !topFound) && outTop >= 0) {
        pixelfound = hasBlackInRange(outLeft, outRight, outTop, false);
        if (pixelfound) {
          --outTop;
          topFound = true;
          restart = true;
        } else if (!topFound) {
          --outTop;
        }
      }
      if (outTop < 0) {
        sizeExceeded = true;
        break;
      }

      pixelfound = true;
      while ((pixelfound || !leftFound) && outLeft >= 0) {
        pixelfound = hasBlackInRange(outTop, outBottom, outLeft, true);
        if (pixelfound) {
          --outLeft;
          restart = true;
          leftFound = true;
        } else if (!leftFound) {
          --outLeft;
        }
      }
      if (outLeft < 0) {
        sizeExceeded = true;
        break;
      }
    }

    if (sizeExceeded) {
      throw DetectionException.INSTANCE;
    }

    // look for a black pixel near each corner of the window
    int maxSize = outBottom - outTop;

    Point cornerBR = null;
    Point cornerBL = null;
    Point cornerTR = null;
    Point cornerTL = null;
    int i = 1;

    // Scans ever longer diagonals across the corner. At i=1 the line is one pixel long, and it
    // grows by one each step until i reaches maxSize - 1.
    while (cornerBL == null && i < maxSize) {
      cornerBL = findBlackPoint(outTop, outRight - i, outTop + i, outRight);
      ++i;
    }
    if (cornerBL == null) {
      throw DetectionException.INSTANCE;
    }
    i = 1;
    while (cornerTL == null && i < maxSize) {
      cornerTL = findBlackPoint(outTop, outLeft + i, outTop + i, outLeft);
      ++i;
    }
    if (cornerTL == null) {
      throw DetectionException.INSTANCE;
    }
    i = 1;
    while (cornerTR == null && i < maxSize) {
      cornerTR = findBlackPoint(outBottom, outLeft + i, outBottom - i, outLeft);
      ++i;
    }
    if (cornerTR == null) {
      throw DetectionException.INSTANCE;
    }
    i = 1;
    while (cornerBR == null && i < maxSize) {
      cornerBR = findBlackPoint(outBottom, outRight - i, outBottom - i, outRight);
      ++i;
    }
    if (cornerBR == null) {
      throw DetectionException.INSTANCE;
    }

    // move each corner one pixel, the direction depending on which half of the image it lies in
    if (cornerBR.x < width / 2.0f) {
      return new Point[]{
                 new Point(cornerTL.x - 1, cornerTL.y + 1),
                 new Point(cornerBL.x + 1, cornerBL.y + 1),
                 new Point(cornerTR.x - 1, cornerTR.y - 1),
                 new Point(cornerBR.x + 1, cornerBR.y - 1)
             };
    } else {
      return new Point[]{
                 new Point(cornerTL.x + 1, cornerTL.y + 1),
                 new Point(cornerBL.x + 1, cornerBL.y - 1),
                 new Point(cornerTR.x - 1, cornerTR.y + 1),
                 new Point(cornerBR.x - 1, cornerBR.y - 1)
             };
    }
  }

  /**
   * Checks along a line in search of a black pixel.
   *
   * @param start Coordinate to start checking (inclusive).
   * @param end Coordinate to stop checking (inclusive).
   * @param spot The fixed coordinate of the line.
   * @param vertical If true, the checked pixels are (i, spot); otherwise (spot, i).
   *
   * @return false if the entire line came back white, else true to indicate at least one black
   * pixel was found.
   */
  public boolean hasBlackInRange(int start, int end, int spot, boolean vertical) {
    if (vertical) {
      while (start <= end) {
        if (image.get(start, spot)) {
          return true;
        }
        start++;
      }
    } else {
      while (start <= end) {
        if (image.get(spot, start)) {
          return true;
        } 
        start++;
      }
    }
    return false;
  }

  /**
   * Walks the line from (x1, y1) towards (x2, y2) looking for a black pixel.
   *
   * @param x1 X-coordinate of the start of the line.
   * @param y1 Y-coordinate of the start of the line.
   * @param x2 X-coordinate of the end of the line.
   * @param y2 Y-coordinate of the end of the line.
   *
   * @return The first black pixel on the line, or null if all are white.
   */
  public Point findBlackPoint(float x1, float y1, float x2, float y2) {
    // Samples the line at unit spacing. From (10,20) to (13,16) the length is 5, the steps are 0.6
    // and -0.8, and i=0..4 is sampled. The end point itself is never checked.
    double dx = x1 - x2;
    double dy = y1 - y2;
    // If the two points are equal, spaces is 0. The float division then yields NaN or infinity
    // without throwing, the loop never runs, and null is returned.
    int spaces = ClipboardHelper.round((float) Math.sqrt(dy * dy + dx * dx));
    float xdist = (x2 - x1) / (float) spaces;
    float ydist = (y2 - y1) / (float) spaces;
    int x;
    int y;
    for (int i = 0; i < spaces; ++i) {
      x = ClipboardHelper.round(i * xdist + x1);
      y = ClipboardHelper.round(i * ydist + y1);
      if (image.get(x, y)) {
        return new Point(x, y);
      }
    }
    return null;
  }

}
