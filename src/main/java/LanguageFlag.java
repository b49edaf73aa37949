/*
 * An 18 by 12 pixel flag for a launcher language, painted as plain stripes; English gets a simple
 * cross flag and Czech its wedge.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

final class LanguageFlag implements Icon {
    private static final int WIDTH = 18;
    private static final int HEIGHT = 12;
    private static final Color RED = new Color(206, 17, 38);
    private static final Color WHITE = Color.WHITE;
    private static final Color BLUE = new Color(0, 56, 147);
    private static final Color GREEN = new Color(0, 140, 69);
    private static final Color YELLOW = new Color(255, 205, 0);

    private final LauncherLanguage language;

    LanguageFlag(final LauncherLanguage language) {
        this.language = language;
    }

    @Override
    public int getIconWidth() {
        return WIDTH;
    }

    @Override
    public int getIconHeight() {
        return HEIGHT;
    }

    @Override
    public void paintIcon(final Component component, final Graphics graphics, final int x, final int y) {
        // Translating and recolouring a copy, disposed at the end, leaves the caller's Graphics as
        // it was.
        final Graphics2D g = (Graphics2D) graphics.create();
        g.translate(x, y);
        switch (language) {
            case UK -> stripes(g, false, new Color(0, 87, 183), YELLOW);
            case EN -> {
                // A navy field, a white cross four pixels wide (rows 4 to 7, columns 7 to 10), and
                // inside it a red cross two pixels wide (rows 5 and 6, columns 8 and 9).
                stripes(g, false, new Color(1, 33, 105));
                g.setColor(WHITE);
                g.fillRect(0, 4, WIDTH, 4);
                g.fillRect(7, 0, 4, HEIGHT);
                g.setColor(RED);
                g.fillRect(0, 5, WIDTH, 2);
                g.fillRect(8, 0, 2, HEIGHT);
            }
            case PL -> stripes(g, false, WHITE, RED);
            case DE -> stripes(g, false, Color.BLACK, RED, YELLOW);
            case FR -> stripes(g, true, BLUE, WHITE, RED);
            // Repeated colours give the wider middle and right bands.
            case ES -> stripes(g, false, RED, YELLOW, YELLOW, RED);
            case IT -> stripes(g, true, GREEN, WHITE, RED);
            // Five vertical bands on 18 pixels end at 3, 7, 10, 14 and 18, so green takes columns
            // 0 to 6 and red the other 11.
            case PT -> stripes(g, true, GREEN, GREEN, RED, RED, RED);
            case CS -> {
                stripes(g, false, WHITE, RED);
                g.setColor(new Color(17, 69, 126));
                // The blue triangle joins both left corners to the point (9, 6), half way across
                // and down.
                g.fillPolygon(new int[] {0, 9, 0}, new int[] {0, HEIGHT / 2, HEIGHT}, 3);
            }
        }
        // Translucent black at alpha 70; drawRect covers width plus one, so the minus ones keep
        // the border inside the box.
        g.setColor(new Color(0, 0, 0, 70));
        g.drawRect(0, 0, WIDTH - 1, HEIGHT - 1);
        g.dispose();
    }

    /**
     * Equal bands from top to bottom, or from left to right when vertical.
     */
    private static void stripes(final Graphics2D g, final boolean vertical, final Color... colors) {
        final int size = vertical ? WIDTH : HEIGHT;
        for (int band = 0; band < colors.length; band++) {
            // Multiplying before dividing spreads the rounding and makes the last band end exactly
            // at size, so no pixel stays unpainted; three bands on 18 give 0 to 6, 6 to 12 and 12
            // to 18.
            final int from = band * size / colors.length;
            final int to = (band + 1) * size / colors.length;
            g.setColor(colors[band]);
            if (vertical) {
                g.fillRect(from, 0, to - from, HEIGHT);
            } else {
                g.fillRect(0, from, WIDTH, to - from);
            }
        }
    }
}
