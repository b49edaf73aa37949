/*
 * Small line glyphs for the launcher's buttons, drawn in a 14 by 14 box. A button paints its glyph
 * in its own text colour, so the dialogs' light and gold buttons both show it; the screen's own
 * captions paint on the panel and get the launcher's light ink.
 */
import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Each constant's glyph comes from its case in paintIcon, drawn with one colour and one stroke; a
 * constant without a case would paint nothing.
 */
enum WowIcon implements Icon {
    CART,
    NEWS,
    SYNC,
    COPY,
    SHIELD,
    PERSON,
    FOLDER,
    PLAY,
    PLUS,
    CREST,
    RESTORE;

    private static final int SIZE = 14;

    @Override
    public int getIconWidth() {
        return SIZE;
    }

    @Override
    public int getIconHeight() {
        return SIZE;
    }

    @Override
    public void paintIcon(final Component component, final Graphics graphics, final int x, final int y) {
        final Graphics2D g = ZoneUi.smooth(graphics);
        g.translate(x, y);
        // The glyph follows a button's text colour; any other component, such as a label, gets
        // ZoneUi.INK.
        g.setColor(component instanceof AbstractButton button ? button.getForeground() : ZoneUi.INK);
        g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        switch (this) {
            case CART -> {
                // The handle runs from (0, 1) to (2.5, 1), down to the basket floor at y 9, up to
                // (13, 4) and back left; the filled wheels sit below at y 11.
                g.draw(path(0, 1, 2.5, 1, 4, 9, 12, 9, 13, 4, 3.2, 4));
                g.fillOval(4, 11, 3, 3);
                g.fillOval(10, 11, 3, 3);
            }
            case NEWS -> {
                g.drawRect(1, 1, 12, 12);
                g.drawLine(4, 5, 10, 5);
                g.drawLine(4, 8, 10, 8);
                g.drawLine(4, 11, 8, 11);
            }
            case SYNC -> {
                // Two 150 degree arcs leave gaps from 0 to 30 and from 180 to 210 degrees; each
                // chevron sits at an arc's start, near 30 and 210 degrees.
                g.drawArc(2, 2, 10, 10, 30, 150);
                g.drawArc(2, 2, 10, 10, 210, 150);
                g.draw(path(9, 1, 11.5, 3.5, 8.5, 4.5));
                g.draw(path(5, 13, 2.5, 10.5, 5.5, 9.5));
            }
            case COPY -> {
                g.drawRect(1, 1, 8, 8);
                g.drawRect(5, 5, 8, 8);
            }
            case SHIELD -> {
                final Path2D shield = path(7, 1, 13, 3, 12, 9, 7, 13, 2, 9, 1, 3);
                // Closing joins (1, 3) back to the top point (7, 1); the second path is a check
                // mark.
                shield.closePath();
                g.draw(shield);
                g.draw(path(4.5, 7, 6.5, 9, 10, 5));
            }
            case PERSON -> {
                g.drawOval(4, 1, 6, 6);
                // Only the upper half of a 12 by 10 ellipse is drawn, giving shoulders from y 13
                // up to y 8.
                g.drawArc(1, 8, 12, 10, 0, 180);
            }
            case FOLDER -> {
                final Path2D folder = path(1, 2, 5, 2, 7, 4, 13, 4, 13, 12, 1, 12);
                folder.closePath();
                g.draw(folder);
            }
            case PLAY -> g.fill(path(3, 1, 13, 7, 3, 13));
            case PLUS -> {
                g.drawLine(7, 2, 7, 12);
                g.drawLine(2, 7, 12, 7);
            }
            case CREST -> {
                // The ten points alternate outer tips and inner corners of a five-pointed star,
                // from the top tip at (7, 0.5).
                final Path2D star = path(7, 0.5, 8.8, 5, 13.5, 5.2, 9.8, 8.2, 11.1, 13, 7, 10.3,
                        2.9, 13, 4.2, 8.2, 0.5, 5.2, 5.2, 5);
                star.closePath();
                g.fill(star);
            }
            case RESTORE -> {
                g.drawRect(1, 4, 8, 8);
                // Only the rear square's visible part is drawn: up from the front square's top
                // edge, across, down to y 9 and back to the front square's right edge at x 9.
                g.draw(path(4, 4, 4, 1, 12, 1, 12, 9, 9, 9));
            }
        }
        g.dispose();
    }

    /**
     * An open polyline through the given x, y pairs.
     */
    private static Path2D path(final double... points) {
        // Points come in x, y pairs; an odd count or fewer than two values throws
        // ArrayIndexOutOfBoundsException.
        final Path2D path = new Path2D.Double();
        path.moveTo(points[0], points[1]);
        for (int index = 2; index < points.length; index += 2) {
            path.lineTo(points[index], points[index + 1]);
        }
        return path;
    }
}
