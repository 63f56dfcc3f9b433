/*
 * Checks RecordProxy's queries and deletes directly on the SQLite store, with no screens. Each
 * test starts from an emptied table, and `save` writes records with chosen id, serverId and userId
 * values. The asserts then compare the returned ids in order, which shows the paging, filtering
 * and ordering rules.
 */
package com.telsavan.lyl.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telsavan.lyl.db.proxy.RecordProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local records' rules, on SQLite through RecordProxy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordProxyTest {

	private Context context;

	@Before
	public void openEmpty() throws Exception {
		context = RuntimeEnvironment.getApplication();
		DBManager.mDbUtils = null;
		RecordProxy.deleteAll(context);
	}

	/**
	 * Only the three ids and a title are set, so each query's filtering on them can be seen in
	 * isolation.
	 */
	private RecordEntity save(long id, long serverId, long userId) throws Exception {
		RecordEntity record = new RecordEntity();
		record.id = id;
		record.serverId = serverId;
		record.userId = userId;
		record.title = "t" + id;
		RecordProxy.saveOrUpdateRecord(context, record);
		return record;
	}

	private static List<Long> ids(List<RecordEntity> records) {
		List<Long> ids = new ArrayList<Long>();
		for (RecordEntity record : records) {
			ids.add(record.id);
		}
		return ids;
	}

	@Test
	public void pagesGoNewestFirstBelowTheLastPagesSmallestId() throws Exception {
		for (long id = 1; id <= 25; id++) {
			// Odd ids get server id 1 and even ids get 0; record 26 belongs to user 8 and must
			// never appear in user 7's pages.
			save(id, id % 2, 7);
		}
		save(26, 0, 8);
		assertEquals(Arrays.asList(25L, 24L, 23L, 22L, 21L, 20L, 19L, 18L, 17L, 16L),
				ids(RecordProxy.queryRecordLimitByIdAndUserId(context, 0, 10, 7)));
		// Passing 16, the smallest id of the previous page, returns the next ten ids below it; an
		// id of 0 starts from the newest.
		assertEquals(Arrays.asList(15L, 14L, 13L, 12L, 11L, 10L, 9L, 8L, 7L, 6L),
				ids(RecordProxy.queryRecordLimitByIdAndUserId(context, 16, 10, 7)));
		assertEquals(Arrays.asList(5L, 4L, 3L, 2L, 1L),
				ids(RecordProxy.queryRecordLimitByIdAndUserId(context, 6, 10, 7)));
		// Only records with server id 0 and an id below 11 qualify, which are the even ids; at
		// most 3 are taken, so the result is 10, 8, 6.
		assertEquals(Arrays.asList(10L, 8L, 6L),
				ids(RecordProxy.queryRecordLimitByIdAndUserIdNotServer(context, 11, 3, 7)));
	}

	@Test
	public void saveUpdatesByIdAndDeletesTakeTheirRows() throws Exception {
		assertEquals(0, RecordProxy.getMaxId(context));
		RecordEntity first = save(1, 0, 7);
		first.title = "changed";
		RecordProxy.updateRecord(context, first);
		List<RecordEntity> all = RecordProxy.queryRecordListAll(context);
		assertEquals(1, all.size());
		assertEquals("changed", all.get(0).title);

		RecordEntity second = save(2, 0, 7);
		RecordEntity third = save(3, 0, 7);
		save(4, 9, 7);
		save(5, 0, 7);
		assertEquals(5, RecordProxy.getMaxId(context));
		RecordProxy.deleteRecord(context, first);
		RecordProxy.deleteRecordByList(context, Arrays.asList(second, third));
		// Neither of these deletes removes a row: record 4 has server id 9, and record 5 belongs
		// to user 7, not user 8.
		RecordProxy.deleteRecordByIdAndServerId(context, 4, 0, 7);
		RecordProxy.deleteRecordByIdAndServerId(context, 5, 0, 8);
		assertEquals(Arrays.asList(5L, 4L), ids(RecordProxy.queryRecordListAll(context)));
		RecordProxy.deleteRecordByIdAndServerId(context, 4, 9, 7);
		assertEquals(Arrays.asList(5L), ids(RecordProxy.queryRecordListAll(context)));
	}

	@Test
	public void localQueriesTakeServerIdZeroOfTheUserOrOfNoUser() throws Exception {
		save(1, 0, 7);
		save(2, 5, 7);
		save(3, 0, 0);
		save(4, 0, 8);
		save(5, 0, -1);
		// For user 7 only record 1 counts as local, because record 2 has a server id. The count
		// without a user finds records 3 and 5, whose user ids are 0 and -1.
		assertEquals(1, RecordProxy.queryRecordLocalCountByUserId(context, 7));
		assertEquals(Arrays.asList(1L), ids(RecordProxy.queryRecordLocalAllByUserId(context, 7)));
		assertEquals(2, RecordProxy.queryRecordLocalCount(context));
		assertEquals(Arrays.asList(5L, 3L), ids(RecordProxy.queryRecordLocalAllByUserId(context)));
		assertTrue(RecordProxy.isRecordExits(context, 2, 5));
		// A record matches only on both its id and its server id.
		assertFalse(RecordProxy.isRecordExits(context, 2, 0));
	}
}
