/*
 * Runs UserCredentialsTask against tables rebuilt by db(). It checks that users are stored and
 * read back per domain, and that storing a user seeds config items and loads them into pa4158133's
 * statics. Results of a retrieval are read from output (username) and newUrl (password) after each
 * run. reset() restores the statics that the second test changes.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import static org.junit.Assert.*;

import net.mivitia.smv.players.AppTestBase;

import org.junit.After;
import org.junit.Test;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserCredentialsTask.TaskType;

public class UserCredentialsTaskTest extends AppTestBase {
	DatabaseManager db() {
		DatabaseManager d = new DatabaseManager();
		d.setThePath(host.getFilesDir().getAbsolutePath());
		// This runs on every db() call, including the late read of the last-used domain, which
		// must still find a.
		d.recreateAllTables(true);
		return d;
	}

	void runCredentialsTask(TaskType type, String domain, String u, String p) {
		UserCredentialsTask t = new UserCredentialsTask(this);
		t.setPath(host.getFilesDir().getAbsolutePath());
		t.setDomain(domain);
		t.setUsername(u);
		t.setPassword(p);
		t.setType(type);
		run(t);
	}

	@Test
	public void storeAndRetrievePerDomain() {
		db();
		runCredentialsTask(TaskType.STOREUSER, "a", "u1", "p1");
		runCredentialsTask(TaskType.STOREUSER, "b", "u2", "p2");
		// Storing again for a replaces u1/p1.
		runCredentialsTask(TaskType.STOREUSER, "a", "u3", "p3");
		runCredentialsTask(TaskType.RETRIEVEUSER, "b", null, null);
		assertEquals("u2/p2", output + "/" + newUrl);
		runCredentialsTask(TaskType.RETRIEVEUSER, "a", null, null);
		assertEquals("u3/p3", output + "/" + newUrl);
		// An unknown domain leaves both results null.
		runCredentialsTask(TaskType.RETRIEVEUSER, "c", null, null);
		assertEquals("null/null", output + "/" + newUrl);
		// The lookup of c, which found nothing, leaves the last-used domain at a.
		assertEquals("a", db().retrieveConfigItem("LAF_USERS_LAST_USED_DOMAIN", "lastused"));
		assertEquals("a", pa4158133.LAF_USERS_LAST_USED_DOMAIN);
	}

	@Test
	public void seedsSettingsThenReadsThemBack() {
		DatabaseManager d = db();
		// Everything starts off with MX as the player, so each change seen below comes from the
		// task.
		pa4158133.FLATTEN_MENU = pa4158133.FLAT_MENU_STYLE2 = pa4158133.showTimeAs24Hour = false;
		pa4158133.DEFAULT_PLAYER = pa4158133.CONFIG_PREFERRED_PLAYER_MX;
		runCredentialsTask(TaskType.STOREUSER, "a", "u", "p");
		StringBuilder b = new StringBuilder();
		for (String k : new String[] {"flatten_menu_on_off", "remove_mirror_on_off", "flatten_menu_type2_on_off", "config_tvnewepg", "bubbleus",
				"bubbleuk", "tvexo", "config_tvpreview", "config_system_showcountsonmenus"}) {
			b.append(d.retrieveConfigItem(k)).append(',');
		}
		// The seeded values, in the order of the keys above, are read straight from the table.
		assertEquals("off,off,on,on,on,on,off,on,on,", b.toString());
		assertTrue(pa4158133.showTimeAs24Hour && pa4158133.FLAT_MENU_STYLE2 && !pa4158133.FLATTEN_MENU);
		// Although the player was MX before the run, the seeded settings switch it to VLC.
		assertEquals(pa4158133.CONFIG_PREFERRED_PLAYER_VLC, pa4158133.DEFAULT_PLAYER);
		// These stored values must override the seeds: config_12_hr on turns 24-hour time off, and
		// exo selects EXO.
		d.storeConfigItem("config_12_hr", "on");
		d.storeConfigItem("config_default_player", "exo");
		d.storeConfigItem("flatten_menu_on_off", "on");
		d.storeConfigItem("flatten_menu_type2_on_off", "off");
		d.storeConfigItem("config_system_showcountsonmenus", "off");
		d.storeConfigItem("tvexo", "on");
		runCredentialsTask(TaskType.STOREUSER, "a", "u", "p");
		assertFalse(pa4158133.showTimeAs24Hour || pa4158133.FLAT_MENU_STYLE2 || pa4158133.CONFIG_SHOW_SUBITEM_COUNTS);
		assertTrue(pa4158133.FLATTEN_MENU && pa4158133.REMOVE_MIRROR);
		assertEquals(pa4158133.CONFIG_PREFERRED_PLAYER_EXO, pa4158133.DEFAULT_PLAYER);
		// tvexo keeps the stored on and is not seeded again.
		assertEquals("on", d.retrieveConfigItem("tvexo"));
		d.storeConfigItem("config_default_player", "mx");
		runCredentialsTask(TaskType.STOREUSER, "a", "u", "p");
		assertEquals(pa4158133.CONFIG_PREFERRED_PLAYER_MX, pa4158133.DEFAULT_PLAYER);
		// An unknown player name such as null falls back to VLC.
		d.storeConfigItem("config_default_player", "null");
		runCredentialsTask(TaskType.STOREUSER, "a", "u", "p");
		assertEquals(pa4158133.CONFIG_PREFERRED_PLAYER_VLC, pa4158133.DEFAULT_PLAYER);
	}

	@After
	public void reset() {
		pa4158133.CONFIG_SHOW_SUBITEM_COUNTS = true;
		pa4158133.showTimeAs24Hour = pa4158133.FLATTEN_MENU = pa4158133.REMOVE_MIRROR = pa4158133.FLAT_MENU_STYLE2 = false;
		pa4158133.DEFAULT_PLAYER = pa4158133.CONFIG_PREFERRED_PLAYER_VLC;
	}
}
