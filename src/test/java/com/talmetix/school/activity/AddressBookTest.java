/*
 * Exercises the address book screens against the stub server's entries. The tab tests open
 * MainActivity, switch to the address tab and read its type grid and its result list. The list
 * tests build AddressActivity, AddressDepartmentActivity and AddressEnterpriseActivity directly.
 * unitName and rowsShowAndToastNames inflate rows straight from the adapter, so the checks do not
 * depend on what the list has laid out. Checks that follow setText with no wait show which
 * searches filter on the device and which go to the server.
 */
package com.talmetix.school.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talmetix.school.ApiTestBase;
import com.talmetix.school.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddressBookTest extends ApiTestBase {

    /**
     * Passing null as the convert view makes the adapter inflate a fresh row for this position.
     */
    private static String unitName(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tvUnitName)).getText().toString();
    }

    /**
     * The click switches the pager page, and idling the main looper lets that work finish before
     * tab02's view is read.
     */
    private View openTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.menu_address).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.tab02.getView();
    }

    @Test
    public void typeGridOpensTheEntriesOfATypeWhichSearchOnTheDevice() {
        View tab = openTab();
        GridView grid = tab.findViewById(R.id.add_address_list);
        // The grid gets its adapter only once the type list has loaded, so a non-null adapter
        // marks the end of the request.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("内部通讯录", ((TextView) cell).getText().toString());
        cell.performClick();

        // The intent carries the chosen type to AddressActivity, and building the activity from it
        // reproduces the launch the cell asked for.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), started.getComponent().getClassName());
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class, started).setup().get();
        ListView list = screen.findViewById(R.id.lvAddress);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_search).getVisibility());

        EditText search = screen.findViewById(R.id.etSearch);
        search.setText("财务");
        // No wait comes before this check, so this list is filtered on the device as the text
        // changes: only one of the three loaded entries matches.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("财务室", unitName(list, 0));
        search.setText("");
        // Clearing the text brings back all three loaded entries without another request.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void otherTypesListWithoutTheSearchBar() {
        // Type "02" is passed the way a grid cell passes its type; for this type the screen lists
        // entries but hides the search bar.
        Intent intent = new Intent(app, AddressActivity.class).putExtra("fchrAddressBookTypeID", "02");
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lvAddress);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("城东加油站", unitName(list, 0));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_search).getVisibility());
    }

    @Test
    public void searchListsMatchesAndClearingShowsTheGridAgain() {
        View tab = openTab();
        GridView grid = tab.findViewById(R.id.add_address_list);
        ListView results = tab.findViewById(R.id.lvAddress);
        waitFor(() -> grid.getAdapter() != null);
        EditText search = tab.findViewById(R.id.etSearch);

        // In the tab, typing hides the grid at once, but the matches come from the server, hence
        // the wait before the result list is read; two units match this number prefix.
        search.setText("0571-8777");
        assertEquals(View.GONE, grid.getVisibility());
        waitFor(() -> results.getAdapter() != null);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("城东加油站", unitName(results, 0));

        search.setText("没有这个单位");
        // A search with no match shows a toast rather than filling the result list.
        waitFor(() -> "通讯录没有数据".equals(ShadowToast.getTextOfLatestToast()));

        search.setText("");
        // Emptying the box switches straight back to the grid and hides the results with no
        // request.
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }

    /** Each row shows a person's name above that person's number, and a tap toasts the name. */
    private void rowsShowAndToastNames(Class<? extends BaseActivity> screenClass, String[] names, String[] numbers) {
        BaseActivity screen = Robolectric.setupActivity(screenClass);
        ListView list = screen.findViewById(R.id.lvAddress);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        assertEquals(names.length, adapter.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], unitName(list, i));
            View row = adapter.getView(i, null, list);
            assertEquals(numbers[i], ((TextView) row.findViewById(R.id.tvMobile1)).getText().toString());
            // performItemClick goes through the list's item click listener, and each tap must
            // replace the latest toast with that row's name.
            shadowOf(list).performItemClick(i);
            assertEquals(names[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void departmentListsTheCallersDepartment() {
        rowsShowAndToastNames(AddressDepartmentActivity.class, new String[] {"张伟", "李娜"},
                new String[] {"0571-86000101", "0571-86000102"});
    }

    @Test
    public void enterpriseListsTheContacts() {
        rowsShowAndToastNames(AddressEnterpriseActivity.class, new String[] {"赵敏", "孙杰"},
                new String[] {"0571-85550002", "0571-87770003"});
    }
}
