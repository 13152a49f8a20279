/*
 * Tests NataCenterFragment inside MainActivity. Choosing a state in its spinner fetches that
 * state's centers from the stub and lists them. A state with none, or a failed request, toasts "No
 * centers" and leaves the list empty. A reply that arrives after the user has left the section
 * shows no toast.
 */
package com.calvenix.screen.fragements;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvenix.screen.AppRun;
import com.calvenix.screen.MainActivity;
import com.calvenix.screen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppServers;

@RunWith(RobolectricTestRunner.class)
public class CentresTest {

    /**
     * Opens the centers section and waits for one toast, the answer to the request for the
     * spinner's initial selection, so each test starts with that round finished.
     */
    static NataCenterFragment openCentres() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((ListView) home.findViewById(R.id.sections)).performItemClick(1);
        home.getFragmentManager().executePendingTransactions();
        NataCenterFragment centres = (NataCenterFragment) home.getFragmentManager().findFragmentById(R.id.content_frame);
        AppRun.waitFor("the prompt's answer", () -> ShadowToast.shownToastCount() == 1);
        return centres;
    }

    static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void eachStateListsItsOwnCentres() throws Exception {
        AppRun.boot("centres");
        NataCenterFragment centres = openCentres();
        // Position 18 holds Kerala, which has three centers in the stub.
        centres.state.setSelection(18);
        AppRun.waitFor("Kerala's centres", () -> centres.listofnataCenter.getAdapter().getCount() == 3);
        View first = centres.nataCenterAdapter.getView(0, null, centres.listofnataCenter);
        assertEquals("College of Engineering Trivandrum", text(first, R.id.nata_center_titile));
        // The address text joins street, locality, city and zip with line breaks.
        assertEquals("Engineering College Road\nSreekaryam\nThiruvananthapuram\n695016", text(first, R.id.nata_center_item_text));
        assertEquals("0471-2515565", text(first, R.id.nata_center_phoneno));

        centres.state.setSelection(10);
        AppRun.waitFor("Delhi's centres", () -> centres.listofnataCenter.getAdapter().getCount() == 2);
        // After choosing position 10, the static stateID reads "10".
        assertEquals("10", NataCenterFragment.stateID);
    }

    @Test
    public void aStateWithoutCentresOrAFailureToastsNoCenters() throws Exception {
        AppRun.boot("no-centres");
        NataCenterFragment centres = openCentres();
        // The initial selection has no centers, so the first toast already says "No centers".
        assertEquals("No centers", ShadowToast.getTextOfLatestToast());
        // First round: a state without centers while the servers are up. Second round: Kerala,
        // which has centers, while they are down, so that toast comes from the failure.
        for (boolean down : new boolean[] {false, true}) {
            // Idling a second lets earlier toasts finish before the reset, so the count below sees
            // only this round's answer.
            AppRun.idle(1000);
            ShadowToast.reset();
            AppServers.down = down;
            centres.state.setSelection(down ? 18 : 5);
            AppRun.waitFor("the answer", () -> ShadowToast.shownToastCount() > 0);
            assertEquals("No centers", ShadowToast.getTextOfLatestToast());
            assertEquals(0, centres.listofnataCenter.getAdapter().getCount());
        }
    }

    @Test
    public void anAnswerAfterLeavingTheCentresIsDropped() throws Exception {
        AppRun.boot("centres-left");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView sections = (ListView) home.findViewById(R.id.sections);
        shadowOf(sections).performItemClick(1);
        home.getFragmentManager().executePendingTransactions();
        NataCenterFragment centres = (NataCenterFragment) home.getFragmentManager().findFragmentById(R.id.content_frame);
        // Fires the selection listener directly to start a request, then leaves for the test
        // section before the reply; the 1.5 seconds give that reply time to arrive.
        centres.state.getOnItemSelectedListener().onItemSelected(centres.state, null, 0, 0);
        shadowOf(sections).performItemClick(0);
        home.getFragmentManager().executePendingTransactions();
        AppRun.idle(1500);
        // The late reply must not toast once the user has left the centers section.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
