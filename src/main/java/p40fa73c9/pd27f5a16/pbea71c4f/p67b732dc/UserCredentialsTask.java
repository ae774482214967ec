/*
 * Reads and writes per-domain login credentials in an SQLite file named vod under a directory the
 * caller supplies, running the work off the main thread as an AsyncTask. Before execute, the
 * caller sets the path and the type, plus the domain, and for storing also the username and
 * password. doInBackground dispatches on the type, and onPostExecute reports to the delegate on
 * the main thread. Storing replaces the domain's row, records it as the last used domain, then
 * reads configuration items through DatabaseManager into static fields of pa4158133, writing
 * defaults for missing keys. Exceptions inside the work are printed and swallowed.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.File;

import p40fa73c9.pd27f5a16.pbea71c4f.AsyncResponse;

public class UserCredentialsTask extends AsyncTask < String, Void, String > {
	private String domain;
	private String username;
	private String password;
	private String thePath;
	/**
	 * Holds username then password; it stays null until a retrieval finishes without an exception.
	 */
	private String[] retrievedUser;
	
	/**
	 * Must be set through setType before execute: when it is null, the switch throws a
	 * NullPointerException that is caught, and then the equals call in onPostExecute throws again.
	 */
	private TaskType selectedMethod;
    public AsyncResponse delegate = null;

	public UserCredentialsTask(AsyncResponse delegate){
        this.delegate = delegate;
	}

    public enum TaskType {
		STOREUSER,
        RETRIEVEUSER
	}

	@Override
	public String doInBackground(String... params) {
		try {
			switch(this.selectedMethod) {
			case RETRIEVEUSER :
				retrieveUser();
				break;
			case  STOREUSER :
				storeUser();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The returned string is ignored; results reach onPostExecute through the retrievedUser
		// field instead.
		return "";
	}

	@Override
    public void onPostExecute(String feed) {
		if(this.selectedMethod.equals(TaskType.STOREUSER)){
			// A store always reports completion with null, even when the write failed and was only
			// printed.
			delegate.processFinish(null);
		}
		if(this.selectedMethod.equals(TaskType.RETRIEVEUSER)){
			// A failed retrieval leaves the field null, so the delegate is never called; a domain
			// with no row gives the delegate two nulls.
			if(retrievedUser != null)
				delegate.processFinish(retrievedUser[0], retrievedUser[1]);
		}
    }
	public String getDomain() {
		return domain;
	}
	public String getPassword() {
		return password;
	}

	public String getPath() {
		return this.thePath;
	}
	public String[] getRetrievedUser() {
		return retrievedUser;
	}

	public String getUsername() {
		return username;
	}

	private SQLiteDatabase getDB() {
		//define SQL DB
		File db = new File(String.format("%s/vod",thePath));
		// For a path of /data/app, this opens /data/app/vod; an unset path formats as null/vod.
		return SQLiteDatabase.openOrCreateDatabase(db.getAbsoluteFile(), null);
	}

	// Preload necessary domain dependent variables like flatten menu and newepg
	private void preLoadDomainSpecificVariables(){
		try{
			//Read configuration values from DB and set variables
			DatabaseManager p = new DatabaseManager();
			p.setThePath(this.thePath);
	   		String flattenMenu = p.retrieveConfigItem("flatten_menu_on_off");
	   		// A missing key writes off for both flatten keys and clears both flags; any other
	   		// value turns both flags on only when it equals on in any letter case.
	   		if(flattenMenu == null){
	   			p.storeConfigItem("flatten_menu_on_off", "off");
	   			p.storeConfigItem("remove_mirror_on_off", "off");
	   			pa4158133.FLATTEN_MENU = false;
	   			pa4158133.REMOVE_MIRROR = false;
	   		} else if(flattenMenu != null && flattenMenu.equalsIgnoreCase("on")){
	   			pa4158133.FLATTEN_MENU = true;
	   			pa4158133.REMOVE_MIRROR = true;
	   		} else {
	   			pa4158133.FLATTEN_MENU = false;
	   			pa4158133.REMOVE_MIRROR = false;
	   		}

	   		String type2Flatten = p.retrieveConfigItem("flatten_menu_type2_on_off");
	   		if (type2Flatten == null){
	   			p.storeConfigItem("flatten_menu_type2_on_off", "on");
	   		}
	   		// The key is re-read after defaulting, so on a first run it yields on and style 2 is
	   		// enabled; only an exact lowercase off disables it.
	   		if (p.retrieveConfigItem("flatten_menu_type2_on_off").equals("off")){
	   			pa4158133.FLAT_MENU_STYLE2 = false;
	   		} else {
	   			pa4158133.FLAT_MENU_STYLE2 = true;
	   		}
	   		
	   		// For these keys only defaults are written; no static field is set here.
	   		String newepg = p.retrieveConfigItem("config_tvnewepg");
	   		if(newepg == null){
	   			p.storeConfigItem("config_tvnewepg", "on");
	   		}
	   		
	   		String bubbleus = p.retrieveConfigItem("bubbleus");
	   		String bubbleuk = p.retrieveConfigItem("bubbleuk");
	   		
	   		if(bubbleus==null){
	   			p.storeConfigItem("bubbleus", "on");
	   		} 
	   		if (bubbleuk==null){
	   			p.storeConfigItem("bubbleuk", "on");
	   		}
	   			
	   		String twelve = p.retrieveConfigItem("config_12_hr");
	   		// Only on, in any case, selects 12-hour time; a missing key or any other value keeps
	   		// 24-hour time.
	   		if(twelve != null && twelve.equalsIgnoreCase("on")){
	   			pa4158133.showTimeAs24Hour= false;
	   		}else{
	   			pa4158133.showTimeAs24Hour = true;
	   		}
	   		
	   		// 1 = VLC, 2 = Exo, 3 = MX
	   		String defaultplayer = p.retrieveConfigItem("config_default_player");
	   		// Null, blank or the literal text null fall back to VLC; an unrecognised value such as
	   		// abc leaves DEFAULT_PLAYER unchanged.
	   		if(defaultplayer == null || defaultplayer.trim().length() == 0 || defaultplayer.trim().equalsIgnoreCase("null") ){
	   			pa4158133.DEFAULT_PLAYER = pa4158133.CONFIG_PREFERRED_PLAYER_VLC;
	   		}else{
	   			if(defaultplayer.equalsIgnoreCase("vlc")){
	   				pa4158133.DEFAULT_PLAYER = pa4158133.CONFIG_PREFERRED_PLAYER_VLC;
	   			}else if(defaultplayer.equalsIgnoreCase("exo")){
	   				pa4158133.DEFAULT_PLAYER = pa4158133.CONFIG_PREFERRED_PLAYER_EXO;	   				
	   			}else if(defaultplayer.equalsIgnoreCase("mx")){
	   				pa4158133.DEFAULT_PLAYER = pa4158133.CONFIG_PREFERRED_PLAYER_MX;	   				
	   			}
	   		}
	   		
	   		String tvexo = p.retrieveConfigItem("tvexo");
	   		if(tvexo == null){
	   			p.storeConfigItem("tvexo", "off");
	   		}		   		

            String tvpreview = p.retrieveConfigItem("config_tvpreview");
            if(tvpreview == null){
                p.storeConfigItem("config_tvpreview", "on");
            }
			String config_subitem_counts = p.retrieveConfigItem("config_system_showcountsonmenus");
			// A missing key is stored as on and enables counts; otherwise only an exact on enables
			// them.
			if(config_subitem_counts == null){
				p.storeConfigItem("config_system_showcountsonmenus", "on");
				pa4158133.CONFIG_SHOW_SUBITEM_COUNTS = true;
			} else if(config_subitem_counts.equals("on")) {
				pa4158133.CONFIG_SHOW_SUBITEM_COUNTS = true;
			} else {
				pa4158133.CONFIG_SHOW_SUBITEM_COUNTS = false;
			}

		} catch(Exception e) {
			// Any exception skips all remaining items, while the assignments made before it stay
			// in place.
			e.printStackTrace();
		}
	}

	private void retrieveUser(){
		try{
			SQLiteDatabase db = getDB();
			//Read stored credentials for the domain
			String[] retrievedUser = new String[2];
			String sql = "select username, password from USERS where domain = ?";
	   		// String.valueOf turns a null domain into the text null, so it matches only a row
	   		// stored with that text.
	   		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(this.domain)});
	   		// If several rows match, each one overwrites the last, so the final row returned wins.
	   		while(c.moveToNext()){
	   				retrievedUser[0] = c.getString(0);
	   				retrievedUser[1] = c.getString(1);
	   		}
	   		c.close();
	   	    db.close();
            this.retrievedUser = retrievedUser;
        } catch(Exception e){
			e.printStackTrace();
		}
	}

	
	private void storeUser(){
		try{
			SQLiteDatabase db = getDB();
			// The table and its domain column must exist before the delete and insert below, since
			// both use domain.
			createUserTableIfNotAlreadyExists(db);			
	   		// Deleting before inserting keeps at most one row per domain, provided every write
	   		// goes through this method.
	   		String sql = "delete from USERS where domain = ?";
	   		db.execSQL(sql, new Object[]{String.valueOf(this.domain)});
	   		  		
	   		sql = "INSERT INTO USERS VALUES(?,?,?)";
	   		// The insert has no column list, so it relies on the order username, password, domain,
	   		// which both the CREATE statement and the appended ALTER column produce.
	   		db.execSQL(sql, new Object[]{String.valueOf(this.username), String.valueOf(this.password), String.valueOf(this.domain)});
	   		
	   		//Update lastuser value
	   		sql = String.format("delete from %s where key = '%s' and domain = '%s'", "CONFIGURATION","LAF_USERS_LAST_USED_DOMAIN","lastused");
	   		// The CONFIGURATION row keeps the domain in its middle value and the fixed marker
	   		// lastused in its domain column, so this delete matches just that row.
	   		db.execSQL(sql);
	   		sql = String.format("insert into %s VALUES(?,?,?)", "CONFIGURATION");
	   		db.execSQL(sql, new Object[]{"LAF_USERS_LAST_USED_DOMAIN", String.valueOf(this.domain), "lastused"});
	   		pa4158133.LAF_USERS_LAST_USED_DOMAIN = this.domain;
	   		
	   	    db.close();
	    } catch(Exception e){
	    	e.printStackTrace();
	    }
		//Once stored, setup the domain specific variables
		preLoadDomainSpecificVariables();
	}

	// Creates the users table and adds the domain column to older tables that lack it
	private void createUserTableIfNotAlreadyExists(SQLiteDatabase db){
		Boolean add = false;
		db.execSQL("CREATE TABLE IF NOT EXISTS users(username VARCHAR,password VARCHAR, domain VARCHAR)");
		Cursor columns = db.rawQuery(new StringBuilder("PRAGMA table_info(").append("users").append(")").toString(), null);
		// The table was just ensured to exist with at least one column, so the cursor starts on a
		// row; the loop stops at domain, or sets add once the rows run out.
		columns.moveToFirst();
		while (true) {
			if (columns.getString(1).equals("domain")) {
				break;
			}
			if (columns.moveToNext() == false) {
				add  = true;
				break;
			}
		}
		columns.close();
		if(add){
			// For example, an older table with only username and password gets domain appended as
			// its third column.
			db.execSQL(String.format("alter table %s ADD domain VARCHAR", "users"));
		}	    	
	}

	public void setDomain(String domain){
		this.domain = domain;
	}
	public void setPassword(String p){
		this.password = p;
	}
	public void setPath(String p){
		this.thePath = p;
	}
	
	public void setType(TaskType type) {
		this.selectedMethod = type;
	}
	public void setUsername(String u){
		this.username = u;
	}
}
