/*
 * Builds a translucent Swing look from static factories: transparent panels, left-aligned vertical
 * stacks, and labels and buttons with fixed sans-serif fonts and HTML rendering turned off. Each
 * button is an anonymous JButton subclass that paints its own rounded fill, border, tab underline
 * and dashed focus ring, in one of three styles: primary gradient, tab, or ordinary. windowButton
 * marks an ordinary button through a client property that paintComponent reads on every paint.
 * smooth supplies the antialiased Graphics copy that this painting draws on.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

final class ZoneUi {
    static final Color INK = new Color(245, 240, 228);
    static final Color MUTED = new Color(207, 211, 204);
    static final Color GOLD = new Color(247, 194, 103);

    private ZoneUi() {
    }

    static JPanel clear(LayoutManager layout) {
        JPanel panel = new JPanel(layout);
        panel.setOpaque(false);
        return panel;
    }

    static JPanel stack(Component... components) {
        // The layout is set after construction because BoxLayout needs the panel it lays out,
        // which does not exist yet inside the constructor call.
        JPanel panel = clear(null);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        for (Component component : components) {
            // Only JComponent has setAlignmentX; other components are added with their own
            // alignment.
            if (component instanceof JComponent jc) {
                jc.setAlignmentX(Component.LEFT_ALIGNMENT);
            }
            panel.add(component);
        }
        return panel;
    }

    static JLabel label(String text, int size, boolean bold, Color color) {
        JLabel label = new JLabel();
        // Set before setText, so text beginning with an html tag is shown literally instead of
        // being parsed.
        label.putClientProperty("html.disable", Boolean.TRUE);
        label.setText(text);
        label.setForeground(color);
        label.setFont(new Font(Font.SANS_SERIF, bold ? Font.BOLD : Font.PLAIN, size));
        return label;
    }

    static JButton button(String text, Icon icon, Runnable action) {
        return button(text, icon, action, false, false);
    }

    static JButton windowButton(Icon icon, Runnable action) {
        JButton button = button("", icon, action);
        // Takes effect on the next paint, since paintComponent looks the property up each time.
        button.putClientProperty("zone.windowControl", Boolean.TRUE);
        return button;
    }

    static JButton button(String text, Icon icon, Runnable action, boolean primary, boolean tab) {
        JButton button = new JButton() {
            // Records whether the latest focus gain came from keyboard traversal.
            private boolean keyboardFocus;

            @Override
            protected void processFocusEvent(FocusEvent event) {
                if (event.getID() == FocusEvent.FOCUS_GAINED) {
                    keyboardFocus = switch (event.getCause()) {
                        case TRAVERSAL, TRAVERSAL_FORWARD, TRAVERSAL_BACKWARD,
                             TRAVERSAL_UP, TRAVERSAL_DOWN -> true;
                        // Window activation and rollback keep the earlier value, so the ring
                        // returns after switching windows only if the focus was reached by
                        // keyboard; any other cause clears it.
                        case ACTIVATION, ROLLBACK -> keyboardFocus;
                        default -> false;
                    };
                }
                super.processFocusEvent(event);
                // Repaints so the ring appears or disappears as soon as focus changes.
                repaint();
            }

            @Override
            protected void paintComponent(Graphics graphics) {
                Graphics2D g = smooth(graphics);
                boolean selected = getModel().isSelected();
                boolean windowControl = Boolean.TRUE.equals(getClientProperty("zone.windowControl"));
                // tabs and window controls only show focus when it came from the keyboard
                boolean focusVisible = isFocusOwner() && (!(tab || windowControl) || keyboardFocus);
                // Selection lightens only non-tab buttons, because a selected tab is marked by its
                // underline instead.
                boolean expanded = getModel().isRollover() || focusVisible || (!tab && selected);
                if (primary) {
                    g.setPaint(new GradientPaint(0, 0, new Color(255, 220, 145), getWidth(),
                            getHeight(), new Color(197, 121, 43)));
                } else {
                    g.setColor(expanded ? new Color(72, 80, 77, 224)
                            : tab ? new Color(30, 38, 40, 0) : new Color(51, 63, 62, 228));
                }
                // Width and height minus one keep the one-pixel outline inside the bounds.
                g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);

                if (!tab) {
                    // Window controls never get the gold border; visible focus on them shows as
                    // the dashed ring instead.
                    g.setColor(!windowControl && (primary || selected || focusVisible) ? GOLD
                            : new Color(176, 182, 171, 92));
                    g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
                }
                if (tab && selected) {
                    g.setColor(GOLD);
                    // Inset 7 px on each side, so an 80 px tab gets a 66 px bar; max(1, ...) keeps
                    // the bar visible on buttons narrower than 15 px.
                    g.fillRect(7, getHeight() - 3, Math.max(1, getWidth() - 14), 2);
                }
                if ((tab || windowControl) && focusVisible) {
                    g.setColor(INK);
                    g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT,
                            BasicStroke.JOIN_ROUND, 10, new float[]{2, 2}, 0));
                    // For a 30 px tall button the ring spans y 2 to 26, clearing the underline at
                    // rows 27 and 28.
                    g.drawRoundRect(2, 2, getWidth() - 5, getHeight() - 6, 7, 7);
                }
                g.dispose();
                // Runs after the custom background so the text and icon are drawn on top of it.
                super.paintComponent(graphics);
            }
        };
        button.putClientProperty("html.disable", Boolean.TRUE);
        button.setText(text);
        button.setIcon(icon);
        button.setFont(new Font(Font.SANS_SERIF, primary ? Font.BOLD : Font.PLAIN, primary ? 16 : 12));
        button.setForeground(primary ? new Color(42, 30, 17) : INK);
        button.setOpaque(false);
        // With no opaque background and no content area, only the custom painting shows behind the
        // label.
        button.setContentAreaFilled(false);
        button.setBorder(new EmptyBorder(7, 9, 7, 9));
        button.setFocusPainted(false);
        // Mouse clicks do not take focus, so the focus flags above change only through keyboard or
        // programmatic focus.
        button.setRequestFocusEnabled(false);
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        if (action != null) {
            // A null action yields a button with no listener.
            button.addActionListener(event -> action.run());
        }
        return button;
    }

    static Graphics2D smooth(Graphics graphics) {
        // Works on a copy so the hints stay off the caller's Graphics; the copy must be disposed
        // after use.
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        return g;
    }
}
