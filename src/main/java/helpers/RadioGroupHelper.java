package helpers;

import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes radio buttons that are not in one RadioGroup act as one: checking one unchecks the others.
 */
public class RadioGroupHelper {
    private final List<RadioButton> buttons = new ArrayList<>();

    public void addButtons(RadioButton... radioButtons) {
        for (RadioButton button : radioButtons) {
            buttons.add(button);
            button.setOnCheckedChangeListener((view, isChecked) -> {
                if (isChecked) {
                    uncheckOthers(button);
                }
            });
        }
    }

    public void group(RadioButton... radioButtons) {
        addButtons(radioButtons);
    }

    private void uncheckOthers(RadioButton checked) {
        for (RadioButton button : buttons) {
            if (button != checked) {
                button.setChecked(false);
            }
        }
    }
}
