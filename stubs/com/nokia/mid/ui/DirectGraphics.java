package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the phone's Nokia UI API: draws an image turned by 90, 180 or 270 degrees
 * counter-clockwise, or flipped, through MIDP 2.0 Graphics.drawRegion.
 */
public final class DirectGraphics {
    /**
     * Here this constant is 1, whereas the Nokia UI API defines FLIP_HORIZONTAL as 0x2000.
     */
    public static final int FLIP_HORIZONTAL = 1;

    private final Graphics graphics;

    DirectGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
        int transform;
        switch (manipulation) {
            case 90:
                transform = Sprite.TRANS_ROT270;
                break;
            case 180:
                transform = Sprite.TRANS_ROT180;
                break;
            case 270:
                transform = Sprite.TRANS_ROT90;
                break;
            case FLIP_HORIZONTAL:
                transform = Sprite.TRANS_MIRROR;
                break;
            // The Nokia API accepts a flip combined with a rotation, but this stub draws any such
            // sum unturned.
            default:
                transform = Sprite.TRANS_NONE;
        }
        graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
    }
}
