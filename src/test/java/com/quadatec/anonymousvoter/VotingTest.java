/*
 * Exercises the voting screen by creating it from the intent that the real main screen starts, so
 * it receives the same options and group size as in the app. Helpers read a row's rank from which
 * of two text views is visible, tap whichever is visible, and idle the main looper after every
 * click so posted UI work finishes before anything is checked. The tests cover ranking and taking
 * back a pick, restarting, handing over between voters, the result with averages, surviving
 * recreation at each stage, and the back confirmation dialog.
 */
package com.quadatec.anonymousvoter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs a vote as the app does: options A, B and C on the main screen, a group of 3, then Start. */
@RunWith(RobolectricTestRunner.class)
public class VotingTest {

    private ActivityController<VotingActivity> controller;
    private VotingActivity activity;

    @Before
    public void startVoting() {
        // OptionList is shared across tests, so it is emptied before A, B and C are added.
        OptionList.getInstance().clearOption();
        AnonymousVoter main = Robolectric.buildActivity(AnonymousVoter.class).setup().get();
        for (String option : new String[] {"A", "B", "C"}) {
            ((EditText) main.findViewById(R.id.add_edittext)).setText(option);
            main.findViewById(R.id.add_button).performClick();
        }
        main.findViewById(R.id.start_button).performClick();
        // Uses the intent the start click produced, which carries the default group size of 3, so
        // three voters take part.
        controller = Robolectric.buildActivity(VotingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    private void recreate() {
        controller.recreate();
        activity = controller.get();
        // Idling lets work posted during recreation run before the restored screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        ListView list = activity.findViewById(R.id.voting_list_view);
        // Builds a fresh row from the adapter on each call, so it shows the adapter's current
        // state; a row fetched before a tap would be out of date.
        return list.getAdapter().getView(position, null, list);
    }

    /** The rank that the row shows, or "" when the option is not ranked yet. */
    private String rank(int position) {
        View row = row(position);
        // A row shows either its plain text view or its pressed one, never both; the check below
        // fails if both or neither are visible.
        boolean ranked = row.findViewById(R.id.voting_list_item_text_view_pressed).getVisibility() == View.VISIBLE;
        assertEquals(ranked, row.findViewById(R.id.voting_list_item_text_view).getVisibility() != View.VISIBLE);
        return ranked ? text(row, R.id.voting_indicator_text_view) : "";
    }

    private void tap(int position) {
        View row = row(position);
        // Clicks whichever text view is showing, so the same helper both ranks and un-ranks an
        // option.
        int id = row.findViewById(R.id.voting_list_item_text_view).getVisibility() == View.VISIBLE
                ? R.id.voting_list_item_text_view : R.id.voting_list_item_text_view_pressed;
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void rankingShowsOrderAndTakingBackClosesTheGap() {
        // Picking B and then C gives them ranks 1 and 2 while A stays unranked.
        tap(1);
        tap(2);
        assertEquals("", rank(0));
        assertEquals("1", rank(1));
        assertEquals("2", rank(2));
        // Taking back B removes its rank, and C moves up from 2 to 1 to close the gap.
        tap(1);
        assertEquals("", rank(1));
        assertEquals("1", rank(2));
        // A's new pick follows C, so it gets rank 2.
        tap(0);
        assertEquals("2", rank(0));
    }

    @Test
    public void restartClearsThisVotersPicks() {
        tap(0);
        tap(2);
        // Restart clears both picks, and the next pick starts again at rank 1.
        click(R.id.voting_restart_button);
        assertEquals("", rank(0));
        assertEquals("", rank(2));
        tap(1);
        assertEquals("1", rank(1));
    }

    @Test
    public void lastPickHandsOverAndReadyBringsFreshListForNextVoter() {
        // The title shows the number of the voter whose turn it is, starting at 1.
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.voting_title));
        tap(0);
        tap(1);
        tap(2);
        // Ranking the last option ends the turn: the list is gone from the view tree and restart
        // is hidden while the device is handed on.
        assertNull(activity.findViewById(R.id.voting_list_view));
        assertEquals(View.GONE, activity.findViewById(R.id.voting_restart_button).getVisibility());

        // Ready starts voter 2 with the title updated, restart back on screen and no ranks carried
        // over.
        click(R.id.passing_ready_button);
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.voting_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voting_restart_button).getVisibility());
        assertEquals("", rank(0));
        assertEquals("", rank(2));
    }

    @Test
    public void resultShowsLowestTotalFirstWithAveragesThenStartOverLeavesWithoutDialog() {
        // Each inner array lists option positions in the order they are picked, so its first entry
        // gets rank 1. Voter 1 gives C 1, B 2, A 3; voter 2 gives C 1, A 2, B 3; voter 3 gives B
        // 1, C 2, A 3.
        int[][] rankings = {{2, 1, 0}, {2, 0, 1}, {1, 2, 0}}; // (C,B,A), (C,A,B), (B,C,A)
        for (int voter = 0; voter < rankings.length; voter++) {
            // Every voter after the first has to press ready on the hand-over screen; after the
            // last voter the result appears without it.
            if (voter > 0) {
                click(R.id.passing_ready_button);
            }
            for (int option : rankings[voter]) {
                tap(option);
            }
        }
        // Totals: A 8, B 6, C 4, over 3 voters.
        View screen = activity.getWindow().getDecorView();
        assertEquals("C", text(screen, R.id.result_option_text_view));
        // The top option's average is its total over the voters, 4 / 3, shown to two decimals.
        assertEquals("1.33", text(screen, R.id.result_top_score_text_view));
        assertEquals(View.GONE, activity.findViewById(R.id.voting_fake_tool_bar).getVisibility());
        ListView list = activity.findViewById(R.id.result_list_view);
        // The winner is shown apart from the list, which holds only the other two options, lowest
        // total first.
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(0, null, list);
        View third = list.getAdapter().getView(1, null, list);
        // B's average, 6 / 3, is shown as "2", without trailing zeros, while A's 8 / 3 is "2.67".
        assertEquals("B 2", text(second, R.id.result_list_text_view) + " " + text(second, R.id.result_score_text_view));
        assertEquals("A 2.67", text(third, R.id.result_list_text_view) + " " + text(third, R.id.result_score_text_view));

        // Start over finishes the activity with no dialog, and OptionList still holds all three
        // options.
        click(R.id.result_button);
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(3, OptionList.getOptions().size());
    }

    @Test
    public void recreatingKeepsTheVoterTheTalliesAndTheScreen() {
        int[][] rankings = {{2, 1, 0}, {2, 0, 1}, {1, 2, 0}}; // as in the result test
        for (int voter = 0; voter < rankings.length; voter++) {
            if (voter > 0) {
                // Recreating on the hand-over screen keeps that screen, which is shown by restart
                // still being hidden.
                recreate();
                assertEquals(View.GONE, activity.findViewById(R.id.voting_restart_button).getVisibility());
                click(R.id.passing_ready_button);
            }
            // Recreating before a voter's picks must keep the voter number and the totals gathered
            // so far.
            recreate();
            assertEquals(voter + 1 + "", text(activity.getWindow().getDecorView(), R.id.voting_title));
            for (int option : rankings[voter]) {
                tap(option);
            }
        }
        // The result screen, with its winner and average, must also survive recreation.
        recreate();
        assertEquals(View.GONE, activity.findViewById(R.id.voting_fake_tool_bar).getVisibility());
        assertEquals("C", text(activity.getWindow().getDecorView(), R.id.result_option_text_view));
        assertEquals("1.33", text(activity.getWindow().getDecorView(), R.id.result_top_score_text_view));
    }

    @Test
    public void backAsksFirstCancelKeepsTheVoteAndOkLeaves() {
        tap(1);
        // Back is sent as a down and up key pair; instead of finishing, the activity shows a
        // confirmation dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertFalse(activity.isFinishing());
        // Cancel closes the dialog, and the screen stays with the pick already made.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("1", rank(1));

        // The on-screen back button opens a new dialog, and its OK button finishes the activity.
        click(R.id.voting_back_button);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != dialog && second.isShowing());
        ((AlertDialog) second).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
