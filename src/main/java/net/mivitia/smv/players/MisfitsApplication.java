/*
 * At process start, sets pa4158133.thePath to the files directory, DatabaseManager's default
 * location, and gives pa4158133 a Picasso that downloads through its OkHttp client.
 */
package net.mivitia.smv.players;

import android.app.Application;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc.pa4158133;

public class MisfitsApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		pa4158133.thePath = getFilesDir().getPath();
		pa4158133.picasso = new Picasso.Builder(this).downloader(new OkHttp3Downloader(pa4158133.getUnsafeOkHttpClient())).build();
	}
}
