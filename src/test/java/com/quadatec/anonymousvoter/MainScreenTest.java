/*
 * Drives the main screen through its own views: typing into the add field and tapping add, reading
 * rows back through the list adapter, tapping a row's delete, the group-size buttons and start.
 * Options live in the OptionList singleton, which outlives any single activity, so setUp empties
 * it before building each new screen. Together the tests check append order, empty input being
 * ignored, refusal of duplicates that differ only in case, options surviving a recreate and
 * clearing on destroy, the group-size floor of 3, and the two-option minimum for start.
 */
package com.quadatec.anonymousvoter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ActivityController<AnonymousVoter> controller;
    private AnonymousVoter activity;

    @Before
    public void setUp() {
        // Without this, options added by an earlier test in the same process would still be in the
        // list and shift every expected row.
        OptionList.getInstance().clearOption();
        controller = Robolectric.buildActivity(AnonymousVoter.class).setup();
        activity = controller.get();
    }

    /**
     * Enters an option the way a user does: sets the field's text, then clicks add.
     */
    private void add(String option) {
        ((EditText) activity.findViewById(R.id.add_edittext)).setText(option);
        activity.findViewById(R.id.add_button).performClick();
    }

    private List<String> shownOptions() {
        ListView list = activity.findViewById(R.id.option_list_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Asks the adapter for a fresh row for each position, so rows can be read even when
            // the list has not laid them out.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.list_item_text_view)).getText().toString());
        }
        return names;
    }

    @Test
    public void addAppendsIgnoresEmptyAndDeleteRemovesItsRow() {
        add("Pizza");
        // An empty entry adds nothing, so only three rows are expected below.
        add("");
        add("Sushi");
        add("Tacos");
        assertEquals(List.of("Pizza", "Sushi", "Tacos"), shownOptions());

        ListView list = activity.findViewById(R.id.option_list_view);
        // Taps delete on the row at position 1, which is "Sushi", leaving Pizza and Tacos in their
        // old order.
        list.getAdapter().getView(1, null, list).findViewById(R.id.list_item_delete_button).performClick();
        assertEquals(List.of("Pizza", "Tacos"), shownOptions());

        // The rows come back after recreation because they are read from OptionList, not from
        // state held by the old activity.
        controller.recreate();
        activity = controller.get();
        assertEquals(List.of("Pizza", "Tacos"), shownOptions());

        // A full destroy, unlike recreate, must empty the shared list.
        controller.destroy();
        assertEquals(0, OptionList.getOptions().size());
    }

    @Test
    public void duplicateIgnoringCaseIsRefusedWithToastAndFieldCleared() {
        add("Pizza");
        // "pIZZA" differs from "Pizza" only in case, so it is refused, a toast appears and the
        // field is emptied.
        add("pIZZA");
        assertEquals(List.of("Pizza"), shownOptions());
        assertEquals(activity.getString(R.string.toast_option_exist), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.add_edittext)).getText().toString());
    }

    @Test
    public void groupSizeNeverGoesBelowThreeAndDownButtonShadeShowsIt() {
        TextView size = activity.findViewById(R.id.number_of_group_text_view);
        View down = activity.findViewById(R.id.number_of_group_down);
        // Pressing down at the start still shows 3, and at that floor the down button is shaded
        // dark grey.
        down.performClick();
        assertEquals("3", size.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.colorDarkGrey), shade(down));

        activity.findViewById(R.id.number_of_group_up).performClick();
        assertEquals("4", size.getText().toString());
        // Above the floor the down button turns light grey, so its shade shows whether it can
        // still lower the size.
        assertEquals(activity.getResources().getColor(R.color.colorLightGrey), shade(down));

        down.performClick();
        assertEquals("3", size.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.colorDarkGrey), shade(down));
    }

    private static int shade(View view) {
        // Expects the button's background to be a plain ColorDrawable, so its colour can be
        // compared with the colour resources.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void startNeedsTwoOptionsThenOpensVotingWithGroupSize() {
        add("Pizza");
        activity.findViewById(R.id.start_button).performClick();
        // With a single option, start only shows a toast and opens no other screen.
        assertEquals(activity.getString(R.string.toast_need_more_options), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        add("Sushi");
        // One tap up takes the size from 3 to 4, which must arrive as the VotingActivity.KEY_EXTRA
        // int in the start intent.
        activity.findViewById(R.id.number_of_group_up).performClick();
        activity.findViewById(R.id.start_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VotingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra(VotingActivity.KEY_EXTRA, 0));
    }
}
