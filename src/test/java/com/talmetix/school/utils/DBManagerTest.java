/*
 * Runs DBManager against a Robolectric SQLite database. Notices are inserted with a message type,
 * a notice id and a read flag. They are counted as unread per type, marked read one at a time or
 * by type, and deleted. The user set in the preferences before a manager is built picks its
 * database file, so users do not see each other's notices.
 */
package com.talmetix.school.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talmetix.school.demain.Mynotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private DBManager managerOf(String user) {
        PreferencesUtils.putString(context, "user", user);
        return new DBManager(context);
    }

    @Test
    public void keepsWhichNoticesAreRead() {
        DBManager db = managerOf("1001");
        // An empty table gives null, not an empty list.
        assertNull(db.queryAll());
        // The Mynotice arguments are id, message type, notice id and read flag. queryItem takes
        // the notice id first and then the type.
        db.insert(new Mynotice(0, "3", "100", "0"));
        db.insert(new Mynotice(0, "3", "101", "0"));
        db.insert(new Mynotice(0, "4", "100", "0"));

        List<Mynotice> all = db.queryAll();
        assertEquals(3, all.size());
        assertEquals(2, db.queryread("0", "3"));
        Mynotice found = db.queryItem("101", "3");
        assertEquals("101", found.getFintAppNoticeID());

        db.update(found.getId(), "1");
        assertEquals("1", db.queryItem("101", "3").getIsread());
        assertEquals(1, db.queryread("0", "3"));

        // Marks every row of type 3 as read and leaves the type 4 row unread.
        db.updateByMsyType("3", "1");
        assertEquals(0, db.queryread("0", "3"));
        assertEquals(1, db.queryread("0", "4"));

        db.delete(found.getId());
        assertEquals(2, db.queryAll().size());
    }

    @Test
    public void missingNoticeGivesTheNullPlaceholder() {
        DBManager db = managerOf("1001");
        db.insert(new Mynotice(0, "3", "100", "0"));
        Mynotice missing = db.queryItem("100", "4");
        // A miss gives an object with id 0 and the text null in each field, not a null reference.
        assertEquals(0, missing.getId());
        assertEquals("null", missing.getFintAppNoticeID());
        assertEquals("null", missing.getFintMessageTypeID());
        assertEquals("null", missing.getIsread());
    }

    @Test
    public void eachUserHasItsOwnDatabaseFile() {
        managerOf("1001").insert(new Mynotice(0, "3", "100", "0"));
        assertNull(managerOf("1002").queryAll());
        assertEquals(1, managerOf("1001").queryAll().size());
        // Each file is named with the user number followed by notice.db. Both files exist, even
        // though user 1002 only queried.
        assertTrue(context.getDatabasePath("1001notice.db").exists());
        assertTrue(context.getDatabasePath("1002notice.db").exists());
    }
}
