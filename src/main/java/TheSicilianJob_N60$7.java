/*
 * Models one moving sprite tied to a game object: it keeps a position, a heading in degrees and
 * two speeds, moves one step per call along the heading, and paints itself with images and
 * animation counters held by the game. Headings are multiples of 45, with 0 toward +x, 90 toward
 * −y, 180 toward −x and 270 toward +y; a diagonal moves 4 pixels on each axis whenever its speed
 * is positive. The move methods change position before applying a key's speed change, so the new
 * speed counts from the next call. The paint methods draw at position plus the game's offsetX and
 * offsetY, anchored at the image centre, and draw rotated copies through DirectGraphics.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

final class TheSicilianJob_N60$7 {
  /**
   * Heading in degrees; only the eight multiples of 45 from 0 to 315 move or paint anything.
   */
  int direction = 90;
  /**
   * Pixels per cardinal step for handleKey, moveAndReset and stepBack; the changes of 4 keep it at
   * 0, 4 or 8 from its start of 4.
   */
  int speed = 4;
  /**
   * Separate speed read only by moveBoosted; boost raises it to at most 8 and nothing here lowers
   * it.
   */
  int boostSpeed = 4;
  /**
   * Movement happens only while this is 1; accelerate and boost set it back to 1.
   */
  int state = 1;

  int posX = 0;
  int posY = 0;

  volatile int phase = 1;

  /**
   * Counts paintFlash and paintFlashAlt calls while blinking; both methods share it.
   */
  int blinkTimer = 0;
  boolean blinking = false;

  /**
   * Trail frame counter for paintFacingLeft and paintFacingDown, kept apart from the game's shared
   * counters.
   */
  int animFrame = 0;

  /**
   * Supplies the images, frame count, screen offset, shared animation counters and the state that
   * the move methods check.
   */
  private final TheSicilianJob_N60 game;

  public TheSicilianJob_N60$7(TheSicilianJob_N60 game, int x, int y)
  {
    this.game = game;
  
    posX = x;
    posY = y;
  }

  /**
   * Moves one step at the current speed unless game.gameState is 10, then key 2 accelerates and
   * key 4 decelerates; other keys only move. Example: heading 90, speed 4 and key 2 move posY by
   * −4, then set speed to 8.
   */
  public final void handleKey(int key)
  {
    if ((state == 1) && (game.gameState != 10)) {
      if (direction == 0) {
        posX += speed;
      } else if (direction == 45) {
        if (speed > 0) {
          posX += 4;
          posY -= 4;
        }
      } else if (direction == 90) {
        posY -= speed;
      } else if (direction == 135) {
        if (speed > 0) {
          posX -= 4;
          posY -= 4;
        }
      } else if (direction == 180) {
        posX -= speed;
      } else if (direction == 225) {
        if (speed > 0) {
          posX -= 4;
          posY += 4;
        }
      } else if (direction == 270) {
        posY += speed;
      } else if ((direction == 315) && 
        (speed > 0)) {
        posX += 4;
        posY += 4;
      }
    }

    if (key == 2) {
      accelerate();
    }
    if (key == 4)
      decelerate();
  }

  /**
   * Adds 4 only while speed is below 8, so 0 becomes 4 and 4 becomes 8; it also turns movement
   * back on.
   */
  public final void accelerate()
  {
    state = 1;
    if (speed < 8)
      speed += 4;
  }

  /**
   * Lowers speed by 4 while positive, going 8, 4, 0.
   */
  public final void decelerate()
  {
    if (speed > 0)
      speed -= 4;
  }

  /**
   * Steps like handleKey but with boostSpeed; game.boostLocked blocks both the step and the key-2
   * boost, and no key here slows it.
   */
  public final void moveBoosted(int key)
  {
    if ((state == 1) && (!game.boostLocked)) {
      if (direction == 0) {
        posX += boostSpeed;
      } else if (direction == 45) {
        if (boostSpeed > 0) {
          posX += 4;
          posY -= 4;
        }
      } else if (direction == 90) {
        posY -= boostSpeed;
      } else if (direction == 135) {
        if (boostSpeed > 0) {
          posX -= 4;
          posY -= 4;
        }
      } else if (direction == 180) {
        posX -= boostSpeed;
      } else if (direction == 225) {
        if (boostSpeed > 0) {
          posX -= 4;
          posY += 4;
        }
      } else if (direction == 270) {
        posY += boostSpeed;
      } else if ((direction == 315) && 
        (boostSpeed > 0)) {
        posX += 4;
        posY += 4;
      }
    }

    if ((key == 2) && (!game.boostLocked)) boost();
  }

  public final void boost()
  {
    state = 1;
    if (boostSpeed < 8)
      boostSpeed += 4;
  }

  /**
   * Moves only on the four cardinal headings, so a diagonal heading stays put. Key 2 then sets
   * speed back to 4 whatever it was.
   */
  public final void moveAndReset(int key)
  {
    if (state == 1) {
      if (direction == 0) {
        posX += speed;
      } else if (direction == 90) {
        posY -= speed;
      } else if (direction == 180) {
        posX -= speed;
      } else if (direction == 270) {
        posY += speed;
      }

    }

    if (key == 2) {
      speed = 4;
    }
  }

  /**
   * Undoes one handleKey step by moving the same amounts the other way, then stops. Example:
   * heading 180, speed 8 adds 8 to posX and sets speed to 0. At speed 0 nothing moves, and speed
   * is zeroed even when state is not 1.
   */
  public final void stepBack()
  {
    if (state == 1) {
      if (direction == 0) {
        if (speed > 0) posX -= speed;
      }
      else if (direction == 45) {
        if (speed > 0) {
          posX -= 4;
          posY += 4;
        }
      } else if (direction == 90) {
        if (speed > 0) posY += speed;
      }
      else if (direction == 135) {
        if (speed > 0) {
          posX += 4;
          posY += 4;
        }
      } else if (direction == 180) {
        if (speed > 0) posX += speed;
      }
      else if (direction == 225) {
        if (speed > 0) {
          posX += 4;
          posY -= 4;
        }
      } else if (direction == 270) {
        if (speed > 0) posY -= speed;
      }
      else if ((direction == 315) && 
        (speed > 0)) {
        posX -= 4;
        posY -= 4;
      }

    }

    speed = 0;
  }

  /**
   * Draws the body for the current heading. On a cardinal heading a trail cycles through three
   * images by game.effectFrame, which steps when game.frameCount is a multiple of 20, and an
   * overlay appears on alternate steps of game.overlayFrame, which steps on multiples of 4. Both
   * counters live on the game, so every painter that uses them drives the same cycle.
   */
  public final void paintSprite(Graphics graphics)
  {
    // The last argument of DirectGraphics.drawImage rotates the image by 90, 180 or 270, so one
    // image serves several headings.
    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);

    if (direction == 90) {
      if (game.frameCount % 20 == 0)
        game.effectFrame += 1;
      // Trail sits 28 pixels above the body. When the counter passes 2 it resets, and that call
      // draws no trail.
      if (game.effectFrame == 0) {
        graphics.drawImage(game.effectImage1, posX + game.offsetX, posY - 28 + game.offsetY, 3);
      }
      else if (game.effectFrame == 1) {
        graphics.drawImage(game.effectImage2, posX + game.offsetX, posY - 28 + game.offsetY, 3);
      }
      else if (game.effectFrame == 2) {
        graphics.drawImage(game.effectImage3, posX + game.offsetX, posY - 28 + game.offsetY, 3);
      } else if (game.effectFrame > 2) {
        game.effectFrame = 0;
      }
      if (game.frameCount % 4 == 0)
        game.overlayFrame += 1;
      if (game.overlayFrame == 0) {
        graphics.drawImage(game.carUpImage, posX + game.offsetX, posY + game.offsetY, 3);
      } else if (game.overlayFrame == 1) {
        graphics.drawImage(game.carUpImage, posX + game.offsetX, posY + game.offsetY, 3); 
        graphics.drawImage(game.overlayImage, posX + game.offsetX, posY + game.offsetY, 3);
      }
      else if (game.overlayFrame > 1) {
        graphics.drawImage(game.carUpImage, posX + game.offsetX, posY + game.offsetY, 3); 
        game.overlayFrame = 0;
      }

    }

    // Diagonal headings draw a fixed body and one offset trail image with no animation.
    if (direction == 45) {
      graphics.drawImage(game.carUpRightImage, posX + game.offsetX, posY + game.offsetY, 3);
      graphics.drawImage(game.diagonalEffectImage, posX + 28 + game.offsetX, posY - 38 + game.offsetY, 3);
    }
    if (direction == 0) {
      if (game.frameCount % 20 == 0)
        game.effectFrame += 1;
      if (game.effectFrame == 0) {
        // Side trail 37 pixels to the right, rotated 270.
        directGraphics.drawImage(game.sideEffectImage1, posX + game.offsetX + 37, posY + game.offsetY, 3, 270);
      }
      else if (game.effectFrame == 1) {
        directGraphics.drawImage(game.sideEffectImage2, posX + game.offsetX + 37, posY + game.offsetY, 3, 270);
      }
      else if (game.effectFrame == 2) {
        directGraphics.drawImage(game.sideEffectImage3, posX + game.offsetX + 37, posY + game.offsetY, 3, 270);
      } else if (game.effectFrame > 2) {
        game.effectFrame = 0;
      }
      if (game.frameCount % 4 == 0)
        game.overlayFrame += 1;
      if (game.overlayFrame == 0) {
        graphics.drawImage(game.carRightImage, posX + game.offsetX, posY + game.offsetY, 3);
      } else if (game.overlayFrame == 1) {
        graphics.drawImage(game.carRightImage, posX + game.offsetX, posY + game.offsetY, 3); 
        directGraphics.drawImage(game.overlayImage, posX + game.offsetX, posY + game.offsetY, 3, 270);
      }
      else if (game.overlayFrame > 1) {
        graphics.drawImage(game.carRightImage, posX + game.offsetX, posY + game.offsetY, 3); 
        game.overlayFrame = 0;
      }

    }

    if (direction == 315) {
      graphics.drawImage(game.carDownRightImage, posX + game.offsetX, posY + game.offsetY, 3);
      directGraphics.drawImage(game.diagonalEffectImage, posX + 28 + game.offsetX, posY + 38 + game.offsetY, 3, 270);
    }
    if (direction == 270) {
      if (game.frameCount % 20 == 0)
        game.effectFrame += 1;
      if (game.effectFrame == 0) {
        // The up trail images are reused here, rotated 180 and placed 27 pixels below.
        directGraphics.drawImage(game.effectImage1, posX + game.offsetX, posY + game.offsetY + 27, 3, 180);
      }
      else if (game.effectFrame == 1) {
        directGraphics.drawImage(game.effectImage2, posX + game.offsetX, posY + game.offsetY + 27, 3, 180);
      }
      else if (game.effectFrame == 2) {
        directGraphics.drawImage(game.effectImage3, posX + game.offsetX, posY + game.offsetY + 27, 3, 180);
      } else if (game.effectFrame > 2) {
        game.effectFrame = 0;
      }
      if (game.frameCount % 4 == 0)
        game.overlayFrame += 1;
      if (game.overlayFrame == 0) {
        graphics.drawImage(game.carDownImage, posX + game.offsetX, posY + game.offsetY, 3);
      } else if (game.overlayFrame == 1) {
        graphics.drawImage(game.carDownImage, posX + game.offsetX, posY + game.offsetY, 3); 
        directGraphics.drawImage(game.overlayImage, posX + game.offsetX, posY + game.offsetY, 3, 180);
      }
      else if (game.overlayFrame > 1) {
        graphics.drawImage(game.carDownImage, posX + game.offsetX, posY + game.offsetY, 3); 
        game.overlayFrame = 0;
      }

    }

    if (direction == 225) {
      graphics.drawImage(game.carDownLeftImage, posX + game.offsetX, posY + game.offsetY, 3);
      directGraphics.drawImage(game.diagonalEffectImage, posX - 30 + game.offsetX, posY + 28 + game.offsetY, 3, 180);
    }
    if (direction == 180) {
      if (game.frameCount % 20 == 0)
        game.effectFrame += 1;
      if (game.effectFrame == 0) {
        // Left trail 27 pixels to the left, rotated 90.
        directGraphics.drawImage(game.leftEffectImage1, posX + game.offsetX - 27, posY + game.offsetY, 3, 90);
      }
      else if (game.effectFrame == 1) {
        directGraphics.drawImage(game.leftEffectImage2, posX + game.offsetX - 27, posY + game.offsetY, 3, 90);
      }
      else if (game.effectFrame == 2) {
        directGraphics.drawImage(game.leftEffectImage3, posX + game.offsetX - 27, posY + game.offsetY, 3, 90);
      } else if (game.effectFrame > 2) {
        game.effectFrame = 0;
      }
      if (game.frameCount % 4 == 0)
        game.overlayFrame += 1;
      if (game.overlayFrame == 0) {
        graphics.drawImage(game.carLeftImage, posX + game.offsetX, posY + game.offsetY, 3);
      } else if (game.overlayFrame == 1) {
        graphics.drawImage(game.carLeftImage, posX + game.offsetX, posY + game.offsetY, 3); 
        directGraphics.drawImage(game.overlayImage, posX + game.offsetX, posY + game.offsetY, 3, 90);
      }
      else if (game.overlayFrame > 1) {
        graphics.drawImage(game.carLeftImage, posX + game.offsetX, posY + game.offsetY, 3); 
        game.overlayFrame = 0;
      }

    }

    if (direction == 135) {
      graphics.drawImage(game.carUpLeftImage, posX + game.offsetX, posY + game.offsetY, 3);
      directGraphics.drawImage(game.diagonalEffectImage, posX + game.offsetX - 40, posY - 38 + game.offsetY, 3, 90);
    }
  }

  /**
   * Draws flashImage only for heading 90, upright, and heading 270, rotated 180. While blinking,
   * each call adds one to blinkTimer; for the first 20 calls it draws only on an even
   * game.frameCount, and the 21st call draws nothing, resets the timer and ends blinking.
   */
  public final void paintFlash(Graphics graphics)
  {
    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
    if (!blinking) {
      if (direction == 90) {
        graphics.drawImage(game.flashImage, posX + game.offsetX, posY + game.offsetY, 3);
      }
      if (direction == 270) {
        directGraphics.drawImage(game.flashImage, posX + game.offsetX, posY + game.offsetY, 3, 180);
      }
    }
    else if (blinking) {
      blinkTimer++;
      if (blinkTimer <= 20) {
        if (game.frameCount % 2 == 0) {
          if (direction == 90) {
            graphics.drawImage(game.flashImage, posX + game.offsetX, posY + game.offsetY, 3);
          }
          if (direction == 270)
            directGraphics.drawImage(game.flashImage, posX + game.offsetX, posY + game.offsetY, 3, 180);
        }
      }
      else {
        blinkTimer = 0;
        blinking = false;
      }
    }
  }

  /**
   * Works like paintFlash with altFlashImage and shares blinkTimer and blinking with it, so calls
   * to either method advance the same count.
   */
  public final void paintFlashAlt(Graphics graphics)
  {
    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
    if (!blinking) {
      if (direction == 90) {
        graphics.drawImage(game.altFlashImage, posX + game.offsetX, posY + game.offsetY, 3);
      }
      if (direction == 270) {
        directGraphics.drawImage(game.altFlashImage, posX + game.offsetX, posY + game.offsetY, 3, 180);
      }
    }
    else if (blinking) {
      blinkTimer++;
      if (blinkTimer <= 20) {
        if (game.frameCount % 2 == 0) {
          if (direction == 90) {
            graphics.drawImage(game.altFlashImage, posX + game.offsetX, posY + game.offsetY, 3);
          }
          if (direction == 270)
            directGraphics.drawImage(game.altFlashImage, posX + game.offsetX, posY + game.offsetY, 3, 180);
        }
      }
      else {
        blinkTimer = 0;
        blinking = false;
      }
    }
  }

  /**
   * Draws the body, then a trail 32 pixels to the left, rotated 90, that moves through three
   * images by animFrame every 20 game frames.
   */
  public final void paintFacingLeft(Graphics graphics)
  {
    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
    graphics.drawImage(game.carLeftImage, posX + game.offsetX, posY + game.offsetY, 3);
    if (game.frameCount % 20 == 0)
      animFrame += 1;
    if (animFrame == 0) {
      graphics.drawImage(game.carLeftImage, posX + game.offsetX, posY + game.offsetY, 3);
      directGraphics.drawImage(game.sideEffectImage1, posX + game.offsetX - 32, posY + game.offsetY, 3, 90);
    }
    else if (animFrame == 1) {
      graphics.drawImage(game.carLeftImage, posX + game.offsetX, posY + game.offsetY, 3);
      directGraphics.drawImage(game.overlayImage, posX + game.offsetX, posY + game.offsetY, 3, 90);
      directGraphics.drawImage(game.sideEffectImage2, posX + game.offsetX - 32, posY + game.offsetY, 3, 90);
    }
    else if (animFrame > 1) {
      graphics.drawImage(game.carLeftImage, posX + game.offsetX, posY + game.offsetY, 3);
      directGraphics.drawImage(game.sideEffectImage3, posX + game.offsetX - 32, posY + game.offsetY, 3, 90);
      animFrame = 0;
    }
  }

  /**
   * Down-facing version of paintFacingLeft, with the trail 32 pixels below and rotated 180.
   */
  public final void paintFacingDown(Graphics graphics)
  {
    // Shares animFrame with paintFacingLeft, so calling both in one frame whose count is a
    // multiple of 20 advances the cycle twice.
    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
    graphics.drawImage(game.carDownImage, posX + game.offsetX, posY + game.offsetY, 3);
    if (game.frameCount % 20 == 0)
      animFrame += 1;
    if (animFrame == 0) {
      graphics.drawImage(game.carDownImage, posX + game.offsetX, posY + game.offsetY, 3);
      directGraphics.drawImage(game.sideEffectImage1, posX + game.offsetX, posY + game.offsetY + 32, 3, 180);
    }
    else if (animFrame == 1) {
      graphics.drawImage(game.carDownImage, posX + game.offsetX, posY + game.offsetY, 3);
      directGraphics.drawImage(game.overlayImage, posX + game.offsetX, posY + game.offsetY, 3, 180);
      directGraphics.drawImage(game.sideEffectImage2, posX + game.offsetX, posY + game.offsetY + 32, 3, 180);
    }
    else if (animFrame > 1) {
      graphics.drawImage(game.carDownImage, posX + game.offsetX, posY + game.offsetY, 3);
      directGraphics.drawImage(game.sideEffectImage3, posX + game.offsetX, posY + game.offsetY + 32, 3, 180);
      animFrame = 0;
    }
  }

  /**
   * Unlike the left and down versions, steps game.overlayFrame, the counter paintSprite also uses,
   * at the 20-frame pace, and draws the body only inside each branch.
   */
  public final void paintFacingRight(Graphics graphics)
  {
    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
    if (game.frameCount % 20 == 0)
      game.overlayFrame += 1;
    if (game.overlayFrame == 0) {
      graphics.drawImage(game.carRightImage, posX + game.offsetX, posY + game.offsetY, 3);
      directGraphics.drawImage(game.sideEffectImage1, posX + game.offsetX + 37, posY + game.offsetY, 3, 270);
    }
    else if (game.overlayFrame == 1) {
      graphics.drawImage(game.carRightImage, posX + game.offsetX, posY + game.offsetY, 3);
      directGraphics.drawImage(game.overlayImage, posX + game.offsetX, posY + game.offsetY, 3, 270);
      directGraphics.drawImage(game.sideEffectImage2, posX + game.offsetX + 37, posY + game.offsetY, 3, 270);
    }
    else if (game.overlayFrame > 1) {
      graphics.drawImage(game.carRightImage, posX + game.offsetX, posY + game.offsetY, 3);
      directGraphics.drawImage(game.sideEffectImage3, posX + game.offsetX + 37, posY + game.offsetY, 3, 270);
      game.overlayFrame = 0;
    }
  }
}
