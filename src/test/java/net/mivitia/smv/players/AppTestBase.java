/*
 * Base for the Robolectric tests. It starts the panel once on port 18080 and gives each test a
 * fresh user and host activity. The base itself is the AsyncResponse passed to tasks, so their
 * callbacks fill result, output and newUrl. Tests read these fields after run or finish returns,
 * because the callbacks run on the main looper that finish idles. loadAll repeats the app's
 * start-up loading so that the database has data for later steps.
 */
package net.mivitia.smv.players;

import android.os.AsyncTask;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.LinkedList;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.DataRetrieveTask;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.UserCredentialsTask;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.p8f9bfe9d;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.pa4158133;
import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.Tasks.Command;
import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;
import panel.PanelServer;

/** Shared by the tests: the panel replacement on the port the app's URL strings name, a user, and tasks run to their end. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase implements AsyncResponse {
	/**
	 * Static, so one server is started for the whole run and shared by every test class.
	 */
	protected static PanelServer panel;
	protected p8f9bfe9d user;
	protected AppCompatActivity host;
	protected LinkedList result;
	protected String output, newUrl;

	@BeforeClass
	public static void startPanel() throws Exception {
		if (panel == null) panel = PanelServer.start(18080);
		// Resets the failure setting to 0 before each class, the same value MultiScreenPlayTest
		// restores after its 503 phase.
		panel.fail(0);
	}

	@Before
	public void setUpUser() {
		user = user("demo");
		// A bare activity that supplies the context and the files directory the tasks need.
		host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
	}

	protected static p8f9bfe9d user(String password) {
		p8f9bfe9d u = new p8f9bfe9d();
		u.setUsername("demo");
		u.setPassword(password);
		u.setUrl("127.0.0.1");
		u.setPort("18080");
		u.setHttps_port("18443");
		u.setProtocol("http");
		return u;
	}

	@Override
	public void processFinish(String output, String newUrl) {
		this.output = output;
		this.newUrl = newUrl;
	}

	@Override
	public void processFinish(LinkedList list) {
		result = list;
	}

	protected DataRetrieveTask task(Command type, int id) {
		return new DataRetrieveTask(this, host.getFilesDir().getAbsolutePath(), user, host, type, id);
	}

	/** Runs the task as its callers do (execute) and waits until onPostExecute has run on the main thread. */
	protected <T extends AsyncTask<String, ?, ?>> T run(T t) {
		t.execute();
		return finish(t);
	}

	/** What ExoPlayer logs of the first playback error, waited for. */
	protected static String exoError() {
		// Polls at most 500 rounds, each sleeping 10 ms and advancing the main looper by 100 ms.
		// It returns null if no playback error is logged by then.
		for (int i = 0; i < 500; i++, pause(10), Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)))
			for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogsForTag("ExoPlayerImplInternal"))
				if (l.msg.startsWith("Playback error")) return l.msg;
		return null;
	}

	protected static <T extends AsyncTask> T finish(T t) {
		// Bounded by 60 s of real time. After that the task is returned even if unfinished, with
		// no failure raised.
		long end = System.currentTimeMillis() + 60000;
		while (t.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			pause(10);
		}
		// One more idle after the task finishes runs whatever onPostExecute posted to the main
		// thread.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return t;
	}

	protected static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Wraps the interruption so that callers need not declare it.
			throw new RuntimeException(e);
		}
	}

	/** What the app does at its start for a new user: remote config, credentials for the domain, config again, full load. */
	protected void loadAll() {
		// Remote config is fetched both before and after the credentials are stored for the first
		// listed domain. The full load then runs with forceDataReload(true).
		run(task(Command.REMOTE_CONFIG, -1));
		UserCredentialsTask store = new UserCredentialsTask(this);
		store.setPath(host.getFilesDir().getAbsolutePath());
		store.setDomain(pa4158133.LAF_DOMAINS.getFirst().getDomainName());
		store.setUsername(user.getUsername());
		store.setPassword(user.getPassword());
		store.setType(UserCredentialsTask.TaskType.STOREUSER);
		run(store);
		run(task(Command.REMOTE_CONFIG, -1));
		DataRetrieveTask all = task(Command.CHECK_ALL_DATA, -1);
		all.forceDataReload(true);
		run(all);
	}
}
