/*
 * Stand-in for the launcher's promotion service. Promotions are an ad service, which is not
 * rebuilt here: a click on the button it is attached to only says, in the launcher's current
 * language, that the game has no promotions yet.
 */
import java.util.function.BinaryOperator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

final class LauncherPromotions {
    private final String game;
    private final BinaryOperator<String> text;

    LauncherPromotions(final String game, final BinaryOperator<String> text) {
        this.game = game;
        this.text = text;
    }

    void attach(final JButton button) {
        button.addActionListener(event -> {
            final JLabel message = new JLabel(text.apply(
                    "Для цієї гри ще немає реклами.", "There are no promotions for this game yet."));
            message.setToolTipText(game);
            message.setBorder(BorderFactory.createEmptyBorder(6, 9, 6, 9));
            final JPopupMenu popup = new JPopupMenu();
            popup.add(message);
            popup.show(button, 0, button.getHeight());
        });
    }
}
