/*
 * Checks the rules the local database keeps, going through CategoryDao, SettingDao, HistoryDao and
 * raw content resolver calls. The rules covered are which columns count as top-level sections, how
 * a stored user order reorders columns, that a failing column batch leaves the stored rows, how
 * setting keys split into rows shared by all users and rows per user, how history keeps one row
 * per content, and how unknown URIs are answered. The helpers build entities and flatten beans
 * into id lists, so each result is compared as a plain ordered list. countSettings counts raw
 * settings rows where the DAOs give no count.
 */
package com.elnenix.yangfan.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ColumnEntity;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.db.table.SettingTable;
import com.elnenix.yangfan.http.bean.ColumnBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules of the local database that the start-up jobs and the screens rest on, each through
 * the DAOs and UserProvider as the app calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataRulesTest {

    /**
     * The order is passed to setServersort, and the name is always "name-" plus the id, so "c1" is
     * named "name-c1", which is the name failedColumnBatchKeepsTheStoredColumns reads back.
     */
    private static ColumnEntity column(String id, String parentId, int order, int display, int sectionSubType) {
        ColumnEntity e = new ColumnEntity();
        e.setId(id);
        e.setParentId(parentId);
        e.setName("name-" + id);
        e.setServersort(order);
        e.setDisplay(display);
        e.setSectionSubType(sectionSubType);
        return e;
    }

    /**
     * Keeps the beans' order, so an assertion on the result checks both which columns came back
     * and in what order.
     */
    private static List<String> ids(List<ColumnBean> beans) {
        List<String> ids = new ArrayList<>();
        for (ColumnBean b : beans) {
            ids.add(b.getId());
        }
        return ids;
    }

    /**
     * Gives the tests a way to count and write rows outside the DAOs.
     */
    private static ContentResolver resolver() {
        return AppApplication.getApp().getContentResolver();
    }

    @Test
    public void sectionDataCountsOnlyColumnsWithoutParent() {
        CategoryDao dao = CategoryDao.getDao();
        // The test starts with no sections, so the later true can only come from rows inserted
        // here.
        assertFalse(dao.hasSectionData());

        // A child, and a column whose parent id is the empty string, are not top-level sections.
        dao.batchDelAndInsertColumns(Arrays.asList(column("c1", "s1", 1, 0, 0), column("e1", "", 1, 0, 0)));
        assertFalse(dao.hasSectionData());

        // After this batch, s1 with a null parent is the only section; c1 under it does not add a
        // second entry.
        dao.batchDelAndInsertColumns(Arrays.asList(column("s1", null, 1, 0, 1), column("c1", "s1", 1, 0, 0)));
        assertTrue(dao.hasSectionData());
        assertEquals(Arrays.asList("s1"), ids(dao.getAllSectionBean()));
    }

    @Test
    public void userOrderOverridesServerOrderAndFixedColumnsComeFirst() {
        CategoryDao dao = CategoryDao.getDao();
        List<ColumnEntity> cols = new ArrayList<>();
        // home has section sub type 1 and other has 2; the assertions below show
        // getAllColumnBeanByParentType picks children by their parent's sub type.
        cols.add(column("home", null, 0, 0, 1));
        cols.add(column("other", null, 1, 0, 2));
        cols.add(column("o1", "other", 0, 0, 0));
        // These are eleven children with server orders 1 to 11, so a sort by text would put h10
        // and h11 before h2.
        for (int i = 1; i <= 11; i++) {
            cols.add(column("h" + i, "home", i, 0, 0));
        }
        // This column has display 1 and the highest server order, 99, yet it is still expected at
        // the head of the list.
        cols.add(column("fixed", "home", 99, 1, 0));
        dao.batchDelAndInsertColumns(cols);

        // Without a stored user order: display 1 first, then the server's order.
        List<String> serverOrder = ids(dao.getAllColumnBeanByParentType(1));
        assertEquals(Arrays.asList("fixed", "h1", "h2", "h3", "h4", "h5", "h6", "h7", "h8", "h9", "h10", "h11"),
                serverOrder);

        // Eleven ids: the stored order must survive the text sort of its fixed-width values.
        List<String> userOrder = Arrays.asList("h11", "h10", "h9", "h8", "h7", "h6", "h5", "h4", "h3", "h2", "h1");
        SettingDao.getDao().insertSortedColumnIds(userOrder);
        assertEquals(userOrder, SettingDao.getDao().getSortedColumnIds());
        List<String> expected = new ArrayList<>();
        expected.add("fixed");
        expected.addAll(userOrder);
        // The user order replaces the server order for ordinary children, while the display-1
        // column stays first; the query by type and the query by parent id both apply it.
        assertEquals(expected, ids(dao.getAllColumnBeanByParentType(1)));
        assertEquals(expected, ids(dao.getAllColumnBeanByParentId("home")));

        // Another section's children are untouched by the home order.
        assertEquals(Arrays.asList("o1"), ids(dao.getAllColumnBeanByParentType(2)));
    }

    @Test
    public void failedColumnBatchKeepsTheStoredColumns() {
        CategoryDao dao = CategoryDao.getDao();
        // These are the rows the failing batch must leave in place.
        dao.batchDelAndInsertColumns(Arrays.asList(column("s1", null, 0, 0, 1), column("c1", "s1", 0, 0, 0)));

        // The second insert of the same id fails, so the whole batch, its delete too, rolls back.
        dao.batchDelAndInsertColumns(Arrays.asList(column("n1", null, 0, 0, 1), column("n1", null, 1, 0, 1)));
        assertEquals(Arrays.asList("s1"), ids(dao.getAllSectionBean()));
        // c1 keeps its original name, which shows that the first batch's rows were not deleted.
        assertEquals("name-c1", dao.getColumnById("c1").getName());
        // An unknown id gives an empty value here, not null.
        assertTrue(dao.getColumnById("n1").isEmpty());
    }

    @Test
    public void settingKeysFallBackToDefaultsAndFollowTheCurrentUser() {
        SettingDao dao = SettingDao.getDao();
        // A key that was never set returns the default the caller passes.
        assertEquals("1", dao.getKeyValue(ConfigType.KEY_PUSH_SWITCH, "1"));
        dao.setKeyValue(ConfigType.KEY_SERVICE_PHONE, "");
        // A stored empty string reads back as the default too, so an empty value and no value
        // cannot be told apart.
        assertEquals("none", dao.getKeyValue(ConfigType.KEY_SERVICE_PHONE, "none"));

        // A common key is shared by every user; a user key belongs to the user logged in.
        dao.setKeyValue(ConfigType.KEY_USER_ID, "u1");
        dao.setKeyValue(ConfigType.KEY_SERVICE_PHONE, "400-1");
        dao.setKeyValue(ConfigType.KEY_USER_NICKNAME, "first");
        // The same user key is written twice; the count at the end of this block expects exactly
        // one row.
        dao.setKeyValue(ConfigType.KEY_USER_NICKNAME, "first again");
        dao.setKeyValue(ConfigType.KEY_USER_ID, "u2");
        // The service phone key is common, so u2 sees u1's value; the nickname is per user, so u2
        // gets the default.
        assertEquals("400-1", dao.getKeyValue(ConfigType.KEY_SERVICE_PHONE, ""));
        assertEquals("guest", dao.getKeyValue(ConfigType.KEY_USER_NICKNAME, "guest"));
        dao.setKeyValue(ConfigType.KEY_USER_NICKNAME, "second");
        // Switching back to u1 restores u1's nickname, which shows that u2's write went into a row
        // of its own.
        dao.setKeyValue(ConfigType.KEY_USER_ID, "u1");
        assertEquals("first again", dao.getKeyValue(ConfigType.KEY_USER_NICKNAME, ""));
        // The raw selection matches on the userid and commonkey columns, and the key is stored
        // under its enum name.
        assertEquals(1, countSettings("userid=? AND commonkey=?", "u1", ConfigType.KEY_USER_NICKNAME.name()));

        // Logging out removes only that user's own rows.
        dao.deleteAccount();
        // deleteAccount also clears the current user id, so reading it falls back to the default.
        assertEquals("", dao.getKeyValue(ConfigType.KEY_USER_ID, ""));
        assertEquals(0, countSettings("userid=?", "u1"));
        assertEquals(1, countSettings("userid=?", "u2"));
        assertEquals("400-1", dao.getKeyValue(ConfigType.KEY_SERVICE_PHONE, ""));
    }

    /**
     * The cursor is closed in finally, even if getCount throws.
     */
    private static int countSettings(String selection, String... args) {
        Cursor c = resolver().query(SettingTable.URI, null, selection, args, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /**
     * Only the type, content id and name are set; the history rows are matched by content id.
     */
    private static HistoryEntity watched(String contentId, String name) {
        HistoryEntity e = new HistoryEntity();
        e.setType(1);
        e.setContentid(contentId);
        e.setContentname(name);
        return e;
    }

    @Test
    public void historyKeepsOneRowPerContentNewestFirst() throws Exception {
        HistoryDao dao = HistoryDao.getDao();
        // An entity with no content id is accepted by the call but leaves no row in the list.
        dao.insertOrUpdate(new HistoryEntity());
        assertTrue(dao.getHistoryList().isEmpty());

        dao.insertOrUpdate(watched("a", "A"));
        // createtime has a resolution of one second.
        Thread.sleep(1100);
        dao.insertOrUpdate(watched("b", "B"));
        Thread.sleep(1100);
        // This has the same content id as the first entry, so it updates that row rather than
        // adding one, and its newer time moves it ahead of b.
        dao.insertOrUpdate(watched("a", "A seen again"));

        List<HistoryBean> list = dao.getHistoryList();
        assertEquals(2, list.size());
        assertEquals("a", list.get(0).getProgramId());
        assertEquals("A seen again", list.get(0).getLiveName());
        assertEquals("b", list.get(1).getProgramId());

        // Deletes by the row id taken from the listed bean, not by the content id.
        dao.deleteById(Arrays.asList(list.get(0).getId()));
        list = dao.getHistoryList();
        assertEquals(1, list.size());
        assertEquals("b", list.get(0).getProgramId());
        // deleteAll returns the number of rows it removed; only b is left at this point.
        assertEquals(1, dao.deleteAll());
    }

    @Test
    public void providerAnswersOnlyItsOwnUris() {
        // The path sits under the provider's user URI but names no table.
        Uri unknown = Uri.withAppendedPath(UserProvider.USER_URI, "t_unknown");
        ContentValues values = new ContentValues();
        values.put("commonkey", "k");
        // An unknown URI gives null from query and insert and -1 from update and delete, with no
        // exception.
        assertNull(resolver().query(unknown, null, null, null, null));
        assertNull(resolver().insert(unknown, values));
        assertEquals(-1, resolver().update(unknown, values, null, null));
        assertEquals(-1, resolver().delete(unknown, null, null));

        // A known table answers, and a section type no category has gives an empty list.
        assertTrue(resolver().insert(SettingTable.URI, values) != null);
        // Deletes the row just inserted, so exactly one row matches.
        assertEquals(1, resolver().delete(SettingTable.URI, "commonkey=?", new String[]{"k"}));
        // No columns were stored in this test, so no category has section type 7.
        assertTrue(CategoryDao.getDao().getAllColumnBeanByParentType(7).isEmpty());
    }
}
